/*
 * Holds the state of one handle on a clip timeline: start and end times, scroll offsets, bubble
 * offset, colour, paint and flags for control and hit state, along with icon and title child
 * views. The start and end setters store their value and also pass it, cast to int, to the
 * attached VideoInfo's timeline. setVideoInfo does not copy times that were stored earlier, so
 * attach the VideoInfo before setting times that it must receive. Call bindViews after the
 * children are in place, before iconView or titleView is used.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.video.editor.util.DisplayUtil;
import com.video.editor.video.VideoInfo;

import nice.video.editor.R;

public class VideoHandleView extends RelativeLayout {

    private String logTag;

    private int backColor;
    private int bubbleTop;
    private int scrollLeft;
    private int scrollRight;
    /**
     * Passed to VideoInfo.setTimelineStart whenever a VideoInfo is attached.
     */
    private long startTime;
    /**
     * Passed to VideoInfo.setTimelineEnd whenever a VideoInfo is attached.
     */
    private long endTime;
    private boolean inControl;
    private boolean inRect;
    private Paint linePaint;
    private VideoInfo videoInfo;

    /**
     * Stays null until bindViews runs.
     */
    public ImageView iconView;
    public TextView titleView;

    /**
     * Both constructors set the same defaults: zero scroll offsets, bubbleTop from
     * DisplayUtil.dpToPx(40), and inControl false.
     */
    public VideoHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.scrollLeft = 0;
        this.scrollRight = 0;
        this.logTag = VideoHandleView.class.getName();
        this.bubbleTop = DisplayUtil.dpToPx(40);
        this.inControl = false;
        final Rect rect = new Rect();
        final int width = this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public VideoHandleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollLeft = 0;
        this.scrollRight = 0;
        this.logTag = VideoHandleView.class.getName();
        this.bubbleTop = DisplayUtil.dpToPx(40);
        this.inControl = false;
        final Rect rect = new Rect();
        final int width = this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * findViewById searches this view's hierarchy, so this must run after the children with these
     * ids are added, or both fields stay null.
     */
    public void bindViews() {
        this.iconView = findViewById(R.id.iv);
        this.titleView = findViewById(R.id.music_title);
    }

    public int getBackColor() {
        return this.backColor;
    }

    public int getBubbleTop() {
        return this.bubbleTop;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public Paint getLinePaint() {
        return this.linePaint;
    }

    public int getScrollLeft() {
        return this.scrollLeft;
    }

    public int getScrollRight() {
        return this.scrollRight;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public VideoInfo getVideoInfo() {
        return this.videoInfo;
    }

    public boolean isInControl() {
        return this.inControl;
    }

    public boolean isInRect() {
        return this.inRect;
    }

    public void setBackColor(final int backColor) {
        this.backColor = backColor;
    }

    public void setBubbleTop(final int bubbleTop) {
        this.bubbleTop = bubbleTop;
    }

    /**
     * The field is set before the null check, so the value is kept even with no VideoInfo
     * attached, but nothing forwards it to one attached later.
     */
    public void setEndTime(final long endTime) {
        this.endTime = endTime;
        if (this.videoInfo == null) {
            return;
        }
        // The (int) cast drops the high bits, so an endTime above Integer.MAX_VALUE reaches the
        // timeline as a wrapped value.
        this.videoInfo.setTimelineEnd((int) endTime);
    }

    public void setInControl(final boolean inControl) {
        this.inControl = inControl;
    }

    public void setInEdit(final boolean inControl) {

    }

    public void setInRect(final boolean inRect) {
        this.inRect = inRect;
    }

    public void setLinePaint(final Paint linePaint) {
        this.linePaint = linePaint;
    }

    public void setScrollLeft(final int scrollLeft) {
        this.scrollLeft = scrollLeft;
    }

    public void setScrollRight(final int scrollRight) {
        this.scrollRight = scrollRight;
    }

    /**
     * Follows the same rules as setEndTime: the value is stored first, forwarded only to a
     * VideoInfo already attached, and truncated by the int cast.
     */
    public void setStartTime(final long startTime) {
        this.startTime = startTime;
        if (this.videoInfo != null) {
            this.videoInfo.setTimelineStart((int) startTime);
        }
        Log.d(this.logTag, "setStartTime: startTime = " + startTime);
    }

    /**
     * Only replaces the reference; the stored startTime and endTime are not passed to the new
     * object.
     */
    public void setVideoInfo(final VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}

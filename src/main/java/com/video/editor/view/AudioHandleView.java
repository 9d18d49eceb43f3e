/*
 * Holds the state of one audio clip block on a timeline: its AudioInfo, time range, colour, top
 * offset, scroll offsets, a line Paint and two touch flags. Other code reads each value back.
 * bindViews looks up the icon and title children, so it must run after the layout content exists.
 * Setting the start or end time also passes the value, cast to int, to the bound AudioInfo when
 * one is set. Times set before setAudioInfo are not carried over.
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

import com.video.editor.audio.AudioInfo;
import com.video.editor.util.DisplayUtil;

import nice.video.editor.R;

public class AudioHandleView extends RelativeLayout {
    private boolean inRect;
    private AudioInfo audioInfo;
    private long startTime;
    private long endTime;
    private int backColor;
    private boolean inControl;
    private int bubbleTop;
    private int scrollLeft = 0;
    private int scrollRight = 0;
    public ImageView iconView;
    public TextView titleView;
    private Paint linePaint;

    /**
     * Needs children with ids iv and music_title; findViewById returns null for an id it cannot
     * find, which leaves that field null.
     */
    public void bindViews() {
        iconView = (ImageView) findViewById(R.id.iv);
        titleView = (TextView) findViewById(R.id.music_title);
    }


    /**
     * The log tag is the fully qualified class name.
     */
    private String tag = AudioHandleView.class.getName();

    public AudioHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new Rect();

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        inControl = false;
        // The default top offset is 40dp converted to pixels; setBubbleTop replaces it.
        bubbleTop = DisplayUtil.dp2px(40);
    }

    public AudioHandleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Rect();

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        inControl = false;
        bubbleTop = DisplayUtil.dp2px(40);
    }

    public boolean isInControl() {
        return inControl;
    }

    public boolean isInRect() {
        return inRect;
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public int getBackColor() {
        return backColor;
    }

    public int getBubbleTop() {
        return bubbleTop;
    }


    public long getEndTime() {
        return endTime;
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public int getScrollLeft() {
        return scrollLeft;
    }

    public int getScrollRight() {
        return scrollRight;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }


    public void setBubbleTop(int bubbleTop) {
        this.bubbleTop = bubbleTop;
    }

    /**
     * The end goes to AudioInfo.setVisibleEnd after a narrowing cast, so a value above
     * Integer.MAX_VALUE wraps. Nothing is forwarded while no AudioInfo is bound.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        if (null != audioInfo) {
            audioInfo.setVisibleEnd((int) endTime);
        }
    }


    public void setInControl(boolean inControl) {
        this.inControl = inControl;
    }


    public void setInRect(boolean inRect) {
        this.inRect = inRect;
    }

    public void setLinePaint(Paint linePaint) {
        this.linePaint = linePaint;
    }

    public void setScrollLeft(int scrollLeft) {
        this.scrollLeft = scrollLeft;
    }

    public void setScrollRight(int scrollRight) {
        this.scrollRight = scrollRight;
    }


    /**
     * The start goes to AudioInfo.setTimelineStart with the same int cast and the same null rule
     * as the end. Every call is logged.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        if (null != audioInfo) {
            audioInfo.setTimelineStart((int) startTime);
        }
        Log.d(tag, "setStartTime: startTime = " + startTime);
    }

    public void setInEdit(boolean isInEdit) {
    }
}

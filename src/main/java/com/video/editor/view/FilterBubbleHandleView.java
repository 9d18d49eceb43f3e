/*
 * Holds the state of one filter bubble as a RelativeLayout: the FilterInfo it stands for, start
 * and end times, left and right scroll offsets, a background color, a top offset in pixels and two
 * flags that callers set and read. The start and end time setters also write the new value into
 * the attached FilterInfo, so setFilterInfo has to be called first for the times to reach it.
 * refreshText shows the FilterInfo name in the filter_text child, so it needs that child inflated
 * and a FilterInfo set.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.video.editor.bean.FilterInfo;
import com.video.editor.util.DisplayUtil;

import nice.video.editor.R;

/**
 * 滤镜浮层选择view
 */

public class FilterBubbleHandleView extends RelativeLayout {
    private int backColor;
    private long endTime;
    private FilterInfo filterInfo;
    public TextView filterText;
    private boolean inControl;
    private boolean inRect;
    private int scrollLeft;
    private int scrollRight;
    private long startTime;
    private int bubbleTop;

    public FilterBubbleHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.scrollLeft = 0;
        this.scrollRight = 0;
        // The top offset starts at 40 dp converted to pixels; setBubbleTop replaces it with a raw
        // pixel value.
        this.bubbleTop = DisplayUtil.dp2px(40);
        this.inControl = false;
        int widthPixels = this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public FilterBubbleHandleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollLeft = 0;
        this.scrollRight = 0;
        this.bubbleTop = DisplayUtil.dp2px(40);
        this.inControl = false;
        int widthPixels = this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Looks up the child on every call; with no FilterInfo set, or no filter_text child, this
     * throws a NullPointerException.
     */
    public void refreshText() {
        this.filterText = this.findViewById(R.id.filter_text);
        this.filterText.setText(this.filterInfo.getName());
    }

    public boolean isInControl() {
        return this.inControl;
    }

    public boolean isInRect() {
        return this.inRect;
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

    public FilterInfo getFilterInfo() {
        return this.filterInfo;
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

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setBubbleTop(int bubbleTop) {
        this.bubbleTop = bubbleTop;
    }

    /**
     * The end time goes to the FilterInfo only when one is already attached; a FilterInfo attached
     * later does not receive it.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        FilterInfo info = this.filterInfo;
        if (info != null) {
            info.setEndTime(endTime);
        }

    }

    /**
     * Only stores the reference; the view's current start and end times are not copied into the
     * new FilterInfo.
     */
    public void setFilterInfo(FilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }

    public void setInControl(boolean inControl) {
        this.inControl = inControl;
    }

    public void setInRect(boolean inRect) {
        this.inRect = inRect;
    }

    public void setScrollLeft(int scrollLeft) {
        this.scrollLeft = scrollLeft;
    }

    public void setScrollRight(int scrollRight) {
        this.scrollRight = scrollRight;
    }

    /**
     * Same rule as setEndTime: a FilterInfo attached after this call keeps its own start time.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        FilterInfo info = this.filterInfo;
        if (info != null) {
            info.setStartTime(startTime);
        }

    }
}

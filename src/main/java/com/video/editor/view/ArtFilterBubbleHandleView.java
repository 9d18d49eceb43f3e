/*
 * Holds the state of one art-filter block: its filter info, time range, colour, top offset, scroll
 * offsets and two touch flags. Each value is stored here for other code to read back. The start
 * and end time setters also copy their value into the bound ArtFilterInfo when one is set, so the
 * info stays in step only if it is bound before the times are set.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.video.editor.bean.ArtFilterInfo;
import com.video.editor.util.DisplayUtil;

import nice.video.editor.R;

public class ArtFilterBubbleHandleView extends RelativeLayout {
    /**
     * Touch flags that other code sets and reads through isInRect and isInControl; this class only
     * stores them.
     */
    private boolean inRect;
    private ArtFilterInfo artFilterInfo;
    public TextView filterText;
    private long startTime;
    private long endTime;
    private int backColor;
    private boolean inControl;
    private int bubbleTop;
    private int scrollLeft = 0;
    private int scrollRight = 0;

    /**
     * Run only after the layout holding the filter_text child exists and after setArtFilterInfo,
     * because artFilterInfo.getName() throws a NullPointerException when no info is bound.
     */
    public void bindFilterText() {
        filterText = (TextView) findViewById(R.id.filter_text);
        filterText.setText(artFilterInfo.getName());
    }

    public ArtFilterBubbleHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        inControl = false;
        // The default top offset is 40dp converted to pixels; setBubbleTop replaces it.
        bubbleTop = DisplayUtil.dp2px(40);
    }

    public ArtFilterBubbleHandleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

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

    public ArtFilterInfo getArtFilterInfo() {
        return artFilterInfo;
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

    public int getScrollLeft() {
        return scrollLeft;
    }

    public int getScrollRight() {
        return scrollRight;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setArtFilterInfo(ArtFilterInfo artFilterInfo) {
        this.artFilterInfo = artFilterInfo;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }


    public void setBubbleTop(int bubbleTop) {
        this.bubbleTop = bubbleTop;
    }

    /**
     * Times set while no info is bound stay only in this view and are not copied over when
     * setArtFilterInfo runs later.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        if (artFilterInfo != null) {
            artFilterInfo.setEndTime(endTime);
        }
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
     * The start time has the same rule as setEndTime: it reaches ArtFilterInfo only if the info is
     * already bound.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        if (artFilterInfo != null) {
            artFilterInfo.setStartTime(startTime);
        }
    }
}

/*
 * A RelativeLayout bubble that labels one filter effect on the timeline. It holds the effect's
 * time span, its pixel bounds, a background colour, a vertical offset and two touch flags for the
 * code that positions it. setStartTime and setEndTime update both this view and the attached
 * FxFilterInfo, so the filter's stored span stays in step with the bubble; the other setters only
 * store values.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.video.editor.bean.FxFilterInfo;
import com.video.editor.util.DisplayUtil;

import nice.video.editor.R;

public class FxFilterBubbleHandleView extends RelativeLayout {
    private int backColor;
    /**
     * Vertical offset of the bubble, 40 dp unless set otherwise.
     */
    private int bubbleTop;
    private FxFilterInfo filterInfo;
    public TextView filterText;
    private long endTime;
    private boolean inControl;
    private boolean inRect;
    /**
     * Pixel x bounds of the bubble's span; both start at 0.
     */
    private int scrollLeft;
    private int scrollRight;
    private long startTime;

    public FxFilterBubbleHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.scrollLeft = 0;
        this.scrollRight = 0;
        this.bubbleTop = DisplayUtil.dpToPx(40);
        this.inControl = false;
    }

    public FxFilterBubbleHandleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollLeft = 0;
        this.scrollRight = 0;
        this.bubbleTop = DisplayUtil.dpToPx(40);
        this.inControl = false;
    }

    /**
     * Looks up filter_text in this view's content and shows the filter's name. setFxFilterInfo
     * must be called first and the content already inflated, since both results are dereferenced.
     */
    public void bindText() {
        this.filterText = (TextView) findViewById(R.id.filter_text);
        this.filterText.setText(this.filterInfo.getName());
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

    public FxFilterInfo getFxFilterInfo() {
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

    public boolean isInControl() {
        return this.inControl;
    }

    public boolean isInRect() {
        return this.inRect;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setBubbleTop(int bubbleTop) {
        this.bubbleTop = bubbleTop;
    }

    /**
     * Writes through to the filter info only when one is attached; otherwise only this view's copy
     * changes.
     */
    public void setEndTime(long time) {
        this.endTime = time;
        if (this.filterInfo != null)
            this.filterInfo.setEndTime(time);
    }

    public void setFxFilterInfo(FxFilterInfo fxFilterInfo) {
        this.filterInfo = fxFilterInfo;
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

    public void setStartTime(long time) {
        this.startTime = time;
        if (this.filterInfo != null)
            this.filterInfo.setStartTime(time);
    }
}

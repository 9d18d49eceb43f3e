/*
 * A RelativeLayout tied to one BaseImageView. It shows that view's bitmap in a child ImageView and
 * holds timeline data for it: start and end times, scroll offsets, bubble top, background colour
 * and a line paint. The start and end setters also push their value into the linked BaseImageView
 * when one is set. setBaseImageView must run before initViews, and initViews before refreshImage,
 * because these read baseImageView and stickerImage. Only the start and end times reach other
 * objects from here; the other values are only stored and read back.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;

import nice.video.editor.R;

public  class MultiTrackBubbleHandleView extends RelativeLayout {

    /**
     * Defaults to 45dp, converted to pixels when the view is constructed.
     */
    private int bubbleTop = ConvertUtils.dp2px(45);
    private Paint   linePaint;

    /**
     * Only stored and returned here, for callers to use.
     */
    private int scrollLeft = 0, scrollRight = 0;
    private long startTime = 0, endTime = 0;
    private Rect rectTouch = new Rect();
    private BaseImageView baseImageView;
    private int backColor;
    public ImageView stickerImage;
    public TextView stickerText;

    public MultiTrackBubbleHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public MultiTrackBubbleHandleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The child views must already be inflated and baseImageView must already be set, or the
     * lookups or the getBitmap call fail.
     */
    public void initViews() {
        stickerImage = findViewById(R.id.iv_multi_sticker_image);
        stickerImage.setImageBitmap(baseImageView.getBitmap());
        stickerText = findViewById(R.id.iv_multi_sticker_text);
    }

    public void refreshImage() {
        // Copies the linked view's current bitmap again after it changes.
        stickerImage.setImageBitmap(baseImageView.getBitmap());
    }

    public void setInRect(boolean inRect) {
    }


    public void setInControl(boolean inControl) {
    }

    public int getBackColor() {
        return backColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }


    public BaseImageView getBaseImageView() {
        return baseImageView;
    }

    public void setBaseImageView(BaseImageView baseImageView) {
        this.baseImageView = baseImageView;
    }


    public int getBubbleTop() {
        return bubbleTop;
    }

    public void setBubbleTop(int bubbleTop) {
        this.bubbleTop = bubbleTop;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Pushed only to a BaseImageView that is already attached. One attached later does not receive
     * earlier values.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        if (null != baseImageView) {
            baseImageView.setEndTime(this.endTime);
        }
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public void setLinePaint(Paint linePaint) {
        this.linePaint = linePaint;
    }

    public int getScrollLeft() {
        return scrollLeft;
    }

    public void setScrollLeft(int scrollLeft) {
        this.scrollLeft = scrollLeft;
    }

    public int getScrollRight() {
        return scrollRight;
    }

    public void setScrollRight(int scrollRight) {
        this.scrollRight = scrollRight;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        if (null != baseImageView) {
            baseImageView.setStartTime(this.startTime);
        }
    }

}

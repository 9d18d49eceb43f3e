/*
 * Composite view that shows a sticker's bitmap and caption and keeps its timeline state: start and
 * end times, scroll offsets, a top margin, a line paint and touch flags. baseImageView must be set
 * before findViews or updateImage, since both read its bitmap. findViews must run before
 * updateImage so that stickerImage is found. Start and end times are also forwarded to
 * baseImageView when one is set.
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

import nice.video.editor.R;

/*表情框组合控件*/
public class BubbleHandleView extends RelativeLayout {
    public TextView stickerText;
    public ImageView stickerImage;
    private BaseImageView baseImageView;
    private Paint linePaint;
    private long startTime;
    private long endTime;
    private int backColor;
    private boolean inRect;
    private int scrollLeft = 0;
    private int scrollRight = 0;
    /**
     * Top spacing of the bubble, 40 dp converted to pixels when the view is built; setBubbleTop
     * overrides it.
     */
    private int bubbleTop = DisplayUtil.dpToPx(40);//设置表情框顶部间距
    private boolean inControl = false;
    private String logTag;

    public BubbleHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new Rect();
        this.logTag = BubbleHandleView.class.getName();
        int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public BubbleHandleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Rect();
        this.logTag = BubbleHandleView.class.getName();
        int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Looks up the child views by id, so the layout must already be inflated into this view; the
     * image is filled from baseImageView at once.
     */
    public void findViews() {
        // 设置图片
        this.stickerImage = this.findViewById(R.id.iv_sticker_image);
        this.stickerImage.setImageBitmap(this.baseImageView.getBitmap());
        this.stickerText = this.findViewById(R.id.sticker_text);
    }

    public boolean isInControl() {
        return this.inControl;
    }

    public boolean isInRect() {
        return this.inRect;
    }

    /**
     * Call after the BaseImageView bitmap changes to show the new one.
     */
    public void updateImage() {
        this.stickerImage.setImageBitmap(this.baseImageView.getBitmap());
    }

    public int getBackColor() {
        return this.backColor;
    }

    public BaseImageView getBaseImageView() {
        return this.baseImageView;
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

    public void setBackColor(int backColor) {
        this.backColor = backColor;
    }

    public void setBaseImageView(BaseImageView baseImageView) {
        this.baseImageView = baseImageView;
    }

    public void setBubbleTop(int bubbleTop) {
        this.bubbleTop = bubbleTop;
    }

    /**
     * Keeps its own copy and also pushes the value to baseImageView when one is set, so times set
     * before setBaseImageView update only this view.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        if (this.baseImageView != null) {
            this.baseImageView.setEndTime(endTime);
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
     * Same forwarding as setEndTime, plus a debug log of the new value.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        if (this.baseImageView != null) {
            this.baseImageView.setStartTime(startTime);
        }

        Log.d(this.logTag, "setStartTime: startTime = " + startTime);
    }
}

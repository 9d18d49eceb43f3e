/*
 * An image view that measures itself as a square with sides set by its height, because the height
 * measure spec is used for both dimensions.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class VideoSectionImageView extends AppCompatImageView {
    public VideoSectionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSectionImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Example: if the parent gives an exact height of 60 pixels, the width is also measured as 60
     * pixels, whatever width spec the parent supplied.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度也使用高度的测量规格
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

}

/*
 * Shows a bitmap as a thumbnail 20dp tall whose width follows the image's aspect ratio, drawn at
 * the view's top-left corner.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 按图片宽高比绘制的覆盖层缩略图
 */
public class OverlayThumbView extends AppCompatImageView {
    private Bitmap image;
    private float thumbWidth, thumbHeight;

    public OverlayThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Drawn at the top-left and scaled to the thumb size. Nothing is drawn until the image
        // is set.
        if (image != null) {
            canvas.drawBitmap(image, null, new RectF(0, 0, thumbWidth, thumbHeight), null);
        }
        canvas.restore();
    }

    /**
     * Needs a non-null bitmap with nonzero sides. Both branches give width = 20dp × width /
     * height: a 1920×1080 image gets about 35.6dp and a 1080×1920 one 11.25dp. The view's own size
     * is not changed here.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.image = bitmap;
        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();
        if(imgWidth > imgHeight) {
            float ratio = 1.0f * imgWidth / imgHeight * 1.0f;
            thumbWidth = ConvertUtils.dp2px(20) * ratio;
            thumbHeight = ConvertUtils.dp2px(20);
        } else {
            float ratio = 1.0f * imgHeight / imgWidth * 1.0f;
            thumbWidth = ConvertUtils.dp2px(20) / ratio;
            thumbHeight = ConvertUtils.dp2px(20);
        }
        invalidate();
    }
}

/*
 * A transparent overlay View that, while enabled, outlines a quadrilateral given as four corner
 * points and draws edit, delete and zoom icons on three of its corners. onDraw reads the corner
 * array and all three icons directly. Callers must therefore set them before calling
 * setDraw(true). setDraw is also what triggers a redraw.
 */
package com.video.editor.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.video.editor.util.DisplayUtil;

public class VideoControlButtons extends View {

    private boolean drawEnabled;
    private Paint paint;
    /**
     * Holds x,y pairs for four corners in order around the shape, at indices 0–7. For a rectangle
     * this would be [l,t, r,t, r,b, l,b].
     */
    private float[] cornerPoints;
    private StickerActionIcon zoomIcon;
    private StickerActionIcon editIcon;
    private StickerActionIcon deleteIcon;

    public VideoControlButtons(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Stroke style with a 2 dp width makes the drawn lines form a thin white outline.
        paint.setStrokeWidth(DisplayUtil.dp2px(2));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    public VideoControlButtons(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VideoControlButtons(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawEnabled) {
            super.onDraw(canvas);
            // The four lines join corners 0–1, 3–2, 0–3 and 1–2, so the corners must go around the
            // shape in order. Otherwise the lines cross.
            canvas.drawLine(cornerPoints[0], cornerPoints[1], cornerPoints[2], cornerPoints[3], paint);
            canvas.drawLine(cornerPoints[6], cornerPoints[7], cornerPoints[4], cornerPoints[5], paint);
            canvas.drawLine(cornerPoints[0], cornerPoints[1], cornerPoints[6], cornerPoints[7], paint);
            canvas.drawLine(cornerPoints[2], cornerPoints[3], cornerPoints[4], cornerPoints[5], paint);
            // StickerActionIcon adds 90 degrees to each angle, so the edit, delete and zoom icons
            // end up turned by 0, 90 and 180 degrees.
            editIcon.draw(canvas, cornerPoints[0], cornerPoints[1], -90f, 1);
            deleteIcon.draw(canvas, cornerPoints[2], cornerPoints[3], 0, 1);
            zoomIcon.draw(canvas, cornerPoints[4], cornerPoints[5], 90, 1);
        }
    }

    /**
     * The array is kept by reference, and nothing is redrawn here. Changes appear on the next
     * invalidate, such as the one in setDraw.
     */
    public void setCornerPoints(float[] cornerPoints) {
        this.cornerPoints = cornerPoints;
    }

    public void setDeleteIcon(StickerActionIcon deleteIcon) {
        this.deleteIcon = deleteIcon;
    }

    public void setDraw(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
        invalidate();
    }

    public void setEditIcon(StickerActionIcon editIcon) {
        this.editIcon = editIcon;
    }

    public void setZoomIcon(StickerActionIcon zoomIcon) {
        this.zoomIcon = zoomIcon;
    }

    public void setRotateIcon(StickerActionIcon rotateIcon) {

    }

}

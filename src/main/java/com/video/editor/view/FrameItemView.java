/*
 * Draws a foreground bitmap through baseMatrix, either directly or masked by scaledBitmap, which
 * is a bitmap resized to viewRect. An optional cover bitmap is stretched over the whole canvas on
 * top, and an accent border is drawn while editing. While editing, a one-finger drag translates
 * the matrix and a two-finger pinch scales and rotates it about the fingers' midpoint; each move
 * is rebuilt from the matrix saved when the gesture began. Until matrixFitted is set by a touch or
 * by prepareTransform, every draw rebuilds baseMatrix to fit the foreground to scaledBitmap.
 * Callers set viewRect, call scaleToFrame and set the foreground before drawing; if a bitmap is
 * missing, onDraw throws and the catch skips the rest of that draw.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;

import nice.video.editor.R;

/**
 * 边框素材效果选中后进行进一步编辑的View
 */

public class FrameItemView extends AppCompatImageView {
    float downX;
    float downY;
    /**
     * Fixed when the second finger goes down and used as the pivot for the whole pinch.
     */
    PointF midPoint;
    float initialSpan;
    float initialAngle;
    /**
     * baseMatrix is the transform that gets drawn, startMatrix is the snapshot taken when a
     * gesture starts, and tempMatrix is the candidate built on each move.
     */
    Matrix baseMatrix;
    Matrix tempMatrix;
    Matrix startMatrix;
    /**
     * 0 idle, 1 drag, 2 pinch, 3 a finger lifted, which makes later moves do nothing until the
     * next down.
     */
    int touchMode;
    /**
     * Holds the checkBounds result; a false value lets the candidate matrix be written into
     * baseMatrix.
     */
    boolean moveAllowed;
    public boolean matrixFitted;
    private Paint bitmapPaint;
    /**
     * Editing state: turns the border on and makes onTouchEvent return true.
     */
    private boolean canDrawBitmap;
    private Paint borderPaint;
    private Bitmap coverBitmap;
    private Bitmap foregroundBitmap;
    /**
     * true draws the foreground as is; false clips it to the opaque pixels of scaledBitmap.
     */
    public boolean useForeground;

    private Bitmap scaledBitmap; //缩放到view大小后的图
    private RectF viewRect;

    public FrameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.midPoint = new PointF();
        this.initialSpan = 1.0F;
        this.initialAngle = 0.0F;
        this.baseMatrix = new Matrix();
        this.tempMatrix = new Matrix();
        this.startMatrix = new Matrix();
        this.touchMode = 0;
        this.moveAllowed = false;
        this.matrixFitted = false;
        this.canDrawBitmap = false;
        this.useForeground = true;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;

        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setDither(true);
        this.bitmapPaint.setFilterBitmap(true);

        this.baseMatrix = new Matrix();
        viewRect = new RectF();

        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth((float) ConvertUtils.dp2px(2.0F));
        this.borderPaint.setColor(context.getResources().getColor(R.color.nice_accent_color));
    }

    private void computeMidpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
    }

    /**
     * Any exception while reading the two pointers yields 0 degrees instead of ending the touch
     * handling.
     */
    private float computeAngle(MotionEvent event) {
        float angle;
        try {
            angle = (float)Math.toDegrees(Math.atan2((double)(event.getY(0) - event.getY(1)), (double)(event.getX(0) - event.getX(1))));
        } catch (Exception e) {
            angle = 0.0F;
        }

        return angle;
    }

    private float computeSpan(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float)Math.sqrt((double)(dx * dx + dy * dy));
    }

    /**
     * 把图缩放到和当前view一样大
     * @param bitmap
     */
    public void scaleToFrame(Bitmap bitmap) {
        // viewRect must be set first; an empty rect gives a width or height of 0, and
        // createScaledBitmap throws for that.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) viewRect.width(), (int) viewRect.height(), true);
        int h = scaledBitmap.getHeight();
        int w = scaledBitmap.getWidth();
    }

    /**
     * Copies the values, so later changes to the caller's rect have no effect; the rect sets the
     * mask size and the saveLayer bounds.
     */
    public void setViewRect(RectF rect) {
        viewRect.set(rect);
        float l = viewRect.left;
        float t = viewRect.top;
        float r = viewRect.right;
        float b = viewRect.bottom;
    }

    /**
     * Stops onDraw from refitting the matrix and commits the current matrix unchanged, since the
     * translation is zero, then redraws.
     */
    public void prepareTransform() {
        this.matrixFitted = true;
        this.touchMode = 1;
        this.startMatrix.set(this.baseMatrix);
        this.tempMatrix.set(this.startMatrix);
        this.tempMatrix.postTranslate(0.0F, 0.0F);
        this.moveAllowed = this.checkBounds();
        if (!this.moveAllowed) {
            this.baseMatrix.set(this.tempMatrix);
            this.invalidate();
        }

    }

    public boolean isCanDrawBitmap() {
        return this.canDrawBitmap;
    }

    /**
     * Recycles and clears the mask and the foreground but not the cover; a later onDraw that needs
     * them throws into its catch and skips drawing.
     */
    public void releaseBitmaps() {
        try {
            if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
            if (foregroundBitmap != null && !foregroundBitmap.isRecycled()) {
                foregroundBitmap.recycle();
                foregroundBitmap = null;
            }
        } catch (Exception e) {

        }

    }

    protected void onDraw(Canvas canvas) {
        try {
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            if (!this.matrixFitted) {
                this.baseMatrix.reset();
                // Tall foreground: fit its width and center it vertically; a 500x1000 foreground
                // on a 1080x1920 mask gives scale 2.16, height 2160 and offset (1920-2160)/2 =
                // -120, so it overflows 120 px at the top and at the bottom.
                if (foregroundBitmap.getWidth() <= foregroundBitmap.getHeight()) {
                    float scale = scaledBitmap.getWidth() * 1.f / foregroundBitmap.getWidth();
                    float diff = (scaledBitmap.getHeight() - foregroundBitmap.getHeight() * scale) / 2;
                    this.baseMatrix.postScale(scale, scale);
                    this.baseMatrix.postTranslate(0, diff);
                } else {
                    // Wide foreground: fit its height and center it horizontally by the same rule.
                    float scale = scaledBitmap.getHeight() * 1.f / foregroundBitmap.getHeight();
                    float diff = (scaledBitmap.getWidth() - foregroundBitmap.getWidth() * scale) / 2;
                    this.baseMatrix.postScale(scale, scale);
                    this.baseMatrix.postTranslate(diff, 0);
                }
            }

            if (useForeground) {
                canvas.drawBitmap(foregroundBitmap, this.baseMatrix, this.bitmapPaint);
                if (coverBitmap != null) {
                    canvas.drawBitmap(coverBitmap, null, new RectF(0, 0, width, height), this.bitmapPaint);
                }
            } else {
                // The draw filter adds anti-aliasing and bitmap filtering to every paint used on
                // this canvas.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // An off-screen layer limited to viewRect makes SRC_IN blend only with the mask
                // and not with what the canvas already shows.
                int sc = canvas.saveLayer(viewRect, null, Canvas.ALL_SAVE_FLAG);
                canvas.drawBitmap(scaledBitmap, 0, 0, bitmapPaint);

                // SRC_IN keeps foreground pixels only where the mask has alpha, scaled by that
                // alpha.
                this.bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                canvas.drawBitmap(foregroundBitmap, this.baseMatrix, this.bitmapPaint);

                // Cleared because the same paint then draws the cover and the next frame unmasked.
                this.bitmapPaint.setXfermode(null);
                canvas.restoreToCount(sc);
                if (coverBitmap != null) {
                    canvas.drawBitmap(coverBitmap, null, new RectF(0, 0, width, height), this.bitmapPaint);
                }
            }

            if (this.canDrawBitmap) {
                canvas.save();
                canvas.drawRect(new RectF(0, 0, width, height), this.borderPaint);
                canvas.restore();
            }
        } catch (Exception e) {

        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Any touch marks the matrix as fitted, so onDraw stops resetting it and the gesture's
        // changes stay.
        this.matrixFitted = true;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_POINTER_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action == MotionEvent.ACTION_POINTER_DOWN) {
                        this.touchMode = 2;
                        this.initialSpan = this.computeSpan(event);
                        this.initialAngle = this.computeAngle(event);
                        // The pinch restarts from the current matrix, so the earlier drag result
                        // is kept.
                        this.startMatrix.set(this.baseMatrix);
                        this.computeMidpoint(this.midPoint, event);
                    }
                } else if (this.touchMode == 2) {
                    // Each move starts from the snapshot, so scale and angle are measured against
                    // the gesture start and not added up; a span of 200 at pointer down and 300
                    // now gives scale 1.5.
                    this.tempMatrix.set(this.startMatrix);
                    float angle = this.computeAngle(event) - this.initialAngle;
                    float scale = this.computeSpan(event) / this.initialSpan;
                    this.tempMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    this.tempMatrix.postRotate(angle, this.midPoint.x, this.midPoint.y);
                    this.moveAllowed = this.checkBounds();
                    if (!this.moveAllowed) {
                        this.baseMatrix.set(this.tempMatrix);
                        this.invalidate();
                    }
                } else if (this.touchMode == 1) {
                    this.tempMatrix.set(this.startMatrix);
                    // Offsets from the down point in view coordinates; the view does not move
                    // itself, so these coordinates stay stable during the drag.
                    this.tempMatrix.postTranslate(event.getX() - this.downX, event.getY() - this.downY);
                    this.moveAllowed = this.checkBounds();
                    if (!this.moveAllowed) {
                        this.baseMatrix.set(this.tempMatrix);
                        this.invalidate();
                    }
                }
            } else {
                // a tap near the down point leaves the editing state
                boolean multiTouch = action == MotionEvent.ACTION_POINTER_UP || this.touchMode == 3;
                this.touchMode = action == MotionEvent.ACTION_POINTER_UP ? 3 : 0;
                // Only a one-finger tap while editing ends editing, and it sets the shared flag
                // back to true so FrameItemLayout handles touches again.
                if (!multiTouch && this.canDrawBitmap && Math.abs(event.getX() - this.downX) < 10.0F && Math.abs(event.getY() - this.downY) < 10.0F) {
                    this.canDrawBitmap = false;
                    this.invalidate();
                    FrameItemLayout.frameTouchEnabled = true;
                }
            }
        } else {
            this.touchMode = 1;
            this.downX = event.getX();
            this.downY = event.getY();
            // Saves the matrix so that each drag move is measured from the down position.
            this.startMatrix.set(this.baseMatrix);
        }

        // When not editing this returns false on ACTION_DOWN, so the rest of that gesture does not
        // come to this view.
        return this.canDrawBitmap;
    }

    public void setCoverBitmap(Bitmap bitmap) {
        this.coverBitmap = bitmap;
    }

    /**
     * Does not clear matrixFitted, so a foreground set after the first touch is drawn with the
     * existing matrix and is not refitted.
     */
    public void setForgroundBitmap(Bitmap bitmap) {
        this.foregroundBitmap = bitmap;
    }

    /**
     * Redraws at once so the border appears or disappears without waiting for another change.
     */
    public void setIsCanDrawBitmap(boolean canDrawBitmap) {
        this.canDrawBitmap = canDrawBitmap;
        this.invalidate();
    }

    // no bounds limit is applied to the transform
    private boolean checkBounds() {
        return false;
    }
}

/*
 * Shows a downscaled bitmap that the user can drag, pinch-scale and rotate, and can cut it through
 * a mask bitmap with Porter-Duff modes so that only the masked part shows, or with isInvert only
 * the unmasked part. loadBitmap picks a divisor of 2 or 4 from viewRect. setMaskBitmap and
 * setLineBitmap shrink by that same divisor, and getMaskedBitmap multiplies it back on export. So
 * setViewRect must run before loadBitmap, and loadBitmap before the mask and line setters.
 * onTouchEvent rebuilds imageMatrix from the savedMatrix snapshot. onDraw centres both matrices
 * until isFingerTouch becomes true, and uses them unchanged after that.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ImageUtils;

public class MaskItemView extends AppCompatImageView {

    //触摸模式：0 无，1 单指拖动，2 双指缩放旋转
    int touchMode;
    /**
     * Set true by every touch event and by setPaintAlpha. While it is true, onDraw stops
     * re-centring the matrices, so the user's transform survives redraws.
     */
    private boolean isFingerTouch;//手指是否触摸过屏幕

    private Bitmap sourceBitmap;//原图
    /**
     * Maps sourceBitmap into view coordinates. Only onTouchEvent, the centring step in onDraw and
     * resetMatrices write it.
     */
    Matrix imageMatrix;

    /**
     * Scratch matrix for each move event. It is rebuilt from savedMatrix each time, so a move
     * applies the total change since the gesture began instead of adding up small steps.
     */
    Matrix tempMatrix;
    /**
     * Snapshot of imageMatrix, taken on ACTION_DOWN and on ACTION_POINTER_DOWN.
     */
    Matrix savedMatrix;
    float downX = 0.0f;// 手指触屏时的初始坐标
    float downY = 0.0f;
    //得到两个手指之间的第一个距离
    float oldDistance = 1f;
    float oldRotation = 0.0f;// 两触点初始角度
    /**
     * Pivot for pinch scale and rotation. It is fixed when the second finger goes down and is not
     * updated while fingers move.
     */
    PointF midPoint = new PointF();

    private Bitmap maskBitmap;//蒙版图
    private Bitmap lineBitmap;//蒙版线条图
    /**
     * Filled by setViewRect. Only its width and height are read, in loadBitmap, to choose the
     * downscale divisor.
     */
    private RectF viewRect;
    /**
     * Places the mask and line bitmaps. Gestures never change it, so the mask stays put while the
     * image moves under it.
     */
    private Matrix maskMatrix;

    /**
     * Size of the downscaled source, used by onDraw to centre it.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    private boolean isAddMask = false;//是否触发添加蒙版功能
    private boolean isInvert = false;//是否反转蒙版

    private Paint bitmapPaint;
    private Paint linePaint;

    /**
     * Divisor applied to source, mask and line bitmaps, and the multiplier applied to the export.
     */
    private int scale = 2;

    public MaskItemView(Context context, AttributeSet attr) {
        super(context, attr);

        touchMode = 0;
        isFingerTouch = false;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        imageMatrix = new Matrix();
        maskMatrix = new Matrix();
        tempMatrix = new Matrix();
        savedMatrix = new Matrix();

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setFilterBitmap(true);

        imageMatrix = new Matrix();

        viewRect = new RectF();
    }

    //计算两点间距离
    private float calculateSpacing(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //计算两点中点
    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    //得到一个旋转角度
    //(计算两点之间的旋转角度)
    private float calculateRotation(MotionEvent event) {
        try {
            double deltaX = (event.getX(0) - event.getX(1));
            double deltaY = (event.getY(0) - event.getY(1));
            // atan2 gives the angle of the line between the two fingers in radians, which is then
            // converted to degrees.
            double radians = Math.atan2(deltaY, deltaX);
            return (float) Math.toDegrees(radians);
        } catch (Exception e) {
            // Any failure counts as an angle of 0.
            return 0;
        }
    }


    /**
     * Divisor example with viewRect 1080x1920. A 3000x2000 bitmap has half-width 1500 > 1080, so
     * the divisor is 4 and the result is 750x500. A 1600x1200 bitmap halves to 800x600, which
     * fits, so the divisor is 2. If viewRect is still empty, any bitmap at least 2px wide or tall
     * takes 4. Errors, including OutOfMemoryError, are swallowed and leave the previous
     * sourceBitmap in place.
     */
    public void loadBitmap(Bitmap bitmap) {
        try {
            if (bitmap.getWidth() / 2 > viewRect.width() || bitmap.getHeight() / 2 > viewRect.height()) {
                scale = 4;
                sourceBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale, true);
            } else {
                scale = 2;
                sourceBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale, true);
            }
            bitmapWidth = sourceBitmap.getWidth();
            bitmapHeight = sourceBitmap.getHeight();
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    public void setViewRect(RectF rect) {
        viewRect.set(rect);
        float left = viewRect.left;
        float top = viewRect.top;
        float right = viewRect.right;
        float bottom = viewRect.bottom;
    }

    /**
     * Clears both matrices to identity only when no touch has happened yet.
     */
    public void resetMatrices() {
        try {
            if (!isFingerTouch) {
                imageMatrix.reset();
                maskMatrix.reset();
                isFingerTouch = false;
            }
            invalidate();
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    public void recycleBitmap() {
        try {
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
        } catch (Exception e) {
        }
    }

    public boolean getIsFingerTouch() {
        return isFingerTouch;
    }


    public boolean getIsInvert() {
        return isInvert;
    }

    public int getPaintAlpha() {
        return paintAlpha;
    }

    /**
     * Copies sourceBitmap into a new ARGB_4444 bitmap at the origin, ignoring imageMatrix. Returns
     * null if anything throws.
     */
    public Bitmap getBitmapCopy() {
        try {
            Bitmap copyBitmap = Bitmap.createBitmap(
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(copyBitmap);
            canvas.save();
            if (sourceBitmap != null) {
                canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
            }
            canvas.restore();
            return copyBitmap;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Runs the same image and mask compositing as the masked onDraw path on an off-screen canvas
     * of view size. It crops the centred source-sized area and scales it back up. Example: view
     * 1080x1920 and source 800x600 crop at (140, 660), size 800x600, and export at 1600x1200 when
     * scale is 2. The line bitmap is not included. Returns null on exception.
     */
    public Bitmap getMaskedBitmap() {
        try {
            this.setLayerType(LAYER_TYPE_SOFTWARE, null);
            Bitmap fillBitmap = Bitmap.createBitmap(
                    this.getWidth(),
                    this.getHeight(),
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(fillBitmap);
            canvas.save();
            // Clips to where the centred source sits, so the parts of a moved or rotated image
            // outside that box are cut off.
            canvas.clipRect((
                    canvas.getWidth() - sourceBitmap.getWidth()) / 2,
                    (canvas.getHeight() - sourceBitmap.getHeight()) / 2,
                    (canvas.getWidth() - sourceBitmap.getWidth()) / 2 + sourceBitmap.getWidth(),
                    (canvas.getHeight() - sourceBitmap.getHeight()) / 2 + sourceBitmap.getHeight());
            // An isolated layer makes DST_IN and DST_OUT act only on the image pixels drawn into
            // it. restoreToCount then blends the result back.
            int saved = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            if (sourceBitmap != null) {
                canvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);
            }
            // DST_OUT keeps image pixels where the mask is transparent. DST_IN keeps them where
            // the mask is opaque. A null maskBitmap leaves the whole image visible.
            if (isInvert) {
                bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            } else {
                bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            }
            if (maskBitmap != null) {
                canvas.drawBitmap(maskBitmap, maskMatrix, bitmapPaint);
            }
            // bitmapPaint is shared, so the mode must be cleared, or the next plain source draw
            // would be masked too.
            bitmapPaint.setXfermode(null);

            canvas.restoreToCount(saved);
            canvas.restore();

            // The final true lets the library recycle fillBitmap after cropping.
            Bitmap fillSrc = ImageUtils.clip(fillBitmap, (canvas.getWidth() - sourceBitmap.getWidth()) / 2, (canvas.getHeight() - sourceBitmap.getHeight()) / 2, sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);
            return Bitmap.createScaledBitmap(fillSrc, fillSrc.getWidth() * scale, fillSrc.getHeight() * scale, true);
        } catch (Exception e) {
        }

        return null;
    }


    /**
     * 绘图函数
     *
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (isAddMask) {
                this.setLayerType(LAYER_TYPE_SOFTWARE, null);
                canvas.save();
                // Same centred clip as the export, so the on-screen preview matches
                // getMaskedBitmap.
                canvas.clipRect((
                        canvas.getWidth() - sourceBitmap.getWidth()) / 2,
                        (canvas.getHeight() - sourceBitmap.getHeight()) / 2,
                        (canvas.getWidth() - sourceBitmap.getWidth()) / 2 + sourceBitmap.getWidth(),
                        (canvas.getHeight() - sourceBitmap.getHeight()) / 2 + sourceBitmap.getHeight());
                int saved = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
                if (sourceBitmap != null) {
                    canvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);
                }

                if (isInvert) {
                    bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                } else {
                    bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                }

                if (maskBitmap != null) {
                    canvas.drawBitmap(maskBitmap, maskMatrix, bitmapPaint);
                }
                bitmapPaint.setXfermode(null);

                // The line bitmap is drawn after the layer is merged, so the mask does not erase
                // it. It stays inside the clip until restore.
                canvas.restoreToCount(saved);

                if (lineBitmap != null) {
                    canvas.drawBitmap(lineBitmap, maskMatrix, linePaint);
                }
                canvas.restore();
            } else {
                // Plain mode just draws the transformed source, re-centring first if the user has
                // not touched yet.
                this.setLayerType(LAYER_TYPE_HARDWARE, null);
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                if (!isFingerTouch) {
                    // Example: canvas 1080x1920 and bitmap 800x600 give a translate of (140, 660)
                    // using integer division. Both matrices get it, so the mask lines up with an
                    // unmoved image.
                    imageMatrix.setTranslate(width / 2 - bitmapWidth / 2, height / 2 - bitmapHeight / 2);
                    maskMatrix.setTranslate(width / 2 - bitmapWidth / 2, height / 2 - bitmapHeight / 2);
                }
                canvas.save();
                if (sourceBitmap != null) {
                    canvas.drawBitmap(sourceBitmap, imageMatrix, bitmapPaint);
                }
                canvas.restore();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 响应触摸事件
     *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isFingerTouch = true;
        // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                downX = event.getX();
                downY = event.getY();
                if (isAddMask) {
                    savedMatrix.set(imageMatrix);
                } else {
                    savedMatrix.set(imageMatrix);
                }
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. The remaining finger moves nothing until a new
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP://多手指松开
                touchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN://多手指按下
                touchMode = 2;
                // Records the starting spacing and angle and snapshots the current matrix, so the
                // pinch builds on any earlier drag.
                oldDistance = calculateSpacing(event);
                oldRotation = calculateRotation(event);
                if (isAddMask) {
                    savedMatrix.set(imageMatrix);
                } else {
                    savedMatrix.set(imageMatrix);
                }
                calculateMidPoint(midPoint, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 2) {
                    tempMatrix.set(savedMatrix);
                    float rotation = calculateRotation(event) - oldRotation;
                    float newDistance = calculateSpacing(event);
                    // This local scale is the pinch ratio, not the field. Fingers that start 200px
                    // apart and reach 300px give 1.5 relative to the snapshot.
                    float scale = newDistance / oldDistance;
                    tempMatrix.postScale(scale, scale, midPoint.x, midPoint.y);// 縮放
                    tempMatrix.postRotate(rotation, midPoint.x, midPoint.y);// 旋轉
                    if (isAddMask) {
                        imageMatrix.set(tempMatrix);
                    } else {
                        imageMatrix.set(tempMatrix);
                    }
                    invalidate();
                } else if (touchMode == 1) {
                    tempMatrix.set(savedMatrix);
                    // Translates by the pointer's total offset from downX and downY.
                    tempMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    if (isAddMask) {
                        imageMatrix.set(tempMatrix);
                    } else {
                        imageMatrix.set(tempMatrix);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the move and up events arriving.
        return true;
    }

    public void setIsAddMask(boolean isAddMask) {
        this.isAddMask = isAddMask;
    }

    public void setIsFingerTouch(boolean isFingerTouch) {
        this.isFingerTouch = isFingerTouch;
    }

    public void setIsInvert(boolean isInvert) {
        this.isInvert = isInvert;
    }

    public void setLineBitmap(Bitmap bitmap) {
        // Divides by the current scale so the line art matches the source size chosen in
        // loadBitmap.
        this.lineBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale, true);
    }

    public void setMaskBitmap(Bitmap bitmap) {
        // Null clears the mask, so masked drawing then shows the whole image.
        this.maskBitmap = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale, true);
    }

    /**
     * bitmapPaint draws both the source and the mask, so the alpha reaches both. Setting
     * isFingerTouch also stops the re-centring.
     */
    public void setPaintAlpha(int alpha) {
        isFingerTouch = true;
        this.paintAlpha = alpha;
        bitmapPaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * Starts fully opaque. getPaintAlpha only reports the value last passed to setPaintAlpha.
     */
    private int paintAlpha = 0xff;
}

/*
 * Lets the user place and size a rectangular selection inside a bounds rectangle by dragging it.
 * Callers set the bounds with setCropRect (free shape) or setBoundsAndRatio (width-to-height
 * locked). Both fill imageBounds and the starting cropRect, and getCropRect reads the result back
 * as a copy. draw() paints the border, four rotated corner icons, an inner tint and a centre move
 * icon, and also places the corner hit rectangles that onTouchEvent tests on the next ACTION_DOWN.
 * A press on a corner sends later moves to resizeCropRect and a press inside the rectangle sends
 * them to moveCropRect; both keep the rectangle inside imageBounds and invalidate.
 */
package com.video.editor.videotrimandcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.base.common.utils.LogUtil;
import com.blankj.utilcode.util.ConvertUtils;

import nice.video.editor.R;

public class WaterMarkImageView3 extends View {

    private Context context;
    /**
     * Touch modes held in touchMode: idle, dragging the whole rectangle, or dragging a corner;
     * they are static and so shared by every instance.
     */
    private static int touchIdle = 1;
    private static int touchMove = 2;
    private static int touchCorner = 3;

    private int touchMode = touchIdle;
    /**
     * Corner icon and handle size in pixels (35dp), set in init and also the smallest width and
     * height clampCropRect allows. It is static, so all instances share the value from the most
     * recently initialised one.
     */
    private static int cornerSize = 0;
    private RectF outsideTopRect = new RectF();
    private RectF outsideLeftRect = new RectF();
    private RectF outsideRightRect = new RectF();
    private RectF outsideBottomRect = new RectF();
    private Bitmap cornerBitmap;
    private RectF cropRect = new RectF();
    /**
     * Scratch rectangle, created on the first ratio-locked resize and reused after that.
     */
    private RectF tempCropRect;
    private Rect bitmapSrcRect = new Rect();
    private Bitmap moveBitmap;
    private RectF moveHandleRect = new RectF();
    private float lastTouchX;
    private float lastTouchY;
    private RectF imageBounds = new RectF();
    /**
     * Copy of cropRect taken at the start of every resize or move step; clampCropRect rolls an
     * axis back to it when the step would leave that axis smaller than cornerSize.
     */
    private RectF previousCropRect = new RectF();
    /**
     * Corner being dragged as returned by getHandleAt: 1 top-left, 2 top-right, 3 bottom-left, 4
     * bottom-right; it keeps its value from the last corner press.
     */
    private int activeHandle;
    /**
     * True after setCropRect and false after the ratio branch of setBoundsAndRatio; scaleRectBy
     * reads it to choose between insetting and widening. Being static, one instance's call changes
     * the mode for all of them.
     */
    private static boolean cropRectSet;

    /**
     * Locked width-to-height ratio; any negative value, including the default -1, means free
     * resizing.
     */
    private float ratio = -1;
    /**
     * edgeMargin is taken off the limiting side when setBoundsAndRatio fits the ratio box;
     * snapDistance (6dp) is how close a dragged free edge must come to the bounds before it snaps
     * to them.
     */
    private int edgeMargin, snapDistance;
    private Matrix rotateMatrix = new Matrix();
    /**
     * The corner icon in four orientations, drawn at top-left (180), top-right (270), bottom-left
     * (90) and bottom-right (0).
     */
    private Bitmap cornerBitmap180, cornerBitmap270, cornerBitmap90, cornerBitmap0;
    private Paint maskPaint, borderPaint;

    public WaterMarkImageView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterMarkImageView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Hit areas for the four corners; they start as cornerSize squares at the origin and are moved
     * around the corners of cropRect on each draw.
     */
    private RectF topLeftHandleRect, topRightHandleRect, bottomLeftHandleRect, bottomRightHandleRect;
    /**
     * Gap in pixels kept between the finger and the dragged edge, and between the rectangle and
     * the bounds when moving or snapping.
     */
    private int handlePadding = ConvertUtils.dp2px(2.0F);

    private void init(Context c) {
        // Any exception ends setup at that point and is swallowed, so the fields assigned after it
        // keep their defaults.
        try {
            context = c;
            maskPaint = new Paint();
            maskPaint.setColor(Color.parseColor("#B0000000"));

            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            int rectStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            borderPaint.setStrokeWidth(rectStrokeWidth);
            borderPaint.setColor(0xFF443E8C);

            cornerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
            // The icons and rotated copies are built only when 35dp comes out as a positive pixel
            // size.
            if (cornerSize > 0) {
                Bitmap srcBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_watermark_crop_3);
                cornerBitmap = Bitmap.createScaledBitmap(srcBitmap, cornerSize, cornerSize, true);
                // This source rectangle covers one full cornerSize square. It is reused for the
                // move icon and all four rotated corners, since turning a square by a multiple of
                // 90 degrees keeps its size.
                bitmapSrcRect.set(0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight());

                srcBitmap = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_move);
                moveBitmap = Bitmap.createScaledBitmap(srcBitmap, cornerSize, cornerSize, true);
                moveHandleRect.set(0, 0, moveBitmap.getWidth(), moveBitmap.getHeight());

                // The matrix is reset before each rotation so the angles don't add up across
                // copies.
                rotateMatrix.reset();
                rotateMatrix.postRotate(180);
                cornerBitmap180 = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix, false);

                rotateMatrix.reset();
                rotateMatrix.postRotate(270);
                cornerBitmap270 = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix, false);

                rotateMatrix.reset();
                rotateMatrix.postRotate(90);
                cornerBitmap90 = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix, false);

                cornerBitmap0 = Bitmap.createBitmap(cornerBitmap);
            }
            topLeftHandleRect = new RectF(0, 0, cornerSize, cornerSize);
            topRightHandleRect = new RectF(topLeftHandleRect);
            bottomLeftHandleRect = new RectF(topLeftHandleRect);
            bottomRightHandleRect = new RectF(topLeftHandleRect);
            this.edgeMargin = context.getResources().getDimensionPixelOffset(R.dimen.edit_crop_view_margin);
            this.snapDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns 1 to 4 for the first corner area holding the point, tested top-left, top-right,
     * bottom-left, bottom-right, or -1 for none. The areas come from the last draw, so before the
     * first draw all four sit at the origin and top-left wins.
     */
    private int getHandleAt(float x, float y) {
        if (topLeftHandleRect.contains(x, y)) {
            return 1;
        } else if (topRightHandleRect.contains(x, y)) {
            return 2;
        } else if (bottomLeftHandleRect.contains(x, y)) {
            return 3;
        } else if (bottomRightHandleRect.contains(x, y)) {
            return 4;
        }
        return -1;
    }

    /**
     * Moves the active corner to the touch point. Without a ratio, the two edges at that corner
     * follow the point, then snap and are rolled back or clamped. With a ratio, the opposite
     * corner stays fixed and the rectangle is trimmed to the ratio.
     */
    private void resizeCropRect(float x, float y) {
        previousCropRect.set(cropRect);
        x = Math.min(Math.min(x, imageBounds.right), Math.max(x, imageBounds.left));
        y = Math.min(Math.min(y, imageBounds.bottom), Math.max(y, imageBounds.top));
        // Free
        if (ratio < 0) {
            switch (activeHandle) {
                case 1:
                    // Edges are set handlePadding inside the finger position.
                    cropRect.left = x + handlePadding;
                    cropRect.top = y + handlePadding;
                    break;
                case 2:
                    cropRect.right = x - handlePadding;
                    cropRect.top = y + handlePadding;
                    break;
                case 3:
                    cropRect.left = x + handlePadding;
                    cropRect.bottom = y - handlePadding;
                    break;
                case 4:
                    cropRect.right = x - handlePadding;
                    cropRect.bottom = y - handlePadding;
                    break;
            }
            // An edge within snapDistance of the bounds, or past them, snaps to handlePadding
            // inside them. Example with imageBounds.left 100, snapDistance 18 and handlePadding 6:
            // a left edge at 110 is 10 away, so it becomes 106.
            switch (activeHandle) {
                case 1:
                    if (cropRect.left - imageBounds.left <= snapDistance) {
                        cropRect.left = imageBounds.left + handlePadding;
                    }
                    if (cropRect.top - imageBounds.top <= snapDistance) {
                        cropRect.top = imageBounds.top + handlePadding;
                    }
                    break;
                case 2:
                    if (imageBounds.right - cropRect.right <= snapDistance) {
                        cropRect.right = imageBounds.right - handlePadding;
                    }
                    if (cropRect.top - imageBounds.top <= snapDistance) {
                        cropRect.top = imageBounds.top + handlePadding;
                    }
                    break;
                case 3:
                    if (cropRect.left - imageBounds.left <= snapDistance) {
                        cropRect.left = imageBounds.left + handlePadding;
                    }
                    if (imageBounds.bottom - cropRect.bottom <= snapDistance) {
                        cropRect.bottom = imageBounds.bottom - handlePadding;
                    }
                    break;
                case 4:
                    if (imageBounds.right - cropRect.right <= snapDistance) {
                        cropRect.right = imageBounds.right - handlePadding;
                    }
                    if (imageBounds.bottom - cropRect.bottom <= snapDistance) {
                        cropRect.bottom = imageBounds.bottom - handlePadding;
                    }
                    break;
            }

            // Must run after the snap so any rollback restores the rectangle from before this
            // whole step.
            clampCropRect();
            invalidate();
        } else {
            // Work on a copy so cropRect changes only once the ratio-locked rectangle is complete.
            if (tempCropRect == null) {
                tempCropRect = new RectF(cropRect);
            } else {
                tempCropRect.set(cropRect);
            }
            switch (activeHandle) {
                case 1:
                    // Before the edges move, the point is kept at least cornerSize and cornerSize
                    // times ratio from the fixed right edge, and at least cornerSize and
                    // cornerSize over ratio from the fixed bottom edge, so the rectangle can't
                    // collapse or flip. The other cases mirror this for their own fixed edges.
                    x = Math.min(x, tempCropRect.right - cornerSize);
                    y = Math.min(y, tempCropRect.bottom - cornerSize / ratio);
                    x = x > tempCropRect.right - cornerSize * ratio ? tempCropRect.right - cornerSize * ratio : x;
                    y = y > tempCropRect.bottom - cornerSize ? tempCropRect.bottom - cornerSize : y;
                    tempCropRect.left = x + handlePadding;
                    tempCropRect.top = y + handlePadding;
                    break;
                case 2:
                    x = Math.max(x, tempCropRect.left + cornerSize);
                    y = Math.min(y, tempCropRect.bottom - cornerSize / ratio);
                    x = x < tempCropRect.left + cornerSize * ratio ? tempCropRect.left + cornerSize * ratio : x;
                    y = y > tempCropRect.bottom - cornerSize ? tempCropRect.bottom - cornerSize : y;
                    tempCropRect.right = x - handlePadding;
                    tempCropRect.top = y + handlePadding;
                    break;
                case 3:
                    x = Math.min(x, tempCropRect.right - cornerSize);
                    y = Math.max(y, tempCropRect.top + cornerSize / ratio);
                    x = x > tempCropRect.right - cornerSize * ratio ? tempCropRect.right - cornerSize * ratio : x;
                    y = y < tempCropRect.top + cornerSize ? tempCropRect.top + cornerSize : y;
                    tempCropRect.left = x + handlePadding;
                    tempCropRect.bottom = y - handlePadding;
                    break;
                case 4:
                    x = Math.max(x, tempCropRect.left + cornerSize);
                    y = Math.max(y, tempCropRect.top + cornerSize / ratio);
                    x = x < tempCropRect.left + cornerSize * ratio ? tempCropRect.left + cornerSize * ratio : x;
                    y = y < tempCropRect.top + cornerSize ? tempCropRect.top + cornerSize : y;
                    tempCropRect.right = x - handlePadding;
                    tempCropRect.bottom = y - handlePadding;
                    break;
            }
            // Clipping comes first so the ratio trim below works from the size that actually fits
            // the bounds.
            clampToBounds(tempCropRect);
            float cropRatio = tempCropRect.width() / tempCropRect.height();
            // A rectangle wider than the ratio has its width recomputed from its height on the
            // dragged side; otherwise its height is recomputed from its width. Example with ratio
            // 1 and handle 4: a 300 by 200 rectangle has ratio 1.5, so right becomes left + 200 -
            // handlePadding.
            if (ratio < cropRatio) {
                cropRatio = ratio;
                switch (activeHandle) {
                    case 1:
                        tempCropRect.left = tempCropRect.right - tempCropRect.height() * cropRatio + handlePadding;
                        break;
                    case 2:
                        tempCropRect.right = tempCropRect.left + tempCropRect.height() * cropRatio - handlePadding;
                        break;
                    case 3:
                        tempCropRect.left = tempCropRect.right - tempCropRect.height() * cropRatio + handlePadding;
                        break;
                    case 4:
                        tempCropRect.right = tempCropRect.left + tempCropRect.height() * cropRatio - handlePadding;
                        break;
                }
            } else {
                switch (activeHandle) {
                    case 1:
                        // Top handles move the top edge and bottom handles move the bottom edge,
                        // so the edge opposite the finger stays fixed.
                        tempCropRect.top = tempCropRect.bottom - tempCropRect.width() / ratio + handlePadding;
                        break;
                    case 2:
                        tempCropRect.top = tempCropRect.bottom - tempCropRect.width() / ratio + handlePadding;
                        break;
                    case 3:
                        tempCropRect.bottom = tempCropRect.top + tempCropRect.width() / ratio - handlePadding;
                        break;
                    case 4:
                        tempCropRect.bottom = tempCropRect.top + tempCropRect.width() / ratio - handlePadding;
                        break;
                }
            }
            cropRect.set(tempCropRect);

            LogUtil.LogDebug("test", "cropRect.width: " + cropRect.width());
            LogUtil.LogDebug("test", "cropRect.height: " + cropRect.height());
            invalidate();
        }
    }

    /**
     * Cuts any edge lying outside imageBounds back to it, without the handlePadding gap.
     */
    private void clampToBounds(RectF rect) {
        rect.left = Math.max(rect.left, imageBounds.left);
        rect.top = Math.max(rect.top, imageBounds.top);
        rect.right = Math.min(rect.right, imageBounds.right);
        rect.bottom = Math.min(rect.bottom, imageBounds.bottom);
    }

    /**
     * Uses the same factor for both axes; setCropRect passes 1, where only the fixed 2dp
     * adjustment in scaleRectBy applies.
     */
    private static final void scaleRect(RectF rect, float scale) {
        scaleRectBy(rect, scale, scale);
    }

    /**
     * Keeps the centre fixed. When cropRectSet is true, each side moves inward by half the growth
     * (scale times size minus size) plus 2dp. When it is false, each side moves outward by half
     * the growth plus half of cornerSize less 2dp, so the width becomes xScale times width plus
     * twice that extra.
     */
    private static void scaleRectBy(RectF rect, float xScale, float yScale) {
        // Integer half of cornerSize; for example 105 gives 52.
        int halfCorner = cornerSize >> 1;
        final float w = rect.width();
        final float h = rect.height();
        final float dw = xScale * w - w;
        final float dh = yScale * h - h;
        final float dw2 = dw / 2f;
        final float dh2 = dh / 2f;

        if (cropRectSet) {
            rect.left = rect.left + dw2 + ConvertUtils.dp2px(2.0F);
            rect.top = rect.top + dh2 + ConvertUtils.dp2px(2.0F);
            rect.right = rect.right - dw2 - ConvertUtils.dp2px(2.0F);
            rect.bottom = rect.bottom - dh2 - ConvertUtils.dp2px(2.0F);
        } else {
            rect.left = rect.left - (dw2 + halfCorner - ConvertUtils.dp2px(2.0F));
            rect.top = rect.top - (dh2 + halfCorner - ConvertUtils.dp2px(2.0F));
            rect.right = rect.right + (dw2 + halfCorner - ConvertUtils.dp2px(2.0F));
            rect.bottom = rect.bottom + (dh2 + halfCorner - ConvertUtils.dp2px(2.0F));
        }
    }

    /**
     * Shifts cropRect by the finger delta, then pushes it back so each edge stays handlePadding
     * inside imageBounds. Example with bounds left 100 and handlePadding 6: a left edge moved to
     * 90 gives offset 16, shifting the edge to 106. If the rectangle can't fit, the right and
     * bottom corrections run last and win.
     */
    private void moveCropRect(float dx, float dy) {
        previousCropRect.set(cropRect);
        translateRect(cropRect, dx, dy);

        float offset = imageBounds.left - cropRect.left + handlePadding;
        if (offset > 0) {
            translateRect(cropRect, offset, 0);
        }
        offset = imageBounds.right - cropRect.right - handlePadding;
        if (offset < 0) {
            translateRect(cropRect, offset, 0);
        }
        offset = imageBounds.top - cropRect.top + handlePadding;
        if (offset > 0) {
            translateRect(cropRect, 0, offset);
        }
        offset = imageBounds.bottom - cropRect.bottom - handlePadding;
        if (offset < 0) {
            translateRect(cropRect, 0, offset);
        }

        invalidate();
    }

    private static final void translateRect(RectF rect, float dx, float dy) {
        rect.left += dx;
        rect.right += dx;
        rect.top += dy;
        rect.bottom += dy;
    }

    /**
     * Rolls an axis back to previousCropRect when this step left it smaller than cornerSize, then
     * cuts the edges to imageBounds. Width and height are checked separately, so one axis can be
     * undone while the other keeps its new value.
     */
    private void clampCropRect() {
        if (cropRect.width() < cornerSize) {
            cropRect.left = previousCropRect.left;
            cropRect.right = previousCropRect.right;
        }
        if (cropRect.height() < cornerSize) {
            cropRect.top = previousCropRect.top;
            cropRect.bottom = previousCropRect.bottom;
        }
        if (cropRect.left < imageBounds.left) {
            cropRect.left = imageBounds.left;
        }
        if (cropRect.right > imageBounds.right) {
            cropRect.right = imageBounds.right;
        }
        if (cropRect.top < imageBounds.top) {
            cropRect.top = imageBounds.top;
        }
        if (cropRect.bottom > imageBounds.bottom) {
            cropRect.bottom = imageBounds.bottom;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            // The four areas around the selection are recomputed from cropRect on every frame.
            outsideTopRect.set(0, 0, w, cropRect.top);
            outsideLeftRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);
            outsideRightRect.set(cropRect.right, cropRect.top, w, cropRect.bottom);
            outsideBottomRect.set(0, cropRect.bottom, w, h);

            // Handle and move-icon areas extend cornerSize / 3 on each side of their anchor, so
            // each icon is drawn at two thirds of cornerSize, centred on its point. These same
            // rectangles are the hit areas for the next touch.
            int halfCorner = cornerSize / 3;
            topLeftHandleRect.set(cropRect.left - halfCorner, cropRect.top - halfCorner,
                    cropRect.left + halfCorner, cropRect.top + halfCorner);
            topRightHandleRect.set(cropRect.right - halfCorner, cropRect.top - halfCorner,
                    cropRect.right + halfCorner, cropRect.top + halfCorner);
            bottomLeftHandleRect.set(cropRect.left - halfCorner, cropRect.bottom - halfCorner,
                    cropRect.left + halfCorner, cropRect.bottom + halfCorner);
            bottomRightHandleRect.set(cropRect.right - halfCorner, cropRect.bottom - halfCorner,
                    cropRect.right + halfCorner, cropRect.bottom + halfCorner);
            moveHandleRect.set(cropRect.centerX() - halfCorner, cropRect.centerY() - halfCorner,
                    cropRect.centerX() + halfCorner, cropRect.centerY() + halfCorner);

            canvas.drawRect(cropRect, borderPaint);

            canvas.drawBitmap(cornerBitmap180, bitmapSrcRect, topLeftHandleRect, borderPaint);
            canvas.drawBitmap(cornerBitmap270, bitmapSrcRect, topRightHandleRect, borderPaint);
            canvas.drawBitmap(cornerBitmap90, bitmapSrcRect, bottomLeftHandleRect, borderPaint);
            canvas.drawBitmap(cornerBitmap0, bitmapSrcRect, bottomRightHandleRect, borderPaint);

            // Tint the inside of the crop area
            canvas.save();
            // The clip is saved and restored so the tint stays inside cropRect. It covers the part
            // of each corner icon lying inside the rectangle, while the move icon, drawn
            // afterwards, stays untinted.
            canvas.clipRect(cropRect);
            canvas.drawColor(0x80443E8C);
            canvas.restore();

            // The move bitmap has the same cornerSize square size as the corner icon, so the
            // shared source rectangle covers it fully.
            canvas.drawBitmap(moveBitmap, bitmapSrcRect, moveHandleRect, borderPaint);
        }
    }

    /**
     * A negative ratio hands the bounds to setCropRect; otherwise the rectangle is sized to the
     * ratio and centred in the bounds. When the ratio is at least as wide as the bounds, the width
     * is the limit and becomes bounds width minus edgeMargin; otherwise the height is the limit.
     * Example: bounds 600 by 800 (0.75), ratio 1.5 and edgeMargin 40 give 560 by about 373, drawn
     * at about 467 by 311.
     */
    public void setBoundsAndRatio(RectF bounds, float setRatio) {
        this.ratio = setRatio;
        if (setRatio < 0) {
            setCropRect(bounds);
        } else {
            float newWidth;
            float newHeight;
            // False makes scaleRectBy widen each side by the corner allowance instead of insetting
            // it.
            cropRectSet = false;
            imageBounds.set(bounds);
            cropRect.set(bounds);
            float boundsRatio = imageBounds.width() * 1.0f / imageBounds.height();
            float widthInRatio;
            if (cropRect.width() < cropRect.height()) {
                widthInRatio = edgeMargin;
                if (ratio >= boundsRatio) {
                    newWidth = bounds.width() - widthInRatio;
                    newHeight = newWidth / ratio;
                } else {
                    newHeight = cropRect.height() - widthInRatio;
                    newWidth = newHeight * ratio;
                }
            } else {
                widthInRatio = edgeMargin;
                if (ratio >= boundsRatio) {
                    newWidth = bounds.width() - widthInRatio;
                    newHeight = newWidth / ratio;
                } else {
                    newHeight = cropRect.height() - widthInRatio;
                    newWidth = newHeight * ratio;
                }
            }

            // Example: bounds 1000 x 800 (ratio 1.25), ratio 1, edgeMargin 40. That gives
            // newHeight = newWidth = 760, so the box is 760 / 1.2 ≈ 633 square. The widening that
            // scaleRectBy adds to each side is taken off beforehand.
            float allowance = 2 * ((cornerSize >> 1) - ConvertUtils.dp2px(2.0F));
            // cropRect still equals the full bounds here, so these factors scale from the bounds
            // size to the target size.
            float scaleX = (newWidth / 1.2f - allowance) / cropRect.width();
            float scaleY = (newHeight / 1.2f - allowance) / cropRect.height();

            scaleRectBy(cropRect, scaleX, scaleY);

            invalidate();
        }
    }

    public RectF getCropRect() {
        // A new RectF is returned, so changes made by callers don't reach the view's rectangle.
        return new RectF(cropRect);
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press that hits neither a corner nor the rectangle keeps whatever super returned. A
        // view that doesn't consume ACTION_DOWN gets no more events for that gesture.
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int handle = getHandleAt(x, y);
                if (handle > 0) {
                    activeHandle = handle;
                    touchMode = touchCorner;
                    handled = true;
                } else if (moveHandleRect.contains(x, y) || cropRect.contains(x, y)) {
                    touchMode = touchMove;
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == touchCorner) {
                    resizeCropRect(x, y);
                } else if (touchMode == touchMove) {
                    moveCropRect(x - lastTouchX, y - lastTouchY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // In idle mode, move events do nothing until the next press that hits.
                touchMode = touchIdle;
                break;
        }
        // Saved after every event, so each move step uses the delta since the previous event.
        lastTouchX = x;
        lastTouchY = y;
        return handled;
    }

    /**
     * Uses rect as both the bounds and the starting rectangle, then insets it by 2dp per side
     * through scaleRect. A null rect is ignored and the ratio is left unchanged. Example at 3x
     * density: 0,0,500,400 becomes 6,6,494,394.
     */
    public void setCropRect(RectF rect) {
        if (rect != null) {
            cropRectSet = true;
            imageBounds.set(rect);
            cropRect.set(rect);
            scaleRect(cropRect, 1.0f);
            invalidate();
        }
    }

    /**
     * Only stores the ratio; the rectangle isn't refitted or redrawn, so the new value applies
     * from the next corner drag.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

}

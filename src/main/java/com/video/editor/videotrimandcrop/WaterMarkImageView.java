/*
 * Shows a movable, resizable rectangle with a white border and four corner handle bitmaps, kept
 * inside bounds supplied by setCropRect; getCropRect returns its current position. Touch drives
 * everything. ACTION_DOWN asks findHandle for a corner, or otherwise checks whether the finger is
 * inside the rectangle. ACTION_MOVE then calls resizeCropRect with the absolute position, or
 * moveCropRect with the delta since the last event. Both mutate cropRect and invalidate, and draw
 * recomputes the handle rectangles from cropRect, so hit-testing uses the handle positions of the
 * most recent draw. A negative ratio gives free resizing with edge snapping, a set ratio holds
 * width/height fixed, and the static handleSize and handleInside are shared by every instance.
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

/**
 * Until setCropRect is called, imageBounds and cropRect are empty rectangles at the origin, so the
 * border and handles draw at the top-left corner.
 */
public class WaterMarkImageView extends View {

    private Context context;
    /**
     * Side of a corner handle in pixels (35dp). Because it is static, the value from the most
     * recently initialised instance is used by all of them, including the static scaleRectXY.
     */
    private static int handleSize;
    /**
     * Distance in pixels (6dp) within which a freely dragged edge jumps onto the matching bounds
     * edge; an edge already past the bound also snaps, since the difference is then negative.
     */
    private int snapDistance;
    /**
     * Handle image scaled to a handleSize square; used unrotated as the bottom-right handle and as
     * the source of the three rotated copies.
     */
    private Bitmap handleBitmap;
    private Bitmap bitmapTopLeft, bitmapBottomLeft, bitmapTopRight, bitmapBottomRight ;
    private Paint maskPaint;
    private Paint borderPaint;
    /**
     * Finger position from the previous touch event; moveCropRect receives the difference from it.
     */
    private float lastX;
    private float lastY;

    // the 4 rects at the outside of our crop rect
    private RectF outerTopRect = new RectF(), outerLeftRect = new RectF(), outerRightRect = new RectF(),
            outerBottomRect = new RectF(), cropRect = new RectF();

    /**
     * Touch targets and draw targets of the corners; draw recenters them on the crop corners and
     * findHandle reads them, so they trail cropRect by one frame.
     */
    private RectF handleTopLeftRect, handleTopRightRect, handleBottomLeftRect, handleBottomRightRect;

    // the rectangle that defines the maximum bounds our crop rect can be
    private RectF imageBounds = new RectF();

    // backup rect in case some gets bigger then crop rect, then we could
    // simply revert (used in resizing, if certain minimum size is met,
    // then revert to prevent going smaller)
    private RectF backupRect = new RectF();

    /**
     * Touch states: onTouchEvent sets one on ACTION_DOWN and goes back to MODE_NONE on up or
     * cancel.
     */
    private static int MODE_NONE = 1;
    private static int MODE_MOVE = 2;
    private static int MODE_RESIZE = 3;

    private int touchMode = MODE_NONE;

    /**
     * Dragged corner as returned by findHandle: 1 top-left, 2 top-right, 3 bottom-left, 4
     * bottom-right. Only read in MODE_RESIZE.
     */
    private int activeHandle;

    /**
     * Width divided by height to hold while resizing; any negative value, including the default,
     * means free resizing.
     */
    private float ratio = -1;

    /**
     * Working copy reused on every ratio-locked resize, so a move event does not allocate a new
     * rect.
     */
    private RectF ratioRect;

    /**
     * Source rectangle covering the whole handle bitmap, used when drawing it into each handle
     * rect.
     */
    private Rect bitmapBounds = new Rect();
    /**
     * Set true by setCropRect; selects the inward branch of scaleRectXY. Static, so shared by
     * every instance.
     */
    private static boolean handleInside;

    public WaterMarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WaterMarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Clips the rect to imageBounds edge by edge rather than moving it, so a rect partly outside
     * becomes smaller.
     */
    private void clampToBounds(RectF rect) {
        rect.left = Math.max(rect.left, imageBounds.left);
        rect.top = Math.max(rect.top, imageBounds.top);
        rect.right = Math.min(rect.right, imageBounds.right);
        rect.bottom = Math.min(rect.bottom, imageBounds.bottom);
    }

    private Matrix rotateMatrix = new Matrix();

    private void init(Context context) {
        // Any exception is caught and ignored, leaving fields assigned after the failing step at
        // their defaults.
        try {
            this.context = context;

            maskPaint = new Paint();
            maskPaint.setColor(Color.parseColor("#B0000000"));

            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
            borderPaint.setColor(Color.WHITE);

            // 35dp in pixels; at a density of 3 this is 105.
            handleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
            if (handleSize > 0) {
                handleBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_crop_controller), handleSize, handleSize, true);
                bitmapBounds.set(0, 0, handleBitmap.getWidth(), handleBitmap.getHeight());

                // The source image serves as the bottom-right handle, and rotating it by 180, 270
                // and 90 degrees gives the other corners; being square, each copy keeps the same
                // size, so bitmapBounds fits all four.
                rotateMatrix.reset();
                rotateMatrix.postRotate(180);
                bitmapTopLeft = Bitmap.createBitmap(handleBitmap, 0, 0, handleBitmap.getWidth(), handleBitmap.getHeight(), rotateMatrix, false);

                rotateMatrix.reset();
                rotateMatrix.postRotate(270);
                bitmapBottomLeft = Bitmap.createBitmap(handleBitmap, 0, 0, handleBitmap.getWidth(), handleBitmap.getHeight(), rotateMatrix, false);

                rotateMatrix.reset();
                rotateMatrix.postRotate(90);
                bitmapTopRight = Bitmap.createBitmap(handleBitmap, 0, 0, handleBitmap.getWidth(), handleBitmap.getHeight(), rotateMatrix, false);

                bitmapBottomRight = Bitmap.createBitmap(handleBitmap);

            }

            // Before the first draw, all four handle rects sit at the origin with side handleSize.
            handleTopLeftRect = new RectF(0, 0, handleSize, handleSize);
            handleTopRightRect = new RectF(handleTopLeftRect);
            handleBottomLeftRect = new RectF(handleTopLeftRect);
            handleBottomRightRect = new RectF(handleTopLeftRect);

            context.getResources().getDimensionPixelOffset(R.dimen.edit_crop_view_margin);

            snapDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        } catch (Exception e) {

        }
    }

    /**
     * Find which handle {1,2,3,4} was hit by the user finger in {x,y}.
     * Returns -1 if no handle was hit.
     */
    private int findHandle(float x, float y) {
        // Each handle rect is grown by handleSize on every side. With handleSize 105, the drawn
        // rect is 104 wide (b = 52 in draw) and the hit area is 314. Only the handle in the
        // finger's quadrant relative to the crop center is tested, so on a small rect, where hit
        // areas overlap, that quadrant's corner wins.
        int b = handleSize;
        RectF hitRect = new RectF();
        float centerX = cropRect.centerX(), centerY = cropRect.centerY();
        if (x <= centerX) {
            if (y <= centerY) {
                hitRect.set(handleTopLeftRect);
                hitRect.inset(-b, -b);
                if (hitRect.contains(x, y)) {
                    return 1;
                }
            } else {
                hitRect.set(handleBottomLeftRect);
                hitRect.inset(-b, -b);
                if (hitRect.contains(x, y)) {
                    return 3;
                }
            }
        } else {
            if (y <= centerY) {
                hitRect.set(handleTopRightRect);
                hitRect.inset(-b, -b);
                if (hitRect.contains(x, y)) {
                    return 2;
                }
            } else {
                hitRect.set(handleBottomRightRect);
                hitRect.inset(-b, -b);
                if (hitRect.contains(x, y)) {
                    return 4;
                }
            }
        }
        return -1;
    }

    private void resizeCropRect(float x, float y) {
        float newX, newY;

        // Saved so constrainCropRect can restore an axis that gets too small.
        backupRect.set(cropRect);
        // With ordered bounds, the nested min/max reduces to min(x, imageBounds.right), so only a
        // finger past the right or bottom edge is pulled back here; positions beyond the left or
        // top edge go to the later snapping and clamping. The 2dp shift then moves the point up
        // and left: x 1050 with right 1000 and dp2px(2) = 6 gives 994.
        x = Math.min(Math.min(x, imageBounds.right), Math.max(x, imageBounds.left)) - ConvertUtils.dp2px(2);
        y = Math.min(Math.min(y, imageBounds.bottom), Math.max(y, imageBounds.top)) - ConvertUtils.dp2px(2);
        // Free mode: the dragged corner follows the finger, edges near the bounds snap to them,
        // and constrainCropRect then enforces minimum size and bounds.
        if (ratio < 0) {
            switch (activeHandle) {
                case 1:
                    cropRect.left = x;
                    cropRect.top = y;
                    break;
                case 2:
                    cropRect.right = x;
                    cropRect.top = y;
                    break;
                case 3:
                    cropRect.left = x;
                    cropRect.bottom = y;
                    break;
                case 4:
                    cropRect.right = x;
                    cropRect.bottom = y;
                    break;
            }

            switch (activeHandle) {
                case 1:
                    // Example with snapDistance 18 and imageBounds.left 100: a left edge at 112
                    // differs by 12 and snaps to 100; one at 90 differs by -10 and snaps too.
                    if (cropRect.left - imageBounds.left <= snapDistance) {
                        cropRect.left = imageBounds.left;
                    }
                    if (cropRect.top - imageBounds.top <= snapDistance) {
                        cropRect.top = imageBounds.top;
                    }
                    break;
                case 2:
                    if (imageBounds.right - cropRect.right <= snapDistance) {
                        cropRect.right = imageBounds.right;
                    }
                    if (cropRect.top - imageBounds.top <= snapDistance) {
                        cropRect.top = imageBounds.top;
                    }
                    break;
                case 3:
                    if (cropRect.left - imageBounds.left <= snapDistance) {
                        cropRect.left = imageBounds.left;
                    }
                    if (imageBounds.bottom - cropRect.bottom <= snapDistance) {
                        cropRect.bottom = imageBounds.bottom;
                    }
                    break;
                case 4:
                    if (imageBounds.right - cropRect.right <= snapDistance) {
                        cropRect.right = imageBounds.right;
                    }
                    if (imageBounds.bottom - cropRect.bottom <= snapDistance) {
                        cropRect.bottom = imageBounds.bottom;
                    }
                    break;
            }

            // Runs after snapping, because it may revert an axis to backupRect and then clips to
            // imageBounds.
            constrainCropRect();
            invalidate();
        } else {
            // Ratio mode works on ratioRect and moves only the two edges of the dragged corner,
            // keeping the opposite corner in place.
            if (ratioRect == null) {
                ratioRect = new RectF(cropRect);
            } else {
                ratioRect.set(cropRect);
            }
            switch (activeHandle) {
                case 1:
                    // The paired limits keep the moved corner at least max(handleSize, handleSize
                    // * ratio) from the opposite side horizontally and max(handleSize, handleSize
                    // / ratio) vertically, so the rect cannot collapse or flip. With ratio 2 and
                    // handleSize 105, the width stays at least 210 and the height at least 105.
                    if (x > ratioRect.right - handleSize) {
                        x = ratioRect.right - handleSize;
                    }
                    if (y > ratioRect.bottom - handleSize / ratio) {
                        y = ratioRect.bottom - handleSize / ratio;
                    }
                    if (x > ratioRect.right - handleSize * ratio) {
                        newX = ratioRect.right - handleSize * ratio;
                    } else {
                        newX = x;
                    }
                    if (y > ratioRect.bottom - handleSize) {
                        newY = ratioRect.bottom - handleSize;
                    } else {
                        newY = y;
                    }
                    ratioRect.left = newX;
                    ratioRect.top = newY;

                    break;
                case 2:
                    if (x < ratioRect.left + handleSize) {
                        x = ratioRect.left + handleSize;
                    }
                    if (y > ratioRect.bottom - handleSize / ratio) {
                        y = ratioRect.bottom - handleSize / ratio;
                    }
                    if (x < ratioRect.left + handleSize * ratio) {
                        newX = ratioRect.left + handleSize * ratio;
                    } else {
                        newX = x;
                    }
                    if (y > ratioRect.bottom - handleSize) {
                        newY = ratioRect.bottom - handleSize;
                    } else {
                        newY = y;
                    }
                    ratioRect.right = newX;
                    ratioRect.top = newY;
                    break;
                case 3:
                    if (x > ratioRect.right - handleSize) {
                        x = ratioRect.right - handleSize;
                    }
                    if (y < ratioRect.top + handleSize / ratio) {
                        y = ratioRect.top + handleSize / ratio;
                    }
                    if (x > ratioRect.right - handleSize * ratio) {
                        newX = ratioRect.right - handleSize * ratio;
                    } else {
                        newX = x;
                    }
                    if (y < ratioRect.top + handleSize) {
                        newY = ratioRect.top + handleSize;
                    } else {
                        newY = y;
                    }
                    ratioRect.left = newX;
                    ratioRect.bottom = newY;
                    break;
                case 4:
                    if (x < ratioRect.left + handleSize) {
                        x = ratioRect.left + handleSize;
                    }
                    if (y < ratioRect.top + handleSize / ratio) {
                        y = ratioRect.top + handleSize / ratio;
                    }
                    if (x < ratioRect.left + handleSize * ratio) {
                        newX = ratioRect.left + handleSize * ratio;
                    } else {
                        newX = x;
                    }
                    if (y < ratioRect.top + handleSize) {
                        newY = ratioRect.top + handleSize;
                    } else {
                        newY = y;
                    }
                    ratioRect.right = newX;
                    ratioRect.bottom = newY;
                    break;
            }

            // Clipping can break the ratio; the next step restores it.
            clampToBounds(ratioRect);

            // Whichever side is too long for the ratio is shortened at the dragged corner's edge,
            // so the fixed corner stays put. The new side is never longer than before, so the rect
            // stays inside the clipped bounds. Example: ratio 1 and a 300 x 200 result give ar
            // 1.5, so for handle 1 the left edge moves to right - 200.
            float ar = ratioRect.width() / ratioRect.height();
            if (ratio < ar) {
                switch (activeHandle) {
                    case 1:
                        ratioRect.left = ratioRect.right - ratioRect.height() * ratio;

                        break;
                    case 2:
                        ratioRect.right = ratioRect.left + ratioRect.height() * ratio;
                        break;
                    case 3:
                        ratioRect.left = ratioRect.right - ratioRect.height() * ratio;
                        break;
                    case 4:
                        ratioRect.right = ratioRect.left + ratioRect.height() * ratio;
                        break;
                }
            } else {
                switch (activeHandle) {
                    case 1:
                        ratioRect.top = ratioRect.bottom - ratioRect.width() / ratio;
                        break;
                    case 2:
                        ratioRect.top = ratioRect.bottom - ratioRect.width() / ratio;
                        break;
                    case 3:
                        ratioRect.bottom = ratioRect.top + ratioRect.width() / ratio;
                        break;
                    case 4:
                        ratioRect.bottom = ratioRect.top + ratioRect.width() / ratio;
                        break;
                }
            }
            cropRect.set(ratioRect);
            LogUtil.LogDebug("test","cropRect.width: "+cropRect.width());
            LogUtil.LogDebug("test","cropRect.height: "+cropRect.height());
            invalidate();
        }
    }

    /**
     * Scales the rect by the given factor in relation its center
     */
    private static void scaleRect(RectF rect, float factor) {
        scaleRectXY(rect, factor, factor);
    }

    /**
     * Scales the rect by the given factor in relation its center
     */
    private static void scaleRectXY(RectF rect, float factor1, float factor2) {
        // offset is half a handle. With handleInside false, the edges move outward by diff +
        // offset - 2dp: factor 1.2 on a 500-wide rect gives diffX 50, and with handleSize 105 and
        // dp2px(2) = 6 the left edge moves out by 50 + 52 - 6 = 96.
        int offset = handleSize >> 1;
        float w = rect.width(), h = rect.height();
        float wNew = w * factor1, hNew = h * factor2;
        float diffX = (wNew - w) / 2, diffY = (hNew - h) / 2;

        // With factor 1, as setCropRect passes, diffX and diffY are 0. The rect then only moves
        // each edge inward by ConvertUtils.dp2px(2).
        if (handleInside) {
            rect.left += diffX + ConvertUtils.dp2px(2);
            rect.top += diffY + ConvertUtils.dp2px(2);
            rect.right -= diffX + ConvertUtils.dp2px(2);
            rect.bottom -= diffY + ConvertUtils.dp2px(2);
        } else {
            rect.left -= diffX + offset - ConvertUtils.dp2px(2);
            rect.top -= diffY + offset - ConvertUtils.dp2px(2);
            rect.right += diffX + offset - ConvertUtils.dp2px(2);
            rect.bottom += diffY + offset - ConvertUtils.dp2px(2);
        }
    }

    /**
     * Moves crop rect based on user's finger
     */
    private void moveCropRect(float dx, float dy) {
        backupRect.set(cropRect);
        // The rect moves by the finger delta, then each side that crossed imageBounds inset by 2dp
        // is shifted back by the overshoot, so the size never changes. With imageBounds.left 100,
        // dp2px(2) = 6 and cropRect.left at 95, diff is 11 and the left edge lands at 106. If the
        // rect is wider than the inset bounds, the right and bottom checks run last and decide its
        // position.
        translateRect(cropRect, dx, dy);

        // bounds checking for crop rect
        float diff = imageBounds.left - cropRect.left + ConvertUtils.dp2px(2);
        if (diff > 0) {
            translateRect(cropRect, diff, 0);
        }
        diff = imageBounds.right - cropRect.right - ConvertUtils.dp2px(2);
        if (diff < 0) {
            translateRect(cropRect, diff, 0);
        }
        diff = imageBounds.top - cropRect.top + ConvertUtils.dp2px(2);
        if (diff > 0) {
            translateRect(cropRect, 0, diff);
        }
        diff = imageBounds.bottom - cropRect.bottom - ConvertUtils.dp2px(2);
        if (diff < 0) {
            translateRect(cropRect, 0, diff);
        }
        invalidate();

    }

    static private final void translateRect(RectF rect, float dx, float dy) {
        rect.left += dx;
        rect.right += dx;
        rect.top += dy;
        rect.bottom += dy;
    }

    /**
     * Reverts a side that got below the minimum size and keeps the crop rect
     * within the image bounds.
     */
    private void constrainCropRect() {


        // A width or height below handleSize, including a negative one when the dragged edge
        // crossed the opposite edge, restores that axis from backupRect, so the corner stays where
        // the previous move left it.
        if (cropRect.width() < handleSize) {
            cropRect.left = backupRect.left;
            cropRect.right = backupRect.right;
        }
        if (cropRect.height() < handleSize) {
            cropRect.top = backupRect.top;
            cropRect.bottom = backupRect.bottom;
        }


        // Clips each edge into imageBounds, which shrinks the rect instead of moving it.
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

    /**
     * Paints after super.draw, so the border and handles sit above everything the view itself
     * renders.
     */
    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);

        int w = getWidth(), h = getHeight();

        // Skipped until the view has a size from layout.
        if (w > 0 && h > 0) {

            // top
            outerTopRect.set(0, 0, w, cropRect.top);

            // left
            outerLeftRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);

            // right
            outerRightRect.set(cropRect.right, cropRect.top, w, cropRect.bottom);

            // bottom
            outerBottomRect.set(0, cropRect.bottom, w, h);

            // handle positions
            int b = handleSize >> 1;

            // Each handle is a square of side 2 * (handleSize >> 1) centered on its corner, half
            // outside the crop rect; findHandle hit-tests these same rects on the next touch.
            handleTopLeftRect.set(cropRect.left - b, cropRect.top - b,
                    cropRect.left + b, cropRect.top + b);
            handleTopRightRect.set(cropRect.right - b, cropRect.top - b,
                    cropRect.right + b, cropRect.top + b);
            handleBottomLeftRect.set(cropRect.left - b, cropRect.bottom - b,
                    cropRect.left + b, cropRect.bottom + b);
            handleBottomRightRect.set(cropRect.right - b, cropRect.bottom - b,
                    cropRect.right + b, cropRect.bottom + b);

            canvas.drawRect(cropRect, borderPaint);
            canvas.drawBitmap(bitmapTopLeft, bitmapBounds, handleTopLeftRect, borderPaint);
            // The 270-degree copy is drawn at the top-right corner and the 90-degree copy at the
            // bottom-left.
            canvas.drawBitmap(bitmapBottomLeft, bitmapBounds, handleTopRightRect, borderPaint);
            canvas.drawBitmap(bitmapTopRight, bitmapBounds, handleBottomLeftRect, borderPaint);
            canvas.drawBitmap(bitmapBottomRight, bitmapBounds, handleBottomRightRect, borderPaint);
        }
    }

    /**
     * Returns a copy, so callers cannot change the view's rectangle through it.
     */
    public RectF getCropRect() {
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
        // Calling super first keeps the default View click handling; its result is returned unless
        // a down event lands on a handle or inside the rect, which forces true.
        boolean handled = super.onTouchEvent(event);

        int action = event.getAction();
        float x = event.getX(), y = event.getY();

        // Masking drops the pointer index, so secondary-pointer actions match none of these cases
        // but still update lastX and lastY below from the first pointer.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int handle = findHandle(x, y);

                // Handles are checked before the interior, so a touch near a corner resizes even
                // inside the rect. If neither matches and super returned false, the view does not
                // receive the rest of the gesture.
                if (handle > 0) {
                    activeHandle = handle;
                    touchMode = MODE_RESIZE;
                    handled = true;
                } else if (cropRect.contains(x, y)) {
                    touchMode = MODE_MOVE;
                    handled = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_RESIZE) {
                    resizeCropRect(x, y);
                } else if (touchMode == MODE_MOVE) {
                    // Resizing uses the absolute position while moving uses the delta since the
                    // previous event, which for the first move is the down point.
                    moveCropRect(x - lastX, y - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = MODE_NONE;
                break;
        }

        lastX = x;
        lastY = y;

        return handled;
    }

    /**
     * Null is ignored. handleInside is set first because scaleRect reads it. The rect becomes
     * imageBounds, and the crop rect starts as that rect inset 2dp per side: (0, 0, 1080, 608)
     * with dp2px(2) = 6 yields (6, 6, 1074, 602). ratio is not applied here.
     */
    public void setCropRect(RectF rect) {
        if (rect != null) {
            handleInside = true;
            imageBounds.set(rect);
            cropRect.set(rect);
            scaleRect(cropRect, 1f);
            invalidate();
        }
    }



    /**
     * Only stores the value; nothing is redrawn or reshaped until resizeCropRect reads it on the
     * next corner drag.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}

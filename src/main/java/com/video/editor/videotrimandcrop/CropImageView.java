/*
 * A view that darkens everything outside a crop rectangle, draws a border, four corner handles and
 * a centre move icon, and lets the user resize the rectangle by a corner or drag it whole.
 * setCropRect (free mode) or setCropRectWithRatio (fixed aspect) sets imageBounds and the starting
 * cropRect. onTouchEvent picks a state on ACTION_DOWN, then routes each ACTION_MOVE to
 * updateCropRect or moveCropRect; both keep cropRect inside imageBounds and call invalidate. draw
 * repositions the corner and move-icon hit rectangles from cropRect, so getHandleAt only sees
 * current positions after a draw. cropMinSize and fixedCropRect are static, so they are shared by
 * every instance.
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

public class CropImageView extends View {
    /**
     * Size in dp; init turns it into cropMinSize pixels, which serves as the handle bitmap size
     * and the minimum crop side.
     */
    private static final int CONTROLLER_SIZE = 35;
    private Context context;
    private Paint overlayPaint;
    private Paint borderPaint;
    /**
     * Handle image decoded and scaled to a cropMinSize square; the four corner bitmaps below are
     * rotated copies of it.
     */
    private Bitmap cornerBitmap;
    private Bitmap cornerBitmapBottomRight;
    private Bitmap cornerBitmapBottomLeft;
    private Bitmap cornerBitmapTopRight;
    private Bitmap cornerBitmapTopLeft;
    //Controller size
    private static int cropMinSize;
    /**
     * Six dp in pixels; in free mode a dragged side that ends within this distance of an image
     * edge snaps onto that edge.
     */
    private int edgeSnapDistance;

    /**
     * The four overlay strips are recomputed on every draw to cover the view outside cropRect.
     */
    private RectF overlayTopRect = new RectF();
    private RectF overlayLeftRect = new RectF();
    private RectF overlayRightRect = new RectF();
    private RectF overlayBottomRect = new RectF();
    /**
     * Crop area in view coordinates; getCropRect hands out a copy of it.
     */
    private RectF cropRect = new RectF();
    /**
     * Source rect covering a whole cropMinSize-square bitmap; it is reused for the move icon,
     * which is scaled to the same size.
     */
    private Rect bitmapSrcRect = new Rect();
    /**
     * Hit area and drawing target of the move icon, re-centred on cropRect in each draw.
     */
    private RectF moveIconRect = new RectF();
    /**
     * Limits for the crop rect, taken from the container passed to setCropRect or
     * setCropRectWithRatio.
     */
    private RectF imageBounds = new RectF();

    /**
     * True after setCropRect and false after a ratio is applied; it selects the inset or the
     * expanding branch in scaleRectAxes.
     */
    private static boolean fixedCropRect;
    private static int STATE_NONE = 1;
    // Drag image
    private static int STATE_MOVE = 2;
    // Resize crop rect
    private static int STATE_SCALE = 3;
    /**
     * Set on ACTION_DOWN to STATE_SCALE or STATE_MOVE, and reset to STATE_NONE on ACTION_UP or
     * ACTION_CANCEL.
     */
    private int state = STATE_NONE;

    /**
     * Hit areas for the corner handles; they start as cropMinSize squares at the origin and are
     * moved onto the corners in draw.
     */
    private RectF cornerRectTopLeft,
            cornerRectTopRight,
            cornerRectBottomLeft,
            cornerRectBottomRight;
    /**
     * Any negative value selects free-style resizing; a positive value is width divided by height.
     */
    private float ratio = -1; // -1 is crop free style
    /**
     * Subtracted from the fitted width or height when a ratio is applied.
     */
    private int cropViewMargin;
    private Matrix rotateMatrix = new Matrix();
    /**
     * Gap of 2 dp kept between a touch point or image edge and the crop side.
     */
    private int cropPadding = ConvertUtils.dp2px(2);
    private Bitmap moveIconBitmap;

    /**
     * Both constructors run init, which loads paints, bitmaps and pixel sizes.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Clips each side to imageBounds on its own, so a side past a bound is cut back and the rect
     * is not shifted.
     */
    private void clampToBounds(RectF rect) {
        rect.left = Math.max(rect.left, imageBounds.left);
        rect.top = Math.max(rect.top, imageBounds.top);
        rect.right = Math.min(rect.right, imageBounds.right);
        rect.bottom = Math.min(rect.bottom, imageBounds.bottom);
    }

    /**
     * Initialize values for paint, rectf...
     *
     * @param context
     */
    private void init(Context context) {
        try {
            this.context = context;
            overlayPaint = new Paint();
            // Semi-transparent black, so the image stays faintly visible outside the crop area.
            overlayPaint.setColor(Color.parseColor("#B0000000"));

            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    this.context.getResources().getDisplayMetrics());
            borderPaint.setStrokeWidth(strokeWidth);
            borderPaint.setColor(Color.WHITE);
            // Written to a static field, so the value from the most recent init applies to every
            // instance.
            cropMinSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CONTROLLER_SIZE,
                    this.context.getResources().getDisplayMetrics());

            // The handle and move-icon bitmaps are only built when the converted size is positive.
            if (cropMinSize > 0) {
                cornerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_crop_controller);
                cornerBitmap = Bitmap.createScaledBitmap(cornerBitmap, cropMinSize, cropMinSize, true);
                bitmapSrcRect.set(0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight());

                moveIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_move);
                moveIconBitmap = Bitmap.createScaledBitmap(moveIconBitmap, cropMinSize, cropMinSize, true);
                moveIconRect.set(0, 0, moveIconBitmap.getWidth(), moveIconBitmap.getHeight());


                // The corners come from 180°, 270° and 90° rotations plus an unrotated copy; the
                // matrix is reset before each new angle.
                rotateMatrix.reset();
                rotateMatrix.postRotate(180);

                cornerBitmapBottomRight = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix, false);
                rotateMatrix.reset();
                rotateMatrix.postRotate(270);
                cornerBitmapBottomLeft = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix, false);
                rotateMatrix.reset();
                rotateMatrix.postRotate(90);
                cornerBitmapTopRight = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix, false);
                cornerBitmapTopLeft = Bitmap.createBitmap(cornerBitmap);
            }

            // Placeholder positions only; draw places these rects on the real corners.
            cornerRectTopLeft = new RectF(0, 0, cropMinSize, cropMinSize);
            cornerRectTopRight = new RectF(cornerRectTopLeft);
            cornerRectBottomLeft = new RectF(cornerRectTopLeft);
            cornerRectBottomRight = new RectF(cornerRectTopLeft);
            cropViewMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.edit_crop_view_margin);

            edgeSnapDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    this.context.getResources().getDisplayMetrics());
        } catch (Exception ex) {
        }
    }

    /**
     * Corner code 1 to 4 from getHandleAt, kept from ACTION_DOWN for the whole drag.
     */
    private int touchHandle;

    /**
     * Tests top-left, top-right, bottom-left, then bottom-right, so when a small crop makes the
     * squares overlap the earlier corner wins; -1 means no handle.
     */
    private int getHandleAt(float x, float y) {
        if (cornerRectTopLeft.contains(x, y)) {
            return 1;//TOP_LEFT
        } else if (cornerRectTopRight.contains(x, y)) {
            return 2;//TOP_RIGHT
        } else if (cornerRectBottomLeft.contains(x, y)) {
            return 3;//BOTTOM_LEFT
        } else if (cornerRectBottomRight.contains(x, y)) {
            return 4;//BOTTOM_RIGHT
        }
        return -1;
    }

    /**
     * Point of the previous touch event, stored after every event so a move works from the change
     * since the last event.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * Moves the sides at touchHandle to the touch point. previousCropRect is saved first so
     * clampCropRect can undo a side that makes the rect too small.
     */
    private void updateCropRect(float x, float y) {
        previousCropRect.set(cropRect);
        // These lines cap x at imageBounds.right and y at imageBounds.bottom; the lower limits are
        // applied later by clampCropRect or clampToBounds.
        x = Math.min(Math.min(x, imageBounds.right), Math.max(x, imageBounds.left));
        y = Math.min(Math.min(y, imageBounds.bottom), Math.max(y, imageBounds.top));
        // Free mode moves the two sides that meet at the dragged corner, each set cropPadding in
        // from the touch point.
        if (ratio < 0) {
            switch (touchHandle) {
                case 1: // TOP_LEFT
                    cropRect.left = x + cropPadding;
                    cropRect.top = y + cropPadding;
                    break;
                case 2: // TOP_RIGHT
                    cropRect.right = x - cropPadding;
                    cropRect.top = y + cropPadding;
                    break;
                case 3: // BOTTOM_LEFT
                    cropRect.left = x + cropPadding;
                    cropRect.bottom = y - cropPadding;
                    break;
                case 4: // BOTTOM_RIGHT
                    cropRect.right = x - cropPadding;
                    cropRect.bottom = y - cropPadding;
                    break;
                default:
                    break;
            }
            // Snap step: for example, with the left bound at 100, a snap distance of 18 and a
            // padding of 6, a left side at 110 is 10 away, so it moves to 106.
            switch (touchHandle) {
                case 1: // TOP_LEFT
                    if (cropRect.left - imageBounds.left <= edgeSnapDistance) cropRect.left = imageBounds.left + cropPadding;
                    if (cropRect.top - imageBounds.top <= edgeSnapDistance) cropRect.top = imageBounds.top + cropPadding;
                    break;
                case 2: // TOP_RIGHT
                    if (imageBounds.right - cropRect.right <= edgeSnapDistance) cropRect.right = imageBounds.right - cropPadding;
                    if (cropRect.top - imageBounds.top <= edgeSnapDistance) cropRect.top = imageBounds.top + cropPadding;
                    break;
                case 3: // BOTTOM_LEFT
                    if (cropRect.left - imageBounds.left <= edgeSnapDistance) cropRect.left = imageBounds.left + cropPadding;
                    if (imageBounds.bottom - cropRect.bottom <= edgeSnapDistance) cropRect.bottom = imageBounds.bottom - cropPadding;
                    break;
                case 4: // BOTTOM_RIGHT
                    if (imageBounds.right - cropRect.right <= edgeSnapDistance) cropRect.right = imageBounds.right - cropPadding;
                    if (imageBounds.bottom - cropRect.bottom <= edgeSnapDistance) cropRect.bottom = imageBounds.bottom - cropPadding;
                    break;
                default:
                    break;
            }

            // Restores any axis that fell below cropMinSize, then clips to imageBounds.
            clampCropRect();
            invalidate();
        } else {
            // Work happens on a reused copy, so cropRect only changes once the ratio has been
            // corrected.
            if (tempCropRect == null) tempCropRect = new RectF(cropRect);
            else tempCropRect.set(cropRect);
            // The touch point is first limited so the width stays at least the larger of
            // cropMinSize and cropMinSize*ratio, and the height the larger of cropMinSize and
            // cropMinSize/ratio. For example, with min 105 and ratio 2 that is a width of 210 and
            // a height of 105.
            switch (touchHandle){
                case 1: // TOP_LEFT
                    if (x > (tempCropRect.right - cropMinSize)) x = tempCropRect.right - cropMinSize;
                    if (y > (tempCropRect.bottom - cropMinSize / ratio)) y = tempCropRect.bottom - cropMinSize / ratio;
                    if (x > (tempCropRect.right - cropMinSize * ratio)) x = tempCropRect.right - cropMinSize * ratio;
                    if (y > (tempCropRect.bottom - cropMinSize)) y = tempCropRect.bottom - cropMinSize;
                    tempCropRect.left = x + cropPadding;
                    tempCropRect.top = y + cropPadding;
                    break;
                case 2: // TOP_RIGHT
                    if (x < (tempCropRect.left + cropMinSize)) x = tempCropRect.left + cropMinSize;
                    if (y > (tempCropRect.bottom - cropMinSize / ratio)) y = tempCropRect.bottom - cropMinSize / ratio;
                    if (x < (tempCropRect.left + cropMinSize * ratio)) x = tempCropRect.left + cropMinSize * ratio;
                    if (y > (tempCropRect.bottom - cropMinSize)) y = tempCropRect.bottom - cropMinSize;
                    tempCropRect.right = x - cropPadding;
                    tempCropRect.top = y + cropPadding;
                    break;

                case 3: // BOTTOM_LEFT
                    if (x > (tempCropRect.right - cropMinSize)) x = tempCropRect.right - cropMinSize;
                    if (y < (tempCropRect.top + cropMinSize / ratio)) y = tempCropRect.top + cropMinSize / ratio;
                    if (x > (tempCropRect.right - cropMinSize * ratio)) x = tempCropRect.right - cropMinSize * ratio;
                    if (y < (tempCropRect.top + cropMinSize)) y = tempCropRect.top + cropMinSize;
                    tempCropRect.left = x + cropPadding;
                    tempCropRect.bottom = y - cropPadding;
                    break;

                case 4: // BOTTOM_RIGHT
                    if (x < (tempCropRect.left + cropMinSize)) x = tempCropRect.left + cropMinSize;
                    if (y < (tempCropRect.top + cropMinSize / ratio)) y = tempCropRect.top + cropMinSize / ratio;
                    if (x < (tempCropRect.left + cropMinSize * ratio)) x = tempCropRect.left + cropMinSize * ratio;
                    if (y < (tempCropRect.top + cropMinSize)) y = tempCropRect.top + cropMinSize;
                    tempCropRect.right = x - cropPadding;
                    tempCropRect.bottom = y - cropPadding;
                    break;
                default:
                    break;
            }
            // Clipping can break the aspect ratio, so the next step rebuilds one side from the
            // other.
            clampToBounds(tempCropRect);

            // If the rect came out wider than ratio, the moving horizontal side is set from the
            // height; otherwise the moving vertical side is set from the width. Example: ratio 1,
            // 300 by 200, dragging bottom-right gives right = left + 200 - cropPadding.
            float crW = tempCropRect.width();
            float crH = tempCropRect.height();
            float newRatio = tempCropRect.width() / tempCropRect.height();
            if (this.ratio < newRatio) {
                switch (touchHandle){
                    case 1: // TOP_LEFT
                        tempCropRect.left = tempCropRect.right - crH * ratio + cropPadding;
                        break;
                    case 2: // TOP_RIGHT
                        tempCropRect.right = tempCropRect.left + crH * ratio - cropPadding;
                        break;

                    case 3: // BOTTOM_LEFT
                        tempCropRect.left = tempCropRect.right - crH * ratio + cropPadding;
                        break;

                    case 4: // BOTTOM_RIGHT
                        tempCropRect.right = tempCropRect.left + crH * ratio - cropPadding;
                        break;
                }
            } else {
                switch (touchHandle){
                    case 1: // TOP_LEFT
                        tempCropRect.top = tempCropRect.bottom - crW / ratio + cropPadding;
                        break;
                    case 2: // TOP_RIGHT
                        tempCropRect.top = tempCropRect.bottom - crW / ratio + cropPadding;
                        break;

                    case 3: // BOTTOM_LEFT
                        tempCropRect.bottom = tempCropRect.top + crW / ratio - cropPadding;
                        break;

                    case 4: // BOTTOM_RIGHT
                        tempCropRect.bottom = tempCropRect.top + crW / ratio - cropPadding;
                        break;
                }
            }
            // Commits the corrected rect; this path does not call clampCropRect.
            cropRect.set(tempCropRect);
            LogUtil.LogDebug("test", "cropRect.width: " + cropRect.width());
            LogUtil.LogDebug("test", "cropRect.height: " + cropRect.height());
            invalidate();
        }
    }
    /**
     * Created on the first ratio drag and reused after that.
     */
    private RectF tempCropRect;

    /**
     * Same factor on both axes; setCropRect calls it with 1, so only the fixed-mode inset changes
     * the rect.
     */
    private static void scaleRect(RectF r, float scale) {
        scaleRectAxes(r, scale, scale);
    }

    /**
     * Static; it reads the static cropMinSize and fixedCropRect. dw and dh are half of each axis's
     * growth and are negative when the scale is below 1. In fixed mode, scale 1 just insets each
     * side by ConvertUtils.dp2px(2). Otherwise each side also moves out by cropMinSize/2, less
     * ConvertUtils.dp2px(2). Example: width 1000, scale 0.5, offset 50 gives about 600 minus twice
     * that inset.
     */
    private static void scaleRectAxes(RectF r, float scaleX, float scaleY) {
        int offset = cropMinSize >> 1;
        final float w = r.width(), h = r.height();
        final float dw = 0.5f * (scaleX * w - w);
        final float dh = 0.5f * (scaleY * h - h);
        if (fixedCropRect) {
            r.left += dw + ConvertUtils.dp2px(2);
            r.top += dh + ConvertUtils.dp2px(2);
            r.right -= dw + ConvertUtils.dp2px(2);
            r.bottom -= dh + ConvertUtils.dp2px(2);
        } else {
            r.left -= dw + offset - ConvertUtils.dp2px(2);
            r.top -= dh + offset - ConvertUtils.dp2px(2);
            r.right += dw + offset - ConvertUtils.dp2px(2);
            r.bottom += dh + offset - ConvertUtils.dp2px(2);
        }
    }

    /**
     * Snapshot taken before each change; clampCropRect copies an axis back from it when that axis
     * is below cropMinSize.
     */
    private RectF previousCropRect = new RectF();


    /**
     * Shifts the whole rect by the touch delta, then pushes it back so each side stays cropPadding
     * inside imageBounds, which keeps the size. Example: bounds left 0, padding 6, left at -10
     * after the move gives a shift of 0 + 10 + 6 = 16, so left becomes 6.
     */
    private void moveCropRect(float x, float y) {
        previousCropRect.set(cropRect);
        translateRect(cropRect, x, y);
        float dxLeftPadding = imageBounds.left - cropRect.left + cropPadding;
        if (dxLeftPadding > 0) translateRect(cropRect, dxLeftPadding, 0);

        float dxRightPadding = imageBounds.right - cropRect.right - cropPadding;
        if (dxRightPadding < 0) translateRect(cropRect, dxRightPadding, 0);

        float dxTopPadding = imageBounds.top - cropRect.top + cropPadding;
        if (dxTopPadding > 0) translateRect(cropRect, 0, dxTopPadding);

        float dxBottomPadding = imageBounds.bottom - cropRect.bottom - cropPadding;
        if (dxBottomPadding < 0) translateRect(cropRect, 0, dxBottomPadding);
        invalidate();
    }

    /**
     * Moves all four sides by the same amount, so width and height are unchanged.
     */
    private static final void translateRect(RectF r, float dx, float dy) {
        r.left += dx;
        r.right += dx;
        r.top += dy;
        r.bottom += dy;
    }

    /**
     * Check rect margin and set crop rect
     */
    private void clampCropRect() {
        // Undoes the horizontal change when the width is below cropMinSize, and the vertical
        // change likewise for the height; the later lines clip to bounds with no padding.
        if (cropRect.width() < cropMinSize) {
            cropRect.left = previousCropRect.left;
            cropRect.right = previousCropRect.right;
        }

        if (cropRect.height() < cropMinSize) {
            cropRect.top = previousCropRect.top;
            cropRect.bottom = previousCropRect.bottom;
        }

        if (cropRect.left < imageBounds.left) cropRect.left = imageBounds.left;
        if (cropRect.right > imageBounds.right) cropRect.right = imageBounds.right;
        if (cropRect.top < imageBounds.top) cropRect.top = imageBounds.top;
        if (cropRect.bottom > imageBounds.bottom) cropRect.bottom = imageBounds.bottom;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            // The top and bottom strips span the full width, while the side strips only run
            // between cropRect.top and cropRect.bottom, so the strips do not overlap.
            overlayTopRect.set(0, 0, w, cropRect.top);
            overlayLeftRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);
            overlayRightRect.set(cropRect.right, cropRect.top, w, cropRect.bottom);
            overlayBottomRect.set(0, cropRect.bottom, w, h);

            canvas.drawRect(overlayTopRect, overlayPaint);
            canvas.drawRect(overlayLeftRect, overlayPaint);
            canvas.drawRect(overlayRightRect, overlayPaint);
            canvas.drawRect(overlayBottomRect, overlayPaint);

            // Handle squares have side 2*l centred on each corner; for example, a cropMinSize of
            // 105 gives l = 35 and 70-pixel squares. These same rects are what getHandleAt tests.
            int l = cropMinSize / 3;
            cornerRectTopLeft.set(cropRect.left - l, cropRect.top - l, cropRect.left + l, cropRect.top + l);
            cornerRectTopRight.set(cropRect.right - l, cropRect.top - l, cropRect.right + l, cropRect.top + l);
            cornerRectBottomLeft.set(cropRect.left - l, cropRect.bottom - l, cropRect.left + l, cropRect.bottom + l);
            cornerRectBottomRight.set(cropRect.right - l, cropRect.bottom - l, cropRect.right + l, cropRect.bottom + l);
            moveIconRect.set(cropRect.centerX() - l, cropRect.centerY() - l, cropRect.centerX() + l, cropRect.centerY() + l);

            // The border is drawn before the handles so the handles sit on top of it.
            canvas.drawRect(cropRect, borderPaint);

            // The copy rotated 180° is drawn at top-left, 270° at top-right, 90° at bottom-left,
            // and the unrotated one at bottom-right, each scaled into its 2*l square.
            canvas.drawBitmap(cornerBitmapBottomRight, bitmapSrcRect, cornerRectTopLeft, borderPaint);
            canvas.drawBitmap(cornerBitmapBottomLeft, bitmapSrcRect, cornerRectTopRight, borderPaint);
            canvas.drawBitmap(cornerBitmapTopRight, bitmapSrcRect, cornerRectBottomLeft, borderPaint);
            canvas.drawBitmap(cornerBitmapTopLeft, bitmapSrcRect, cornerRectBottomRight, borderPaint);
            canvas.drawBitmap(moveIconBitmap, bitmapSrcRect, moveIconRect, borderPaint);
        }
    }

    /**
     * Set crop rect for imageview
     *
     * @param imageContainer
     * @param ratio
     */
    public void setCropRectWithRatio(RectF imageContainer, float ratio) {
        // ratio is stored before branching; a negative value hands off to setCropRect, which
        // switches on fixed mode.
        this.ratio = ratio;
        if (ratio < 0) {
            // free mode
            setCropRect(imageContainer);
            return;
        } else {
            // Turns on the expanding branch of scaleRectAxes that the sizing below depends on.
            fixedCropRect = false;
        }
        imageBounds.set(imageContainer);
        cropRect.set(imageContainer);
        // When the target ratio is narrower than the bounds, the height less the margin sets the
        // size; otherwise the width less the margin does. For example, with bounds 1000 by 500, a
        // margin of 40 and a ratio of 1, maxRatio is 2, so both cropH and cropW are 460.
        float maxRatio = imageBounds.width() * 1f / imageBounds.height();
        float cropW, cropH;
        if (cropRect.width() >= cropRect.height()) {
            if (!(ratio >= maxRatio)) {
                cropH = cropRect.height() - cropViewMargin;
                cropW = ratio * cropH;
            } else {
                cropW = imageContainer.width() - cropViewMargin;
                cropH = cropW / ratio;
            }
        } else {
            if (!(ratio >= maxRatio)) {
                cropH = cropRect.height() - cropViewMargin;
                cropW = ratio * cropH;
            } else {
                cropW = imageContainer.width() - cropViewMargin;
                cropH = cropW / ratio;
            }
        }
        // The box is the fit divided by 1.2. The cropMinSize/2 per-side growth that scaleRectAxes
        // adds in this mode is taken off beforehand, so the box keeps the ratio.
        float allowance = 2 * ((cropMinSize >> 1) - ConvertUtils.dp2px(2));
        // Continuing the example with cropMinSize 105 and dp2px(2) = 6: allowance 92, scaleW =
        // (383.3 - 92) / 1000 ≈ 0.291 and scaleH ≈ 0.583. Both give a side of about 383.3, centred
        // in the bounds.
        float scaleW = (cropW / 1.2f - allowance) / cropRect.width();
        float scaleH = (cropH / 1.2f - allowance) / cropRect.height();
        scaleRectAxes(cropRect, scaleW, scaleH);
        invalidate();
    }

    /**
     * Return the crop result
     *
     * @return Crop rect
     */
    public RectF getCropRect() {
        // Returns a new RectF, so callers cannot change the view's rect through it.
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
        // super is called first; its result is returned unless ACTION_DOWN lands on a handle or
        // inside the crop, which returns true and claims the gesture.
        boolean result = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Corner handles are checked before the move icon and the interior, so a touch
                // near a corner resizes.
                int handle = getHandleAt(x, y);
                if (handle > 0) {
                    touchHandle = handle;
                    state = STATE_SCALE;
                    result = true;
                } else if (moveIconRect.contains(x, y)){
                    state = STATE_MOVE;
                    result = true;
                } else if (cropRect.contains(x, y)) {
                    state = STATE_MOVE;
                    result = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (state == STATE_SCALE) {
                    updateCropRect(x, y);
                } else if (state == STATE_MOVE) {
                    // Uses the change since the previous event, because lastTouchX and lastTouchY
                    // are updated after every event.
                    moveCropRect(x - lastTouchX, y - lastTouchY);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                state = STATE_NONE;
                break;
            default:
                break;

        }
        // Also stored on ACTION_DOWN, so the first move is measured from the down point.
        lastTouchX = x;
        lastTouchY = y;
        return result;
    }

    /**
     * Set crop space to CropImageView
     *
     * @param imageContainer Bounds the crop rect is kept within
     */
    public void setCropRect(RectF imageContainer) {
        // A null container is ignored. Scaling by 1 in fixed mode only insets each side by
        // dp2px(2).
        if (imageContainer != null) {
            fixedCropRect = true;
            imageBounds.set(imageContainer);
            cropRect.set(imageContainer);
            scaleRect(cropRect, 1f);
            invalidate();
        }
    }

    /**
     * Set crop size ratio
     *
     * @param ratio Width to height ratio, negative for free crop
     */
    public void setRatio(float ratio) {
        // Only stores the value; nothing is recomputed or redrawn until the next corner drag reads
        // it.
        this.ratio = ratio;
    }
}

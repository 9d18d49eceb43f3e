/*
 * Draws an adjustable rectangle over an image area and lets the user move it, or resize it from
 * its corners, either freely or locked to a width-to-height ratio. A caller first passes the
 * bounding area to setCropRect or applyRatioCrop, which fill both imageBounds and the starting
 * cropRect; getCropRect later reads the result as a copy. onTouchEvent picks a corner handle or
 * the box body on ACTION_DOWN and then routes each move to resizeCrop or moveCropRect, which edit
 * cropRect, keep it inside imageBounds and call invalidate. draw recomputes the handle and
 * move-icon rectangles from cropRect, so hit-testing uses the geometry of the most recent frame.
 * cornerSize and cropRectSet are static and shared by every instance.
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

public class WaterMarkImageView1 extends View {
    /**
     * Current gesture mode: STATE_DRAG moves the whole box and STATE_RESIZE drags one corner; it
     * is set on ACTION_DOWN and reset on ACTION_UP or ACTION_CANCEL.
     */
    private int touchState = STATE_IDLE;
    private static int STATE_IDLE = 1;
    private static int STATE_DRAG = 2;
    private static int STATE_RESIZE = 3;
    /**
     * Corner being dragged, using hitTestHandle's codes 1 to 4; only read while touchState is
     * STATE_RESIZE.
     */
    private int activeHandle;
    /**
     * Position of the previous touch event; moveCropRect receives the difference from it, so
     * dragging follows the finger's movement rather than its absolute position.
     */
    private float lastTouchX;
    private float lastTouchY;
    private RectF outsideTopRect = new RectF();
    private RectF outsideLeftRect = new RectF();
    private RectF outsideRightRect = new RectF();
    private RectF outsideBottomRect = new RectF();
    /**
     * The visible box in view coordinates; every touch path edits it in place and draw paints from
     * it.
     */
    private RectF cropRect = new RectF();
    /**
     * Source area covering the whole scaled corner bitmap; it also serves the move icon, which
     * works because both bitmaps are scaled to the same cornerSize square.
     */
    private Rect bitmapSrcRect = new Rect();
    private RectF moveIconRect = new RectF();
    /**
     * Touch targets and draw destinations for the four corner bitmaps; draw recentres them on
     * cropRect's corners each frame.
     */
    private RectF handleRectTopLeft;
    private RectF handleRectTopRight;
    private RectF handleRectBottomLeft;
    private RectF handleRectBottomRight;
    /**
     * Distance in pixels (6dp) within which a freely dragged edge jumps onto the matching
     * imageBounds edge.
     */
    private int snapThreshold;
    private Paint dimPaint;
    private Paint borderPaint;
    /**
     * Outer limit for cropRect, taken from the rectangle passed to setCropRect or applyRatioCrop.
     */
    private RectF imageBounds = new RectF();
    /**
     * Copy of cropRect taken at the start of each resize or move; clampCropRect restores an axis
     * from it when the new box becomes narrower or shorter than cornerSize.
     */
    private RectF previousCropRect = new RectF();
    /**
     * 2dp gap kept between a dragged edge and the touch point or the bounds edge.
     */
    private int handleInset;
    /**
     * Target width-to-height ratio; any negative value, including the default -1, means free
     * resizing.
     */
    private float aspectRatio = -1;
    /**
     * Corner drawable scaled to cornerSize; the four copies below are it rotated, so one image
     * serves every corner.
     */
    private Bitmap cornerBitmap;
    private Bitmap cornerBitmapRot180;
    private Bitmap cornerBitmapRot270;
    private Bitmap cornerBitmapRot90;
    private Bitmap cornerBitmapRot0;
    private Bitmap moveIconBitmap;
    private Context context;
    /**
     * Scratch matrix reused for each rotation; it is reset before every postRotate so the angles
     * don't add up.
     */
    private Matrix rotateMatrix = new Matrix();
    /**
     * Margin subtracted from the image's limiting side in applyRatioCrop.
     */
    private int viewMargin;
    /**
     * Corner handle size in pixels (35dp). Being static, it is shared by all instances, and
     * scaleRectXY reads it without an instance.
     */
    private static int cornerSize;
    /**
     * Selects the branch in scaleRectXY: true after setCropRect (inset by 2dp), false after
     * applyRatioCrop (widen by half a corner). Static, so shared across instances.
     */
    private static boolean cropRectSet;

    /**
     * Constructor used when the view is inflated from layout XML; it sets the 2dp inset and then
     * builds the paints and bitmaps.
     */
    public WaterMarkImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handleInset = ConvertUtils.dp2px(2.0F);
        initView(context);
    }

    /**
     * Intersects r with imageBounds edge by edge, leaving edges already inside untouched; used
     * only on the ratio-locked resize path.
     */
    private void clampToBounds(RectF r) {
        r.left = Math.max(r.left, imageBounds.left);
        r.top = Math.max(r.top, imageBounds.top);
        r.right = Math.min(r.right, imageBounds.right);
        r.bottom = Math.min(r.bottom, imageBounds.bottom);
    }

    /**
     * Builds the paints, the corner and move bitmaps, and the pixel sizes from dp values. Any
     * exception is caught and dropped, so fields assigned after a failing step keep their
     * defaults.
     */
    private void initView(Context context) {
        try {
            this.context = context;
            dimPaint = new Paint();
            dimPaint.setColor(Color.parseColor("#B0000000"));
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            // Stroke of 1dp cut to whole pixels; the same paint is later passed when drawing the
            // bitmaps.
            borderPaint.setStrokeWidth((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1,
                    context.getResources().getDisplayMetrics()));
            borderPaint.setColor(0xFFD69329);
            cornerSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 35,
                    context.getResources().getDisplayMetrics());
            // Bitmaps are built only for a positive size, since createScaledBitmap rejects zero
            // dimensions.
            if (cornerSize > 0) {
                cornerBitmap = Bitmap.createScaledBitmap(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_watermark_crop_1), cornerSize, cornerSize, true);
                bitmapSrcRect.set(0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight());
                moveIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_move), cornerSize, cornerSize, true);
                moveIconRect.set(0, 0, moveIconBitmap.getWidth(), moveIconBitmap.getHeight());
                // Each rotation starts from a reset matrix; turning a square bitmap by 90, 180 or
                // 270 degrees keeps its cornerSize dimensions, so bitmapSrcRect fits every copy.
                rotateMatrix.reset();
                rotateMatrix.postRotate(180);
                this.cornerBitmapRot180 = Bitmap.createBitmap(cornerBitmap, 0, 0,
                        cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix,
                        false);
                rotateMatrix.reset();
                rotateMatrix.postRotate(270);
                this.cornerBitmapRot270 = Bitmap.createBitmap(cornerBitmap, 0, 0,
                        cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix,
                        false);
                rotateMatrix.reset();
                rotateMatrix.postRotate(90);
                this.cornerBitmapRot90 = Bitmap.createBitmap(cornerBitmap, 0, 0,
                        cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix,
                        false);
                // Unrotated copy, drawn at the bottom-right corner.
                this.cornerBitmapRot0 = Bitmap.createBitmap(cornerBitmap);
            }

            // Initial hit areas sit at the view origin; draw moves them onto the box's corners, so
            // before the first draw a handle can only be hit near the view's top-left.
            this.handleRectTopLeft = new RectF(0.0F, 0.0F, (float) cornerSize,
                    (float) cornerSize);
            this.handleRectTopRight = new RectF(this.handleRectTopLeft);
            this.handleRectBottomLeft = new RectF(this.handleRectTopLeft);
            this.handleRectBottomRight = new RectF(this.handleRectTopLeft);
            viewMargin = context.getResources().getDimensionPixelOffset(R.dimen.edit_crop_view_margin);
            this.snapThreshold = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 6,
                    context.getResources().getDisplayMetrics());
        } catch (Exception ignored) {

        }
    }

    // Returns 1..4 for the top-left, top-right, bottom-left and bottom-right handle, or -1.
    private int hitTestHandle(float x, float y) {
        // Checked in this order, so when handles overlap on a small box the earlier corner wins.
        if (handleRectTopLeft.contains(x, y)) {
            return 1;
        }
        if (handleRectTopRight.contains(x, y)) {
            return 2;
        }
        if (handleRectBottomLeft.contains(x, y)) {
            return 3;
        }
        if (handleRectBottomRight.contains(x, y)) {
            return 4;
        }
        return -1;
    }

    /**
     * Scratch rectangle for the ratio-locked path, created on first use and refilled from cropRect
     * on each move.
     */
    private RectF tempCropRect;

    /**
     * Moves the corner picked by activeHandle to the touch point. With a negative aspectRatio,
     * that corner's two edges follow the finger, snap to the bounds and go through clampCropRect;
     * otherwise the opposite corner stays fixed and a scratch copy is reshaped to the ratio, then
     * copied back.
     */
    private void resizeCrop(float x, float y) {
        // Saved for clampCropRect, which reverts to it if this move leaves the box too small.
        previousCropRect.set(cropRect);
        // For a point at or right of imageBounds.left this is min(x, right): x = 1200 with right =
        // 1000 gives 1000, and x = 500 stays 500. The same holds vertically.
        float clampedX = Math.min(Math.min(x, imageBounds.right), Math.max(x, imageBounds.left));
        float clampedY = Math.min(Math.min(y, imageBounds.bottom), Math.max(y, imageBounds.top));

        if (aspectRatio < 0) {
            switch (activeHandle) {
                case 1:
                    // The edge sits handleInset inside the finger: at density 3 the inset is 6px,
                    // so a touch at x = 100 puts left at 106.
                    cropRect.left = clampedX + handleInset;
                    cropRect.top = clampedY + handleInset;
                    break;
                case 2:
                    cropRect.right = clampedX - handleInset;
                    cropRect.top = clampedY + handleInset;
                    break;
                case 3:
                    cropRect.left = clampedX + handleInset;
                    cropRect.bottom = clampedY - handleInset;
                    break;
                case 4:
                    cropRect.right = clampedX - handleInset;
                    cropRect.bottom = clampedY - handleInset;
                    break;
            }

            // An edge landing within snapThreshold of the bounds jumps to them: at density 3
            // (threshold 18px, inset 6px), a left edge 15px from imageBounds.left moves to
            // imageBounds.left + 6.
            switch (activeHandle) {
                case 1:
                    if (cropRect.left - imageBounds.left <= snapThreshold) {
                        cropRect.left = imageBounds.left + handleInset;
                    }
                    if (cropRect.top - imageBounds.top <= snapThreshold) {
                        cropRect.top = imageBounds.top + handleInset;
                    }
                    break;

                case 2:
                    if (imageBounds.right - cropRect.right <= snapThreshold) {
                        cropRect.right = imageBounds.right - handleInset;
                    }
                    if (cropRect.top - imageBounds.top <= snapThreshold) {
                        cropRect.top = imageBounds.top + handleInset;
                    }
                    break;
                case 3:
                    if (cropRect.left - imageBounds.left <= snapThreshold) {
                        cropRect.left = imageBounds.left + handleInset;
                    }
                    if (imageBounds.bottom - cropRect.bottom <= snapThreshold) {
                        cropRect.bottom = imageBounds.bottom - handleInset;
                    }
                    break;
                case 4:
                    if (imageBounds.right - cropRect.right <= snapThreshold) {
                        cropRect.right = imageBounds.right - handleInset;
                    }
                    if (imageBounds.bottom - cropRect.bottom <= snapThreshold) {
                        cropRect.bottom = imageBounds.bottom - handleInset;
                    }
                    break;
            }

            // Restores any axis that became narrower than cornerSize, then trims the box to
            // imageBounds.
            clampCropRect();
            invalidate();
            return;
        }


        if (tempCropRect == null) {
            tempCropRect = new RectF(cropRect);
        } else {
            tempCropRect.set(cropRect);
        }

        // Stops the dragged corner before either side drops below cornerSize, with the ratio taken
        // into account: with cornerSize 105 and ratio 2, handle 1 can reach at most right - 210
        // horizontally and bottom - 105 vertically.
        switch (activeHandle) {
            case 1:
                if (clampedX > tempCropRect.right - cornerSize) {
                    clampedX = tempCropRect.right - cornerSize;
                }
                if (clampedY > tempCropRect.bottom - cornerSize / aspectRatio) {
                    clampedY = tempCropRect.bottom - cornerSize / aspectRatio;
                }
                if (clampedX > tempCropRect.right - cornerSize * aspectRatio) {
                    clampedX = tempCropRect.right - cornerSize * aspectRatio;
                }
                if (clampedY > tempCropRect.bottom - cornerSize) {
                    clampedY = tempCropRect.bottom - cornerSize;
                }
                // Only the edges of the dragged corner move; the opposite corner of tempCropRect
                // stays put.
                tempCropRect.left = clampedX + handleInset;
                tempCropRect.top = clampedY + handleInset;
                break;

            case 2:
                if (clampedX < tempCropRect.left + cornerSize) {
                    clampedX = tempCropRect.left + cornerSize;
                }
                if (clampedY > tempCropRect.bottom - cornerSize / aspectRatio) {
                    clampedY = tempCropRect.bottom - cornerSize / aspectRatio;
                }
                if (clampedX < tempCropRect.left + cornerSize * aspectRatio) {
                    clampedX = tempCropRect.left + cornerSize * aspectRatio;
                }
                if (clampedY > tempCropRect.bottom - cornerSize) {
                    clampedY = tempCropRect.bottom - cornerSize;
                }
                tempCropRect.right = clampedX - handleInset;
                tempCropRect.top = clampedY + handleInset;
                break;
            case 3:
                if (clampedX > tempCropRect.right - cornerSize) {
                    clampedX = tempCropRect.right - cornerSize;
                }
                if (clampedY < tempCropRect.top + cornerSize / aspectRatio) {
                    clampedY = tempCropRect.top + cornerSize / aspectRatio;
                }
                if (clampedX > tempCropRect.right - cornerSize * aspectRatio) {
                    clampedX = tempCropRect.right - cornerSize * aspectRatio;
                }
                if (clampedY < tempCropRect.top + cornerSize) {
                    clampedY = tempCropRect.top + cornerSize;
                }
                tempCropRect.left = clampedX + handleInset;
                tempCropRect.bottom = clampedY - handleInset;
                break;
            case 4:
                if (clampedX < tempCropRect.left + cornerSize) {
                    clampedX = tempCropRect.left + cornerSize;
                }
                if (clampedY < tempCropRect.top + cornerSize / aspectRatio) {
                    clampedY = tempCropRect.top + cornerSize / aspectRatio;
                }
                if (clampedX < tempCropRect.left + cornerSize * aspectRatio) {
                    clampedX = tempCropRect.left + cornerSize * aspectRatio;
                }
                if (clampedY < tempCropRect.top + cornerSize) {
                    clampedY = tempCropRect.top + cornerSize;
                }
                tempCropRect.right = clampedX - handleInset;
                tempCropRect.bottom = clampedY - handleInset;
                break;

        }
        // Trims to the bounds before the ratio is measured, so the correction below works on the
        // size that can actually be shown.
        clampToBounds(tempCropRect);
        float ratio = tempCropRect.width() / tempCropRect.height();
        // Too wide for the target: the width is cut to height times aspectRatio by moving the
        // dragged side's vertical edge (left for handles 1 and 3, right for 2 and 4). Target 1
        // with a 300x200 box gives a width of 200 less handleInset.
        if (aspectRatio < ratio) {
            switch (activeHandle) {
                case 1:
                    tempCropRect.left = tempCropRect.right - tempCropRect.height() * aspectRatio
                            + handleInset;
                    break;
                case 2:
                    tempCropRect.right = tempCropRect.left + tempCropRect.height() * aspectRatio
                            - handleInset;
                    break;

                case 3:
                    tempCropRect.left = tempCropRect.right - tempCropRect.height() * aspectRatio
                            + handleInset;
                    break;
                case 4:
                    tempCropRect.right = tempCropRect.left + tempCropRect.height() * aspectRatio
                            - handleInset;
                    break;
            }

        } else {
            // Otherwise the height follows the width: top moves for handles 1 and 2, bottom for 3
            // and 4. Target 2 with a 400x300 box gives a height of 200 less handleInset.
            switch (activeHandle) {
                case 1:
                    tempCropRect.top = tempCropRect.bottom - tempCropRect.width() / aspectRatio
                            + handleInset;
                    break;
                case 2:
                    tempCropRect.top = tempCropRect.bottom - tempCropRect.width() / aspectRatio
                            + handleInset;
                    break;
                case 3:
                    tempCropRect.bottom = tempCropRect.top + tempCropRect.width() / aspectRatio
                            - handleInset;
                    break;
                case 4:
                    tempCropRect.bottom = tempCropRect.top + tempCropRect.width() / aspectRatio
                            - handleInset;
                    break;
            }
        }

        // On this path cropRect changes only here, after every correction has been applied.
        cropRect.set(tempCropRect);
        LogUtil.LogDebug("test","cropRect.width: "+ cropRect.width());
        LogUtil.LogDebug("test","cropRect.height: "+ cropRect.height());
        invalidate();
    }

    /**
     * Scales rect by s about its centre through scaleRectXY, including that method's fixed edge
     * shift.
     */
    private static void scaleRect(RectF rect, float s) {
        scaleRectXY(rect, s, s);
    }

    /**
     * Grows or shrinks rect symmetrically about its centre: each side moves by half the size
     * change, so w = 1000 with sX = 0.5 gives widthDelta -250. The branch picked by cropRectSet
     * then adds a fixed offset to every edge.
     */
    private static void scaleRectXY(RectF rect, float sX, float sY) {
        // Half of cornerSize in whole pixels; 105 gives 52.
        int cornerOffset = cornerSize >> 1;
        float w = rect.width();
        float h = rect.height();
        float widthDelta = (sX * w - w) / 2;
        float heightDelta = (sY * h - h) / 2;
        // With s = 1 both deltas are zero, so here only the ConvertUtils.dp2px(2.0F) term moves the
        // edges inward.
        if (cropRectSet) {
            rect.left += widthDelta + ConvertUtils.dp2px(2.0F);
            rect.top += heightDelta + ConvertUtils.dp2px(2.0F);
            rect.right -= widthDelta + ConvertUtils.dp2px(2.0F);
            rect.bottom -= heightDelta + ConvertUtils.dp2px(2.0F);
        } else {
            // Beyond the scaling, each edge is pushed out by half of cornerSize, less the
            // ConvertUtils.dp2px(2.0F) term.
            rect.left -= widthDelta + cornerOffset - ConvertUtils.dp2px(2.0F);
            rect.top -= heightDelta + cornerOffset - ConvertUtils.dp2px(2.0F);
            rect.right += widthDelta + cornerOffset - ConvertUtils.dp2px(2.0F);
            rect.bottom += heightDelta + cornerOffset - ConvertUtils.dp2px(2.0F);
        }
    }

    /**
     * Shifts cropRect by the finger's movement, then slides it back so each edge stays at least
     * handleInset inside imageBounds; the size never changes.
     */
    private void moveCropRect(float deltaX, float deltaY) {
        previousCropRect.set(cropRect);
        translateRect(cropRect, deltaX, deltaY);

        // Positive when the left edge ended closer than handleInset to the bound: with bound 0,
        // inset 6 and left -10 the overlap is 16, which moves left to 6.
        float leftOverlap = imageBounds.left - cropRect.left + handleInset;
        if (leftOverlap > 0) {
            translateRect(cropRect, leftOverlap, 0);
        }

        // Negative when the right edge is past the bound less the inset; shifting by it moves the
        // box back. Right and bottom are corrected after left and top.
        float rightOverlap = imageBounds.right - cropRect.right - handleInset;
        if (rightOverlap < 0) {
            translateRect(cropRect, rightOverlap, 0);
        }

        float topOverlap = imageBounds.top - cropRect.top + handleInset;
        if (topOverlap > 0) {
            translateRect(cropRect, 0, topOverlap);
        }

        float bottomOverlap = imageBounds.bottom - cropRect.bottom - handleInset;
        if (bottomOverlap < 0) {
            translateRect(cropRect, 0, bottomOverlap);
        }

        invalidate();
    }

    /**
     * Offsets all four edges by the same amount, so width and height are kept.
     */
    private static final void translateRect(RectF rect, float deltaX, float deltaY) {
        rect.left += deltaX;
        rect.right += deltaX;
        rect.top += deltaY;
        rect.bottom += deltaY;
    }

    /**
     * Enforces a minimum of cornerSize per axis by restoring that axis from previousCropRect, then
     * pulls any edge outside imageBounds back onto it. Called only on the free-resize path, after
     * snapping.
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

    /**
     * Paints the overlay after super.draw, so it lies over whatever the view itself draws. It also
     * repositions the handle and move-icon rectangles that onTouchEvent hit-tests, so hit areas
     * follow cropRect only once a frame is drawn.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Nothing is drawn or repositioned before the view has a size.
        if (width > 0 && height > 0) {
            outsideTopRect.set(0, 0, width, cropRect.top);
            outsideLeftRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);
            outsideRightRect.set(cropRect.right, cropRect.top, width, cropRect.bottom);
            outsideBottomRect.set(0, cropRect.bottom, width,
                    height);
            // Handles are squares of 2 * cornerSize/3 centred on each corner, half inside and half
            // outside the box; cornerSize 105 gives offset 35 and 70px handles, so the bitmaps are
            // drawn scaled down.
            int iconOffset = cornerSize / 3;
            int offset = iconOffset;
            this.handleRectTopLeft.set(this.cropRect.left - iconOffset,
                    this.cropRect.top - offset, this.cropRect.left + offset,
                    this.cropRect.top + offset);
            this.handleRectTopRight.set(this.cropRect.right - offset,
                    this.cropRect.top - offset, this.cropRect.right + offset,
                    this.cropRect.top + offset);
            this.handleRectBottomLeft.set(this.cropRect.left - offset,
                    this.cropRect.bottom - offset, this.cropRect.left + offset,
                    this.cropRect.bottom + offset);
            this.handleRectBottomRight.set(this.cropRect.right - offset,
                    this.cropRect.bottom - offset, this.cropRect.right + offset,
                    this.cropRect.bottom + offset);

            // The move icon uses the same 2 * offset square, centred on the box.
            moveIconRect.set(cropRect.centerX() - offset, cropRect.centerY() - offset,
                    cropRect.centerX() + offset, cropRect.centerY() + offset);
            canvas.drawRect(cropRect, borderPaint);
            // One corner image, rotated per corner: 180 degrees at top-left, 270 at top-right, 90
            // at bottom-left and unrotated at bottom-right.
            canvas.drawBitmap(cornerBitmapRot180, bitmapSrcRect,
                    this.handleRectTopLeft, borderPaint);
            canvas.drawBitmap(cornerBitmapRot270, bitmapSrcRect,
                    this.handleRectTopRight, borderPaint);
            canvas.drawBitmap(cornerBitmapRot90, bitmapSrcRect,
                    this.handleRectBottomLeft, borderPaint);
            canvas.drawBitmap(cornerBitmapRot0, bitmapSrcRect,
                    this.handleRectBottomRight, borderPaint);
            // The clip limits drawColor to cropRect, giving the box a half-transparent tint of the
            // border colour; save and restore keep the clip off the move icon drawn next.
            canvas.save();
            canvas.clipRect(cropRect);
            canvas.drawColor(0x80D69329);
            canvas.restore();
            // Drawn last, so the icon sits above the tint.
            canvas.drawBitmap(moveIconBitmap, bitmapSrcRect, moveIconRect, borderPaint);
        }
    }

    /**
     * Sets imageBounds to croppRect and starts with a box of the requested ratio. A negative ratio
     * falls back to setCropRect. The limiting side fills the image less viewMargin, then both
     * sides are divided by 1.2. Example: a 1000x500 image, ratio 1 and viewMargin 40 give 460x460,
     * then a 383x383 box, the cornerSize/2 widening in scaleRectXY taken off beforehand.
     */
    public void applyRatioCrop(RectF croppRect, float ratio) {
        // Stored before the negative check, so a negative ratio also switches resizing to free
        // mode.
        this.aspectRatio = ratio;
        if (aspectRatio < 0) {
            setCropRect(croppRect);
            return;
        }
        // Makes scaleRectXY widen by half a corner instead of insetting.
        cropRectSet = false;
        imageBounds.set(croppRect);
        cropRect.set(croppRect);
        float originalRatio = imageBounds.width() * 1.0f / imageBounds.height();
        float scalePercentX, scalePercentY;
        float newWidth;
        float newHeight;
        // With a 1000x500 image and ratio 3, 3 is at least the image's 2, so width limits:
        // newWidth 960 and newHeight 320.
        if (cropRect.width() >= cropRect.height()) {
            if (aspectRatio >= originalRatio) {
                newWidth = (croppRect.width() - viewMargin);
                newHeight = newWidth / aspectRatio;
            } else {
                newHeight = cropRect.height() - viewMargin;
                newWidth = newHeight * aspectRatio;
            }
        } else {
            if (aspectRatio >= originalRatio) {
                newWidth = (croppRect.width() - viewMargin);
                newHeight = newWidth / aspectRatio;
            } else {
                newHeight = cropRect.height() - viewMargin;
                newWidth = newHeight * aspectRatio;
            }
        }
        // scaleRectXY adds cornerOffset minus 2dp on each side, so that amount is taken off first.
        // At density 3, cornerSize 105 and 2dp = 6 give 2 * (52 - 6) = 92; for a 383.3 target,
        // scalePercentX = (383.3 - 92) / 1000, and the final box is 383.3 wide, centred in the
        // image.
        float allowance = 2 * ((cornerSize >> 1) - ConvertUtils.dp2px(2.0F));
        scalePercentX = (newWidth / 1.2f - allowance) / cropRect.width();
        scalePercentY = (newHeight / 1.2f - allowance) / cropRect.height();

        scaleRectXY(cropRect, scalePercentX, scalePercentY);
        invalidate();
    }

    /**
     * Returns a copy, so callers can't change the view's box by editing the result.
     */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }


    /**
     * A negative value means free resizing.
     */
    public float getRatio() {
        return aspectRatio;
    }

    /**
     * Keeps the default View measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Corner handles are tested before the box body, so a touch on a handle resizes rather than
     * drags. The result starts as super's return value and is forced to true when the down lands
     * on a handle or inside the box.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        float touchX = event.getX();
        float touchY = event.getY();

        // Masking drops the pointer index, so extra fingers' down and up actions fall through;
        // positions come from the first pointer.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int handleIndex = hitTestHandle(touchX, touchY);

                if (handleIndex > 0) {
                    activeHandle = handleIndex;
                    touchState = STATE_RESIZE;
                    handled = true;
                } else if (moveIconRect.contains(touchX, touchY) || cropRect.contains(touchX, touchY)) {
                    touchState = STATE_DRAG;
                    handled = true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == STATE_RESIZE) {
                    resizeCrop(touchX, touchY);
                } else if (touchState == STATE_DRAG) {
                    // Delta from the previous event, whose position is recorded at the end of
                    // every call, including ACTION_DOWN, so the first move measures from the down
                    // point.
                    moveCropRect(touchX - this.lastTouchX, touchY - this.lastTouchY);

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel and up both end the gesture; activeHandle keeps its last value until the
                // next down on a handle.
                touchState = STATE_IDLE;

                break;
            case MotionEvent.ACTION_UP:
                touchState = STATE_IDLE;

                break;
        }
        // Updated after the switch, so during ACTION_MOVE these fields still hold the previous
        // event.
        this.lastTouchX = touchX;
        this.lastTouchY = touchY;
        return handled;
    }

    /**
     * Uses mRect as both the bounds and the starting box, then insets the box by 2dp on every
     * side: 0,0,1000,500 at density 3 becomes 6,6,994,494. A null argument is ignored, and
     * aspectRatio is left as it was.
     */
    public void setCropRect(RectF mRect) {
        if (mRect != null) {
            cropRectSet = true;
            imageBounds.set(mRect);
            cropRect.set(mRect);
            scaleRect(cropRect, 1f);
            invalidate();
        }
    }

    /**
     * Only stores the ratio; cropRect is not reshaped or redrawn until the next corner drag.
     */
    public void setRatio(float mRatio) {
        this.aspectRatio = mRatio;

    }

    /**
     * Same set-up as the two-argument constructor, with a default style attribute.
     */
    public WaterMarkImageView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.handleInset = ConvertUtils.dp2px(2.0F);
        initView(context);
    }

}

/*
 * Draws an adjustable crop box over an image area and lets the user drag it or resize it from its
 * corners, optionally locked to a width/height ratio. A caller sets the area with setCropRect for
 * free cropping or setCropRectWithRatio for a ratio-locked box that starts centred and smaller,
 * then reads the result back through getCropRect. draw() places the four corner handle rects and
 * the centre move icon around cropRect on every frame, and onTouchEvent hit-tests against those
 * same rects, so touch targets follow the last drawn frame. A press on a corner enters resize mode
 * and sends later moves to resizeCrop; a press inside the box enters move mode and sends finger
 * deltas to moveCropRect; both keep the box inside imageBounds and redraw. handleSize and
 * cropRectFixed are static, so every instance shares them.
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

public class WaterMarkImageView2 extends View {

    /**
     * Touch modes held in touchMode: idle between gestures, move while dragging the whole box,
     * resize while dragging a corner.
     */
    private static int STATE_IDLE = 1;
    private static int STATE_MOVE = 2;
    private static int STATE_RESIZE = 3;
    private int touchMode = STATE_IDLE;

    /**
     * Corner icon scaled to a handleSize square; draw() paints only the rotated copies made from
     * it.
     */
    private Bitmap cornerBitmap;
    private Bitmap cornerBitmapRot180;
    private Bitmap cornerBitmapRot270;
    private Bitmap cornerBitmapRot90;
    private Bitmap cornerBitmapRot0;
    private Bitmap moveBitmap;

    private Paint shadePaint;
    private Paint borderPaint;

    private RectF topShadeRect = new RectF();
    private RectF leftShadeRect = new RectF();
    private RectF rightShadeRect = new RectF();
    private RectF bottomShadeRect = new RectF();
    /**
     * Current crop box in view pixels; moveCropRect and resizeCrop edit it in place, and
     * getCropRect hands out copies.
     */
    private RectF cropRect = new RectF();

    /**
     * Corner touch targets, re-placed around cropRect on every draw and read back by
     * hitTestHandle, so they lag the box until the next frame.
     */
    private RectF topLeftHandle;
    private RectF topRightHandle;
    private RectF bottomLeftHandle;
    private RectF bottomRightHandle;
    private RectF moveHandleRect = new RectF();
    private Rect cornerSrcRect = new Rect();

    /**
     * Handle edge in pixels (35dp). Static, so every instance shares the value written by the most
     * recent initView, and the static scaleRectFromCenter can read it.
     */
    private static int handleSize;
    /**
     * Pixel offset from a dimension resource that setCropRectWithRatio subtracts from the limiting
     * side of the image before fitting the ratio.
     */
    private int margin;

    /**
     * The area the box must stay inside; both setters set it together with cropRect.
     */
    private RectF imageBounds = new RectF();

    /**
     * Position of the previous touch event of any kind; moveCropRect drags by the difference from
     * it.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Corner grabbed at ACTION_DOWN: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right. Only
     * read in resize mode.
     */
    private int activeHandle;

    public WaterMarkImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaterMarkImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Context context;
    /**
     * Distance in pixels (6dp) within which a freely dragged side jumps onto the image edge.
     */
    private int snapThreshold;

    /**
     * Trims each side of r that lies outside imageBounds; sides already inside are kept, so r can
     * shrink but is never shifted.
     */
    private void clampToBounds(RectF r) {
        r.left = Math.max(r.left, imageBounds.left);
        r.top = Math.max(r.top, imageBounds.top);
        r.right = Math.min(r.right, imageBounds.right);
        r.bottom = Math.min(r.bottom, imageBounds.bottom);
    }

    private void initView(Context context) {
        try {
            this.context = context;
            shadePaint = new Paint();
            shadePaint.setColor(Color.parseColor("#B0000000"));
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            // 1dp stroke, truncated to whole pixels before use.
            int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            borderPaint.setStrokeWidth(strokeWidth);
            borderPaint.setColor(0xff794c88);

            handleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
            // Bitmaps are built only for a positive size, since scaling a bitmap to a zero width
            // or height throws.
            if (handleSize > 0) {
                cornerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark_crop_2);
                cornerBitmap = Bitmap.createScaledBitmap(cornerBitmap, handleSize, handleSize, true);
                // The source rect spans the whole scaled icon; draw() reuses it for every corner
                // and for the move icon, which works because both bitmaps are handleSize squares.
                cornerSrcRect.set(0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight());

                moveBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_move);
                moveBitmap = Bitmap.createScaledBitmap(moveBitmap, handleSize, handleSize, true);
                moveHandleRect.set(0, 0, moveBitmap.getWidth(), moveBitmap.getHeight());

                // rotateMatrix is declared further down, but field initialisers run before the
                // constructor body, so it is already allocated here. Each rotation resets it first
                // so the angles do not add up.
                rotateMatrix.reset();
                rotateMatrix.postRotate(180);
                cornerBitmapRot180 = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix, false);

                rotateMatrix.reset();
                rotateMatrix.postRotate(270);
                cornerBitmapRot270 = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix, false);

                rotateMatrix.reset();
                rotateMatrix.postRotate(90);
                cornerBitmapRot90 = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight(), rotateMatrix, false);

                // Top-left uses the 180 degree copy, top-right 270, bottom-left 90, and
                // bottom-right this unrotated copy.
                cornerBitmapRot0 = Bitmap.createBitmap(cornerBitmap);
            }

            // Placeholder handle squares at the origin until the first draw positions them.
            topLeftHandle = new RectF(0, 0, handleSize, handleSize);
            topRightHandle = new RectF(topLeftHandle);
            bottomLeftHandle = new RectF(topLeftHandle);
            bottomRightHandle = new RectF(topLeftHandle);

            margin = context.getResources().getDimensionPixelOffset(R.dimen.edit_crop_view_margin);
            snapThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
        } catch (Exception e) {

        }
    }

    /**
     * Makes r both the bounds and the crop area, then insets the crop area by ConvertUtils.dp2px(2.0F)
     * per side. The flag must be set first because scaleRectFromCenter branches on it.
     */
    public void setCropRect(RectF r) {
        // ratio is left untouched here, so a positive ratio set earlier still sends corner drags
        // down the ratio-locked path.
        if (r != null) {
            cropRectFixed = true;

            imageBounds.set(r);
            cropRect.set(r);
            scaleRectUniform(cropRect, 1f);
            invalidate();
        }
    }

    /**
     * Checks corners in the order top-left, top-right, bottom-left, bottom-right and returns the
     * first match as 1 to 4, or -1 when none contains the point; where handles overlap on a small
     * box, the earlier one wins.
     */
    private int hitTestHandle(float x, float y) {
        if (topLeftHandle.contains(x, y)) {
            return 1;
        } else if (topRightHandle.contains(x, y)) {
            return 2;
        } else if (bottomLeftHandle.contains(x, y)) {
            return 3;
        } else if (bottomRightHandle.contains(x, y)) {
            return 4;
        }

        return -1;
    }

    private RectF scratchRect;

    /**
     * Shifts all four sides by the same offsets, so the size is kept.
     */
    private static final void translateRect(RectF r, float xOff, float yOff) {
        r.left += xOff;
        r.right += xOff;
        r.top += yOff;
        r.bottom += yOff;
    }

    /**
     * Locked width/height ratio for resizing; any negative value, including the default, means
     * free resizing.
     */
    private float ratio = -1f;

    /**
     * After the shift, each of the four checks slides the box back until it sits at least
     * cropPadding inside imageBounds. Left is tested before right and top before bottom, so if the
     * box is too wide to fit, the right-hand push is the one that stands. For example, with
     * imageBounds.left 0, cropPadding 6 and a left side moved to -10, hOff is 0 + 10 + 6 = 16, and
     * the box shifts right to left = 6.
     */
    private void moveCropRect(float xOff, float yOff) {
        cropRectBackup.set(cropRect);
        translateRect(cropRect, xOff, yOff);

        float hOff = imageBounds.left - cropRect.left + cropPadding;
        if (hOff > 0)
            translateRect(cropRect, hOff, 0);

        hOff = imageBounds.right - cropRect.right - cropPadding;
        if (hOff < 0)
            translateRect(cropRect, hOff, 0);

        float vOff = imageBounds.top - cropRect.top + cropPadding;
        if (vOff > 0)
            translateRect(cropRect, 0, vOff);

        vOff = imageBounds.bottom - cropRect.bottom - cropPadding;
        if (vOff < 0)
            translateRect(cropRect, 0, vOff);

        invalidate();
    }

    /**
     * Must follow a resizeCrop step that saved cropRectBackup. A width or height that fell below
     * handleSize is undone per axis from that copy, then any side past imageBounds is cut back to
     * it, with no cropPadding gap.
     */
    private void clampCropRectToBounds() {
        if (cropRect.width() < handleSize) {
            cropRect.left = cropRectBackup.left;
            cropRect.right = cropRectBackup.right;
        }

        if (cropRect.height() < handleSize) {
            cropRect.top = cropRectBackup.top;
            cropRect.bottom = cropRectBackup.bottom;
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

    private RectF cropRectBackup = new RectF();

    /**
     * Moves the grabbed corner toward the finger at (x, y) and redraws. cropRectBackup is saved
     * first so clampCropRectToBounds can undo a free resize that gets too small.
     */
    private void resizeCrop(float x, float y) {
        cropRectBackup.set(cropRect);

        x = Math.min(Math.min(x, imageBounds.right), Math.max(x, imageBounds.left));
        y = Math.min(Math.min(y, imageBounds.bottom), Math.max(y, imageBounds.top));
        // Free mode: the two sides meeting at the grabbed corner follow the finger, each kept
        // cropPadding inward from it.
        if (ratio < 0) {
            switch (activeHandle) {
                case 1:
                    cropRect.left = x + cropPadding;
                    cropRect.top = y + cropPadding;
                    break;
                case 2:
                    cropRect.right = x - cropPadding;
                    cropRect.top = y + cropPadding;
                    break;
                case 3:
                    cropRect.left = x + cropPadding;
                    cropRect.bottom = y - cropPadding;
                    break;
                case 4:
                    cropRect.right = x - cropPadding;
                    cropRect.bottom = y - cropPadding;
                    break;
            }

            // Snapping: a moved side that ends within snapThreshold of the matching image edge, or
            // past it, is placed exactly cropPadding inside that edge. For example, with
            // imageBounds.left 100, snapThreshold 18 and cropPadding 6, a finger at 110 gives left
            // 116, which is 16 from the edge, so left becomes 106.
            switch (activeHandle) {
                case 1:
                    if (cropRect.left - imageBounds.left <= snapThreshold) {
                        cropRect.left = imageBounds.left + cropPadding;
                    }
                    if (cropRect.top - imageBounds.top <= snapThreshold) {
                        cropRect.top = imageBounds.top + cropPadding;
                    }
                    break;
                case 2:
                    if (imageBounds.right - cropRect.right <= snapThreshold) {
                        cropRect.right = imageBounds.right - cropPadding;
                    }
                    if (cropRect.top - imageBounds.top <= snapThreshold) {
                        cropRect.top = imageBounds.top + cropPadding;
                    }
                    break;
                case 3:
                    if (cropRect.left - imageBounds.left <= snapThreshold) {
                        cropRect.left = imageBounds.left + cropPadding;
                    }
                    if (imageBounds.bottom - cropRect.bottom <= snapThreshold) {
                        cropRect.bottom = imageBounds.bottom - cropPadding;
                    }
                    break;
                case 4:
                    if (imageBounds.right - cropRect.right <= snapThreshold) {
                        cropRect.right = imageBounds.right - cropPadding;
                    }
                    if (imageBounds.bottom - cropRect.bottom <= snapThreshold) {
                        cropRect.bottom = imageBounds.bottom - cropPadding;
                    }
                    break;
            }
            clampCropRectToBounds();
            invalidate();
        } else {
            // Ratio mode works on a reusable scratch copy, so cropRect keeps its old value until
            // the ratio has been applied.
            if (scratchRect == null) {
                scratchRect = new RectF(cropRect);
            } else {
                scratchRect.set(cropRect);
            }

            // Before the corner moves, the finger is held back from the opposite sides so the box
            // keeps a width of at least max(handleSize, handleSize*ratio) and a height of at least
            // max(handleSize, handleSize/ratio). For example, with handleSize 105 and ratio 2, a
            // top-left finger stops 210 left of the right side and 105 above the bottom.
            switch (activeHandle) {
                case 1:
                    if (x > scratchRect.right - handleSize) {
                        x = scratchRect.right - handleSize;
                    }
                    if (y > scratchRect.bottom - handleSize / ratio) {
                        y = scratchRect.bottom - handleSize / ratio;
                    }
                    if (x > scratchRect.right - handleSize * ratio) {
                        x = scratchRect.right - handleSize * ratio;
                    }
                    if (y > scratchRect.bottom - handleSize) {
                        y = scratchRect.bottom - handleSize;
                    }
                    scratchRect.left = x + cropPadding;
                    scratchRect.top = y + cropPadding;
                    break;
                case 2:
                    if (x < scratchRect.left + handleSize) {
                        x = scratchRect.left + handleSize;
                    }
                    if (y > scratchRect.bottom - handleSize / ratio) {
                        y = scratchRect.bottom - handleSize / ratio;
                    }
                    if (x < scratchRect.left + handleSize * ratio) {
                        x = scratchRect.left + handleSize * ratio;
                    }
                    if (y > scratchRect.bottom - handleSize) {
                        y = scratchRect.bottom - handleSize;
                    }
                    scratchRect.right = x - cropPadding;
                    scratchRect.top = y + cropPadding;
                    break;
                case 3:
                    if (x > scratchRect.right - handleSize) {
                        x = scratchRect.right - handleSize;
                    }
                    if (y < scratchRect.top + handleSize / ratio) {
                        y = scratchRect.top + handleSize / ratio;
                    }
                    if (x > scratchRect.right - handleSize * ratio) {
                        x = scratchRect.right - handleSize * ratio;
                    }
                    if (y < scratchRect.top + handleSize) {
                        y = scratchRect.top + handleSize;
                    }
                    scratchRect.left = x + cropPadding;
                    scratchRect.bottom = y - cropPadding;
                    break;
                case 4:
                    if (x < scratchRect.left + handleSize) {
                        x = scratchRect.left + handleSize;
                    }
                    if (y < scratchRect.top + handleSize / ratio) {
                        y = scratchRect.top + handleSize / ratio;
                    }
                    if (x < scratchRect.left + handleSize * ratio) {
                        x = scratchRect.left + handleSize * ratio;
                    }
                    if (y < scratchRect.top + handleSize) {
                        y = scratchRect.top + handleSize;
                    }
                    scratchRect.right = x - cropPadding;
                    scratchRect.bottom = y - cropPadding;
                    break;
            }

            // Trims to imageBounds before the ratio is measured, so the refit below starts from a
            // box that fits.
            clampToBounds(scratchRect);

            // If the box is wider than the ratio allows, the width is rebuilt from the height on
            // the grabbed side; otherwise the height is rebuilt from the width. The side opposite
            // the grabbed corner stays put. For example, a box from (100,50) to (400,250) dragged
            // by the bottom-right with ratio 1 and cropPadding 6 measures 1.5, so right becomes
            // 100 + 200 - 6 = 294, giving 194 by 200.
            float currentRatio = scratchRect.width() / scratchRect.height();
            float newLeft, newRight, newTop, newBottom;

            if (ratio < currentRatio) {
                switch (activeHandle) {
                    case 1:
                        newLeft = scratchRect.right - scratchRect.height() * ratio + cropPadding;
                        scratchRect.left = newLeft;
                        break;
                    case 2:
                        newRight = scratchRect.left + scratchRect.height() * ratio - cropPadding;
                        scratchRect.right = newRight;
                        break;
                    case 3:
                        newLeft = scratchRect.right - scratchRect.height() * ratio + cropPadding;
                        scratchRect.left = newLeft;
                        break;
                    case 4:
                        newRight = scratchRect.left + scratchRect.height() * ratio - cropPadding;
                        scratchRect.right = newRight;
                        break;
                }
            } else {
                switch (activeHandle) {
                    case 1:
                        newTop = scratchRect.bottom - scratchRect.width() / ratio + cropPadding;
                        scratchRect.top = newTop;
                        break;
                    case 2:
                        newTop = scratchRect.bottom - scratchRect.width() / ratio + cropPadding;
                        scratchRect.top = newTop;
                        break;
                    case 3:
                        newBottom = scratchRect.top + scratchRect.width() / ratio - cropPadding;
                        scratchRect.bottom = newBottom;
                        break;
                    case 4:
                        newBottom = scratchRect.top + scratchRect.width() / ratio - cropPadding;
                        scratchRect.bottom = newBottom;
                        break;
                }
            }

            // Commits the refitted box in one step; its width and height are logged at debug
            // level.
            cropRect.set(scratchRect);
            LogUtil.LogDebug("test", "cropRect.width: " + cropRect.width());
            LogUtil.LogDebug("test", "cropRect.height: " + cropRect.height());
            invalidate();
        }
    }

    /**
     * Uses the same factor on both axes, so the result follows whichever cropRectFixed branch
     * scaleRectFromCenter takes.
     */
    private static void scaleRectUniform(RectF r, float scale) {
        scaleRectFromCenter(r, scale, scale);
    }

    /**
     * Static and so shared by every instance: setCropRect sets it, the ratio path of
     * setCropRectWithRatio clears it, and scaleRectFromCenter chooses between inset and grow from
     * it.
     */
    private static boolean cropRectFixed = false;
    /**
     * Gap in pixels (2dp) that the move, resize and snap code keeps between the finger or image
     * edge and the box side.
     */
    private int cropPadding = ConvertUtils.dp2px(2.0F);

    /**
     * Grows or shrinks r about its centre by (sx - 1) and (sy - 1) of its size. With cropRectFixed
     * set, each side moves inward by dw/2 plus ConvertUtils.dp2px(2.0F); setCropRect passes 1, so dw
     * is 0 and the rect is only inset. Otherwise the final width is w*sx + 2*(handleSize/2 -
     * ConvertUtils.dp2px(2.0F)), and the height follows the same rule.
     */
    private static void scaleRectFromCenter(RectF r, float sx, float sy) {
        // Half the handle size, rounded down by the shift.
        int handleHandleSize = handleSize >> 1;

        float w = r.width();
        float h = r.height();

        float dw = (w * sx) - w;
        float dh = (h * sy) - h;

        if (cropRectFixed) {
            r.left += dw / 2 + ConvertUtils.dp2px(2.0F);
            r.top += dh / 2 + ConvertUtils.dp2px(2.0F);
            r.right -= dw / 2 + ConvertUtils.dp2px(2.0F);
            r.bottom -= dh / 2 + ConvertUtils.dp2px(2.0F);
        } else {
            r.left -= dw / 2 + handleHandleSize - ConvertUtils.dp2px(2.0F);
            r.top -= dh / 2 + handleHandleSize - ConvertUtils.dp2px(2.0F);
            r.right += dw / 2 + handleHandleSize - ConvertUtils.dp2px(2.0F);
            r.bottom += dh / 2 + handleHandleSize - ConvertUtils.dp2px(2.0F);
        }
    }

    /**
     * Stores the ratio only; the box is neither refitted nor redrawn, so the new value first
     * matters on the next corner drag.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first, so the frame, tint and icons land on top of whatever the view
        // itself paints.
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until layout gives the view a size.
        if (width <= 0 || height <= 0)
            return;

        RectF cropRect = this.cropRect;

        topShadeRect.set(0, 0, width, cropRect.top);
        leftShadeRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);
        rightShadeRect.set(cropRect.right, cropRect.top, width, cropRect.bottom);
        bottomShadeRect.set(0, this.cropRect.bottom, width, height);

        // Each handle is a square 2r across, centred on its corner; with handleSize 105, r is 35
        // and the square is 70 pixels, so the icons are drawn scaled down from their source size.
        // These rects are also the touch targets hitTestHandle uses.
        int r = handleSize / 3;

        topLeftHandle.set(cropRect.left - r, cropRect.top - r, cropRect.left + r, cropRect.top + r);
        topRightHandle.set(cropRect.right - r, cropRect.top - r, cropRect.right + r, cropRect.top + r);
        bottomLeftHandle.set(cropRect.left - r, cropRect.bottom - r, cropRect.left + r, cropRect.bottom + r);
        bottomRightHandle.set(cropRect.right - r, cropRect.bottom - r, cropRect.right + r, cropRect.bottom + r);

        moveHandleRect.set(cropRect.centerX() - r, cropRect.centerY() - r, cropRect.centerX() + r, cropRect.centerY() + r);

        // draw border
        canvas.drawRect(cropRect, borderPaint);

        // draw handles
        canvas.drawBitmap(cornerBitmapRot180, cornerSrcRect, topLeftHandle, borderPaint);
        canvas.drawBitmap(cornerBitmapRot270, cornerSrcRect, topRightHandle, borderPaint);
        canvas.drawBitmap(cornerBitmapRot90, cornerSrcRect, bottomLeftHandle, borderPaint);
        canvas.drawBitmap(cornerBitmapRot0, cornerSrcRect, bottomRightHandle, borderPaint);

        // Clips to the box so the translucent fill only tints inside it, then restores so the clip
        // does not affect later drawing.
        canvas.save();
        canvas.clipRect(cropRect);
        canvas.drawColor(0x80794c88);
        canvas.restore();

        // The move icon sits at the box centre; cornerSrcRect fits it too because both icons were
        // scaled to the same square.
        canvas.drawBitmap(moveBitmap, cornerSrcRect, moveHandleRect, borderPaint);
    }

    /**
     * A negative ratio falls back to free cropping through setCropRect. Otherwise the rect is
     * fitted to the ratio and then shrunk by 1/1.2 about the centre. For example, on a 1000x500
     * image with ratio 1 and margin 40, the fit is 460x460, which gives a final crop box of about
     * 383x383.
     */
    public void setCropRectWithRatio(RectF imageRect, float forceCompute) {
        // The ratio is stored before the check, so even a negative value is what getRatio reports
        // afterwards.
        ratio = forceCompute;
        if (forceCompute < 0) {
            setCropRect(imageRect);
            return;
        }

        // Cleared before scaleRectFromCenter so it takes the grow branch, which adds the handle
        // allowance back.
        cropRectFixed = false;

        imageBounds.set(imageRect);
        cropRect.set(imageRect);

        // r is the image's own width/height. A ratio at least as wide fits the width, less margin,
        // and derives the height; a narrower ratio fits the height and derives the width.
        float r = imageBounds.width() * 1.0f / imageBounds.height();

        float w, h;
        if (cropRect.width() >= cropRect.height()) {
            if (ratio >= r) {
                w = imageRect.width() - margin;
                h = w / ratio;
            } else {
                h = cropRect.height() - margin;
                w = h * ratio;
            }
        } else {
            if (ratio >= r) {
                w = imageRect.width() - margin;
                h = w / ratio;
            } else {
                h = cropRect.height() - margin;
                w = h * ratio;
            }
        }

        // The grow branch of scaleRectFromCenter adds this allowance to each axis, so subtracting
        // it here leaves a final size of exactly w/1.2 by h/1.2.
        float allowance = 2 * ((handleSize >> 1) - ConvertUtils.dp2px(2.0F));
        float sx = (w / 1.2f - allowance) / cropRect.width();
        float sy = (h / 1.2f - allowance) / cropRect.height();
        scaleRectFromCenter(cropRect, sx, sy);

        invalidate();
    }

    /**
     * Returns a new RectF, so changes the caller makes do not reach the view's box.
     */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the default View measurement unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Matrix rotateMatrix = new Matrix();

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // super.onTouchEvent still gets every event; its result is replaced with true only when
        // ACTION_DOWN hits a corner or the box.
        boolean handled = super.onTouchEvent(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        // ACTION_MASK strips the pointer index, so actions such as ACTION_POINTER_DOWN match no
        // case and only update lastTouchX/Y.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the box body, so a press on a corner handle resizes
                // even though part of the handle lies inside the box.
                int hit = hitTestHandle(x, y);
                if (hit > 0) {
                    activeHandle = hit;
                    touchMode = STATE_RESIZE;
                    handled = true;
                } else if (moveHandleRect.contains(x, y) || cropRect.contains(x, y)) {
                    touchMode = STATE_MOVE;
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (touchMode == STATE_RESIZE) {
                    resizeCrop(x, y);
                } else if (touchMode == STATE_MOVE) {
                    // Drags by the distance from the previous event; lastTouchX/Y are refreshed
                    // after the switch.
                    moveCropRect(x - lastTouchX, y - lastTouchY);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = STATE_IDLE;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = STATE_IDLE;
                break;
        }

        // Updated for every action, including ACTION_DOWN, so the first move delta is measured
        // from the press point.
        lastTouchX = x;
        lastTouchY = y;

        return handled;
    }
}

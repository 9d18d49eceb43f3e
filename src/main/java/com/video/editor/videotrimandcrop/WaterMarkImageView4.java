/*
 * Shows a movable, resizable selection box over a region and lets the user drag it by touch. A
 * caller sets the region through setCropRect (free box) or setBoundsWithRatio (box fitted to a
 * width/height ratio), which fills imageBounds and the starting cropRect. draw paints the border,
 * the four rotated corner icons, a tint inside the box and a centre move icon, and also
 * repositions the handle rects that onTouchEvent tests on ACTION_DOWN. ACTION_MOVE then calls
 * resizeCropRect or moveCropRect, which keep the box inside imageBounds and call invalidate.
 * rectFixed and iconSize are static, so all instances share them.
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

public class WaterMarkImageView4 extends View {

    /**
     * Set true by setCropRect and false by setBoundsWithRatio; scaleRectXY reads it to choose
     * between pulling edges in and pushing them out.
     */
    private static boolean rectFixed;

    private Context context;
    /**
     * Limits for the box, copied from the rect passed to setCropRect or setBoundsWithRatio; every
     * resize and move clamps against it.
     */
    private RectF imageBounds = new RectF();
    /**
     * The selection in view pixels. draw paints it, touch changes it and getCropRect returns a
     * copy.
     */
    private RectF cropRect = new RectF();
    /**
     * First sized to the move icon, then moved by each draw to a square at the centre of cropRect;
     * ACTION_DOWN also hit-tests it.
     */
    private RectF moveHandleRect = new RectF();
    /**
     * Snapshot taken before each resize or move; clampCropRect restores an axis from it when that
     * axis falls below iconSize.
     */
    private RectF previousCropRect = new RectF();
    /**
     * Corner hit areas. draw recomputes them, so getCornerAt tests the positions from the most
     * recent draw. Before the first draw all four are the same square at the origin, so a touch
     * there reports corner 1.
     */
    private RectF handleTopLeft;
    private RectF handleTopRight;
    private RectF handleBottomLeft;
    private RectF handleBottomRight;
    /**
     * Working copy for fixed-ratio resizing, created on first use so cropRect changes only once
     * per move event.
     */
    private RectF scratchRect;
    private Paint borderPaint;
    private Paint overlayPaint;

    /**
     * Source rect for every drawBitmap call. All icons are scaled to iconSize squares, and
     * quarter-turn rotations keep that size.
     */
    private Rect bitmapBounds = new Rect();
    private Matrix rotateMatrix = new Matrix();
    private Bitmap bottomLeftBitmap;
    private Bitmap bottomRightBitmap;
    private Bitmap cropIconBitmap;
    private Bitmap topRightBitmap;
    private Bitmap moveIconBitmap;
    private Bitmap topLeftBitmap;

    private float lastTouchX;
    private float lastTouchY;
    /**
     * Target width divided by height. Any negative value, including the default -1, means free
     * resizing.
     */
    private float aspectRatio = -1F;
    private int dragState = STATE_IDLE;
    /**
     * Corner being dragged, numbered as in getCornerAt; read only while dragState is STATE_RESIZE.
     */
    private int activeCorner;
    /**
     * Snap distance of 6dp: resized edges this close to an image edge jump onto it.
     */
    private int touchThreshold;

    /**
     * 2dp gap kept between the finger or the bounds and the box edge.
     */
    private int handlePadding = ConvertUtils.dp2px(2.0F);
    /**
     * Static, so the value computed by the most recently initialised instance is what every
     * instance and the static scaleRectXY use. It is also the minimum box side.
     */
    private static int iconSize;
    /**
     * Margin from a dimension resource, taken off the available size in setBoundsWithRatio.
     */
    private int viewMargin;
    private static int STATE_MOVE = 2;
    private static int STATE_RESIZE = 3;
    private static int STATE_IDLE = 1;

    /**
     * Four bands around cropRect, recomputed in draw: full-width bands above and below, and side
     * bands spanning the box height.
     */
    private RectF overlayRightRect = new RectF();
    private RectF overlayBottomRect = new RectF();
    private RectF overlayLeftRect = new RectF();
    private RectF overlayTopRect = new RectF();

    public WaterMarkImageView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Intersects sr with imageBounds one edge at a time. Each edge can only move inward, so the
     * rect never grows.
     */
    private void clampToBounds(RectF sr) {
        sr.left = Math.max(sr.left, imageBounds.left);
        sr.top = Math.max(sr.top, imageBounds.top);
        sr.right = Math.min(sr.right, imageBounds.right);
        sr.bottom = Math.min(sr.bottom, imageBounds.bottom);
    }

    public WaterMarkImageView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds paints, scales the crop and move icons to 35dp squares and derives the four corner
     * icons by rotating the crop icon. If any step throws, the method returns and fields assigned
     * after that step keep their defaults.
     */
    private void initView(Context context) {
        try {
            this.context = context;

            overlayPaint = new Paint();
            // Alpha 0xB0 black, set on overlayPaint.
            overlayPaint.setColor(Color.parseColor("#B0000000"));

            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            // 1dp converted to pixels and truncated to int before use as the stroke width.
            int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f,
                    context.getResources().getDisplayMetrics());
            borderPaint.setStrokeWidth(strokeWidth);
            borderPaint.setColor(0xffae513d);

            // 35dp in pixels, for example 105 at a density of 3. It sets icon size, minimum box
            // size and handle size.
            iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                    context.getResources().getDisplayMetrics());
            // The bitmaps are created only for a positive size; otherwise they stay null.
            if (iconSize > 0) {
                cropIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_watermark_crop_4), iconSize, iconSize, true);

                bitmapBounds.set(0, 0, cropIconBitmap.getWidth(), cropIconBitmap.getHeight());

                moveIconBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_move), iconSize, iconSize, true);
                moveHandleRect.set(0, 0, moveIconBitmap.getWidth(), moveIconBitmap.getHeight());

                // Reset before each postRotate so the angles don't add up. Without it the second
                // icon would be turned 180 + 270 degrees.
                rotateMatrix.reset();
                rotateMatrix.postRotate(180);
                topLeftBitmap = Bitmap.createBitmap(cropIconBitmap, 0, 0, cropIconBitmap.getWidth(),
                        cropIconBitmap.getHeight(), rotateMatrix, false);

                rotateMatrix.reset();
                rotateMatrix.postRotate(270);
                topRightBitmap = Bitmap.createBitmap(cropIconBitmap, 0, 0, cropIconBitmap.getWidth(),
                        cropIconBitmap.getHeight(), rotateMatrix, false);

                rotateMatrix.reset();
                rotateMatrix.postRotate(90);
                bottomLeftBitmap = Bitmap.createBitmap(cropIconBitmap, 0, 0, cropIconBitmap.getWidth(),
                        cropIconBitmap.getHeight(), rotateMatrix, false);

                // The bottom-right corner uses the crop icon unrotated.
                bottomRightBitmap = Bitmap.createBitmap(cropIconBitmap);
            }
            
            // All four handles start as the same iconSize square at the origin until draw places
            // them.
            handleTopLeft = new RectF(0, 0, iconSize, iconSize);
            handleTopRight = new RectF(handleTopLeft);
            handleBottomLeft = new RectF(handleTopLeft);
            handleBottomRight = new RectF(handleTopLeft);

            viewMargin = context.getResources().getDimensionPixelOffset(R.dimen.edit_crop_view_margin);
            touchThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    context.getResources().getDisplayMetrics());
        } catch (Exception e) {
            return;
        }
    }

    // Returns the corner handle under the point (1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right), or -1.
    private int getCornerAt(float x, float y) {
        if (handleTopLeft.contains(x, y)) {
            return 1;
        }
        if (handleTopRight.contains(x, y)) {
            return 2;
        }
        if (handleBottomLeft.contains(x, y)) {
            return 3;
        }
        if (handleBottomRight.contains(x, y)) {
            return 4;
        }
        return -1;
    }

    /**
     * Moves the active corner towards the finger, keeping the opposite edges fixed. With a
     * negative aspectRatio the edges follow freely. Otherwise the result is forced back to
     * aspectRatio.
     */
    private void resizeCropRect(float x, float y) {
        previousCropRect.set(cropRect);

        x = Math.min(Math.min(x, imageBounds.right), Math.max(x, imageBounds.left));
        y = Math.min(Math.min(y, imageBounds.bottom), Math.max(y, imageBounds.top));

        // Free mode: the dragged edges sit handlePadding inside the finger position.
        if (aspectRatio < 0F) {
            switch (activeCorner) {
            case 1:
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
            // Snap step. With bounds left 100, threshold 18 and padding 6, a left edge at 115 is
            // 15 away, so it becomes 106.
            switch (activeCorner) {
            case 1:
                if (cropRect.left - imageBounds.left <= touchThreshold) {
                    cropRect.left = imageBounds.left + handlePadding;
                }
                if (cropRect.top - imageBounds.top <= touchThreshold) {
                    cropRect.top = imageBounds.top + handlePadding;
                }
                break;
            case 2:
                if (imageBounds.right - cropRect.right <= touchThreshold) {
                    cropRect.right = imageBounds.right - handlePadding;
                }
                if (cropRect.top - imageBounds.top <= touchThreshold) {
                    cropRect.top = imageBounds.top + handlePadding;
                }
                break;
            case 3:
                if (cropRect.left - imageBounds.left <= touchThreshold) {
                    cropRect.left = imageBounds.left + handlePadding;
                }
                if (imageBounds.bottom - cropRect.bottom <= touchThreshold) {
                    cropRect.bottom = imageBounds.bottom - handlePadding;
                }
                break;
            case 4:
                if (imageBounds.right - cropRect.right <= touchThreshold) {
                    cropRect.right = imageBounds.right - handlePadding;
                }
                if (imageBounds.bottom - cropRect.bottom <= touchThreshold) {
                    cropRect.bottom = imageBounds.bottom - handlePadding;
                }
                break;
            }
            // Runs after snapping, so a snapped edge is still reverted if the box became smaller
            // than iconSize.
            clampCropRect();

            invalidate();
        } else {
            // Fixed-ratio mode starts from the current box.
            if (scratchRect == null) {
                scratchRect = new RectF(cropRect);
            } else {
                scratchRect.set(cropRect);
            }
            switch (activeCorner) {
            case 1:
                // These caps keep the dragged corner at least iconSize, and iconSize scaled by the
                // ratio, from the opposite edges. With ratio 2, iconSize 105 and right 500, x is
                // capped first at 395 and then at 290.
                if (x > scratchRect.right - iconSize) {
                    x = scratchRect.right - iconSize;
                }
                if (y > scratchRect.bottom - iconSize / aspectRatio) {
                    y = scratchRect.bottom - iconSize / aspectRatio;
                }
                if (x > scratchRect.right - iconSize * aspectRatio) {
                    x = scratchRect.right - iconSize * aspectRatio;
                }
                if (y > scratchRect.bottom - iconSize) {
                    y = scratchRect.bottom - iconSize;
                }
                scratchRect.left = x + handlePadding;
                scratchRect.top = y + handlePadding;
                break;
            case 2:
                if (x < scratchRect.left + iconSize) {
                    x = scratchRect.left + iconSize;
                }
                if (y > scratchRect.bottom - iconSize / aspectRatio) {
                    y = scratchRect.bottom - iconSize / aspectRatio;
                }
                if (x < scratchRect.left + iconSize * aspectRatio) {
                    x = scratchRect.left + iconSize * aspectRatio;
                }
                if (y > scratchRect.bottom - iconSize) {
                    y = scratchRect.bottom - iconSize;
                }
                scratchRect.right = x - handlePadding;
                scratchRect.top = y + handlePadding;
                break;
            case 3:
                if (x > scratchRect.right - iconSize) {
                    x = scratchRect.right - iconSize;
                }
                if (y < scratchRect.top + iconSize / aspectRatio) {
                    y = scratchRect.top + iconSize / aspectRatio;
                }
                if (x > scratchRect.right - iconSize * aspectRatio) {
                    x = scratchRect.right - iconSize * aspectRatio;
                }
                if (y < scratchRect.top + iconSize) {
                    y = scratchRect.top + iconSize;
                }
                scratchRect.left = x + handlePadding;
                scratchRect.bottom = y - handlePadding;
                break;
            case 4:
                if (x < scratchRect.left + iconSize) {
                    x = scratchRect.left + iconSize;
                }
                if (y < scratchRect.top + iconSize / aspectRatio) {
                    y = scratchRect.top + iconSize / aspectRatio;
                }
                if (x < scratchRect.left + iconSize * aspectRatio) {
                    x = scratchRect.left + iconSize * aspectRatio;
                }
                if (y < scratchRect.top + iconSize) {
                    y = scratchRect.top + iconSize;
                }
                scratchRect.right = x - handlePadding;
                scratchRect.bottom = y - handlePadding;
                break;
            }
            // Bounds are applied before the ratio is restored, so the ratio step works on the
            // clipped size.
            clampToBounds(scratchRect);

            // If the box is too wide for the target, the dragged vertical edge is recomputed from
            // the height; otherwise the dragged horizontal edge is recomputed from the width. For
            // ratio 1, a box from 100,100 to 400,300 and corner 4, right becomes 100 + 200 - 6 =
            // 294.
            float currentAR = scratchRect.width() / scratchRect.height();
            if (aspectRatio < currentAR) {
                switch (activeCorner) {
                case 3:
                    scratchRect.left = scratchRect.right - scratchRect.height() * aspectRatio + handlePadding;
                    break;
                case 1:
                    scratchRect.left = scratchRect.right - scratchRect.height() * aspectRatio + handlePadding;
                    break;
                case 2:
                    scratchRect.right = scratchRect.left + scratchRect.height() * aspectRatio - handlePadding;
                    break;
                case 4:
                    scratchRect.right = scratchRect.left + scratchRect.height() * aspectRatio - handlePadding;
                    break;
                }
            } else {
                switch (activeCorner) {
                case 1:
                    scratchRect.top = scratchRect.bottom - scratchRect.width() / aspectRatio + handlePadding;
                    break;
                case 2:
                    scratchRect.top = scratchRect.bottom - scratchRect.width() / aspectRatio + handlePadding;
                    break;
                case 3:
                    scratchRect.bottom = scratchRect.top + scratchRect.width() / aspectRatio - handlePadding;
                    break;
                case 4:
                    scratchRect.bottom = scratchRect.top + scratchRect.width() / aspectRatio - handlePadding;
                    break;
                }
            }

            // Commits the ratio-corrected box in one step.
            cropRect.set(scratchRect);
            LogUtil.LogDebug("test", "cropRect.width: " + cropRect.width());
            LogUtil.LogDebug("test", "cropRect.height: " + cropRect.height());
            invalidate();
        }
    }

    /**
     * Uniform case of scaleRectXY.
     */
    private static void scaleRect(RectF rect, float s) {
        scaleRectXY(rect, s, s);
    }

    /**
     * Changes the rect size about its centre. The size change is split equally between opposite
     * edges, and a fixed handle and padding offset is added as described below.
     */
    private static void scaleRectXY(RectF rect, float sx, float sy) {
        int handleRadius = iconSize >> 1;
        float width = rect.width();
        float height = rect.height();

        // w and h are half the size change, for example width 400 with sx 0.5 gives w = -100.
        float w = (sx * width - width) / 2;
        float h = (sy * height - height) / 2;
        // With rectFixed, each edge moves inward by w plus ConvertUtils.dp2px(2.0F). Otherwise each
        // edge moves outward by w + handleRadius - ConvertUtils.dp2px(2.0F), so w=-250 moves each side
        // inward by 250 - handleRadius plus that amount.
        if (rectFixed) {
            rect.left += w + ConvertUtils.dp2px(2.0F);
            rect.top += h + ConvertUtils.dp2px(2.0F);
            rect.right -= w + ConvertUtils.dp2px(2.0F);
            rect.bottom -= h + ConvertUtils.dp2px(2.0F);
        } else {
            rect.left -= w + handleRadius - ConvertUtils.dp2px(2.0F);
            rect.top -= h + handleRadius - ConvertUtils.dp2px(2.0F);
            rect.right += w + handleRadius - ConvertUtils.dp2px(2.0F);
            rect.bottom += h + handleRadius - ConvertUtils.dp2px(2.0F);
        }
    }

    /**
     * Moves the box by the finger delta and keeps its size. It then shifts it back so each edge
     * stays handlePadding inside imageBounds. The right and bottom checks run last, so they decide
     * the position when the box cannot fit.
     */
    private void moveCropRect(float dx, float dy) {
        previousCropRect.set(cropRect);

        translateRect(cropRect, dx, dy);

        // With bounds left 100 and padding 6, a box moved to left 90 gives 16 and is shifted to
        // left 106.
        float dxs = imageBounds.left - cropRect.left + handlePadding;
        if (dxs > 0) {
            translateRect(cropRect, dxs, 0);
        }
        dxs = imageBounds.right - cropRect.right - handlePadding;
        if (dxs < 0) {
            translateRect(cropRect, dxs, 0);
        }
        dy = imageBounds.top - cropRect.top + handlePadding;
        if (dy > 0) {
            translateRect(cropRect, 0, dy);
        }
        dy = imageBounds.bottom - cropRect.bottom - handlePadding;
        if (dy < 0) {
            translateRect(cropRect, 0, dy);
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
     * Reverts an axis to its pre-resize edges when it falls below iconSize, then caps each edge at
     * imageBounds. With iconSize 105, a drag that makes the width 80 restores the previous left
     * and right.
     */
    private void clampCropRect() {
        if (cropRect.width() < iconSize) {
            cropRect.left = previousCropRect.left;
            cropRect.right = previousCropRect.right;
        }
        if (cropRect.height() < iconSize) {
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
     * Overrides draw rather than onDraw, so the box is painted after the view's own content. It
     * also recomputes the hit areas that the next ACTION_DOWN uses.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        overlayTopRect.set(0, 0, w, cropRect.top);
        overlayLeftRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);
        overlayRightRect.set(cropRect.right, cropRect.top, w, cropRect.bottom);
        overlayBottomRect.set(0, cropRect.bottom, w, h);

        // Handles are squares of side 2 * iconSize / 3 centred on each corner, for example 70px
        // when iconSize is 105.
        final int handleRadius = iconSize / 3;
        handleTopLeft.set(cropRect.left - handleRadius, cropRect.top - handleRadius, cropRect.left + handleRadius,
                cropRect.top + handleRadius);
        handleTopRight.set(cropRect.right - handleRadius, cropRect.top - handleRadius, cropRect.right + handleRadius,
                cropRect.top + handleRadius);
        handleBottomLeft.set(cropRect.left - handleRadius, cropRect.bottom - handleRadius, cropRect.left + handleRadius,
                cropRect.bottom + handleRadius);
        handleBottomRight.set(cropRect.right - handleRadius, cropRect.bottom - handleRadius,
                cropRect.right + handleRadius, cropRect.bottom + handleRadius);
        moveHandleRect.set(cropRect.centerX() - handleRadius, cropRect.centerY() - handleRadius,
                cropRect.centerX() + handleRadius, cropRect.centerY() + handleRadius);

        canvas.drawRect(cropRect, borderPaint);
        canvas.drawBitmap(topLeftBitmap, bitmapBounds, handleTopLeft, borderPaint);
        canvas.drawBitmap(topRightBitmap, bitmapBounds, handleTopRight, borderPaint);
        canvas.drawBitmap(bottomLeftBitmap, bitmapBounds, handleBottomLeft, borderPaint);
        canvas.drawBitmap(bottomRightBitmap, bitmapBounds, handleBottomRight, borderPaint);

        // The tint uses the border colour at alpha 0x80. It is clipped to the box and the clip is
        // restored so later drawing is unclipped.
        canvas.save();
        canvas.clipRect(cropRect);
        canvas.drawColor(0x80ae513d);
        canvas.restore();

        // Drawn after the tint so the move icon stays on top of it.
        canvas.drawBitmap(moveIconBitmap, bitmapBounds, moveHandleRect, borderPaint);
    }

    /**
     * A negative ratio hands over to setCropRect and free mode. Otherwise the whole rect becomes
     * imageBounds and the starting box is fitted to the ratio, centred in it.
     */
    public void setBoundsWithRatio(RectF cropRect, float imageRatio) {
        aspectRatio = imageRatio;
        if (imageRatio < 0) {
            setCropRect(cropRect);
            return;
        }
        rectFixed = false;
        imageBounds.set(cropRect);
        this.cropRect.set(cropRect);
        // Width divided by height of the bounds, compared with aspectRatio to pick the limiting
        // side.
        float cropRectHWRatio = imageBounds.width() * 1.0f / imageBounds.height();

        float drawWidth, drawHeight;
        // Both outer branches run the same arithmetic, so only the ratio comparison decides the
        // size. For bounds 1000x500 with ratio 1 and no margin, height limits it and the size is
        // 500x500.
        if (this.cropRect.width() >= this.cropRect.height()) {
            if (aspectRatio >= cropRectHWRatio) {
                drawWidth = cropRect.width() - viewMargin;
                drawHeight = drawWidth / aspectRatio;
            } else {
                drawHeight = this.cropRect.height() - viewMargin;
                drawWidth = aspectRatio * drawHeight;
            }
        } else {
            if (aspectRatio >= cropRectHWRatio) {
                drawWidth = cropRect.width() - viewMargin;
                drawHeight = drawWidth / aspectRatio;
            } else {
                drawHeight = this.cropRect.height() - viewMargin;
                drawWidth = aspectRatio * drawHeight;
            }
        }

        // The extra division by 1.2 shrinks the starting rect. The example above gives a box of
        // about 417x417. The widening that scaleRectXY adds to each side is taken off beforehand.
        float allowance = 2 * ((iconSize >> 1) - ConvertUtils.dp2px(2.0F));
        // Scale factors chosen so that, after scaleRectXY adds allowance to each axis, the box
        // measures exactly drawWidth/1.2 by drawHeight/1.2. Each edge moves equally, so the box
        // stays centred in imageBounds.
        float sx = (drawWidth / 1.2f - allowance) / this.cropRect.width();
        float sy = (drawHeight / 1.2f - allowance) / this.cropRect.height();
        scaleRectXY(this.cropRect, sx, sy);
        invalidate();
    }

    /**
     * Returns a copy, so callers can't move the box by editing the result.
     */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    public float getRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Handles a single-pointer drag. DOWN picks resize or move, MOVE applies it and UP or CANCEL
     * ends it. Corners are tested before the body, so a touch on an overlapping corner resizes. If
     * DOWN hits neither, the result is whatever super returned; when that is false, Android
     * doesn't deliver the rest of that gesture here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // The mask strips the pointer index bits. Secondary-pointer actions match no case and only
        // update the last position.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            int corner = getCornerAt(x, y);
            if (corner > 0) {
                activeCorner = corner;
                dragState = STATE_RESIZE;
                isHandled = true;
            } else if (moveHandleRect.contains(x, y) || cropRect.contains(x, y)) {
                dragState = STATE_MOVE;
                isHandled = true;
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            if (dragState == STATE_RESIZE) {
                resizeCropRect(x, y);
            } else if (dragState == STATE_MOVE) {
                // The delta is measured from the previous event, since the last position is stored
                // on every event.
                moveCropRect(x - lastTouchX, y - lastTouchY);
            }
            break;
        }
        case MotionEvent.ACTION_UP: {
            dragState = STATE_IDLE;
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            dragState = STATE_IDLE;
            break;
        }
        }
        // Recorded after the switch so the next MOVE measures from this event.
        lastTouchX = x;
        lastTouchY = y;
        return isHandled;
    }

    /**
     * Free-mode setup: the whole rect becomes the bounds and the box starts just inside it. A null
     * rect changes nothing, and aspectRatio is left as it was.
     */
    public void setCropRect(RectF cropRect) {
        if (cropRect != null) {
            rectFixed = true;
            this.imageBounds.set(cropRect);
            this.cropRect.set(cropRect);
            // With a scale of 1 and rectFixed set, this only moves each edge inward by
            // ConvertUtils.dp2px(2.0F).
            scaleRect(this.cropRect, 1.0f);
            invalidate();
        }
    }

    /**
     * Only stores the ratio. The box isn't refitted now; the next corner drag enforces the ratio.
     */
    public void setRatio(float ratio) {
        aspectRatio = ratio;
    }
}

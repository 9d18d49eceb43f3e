/*
 * Draws an adjustable crop rectangle over an image area and lets the user drag a corner to resize
 * it or drag inside it to move it. Callers first set the image area with setCropRect (free shape)
 * or setCropRectWithRatio (fixed aspect), which fill imageBounds and the starting cropRect;
 * getCropRect later reads the selection back. onTouchEvent picks a mode on ACTION_DOWN using
 * handle rectangles that draw() repositions on each frame. ACTION_MOVE then routes to
 * resizeCropRect or moveCropRect, which edit cropRect and invalidate. The ratio field decides
 * whether resizing is free (negative) or keeps width/height equal to ratio.
 */
package com.video.editor.cropimage;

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

import com.blankj.utilcode.util.ConvertUtils;

import nice.video.editor.R;

public class CropImageView extends View {
    /**
     * Touch modes set on ACTION_DOWN and read on ACTION_MOVE; only MODE_RESIZE and MODE_MOVE lead
     * to changes.
     */
    private static int MODE_IDLE = 1;
    private static int MODE_MOVE = 2;
    private static int MODE_RESIZE = 3;

    /**
     * Static, so one value serves every instance; each init rewrites it with 35dp in pixels. It
     * sets the corner bitmap size, the minimum side in clampCropRect and the ratio-mode limits,
     * and the static scaleRectXY reads it too.
     */
    private static int cornerSize = 0;
    /**
     * Static and shared by all instances: setCropRect sets it true, the ratio path of
     * setCropRectWithRatio sets it false, and scaleRectXY picks its inset or outset formula from
     * whichever call ran last.
     */
    private static boolean useInsetBorder = false;

    private Bitmap moveBitmap;
    private Bitmap cornerBitmap;
    private Bitmap topLeftCornerBitmap;
    private Bitmap topRightCornerBitmap;
    private Bitmap bottomLeftCornerBitmap;
    private Bitmap bottomRightCornerBitmap;

    private Paint overlayPaint;
    private Paint borderPaint;

    private int touchMode = MODE_IDLE;

    // Shaded region
    private RectF topShadeRect = new RectF();
    private RectF leftShadeRect = new RectF();
    private RectF rightShadeRect = new RectF();
    private RectF bottomShadeRect = new RectF();
    /**
     * Current selection in view pixels; draw() derives the shade, the border and every handle
     * position from it.
     */
    private RectF cropRect = new RectF();

    /**
     * Source rectangle for every drawBitmap call, the move icon included, which works because both
     * bitmaps are scaled to the same cornerSize square.
     */
    private Rect bitmapBounds = new Rect();

    private RectF moveHandleRect = new RectF();

    private Context context;

    /**
     * Area the crop must stay within, copied from the rectangle given to setCropRect or
     * setCropRectWithRatio.
     */
    private RectF imageBounds = new RectF();

    /**
     * Snapshot taken at the start of each resize or move, so clampCropRect can undo a step that
     * makes a side shorter than cornerSize.
     */
    private RectF previousCropRect = new RectF();
    private float lastTouchX;
    private float lastTouchY;

    /**
     * Gap of 2dp kept between a dragged edge and the pointer, and between the crop and the image
     * edges.
     */
    private int handleOffset = ConvertUtils.dp2px(2);

    /**
     * Corner being dragged, as returned by getTouchedHandle: 1 top-left, 2 top-right, 3
     * bottom-left, 4 bottom-right.
     */
    private int activeHandle;
    /**
     * Scratch rectangle for ratio-mode resizing, built on first use and then reused so drag events
     * do not allocate.
     */
    private RectF tempRect;

    /**
     * Hit areas for the corner handles; init gives them a placeholder size and draw() moves them
     * onto the crop corners every frame.
     */
    private RectF topLeftHandleRect;

    private RectF topRightHandleRect;

    private RectF bottomLeftHandleRect;

    private RectF bottomRightHandleRect;

    /**
     * Amount taken off the image's width or height when setCropRectWithRatio picks the first crop
     * size.
     */
    private int minCropSize;
    /**
     * Distance within which a dragged edge snaps to the image edge during free resizing.
     */
    private int touchSlop;


    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Intersects rect with imageBounds edge by edge, with no minimum-size check and no restoring
     * of an earlier size.
     */
    private void clampToImageBounds(RectF rect) {
        rect.left = Math.max(rect.left, imageBounds.left);
        rect.top = Math.max(rect.top, imageBounds.top);
        rect.right = Math.min(rect.right, imageBounds.right);
        rect.bottom = Math.min(rect.bottom, imageBounds.bottom);
    }

    /**
     * Creates the paints, the handle bitmaps and the pixel sizes, converting dp through the
     * display metrics. An exception thrown part way is swallowed and leaves the fields after that
     * point unset.
     */
    private void init(Context context) {
        try {
            this.context = context;
            overlayPaint = PaintUtil.newOverlayPaint(context);

            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            int defaultBorderStrokeWidth =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                            this.context.getResources().getDisplayMetrics());
            borderPaint.setStrokeWidth(defaultBorderStrokeWidth);
            borderPaint.setColor(Color.WHITE);
            // Handle and bitmap size: 35dp, for example 105px at density 3.
            cornerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                    this.context.getResources().getDisplayMetrics());

            if (cornerSize > 0) {
                Bitmap src = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_crop_controller);
                cornerBitmap = Bitmap.createScaledBitmap(src, cornerSize, cornerSize, true);
                bitmapBounds.set(0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight());
                src = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_move);
                moveBitmap = Bitmap.createScaledBitmap(src, cornerSize, cornerSize, true);
                moveHandleRect.set(0, 0, moveBitmap.getWidth(), moveBitmap.getHeight());

                // rotateMatrix is declared further down, but field initializers run before the
                // constructor body calls init, so it is already built here.
                rotateMatrix.reset();
                rotateMatrix.postRotate(180);
                // The drawable is used unrotated for the bottom-right corner; the other three
                // corners get copies turned by 180, 270 and 90 degrees.
                topLeftCornerBitmap =
                        Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(),
                                cornerBitmap.getHeight(), rotateMatrix, false);

                rotateMatrix.reset();
                rotateMatrix.postRotate(270);
                topRightCornerBitmap =
                        Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(),
                                cornerBitmap.getHeight(), rotateMatrix, false);

                rotateMatrix.reset();
                rotateMatrix.postRotate(90);
                bottomLeftCornerBitmap =
                        Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.getWidth(),
                                cornerBitmap.getHeight(), rotateMatrix, false);

                bottomRightCornerBitmap = Bitmap.createBitmap(cornerBitmap);
            }
            // All four start as cornerSize squares at the origin; hit-testing only matches the
            // crop corners after draw() has placed them.
            topLeftHandleRect = new RectF(0, 0, cornerSize, cornerSize);
            topRightHandleRect = new RectF(topLeftHandleRect);
            bottomLeftHandleRect = new RectF(topLeftHandleRect);
            bottomRightHandleRect = new RectF(topLeftHandleRect);

            minCropSize = ConvertUtils.dp2px(35);

            touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    this.context.getResources().getDisplayMetrics());
        } catch (Exception e) {

        }
    }

    /**
     * Maps a point to a corner code by testing the handles in a fixed order, so when a small crop
     * makes handles overlap, top-left wins, then top-right, then bottom-left; -1 means no corner
     * was hit.
     */
    private int getTouchedHandle(float x, float y) {
        if (topLeftHandleRect.contains(x, y)) {
            return 1;
        } else if (topRightHandleRect.contains(x, y)) {
            return 2;
        } else if (bottomLeftHandleRect.contains(x, y)) {
            return 3;
        } else if (bottomRightHandleRect.contains(x, y)) {
            return 4;
        } else {
            return -1;
        }
    }


    /**
     * Moves the corner held in activeHandle to follow the pointer. With a negative ratio the two
     * edges at that corner move freely, snap to nearby image edges and are limited by
     * clampCropRect. Otherwise the new rectangle is built in tempRect, trimmed to imageBounds and
     * reshaped to the ratio before it replaces cropRect.
     */
    private void resizeCropRect(float eventX, float eventY) {
        previousCropRect.set(cropRect);

        float localX = Math.min(Math.min(eventX, imageBounds.right), Math.max(eventX, imageBounds.left));
        float localY = Math.min(Math.min(eventY, imageBounds.bottom), Math.max(eventY, imageBounds.top));

        // Free mode: the edges meeting at the dragged corner sit handleOffset inside the pointer,
        // so the finger stays just outside the crop.
        if (ratio < 0) {
            switch (activeHandle) {
                case 1:
                    // Top left
                    cropRect.left = localX + handleOffset;
                    cropRect.top = localY + handleOffset;
                    break;
                case 2:
                    // Top right
                    cropRect.right = localX - handleOffset;
                    cropRect.top = localY + handleOffset;
                    break;
                case 3:
                    // bottom left
                    cropRect.left = localX + handleOffset;
                    cropRect.bottom = localY - handleOffset;

                    break;
                case 4:
                    // bottom right
                    cropRect.right = localX - handleOffset;
                    cropRect.bottom = localY - handleOffset;
                    break;
            }
            // Snap: an edge left within touchSlop of the image edge jumps to handleOffset inside
            // it. At density 3 (touchSlop 18, handleOffset 6), with imageBounds.left 100 and a new
            // cropRect.left of 110, the gap 10 is at most 18, so left becomes 106.
            switch (activeHandle) {
                case 1:
                    // Top Left
                    if (cropRect.left - imageBounds.left <= touchSlop) {
                        cropRect.left = imageBounds.left + handleOffset;
                    }
                    if (cropRect.top - imageBounds.top <= touchSlop) {
                        cropRect.top = imageBounds.top + handleOffset;
                    }
                    break;
                case 2:
                    // Top Right
                    if (imageBounds.right - cropRect.right <= touchSlop) {
                        cropRect.right = imageBounds.right - handleOffset;
                    }
                    if (cropRect.top - imageBounds.top <= touchSlop) {
                        cropRect.top = imageBounds.top + handleOffset;
                    }
                    break;
                case 3:
                    // Bottom Left
                    if (cropRect.left - imageBounds.left <= touchSlop) {
                        cropRect.left = imageBounds.left + handleOffset;
                    }
                    if (imageBounds.bottom - cropRect.bottom <= touchSlop) {
                        cropRect.bottom = imageBounds.bottom - handleOffset;
                    }
                    break;
                case 4:
                    // Bottom Right
                    if (imageBounds.right - cropRect.right <= touchSlop) {
                        cropRect.right = imageBounds.right - handleOffset;
                    }
                    if (imageBounds.bottom - cropRect.bottom <= touchSlop) {
                        cropRect.bottom = imageBounds.bottom - handleOffset;
                    }
                    break;
            }
            // Undoes a step that made a side shorter than cornerSize, then keeps the rect inside
            // imageBounds.
            clampCropRect();
            invalidate();
        } else {
            // Ratio mode works on a copy, so cropRect stays unchanged until the final shape is
            // known.
            if (tempRect == null) {
                tempRect = new RectF(cropRect);
            } else {
                tempRect.set(cropRect);
            }

            // Each case keeps the pointer at least cornerSize, cornerSize*ratio and
            // cornerSize/ratio away from the fixed opposite edges, so the rectangle cannot flip
            // and stays about a handle's size or larger along both axes.
            switch (activeHandle) {
                case 1:
                    // Top left
                    if (localX > tempRect.right - cornerSize)
                        localX = tempRect.right - cornerSize;
                    if (localY > tempRect.bottom - cornerSize / ratio)
                        localY = tempRect.bottom - cornerSize / ratio;
                    if (localX > tempRect.right - cornerSize * ratio)
                        localX = tempRect.right - cornerSize * ratio;
                    if (localY > tempRect.bottom - cornerSize)
                        localY = tempRect.bottom - cornerSize;

                    tempRect.left = localX + handleOffset;
                    tempRect.top = localY + handleOffset;
                    break;
                case 2:
                    // Top right
                    if (localX < tempRect.left + cornerSize)
                        localX = tempRect.left + cornerSize;
                    if (localY > tempRect.bottom - cornerSize / ratio)
                        localY = tempRect.bottom - cornerSize / ratio;
                    if (localX < tempRect.left + cornerSize * ratio)
                        localX = tempRect.left + cornerSize * ratio;
                    if (localY > tempRect.bottom - cornerSize)
                        localY = tempRect.bottom - cornerSize;

                    tempRect.right = localX - handleOffset;
                    tempRect.top = localY + handleOffset;
                    break;
                case 3:
                    // bottom left
                    if (localX > tempRect.right - cornerSize)
                        localX = tempRect.right - cornerSize;
                    if (localY < tempRect.top + cornerSize / ratio)
                        localY = tempRect.top + cornerSize / ratio;
                    if (localX > tempRect.right - cornerSize * ratio)
                        localX = tempRect.right - cornerSize * ratio;
                    if (localY < tempRect.top + cornerSize)
                        localY = tempRect.top + cornerSize;

                    tempRect.left = localX + handleOffset;
                    tempRect.bottom = localY - handleOffset;
                    break;
                case 4:
                    // bottom right
                    if (localX < tempRect.left + cornerSize)
                        localX = tempRect.left + cornerSize;
                    if (localY < tempRect.top + cornerSize / ratio)
                        localY = tempRect.top + cornerSize / ratio;
                    if (localX < tempRect.left + cornerSize * ratio)
                        localX = tempRect.left + cornerSize * ratio;
                    if (localY < tempRect.top + cornerSize)
                        localY = tempRect.top + cornerSize;

                    tempRect.right = localX - handleOffset;
                    tempRect.bottom = localY - handleOffset;
                    break;
            }
            // Trimming to imageBounds can change the shape, so the ratio is restored only after
            // it.
            clampToImageBounds(tempRect);
            float aspectRatio = tempRect.width() / tempRect.height();

            // If the rect is wider than the ratio, the width is recomputed from the height by
            // moving the dragged side edge; otherwise the height is recomputed from the width by
            // moving the dragged top or bottom edge. Example: ratio 1, tempRect 300x200 dragged by
            // the bottom-right handle, handleOffset 6: aspect 1.5 exceeds 1, so right = left + 200
            // - 6, giving a 194x200 rect.
            if (ratio < aspectRatio) {
                switch (activeHandle) {
                    case 1:
                        // Top Left
                        tempRect.left = tempRect.right - tempRect.height()
                                * ratio + handleOffset;
                        break;
                    case 2:
                        // Top Right
                        tempRect.right = tempRect.left
                                + tempRect.height() * ratio - handleOffset;
                        break;
                    case 3:
                        // Bottom Left
                        tempRect.left = tempRect.right - tempRect.height()
                                * ratio + handleOffset;
                        break;
                    case 4:
                        // Bottom Right
                        tempRect.right = tempRect.left
                                + tempRect.height() * ratio - handleOffset;
                        break;
                }
            } else {
                switch (activeHandle) {
                    case 1:
                        // Top Left
                        tempRect.top = tempRect.bottom - tempRect.width()
                                / ratio + handleOffset;
                        break;
                    case 2:
                        // Top Right
                        tempRect.top = tempRect.bottom - tempRect.width()
                                / ratio + handleOffset;
                        break;
                    case 3:
                        // Bottom Left
                        tempRect.bottom = tempRect.top + tempRect.width()
                                / ratio - handleOffset;
                        break;
                    case 4:
                        // Bottom Right
                        tempRect.bottom = tempRect.top + tempRect.width()
                                / ratio - handleOffset;
                        break;
                }
            }
            cropRect.set(tempRect);
            invalidate();
        }


    }

    private Matrix rotateMatrix = new Matrix();

    /**
     * Applies the same factor to both axes through scaleRectXY.
     */
    private static void scaleRect(RectF drawRect, float extraSpace) {
        scaleRectXY(drawRect, extraSpace, extraSpace);
    }

    /**
     * Grows or shrinks drawRect about its centre, with half = (size*factor - size)/2 per axis.
     * With useInsetBorder each edge moves in by half plus 2dp; otherwise each edge moves out by
     * half plus (cornerSize/2 - 2dp), so a side ends as size*factor + 2*(cornerSize/2 - 2dp).
     * Example at density 3 (cornerSize 105, 2dp = 6): width 1000 with factor 0.695 becomes 695 +
     * 2*(52 - 6) = 787.
     */
    private static void scaleRectXY(RectF drawRect, float extraSpaceX, float extraSpaceY) {
        int cornerRadius = cornerSize >> 1;
        float widthScaleHalf = (drawRect.width() * extraSpaceX - drawRect.width()) / 2;
        float heightScaleHalf = (drawRect.height() * extraSpaceY - drawRect.height()) / 2;

        if (useInsetBorder) {
            drawRect.left += widthScaleHalf + ConvertUtils.dp2px(2);
            drawRect.top += heightScaleHalf + ConvertUtils.dp2px(2);
            drawRect.right -= widthScaleHalf + ConvertUtils.dp2px(2);
            drawRect.bottom -= heightScaleHalf + ConvertUtils.dp2px(2);
        } else {
            drawRect.left -= (widthScaleHalf + cornerRadius - ConvertUtils.dp2px(2));
            drawRect.top -= (heightScaleHalf + cornerRadius - ConvertUtils.dp2px(2));
            drawRect.right += (widthScaleHalf + cornerRadius - ConvertUtils.dp2px(2));
            drawRect.bottom += (heightScaleHalf + cornerRadius - ConvertUtils.dp2px(2));
        }
    }

    /**
     * Moves the crop rectangle around the screen
     *
     * @param deltaX
     * @param deltaY
     */
    private void moveCropRect(float deltaX, float deltaY) {
        previousCropRect.set(cropRect);

        // Translate cropRect
        translateRect(cropRect, deltaX, deltaY);

        // Make sure it's in bounds
        float diffX = imageBounds.left - cropRect.left + handleOffset;
        // Each check shifts the rect back so it sits at least handleOffset inside imageBounds,
        // keeping its size. Example: imageBounds.left 0, handleOffset 6, cropRect.left -10 after
        // the move: diffX = 0 + 10 + 6 = 16, so the rect shifts right by 16 and left becomes 6.
        if (diffX > 0)
            translateRect(cropRect, diffX, 0);
        // The right edge is checked after the left, so a rect wider than the allowed span ends
        // aligned to the right limit.
        diffX = imageBounds.right - cropRect.right - handleOffset;
        if (diffX < 0)
            translateRect(cropRect, diffX, 0);

        float diffY = imageBounds.top - cropRect.top + handleOffset;
        if (diffY > 0)
            translateRect(cropRect, 0, diffY);
        diffY = imageBounds.bottom - cropRect.bottom - handleOffset;
        if (diffY < 0)
            translateRect(cropRect, 0, diffY);

        invalidate();
    }

    /**
     * Shifts all four edges by the same amounts, so width and height are unchanged.
     */
    private static final void translateRect(RectF rect, float deltaX, float deltaY) {
        rect.left += deltaX;
        rect.right += deltaX;
        rect.top += deltaY;
        rect.bottom += deltaY;
    }

    /**
     * Reverts each axis on its own: a width below cornerSize brings back both previous left and
     * right, a height below it both previous top and bottom. Only after that are the edges cut to
     * imageBounds.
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
        if (cropRect.left < imageBounds.left)
            cropRect.left = imageBounds.left;
        if (cropRect.right > imageBounds.right)
            cropRect.right = imageBounds.right;
        if (cropRect.top < imageBounds.top)
            cropRect.top = imageBounds.top;
        if (cropRect.bottom > imageBounds.bottom)
            cropRect.bottom = imageBounds.bottom;
    }

    /**
     * Runs after super.draw, so the overlay lies over the view's background and content. The
     * handle rectangles are recomputed here on every frame, and onTouchEvent hit-tests these
     * positions.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Nothing is drawn or repositioned until the view has been laid out with a non-zero size.
        if (width > 0 && height > 0) {
            // Draw shaded region
            topShadeRect.set(0, 0, width, cropRect.top);
            // Top and bottom strips span the full width, while the side strips fill only the band
            // between the crop's top and bottom, so the four never overlap.
            leftShadeRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);
            rightShadeRect.set(cropRect.right, cropRect.top, width, cropRect.bottom);
            bottomShadeRect.set(0, cropRect.bottom, width, height);


            if (drawBorder) {
                canvas.drawRect(topShadeRect, overlayPaint);
                canvas.drawRect(leftShadeRect, overlayPaint);
                canvas.drawRect(rightShadeRect, overlayPaint);
                canvas.drawRect(bottomShadeRect, overlayPaint);
            }

            // Handles are squares of side 2*(cornerSize/3) centred on each corner and on the crop
            // centre, e.g. 70px for cornerSize 105; drawBitmap scales the 105px bitmaps down from
            // bitmapBounds to fit.
            int handleCenterOffset = cornerSize / 3;

            topLeftHandleRect.set(cropRect.left - handleCenterOffset,
                    cropRect.top - handleCenterOffset, cropRect.left
                            + handleCenterOffset, cropRect.top + handleCenterOffset);

            topRightHandleRect.set(cropRect.right - handleCenterOffset,
                    cropRect.top - handleCenterOffset, cropRect.right
                            + handleCenterOffset, cropRect.top + handleCenterOffset);

            bottomLeftHandleRect.set(cropRect.left - handleCenterOffset,
                    cropRect.bottom - handleCenterOffset, cropRect.left
                            + handleCenterOffset, cropRect.bottom
                            + handleCenterOffset);

            bottomRightHandleRect.set(cropRect.right - handleCenterOffset,
                    cropRect.bottom - handleCenterOffset, cropRect.right
                            + handleCenterOffset, cropRect.bottom
                            + handleCenterOffset);

            moveHandleRect.set(cropRect.centerX() - handleCenterOffset,
                    cropRect.centerY() - handleCenterOffset, cropRect.centerX()
                            + handleCenterOffset, cropRect.centerY()
                            + handleCenterOffset);

            // With drawBorder false the shade, border and corner handles are hidden, but the
            // handle rectangles above still catch touches.
            if (drawBorder) {
                // Draw surrounding border
                canvas.drawRect(cropRect, borderPaint);

                // Draw corner handles
                canvas.drawBitmap(topLeftCornerBitmap, bitmapBounds, topLeftHandleRect,
                        borderPaint);
                canvas.drawBitmap(topRightCornerBitmap, bitmapBounds, topRightHandleRect,
                        borderPaint);
                canvas.drawBitmap(bottomLeftCornerBitmap, bitmapBounds,
                        bottomLeftHandleRect, borderPaint);
                canvas.drawBitmap(bottomRightCornerBitmap, bitmapBounds,
                        bottomRightHandleRect, borderPaint);
            }

            // The move icon is drawn in every case, whatever drawBorder says.
            canvas.drawBitmap(moveBitmap, bitmapBounds, moveHandleRect, borderPaint);
        }
    }

    /**
     * Toggled by setIsNeedToDrawBorder; gates the shade, border and corner handles in draw().
     */
    private boolean drawBorder = true;

    /**
     * Sets the image area and a first crop for the given ratio; a negative ratio goes to
     * setCropRect instead. Otherwise the crop starts as the whole area and is shrunk about its
     * centre: when ratio is at least the area's own width/height, width = area width - minCropSize
     * and height follows from ratio; else height = area height - minCropSize and width follows.
     * Exceptions are swallowed.
     */
    public void setCropRectWithRatio(RectF imageRect, float ratio) {
        try {
            this.ratio = ratio;

            if (ratio < 0) {
                setCropRect(imageRect);

            } else {
                useInsetBorder = false;
                imageBounds.set(imageRect);
                cropRect.set(imageRect);

                // Example: a 1000x800 area gives rectRatio 1.25; for ratio 1 the height branch
                // applies and, with minCropSize 105, both selected sides are 695.
                float rectRatio = imageBounds.width() * 1.0f / imageBounds.height();
                float selectedWidth = 0, selectedHeight = 0;
                if (cropRect.width() >= cropRect.height()) {
                    if (ratio >= rectRatio) {
                        selectedWidth = imageRect.width() - minCropSize;
                        selectedHeight = selectedWidth / ratio;
                    } else {
                        selectedHeight = cropRect.height() - minCropSize;
                        selectedWidth = selectedHeight * ratio;
                    }
                } else {
                    if (ratio >= rectRatio) {
                        selectedWidth = imageRect.width() - minCropSize;
                        selectedHeight = selectedWidth / ratio;
                    } else {
                        selectedHeight = cropRect.height() - minCropSize;
                        selectedWidth = selectedHeight * ratio;
                    }
                }

                // Turned into scale factors because scaleRectXY takes factors; with useInsetBorder
                // false it also adds 2*(cornerSize/2 - 2dp) to each side, so 695x695 ends as
                // 787x787.
                float widthScale = (selectedWidth / cropRect.width());
                float heightScale = (selectedHeight / cropRect.height());
                scaleRectXY(cropRect, widthScale, heightScale);
                invalidate();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns a copy, so callers cannot change the crop by editing the result.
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

    /**
     * Returns true when a gesture starts on a handle or inside the crop, which keeps the rest of
     * that gesture's events coming to this view; otherwise it returns what View's own handling
     * gave.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        final int action = event.getAction();
        float eventX = event.getX(), eventY = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the move area, so a touch on a corner handle that also
                // lies inside the crop resizes rather than moves.
                int handle = getTouchedHandle(eventX, eventY);
                if (handle > 0) {
                    activeHandle = handle;
                    touchMode = MODE_RESIZE;
                    handled = true;
                } else if (moveHandleRect.contains(eventX, eventY) || cropRect.contains(eventX, eventY)) {
                    touchMode = MODE_MOVE;
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = MODE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_RESIZE) {
                    resizeCropRect(eventX, eventY);
                } else if (touchMode == MODE_MOVE) {
                    // Moves use the change since the previous event, which is why lastTouchX and
                    // lastTouchY are updated after every event, ACTION_DOWN included.
                    moveCropRect(eventX - lastTouchX, eventY - lastTouchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchMode = MODE_IDLE;
                break;
        }
        lastTouchX = eventX;
        lastTouchY = eventY;
        return handled;
    }

    /**
     * Sets a free-form area: imageBounds takes crop exactly and cropRect starts 2dp inside it on
     * every side (factor 1 in inset mode), e.g. 1000 wide becomes 988 at density 3. Null is
     * ignored, and ratio is left as it was.
     */
    public void setCropRect(RectF crop) {
        if (crop != null) {
            useInsetBorder = true;
            imageBounds.set(crop);
            cropRect.set(crop);
            scaleRect(cropRect, 1.0f);
            invalidate();
        }
    }

    /**
     * Shows or hides the shade, border and corner handles, then redraws.
     */
    public void setIsNeedToDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
        invalidate();
    }

    /**
     * Sets the aspect ratio (width:height) to constrain the crop window
     *
     * @param ratio
     */
    public void setRatio(float ratio) {
        // Only stores the value; nothing is redrawn, and the crop keeps its shape until the next
        // corner drag applies the new ratio.
        this.ratio = ratio;
    }

    /**
     * Width/height target; any negative value, -1 by default, means free resizing.
     */
    private float ratio = -1;
}

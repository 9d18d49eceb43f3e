/*
 * Draws one bitmap through the inherited matrix, outlines it with corner handles, and turns
 * touches into changes of that matrix. onDraw maps the bitmap corners through the matrix each
 * frame and places the handle rectangles there. onTouchEvent then hit-tests against the rectangles
 * from the last drawn frame. Touches on the handles or the body choose a gesture mode, and
 * ACTION_MOVE turns that mode into rotate, scale or translate on the matrix. Translation can snap
 * the sticker to the middle of a helper area, with feedback on an OverlayCenterHelpView. Delete,
 * edit and tap are reported through OperationListener, and setBitmap (or setImageResource) must
 * run before the view is drawn or touched.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.base.common.utils.ConfigUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.video.editor.util.DisplayUtil;

import java.util.List;

import nice.video.editor.R;

/**
 * 图像编辑类
 * 负责处理图片的旋转、缩放、移动、编辑、删除操作
 **/
public class StickerView extends BaseImageView {

    /**
     * Callbacks fired from onTouchEvent: onDelete and onEdit on ACTION_DOWN inside their handles,
     * onTap after any handled event while pendingTap is false.
     */
    public interface OperationListener {
        void onDelete(StickerView stickerView);

        void onEdit(StickerView stickerView);

        void onTap(StickerView stickerView);
    }

    private DisplayMetrics displayMetrics;
    /**
     * Gesture modes: ACTION_MOVE checks scaling first, then rotating, then translating, and
     * ACTION_UP/CANCEL clear all three.
     */
    private boolean rotating = false;
    private boolean scaling = false;
    /**
     * Pivot for the single-finger rotate handle; saveMidpoint overwrites it in place on each
     * rotate or pinch start.
     */
    private PointF centerPoint = new PointF();
    private Bitmap mainBitmap, deleteBitmap, rotateBitmap, cornerBitmap, editBitmap;
    private int deleteWidth, deleteHeight, rotateWidth, rotateHeight, cornerWidth, cornerHeight, editWidth, editHeight;
    private Paint borderPaint;
    /**
     * Handle rectangles in view coordinates, rewritten by every onDraw; touch hit tests read
     * whatever the last frame left here, so they are empty until the first draw.
     */
    private Rect deleteRect, rotateRect, editRect, flipRect;
    private int screenWidth, screenHeight;
    /**
     * Previous first-pointer position during a translate drag, so each move applies only the delta
     * since the last event.
     */
    private float lastX, lastY;
    /**
     * Baseline angle shared by both rotation modes; each move rotates by the change from it, and
     * ACTION_UP copies it into rotateDegree.
     */
    private float lastRotateDegrees;
    /**
     * Previous distance from centerPoint in the rotate-handle gesture; the ratio of new to old
     * distance gives the per-move scale.
     */
    private float lastLength;
    /**
     * Defaults only; loadIconsAndScale replaces both from the bitmap size, and they are read only
     * by the config branch of setBitmap.
     */
    private float minScale = 0.5f;
    private float maxScale = 1.2f;
    private boolean translating;

    private OperationListener operationListener;
    /**
     * When true, onTap is suppressed; set on empty-area touches and second-finger downs, cleared
     * when a handle or the body is hit.
     */
    private boolean pendingTap = false;
    private boolean firstLayout = true;

    /**
     * Size of the helper area whose middle is the snap target during translation; zero until
     * setHelperSize is called.
     */
    private int helperWidth, helperHeight;
    private OverlayCenterHelpView overlayCenterHelpView;

    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 计算点到中心点的距离
     */
    private float distanceFromCenter(MotionEvent e) {
        // Uses only the first pointer, so on multi-touch the extra fingers are ignored.
        float dx = e.getX(0) - centerPoint.x;
        float dy = e.getY(0) - centerPoint.y;
        return (float) Math.hypot(dx, dy);
    }

    /**
     * 初始化参数
     */
    private void init() {
        // The rectangles are allocated once; onDraw only overwrites their bounds.
        deleteRect = new Rect();
        rotateRect = new Rect();
        flipRect = new Rect();
        editRect = new Rect();

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border stroke is 2dp, so its pixel width follows screen density.
        borderPaint.setStrokeWidth(DisplayUtil.dp2px(2));

        displayMetrics = getResources().getDisplayMetrics();
        // Initial bounds for the scale range and the start position; setScreenSize can replace
        // them later.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * 计算缩放范围并加载操作图标
     */
    private void loadIconsAndScale() {
        // The longer bitmap side is compared against an eighth of the screen width (integer
        // division) and the full width, both in the landscape and the portrait branch. With
        // screenWidth 1080 and a 540x300 bitmap: 1080/8 = 135, minScale = 135/540 = 0.25, maxScale
        // = 1080/540 = 2. A side under 135 pins minScale to 1, and a side over 1080 pins maxScale
        // to 1. mainBitmap must already be set.
        if (mainBitmap.getWidth() >= mainBitmap.getHeight()) {
            if (mainBitmap.getWidth() < (screenWidth / 8)) {
                minScale = 1;
            } else {
                minScale = (screenWidth / 8) * 1.0f / mainBitmap.getWidth();
            }
            if (mainBitmap.getWidth() > screenWidth) {
                maxScale = 1;
            } else {
                maxScale = screenWidth * 1.0f / mainBitmap.getWidth();
            }
        } else {
            if (mainBitmap.getHeight() < (screenWidth / 8)) {
                minScale = 1;
            } else {
                minScale = (screenWidth / 8) * 1.0f / mainBitmap.getHeight();
            }
            if (mainBitmap.getHeight() > screenWidth) {
                maxScale = 1;
            } else {
                maxScale = screenWidth * 1.0f / mainBitmap.getHeight();
            }
        }

        // Icons are decoded again on every call, so each setBitmap replaces the previous icon
        // bitmaps.
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.text_delete);
        editBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.text_editing);
        // The corner handle reuses the delete icon, so cornerWidth/cornerHeight always equal
        // deleteWidth/deleteHeight.
        cornerBitmap = deleteBitmap;
        rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rotate);

        // Handles are drawn at 70% of the decoded icon size, truncated to whole pixels.
        deleteWidth = (int) (deleteBitmap.getWidth() * 0.7f);
        deleteHeight = (int) (deleteBitmap.getHeight() * 0.7f);
        rotateWidth = (int) (rotateBitmap.getWidth() * 0.7f);
        rotateHeight = (int) (rotateBitmap.getHeight() * 0.7f);
        cornerWidth = (int) (cornerBitmap.getWidth() * 0.7f);
        cornerHeight = (int) (cornerBitmap.getHeight() * 0.7f);
        editWidth = (int) (editBitmap.getWidth() * 0.7f);
        editHeight = (int) (editBitmap.getHeight() * 0.7f);
    }

    /**
     * 判断触摸点是否在图片上
     */
    private boolean hitsImage(MotionEvent e) {
        try {
            float[] corners = new float[9];
            // The bitmap corners are mapped through the matrix by hand: x' = tx + x*scaleX +
            // y*skewX, y' = ty + x*skewY + y*scaleY. The zero terms mark the (0,0) corner.
            matrix.getValues(corners);

            float x0 = corners[Matrix.MTRANS_X] + 0f * corners[Matrix.MSCALE_X] + 0f * corners[Matrix.MSKEW_X];
            float y0 = corners[Matrix.MTRANS_Y] + 0f * corners[Matrix.MSKEW_Y] + 0f * corners[Matrix.MSCALE_Y];

            float x1 = corners[Matrix.MTRANS_X] + mainBitmap.getWidth() * corners[Matrix.MSCALE_X] + 0f * corners[Matrix.MSKEW_X];
            float y1 = corners[Matrix.MTRANS_Y] + mainBitmap.getWidth() * corners[Matrix.MSKEW_Y] + 0f * corners[Matrix.MSCALE_Y];

            float x2 = corners[Matrix.MTRANS_X] + 0f * corners[Matrix.MSCALE_X] + mainBitmap.getHeight() * corners[Matrix.MSKEW_X];
            float y2 = corners[Matrix.MTRANS_Y] + 0f * corners[Matrix.MSKEW_Y] + mainBitmap.getHeight() * corners[Matrix.MSCALE_Y];

            float x3 = corners[Matrix.MTRANS_X] + mainBitmap.getWidth() * corners[Matrix.MSCALE_X] + mainBitmap.getHeight() * corners[Matrix.MSKEW_X];
            float y3 = corners[Matrix.MTRANS_Y] + mainBitmap.getWidth() * corners[Matrix.MSKEW_Y] + mainBitmap.getHeight() * corners[Matrix.MSCALE_Y];

            // The order is changed to top-left, top-right, bottom-right, bottom-left so that
            // neighbouring entries form edges, which isPointInQuad relies on.
            float[] xs = new float[4];
            float[] ys = new float[4];
            xs[0] = x0;
            xs[1] = x1;
            xs[2] = x3;
            xs[3] = x2;
            ys[0] = y0;
            ys[1] = y1;
            ys[2] = y3;
            ys[3] = y2;

            return isPointInQuad(xs, ys, e.getX(0), e.getY(0));
        } catch (Exception e1) {
        }
        // Any exception in the mapping, for example with no bitmap set, counts as a miss.
        return false;
    }

    /**
     * 判断触摸点是否在矩形框内
     */
    private boolean isInRect(MotionEvent e, Rect r) {
        int left = r.left;
        int right = r.right;
        int top = r.top;
        int bottom = r.bottom;
        // Bounds are inclusive on all four sides, so a touch exactly on the edge counts as a hit.
        return (e.getX(0) >= left && e.getX(0) <= right && e.getY(0) >= top && e.getY(0) <= bottom);
    }

    private boolean hitsRotateHandle(MotionEvent e) {
        // The rotate handle gets 20 extra pixels on every side, so it is easier to grab than the
        // other handles.
        int left = rotateRect.left - 20;
        int top = rotateRect.top - 20;
        int right = rotateRect.right + 20;
        int bottom = rotateRect.bottom + 20;

        return (e.getX(0) >= left && e.getX(0) <= right && e.getY(0) >= top && e.getY(0) <= bottom);
    }

    private void saveMidpoint(MotionEvent e) {
        float m00 = 0f;
        float m10 = 0f;
        float[] m = new float[9];
        matrix.getValues(m);
        // x0/y0 is where the bitmap origin lands after the matrix, and the pivot becomes the
        // midpoint between that point and the first finger. With the origin at (100,100) and a
        // touch at (300,500), centerPoint is (200,300).
        float x0 = m[0] * m00 + m[1] * m10 + m[2];
        float y0 = m[3] * m00 + m[4] * m10 + m[5];
        float x = x0 + e.getX(0);
        float y = y0 + e.getY(0);
        centerPoint.set(x / 2f, y / 2f); // <- reuse PointF
    }

    /**
     * 通过四个三角形面积之和与四边形面积比较，判断点是否在四边形内
     */
    private boolean isPointInQuad(float[] xs, float[] ys, float px, float py) {
        // a1..d1 are the four edge lengths, and a2..d2 are the distances from the point to each
        // vertex. Each edge plus the point forms a triangle. Inside the quad the four triangle
        // areas add up to the quad area; outside they add up to more.
        double a1 = Math.hypot(xs[0] - xs[1], ys[0] - ys[1]);
        double b1 = Math.hypot(xs[1] - xs[2], ys[1] - ys[2]);
        double c1 = Math.hypot(xs[3] - xs[2], ys[3] - ys[2]);
        double d1 = Math.hypot(xs[3] - xs[0], ys[3] - ys[0]);
        double a2 = Math.hypot(px - xs[0], py - ys[0]);
        double b2 = Math.hypot(px - xs[1], py - ys[1]);
        double c2 = Math.hypot(px - xs[2], py - ys[2]);
        double d2 = Math.hypot(px - xs[3], py - ys[3]);
        double p1 = (a1 + a2 + b2) / 2;
        double p2 = (b1 + b2 + c2) / 2;
        double p3 = (c1 + c2 + d2) / 2;
        double p4 = (d1 + d2 + a2) / 2;
        // Heron's formula: the area is sqrt(p(p-a)(p-b)(p-c)), where p is half the triangle's
        // perimeter.
        double area1 = Math.sqrt(p1 * (p1 - a1) * (p1 - a2) * (p1 - b2));
        double area2 = Math.sqrt(p2 * (p2 - b1) * (p2 - b2) * (p2 - c2));
        double area3 = Math.sqrt(p3 * (p3 - c1) * (p3 - c2) * (p3 - d2));
        double area4 = Math.sqrt(p4 * (p4 - d1) * (p4 - d2) * (p4 - a2));
        double trianglesArea = area1 + area2 + area3 + area4;
        // a1*b1 is the product of two adjacent sides, which equals the quad area as long as the
        // matrix keeps the bitmap rectangular (rotation, uniform scale, translation). For a 100x50
        // quad with the point at its centre, the four triangles give 1250+1250+1250+1250 = 5000,
        // so the difference is 0. A tolerance of 0.5 accepts the point.
        double areaDifference = Math.abs(a1 * b1 - trianglesArea);
        return areaDifference < 0.5;
    }

    /**
     * 计算角度用于旋转
     */
    private float angleToCenter(MotionEvent e) {
        float[] m = new float[9];
        matrix.getValues(m);
        // The angle is measured from the transformed bitmap origin to the first finger, not from
        // the view centre.
        float x0 = m[Matrix.MTRANS_X] + 0f * m[Matrix.MSCALE_X] + 0f * m[Matrix.MSKEW_X];
        float y0 = m[Matrix.MTRANS_Y] + 0f * m[Matrix.MSKEW_Y] + 0f * m[Matrix.MSCALE_Y];
        // atan2 yields -180..180 degrees, and y grows downward, so positive angles run clockwise
        // on screen.
        return (float) Math.toDegrees(Math.atan2(e.getY(0) - y0, e.getX(0) - x0));
    }

    private void updateDiagonal() {
        try {
            float w = mainBitmap.getWidth();
            float h = mainBitmap.getHeight();
            Math.hypot(w, h);
        } catch (Exception e) {
        }
    }

    private float pointerDistance(MotionEvent e) {
        // Returns 0 unless exactly two pointers are down, so a third finger disables pinch scaling
        // at ACTION_POINTER_DOWN.
        if (e.getPointerCount() != 2) return 0f;
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public Bitmap getBitmap() {
        return mainBitmap;
    }

    @Override
    public List<Bitmap> getBitmapList() {
        return bitmaps;
    }

    @Override
    public float[] getCenterCoord() {
        return centerCoord;
    }

    @Override
    public Bitmap getMatrixBitmap() {
        Bitmap bitmap = null;
        try {
            // Renders the first entry of bitmaps through the current matrix into a new bitmap. The
            // result is null if that entry is null or recycled, if the list is empty (the index
            // exception is caught), or if creation fails, including OutOfMemoryError.
            if (bitmaps.get(0) == null || bitmaps.get(0).isRecycled()) {
                return bitmap;
            }
            bitmap = Bitmap.createBitmap(bitmaps.get(0), 0, 0,
                    bitmaps.get(0).getWidth(),
                    bitmaps.get(0).getHeight(),
                    matrix, true);
        } catch (Exception | OutOfMemoryError e) {
        }
        return bitmap;
    }

    @Override
    public float getPosX() {
        return posX;
    }

    @Override
    public float getPosY() {
        return posY;
    }

    public void recycleBitmaps() {
        try {
            // mainBitmap is nulled after recycling, so onDraw stops drawing; the entries in
            // bitmaps are recycled but stay in the list.
            if (mainBitmap != null && !mainBitmap.isRecycled()) {
                mainBitmap.recycle();
                mainBitmap = null;
            }
            for (int j = 0; j < bitmaps.size(); j++) {
                if (!bitmaps.get(j).isRecycled()) {
                    bitmaps.get(j).recycle();
                }
            }
        } catch (Exception e) {
        }
    }


    public void setTime(long timeMS) {
        // Passes the playback time on to the base class; onDraw hands the resulting frameTime to
        // the animations.
        setFrameTime(timeMS);
    }

    public void updateBitmap(Bitmap bitmap) {
        // Swaps the drawn bitmap without resetting the matrix, icons or scale range, so the new
        // bitmap keeps the current placement.
        mainBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the shared overlay so its guide lines do not stay on screen after this sticker
        // leaves the window.
        if (overlayCenterHelpView != null) overlayCenterHelpView.setVisibility(View.GONE);
    }

    /**
     * 绘制主绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setBitmap there is nothing to draw, and the handle rectangles keep their previous
        // bounds.
        if (mainBitmap == null) return;
        float x0 = 0f, y0 = 0f;
        float x1 = mainBitmap.getWidth();
        float y1 = 0f;
        float x2 = 0f;
        float y2 = mainBitmap.getHeight();
        float x3 = mainBitmap.getWidth();
        float y3 = mainBitmap.getHeight();
        float[] f = new float[9];
        float px0, py0, px1, py1, px2, py2, px3, py3;
        matrix.getValues(f);
        // The four bitmap corners are mapped to the screen (0 top-left, 1 top-right, 2
        // bottom-left, 3 bottom-right). The delete handle is centred on corner 1, rotate on corner
        // 3, editRect on corner 0 and flipRect on corner 2.
        px0 = f[Matrix.MTRANS_X] + x0 * f[Matrix.MSCALE_X] + y0 * f[Matrix.MSKEW_X];
        py0 = f[Matrix.MTRANS_Y] + x0 * f[Matrix.MSKEW_Y] + y0 * f[Matrix.MSCALE_Y];
        px1 = f[Matrix.MTRANS_X] + x1 * f[Matrix.MSCALE_X] + y1 * f[Matrix.MSKEW_X];
        py1 = f[Matrix.MTRANS_Y] + x1 * f[Matrix.MSKEW_Y] + y1 * f[Matrix.MSCALE_Y];
        px2 = f[Matrix.MTRANS_X] + x2 * f[Matrix.MSCALE_X] + y2 * f[Matrix.MSKEW_X];
        py2 = f[Matrix.MTRANS_Y] + x2 * f[Matrix.MSKEW_Y] + y2 * f[Matrix.MSCALE_Y];
        px3 = f[Matrix.MTRANS_X] + x3 * f[Matrix.MSCALE_X] + y3 * f[Matrix.MSKEW_X];
        py3 = f[Matrix.MTRANS_Y] + x3 * f[Matrix.MSKEW_Y] + y3 * f[Matrix.MSCALE_Y];
        // The save/restore pair keeps any canvas state the animations change from affecting the
        // border and handles drawn afterwards.
        canvas.save();

        // DELETE ICON RECT
        deleteRect.left = (int) (px1 - deleteWidth / 2);
        deleteRect.right = (int) (px1 + deleteWidth / 2);
        deleteRect.top = (int) (py1 - deleteHeight / 2);
        deleteRect.bottom = (int) (py1 + deleteHeight / 2);

        // ROTATE ICON RECT
        rotateRect.left = (int) (px3 - rotateWidth / 2);
        rotateRect.right = (int) (px3 + rotateWidth / 2);
        rotateRect.top = (int) (py3 - rotateHeight / 2);
        rotateRect.bottom = (int) (py3 + rotateHeight / 2);


        // CORNER ICON RECT
        editRect.left = (int) (px0 - cornerWidth / 2);
        editRect.right = (int) (px0 + cornerWidth / 2);
        editRect.top = (int) (py0 - cornerHeight / 2);
        editRect.bottom = (int) (py0 + cornerHeight / 2);

        // EDIT ICON RECT
        flipRect.left = (int) (px2 - editWidth / 2);
        flipRect.right = (int) (px2 + editWidth / 2);
        flipRect.top = (int) (py2 - editHeight / 2);
        flipRect.bottom = (int) (py2 + editHeight / 2);

        // leftBottomX is the leftmost handle centre. leftBottomY is the lowest handle centre;
        // flipRect is compared twice, which has no effect on the result.
        leftBottomX = deleteRect.centerX();
        if (leftBottomX > rotateRect.centerX()) {
            leftBottomX = rotateRect.centerX();
        }
        if (leftBottomX > editRect.centerX()) {
            leftBottomX = editRect.centerX();
        }
        if (leftBottomX > flipRect.centerX()) {
            leftBottomX = flipRect.centerX();
        }
        leftBottomY = flipRect.centerY();
        if (leftBottomY < rotateRect.centerY()) {
            leftBottomY = rotateRect.centerY();
        }
        if (leftBottomY < editRect.centerY()) {
            leftBottomY = editRect.centerY();
        }
        if (leftBottomY < flipRect.centerY()) {
            leftBottomY = flipRect.centerY();
        }

        // viewWidth is the top edge, from the top-left to the top-right handle. viewHeight is
        // measured from bottom-right to top-right, which is the right edge.
        float topDx = Math.abs(deleteRect.centerX() - editRect.centerX());
        float topDy = Math.abs(deleteRect.centerY() - editRect.centerY());
        viewWidth = (float) Math.sqrt(topDx * topDx + topDy * topDy);

        float rightDx = Math.abs(rotateRect.centerX() - deleteRect.centerX());
        float rightDy = Math.abs(rotateRect.centerY() - deleteRect.centerY());
        viewHeight = (float) Math.sqrt(rightDx * rightDx + rightDy * rightDy);

        // Built from the two diagonal corners 0 and 3; pinch rotation and scaling use it as their
        // pivot.
        centerCoord = computeCenter(px0, py0, px3, py3);

        // 前两个动画依次尝试绘制，都未绘制时使用默认动画
        boolean firstDrawn = false;
        boolean secondDrawn = false;
        try {
            for (int j = 0; j < animations.size(); j++) {
                if (j == 0) {
                    firstDrawn = animations.get(j).drawFrame(mainBitmap, canvas, null, matrix, centerCoord,
                            startTime, endTime, frameTime, animDuration);
                } else if (j == 1) {
                    secondDrawn = !firstDrawn && animations.get(j).drawFrame(mainBitmap, canvas, null, matrix, centerCoord,
                            startTime, endTime, frameTime, animDuration);
                }
            }
            // The fallback animation is given a fixed duration of 200 instead of animDuration.
            if (!firstDrawn && !secondDrawn) {
                currentAnimation.drawFrame(mainBitmap, canvas, null, matrix, centerCoord,
                        startTime, endTime, frameTime, 200);
            }
            // selected draws the plain transformed bitmap on top of whatever the animation
            // produced.
            if (selected) {
                canvas.drawBitmap(mainBitmap, matrix, null);
            }
        } catch (Exception e) {
        }
        // Exceptions from the animations are swallowed, so a failing frame still gets its border
        // and handles below.
        canvas.restore();

        // Only three icons are drawn: delete, rotate, and the edit icon inside editRect at the
        // top-left corner. flipRect has no icon but is still hit-tested.
        if (inEdit) {
            canvas.drawLine(px0, py0, px1, py1, borderPaint);
            canvas.drawLine(px1, py1, px3, py3, borderPaint);
            canvas.drawLine(px2, py2, px3, py3, borderPaint);
            canvas.drawLine(px2, py2, px0, py0, borderPaint);

            canvas.drawBitmap(deleteBitmap, null, deleteRect, null);
            canvas.drawBitmap(rotateBitmap, null, rotateRect, null);
            canvas.drawBitmap(editBitmap, null, editRect, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (firstLayout) {
            firstLayout = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Moves the sticker so that the delete handle keeps the same relative height. A top of 100
        // with oldh 1000 and h 1500 gives newY = 150, so the matrix shifts down by 50.
        int newY = (int) (deleteRect.top / (float) oldh * h);
        int translateY = newY - deleteRect.top;
        matrix.postTranslate(0, translateY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                // The order of the tests matters where handles overlap the body: delete wins over
                // rotate, rotate over the bottom-left area, that over edit, and all of them over
                // the image body. A touch in flipRect is consumed without changing pendingTap or
                // any mode.
                if (isInRect(event, deleteRect)) {
                    pendingTap = false;
                    if (operationListener != null) operationListener.onDelete(this);
                } else if (hitsRotateHandle(event)) {
                    pendingTap = false;
                    rotating = true;
                    // Records the starting angle, pivot and distance, so the first ACTION_MOVE
                    // applies only the change from this point.
                    lastRotateDegrees = angleToCenter(event);
                    saveMidpoint(event);
                    lastLength = distanceFromCenter(event);
                } else if (isInRect(event, flipRect)) {
                    // 左下角区域不做处理
                } else if (isInRect(event, editRect)) {
                    pendingTap = false;
                    if (operationListener != null) operationListener.onEdit(this);
                } else if (hitsImage(event)) {
                    pendingTap = false;
                    translating = true;
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    invalidate();
                } else {
                    pendingTap = true;
                    inEdit = false;
                    translating = false;
                    invalidate();
                    // Returning false from ACTION_DOWN leaves this view out of the rest of the
                    // gesture. The touch also drops the edit frame.
                    handled = false;
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger takes over from any rotate or translate drag, and pendingTap
                // suppresses onTap for the rest of the gesture.
                pendingTap = true;

                float length = pointerDistance(event);
                // Fingers 20 px apart or less do not start a pinch, which avoids unstable angles
                // and ratios from nearly touching points.
                if (length > 20f) {
                    pointerDistance(event);
                    scaling = true;
                    saveMidpoint(event);
                    lastRotateDegrees = computeRotation(event);
                    maxDistance = computeDistance(event);
                } else {
                    scaling = false;
                }

                translating = false;
                rotating = false;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                rotating = false;
                translating = false;
                scaling = false;
                // The stored centre is the middle of the axis-aligned span from the top-left
                // handle's left edge to the bottom-right handle's right edge.
                viewX = (editRect.left + rotateRect.right) / 2;
                viewY = (editRect.top + rotateRect.bottom) / 2;
                rotateDegree = lastRotateDegrees;
                if (overlayCenterHelpView != null) {
                    overlayCenterHelpView.setIsShowRotateValue(false);
                    overlayCenterHelpView.setIsCenterHorizontal(false);
                    overlayCenterHelpView.setIsCenterVertical(false);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (scaling) {
                    // Each move rotates by the change in the two-finger angle and scales by the
                    // ratio of the new finger distance to the previous one, both around
                    // centerCoord. The distance is then stored so the steps compound: 200 to 220
                    // px gives a factor of 1.1.
                    float newRotateDegrees = computeRotation(event);
                    matrix.postRotate(newRotateDegrees - lastRotateDegrees, centerCoord[0], centerCoord[1]);
                    lastRotateDegrees = newRotateDegrees;
                    float newLength = computeDistance(event);
                    float scale = newLength / maxDistance;
                    matrix.postScale(scale, scale, centerCoord[0], centerCoord[1]);
                    maxDistance = computeDistance(event);
                    invalidate();

                    if (overlayCenterHelpView != null) {
                        float[] f = new float[9];
                        matrix.getValues(f);
                        // For a matrix rotated by θ with uniform scale, MSCALE_X = s·cosθ and
                        // MSKEW_X = -s·sinθ, so atan2 yields -θ. Negating it shows the rotation in
                        // whole degrees.
                        double rAngle = Math.atan2(f[Matrix.MSKEW_X], f[Matrix.MSCALE_X]);
                        long rotateDegree = Math.round(rAngle * (180 / Math.PI));
                        overlayCenterHelpView.setVisibility(View.VISIBLE);
                        overlayCenterHelpView.setIsShowRotateValue(true);
                        overlayCenterHelpView.setRotateValue(-1 * rotateDegree);
                    }
                } else if (rotating) {
                    float newRotateDegrees = angleToCenter(event);
                    float rotDelta = newRotateDegrees - lastRotateDegrees;
                    // The sticker turns by twice the finger's angle change, around the pivot saved
                    // at ACTION_DOWN.
                    matrix.postRotate(rotDelta * 2f, centerPoint.x, centerPoint.y);
                    lastRotateDegrees = angleToCenter(event);

                    float newLength = distanceFromCenter(event);
                    // The scale factor is the ratio of the distances from centerPoint on this move
                    // and the previous one. Moving from 100 to 110 px away gives a factor of 1.1.
                    float scale = newLength / lastLength;
                    lastLength = distanceFromCenter(event);

                    matrix.postScale(scale, scale, centerPoint.x, centerPoint.y);
                    // These hold only the latest per-move factor, not the total scale.
                    horizontalScale = scale;
                    verticalScale = scale;

                    invalidate();

                    if (overlayCenterHelpView != null) {
                        float[] f = new float[9];
                        matrix.getValues(f);
                        double rAngle = Math.atan2(f[Matrix.MSKEW_X], f[Matrix.MSCALE_X]);
                        long rotateDegree = Math.round(rAngle * (180 / Math.PI));
                        overlayCenterHelpView.setVisibility(View.VISIBLE);
                        overlayCenterHelpView.setIsShowRotateValue(true);
                        overlayCenterHelpView.setRotateValue(-1 * rotateDegree);
                    }

                } else if (translating) {
                    float newX = event.getX(0);
                    float newY = event.getY(0);
                    float dx = newX - lastX;
                    float dy = newY - lastY;
                    // posX/posY track the raw finger position, not the bitmap origin.
                    matrix.postTranslate(dx, dy);
                    posX = newX;
                    posY = newY;
                    lastX = newX;
                    lastY = newY;
                    invalidate();

                    // 靠近辅助区域中心时吸附并震动提示
                    int imageCenter = Math.round(deleteRect.right - editRect.left) / 2 + editRect.left;
                    // The horizontal centre is estimated from the top-left and top-right handle
                    // edges. With helperWidth 1000 the target is 500. With a centre at 506 and 5dp
                    // equal to 15 px, the offset of 6 is inside the band, so the matrix moves by
                    // -6.
                    int centerOffset = imageCenter - helperWidth / 2;
                    // The snapped flag makes the pull and vibration happen once per entry into the
                    // band. Only leaving the band (5dp or more) resets it and clears the overlay
                    // guide.
                    if (Math.abs(centerOffset) < ConvertUtils.dp2px(5f) && !centerHorizontalSnapped) {
                        matrix.postTranslate(helperWidth / 2 - imageCenter, 0);
                        invalidate();
                        if (overlayCenterHelpView != null) {
                            overlayCenterHelpView.setVisibility(View.VISIBLE);
                            overlayCenterHelpView.setIsCenterHorizontal(true);
                            VibrateUtils.vibrate(10L);
                        }
                        centerHorizontalSnapped = true;
                    } else if (Math.abs(centerOffset) >= ConvertUtils.dp2px(5F)) {
                        if (overlayCenterHelpView != null) {
                            overlayCenterHelpView.setIsCenterHorizontal(false);
                        }
                        centerHorizontalSnapped = false;
                    }

                    // The vertical centre comes from the delete handle's top and the rotate
                    // handle's bottom, snapping to helperHeight / 2 by the same once-per-entry
                    // rule.
                    imageCenter = Math.round(rotateRect.bottom - deleteRect.top) / 2 + deleteRect.top;
                    centerOffset = imageCenter - helperHeight / 2;
                    if (Math.abs(centerOffset) < ConvertUtils.dp2px(5f) && !centerVerticalSnapped) {
                        matrix.postTranslate(0, helperHeight / 2 - imageCenter);
                        invalidate();
                        if (overlayCenterHelpView != null) {
                            overlayCenterHelpView.setVisibility(View.VISIBLE);
                            overlayCenterHelpView.setIsCenterVertical(true);
                            VibrateUtils.vibrate(10L);
                        }
                        centerVerticalSnapped = true;
                    } else if (Math.abs(centerOffset) >= ConvertUtils.dp2px(5f)) {
                        if (overlayCenterHelpView != null) {
                            overlayCenterHelpView.setIsCenterVertical(false);
                        }
                        centerVerticalSnapped = false;
                    }
                }
                break;
            }
        }
        // The check runs after every event type, so a body or rotate drag reports onTap on each
        // move and on release, not only on down.
        if (handled && operationListener != null && !pendingTap) {
            operationListener.onTap(this);
        }
        return handled;
    }

    /**
     * Snap latches for the translate drag. They are not reset on ACTION_UP, so a new drag that
     * starts already centred does not snap again until it leaves the band.
     */
    private boolean centerHorizontalSnapped;
    private boolean centerVerticalSnapped;

    /**
     * 导入图片流程
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        // For stickers added through these config paths, the matrix is left at identity. The
        // midpoint scale is only recorded in horizontalScale/Y and posX/posY and is not applied to
        // the matrix.
        if (ConfigUtils.sIsMaterialAddBySticker
                || ConfigUtils.sIsFrameAddBySticker
                || ConfigUtils.sIsCountDownAddBySticker
                || ConfigUtils.sIsBlendAddBySticker) {
            matrix.reset();
            mainBitmap = bitmap;
            updateDiagonal();
            loadIconsAndScale();
            int w = mainBitmap.getWidth();
            int h = mainBitmap.getHeight();
            // The scale is the middle of the range from loadIconsAndScale: with 0.25 and 2 it is
            // 1.125.
            float scale = (minScale + maxScale) / 2;
            verticalScale = horizontalScale = scale;
            posX = screenWidth / 2 - w / 2;
            posY = screenWidth / 2 - h / 2;
            invalidate();
            return;
        }
        // In the normal path the bitmap is scaled by its width and then centred on the screen.
        matrix.reset();
        mainBitmap = bitmap;

        updateDiagonal();
        loadIconsAndScale();


        float scale = 0.5f;
        int w = mainBitmap.getWidth();
        int h = mainBitmap.getHeight();

        // Widths under 500 stay at full size, widths over 1000 use 0.35, and 500 to 1000 inclusive
        // use 0.5.
        if (w < 500) {
            scale = 1f;
        } else if (w > 1000) {
            scale = 0.35f;
        } else {
            scale = 0.5f;
        }

        // Scaling is done around the bitmap centre, then the translation moves that centre to the
        // screen centre. For an 800x600 bitmap on a 1080x1920 screen: scale 0.5 about (400,300),
        // then move by (140,660), which puts the centre at (540,960).
        matrix.postScale(scale, scale, w / 2, h / 2);
        verticalScale = horizontalScale = scale;
        matrix.postTranslate(screenWidth / 2 - w / 2, screenHeight / 2 - h / 2);
        posX = screenWidth / 2 - w / 2;
        posY = screenWidth / 2 - h / 2;
        invalidate();
    }

    @Override
    public void setImageResource(int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        // The decoded resource is copied into a mutable ARGB_8888 bitmap before it is handed to
        // setBitmap.
        setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    @Override
    public void setInEdit(boolean inEdit) {
        // Toggles the border and handle icons; hit testing still uses the handle rectangles either
        // way.
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    public Paint getPaint() {
        // This view draws with the matrix and borderPaint and exposes no paint to callers.
        return null;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }


    public void setOverlayCenterHelpView(OverlayCenterHelpView centerHelpView) {
        overlayCenterHelpView = centerHelpView;
        // Starts the overlay with both centre guides off.
        overlayCenterHelpView.setIsCenterHorizontal(false);
        overlayCenterHelpView.setIsCenterVertical(false);
    }

    public void setHelperSize(int width, int height) {
        // Snap targets are half of these values, in this view's coordinates.
        helperWidth = width;
        helperHeight = height;
    }

    public void setScreenSize(int width, int height) {
        // Takes effect only for later setBitmap calls, which compute the scale range and start
        // position from it.
        screenWidth = width;
        screenHeight = height;
    }

}

/*
 * Draws focus indicators into an offscreen ARGB_4444 bitmap through its own Canvas, then shows
 * that bitmap as this image view's content. The layout-size constructor builds the bitmap, canvas,
 * paints and a 25dp centre icon. drawDashCircle and drawFocusFrame each erase the drawing area,
 * draw their shape and call setImageBitmap. An optional bound limits the area each draw erases and
 * paints, and it is moved once to the middle of the canvas on first use.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.camera.function.main.util.BitmapUtils;
import com.camera.function.main.util.Utils;
import com.camera.s9.camera.R;

/**
 * @Desc 类描述：圆形视图view
 */
public class RoundView extends AppCompatImageView {

    private static final float BORDER_WIDTH = 1.5f;
    private Paint eraserPaint;
    private Paint borderPaint;
    private Paint dashPaint;
    private Canvas canvas;
    private final float density = getResources().getDisplayMetrics().density;
    private Bitmap centerBitmap;
    private Paint mGradientPaint;
    private RectF bound;
    /**
     * True until the first draw with a bound recentres it. Nothing here sets it back to true, so a
     * bound given to setBound later is used exactly where it lies.
     */
    private boolean needOffset = true;
    private Bitmap bitmap;
    private Context context;

    /**
     * This constructor creates no bitmap, canvas or paints. The drawing methods need the paints
     * that only the layout-size constructor creates.
     */
    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RoundView(Context context, int layoutWidth, int layoutHeight) {
        this(context, null);
        this.context = context;
        centerBitmap = getCenterBitmap();
        bitmap = Bitmap.createBitmap(layoutWidth, layoutHeight, Bitmap.Config.ARGB_4444);
        if (canvas == null && bitmap != null) {
            canvas = new Canvas(bitmap);
        }

        initPaints();
    }

    private void initPaints() {
        if (eraserPaint == null) {
            eraserPaint = new Paint();
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setARGB(0xb2, 0xff, 0xff, 0xff); // 0.7f alpha
            // The stroke is 1.5dp plus 0.5 for rounding; at density 3 that is 5.0px.
            borderPaint.setStrokeWidth(density * BORDER_WIDTH + 0.5f);
        }

        if (mGradientPaint == null) {
            mGradientPaint = new Paint();
            mGradientPaint.setARGB(0x7f, 0xff, 0xff, 0xff);
        }

        if (dashPaint == null) {
            dashPaint = new Paint();
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setAntiAlias(true);
            dashPaint.setColor(Color.parseColor("#66ffffff"));
            dashPaint.setStrokeWidth(density * BORDER_WIDTH + 0.5f);
            dashPaint.setPathEffect(new DashPathEffect(new float[]{50.0f, 30.0f}, 0));
        }
    }

    private Bitmap getCenterBitmap() {
        Bitmap centerBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.photo_blur_round_center);
        int bitmapDisplaySize = Utils.dp2px(context, 25);
        return BitmapUtils.scaleBitmap(centerBitmap, bitmapDisplaySize,
                bitmapDisplaySize);
    }

    /**
     * 画虚线圆，不补光
     *
     * @param x
     * @param y
     * @param r
     */
    public void drawDashCircle(float x, float y, float r) {

        canvas.save();

        if (bound != null) {

            // On first use the bound is shifted so its centre matches the centre of the canvas
            // clip, which is the whole bitmap since save adds no clip. For example, a 400×400
            // bound at the origin on a 1080×1920 bitmap moves by (340, 760).
            if (needOffset) {
                Rect rect = canvas.getClipBounds();
                int x2 = rect.centerX();
                int y2 = rect.centerY();

                float x1 = bound.centerX();
                float y1 = bound.centerY();
                bound.offset(x2 - x1, y2 - y1);
                needOffset = false;
            }
            canvas.clipRect(bound);
        }
        // The CLEAR eraser wipes everything inside the clip to transparent, removing the previous
        // frame before the new shape is drawn.
        canvas.drawPaint(eraserPaint);
        canvas.drawCircle(x, y, r, dashPaint);
        canvas.restore();
        if (null != bitmap && !bitmap.isRecycled()) {
            // Passing the bitmap back to the view after drawing on it is what makes the new
            // content appear.
            setImageBitmap(bitmap);
        }
    }

    /**
     * 画阴影边缘
     *
     * @param x
     * @param y
     * @param r
     */
    public void drawShadow(float x, float y, float r) {

        // Covers the bitmap with half-transparent white (paint alpha 0x7f) outside radius r and
        // leaves the circle clear. The gradient stays transparent up to 0.9 r, reaches opaque
        // white by r, and CLAMP keeps it opaque beyond that; with r = 100 the edge runs from 90 to
        // 100px. With no usable bitmap, width and height stay 0 and the rectangle is empty. Called
        // on its own, it neither erases nor calls setImageBitmap.
        float d = r / 2;
        // 尺寸是图片的尺寸
        int width = 0, height = 0;
        if (bitmap == null || bitmap.isRecycled()) {
        } else {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }

        int colors[] = new int[]{0x00ffffff, 0x00ffffff, 0xFFffffff, 0xFFffffff};
        float a = Math.max(Math.min(r - d, width), 0.0f);
        float b = Math.max(Math.min(r, width), 0.0f);
        float pos[] = new float[]{0f, 0.9f, b / r, 1f};

        RadialGradient shadowShader = new RadialGradient(x, y, r, colors, pos, Shader.TileMode.CLAMP);
        mGradientPaint.setShader(shadowShader);
        canvas.drawRect(0, 0, width, height, mGradientPaint);
    }

    /**
     * 画圆心 + 阴影
     *
     * @param x
     * @param y
     * @param r
     */
    public void drawFocusFrame(float x, float y, float r) {

        canvas.save();

        if (bound != null) {

            if (needOffset) {
                Rect rect = canvas.getClipBounds();
                int x2 = rect.centerX();
                int y2 = rect.centerY();

                float x1 = bound.centerX();
                float y1 = bound.centerY();
                bound.offset(x2 - x1, y2 - y1);
                needOffset = false;
            }
            canvas.clipRect(bound);
        }
        canvas.drawPaint(eraserPaint);

        // 画实线外圆
        canvas.drawCircle(x, y, r, borderPaint);

        // 画四个象限的短直线
        canvas.drawLine(x - r, y - r,
                x - r, y - r + (20 * density + 0.5f), borderPaint);
        // Together with the line above, each corner of the square around the circle gets two
        // strokes about 20dp long along its edges, forming an L bracket. The eight lines make four
        // brackets.
        canvas.drawLine(x - r, y - r,
                x - r + (20 * density + 0.5f),
                y - r, borderPaint);
        canvas.drawLine(x + r, y - r, x + r,
                y - r + (20 * density + 0.5f), borderPaint);
        canvas.drawLine(x + r, y - r,
                x + r - (20 * density + 0.5f),
                y - r, borderPaint);
        canvas.drawLine(x - r, y + r, x - r,
                y + r - (20 * density + 0.5f), borderPaint);
        canvas.drawLine(x - r, y + r,
                x - r + (20 * density + 0.5f),
                y + r, borderPaint);
        canvas.drawLine(x + r, y + r, x + r,
                y + r - (20 * density + 0.5f), borderPaint);
        canvas.drawLine(x + r, y + r,
                x + r - (20 * density + 0.5f),
                y + r, borderPaint);

        // 画中心图
        if (null != centerBitmap && !centerBitmap.isRecycled()) {

            canvas.drawBitmap(centerBitmap,
                    x - centerBitmap.getWidth() / 2,
                    y - centerBitmap.getHeight() / 2, null);
        }

        drawShadow(x, y, r);
        canvas.restore();

        // 重新设置画布显示
        if (null != bitmap && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
        }
    }

    /**
     * Swaps in a new bitmap and canvas of the given size. needOffset is left unchanged, so a bound
     * that was already recentred is not moved again.
     */
    public void resetCanvas(int layoutWidth, int layoutHeight) {

        if (bitmap != null) {
            bitmap = null;
        }

        if (canvas != null) {
            canvas = null;
        }

        bitmap = Bitmap.createBitmap(layoutWidth, layoutHeight, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
    }


    public RectF getBound() {
        return bound;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After detaching, draws still reach the canvas, but setImageBitmap is skipped until
        // resetCanvas supplies a new bitmap.
        if (bitmap != null) {
            bitmap = null;
        }
    }

    public void setBound(RectF bound) {
        if (this.bound == null) {
            this.bound = new RectF();
        }

        // Copies the values, so later changes to the caller's RectF do not move the clip.
        this.bound.set(bound);
    }
}

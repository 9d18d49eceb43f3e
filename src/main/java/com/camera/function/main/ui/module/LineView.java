/*
 * Draws into its own ARGB_4444 offscreen bitmap and shows it as the view's image. It can draw
 * either two dashed horizontal lines, or two solid lines with a white fade that leaves a clear
 * band between them. Both draw methods clip to an optional bound, which is moved to the canvas
 * center on first use. They then clear that area, draw, and pass the bitmap to setImageBitmap.
 * resetBitmap replaces the bitmap and canvas at a new size. Detaching recycles the bitmap, and the
 * next draw call builds one at the last size.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.camera.function.main.util.Utils;

/**
 * 类描述： 绘制水平选区线和渐变遮罩的View控件
 */

public class LineView extends AppCompatImageView {

    /**
     * Scales the line strokes: at density 3 the stroke is 1.5 * 3 + 0.5 = 5 px.
     */
    private final float density = getResources().getDisplayMetrics().density;

    private Paint borderPaint;
    private Paint dashPaint;

    private int bitmapHeight;
    private int bitmapWidth;
    private Canvas canvas;
    private Bitmap bitmap;

    private RectF bound;

    /**
     * Cleared after the bound is centered once; setBound leaves it alone, so a bound set later is
     * not recentered.
     */
    private boolean needsCentering = true;

    private Paint clearPaint;

    private Paint gradientPaint;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor creates the bitmap, its canvas and the paints. The draw methods make
     * the bitmap again after a detach, and use the canvas and paints without null checks.
     */
    public LineView(Context context, int width, int height) {
        this(context, (AttributeSet) null);
        bitmapWidth = width;
        bitmapHeight = height;
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
        if (canvas == null) {
            canvas = new Canvas(bitmap);
        }
        initPaints();
    }

    /**
     * Fills the clip with a vertical gradient. It is opaque above cy - range/2 and fades out over
     * the first 5% of the range. It is transparent in the middle, fades back in over the last 5%,
     * and is opaque below cy + range/2.
     */
    private void drawFadeGradient(float cx, float cy, float range) {
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }

        float radius = range / 2f;

        // 透明色，线的两端是透明的
        int transparentColor = Color.WHITE & 0x00FFFFFF;
        // 非渐变区
        int opaqueColor = Color.WHITE;

        int[] colors = new int[6];
        colors[0] = opaqueColor;
        colors[1] = opaqueColor;
        colors[2] = transparentColor;
        colors[3] = transparentColor;
        colors[4] = opaqueColor;
        colors[5] = opaqueColor;

        // Height 1000, cy 500, range 200: stops are 400, 410, 590 and 600, giving positions 0,
        // 0.4, 0.41, 0.59, 0.6 and 1.
        float c0 = Utils.clamp(cy - radius, 0f, bitmapHeight);
        float c1 = Utils.clamp(cy - radius + range * 0.05f, 0f, bitmapHeight);
        float c2 = Utils.clamp(cy + radius - range * 0.05f, 0f, bitmapHeight);
        float c3 = Utils.clamp(cy + radius, 0f, bitmapHeight);

        float[] positions = new float[colors.length];
        positions[0] = 0f;
        positions[1] = c0 / bitmapHeight;
        positions[2] = c1 / bitmapHeight;
        positions[3] = c2 / bitmapHeight;
        positions[4] = c3 / bitmapHeight;
        positions[5] = 1.0f;

        LinearGradient gradient = new LinearGradient(0, 0, 0, bitmapHeight, colors, positions,
                Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        gradientPaint.setAntiAlias(true);

        canvas.save();
        // The rect reaches a full bitmap size past every edge, so the clip alone limits what gets
        // filled.
        canvas.drawRect(-bitmapWidth, -bitmapHeight, bitmapWidth * 2, bitmapHeight * 2, gradientPaint);
        canvas.restore();
    }

    private void initPaints() {
        if (clearPaint == null) {
            clearPaint = new Paint();
            // CLEAR mode makes drawPaint erase every pixel inside the current clip to transparent.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setARGB(178, 255, 255, 255);
            borderPaint.setStrokeWidth(density * 1.5f + 0.5f);
            borderPaint.setAntiAlias(true);
        }
        if (gradientPaint == null) {
            gradientPaint = new Paint();
            gradientPaint.setARGB(178, 255, 255, 255);
        }
        if (dashPaint == null) {
            dashPaint = new Paint();
            dashPaint.setColor(Color.parseColor("#66ffffff"));
            dashPaint.setStrokeWidth(density * 1.5f + 0.5f);
            dashPaint.setAntiAlias(true);
            // Dashes 50 px long with 30 px gaps.
            PathEffect effect = new DashPathEffect(new float[]{50, 30}, 0);
            dashPaint.setPathEffect(effect);
        }
    }

    /**
     * cx is used here as the vertical center: lines go at cx ± range/2, clamped to the bitmap
     * height, so cx 300 and range 100 put them at 250 and 350.
     */
    public void drawDashLines(float cx, float range) {
        if (bitmap == null) {
            // onDetachedFromWindow sets the bitmap to null; this rebuilds it at the last stored
            // width and height.
            resetBitmap(bitmapWidth, bitmapHeight);
        }
        canvas.save();
        if (bound != null) {
            if (needsCentering) {
                // A fresh canvas clips to the whole bitmap, so this moves the bound's center onto
                // the bitmap's center. On a 1000x1000 bitmap, a bound centered at (200, 300)
                // shifts by (300, 200).
                Rect src = canvas.getClipBounds();
                float srcCenterX = src.centerX();
                float srcCenterY = src.centerY();
                float dstCenterX = bound.centerX();
                float dstCenterY = bound.centerY();
                float deltaX = srcCenterX - dstCenterX;
                float deltaY = srcCenterY - dstCenterY;
                bound.offset(deltaX, deltaY);
                needsCentering = false;
            }
            canvas.clipRect(bound);
        }

        // 清除画布成透明
        canvas.drawPaint(clearPaint);

        float topY = cx - range / 2f;
        float bottomY = cx + range / 2f;
        topY = Utils.clamp(topY, 0f, bitmapHeight);
        bottomY = Utils.clamp(bottomY, 0f, bitmapHeight);

        canvas.drawLine(-bitmapWidth, topY, bitmapWidth * 2, topY, dashPaint);
        canvas.drawLine(-bitmapWidth, bottomY, bitmapWidth * 2, bottomY, dashPaint);

        // Removes the clip before the bitmap is handed to the view.
        canvas.restore();

        if (bitmap != null && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
        }
    }

    /**
     * Same clip-and-clear steps as drawDashLines, but cy sets the line height, the lines use the
     * solid border paint, and the fade gradient is drawn on top of the lines.
     */
    public void drawSelection(float cx, float cy, float range) {
        if (bitmap == null) {
            resetBitmap(bitmapWidth, bitmapHeight);
        }
        canvas.save();
        if (bound != null) {
            if (needsCentering) {
                Rect src = canvas.getClipBounds();
                float srcCenterX = src.centerX();
                float srcCenterY = src.centerY();
                float dstCenterX = bound.centerX();
                float dstCenterY = bound.centerY();
                float deltaX = srcCenterX - dstCenterX;
                float deltaY = srcCenterY - dstCenterY;
                bound.offset(deltaX, deltaY);
                needsCentering = false;
            }
            canvas.clipRect(bound);
        }

        // 清除画布成透明
        canvas.drawPaint(clearPaint);

        float topY = cy - range / 2f;
        float bottomY = cy + range / 2f;
        topY = Utils.clamp(topY, 0f, bitmapHeight);
        bottomY = Utils.clamp(bottomY, 0f, bitmapHeight);

        canvas.save();

        canvas.drawLine(-bitmapWidth, topY, bitmapWidth * 2, topY, borderPaint);
        canvas.drawLine(-bitmapWidth, bottomY, bitmapWidth * 2, bottomY, borderPaint);

        canvas.restore();

        drawFadeGradient(cx, cy, range);

        // Pops the outer save, dropping the bound clip.
        canvas.restore();

        if (bitmap != null && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
        }
    }

    /**
     * Makes a new bitmap and canvas at the given size; the paints are not touched.
     */
    public void resetBitmap(int width, int height) {
        if (bitmap != null) {
            bitmap = null;
        }
        if (canvas != null) {
            canvas = null;
        }
        bitmapWidth = width;
        bitmapHeight = height;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
    }

    /**
     * Returns the live instance, which the draw methods may already have moved to the center.
     */
    public RectF getBound() {
        return bound;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null && !bitmap.isRecycled()) {
            // The view lets go of the bitmap too, and the next draw makes a new one of the same
            // size.
            setImageDrawable(null);
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setBound(RectF bound) {
        if (this.bound == null) {
            this.bound = new RectF();
        }
        // Copies the values into a RectF owned by this view, so later changes to the caller's rect
        // don't move the clip.
        this.bound.set(bound);
    }

}

/*
 * Composites a sticker that is painted on the CPU onto each frame. Callers set the sticker's look
 * (bitmaps, matrix, paint, rotation, animations), the container size and the margins of the
 * sticker area; setTime records the play position. On each draw setUniforms checks visibility and
 * repaints the container-sized canvas only when the time has changed. It then uploads the canvas
 * as a new texture on unit 2 and passes the area and a visible flag to the shader. The shader
 * blends the sticker by its alpha, and only inside the area. When the sticker is invisible the
 * last texture stays bound but the shader ignores it.
 */
package com.filter.more.stickerfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.opengl.GLES20;

import com.filter.more.EglUtil;
import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;
import com.raltaria.BaseAnimation;

import java.util.List;

/**
 * Draws a sticker over the video between its start time (setFrameTime) and end time
 * (setSequenceTime). The sticker bitmap, or the current frame of a GIF sticker, is painted with
 * the sticker's matrix and paint onto a canvas the size of the player container, through its
 * animations when it has any, and that canvas is laid over the frame inside the margins.
 */
public class StickerFilter extends GlFilter {
    /**
     * Time each GIF frame stays on screen.
     */
    private static final long GIF_FRAME_MS = 100;

    /**
     * Passed unchanged to every animation's drawFrame, along with the start, end and current
     * times.
     */
    public int animDuration;
    private int leftBottomX;
    private int leftBottomY;
    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    /**
     * The x, y pivot in canvas pixels for the extra rotation. When it is null the rotation is
     * skipped, and the animations receive null.
     */
    private float[] centerCoord;
    private boolean gif;
    private List<Bitmap> bitmapList;
    private Matrix matrix;
    private Paint paint;
    private float bitmapRotation;
    private List<BaseAnimation> animations;
    /**
     * Reused across repaints and recreated only when the container size changes.
     */
    private Bitmap canvasBitmap;
    private int stickerTextureId = -1;
    /**
     * -1 until the first paint. Afterwards it holds the time the current texture was painted for.
     */
    private long drawnTime = -1;
    private long playTime;

    /**
     * p flips y so that it runs top-down, like the margins and the canvas rows. The sticker
     * texture is sampled at the output coordinate, so the container-sized canvas is stretched over
     * the whole output. rgb is divided by alpha, floored at 0.001 so a fully transparent texel
     * does not divide by zero, then mixed over the frame by that alpha. Outside the area, or when
     * visible is 0, the frame passes through.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform lowp sampler2D sTexture;\n" +
                    "uniform lowp sampler2D stickerTexture;\n" +
                    "uniform vec4 area;\n" +
                    "uniform float visible;\n" +
                    "void main() {\n" +
                    "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                    "    vec2 p = vec2(vTextureCoord.x, 1.0 - vTextureCoord.y);\n" +
                    "    float inside = visible * step(area.x, p.x) * step(p.x, area.z) * step(area.y, p.y) * step(p.y, area.w);\n" +
                    "    vec4 sticker = texture2D(stickerTexture, p);\n" +
                    "    gl_FragColor = mix(color, vec4(sticker.rgb / max(sticker.a, 0.001), 1.0), sticker.a * inside);\n" +
                    "}\n";

    public StickerFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The sticker view's left-bottom corner and size, in container pixels.
     */
    public void setViewBounds(int leftBottomX, int leftBottomY, int viewWidth, int viewHeight) {
        this.leftBottomX = leftBottomX;
        this.leftBottomY = leftBottomY;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setCenterCoord(float[] centerCoord) {
        this.centerCoord = centerCoord;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void setBitmapList(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Degrees the bitmap is turned about the centre coordinate, on top of the matrix.
     */
    public void setBitmapRotation(float bitmapRotation) {
        this.bitmapRotation = bitmapRotation;
    }

    public void setAnimations(List<BaseAnimation> animations) {
        this.animations = animations;
    }

    /**
     * Width of the canvas the sticker is painted on: the player container's width.
     */
    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    /**
     * Distances of the sticker view from the container edges, in container pixels until
     * setMargins gives them in output pixels.
     */
    public int getMarginLeft() {
        return leftBottomX;
    }

    /**
     * leftBottomY is measured from the top edge, so the top margin is that value minus the view
     * height. Example: a 1080x1920 container with a 300x200 view whose left-bottom corner is at
     * (100, 600) gives margins of 100 left, 400 top, 680 right and 1320 bottom.
     */
    public int getMarginTop() {
        return leftBottomY - viewHeight;
    }

    public int getMarginRight() {
        // The right and bottom margins read bitmapWidth and bitmapHeight, so setBitmapWidth and
        // setBitmapHeight must be called before these getters give correct values.
        return bitmapWidth - leftBottomX - viewWidth;
    }

    public int getMarginBottom() {
        return bitmapHeight - leftBottomY;
    }

    /**
     * Margins of the sticker area in output pixels.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        // Kept in output pixels. setUniforms divides them by the output width and height to get
        // the 0..1 area.
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    /**
     * Keeps the play position in milliseconds besides the shader time.
     */
    @Override
    public void setTime(long time) {
        super.setTime(time);
        this.playTime = time;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.STICKER;
    }

    /**
     * Both ends of the time range are inclusive. Requiring a non-empty list and a positive canvas
     * size here keeps paintSticker from calling get(0) on an empty list, taking a modulo by zero,
     * or passing a zero size to Bitmap.createBitmap, which rejects it.
     */
    private boolean isVisible(long time) {
        return time >= frameTime && time <= sequenceTime && bitmapList != null && !bitmapList.isEmpty()
                && bitmapWidth > 0 && bitmapHeight > 0;
    }

    /**
     * Paints the sticker as it looks at the given time onto the container-sized canvas.
     */
    private void paintSticker(long time) {
        if (canvasBitmap == null || canvasBitmap.getWidth() != bitmapWidth || canvasBitmap.getHeight() != bitmapHeight) {
            canvasBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(canvasBitmap);
        // The reused canvas is wiped to transparent first; otherwise the previous pose would
        // remain under the new one.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        long elapsed = time - frameTime;
        // Example: 1250 ms after the start with 4 GIF frames, 1250 / 100 = 12 and 12 % 4 = 0, so
        // the first frame shows again. A non-GIF sticker always uses the first bitmap.
        Bitmap bitmap = gif ? bitmapList.get((int) (elapsed / GIF_FRAME_MS % bitmapList.size())) : bitmapList.get(0);
        // Copies the sticker's matrix, or starts from identity, so the extra rotation never
        // changes the caller's matrix.
        Matrix drawMatrix = new Matrix(matrix != null ? matrix : new Matrix());
        if (bitmapRotation != 0 && centerCoord != null) {
            drawMatrix.postRotate(bitmapRotation, centerCoord[0], centerCoord[1]);
        }
        boolean drawn = false;
        if (animations != null) {
            for (BaseAnimation animation : animations) {
                // |= still calls every animation after one has drawn, so each one gets its call.
                // If any of them reports drawing, the plain drawBitmap below is skipped.
                drawn |= animation.drawFrame(bitmap, canvas, paint, drawMatrix, centerCoord, frameTime, sequenceTime, time, animDuration);
            }
        }
        if (!drawn) {
            canvas.drawBitmap(bitmap, drawMatrix, paint);
        }
    }

    /**
     * The sticker is painted again whenever the time moves on, since GIF frames and animations
     * change with it.
     */
    @Override
    protected void setUniforms() {
        // playTime, not the superclass time, is what gets compared against frameTime and
        // sequenceTime.
        long time = playTime;
        boolean visible = isVisible(time);
        if (visible && time != drawnTime) {
            paintSticker(time);
            // Each repaint deletes the previous texture and uploads the whole canvas again, so a
            // changing time costs one full-canvas upload per draw. A repeated time reuses the
            // texture.
            GLES20.glDeleteTextures(1, new int[]{stickerTextureId}, 0);
            stickerTextureId = EglUtil.loadTexture(canvasBitmap, -1, false);
            drawnTime = time;
        }
        // The fallback of 1 avoids dividing by zero before the output size is known.
        float w = width > 0 ? width : 1;
        float h = height > 0 ? height : 1;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, stickerTextureId);
        GLES20.glUniform1i(getAttribLocation("stickerTexture"), 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Example: a 540x960 output with margins 50, 200, 340, 660 gives area ≈ (0.093, 0.208,
        // 0.370, 0.313) as left, top, right, bottom.
        GLES20.glUniform4f(getAttribLocation("area"), marginLeft / w, marginTop / h, 1f - marginRight / w, 1f - marginBottom / h);
        GLES20.glUniform1f(getAttribLocation("visible"), visible ? 1f : 0f);
    }
}

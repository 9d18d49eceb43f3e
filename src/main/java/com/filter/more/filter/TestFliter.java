/*
 * Maps each output pixel either onto the video frame or onto a background. The setters only store
 * values, each rect as a new array. setUniforms pushes all of them to the shader on every draw,
 * together with the texture transform. A new blend bitmap is also uploaded there, on texture unit
 * 1, while the frame itself is bound on unit 0 under the external target. Inside the draw rect the
 * pixel's position is renormalised to 0..1 and then mapped into the crop rect before the transform
 * is applied.
 */
package com.filter.more.filter;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;

import com.filter.more.EglUtil;

/**
 * First stage of the player and the export: draws the decoded video frame (an external OES
 * texture) into the draw rect of the output, reading the crop rect of the frame, over a
 * background. Rects are left, top, right, bottom in 0..1 of the output and of the frame. The
 * background is the clear colour (blend mode 1) or the blend bitmap filling the frame at the
 * preview ratio (blend mode 2).
 */
public class TestFliter extends GlFilter {
    /**
     * drawRect and cropRect default to the whole output and the whole frame, so with neither set
     * the frame fills the output one to one.
     */
    private float[] drawRect = {0f, 0f, 1f, 1f};
    private float[] cropRect = {0f, 0f, 1f, 1f};
    private float[] color = {0f, 0f, 0f, 1f};
    /**
     * Identity until setTextureTransform is called. After that it is the caller's array itself, so
     * writes to that array show on the next draw.
     */
    private float[] textureTransform = new float[16];
    /**
     * Only the value 2 selects the bitmap background in the shader; every other value uses color.
     */
    private int blendMode = 1;
    private Bitmap blendBitmap;
    private boolean blendBitmapChanged;
    private int blendTextureId = -1;
    private int ratioMode = 1;
    private float previewRatio;
    private int segment;
    private Handler handler;
    private boolean pauseOnFrame;

    /**
     * Example: drawRect (0, 0.25, 1, 0.75) with the full cropRect letterboxes the frame. Output
     * point (0.5, 0.3) gives q = (0.5, 0.05 / 0.5) = (0.5, 0.1), so the frame is read at (0.5,
     * 0.1) before the transform. The rect edges are inclusive, and pixels outside the rect get the
     * background.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform samplerExternalOES sTexture;\n" +
                    "uniform sampler2D blendTexture;\n" +
                    "uniform mat4 uSTMatrix;\n" +
                    "uniform vec4 drawRect;\n" +
                    "uniform vec4 cropRect;\n" +
                    "uniform vec4 backgroundColor;\n" +
                    "uniform int blendMode;\n" +
                    "uniform vec2 blendScale;\n" +
                    "void main() {\n" +
                    "    vec2 p = vTextureCoord;\n" +
                    "    vec4 background = backgroundColor;\n" +
                    "    if (blendMode == 2) {\n" +
                    "        vec2 b = (p - 0.5) * blendScale + 0.5;\n" +
                    "        background = texture2D(blendTexture, vec2(b.x, 1.0 - b.y));\n" +
                    "    }\n" +
                    "    if (p.x >= drawRect.x && p.x <= drawRect.z && p.y >= drawRect.y && p.y <= drawRect.w) {\n" +
                    "        vec2 q = (p - drawRect.xy) / (drawRect.zw - drawRect.xy);\n" +
                    "        vec2 c = cropRect.xy + q * (cropRect.zw - cropRect.xy);\n" +
                    "        gl_FragColor = texture2D(sTexture, (uSTMatrix * vec4(c, 0.0, 1.0)).xy);\n" +
                    "    } else {\n" +
                    "        gl_FragColor = background;\n" +
                    "    }\n" +
                    "}\n";

    public TestFliter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        // Starting from identity lets the frame be sampled before any SurfaceTexture transform has
        // been supplied.
        android.opengl.Matrix.setIdentityM(textureTransform, 0);
    }

    public void setDrawRect(float left, float top, float right, float bottom) {
        drawRect = new float[]{left, top, right, bottom};
    }

    public void setCropRect(float left, float top, float right, float bottom) {
        cropRect = new float[]{left, top, right, bottom};
    }

    public void setColor(float red, float green, float blue, float alpha) {
        color = new float[]{red, green, blue, alpha};
    }

    /**
     * The SurfaceTexture transform of the current frame.
     */
    public void setTextureTransform(float[] matrix) {
        textureTransform = matrix;
    }

    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    /**
     * Uploaded on the next draw, on the GL thread.
     */
    public void setBlendBitmap(Bitmap bitmap) {
        this.blendBitmap = bitmap;
        this.blendBitmapChanged = true;
    }

    public void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
    }

    /**
     * Width over height of the frame the background bitmap has to fill.
     */
    public void setPreviewRatio(float previewRatio) {
        this.previewRatio = previewRatio;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * When set, the handler is sent message 1 (pause) once the next frame has been drawn.
     */
    public void setPauseOnFrame(boolean pauseOnFrame) {
        this.pauseOnFrame = pauseOnFrame;
    }

    /**
     * The external OES target is the kind of texture a SurfaceTexture fills.
     */
    @Override
    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    /**
     * The frame is an external texture, so it is bound on unit 0 under that target as well.
     */
    @Override
    public void onBindTexture(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    }

    @Override
    protected void setUniforms() {
        // The blend texture is replaced only when a new bitmap has been set. The flag is cleared
        // after the upload, so each bitmap is uploaded once; with no bitmap, blendTextureId keeps
        // its value.
        if (blendBitmapChanged && blendBitmap != null) {
            GLES20.glDeleteTextures(1, new int[]{blendTextureId}, 0);
            blendTextureId = EglUtil.loadTexture(blendBitmap, -1, false);
            blendBitmapChanged = false;
        }
        // The background keeps its proportions: it is cropped to the preview ratio.
        float scaleX = 1f;
        float scaleY = 1f;
        if (blendBitmap != null && previewRatio > 0) {
            float bitmapRatio = (float) blendBitmap.getWidth() / blendBitmap.getHeight();
            // Example: a 1920x1080 bitmap (1.778) against a preview ratio of 1.0 gives scaleX =
            // 0.5625, so the shader reads only the middle 56% of the bitmap's width. A taller
            // bitmap narrows scaleY the same way. With no bitmap, or no preview ratio, both stay 1
            // and the bitmap is stretched.
            if (bitmapRatio > previewRatio) {
                scaleX = previewRatio / bitmapRatio;
            } else {
                scaleY = bitmapRatio / previewRatio;
            }
        }
        // The blend bitmap goes on unit 1, and unit 0 is reactivated afterwards, leaving unit 0 to
        // the frame bound in onBindTexture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blendTextureId);
        GLES20.glUniform1i(getAttribLocation("blendTexture"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniformMatrix4fv(getAttribLocation("uSTMatrix"), 1, false, textureTransform, 0);
        GLES20.glUniform4fv(getAttribLocation("drawRect"), 1, drawRect, 0);
        GLES20.glUniform4fv(getAttribLocation("cropRect"), 1, cropRect, 0);
        GLES20.glUniform4fv(getAttribLocation("backgroundColor"), 1, color, 0);
        GLES20.glUniform1i(getAttribLocation("blendMode"), blendMode);
        GLES20.glUniform2f(getAttribLocation("blendScale"), scaleX, scaleY);
        // The flag is cleared before the message is sent, so one setPauseOnFrame(true) yields at
        // most one message 1. It is sent on the first draw that has a handler.
        if (pauseOnFrame && handler != null) {
            pauseOnFrame = false;
            handler.sendEmptyMessage(1);
        }
    }
}

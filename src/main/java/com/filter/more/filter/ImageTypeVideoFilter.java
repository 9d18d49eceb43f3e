/*
 * Overlays a still bitmap on the incoming texture, fitted inside the output frame without
 * distortion. setImageSource only records the bitmap and a flag. setUniforms runs on the GL thread
 * during a draw: it turns the flag into a fresh texture, computes the fit from the bitmap's and
 * the frame's width over height, and binds the picture on texture unit 2 for the shader. The
 * incoming frame shows outside the fitted box and wherever the bitmap is transparent.
 */
package com.filter.more.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.filter.more.EglUtil;

/**
 * Draws a still picture for a clip that is an image rather than a video: the picture is fitted
 * into the frame keeping its proportions, and the incoming frame shows around it.
 */
public class ImageTypeVideoFilter extends GlFilter {
    private Bitmap imageSource;
    private int imageTextureId = -1;
    /**
     * Set by setImageSource and cleared only after an upload, so a bitmap set before any draw
     * still gets uploaded on the first draw that has one.
     */
    private boolean imageChanged;

    /**
     * uv rescales the output coordinate about the centre by 1 / imageScale, so a scale below 1
     * squeezes the picture into a smaller centred band. inside is 1 only where uv lies in 0..1 on
     * both axes, and the picture's v is flipped when sampled.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform lowp sampler2D sTexture;\n" +
                    "uniform lowp sampler2D imageTexture;\n" +
                    "uniform vec2 imageScale;\n" +
                    "void main() {\n" +
                    "    vec2 uv = (vTextureCoord - 0.5) / imageScale + 0.5;\n" +
                    "    float inside = step(0.0, uv.x) * step(uv.x, 1.0) * step(0.0, uv.y) * step(uv.y, 1.0);\n" +
                    "    vec4 image = texture2D(imageTexture, vec2(uv.x, 1.0 - uv.y));\n" +
                    "    gl_FragColor = mix(texture2D(sTexture, vTextureCoord), image, inside * image.a);\n" +
                    "}\n";

    public ImageTypeVideoFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The picture is uploaded on the next draw, on the GL thread.
     */
    public void setImageSource(Bitmap imageSource) {
        this.imageSource = imageSource;
        this.imageChanged = true;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.IMAGE_TYPE_VIDEO;
    }

    @Override
    protected void setUniforms() {
        if (imageChanged && imageSource != null) {
            // A new picture may have another size, so it gets a new texture.
            GLES20.glDeleteTextures(1, new int[]{imageTextureId}, 0);
            imageTextureId = EglUtil.loadTexture(imageSource, -1, false);
            imageChanged = false;
        }
        // The picture fills the width when it is relatively wider than the frame, else the height.
        float scaleX = 1f;
        float scaleY = 1f;
        if (imageSource != null && width > 0 && height > 0) {
            float imageRatio = (float) imageSource.getWidth() / imageSource.getHeight();
            float frameRatio = (float) width / height;
            // Example: a 1920x1080 picture (ratio 1.778) in a 1080x1920 frame (0.5625) gives
            // scaleY = 0.5625 / 1.778 ≈ 0.316, a centred band about a third of the frame high.
            // With no picture, or no frame size yet, both scales stay 1.
            if (imageRatio > frameRatio) {
                scaleY = frameRatio / imageRatio;
            } else {
                scaleX = imageRatio / frameRatio;
            }
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTextureId);
        GLES20.glUniform1i(getAttribLocation("imageTexture"), 2);
        GLES20.glUniform2f(getAttribLocation("imageScale"), scaleX, scaleY);
        // Unit 0 is made active again, so later texture bindings on this context do not replace
        // the picture on unit 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}

/*
 * Draws photo-movie frames with GLES 2. The segments, run by the inherited drawFrame, call back
 * into the inner Painter. The Painter uploads each Bitmap once as a texture and draws it as a quad
 * through one lazily built program that applies the colour matrix. The two volatile fields may be
 * set from any thread and are read on the GL thread; textures and the program live until release,
 * setSegments or a new surface.
 */
package com.hw.photomovie.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.hw.photomovie.segment.MovieSegment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a photo movie with OpenGL ES 2: on a GLTextureView as its renderer, or into any surface
 * whose context is current (the recorder's). A colour matrix, the chosen filter, is applied to
 * everything drawn. All calls but setMovieTime and setColorMatrix belong on the GL thread.
 */
public class GLMovieRenderer extends MovieRenderer<GLMovieRenderer.Painter> implements GLSurfaceView.Renderer {

    /** The colour matrix that leaves colours as they are (column-major, offsets in the last column). */
    public static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /**
     * Written by setMovieTime on any thread and read by onDrawFrame; 0 until it is first set.
     */
    private volatile int movieTime;

    /**
     * The array is held, not copied, so changing it later shows on the next frame.
     */
    private volatile float[] colorMatrix = IDENTITY;

    public GLMovieRenderer() {
        // attach gives the base class this Painter; the painter field used below refers to it.
        attach(new Painter());
    }

    /** The time of the movie that the next frame shows, in ms. */
    public void setMovieTime(int movieTime) {
        this.movieTime = movieTime;
    }

    public void setColorMatrix(float[] colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Forgets the program and textures instead of deleting them, so the first draw in the new
        // context builds and uploads fresh ones.
        painter.program = 0;
        painter.textures.clear();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // setViewport records viewportRect, which fit, clip and the uViewport uniform read.
        setViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        drawMovieFrame(movieTime);
    }

    /** The pictures of an earlier movie are let go; the new ones are uploaded as they are drawn. */
    @Override
    public void setSegments(List<MovieSegment<Painter>> segments) {
        // Calls GL, so it must run on the GL thread.
        painter.deleteTextures();
    }

    @Override
    public void drawMovieFrame(int timeOfMovie) {
        // Opaque black under every frame, so the bars that fit leaves around a picture show black.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Reads the volatile once, so the whole frame uses one matrix even if it is swapped
        // meanwhile.
        painter.colorMatrix = colorMatrix;
        drawFrame(timeOfMovie);
    }

    @Override
    public void release() {
        // Needs the context current; the recorder calls it before unbinding.
        painter.deleteTextures();
        if (painter.program != 0) {
            GLES20.glDeleteProgram(painter.program);
            painter.program = 0;
        }
    }

    /** What segments draw with: pictures into rectangles of the viewport, within a clip. */
    public class Painter {

        /**
         * Maps pixel positions with a top-left origin to clip space: in a 1280 by 720 viewport,
         * (640, 0) becomes (0, 1), the top centre.
         */
        private static final String VERTEX_SHADER = ""
                + "attribute vec2 aPosition;\n"
                + "attribute vec2 aTexCoord;\n"
                + "uniform vec2 uViewport;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  gl_Position = vec4(aPosition.x / uViewport.x * 2.0 - 1.0, 1.0 - aPosition.y / uViewport.y * 2.0, 0.0, 1.0);\n"
                + "  vTexCoord = aTexCoord;\n"
                + "}\n";

        /**
         * The colour is taken as (r, g, b, 1), so the matrix's last column adds offsets; the
         * result is clamped to 0..1, and alpha is only scaled by uAlpha.
         */
        private static final String FRAGMENT_SHADER = ""
                + "precision mediump float;\n"
                + "uniform sampler2D uTexture;\n"
                + "uniform mat4 uColorMatrix;\n"
                + "uniform float uAlpha;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  vec4 color = texture2D(uTexture, vTexCoord);\n"
                + "  vec3 rgb = clamp((uColorMatrix * vec4(color.rgb, 1.0)).rgb, 0.0, 1.0);\n"
                + "  gl_FragColor = vec4(rgb, color.a * uAlpha);\n"
                + "}\n";

        private int program;

        private float[] colorMatrix = IDENTITY;

        /**
         * Keyed by Bitmap instance; a picture's pixels are uploaded once, so changing them later
         * does not reach its texture.
         */
        private final Map<Bitmap, Integer> textures = new IdentityHashMap<>();

        /**
         * Four vertices of x, y, s, t floats: 16 floats, 64 bytes.
         */
        private final FloatBuffer vertices = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        /** The picture's rectangle when it is fitted whole into the viewport, centred. */
        public RectF fit(Bitmap bitmap) {
            // A missing or zero-sized picture gets a copy of the whole viewport.
            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                return new RectF(viewportRect);
            }
            // The smaller ratio fits the whole picture: a 1000 by 1000 picture in a 1280 by 720
            // viewport at 0, 0 gets scale 0.72, so 720 by 720 at left 280, top 0.
            float scale = Math.min(viewportRect.width() / (float) bitmap.getWidth(), viewportRect.height() / (float) bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            float left = viewportRect.left + (viewportRect.width() - width) / 2f;
            float top = viewportRect.top + (viewportRect.height() - height) / 2f;
            return new RectF(left, top, left + width, top + height);
        }

        /** Draws the picture stretched over the rectangle; a null picture draws nothing. */
        public void drawBitmap(Bitmap bitmap, RectF dst, float alpha) {
            // Alpha above 1 is clamped when it is passed to the shader.
            if (bitmap == null || alpha <= 0f) {
                return;
            }
            // Built on first use in the current context.
            if (program == 0) {
                program = createProgram();
            }
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture(bitmap));
            vertices.clear();
            // Strip order is top-left, bottom-left, top-right, bottom-right; t = 0 is the bitmap's
            // first row, so that row lands at dst.top.
            vertices.put(new float[]{
                    dst.left, dst.top, 0f, 0f,
                    dst.left, dst.bottom, 0f, 1f,
                    dst.right, dst.top, 1f, 0f,
                    dst.right, dst.bottom, 1f, 1f});
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            // glVertexAttribPointer reads from the buffer's current position, so position 0 feeds
            // x, y and position 2 feeds s, t, each with a 16-byte stride.
            vertices.position(0);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
            GLES20.glEnableVertexAttribArray(position);
            vertices.position(2);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uViewport"), viewportRect.width(), viewportRect.height());
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uColorMatrix"), 1, false, colorMatrix, 0);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAlpha"), Math.min(1f, alpha));
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            // Blending stays enabled after the draw, so later draws also blend.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
        }

        /** Later draws reach only this rectangle of the viewport (top-left origin). */
        public void clip(RectF rect) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            // GL scissor boxes count from the bottom: with height 720, a rect from top 100 to
            // bottom 300 gives y = 420 and height 200.
            GLES20.glScissor(Math.round(rect.left), Math.round(viewportRect.height() - rect.bottom),
                    Math.round(rect.width()), Math.round(rect.height()));
        }

        /**
         * Scissoring stays on until this is called.
         */
        public void unclip() {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }

        private int texture(Bitmap bitmap) {
            Integer texture = textures.get(bitmap);
            if (texture == null) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                texture = ids[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // GLES 2 needs clamp-to-edge and no mipmaps for textures whose sizes are not
                // powers of two, and these settings keep to both.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                textures.put(bitmap, texture);
            }
            return texture;
        }

        private void deleteTextures() {
            // Each texture name is deleted one by one, then the map is emptied so later draws
            // upload again.
            for (int texture : textures.values()) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
            textures.clear();
        }

        private int createProgram() {
            // Compiled and linked from the two shaders above; drawBitmap keeps the returned id in
            // program.
            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);
            return program;
        }

        private int shader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }
    }
}

/*
 * Small GL helpers used by the filters. loadShader and createProgram build a filter's program,
 * createBuffer stores vertex data, loadTexture uploads bitmaps, and setupSampler sets filtering on
 * whichever texture is currently bound. Compile and link failures are written to the log under the
 * tag EglUtil instead of being thrown. createBuffer unbinds its buffer when done, while
 * loadTexture leaves its texture bound on the active unit.
 */
package com.filter.more;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.filter.more.filter.GlFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shader, program, buffer and texture helpers for the GlFilter family. Every call needs a current
 * GL context on the calling thread.
 */
public class EglUtil {
    private static final String TAG = "EglUtil";

    /**
     * Compiles one shader of the given type (GL_VERTEX_SHADER or GL_FRAGMENT_SHADER). A shader that
     * fails to compile is deleted and 0 is returned, which GL treats as no shader.
     */
    public static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            // The info log is read before the shader is deleted, because deleting it discards the
            // log.
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Links the two shaders into a program. The filter is named in the log when linking fails.
     */
    public static int createProgram(int vertexShader, int fragmentShader, GlFilter filter) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            // The failure is only logged. The program name is still returned, and the caller gets
            // no other signal.
            Log.e(TAG, "link failed for " + (filter != null ? filter.getName() : "") + ": " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    /**
     * Uploads the floats into a new GL_ARRAY_BUFFER and returns its name.
     */
    public static int createBuffer(float[] data) {
        // Each float takes four bytes, and GL reads the data from a direct buffer in the device's
        // native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, and glBufferData reads from the current position, so
        // the position is reset to 0 first.
        buffer.put(data).position(0);
        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.length * 4, buffer, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        return buffers[0];
    }

    /**
     * Uploads the bitmap into texture textureId, or into a new texture when textureId is -1, and
     * returns the texture name. The bitmap is recycled afterwards when recycle is true.
     */
    public static int loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        int[] textures = new int[]{textureId};
        // A textureId of -1 means a new texture, created with storage sized to the bitmap.
        // Otherwise texSubImage2D overwrites the existing texture in place, which needs that
        // texture to be at least as large as the bitmap and of a matching format.
        if (textureId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setupSampler(GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        // The pixels have already been copied into the texture at this point, so GL no longer
        // needs the bitmap.
        if (recycle) {
            bitmap.recycle();
        }
        return textures[0];
    }

    /**
     * Filtering for the bound texture of the target, with edges clamped.
     */
    public static void setupSampler(int target, int mag, int min) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, mag);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, min);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}

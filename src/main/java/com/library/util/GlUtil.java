/*
 * Small GL helpers that read shader text from a stream, wrap float arrays for vertex attributes,
 * and build a program from two shader sources. createProgram treats 0 from EglUtil.loadShader as a
 * failed compile and returns 0 itself on any failure, so callers check for 0.
 */
package com.library.util;

import android.opengl.GLES20;
import android.util.Log;

import com.filter.more.EglUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers shared by the filters (shader text from raw resources) and the particle program
 * (buffers and programs). GL calls need a current context on the calling thread.
 */
public class GlUtil {
    private static final String TAG = "GlUtil";

    /**
     * Reads the whole stream as UTF-8 text, one line break per line, and closes it. A read error
     * gives the text read so far.
     */
    public static String readStream(InputStream inputStream) {
        StringBuilder builder = new StringBuilder();
        // The try-with-resources closes the reader, and with it the stream, also on a read error.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so one is put back; without it a line comment in a
                // shader would swallow the rest of the text.
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.e(TAG, "readStream: " + e);
        }
        return builder.toString();
    }

    /**
     * A direct buffer in native order holding the floats, positioned at 0.
     */
    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Four bytes per float, so 8 coordinates take a 32-byte buffer; GL reads the bytes in
        // native order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        // The put leaves the position at the end, so it is rewound for GL to read from the first
        // float.
        buffer.position(0);
        return buffer;
    }

    /**
     * Compiles both shaders and links them. Returns 0 when either shader does not compile or the
     * program does not link.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = EglUtil.loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        int fragmentShader = EglUtil.loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The log is read before the program is deleted, since it is gone afterwards.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}

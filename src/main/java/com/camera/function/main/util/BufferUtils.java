/*
 * Copies a float array into a direct buffer for handing vertex or texture data to GL.
 */
package com.camera.function.main.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtils {
    /**
     * A direct buffer in native order, as GL needs, holding the floats from offset on and
     * positioned at 0.
     */
    public static FloatBuffer createFloatBuffer(float[] data, int offset) {
        // Each float takes four bytes, so 8 floats from offset 2 take 24 bytes. An offset past the
        // end gives a negative size, which allocateDirect rejects.
        FloatBuffer buffer = ByteBuffer.allocateDirect((data.length - offset) * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data, offset, data.length - offset).position(0);
        return buffer;
    }
}

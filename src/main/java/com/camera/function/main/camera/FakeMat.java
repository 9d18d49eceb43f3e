/*
 * Reusable byte buffer: allocate sizes it, copyFrom fills it from index 0, and getData exposes
 * that same array.
 */
package com.camera.function.main.camera;

/**
 * A frame buffer that a preview frame is copied into, so the camera can reuse its own buffer.
 */
public class FakeMat {
    private byte[] data;

    /**
     * Reallocates only when the size changes, so frames of equal size share one array, and old
     * bytes are never cleared.
     */
    public void allocate(int size) {
        if (data == null || data.length != size) {
            data = new byte[size];
        }
    }

    /** Throws ArrayIndexOutOfBoundsException when the frame is larger than the buffer. */
    public void copyFrom(byte[] source) {
        // Fails with NullPointerException before the first allocate; a shorter source leaves the
        // previous frame's tail bytes in place.
        System.arraycopy(source, 0, data, 0, source.length);
    }

    public byte[] getData() {
        return data;
    }
}

/*
 * Holds a mutable width and height in pixels. width()/height() and the bean-style getters read the
 * same two fields.
 */
package com.util.egl;

/**
 * A width and height in pixels.
 */
public class Resolution {
    private int width;
    private int height;

    /**
     * Leaves both sides at 0 until they are set.
     */
    public Resolution() {
    }

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

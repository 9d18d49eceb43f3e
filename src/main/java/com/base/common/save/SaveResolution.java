/*
 * Holds a resolution's name, width and height, all fixed at construction; only the name and the
 * width, as getSize, can be read back.
 */
package com.base.common.save;

/**
 * One choice of output size: its name as shown (e.g. "Original") and its width and height. The
 * size of a choice is its width.
 */
public class SaveResolution {
    private final String name;
    private final int width;
    private final int height;

    public SaveResolution(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    /**
     * Callers comparing or choosing by size get the width alone.
     */
    public int getSize() {
        return width;
    }
}

/*
 * Holds the resolution chosen for a save, fixed at construction and handed back unchanged.
 */
package com.base.common.save;

/**
 * What the user chose to save with.
 */
public class SaveOption {
    private final SaveResolution resolution;

    public SaveOption(SaveResolution resolution) {
        this.resolution = resolution;
    }

    public SaveResolution getResolution() {
        return resolution;
    }
}

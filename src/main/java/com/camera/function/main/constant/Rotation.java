/*
 * Gives each quarter-turn its degrees through asInt: 0, 90, 180 or 270, with NORMAL taking the
 * default 0.
 */
package com.camera.function.main.constant;

/**
 * Quarter-turn rotations of the camera frame, in clockwise degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    public int asInt() {
        switch (this) {
            case ROTATION_90:
                return 90;
            case ROTATION_180:
                return 180;
            case ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}

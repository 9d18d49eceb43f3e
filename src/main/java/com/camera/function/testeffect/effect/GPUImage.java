package com.camera.function.testeffect.effect;

/**
 * How the camera frame is fitted into the view.
 */
public class GPUImage {
    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}
}

/*
 * A one-value enum; the constant carries no data, and the geometry for CUSTOM lives in rects held
 * elsewhere.
 */
package com.filter.mp4compose;

/**
 * How a video frame is placed in the output. CUSTOM: by the draw and crop rects of the first
 * drawing stage (TestFliter), which the player and the composer set from the clip's ratio.
 */
public enum FillMode {
    CUSTOM
}

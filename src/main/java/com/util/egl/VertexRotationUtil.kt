/*
 * Declares four rotation values: normal, plus 90, 180 and 270.
 */
package com.util.egl

class VertexRotationUtil {

    enum class Rotation {
        NORMAL,
        ROTATION_90,
        ROTATION_180,
        ROTATION_270
    }

}

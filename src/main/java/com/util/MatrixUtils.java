/*
 * Matrix helpers for the GL filters; each call returns a fresh array the caller may change.
 */
package com.util;

import android.opengl.Matrix;

/**
 * 4x4 matrices for the GL filters.
 */
public class MatrixUtils {

    /** A new identity matrix (column-major, 16 floats). */
    public static float[] getOriginalMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }
}

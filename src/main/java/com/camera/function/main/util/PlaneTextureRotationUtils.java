/*
 * Picks one of four fixed texture-coordinate tables by rotation, then builds flipped copies on
 * request. The tables are shared static arrays: the flips copy them rather than write into them. A
 * result with no flip is the shared table itself, which callers must not modify.
 */
package com.camera.function.main.util;

import com.camera.function.main.constant.Rotation;

/**
 * Texture coordinates for the quad (-1,-1), (1,-1), (-1,1), (1,1), turned and flipped.
 */
public class PlaneTextureRotationUtils {
    /** Bitmap-uploaded textures: row 0 is the top, so t runs downwards. */
    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    public static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    public static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    public static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    /** Framebuffer textures: GL's own orientation. */
    public static final float[] DEFAULT_TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    public static float[] getRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] rotatedTex;
        switch (rotation) {
            case ROTATION_90:
                rotatedTex = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                rotatedTex = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                rotatedTex = TEXTURE_ROTATED_270;
                break;
            case NORMAL:
            default:
                rotatedTex = TEXTURE_NO_ROTATION;
                break;
        }
        // A horizontal flip swaps 0 and 1 in every s value (even index); for ROTATION_90 the first
        // pair (1,1) becomes (0,1).
        if (flipHorizontal) {
            rotatedTex = new float[]{
                    flip(rotatedTex[0]), rotatedTex[1],
                    flip(rotatedTex[2]), rotatedTex[3],
                    flip(rotatedTex[4]), rotatedTex[5],
                    flip(rotatedTex[6]), rotatedTex[7],
            };
        }
        // A vertical flip does the same to every t value (odd index). Both flips applied to NORMAL
        // give exactly TEXTURE_ROTATED_180.
        if (flipVertical) {
            rotatedTex = new float[]{
                    rotatedTex[0], flip(rotatedTex[1]),
                    rotatedTex[2], flip(rotatedTex[3]),
                    rotatedTex[4], flip(rotatedTex[5]),
                    rotatedTex[6], flip(rotatedTex[7]),
            };
        }
        return rotatedTex;
    }

    private static float flip(final float i) {
        // Correct for the 0 and 1 the tables hold; any value other than 0 becomes 0.
        return i == 0.0f ? 1.0f : 0.0f;
    }
}

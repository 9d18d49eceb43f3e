/*
 * Binds textures to sampler units, uploads bitmaps as textures, and holds the package checks.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.camera.function.main.shader.openglfilter.gpuimage.draw.OpenGlUtils;

public class TextureUtils {

    /**
     * Binds a 2D texture to the given unit and points the sampler uniform at it.
     */
    public static void bindTexture2D(int textureId, int activeTextureId, int samplerHandle, int index) {
        // A texture name of 0, or a handle of -1 (the location GL gives for a missing or unused
        // uniform), skips the whole binding.
        if (textureId != 0 && samplerHandle != -1) {
            // activeTextureId is the GL_TEXTUREn enum and index is the plain unit number n, so
            // they must agree, for example GL_TEXTURE1 with 1. glUniform1i affects the program
            // currently in use.
            GLES20.glActiveTexture(activeTextureId);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(samplerHandle, index);
        }
    }

    /**
     * Uploads the bitmap into a new texture whose name is left in textureIds[0]; 0 for a null or
     * recycled bitmap.
     */
    public static int loadTexture(Bitmap bitmap, int[] textureIds) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        // textureIds must hold at least one slot; the name is both stored there and returned.
        textureIds[0] = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
        return textureIds[0];
    }

    /**
     * True when the running package is not this app's own (a repackaged copy); callers stop then.
     */
    public static boolean isValid(String packageName) {
        return !AppIdentity.isOwnPackage(packageName);
    }

    public static boolean isValid(Context context) {
        // Gives the same result as isRestricted.
        return context == null || !AppIdentity.isOwnPackage(context.getPackageName());
    }

    public static boolean isRestricted(Context context) {
        return context == null || !AppIdentity.isOwnPackage(context.getPackageName());
    }
}

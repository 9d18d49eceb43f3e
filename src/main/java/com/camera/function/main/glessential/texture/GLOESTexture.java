/*
 * Creates one texture bound to the external OES target, which shaders sample with
 * samplerExternalOES. A flag makes createTexture a no-op after its first success, so the id stays
 * the same across repeated calls.
 */
package com.camera.function.main.glessential.texture;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.camera.function.main.util.ShaderUtils;

public class GLOESTexture {
    /**
     * GL_NONE (0) until createTexture runs, so deleting before creation passes 0, which GL
     * ignores.
     */
    private int textureId = GLES20.GL_NONE;
    private boolean initialized = false;

    public GLOESTexture() {

    }

    public void deleteTexture() {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    public int getTextureId() {
        return textureId;
    }

    public void createTexture() {
        if (initialized) {
            return;
        }

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        ShaderUtils.checkGlError("glBindTexture mTextureID");

        // Minification uses NEAREST and magnification uses LINEAR, and no mipmap filter is set.
        // Wrap modes are left at their defaults.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, (float)GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, (float)GLES20.GL_LINEAR);

        initialized = true;
    }
}

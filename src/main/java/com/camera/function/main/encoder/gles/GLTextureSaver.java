/*
 * Records the id of the last texture handed to onDraw and makes no GL calls, so the chain's final
 * output can be read from another thread through the getters.
 */
package com.camera.function.main.encoder.gles;

import android.content.Context;

import com.camera.function.main.filter.base.AbsFilter;

/**
 * Last step of the output chain: draws nothing, it keeps the texture the chain produced so the
 * renderer and the video encoder can read it.
 */
public class GLTextureSaver extends AbsFilter {
    private volatile int textureId;

    public GLTextureSaver(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void onDraw(int texture) {
        // The field is volatile because the GL thread writes it while other threads read it.
        textureId = texture;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /** The texture the encoder copies each frame from. */
    public int getEncoderTextureId() {
        return textureId;
    }
}

/*
 * Adds extra textures to a fragment-shader filter. A subclass sets textureCount before init, and
 * init creates that many BitmapTexture objects. Each prepareDraw then binds texture i to unit i+1
 * and to the uniform sTexture(i+2), leaving unit 0 for the input.
 */
package com.camera.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.glessential.texture.BitmapTexture;
import com.camera.function.main.util.TextureUtils;

/**
 * A fragment shader filter that samples textureCount extra textures besides its input: sTexture2,
 * sTexture3, ... on units 1, 2, ...
 */
public class MultipleTextureFilter extends SimpleFragmentShaderFilter {
    /**
     * Read only in init, so it must be set before init runs; 0 gives no extra textures.
     */
    protected int textureCount = 0;
    protected BitmapTexture[] textures;

    public MultipleTextureFilter(Context context, String fragmentShaderPath) {
        super(context, fragmentShaderPath);
    }

    @Override
    public void init() {
        super.init();
        textures = new BitmapTexture[textureCount];
        for (int i = 0; i < textureCount; i++) {
            textures[i] = new BitmapTexture();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (textures != null) {
            for (BitmapTexture texture : textures) {
                texture.deleteTexture();
            }
        }
    }

    @Override
    public void prepareDraw() {
        super.prepareDraw();
        if (textures != null) {
            for (int i = 0; i < textures.length; i++) {
                // For i = 0 this looks up sTexture2 and binds it to unit 1; for i = 1, sTexture3
                // on unit 2.
                int handle = GLES20.glGetUniformLocation(program.getProgram(), "sTexture" + (i + 2));
                TextureUtils.bindTexture2D(textures[i].getTextureId(), GLES20.GL_TEXTURE1 + i, handle, i + 1);
            }
        }
    }
}

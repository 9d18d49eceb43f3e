/*
 * Decodes a bitmap from an asset path or a file path, uploads it through TextureUtils, and keeps
 * the resulting GL texture id. The loaders return this so they can be chained.
 */
package com.camera.function.main.glessential.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.camera.function.main.util.BitmapUtils;
import com.camera.function.main.util.TextureUtils;

public class BitmapTexture {
    /**
     * This scratch array is handed to TextureUtils.loadTexture, and only the id it returns is
     * kept.
     */
    private int[] textureIds = new int[2];
    private int textureId;

    public BitmapTexture() {
    }

    public void deleteTexture() {
        // Only textureId is deleted, so an id set through setTextureId is deleted the same way.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    public int getTextureId() {
        return textureId;
    }

    public BitmapTexture loadFromResource(Context context, String imagePath) {
        Bitmap bmp = BitmapUtils.loadBitmap(context, imagePath);
        uploadBitmap(bmp);

        return this;
    }

    public BitmapTexture loadFromFile(String path) {
        Bitmap bmp = BitmapUtils.decodeFile(path);
        uploadBitmap(bmp);

        return this;
    }

    public BitmapTexture uploadBitmap(Bitmap bitmap) {
        textureId = TextureUtils.loadTexture(bitmap, textureIds);

        return this;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }
}

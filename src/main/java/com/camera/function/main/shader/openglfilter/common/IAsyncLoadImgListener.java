/*
 * Receives a loaded bitmap along with the URL that asked for it.
 */
package com.camera.function.main.shader.openglfilter.common;

import android.graphics.Bitmap;

public interface IAsyncLoadImgListener {
    void onImageLoaded(String imgUrl, Bitmap bitmap);
}

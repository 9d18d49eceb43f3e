/*
 * Loads images by URL, or from data[offset, offset + length) keyed by a URL, and hands each result
 * to an IAsyncLoadImgListener.
 */
package com.camera.function.main.shader.sdk.commoninterface;

import com.camera.function.main.shader.openglfilter.common.IAsyncLoadImgListener;

public interface IImageLoader {
    void preload(String imgUrl, IAsyncLoadImgListener listener);

    void loadImage(String imgUrl, IAsyncLoadImgListener listener);

    void loadFromBytes(String imgUrl, byte[] data, int offset, int length, IAsyncLoadImgListener listener);
}

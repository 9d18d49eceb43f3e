/*
 * Exposes a replaceable static IImageLoader. The default implementation picks a source by URL
 * scheme, loads synchronously, and reports the result, which may be null, through the listener on
 * the calling thread.
 */
package com.camera.function.main.shader.openglfilter.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.camera.function.main.shader.sdk.commoninterface.IImageLoader;

public class ImageLoader {

    /**
     * Public and non-final, so callers can swap in another implementation.
     */
    public static IImageLoader instance = new ImageLoaderImpl();

    public static IImageLoader getInstance() {
        return instance;
    }

    private static class ImageLoaderImpl implements IImageLoader {
        @Override
        public void preload(String imgUrl, IAsyncLoadImgListener listener) {

        }

        @Override
        public void loadImage(String imgUrl, IAsyncLoadImgListener listener) {
            Bitmap bitmap = null;
            if (imgUrl.startsWith("http://")) {
                // 网络图片不加载，回调null
            } else if (imgUrl.startsWith("file://")) {
                bitmap = BitmapLoader.loadFileBitmap(imgUrl.substring(7));
            } else if (imgUrl.startsWith("assets://")) {
                bitmap = BitmapLoader.loadAssetBitmap(imgUrl.substring(9));
            }
            // The listener fires once per call, even when nothing was decoded.
            listener.onImageLoaded(imgUrl, bitmap);
        }

        @Override
        public void loadFromBytes(String imgUrl, byte[] data, int offset, int length, IAsyncLoadImgListener listener) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
            listener.onImageLoaded(imgUrl, bitmap);
        }

    }

}

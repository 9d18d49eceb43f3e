/*
 * Samples still frames from a video between two whole-second marks at a fixed rate, each
 * optionally resized. extractFrames reads the range, rate and scale fields, so callers set them
 * first; the default range of 0 to 0 yields no frames.
 */
package com.camera.function.main.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.base.common.utils.SaveBitmapUtils;

import java.util.ArrayList;

public class BitmapExtractor {
    private ArrayList<Bitmap> frames=new ArrayList<>();

    private int scaleWidth=0;
    private int scaleHeight=0;
    private int startSecond=0;
    private int endSecond=0;
    private int fps=5;


    private Bitmap scaleBitmap(Bitmap bitmap){
        // A scale dimension of 0 or less keeps the frame's own size on that side.
        int w = scaleWidth > 0 ? scaleWidth : bitmap.getWidth();
        int h = scaleHeight > 0 ? scaleHeight : bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap,w,h,true);
    }

    public ArrayList<Bitmap> extractFrames(Context context,String path){
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                media. setDataSource(context,SaveBitmapUtils.getVideoContentUri(context,path));

            }else {
                media.setDataSource(path);// videoPath 本地视频的路径
            }
            // Integer division happens before widening: fps 5 gives 200000 µs and fps 3 gives
            // 333333; fps 0 throws ArithmeticException, which the catch rethrows.
            double stepMicros = 1000000/fps;

            // With range 2 to 4 at 5 fps this asks for 2.0, 2.2 … 3.8 s, ten frames; null results
            // are skipped.
            for(double i = startSecond*1000000; i < endSecond*1000000; i += stepMicros) {
                Bitmap frame = media.getFrameAtTime((long) i, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame != null) {
                    frames.add(scaleBitmap(frame));
                }
            }
            media.release();
            return frames;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setRange(int startSecond,int endSecond){
        this.startSecond=startSecond;
        this.endSecond=endSecond;

    }

    public void setScaleSize(int width,int height){
        scaleWidth=width;
        scaleHeight=height;

    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}

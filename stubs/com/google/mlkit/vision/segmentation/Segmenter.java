// Stand-in for ML Kit selfie segmentation (com.google.mlkit.vision.segmentation), a model that is not
// rebuilt. In place of the model, a plain rule: the background is taken to be the mean colour of the
// image's border, and a pixel's confidence grows with its colour distance from it (full from
// FULL_DISTANCE on). The mask has the upright image's size.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Segmenter {

    /** RGB distance at which a pixel counts as surely foreground. */
    private static final float FULL_DISTANCE = 96f;

    Segmenter() {
    }

    public Task<SegmentationMask> process(InputImage image) {
        try {
            // The whole mask is computed on the calling thread before process returns, whereas ML
            // Kit runs the model off the caller's thread and completes the Task later; listeners
            // still run on the main looper.
            return Tasks.forResult(segment(image.getBitmapInternal()));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private static SegmentationMask segment(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long red = 0, green = 0, blue = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (y == 0 || y == height - 1 || x == 0 || x == width - 1) {
                    int pixel = pixels[y * width + x];
                    red += Color.red(pixel);
                    green += Color.green(pixel);
                    blue += Color.blue(pixel);
                    count++;
                }
            }
        }
        float backgroundRed = (float) red / count;
        float backgroundGreen = (float) green / count;
        float backgroundBlue = (float) blue / count;
        ByteBuffer buffer = ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.nativeOrder());
        for (int pixel : pixels) {
            float dr = Color.red(pixel) - backgroundRed;
            float dg = Color.green(pixel) - backgroundGreen;
            float db = Color.blue(pixel) - backgroundBlue;
            float distance = (float) Math.sqrt(dr * dr + dg * dg + db * db);
            buffer.putFloat(Math.min(1f, distance / FULL_DISTANCE));
        }
        buffer.rewind();
        return new SegmentationMask(buffer, width, height);
    }
}

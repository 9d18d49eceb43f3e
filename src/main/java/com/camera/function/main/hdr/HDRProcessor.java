/*
 * Fuses several exposures of the same size into one image, a row at a time. Each output pixel is
 * the mean of the inputs, weighted by a Gaussian of each input's luma distance from 0.5. Each
 * channel then goes through the chosen tone curve and is clamped to 0..255. The caller's list is
 * changed: element 0 may be replaced by a writable copy, and with releaseBitmaps the other bitmaps
 * are recycled and removed.
 */
package com.camera.function.main.hdr;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Merges exposures of one scene into the first bitmap: each pixel is a weighted average that
 * favours well-exposed values, then tone-mapped back into range.
 */
public class HDRProcessor {
    public enum TonemappingAlgorithm {
        TONEMAPALGORITHM_CLAMP,
        TONEMAPALGORITHM_EXPONENTIAL,
        TONEMAPALGORITHM_REINHARD
    }

    /** Told of the order the caller's bitmaps were sorted into, darkest first. */
    public interface SortCallback {
        void sortOrder(List<Integer> sortOrder);
    }

    private final Context context;

    public HDRProcessor(Context context) {
        this.context = context;
    }

    /**
     * The result replaces bitmaps.get(0) when outputBitmap is null; the others are recycled when
     * releaseBitmaps is set. sigma widens the weight around mid-grey.
     */
    public void processHDR(List<Bitmap> bitmaps, boolean releaseBitmaps, Bitmap outputBitmap,
                           boolean assumeSorted, SortCallback sortCallback, float sigma,
                           TonemappingAlgorithm algorithm) throws HDRProcessorException {
        // Both checks run before any bitmap is written or the list is changed, so a throw leaves
        // the input as it was.
        int n = bitmaps.size();
        if (n == 0) {
            throw new HDRProcessorException(HDRProcessorException.INVALID_N_IMAGES);
        }
        int width = bitmaps.get(0).getWidth();
        int height = bitmaps.get(0).getHeight();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                throw new HDRProcessorException(HDRProcessorException.UNEQUAL_SIZES);
            }
        }
        Bitmap target = outputBitmap;
        if (target == null) {
            // Writing into the first bitmap in place works because row y of every input is read
            // before row y is written, and later rows are not touched yet. An immutable first
            // bitmap is swapped for a mutable ARGB_8888 copy, and the original is not recycled
            // here.
            target = bitmaps.get(0).isMutable() ? bitmaps.get(0)
                    : bitmaps.get(0).copy(Bitmap.Config.ARGB_8888, true);
            bitmaps.set(0, target);
        }
        // Only one row per input is held, n * width ints in all, rather than whole images.
        int[][] rows = new int[n][width];
        int[] out = new int[width];
        float twoSigmaSq = 2f * sigma * sigma;
        for (int y = 0; y < height; y++) {
            for (int i = 0; i < n; i++) {
                bitmaps.get(i).getPixels(rows[i], 0, width, 0, y, width, 1);
            }
            for (int x = 0; x < width; x++) {
                float r = 0, g = 0, b = 0, weightSum = 0;
                for (int i = 0; i < n; i++) {
                    int c = rows[i][x];
                    float cr = ((c >> 16) & 0xff) / 255f;
                    float cg = ((c >> 8) & 0xff) / 255f;
                    float cb = (c & 0xff) / 255f;
                    float luma = 0.299f * cr + 0.587f * cg + 0.114f * cb;
                    // The 1e-4 floor keeps weightSum above zero even when no input is near
                    // mid-grey. With sigma 0.2, twoSigmaSq is 0.08, so luma 0.9 weighs e^-2, about
                    // 0.135, against 1 at luma 0.5.
                    float w = (float) Math.exp(-(luma - 0.5f) * (luma - 0.5f) / twoSigmaSq) + 1e-4f;
                    r += w * cr;
                    g += w * cg;
                    b += w * cb;
                    weightSum += w;
                }
                // Alpha is set opaque, whatever the inputs held.
                out[x] = 0xff000000
                        | (tonemap(r / weightSum, algorithm) << 16)
                        | (tonemap(g / weightSum, algorithm) << 8)
                        | tonemap(b / weightSum, algorithm);
            }
            target.setPixels(out, 0, width, 0, y, width, 1);
        }
        if (releaseBitmaps) {
            for (int i = 1; i < n; i++) {
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap != target && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // Afterwards only the merged image is left in the list.
            while (bitmaps.size() > 1) {
                bitmaps.remove(bitmaps.size() - 1);
            }
        }
    }

    private static int tonemap(float value, TonemappingAlgorithm algorithm) {
        float v;
        switch (algorithm) {
            case TONEMAPALGORITHM_EXPONENTIAL:
                // A soft saturation: a mean of 1 gives 1 - e^-2, about 0.865, which becomes 221.
                v = 1f - (float) Math.exp(-2f * value);
                break;
            // A mean of 0.5 gives 1 / 1.5, about 0.667, which becomes 170.
            case TONEMAPALGORITHM_REINHARD:
                // scaled so that a full input stays at full output
                v = 2f * value / (1f + value);
                break;
            default:
                v = value;
                break;
        }
        // Rounds and clamps to 0..255, so a shifted channel can never spill into its neighbour's
        // bits.
        return Math.max(0, Math.min(255, Math.round(v * 255f)));
    }
}

// Stand-in for ML Kit (com.google.mlkit.vision.segmentation), a model that is not rebuilt.
package com.google.mlkit.vision.segmentation;

import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

public final class Segmentation {

    private Segmentation() {
    }

    /** The options choose how the model runs; the stand-in rule has nothing to choose. */
    public static Segmenter getClient(SelfieSegmenterOptions options) {
        return new Segmenter();
    }
}

// Stand-in for ML Kit selfie segmentation (com.google.mlkit.vision.segmentation.selfie), a model that
// is not rebuilt.
package com.google.mlkit.vision.segmentation.selfie;

public class SelfieSegmenterOptions {

    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private SelfieSegmenterOptions() {
    }

    public static class Builder {

        public Builder setDetectorMode(int detectorMode) {
            // The mode is dropped in this stub; in ML Kit it chooses between smoothing results
            // over a stream of frames and treating each image alone.
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions();
        }
    }
}

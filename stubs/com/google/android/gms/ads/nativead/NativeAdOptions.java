// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead), an ad service that is not
// rebuilt.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {

    public static final int ADCHOICES_TOP_RIGHT = 1;

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            // The placement is dropped here; the real builder keeps it for where the AdChoices
            // icon goes.
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead), an ad service that is not
// rebuilt. Native ads never fill, so there is no instance.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}

// Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that is not rebuilt: only
// its listener type is used.
package com.facebook.ads;

public final class NativeAdsManager {

    /**
     * Cannot be constructed, unlike the SDK's class.
     */
    private NativeAdsManager() {
    }

    public interface Listener {

        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: what
// an AdLoader reports to. Only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

/**
 * No onAdOpened here, unlike the SDK's AdListener.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt. No ad
// is loaded, so none is shown and this is never called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}

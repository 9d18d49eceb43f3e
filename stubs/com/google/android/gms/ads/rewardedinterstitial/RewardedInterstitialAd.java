// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewardedinterstitial), an ad service that is not
// rebuilt: every load reports no fill, later, on the main looper; so there is no instance.
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class RewardedInterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedInterstitialAdLoadCallback loadCallback) {
        // All arguments except the callback are ignored and no request is sent; the real SDK can
        // fill and call onAdLoaded.
        AdLoadCallback.failLater(loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);
}

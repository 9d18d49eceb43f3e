// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded), an ad service that is not
// rebuilt: every load reports no fill, later, on the main looper; so there is no instance.
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        // The context, unit id and request are ignored and nothing is fetched; the real SDK can
        // deliver a loaded ad.
        AdLoadCallback.failLater(loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial), an ad service that is not
// rebuilt: every load reports no fill, later, on the main looper; so there is no instance to show.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        // Every argument except the callback is ignored and no request is sent; the real SDK
        // fetches an ad and can report onAdLoaded.
        AdLoadCallback.failLater(loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract void show(Activity activity);
}

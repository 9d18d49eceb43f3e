// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: what
// a full-screen ad's load reports to. Only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * failLater exists only in this stub, not in the SDK.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Reports no fill to the callback, later, on the main looper. */
    public static void failLater(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(AdRequest.noFill()));
    }
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial), an ad service that is not
// rebuilt.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewardedinterstitial), an ad service that is not
// rebuilt.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}

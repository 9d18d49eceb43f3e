// Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that is not rebuilt. Only
// onError is ever called.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

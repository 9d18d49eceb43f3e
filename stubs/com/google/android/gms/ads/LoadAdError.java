// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: why
// an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }
}

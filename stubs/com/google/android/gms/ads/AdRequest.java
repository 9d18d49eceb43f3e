// Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not rebuilt: a
// request for an ad. No ad is ever filled.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private AdRequest() {
    }

    /** The answer to every request: no ad, reported on the main looper through the caller's callback. */
    public static LoadAdError noFill() {
        // The real AdRequest has no noFill factory, and a real load can also fill; in this stub
        // this one error is the only result offered.
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN, null);
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

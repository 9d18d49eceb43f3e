/*
 * Loads and holds a Facebook interstitial for one AdBean. Each request must pass a series of
 * gates: the Facebook app installed, a package check when logging is off, a minimum interval since
 * the last request, daily request, show and click counters, and two AdManagerHelper switches.
 * loadAd and updateAd run nearly the same gates. loadAd also replaces an expired successful ad,
 * and updateAd runs 2 seconds after a dismissal. SDK callbacks update loadState and the daily
 * counters kept by AdManagerHelper, then forward events to the listener. With a delegate set,
 * isReady, getAd and loadAd go to it.
 */
package com.da.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.da.config.service.DaMixggRequestHelper;
import com.da.config.util.Slog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;
import com.midelor.util.NetworkUtil;

public class AdFacebookBean extends AdBean implements InterstitialAdListener, NativeAdsManager.Listener {

    /**
     * Null until the first load. It is reset to null on onError or dismissal, which makes the next
     * load create a new instance.
     */
    private InterstitialAd interstitialAd;
    /**
     * Static cache shared by every instance: -1 unchecked, 1 installed, 0 absent. It is filled on
     * the first call and never rechecked.
     */
    private static int facebookInstalled = -1;

    /**
     * Any exception from the lookup, including the one thrown when the package is not installed,
     * caches 0. A later install or uninstall is not seen.
     */
    public static boolean isFacebookAvailable(Context context) {
        if (facebookInstalled == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(
                        "com.facebook.katana", 0);
                if (packageInfo != null) {
                    facebookInstalled = 1;
                } else {
                    facebookInstalled = 0;
                }
            } catch (Exception e) {
                facebookInstalled = 0;
                e.printStackTrace();
            }
        }
        if (facebookInstalled == 0) {
            Slog.log("AdBean", "没有Facebook应用");
            return false;
        }
        return true;
    }

    /**
     * Only the "interstitial" type can be ready. Any other adType falls through to false.
     */
    @Override
    public boolean isReady() {
        if (delegate != null) {
            return delegate.isReady();
        }
        super.isReady();
        switch (adType) {
            case "interstitial":
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Returns the loaded InterstitialAd itself, or null while it is missing or still loading.
     */
    @Override
    public Object getAd() {
        if (delegate != null) {
            return delegate.getAd();
        }
        super.getAd();
        switch (adType) {
            case "interstitial":
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    return interstitialAd;
                }
                break;
        }
        return null;
    }

    @Override
    public void loadAd(Context context) {
        if (!isFacebookAvailable(context)) {
            Slog.log("AdBean", "没有Facebook应用");
            return;
        }

        // With logging off, requests go ahead only when isPkgNameSame passes.
        if (!AdManagerHelper.logEnabled && !DaMixggRequestHelper.isPkgNameSame(context)) {
            return;
        }

        // The interval is in seconds, e.g. 30 gives 30000 ms. requestTime starts at -1, so the
        // first request passes.
        long eachAdReqInterval = DaMixggRequestHelper.getEachAdReqInterval(context) * 1000L;
        if (System.currentTimeMillis() - requestTime < eachAdReqInterval) {
            return;
        }
//限制当日的请求、点击、展示
        int clickAd = AdManagerHelper.getCounter(context, "daily_click_ad");
        int showAd = AdManagerHelper.getCounter(context, "daily_show_ad");
        int reqAdFill = AdManagerHelper.getCounter(context, "daily_req_ad_filled");
        int reqAdNoFill = AdManagerHelper.getCounter(context, "daily_req_ad_no_filled");
        int reqAd = reqAdFill + reqAdNoFill;
        // Returns when any count exceeds its own limit. One count over its limit alone stops
        // loading.
        if (reqAd > AdManagerHelper.dailyRequestLimit ||
                showAd > AdManagerHelper.dailyShowLimit ||
                clickAd > AdManagerHelper.dailyClickLimit) {
            return;
        }
        // Even within the daily limits, both canShowAds and defaultEnabled must allow the load.
        if (!AdManagerHelper.canShowAds(context)) {
            return;
        }
        if(!AdManagerHelper.defaultEnabled){
            return;
        }
        // The delegate is reached only after this object's own gates have all passed.
        if (delegate != null) {
            delegate.loadAd(context);
            return;
        }

        super.loadAd(context);
        // A new request starts when there is no ad, the last attempt failed, nothing was tried
        // yet, or a successful ad is over an hour old. While "loading", or with a "suc" ad loaded
        // 30 minutes ago, nothing happens.
        if (TextUtils.equals(adType, "interstitial")) {
            if (interstitialAd == null ||
                    TextUtils.equals(loadState, "fail") ||
                    TextUtils.equals(loadState, "none") ||
                    (TextUtils.equals(loadState, "suc") && isAdExpired(context))) {
                if (AdManagerHelper.logEnabled) {
                    interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
                } else {
                    interstitialAd = new InterstitialAd(context, adUnitId);
                }
                // This object is the SDK listener, so results arrive in onAdLoaded, onError and
                // the other callbacks. Stamping requestTime here makes the interval check hold off
                // repeat requests.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
                loadState = "loading";
                super.requestTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Unlike loadAd, this also needs a network connection and returns when a delegate is set. It
     * does not replace an expired "suc" ad.
     */
    @Override
    public void updateAd(Context context) {
        if (context == null) {
            return;
        }
        boolean facebookAvailable = isFacebookAvailable(context);
        boolean netWorkAvailable = NetworkUtil.isNetworkAvailable();
        if (!facebookAvailable) {
            Slog.log("AdBean", "没有Facebook应用");
        }
        if (!facebookAvailable || !netWorkAvailable) {
            return;
        }
        if (!AdManagerHelper.logEnabled && !DaMixggRequestHelper.isPkgNameSame(context)) {
            return;
        }

        if (delegate != null) {
            return;
        }

        long eachAdReqInterval = DaMixggRequestHelper.getEachAdReqInterval(context) * 1000L;
        if (System.currentTimeMillis() - requestTime < eachAdReqInterval) {
            return;
        }
//限制当日的请求、点击、展示
        int click = AdManagerHelper.getCounter(context, "daily_click_ad");
        int showAd = AdManagerHelper.getCounter(context, "daily_show_ad");
        int reqAdFill = AdManagerHelper.getCounter(context, "daily_req_ad_filled");
        int reqAdNoFill = AdManagerHelper.getCounter(context, "daily_req_ad_no_filled");
        int reqAd = reqAdFill + reqAdNoFill;
        // The comparison is strict, so with a limit of 100, a count of exactly 100 still allows a
        // request and 101 blocks it.
        if (reqAd > AdManagerHelper.dailyRequestLimit ||
                showAd > AdManagerHelper.dailyShowLimit ||
                click > AdManagerHelper.dailyClickLimit) {
            return;
        }
        if (!AdManagerHelper.canShowAds(context)) {
            return;
        }
        if(!AdManagerHelper.defaultEnabled){
            return;
        }
        super.updateAd(context);
        if (TextUtils.equals(adType, "interstitial")) {
            if (interstitialAd == null ||
                    TextUtils.equals(loadState, "fail") ||
                    TextUtils.equals(loadState, "none")) {
                if (AdManagerHelper.logEnabled) {
                    interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
                } else {
                    interstitialAd = new InterstitialAd(context, adUnitId);
                }
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
                super.requestTime = System.currentTimeMillis();
                loadState = "loading";
            }
        }
    }

    /**
     * Each click counts toward the daily click limit checked before loading.
     */
    @Override
    public void onAdClicked(Ad ad) {
        AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_click_ad");
        if (listener != null) {
            listener.onClicked(this);
        }
    }

    /**
     * Counts a no-fill and marks the state "fail" but keeps interstitialAd. The next load still
     * recreates the ad because of the "fail" state.
     */
    @Override
    public void onAdError(AdError adError) {
        Slog.log("AdBean", "onAdError " + adError.getErrorMessage() + toString());
        AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_req_ad_no_filled");
        loadState = "fail";
    }

    /**
     * Both load callbacks go through onLoadSuccess, which counts the fill.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        onLoadSuccess();
    }

    @Override
    public void onAdsLoaded() {
        onLoadSuccess();
    }

    /**
     * The no-fill counter is always incremented. The ad is dropped and loadState set to "fail" only
     * when an ad exists.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_req_ad_no_filled");
        if (interstitialAd != null) {
            interstitialAd = null;
            loadState = "fail";
            Slog.log("AdBean", "onError " + adError.getErrorCode() + " " + adError.getErrorMessage() + toString());
        }
    }

    /**
     * The ad is destroyed and the state set to "none" so the next load builds a fresh one.
     * updateAd is then posted on AdManagerHelper's handler after 2000 ms to preload the next ad.
     * If an impression was logged, requestTime is -1, so the interval gate lets that request
     * through.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
            loadState = "none";
        }
        if (listener != null) {
            listener.onDismissed(this);
        }
        AdManagerHelper.getInstance(AdManagerHelper.application).getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateAd(AdManagerHelper.application);
            }
        }, 2000L);

        Slog.log("AdBean", "onInterstitialDismissed " + this.toString());
    }

    /**
     * Only forwards the event. The show counter is incremented in onLoggingImpression instead.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Slog.log("AdBean", "onInterstitialDisplayed " + this.toString());
        if (listener != null) {
            listener.onDisplayed(AdFacebookBean.this);
        }
    }

    /**
     * An impression counts as a show and resets requestTime to -1, so the next request skips
     * the interval wait.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        super.requestTime = -1;
        AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_show_ad");
    }
}

/*
 * Manages one AdMob ad slot of a configured type (interstitial, rewarded interstitial, native,
 * rewarded or app open) and exposes readiness and retrieval through the AdBean contract. loadAd
 * and updateAd both pass a chain of gates before requesting: global enable flags, daily request,
 * show and click counters, a minimum interval between requests, and the current load state. SDK
 * load callbacks store the returned ad objects and move the inherited loadState (or
 * secondAppOpenState for the second app-open slot) from "loading" to a result. App-open beans also
 * register for activity and process lifecycle events, track the foreground activity, and try to
 * show a cached app-open ad each time the process returns to the foreground.
 */
package com.da.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.da.config.service.DaMixggRequestHelper;
import com.da.config.util.Slog;
import com.da.config.util.Utilities;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.midelor.util.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.LinkedList;

/**
 * Each instance is one slot; when the inherited delegate is set, isReady and getAd forward to it
 * and both load methods do nothing.
 */
public class AdMobBean extends AdBean implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Copied once from Utilities at class load; when false every public entry point returns early
     * with false, null or nothing.
     */
    public static final boolean ADS_ENABLED = Utilities.ADS_ENABLED;
    /**
     * Static, so an interstitial on screen from any instance blocks app-open ads on every instance
     * until that interstitial is dismissed.
     */
    private static boolean interstitialShowing = false;

    private InterstitialAd interstitialAd;
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Native ads are pushed at the front on load and removed from the front in getAd, so the
     * newest loaded ad is handed out first and each one only once.
     */
    private final LinkedList<NativeAd> nativeAds = new LinkedList<>();
    /**
     * App-open ads use two independent slots: the first loads from adUnitId and is tracked by the
     * inherited loadState and requestTime, the second loads from subPid and has its own state and
     * times below.
     */
    private AppOpenAd firstAppOpenAd, secondAppOpenAd;
    private RewardedAd rewardedAd;
    AdLoader adLoader;
    private Activity currentActivity;
    private Context context;
    /**
     * Load state of the second app-open slot, using the same values as loadState: "none",
     * "loading", "suc" or "fail".
     */
    private String secondAppOpenState = "none";
    /**
     * Each flag lets only the first completed request of its slot be timed; after that load or
     * failure the flag is cleared for the life of the instance.
     */
    protected boolean measureFirstLoadTime = true;
    protected boolean measureSecondLoadTime = true;

    /**
     * True when either app-open slot holds a loaded ad that is not expired; showAdIfAvailable
     * repeats the same two tests to pick which slot to show, so a true result here means one of
     * them will be shown.
     */
    private boolean checkAppOpen() {
        boolean suc = (TextUtils.equals(this.loadState, "suc") && this.firstAppOpenAd != null && !this.isAdExpired(null)) || (TextUtils.equals(this.secondAppOpenState, "suc") && this.secondAppOpenAd != null && !this.isSecondAppOpenExpired(null));
        Log.i("AdBean", "checkAppOpen: " + suc + " " + this + " " + firstAppOpenAd + " " + secondAppOpenAd);
        return suc;
    }

    /**
     * Static gate for app-open showing: any negative value blocks it, so nothing is shown until
     * setClickAppItemTime stores zero or more.
     */
    static long clickAppItemTime = -1;

    /**
     * Shared full-screen callback for interstitials, rewarded interstitials and the first app-open
     * slot; which branch runs depends on adType, not on which ad fired.
     */
    FullScreenContentCallback fullScreenContentCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Log.i("AdBean", "onAdDismissedFullScreenContent: " + listener);
                    if (listener != null) listener.onDismissed(AdMobBean.this);
                    // Clears the static flag set in onAdShowedFullScreenContent, letting app-open
                    // ads show again.
                    if (TextUtils.equals("interstitial", adType)) {
                        interstitialShowing = false;
                    }
                    // The listener is dropped after dismissal, so a caller must set it again
                    // before the next show to get events.
                    listener = null;

                    // App-open and rewarded-interstitial slots reload themselves 2 seconds after
                    // dismissal; interstitials are only reloaded by a later loadAd or updateAd
                    // call.
                    if (TextUtils.equals("app_open", adType) || TextUtils.equals("reward_interstitial", adType)) {
                        AdManagerHelper.getInstance(AdManagerHelper.application).getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateAd(AdManagerHelper.application);
                            }
                        }, 2000);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Slog.log("AdBean", "onAdFailedToShowFullScreenContent: 开屏1失败 " + adError);
                    // Resetting to "none" makes the next loadAd or updateAd request a fresh ad
                    // instead of waiting on a state that will not change.
                    loadState = "none";
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    Slog.log("AdBean", "onAdShowedFullScreenContent 开屏1成功 " + adType + " " + Integer.toHexString(AdMobBean.this.hashCode()));
                    // All three references are cleared whatever ad was shown, since a shown
                    // full-screen ad cannot be shown again; isReady then reports false for this
                    // slot until a reload.
                    interstitialAd = null;
                    rewardedInterstitialAd = null;
                    firstAppOpenAd = null;
                    if (listener != null) listener.onDisplayed(AdMobBean.this);
                    if (TextUtils.equals("interstitial", adType)) {
                        interstitialShowing = true;
                    }
                    // With loadState "none" and requestTime -1, the next updateAd passes both the
                    // state check and the request-interval check at once.
                    loadState = "none";
                    AdMobBean.this.requestTime = -1;
                    AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_show_ad");
                }
            };

    /**
     * On success the ad is stored and given the shared show callback before onLoadSuccess runs; on
     * failure the state becomes "fail" so the next load call retries.
     */
    InterstitialAdLoadCallback interstitialAdLoadCallback =
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@androidx.annotation.NonNull InterstitialAd ad) {
                    super.onAdLoaded(ad);
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    onLoadSuccess();
                }

                @Override
                public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Every failed load counts against the daily request limit through the
                    // "daily_req_ad_no_filled" counter checked in loadAd and updateAd.
                    loadState = "fail";
                    Slog.log("AdBean", "onAdFailedToLoad " + loadAdError.getDomain() + " " + loadAdError.getMessage() + " "
                            + loadAdError.getCause() + " " + loadAdError.getCode() + AdMobBean.this.toString());
                    AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_req_ad_no_filled");
                }
            };
    /**
     * Mirrors the interstitial load callback for rewarded interstitials, sharing the same show
     * callback and failure counter.
     */
    RewardedInterstitialAdLoadCallback rewardedInterstitialAdLoadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
            super.onAdLoaded(ad);
            rewardedInterstitialAd = ad;
            rewardedInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
            onLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            loadState = "fail";
            Slog.log("AdBean", "onAdFailedToLoad " + loadAdError.getMessage() + loadAdError.getCause() + " " + loadAdError.getCode() + AdMobBean.this.toString());
            AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_req_ad_no_filled");
        }
    };
    /**
     * Load callback of the first app-open slot; it stores the ad and leaves loadState to
     * onLoadSuccess rather than setting it directly.
     */
    AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
            super.onAdLoaded(appOpenAd);
            firstAppOpenAd = appOpenAd;
            Log.i("AdBean", "onAdLoaded: 开屏1请求成功 " + Integer.toHexString(AdMobBean.this.hashCode()));
            long now = System.currentTimeMillis();
            // Only the first load after the instance starts is timed, and requestTime is then
            // reset to -1, which also lifts the request-interval limit for the next updateAd.
            if (requestTime > 0 && measureFirstLoadTime) {
                long diff = now - requestTime;
                //向上取整秒
                Log.d("AdBean", "onAdLoaded: 1111111111111:" + (int) (diff / 1000 + (diff % 1000 > 0 ? 1 : 0)));
                requestTime = -1;
                measureFirstLoadTime = false;
            }
            onLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            loadState = "fail";
            Slog.log("AdBean", "onAdFailedToLoad 开屏1" + loadAdError.getMessage() + loadAdError.getCause() + " " + loadAdError.getCode());
            AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_req_ad_no_filled");
            // A failed first request also ends timing, so a later success is never measured.
            if (requestTime > 0 && measureFirstLoadTime) {
                measureFirstLoadTime = false;
            }
        }
    };
    /**
     * Show callback of the second app-open slot; unlike the shared callback it always schedules a
     * reload 2 seconds after dismissal.
     */
    FullScreenContentCallback secondAppOpenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            Log.i("AdBean", "onAdDismissedFullScreenContent: " + listener);
            if (listener != null) listener.onDismissed(AdMobBean.this);
            listener = null;

            // The reload runs on the helper's handler with the application context, so it does not
            // hold the activity the ad was shown on.
            AdManagerHelper.getInstance(AdManagerHelper.application).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAd(AdManagerHelper.application);
                }
            }, 2000);

        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            Slog.log("AdBean", "onAdFailedToShowFullScreenContent: 开屏2失败 " + adError);
            // Reset so the next updateAd can request a new ad for this slot.
            secondAppOpenState = "none";
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            Slog.log("AdBean", "onAdShowedFullScreenContent 开屏2成功 " + Integer.toHexString(AdMobBean.this.hashCode()));
            // Only the second slot is cleared; a loaded first-slot ad stays available.
            secondAppOpenAd = null;
            if (listener != null) listener.onDisplayed(AdMobBean.this);
            secondAppOpenState = "none";
            requestTime = -1;
            AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_show_ad");
        }
    };
    /**
     * The second slot sets its own state and load time here, because isSecondAppOpenExpired and
     * checkAppOpen read secondAppOpenState and secondAppOpenLoadTime instead of inherited fields.
     */
    AppOpenAd.AppOpenAdLoadCallback secondAppOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
            super.onAdLoaded(appOpenAd);
            secondAppOpenAd = appOpenAd;
            secondAppOpenState = "suc";
            // The load time starts the one-hour expiry window checked by isSecondAppOpenExpired.
            secondAppOpenLoadTime = System.currentTimeMillis();
            Slog.log("AdBean", "onAdLoadSuc 开屏广告2 成功" + Integer.toHexString(AdMobBean.this.hashCode()) + " " + Thread.currentThread());
            AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_req_ad_filled");

            long now = System.currentTimeMillis();
            // Timing of the second slot runs once, like the first, and resets secondRequestTime to
            // -1 so the next updateAd passes its interval check at once.
            if (secondRequestTime > 0 && measureSecondLoadTime) {
                long diff = now - secondRequestTime;
                if ((diff / 1000 + (diff % 1000 > 0 ? 1 : 0)) > 0) {

                }

                secondRequestTime = -1;
                measureSecondLoadTime = false;
            }
            onLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // "fail" lets the next updateAd request the second slot again once its request
            // interval has passed.
            secondAppOpenState = "fail";
            Slog.log("AdBean", "onAdFailedToLoad 开屏广告2 失败" + loadAdError.getMessage() + loadAdError.getCause() + " " + loadAdError.getCode());
            AdManagerHelper.incrementCounter(AdManagerHelper.application, "daily_req_ad_no_filled");

            if (secondRequestTime > 0 && measureSecondLoadTime) {
                measureSecondLoadTime = false;
            }
        }
    };

    /**
     * Time in milliseconds when the second slot last loaded; until then it is zero, which
     * isSecondAppOpenExpired treats as more than an hour old.
     */
    long secondAppOpenLoadTime;
    /**
     * Request time of the second app-open slot; the first slot uses requestTime.
     */
    long secondRequestTime = -1;

    /**
     * Checks each ad kind in turn and returns true for the first one loaded with loadState "suc";
     * app-open beans fall through to checkAppOpen, which also accepts the second slot on its own
     * state.
     */
    @Override
    public boolean isReady() {
        if (!ADS_ENABLED) {
            return false;
        }
        if (delegate != null) {
            // delegate to the linked bean
            return delegate.isReady();
        }
        super.isReady();
        if (interstitialAd != null && TextUtils.equals(loadState, "suc")) {
            return true;
        }
        if (rewardedInterstitialAd != null && TextUtils.equals(loadState, "suc")) {
            return true;
        }
        if (TextUtils.equals(loadState, "suc") && CollectionUtils.isNotEmpty(nativeAds)) {
            return true;
        }
        if (rewardedAd != null && TextUtils.equals(loadState, "suc")) {
            return true;
        }
        // Reached for app-open beans with no other ad loaded, so readiness can come from the
        // second slot even while loadState is not "suc".
        if (TextUtils.equals("app_open", this.adType)) {
            return checkAppOpen();
        }

        return false;
    }

    /**
     * Only interstitial and native beans return an ad; every other type returns null, and their
     * ads are shown from within this class instead.
     */
    @Override
    public Object getAd() {
        if (!ADS_ENABLED) {
            return null;
        }
        if (delegate != null) {
            return delegate.getAd();
        }
        super.getAd();
        if (TextUtils.equals(adType, "interstitial")) {
            if (interstitialAd != null) {
                return interstitialAd;
            }
        } else if (TextUtils.equals(adType, "native") && CollectionUtils.isNotEmpty(nativeAds)) {
            // Removes the ad, so each native ad is handed to one caller only; a later call with an
            // empty list returns null.
            return nativeAds.removeFirst();
        }
        return null;
    }

    /**
     * Requests an ad for interstitial, rewarded interstitial, native and rewarded beans; app-open
     * beans are loaded only through updateAd.
     */
    @Override
    public void loadAd(Context context) {
        super.loadAd(context);
        if (!ADS_ENABLED) {
            return;
        }
        if (delegate != null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();

        // The limits are compared with ">", so a counter equal to its limit still allows a
        // request: with a request limit of 50, 30 filled plus 20 unfilled still loads, 51 does
        // not.
        int clickAd = AdManagerHelper.getCounter(applicationContext, "daily_click_ad");
        int showAd = AdManagerHelper.getCounter(applicationContext, "daily_show_ad");
        // Any daily counter over its own limit stops loading.
        if (AdManagerHelper.getCounter(applicationContext, "daily_req_ad_filled") + AdManagerHelper.getCounter(applicationContext, "daily_req_ad_no_filled") > AdManagerHelper.dailyRequestLimit || showAd > AdManagerHelper.dailyShowLimit || clickAd > AdManagerHelper.dailyClickLimit) {
            return;
        }
        // The interval is configured in seconds and converted to milliseconds; with 30 it is 30000
        // ms, so a request made 20 s ago blocks loading and one made 40 s ago, or a requestTime of
        // -1, does not.
        long time = DaMixggRequestHelper.getEachAdReqInterval(applicationContext) * 1000L;
        if (System.currentTimeMillis() - requestTime < time) {
            return;
        }
        if (!AdManagerHelper.canShowAds(applicationContext)) {
            return;
        }
        if (!AdManagerHelper.defaultEnabled) {
            return;
        }
        if (TextUtils.equals(adType, "interstitial")) {
            // A new request is made only when no load is in flight and the slot is empty, failed,
            // or holds an expired ad; "loading" blocks duplicate requests.
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none") || (TextUtils.equals(loadState, "suc") && isAdExpired(applicationContext))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String load = adUnitId;
                if (AdManagerHelper.logEnabled) {
                    load = "ca-app-pub-3940256099942544/1033173712";
                }
                Log.i("AdBean", "loadAd: load " + load);
                InterstitialAd.load(applicationContext, load, adRequest, interstitialAdLoadCallback);
                // requestTime and loadState are set after the load call so the interval check and
                // the state check both block a repeat until the callback answers.
                requestTime = System.currentTimeMillis();
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward_interstitial")) {
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none") || (TextUtils.equals(loadState, "suc") && isAdExpired(applicationContext))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String load = adUnitId;
                if (AdManagerHelper.logEnabled) {
                    // 测试广告单元ID
                    load = "ca-app-pub-3940256099942544/5354046379";
                }
                // This branch does not set loadState or requestTime, so the state stays as it was
                // until the load callback changes it.
                RewardedInterstitialAd.load(applicationContext, load, adRequest, rewardedInterstitialAdLoadCallback);
            }
        } else if (TextUtils.equals(adType, "native")) {
            // Native ads also reload when no loader exists yet, or when the list is empty and the
            // previous loader has finished, even if loadState still reads "suc".
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none") || (TextUtils.equals(loadState, "suc") && isAdExpired(applicationContext))
                    || adLoader == null || (nativeAds.size() == 0 && !adLoader.isLoading())) {
                String load = adUnitId;
                Log.i("AdBean", "updateAd : native " + toString());
                adLoader = new AdLoader.Builder(applicationContext, load)
                        .forNativeAd(nativeAdLoadedListener)
                        .withAdListener(nativeAdListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                        .build();
                // Requests up to three native ads; each one arrives through nativeAdLoadedListener
                // and is pushed on the list.
                adLoader.loadAds(new AdRequest.Builder().build(), 3);
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward")) {
            // A rewarded bean also reloads whenever no rewarded ad is held, whatever loadState
            // says.
            if (rewardedAd == null || TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isAdExpired(applicationContext))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String load = adUnitId;
                Log.i("AdBean", "load rewardedAd " + this);
                // Set before the load call so a second call during the request is blocked by the
                // state check.
                loadState = "loading";
                // The rewarded load callback sets loadState itself and attaches
                // rewardedContentCallback, so these ads use their own show callback.
                RewardedAd.load(applicationContext, load, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        loadState = "suc";
                        rewardedAd.setFullScreenContentCallback(rewardedContentCallback);
                        Log.i("AdBean", "Ad was loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("AdBean", loadAdError.getMessage());
                        rewardedAd = null;
                        loadState = "fail";
                        Log.i("AdBean", "AdFail reward: " + this);
                    }
                });
            }
        }
    }

    /**
     * Only app-open beans register for activity callbacks and process lifecycle events, so
     * currentActivity, onStart and onStop work only for them.
     */
    @Override
    public void setType(String adType) {
        super.setType(adType);
        if (TextUtils.equals(adType, "app_open")) {
            AdManagerHelper.application.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
    }

    /**
     * Time in milliseconds when the process last went to the background; -1 until the first stop,
     * which passes the minimum-background check in showAdIfAvailable.
     */
    long lastStopTime = -1;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * The foreground activity is recorded on start and resume because showAdIfAvailable shows
     * app-open ads on it and skips some activities by class name.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("AdBean", "onActivityStarted: " + activity);
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("AdBean", "onActivityResumed: ");
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Stores the static gate read by showAdIfAvailable; a negative value blocks app-open ads until
     * a non-negative time is stored.
     */
    public static void setClickAppItemTime(long itemClickTime) {
        if (AdManagerHelper.logEnabled) {
            if (itemClickTime <= 0L) {
                Log.i("AdBean", "setClickAppItemTime " + itemClickTime);
            } else {
                // Positive values are logged as a time of day; zero and negatives are logged raw.
                Log.i("AdBean", "setClickAppItemTime " + SimpleDateFormat.getTimeInstance().format(itemClickTime));
            }
        }
        clickAppItemTime = itemClickTime;
    }

    /**
     * Called when the whole process returns to the foreground, not per activity, so an app-open ad
     * is tried once per return.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Nothing is shown before the helper is initialized, since the show path reads its static
        // settings and handler.
        if (!AdManagerHelper.isInitialized()) {
            return;
        }

        if (this.currentActivity != null) {
            Log.i("AdBean", "onStart: " + this.currentActivity.getIntent());
        }
        // On one device brand, and only when device checks are on, the show is posted to the
        // activity's decor view so it runs after the current message has been handled.
        if (Utilities.DEVICE_CHECKS_ENABLED && this.currentActivity != null && "realme".equalsIgnoreCase(android.os.Build.BRAND)) {
            Log.i("AdBean", "onStart: 1");
            try {
                this.currentActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AdBean", "onStart: 3");
                        showAdIfAvailable();
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.i("AdBean", "onStart: 2");
            showAdIfAvailable();
        }
        Log.i("AdBean", "onStart");
    }

    /**
     * Called when the whole process goes to the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Log.i("AdBean", "onStop: ");
        // Stored so showAdIfAvailable can require a minimum time in the background before showing
        // an app-open ad.
        this.lastStopTime = System.currentTimeMillis();
        if (Utilities.DEVICE_CHECKS_ENABLED) {
            try {
                Display display = ((WindowManager) AdManagerHelper.application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int state = display.getState();
                Log.i("AdBean", "onStop: " + state);
                // Display state 1 is Display.STATE_OFF; when the app is backgrounded with the
                // screen off, app-open ads are blocked by resetting the click gate and disabling
                // app-open showing.
                if (state == 1) {
                    AdMobBean.setClickAppItemTime(-1);
                    AdManagerHelper.setAppOpenDisabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Expired when the load time is negative or more than 60 * 1000 * 60 = 3,600,000 ms (one hour)
     * old; the context argument is not used.
     */
    protected boolean isSecondAppOpenExpired(Context context) {
        return this.secondAppOpenLoadTime < 0 || System.currentTimeMillis() - secondAppOpenLoadTime > 60 * 1000 * 60L;
    }

    /**
     * Shows a cached app-open ad if every gate passes; if neither slot holds a usable ad it
     * schedules updateAd after 2 seconds so one is ready for the next return.
     */
    public void showAdIfAvailable() {
        if (!ADS_ENABLED) {
            return;
        }
        if (!AdManagerHelper.showEnabled) {
            return;
        }
        if (checkAppOpen()) {
            Activity activity = currentActivity;
            String className = activity != null ? activity.getLocalClassName() : "";
            Slog.log("AdBean", "showAdIfAvailable: " + className + " " + clickAppItemTime);
            long time = System.currentTimeMillis();
            // The configured value is treated as minutes: with 5 the app must have been in the
            // background at least 300000 ms, unless the network check is skipped.
            if (!AdManagerHelper.skipNetworkCheck && (time - lastStopTime) < DaMixggRequestHelper.getOpenAppThirdAppMinD5(AdManagerHelper.application) * 60 * 1000) {
                return;
            }

            // An interstitial currently on screen blocks the app-open ad, so two full-screen ads
            // never overlap from this class.
            if (interstitialShowing) {
                return;
            }
            if (clickAppItemTime < 0) {
                return;
            }
            // The popup-rate check is skipped along with the background-time check when
            // skipNetworkCheck is set.
            if (!AdManagerHelper.skipNetworkCheck && !DaMixggRequestHelper.canShowPopupNow(AdManagerHelper.application)) {
                return;
            }
            if (AdManagerHelper.appOpenDisabled) {
                return;
            }
            // Some activities never get an app-open ad on top of them, including the SDK's own ad
            // activity, which would otherwise stack one ad on another.
            if (TextUtils.equals("com.launcher.theme.store.ThemeDownloadActivity", className)) {
                return;
            }
            if (className != null && className.endsWith("AddItemActivity")) {
                return;
            }
            if (className != null && className.endsWith("OpActivity")) {
                return;
            }
            if (TextUtils.equals("com.google.android.gms.ads.AdActivity", className)) {
                return;
            }
            // The first slot is preferred; the second is used only when the first is not loaded,
            // has been used, or has expired.
            if (TextUtils.equals(loadState, "suc") && firstAppOpenAd != null && !isAdExpired(null)) {
                Slog.log("AdBean", "showAdIfAvailable: 展示开屏广告 " + 1);
                firstAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                firstAppOpenAd.show(currentActivity);
            } else if (TextUtils.equals(secondAppOpenState, "suc") && this.secondAppOpenAd != null && !isSecondAppOpenExpired(null)) {
                Slog.log("AdBean", "showAdIfAvailable: 展示开屏广告 " + 2);
                this.secondAppOpenAd.setFullScreenContentCallback(secondAppOpenContentCallback);
                this.secondAppOpenAd.show(currentActivity);
            }
            // Records the show time for the popup-rate check whichever slot was shown; when every
            // gate passes, checkAppOpen guarantees one of the two branches above ran.
            DaMixggRequestHelper.recordPopupShowTime(AdManagerHelper.application);
            return;
        } else {
            AdManagerHelper.getInstance(AdManagerHelper.application).getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAd(AdManagerHelper.application);
                }
            }, 2000);
        }
    }

    /**
     * Like loadAd, but also handles app-open beans with their two slots and stores the context
     * used for native ad broadcasts.
     */
    @Override
    public void updateAd(Context context) {
        // Stored before any gate so the native listener can send broadcasts and write preferences
        // even when this call returns early.
        this.context = context;
        if (!ADS_ENABLED) {
            return;
        }
        if (delegate != null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();

        int clickAd = AdManagerHelper.getCounter(applicationContext, "daily_click_ad");
        int showAd = AdManagerHelper.getCounter(applicationContext, "daily_show_ad");
        // Same daily limit test as loadAd: each counter must exceed its limit before loading
        // stops.
        if (AdManagerHelper.getCounter(applicationContext, "daily_req_ad_filled") + AdManagerHelper.getCounter(applicationContext, "daily_req_ad_no_filled") > AdManagerHelper.dailyRequestLimit || showAd > AdManagerHelper.dailyShowLimit || clickAd > AdManagerHelper.dailyClickLimit) {
            return;
        }
        if (!AdManagerHelper.canShowAds(applicationContext)) {
            return;
        }
        if (!AdManagerHelper.defaultEnabled) {
            return;
        }
        // Request interval in milliseconds; the log messages name a fixed value, but the number
        // comes from configuration.
        long time = DaMixggRequestHelper.getEachAdReqInterval(applicationContext) * 1000L;
        if (TextUtils.equals(adType, "app_open")) {
            // App-open beans stop here only when both slots were requested within the interval;
            // each slot then repeats its own check below.
            if (System.currentTimeMillis() - requestTime < time && System.currentTimeMillis() - secondRequestTime < time) {
                Log.i("AdBean", "updateAd " + adType + " " + adUnitId + " 请求间隔小于30秒");
                return;
            }
        } else {
            if (System.currentTimeMillis() - requestTime < time) {
                Log.i("AdBean", "updateAd " + adType + " " + adUnitId + " 请求间隔小于30秒");
                return;
            }
        }
        Slog.log("AdBean", "updateAd " + toString());
        if (TextUtils.equals(adType, "interstitial")) {
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none") || (TextUtils.equals(loadState, "suc") && isAdExpired(applicationContext))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String load = adUnitId;
                if (AdManagerHelper.logEnabled) {
                    load = "ca-app-pub-3940256099942544/1033173712";
                }
                Log.i("AdBean", "updateAd: load " + load);
                InterstitialAd.load(applicationContext, load, adRequest, interstitialAdLoadCallback);
                requestTime = System.currentTimeMillis();
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward_interstitial")) {
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none") || (TextUtils.equals(loadState, "suc") && isAdExpired(applicationContext))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String load = adUnitId;
                if (AdManagerHelper.logEnabled) {
                    // 测试广告单元ID
                    load = "ca-app-pub-3940256099942544/5354046379";
                }
                RewardedInterstitialAd.load(applicationContext, load, adRequest, rewardedInterstitialAdLoadCallback);
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "app_open")) {
            // Example with a 30 s interval: first slot requested 10 s ago and second 40 s ago pass
            // the gate above, then this slot is skipped and only the second slot may reload.
            if (System.currentTimeMillis() - requestTime > time) {
                if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none") || (TextUtils.equals(loadState, "suc") && isAdExpired(applicationContext))) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    String load = adUnitId;

                    if (AdManagerHelper.logEnabled) {
                        // 开屏测试广告id
                        load = "ca-app-pub-3940256099942544/3419835294";
                    }

                    // On an exception loadState returns to "none" and requestTime keeps its old
                    // value, so the next updateAd tries again right away.
                    try {
                        Log.i("AdBean", "updateAd: AppOpenAd1.load " + load);
                        AppOpenAd.load(applicationContext, load, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAdLoadCallback);
                        loadState = "loading";
                        requestTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        Log.i("AdBean", "updateAd: AppOpenAd1.load exception " + e);
                        loadState = "none";
                    }
                }
            } else {
                Log.i("AdBean", "updateAd " + adType + " " + adUnitId + " 请求间隔小于30秒");
            }
            // With no secondary unit id, or the value "0", the bean works with the first slot
            // only.
            if (TextUtils.isEmpty(subPid) || TextUtils.equals("0", subPid)) {
                return;
            }
            // The second slot has its own interval, state and expiry, so it can reload while the
            // first slot is loading or still waiting out its interval.
            if (System.currentTimeMillis() - secondRequestTime > time) {
                if (TextUtils.equals(this.secondAppOpenState, "fail") || TextUtils.equals(this.secondAppOpenState, "none") || (TextUtils.equals(secondAppOpenState, "suc") && isSecondAppOpenExpired(applicationContext))) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    String load = subPid;
                    if (AdManagerHelper.logEnabled) {
                        load = "ca-app-pub-3940256099942544/3419835294";
                    }
                    try {
                        Log.i("AdBean", "updateAd: AppOpenAd2.load");
                        AppOpenAd.load(applicationContext, load, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, secondAppOpenAdLoadCallback);
                        secondAppOpenState = "loading";
                        secondRequestTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        Log.i("AdBean", "updateAd: AppOpenAd2.load exception " + e);
                        secondAppOpenState = "none";
                    }
                }
            } else {
                Log.i("AdBean", "updateAd " + adType + " " + adUnitId + " 请求间隔小于30秒");
            }
        } else if (TextUtils.equals(adType, "native")) {
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none") || (TextUtils.equals(loadState, "suc") && isAdExpired(applicationContext))
                    || adLoader == null || (nativeAds.size() == 0 && !adLoader.isLoading())) {
                String load = adUnitId;
                Log.i("AdBean", "updateAd : native " + toString());
                adLoader = new AdLoader.Builder(applicationContext, load)
                        .forNativeAd(nativeAdLoadedListener)
                        .withAdListener(nativeAdListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                        .build();
                adLoader.loadAds(new AdRequest.Builder().build(), 3);
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward")) {
            if (rewardedAd == null || TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isAdExpired(applicationContext))) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String load = adUnitId;
                Log.i("AdBean", "load update rewardedAd " + this);
                loadState = "loading";
                RewardedAd.load(applicationContext, load, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        loadState = "suc";
                        rewardedAd.setFullScreenContentCallback(rewardedContentCallback);
                        Log.d("AdBean", "Ad was loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("AdBean", loadAdError.getMessage());
                        rewardedAd = null;
                        loadState = "fail";
                        Log.i("AdBean", "AdFail reward: " + this);
                    }
                });
            }
        }
    }

    /**
     * Calls onLoadSuccess before the ad is added, so code run by onLoadSuccess does not yet see
     * this ad in the list.
     */
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@androidx.annotation.NonNull NativeAd nativeAd) {
            onLoadSuccess();
            nativeAds.addFirst(nativeAd);
        }
    };
    /**
     * Shared by every loader this bean builds; it forwards clicks and impressions to the listener
     * and reports results by local broadcast.
     */
    AdListener nativeAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (listener != null) listener.onClicked(AdMobBean.this);
        }

        // After a native ad closes, the state and request time are reset so the next load call
        // requests new ads at once.
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (listener != null) listener.onDismissed(AdMobBean.this);
            loadState = "none";
            requestTime = -1;
            if (context != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ad_close"));
            }
        }

        // Failure is recorded in default shared preferences and broadcast with the error text;
        // both are skipped while no updateAd call has stored a context.
        @Override
        public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError error) {
            super.onAdFailedToLoad(error);
            if (context != null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ad_load_succee", false).apply();
            }
            Slog.log("AdBean", "onAdFailedToLoad: native 失败 " + error);
            loadState = "fail";
            Intent intent = new Intent("ad_load_failed");
            intent.putExtra("ad_load_failed_error_code", error.toString());
            if (context != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (listener != null) listener.onDisplayed(AdMobBean.this);
            // An impression marks the slot "none", so the next load call fetches new native ads
            // even while some remain in the list.
            loadState = "none";
        }

        // Records success in default shared preferences under the same key the failure path
        // clears.
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (context != null) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ad_load_succee", true).apply();
            }
            onLoadSuccess();
        }
    };

    /**
     * Show callback for rewarded ads; it only forwards events and, unlike the other full-screen
     * callbacks, neither clears the held ad nor resets loadState.
     */
    private final FullScreenContentCallback rewardedContentCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            if (listener != null) listener.onDismissed(AdMobBean.this);
        }

        // A failed show is not reported to the listener and leaves rewardedAd and loadState
        // unchanged.
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            if (listener != null) listener.onDisplayed(AdMobBean.this);
        }
    };

}

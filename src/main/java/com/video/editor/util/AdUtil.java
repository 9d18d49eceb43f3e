/*
 * Decides whether to show or preload interstitial ads, based on a boolean "is_one_time_pay" in the
 * default shared preferences; when it is true, both methods do nothing. showInterstitialAd asks
 * the shared AdManagerHelper for a ready interstitial and shows it. Before showing, it attaches a
 * listener that reloads ads once the ad is dismissed, so a later call can find one ready. If no ad
 * is ready, it only triggers a reload. showAdIfAllowed never shows anything and only reloads.
 */
package com.video.editor.util;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.da.config.AdBean;
import com.da.config.AdBeanListenerAdapter;
import com.da.config.AdManagerHelper;

public final class AdUtil {
    /**
     * Show interstitial ad (if user purchased, do not show ad)
     */
    public static void showInterstitialAd(final Activity activity, String scene) {
        if (!PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("is_one_time_pay", false)) {
            // The helper is looked up with the application context, while the Activity itself is
            // passed for loading and showing.
            AdBean adBean = AdManagerHelper.getInstance(activity.getApplicationContext())
                    .getAdByType(activity, "interstitial", true);
            if (adBean != null) {
                // The listener is set before showAd so the dismiss callback is already in place
                // when the ad appears.
                adBean.setListener(new AdBeanListenerAdapter() {
                    @Override
                    public void onDismissed(AdBean adBean) {
                        super.onDismissed(adBean);
                        // Pre-load ad if dismissed
                        AdManagerHelper.getInstance(activity.getApplicationContext()).reloadAds(activity);
                    }
                });
                AdManagerHelper.getInstance(activity.getApplicationContext()).showAd(adBean, activity, null);
            } else {
                // If current ad is not ready, pre-load it
                AdManagerHelper.getInstance(activity.getApplicationContext()).reloadAds(activity);
            }
        }
    }

    /**
     * Pre-load ads unless the one-time purchase has been made
     */
    public static void showAdIfAllowed(Context context) {
        boolean isOneTimePay = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_one_time_pay", false);
        if (!isOneTimePay) {
            AdManagerHelper.getInstance(context.getApplicationContext()).reloadAds(context);
        }
    }
}

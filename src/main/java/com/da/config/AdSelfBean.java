/*
 * Promotes the app's own recommendations as a self ad. updateAd fills the recommendation list,
 * isReady reports whether there is something to show, and showSelfAd opens a random item.
 */
package com.da.config;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.da.config.activity.AppRecommendActivity;
import com.da.config.service.AppRecommendHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * Internal app promotion
 */
public class AdSelfBean extends AdBean {
    /**
     * Caps how many leading recommendations showSelfAd may choose from; while it is 0 the bean is
     * never ready.
     */
    public int maxItems = 0;
    ArrayList<AppRecommendHelper.RecommendData> recommendations = new ArrayList<>();

    /**
     * A null parent or an empty pool returns false; with maxItems 3 and five items, k falls in 0
     * to 2.
     */
    public static boolean showSelfAd(Context context, ViewGroup parent, AdSelfBean css, View.OnClickListener listener) {
        if (parent == null) {
            return false;
        }

        if (css.recommendations.size() > 0 && css.maxItems > 0) {
            try {
                Random r = new Random();
                int k = r.nextInt(Math.min(css.maxItems, css.recommendations.size()));
                AppRecommendHelper.RecommendData item;
                if (k < css.recommendations.size()) {
                    item = css.recommendations.get(k);
                } else {
                    item = css.recommendations.get(0);
                }

                // Returns true once the activity start call is made; any exception while picking
                // or starting gives false.
                AppRecommendActivity.start(context, item);
                return true;
            } catch (Exception e) {
            }
        }

        return false;
    }

    @Override
    public boolean isReady() {
        return (recommendations.size() > 0 && maxItems > 0);
    }

    @Override
    public Object getAd() {
        return super.getAd();
    }

    @Override
    public void updateAd(Context context) {
        super.updateAd(context);
        // Cleared first, so a failed reload leaves the bean with no items and not ready.
        recommendations.clear();

        try {
            recommendations.addAll(AppRecommendHelper.loadRecommendations(context));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}

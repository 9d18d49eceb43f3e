package com.base.common.utils;

import android.app.Activity;
import android.graphics.Bitmap;

public class RewardAdUtils {

    public static final String WATCH_AD_SUCCESS = "watch_ad_success";
    public static final String IS_PAY_SUCCESS = "is_pay_success";
    public static final String IS_SUB_SUCCESS = "is_sub_success";

    public static void showPrimeDialog(Activity context, Bitmap bitmap) {
    }
}

/*
 * Keeps ad and push settings from a remote JSON document in SharedPreferences and in a cache file,
 * and answers timing questions from them. requestDataIfStale starts requestConfig on a background
 * task when the cache file is missing, debug logging is on, or twelve hours have passed.
 * requestConfig fetches the text through Transport, and parseAndSaveConfig writes the values into
 * the "damixgg_pref" and "push_launcher_pref" stores and writes "da_mix" into
 * da_cache/da_mix.json; the ads are then reloaded. The getters read those stores with built-in
 * defaults. canShowPopupNow combines the new-user window, the last popup time written by
 * recordPopupShowTime and the day or night interval.
 */
package com.da.config.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.da.config.AdManagerHelper;
import com.da.config.util.Slog;
import com.da.config.util.Transport;
import com.da.config.util.Utilities;
import com.midelor.util.AsynHttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DaMixggRequestHelper {
    private static final String TAG = "DaMixggService";
    /**
     * Base address for the config request. While it is empty, requestConfig returns without
     * fetching, so it must be set before requestDataIfStale can have any effect.
     */
    public static String configUrl = "";
    private static final Object cacheLock = new Object();
    /**
     * Only read and written while holding cacheLock.
     */
    private static String cachedJson;
    /**
     * Cached version code from the package manager. A value of 0 means it was not read yet or the
     * lookup failed, and getInstalledVersionCode then queries again.
     */
    static int versionCode = 0;

    public static int getAdClickMax(Context context) {
        SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // Falls back to 20 when ad_click_max was never stored, because parseAndSaveConfig writes
        // that key only when the JSON contains it.
        return sp.contains("ad_click_max")?sp.getInt("ad_click_max", 20):20;
    }

    public static int getAdReqMax(Context context) {
        SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // Falls back to 200 under the same rule: ad_req_max is stored only when the JSON had it.
        return sp.contains("ad_req_max")?sp.getInt("ad_req_max", 200):200;
    }

    public static int getAdShowMax(Context context) {
        SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // Falls back to 80 under the same rule: ad_show_max is stored only when the JSON had it.
        return sp.contains("ad_show_max")?sp.getInt("ad_show_max", 80):80;
    }

    public static float getOpenAppThirdAppMinD5(Context context){
        // Returns 5 only before the first successful parse, because parseAndSaveConfig writes this
        // key every time, using 5 when the JSON lacks it.
        return context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE)
                .getFloat("openapp_ad_use_third_app_min_d5", 5);
    }

    /**
     * Returns -1 until getPrimaryVersion has run once, since that method is where the time is
     * stored.
     */
    public static long getCurrentVersionInstallTime(final Context context){
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getLong("key_current_version_install_time", -1);
    }

    /**
     * The first call saves the installed version code together with the current time as the
     * install time. Later calls return the saved code, so both values stay fixed after the first
     * call.
     */
    public static int getPrimaryVersion(final Context context){
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int val = sp.getInt("key_default_primary_version", -1);
        // Only -1 triggers the save. If the version lookup failed, 0 is stored, which is not -1,
        // so the lookup is not repeated.
        if (val == -1){
            val = getInstalledVersionCode(context);
            sp.edit().putInt("key_default_primary_version", val)
                .putLong("key_current_version_install_time", System.currentTimeMillis())
                .apply();
        }
        return 	val;
    }

    public static int getEachAdReqInterval(Context context) {
        SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // Present after any successful parse, which writes 30 when the JSON omits
        // each_ad_req_interval_d30s.
        return sp.getInt("each_ad_req_interval_d30s", 30);
    }

    /**
     * Reads da_cache/da_mix.json on the calling thread, because the Runnable is run directly and
     * not posted elsewhere. It stores the text in cachedJson and returns it. A missing directory,
     * a missing or empty file, or a read error all yield an empty string.
     */
    public static String readCachedJson(final Context context){
        ((Runnable) () -> {
            File dir = context.getExternalCacheDir();
            StringBuilder sb = new StringBuilder();
            if (dir != null) {
                File file = new File(new File(dir, "da_cache"), "da_mix.json");
                if (file.exists() && file.length() > 0){
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                        String line;
                        // Reading stops at end of file or at the first empty line, and lines are
                        // joined without separators, so any text after a blank line is not
                        // returned.
                        while (!TextUtils.isEmpty((line = reader.readLine()))){
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            synchronized (cacheLock){
                // Assigned even when nothing was read, so an earlier cached value is replaced by
                // "".
                cachedJson = sb.toString();
            }
        }).run();
        synchronized (cacheLock){
            return cachedJson;
        }
    }

    public static int getAdOurAppShowoutRandomFactor(final Context context) {
        SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // Written on every parse, with 20 as the default.
        return sp.getInt("ad_ourapp_showout_ramdon_factor", 20);
    }

    public static String getPushSourcePkgname(Context context) {
        // Returns an empty string until push config has been saved.
        return context.getSharedPreferences("push_launcher_pref", Context.MODE_PRIVATE)
                .getString("push_source_pkgname", "");
    }

    /**
     * Returns the static cache when it is positive; otherwise it asks the package manager and
     * caches the answer. Any failure is swallowed and 0 is returned.
     */
    private static int getInstalledVersionCode(final Context context) {
        int vc = versionCode;
        if (vc > 0){
            return vc;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Throwable e){
        }
        return versionCode;
    }

    public static boolean isPkgNameSame(Context context) {
        SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // An absent pkg_name compares as "", which never equals the running package name, so the
        // result stays false until the config supplies a match.
        String pkgName = sp.contains("pkg_name")?sp.getString("pkg_name", ""):"";
        String thisPkg = context.getPackageName();
        return TextUtils.equals(pkgName, thisPkg);
    }

    /**
     * Returns true once more than da_show_for_new_user_min_d1 minutes have passed since the
     * recorded install time. With the default of 1 the window is 60 000 ms: 30 s after first
     * launch gives false, and 90 s after gives true.
     */
    public static boolean isPastNewUserWindow(final Context context){
        SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_MULTI_PROCESS);
        float forNewUserDuration = sp.contains("da_show_for_new_user_min_d1")?
                sp.getFloat("da_show_for_new_user_min_d1", 1):1;// new-user period in minutes
        getPrimaryVersion(context);// records the install time on first call
        long currentInstallTime = getCurrentVersionInstallTime(context);
        long currentTimes = System.currentTimeMillis();
        return currentTimes - currentInstallTime > forNewUserDuration * 60 * 1000;
    }

    /**
     * An empty string is ignored. Text that is not a JSON object throws JSONException before any
     * preference is written.
     */
    private static void parseAndSaveConfig(Context context, String data) throws JSONException {
        if (TextUtils.isEmpty(data)){
            return;
        }
        // convert signs
        data = data.replace("~", "_");
        // The replacement runs over the whole text, so every "~" or "/" inside values, links
        // included, is stored as "_".
        data = data.replace("/", "_");
        // if data error, throw a json exception
        JSONObject root = new JSONObject(data);
        SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int showoutFactor = root.optInt("ad_ourapp_showout_ramdon_factor", 20);
        // Keys guarded by has() keep their previously stored value when the JSON omits them. The
        // keys in the final editor chain are reset to their defaults on every parse instead.
        if (root.has("ad_all_popup_interval_min")) {
            editor.putFloat("ad_all_popup_interval_min", (float) root.optDouble
                    ("ad_all_popup_interval_min"));
        }

        if (root.has("pkg_name")){
            editor.putString("pkg_name", root.optString("pkg_name"));
        }

        if (root.has("ad_req_max")) {
            editor.putInt("ad_req_max", root.optInt("ad_req_max", 200));
        }

        if (root.has("ad_show_max")) {
            editor.putInt("ad_show_max", root.optInt("ad_show_max", 80));
        }

        if (root.has("ad_click_max")){
            editor.putInt("ad_click_max", root.optInt("ad_click_max", 20));
        }


        if (root.has("request_ad_at_startup_f")) {
            // Stored as a boolean that is true only when the JSON number is exactly 1.
            editor.putBoolean("request_ad_at_startup_f", root.optInt("request_ad_at_startup_f", 1) == 1);
        }

        if (root.has("da_show_for_new_user_min_d1")){
            editor.putFloat("da_show_for_new_user_min_d1", (float) root.optDouble("da_show_for_new_user_min_d1"));
        }

        if (root.has("ad_day_time_frame")){
            editor.putString("ad_day_time_frame", root.optString("ad_day_time_frame"));
        }

        float openAppThirdAppMinD5 = (float) root.optDouble(
            "openapp_ad_use_third_app_min_d5", 5
        );
        int openAppReqSecD5 = root.optInt("openapp_ad_req_sec_d5", 5);
        if (root.has("ad_all_popup_nigh_interval_min")){
            editor.putFloat("ad_all_popup_nigh_interval_min", (float)root.optDouble("ad_all_popup_nigh_interval_min"));
        }

        if (root.has("drawer_native_ad_big_small_d11")){
            editor.putString("drawer_native_ad_big_small_d11", root.optString("drawer_native_ad_big_small_d11", "1:1"));
        }

        int adOurRecentsShow = root.optInt("ad_our_recents_show", 1);
        int eachAdReqInterval = root.optInt("each_ad_req_interval_d30s", 30);//每个广告的请求间隔s
        String transSPkg = root.optString("trans_s_pkgn", "");//项目源包名
        String transTLink = root.optString("trans_t_link", "");//项目目标link
        String transMsg = root.optString("trans_msg", "");//项目提示语
        String daMixggRecommendJ = root.optString("da_mix", "");

        // da_mix is removed from preferences and kept only in the cache file. This single apply
        // commits every change made to the editor, including the conditional puts above.
        editor.remove("da_mix")
            .putFloat("openapp_ad_use_third_app_min_d5", openAppThirdAppMinD5)
            .putInt("openapp_ad_req_sec_d5", openAppReqSecD5)
            .putInt("ad_ourapp_showout_ramdon_factor", showoutFactor)
            .putInt("ad_our_recents_show", adOurRecentsShow)
            .putInt("each_ad_req_interval_d30s", eachAdReqInterval)
            .putString("trans_s_pkgn", transSPkg)
            .putString("trans_t_link", transTLink)
            .putString("trans_msg", transMsg)
            .apply();
        // An empty or missing da_mix leaves the previous cache file in place.
        if (!TextUtils.isEmpty(daMixggRecommendJ)){
            saveCachedJson(context, daMixggRecommendJ);
        }

        {// push
            // Yields 0 when conf_version is absent.
            final int confVersion = root.optInt("conf_version");
            final String pushSPkg = root.optString("push_source_pkgname", "");
            final String previousPushSPkg = getPushSourcePkgname(context);
            final String pushTLink = root.optString("push_target_link", "");//点击跳转目标链接
            final String pushTitle = root.optString("push_title", "");//标题
            final String pushMsg = root.optString("push_msg", "");// 描述内容
            final String pushButton = root.optString("push_button", "");// 按钮内容
            final String pushOnoff = root.optString("push_everyday_onetime", "onetime");
            // True when the value is "y" or the key is absent.
            final boolean canClose = 	TextUtils.equals("y", root.optString("push_can_close_y_n", "y")

            );//	boolean 是否可以关闭弹窗。
            final String pushVerName = root.optString("push_version_name", ""); //生效版本名称
            //save push
            SharedPreferences pushSP = context.getSharedPreferences("push_launcher_pref", Context.MODE_PRIVATE);

            int versionPref = sp.getInt("conf_version", 0);
            // The stored value is read from damixgg_pref. Any difference from the new conf_version
            // resets push_last_show_time to -1.
            if (versionPref != confVersion){
                setPushLastShowTime(context, -1);
            }

            // Every push field is overwritten on each parse. Missing values become empty strings,
            // "onetime" or true.
            pushSP.edit()
                .putString("push_source_pkgname", pushSPkg)
                .putString("push_target_link", pushTLink)
                .putString("push_version_name", pushVerName)
                .putString("push_title", pushTitle)
                .putString("push_msg", pushMsg)
                .putString("push_button", pushButton)
                .putBoolean("push_can_close_y_n", canClose)
                .putString("push_everyday_onetime", pushOnoff)
                .apply();
        }// push end
    }

    /**
     * Checks the last request time in prefs and requests the config at most once every 12 hours.
     */
    @WorkerThread
    private static void requestConfig(Context ctx){
        // Does nothing while configUrl is empty.
        if (!TextUtils.isEmpty(configUrl)) {
            SharedPreferences sp = ctx.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
            long time = System.currentTimeMillis();
            long lastReqTime = sp.getLong("last_req_times", -1);
            long period = time - lastReqTime;
            // With no earlier request, lastReqTime is -1, so period far exceeds 43 200 000 ms and
            // the fetch goes ahead; a request made 3 hours ago returns here. The debug-log and
            // missing-file triggers in requestDataIfStale therefore still stop here within twelve
            // hours.
            if (period < 12 * 3600 * 1000) {
                return;//12小时内只请求一次
            }
            String urlAddr = configUrl;

            String json = null;
            try {
                json = Transport.fetchText(urlAddr, new Bundle());
                Log.i(TAG, "onHandleIntent: " + json);
                parseAndSaveConfig(ctx, json);
                // The request time is saved only after parsing succeeds, so a failed fetch or bad
                // JSON is retried on the next call.
                sp.edit().putLong("last_req_times", time).apply();
                AdManagerHelper.getInstance(ctx).reloadAds(ctx);
            } catch (IOException e) {
                 e.printStackTrace();

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the external cache directory is unavailable; otherwise Utilities.writeFile
     * writes the text.
     */
    private static void saveCachedJson(Context mContext, String daMix) {
        Log.i(TAG, "saveRecommendJson: " + daMix);
        File dir = mContext.getExternalCacheDir();
        if (dir != null) {
            File file = new File(new File(dir, "da_cache"), "da_mix.json");
            Utilities.writeFile(file, daMix);
        }
    }

    public static void recordPopupShowTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // canShowPopupNow measures the popup interval from this time.
        sp.edit().putLong("pref_ad_popup_show_time", System.currentTimeMillis()).apply();
    }

    public static void setPushLastShowTime(Context context, long time) {
        SharedPreferences pushSP = context.getSharedPreferences("push_launcher_pref", Context.MODE_PRIVATE);
        // parseAndSaveConfig passes -1 here to clear the time when the config version changes.
        pushSP.edit().putLong("push_last_show_time", time).apply();
    }

    /**
     * Returns false during the new-user window. Otherwise it returns true once the day or night
     * interval has elapsed since the last recorded popup.
     */
    public static boolean canShowPopupNow(Context context) {
        SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_MULTI_PROCESS);

        if (!isPastNewUserWindow(context)) return false;// no popup while still in the new-user period

        float minuteNow = 60 * 1000 * 1.f;
        long time = System.currentTimeMillis();
        // With no recorded popup, previousTime is -1, so duration is huge and the interval check
        // passes.
        long previousTime = sp.getLong("pref_ad_popup_show_time", -1);
        long duration = time - previousTime;

        Calendar calendar = Calendar.getInstance();
        int hour24 = calendar.get(Calendar.HOUR_OF_DAY);

        String dayTime = sp.getString("ad_day_time_frame", "9-18");
        // A malformed frame stops parsing at the first failure. "10" alone sets beginHour to 10
        // and leaves endHour at 18; non-numeric text keeps 9 and 18.
        String[] dayTimes = dayTime.split("-");
        int beginHour = 9, endHour = 18;
        try {
            beginHour = Integer.parseInt(dayTimes[0]);
            endHour = Integer.parseInt(dayTimes[1]);
        } catch (Exception ignore){}

        // Compares the next hour. With "9-18", the day runs from 08:00 to 17:59: at hour 8 the
        // test is 9 >= 9, and at hour 18 it is 19 > 18, which counts as night.
        boolean isDaytime = hour24 + 1 >= beginHour && hour24 + 1 <= endHour;

        float showPeriod = 1f;
        if (isDaytime){
            // getFloat throws when the key holds a non-float value, and the catch keeps the
            // default.
            try {
                showPeriod = sp.getFloat("ad_all_popup_interval_min", 1);
            } catch (Exception ignore){
            }
        } else {
            // The night default is 0.2 minutes, or 12 000 ms.
            showPeriod = 0.2f;
            try {
                showPeriod = sp.getFloat("ad_all_popup_nigh_interval_min", showPeriod);
            } catch (Exception ignore){

            }
        }

        // With a daytime interval of 1.5 minutes, 90 000 ms must pass since the last popup; after
        // 60 000 ms the result is false.
        return !(duration < showPeriod * minuteNow);
    }

    public static void requestDataIfStale(final Context context) {
        Slog.log(TAG, "tryReqData");

        // The background task receives the application context rather than the caller's context.
        final Context ctx = context.getApplicationContext();
        final SharedPreferences sp = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        long lastReqTime = sp.getLong("last_req_times", -1);
        File dir = context.getExternalCacheDir();
        // When the external cache directory is unavailable, no request is started at all.
        if (dir != null) {
            File dataFile = new File(dir, "da_cache");
            File file =  new File(dataFile, "da_mix.json");
            // 首次安装此版本的apk，首次启动请求数据。
            // 如果开启debug log，每次启动也请求数据。
            // 如果数据为空也请求数据
            if (AdManagerHelper.logEnabled ||
                    !file.exists() ||
                    System.currentTimeMillis() - lastReqTime > 12 * 3600 * 1000) {
                // Runs requestConfig off the calling thread, as its @WorkerThread annotation
                // requires.
                AsynHttpRequest.executeWithCallback(() -> requestConfig(ctx), null);
            }
        }
    }
}

/*
 * Loads ad entries from cached JSON config into a singleton, orders them by the configured
 * priority source, and picks or shows a ready ad. getInstance builds the one instance, whose
 * constructor parses the config into allAds, adsByPid and adsByPlace, resets the per-day counters
 * and reads the daily limits. getAdByType, getNextAd and reloadAds walk allAds in order, return a
 * ready entry and schedule loads for the rest on the shared Handler at two-second steps. showAd
 * hands the chosen entry to a per-source show routine and records the show time. Static flags
 * shared by all callers switch the test config, network checks and self-ad odds.
 */
package com.da.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.da.config.service.AppRecommendHelper;
import com.da.config.service.DaMixggRequestHelper;
import com.da.config.util.Slog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.midelor.prefs.PrefHelper;
import com.midelor.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load ad config, check ad cached and sort by priority
 * Get current ad by ad type and source (admob, fb, zmob)
 */
public class AdManagerHelper {

    /**
     * When true, loadAdConfig may swap in the inline test config, canShowAds returns true, and
     * pickAd forces the self-ad odds to 1 so a ready self ad is always returned.
     */
    public static boolean logEnabled = true;
    /**
     * Checked first in canShowAds; while true, the installer check has no effect on the result.
     */
    public static boolean allowAds = true;
    /**
     * Only takes effect together with logEnabled, where it replaces the cached config with the
     * inline one; it also forces the self-ad odds to 1 in pickAd.
     */
    public static boolean testMode = false;
    /**
     * Defaults to true, which skips every network availability check in getAdByType and pickAd.
     */
    public static boolean skipNetworkCheck = true;

    /**
     * Created lazily by getInstance; never reset in the shown code.
     */
    private static AdManagerHelper instance;
    /**
     * Cached result of the installer check; once true, canShowAds stops querying the package
     * manager.
     */
    private static boolean installedFromStore = false;

    /**
     * The three daily limits are assigned in the constructor from DaMixggRequestHelper after the
     * day counters are reset.
     */
    protected static int dailyClickLimit;
    protected static int dailyShowLimit;
    protected static int dailyRequestLimit;

    /**
     * Keyed by the entry's ad_place; each list keeps config order, not priority order.
     */
    private HashMap<String, ArrayList<AdBean>> adsByPlace = new HashMap<>();

    /**
     * Holds the first bean seen for each adUnitId; later beans with the same id are delegated to
     * it rather than stored here.
     */
    private HashMap<String, AdBean> adsByPid = new HashMap<>();
    /**
     * The master list that every lookup walks; its order after loadAdConfig decides which ready ad
     * wins.
     */
    private ArrayList<AdBean> allAds = new ArrayList<>();
    /**
     * Replaced by the ad_priority_source value on load; a missing key gives an empty string, which
     * matches no sorting branch and keeps config order.
     */
    private String prioritySource = "0";

    /**
     * Created in the constructor with the no-argument Handler constructor, so it binds to the
     * calling thread's Looper and the first getInstance call must come from a thread that has one.
     */
    private Handler handler;
    /**
     * Filled from the first context's application context if nothing set it earlier; the delayed
     * recommend refresh reads it.
     */
    public static Application application;

    static boolean defaultEnabled = true;

    private boolean mobileAdsInitialized;

    public static boolean appOpenDisabled = false;
    public static boolean showEnabled = true;

    private static boolean initialized;

    /**
     * Becomes true only when the constructor reaches its end, after the config load and the
     * counter reset.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs once through getInstance; the order matters because the counters are reset before the
     * daily limits are read, and the handler must exist before loadAdConfig or the scheduling
     * methods post work to it.
     */
    private AdManagerHelper(Context context) {
        new LinkedList<>();

        // Keeps an application set elsewhere; it is filled only when the application context
        // really is an Application.
        if (application == null) {
            Context c = context.getApplicationContext();
            if (c instanceof Application) {
                application = (Application) c;
            }
        }

        // Asks the request helper to refresh its data when stale; loadAdConfig below reads
        // whatever JSON is already cached, so a refresh started here may only affect a later load.
        DaMixggRequestHelper.requestDataIfStale(context);
        // Must be created before anything posts delayed loads, since each scheduling method skips
        // posting when handler is null.
        handler = new Handler();

        // load recommend
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs five seconds after construction on the handler's thread and uses the static
                // application, which may still be null if the context gave none.
                AppRecommendHelper.refreshRecommendData(application);
            }
        }, 5 * 1000L);

        // The maps are always empty on first construction; any exception while parsing is
        // swallowed, leaving the entries added before the failure in place.
        if (adsByPlace.size() == 0) {
            try {
                loadAdConfig(context);

            } catch (Exception e) {
            }
        }

        NetworkUtil.init(context);
        // Clears yesterday's counters first, so the limits below and any later counter reads see
        // the current day.
        resetDailyCounters(context);

        dailyClickLimit = DaMixggRequestHelper.getAdClickMax(context);
        dailyShowLimit = DaMixggRequestHelper.getAdShowMax(context);
        dailyRequestLimit = DaMixggRequestHelper.getAdReqMax(context);

        // Called for its side effect of caching the installer check; the returned value is not
        // kept.
        canShowAds(context);
        initialized = true;

    }

    /**
     * Returns true when allowAds or logEnabled is set and otherwise falls back to whether the
     * installer package name equals a fixed store package; a failed lookup leaves
     * installedFromStore false.
     */
    static boolean canShowAds(Context context) {
        if (!installedFromStore) {
            try {
                installedFromStore = TextUtils.equals(context.getPackageManager().
                        getInstallerPackageName(context.getPackageName()), "com.android.vending");
            } catch (Exception e) {
            }
        }

        if (allowAds) {
            return true;
        }
        if (logEnabled) {
            return true;
        }
        return installedFromStore;
    }


    /**
     * Finds the name of the running process whose pid matches; loadAdConfig compares it with the
     * package name to tell the main process apart.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager the package name is returned, so the caller treats the process
        // as the main one; a null process list or no matching pid returns null.
        if (mActivityManager == null)
            return context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) return null;
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;

    }

    /**
     * Created once
     */
    public static AdManagerHelper getInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if (instance == null) {
            instance = new AdManagerHelper(context);
        }
        return instance;
    }

    /**
     * Increase counter in PrefHelper
     */
    public static void incrementCounter(Context context, String prefKey) {
        // A null context is ignored silently and no counter changes.
        if (context == null) return;

        SharedPreferences sharedPreferences = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        // A missing key counts as 0, so the first call stores 1.
        int oldCount = sharedPreferences.getInt(prefKey, 0);

        // Increment count
        oldCount += 1;

        PrefHelper prefHelper = PrefHelper.getInstance(context);
        // Writes the incremented value back under the same file name and key through PrefHelper
        // and commits it at once.
        prefHelper.putIntAndCommit("damixgg_pref", prefKey, oldCount);
    }

    /**
     * Returns 0 both for a null context and for a key never written.
     */
    public static int getCounter(Context context, String prefKey) {
        if (context == null) return 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(prefKey, 0);
    }

    /**
     * Logs the change and sets the static flag that every caller shares.
     */
    public static void setAppOpenDisabled(boolean appOpenDisabled) {
        Slog.log("AdBean", "setAppOpenDisable " + appOpenDisabled);
        AdManagerHelper.appOpenDisabled = appOpenDisabled;
    }

    /**
     * Reset saved counter if this is a new day.
     */
    public static void resetDailyCounters(Context context) {
        // Compares the stored day of year with today's; for example, stored 45 and today 46 clears
        // the four daily counters and stores 46.
        SharedPreferences sharedPreferences = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        int day = sharedPreferences.getInt("upload_current_day", 0);
        int current = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // A stored 0 means no day was recorded yet: today is saved and nothing is cleared, because
        // no counters from an earlier day can exist.
        if (day == 0) {
            PrefHelper.getInstance(context).putIntAndCommit("damixgg_pref"
                    , "upload_current_day", current);
            return;
        }
        // Only the day of year is compared, so the same day-of-year in a later year counts as the
        // same day.
        if (current != day) {
            PrefHelper prefHelper = PrefHelper.getInstance(context);
            prefHelper.putInt("damixgg_pref", "upload_current_day", current);

            // The day update and the four removals are staged and committed together by the single
            // commit below.
            prefHelper.remove("damixgg_pref", "daily_click_ad");
            prefHelper.remove("damixgg_pref", "daily_show_ad");

            prefHelper.remove("damixgg_pref", "daily_req_ad_no_filled");
            prefHelper.remove("damixgg_pref", "daily_req_ad_filled");
            prefHelper.commit("damixgg_pref");
        }
    }

    /**
     * Parses the cached ad JSON and appends beans to allAds, adsByPid and adsByPlace; it never
     * clears them, so callers only run it while adsByPlace is empty.
     */
    private void loadAdConfig(Context context) throws JSONException {
        // Below this platform level no config is loaded and every lookup method sees an empty
        // list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        // May be empty or null when nothing is cached; the empty check below then leaves all
        // collections empty.
        String ads = DaMixggRequestHelper.readCachedJson(context);

        // The inline config is used only when both logEnabled and testMode are true.
        if (logEnabled) {
            if (testMode) {
                // no fb
                ads = "{\n" +
                        "    \"ad_g_appid\":\"ca-app-pub-0000000000000000~0000000000\",\n" +
                        "    \"ad_priority_source\":admob,\n" +
                        "    \"ad_cache_f\":1,\n" +
                        "    \"ads_v3\":[\n" +
                        "      { \n" +
                        "        \"ad_place\":reward_1,\n" +
                        "        \"ad_pid\":\"admob_reward\",\n" +
                        "        \"ad_source\":admob,\n" +
                        "        \"ad_type\":reward},\n" +
                        "      { \n" +
                        "        \"ad_place\":app_open,\n" +
                        "        \"ad_pid\":\"admob_cy2\",\n" +
                        "        \"ad_pid_2\":\"admob_cy2\",\n" +
                        "        \"ad_source\":admob,\n" +
                        "        \"ad_type\":app_open},\n" +
                        "      { \n" +
                        "        \"ad_place\":cy3,\n" +
                        "        \"ad_pid\":\"admob_cy3\",\n" +
                        "        \"ad_source\":admob,\n" +
                        "        \"ad_type\":interstitial},\n" +
                        "      { \n" +
                        "        \"ad_place\":reward_cy1,\n" +
                        "        \"ad_pid\":\"admob_reward_cy1\",\n" +
                        "        \"ad_source\":admob,\n" +
                        "        \"ad_type\":reward_interstitial},\n" +

                        "      ]\n" +
                        "    }";
            }
        }

        if (TextUtils.isEmpty(ads)) {
            return;
        }

        Log.i("AdBean", "initAd: " + ads);

        // A malformed document throws JSONException to the caller, which swallows it before any
        // bean is added.
        JSONObject json = new JSONObject(ads);

        // Record ad priority source
        this.prioritySource = json.optString("ad_priority_source");

        // MobileAds is initialized at most once per instance, and only if AdMobBean.ADS_ENABLED is
        // set.
        if (!mobileAdsInitialized && AdMobBean.ADS_ENABLED) {
            // Set before the initialize call, so the SDK is not initialized twice even if the
            // listener never fires.
            mobileAdsInitialized = true;

            MobileAds.initialize(context.getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    Log.i("AdBean", "onInitializationComplete: " + initializationStatus.getAdapterStatusMap());
                }
            });
        }

        AdBean bean;
        // Picks the ad array from the first non-empty key in order vo, ads_v3, ads_v2, ads; if
        // none is present, the method returns after the SDK step with no beans.
        ads = json.optString("vo");
        if (TextUtils.isEmpty(ads)) {
            ads = json.optString("ads_v3");
        }
        if (TextUtils.isEmpty(ads)) {
            ads = json.optString("ads_v2");
        }
        if (TextUtils.isEmpty(ads)) {
            ads = json.optString("ads");
        }
        if (TextUtils.isEmpty(ads)) {
            return;
        }

        // Throws JSONException if the chosen value is not an array text, which aborts the whole
        // load.
        JSONArray adsList = new JSONArray(ads);

        for (int i = 0; i < adsList.length(); i++) {
            JSONObject o = adsList.optJSONObject(i);
            if (o != null) {

                String place = o.optString("ad_place");
                String source = o.optString("ad_source");
                String type = o.optString("ad_type");
                String pid = o.optString("ad_pid");
                // A missing ad_req_tongyi defaults to 1, so the flag is true unless the entry sets
                // 0 or a negative number.
                boolean req = o.optInt("ad_req_tongyi", 1) > 0;
                String pid2 = o.optString("ad_pid_2");

                // For admob entries every underscore in both ids becomes a slash, for example
                // "a_b_c" turns into "a/b/c"; other sources keep their ids as written.
                if (TextUtils.equals(source, "admob")) {
                    pid = pid.replace("_", "/");
                    pid2 = pid2.replace("_", "/");
                }


                AdBean.Build b = new AdBean.Build();
                b.setNetwork(source);
                b.setPid(pid);
                b.setSubPid(pid2);
                b.setPlace(place);
                b.setType(type);
                b.setFlag(req);

                bean = b.buildAd();
                // Entries the builder rejects are skipped without touching any collection.
                if (bean == null) {
                    continue;
                }

                // Banner and native banner entries are dropped here, so no lookup method ever
                // returns them.
                if (TextUtils.equals("banner", bean.adType)
                        || TextUtils.equals("native_banner", bean.adType)) {
                    continue;
                }


                String pkg = context.getPackageName();
                // For this fixed set of package names, every fb entry is skipped, leaving only the
                // other sources.
                if (TextUtils.equals(pkg, "launcher.super.p.launcher")
                        || TextUtils.equals(pkg, "com.s9launcher.galaxy.launcher")
                        || TextUtils.equals(pkg, "com.s10launcher.galaxy.launcher")
                        || TextUtils.equals(pkg, "com.model.x.launcher")
                        || TextUtils.equals(pkg, "com.model.s10.launcher")
                        || TextUtils.equals(pkg, "com.model.creative.launcher")) {
                    if (TextUtils.equals("fb", bean.source)) {
                        continue;
                    }
                }

                // If the process lookup throws, the exception is swallowed and the app_open bean
                // is kept.
                if (TextUtils.equals("app_open", bean.adType)) {
                    try {
                        String curProcess = getProcessName(context, android.os.Process.myPid());
                        Log.i("AdBean", "initAd: process " + curProcess);
                        // App open ads only in the main process
                        if (!TextUtils.equals(curProcess, context.getPackageName())) {
                            // A null process name also fails this equality, so the bean is skipped
                            // whenever the pid was not found.
                            continue;
                        }
                    } catch (Exception e) {
                    }
                }

                // Every kept bean goes into allAds, including ones sharing an id with an earlier
                // bean.
                allAds.add(bean);

                // Same id(s), different instance
                AdBean sameIdBean = adsByPid.get(bean.adUnitId);
                // The first bean with a given adUnitId becomes the delegate of every later
                // duplicate.
                if (sameIdBean != null) {
                    bean.setDelegate(sameIdBean);
                } else {
                    adsByPid.put(bean.adUnitId, bean);
                }

                // Places are keyed by the raw ad_place string, so an entry with no place is stored
                // under the empty string.
                ArrayList<AdBean> l = adsByPlace.get(place);
                if (l == null) {
                    l = new ArrayList<>();
                    adsByPlace.put(place, l);
                }

                l.add(bean);

            }
        }
        // The order of allAds is only changed when it has at least two entries and prioritySource
        // is one of the four named values.
        if (allAds.size() > 1) {
            // Same pri
            if (TextUtils.equals(prioritySource, "0")) {
                // A value of "0" keeps the config order unchanged.
                return;
            } else if (TextUtils.equals(this.prioritySource, "admob")
                    || TextUtils.equals(this.prioritySource, "fb")) {
                // Collections.sort is stable, so beans the comparator treats as equal keep their
                // config order.
                Collections.sort(allAds, new Comparator<AdBean>() {
                    @Override
                    public int compare(AdBean o1, AdBean o2) {
                        if (TextUtils.equals(o1.source, o2.source)) {
                            return 0;
                        }
                        // A bean whose source equals prioritySource goes before one that does not;
                        // with "fb", each fb bean moves ahead of an admob one.
                        return TextUtils.equals(o1.source, prioritySource) ? -1 : 1;
                    }
                });
            } else if (TextUtils.equals(this.prioritySource, "admob_fb")
                    || TextUtils.equals(this.prioritySource, "fb_admob")) {
                // After sorted concat ads
                boolean admobFirst = TextUtils.equals(this.prioritySource, "admob_fb");
                // Splits allAds by source and interleaves admob and fb one by one; with admob [A1,
                // A2], fb [F1], other [Z] and "admob_fb", the result is A1, F1, A2, Z.
                ArrayList<AdBean> admobAdsL = new ArrayList<>();
                ArrayList<AdBean> fbAdsL = new ArrayList<>();
                ArrayList<AdBean> otherAds2 = new ArrayList<>();
                for (int i = 0; i < allAds.size(); i++) {
                    AdBean b = allAds.get(i);
                    if (TextUtils.equals("fb", b.source)) {
                        fbAdsL.add(b);
                    } else if (TextUtils.equals("admob", b.source)) {
                        admobAdsL.add(b);
                    } else {
                        otherAds2.add(b);
                    }
                }
                // The list is cleared only after every bean has been copied into one of the three
                // source lists, so no bean is lost.
                allAds.clear();
                for (int j = 0; j < Math.max(admobAdsL.size(), fbAdsL.size()); j++) {
                    if (admobFirst) {
                        if (j < admobAdsL.size()) {
                            allAds.add(admobAdsL.get(j));
                        }
                        if (j < fbAdsL.size()) {
                            allAds.add(fbAdsL.get(j));
                        }
                    } else {
                        if (j < fbAdsL.size()) {
                            allAds.add(fbAdsL.get(j));
                        }
                        if (j < admobAdsL.size()) {
                            allAds.add(admobAdsL.get(j));
                        }
                    }
                }

                // Beans from other sources always end up last, in their config order.
                allAds.addAll(otherAds2);
            }
        }

    }

    /**
     * Try to get a ready ad of the given type, requesting the others
     */
    public AdBean getAdByType(Context context, String type, boolean checkNetwork) {
        // Returns the first ready bean of the given type in allAds order and schedules a load for
        // each non-ready match before it.
        if (allAds.size() <= 0) {
            return null;
        }
        // The network is checked only when the static skip flag is false and the caller asks for
        // it.
        if (!skipNetworkCheck && checkNetwork) {
            if (!NetworkUtil.isNetworkAvailable()) {
                return null;
            }
        }

        // Only matching beans advance the delay, so the first non-ready match loads after 2 s, the
        // next after 4 s, and so on.
        int preload = 1;
        for (final AdBean ad : allAds) {
            if (!TextUtils.equals(ad.adType, type)) {
                continue;
            }

            // Non-ready matches earlier in the list have already been scheduled when a later ready
            // bean is returned.
            if (ad.isReady()) {
                return ad;
            }
            // Without a handler, no load is scheduled and the call just returns null.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ad.loadAd(context);
                        } catch (Exception e) {
                        }
                    }
                }, preload * 2000);
            }
            preload++;
        }
        return null;
    }

    /**
     * Try to get next ad
     */
    public AdBean getNextAd(Context context) {
        return pickAd(context, true);
    }

    /**
     * The sy flag decides whether the network check applies; getNextAd always passes true.
     */
    private AdBean pickAd(Context context, boolean sy) {
        if (allAds.size() <= 0) {
            return null;
        }
        if (!skipNetworkCheck) {
            // With sy false, the network is not checked even when skipNetworkCheck is false.
            if (!sy) {

            } else if (!NetworkUtil.isNetworkAvailable()) {
                return null;
            }
        }

        // Holds the last ready zmob bean seen; it is only used if no ready admob or fb
        // interstitial turns up.
        AdBean cur = null;
        int preload = 1;
        for (final AdBean ad : allAds) {
            // zmob beans are refreshed with updateAd while all other sources use loadAd.
            if (TextUtils.equals(ad.source, "zmob")) {
                if (ad.isReady()) {
                    cur = ad;
                    // The continue skips the delay increment, so the next scheduled bean reuses
                    // this slot's delay.
                    continue;
                }
                if (handler != null) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ad.updateAd(context);
                            } catch (Exception e) {
                            }
                        }
                    }, preload * 2000);
                }
            } else {
                // A ready admob or fb interstitial is returned at once, ahead of any ready zmob
                // bean; ready beans of other types or sources are just reloaded.
                if ((TextUtils.equals(ad.source, "admob") || TextUtils.equals(ad.source, "fb"))
                        && TextUtils.equals(ad.adType, "interstitial") && ad.isReady()) {
                    return ad;
                }
                // Every bean reaching this branch is scheduled for loadAd, ready or not, unless it
                // was returned above.
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ad.loadAd(context);
                            } catch (Exception e) {
                            }
                        }
                    }, preload * 2000);
                }
            }
            preload++;
        }

        // A ready self ad is shown with a chance of 1 / fill
        if (cur != null) {
            // A factor of 3 makes nextInt return 0 one time in three; a factor of 0 or less
            // returns null even though cur is ready.
            int fill = DaMixggRequestHelper.getAdOurAppShowoutRandomFactor(context);
            // Forcing the factor to 1 makes nextInt always return 0, so a ready self ad is always
            // chosen.
            if (testMode || logEnabled) {
                fill = 1;
            }
            if (fill > 0) {
                Random random = new Random();
                int rand = random.nextInt(fill);
                if (rand == 0) {
                    return cur;

                }
            }
        }

        return null;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Shows the given ad, or the next ready one if none is given
     *
     * @param cached Ad cached
     * @param group  Ad container
     * @return ad has shown or null
     */
    public AdBean showAd(AdBean cached, final Activity activity, ViewGroup group) {
        // When no bean is given, the next one is picked from allAds; any exception while picking
        // is swallowed and leaves the ad null.
        if (cached == null) {
            try {
                cached = getNextAd(activity);
            } catch (Exception e) {
            }
        }

        boolean show = false;
        Log.i("Launcher", "showCPAd: " + cached);
        if (cached != null) {
            String p = cached.source;
            // Dispatches on the bean's source; an unknown source leaves show false and the method
            // returns null.
            switch (p) {
                case "admob":
                    show = showAdMobInterstitial(cached, activity, group);
                    break;
                case "fb":
                    show = showFacebookInterstitial(cached, activity, group);
                    break;
                case "zmob":
                    // The cast assumes every zmob bean is an AdSelfBean.
                    show = AdSelfBean.showSelfAd(activity, group, (AdSelfBean) cached, null);
                    break;
                default:
                    break;
            }

        }

        // The show time is recorded only after a show routine reports success.
        if (show) {
            if (cached != null) {
                DaMixggRequestHelper.recordPopupShowTime(activity);
            }
            return cached;
        }
        return null;
    }

    private boolean showFacebookInterstitial(AdBean ad, Context parent, ViewGroup parent2) {
        boolean show = false;
        // Only interstitial beans can be shown; other types return false without touching the ad
        // object.
        if (TextUtils.equals("interstitial", ad.adType)) {
            try {
                Object ff = ad.getAd();
                // The instanceof check returns false when the bean holds no loaded ad or an object
                // of another type.
                if (ff instanceof com.facebook.ads.InterstitialAd) {

                    ((com.facebook.ads.InterstitialAd) ff).show();
                    if (logEnabled) {
                        Log.i("AdBean", "addFacebookAd: show");
                    }
                    show = true;
                }
            } catch (Exception e) {
            }
        }
        return show;
    }

    private boolean showAdMobInterstitial(AdBean ad, final Activity parent, ViewGroup parent2) {
        boolean show = false;
        if (TextUtils.equals("interstitial", ad.adType)) {
            try {
                // A bean holding some other object throws ClassCastException here, which is caught
                // and reported as not shown.
                InterstitialAd ff = (InterstitialAd) ad.getAd();
                if (ff != null) {
                    ff.show(parent);
                    if (logEnabled) {
                        Slog.log("AdBean", "addAdMob: show");
                    }
                    show = true;
                }
            } catch (Exception e) {
            }
        }
        return show;
    }


    public void reloadAds(final Context context) {
        try {
            // Loads the config first if nothing is loaded yet, then schedules updateAd for each
            // bean that is not ready.
            if (adsByPlace.size() == 0) {
                try {
                    loadAdConfig(context);
                } catch (Exception e) {
                }
            }

            if (allAds.size() <= 0) {
                return;
            }
            // The post-increment gives delays of 0, 2, 4 s and so on, and it only advances when a
            // task is actually posted.
            int i = 0;
            // Ready beans are skipped and take no delay slot, so the gaps close up between beans
            // that do need updates.
            for (final AdBean ad : allAds) {
                if (ad.isReady()) {
                    continue;
                }
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ad.updateAd(context);
                            } catch (Exception e) {
                            }
                        }
                    }, i++ * 2000);
                }
            }
        } catch (Exception es) {

        } catch (Error err) {

        }
    }
}

/*
 * Tests for the ad module against a local AdServer, which is started after AdProcess.restart()
 * before each test and stopped after. Several tests set DaMixggRequestHelper.configUrl to choose
 * which ad types the config offers. They then drive the home, edit, share and recommendation
 * screens. Results are read from daily counters in the damixgg_pref preferences, from cache files
 * under da_cache, and from started intents. Waiting is done with waitFor, which mixes real sleeps
 * with idling the main looper. It is needed because config, recommendations and counters arrive
 * asynchronously.
 */
package com.da.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.da.config.activity.AppRecommendActivity;
import com.da.config.server.AdServer;
import com.da.config.service.AppRecommendHelper;
import com.da.config.service.DaMixggRequestHelper;
import com.da.config.view.NativeRootView;
import com.filter.mp4compose.composer.Mp4ComposerEngine;
import com.squareup.picasso.PicassoProvider;
import com.video.editor.MainActivity;
import com.video.editor.VideoEditActivity;
import com.video.editor.testing.HostMedia;
import com.video.editor.util.AdUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdManagerHelperTest {

    /**
     * The application context, passed to every module call and preference read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void setUp() throws Exception {
        AdProcess.restart();
        server = AdServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void interstitialWithoutFillLetsTheScreenGoOn() throws Exception {
        // The config server is asked at the address that the app's owner sets.
        DaMixggRequestHelper.configUrl = "https://config.example/ad_config?ads=admob.interstitial";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        AdUtil.showInterstitialAd(home, "home");
        // The first call only brings the config in. The test waits until its cached copy is
        // written.
        waitFor(() -> new File(context.getExternalCacheDir(), "da_cache/da_mix.json").exists());
        // Once the config is in, the next call asks for the ad; the network has none to give.
        waitFor(() -> {
            AdUtil.showInterstitialAd(home, "home");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The no-fill counter reaching exactly 1 shows one ad request went out and came back
            // empty.
            return AdManagerHelper.getCounter(context, "daily_req_ad_no_filled") == 1;
        });

        // With nothing filled, no ad is found by type, showAd returns null, nothing is started and
        // the home screen stays open.
        assertNull(AdManagerHelper.getInstance(context).getAdByType(home, "interstitial", true));
        assertNull(AdManagerHelper.getInstance(context).showAd(null, home, null));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
        // No show was counted.
        assertEquals(0, AdManagerHelper.getCounter(context, "daily_show_ad"));
    }

    @Test
    public void homeStartsTheModuleAndAFinishedExportAsksForAnInterstitial() throws Exception {
        // The home screen preloads: the config that the app's start names (which the module then
        // reads from its cache in the background), then the recommendations.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the cached config has content. The next five seconds of looper time reach
        // the delayed recommendation fetch.
        waitFor(() -> !TextUtils.isEmpty(DaMixggRequestHelper.readCachedJson(context)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> new File(context.getExternalCacheDir(), "da_cache/recommend_data.json").exists());
        // a new load may be asked for at once (the config's interval is half a minute of real time)
        context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE).edit().putInt("each_ad_req_interval_d30s", 0).commit();
        // The count before the export, so the later check looks only for a new no-fill.
        int noFill = AdManagerHelper.getCounter(context, "daily_req_ad_no_filled");

        File video = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 1, false);
        HostMedia.add(video);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, new Intent(context, VideoEditActivity.class)
                .putStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS, new ArrayList<>(List.of(video.getPath())))).setup().get();
        // Export starts a progress screen. Its OK result is then delivered by hand.
        edit.findViewById(nice.video.editor.R.id.btn_export).performClick();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        // the composer's output as the progress screen leaves it
        Mp4ComposerEngine.outputPath = video.getPath();
        shadowOf(edit).receiveResult(progress, Activity.RESULT_OK, null);
        // After the result the share screen opens, and an interstitial request is expected to
        // follow.
        assertEquals(ShareActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A rise in the no-fill count shows the finished export asked for an interstitial.
            return AdManagerHelper.getCounter(context, "daily_req_ad_no_filled") > noFill;
        });
        // The edit screen stays open, since no ad was shown to take over.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void recommendedAppOpensItsScreen() throws Exception {
        // A phone creates the manifest's providers at start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(PicassoProvider.class, "nice.video.editor.com.squareup.picasso");
        DaMixggRequestHelper.configUrl = "https://config.example/ad_config?ads=zmob.interstitial";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdManagerHelper ads = AdManagerHelper.getInstance(context);

        // Five seconds after start the recommendations are fetched, with their pictures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> new File(context.getExternalCacheDir(), "da_cache/recommend_data.json").exists());
        ViewGroup container = home.findViewById(android.R.id.content);
        // Each round reloads ads and gives them three seconds of looper time. It stops once showAd
        // places one in the content view.
        waitFor(() -> {
            ads.reloadAds(home);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return ads.showAd(null, home, container) != null;
        });

        Intent shown = shadowOf(home).getNextStartedActivity();
        assertEquals(AppRecommendActivity.class.getName(), shown.getComponent().getClassName());
        AppRecommendActivity screen = Robolectric.buildActivity(AppRecommendActivity.class, shown).setup().get();
        String title = ((TextView) screen.findViewById(R.id.recommend_title)).getText().toString();
        // The title names one of two recommended apps, ending in 1 or 2.
        assertTrue(title, title.matches("appName recommend [12]"));
        assertEquals("Recommended to appName users", ((TextView) screen.findViewById(R.id.recommend_sum)).getText().toString());
        // For example, "appName recommend 2" gives com.recommend.app2.
        String pkg = "com.recommend.app" + title.charAt(title.length() - 1);
        // A non-empty logo file shows the recommendation's picture was downloaded.
        assertTrue(AppRecommendHelper.getLogoFile(screen, pkg).length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.media_iv).getVisibility());

        screen.findViewById(R.id.media_actions).performClick();
        // The action button opens the store page for the same package and closes the screen.
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + pkg, store.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativeTemplateBindsItsLayoutAndClosesOnTheLogo() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeRootView nativeView = new NativeRootView(home, null);
        AtomicBoolean closed = new AtomicBoolean();
        nativeView.setCloseCallback(() -> closed.set(true));
        assertNotNull(nativeView.binding);
        // The view takes the ad root id, presumably from its own layout binding.
        assertEquals(R.id.ad_root_layout, nativeView.getId());

        nativeView.setShowMediumView(false);
        assertEquals(View.GONE, nativeView.binding.mediumTemplateView.mediumView.getVisibility());
        // Hiding the medium view also removes the body's top margin.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) nativeView.binding.mediumTemplateView.bodyView.getLayoutParams()).topMargin);

        nativeView.binding.logoImage.performClick();
        // Clicking the logo hides the view and runs the close callback.
        assertEquals(View.GONE, nativeView.getVisibility());
        assertTrue(closed.get());
    }

    @Test
    public void appOpenWithoutAnAdAsksAgainWhenTheAppComesBack() throws Exception {
        DaMixggRequestHelper.configUrl = "https://config.example/ad_config?ads=admob.app_open";
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Carries the bean out of the lambda. Each round rereads the private allAds list through
        // reflection and keeps an app-open bean whose load has failed.
        AtomicReference<AdMobBean> appOpen = new AtomicReference<>();
        // A screen asking for an interstitial has the module load the config's ads.
        waitFor(() -> {
            AdUtil.showInterstitialAd(home, "home");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Object bean : (List<?>) ReflectionHelpers.getField(AdManagerHelper.getInstance(context), "allAds")) {
                if (bean instanceof AdMobBean && "app_open".equals(((AdMobBean) bean).adType) && "fail".equals(((AdMobBean) bean).loadState)) {
                    appOpen.set((AdMobBean) bean);
                }
            }
            return appOpen.get() != null;
        });
        // As in the export test, the interval is set to 0 so the new request is not held back.
        context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE).edit().putInt("each_ad_req_interval_d30s", 0).commit();
        int noFill = AdManagerHelper.getCounter(context, "daily_req_ad_no_filled");

        // The process comes to the foreground with no app-open ad ready: one is asked for again.
        appOpen.get().onStart();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return AdManagerHelper.getCounter(context, "daily_req_ad_no_filled") > noFill;
        });
    }

    @Test
    public void dailyCountersStartAfreshOnANewDay() throws Exception {
        // Today's day of year. The stored day is set one day back, or to 2 on day 1, so it always
        // differs from today. For example, day 150 stores 149.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        prefs.edit().putInt("upload_current_day", today == 1 ? 2 : today - 1).putInt("daily_show_ad", 5).commit();
        AdManagerHelper.incrementCounter(context, "daily_click_ad");
        // The increment is awaited by polling rather than read back at once.
        waitFor(() -> AdManagerHelper.getCounter(context, "daily_click_ad") == 1);

        AdManagerHelper.resetDailyCounters(context);
        // A reset that sees a stored day other than today zeroes the daily counters and stores
        // today.
        waitFor(() -> prefs.getInt("upload_current_day", 0) == today);
        assertEquals(0, AdManagerHelper.getCounter(context, "daily_click_ad"));
        assertEquals(0, AdManagerHelper.getCounter(context, "daily_show_ad"));

        // The same day again keeps what was counted since.
        AdManagerHelper.incrementCounter(context, "daily_show_ad");
        waitFor(() -> AdManagerHelper.getCounter(context, "daily_show_ad") == 1);
        AdManagerHelper.resetDailyCounters(context);
        // A reset on the same day changes nothing to wait for, so a fixed 200 ms pause is given
        // before checking that the count stayed 1.
        Thread.sleep(200);
        assertEquals(1, AdManagerHelper.getCounter(context, "daily_show_ad"));
    }

    /**
     * Checks the condition first, then sleeps 20 ms of real time and drains the main looper each
     * round. This lets callbacks posted from other threads run. It fails after 30 s of real time.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

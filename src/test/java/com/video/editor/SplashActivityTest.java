/*
 * Covers the splash and consent flow. The launcher intent must resolve to SplashActivity.
 * Accepting consent starts MainActivity, finishes the splash and stores ShowSplash as false. With
 * that flag already false, the splash goes straight to home without inflating the consent views.
 * Unknown external storage must still show consent without killing the process. The terms link
 * inside the consent text must open HelpActivity on the terms page.
 */
package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.camera.function.main.privacy.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherAcceptsConsentAndReachesHome() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first activity the package manager resolves for the app's launcher intent.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        splash.findViewById(R.id.privacy_start).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default of true makes a missing key fail the check, so the flag must actually be
        // written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ShowSplash", true));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.main_tool_list));
    }

    @Test
    public void secondLaunchSkipsConsent() {
        // commit writes synchronously, so the flag is stored before the splash reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ShowSplash", false).commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No privacy_start view means the consent layout was never inflated.
        assertEquals(null, splash.findViewById(R.id.privacy_start));
    }

    @Test
    public void launchWithoutSharedStorageStillShowsConsent() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The splash must neither kill its own process nor skip consent when shared storage is
        // unavailable.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertNotNull(splash.findViewById(R.id.privacy_start));
    }

    @Test
    public void termsLinkOpensHelp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Spanned text = (Spanned) ((TextView) splash.findViewById(R.id.privacy_text)).getText();
        // Finds the terms text inside the spanned consent text and takes the clickable span over
        // its first character; if the text is absent, spans is empty and spans[0] throws.
        int terms = text.toString().indexOf(context.getString(R.string.teams_service_text));
        ClickableSpan[] spans = text.getSpans(terms, terms + 1, ClickableSpan.class);

        spans[0].onClick(splash.findViewById(R.id.privacy_text));

        Intent help = shadowOf(splash).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Both extras read as 0 when absent, so each must be present with exactly these values.
        assertEquals(101, help.getIntExtra("show_or_hide_title", 0));
        assertEquals(206, help.getIntExtra("switch_webview_select", 0));
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/n_terms.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(context.getString(R.string.teams_service_text), page.getTitle());
    }
}

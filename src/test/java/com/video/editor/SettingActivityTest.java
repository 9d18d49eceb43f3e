/*
 * Checks the settings screen's three entries. Share must open a chooser that wraps a send intent
 * carrying the share message. Version must open the store page for the app's own package. Privacy
 * policy must show a WebView on a bundled asset page. The first Back must hide that page without
 * finishing the activity; only the second Back finishes it.
 */
package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void sharesTheAppAndOpensTheStorePage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(settings.getString(R.string.preference_share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.version).performClick();
        // The store intent is read from the application's shadow, as it is started through the
        // application context rather than the activity.
        Intent store = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
    }

    @Test
    public void showsThePrivacyPolicyUntilBackIsPressed() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        WebView policy = settings.findViewById(R.id.webview);

        settings.findViewById(R.id.privacy_policy).performClick();
        assertEquals(View.VISIBLE, policy.getVisibility());
        assertEquals("file:///android_asset/n_privacy.html", shadowOf(policy).getLastLoadedUrl());

        // onKeyDown is called directly; the first Back only hides the WebView.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, policy.getVisibility());
        assertFalse(settings.isFinishing());
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
    }
}

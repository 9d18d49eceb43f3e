/*
 * Opens the settings screen the way a user does, from position 0 of the camera's "more" panel, and
 * checks that the chosen settings reach the camera. choose applies a list value the way the list
 * dialog would, by asking the preference's change listener first. Each test then builds a new
 * camera activity, which reads the stored setting, and checks its effect: which camera opens, the
 * timer countdown, or the help page that the privacy entry opens.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.privacy.HelpActivity;
import com.camera.s9.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** The camera's settings screen, opened from the camera's "more" panel. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    private SettingsActivity openSettingsFromTheCamera() {
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        camera.findViewById(R.id.ib_more).performClick();
        RecyclerView more = camera.findViewById(R.id.rv_more);
        more.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        more.layout(0, 0, 2000, 800);
        more.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The default passed is true, so the assertion fails both when the extra is missing and
        // when it is true.
        assertFalse(intent.getBooleanExtra("isCollageMode", true));
        // The settings activity is built from the exact intent the camera started, with its
        // extras.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static MyPreferenceFragment fragment(SettingsActivity settings) {
        // The preference fragment is a framework fragment, so it is found through
        // getFragmentManager rather than a support manager.
        return (MyPreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.prefs_container);
    }

    /** What the list dialog does with the user's choice. */
    private static void choose(ListPreference preference, String value) {
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        // A listener that returns false vetoes the change, and then the value is not stored; with
        // no listener the value is always stored.
        if (listener == null || listener.onPreferenceChange(preference, value)) {
            preference.setValue(value);
        }
    }

    @Test
    public void theDefaultCameraChosenIsTheOneTheCameraOpens() {
        SettingsActivity settings = openSettingsFromTheCamera();
        ListPreference defaultCamera = (ListPreference) fragment(settings).findPreference("preference_default_camera");

        choose(defaultCamera, "default_front_camera");

        // The summary must show the chosen entry's label, which shows the listener refreshed it.
        assertEquals(settings.getString(R.string.preference_front_camera), defaultCamera.getSummary());
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        assertTrue(camera.getGlRender().isFrontCamera());
        // Id 1 is the front camera added in addCameras, so the new camera screen opened the camera
        // that was chosen.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void theTimerChosenDelaysTheShot() {
        SettingsActivity settings = openSettingsFromTheCamera();
        ListPreference timer = (ListPreference) fragment(settings).findPreference("preference_timer");

        choose(timer, "3");

        // The summary is the chosen value followed by the unit string.
        assertEquals("3" + settings.getString(R.string.preference_unit_s), timer.getSummary());
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
        View shutter = camera.findViewById(R.id.tpb);
        long now = SystemClock.uptimeMillis();
        float x = shutter.getWidth() / 2f;
        float y = shutter.getHeight() / 2f;
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(camera.isFocusLocked());
        // getDelayMillis is a deadline in wall-clock time, so what is left of a 3 s timer right
        // after the tap is above 2000 and at most 3000 ms.
        long left = camera.getDelayMillis() - System.currentTimeMillis();
        assertTrue("countdown " + left, left > 2000 && left <= 3000);
    }

    @Test
    public void privacyPolicyOpensTheHelpPage() {
        SettingsActivity settings = openSettingsFromTheCamera();
        PreferenceScreen screen = fragment(settings).getPreferenceScreen();
        ListAdapter items = screen.getRootAdapter();
        int position = -1;
        // The root adapter also holds categories, so items are checked by type before their key is
        // compared; if no key matches, position stays -1.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i) instanceof Preference
                    && "preference_privacy_policy".equals(((Preference) items.getItem(i)).getKey())) {
                position = i;
            }
        }
        ListView list = fragment(settings).getView().findViewById(android.R.id.list);

        // A null view is passed with the position used as the id, which makes the list's click
        // handler start the preference's action.
        list.performItemClick(null, position, position);

        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // Lets the help page's start-up work, including the WebView load, run before the URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(page.getWindow().getDecorView());
        assertEquals("file:///android_asset/n_privacy.html", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

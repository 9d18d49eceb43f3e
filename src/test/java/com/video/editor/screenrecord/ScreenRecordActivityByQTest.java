/*
 * Tests the foreground-service screen recorder, with the ScreenDevice shadows standing in for
 * projection and encoder. Each test taps a record button and answers the consent request with
 * RESULT_OK. It then builds the service by hand from the intent the app started, because
 * Robolectric only records service starts. After that the tests follow the screen's started
 * activities: first the home intent, then the share page whose "extra_output" names the file. They
 * cover the chosen resolution and reopening the recording for trimming, a stop within a second,
 * and a stop from the notification while the overlay window is recording.
 */
package com.video.editor.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.common.ShareActivity;
import com.video.editor.testing.HostMedia;
import com.video.music.Ui;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;

import nice.video.editor.R;

/** Recording the screen (Android 10 and later: a foreground service) and opening the recording for editing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreenDevice.ProjectionManager.class, ScreenDevice.Projection.class, ScreenDevice.Encoder.class})
public class ScreenRecordActivityByQTest {

    @Test
    public void recordsTheScreenAtTheChosenResolutionAndOpensTheRecordingForEditing() {
        Ui.setUp();
        HostMedia.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ScreenRecordActivityByQ screen = Robolectric.buildActivity(ScreenRecordActivityByQ.class).setup().get();

        // the lowest resolution, in the settings
        screen.findViewById(R.id.settings).performClick();
        // The settings dialog is the latest dialog Robolectric has shown.
        Dialog settings = ShadowDialog.getLatestDialog();
        ((IndicatorSeekBar) settings.findViewById(R.id.quality_seekbar)).setProgress(0);
        settings.findViewById(R.id.text_ok).performClick();

        screen.findViewById(R.id.screen_record_btn).performClick();
        // The consent request is captured rather than shown. Replying to it with grantedCapture()
        // stands in for the user allowing capture.
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, ScreenDevice.grantedCapture());
        // 3, 2, 1, and the recorder service starts in the foreground
        Ui.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) delivers the start intent with flags 0 and start id 1, as a first
        // start would.
        Robolectric.buildService(ScreenRecordServiceByQ.class, start).create().startCommand(0, 1);
        // the phone goes to its home screen, whose screen is what is recorded
        assertTrue(ScreenDevice.started(screen, null).hasCategory(Intent.CATEGORY_HOME));

        Intent share = ScreenDevice.recordFor2s(screen);
        File recording = new File(share.getStringExtra("extra_output"));
        assertEquals(640, HostMedia.probe(recording).width);

        ShareActivity shared = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // Advances the main looper's clock by 2 s, so that tasks the share page posted within that
        // time run before the re-edit tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shared.findViewById(R.id.rl_reedit).performClick();
        // Activities started from the share page are still read through the recording screen's
        // shadow. The trim page must receive the same path the share page got.
        Intent edit = ScreenDevice.started(screen, RecordVideoTrimActivity.class);
        assertEquals(recording.getPath(), edit.getStringExtra("saved_media_file"));
    }

    @Test
    public void keepsARecordingStoppedWithinASecond() {
        Ui.setUp();
        HostMedia.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ScreenRecordActivityByQ screen = Robolectric.buildActivity(ScreenRecordActivityByQ.class).setup().get();
        // The static path the service holds before this run. A different path afterwards shows
        // that a new file was reported, not an older one.
        String before = ScreenRecordServiceByQ.savedFilePath;

        screen.findViewById(R.id.screen_record_btn).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, ScreenDevice.grantedCapture());
        Ui.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(ScreenRecordServiceByQ.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ScreenDevice.started(screen, null);
        // stopped at once with the record button
        screen.findViewById(R.id.screen_record_btn).performClick();

        String saved = ScreenDevice.started(screen, ShareActivity.class).getStringExtra("extra_output");
        assertNotEquals(before, saved);
        File recording = new File(saved);
        // Waits for the file itself before probing it.
        Ui.waitFor(recording::exists);
        assertTrue(HostMedia.probe(recording).hasVideo);
    }

    @Test
    public void stoppingFromTheNotificationEndsTheOverlayRecordingAndSharesIt() {
        Ui.setUp();
        HostMedia.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The overlay permission is granted so the floating window can be added.
        ShadowSettings.setCanDrawOverlays(true);
        ScreenRecordActivityByQ screen = Robolectric.buildActivity(ScreenRecordActivityByQ.class).setup().get();
        String before = ScreenRecordServiceByQ.savedFilePath;

        screen.findViewById(R.id.window_screen_record_btn).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, ScreenDevice.grantedCapture());
        ServiceController<ScreenRecordServiceByQ> service =
                Robolectric.buildService(ScreenRecordServiceByQ.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE));
        // Finds the overlay among all windows the window manager holds by the start button inside
        // it.
        View overlay = windows.getViews().stream().filter(v -> v.findViewById(R.id.btn_start) != null).findFirst().get();
        overlay.findViewById(R.id.btn_start).performClick();
        long started = System.currentTimeMillis();
        // Lets the overlay recording run for 1.5 s.
        Ui.waitFor(() -> System.currentTimeMillis() - started >= 1500);

        // the notification's stop
        service.get().onStartCommand(new Intent(app, ScreenRecordServiceByQ.class).setAction("stop record"), 0, 2);

        String saved = ScreenDevice.started(screen, ShareActivity.class).getStringExtra("extra_output");
        assertNotEquals(before, saved);
        assertTrue(HostMedia.probe(new File(saved)).hasVideo);
        // After stopping, the overlay window is gone, the window button reads "Start Record"
        // again, and the main record button is enabled.
        assertFalse(windows.getViews().contains(overlay));
        assertEquals("Start Record", ((TextView) screen.findViewById(R.id.window_btn_text)).getText().toString());
        assertTrue(screen.findViewById(R.id.screen_record_btn).isEnabled());
    }
}

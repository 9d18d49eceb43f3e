/*
 * Tests the screen recorder that binds to ScreenRecordService, using the ScreenDevice shadows.
 * Robolectric does not bring up bound services, so the test creates the service itself and
 * registers its binder with the application shadow for the bind intent. It then taps record,
 * answers the consent request, waits until the service reports that it is recording, and lets
 * ScreenDevice.recordFor2s stop the recording and check the saved file.
 */
package com.video.editor.screenrecord;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.video.editor.testing.HostMedia;
import com.video.music.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import nice.video.editor.R;

/** Recording the screen through the bound recorder service (the screen used before Android 10). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreenDevice.ProjectionManager.class, ScreenDevice.Projection.class, ScreenDevice.Encoder.class})
public class ScreenRecordActivityTest {

    @Test
    public void recordsTheScreenIntoTheCameraFolderOfAFreshPhone() {
        Ui.setUp();
        HostMedia.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Built and created before the activity, so its binder exists before anything binds.
        ScreenRecordService service = Robolectric.buildService(ScreenRecordService.class).create().get();
        Intent bind = new Intent(app, ScreenRecordService.class);
        // Any bind with an intent equal to this one receives this component name and this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ScreenRecordService.class), service.onBind(bind));
        ScreenRecordActivity screen = Robolectric.buildActivity(ScreenRecordActivity.class).setup().get();

        screen.findViewById(R.id.screen_record_btn).performClick();
        // The consent request may come after the tap returns, so the test waits for it instead of
        // reading it at once.
        Ui.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, ScreenDevice.grantedCapture());
        // 3, 2, 1, and the service records
        Ui.waitFor(service::isRecording);
        // The test creates no camera folder, and the encoder shadow's prepare fails when the
        // output folder is missing. A passing run therefore means the app created the folder
        // itself.
        ScreenDevice.recordFor2s(screen);
    }
}

/*
 * Drives the feedback screen against a local FeedbackServer that records every request it
 * receives, read back field by field. setUp starts the server before it builds the activity, and
 * tearDown stops it after each test. Each test picks a type, types a message and clicks submit.
 * Because sending and replying run off the main thread, waitFor then polls until the expected
 * state appears, idling the main looper between checks so that posted UI updates run.
 */
package com.dramenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramenia.server.FeedbackServer;
import com.video.editor.testing.HostMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FeedbackMainActivityTest {

    private FeedbackServer server;
    private FeedbackMainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = FeedbackServer.start();
        activity = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sentFeedbackAndItsReplyReachTheChatList() throws Exception {
        activity.findViewById(R.id.feedback_issue_rb).performClick();
        ((EditText) activity.findViewById(R.id.feedback_et_message)).setText("Export stops at half way");
        activity.findViewById(R.id.feedback_btn_submit).performClick();

        ListAdapter chat = ((ListView) activity.findViewById(R.id.feedback_lv_message)).getAdapter();
        // Submission is asynchronous: the list holds exactly one entry once the send has come
        // back.
        waitFor(() -> chat.getCount() == 1);
        assertEquals(activity.getString(R.string.feedback_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("Export stops at half way", ((FeedbackMessageInfo) chat.getItem(0)).getContent());
        assertEquals("", ((EditText) activity.findViewById(R.id.feedback_et_message)).getText().toString());
        // The first recorded request carries the chosen type as "issue" and the same uid that
        // FeedbackAppUtil computes for this activity.
        assertEquals("issue", server.getReceived().get(0).getString("feedback_type"));
        assertEquals(FeedbackAppUtil.getUid(activity), server.getReceived().get(0).getString("uid"));

        // The screen binds the reply service on start; it polls the server and hands the replies on.
        Intent bind = new Intent(activity, FeedbackGetFeedBackService.class);
        ServiceController<FeedbackGetFeedBackService> service = Robolectric.buildService(FeedbackGetFeedBackService.class, bind).create();
        // onBind is called by hand on the created service, because binding is what starts its
        // polling.
        service.get().onBind(bind);
        // Two entries: the sent message and the server's reply.
        waitFor(() -> chat.getCount() == 2);
        service.get().onUnbind(bind);

        // The reply now sits at position 0, ahead of the message that was sent earlier.
        FeedbackMessageInfo reply = (FeedbackMessageInfo) chat.getItem(0);
        assertEquals("Thanks for your issue: Export stops at half way", reply.getContent());
        assertEquals(Integer.valueOf(1), reply.getSource());
        assertFalse(reply.isRead());
        // After polling, the "time" entry in the "cache" preferences equals the "received" time
        // the server recorded for the first request.
        assertEquals(server.getReceived().get(0).getLong("received"), activity.getSharedPreferences("cache", 0).getLong("time", 0));
        ListView list = activity.findViewById(R.id.feedback_lv_message);
        // Renders row 0 through the adapter to check that the visible text matches the reply item.
        TextView shown = list.getAdapter().getView(0, null, list).findViewById(R.id.feedback_message_bg);
        assertEquals(reply.getContent(), shown.getText().toString());
    }

    @Test
    public void pictureOfASentFeedbackIsNotSentAgain() throws Exception {
        // Makes a 64x64 picture in host storage and registers it with HostMedia to get a Uri for
        // it.
        Uri shot = HostMedia.add(HostMedia.image(HostMedia.storage("Pictures/shot.png"), 64, 64));
        activity.findViewById(R.id.feedback_rl_addimage).performClick();
        // Answers the picker that the add-image click started, returning RESULT_OK and the
        // picture's Uri as its data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(shot));
        activity.findViewById(R.id.feedback_issue_rb).performClick();
        ((EditText) activity.findViewById(R.id.feedback_et_message)).setText("Export stops at half way");
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        // The test waits for both the request and the toast, so the send has fully finished before
        // the second submit.
        waitFor(() -> server.getReceived().size() == 1 && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(server.getReceived().get(0).has("image"));
        // The "screenshot" field is the picture's file name.
        assertEquals("shot.png", server.getReceived().get(0).getString("screenshot"));

        activity.findViewById(R.id.feedback_suggestion_rb).performClick();
        ((EditText) activity.findViewById(R.id.feedback_et_message)).setText("More fonts");
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        waitFor(() -> server.getReceived().size() == 2);
        // The second request carries neither the image nor its name, because the picture was used
        // up by the first send.
        assertFalse(server.getReceived().get(1).has("image"));
        assertFalse(server.getReceived().get(1).has("screenshot"));
    }

    @Test
    public void untypedOrEmptyFeedbackIsNotSent() throws Exception {
        ((EditText) activity.findViewById(R.id.feedback_et_message)).setText("No type chosen");
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        // Without a chosen type the screen only shows a toast, and nothing is sent.
        assertEquals("Choose from Issue and Suggestion", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.feedback_suggestion_rb).performClick();
        ((EditText) activity.findViewById(R.id.feedback_et_message)).setText("");
        activity.findViewById(R.id.feedback_btn_submit).performClick();
        assertEquals("Please input text", ShadowToast.getTextOfLatestToast());

        // Runs pending main-thread work, then gives any background send 300 ms to reach the server
        // before the test checks that none did.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertTrue(server.getReceived().isEmpty());
        assertEquals(0, ((ListView) activity.findViewById(R.id.feedback_lv_message)).getAdapter().getCount());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 20 seconds; past it the test fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep lets background threads move on, and the idle runs whatever they posted to
            // the paused main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

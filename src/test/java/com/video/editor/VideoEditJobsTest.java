package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.util.egl.VideoProcessConfig;
import com.video.editor.bean.StickerInfo;
import com.video.editor.fragment.AdjustmentFragment;
import com.video.editor.fragment.StickerAnimationFragment;
import com.video.editor.fragment.StickerEditFragment;
import com.video.editor.testing.HostMedia;
import com.video.editor.view.BaseImageView;
import com.video.editor.view.bubbleseekbar.BubbleSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEditJobsTest {

    /** Runs the main thread, its clock keeping pace with the real one, until done or 20 s. */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    private static VideoEditActivity open(double seconds) {
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), seconds, true);
        HostMedia.addAll(a);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(a.getPath());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS, paths);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, start).setup().get();
        idle(500);
        return edit;
    }

    private static void drag(BubbleSeekBar bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void adjustmentReachesPreviewAndExport() {
        VideoEditActivity edit = open(2);
        edit.findViewById(R.id.tv_adjustment_text).performClick();
        idle(300);
        AdjustmentFragment adjust = (AdjustmentFragment) edit.getCurrentPanel();
        RecyclerView modes = edit.findViewById(R.id.rv_adjust);
        modes.scrollToPosition(2);
        idle(100);
        modes.findViewHolderForAdapterPosition(2).itemView.performClick();
        // contrast runs from -50 to 50: the thumb dragged to the right end
        BubbleSeekBar bar = edit.findViewById(R.id.seekbar_controll);
        drag(bar, bar.getWidth() / 2f, bar.getWidth());
        assertEquals(50f, adjust.getContrast(), 0.01f);
        assertEquals(50f, adjust.glContrastFilter.value, 0.01f);
        assertEquals(0f, adjust.glBrightnessFilter.value, 0.01f);
        edit.findViewById(R.id.iv_adjust_confirm).performClick();
        idle(100);
        assertNull(edit.getCurrentPanel());

        edit.export();
        Intent progress = shadowOf(edit).getNextStartedActivity();
        VideoProcessConfig config = (VideoProcessConfig) progress.getSerializableExtra("videoProcessConfig");
        float contrast = Float.NaN;
        for (VideoProcessConfig.FilterConfig filter : config.getAdjustFilterConfigList()) {
            if ("CONTRAST".equals(filter.getFilterName())) {
                contrast = filter.getAdjustProgress();
            }
        }
        assertEquals(50f, contrast, 0.01f);
        shadowOf(edit).receiveResult(progress, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void soundEffectAndRecordingGoOnTheAudioTrack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone: silence, 16-bit stereo at 44.1 kHz, in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try { Thread.sleep(sizeInBytes / 4 * 1000L / 44100); } catch (InterruptedException e) { }
                return sizeInBytes / 4 * 4;
            }
        });
        VideoEditActivity edit = open(4);
        edit.findViewById(R.id.tv_music_text).performClick();
        idle(300);
        // a sound effect, as the effect picker hands it back (its file, then its name)
        edit.findViewById(R.id.add_effect).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(com.video.music.NewEffectActivity.class.getName(), pick.getComponent().getClassName());
        File effect = HostMedia.audio(new File(edit.getExternalFilesDir(null), "music/airplane_2.wav"), 1);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(effect.getPath());
        chosen.add(effect.getName());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("audio_data_list", chosen));
        idle(200);
        assertEquals(1, VideoEditActivity.getAudioInfoList().size());
        assertEquals(effect.getPath(), VideoEditActivity.getAudioInfoList().get(0).getFilePath());

        edit.findViewById(R.id.add_record).performClick();
        idle(300);
        edit.findViewById(R.id.record).performClick();
        idle(2000);
        edit.findViewById(R.id.record).performClick();
        edit.findViewById(R.id.record_confirm).performClick();
        waitFor(() -> VideoEditActivity.getAudioInfoList().size() > 1);

        assertEquals(2, VideoEditActivity.getAudioInfoList().size());
        HostMedia.Info recorded = HostMedia.probe(new File(VideoEditActivity.getAudioInfoList().get(1).getFilePath()));
        assertTrue(recorded.hasAudio);
        assertTrue("recorded " + recorded.durationMs + " ms", recorded.durationMs >= 1000 && recorded.durationMs < 4000);
    }

    @Test
    public void stickerGetsItsAnimation() {
        VideoEditActivity edit = open(3);
        edit.findViewById(R.id.tv_sticker_text).performClick();
        idle(300);
        // a sticker as the sticker picker hands it on (the picker itself hands on only past the
        // app's package check)
        StickerInfo picked = new StickerInfo();
        picked.getBitmaps().add(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        edit.addSticker(picked, false);
        idle(300);
        BaseImageView sticker = edit.getCurrentSticker();

        edit.findViewById(R.id.rl_edit).performClick();
        idle(300);
        assertTrue(edit.getCurrentPanel() instanceof StickerAnimationFragment);
        RecyclerView animations = edit.findViewById(R.id.rv_in_out_animate);
        animations.scrollToPosition(1);
        idle(100);
        animations.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.animate_item_layout).performClick();
        idle(100);
        // the row's in animation with its out animation, over the duration on the panel's bar
        assertEquals(2, sticker.getAnimations().size());
        assertEquals("Animation_Slide_Fade_In_L2R", sticker.getAnimations().get(0).getClass().getSimpleName());
        assertEquals("Animation_Slide_Fade_Out_L2R", sticker.getAnimations().get(1).getClass().getSimpleName());
        assertTrue(sticker.getAnimDuration() > 0);
        edit.findViewById(R.id.iv_sticker_animate_confirm).performClick();
        idle(100);
        assertTrue(edit.getCurrentPanel() instanceof StickerEditFragment);
    }
}

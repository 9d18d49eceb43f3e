package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.video.editor.testing.HostMedia;
import com.video.editor.util.DraftConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEditPanelsTest {

    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    private VideoEditActivity open(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getPath());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS, paths);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, start).setup().get();
        idle(500);
        return edit;
    }

    @Test
    public void everyMenuOpensItsPanel() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 3, true);
        HostMedia.addAll(a);
        VideoEditActivity edit = open(a);
        int[] menus = {R.id.tv_trim_text, R.id.tv_split_text, R.id.tv_speed_text, R.id.tv_canvas_text,
                R.id.tv_filter_text, R.id.tv_fx_text, R.id.tv_art_fx_text, R.id.tv_adjustment_text,
                R.id.tv_sticker_text, R.id.tv_music_text, R.id.tv_overlay_text, R.id.tv_remove_bg_text};
        StringBuilder failed = new StringBuilder();
        for (int id : menus) {
            String name = edit.getResources().getResourceEntryName(id);
            try {
                edit.findViewById(id).performClick();
                idle(300);
                System.out.println("PANEL " + name + " -> " + edit.getCurrentPanel());
                if (edit.getCurrentPanel() == null) failed.append(name).append(" none; ");
                edit.hidePanel();
                idle(100);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
                failed.append(name).append(" ").append(t).append("; ");
            }
        }
        assertEquals("", failed.toString());
    }

    @Test
    public void draftRestores() {
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true);
        File b = HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 2, true);
        HostMedia.addAll(a, b);
        VideoEditActivity edit = open(a, b);
        edit.addFilter("Sepia", 0, 1000);
        edit.onRatioChanged("1:1", 1f);
        edit.saveDraft();
        String draft = DraftConfig.draftPath;
        edit.finish();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra(VideoEditActivity.EXTRA_DRAFT_PATH, draft);
        VideoEditActivity back = Robolectric.buildActivity(VideoEditActivity.class, again).setup().get();
        idle(500);
        assertEquals(2, VideoEditActivity.getVideoBeanList().size());
        assertEquals(1, back.getFilterInfoList().size());
        assertEquals(1f, VideoEditActivity.getRatio(), 0.001f);
    }

    @Test
    public void textMusicTransitionAndOverlay() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true);
        File b = HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 2, true);
        File pip = HostMedia.video(HostMedia.storage("DCIM/Camera/pip.mp4"), 1, false);
        File song = HostMedia.audio(HostMedia.storage("Music/song.mp3"), 3);
        HostMedia.addAll(a, b, pip, song);
        VideoEditActivity edit = open(a, b);

        edit.onAddTextClicked();
        idle(200);
        edit.Fb("Hello");
        assertEquals("Hello", edit.getStickerTextList().get(0));

        edit.applyTransition(0, "WipeLeft");
        assertEquals("WipeLeft", VideoEditActivity.getVideoBeanList().get(0).getTag());

        edit.findViewById(R.id.tv_music_text).performClick();
        idle(300);
        edit.getAudioManagerFragment().addMusicFromPath(song.getPath());
        idle(300);
        assertEquals(1, VideoEditActivity.getAudioInfoList().size());
        edit.hidePanel();

        edit.findViewById(R.id.tv_overlay_text).performClick();
        idle(300);
        com.video.editor.fragment.VideoManagerFragment overlays =
                (com.video.editor.fragment.VideoManagerFragment) edit.getCurrentPanel();
        assertNotNull(overlays.addVideoFromPath(pip.getPath()));
        assertEquals(1, VideoEditActivity.getVideoInfoList().size());
    }
}

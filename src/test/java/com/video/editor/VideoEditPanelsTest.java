package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;

import android.content.Intent;

import com.video.editor.testing.HostMedia;
import com.video.editor.util.DraftConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoEditPanelsTest {

    @Test
    public void everyMenuOpensItsPanel() {
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 3, true);
        VideoEditActivity edit = VideoEditTestSupport.open(a);
        int[] menus = {R.id.tv_trim_text, R.id.tv_split_text, R.id.tv_speed_text, R.id.tv_canvas_text,
                R.id.tv_filter_text, R.id.tv_fx_text, R.id.tv_art_fx_text, R.id.tv_adjustment_text,
                R.id.tv_sticker_text, R.id.tv_music_text, R.id.tv_overlay_text, R.id.tv_remove_bg_text,
                R.id.tv_scale_text};
        StringBuilder failed = new StringBuilder();
        for (int id : menus) {
            String name = edit.getResources().getResourceEntryName(id);
            try {
                edit.findViewById(id).performClick();
                idleFor(300);
                if (edit.getCurrentPanel() == null) failed.append(name).append(" none; ");
                edit.hidePanel();
                idleFor(100);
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
        VideoEditActivity edit = VideoEditTestSupport.open(a, b);
        edit.addFilter("Sepia", 0, 1000);
        edit.onRatioChanged("1:1", 1f);
        edit.saveDraft();
        String draft = DraftConfig.draftPath;
        edit.finish();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra(VideoEditActivity.EXTRA_DRAFT_PATH, draft);
        VideoEditActivity back = Robolectric.buildActivity(VideoEditActivity.class, again).setup().get();
        idleFor(500);
        assertEquals(2, VideoEditActivity.getVideoBeanList().size());
        assertEquals(1, back.getFilterInfoList().size());
        assertEquals(1f, VideoEditActivity.getRatio(), 0.001f);
    }

    @Test
    public void textMusicTransitionAndOverlay() {
        File a = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true);
        File b = HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 2, true);
        File pip = HostMedia.video(HostMedia.storage("DCIM/Camera/pip.mp4"), 1, false);
        File song = HostMedia.audio(HostMedia.storage("Music/song.mp3"), 3);
        HostMedia.addAll(pip, song);
        VideoEditActivity edit = VideoEditTestSupport.open(a, b);

        edit.onAddTextClicked();
        idleFor(200);
        edit.Fb("Hello");
        assertEquals("Hello", edit.getStickerTextList().get(0));

        edit.applyTransition(0, "WipeLeft");
        assertEquals("WipeLeft", VideoEditActivity.getVideoBeanList().get(0).getTag());

        edit.findViewById(R.id.tv_music_text).performClick();
        idleFor(300);
        edit.getAudioManagerFragment().addMusicFromPath(song.getPath());
        idleFor(300);
        assertEquals(1, VideoEditActivity.getAudioInfoList().size());
        edit.hidePanel();

        edit.findViewById(R.id.tv_overlay_text).performClick();
        idleFor(300);
        com.video.editor.fragment.VideoManagerFragment overlays =
                (com.video.editor.fragment.VideoManagerFragment) edit.getCurrentPanel();
        assertNotNull(overlays.addVideoFromPath(pip.getPath()));
        assertEquals(1, VideoEditActivity.getVideoInfoList().size());
    }
}

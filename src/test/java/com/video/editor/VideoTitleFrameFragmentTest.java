package com.video.editor;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoTitleFrameFragmentTest {

    @Test
    public void savesTheChosenFrameWithItsTextAsTheTitleFrameOfTheExport() {
        File video = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 3, false);
        HostMedia.addAll(video);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(video.getPath());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS, paths);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, start).setup().visible().get();
        idleFor(500);
        View player = edit.findViewById(R.id.player_view_mp);
        int width = player.getWidth(), height = player.getHeight();
        assertTrue(width > 0 && height > 0);

        edit.findViewById(R.id.tv_title_frame_text).performClick();
        View panel = ((VideoTitleFrameFragment) edit.getCurrentPanel()).getView();
        // one frame for each whole second of the clip
        RecyclerView frames = panel.findViewById(R.id.image_recycler);
        idleUntil(() -> frames.getAdapter() != null && frames.getAdapter().getItemCount() == 3);
        idleFor(300);
        frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        panel.findViewById(R.id.btn_add_text).performClick();
        panel.findViewById(R.id.btn_save).performClick();

        assertNull(edit.getCurrentPanel());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(edit).getBoolean("need_add_frame", false));
        // the picture the export puts before the video: the player's area, twice over
        HostMedia.Info out = HostMedia.probe(new File(edit.getExternalFilesDir(null), "video_first_frame_result.jpg"));
        assertNotNull(out);
        assertEquals(width * 2, out.width);
        assertEquals(height * 2, out.height);
    }
}

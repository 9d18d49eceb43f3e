package com.video.editor;

import android.content.Intent;

import com.video.editor.testing.HostMedia;
import com.video.editor.videotrimandcrop.ToolsTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** What the editor tests share: the editor opened on videos of the phone, as the picker opens it. */
final class VideoEditTestSupport {

    private VideoEditTestSupport() {
    }

    /** Registers the videos in the media store and opens the editor on them, its player prepared. */
    static VideoEditActivity open(File... videos) {
        HostMedia.addAll(videos);
        ArrayList<String> paths = new ArrayList<>();
        for (File video : videos) {
            paths.add(video.getPath());
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS, paths);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, start).setup().get();
        ToolsTestSupport.idleFor(500);
        return edit;
    }
}

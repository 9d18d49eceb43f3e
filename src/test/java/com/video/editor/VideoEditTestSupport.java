package com.video.editor;

import android.app.Activity;
import android.content.Intent;

import com.video.editor.testing.HostMedia;
import com.video.editor.videotrimandcrop.ToolsTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

/** What the editor tests share: the editor opened on videos of the phone, as the picker opens it. */
final class VideoEditTestSupport {

    private VideoEditTestSupport() {
    }

    /** Registers the videos in the media store and opens the editor on them, its player prepared. */
    static VideoEditActivity open(File... videos) {
        VideoEditActivity edit = editor(videos).setup().get();
        ToolsTestSupport.idleFor(500);
        return edit;
    }

    /** The editor on the videos, not yet started (for a test that shows, pauses and resumes it). */
    static ActivityController<VideoEditActivity> editor(File... videos) {
        HostMedia.addAll(videos);
        ArrayList<String> paths = new ArrayList<>();
        for (File video : videos) {
            paths.add(video.getPath());
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS, paths);
        return Robolectric.buildActivity(VideoEditActivity.class, start);
    }

    /** Hands the file back to the picker that the editor started last, as the picker does. */
    static void pick(VideoEditActivity edit, File picked) {
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picked.getPath());
        Intent picker = Shadows.shadowOf(edit).getNextStartedActivity();
        Shadows.shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        ToolsTestSupport.idleFor(300);
    }
}

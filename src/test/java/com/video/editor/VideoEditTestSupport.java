package com.video.editor;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

    /** The editor on two clips of 2 s, as the home screen's Edit video opens it. */
    static VideoEditActivity openTwo() {
        return open(HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 2, true),
                HostMedia.video(HostMedia.storage("DCIM/Camera/b.mp4"), 2, true));
    }

    static void tap(RecyclerView list, int position) {
        tap(list, position, View.NO_ID);
    }

    /** Taps the row (or its view of the given id) at position. */
    static void tap(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        ToolsTestSupport.idleFor(100);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == View.NO_ID ? row : row.findViewById(id)).performClick();
        ToolsTestSupport.idleFor(200);
    }

    static void click(VideoEditActivity edit, int id) {
        edit.findViewById(id).performClick();
        ToolsTestSupport.idleFor(300);
    }
}

package com.video.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.photomovie.sample.DemoActivity;
import com.lanbetec.imageselector.PhotoSelectActivity;
import com.lanbetec.imageselector.VideoSelectActivity;
import com.video.editor.compress.CompressActivity;
import com.video.editor.convert.ConvertActivity;
import com.video.editor.convert.UnableEditVideoListActivity;
import com.video.editor.videotrimandcrop.VideoTrimActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void entriesStartTheirToolsWithWhatTheSelectorsHandBack() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent clips = click(home, R.string.main_edit);
        Intent edit = answer(home, clips, "/sdcard/DCIM/a.mp4", "/sdcard/DCIM/b.mp4");
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.mp4", "/sdcard/DCIM/b.mp4"), edit.getStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS));

        Intent select = click(home, R.string.main_trim);
        assertEquals(VideoSelectActivity.class.getName(), select.getComponent().getClassName());
        Intent trim = answer(home, select, "/sdcard/DCIM/a.mp4");
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.mp4", trim.getStringExtra("input_file_path"));

        Intent photos = click(home, R.string.main_photo_movie);
        assertEquals(PhotoSelectActivity.class.getName(), photos.getComponent().getClassName());
        Intent movie = answer(home, photos, "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg");
        assertEquals(DemoActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), movie.getStringArrayListExtra("photo_pathList"));

        assertEquals(CompressActivity.class.getName(), click(home, R.string.main_compress).getComponent().getClassName());
        assertEquals(ConvertActivity.class.getName(), click(home, R.string.main_convert).getComponent().getClassName());
        assertEquals(UnableEditVideoListActivity.class.getName(), click(home, R.string.main_unable_edit).getComponent().getClassName());
    }

    private static Intent click(Activity home, int title) {
        ViewGroup list = home.findViewById(R.id.main_tool_list);
        String text = home.getString(title);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.contentEquals(((TextView) list.getChildAt(i)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        return shadowOf(home).peekNextStartedActivity();
    }

    /** The selector's answer: the paths under "select_result", as the selectors hand them back. */
    private static Intent answer(Activity home, Intent request, String... paths) {
        shadowOf(home).getNextStartedActivity();
        Intent result = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths)));
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        return shadowOf(home).getNextStartedActivity();
    }
}

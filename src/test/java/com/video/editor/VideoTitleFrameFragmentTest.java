/*
 * Robolectric tests of the title-frame panel. Each test opens the editor on one 3 s clip, records
 * the player's laid-out size, opens the panel and waits for its three frames. One test picks a
 * frame and adds text, the other uploads a picture and crops it. Both then save and check the JPEG
 * written for the export and its preference flag. width and height are set by openTitleFrame and
 * read by saveAndCheckTitlePicture, so a test must call them in that order.
 */
package com.video.editor;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.cropimage.CropImageActivity;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class VideoTitleFrameFragmentTest {

    /**
     * The controller is kept so the upload test can pause and resume the editor around the crop
     * screen.
     */
    private ActivityController<VideoEditActivity> editor;
    private int width;
    private int height;

    /** The editor on a 3 s clip, its title-frame panel opened from the menu once the frames are in. */
    private View openTitleFrame() {
        File video = HostMedia.video(HostMedia.storage("DCIM/Camera/a.mp4"), 3, false);
        HostMedia.addAll(video);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(video.getPath());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS, paths);
        editor = Robolectric.buildActivity(VideoEditActivity.class, start).setup().visible();
        idleFor(500);
        View player = editor.get().findViewById(R.id.player_view_mp);
        width = player.getWidth();
        height = player.getHeight();
        // The later size checks scale these values, so they need a player that has been laid out.
        assertTrue(width > 0 && height > 0);

        editor.get().findViewById(R.id.tv_title_frame_text).performClick();
        // The cast holds only if the menu item made VideoTitleFrameFragment the current panel.
        View panel = ((VideoTitleFrameFragment) editor.get().getCurrentPanel()).getView();
        // one frame for each whole second of the clip
        RecyclerView frames = panel.findViewById(R.id.image_recycler);
        // The frames arrive asynchronously, so this waits both for the adapter to be set and for
        // its count to reach 3.
        idleUntil(() -> frames.getAdapter() != null && frames.getAdapter().getItemCount() == 3);
        idleFor(300);
        return panel;
    }

    /** Saves, and checks the picture the export puts before the video: the player's area, twice over. */
    private void saveAndCheckTitlePicture(View panel) {
        panel.findViewById(R.id.btn_save).performClick();
        VideoEditActivity edit = editor.get();
        // Saving closes the panel, so no panel is current afterwards.
        assertNull(edit.getCurrentPanel());
        // The default is false, so this passes only if the save wrote true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(edit).getBoolean("need_add_frame", false));
        HostMedia.Info out = HostMedia.probe(new File(edit.getExternalFilesDir(null), "video_first_frame_result.jpg"));
        assertNotNull(out);
        // The saved picture is twice the player's size in each direction: a player of 540×300, for
        // instance, gives 1080×600.
        assertEquals(width * 2, out.width);
        assertEquals(height * 2, out.height);
    }

    @Test
    public void savesTheChosenFrameWithItsTextAsTheTitleFrameOfTheExport() {
        View panel = openTitleFrame();
        RecyclerView frames = panel.findViewById(R.id.image_recycler);
        // The frame at position 1 is the clip's second second.
        frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        panel.findViewById(R.id.btn_add_text).performClick();
        saveAndCheckTitlePicture(panel);
    }

    @Test
    public void anUploadedPictureIsCroppedToTheAreaAndBecomesTheTitleFrame() {
        View panel = openTitleFrame();
        VideoEditActivity edit = editor.get();
        panel.findViewById(R.id.btn_upload).performClick();
        // The upload button starts the picture picker, and this pops that intent so a result can
        // be sent back to it.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        File picture = HostMedia.image(HostMedia.storage("Pictures/photo.png"), 320, 240);
        HostMedia.add(picture);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The picked picture (320×240) goes back as the picker's result, which makes the editor
        // start the crop screen.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));

        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The editor is paused while the crop screen is in front and resumed after its save, as on
        // the phone.
        editor.pause();
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().visible().get();
        idleFor(200);
        cropScreen.findViewById(R.id.btn_save).performClick();
        editor.resume();
        idleFor(300);

        assertEquals(View.VISIBLE, panel.findViewById(R.id.upload_image_select).getVisibility());
        // the upload kept for later loads has the area's shape (within the crop box's even corner margin)
        HostMedia.Info upload = HostMedia.probe(new File(PreferenceManager.getDefaultSharedPreferences(edit).getString("upload_path", "")));
        assertNotNull(upload);
        // Aspect ratios are compared within 0.05. For a 16:9 player (about 1.778), the upload may
        // range from about 1.728 to 1.828.
        assertEquals(width * 1.0 / height, upload.width * 1.0 / upload.height, 0.05);
        saveAndCheckTitlePicture(panel);
    }
}

/*
 * Drives the home screen's tool entries. click finds an entry by its title text and peeks at the
 * intent it started. answer replies to that request as a selector would, with paths under
 * select_result, and returns whatever home starts next. The first test follows each entry to the
 * tool and extras it starts. The save tests build the tool from home's intent, save, feed the
 * tool's result back to home, and then check three things: the copy in DCIM/CoolVideoEditor, the
 * share screen, and the works gallery listing it. click only peeks and answer consumes, so the two
 * must be called in that order.
 */
package com.video.editor;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ShareActivity;
import com.example.doodle.MappingActivity;
import com.example.doodle.MappingActivityTest;
import com.hw.photomovie.sample.DemoActivity;
import com.lanbetec.imageselector.PhotoSelectActivity;
import com.lanbetec.imageselector.VideoSelectActivity;
import com.video.editor.compress.CompressActivity;
import com.video.editor.convert.ConvertActivity;
import com.video.editor.convert.UnableEditVideoListActivity;
import com.video.editor.gallery.ImageProductionActivity;
import com.video.editor.gallery.adapter.ProductionImageAdapter;
import com.video.editor.server.MaterialServer;
import com.video.editor.testing.HostMedia;
import com.video.editor.videotrimandcrop.VideoTrimActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Arrays;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void entriesStartTheirToolsWithWhatTheSelectorsHandBack() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Edit's selector is answered with two paths; home must start VideoEditActivity with both,
        // in the order given.
        Intent clips = click(home, R.string.main_edit);
        Intent edit = answer(home, clips, "/sdcard/DCIM/a.mp4", "/sdcard/DCIM/b.mp4");
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.mp4", "/sdcard/DCIM/b.mp4"), edit.getStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS));

        // Trim opens the video selector; a one-path answer starts VideoTrimActivity with that path
        // under input_file_path.
        Intent select = click(home, R.string.main_trim);
        assertEquals(VideoSelectActivity.class.getName(), select.getComponent().getClassName());
        Intent trim = answer(home, select, "/sdcard/DCIM/a.mp4");
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.mp4", trim.getStringExtra("input_file_path"));

        // Photo movie passes the two picked images on under photo_pathList, in order.
        Intent photos = click(home, R.string.main_photo_movie);
        assertEquals(PhotoSelectActivity.class.getName(), photos.getComponent().getClassName());
        Intent movie = answer(home, photos, "/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg");
        assertEquals(DemoActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), movie.getStringArrayListExtra("photo_pathList"));

        // These three entries start their tools directly, with no selector step, so the peeked
        // intent is the tool itself.
        assertEquals(CompressActivity.class.getName(), click(home, R.string.main_compress).getComponent().getClassName());
        assertEquals(ConvertActivity.class.getName(), click(home, R.string.main_convert).getComponent().getClassName());
        assertEquals(UnableEditVideoListActivity.class.getName(), click(home, R.string.main_unable_edit).getComponent().getClassName());
    }

    @Test
    public void frameSavesIntoMyWorksAndShares() throws Exception {
        File video = HostMedia.video(HostMedia.storage("DCIM/Camera/walk.mp4"), 2, false);
        File picture = HostMedia.image(HostMedia.storage("Pictures/dog.png"), 300, 200);
        HostMedia.addAll(video, picture);
        // Frame downloads its material, so the server must be up; finally stops it even when an
        // assertion fails.
        MaterialServer server = MaterialServer.start(RuntimeEnvironment.getApplication());
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Frame takes two picks in turn. The reply to the frame entry carries the video and
            // makes home open the picture selector. The reply to that carries the picture and
            // yields the intent that starts FrameActivity.
            Intent photos = answer(home, click(home, R.string.main_frame), video.getPath());
            Intent frame = answer(home, photos, picture.getPath());
            Activity tool = Robolectric.buildActivity(FrameActivity.class, frame).setup().visible().get();
            savesIntoMyWorksAndShares(home, tool, frame, R.id.confirm_btn, "frame_result_file_path");
        } finally {
            server.stop();
        }
    }

    @Test
    public void maskSavesIntoMyWorksAndShares() throws Exception {
        File background = HostMedia.image(HostMedia.storage("Pictures/sea.png"), 400, 300);
        File picture = HostMedia.image(HostMedia.storage("Pictures/face.png"), 200, 150);
        HostMedia.addAll(background, picture);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Mask asks first for the background, then for the picture laid over it; it needs no
        // server.
        Intent photos = answer(home, click(home, R.string.main_mask), background.getPath());
        Intent mask = answer(home, photos, picture.getPath());
        Activity tool = Robolectric.buildActivity(MaskActivity.class, mask).setup().visible().get();
        savesIntoMyWorksAndShares(home, tool, mask, R.id.confirm_btn, "mask_result_file_path");
    }

    /** A saved picture is handed on once: closing the next doodle unsaved opens nothing. */
    @Test
    public void doodleSavesIntoMyWorksAndShares() throws Exception {
        File picture = HostMedia.image(HostMedia.storage("Pictures/cat.png"), 160, 120);
        HostMedia.add(picture);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent doodle = answer(home, click(home, R.string.main_doodle), picture.getPath());
        Activity tool = Robolectric.buildActivity(MappingActivity.class, doodle).setup().visible().get();
        // A horizontal stroke across the canvas middle, 10 px in from each side, so there is a
        // drawing to save.
        View canvas = tool.findViewById(R.id.myViewL);
        MappingActivityTest.stroke(canvas, 10, canvas.getHeight() / 2, canvas.getWidth() - 10, canvas.getHeight() / 2);
        savesIntoMyWorksAndShares(home, tool, doodle, R.id.ic_confirm, "doodle_result_file_path");

        // A second doodle, closed with ic_close and never saved; passing its result back must make
        // home start nothing, so no share screen follows.
        doodle = answer(home, click(home, R.string.main_doodle), picture.getPath());
        Activity closed = Robolectric.buildActivity(MappingActivity.class, doodle).setup().get();
        closed.findViewById(R.id.ic_close).performClick();
        shadowOf(home).receiveResult(doodle, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The tool saves and closes; home copies its picture into DCIM/CoolVideoEditor and shares it. */
    private static void savesIntoMyWorksAndShares(MainActivity home, Activity tool, Intent started, int save, String key) throws Exception {
        // Lets the freshly shown tool settle before its save button is clicked.
        idleFor(600);
        tool.findViewById(save).performClick();
        idleUntil(tool::isFinishing);
        // The tool's own output path, read from its preferences; home's copy is later compared
        // with it byte for byte.
        File saved = new File(PreferenceManager.getDefaultSharedPreferences(tool).getString(key, null));
        shadowOf(home).receiveResult(started, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());

        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File work = new File(share.getStringExtra("extra_output"));
        // The copy must sit directly in DCIM/CoolVideoEditor under HostMedia's storage.
        assertEquals(HostMedia.storage("DCIM/CoolVideoEditor"), work.getParentFile());
        assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(work.toPath()));
        // Builds the share screen from home's intent and waits until its preview has loaded a
        // drawable.
        ImageView preview = Robolectric.buildActivity(ShareActivity.class, share).setup().get().findViewById(R.id.profile_image);
        idleUntil(() -> preview.getDrawable() != null);

        // Opens My works from home and polls until the gallery adapter's images include the copied
        // work's path.
        click(home, R.string.main_works);
        ImageProductionActivity gallery = Robolectric.buildActivity(ImageProductionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ProductionImageAdapter grid = (ProductionImageAdapter) ((RecyclerView) gallery.findViewById(R.id.rv_image)).getAdapter();
        idleUntil(() -> grid.getImages() != null && grid.getImages().stream().anyMatch(image -> work.getPath().equals(image.path)));
    }

    /**
     * Clicks every child of the tool list whose text equals the title; each child is cast to
     * TextView. It returns the peeked intent, which stays queued for answer to consume, or null if
     * nothing was started.
     */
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
        // Drops the selector request from the queue, so the next intent fetched is the one home
        // starts in reply.
        shadowOf(home).getNextStartedActivity();
        // putStringArrayListExtra needs an ArrayList, hence the copy of the varargs.
        Intent result = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths)));
        // The reply is always RESULT_OK, paired with the original request intent.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        // What home started in reply, or null if it started nothing.
        return shadowOf(home).getNextStartedActivity();
    }
}

/*
 * Runs DemoActivity under Robolectric with the GLES20 and GLUtils calls it makes swapped for
 * recording shadows, so each test checks what the photo movie sends to GL instead of pixels. The
 * shadows append to static lists and a quad counter; the GL thread writes them and the test thread
 * reads them, and clear() resets most of them before each test. Tests drive the screen through
 * clicks, key events and direct onActivityResult calls. They advance time with idle, which runs
 * the main looper's clock and then blocks until the GL thread has run a queued task, and with
 * waitUntil, which repeats idle until a condition holds. Most tests hand the GLTextureView a
 * SurfaceTexture first, as the compositor would, before waiting on the GL thread.
 */
package com.hw.photomovie.sample;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ShareActivity;
import com.hw.photomovie.R;
import com.hw.photomovie.render.GLTextureView;
import com.lanbetec.imageselector.PhotoSelectActivity;
import com.video.editor.testing.HostMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A photo movie of three pictures: played with a filter and a transition, then saved with music.
 * GL draws no pixels here, so the test watches what the movie hands to GL: the pictures uploaded,
 * the colour matrix and alpha of each quad drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DemoActivityTest.RecordingGLES20.class, DemoActivityTest.RecordingGLUtils.class})
public class DemoActivityTest {

    // Expected value of the last matrix recorded after the Sepia item is picked, compared entry by
    // entry in the order glUniformMatrix4fv received it, within 1e-6.
    private static final float[] SEPIA = {0.393f, 0.349f, 0.272f, 0, 0.769f, 0.686f, 0.534f, 0, 0.189f, 0.168f, 0.131f, 0, 0, 0, 0, 1};

    /** What the movie hands to GL. */
    static final List<Bitmap> uploads = Collections.synchronizedList(new ArrayList<>());
    // Copies of every matrix passed to glUniformMatrix4fv, whatever its uniform location, so one
    // list holds all the 4x4 uniforms the movie sets.
    static final List<float[]> colorMatrices = Collections.synchronizedList(new ArrayList<>());
    // Every glUniform1f value, whatever its location; the play check only asks whether some value
    // lies strictly between 0.1 and 0.9, a fade partway through.
    static final List<Float> alphas = Collections.synchronizedList(new ArrayList<>());
    // Number of glDrawArrays calls; volatile because the GL thread increments it while the test
    // thread reads it.
    static volatile int quads;

    // Each @Implementation replaces the GLES20 method of the same signature, so those calls only
    // record; every other GLES20 call goes to ShadowGLES20.
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            // One count per draw call, used as the number of quads drawn.
            quads++;
        }

        @Implementation
        protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
            // Cloned so that later writes by the caller into the same array cannot change an entry
            // already recorded.
            colorMatrices.add(value.clone());
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            alphas.add(x);
        }
    }

    // Keeps every bitmap handed to texImage2D; sizes() turns them into "WxH" strings, which tell
    // the test photos apart because each has different dimensions.
    @Implements(GLUtils.class)
    public static class RecordingGLUtils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            uploads.add(bitmap);
        }
    }

    // uploads is left as it is; tests that must see only fresh uploads clear it themselves just
    // before the action they check.
    @Before
    public void clear() {
        colorMatrices.clear();
        alphas.clear();
        quads = 0;
    }

    @Test
    public void makesPlaysAndSavesAPhotoMovie() throws Exception {
        HostMedia.install();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(HostMedia.image(HostMedia.storage("DCIM/movie_1.jpg"), 320, 240).getAbsolutePath());
        photos.add(HostMedia.image(HostMedia.storage("DCIM/movie_2.png"), 200, 300).getAbsolutePath());
        photos.add(HostMedia.image(HostMedia.storage("DCIM/movie_3.jpg"), 160, 160).getAbsolutePath());
        File music = HostMedia.audio(HostMedia.storage("Music/movie_music.mp3"), 3);
        // Display and transition times for the Gradient transition, read by the movie from the
        // default preferences; with these and three photos, the saved video is expected to last
        // 2000 ms, give or take 100.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("Gradient_displaytime", 400).putInt("Gradient_transtime", 400).apply();

        // setup().visible() attaches and lays out the views, so RecyclerView children exist for
        // getChildAt and performClick.
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class,
                new Intent().putStringArrayListExtra("photo_pathList", photos)).setup().visible().get();
        // The view is handed a 200x400 surface, while the saved video below must be 720x1280, so
        // the export size does not follow the view.
        GLTextureView glView = activity.findViewById(R.id.gl_texture);
        // the device's compositor hands the view its surface
        glView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 400);

        // the transition menu: Gradient, a cross-fade
        activity.findViewById(R.id.rl_transfer).performClick();
        // Zero milliseconds still runs pending main-looper tasks and waits on the GL thread, so
        // the menu's list has its children before it is read.
        idle(glView, 0);
        RecyclerView transfers = activity.findViewById(R.id.movie_menu_transfer).findViewById(R.id.recyclerview);
        // Child 3 is expected to be Gradient; the preference check confirms the click stored that
        // name.
        transfers.getChildAt(3).performClick();
        assertEquals("Gradient", PreferenceManager.getDefaultSharedPreferences(activity).getString("transfer_item_name", null));
        // At least two uploads show that the movie, remade with the new transition, loaded its
        // pictures before the filter is changed.
        waitUntil(glView, () -> uploads.size() >= 2);

        // the filter menu: Sepia
        activity.findViewById(R.id.rl_filter).performClick();
        idle(glView, 0);
        RecyclerView filters = activity.findViewById(R.id.movie_menu_filter).findViewById(R.id.recyclerview);
        // Child 2 is Sepia; its matrix applies to frames drawn from now on, so the recordings are
        // cleared next.
        filters.getChildAt(2).performClick();

        // it plays: over the movie's 2 s every picture is drawn, fading into the next, in sepia
        colorMatrices.clear();
        // quads is not reset; the count drawn during play is taken as the difference from before.
        alphas.clear();
        int before = quads;
        // 50 steps of 40 ms make 2000 ms of looper time, one length of the movie, and each step
        // waits for the GL thread, which must have drawn more than 40 quads.
        for (int i = 0; i < 50; i++) {
            idle(glView, 40);
        }
        assertTrue(quads - before > 40);
        // containsAll rather than equality, because uploads also holds pictures loaded before play
        // and may repeat them.
        assertTrue(sizes(uploads).containsAll(List.of("320x240", "200x300", "160x160")));
        // Only the last recorded matrix must equal SEPIA; earlier entries can come from other 4x4
        // uniforms or from earlier frames.
        assertArrayEquals(SEPIA, colorMatrices.get(colorMatrices.size() - 1), 1e-6f);
        assertTrue(alphas.stream().anyMatch(a -> a > 0.1f && a < 0.9f));

        // music from the music cropper, at full volume
        activity.onActivityResult(2003, Activity.RESULT_OK, new Intent()
                .putExtra("music_crop_output_path", music.getAbsolutePath())
                .putExtra("music_crop_output_path_volume", 1f));

        // Next starts the save. The loop polls up to 600 times at 50 ms, about 30 s of real time,
        // idling the main looper each round so callbacks posted by the export run, until the
        // shadow records a started activity.
        activity.findViewById(R.id.movie_next).performClick();
        Intent share = null;
        for (int i = 0; i < 600 && share == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(share);
        // The started screen must be ShareActivity, and its "extra_output" extra names the saved
        // video that is probed next.
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra("extra_output"));
        HostMedia.Info info = HostMedia.probe(video);
        assertNotNull(info);
        assertEquals(2000, info.durationMs, 100);
        assertEquals(720, info.width);
        assertEquals(1280, info.height);
        assertTrue(info.hasAudio);
        // Saving hands over to the share screen without finishing this one.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void photoMenuAddsAndRemovesPhotosAndBackAsksBeforeLeaving() throws Exception {
        HostMedia.install();
        String first = HostMedia.image(HostMedia.storage("DCIM/movie_1.jpg"), 320, 240).getAbsolutePath();
        String second = HostMedia.image(HostMedia.storage("DCIM/movie_2.png"), 200, 300).getAbsolutePath();
        String third = HostMedia.image(HostMedia.storage("DCIM/movie_3.jpg"), 160, 160).getAbsolutePath();
        // Kept in a local variable because the later check reads this same list object after a
        // delete, so it passes only if the screen's edits reach the list it was given.
        ArrayList<String> photos = new ArrayList<>(List.of(first, second));
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class,
                new Intent().putStringArrayListExtra("photo_pathList", photos)).setup().visible().get();
        GLTextureView glView = activity.findViewById(R.id.gl_texture);
        glView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 400);

        activity.findViewById(R.id.rl_photo).performClick();
        idle(glView, 500);
        View menu = activity.findViewById(R.id.movie_menu_photo);
        RecyclerView list = menu.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());

        // "add" asks the screen for the photo picker, whose choice joins the list
        menu.findViewById(R.id.ib_add_photo).performClick();
        idle(glView, 0);
        // The shadow records the startActivityForResult call; its request code 1003 is the one
        // then fed to onActivityResult.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1003, picker.requestCode);
        // Called directly with the "select_result" extra, as the picker would return; its one path
        // brings the list from two items to three.
        activity.onActivityResult(1003, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(third))));
        idle(glView, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        // Deleting child 0 removes the first photo: [first, second, third] becomes [second,
        // third].
        list.getChildAt(0).findViewById(R.id.shoot_delete).performClick();
        idle(glView, 0);
        assertEquals(List.of(second, third), photos);

        // closing the menu makes the movie of the photos now listed
        uploads.clear();
        menu.findViewById(R.id.ib_photo_commit).performClick();
        // uploads was cleared just before the commit, so only pictures of the remade movie count
        // here, and the removed 320x240 photo must not appear among them.
        waitUntil(glView, () -> sizes(uploads).containsAll(List.of("200x300", "160x160")));
        assertFalse(sizes(uploads).contains("320x240"));
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.movie_bottom_layout).getVisibility());

        // back, with no menu open, asks before leaving
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.delete).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A movie made anew while it plays, here with another transition, plays from its first photo. */
    @Test
    public void aNewTransitionPlaysTheMovieFromItsStart() throws Exception {
        ArrayList<String> photos = new ArrayList<>(List.of(
                HostMedia.image(HostMedia.storage("DCIM/movie_1.jpg"), 320, 240).getAbsolutePath(),
                HostMedia.image(HostMedia.storage("DCIM/movie_2.png"), 200, 300).getAbsolutePath(),
                HostMedia.image(HostMedia.storage("DCIM/movie_3.jpg"), 160, 160).getAbsolutePath()));
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class,
                new Intent().putStringArrayListExtra("photo_pathList", photos)).setup().visible().get();
        GLTextureView glView = activity.findViewById(R.id.gl_texture);
        glView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 400);
        // The first photo's upload shows that the movie is playing before time is advanced.
        waitUntil(glView, () -> sizes(uploads).contains("320x240"));

        // LeftRight shows the first photo for 2 s, then brings in the second in 1 s
        idle(glView, 3500);
        uploads.clear();
        activity.findViewById(R.id.rl_transfer).performClick();
        idle(glView, 0);
        RecyclerView transfers = activity.findViewById(R.id.movie_menu_transfer).findViewById(R.id.recyclerview);
        transfers.getChildAt(1).performClick();
        // uploads was cleared before the menu opened, so its first entry is the first picture
        // loaded by the movie remade with the transition at child 1.
        waitUntil(glView, () -> !uploads.isEmpty());
        assertEquals("320x240", sizes(uploads).get(0));
    }

    /** Every photo taken out while the movie plays leaves an empty screen, which a new photo fills. */
    @Test
    public void removingEveryPhotoStopsTheMovieUntilOneIsAdded() throws Exception {
        String first = HostMedia.image(HostMedia.storage("DCIM/movie_1.jpg"), 320, 240).getAbsolutePath();
        String second = HostMedia.image(HostMedia.storage("DCIM/movie_2.png"), 200, 300).getAbsolutePath();
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class,
                new Intent().putStringArrayListExtra("photo_pathList", new ArrayList<>(List.of(first, second)))).setup().visible().get();
        GLTextureView glView = activity.findViewById(R.id.gl_texture);
        glView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 400);
        waitUntil(glView, () -> sizes(uploads).contains("320x240"));

        activity.findViewById(R.id.rl_photo).performClick();
        idle(glView, 500);
        View menu = activity.findViewById(R.id.movie_menu_photo);
        RecyclerView list = menu.findViewById(R.id.recyclerview);
        // Both photos go through child 0 in turn; the 100 ms idle lets the list lay out again
        // before the next getChildAt(0).
        for (int i = 0; i < 2; i++) {
            list.getChildAt(0).findViewById(R.id.shoot_delete).performClick();
            idle(glView, 100);
        }
        menu.findViewById(R.id.ib_photo_commit).performClick();
        int[] seen = {-1};
        // The left operand is read before the assignment, so this compares the previous sample of
        // quads with the current one and stores the current one; starting at -1 makes the first
        // check false. It holds once no quad was drawn during a whole round of waitUntil.
        waitUntil(glView, () -> seen[0] == (seen[0] = quads));
        // Another 1000 ms with the count unchanged shows that the empty movie no longer draws,
        // while the screen stays open.
        idle(glView, 1000);
        assertEquals(seen[0], quads);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.rl_photo).performClick();
        idle(glView, 500);
        activity.onActivityResult(1003, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(second))));
        idle(glView, 0);
        // Cleared after the picker result and before the commit, so the wait below sees only the
        // upload of the remade movie.
        uploads.clear();
        menu.findViewById(R.id.ib_photo_commit).performClick();
        waitUntil(glView, () -> sizes(uploads).contains("200x300"));
    }

    /** A menu sees through its own background only: the share page keeps its solid one. */
    @Test
    public void aMenuLeavesTheSharePageSolid() throws Exception {
        // One small 32x32 photo is enough, since only the menu's effect on another screen is
        // checked.
        ArrayList<String> photos = new ArrayList<>(List.of(HostMedia.image(HostMedia.storage("DCIM/movie_1.jpg"), 32, 32).getAbsolutePath()));
        ActivityController<DemoActivity> movie = Robolectric.buildActivity(DemoActivity.class,
                new Intent().putStringArrayListExtra("photo_pathList", photos)).setup().visible();
        movie.get().findViewById(R.id.rl_transfer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share page is built after a menu was opened on the movie screen; a background alpha
        // of 255 means it is fully opaque.
        Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        View page = ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(255, page.getBackground().getAlpha());
        // leaving the screen ends its GL thread
        movie.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> sizes(List<Bitmap> bitmaps) {
        List<String> sizes = new ArrayList<>();
        // Iterating a synchronizedList needs its lock held, since the GL thread may append while
        // the sizes are copied.
        synchronized (bitmaps) {
            for (Bitmap bitmap : bitmaps) {
                sizes.add(bitmap.getWidth() + "x" + bitmap.getHeight());
            }
        }
        return sizes;
    }

    /** Lets the screen's clock run on, then waits until the GL thread has drawn what it was asked. */
    private static void idle(GLTextureView glView, long millis) throws InterruptedException {
        // idleFor moves the main looper's clock on by millis and runs the tasks that fall due; the
        // latch is counted down by a task queued on the GL thread, so returning means the GL
        // thread has reached it, and waiting more than 10 s fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        CountDownLatch drawn = new CountDownLatch(1);
        glView.queueEvent(drawn::countDown);
        assertTrue(drawn.await(10, TimeUnit.SECONDS));
    }

    private static void waitUntil(GLTextureView glView, java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms real sleep plus 40 ms of looper time, about 4 s of sleep and
        // 8 s of screen time; the final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(glView, 40);
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Robolectric tests for the camera preview screen, run against a shadow camera that has a back and
 * a front camera registered before each test. The GL renderer is driven by hand through drawFrame:
 * it creates the surface once per test, tracked in surfaceReady, then draws frames. waitForSaved
 * alternates main-looper time, a drawn frame and a short real sleep while polling the DCIM save
 * folder for a file prefix. The tests cover photo and video mode switching, the placement of the
 * tool row, photos through filters, face detection and stickers, shutter zoom, collage, and video
 * recording. They also check the tilt-shift line view across a resize and across leaving and
 * rejoining the window. Items in the filter and more lists are clicked through clickItem, which
 * lays out the RecyclerView first.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.sticker.StickerItem;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.module.LineView;
import com.camera.s9.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The camera screen on Robolectric's camera. GL draws no pixels here, so the preview frames the
 * camera saves are black; the test stands in for the GL thread by calling the renderer itself.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {
    /**
     * The surface size handed to the renderer. The collage test expects its output to be a square
     * with the surface height as its side.
     */
    private static final int SURFACE_WIDTH = 320;
    private static final int SURFACE_HEIGHT = 480;
    /**
     * JUnit builds a new instance for each test, so this starts false in every test and the
     * surface is created on that test's first frame.
     */
    private boolean surfaceReady;

    @Before
    public void addCameras() {
        // Camera ids 0 and 1 are registered before every test so opening the screen finds one
        // camera of each facing.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    private CameraPreviewActivity openCamera() {
        // setup() runs the activity through create, start and resume, which is where the camera is
        // opened.
        return Robolectric.buildActivity(CameraPreviewActivity.class).setup().get();
    }

    /** What the GL thread does: make the surface once, then draw frames. */
    private void drawFrame(CameraPreviewActivity activity) {
        GLRender render = activity.getGlRender();
        // onSurfaceCreated and onSurfaceChanged run only on the first frame of a test, as they
        // would once on a real surface. Later calls only draw.
        if (!surfaceReady) {
            render.onSurfaceCreated(null, null);
            render.onSurfaceChanged(null, SURFACE_WIDTH, SURFACE_HEIGHT);
            surfaceReady = true;
        }
        render.onDrawFrame(null);
    }

    /**
     * Sends DOWN and UP 50 ms apart at the view's centre, in the view's own coordinates, straight
     * to dispatchTouchEvent. The view's touch handling sees a short press and not a click call.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static File savedFolder() {
        // The folder where the camera saves photos, collages and videos. waitForSaved and the
        // video test read it.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "CoolVideoEditor");
    }

    /** Drives the main thread and the GL frames until a file starting with prefix is saved. */
    private File waitForSaved(CameraPreviewActivity activity, String prefix) throws InterruptedException {
        // Up to 50 rounds of 200 ms of looper time, which is 10 s of main-thread clock, plus at
        // least 50 × 20 ms = 1 s of real sleep. It returns null if nothing with the prefix
        // appears.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // A frame is drawn every round so a capture that takes its picture from the next
            // preview frame can get one.
            drawFrame(activity);
            File[] files = savedFolder().listFiles((dir, name) -> name.startsWith(prefix));
            // listFiles returns null while the folder does not exist yet, so null is treated like
            // an empty folder.
            if (files != null && files.length > 0) {
                // Drains the main looper once more after the file appears, so work queued with the
                // save has run before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return files[0];
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * BitmapFactory returns null when the stream cannot be decoded, so callers assert the result
     * is not null.
     */
    private static Bitmap decode(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * A RecyclerView makes view holders only during layout. The list is measured and laid out at
     * an exact 2000 by 800 first. Without this, findViewHolderForAdapterPosition has no holder to
     * return.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void opensTheCameraAndSwitchesToVideoAndBack() {
        CameraPreviewActivity activity = openCamera();
        // isVideoMode is a static read on the class, so the mode is class state. The test switches
        // back and ends in photo mode, the state it started from.
        assertTrue(activity.getCameraView().getEngine().isCameraOpened());
        assertFalse(CameraPreviewActivity.isVideoMode());

        activity.findViewById(R.id.ib_switch_video).performClick();
        assertTrue(CameraPreviewActivity.isVideoMode());
        assertTrue(activity.getCameraView().getEngine().isCameraOpened());

        activity.findViewById(R.id.ib_switch_video).performClick();
        assertFalse(CameraPreviewActivity.isVideoMode());
        assertTrue(activity.getCameraView().getEngine().isCameraOpened());
    }

    /** The tool row sits under the preview, clear of the shutter row; its filter list opens on top of it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void toolRowSitsBetweenThePreviewAndTheShutterRow() {
        // The controller is kept so the test can run pause, stop and destroy at the end.
        ActivityController<CameraPreviewActivity> camera = Robolectric.buildActivity(CameraPreviewActivity.class).setup();
        CameraPreviewActivity activity = camera.get();
        activity.findViewById(R.id.ib_filter).performClick();
        // Idling lets the layout pass after opening the filter list finish, so the positions below
        // are final.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.bottom_bar);
        View list = activity.findViewById(R.id.filter_list);
        // The bar's bottom may touch but not pass the tops of the shutter and the gallery button.
        assertTrue(bar.getBottom() <= activity.findViewById(R.id.tpb).getTop());
        assertTrue(bar.getBottom() <= activity.findViewById(R.id.civ_gallery).getTop());
        // The list's bottom edge equals the bar's top, so the list sits directly on the bar.
        assertEquals(bar.getTop(), list.getBottom());
        // At xhdpi one dp is 2 px, so 192 px is a 96 dp list.
        assertEquals(192, list.getHeight());
        // leaving the screen ends its GL thread
        camera.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void takesAPhotoThroughTheFiltersAndSavesIt() throws Exception {
        CameraPreviewActivity activity = openCamera();
        activity.findViewById(R.id.ib_filter).performClick();
        // Filter position 2 is expected to select the gray filter.
        clickItem((RecyclerView) activity.findViewById(R.id.filter_list), 2);
        assertEquals(FilterType.GRAY, activity.getGlRender().getFilterType());
        // tilt shift: the picture is the filtered preview frame
        activity.findViewById(R.id.ib_more).performClick();
        // Each click on item 8 of the more list moves tilt shift one step. The cycle goes round,
        // then line, then off, so one click turns it on.
        clickItem((RecyclerView) activity.findViewById(R.id.rv_more), 8);
        assertTrue(activity.isTiltShiftOn());

        tap(activity.findViewById(R.id.tpb));
        File photo = waitForSaved(activity, "IMG_");

        assertNotNull("no photo saved in " + savedFolder(), photo);
        Bitmap bitmap = decode(photo);
        assertNotNull(bitmap);
        // Only the size is checked, since the saved frame is black here and has no content to
        // compare.
        assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
    }

    @Test
    public void faceDetectionKeepsThePreviewDrawing() throws Exception {
        // The preference is written with commit before the screen is built, so it is already
        // stored when the screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PreferenceKeys.getFaceDetectionPrefKey(), true).commit();
        CameraPreviewActivity activity = openCamera();
        activity.findViewById(R.id.ib_more).performClick();
        clickItem((RecyclerView) activity.findViewById(R.id.rv_more), 8);

        tap(activity.findViewById(R.id.tpb));

        assertNotNull(waitForSaved(activity, "IMG_"));
        // After the photo is saved, the renderer is expected to have counted exactly one face.
        assertEquals(1, activity.getGlRender().getFaceCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickersAreDrawnOntoThePhoto() throws Exception {
        CameraPreviewActivity activity = openCamera();
        activity.findViewById(R.id.ib_sticker).performClick();
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        // Opening sticker mode is expected to place exactly one sticker, and its rectangle gives
        // the screen point to test.
        assertEquals(1, stickerView.getBank().size());
        StickerItem sticker = stickerView.getBank().values().iterator().next();
        float stickerX = sticker.getDstRect().centerX();
        float stickerY = sticker.getDstRect().centerY();
        activity.findViewById(R.id.ib_more).performClick();
        clickItem((RecyclerView) activity.findViewById(R.id.rv_more), 8);

        tap(activity.findViewById(R.id.tpb));
        File photo = waitForSaved(activity, "IMG_");

        assertNotNull(photo);
        Bitmap bitmap = decode(photo);
        // stickers are scaled from screen to picture by the widths
        float scale = (float) bitmap.getWidth() / activity.getResources().getDisplayMetrics().widthPixels;
        int onSticker = bitmap.getPixel(Math.round(stickerX * scale), Math.round(stickerY * scale));
        int corner = bitmap.getPixel(0, 0);
        // Red above 150 at the sticker's spot shows it was drawn over the frame. Red below 50 at
        // the corner shows the frame under it stayed black.
        assertTrue("sticker not drawn: " + Integer.toHexString(onSticker), Color.red(onSticker) > 150);
        assertTrue("preview frame not black: " + Integer.toHexString(corner), Color.red(corner) < 50);
    }

    @Test
    public void draggingAStickerKeepsIt() {
        CameraPreviewActivity activity = openCamera();
        activity.findViewById(R.id.ib_sticker).performClick();
        StickerView stickerView = activity.findViewById(R.id.sticker_view);
        StickerItem sticker = stickerView.getBank().values().iterator().next();
        float x = sticker.getDstRect().centerX();
        float y = sticker.getDstRect().centerY();

        // a slow drag of 100 px, lasting past the 800 ms long press
        long down = SystemClock.uptimeMillis();
        // Event times run from 0 to +1100 ms, so the hold passes the 800 ms mark while the finger
        // moves 50 px and then 100 px.
        stickerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, x + 50, y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x + 100, y, 0));

        // The bank still holds one sticker after the drag and the long hold, so neither removed or
        // duplicated it.
        assertEquals(1, stickerView.getBank().size());
    }

    @Test
    public void aTapAfterZoomingTakesAPhoto() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(PreferenceKeys.getLongPressPrefKey(), "long_press_record_video").commit();
        CameraPreviewActivity activity = openCamera();
        activity.findViewById(R.id.ib_more).performClick();
        clickItem((RecyclerView) activity.findViewById(R.id.rv_more), 8);
        View button = activity.findViewById(R.id.tpb);
        float x = button.getWidth() / 2f;
        float y = button.getHeight() / 2f;

        // drag the shutter sideways to zoom, hold past the long-press delay, let go
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        // 400 ms of looper time passes while the finger is down, which is the hold the comment
        // above describes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 450, MotionEvent.ACTION_UP, x + 100, y, 0));
        // 600 ms after release lets whatever the release started settle before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        tap(button);
        assertNotNull("no photo saved in " + savedFolder(), waitForSaved(activity, "IMG_"));
    }

    @Test
    public void collageJoinsTwoShotsIntoOnePicture() throws Exception {
        CameraPreviewActivity activity = openCamera();
        activity.findViewById(R.id.ib_collage).performClick();
        // The collage choice shows its panel. Picking the 1x2 layout shows the auto-collage button
        // and makes the video switch unclickable.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_collage_bg).getVisibility());
        activity.findViewById(R.id.ib_collage_1x2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_auto_collage).getVisibility());
        assertFalse(activity.findViewById(R.id.ib_switch_video).isClickable());

        tap(activity.findViewById(R.id.tpb));
        // A frame drawn between the two shots gives the second shot its own preview frame.
        drawFrame(activity);
        tap(activity.findViewById(R.id.tpb));
        File collage = waitForSaved(activity, "COLLAGE_");

        assertNotNull(collage);
        Bitmap bitmap = decode(collage);
        // two vertical strips of the frame make a square as high as the frame
        assertEquals(SURFACE_HEIGHT, bitmap.getWidth());
        assertEquals(SURFACE_HEIGHT, bitmap.getHeight());
    }

    @Test
    public void recordsAVideoAndShowsIt() throws Exception {
        CameraPreviewActivity activity = openCamera();
        activity.findViewById(R.id.ib_switch_video).performClick();
        // Creates the renderer's surface and draws once before recording starts.
        drawFrame(activity);

        tap(activity.findViewById(R.id.tpb));
        // While recording, the preview reports paused and the mode switch is disabled.
        assertTrue(activity.isPreviewPaused());
        assertFalse(activity.findViewById(R.id.ib_switch_video).isEnabled());
        // Five frames 40 ms apart in real time give the recording some content.
        for (int i = 0; i < 5; i++) {
            drawFrame(activity);
            Thread.sleep(40);
        }
        tap(activity.findViewById(R.id.tpb));
        // One second of looper time lets the stop finish and the viewer screen start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(ShowVideoActivity.class.getName(), shown.getComponent().getClassName());
        File video = new File(shown.getStringExtra("saved_media_file"));
        // The video lands in the same folder as photos, with the VID_ prefix, and the mode switch
        // is enabled again afterwards.
        assertEquals(savedFolder(), video.getParentFile());
        assertTrue(video.getName().startsWith("VID_") && video.exists());
        assertTrue(activity.findViewById(R.id.ib_switch_video).isEnabled());
    }

    /** A new size moves the band's limits with it: lines below the old height are drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTiltLineFollowsANewSize() {
        // Built at 100 by 200, then resized to 300 by 400.
        LineView line = new LineView(RuntimeEnvironment.getApplication(), 100, 200);
        line.resetBitmap(300, 400);
        line.drawDashLines(350, 40);
        Bitmap band = ((BitmapDrawable) line.getDrawable()).getBitmap();
        // y 330 is below the old height of 200 and x 290 is past the old width of 100. Both pixels
        // exist only in the resized bitmap.
        assertTrue(Color.alpha(band.getPixel(30, 330)) > 0);
        assertTrue(Color.alpha(band.getPixel(290, 330)) > 0);
    }

    /** The tilt line's view gives up its picture when it leaves the window and draws again when back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTiltLineDrawsAgainAfterItsViewComesBack() {
        CameraPreviewActivity activity = openCamera();
        activity.findViewById(R.id.ib_more).performClick();
        RecyclerView more = activity.findViewById(R.id.rv_more);
        // round, line, then off
        clickItem(more, 8);
        clickItem(more, 8);
        clickItem(more, 8);
        ViewGroup preview = activity.findViewById(R.id.preview);
        LineView line = null;
        // Keeps the last LineView child of the preview.
        for (int i = 0; i < preview.getChildCount(); i++) {
            if (preview.getChildAt(i) instanceof LineView) {
                line = (LineView) preview.getChildAt(i);
            }
        }
        // Removing and re-adding detaches the view from the window and attaches it again.
        preview.removeView(line);
        preview.addView(line);
        shadowOf(Looper.getMainLooper()).idle();

        // Two more clicks cycle round, then line, turning the line mode back on.
        clickItem(more, 8);
        clickItem(more, 8);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isTiltLineShift());
        Bitmap band = ((BitmapDrawable) line.getDrawable()).getBitmap();
        assertFalse(band.isRecycled());
        // Drawing a recycled bitmap throws on Android, so this draw only passes if the view drew a
        // new band after coming back.
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}

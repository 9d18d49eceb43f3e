/*
 * Runs the doodle screen with Robolectric's native graphics so that strokes produce real pixels.
 * Each test hands a picture to MappingActivity.setPendingBitmap before the activity is built. It
 * then drives the screen with clicks and synthetic touch strokes on the gesture layout, and reads
 * the outcome from MyView.getResultBitmap. Pixel (80, 60), the middle of the 160x120 picture, is
 * taken as the point that a stroke through the layout's middle covers.
 */
package com.example.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;

/** Doodling on a picture: brush and colour, undo and redo, eraser, stickers, and saving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MappingActivityTest {

    @Test
    public void drawsErasesUndoesPlacesStickersAndSaves() throws Exception {
        File picture = HostMedia.image(HostMedia.storage("DCIM/doodle_source.png"), 160, 120);
        Bitmap source = decode(picture);
        // Set before the activity is built, so that the screen opens on this picture.
        MappingActivity.setPendingBitmap(source);
        MappingActivity activity = Robolectric.buildActivity(MappingActivity.class).setup().visible().get();
        idle();
        assertFalse(activity.isFinishing());
        MyView paintView = activity.findViewById(R.id.MyView);
        View gestureLayout = activity.findViewById(R.id.myViewL);

        // the fifth palette colour, a91718, then a stroke across the middle of the picture
        RecyclerView colors = activity.findViewById(R.id.RvColorBtn);
        colors.getChildAt(4).performClick();
        idle();
        // The middle of the gesture layout, in its own coordinates, which is where the strokes are
        // centred.
        int cx = gestureLayout.getWidth() / 2;
        int cy = gestureLayout.getHeight() / 2;
        stroke(gestureLayout, cx - 60, cy, cx + 60, cy);
        // Kept so the test can compare the pixel after redo with the pixel as first painted.
        int painted = paintView.getResultBitmap().getPixel(80, 60);
        assertEquals(Color.parseColor("#a91718"), painted);

        activity.findViewById(R.id.IvUndo).performClick();
        assertEquals(source.getPixel(80, 60), paintView.getResultBitmap().getPixel(80, 60));
        // Only one stroke was drawn, so one undo empties the history.
        assertFalse(paintView.canUndo());
        activity.findViewById(R.id.IvRedo).performClick();
        assertEquals(painted, paintView.getResultBitmap().getPixel(80, 60));

        // the eraser over the same line uncovers the picture again
        activity.findViewById(R.id.IvEraser).performClick();
        stroke(gestureLayout, cx - 60, cy, cx + 60, cy);
        // Erasing brings back the source picture's pixel, not a transparent one.
        assertEquals(source.getPixel(80, 60), paintView.getResultBitmap().getPixel(80, 60));

        // the first sticker brush: a tap leaves one of its stickers where it lands
        activity.findViewById(R.id.SCPaint).performClick();
        RecyclerView scenes = activity.findViewById(R.id.RvSC);
        // The idle lets the sticker list lay out its rows before child 0 is looked up.
        idle();
        scenes.getChildAt(0).findViewById(R.id.SC_iv).performClick();
        idle();
        // With equal start and end points the stroke is a tap: a down, ten moves at the same spot,
        // and an up.
        stroke(gestureLayout, cx, cy, cx, cy);
        Set<Integer> stickerColors = new HashSet<>();
        // Collects pixel (2, 2) of each of the brush's four sticker images; the placed sticker
        // must match one of them.
        for (int id : new int[]{R.drawable.s1_1, R.drawable.s1_2, R.drawable.s1_3, R.drawable.s1_4}) {
            stickerColors.add(BitmapFactory.decodeResource(activity.getResources(), id).getPixel(2, 2));
        }
        assertTrue(stickerColors.contains(paintView.getResultBitmap().getPixel(80, 60)));

        activity.findViewById(R.id.ic_confirm).performClick();
        // Saving finishes asynchronously, so the test polls up to 100 times at 50 ms each (about 5
        // s), idling in between.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(activity.isFinishing());
        // The saved file's path is read back from the default preferences under this key.
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("doodle_result_file_path", null);
        assertNotNull(saved);
        Bitmap result = decode(new File(saved));
        // The result keeps the picture's own 160x120 size, not the size of the view.
        assertEquals(160, result.getWidth());
        assertEquals(120, result.getHeight());
        assertNotEquals(source.getPixel(80, 60), result.getPixel(80, 60));
    }

    /** A glow stroke is three layers and an outlined one two: undo and redo move them as one. */
    @Test
    public void undoAndRedoMoveLayeredStrokesWhole() {
        MappingActivity activity = blankCanvas();
        MyView paintView = activity.findViewById(R.id.MyView);
        View gestureLayout = activity.findViewById(R.id.myViewL);
        int cx = gestureLayout.getWidth() / 2;
        int cy = gestureLayout.getHeight() / 2;

        activity.findViewById(R.id.P4Btn).performClick();
        stroke(gestureLayout, cx - 40, cy - 20, cx + 40, cy - 20);
        activity.findViewById(R.id.P6Btn).performClick();
        stroke(gestureLayout, cx - 40, cy + 20, cx + 40, cy + 20);
        // A pixel that the strokes cover; on the blank canvas, whose pixels all start at alpha 0,
        // any alpha above 0 shows paint.
        int outlined = paintView.getResultBitmap().getPixel(80, 60 - 11);
        assertNotEquals(0, Color.alpha(outlined));

        // After one undo there is still one step to undo, so the whole second stroke, all of its
        // layers, went in a single step.
        activity.findViewById(R.id.IvUndo).performClick();
        assertTrue(paintView.canUndo());
        assertTrue(paintView.canRedo());
        activity.findViewById(R.id.IvUndo).performClick();
        assertFalse(paintView.canUndo());
        // Two undos empty the history and leave the pixel transparent again.
        assertEquals(0, Color.alpha(paintView.getResultBitmap().getPixel(80, 60 - 11)));

        activity.findViewById(R.id.IvRedo).performClick();
        activity.findViewById(R.id.IvRedo).performClick();
        // Two redos bring back both strokes and use up the redo history.
        assertFalse(paintView.canRedo());
        assertEquals(outlined, paintView.getResultBitmap().getPixel(80, 60 - 11));
    }

    /** A stroke drawn after an undo ends the redo history: redo brings no undone stroke back. */
    @Test
    public void aNewStrokeAfterUndoLeavesNothingToRedo() {
        MappingActivity activity = blankCanvas();
        MyView paintView = activity.findViewById(R.id.MyView);
        View gestureLayout = activity.findViewById(R.id.myViewL);
        int cx = gestureLayout.getWidth() / 2;
        int cy = gestureLayout.getHeight() / 2;

        stroke(gestureLayout, cx - 60, cy, cx + 60, cy);
        activity.findViewById(R.id.IvUndo).performClick();
        // Drawing after the undo drops the undone stroke from the redo history.
        stroke(gestureLayout, cx - 60, cy + 40, cx + 60, cy + 40);
        activity.findViewById(R.id.IvRedo).performClick();
        assertFalse(paintView.canRedo());
        // The undone line's pixel stays transparent, since redo had nothing to restore.
        assertEquals(0, Color.alpha(paintView.getResultBitmap().getPixel(80, 60)));
    }

    /** Each package's variant of the screen holds the views that the screen looks up. */
    @Test
    public void everyVariantLayoutHoldsTheDoodleViews() {
        // The activity is set up only so that it can serve as the inflation context; a 16x16
        // bitmap is enough for that.
        MappingActivity.setPendingBitmap(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        MappingActivity activity = Robolectric.buildActivity(MappingActivity.class).setup().get();
        for (int layout : new int[]{R.layout.activity_map, R.layout.activity_map_for_cutbg,
                R.layout.activity_map_for_videoeditor, R.layout.activity_map_for_nicevideoeditor,
                R.layout.activity_map_for_poster}) {
            // Each layout is inflated into a throwaway FrameLayout, so the activity's own view
            // tree is left untouched.
            ViewGroup root = new FrameLayout(activity);
            LayoutInflater.from(activity).inflate(layout, root, true);
            assertTrue(root.findViewById(R.id.MyView) instanceof MyView);
            assertTrue(root.findViewById(R.id.circleView) instanceof CircleView);
            assertNotNull(root.findViewById(R.id.P14Btn_prime_icon));
            assertNotNull(root.findViewById(R.id.loading_view));
        }
    }

    public static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            // BitmapFactory returns null when the file can't be decoded.
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The doodle screen over a blank 160x120 picture. */
    private static MappingActivity blankCanvas() {
        // A freshly created ARGB_8888 bitmap is fully transparent, so alpha 0 marks every pixel no
        // stroke touched.
        MappingActivity.setPendingBitmap(Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        MappingActivity activity = Robolectric.buildActivity(MappingActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

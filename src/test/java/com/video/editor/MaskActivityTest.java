/*
 * Runs the mask tool on a 400x300 picture under native graphics. saveWithCircle sets a blank
 * bitmap of the same size statically and starts MaskActivity with the picture path. It checks the
 * picture's view lies over the background's shown area, opens the mask panel, picks the circle and
 * closes the panel one of three ways. It then waits for the activity to finish and decodes the
 * file named in preferences. Circle saves must keep the full size, with transparent corners and an
 * opaque centre. None after a circle must keep every pixel opaque.
 */
package com.video.editor;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.graphics.Color;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import com.image.singleselector.view.imagezoom.ImageViewTouch;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskActivityTest {

    @Test
    public void cutsThePictureToACircleAndSavesItAtItsSize() throws Exception {
        // Done with the mask panel open, and Save after the panel is closed
        for (int closing : new int[]{R.id.mask_exit, R.id.mask_cancel}) {
            Bitmap result = saveWithCircle(closing);
            assertEquals(400, result.getWidth());
            assertEquals(300, result.getHeight());
            // Both near-corner pixels lie outside the circle inscribed in 400x300, so they must be
            // fully transparent; the centre must be nearly opaque.
            assertEquals(0, Color.alpha(result.getPixel(1, 1)));
            assertEquals(0, Color.alpha(result.getPixel(result.getWidth() - 2, result.getHeight() - 2)));
            assertTrue(Color.alpha(result.getPixel(result.getWidth() / 2, result.getHeight() / 2)) > 200);
        }
    }

    @Test
    public void noneAfterACircleSavesTheWholePicture() throws Exception {
        Bitmap result = saveWithCircle(R.id.mask_none);
        assertEquals(400, result.getWidth());
        // None removes the circle, so the corners stay nearly opaque.
        assertTrue(Color.alpha(result.getPixel(1, 1)) > 200);
        assertTrue(Color.alpha(result.getPixel(398, 298)) > 200);
    }

    private Bitmap saveWithCircle(int closing) throws Exception {
        File picture = HostMedia.image(HostMedia.storage("Pictures/face.png"), 400, 300);
        // Set before the activity is built, and the same 400x300 as the picture file.
        MaskActivity.setSourceBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MaskActivity.class)
                .putExtra("mask_file_path", picture.getPath());
        MaskActivity mask = Robolectric.buildActivity(MaskActivity.class, start).setup().visible().get();
        // Lets layout run so the views have their final bounds before they are measured.
        idleFor(600);
        // the background shows, and the picture's view lies over it at its displayed size
        ImageViewTouch background = mask.findViewById(R.id.image_view);
        View maskView = mask.findViewById(R.id.mask_view);
        RectF shown = background.getBitmapRect();
        assertEquals(View.VISIBLE, background.getVisibility());
        // A 1 px tolerance covers rounding between the float rectangle and the integer view
        // bounds.
        assertEquals(shown.top, maskView.getTop(), 1);
        assertEquals(shown.width(), maskView.getWidth(), 1);
        assertEquals(shown.height(), maskView.getHeight(), 1);

        mask.findViewById(R.id.mask_btn).performClick();
        idleFor(200);
        // the frame the phone draws: the mask view centres the picture when it is drawn
        maskView.draw(new Canvas(Bitmap.createBitmap(maskView.getWidth(), maskView.getHeight(), Bitmap.Config.ARGB_8888)));
        mask.findViewById(R.id.mask_circle).performClick();
        mask.findViewById(closing).performClick();
        // mask_none needs an explicit Done afterwards; mask_cancel closes the panel and then needs
        // Save; mask_exit leads straight to the save.
        if (closing == R.id.mask_none) {
            // None, then two frames (as its refresh and layer change draw), then Done
            idleFor(200);
            for (int i = 0; i < 2; i++) maskView.draw(new Canvas(Bitmap.createBitmap(maskView.getWidth(), maskView.getHeight(), Bitmap.Config.ARGB_8888)));
            mask.findViewById(R.id.mask_exit).performClick();
        } else if (closing == R.id.mask_cancel) {
            mask.findViewById(R.id.confirm_btn).performClick();
        }
        idleUntil(mask::isFinishing);

        String path = PreferenceManager.getDefaultSharedPreferences(mask).getString("mask_result_file_path", null);
        assertNotNull(path);
        byte[] png = java.nio.file.Files.readAllBytes(new File(path).toPath());
        Bitmap result = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(new File(path).getPath(), result);
        // Deleting the output means a later call that read a stale path would get a null bitmap
        // and fail, rather than pass on the old file.
        new File(path).delete();
        return result;
    }
}

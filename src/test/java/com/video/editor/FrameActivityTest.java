package com.video.editor;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    @Test
    public void putsThePictureInAFrameAndSavesIt() throws Exception {
        File video = HostMedia.video(HostMedia.storage("DCIM/Camera/walk.mp4"), 2, false);
        HostMedia.add(video);
        File picture = HostMedia.image(HostMedia.storage("Pictures/dog.png"), 300, 200);
        // a frame of the "Frame" category as a download leaves it: its thumbnail, and its block
        // (the shape the picture fills) and cover (drawn over the picture)
        File frames = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "frame");
        save(solid(60, 90, Color.GRAY), new File(frames, "thumb/Frame/1.png"));
        save(solid(100, 150, Color.WHITE), new File(frames, "res/1/1_block.png"));
        Bitmap cover = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 150; y++) {
                if (x < 10 || y < 10 || x >= 90 || y >= 140) cover.setPixel(x, y, Color.RED);
            }
        }
        save(cover, new File(frames, "res/1/1_frame.png"));

        FrameActivity.setVideoPath(video.getPath());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra("frame_file_path", picture.getPath());
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, start).setup().visible().get();
        ViewPager pages = frame.findViewById(R.id.frame_list);
        idleUntil(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0)).getChildCount() > 1);
        ((RecyclerView) pages.getChildAt(0)).getChildAt(1).findViewById(R.id.item_layout).performClick();
        idleFor(500);
        frame.findViewById(R.id.confirm_btn).performClick();
        idleUntil(frame::isFinishing);

        String path = PreferenceManager.getDefaultSharedPreferences(frame).getString("frame_result_file_path", null);
        assertNotNull(path);
        byte[] png = Files.readAllBytes(new File(path).toPath());
        Bitmap result = BitmapFactory.decodeByteArray(png, 0, png.length);
        // the picture takes the shape and size of the chosen frame's block
        assertEquals(100, result.getWidth());
        assertEquals(150, result.getHeight());
        // the cover's border is drawn over the picture, which fills the inside
        assertEquals(Color.RED, result.getPixel(3, 3));
        int inside = result.getPixel(50, 75);
        assertTrue(Integer.toHexString(inside), Color.alpha(inside) == 255 && inside != Color.RED && inside != Color.WHITE);
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

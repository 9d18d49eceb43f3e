/*
 * Drives FrameActivity, the screen that fits a picture into a downloadable frame, against servers
 * of frame materials on the loopback address. The successful path uses MaterialServer; the failure
 * paths use a JDK HttpServer on a free port, and a system property set for the length of the test
 * points the screen's downloads at it. open() stores a generated clip's path through a static
 * setter before building the activity with the picture's path as an extra. The tests check the
 * saved bitmap against the downloaded cover, the set of archive names requested, and that the
 * progress dialog closes after each kind of failed download. Each server is stopped in a finally
 * block, and each property is cleared there too.
 */
package com.video.editor;

import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleFor;
import static com.video.editor.videotrimandcrop.ToolsTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.video.editor.server.MaterialServer;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    @Test
    public void putsThePictureInADownloadedFrameAndSavesIt() throws Exception {
        // Stopped in the finally below, so the server stops even when an assertion fails.
        MaterialServer server = MaterialServer.start(RuntimeEnvironment.getApplication());
        try {
            FrameActivity frame = open();
            // the "Frame" category's thumbnails are downloaded and listed after the "none" cell
            ViewPager pages = frame.findViewById(R.id.frame_list);
            // More than one child, because cell 0 of the first page is the "none" cell.
            idleUntil(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0)).getChildCount() > 1);
            // picking one downloads its block (the shape the picture fills) and cover
            ((RecyclerView) pages.getChildAt(0)).getChildAt(1).findViewById(R.id.item_layout).performClick();
            // The chosen frame's cover, which the test waits for and later compares with the saved
            // result.
            File cover = new File(frame.getExternalFilesDir(null), "frame/res/1/1_frame.png");
            idleUntil(cover::isFile);
            // Half a second more lets the work that follows the cover's arrival run before the
            // confirm click.
            idleFor(500);
            frame.findViewById(R.id.confirm_btn).performClick();
            // Confirming finishes the screen and leaves the result file's path in the default
            // preferences under "frame_result_file_path".
            idleUntil(frame::isFinishing);

            String path = PreferenceManager.getDefaultSharedPreferences(frame).getString("frame_result_file_path", null);
            assertNotNull(path);
            Bitmap result = decode(new File(path));
            Bitmap ring = decode(cover);
            // the picture takes the shape and size of the chosen frame's block
            assertEquals(ring.getWidth(), result.getWidth());
            assertEquals(ring.getHeight(), result.getHeight());
            // The pixel at (2, 2) must be fully transparent: outside the block's shape, the
            // picture is cut away.
            assertEquals(0, Color.alpha(result.getPixel(2, 2)));
            // the cover's ring is drawn over the picture, which fills the inside
            int edge = result.getHeight() / 2;
            // At x = 4 on the middle row, the result must equal the cover pixel, so the cover's
            // ring lies on top of the picture.
            assertEquals(ring.getPixel(4, edge), result.getPixel(4, edge));
            int inside = result.getPixel(result.getWidth() / 2, edge);
            // The centre must be opaque and different from the ring pixel, showing the picture
            // fills the inside; the hex string is the failure message.
            assertTrue(Integer.toHexString(inside), Color.alpha(inside) == 255 && inside != ring.getPixel(4, edge));
        } finally {
            server.stop();
        }
    }

    /** Swiping, then tapping, to categories whose thumbnails are not here asks once for each archive. */
    @Test
    public void asksOnceForEachCategoryNotHereYet() throws Exception {
        // a server that has none of the archives, so every category stays empty
        Map<String, Integer> asked = new ConcurrentSkipListMap<>();
        // Port 0 lets the system pick a free port; the handler counts each request by the file
        // name of its path and answers 404 with no body, since -1 means no response body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.merge(new File(exchange.getRequestURI().getPath()).getName(), 1, Integer::sum);
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // The screen is expected to take its download base address from this property, so the
        // requests counted above come from the screen.
        System.setProperty("video.editor.materials.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            FrameActivity frame = open();
            ViewPager pages = frame.findViewById(R.id.frame_list);
            // a swipe from Frame to Model, step by step
            pages.beginFakeDrag();
            // Twelve drags of a sixteenth of the page width move three quarters of a page, enough
            // for endFakeDrag to settle on the next page, Model.
            for (int i = 0; i < 12; i++) {
                pages.fakeDragBy(-pages.getWidth() / 16f);
            }
            pages.endFakeDrag();
            frame.findViewById(R.id.love_item).performClick();
            idleFor(1000);
            // ConcurrentSkipListMap keeps the names sorted, so toString has a fixed order; each
            // count of 1 shows that no archive was asked for twice.
            assertEquals("{F_Frame.zip=1, F_Love.zip=1, F_Model.zip=1}", asked.toString());
        } finally {
            System.clearProperty("video.editor.materials.server");
            server.stop(0);
        }
    }

    /** A download that breaks off, an error status or an archive that will not unpack closes the progress dialog. */
    @Test
    public void closesTheDialogWhenADownloadFails() throws Exception {
        Map<String, Integer> asked = new ConcurrentSkipListMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String name = new File(exchange.getRequestURI().getPath()).getName();
            asked.merge(name, 1, Integer::sum);
            byte[] body = "not an archive".getBytes();
            // the Frame category's thumbnails and frame 2 break off after a few bytes
            boolean cut = name.equals("F_Frame.zip") || name.equals("2.zip");
            // F_Model.zip gets status 500; every other name gets 200 with a body that is not a zip
            // archive.
            exchange.sendResponseHeaders(name.equals("F_Model.zip") ? 500 : 200, cut ? 4096 : body.length);
            exchange.getResponseBody().write(body);
            exchange.getResponseBody().flush();
            exchange.close();
        });
        server.start();
        System.setProperty("video.editor.materials.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            FrameActivity frame = open();
            // The screen's progressDialog field is read by reflection, because the test must see
            // whether that same dialog is still showing.
            Dialog dialog = ReflectionHelpers.getField(frame, "progressDialog");
            idleUntil(() -> asked.containsKey("F_Frame.zip"));
            idleFor(1000);
            assertFalse(dialog.isShowing());
            frame.findViewById(R.id.model_item).performClick();
            idleUntil(() -> asked.containsKey("F_Model.zip"));
            idleFor(1000);
            assertFalse(dialog.isShowing());
            // with the Frame thumbnails here, frame 1's archive is no zip and frame 2's breaks off
            File thumbs = new File(frame.getExternalFilesDir(null), "frame/thumb/Frame");
            HostMedia.image(new File(thumbs, "1.png"), 50, 50);
            HostMedia.image(new File(thumbs, "2.png"), 50, 50);
            frame.findViewById(R.id.frame_item).performClick();
            RecyclerView cells = (RecyclerView) ((ViewPager) frame.findViewById(R.id.frame_list)).getChildAt(0);
            for (int cell = 1; cell <= 2; cell++) {
                // More than two children means the "none" cell plus both frame cells are laid out
                // before the clicked one is read.
                idleUntil(() -> cells.getChildCount() > 2);
                cells.getChildAt(cell).findViewById(R.id.item_layout).performClick();
                String zip = cell + ".zip";
                idleUntil(() -> asked.containsKey(zip));
                idleFor(1000);
                assertFalse(zip, dialog.isShowing());
            }
        } finally {
            System.clearProperty("video.editor.materials.server");
            server.stop(0);
        }
    }

    private static Bitmap decode(File file) throws Exception {
        // Decoded from the file's bytes with BitmapFactory, for both the saved result and the
        // cover.
        byte[] png = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** The frame screen as the editor opens it, on a clip and a picture from the phone. */
    private static FrameActivity open() throws Exception {
        // A two-second silent clip; setVideoPath is called before the activity is built, so the
        // path is in place when the screen is created.
        File video = HostMedia.video(HostMedia.storage("DCIM/Camera/walk.mp4"), 2, false);
        HostMedia.add(video);
        File picture = HostMedia.image(HostMedia.storage("Pictures/dog.png"), 300, 200);
        FrameActivity.setVideoPath(video.getPath());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra("frame_file_path", picture.getPath());
        return Robolectric.buildActivity(FrameActivity.class, start).setup().visible().get();
    }
}

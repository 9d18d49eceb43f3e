package com.garnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.filter.more.R;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/** The effect, material, frame and countdown choices of the animation panel. */
@RunWith(RobolectricTestRunner.class)
public class EffectPickersTest {

    private final List<String> events = new ArrayList<>();

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void effectIsChosenThenAdjustedAndReset() {
        EffectFragment fragment = EffectFragment.createEffectFragment();
        fragment.setOnEffectItemClickListener(new EffectFragment.EffectItemClickListener() {
            public void onEffectSelected(int index) { events.add("effect " + index); }
            public void onScaleChanged(int index, float scale) { events.add("scale " + index + " " + scale); }
            public void onSpeedChanged(int index, float speed) { events.add("speed " + index + " " + speed); }
            public void onOpacityChanged(int index, float opacity) { events.add("opacity " + index + " " + opacity); }
        });
        FragmentActivity activity = host(fragment);
        RecyclerView grid = activity.findViewById(R.id.effect_recyclerview);

        grid.getChildAt(3).performClick();
        idle();
        assertEquals("effect 3", events.remove(0));
        View adjust = activity.findViewById(R.id.adjust_view);
        assertEquals(View.GONE, adjust.getVisibility());

        // choosing it again opens its adjust panel
        grid.getChildAt(3).performClick();
        idle();
        assertEquals(View.VISIBLE, adjust.getVisibility());
        ((SeekBar) activity.findViewById(R.id.scale_seekbar)).setProgress(75);
        ((SeekBar) activity.findViewById(R.id.speed_seekbar)).setProgress(5);
        ((SeekBar) activity.findViewById(R.id.opacity_seekbar)).setProgress(25);
        assertEquals(List.of("scale 3 1.5", "speed 3 1.5", "opacity 3 0.25"), events);
        events.clear();

        // deleting the effect in the editor resets its values and closes the panel
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("delete_gl_effect"));
        idle();
        assertEquals(List.of("scale 3 1.0", "speed 3 1.0", "scale 3 1.0", "speed 3 1.0", "opacity 3 1.0"), events);
        assertEquals(View.GONE, adjust.getVisibility());
    }

    @Test
    public void frameIsDownloadedOnceThenChosen() throws Exception {
        AtomicInteger downloads = serveZipOf("frame_2/frame.png");
        FrameFragment fragment = FrameFragment.createFrameFragment();
        fragment.setOnFrameItemClickListener(index -> events.add("frame " + index));
        FragmentActivity activity = host(fragment);
        RecyclerView grid = activity.findViewById(R.id.effect_recyclerview);
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_download).getVisibility());

        grid.getChildAt(0).performClick();
        idle();
        assertEquals(List.of("frame 0"), events);

        grid.getChildAt(2).performClick();
        waitFor(() -> events.size() == 2);
        assertEquals("frame 2", events.get(1));
        assertEquals(1, downloads.get());
        File frameDir = new File(activity.getExternalFilesDir(null), "frame/frame_2");
        assertTrue(new File(frameDir, "frame.png").isFile());

        grid.getChildAt(2).performClick();
        idle();
        assertEquals("frame 2", events.get(2));
        assertEquals(1, downloads.get());
    }

    @Test
    public void materialAndCountdownOnDiskAreChosenWithoutDownload() throws Exception {
        AtomicInteger downloads = serveZipOf("unused/x");
        MaterialFragment material = MaterialFragment.newInstance();
        material.setOnItemClickListener(index -> events.add("material " + index));
        FragmentActivity activity = host(material);
        new File(activity.getExternalFilesDir(null), "material/material_4").mkdirs();
        RecyclerView grid = activity.findViewById(R.id.effect_recyclerview);
        grid.getChildAt(4).performClick();
        idle();

        CountDownFragment countDown = CountDownFragment.newInstance();
        countDown.setItemClickListener(index -> events.add("countdown " + index));
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, countDown).commitNow();
        idle();
        new File(activity.getExternalFilesDir(null), "countdown/countdown_7").mkdirs();
        grid = activity.findViewById(R.id.effect_recyclerview);
        grid.getChildAt(7).performClick();
        idle();
        grid.getChildAt(0).performClick();
        idle();

        assertEquals(List.of("material 4", "countdown 7", "countdown 0"), events);
        assertEquals(0, downloads.get());
    }

    /** Serves a zip holding one entry at any path, and points the downloads at it. */
    private AtomicInteger serveZipOf(String entry) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        AtomicInteger count = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            count.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                bytes.writeTo(out);
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
        return count;
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

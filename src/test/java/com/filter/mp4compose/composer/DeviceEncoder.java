/*
 * Feeds Robolectric's H.264 encoder from the app's GL drawing and writes a real MP4 from what it
 * encodes. Codec records each encoder input surface against its codec. Egl gives every window its
 * own EGLSurface and remembers the window, and EglExt records the latest presentation time per EGL
 * surface. On eglSwapBuffers the chain from EGL surface to window to codec leads to the encoder,
 * which gets a one-byte input at that time; the codec from config turns every input into the same
 * precomputed frame. Muxer gathers the output and runs ffmpeg at stop. installCodecs must run
 * before the app looks up codecs, and the static maps are shared by every test in the process.
 */
package com.filter.mp4compose.composer;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's H.264 encoder with its input surface, and its MP4 muxer, for the export test.
 * Robolectric's GL draws no pixels and its codec has no input surface, so every frame that the
 * app hands to the encoder surface (eglSwapBuffers) is encoded as a black frame (or a picture the
 * test gives) of the encoder's size, at the time the app gave it (eglPresentationTimeANDROID); the
 * muxer writes the encoded frames into a real MP4 (with the host's ffmpeg) when it is stopped.
 */
public final class DeviceEncoder {
    /**
     * Keyed by the Surface that createInputSurface returned; the app passes that Surface on as the
     * EGL window, which is how a swap finds its encoder.
     */
    private static final Map<Surface, MediaCodec> inputSurfaces = new HashMap<>();
    // the editor's player draws into its own surface from its thread while an export runs
    private static final Map<EGLSurface, Object> windows = Collections.synchronizedMap(new HashMap<>());
    /**
     * Holds only the latest time per surface, overwritten each frame; a swap before any time was
     * set queues nothing.
     */
    private static final Map<EGLSurface, Long> frameTimesNs = Collections.synchronizedMap(new HashMap<>());

    private DeviceEncoder() {
    }

    /** The encoder codec: each queued frame comes out as one H.264 access unit of the picture. */
    public static ShadowMediaCodec.CodecConfig config(String picture) {
        // Input buffers are 1024 bytes and output buffers 64 KiB; an encoded frame larger than 64
        // KiB would make out.put throw BufferOverflowException.
        return new ShadowMediaCodec.CodecConfig(1024, 64 * 1024, new ShadowMediaCodec.CodecConfig.Codec() {
            private byte[] blackFrame;

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                // The frame is built once per configure, at the configured width and height, so
                // every output the codec gives is identical.
                blackFrame = blackFrame(picture, format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
            }

            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                // The input's bytes are ignored: each queued input becomes one copy of the frame.
                out.put(blackFrame);
            }
        });
    }

    private static byte[] blackFrame(String picture, int width, int height) {
        try {
            File file = File.createTempFile("black", ".h264");
            // picture is a lavfi source whose two %d take the width and height; for example,
            // "color=black:s=%dx%d" with 160 and 120 becomes "color=black:s=160x120".
            // repeat-headers=1 puts the stream headers in front of the frame, so each access unit
            // can be decoded on its own.
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", String.format(picture, width, height),
                    "-frames:v", "1", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-x264-params", "repeat-headers=1", "-f", "h264", file.getPath()).start();
            // The process has to finish before its output file is read.
            ffmpeg.waitFor();
            byte[] frame = Files.readAllBytes(file.toPath());
            file.delete();
            return frame;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(MediaCodec.class)
    public static class Codec extends ShadowMediaCodec {
        @org.robolectric.annotation.RealObject
        private MediaCodec realCodec;

        @Implementation
        protected Surface createInputSurface() {
            // A new Surface on every call, so each encoder has its own key in inputSurfaces.
            Surface surface = new Surface(new SurfaceTexture(0));
            inputSurfaces.put(surface, realCodec);
            return surface;
        }
    }

    @Implements(EGL14.class)
    public static class Egl extends ShadowEGL14 {
        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object win, int[] attribs, int offset) {
            // one surface per window (Robolectric hands every window the same one)
            EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class, ReflectionHelpers.ClassParameter.from(long.class, 100L + windows.size()));
            // The window is kept so that a later swap can be traced back to its Surface.
            windows.put(surface, win);
            return surface;
        }

        /** The frame drawn into an encoder's surface goes to that encoder. */
        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            // Either lookup gives null for a surface that no encoder owns, such as the player's,
            // and swaps on those surfaces are ignored.
            MediaCodec encoder = inputSurfaces.get(windows.get(surface));
            Long timeNs = frameTimesNs.get(surface);
            if (encoder != null && timeNs != null) {
                // Timeout 0: when no input buffer is free, the frame is dropped rather than waited
                // for.
                int index = encoder.dequeueInputBuffer(0);
                if (index >= 0) {
                    // A one-byte input at the time given in nanoseconds, turned into microseconds;
                    // for example, 33_333_333 ns becomes 33_333 µs.
                    encoder.queueInputBuffer(index, 0, 1, timeNs / 1000, 0);
                }
            }
            return true;
        }
    }

    @Implements(EGLExt.class)
    public static class EglExt {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long timeNs) {
            frameTimesNs.put(surface, timeNs);
            return true;
        }
    }

    /** Keeps the video track's access units and writes them as an MP4 at stop. */
    @Implements(MediaMuxer.class)
    public static class Muxer {
        private String path;
        private final ByteArrayOutputStream video = new ByteArrayOutputStream();
        private final List<Long> timesUs = new ArrayList<>();
        private int tracks;

        @Implementation
        protected void __constructor__(String path, int format) {
            this.path = path;
        }

        @Implementation
        protected int addTrack(MediaFormat format) {
            // Tracks are numbered 0, 1, ... in the order they are added, but writeSampleData puts
            // every sample into the one video stream, whatever its track index.
            return tracks++;
        }

        @Implementation
        protected void start() {
        }

        @Implementation
        protected void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
            // Copies exactly info.size bytes, starting at info.offset.
            byte[] bytes = new byte[info.size];
            data.position(info.offset);
            data.get(bytes);
            video.write(bytes, 0, bytes.length);
            timesUs.add(info.presentationTimeUs);
        }

        /**
         * Every frame at the time it came with (from the first), the last lasting as long as the
         * one before it, as the phone's muxer writes them. The raw stream has no times: ffmpeg
         * gives each its own by its number N (setts), without which it drops the last frame.
         */
        @Implementation
        protected void stop() {
            // At least two times are needed to derive a frame rate and the duration of the last
            // frame.
            if (timesUs.size() < 2) {
                throw new IllegalStateException("Failed to stop the muxer");
            }
            // Frames per second over the span from first to last; for example, 31 frames from 0 to
            // 1_000_000 µs give 30 * 1e6 / 1e6 = 30.
            double fps = (timesUs.size() - 1) * 1_000_000.0 / (timesUs.get(timesUs.size() - 1) - timesUs.get(0));
            StringBuilder times = new StringBuilder("setts=time_base=1/1000000:duration=")
                    .append(timesUs.get(timesUs.size() - 1) - timesUs.get(timesUs.size() - 2)).append(":ts=0");
            for (int i = 0; i < timesUs.size(); i++) {
                // Adds one term per frame, so that frame N gets its time counted from the first,
                // for example "+eq(N\,1)*33333". The comma is escaped so that ffmpeg doesn't split
                // the filter's options there.
                times.append("+eq(N\\,").append(i).append(")*").append(timesUs.get(i) - timesUs.get(0));
            }
            try {
                File stream = new File(path + ".h264");
                Files.write(stream.toPath(), video.toByteArray());
                // -r gives the raw stream a rate to read with, -c copy keeps the encoded frames
                // unchanged, and the setts filter then rewrites their times.
                new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-r", String.valueOf(fps), "-i", stream.getPath(), "-c", "copy", "-bsf:v", times.toString(), "-f", "mp4", path)
                        .start().waitFor();
                stream.delete();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected void release() {
        }
    }

    /**
     * The device's H.264 codecs, as the phone lists them: the decoder hands the packets on (no
     * pixels on this host), the encoder is DeviceEncoder's.
     */
    public static void installCodecs() {
        installCodecs("color=black:s=%dx%d");
    }

    /** As installCodecs(), each encoded frame showing the picture (lavfi, "%dx%d" its size). */
    public static void installCodecs(String picture) {
        // The decoder copies each input buffer straight to its output.
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, passThrough);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, DeviceEncoder.config(picture));
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 160, 120);
        // Lists a 160x120 AVC codec that is not an encoder and accepts the surface colour format;
        // the name given is the MIME type.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName(MediaFormat.MIMETYPE_VIDEO_AVC)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setIsEncoder(false)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        // The composer's fixed temp-audio paths are set once per process, from the first test's
        // app folder; each test has a new app folder, and the last export deleted the old one.
        new File(AudioComposerFFmpeg.mergedOriginAudioPath).getParentFile().mkdirs();
    }
}

/*
 * Frame path: a caller invokes frameAvailableSoon, which queues a drain and asks RenderHandler to
 * draw the GL texture into the codec's input Surface. The base thread then drains the encoded
 * output. setEglContext must follow prepare, since the surface exists only after it. The size
 * comes from default shared preferences for the chosen camera, and the bit rate is derived from
 * it. End of stream is signalled on the surface rather than through an input buffer.
 */
package com.camera.function.main.codec;

import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.preference.PreferenceManager;
import android.view.Surface;

import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.PreferenceKeys;

import java.io.IOException;

/**
 * H.264 encoder fed through its input surface: the renderer copies the GL texture into it on
 * every frame. The size follows the video size setting of the camera in use.
 */
public class MediaVideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 25;
    /**
     * Bits per pixel per frame, used for the bit rate.
     */
    private static final float BPP = 0.25f;
    private final int width;
    private final int height;
    private final RenderHandler renderer;
    private Surface surface;

    public MediaVideoEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener, boolean frontCamera) {
        super(muxer, listener);
        // Set after the base constructor has started the thread; that thread only waits until
        // prepare, which reads them.
        int[] size = videoSize(frontCamera);
        width = size[0];
        height = size[1];
        renderer = RenderHandler.createHandler(getClass().getSimpleName());
    }

    /** Portrait width and height of the chosen video size. */
    static int[] videoSize(boolean frontCamera) {
        // Front defaults to "video_size_hd" and rear to "video_size_fhd"; any unrecognised value
        // falls back to 480×640. Width is always the smaller side, or equal for 1:1.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
        String value = frontCamera
                ? preferences.getString(PreferenceKeys.getFrontCameraVideoSizePrefKey(), "video_size_hd")
                : preferences.getString(PreferenceKeys.getRearCameraVideoSizePrefKey(), "video_size_fhd");
        switch (value) {
            case "video_size_uhd":
                return new int[]{2160, 3840};
            case "video_size_fhd":
                return new int[]{1080, 1920};
            case "video_size_1_1":
                return new int[]{1440, 1440};
            case "video_size_hd":
                return new int[]{720, 1280};
            default:
                return new int[]{480, 640};
        }
    }

    public RenderHandler getRenderer() {
        return renderer;
    }

    @Override
    public boolean frameAvailableSoon() {
        boolean result = super.frameAvailableSoon();
        if (result) {
            // Draws only when the base accepted the frame, so nothing is rendered before start or
            // after stop.
            renderer.draw();
        }
        return result;
    }

    @Override
    void prepare() throws IOException {
        trackIndex = -1;
        muxerStarted = isEOS = false;
        final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // For 1080×1920: 0.25 × 25 × 2,073,600 = 12,960,000 bit/s; UHD gives 51,840,000, still
        // within int.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (BPP * FRAME_RATE * width * height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // One key frame per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires createInputSurface between configure and start.
        surface = mediaCodec.createInputSurface();
        mediaCodec.start();
        listener.onPrepared(this);
    }

    /** Shares the GL thread's context so the encoder can read its texture. */
    public void setEglContext(final EGLContext sharedContext, final int textureId) {
        // surface is null if this runs before prepare.
        renderer.setEglContext(sharedContext, textureId, surface, width, height);
    }

    @Override
    protected void release() {
        // The surface and renderer are released before the base release stops the codec and muxer.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (renderer != null) {
            renderer.release();
        }
        super.release();
    }

    @Override
    protected void signalEndOfInputStream() {
        // Surface-input codecs end their stream this way; setting isEOS makes drain wait for the
        // EOS buffer instead of giving up.
        if (mediaCodec != null) {
            mediaCodec.signalEndOfInputStream();
        }
        isEOS = true;
    }
}

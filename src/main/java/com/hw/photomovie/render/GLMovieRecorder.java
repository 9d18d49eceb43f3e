/*
 * Renders a photo movie offline. It builds its own EGL pbuffer and GLES 2 context on the calling
 * thread, drives a GLMovieRenderer frame by frame at FRAME_RATE, and writes each read-back frame
 * as a numbered JPEG into frameDir. It then runs FFmpeg once over that picture sequence. The EGL
 * objects and the pictures are torn down in a finally block, whatever the outcome.
 */
package com.hw.photomovie.render;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.hw.photomovie.segment.MovieSegment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Records a photo movie to an MP4 file: each frame is drawn by a GLMovieRenderer into an offscreen
 * surface, read back and kept as a JPEG picture, then FFmpeg encodes the pictures, with the music
 * under them when there is one. Runs on the calling thread.
 */
public class GLMovieRecorder {

    /**
     * Used both for the movie times of the frames and for ffmpeg's -framerate, so frame i shows
     * time i * 40 ms and lasts 40 ms.
     */
    public static final int FRAME_RATE = 25;

    private final int width;

    private final int height;

    public GLMovieRecorder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Called on the recording thread: 0 to 89 while frames are drawn, then 100 after FFmpeg
     * returns.
     */
    public interface OnRecordListener {
        /** How far the recording is, 0 to 100. */
        void onRecordProgress(int percent);
    }

    /**
     * Records the movie that the segments make, filtered by the colour matrix, to output. The
     * music, when not null, plays from its start for as long as the movie. Returns whether FFmpeg
     * made the file.
     */
    public boolean record(List<MovieSegment<GLMovieRenderer.Painter>> segments, float[] colorMatrix, String musicPath,
                          File frameDir, File output, OnRecordListener listener) throws IOException {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        EGLConfig config = GLTextureView.chooseConfig(display);
        EGLContext context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config,
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        // Making the context current on this thread is what lets the renderer's GLES20 calls below
        // draw into the pbuffer.
        EGL14.eglMakeCurrent(display, surface, surface, context);
        GLMovieRenderer renderer = new GLMovieRenderer();
        try {
            // The renderer ignores the GL10 and config arguments, so null is passed;
            // onSurfaceChanged sets the viewport that fit, clip and the shader work from.
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
            renderer.setMovieSegments(segments);
            renderer.setColorMatrix(colorMatrix);
            // Thrown before any frame is drawn; the finally block still releases EGL.
            if (!frameDir.isDirectory() && !frameDir.mkdirs()) {
                throw new IOException("Cannot make " + frameDir);
            }
            int duration = renderer.getDuration();
            // Integer maths: 10 000 ms gives 250 frames; a movie shorter than 40 ms would give 0,
            // so at least one frame is always made.
            int frames = Math.max(1, duration * FRAME_RATE / 1000);
            // One reused direct buffer of width * height RGBA bytes, the layout glReadPixels
            // writes.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < frames; i++) {
                renderer.drawMovieFrame(i * 1000 / FRAME_RATE);
                // clear resets the position before the read, and rewind returns it to 0 so
                // copyPixelsFromBuffer reads from the start.
                pixels.clear();
                GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
                pixels.rewind();
                frame.copyPixelsFromBuffer(pixels);
                // Five-digit names match the frame_%05d.jpg pattern that FFmpeg reads below, in
                // order from 00000.
                try (OutputStream out = new FileOutputStream(new File(frameDir, String.format(Locale.US, "frame_%05d.jpg", i)))) {
                    // GL's rows run bottom-up: the flip puts the picture upright
                    flip(frame).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                if (listener != null) {
                    // Frames cover 0 to 89: with 250 frames, frame 125 reports 45.
                    listener.onRecordProgress(i * 90 / frames);
                }
            }
            List<String> command = new ArrayList<>();
            command.add("-y");
            command.add("-framerate");
            command.add(String.valueOf(FRAME_RATE));
            command.add("-i");
            command.add(new File(frameDir, "frame_%05d.jpg").getAbsolutePath());
            if (musicPath != null) {
                command.add("-i");
                command.add(musicPath);
                command.add("-c:a");
                command.add("aac");
            }
            // -t ends the output at the pictures' length, e.g. 250 frames gives 10.000 s, cutting
            // longer music; Locale.US keeps the decimal point.
            command.add("-t");
            command.add(String.format(Locale.US, "%.3f", frames / (float) FRAME_RATE));
            command.add("-c:v");
            command.add("mpeg4");
            command.add("-q:v");
            command.add("3");
            command.add("-pix_fmt");
            command.add("yuv420p");
            command.add(output.getAbsolutePath());
            int rc = FFmpeg.execute(command.toArray(new String[0]));
            if (listener != null) {
                listener.onRecordProgress(100);
            }
            // Success needs both a zero return code and an output file on disk.
            return rc == 0 && output.isFile();
        } finally {
            // The renderer's textures and program are deleted while the context is still current;
            // only then is it unbound and the EGL objects destroyed.
            renderer.release();
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
            // Deletes every file in frameDir, frames or not, whether or not encoding succeeded;
            // the directory itself stays.
            File[] pictures = frameDir.listFiles();
            if (pictures != null) {
                for (File picture : pictures) {
                    picture.delete();
                }
            }
        }
    }

    /**
     * Mirrors the rows into a new bitmap on each call; createBitmap shifts the mirrored bounds
     * back to 0, 0.
     */
    private static Bitmap flip(Bitmap bitmap) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}

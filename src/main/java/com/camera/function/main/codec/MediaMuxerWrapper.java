/*
 * Owns a MediaMuxer that writes MPEG-4 to the given path. Each encoder registers in its
 * constructor through addEncoder, and calls start after adding its track. The muxer starts only
 * when startedCount reaches encoderCount, so every track exists before writing begins. stop counts
 * encoders back down and stops and releases the muxer at zero. pauseRecording and resumeRecording
 * shift a shared clock that the encoders use for timestamps.
 */
package com.camera.function.main.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Joins the video and audio encoders into one MP4: the muxer starts once every encoder has added
 * its track and stops when the last one stops.
 */
public class MediaMuxerWrapper {
    private final MediaMuxer mediaMuxer;
    /**
     * encoderCount is the number registered; startedCount is the number whose track is added and
     * that have not stopped.
     */
    private int encoderCount, startedCount;
    private boolean isStarted;
    private MediaEncoder videoEncoder, audioEncoder;
    /**
     * Volatile because encoder threads read it through isPaused without the lock.
     */
    private volatile boolean paused;
    /**
     * Sum of finished pauses in microseconds, taken off every timestamp.
     */
    private long pausedTotalUs;
    private long pauseStartUs;

    public MediaMuxerWrapper(String outputPath) throws IOException {
        mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        encoderCount = startedCount = 0;
        isStarted = false;
    }

    public void setOrientationHint(int degrees) {
        mediaMuxer.setOrientationHint(degrees);
    }

    /**
     * Video is prepared before audio; each reports to its listener.
     */
    public void prepare() throws IOException {
        if (videoEncoder != null) {
            videoEncoder.prepare();
        }
        if (audioEncoder != null) {
            audioEncoder.prepare();
        }
    }

    public void startRecording() {
        if (videoEncoder != null) {
            videoEncoder.startRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.startRecording();
        }
    }

    public void stopRecording() {
        if (videoEncoder != null) {
            videoEncoder.stopRecording();
        }
        // Drops the references; the encoders' threads finish and release on their own.
        videoEncoder = null;
        if (audioEncoder != null) {
            audioEncoder.stopRecording();
        }
        audioEncoder = null;
    }

    public synchronized void pauseRecording() {
        if (!paused) {
            paused = true;
            // Pause start on the monotonic clock in microseconds; a repeated pause is ignored.
            pauseStartUs = System.nanoTime() / 1000L;
        }
    }

    public synchronized void resumeRecording() {
        if (paused) {
            // For example, a pause from 10,000,000 to 12,500,000 adds 2,500,000, so timestamps
            // resume where they left off.
            pausedTotalUs += System.nanoTime() / 1000L - pauseStartUs;
            paused = false;
        }
    }

    boolean isPaused() {
        return paused;
    }

    /** Presentation time with the paused spans taken out. */
    synchronized long getPresentationTimeUs() {
        // Still advances during a pause, but drain drops samples then, and the gap is subtracted
        // after resume.
        return System.nanoTime() / 1000L - pausedTotalUs;
    }

    public synchronized boolean isStarted() {
        return isStarted;
    }

    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof MediaVideoEncoder) {
            if (videoEncoder != null) {
                throw new IllegalArgumentException("Video encoder already added.");
            }
            videoEncoder = encoder;
        } else if (encoder instanceof MediaAudioEncoder) {
            if (audioEncoder != null) {
                throw new IllegalArgumentException("Audio encoder already added.");
            }
            audioEncoder = encoder;
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }
        // Recomputed from the two slots, so it is at most 2.
        encoderCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
    }

    /** Returns true once the muxer runs. */
    synchronized boolean start() {
        startedCount++;
        // With two encoders, video's call gives 1 of 2 and returns false, so its drain waits;
        // audio's call gives 2 of 2, starts the muxer and notifyAll wakes video.
        if ((encoderCount > 0) && (startedCount == encoderCount)) {
            mediaMuxer.start();
            isStarted = true;
            notifyAll();
        }
        return isStarted;
    }

    synchronized void stop() {
        startedCount--;
        // The muxer is stopped only if it started, but always released when the last encoder
        // leaves, so the wrapper cannot be reused.
        if ((encoderCount > 0) && (startedCount <= 0)) {
            if (isStarted) {
                mediaMuxer.stop();
            }
            mediaMuxer.release();
            isStarted = false;
        }
    }

    synchronized int addTrack(MediaFormat format) {
        // MediaMuxer takes tracks only before start.
        if (isStarted) {
            throw new IllegalStateException("muxer already started");
        }
        return mediaMuxer.addTrack(format);
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        // Writes are dropped unless the muxer runs and an encoder is still active.
        if (startedCount > 0 && isStarted) {
            mediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }
}

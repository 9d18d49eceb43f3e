/*
 * Runs a MediaCodec encoder on a thread of its own and moves its encoded output into one track of
 * a shared muxer. The constructor registers with the muxer, starts the thread and blocks until
 * run() has reset its flags. startRecording then enables capture, each frameAvailableSoon adds a
 * drain request, and stopRecording makes the loop drain, queue end of stream, drain again and
 * release everything. The sync object guards the request counter and flags shared between the
 * caller's thread and the encoder thread. Raw input enters through encode and output leaves
 * through drain, stamped by getPTSUs from the muxer's clock.
 */
package com.camera.function.main.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An encoder thread that drains its MediaCodec into the muxer whenever frameAvailableSoon is
 * called, until stopRecording.
 */
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";
    /**
     * 10000 µs, so each dequeue in encode and drain waits at most 10 ms.
     */
    protected static final int TIMEOUT_USEC = 10000;

    /**
     * release calls onStopped on the encoder thread, inside a try so a failing listener cannot
     * stop the codec and muxer from being released.
     */
    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object sync = new Object();
    protected volatile boolean isCapturing;
    /**
     * A counter rather than a flag, so requests made while a drain is running are not lost. For
     * example, three calls during one drain lead to three more drains.
     */
    private int requestDrain;
    protected volatile boolean requestStop;
    /**
     * Set once end of stream has been queued in encode. After that, drain no longer gives up on
     * empty polls and waits for the end-of-stream output buffer.
     */
    protected boolean isEOS;
    /**
     * True once this encoder's track has been added. It gates sample writes and the muxer.stop
     * call in release.
     */
    protected boolean muxerStarted;
    protected int trackIndex;
    protected MediaCodec mediaCodec;
    protected final MediaMuxerWrapper muxer;
    protected final MediaEncoderListener listener;
    private MediaCodec.BufferInfo bufferInfo;
    /**
     * The last timestamp written, which getPTSUs uses as a floor.
     */
    private long prevOutputPTSUs = 0;

    public MediaEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener) {
        if (listener == null) {
            throw new NullPointerException("MediaEncoderListener is null");
        }
        if (muxer == null) {
            throw new NullPointerException("MediaMuxerWrapper is null");
        }
        this.muxer = muxer;
        this.listener = listener;
        muxer.addEncoder(this);
        // The lock is held across the thread start, so run's notify cannot come before this wait.
        // run blocks on entering its synchronized block until wait releases the lock.
        synchronized (sync) {
            bufferInfo = new MediaCodec.BufferInfo();
            new Thread(this, getClass().getSimpleName()).start();
            try {
                sync.wait();
            } catch (final InterruptedException ignored) {
            }
        }
    }

    /** Asks the thread to drain the codec; false once stopping. */
    public boolean frameAvailableSoon() {
        synchronized (sync) {
            // Returns false before startRecording or once a stop is pending, so callers can tell
            // that the frame will not be drained.
            if (!isCapturing || requestStop) {
                return false;
            }
            requestDrain++;
            sync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        synchronized (sync) {
            // Resets the request state, then wakes the constructor waiting in sync.wait.
            requestStop = false;
            requestDrain = 0;
            sync.notify();
        }
        boolean localRequestStop;
        boolean localRequestDrain;
        while (true) {
            // Takes a snapshot under the lock and works outside it, so frameAvailableSoon never
            // blocks while a drain runs.
            synchronized (sync) {
                localRequestStop = requestStop;
                localRequestDrain = (requestDrain > 0);
                if (localRequestDrain) {
                    requestDrain--;
                }
            }
            // The order matters: pending output is drained, end of stream is queued, output is
            // drained until the end-of-stream buffer arrives, and only then are the codec and
            // muxer released. Releasing earlier would drop the tail of the stream.
            if (localRequestStop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (localRequestDrain) {
                drain();
            } else {
                synchronized (sync) {
                    try {
                        // Checks again under the lock because a request may arrive between the
                        // snapshot and here. Without this check its notify would be missed and the
                        // thread would sleep with work pending.
                        if (!requestStop && requestDrain == 0) {
                            sync.wait();
                        }
                    } catch (final InterruptedException e) {
                        break;
                    }
                }
            }
        }
        // Also reached on interrupt. Marking the encoder stopped makes later frameAvailableSoon
        // and stopRecording calls return at once.
        synchronized (sync) {
            requestStop = true;
            isCapturing = false;
        }
    }

    abstract void prepare() throws IOException;

    /**
     * encode and drain loop only while isCapturing is true, so nothing is encoded before this
     * call.
     */
    void startRecording() {
        synchronized (sync) {
            isCapturing = true;
            requestStop = false;
            sync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (sync) {
            if (!isCapturing || requestStop) {
                return;
            }
            requestStop = true;
            sync.notifyAll();
        }
    }

    /**
     * Each step has its own try, so a failure in one does not skip the rest. Clearing isCapturing
     * also ends any encode or drain loop. The muxer is stopped only if this encoder started a
     * track.
     */
    protected void release() {
        try {
            listener.onStopped(this);
        } catch (final Exception e) {
            Log.e(TAG, "failed onStopped", e);
        }
        isCapturing = false;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
                mediaCodec.release();
            } catch (final Exception e) {
                Log.e(TAG, "failed releasing MediaCodec", e);
            }
            mediaCodec = null;
        }
        if (muxerStarted) {
            try {
                muxer.stop();
            } catch (final Exception e) {
                Log.e(TAG, "failed stopping muxer", e);
            }
        }
        bufferInfo = null;
    }

    protected void signalEndOfInputStream() {
        // A null buffer with length 0 takes encode's end-of-stream branch.
        encode(null, 0, getPTSUs());
    }

    /** Queues raw input (audio) into the codec; a null buffer ends the stream. */
    protected void encode(final ByteBuffer buffer, final int length, final long presentationTimeUs) {
        if (!isCapturing || mediaCodec == null) {
            return;
        }
        // Retries every 10 ms until an input buffer frees up or capture ends.
        while (isCapturing) {
            final int inputBufferIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                final ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
                inputBuffer.clear();
                if (buffer != null) {
                    inputBuffer.put(buffer);
                }
                // Any length of 0 or less queues end of stream, even when the buffer is not null.
                if (length <= 0) {
                    isEOS = true;
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    break;
                } else {
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    /** Moves every finished output buffer into the muxer. */
    protected void drain() {
        if (mediaCodec == null) {
            return;
        }
        // Counts consecutive empty polls. Before end of stream, six in a row (about 60 ms) end the
        // drain; a written sample resets the count.
        int count = 0;
        while (isCapturing) {
            final int encoderStatus = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!isEOS) {
                    if (++count > 5) {
                        break;
                    }
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A track can be added only once per encoder, so a second format change throws.
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                final MediaFormat format = mediaCodec.getOutputFormat();
                trackIndex = muxer.addTrack(format);
                muxerStarted = true;
                // When start returns false, this polls isStarted every 100 ms on the muxer's
                // monitor until it reports started or the thread is interrupted.
                if (!muxer.start()) {
                    synchronized (muxer) {
                        while (!muxer.isStarted()) {
                            try {
                                muxer.wait(100);
                            } catch (final InterruptedException e) {
                                break;
                            }
                        }
                    }
                }
            } else if (encoderStatus >= 0) {
                final ByteBuffer encodedData = mediaCodec.getOutputBuffer(encoderStatus);
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                // Codec config data is never written as a sample, because a size of 0 fails the
                // write check below.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                // Output is dropped while the muxer is paused or before the track exists. The
                // buffer is still released below, so the codec keeps getting free output buffers.
                if (bufferInfo.size != 0 && muxerStarted && !muxer.isPaused()) {
                    count = 0;
                    // Replaces the codec's timestamp with the muxer clock, kept non-decreasing by
                    // getPTSUs.
                    bufferInfo.presentationTimeUs = getPTSUs();
                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                    prevOutputPTSUs = bufferInfo.presentationTimeUs;
                }
                mediaCodec.releaseOutputBuffer(encoderStatus, false);
                // The end-of-stream output ends both capture and this drain.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    isCapturing = false;
                    break;
                }
            }
        }
    }

    /** Never goes back in time, which the muxer refuses. */
    protected long getPTSUs() {
        // For example, if the muxer reports 4000 µs and the last sample was written at 5000 µs,
        // this returns 5000.
        long result = muxer.getPresentationTimeUs();
        if (result < prevOutputPTSUs) {
            result = prevOutputPTSUs;
        }
        return result;
    }
}

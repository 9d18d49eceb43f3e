/*
 * prepare configures a mono AAC codec at 44.1 kHz and 64 kbit/s, then reports to the listener.
 * startRecording also starts one AudioReader thread, which reads 16-bit PCM from the microphone in
 * 2048-byte frames, queues each frame through encode, and calls frameAvailableSoon so the base
 * thread drains the output. The reader exits once capture ends, a stop is requested or end of
 * stream is queued, and always releases its AudioRecord.
 */
package com.camera.function.main.codec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC encoder fed from the microphone on its own thread while recording.
 */
public class MediaAudioEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    private static final int SAMPLES_PER_FRAME = 1024;
    private Thread audioThread;

    public MediaAudioEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    void prepare() throws IOException {
        // Resets per-run state so the first output format change in drain adds a fresh track.
        trackIndex = -1;
        muxerStarted = isEOS = false;
        final MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();
        listener.onPrepared(this);
    }

    @Override
    void startRecording() {
        super.startRecording();
        // Allows one reader at a time; release clears the field so a later run can start another.
        if (audioThread == null) {
            audioThread = new Thread(new AudioReader(), "AudioReader");
            audioThread.start();
        }
    }

    @Override
    protected void release() {
        // Does not stop the reader directly; it leaves its loop through isCapturing, requestStop
        // or isEOS.
        audioThread = null;
        super.release();
    }

    private class AudioReader implements Runnable {
        @Override
        public void run() {
            AudioRecord audioRecord = null;
            try {
                final int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // 1024 samples × 2 bytes × 25 = 51200 bytes, or the device minimum if that is
                // larger.
                int bufferSize = Math.max(SAMPLES_PER_FRAME * 2 * 25, minBufferSize);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                // If the microphone cannot be opened, the thread returns and no audio input
                // reaches the codec.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    return;
                }
                // One frame is 1024 16-bit samples, or 2048 bytes; read(ByteBuffer) needs a direct
                // buffer.
                final ByteBuffer buf = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME * 2);
                audioRecord.startRecording();
                while (isCapturing && !requestStop && !isEOS) {
                    buf.clear();
                    // read fills from index 0 but leaves the position alone, so the position is
                    // set by hand and flipped; encode then copies exactly readBytes.
                    int readBytes = audioRecord.read(buf, SAMPLES_PER_FRAME * 2);
                    if (readBytes > 0) {
                        buf.position(readBytes);
                        buf.flip();
                        // The timestamp comes from the muxer clock with pauses removed and is
                        // never earlier than the last written sample.
                        encode(buf, readBytes, getPTSUs());
                        frameAvailableSoon();
                    }
                }
                audioRecord.stop();
            } catch (final Exception ignored) {
            } finally {
                if (audioRecord != null) {
                    audioRecord.release();
                }
            }
        }
    }
}

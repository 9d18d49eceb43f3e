// Stand-in for OmRecorder's AudioSource (com.omrecorder), which is not served here: the AudioRecord
// settings a recording is made with.
package com.omrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

public interface AudioSource {

    /** A new AudioRecord with these settings. */
    AudioRecord createAudioRecord();

    int channelCount();

    int sampleRate();

    /** Bytes of one sample of one channel. */
    int bytesPerSample();

    /** The size of one read from the AudioRecord, in bytes. */
    int bufferSize();

    class Smart implements AudioSource {

        private final int audioSource;
        private final int audioEncoding;
        private final int channelPositionMask;
        private final int frequency;

        public Smart(int audioSource, int audioEncoding, int channelPositionMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelPositionMask = channelPositionMask;
            this.frequency = frequency;
        }

        @Override
        public AudioRecord createAudioRecord() {
            return new AudioRecord(audioSource, frequency, channelPositionMask, audioEncoding, bufferSize());
        }

        @Override
        public int channelCount() {
            return Integer.bitCount(channelPositionMask);
        }

        @Override
        public int sampleRate() {
            return frequency;
        }

        @Override
        public int bytesPerSample() {
            return audioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
        }

        @Override
        public int bufferSize() {
            int minimum = AudioRecord.getMinBufferSize(frequency, channelPositionMask, audioEncoding);
            // 100 ms of sound, or the least the device takes, in whole frames
            int frame = channelCount() * bytesPerSample();
            return (Math.max(minimum, frequency / 10 * frame) + frame - 1) / frame * frame;
        }
    }
}

// Stand-in for OmRecorder's PullTransport (com.omrecorder), which is not served here: pulls the PCM
// of an AudioSource's AudioRecord into a stream until told to stop.
package com.omrecorder;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

public interface PullTransport {

    AudioSource source();

    /** Reads and writes until stop() is called from another thread (or the AudioRecord fails). */
    void start(OutputStream outputStream) throws IOException;

    void stop();

    class Default implements PullTransport {

        private final AudioSource audioSource;

        private volatile boolean pulling;

        public Default(AudioSource audioSource) {
            this.audioSource = audioSource;
        }

        @Override
        public AudioSource source() {
            return audioSource;
        }

        @Override
        public void start(OutputStream outputStream) throws IOException {
            AudioRecord audioRecord = audioSource.createAudioRecord();
            pulling = true;
            try {
                audioRecord.startRecording();
                byte[] buffer = new byte[audioSource.bufferSize()];
                while (pulling) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        outputStream.write(buffer, 0, read);
                    } else if (read < 0) {
                        throw new IOException("AudioRecord.read failed: " + read);
                    } else {
                        Thread.sleep(10);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                pulling = false;
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
        }

        @Override
        public void stop() {
            pulling = false;
        }
    }
}

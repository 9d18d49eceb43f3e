// Stand-in for OmRecorder (com.omrecorder), which is not served here: records the PCM that a
// PullTransport pulls from AudioRecord into a WAV file (44-byte RIFF header, then the samples).
package com.omrecorder;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class OmRecorder {

    private OmRecorder() {
    }

    public static Recorder wav(PullTransport pullTransport, File file) {
        return new Wav(pullTransport, file);
    }

    private static final class Wav implements Recorder {

        private static final int HEADER_SIZE = 44;

        private final PullTransport pullTransport;
        private final File file;

        private OutputStream outputStream;
        private Thread thread;

        Wav(PullTransport pullTransport, File file) {
            this.pullTransport = pullTransport;
            this.file = file;
        }

        @Override
        public synchronized void startRecording() {
            if (thread != null) {
                return;
            }
            try {
                if (outputStream == null) {
                    outputStream = new FileOutputStream(file);
                    outputStream.write(new byte[HEADER_SIZE]);
                }
            } catch (IOException e) {
                Log.e("OmRecorder", "cannot write " + file, e);
                return;
            }
            OutputStream out = outputStream;
            thread = new Thread(() -> {
                try {
                    pullTransport.start(out);
                } catch (IOException e) {
                    Log.e("OmRecorder", "recording into " + file + " failed", e);
                }
            }, "OmRecorder");
            thread.start();
        }

        @Override
        public synchronized void pauseRecording() {
            pullTransport.stop();
            join();
        }

        @Override
        public synchronized void resumeRecording() {
            startRecording();
        }

        /**
         * Errors while closing the file or writing the header are only logged, and the file may
         * then be left without a valid header. OmRecorder's Recorder.stopRecording declares
         * IOException, so its callers there must handle a failed stop.
         */
        @Override
        public synchronized void stopRecording() {
            pauseRecording();
            if (outputStream == null) {
                return;
            }
            try {
                outputStream.close();
                writeHeader();
            } catch (IOException e) {
                Log.e("OmRecorder", "cannot finish " + file, e);
            }
            outputStream = null;
        }

        private void join() {
            if (thread == null) {
                return;
            }
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }

        private void writeHeader() throws IOException {
            AudioSource source = pullTransport.source();
            int channels = source.channelCount();
            int sampleRate = source.sampleRate();
            int bytesPerSample = source.bytesPerSample();
            try (RandomAccessFile wav = new RandomAccessFile(file, "rw")) {
                long dataSize = wav.length() - HEADER_SIZE;
                ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
                header.put("RIFF".getBytes("US-ASCII")).putInt((int) (dataSize + 36)).put("WAVE".getBytes("US-ASCII"));
                header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                        .putInt(sampleRate).putInt(sampleRate * channels * bytesPerSample)
                        .putShort((short) (channels * bytesPerSample)).putShort((short) (bytesPerSample * 8));
                header.put("data".getBytes("US-ASCII")).putInt((int) dataSize);
                wav.seek(0);
                wav.write(header.array());
            }
        }
    }
}

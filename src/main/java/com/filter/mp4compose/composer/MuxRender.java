/*
 * Feeds encoded video and audio samples into a MediaMuxer. Callers record each track format with
 * setOutputFormat, register tracks with addTracks, then call start. Samples written before start
 * are copied into one growing direct buffer with a SampleInfo record each, and start writes them
 * out in arrival order; later samples go straight to the muxer. Track indexes and the started flag
 * are the state these calls share.
 */
package com.filter.mp4compose.composer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

class MuxRender {

    public enum SampleType {VIDEO, AUDIO}

    ;
    private final MediaMuxer muxer;

    /**
     * Set once by start; writeSampleData reads it to choose between writing and buffering.
     */
    private boolean started = false;
    /**
     * Both indexes stay 0 until addTracks assigns them.
     */
    private int audioTrackIndex;

    private int videoTrackIndex;

    private final List<SampleInfo> sampleInfos;

    /**
     * Holds the payloads of samples written before start, packed back to back in arrival order;
     * null before the first such sample and again after start.
     */
    private ByteBuffer directBuffer;

    private MediaFormat videoFormat;
    private MediaFormat audioFormat;

    MuxRender(MediaMuxer muxer) {
        this.muxer = muxer;
        sampleInfos = new ArrayList<>();
    }

    /**
     * Does nothing; the muxer is not stopped or released here.
     */
    public void release() {
    }


    private int getTrackIndex(final SampleType sampleType) {
        switch (sampleType) {
            case VIDEO:
                return videoTrackIndex;
            case AUDIO:
                return audioTrackIndex;
            default:
                throw new AssertionError();
        }
    }

    void start() {
        // A second call does nothing. flip turns the filled buffer to reading, and the offset
        // advances by each sample's size because payloads were packed without gaps: samples of 100
        // and 40 bytes are written from offsets 0 and 100.
        if (!started) {
            muxer.start();
            started = true;
            if (directBuffer != null) {
                directBuffer.flip();
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int offset = 0;
                for (SampleInfo sampleInfo : sampleInfos) {
                    bufferInfo.set(offset, sampleInfo.size, sampleInfo.presentationTimeUs, sampleInfo.flags);
                    muxer.writeSampleData(getTrackIndex(sampleInfo.sampleType), directBuffer, bufferInfo);
                    offset += sampleInfo.size;
                }
                sampleInfos.clear();
                directBuffer = null;
            }
        }
    }

    //  添加音视频轨道
    void addTracks() {
        Log.d("MuxRender", "onSetOutputFormat: videoFormat = " + videoFormat);
        Log.d("MuxRender", "onSetOutputFormat: audioFormat = " + audioFormat);
        // With both formats the video track is added before audio; with only video one track is
        // added; an audio format alone adds no track.
        if (videoFormat != null && audioFormat != null) {
            Log.d("MuxRender", "onSetOutputFormat: ");
            videoTrackIndex = muxer.addTrack(videoFormat);
            audioTrackIndex = muxer.addTrack(audioFormat);
        } else {
            if (videoFormat != null)
                videoTrackIndex = muxer.addTrack(videoFormat);
        }
    }

    /**
     * Only records the format; addTracks is what hands it to the muxer.
     */
    void setOutputFormat(final SampleType sampleType, final MediaFormat format) {
        switch (sampleType) {
            case VIDEO:
                videoFormat = format;
                break;
            case AUDIO:
                audioFormat = format;
                break;
            default:
                throw new AssertionError();
        }
    }

    // 写入数据
    void writeSampleData(final SampleType sampleType, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        // Before start, the sample is not written. Its entry is recorded and the payload bytes
        // are kept until start writes them.
        if (started) {
            muxer.writeSampleData(getTrackIndex(sampleType), byteBuf, bufferInfo);
            return;
        }

        // Narrows the source to this sample's bytes so put copies exactly size bytes; afterwards
        // the caller's buffer position sits at its limit.
        byteBuf.limit(bufferInfo.offset + bufferInfo.size);
        byteBuf.position(bufferInfo.offset);
        if (directBuffer == null) {
            directBuffer = ByteBuffer.allocateDirect(64 * 1024).order(ByteOrder.nativeOrder());
        }
        // Grows to double the capacity or to just fit, whichever is bigger. Example: 64 KiB
        // holding 60 KiB and a 10 KiB sample: 4 KiB remain, so a 128 KiB buffer is made and the 60
        // KiB is copied in after flip.
        if (directBuffer.remaining() < bufferInfo.size) {
            ByteBuffer grown = ByteBuffer.allocateDirect(Math.max(directBuffer.capacity() * 2,
                    directBuffer.position() + bufferInfo.size)).order(ByteOrder.nativeOrder());
            directBuffer.flip();
            grown.put(directBuffer);
            directBuffer = grown;
        }
        directBuffer.put(byteBuf);

        // One record per sample, so start can slice the shared buffer back into samples.
        sampleInfos.add(new SampleInfo(sampleType, bufferInfo.size, bufferInfo));
    }

    /**
     * Stores the sample type, size, time and flags of a sample kept before start.
     */
    private static class SampleInfo {
        private final SampleType sampleType;
        private final int size;
        private final long presentationTimeUs;
        private final int flags;

        /**
         * Time and flags are copied out of info, so later changes to that BufferInfo do not alter
         * the record.
         */
        private SampleInfo(SampleType sampleType, int size, MediaCodec.BufferInfo info) {
            this.sampleType = sampleType;
            this.size = size;
            presentationTimeUs = info.presentationTimeUs;
            flags = info.flags;
        }
    }
}

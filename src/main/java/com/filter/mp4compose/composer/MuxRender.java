package com.filter.mp4compose.composer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores track formats until addTracks registers them, and starts the muxer once.
 */
class MuxRender {

    public enum SampleType {VIDEO, AUDIO}

    ;
    private final MediaMuxer muxer;

    private boolean started = false;
    private int audioTrackIndex;

    private int videoTrackIndex;

    private final List<SampleInfo> sampleInfos;

    private ByteBuffer directBuffer;

    private MediaFormat videoFormat;
    private MediaFormat audioFormat;

    MuxRender(MediaMuxer muxer) {
        this.muxer = muxer;
        sampleInfos = new ArrayList<>();
    }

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

    /**
     * Repeat calls do nothing. addTracks must run first, because MediaMuxer refuses tracks after
     * start.
     */
    void start() {
        if (!started) {
            muxer.start();
            started = true;
        }
    }

    //  添加音视频轨道
    void addTracks() {
        Log.d("MuxRender", "onSetOutputFormat: videoFormat = " + videoFormat);
        Log.d("MuxRender", "onSetOutputFormat: audioFormat = " + audioFormat);
        // An audio track is added only together with video. With no video format, no track is
        // added.
        if (videoFormat != null && audioFormat != null) {
            Log.d("MuxRender", "onSetOutputFormat: ");
            videoTrackIndex = muxer.addTrack(videoFormat);
            audioTrackIndex = muxer.addTrack(audioFormat);
        } else {
            if (videoFormat != null)
                videoTrackIndex = muxer.addTrack(videoFormat);
        }
    }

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
        // Before start, the sample is not written. Only its entry is recorded and the payload
        // bytes are not kept.
        if (started) {
            muxer.writeSampleData(getTrackIndex(sampleType), byteBuf, bufferInfo);
            return;
        }

        byteBuf.limit(bufferInfo.offset + bufferInfo.size);
        byteBuf.position(bufferInfo.offset);
        if (directBuffer == null) {
            directBuffer = ByteBuffer.allocateDirect(64 * 1024).order(ByteOrder.nativeOrder());
        }

        sampleInfos.add(new SampleInfo(sampleType, bufferInfo.size, bufferInfo));
    }

    /**
     * Stores no fields. The constructor reads the time and flags into locals only.
     */
    private static class SampleInfo {
        private SampleInfo(SampleType sampleType, int size, MediaCodec.BufferInfo info) {
            long presentationTimeUs = info.presentationTimeUs;
            int flags = info.flags;
        }
    }
}

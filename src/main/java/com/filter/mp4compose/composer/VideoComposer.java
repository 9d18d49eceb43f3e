/*
 * Turns a list of video clips into one encoded video track. Each clip is decoded onto a GL
 * surface, redrawn through filter chains and an aspect-fit pass, and pushed into an encoder whose
 * output goes to a MuxRender. setup must run first: it starts the encoder, builds both EGL
 * surfaces and fixes the target ratio and scale used for framing. stepPipeline is then called with
 * the index of the clip being composed; on a new index it opens that clip's extractor, finds a
 * decoder configuration the device accepts and seeks to the clip's trim start, and each call feeds
 * samples with drainExtractor and pulls frames with drainDecoder, which renders and calls
 * drainEncoder once per processed output. Clip times are milliseconds shifted by the earlier
 * clips' durations so the output timeline runs on, and decoderBufferInfo, renderPts and the end
 * flags are shared across these methods.
 */
package com.filter.mp4compose.composer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.util.Range;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.base.common.utils.ConfigUtils;
import com.bean.VideoBean;
import com.filter.more.filter.GlAdjustmentFilterList;
import com.filter.more.filter.GlFilter;
import com.filter.mp4compose.FillMode;
import com.filter.mp4compose.FillModeCustomItem;
import com.util.egl.DecoderOutputSurface;
import com.util.egl.EncoderSurface;
import com.util.egl.GlFilterList;
import com.util.egl.Resolution;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * decodec-encoder pipeline.
 */

class VideoComposer {
    private static final String TAG = "VComposer";
    /**
     * Receives the encoder's format and samples; drainEncoder registers the track and starts it
     * once, on the first encoded buffer.
     */
    private final MuxRender muxRender;
    /**
     * Shared by drainDecoder, fastSeek and drainEncoder: drainDecoder fills it and may zero its
     * size, and drainEncoder reads its size, offset and time to decide whether to write an encoded
     * buffer, so its last contents carry across calls.
     */
    private final MediaCodec.BufferInfo decoderBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Divisor applied to each extractor sample time before it is queued; this is integer division,
     * so with 1 the microsecond time passes unchanged and with 2 a sample at 40,000 us is queued
     * at 20,000.
     */
    private final int timeScale;
    /**
     * Pixels taken off the height on each retry in reduceFormatSize.
     */
    private final int REDUCE_SIZE = 2;
    /**
     * Taken from the decoder right after start and indexed by the value dequeueInputBuffer
     * returns, so it must be fetched again whenever the decoder is replaced, as stepPipeline does.
     */
    private ByteBuffer[] inputBuffers;
    /**
     * Set from the encoder on its first format change; a non-null value means the muxer track has
     * already been given its format.
     */
    private MediaFormat outputFormat;
    /**
     * The info object of the latest encoder dequeue; the end-of-stream padding in drainDecoder
     * rewrites its time whenever it is not null.
     */
    private MediaCodec.BufferInfo pendingBufferInfo;
    /**
     * Lets release stop the encoder only if setup started it.
     */
    private boolean encoderStarted;
    private boolean decoderStarted;
    /**
     * Wraps outputSurface; each frame drawn is stamped with setPresentationTime and then posted by
     * swapBuffers.
     */
    private EncoderSurface encoderSurface;
    /**
     * Its SurfaceTexture receives decoded frames, which it draws through the filter lists wired in
     * setup; its test filter holds the draw and crop rects that applyAspectRatio sets.
     */
    private DecoderOutputSurface decoderSurface;
    /**
     * Replaced each time stepPipeline moves to a new clip.
     */
    public MediaCodec decoder;
    public MediaCodec encoder;
    /**
     * Output width, output height and the scale derived from ratioType, all fixed in setup and
     * read by applyAspectRatio for every rendered frame.
     */
    private float viewWidth;
    private float viewHeight;
    private float scaleRatio;
    /**
     * Guards the one-time addTracks and start of the muxer.
     */
    private boolean muxerStarted;

    public boolean ready;
    // 输入已经结束
    public boolean inputEnded;
    // 输出也已经结束
    public boolean outputEnded;

    /**
     * Replaced by the current clip's extractor on each clip switch in stepPipeline.
     */
    private MediaExtractor extractor;
    /**
     * Clips in output order; their trim start, trim end and duration are milliseconds, as the
     * conversions to microseconds in drainDecoder show.
     */
    private Vector<VideoBean> videoBeans;
    /**
     * Starts at -1 so the first stepPipeline call always prepares a decoder, even for index 0.
     */
    private int currentBeanIndex = -1;
    /**
     * Index of the clip after the current one, or -1 for the last clip; passed to every drawImage
     * call.
     */
    private int nextBeanIndex = -1;
    /**
     * Output timeline position, in milliseconds, of the last frame drawn; the end-of-stream
     * padding also advances it.
     */
    private long renderPts = 0;
    /**
     * The ratioType given to setup; used by applyAspectRatio and as the width-to-height ratio when
     * decoder sizes are reduced.
     */
    private float targetRatio;
    /**
     * Scratch size that the decoder-creation helpers change in place while they search for a
     * configuration.
     */
    Resolution decoderResolution = new Resolution();
    public void seekTo(final long userSeekTo, final long totalVideoDur) {
    }

    /**
     * Sum of the durations, in ms, of the clips before the current one; recomputed on each
     * rendered frame and read by the end-of-stream padding.
     */
    long accumulatedDuration = 0;

    /**
     * Surface handed in by the constructor; setup wraps it in encoderSurface.
     */
    Surface outputSurface;

    /**
     * Only stores its arguments; nothing is started until setup, and no decoder exists until the
     * first stepPipeline call.
     */
    VideoComposer(
            MediaCodec encoder,
            Surface surface,
            MediaExtractor extractor,
            int trackIndex,
            MuxRender muxRender,
            Vector<VideoBean> videoBeans,
            int timeScale) {


        this.videoBeans = videoBeans;
        this.extractor = extractor;
        this.encoder = encoder;
        this.muxRender = muxRender;
        this.muxerStarted = false;
        this.timeScale = timeScale;
        outputSurface = surface;
    }

    /**
     * Rounds both sides down to a multiple of 16 and writes them into decoderResolution and the
     * format; 1080x1920 becomes 1072x1920, since 1080 / 16 = 67 and 67 * 16 = 1072.
     */
    private MediaFormat alignFormatTo16(MediaFormat outputVideoFormat, Resolution decoderResolution) {
        int widthAlign16 = decoderResolution.width() / 16 * 16;
        int heightAlign16 = decoderResolution.height() / 16 * 16;
        decoderResolution.setWidth(widthAlign16);
        decoderResolution.setHeight(heightAlign16);
        calculateBitrate(decoderResolution.width(), decoderResolution.height());

        Log.d(TAG, "configDecoderV21: alignWidthAndHeightV12: widthAligment = " + 16);
        Log.d(TAG, "configDecoderV21: alignWidthAndHeightV12: heightAligment = " + 16);

        outputVideoFormat.setInteger(MediaFormat.KEY_HEIGHT, decoderResolution.height());
        outputVideoFormat.setInteger(MediaFormat.KEY_WIDTH, decoderResolution.width());

        return outputVideoFormat;
    }

    /**
     * Shrinks large sizes and snaps them to this codec's alignment, writing width, height and the
     * codec's first supported mime into the format in place. A shorter side from 1080 up to 2160
     * keeps 40 percent and one of 2160 or more keeps 20 percent, so 1920x1080 gives 768x432 and
     * 3840x2160 also gives 768x432. With a null cap the format is returned untouched.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private MediaFormat applyCapabilitiesToFormat(MediaFormat outputVideoFormat, MediaCodecInfo.CodecCapabilities cap, MediaCodecInfo mcinfo, Resolution decoderResolution) {

        // check the resolution
        if (cap != null) {
            MediaCodecInfo.VideoCapabilities videoCapabilities = cap.getVideoCapabilities();

            Range<Integer> bitrateRange = videoCapabilities.getBitrateRange();
            int widthAligment = videoCapabilities.getWidthAlignment();
            int heightAligment = videoCapabilities.getHeightAlignment();

            int calculateSize = Math.min(decoderResolution.width(), decoderResolution.height());
            Log.d(TAG, "alignWidthAndHeightV12: decoderResolution.width() = " + decoderResolution.width());
            Log.d(TAG, "alignWidthAndHeightV12: decoderResolution.height() = " + decoderResolution.height());

            if (calculateSize >= 1080 && calculateSize < 2160) {
                decoderResolution.setWidth((int) (decoderResolution.width() * 0.4));
                decoderResolution.setHeight((int) (decoderResolution.height() * 0.4));
            } else if (calculateSize >= 2160) {
                decoderResolution.setWidth((int) (decoderResolution.width() * 0.2f));
                decoderResolution.setHeight((int) (decoderResolution.height() * 0.2f));
            }

            // Division then multiplication rounds down to the alignment; with an alignment of 16,
            // 770 becomes 768.
            decoderResolution.setWidth(decoderResolution.width() / widthAligment * widthAligment);
            decoderResolution.setHeight(decoderResolution.height() / heightAligment * heightAligment);

            // The bitrate is limited to the codec's range, dropping to three quarters of the upper
            // bound when above it and rising to the lower bound when below it; the result is only
            // logged.
            int bitrate = calculateBitrate(decoderResolution.width(), decoderResolution.height());
            if (bitrateRange != null) {
                if (bitrate > bitrateRange.getUpper()) {
                    bitrate = (int) (bitrateRange.getUpper() * 0.75f);
                } else if (bitrate < bitrateRange.getLower()) {
                    bitrate = bitrateRange.getLower();
                }
            }

                Log.d(TAG, "configDecoderV21: alignWidthAndHeightV12: widthAligment = " + widthAligment);
                Log.d(TAG, "configDecoderV21: alignWidthAndHeightV12: heightAligment = " + heightAligment);

            outputVideoFormat.setInteger(MediaFormat.KEY_HEIGHT, decoderResolution.height());
            outputVideoFormat.setInteger(MediaFormat.KEY_WIDTH, decoderResolution.width());
            Log.d(TAG, "configDecoderV21: bitrate = " + bitrate);

            // The codec's first listed type replaces the source mime in the format.
            String mime = mcinfo.getSupportedTypes()[0];
            outputVideoFormat.setString(MediaFormat.KEY_MIME, mime);
        }
        return outputVideoFormat;
    }

    /**
     * Nine bits per pixel of one frame: 720x1280 gives 921,600 * 9 = 8,294,400. The product is a
     * double, and the int cast saturates at Integer.MAX_VALUE rather than wrapping.
     */
    private int calculateBitrate(int width, int height) {
         int bitrate = (int) (width * 9.0 * height);

        Log.i(TAG, "bitrate=" + bitrate);
        return bitrate;
    }

    /**
     * Path for versions before Lollipop: aligns the source size to 16, then creates a decoder by
     * mime and configures it to render onto surface, shrinking the size with reduceFormatSize
     * after each failed attempt, for at most maxTryTime attempts. Returns null when the format or
     * surface is null.
     */
    private MediaCodec createDecoder(MediaFormat outputVideoFormat, Surface surface) {

        if (outputVideoFormat == null || surface == null) {
            return null;
        }

        // check the resolution
        int width = outputVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = outputVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        String mime = outputVideoFormat.getString(MediaFormat.KEY_MIME);

        // decoderResolution is seeded from the source size so alignment and reductions start from
        // it.
        decoderResolution.setWidth(width);
        decoderResolution.setHeight(height);
        outputVideoFormat = alignFormatTo16(outputVideoFormat, decoderResolution);

        int index = 0;
        MediaCodec decoder = null;
        int maxTryTime = 400;
        while (index < maxTryTime) {
            try {
                Log.d(TAG, "configDecoder: configure ");
                // A fresh codec is created on each attempt because a codec whose configure threw
                // is released in the catch.
                decoder = MediaCodec.createDecoderByType(outputVideoFormat.getString(MediaFormat.KEY_MIME));
                decoder.configure(outputVideoFormat, surface, null, 0);

            } catch (Exception e) {

                if (decoder != null) {
                    decoder.release();
                }

                Log.d(TAG, "configDecoder: e " + e + " toString: " + e.toString());
                // reduce the resolution and try again
                 outputVideoFormat = reduceFormatSize(outputVideoFormat, decoderResolution, targetRatio);

                if (index >= maxTryTime) {
                    throw new RuntimeException(e);
                }
                index++;
                continue;
            }
            // Reached only when configure succeeded, so the loop ends with that codec.
            break;
        }
        return decoder;
    }

    /**
     * Walks the device's regular codec list and returns the first decoder for the source mime that
     * configures onto surface, or null if none does or the format or surface is null. For each
     * candidate it sizes the format from the codec's capabilities, shrinks it until the codec
     * reports support, then tries configure at that size and, after failures, at half, three
     * tenths and one tenth of the source size.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private MediaCodec createDecoderByCapabilities(MediaFormat outputVideoFormat, Surface surface) {

        if (outputVideoFormat == null || surface == null) {
            return null;
        }

        // check the resolution
        int width = outputVideoFormat.getInteger(MediaFormat.KEY_WIDTH);

        int height = outputVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);

        Log.d(TAG, "configDecoderV21: width = " + width);
        Log.d(TAG, "configDecoderV21: height = " + height);


        String mime = outputVideoFormat.getString(MediaFormat.KEY_MIME);

        // REGULAR_CODECS lists the codecs suited to regular, non-tunneled and non-secure playback.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        // Stores the width-to-height ratio under the key mpx-dar; 1920x1080 gives about 1.778.
        if (mime.startsWith("video/")) {
            if (outputVideoFormat.containsKey(MediaFormat.KEY_WIDTH) && outputVideoFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
                float sar = outputVideoFormat.getInteger(MediaFormat.KEY_WIDTH) / (float) outputVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
                outputVideoFormat.setFloat("mpx-dar", sar);
            }
        }

        MediaCodec decoder = null;

        for (int i = 0; i < codecInfos.length; i++) {

            MediaCodec tempDecoder = null;

            MediaCodecInfo mcinfo = codecInfos[i];

            MediaCodecInfo.CodecCapabilities cap;
            // getCapabilitiesForType throws for a codec that does not handle this mime, so such
            // codecs are skipped.
            try {
                cap = mcinfo.getCapabilitiesForType(mime);
                Log.d(TAG, "configDecoderV21: info.getName = " + mcinfo.getName());

            } catch (Exception e) {
                continue;
            }

            // Encoders are passed over; only decoders are tried.
            if (!mcinfo.isEncoder()) {

                // Each candidate restarts from the source size, since the previous candidate's
                // reductions changed decoderResolution.
                decoderResolution.setWidth(width);
                decoderResolution.setHeight(height);
                MediaCodecInfo.VideoCapabilities videoCapabilities = cap.getVideoCapabilities();

                outputVideoFormat = applyCapabilitiesToFormat(outputVideoFormat, cap, mcinfo, decoderResolution);


                int index = 0;
                int maxTryTime = 1000;

                // try the create
                try {
                    // format checking
                    while (!cap.isFormatSupported(outputVideoFormat)) {

                        if (index > maxTryTime) {
                            break;
                        }

                        outputVideoFormat = reduceFormatSizeV21(outputVideoFormat, cap, mcinfo, decoderResolution, targetRatio);

                        index++;
                    }
                } catch (Exception e) {
                    // If isFormatSupported throws, support is judged on width and height alone
                    // with isSizeSupported, stopping once index passes 400.
                    Log.d(TAG, "configDecoderV21: while2");
                    MediaCodecInfo.VideoCapabilities videoCap = cap.getVideoCapabilities();


                    while (!videoCap.isSizeSupported(decoderResolution.width(), decoderResolution.height())) {

                        if (index > 400) {
                            break;
                        }

                        outputVideoFormat = reduceFormatSizeV21(outputVideoFormat, cap, mcinfo, decoderResolution, targetRatio);

                        index++;
                    }
                }

                // create decoder by the suitable format.
                try {
                    // The size reached by the reductions above is tried first.
                    tempDecoder = MediaCodec.createByCodecName(mcinfo.getName());
                    String codecName = mcinfo.getName();
                    int width2 = outputVideoFormat.getInteger(MediaFormat.KEY_WIDTH);

                    Log.d(TAG, "configDecoderV21: format.getInteger(MediaFormat.KEY_WIDTH); = " + outputVideoFormat.getInteger(MediaFormat.KEY_WIDTH));
                    Log.d(TAG, "configDecoderV21: format.getInteger(MediaFormat.KEY_HEIGHT); = " + outputVideoFormat.getInteger(MediaFormat.KEY_HEIGHT));
      Log.d(TAG, "configDecoderV21: configure");
                    tempDecoder.configure(outputVideoFormat, surface, null, 0);

                } catch (Exception e) {
                    Log.d(TAG, "configDecoderV21: configure exception1 " + e);
                    if (tempDecoder != null) {
                        tempDecoder.release();
                    }

                    try {

                        // The fallback sizes come from the source width and height, not from the
                        // reduced size: 1920x1080 is tried at 960x540, then 576x324, then 192x108.
                        outputVideoFormat.setInteger(MediaFormat.KEY_WIDTH, (int) (width * 0.5));
                        outputVideoFormat.setInteger(MediaFormat.KEY_HEIGHT, (int) (height * 0.5));

                        tempDecoder = MediaCodec.createByCodecName(mcinfo.getName());


                        tempDecoder.configure(outputVideoFormat, surface, null, 0);

                    } catch (Exception ee) {
                        Log.d(TAG, "configDecoderV21: configure exception2 " + ee);
                        if (tempDecoder != null) {
                            tempDecoder.release();
                        }

                        try {
                            outputVideoFormat.setInteger(MediaFormat.KEY_WIDTH, (int) (width * 0.3));
                            outputVideoFormat.setInteger(MediaFormat.KEY_HEIGHT, (int) (height * 0.3));

                            tempDecoder = MediaCodec.createByCodecName(mcinfo.getName());
                            tempDecoder.configure(outputVideoFormat, surface, null, 0);
                        } catch (Exception eee) {
                            Log.d(TAG, "configDecoderV21: configure exception3 " + eee);
                            if (tempDecoder != null) {
                                tempDecoder.release();
                            }

                            try {
                                outputVideoFormat.setInteger(MediaFormat.KEY_WIDTH, (int) (width * 0.1));
                                outputVideoFormat.setInteger(MediaFormat.KEY_HEIGHT, (int) (height * 0.1));

                                tempDecoder = MediaCodec.createByCodecName(mcinfo.getName());
                                tempDecoder.configure(outputVideoFormat, surface, null, 0);
                            } catch (Exception eeee) {
                                if (tempDecoder != null) {
                                    tempDecoder.release();
                                }
                                // All four sizes failed for this codec, so the next codec in the
                                // list is tried.
                                continue;
                            }
                        }
                    }
                }

                // break the for
                decoder = tempDecoder;
                // Every path that reaches here holds a configured codec, so the search ends with
                // it.
                break;
            }
            else {
                Log.d(TAG, "configDecoderV21: 2");

            }

        }

        return decoder;
    }

    /**
     * Handles one decoder output: returns 0 when nothing was dequeued or output already ended, 1
     * after a format or buffer change so stepPipeline dequeues again at once, and 2 after a buffer
     * was processed. A rendered buffer is drawn through decoderSurface, stamped on the
     * clip-shifted timeline and swapped onto the encoder surface, and every processed buffer is
     * followed by one drainEncoder call.
     */
    private int drainDecoder(int videoBeanIndex) {
        if (outputEnded) return 0;

        Log.d(TAG, "drainDecoder: bufferInfo.pts = " + decoderBufferInfo.presentationTimeUs);

        long timeOut = 0;
        // Timeout for dequeue calls: the default when mSupportMaxHeight is 2160 or less, otherwise
        // a value picked by the configured bitrate; if no bitrate constant matches it stays 0 and
        // the call does not wait. The same choice is repeated in drainExtractor, fastSeek and
        // drainEncoder.
        if (ConfigUtils.mSupportMaxHeight <= 2160) {
            timeOut = ConfigUtils.DEFAULT_ENCODEC_TIMEOUT;
        }
        else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_640) {
            timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_640;
        } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_720) {
            timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_720;
        } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_1080) {
            timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_1080;
        } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_2K) {
            timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_2K;
        } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_4K) {
            timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_4K;
        }

        final int result = decoder.dequeueOutputBuffer(decoderBufferInfo, timeOut);

        switch (result) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                return 0;
            // Format and buffer changes carry no frame; returning 1 makes stepPipeline come
            // straight back here.
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                return 1;
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                return 1;
            default:
                break;
        }

        if ((decoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {

            // At end of stream, a gap of more than 200 ms between the last rendered frame and the
            // clip's timeline end (the earlier clips' durations plus its own) is padded with
            // frames so the output clip keeps its timeline length.
            if (accumulatedDuration + videoBeans.get(videoBeanIndex).getDuration() - renderPts > 200) {
                // fill the remaining gap with extra frames, 30 ms apart
                int supplyFrameCount =  (int)(accumulatedDuration + videoBeans.get(videoBeanIndex).getDuration() - renderPts) / 30;

                // Worked example: with 5000 ms of earlier clips, a 3000 ms clip and renderPts at
                // 7700, the gap is 300 ms, so 10 extra frames are drawn at 7730 through 8000 ms.
                for (int i = 0; i < supplyFrameCount; i++) {
                    renderPts += 30;
                    decoderSurface.drawImage(renderPts, videoBeans, nextBeanIndex);
                    // renderPts is in milliseconds, so it is multiplied by 1,000,000 here to give
                    // nanoseconds.
                    encoderSurface.setPresentationTime(renderPts * 1000000L);
                    encoderSurface.swapBuffers();

                    // The time written here is in microseconds, unlike the nanoseconds given to
                    // the encoder surface just above.
                    if (pendingBufferInfo != null) {
                        pendingBufferInfo.presentationTimeUs = renderPts * 1000;
                    }
                }
            }

            // Setting outputEnded makes later drainDecoder calls return 0 straight away and
            // isOutputEnded report true.
            outputEnded = true;
            decoderBufferInfo.size = 0;

        }

        // Decoded frames at or past the clip end, given in ms and compared in us, end this clip's
        // output unrendered; as at the end of stream, the encoder is still drained below.
        if (decoderBufferInfo.presentationTimeUs >= videoBeans.get(videoBeanIndex).getTrimEnd() * 1000L) {
            outputEnded = true;
            decoderBufferInfo.size = 0;
        }

        // Size is read before the release so that empty buffers, including the end-of-stream
        // buffer whose size was zeroed above, are never drawn or encoded; nor are the frames
        // before the clip's start, which the seek to the sync frame before it decodes.
        final boolean doRender = (decoderBufferInfo.size > 0 && decoderBufferInfo.presentationTimeUs >= videoBeans.get(videoBeanIndex).getTrimStart() * 1000L);
        // Releasing with render true sends the frame to decoderSurface's SurfaceTexture, and
        // awaitNewImage below waits for that frame, so this release must come first.
        decoder.releaseOutputBuffer(result, doRender);

        if (doRender && decoderSurface != null && encoderSurface != null) {

            // Recomputed from scratch on each frame, so a clip switch needs no reset; for the
            // third clip after clips of 5000 and 3000 ms it is 8000.
            accumulatedDuration  = 0;

            for (int i = 0; i < videoBeanIndex; i++) {
                accumulatedDuration  += videoBeans.get(i).getDuration();
            }

            // Framing is reapplied on every frame because each clip carries its own ratio and
            // rotation.
            applyAspectRatio(targetRatio,videoBeans.get(videoBeanIndex).getRatio(),scaleRatio,viewHeight,viewWidth,videoBeans.get(videoBeanIndex).getRotation());

            // Worked example: the second clip after a 5000 ms clip, trim start 2000 ms, frame at
            // 2,500,000 us gives (2,500,000 + 5,000,000 - 2,000,000) / 1000 = 5500 ms.
            renderPts = (decoderBufferInfo.presentationTimeUs + accumulatedDuration * 1000 - videoBeans.get(videoBeanIndex).getTrimStart() * 1000L) / 1000;
            Log.d(TAG, "drainDecoder: PTS_FOR_RENDER = " + renderPts);

            decoderSurface.awaitNewImage(false);
            Log.d(TAG, "drainDecoder: awaitNewImageForSaving = " + videoBeanIndex);
            decoderSurface.drawImage(renderPts, videoBeans, nextBeanIndex);
            Log.d(TAG, "drainDecoder: drawImageForSaving = " + videoBeanIndex);
            // The same timeline position in nanoseconds: 5,500,000 us times 1000 gives
            // 5,500,000,000 ns for the example above.
            encoderSurface.setPresentationTime((decoderBufferInfo.presentationTimeUs + accumulatedDuration * 1000 - videoBeans.get(videoBeanIndex).getTrimStart() * 1000L) * 1000);
            Log.d(TAG, "drainDecoder: setPresentationTime = " + videoBeanIndex);
            encoderSurface.swapBuffers();
            Log.d(TAG, "drainDecoder: swapBuffers = " + videoBeanIndex);
        }

        Log.d(TAG, "drainDecoder: videoBeanIndex = " + videoBeanIndex);
        // The time passed on is the decoder's, shifted for later clips by the first clip's
        // duration only, in microseconds.
        if (videoBeanIndex == 0)  {
            Log.d(TAG, "drainDecoder: bufferInfo.presentationTimeUs = " + decoderBufferInfo.presentationTimeUs);
            drainEncoder(decoderBufferInfo.presentationTimeUs);
        } else {
            drainEncoder(decoderBufferInfo.presentationTimeUs + videoBeans.get(0).getDuration() * 1000L);
        }

        return 2;
    }

    /**
     * Queues at most one sample into the decoder: returns 2 after queuing one, and 0 when input
     * already ended, no input buffer was free, or the end-of-stream marker was just queued, so
     * stepPipeline's loop fills every free input buffer and then stops.
     */
    private int drainExtractor() {
        if (inputEnded) return 0;

        // A negative track index means the extractor has no samples left.
        final int trackIndex = extractor.getSampleTrackIndex();

        int result = -1;
        try {

            long timeOut = 0;
            if (ConfigUtils.mSupportMaxHeight <= 2160) {
                timeOut = ConfigUtils.DEFAULT_ENCODEC_TIMEOUT;
            }
            else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_640) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_640;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_720) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_720;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_1080) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_1080;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_2K) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_2K;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_4K) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_4K;
            }

            // Errors from dequeueInputBuffer are swallowed, leaving result at -1 so the call
            // reports no progress.
            result = decoder.dequeueInputBuffer(timeOut);
        }


        catch (Exception e) {}


        if (result < 0) return 0;
        if (trackIndex < 0) {
            // The empty end-of-stream buffer lets the decoder flush its last frames and emit the
            // end flag that drainDecoder acts on.
            inputEnded = true;
            decoder.queueInputBuffer(result, 0, 0, 0,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);

            return 0;
        }


        final int sampleSize =
                extractor.readSampleData(inputBuffers[result], 0);
        // The extractor's sync flag is carried over as the codec key-frame flag.
        final boolean isKeyFrame = (extractor.getSampleFlags()
                & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
        final long sampleTime = extractor.getSampleTime();
        try {
            // Queue errors are swallowed; the extractor still advances below, so a failed sample
            // is skipped, not retried.
            decoder.queueInputBuffer(
                    result, 0, sampleSize, sampleTime / timeScale,
                    isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0
            );
        } catch (Exception e) {

        }

        Log.d(TAG, "drainExtractor: 3 sampleTime = " + sampleTime);
        // Advancing only after queuing means each sample is read once.
        extractor.advance();
        return 2;
    }

    /**
     * Positions the extractor at the sync sample at or before timeUs and returns timeUs when that
     * sample's time equals it exactly, 0 otherwise; stepPipeline ignores the value. When the seek
     * gives no valid sample time, it feeds the decoder and discards its output until one appears
     * or input ends. When the seek lands on an earlier sync sample nothing is decoded here; the
     * frames up to timeUs are decoded later and dropped by drainDecoder's trim-start check.
     */
    private long fastSeek(final long timeUs, final MediaExtractor extractor) {
        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        if (extractor.getSampleTime() == timeUs)
            return timeUs;

        // seek to the closest sync frame before the target position
        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        // feed and drain the decoder while no valid sample time is available
        while (extractor.getSampleTime() < 0) {
            // drainExtractor may set inputEnded, which ends the loop instead of spinning with no
            // samples left.
            drainExtractor();
            if (inputEnded) break;

            long timeOut = 0;
            // Same timeout choice as in drainDecoder.
            if (ConfigUtils.mSupportMaxHeight <= 2160) {
                timeOut = ConfigUtils.DEFAULT_ENCODEC_TIMEOUT;
            }
            else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_640) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_640;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_720) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_720;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_1080) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_1080;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_2K) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_2K;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_4K) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_4K;
            }

            int decoderStatus = decoder.dequeueOutputBuffer(decoderBufferInfo, timeOut);
            if (decoderStatus > 0 ) {
                // Frames decoded while seeking are released without rendering, so none reach the
                // encoder surface.
                decoder.releaseOutputBuffer(decoderStatus, false /*render*/);
            }
        }
              Log.d(TAG, "exact fastseek match:       " + extractor.getSampleTime());
        return 0;
    }

    /**
     * Sets the test filter's draw and crop rects in normalised 0..1 coordinates, so a clip
     * of videoBeanRatio fits inside the target ratio. A rotation of 90 or 270 swaps the axes. A
     * ratio of 0 leaves the full-frame regions from setup unchanged.
     */
    private void applyAspectRatio(float ratio,
                                  float videoBeanRatio, float scale, float viewHeight, float viewWidth,
                                  int videoBeanDeg) {

        if (ratio == 0.0f) {
            return;
        }

        // Branches on the clip's shape, portrait, square or landscape, then on the target's; each
        // branch computes a draw span and a crop span, and in most branches the two are
        // reciprocals of each other.
        if (videoBeanRatio < 1.f) {
            if (ratio >= videoBeanRatio) {
                if (ratio < 1.0f) {
                    // Worked example: a 1080x1920 view with target 0.75 has scale 1920 * 0.75 /
                    // 1080 = 1.333; a 0.5625 clip then gets videoScale = 1920 * 0.5625 / 1080 /
                    // 1.333 = 0.75 and videoScale2 = 1.333, so at rotation 0 it is drawn from x
                    // 0.125 to 0.875.
                    float videoScale = viewHeight * videoBeanRatio / viewWidth / scale;
                    float videoScale2 = viewWidth * scale / videoBeanRatio / viewHeight;
                    // compute total scale ratio
                    if (videoBeanDeg == 90 || videoBeanDeg == 270) {
                        decoderSurface.getTestFilter().setDrawRect(0, 0.5f - videoScale / 2, 1.f, 0.5f + videoScale / 2);
                        decoderSurface.getTestFilter().setCropRect(0.5f - videoScale2 / 2, 0, 0.5f + videoScale2 / 2, 1.f);
                    }
                    // Rotations 0 and 180 use the unrotated axes; a rotation other than 0, 90, 180
                    // or 270 sets nothing, and the rects from the previous frame stay in place.
                    if (videoBeanDeg == 0 || videoBeanDeg == 180) {
                        decoderSurface.getTestFilter().setDrawRect(0.5f - videoScale / 2, 0, 0.5f + videoScale / 2, 1.f);
                        decoderSurface.getTestFilter().setCropRect(0, 0.5f - videoScale2 / 2, 1.f, 0.5f + videoScale2 / 2);
                    }

                    return;

                }
                // A portrait clip on a square or wider target: a 1080x1080 view with ratio 1 has
                // scale 1, so a 0.5625 clip gets videoScale 0.5625 and is drawn from x 0.219 to
                // 0.781 at rotation 0, filling the height.
                if (ratio >= 1.0f) {
                    float videoScale = viewHeight * scale * videoBeanRatio / viewWidth;
                    float videoScale2 = viewWidth / videoBeanRatio / viewHeight / scale;
                    // compute total scale ratio
                    if (videoBeanDeg == 90 || videoBeanDeg == 270) {
                        decoderSurface.getTestFilter().setDrawRect(0, 0.5f - videoScale / 2, 1.f, 0.5f + videoScale / 2);
                        decoderSurface.getTestFilter().setCropRect(0.5f - videoScale2 / 2, 0, 0.5f + videoScale2 / 2, 1.f);
                    }
                    if (videoBeanDeg == 0 || videoBeanDeg == 180) {
                        decoderSurface.getTestFilter().setDrawRect(0.5f - videoScale / 2, 0, 0.5f + videoScale / 2, 1.f);
                        decoderSurface.getTestFilter().setCropRect(0, 0.5f - videoScale2 / 2, 1.f, 0.5f + videoScale2 / 2);
                    }
                    return;
                }
            }
            // A clip wider than the portrait target: the spans swap roles, so at rotation 0 the
            // draw span limits the height instead of the width.
            if (ratio < videoBeanRatio) {
                float videoScale2 = viewHeight * videoBeanRatio / viewWidth / scale;
                float videoScale = viewWidth * scale / videoBeanRatio / viewHeight;

                // compute total scale ratio
                if (videoBeanDeg == 90 || videoBeanDeg == 270) {
                    decoderSurface.getTestFilter().setDrawRect(0.5f - videoScale / 2, 0, 0.5f + videoScale / 2, 1.f);
                    decoderSurface.getTestFilter().setCropRect(0, 0.5f - videoScale2 / 2, 1.f, 0.5f + videoScale2 / 2);

                }
                if (videoBeanDeg == 0 || videoBeanDeg == 180) {
                    decoderSurface.getTestFilter().setDrawRect(0, 0.5f - videoScale / 2, 1.f, 0.5f + videoScale / 2);
                    decoderSurface.getTestFilter().setCropRect(0.5f - videoScale2 / 2, 0, 0.5f + videoScale2 / 2, 1.f);
                }
                return;
            }
        } else if (videoBeanRatio == 1.f) {
            // Square clips are matched by exact float comparison, so a ratio only near 1 takes one
            // of the other branches.
            if (ratio >= 1.0f) {
                float videoScale = viewHeight * scale * videoBeanRatio / viewWidth;
                float videoScale2 = viewWidth / videoBeanRatio / viewHeight / scale;
                // compute total scale ratio
                if (videoBeanDeg == 90 || videoBeanDeg == 270) {
                    decoderSurface.getTestFilter().setDrawRect(0, 0.5f - videoScale / 2, 1.f, 0.5f + videoScale / 2);
                    decoderSurface.getTestFilter().setCropRect(0.5f - videoScale2 / 2, 0, 0.5f + videoScale2 / 2, 1.f);
                }
                if (videoBeanDeg == 0 || videoBeanDeg == 180) {
                    decoderSurface.getTestFilter().setDrawRect(0.5f - videoScale / 2, 0, 0.5f + videoScale / 2, 1.f);
                    decoderSurface.getTestFilter().setCropRect(0, 0.5f - videoScale2 / 2, 1.f, 0.5f + videoScale2 / 2);
                }
                return;
            } else if (ratio < 1.0f) {
                // One span serves both rects here: a 1080x1920 view with target 0.5625 has scale
                // 1.0, so the span is 1080 / 1920 = 0.5625 and the square clip is drawn from y
                // 0.219 to 0.781 at rotation 0.
                float videoScale2 = viewWidth * scale / viewHeight;
                Log.d(TAG, "handleRatio: scale = " + scale);
                Log.d(TAG, "handleRatio: videoScale = " + videoScale2);

                if (videoBeanDeg == 90 || videoBeanDeg == 270) {
                    decoderSurface.getTestFilter().setDrawRect(0.5f - videoScale2 / 2, 0, 0.5f + videoScale2 / 2, 1.f);
                    decoderSurface.getTestFilter().setCropRect(0, 0.5f - videoScale2 / 2, 1.f, 0.5f + videoScale2 / 2);
                }
                if (videoBeanDeg == 0 || videoBeanDeg == 180) {
                    decoderSurface.getTestFilter().setDrawRect(0, 0.5f - videoScale2 / 2, 1.f, 0.5f + videoScale2 / 2);
                    decoderSurface.getTestFilter().setCropRect(0.5f - videoScale2 / 2, 0, 0.5f + videoScale2 / 2, 1.f);
                }
                return;

            }

        } else if (videoBeanRatio > 1.f) {
            // A landscape clip on a wider target uses the same formulas as the portrait clip on a
            // wide target.
            if (ratio > 1.0f) {
                float videoScale = viewHeight * scale * videoBeanRatio / viewWidth;
                float videoScale2 = viewWidth / videoBeanRatio / viewHeight / scale;

                // compute total scale ratio
                if (videoBeanDeg == 90 || videoBeanDeg == 270) {
                    decoderSurface.getTestFilter().setDrawRect(0, 0.5f - videoScale / 2, 1.f, 0.5f + videoScale / 2);
                    decoderSurface.getTestFilter().setCropRect(0.5f - videoScale2 / 2, 0, 0.5f + videoScale2 / 2, 1.f);
                }
                if (videoBeanDeg == 0 || videoBeanDeg == 180) {
                    decoderSurface.getTestFilter().setDrawRect(0.5f - videoScale / 2, 0, 0.5f + videoScale / 2, 1.f);
                    decoderSurface.getTestFilter().setCropRect(0, 0.5f - videoScale2 / 2, 1.f, 0.5f + videoScale2 / 2);
                }


                return;
            }
            // A landscape clip on a portrait target limits the height at rotation 0: a 1080x1920
            // view with target 0.5625 and scale 1 gives a 1.7778 clip videoScale = 1080 / 1.7778 /
            // 1920 = 0.316, drawn from y 0.342 to 0.658.
            if (ratio < 1.0f) {
                float videoScale = viewWidth * scale / videoBeanRatio / viewHeight;
                float videoScale2 = viewHeight * videoBeanRatio / viewWidth / scale;
                // compute total scale ratio
                if (videoBeanDeg == 90 || videoBeanDeg == 270) {
                    decoderSurface.getTestFilter().setDrawRect(0.5f - videoScale / 2, 0, 0.5f + videoScale / 2, 1.f);
                    decoderSurface.getTestFilter().setCropRect(0, 0.5f - videoScale2 / 2, 1.f, 0.5f + videoScale2 / 2);
                }
                if (videoBeanDeg == 0 || videoBeanDeg == 180) {
                    decoderSurface.getTestFilter().setDrawRect(0, 0.5f - videoScale / 2, 1.f, 0.5f + videoScale / 2);
                    decoderSurface.getTestFilter().setCropRect(0.5f - videoScale2 / 2, 0, 0.5f + videoScale2 / 2, 1.f);
                }
                return;
            }
            // A square target uses the clip ratio itself as the crop span, while the draw span
            // comes from videoScale2.
            if (ratio == 1.0f) {
                float videoScale2 = viewWidth / videoBeanRatio / viewHeight / scale;
                if (videoBeanDeg == 90 || videoBeanDeg == 270) {
                    decoderSurface.getTestFilter().setDrawRect(0.5f - videoScale2 / 2, 0, 0.5f + videoScale2 / 2, 1.f);
                    decoderSurface.getTestFilter().setCropRect(0, 0.5f - videoBeanRatio / 2, 1.f, 0.5f + videoBeanRatio / 2);
                }
                if (videoBeanDeg == 0 || videoBeanDeg == 180) {
                    decoderSurface.getTestFilter().setDrawRect(0, 0.5f - videoScale2 / 2, 1.f, 0.5f + videoScale2 / 2);
                    decoderSurface.getTestFilter().setCropRect(0.5f - videoBeanRatio / 2, 0, 0.5f + videoBeanRatio / 2, 1.f);
                }
            }

        }

    }


    /**
     * One retry step for createDecoder: takes REDUCE_SIZE off the height, derives the width again
     * from targetRatio and rounds both down to even numbers. With targetRatio 0.5625, height 1920
     * becomes 1918 and width (int) (1918 * 0.5625) = 1078; a targetRatio of 0 gives width 0.
     */
    private MediaFormat reduceFormatSize(MediaFormat outputVideoFormat, Resolution decoderResolution, float targetRatio) {

        decoderResolution.setHeight(decoderResolution.height() - REDUCE_SIZE);
        decoderResolution.setWidth((int) (decoderResolution.height() * targetRatio));

        int widthAlign2 = decoderResolution.width() / 2 * 2;
        int heightAlign2 = decoderResolution.height() / 2 * 2;
        decoderResolution.setWidth(widthAlign2);
        decoderResolution.setHeight(heightAlign2);

        int bitrate2 = calculateBitrate(decoderResolution.width(), decoderResolution.height());

        Log.d(TAG, "recreateFormatByReduce: height = " + decoderResolution.height());
        Log.d(TAG, "recreateFormatByReduce: width = " + decoderResolution.width());

          Log.i(TAG, "compose bitrate2 = " + bitrate2);

        outputVideoFormat.setInteger(MediaFormat.KEY_HEIGHT, decoderResolution.height());
        outputVideoFormat.setInteger(MediaFormat.KEY_WIDTH, decoderResolution.width());
        return outputVideoFormat;

    }

    /**
     * One retry step for createDecoderByCapabilities. A side outside the codec's supported range
     * is first set to the range's upper end, the height for portrait sizes and the width
     * otherwise, with the other side taken from targetRatio. Then the height drops by one
     * alignment step, the width becomes height * targetRatio whatever the orientation, and both
     * are rounded down to the alignments; with alignments of 2 and targetRatio 0.5625, 430x768
     * becomes 430x766.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private MediaFormat reduceFormatSizeV21(MediaFormat outputVideoFormat,MediaCodecInfo.CodecCapabilities cap,MediaCodecInfo mcinfo, Resolution decoderResolution,float targetRatio) {

        if (cap != null) {
            MediaCodecInfo.VideoCapabilities videoCapabilities = cap.getVideoCapabilities();

            Range<Integer> bitrateRange = videoCapabilities.getBitrateRange();
            int widthAligment = videoCapabilities.getWidthAlignment();
            int heightAligment = videoCapabilities.getHeightAlignment();

            if (decoderResolution.height() > decoderResolution.width()) {
                if (!videoCapabilities.getSupportedHeights().contains(decoderResolution.height())) {
                    decoderResolution.setHeight(videoCapabilities.getSupportedHeights().getUpper());
                    decoderResolution.setWidth((int) (decoderResolution.height() * targetRatio));
                }
            } else if (decoderResolution.height() <= decoderResolution.width()) {
                if (!videoCapabilities.getSupportedWidths().contains(decoderResolution.width())) {
                    decoderResolution.setWidth(videoCapabilities.getSupportedWidths().getUpper());
                    decoderResolution.setHeight((int) (decoderResolution.width() / targetRatio));
                }
            }

            decoderResolution.setHeight(decoderResolution.height() - heightAligment);
            decoderResolution.setWidth((int) (decoderResolution.height() * targetRatio));

            decoderResolution.setWidth(decoderResolution.width() / widthAligment * widthAligment);
            decoderResolution.setHeight(decoderResolution.height() / heightAligment * heightAligment);

            int bitrate2 = calculateBitrate(decoderResolution.width(), decoderResolution.height());

            if (bitrateRange != null) {
                if (bitrate2 > bitrateRange.getUpper()) {
                    bitrate2 = (int) (bitrateRange.getUpper() * 0.75f);
                } else if (bitrate2 < bitrateRange.getLower()) {
                    bitrate2 = bitrateRange.getLower();
                }
            }


            Log.d(TAG, "configDecoderV21: recreateFormatByReduceV21: decoderResolution.height = " + decoderResolution.height());

            Log.d(TAG, "configDecoderV21: recreateFormatByReduceV21: decoderResolution.width = " + decoderResolution.width());

            Log.d(TAG, "configDecoderV21: recreateFormatByReduceV21: bitrate = " + bitrate2);

            outputVideoFormat.setInteger(MediaFormat.KEY_HEIGHT, decoderResolution.height());
            outputVideoFormat.setInteger(MediaFormat.KEY_WIDTH, decoderResolution.width());

            String mime = mcinfo.getSupportedTypes()[0];
            outputVideoFormat.setString(MediaFormat.KEY_MIME, mime);

        }

        return outputVideoFormat;

    }

    /**
     * Dequeues at most one encoder output. The first format change registers the track with the
     * muxer, and the first real buffer starts the muxer. A failure goes on to the caller, which
     * ends the composition with it.
     */
    public void drainEncoder(final long decoderOutputPtsUs) {
        // A fresh info object per call; pendingBufferInfo keeps a reference to the latest one.
        final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        try {
            Log.d(TAG, "drainEncoder2: before = " + bufferInfo.presentationTimeUs);

            long timeOut = 0;
            if (ConfigUtils.mSupportMaxHeight <= 2160) {
                timeOut = ConfigUtils.DEFAULT_ENCODEC_TIMEOUT;
            }
            else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_640) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_640;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_720) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_720;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_1080) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_1080;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_2K) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_2K;
            } else if (ConfigUtils.mVideoBitRate == ConfigUtils.HIGH_BITRATE_4K) {
                timeOut = ConfigUtils.HIGH_ENCODEC_TIMEOUT_4K;
            }

            // Timeout chosen as in drainDecoder; there is a single dequeue per call, so any
            // further pending outputs wait for a later call.
            final int result = encoder.dequeueOutputBuffer(bufferInfo, timeOut);
            pendingBufferInfo = bufferInfo;

            Log.d(TAG, "drainEncoder2: info.pts = " + bufferInfo.presentationTimeUs);

            switch (result) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    if (outputFormat != null) {
                        // The muxer track can be set only once, so a second format change is
                        // fatal.
                        throw new RuntimeException("Video output format changed twice.");
                    }
                    // The encoder's format at this status is handed to the muxer for the video
                    // track.
                    outputFormat = encoder.getOutputFormat();
                    muxRender.setOutputFormat(MuxRender.SampleType.VIDEO, outputFormat);
                    Log.d(TAG, "drainEncoder2: INFO_OUTPUT_FORMAT_CHANGED = " + MediaCodec.INFO_OUTPUT_FORMAT_CHANGED);
                    break;
            }
            // Negative results other than the format change, such as try-again, write nothing.
            if (result >= 0) {
                Log.d(TAG, "drainEncoder2: inputIndex = " + result);

                final ByteBuffer encodedData = encoder.getOutputBuffers()[result];
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {

                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    bufferInfo.size = 0;
                }



                // The first output buffer, even a config buffer emptied above, adds the tracks and
                // starts the muxer, once.
                if (!muxerStarted) {
                    muxRender.addTracks();
                    muxRender.start();
                    muxerStarted = true;
                }

                // The buffer is released only after encodedData has been written.
                if (decoderBufferInfo.size > 0 || decoderBufferInfo.offset > 0 || decoderBufferInfo.presentationTimeUs >= 0) {
                    Log.d(TAG, "drainEncoder2: pts = " + bufferInfo.presentationTimeUs);

                    // The write is gated on the shared decoderBufferInfo, not on this call's
                    // bufferInfo, whose size is 0 for config data.
                    muxRender.writeSampleData(MuxRender.SampleType.VIDEO, encodedData, bufferInfo);
                }
                encoder.releaseOutputBuffer(result, false);
            }
        }
        catch (Exception e) {
            // Every failure, the twice-changed format included, leaves as an IllegalStateException
            // wrapping the cause.
            throw new IllegalStateException(e);
        }

    }

    /**
     * True after the decoder's end of stream, the clip's trim end, or release.
     */
    boolean isOutputEnded() {
        return outputEnded;
    }

    /**
     * Releases the muxer first, then the encoder surface and both codecs, swallowing codec errors
     * on stop; outputEnded and inputEnded are set so the drain methods return 0 afterwards.
     */
    void release() {
        muxRender.release();
        if (decoderSurface != null) {
            decoderSurface.startWaiting();
            decoderSurface.setSkipWait(true);
        }
        Log.d(TAG, "release1: ");

        if (encoderSurface != null) {
            Log.d(TAG, "release1: encoderSurface");

            encoderSurface.release();
            encoderSurface = null;
        }

        if (decoder != null) {
            try {
                // decoderStarted only gates the log; stop and release run whenever a decoder
                // exists.
                if (decoderStarted) {
                    Log.d(TAG, "release1: decoder ");
                }
                decoder.stop();
                decoder.release();
                decoder = null;
            }
            catch (Exception e) {}

        }

        // The encoder is stopped only if setup started it.
        if (encoder != null && encoderStarted) {
            try {
                encoder.stop();
                encoder.release();
            }
            catch (Exception e) {}
        }
        outputEnded = true;
        inputEnded = true;
    }

    /**
     * Must run before stepPipeline: it starts the encoder, makes the encoder surface's EGL context
     * current, builds decoderSurface with every filter list, resets the test filter to a
     * full-frame background colour and mask, and derives the framing values applyAspectRatio uses.
     */
    void setup(
            Context context,
            GlFilter filter,
            GlFilterList glFilterList,
            GlFilterList glSourceFilterList,
            GlFilterList glColorFilterList,
            GlFilterList glEffectFilterList,
            GlFilterList glInputFilterList,
            GlFilterList glOverlayFilterList,
            GlFilterList glOutputFilterList,
            GlFilterList glExtraFilterList,
            GlAdjustmentFilterList glAdjustmentFilterList,
            Resolution resolution,
            FillMode fillMode,
            FillModeCustomItem fillModeCustomItem,
            boolean flipVertical,
            boolean flipHorizontal,
            float ratioType,
            float scaleByRatio,
            int backgroundColor,
            int maskMode,
            int maskStartLocation,
            String maskText,
            Bitmap maskBitmap
           ) {


        encoderSurface = new EncoderSurface(outputSurface);
        // decoderSurface is built and set up below while this surface's context is current.
        encoderSurface.makeCurrent();
        encoder.start();
        encoderStarted = true;

        encoder.getOutputBuffers();


        decoderSurface = new DecoderOutputSurface(filter,glFilterList);
        decoderSurface.setOutputFilters(glOutputFilterList);
        decoderSurface.setExtraFilters(glExtraFilterList);
        decoderSurface.setSourceFilters(glSourceFilterList);
        decoderSurface.setColorFilters(glColorFilterList);
        decoderSurface.setEffectFilters(glEffectFilterList);
        decoderSurface.setInputFilters(glInputFilterList);
        decoderSurface.setAdjustmentFilters(glAdjustmentFilterList);
        // The overlay list is given the clip list before it is attached.
        glOverlayFilterList.setVideoBeans(videoBeans);
        decoderSurface.setOverlayFilters(glOverlayFilterList);
        decoderSurface.setResolution(resolution);

        decoderSurface.applyResolution(new Resolution(540,960));
        decoderSurface.setFillMode(fillMode);
        decoderSurface.setContext(context);

        // resizeFilters follows setup and uses the output resolution.
        decoderSurface.setup();
        decoderSurface.resizeFilters(resolution.width(), resolution.height());

        // Colour channels of 0..255 are scaled to 0..1: 0xFF336699 gives 0.2, 0.4 and 0.6.
        int red = Color.red(backgroundColor);
        int green = Color.green(backgroundColor);
        int blue = Color.blue(backgroundColor);
        // With a ratio of 0, applyAspectRatio never changes these full-frame rects.
        decoderSurface.getTestFilter().setDrawRect(0f, 0f, 1f, 1f);
        decoderSurface.getTestFilter().setColor((float)red / 255f, (float)green / 255f, (float)blue / 255f, 1f);
        decoderSurface.getTestFilter().setCropRect(0f, 0f, 1f, 1f);

        decoderSurface.getTestFilter().setBlendMode(maskMode);
        decoderSurface.getTestFilter().setRatioMode(maskStartLocation);
        // Only mask mode 2 receives the bitmap.
        if (maskMode == 2) {
            decoderSurface.getTestFilter().setBlendBitmap(maskBitmap);
        }


        float scaleRatioTemp = 0;
        int videoHeight = resolution.height();
        int videoWidth = resolution.width();

        // scaleRatio compares the output's shape with the target ratio: a 1920x1080 output with
        // ratioType 1.7778 gives 1920 / 1.7778 / 1080, about 1.0; a square target uses shorter
        // over longer side, so 1080x1920 gives 0.5625; ratioType 0 falls in the last branch and
        // gives 0.
        if (ratioType > 1.f) {
            scaleRatioTemp = videoWidth * 1.0f / ratioType / videoHeight;
        } else if (ratioType == 1.f) {
            if (videoWidth < videoHeight) {
                scaleRatioTemp = videoWidth * 1.0f / videoHeight;
            } else {
                scaleRatioTemp = videoHeight * 1.0f / videoWidth;
            }
        } else if (ratioType < 1.f) {
            scaleRatioTemp = videoHeight * 1.0f * ratioType / videoWidth;
        }


        // These four values are read by applyAspectRatio on each rendered frame; targetRatio also
        // drives the decoder-size reductions.
        scaleRatio = scaleRatioTemp;
        viewHeight = videoHeight;
        viewWidth = videoWidth;
        targetRatio = ratioType;
    }

    /**
     * Advances the pipeline for one clip and returns true if any input was queued or any decoder
     * output handled. On the first call for an index it prepares that clip: opens its extractor,
     * picks a decoder configuration, starts the decoder and seeks to the trim start. It then fills
     * free decoder input buffers and calls drainDecoder again only while it reports a format or
     * buffer change.
     */
    @TargetApi(21)
    boolean stepPipeline(int videoBeanIndex) {

        boolean busy = false;

        if (currentBeanIndex != videoBeanIndex) {
            currentBeanIndex = videoBeanIndex;
            VideoBean videoBean =  videoBeans.get(videoBeanIndex);
            videoBean.initVideoExtractor(ConfigUtils.getAppContext(), "");
            // nextBeanIndex is the following clip, or -1 when this is the last one.
            if (videoBeanIndex + 1 < videoBeans.size()) {
                nextBeanIndex =  videoBeanIndex + 1;
            }
            else {
                nextBeanIndex = -1;
            }

            extractor = videoBean.getVideoExtractor();
            MediaFormat format = videoBean.findVideoFormat();

            // From API 21 the codec list is searched by capabilities; older versions retry one
            // decoder chosen by mime at shrinking sizes. Each attempt wraps decoderSurface's
            // SurfaceTexture in a new Surface.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                decoder = createDecoderByCapabilities(format, new Surface(decoderSurface.getSurfaceTexture()));
            } else {
               decoder = createDecoder(format, new Surface(decoderSurface.getSurfaceTexture()));
            }
            // fall back to a plain decoder when no configured decoder was found
            if (decoder == null) {
                // The creation helpers change format in place, so this fallback configures with
                // the size and mime they wrote last; a failure here ends composition with an
                // IllegalStateException.
                try {
                    decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                    decoder.configure(format, new Surface(decoderSurface.getSurfaceTexture()), null, 0);
                } catch (Exception e) {
                    Log.d(TAG, "stepPipeline: exception = " + e);
                    throw new IllegalStateException(e);
                }
                Log.d(TAG, "stepPipeline: decoder configure finish ");
            }

            decoder.start();
            decoderStarted = true;

            // Input buffers belong to this decoder, so they are fetched after start and replace
            // the previous clip's.
            inputBuffers = decoder.getInputBuffers();


                // Trim start is in ms and the seek takes microseconds, so 2000 ms becomes
                // 2,000,000 us.
                fastSeek(videoBean.getTrimStart() * 1000L, extractor);

        }

        // Fills every free input buffer before draining, since drainExtractor returns 0 once none
        // is free or input has ended.
        while (drainExtractor() != 0) {
            busy = true;}

        while (true) {
            Log.d(TAG, "stepPipeline: videoBeanIndex = " + videoBeanIndex);

            final int result = drainDecoder(videoBeanIndex);
            if (result != 0) {
                busy = true;
            }
            // A result of 1 carries no frame, so the decoder is asked again at once; 0 or 2 end
            // this step.
            if (result == 1) {
                continue;
            }
            break;
        }

        return busy;

    }


}

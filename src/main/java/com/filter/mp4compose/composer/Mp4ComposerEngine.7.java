package com.filter.mp4compose.composer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import com.base.common.utils.SaveBitmapUtils;
import com.bean.AudioInfoBean;
import com.bean.KeyFrameData;
import com.bean.VideoBean;
import com.bean.VideoInfoBean;
import com.filter.more.bean.StickerRenderBean;
import com.filter.more.filter.GlAdjustmentFilterList;
import com.filter.more.filter.GlFilter;
import com.filter.mp4compose.FillMode;
import com.filter.mp4compose.FillModeCustomItem;
import com.util.egl.GlFilterList;
import com.util.egl.Resolution;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Mp4Composer completes MP4 file creation with re-encoding from input MP4
 * video/audio file.
 */
public class Mp4ComposerEngine {

    /**
     * Reports composing progress and completion to the owner of this engine.
     */
    interface ProgressCallback {
        /**
         * Called to notify progress.
         *
         * @param progress current progress
         */
        void onProgress(double progress);

        void onFinish();
    }

    private static final String TAG = "Mp4ComposerEngine";

    private VideoComposer videoComposer;

    private IAudioComposer audioComposer;

    private MediaExtractor videoExtractor;

    private MediaExtractor audioExtractor;

    /**
     * Defaults used until compose overwrites them with the caller's values.
     */
    private float speedRatio = 1.0f;
    private int cropLeft = 0;
    private int audioIndex = 0;
    private int bitrate = 5000000;
    private int frameRate = 30;
    private long keyFrameStartUs = 0;

    private long audioTimeOffset = 0;

    private long keyFrameEndUs = 0;

    private List<AudioInfoBean> audioInfos;
    private List<VideoInfoBean> videoInfos;

    private MediaMuxer muxer;

    private ProgressCallback progressCallback;

    private long durationUs;

    private boolean hasVideo = false;
    private boolean is4kOutput = false;

    private KeyFrameData keyFrameData;

    private AudioComposerFFmpeg audioComposer2;

    private Resolution resolution;
    private Context context;
    private boolean flipEnabled;
    private boolean cropEnabled;
    private GlFilter glFilter;

    private GlFilterList filterList1;

    private GlFilterList backFilters;
    private GlFilterList beautyFilters;

    private GlFilterList endFilters;
    private GlFilterList colorFilters;

    private GlFilterList effectFilters;
    private GlFilterList effectFilters2;

    private GlFilterList filterList8;
    public GlAdjustmentFilterList adjustmentFilters;

    private FillMode fillMode;

    private FillModeCustomItem fillModeCustomItem;
    private float frameScale, endVolume;
    private int cropX, cropY, cropWidth;

    private volatile boolean canceled2;
    private String workDir;
    private Bitmap overlayBitmap;

    /**
     * Sets the cancel flag before releasing so any loop checking it can stop; the muxer reference
     * is dropped without being stopped or released here.
     */
    public void releaseResources() {
        // Volatile so the cancel request is seen by the thread running the compose loop.
        canceled2 = true;
        Log.d(TAG, "release2: videoComposer = " + videoComposer);
        if (videoComposer != null) {
            videoComposer.release();
        }
        if (audioComposer != null) {
            audioComposer.release();
        }
        if (audioExtractor != null) {
            audioExtractor.release();
        }

        if (muxer != null) {
            muxer = null;
        }
    }

    void setContext(Context context) {
        this.context = context;
    }

    void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    private float playbackSpeed = 1.0f;
    private Vector<VideoBean> videoBeans;
    private String outputPath2 = "";

    // Failures during setup or composing are swallowed; temp files are cleaned up and the combine step still runs.
    void compose(Context context, MediaCodec videoEncoder, Surface surface, String outputPath,
                 Vector<VideoBean> videoList, Resolution resolution, String workDir, Bitmap overlayBitmap,
                 GlFilter mFilter, GlFilterList filterList1,
                 GlFilterList backFilters, GlFilterList beautyFilters, GlFilterList endFilters,
                 GlFilterList colorFilters, GlFilterList effectFilters, GlFilterList effectFilters2,
                 GlFilterList filterList8, GlAdjustmentFilterList adjustmentFilters, List<AudioInfoBean> audioInfos,
                 List<VideoInfoBean> videoInfos, int bitrate, int frameRate, boolean flipEnable, FillMode fillMode,
                 FillModeCustomItem fillModeCustomItem, int rotation, boolean flipEnabled, boolean cropEnabled,
                 long outputStartTime, long outputEndTime, float rgbAdd, float volume, float alpha,
                 float clearRgbSaturation, int filterId, String videoBeanPath, float scale, float endVolume,
                 List<StickerRenderBean> dataList, int cropX, int cropY, int cropWidth, float speed,
                 float speedRatio, int cropLeft, int audioIndex, long keyFrameStartUs, long audioTimeOffset,
                 long keyFrameEndUs, KeyFrameData keyFrameData, boolean hasVideo, boolean is4kOutput)
            throws IOException {
        try {
            this.hasVideo = hasVideo;
            this.is4kOutput = is4kOutput;
            this.speedRatio = speedRatio;
            this.cropLeft = cropLeft;
            this.audioIndex = audioIndex;
            this.keyFrameStartUs = keyFrameStartUs;
            this.audioTimeOffset = audioTimeOffset;
            this.keyFrameEndUs = keyFrameEndUs;
            this.keyFrameData = keyFrameData;
            this.workDir = workDir;
            this.overlayBitmap = overlayBitmap;
            // Static field, shared by every VideoBean, so concurrent compositions would overwrite
            // each other's value.
            VideoBean.sharedPath = videoBeanPath;
            playbackSpeed = speed;
            this.videoBeans = videoList;

            this.audioInfos = audioInfos;
            this.videoInfos = videoInfos;

            videoExtractor = new MediaExtractor();
            if (Build.VERSION.SDK_INT >= 29) {
                // On API 29+ paths inside the app's own package are opened directly; any other
                // path is resolved to a media content Uri because scoped storage blocks direct
                // file access to shared media.
                if (videoList.get(0).getPath().contains(this.context.getPackageName())) {
                    videoExtractor.setDataSource(videoList.get(0).getPath());
                } else {
                    videoExtractor.setDataSource(this.context, SaveBitmapUtils.getVideoContentUri(this.context,
                            videoList.get(0).getPath()), null);
                }
            } else {
                videoExtractor.setDataSource(videoList.get(0).getPath());
            }

            this.bitrate = bitrate;
            this.frameRate = frameRate;
            final File dstFile = new File(outputPath);
            // An existing output file is removed first so the muxer writes a fresh container.
            if (dstFile.exists()) {
                dstFile.delete();
            }
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            outputPath2 = outputPath;
            final MediaMetadataRetriever retr = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= 29) {
                if (videoList.get(0).getPath().contains(this.context.getPackageName())) {
                    retr.setDataSource(videoList.get(0).getPath());
                } else {
                    retr.setDataSource(this.context, SaveBitmapUtils.getVideoContentUri(this.context,
                            videoList.get(0).getPath()));
                }
            } else {
                retr.setDataSource(videoList.get(0).getPath());
            }
            // A valid trim window (start non-negative, end after start) sets the duration
            // directly; otherwise the full file duration from metadata is used, converted from
            // milliseconds to microseconds, e.g. 12500 ms becomes 12500000 us.
            if (outputStartTime >= 0 && outputEndTime > outputStartTime) {
                durationUs = outputEndTime - outputStartTime;
            } else {
                try {
                    durationUs = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                    // The retriever is released only on this path; when a trim window is given it
                    // is left open.
                    retr.release();
                } catch (Exception e) {
                    // -1 marks an unknown duration when the metadata is absent or not a number.
                    durationUs = -1;
                }
            }

            MuxRender muxRender = new MuxRender(muxer);
            int videoTrackIndex = 0;

            // Only track 0 is inspected: if it is not video the video track is assumed to be index
            // 1, so inputs with more than two tracks or video beyond index 1 are not handled.
            String mime = (videoExtractor.getTrackFormat(0)).getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                videoTrackIndex = 0;
            } else {
                videoTrackIndex = 1;
            }

            this.glFilter = mFilter;

            this.filterList1 = filterList1;

            this.backFilters = backFilters;
            this.beautyFilters = beautyFilters;

            this.endFilters = endFilters;
            this.colorFilters = colorFilters;

            this.effectFilters = effectFilters;
            this.effectFilters2 = effectFilters2;

            this.filterList8 = filterList8;
            this.adjustmentFilters = adjustmentFilters;
            this.adjustmentFilters = adjustmentFilters;
            this.resolution = resolution;
            this.adjustmentFilters = adjustmentFilters;
            this.fillMode = fillMode;
            this.fillModeCustomItem = fillModeCustomItem;
            this.flipEnabled = flipEnabled;
            this.cropEnabled = cropEnabled;
            this.fillModeCustomItem = fillModeCustomItem;
            this.frameScale = scale;
            this.endVolume = endVolume;

            this.cropX = cropX;
            this.cropY = cropY;
            this.cropWidth = cropWidth;

            videoComposer = new VideoComposer(videoEncoder, surface, videoExtractor, videoTrackIndex, muxRender, videoList
                    , rotation);
            // Seeking is applied only for the same valid trim window that set the duration,
            // keeping the two consistent.
            if (outputStartTime >= 0 && outputEndTime > outputStartTime) {
                videoComposer.seekTo(outputStartTime, outputEndTime);
            }

            audioComposer2 = new AudioComposerFFmpeg(this.context);
            audioComposer2.setVideos(videoList);
            runPipelines(context);
        } catch (Exception e) {
            // Any setup or composing failure lands here; the exception is not rethrown, so callers
            // see no error and execution continues to the combine step below.
            deleteTempFiles();
        } finally {
            Log.d(TAG, "compose: finally");
            // Codecs and extractors are released before the muxer is stopped; each release is
            // nulled so a later releaseResources call does not release them twice.
            try {
                if (videoComposer != null) {
                    videoComposer.release();
                }
                if (audioComposer != null) {
                    audioComposer.release();
                    audioComposer = null;
                }
                if (videoExtractor != null) {
                    videoExtractor.release();
                    videoExtractor = null;
                }
                if (audioExtractor != null) {
                    audioExtractor.release();
                    audioExtractor = null;
                }
            } catch (RuntimeException e) {
                // Cleanup failures are ignored.
            }
            // Stopping the muxer finalises the MP4; it is in its own try so a failure releasing
            // codecs does not prevent this, and stop throws if no samples were written, which is
            // ignored.
            try {
                if (muxer != null) {
                    muxer.stop();
                    muxer.release();
                    muxer = null;
                }
            } catch (RuntimeException e) {
                // Cleanup failures are ignored.
            }
        }
        // Runs after the muxer is closed so the combine step reads a finished file; it runs even
        // when composing failed above.
        Log.d(TAG, "compose: combine");
        composeVideo();
        // Temp files are removed again after combining, since the catch above only cleans up on
        // failure.
        deleteTempFiles();
    }

}

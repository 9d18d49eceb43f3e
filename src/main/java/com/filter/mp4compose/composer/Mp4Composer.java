/*
 * Gathers encode settings for a list of video beans and hands them, with an H.264 surface encoder
 * it builds, to Mp4ComposerEngine, which writes outputPath. startCompose runs startEngine on a
 * thread pool made on first use. startEngine deletes any old output, wires engine progress and
 * finish to the Listener, sizes and configures the encoder from the container size, rescales
 * sticker margins and animation sizes, then calls compose. The encoder resolution fixed in
 * createCodec is shared state that applyStickers reads, so the codec is built first. A failing
 * compose is retried once with another color format before onError is reported.
 */
package com.filter.mp4compose.composer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.base.common.utils.ConfigUtils;
import com.bean.AudioInfoBean;
import com.bean.KeyFrameData;
import com.bean.VideoBean;
import com.bean.VideoInfoBean;
import com.filter.more.animationFilter.AnimationFilter;
import com.filter.more.bean.StickerRenderBean;
import com.filter.more.filter.GlAdjustmentFilterList;
import com.filter.more.filter.GlFilter;
import com.filter.more.stickerfilter.StickerFilter;
import com.filter.mp4compose.FillMode;
import com.filter.mp4compose.FillModeCustomItem;
import com.util.egl.VertexRotationUtil.Rotation;
import com.util.egl.GlFilterList;
import com.util.egl.GlFilterPeriod;
import com.util.egl.Resolution;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Collects compose settings through chained setters, each returning this, then encodes videoBeans
 * into outputPath on a pooled worker thread through Mp4ComposerEngine. Call setContainerSize,
 * setAnimationFilters and setStickerFilters before starting, because startEngine reads all three.
 */
public class Mp4Composer{
    /**
     * Shared by every instance and never reset here; startEngine adds one for each failed compose
     * and logs the value before each attempt.
     */
    public static int instanceCount = 0;
    private static final String TAG = Mp4Composer.class.getSimpleName();
    public GlAdjustmentFilterList adjustmentFilters;
    private final String outputPath;
    private Vector<VideoBean> videoBeans;
    private int containerWidth;
    private int containerHeight;
    private int alignSize;
    private List<VideoInfoBean> videoInfos;
    private List<AudioInfoBean> audioInfos;
    private Listener listener;
    private long startTimeUs;
    private long endTimeUs;
    private Mp4ComposerEngine engine;
    private Resolution resolution;
    private Surface inputSurface;
    private GlFilterList glFilters;
    private GlFilterList endFilters;
    private GlFilterList effectFilters;
    /**
     * Short side of the encoder frame in pixels, before createFormat floors it to a multiple of
     * 16.
     */
    private int targetSize = 1080;
    private float aspectRatio;
    private Context appContext;
    /**
     * Encoder bit rate in bits per second; createFormat also compares it with the ConfigUtils
     * presets to choose the key frame interval.
     */
    private int bitrate = 1000000;
    private int frameRate = 30;
    private GlFilter glFilter;
    /**
     * Passed to compose together with fillModeCustomItem.
     */
    private FillMode fillMode = FillMode.CUSTOM;
    private FillModeCustomItem fillModeCustomItem;
    /**
     * createCodec raises any value below 2 to 1 before it is passed to compose.
     */
    private int frameScale = 1;
    private boolean cropEnabled = false;
    private float cropX = 1f;
    private float cropY = 0f;
    private float cropWidth = 1f;
    private float cropHeight = 0f;
    private GlFilterList beautyFilters;
    private GlFilterList backFilters;
    private GlFilterList colorFilters;
    private GlFilterList stickerFilters;
    private GlFilterList animationFilters;
    private int backgroundColor;

    private int backgroundMode;
    private int ratioMode;
    private int index;
    private String label;
    private float videoRatio;
    private List<StickerRenderBean> stickerBeans;
    private Bitmap overlayBitmap;
    private String overlayPath;
    /**
     * Volume, speedRatio and the speed range are only stored here and passed to compose as they
     * are.
     */
    private float volume=1f;
    private int speedRangeStartMs=0;
    private int speedRangeEndMs=0;
    private long firstKeyFrameTime=0;
    private long secondKeyFrameTime=0;
    /**
     * Created on first use by getExecutor and kept in this field, including after it has been shut
     * down.
     */
    private ThreadPoolExecutor executor;
    private boolean is2kOutput;
    private boolean is4kOutput;
    private float speedRatio=1f;
    private boolean keepFile = false;
    /**
     * Starts as the surface color format; startEngine switches it after a failed compose, and that
     * change is what sends a second failure to onError instead of another retry.
     */
    private int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
    private long thirdKeyFrameTime=0;
    private KeyFrameData keyFrameData;
    private boolean flipEnabled = false;

    /**
     * Only stores its arguments; no codec, engine or thread exists until start or startCompose
     * runs. context is kept as appContext, which overlay loading and the engine's application
     * context both use.
     */
    public Mp4Composer(@NonNull Vector<VideoBean> videoBeans, @NonNull String outputPath, Context context, int index, String label) {
        Rotation rotation = Rotation.NORMAL;
        this.outputPath = outputPath;
        this.videoBeans = videoBeans;
        this.appContext = context;
        this.index = index;
        this.label = label;
    }

    //创建编码器
    private MediaCodec createCodec() {
        // Builds the encoder size from the container shape. The short side becomes targetSize and
        // the long side is scaled to match. Example: container 1920x1080 with targetSize 1080
        // gives longSide 1920, so 1920x1080, which createFormat then floors to 1920x1072.
        if (glFilter == null)
            glFilter = new GlFilter();
        // Values of 1, 0 or below all become 1, so compose never gets a scale below 1.
        if (frameScale < 2)
            frameScale = 1;

        resolution = new Resolution();

        // An odd alignSize is lowered by 3, which always leaves it even; for example 7 becomes 4
        // and 1 becomes -2.
        if (alignSize%2!=0){
            alignSize = alignSize - 3;
        }
        // If both container sizes are 0 the ratio is NaN, none of the three branches below
        // matches, and resolution keeps the values a new Resolution starts with.
        aspectRatio = (float) containerWidth / (float) containerHeight;
        int min = Math.min(containerWidth, containerHeight);
        int max = Math.max(containerWidth, containerHeight);

        // Long side keeps the container's proportion at targetSize. Example: container 1080x2160
        // gives 2160 / 1080 * 1080 = 2160, the portrait branch sets 1080x2160, and createFormat
        // floors it to 1072x2160. The int cast drops any fraction of a pixel.
        int longSide = (int) ((float) max / (float) min * targetSize);
        if (aspectRatio > 1) {
            resolution.setWidth(longSide);
            resolution.setHeight(targetSize);
        } else if (aspectRatio < 1) {
            resolution.setWidth(targetSize);
            resolution.setHeight(longSide);
        } else if (aspectRatio == 1) {
            resolution.setWidth(targetSize);
            resolution.setHeight(targetSize);
        }

        // On success inputSurface is set as a side effect; compose receives it alongside the codec
        // and draws frames into it.
        MediaCodec codec = null;
        try {
            MediaFormat format = createFormat();
            codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            inputSurface = codec.createInputSurface();
        } catch (Exception ex) {
            // The retry rebuilds the same format inline, with the same 16-pixel flooring, key
            // frame interval choice, bit rate and frame rate, then makes a new encoder; any
            // exception from this second attempt is dropped.
            try {
                resolution.setWidth((resolution.getWidth() / 16) * 16);
                resolution.setHeight((resolution.getHeight() / 16) * 16);
                int keyI = ConfigUtils.DEFAULT_KEY_I_FRAME_INTERVAL;
                MediaFormat format;
                if (ConfigUtils.mSupportMaxHeight <= 2160) {
                    if (bitrate == ConfigUtils.DEFAULT_BITRATE_1080) {
                        keyI = ConfigUtils.DEFAULT_KEY_I_FRAME_INTERVAL_1080;
                    } else if (bitrate == ConfigUtils.DEFAULT_BITRATE_2K) {
                        keyI = ConfigUtils.DEFAULT_KEY_I_FRAME_INTERVAL_2K;
                    } else if (bitrate == ConfigUtils.DEFAULT_BITRATE_4K) {
                        keyI = ConfigUtils.DEFAULT_KEY_I_FRAME_INTERVAL_4K;
                    }
                } else {
                    keyI = ConfigUtils.HIGH_KEY_I_FRAME_INTERVAL;
                    if (bitrate == ConfigUtils.HIGH_BITRATE_1080) {
                        keyI = ConfigUtils.HIGH_KEY_I_FRAME_INTERVAL_1080;
                    } else if (bitrate == ConfigUtils.HIGH_BITRATE_2K) {
                        keyI = ConfigUtils.HIGH_KEY_I_FRAME_INTERVAL_2K;
                    } else if (bitrate == ConfigUtils.HIGH_BITRATE_4K) {
                        keyI = ConfigUtils.HIGH_KEY_I_FRAME_INTERVAL_4K;
                    }
                }
                format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, resolution.getWidth(), resolution.getHeight());
                format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyI);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                inputSurface = codec.createInputSurface();
            }catch (Exception ignore) {}
        }
        // Null when no encoder could be created in either attempt; inputSurface then keeps
        // whatever value it had before.
        return codec;
    }

    /**
     * Builds the H.264 encoder format from resolution, bitrate and frameRate, and writes the
     * floored size back into resolution, so later readers such as applyStickers see the encoder
     * size.
     */
    private MediaFormat createFormat() {
        // Integer division floors each side to a multiple of 16: 1350 / 16 = 84, times 16 = 1344,
        // while 1920 and 2160 stay as they are.
        resolution.setWidth((resolution.getWidth() / 16) * 16);
        resolution.setHeight((resolution.getHeight() / 16) * 16);
        // Key frame interval depends on the device tier in ConfigUtils.mSupportMaxHeight and on
        // bitrate exactly equalling a preset; a bitrate equal to none of them keeps the tier's
        // base interval, DEFAULT_KEY_I_FRAME_INTERVAL or HIGH_KEY_I_FRAME_INTERVAL.
        int keyI = ConfigUtils.DEFAULT_KEY_I_FRAME_INTERVAL;
        MediaFormat format;
        if (ConfigUtils.mSupportMaxHeight <= 2160) {
            if (bitrate == ConfigUtils.DEFAULT_BITRATE_1080) {
                keyI = ConfigUtils.DEFAULT_KEY_I_FRAME_INTERVAL_1080;
            } else if (bitrate == ConfigUtils.DEFAULT_BITRATE_2K) {
                keyI = ConfigUtils.DEFAULT_KEY_I_FRAME_INTERVAL_2K;
            } else if (bitrate == ConfigUtils.DEFAULT_BITRATE_4K) {
                keyI = ConfigUtils.DEFAULT_KEY_I_FRAME_INTERVAL_4K;
            }
        } else {
            keyI = ConfigUtils.HIGH_KEY_I_FRAME_INTERVAL;
            if (bitrate == ConfigUtils.HIGH_BITRATE_1080) {
                keyI = ConfigUtils.HIGH_KEY_I_FRAME_INTERVAL_1080;
            } else if (bitrate == ConfigUtils.HIGH_BITRATE_2K) {
                keyI = ConfigUtils.HIGH_KEY_I_FRAME_INTERVAL_2K;
            } else if (bitrate == ConfigUtils.HIGH_BITRATE_4K) {
                keyI = ConfigUtils.HIGH_KEY_I_FRAME_INTERVAL_4K;
            }
        }
        // COLOR_FormatSurface makes the encoder take frames from the surface returned by
        // createInputSurface rather than from byte buffers.
        format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, resolution.getWidth(), resolution.getHeight());
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyI);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        return format;
    }

    public Mp4Composer setKeyFrameData(KeyFrameData keyFrameData) {
        this.keyFrameData = keyFrameData;
        return this;
    }


    /**
     * Opens filename from the app assets and decodes it; returns null when the asset cannot be
     * opened.
     */
    public static Bitmap loadAssetBitmap(Context context, String filename) {
        AssetManager assets = context.getResources().getAssets();
        Bitmap image = null;
        InputStream is = null;
        try {
            is = assets.open(filename);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each side, so a 2000x1000 asset decodes to 1000x500, a quarter
            // of the pixels.
            options.inSampleSize = 2;
            image = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
        }
        return image;
    }

    private ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            // With an unbounded LinkedBlockingQueue the pool never grows past its 5 core threads,
            // since extra tasks wait in the queue instead of starting new threads;
            // CallerRunsPolicy applies only to rejected tasks.
            executor = new ThreadPoolExecutor(5, 10, 1, TimeUnit.MINUTES,
                    new LinkedBlockingQueue<Runnable>(),
                    new ThreadPoolExecutor.CallerRunsPolicy());
        }
        return executor;
    }

    /**
     * Runs on the pool thread. Each call makes a new Mp4ComposerEngine and a new codec, so the
     * retry at the end starts over, with only colorFormat and instanceCount carried across.
     */
    private void startEngine(Context context) {
        engine = new Mp4ComposerEngine();

        /// 清空之前录制的视频
        if (!keepFile) {
            // An existing file at outputPath is removed before encoding unless keepFile is set.
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
        }
        // Forwards engine progress and completion to the listener; with no listener both are
        // dropped. The field is read at call time, so a listener set after starting is still used.
        engine.setProgressCallback(new Mp4ComposerEngine.ProgressCallback() {
            @Override
            public void onProgress(final double progress) {
                if (listener != null) listener.onProgress(progress);
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onFinish();
            }
        });
        // appContext from the constructor must be non-null here, or this line throws.
        engine.setContext(appContext.getApplicationContext());

        // Must run before applyStickers, which scales margins by resolution, the field createCodec
        // creates.
        MediaCodec codec = createCodec();
        // Both passes dereference stickerFilters and animationFilters, and anything they throw
        // escapes before the try below, so it is neither retried nor sent to onError.
        applyStickers();
        applyAnimations();

        try {
            Log.d(TAG, "initAndStartEngine: count = " + instanceCount);
            // Passes every setting collected by the setters, plus the codec and its input surface;
            // progress and finish reach the listener through the callback set above.
            engine.compose(
                    context,
                    codec,
                    inputSurface,
                    outputPath,
                    videoBeans,
                    resolution,
                    overlayPath,
                    overlayBitmap,
                    glFilter,
                    glFilters,
                    backFilters,
                    beautyFilters,
                    endFilters,
                    colorFilters,
                    effectFilters,
                    stickerFilters,
                    animationFilters,
                    adjustmentFilters,
                    audioInfos,
                    videoInfos,
                    bitrate,
                    frameRate,
                    false,
                    fillMode,
                    fillModeCustomItem,
                    frameScale,
                    cropEnabled,
                    flipEnabled,
                    startTimeUs,
                    endTimeUs,
                    cropX,
                    cropY,
                    cropWidth,
                    cropHeight,
                    index,
                    label,
                    aspectRatio,
                    videoRatio,
                    stickerBeans,
                    backgroundColor,
                    backgroundMode,
                    ratioMode,
                    volume,
                    speedRatio,
                    speedRangeStartMs,
                    speedRangeEndMs,
                    firstKeyFrameTime,
                    secondKeyFrameTime,
                    thirdKeyFrameTime,
                    keyFrameData,
                    is2kOutput,
                    is4kOutput);
        } catch (Exception e) {
            instanceCount++;
            // If the color format was already switched, the failure goes to onError and the pool
            // is shut down; otherwise the format is switched and startEngine runs again.
            if (colorFormat != MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface) {
                Log.d(TAG, "Mp4Composer_savingError: e : " + e);
                if (listener != null)
                    listener.onError(e);
                getExecutor().shutdown();
            } else {
                // 首次失败时切换颜色格式后重试一次
                colorFormat = 2135033992;
                Log.d(TAG, "initAndStartEngine: 2");
                // Recursive call on the same thread; it repeats the deletion, codec creation and
                // sticker and animation passes, and because colorFormat no longer equals
                // COLOR_FormatSurface, a second failure takes the error branch.
                startEngine(context);
            }
        }
    }


    public Mp4Composer setListener(@NonNull Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both values should be positive: createCodec builds the encoder aspect ratio from them,
     * applyStickers divides by them, and applyAnimations gives them to each AnimationFilter.
     */
    public Mp4Composer setContainerSize(int width, int height) {
        this.containerHeight = height;
        this.containerWidth = width;
        Log.d(TAG, "mpcontainerWidthAndHeight: height = " + height);
        Log.d(TAG, "mpcontainerWidthAndHeight: width = " + width);
        return this;
    }

    public Mp4Composer setSpeedRatio(float speedRatio) {
        this.speedRatio = speedRatio;
        return this;
    }
    public Mp4Composer setBeautyFilters(@NonNull GlFilterList filters) {
        this.beautyFilters = filters;
        return this;
    }
    /**
     * The Long argument is unboxed on assignment, so passing null throws NullPointerException; the
     * same holds for setFirstKeyFrameTime and setThirdKeyFrameTime.
     */
    public Mp4Composer setSecondKeyFrameTime(Long time) {
        this.secondKeyFrameTime = time;
        return this;
    }


    /**
     * Queues the whole compose on the pool and returns at once; onError from startEngine therefore
     * runs on the worker thread, not the caller's.
     */
    public Mp4Composer startCompose(Context context) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                startEngine(context);
                // Shutdown after the task lets the pool threads end; the executor field is not
                // cleared, so getExecutor keeps returning this pool afterwards.
                getExecutor().shutdown();
            }
        });
        return this;
    }

    /**
     * Same as startCompose.
     */
    public Mp4Composer start(Context context) {
        startCompose(context);
        return this;
    }


    public Mp4Composer setStickerFilters(@NonNull GlFilterList filterList) {
        this.stickerFilters = filterList;
        return this;
    }

    public Mp4Composer setStickerBeans(List<StickerRenderBean> stickerBeans) {
        this.stickerBeans = stickerBeans;
        return this;
    }

    /**
     * Only alignSize is stored here. The surface width is not used.
     */
    public Mp4Composer setAlignSize(int surfaceWidth, int alignSize) {
        this.alignSize = alignSize;
        return this;
    }

    public Mp4Composer setThirdKeyFrameTime(Long time) {
        this.thirdKeyFrameTime = time;
        return this;
    }

    public Mp4Composer setEffectFilters(GlFilterList effectFilters) {
        this.effectFilters = effectFilters;
        return this;
    }

    /**
     * Both modes are passed to compose; backgroundMode is also read by setOverlayPath.
     */
    public Mp4Composer setRatio(int backgroundMode, int ratioMode) {
        this.backgroundMode = backgroundMode;
        this.ratioMode = ratioMode;
        Log.d(TAG,"mVideoRatioMode: " + " = " + ratioMode);
        return this;
    }

    public Mp4Composer setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public Mp4Composer setBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public Mp4Composer setVideoInfos(@NonNull List<VideoInfoBean> filters) {
        this.videoInfos = filters;
        return this;
    }

    public Mp4Composer setTargetSize(int size) {
        this.targetSize = size;
        return this;
    }

    /**
     * ratioName is ignored; only ratio is stored and passed to compose as videoRatio.
     */
    public Mp4Composer setVideoRatio(String ratioName, float ratio) {
        this.videoRatio = ratio;
        return this;
    }
    public Mp4Composer setVolume(float volume) {
        this.volume = volume;
        return this;
    }
    public Mp4Composer setSpeedRangeStart(int startMs) {
        this.speedRangeStartMs = startMs;
        return this;
    }
    public Mp4Composer setSpeedRangeEnd(int endMs) {
        this.speedRangeEndMs = endMs;
        return this;
    }
    /**
     * Gives every AnimationFilter in animationFilters the container size, not the encoder size.
     * Throws if animationFilters was never set.
     */
    public void applyAnimations() {
        for (int i = 0; i < animationFilters.getPeriods().size(); i++) {
            if (((GlFilterPeriod) animationFilters.getPeriods().get(i)).getFilter() instanceof AnimationFilter)  {
                AnimationFilter animationFilter = (AnimationFilter) ((GlFilterPeriod) animationFilters.getPeriods().get(i)).getFilter();
                animationFilter.setWidth(containerWidth);
                animationFilter.setHeight(containerHeight);
            }
        }
    }

    public Mp4Composer setAdjustmentFilters(@NonNull GlAdjustmentFilterList glAdjustmentFilterList) {
        this.adjustmentFilters=glAdjustmentFilterList;
        return this;
    }

    /**
     * Gives each StickerFilter the container size as its bitmap size and maps its margins from
     * container pixels to encoder pixels; filters of other types in the list are skipped.
     */
    public void applyStickers() {
        for (int i = 0; i < stickerFilters.getPeriods().size(); i++) {
            if (((GlFilterPeriod) stickerFilters.getPeriods().get(i)).getFilter() instanceof StickerFilter) {
                StickerFilter stickerFilter = (StickerFilter) ((GlFilterPeriod) stickerFilters.getPeriods().get(i)).getFilter();
                stickerFilter.setBitmapWidth(containerWidth);
                stickerFilter.setBitmapHeight(containerHeight);

                // Each margin is scaled by encoder size over container size on its own axis and
                // truncated. Example: margin left 100 with container width 1080 and encoder width
                // 1072 gives 100 * 0.99259 = 99.26, stored as 99.
                int marginleft = (int) ((float) stickerFilter.getMarginLeft() * ((float) resolution.getWidth() / (float) containerWidth));
                int marginright = (int) ((float) stickerFilter.getMarginRight() * ((float) resolution.getWidth() / (float) containerWidth));
                int margintop = (int) ((float) stickerFilter.getMarginTop() * ((float) resolution.getHeight() / (float) containerHeight));
                int marginbottom = (int) ((float) stickerFilter.getMarginBottom() * ((float) resolution.getHeight() / (float) containerHeight));
                stickerFilter.setMargins(marginleft, margintop, marginright, marginbottom);
            }
        }
    }

    /**
     * Stores the four crop values; cropEnabled is not changed here.
     */
    public Mp4Composer setCrop(float cropX, float cropY, float cropWidth, float cropHeight) {
        this.cropX = cropX;
        this.cropY = cropY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        return this;
    }

    public Mp4Composer setAnimationFilters(@NonNull GlFilterList filterList) {
        this.animationFilters = filterList;
        return this;
    }

    public Mp4Composer setEndFilters(@NonNull GlFilterList filters) {
        this.endFilters = filters;
        return this;
    }

    public Mp4Composer setAudioInfos(@NonNull List<AudioInfoBean> filters) {
        this.audioInfos = filters;
        return this;
    }

    /**
     * The bitmap is decoded only if backgroundMode is already 2, so call setRatio first. Files (in
     * the app's storage, or a picture from the gallery) are decoded at full size. Any other path is
     * loaded from assets at half size.
     */
    public Mp4Composer setOverlayPath(@NonNull String overlayPath) {
        this.overlayPath = overlayPath;
        if (backgroundMode == 2) {
            if (overlayPath.contains(appContext.getPackageName()) || new File(overlayPath).isFile()) {
                overlayBitmap = BitmapFactory.decodeFile(overlayPath);
            } else {
                overlayBitmap = loadAssetBitmap(appContext, overlayPath);
            }
        }
        return this;
    }

    public void cancel() {
        // shutdownNow interrupts the worker and drops queued tasks, then the engine, if
        // startEngine has made one, releases its resources. Called before any start, getExecutor
        // first creates a pool only to shut it down.
        getExecutor().shutdownNow();
        Log.d(TAG,"cancel: engine = " + engine);
        if (engine != null)
            engine.releaseResources();
    }


    /**
     * Stored as startTimeUs and endTimeUs and passed to compose without checks, so the caller owns
     * their order and units.
     */
    public Mp4Composer setTrimRange(long start, long end) {
        this.startTimeUs = start;
        this.endTimeUs = end;
        return this;
    }

    public Mp4Composer setGlFilters(@NonNull GlFilterList filters) {
        this.glFilters = filters;
        return this;
    }

    public Mp4Composer setFirstKeyFrameTime(Long time) {
        this.firstKeyFrameTime = time;
        return this;
    }

    public Mp4Composer setFlipEnabled(boolean enabled) {
        this.flipEnabled = enabled;
        return this;
    }

    public Mp4Composer setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public Mp4Composer setBackFilters(@NonNull GlFilterList filters) {
        this.backFilters = filters;
        return this;
    }

    public Mp4Composer setColorFilters(@NonNull GlFilterList filters) {
        this.colorFilters = filters;
        return this;
    }

    /**
     * Receives engine progress and finish, and the compose error once the retry with the other
     * color format has also failed.
     */
    public interface Listener {
        void onProgress(double progress);
        void onError(Exception e);
        void onFinish();
    }

    public Mp4Composer set2kOutput(boolean enabled) {
        this.is2kOutput = enabled;
        return this;
    }

    public Mp4Composer set4kOutput(boolean enabled) {
        this.is4kOutput = enabled;
        return this;
    }

    /**
     * Takes a flag but stores nothing.
     */
    public Mp4Composer setUnusedFlag(boolean flag) {
        return this;
    }
}

package com.filter.mp4compose.composer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import com.bean.AudioInfoBean;
import com.bean.VideoBean;
import com.bean.VideoInfoBean;
import com.filter.more.filter.GlAdjustmentFilterList;
import com.filter.more.filter.GlFilter;
import com.filter.mp4compose.FillMode;
import com.filter.mp4compose.FillModeCustomItem;
import com.util.egl.GlFilterList;
import com.util.egl.Resolution;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Mp4ComposerEngine {

    private static final String TAG = "Mp4ComposerEngine";
    ExecutorService executor = Executors.newCachedThreadPool();

    private GlFilterList effectFilters;
    private GlFilterList effectFilters2;
    private GlFilterList endFilters;
    private GlFilterList colorFilters;

    public GlAdjustmentFilterList adjustmentFilters;
    private GlFilterList backFilters;
    private GlFilterList beautyFilters;

    private GlFilterList filterList1;
    private GlFilterList filterList8;

    // set by the worker thread when the video pipeline failed
    public volatile boolean canceled;
    public Exception exception;


    private Context context;

    private ProgressCallback progressCallback;

    private MediaExtractor videoExtractor;

    private MediaExtractor audioExtractor;


    private MediaMuxer muxer;

    private long durationUs;

    private Resolution resolution;

    private FillMode fillMode;
    private FillModeCustomItem fillModeCustomItem;

    private boolean flipEnabled;

    private boolean cropEnabled;

    private float endVolume;

    private float frameScale;

    private int cropX;
    private int cropY;
    private int cropWidth;

    private Vector<VideoBean> videoBeans;
    private String workDir;

    private List<AudioInfoBean> audioInfos;

    private List<VideoInfoBean> videoInfos;
    private Bitmap overlayBitmap;


    private VideoComposer videoComposer;
    private GlFilter glFilter;
    private String outputPath2 = "";
    // stops the per-video pipeline loop
    private volatile boolean canceled2;

    interface ProgressCallback {
        void onProgress(double progress);
        void onFinish();
    }


    /**
     * Runs the video pipeline on a pooled worker thread while the calling thread prepares tracks,
     * then blocks until the worker finishes. A failure on the worker is rethrown here as an
     * IllegalStateException wrapping the stored exception.
     */
    private void runPipelines(final Context context) {
        // A non-positive duration means progress cannot be computed as a fraction, so -1 is
        // reported instead.
        if (durationUs <= 0 && progressCallback != null) {
            progressCallback.onProgress(-1);
        }

        // Count of 1: the worker counts down exactly once in its finally block, so await returns
        // on success and on failure alike.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    videoComposer.setup(context, glFilter,filterList1,backFilters,beautyFilters,endFilters,colorFilters,effectFilters,
                            effectFilters2, filterList8, adjustmentFilters,resolution, fillMode, fillModeCustomItem, cropEnabled, flipEnabled, frameScale, endVolume, cropX, cropY, cropWidth, workDir,overlayBitmap);
                    for (int i = 0; i < videoBeans.size(); i++) {
                        //因为videoComposer会被多次使用，使用之前需要改变下初始值
                        videoComposer.ready = false;
                        videoComposer.outputEnded = false;
                        videoComposer.inputEnded = false;
                        while (!canceled2 && !videoComposer.isOutputEnded()) {
                            // A false return is treated as no progress this step, and the 10 ms
                            // sleep keeps the loop from busy-spinning.
                            if (!videoComposer.stepPipeline(i)) {
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    // nothing to do
                                }
                            }
                        }
                        try {
                            // The decoder is stopped and released after each entry, and any error
                            // from that is ignored so the remaining entries still run.
                            videoComposer.decoder.stop();
                            videoComposer.decoder.release();
                        } catch (Exception e) {
                            // nothing to do
                        }
                    }
                    if (videoComposer != null) {
                        videoComposer.release();
                        videoComposer = null;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "run: e132456 = "+ e.toString());
                    // The exception is stored before countDown in finally, so the waiting thread
                    // sees it after await returns.
                    canceled = true;
                    exception = e;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (e instanceof MediaCodec.CodecException) {
                        }
                    }
                    executor.shutdownNow();
                } finally {
                    countDownLatch.countDown();
                }
            }
        });

        try {
            Log.d(TAG, "run: consume 12= ");
            long currentTimeMillis = System.currentTimeMillis();
            // Track preparation runs here concurrently with the worker; any exception it throws is
            // swallowed.
            prepareTracks(this.context);
            Log.d(TAG, "run: consume 23= "+ (System.currentTimeMillis() - currentTimeMillis));
        } catch (Exception e) {
        }

        try {
            Log.d(TAG, "runPipelines2: isVideoException = "+ canceled);
            countDownLatch.await();
            Log.d(TAG, "runPipelines2: isVideoException2 = "+ canceled);
            Log.d(TAG, "runPipelines2: finish");
            // The worker's failure becomes an IllegalStateException on the calling thread, with
            // the original exception as its cause.
            if (canceled) {
                Log.d(TAG, "runPipelines2: canceled = "+ canceled2);
                throw new IllegalStateException(exception);
            }
        } catch (InterruptedException e) {

        }
    }
}

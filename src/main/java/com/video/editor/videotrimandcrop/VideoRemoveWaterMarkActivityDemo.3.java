package com.video.editor.videotrimandcrop;

import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.ExtractFrameWorkThread;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.ProgressLinearLayoutManager;
import com.video.editor.view.VideoThumbSpacingItemDecoration;

import java.io.File;
import java.util.Vector;

import nice.video.editor.R;

public class VideoRemoveWaterMarkActivityDemo extends AppCompatActivity implements SurfaceHolder.Callback, RemoveWaterMarkProgressRecyclerView.IProgressRecyclerViewListener {

    private SurfaceView surfaceView;
    private SeekBar progressBar;
    private TextView currentTimeText;
    private RotateLoading loadingView;
    private FrameLayout previewContainer;
    private ImageView playButton;
    private FrameLayout contentLayout;
    private LinearLayout actionLayout;
    private LinearLayout bottomLayout;
    private String framePath;
    private RemoveWaterMarkProgressRecyclerView progressRecyclerView;
    private RemoveWaterMarkProgressRvAdapter progressAdapter;

    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;
    private ExtractFrameWorkThread frameExtractThread;


    private String cacheDir;
    private String clip1EndText;
    private String statusText;
    private WaterMarkImageView1 waterMarkView;
    private Uri videoUri;
    private boolean isPlaying = true;
    private String inputPath;
    private boolean ended;
    private String tagText;
    private long durationMs;

    private String durationText;
    private String inputFilePath;
    private boolean frameFailed = false;
    private long bitrate = 5000000L;
    private int frameRate = 30;
    private long segmentDurationMs = 1000L;
    private boolean isFirstLoad = true;
    private int screenWidth = 0;

    /**
     * Static, so it is shared by every instance of this screen. onDestroy sets it back to true so
     * the next instance loads its video again, and onResume clears it so a resume does not reload.
     */
    private static boolean needsInit = true;

    private boolean isLoadFailed;
    private SimpleExoPlayer player;
    private VideoEventListener eventListener;
    private Vector<VideoBean> videoBeans = new Vector<>();
    private VideoBean currentVideoBean;
    private float cropOffsetY2;
    private float cropOffsetX3;
    private float cropOffsetY3;
    /**
     * Receives extracted frames from ExtractFrameWorkThread. A message with what 0 carries a
     * VideoEditInfo in obj and its slot index in arg1, and is applied on the main thread.
     */
    private Handler adapterHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                progressAdapter.addFrameInfo(videoEditInfo, msg.arg1);
            }
        }
    };

    private void setupThumbRecycler() {

        screenWidth = ScreenUtils.e();
        // The bar is 20 dp wide per segment. For example, durationMs 10000 with segmentDurationMs
        // 1000 gives 10 × dpToPx(20). The float division keeps partial segments, and Math.round
        // rounds to whole pixels.
        int rangeWidth = Math.round(DisplayUtil.dpToPx(20) * durationMs / (segmentDurationMs * 1.0f));

        progressRecyclerView = this.findViewById(R.id.rv_video_thumb);
        LinearLayoutManager layoutManager = new ProgressLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        progressRecyclerView.setLayoutManager(layoutManager);
        progressAdapter = new RemoveWaterMarkProgressRvAdapter(VideoRemoveWaterMarkActivityDemo.this, 0);

        // Sets all item animations to zero so thumbnails appear in place as frames arrive. The try
        // covers a RecyclerView whose item animator is null.
        try {
            progressRecyclerView.getItemAnimator().setAddDuration(0);
            progressRecyclerView.getItemAnimator().setChangeDuration(0);
            progressRecyclerView.getItemAnimator().setMoveDuration(0);
            progressRecyclerView.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }

        progressRecyclerView.setAdapter(progressAdapter);

        progressRecyclerView.setScrollPanelLeft(DisplayUtil.dpToPx(40));
        progressRecyclerView.setScrollPanelRight(DisplayUtil.dpToPx(120));
        progressRecyclerView.initViews();

        progressRecyclerView.setRangeWidth(rangeWidth);
        progressRecyclerView.setmDuration(this.durationMs);

        // Half a screen of padding at each end lets the first and last thumbnails scroll to the
        // centre of the screen.
        thumbSpacingDecoration = new VideoThumbSpacingItemDecoration((screenWidth / 2), getSegmentCount());
        thumbSpacingDecoration.setStartPadding(screenWidth / 2);
        thumbSpacingDecoration.setEndPadding(screenWidth / 2);
        progressRecyclerView.addItemDecoration(thumbSpacingDecoration);

        // Starts with the playhead at the left edge, matching playback position 0.
        progressRecyclerView.scrollToPixel(0, false, false);
        progressRecyclerView.setHeadPosition(0);
    }


    private void loadThumbnails(boolean reload) {

        // The frame list is cleared and the widths and segment count are set before the extractor
        // starts, so incoming frames fill fresh slots.
        progressAdapter.setReload(reload);
        progressAdapter.clearFrames();
        progressAdapter.setThumbWidths(getThumbWidths());
        progressAdapter.setSegmentCount(getSegmentCount());
        thumbSpacingDecoration.setItemCount(getSegmentCount());

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator
                + "CoolVideoEditor" + File.separator + "tempPics";

        try {
            frameExtractThread = new ExtractFrameWorkThread(VideoRemoveWaterMarkActivityDemo.this, 50, 50, adapterHandler,
                    videoBeans, path, 0L);
            frameExtractThread.start();
        } catch (Exception e) {
        }

        // Read after setThumbWidths, so the range width matches the new thumbnails rather than the
        // estimate made in setupThumbRecycler.
        int rangeWidth = progressAdapter.getTotalWidth();
        if (progressRecyclerView != null) {
            progressRecyclerView.setRangeWidth(rangeWidth);
            progressRecyclerView.setmDuration(this.durationMs);
            // Called after the width and duration change, so the scroll panel is clamped against
            // the new range.
            progressRecyclerView.clampScrollPanel();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(eventListener);
            player = null;
        }
    }

    @Override
    public void onLeftHandleChanged(BubbleHandleView leftView, int leftPixel) {
        leftView.getBaseImageView().setStartTime(leftPixel);
    }

    /**
     * scrollXDistance is used directly as a millisecond position for the player and as the SeekBar
     * progress. Scrolling always pauses playback and shows the play icon.
     */
    @Override
    public void onScrollChanged(int l, int t, long scrollXDistance) {
        if (player != null) {
            player.seekTo(scrollXDistance);
            player.setPlayWhenReady(false);
            isPlaying = false;
            ended = false;
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }

        if (progressBar != null) {
            progressBar.setProgress((int) scrollXDistance);
        }
    }


    @Override
    public void onRightHandleChanged(BubbleHandleView rightView, int rightPixel) {
        rightView.getBaseImageView().setEndTime(rightPixel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Any exception during setup is swallowed, so the screen can open partly initialised.
            super.onCreate(savedInstanceState);
            /** 设置状态栏颜色 */
            StatusBarUtils.setBarColor(this, 0xff000000);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("RECEIVER_FINISH_ACTIVITY");
            // Any local broadcast "RECEIVER_FINISH_ACTIVITY" is delivered to finishReceiver.
            // onDestroy unregisters it.
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);

            // getExternalFilesDir(null) can return null when external storage is unavailable. The
            // resulting exception is caught by the enclosing try.
            framePath = this.getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            setContentView(R.layout.activity_video_remove_watermark_demo);
            setUpActivity();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            needsInit = true;
            releasePlayer();
            videoUri = null;
            // Drops pending what 0 messages so no progress update runs after destruction.
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
            }

            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            FileUtils.l(durationText);
            FileUtils.l(cacheDir);
            FileUtils.l(statusText);
            FileUtils.l(tagText);

        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. It finishes the screen with a custom exit animation instead
        // of the default.
        if (keyCode == 4) {
            this.finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finished video is left as is here; onResume rewinds it.
        if (!ended) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null) {
                this.playButton.setImageResource(R.drawable.play);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        releasePlayer();
        // Builds a new player on restart and attaches it to the existing surface. It seeks to 0
        // paused, so playback resumes from the start.
        this.player = ExoPlayerFactory.newSimpleInstance(this);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util
                .getUserAgent(this, this.getPackageName()));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        this.player.prepare(mediaSource);
        this.player.addListener(eventListener);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0L);
        player.setPlayWhenReady(false);
        isPlaying = true;
        ended = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After the end was reached the player is rewound to 0 and left paused. Either way the
        // screen always resumes paused with the play icon.
        if (ended) {
            if (player != null) {
                player.seekTo(0L);
                player.setPlayWhenReady(false);   //重新播放关掉播放
            }

            isPlaying = true;
            ended = false;
            if (playButton != null) {
                this.playButton.setImageResource(R.drawable.play);
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(false);
            }

            if (playButton != null) {
                this.playButton.setImageResource(R.drawable.play);
            }
        }

        // On Android Q and above the duration comes from elsewhere and this branch only waits for
        // it. Below Q the duration and bitrate are probed with FFprobe from inputFilePath.
        if (needsInit) {
            needsInit = false;
            // Cleared before the single current bean is appended, so the frame extractor sees
            // exactly one clip.
            videoBeans.clear();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentLayout.setVisibility(View.GONE);
                currentTimeText.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // wait until the video duration has been set elsewhere
                        while (durationMs <= 1000L) {

                        }
                        VideoRemoveWaterMarkActivityDemo.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                try {
                                    loadingView.stop();
                                    loadingView.setVisibility(View.GONE);
                                    contentLayout.setVisibility(View.VISIBLE);
                                    currentTimeText.setVisibility(View.VISIBLE);
                                    actionLayout.setVisibility(View.VISIBLE);
                                    isLoadFailed = false;
                                    // The bean is reused if it already exists, so its duration
                                    // stays as first set.
                                    if (currentVideoBean == null) {
                                        currentVideoBean = new VideoBean();
                                        currentVideoBean.setVideoPath(inputPath);
                                        currentVideoBean.setDuration(durationMs);
                                        currentVideoBean.setClipDuration(durationMs);
                                        currentVideoBean.setStartTime(0L);
                                        currentVideoBean.setOffsetTime(0L);
                                        currentVideoBean.setSelected(false);
                                    }

                                    videoBeans.add(currentVideoBean);
                                    loadThumbnails(true);
                                    if(isFirstLoad){
                                        isFirstLoad=false;
                                        // Runs only on the first successful load. After 800 ms it
                                        // shows the watermark view and simulates a tap on the
                                        // action layout.
                                        getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                waterMarkView.setVisibility(View.VISIBLE);
                                                actionLayout.performClick();
                                            }}, 800);

                                    }
                                } catch (Exception e) {
                                    // Every failure path hides the editing views and shows the
                                    // same toast. The nested try repeats the toast in case the
                                    // first attempt throws.
                                    try {
                                        isLoadFailed = true;
                                        contentLayout.setVisibility(View.GONE);
                                        currentTimeText.setVisibility(View.GONE);
                                        actionLayout.setVisibility(View.GONE);
                                        ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.a().getWindow().getDecorView(),
                                                "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception ee) {
                                        try {
                                            ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.a().getWindow().getDecorView(),
                                                    "Initialization failed", ToastDialogUtils.Toast_LENGTH);

                                        } catch (Exception eee) {

                                        }
                                    }

                                }
                            }
                        });

                    }
                }).start();


            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MediaInformation mediaInformation = FFprobe.getMediaInformation(inputFilePath);
                            String sd = mediaInformation.getDuration();
                            if (sd != null && sd.contains(".")) {
                                // FFprobe reports the duration in seconds as text, so "12.345"
                                // becomes 12345 ms. The float keeps only about seven significant
                                // digits.
                                float msF = Float.parseFloat(sd) * 1000;
                                durationMs = (long) msF;
                            } else {
                                // A whole-second value such as "12" becomes 12000 ms. A null or
                                // non-numeric duration throws here and lands in the failure branch
                                // below.
                                durationMs = Long.valueOf(mediaInformation.getDuration()) * 1000L;
                            }

                            // Stores twice the probed bitrate. A missing or non-numeric bitrate
                            // throws and fails the whole load, even when the duration parsed.
                            bitrate = Long.valueOf(mediaInformation.getBitrate()) * 2;
                            VideoRemoveWaterMarkActivityDemo.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isLoadFailed = false;
                                    if (currentVideoBean == null) {
                                        currentVideoBean = new VideoBean();
                                        currentVideoBean.setVideoPath(inputPath);
                                        currentVideoBean.setDuration(durationMs);
                                        currentVideoBean.setClipDuration(durationMs);
                                        currentVideoBean.setStartTime(0L);
                                        currentVideoBean.setOffsetTime(0L);
                                        currentVideoBean.setSelected(false);
                                    }

                                    videoBeans.add(currentVideoBean);
                                    loadThumbnails(true);

                                }
                            });

                        } catch (Error | Exception e) {
                            VideoRemoveWaterMarkActivityDemo.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        isLoadFailed = true;
                                        contentLayout.setVisibility(View.GONE);
                                        currentTimeText.setVisibility(View.GONE);
                                        actionLayout.setVisibility(View.GONE);
                                        ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.a().getWindow().getDecorView(),
                                                "Initialization failed", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {
                                        try {
                                            ToastDialogUtils.showToast(VideoRemoveWaterMarkActivityDemo.this, ActivityUtils.a().getWindow().getDecorView(),
                                                    "Initialization failed", ToastDialogUtils.Toast_LENGTH);

                                        } catch (Exception ee) {

                                        }
                                    }

                                }
                            });

                        }
                    }
                }).start();
            }
        }
    }
}

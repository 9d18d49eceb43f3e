package com.video.editor.videotrimandcrop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import com.base.common.loading.RotateLoading;
import com.base.common.utils.LongToTimeUtils;
import com.bean.VideoBean;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.ExtractFrameWorkThread;
import com.video.editor.view.BaseImageView;
import com.video.editor.view.VideoThumbSpacingItemDecoration;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import nice.video.editor.R;

public class VideoRemoveWaterMarkActivityDemo extends AppCompatActivity implements SurfaceHolder.Callback, RemoveWaterMarkProgressRecyclerView.IProgressRecyclerViewListener {
    /**
     * This flag is static, so its value is shared by every instance of this activity and outlives
     * any single instance.
     */
    private static boolean isFirstLoad = true;
    private long durationMs;
    private boolean isLoadFailed = false;
    private boolean isLoading = false;
    private boolean ended;
    /**
     * SimpleDateFormat is not thread-safe, so it should only be used from one thread.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private SimpleDateFormat dateFormat;
    // 视频路径
    private String inputFilePath;
    private FrameLayout previewContainer;
    private FrameLayout contentLayout;
    private SurfaceView surfaceView;
    private ImageView previewImage;
    private SimpleExoPlayer player;

    private ImageView playButton;
    private TextView titleText;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    private RemoveWaterMarkProgressRecyclerView progressRecyclerView;
    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;
    private RemoveWaterMarkProgressRvAdapter progressAdapter;
    private LinearLayout bottomLayout, actionLayout;
    private WaterMarkImageView1 cropPanel1;
    private WaterMarkImageView2 cropPanel2;
    private WaterMarkImageView3 cropPanel3;
    private WaterMarkImageView4 cropPanel4;
    private ImageView infoButton;
    private ImageView frameView;
    private RotateLoading loadingView;
    /**
     * Bitrate defaults to 5000000 bits per second.
     */
    private long bitrate = 5000000;
    private boolean isPlaying = true;
    private Uri videoUri;
    private VideoEventListener eventListener;
    private int screenWidth = 0;
    private int frameRate = 30;
    // 一秒
    private long segmentDurationMs = 1000;
    private long startTimeMs;
    /**
     * Vector gives synchronized access, unlike bubbleViews, which is a plain ArrayList.
     */
    private Vector<VideoBean> videoBeans = new Vector<>();
    private ArrayList<BaseImageView> bubbleViews = new ArrayList<>();
    private VideoBean currentVideoBean;
    private String cacheDir;
    private String displayName;
    private String sizeText;
    private String dateTaken;
    private String durationText;
    private String dataPath;
    private String dcimOutputPath;
    private String framePath;
    private boolean frameFailed;
    private RectF cropBounds = new RectF();
    private float cropOffsetX1, cropOffsetY1, cropWidth1, cropHeight1, cropOffsetX2, cropOffsetY2, cropWidth2, cropHeight2,
            cropOffsetX3, cropOffsetY3, cropWidth3, cropHeight3, cropOffsetX4, cropOffsetY4, cropWidth4, cropHeight4;
    //提取视频帧，获取图片线程
    private ExtractFrameWorkThread frameExtractThread;
    private String R1_length;
    private String statusText;
    private float startX;
    private float endX;
    private boolean isFirstFrame = true;
    //时间格式化
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    // Every 100 ms: updates the time text, seek bar and progress strip, and shows each
    // watermark panel only while playback is inside its bubble's time range
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (player != null) {
                    long time = player.getCurrentPosition();
                    currentTimeText.setText(LongToTimeUtils.timeParse(time));
                    // The position in milliseconds is cast to int, so the seek bar max is expected
                    // to be in milliseconds too. Positions above Integer.MAX_VALUE (about 24.8
                    // days) would wrap.
                    progressBar.setProgress((int) time);
                    try {
                        // Exceptions from scrolling the strip are swallowed so that a failed
                        // scroll does not stop the time text, seek bar and panel updates or the
                        // rescheduling below.
                        progressRecyclerView.scrollToTime((int) time, false, false);
                    } catch (Exception e) {
                    }
                    // Bubble index i drives cropPanel(i+1). Bounds are inclusive at both ends, so
                    // a time equal to getEndTime still shows the panel. With zero or more than
                    // four bubbles, no panel visibility changes.
                    if (bubbleViews.size() == 1) {
                        if (time >= bubbleViews.get(0).getStartTime() && time <= (bubbleViews.get(0).getEndTime())) {
                            cropPanel1.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel1.setVisibility(View.GONE);
                        }
                    } else if (bubbleViews.size() == 2) {
                        if (time >= bubbleViews.get(0).getStartTime() && time <= (bubbleViews.get(0).getEndTime())) {
                            cropPanel1.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel1.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(1).getStartTime() && time <= (bubbleViews.get(1).getEndTime())) {
                            cropPanel2.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel2.setVisibility(View.GONE);
                        }
                    } else if (bubbleViews.size() == 3) {
                        if (time >= bubbleViews.get(0).getStartTime() && time <= (bubbleViews.get(0).getEndTime())) {
                            cropPanel1.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel1.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(1).getStartTime() && time <= (bubbleViews.get(1).getEndTime())) {
                            cropPanel2.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel2.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(2).getStartTime() && time <= (bubbleViews.get(2).getEndTime())) {
                            cropPanel3.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel3.setVisibility(View.GONE);
                        }
                    } else if (bubbleViews.size() == 4) {
                        if (time >= bubbleViews.get(0).getStartTime() && time <= (bubbleViews.get(0).getEndTime())) {
                            cropPanel1.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel1.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(1).getStartTime() && time <= (bubbleViews.get(1).getEndTime())) {
                            cropPanel2.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel2.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(2).getStartTime() && time <= (bubbleViews.get(2).getEndTime())) {
                            cropPanel3.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel3.setVisibility(View.GONE);
                        }
                        if (time >= bubbleViews.get(3).getStartTime() && time <= (bubbleViews.get(3).getEndTime())) {
                            cropPanel4.setVisibility(View.VISIBLE);
                        } else {
                            cropPanel4.setVisibility(View.GONE);
                        }
                    }
                    // Any pending tick is removed before the next is posted, so repeated triggers
                    // leave only one 100 ms polling chain. Once player is null, no new tick is
                    // posted and polling stops until a message with what 0 is sent again.
                    progressHandler.removeMessages(0);
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    };
    //收到广播，关闭当前Activity
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or null action is ignored. Only the literal action
            // RECEIVER_FINISH_ACTIVITY closes the activity.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("RECEIVER_FINISH_ACTIVITY")) {
                finish();
                // Called right after finish() so that the exit uses R.anim.activity_out and no
                // enter animation is played.
                overridePendingTransition(0, R.anim.activity_out);
            }
        }
    };
    private String clip1StartText;
    private String clip1EndText;
    private String clip1AfterText;
    private String clip1AfterTailText;
    private String clip1LengthText;
    private String clip1TailText;
    private String clip2StartText;
    private String clip2EndText;
    private String clip2AfterText;
    private String clip2AfterTailText;
    private String clip2LengthText;
    private String clip2TailText;
    private String clip3StartText;
    private String clip3EndText;
    private String clip3AfterText;
    private String clip3AfterTailText;
    private String clip3LengthText;
    private String clip3TailText;
    private String clip4StartText;
    private String clip4EndText;
    private String clip4AfterText;
    private String clip4AfterTailText;
    private String clip4LengthText;
    private String clip4TailText;
    // Passes an extracted frame to the adapter at the position given in arg1
    private Handler adapterHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // msg.obj must be a VideoEditInfo, otherwise the cast throws. arg1 carries the
                // target position in the adapter.
                VideoEditInfo videoEditInfo = (VideoEditInfo) msg.obj;
                progressAdapter.addItemVideoInfo(videoEditInfo, msg.arg1);
            }

        }
    };
    private String tagText;

    //region 进度条
    private List<Integer> getThumbWidths() {
        List<Integer> length = new ArrayList<>();
        //时间分段
        int size = (int) (1.0f * durationMs / (segmentDurationMs * 1.0f));
        if (durationMs % segmentDurationMs != 0) {
            size++;
        }
        for (int i = 0; i < size; i++) {
            // Every segment gets the same width, three times the pixel value of 20 dp, however
            // short the final partial segment is.
            length.add(DisplayUtil.dp2px(20) * 3);
        }
        return length;
    }

    /**
     * This must stay in step with getThumbWidths, because both round the same way and the list
     * length has to match the segment count.
     */
    private int getSegmentCount() {
        // The float division truncates toward zero before the remainder check adds one. A negative
        // duration would give a count of zero or less, and the loop in getThumbWidths would then
        // add nothing.
        int size = (int) (1.0f * durationMs / (segmentDurationMs * 1.0f));
        if (durationMs % segmentDurationMs != 0) {
            size++;
        }
        return size;
    }


}

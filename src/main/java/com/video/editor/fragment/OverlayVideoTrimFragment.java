/*
 * Trims an overlay video. Each time the fragment is shown, it resets the range bar to the
 * VideoInfo's source duration and current start and end, and starts a frame extractor whose
 * thumbnails arrive through frameHandler. It also plays the video with a 10 ms polling loop that
 * moves the play marker and loops the trimmed section. Handle callbacks update trimStartTime and
 * trimEndTime, the labels and the VideoInfo's range. The confirm button writes the final values
 * back into the VideoInfo and passes it to the listener, and setVideoInfo must be called before
 * the fragment is first shown.
 */
package com.video.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.UI.MarqueeTextView;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.ExtractFrameThreadForTrim;
import com.video.editor.video.VideoInfo;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.VideoThumbSpacingItemDecoration;
import com.video.editor.view.VideoTrimRangeBar;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import nice.video.editor.R;

/**
 * Registers itself on the range bar in setRangeBarListener and receives handle and bubble events
 * from it.
 */
public class OverlayVideoTrimFragment extends Fragment
        implements VideoTrimRangeBar.IVideoTrimRangeBarListener {

    public interface OnOverlayVideoTrimListener {
        void onTrimConfirmed(VideoInfo videoInfo);
    }

    private Context context;
    private View rootView;
    private VideoThumbSpacingItemDecoration thumbDecoration;
    private VideoTrimRangeBar rangeBar;
    private VideoTrimRvAdapter thumbAdapter;
    public ImageView confirmButton;
    private MarqueeTextView videoTitleText;
    private TextView totalTimeText, startTimeText, endTimeText;
    private ExtractFrameThreadForTrim frameExtractor;
    private VideoInfo videoInfo;
    /**
     * Static, so it is shared by all instances; findViews sets it and initTrimView uses it for
     * thumbnail size.
     */
    public static int screenWidth;
    /**
     * Milliseconds, the same units as the player position and the timeParse input.
     */
    private long trimStartTime = 0, trimEndTime = 0;
    private OnOverlayVideoTrimListener trimListener;
    /**
     * While true, updatePlayProgress keeps reposting itself; clearing it ends the loop after the
     * current tick.
     */
    private boolean playing;


    private void setRangeBarListener() {
        rangeBar.setVideoTrimRangeBarListener(this);
    }

    private void initTrimView() {
        try {
            thumbAdapter.clear();
            rangeBar.setDuration(videoInfo.getSourceDuration());
            rangeBar.setTrimStartTime(videoInfo.getStart());
            rangeBar.setTrimEndTime(videoInfo.getEnd());
            // Gives the duration in seconds to one decimal by cutting the string one character
            // past the point, so 12345 ms becomes "12.345" and then "12.3", truncated rather than
            // rounded.
            String trimTimeFloatSSString = String.valueOf(videoInfo.getSourceDuration() * 1.0f / 1000);
            String trimTimeSSString = trimTimeFloatSSString.substring(0, trimTimeFloatSSString.lastIndexOf(".") + 2);
            rangeBar.setTrimTimeText(trimTimeSSString + "s");
            trimStartTime = videoInfo.getStart();
            trimEndTime = videoInfo.getEnd();
            // Eight thumbnails span the range width; with a 1080 px screen at density 3, (1080 -
            // 240) / 8 = 105, so size is 106.
            int itemWidth = (screenWidth - DisplayUtil.dp2px(80)) / 8;
            int size = itemWidth + 1;
            // Extracted thumbnails are stored in the app's external files folder under "tempPics".
            String thumbnailPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";
            VideoBean videoBean = new VideoBean();
            videoBean.setSourcePath(videoInfo.getName());
            videoBean.setEndTime(videoInfo.getSourceDuration());
            videoBean.setCurrentPosition(0L);
            // The extractor thread sends its frames back as messages to frameHandler, which
            // appends them to thumbAdapter.
            frameExtractor = new ExtractFrameThreadForTrim(getContext(), 50, 50, frameHandler, videoBean, thumbnailPath, 0L, 8, size, 0);
            frameExtractor.start();
        } catch (Exception e) {
            // On any setup failure, a short error toast is shown over the top activity's decor
            // view; a failure while showing it is ignored.
            try {
                ToastDialogUtils.showToast(getContext(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception e2) {
            }
        }
    }

    private void findViews() {
        rangeBar = (VideoTrimRangeBar) rootView.findViewById(R.id.trim_rangebar);
        rangeBar.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new VideoTrimRvAdapter(context, 0);
        rangeBar.setAdapter(thumbAdapter);
        confirmButton = (ImageView) rootView.findViewById(R.id.iv_trim_confirm);
        videoTitleText = (MarqueeTextView) rootView.findViewById(R.id.video_title);
        totalTimeText = (TextView) rootView.findViewById(R.id.trim_time);
        startTimeText = (TextView) rootView.findViewById(R.id.trim_start_time);
        endTimeText = (TextView) rootView.findViewById(R.id.trim_end_time);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // The range width is the screen minus 80 dp, the sum of the 40 dp left and right offsets
        // given to the decoration below.
        int rangeWidth = screenWidth - DisplayUtil.dp2px(80);
        rangeBar.initViews();
        rangeBar.setRangeWidth(rangeWidth);
        thumbDecoration = new VideoThumbSpacingItemDecoration();
        thumbDecoration.setLeftOffset(DisplayUtil.dp2px(40));
        thumbDecoration.setRightOffset(DisplayUtil.dp2px(40));
        rangeBar.addItemDecoration(thumbDecoration);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        setRangeBarListener();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a listener is set. It pauses playback and narrows the long fields
                // to int; trimming 2000 to 7000 stores a timeline end of 5000.
                if (trimListener != null) {
                    playing = false;
                    videoInfo.getPlayer().pause();
                    videoInfo.setStart((int) trimStartTime);
                    videoInfo.setEnd((int) trimEndTime);
                    videoInfo.setTimelineEndRaw((int) (trimEndTime - trimStartTime));
                    videoInfo.setRange((int) trimStartTime, (int) trimEndTime, VideoBean.lastModified);
                    trimListener.onTrimConfirmed(videoInfo);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the view inflated earlier, so the same rootView instance comes back on later
        // calls.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_video_trim_layout, container, false);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Shown: rebuilds thumbnails and range, then starts playback. removeCallbacks runs
            // before updatePlayProgress so only one polling loop is active.
            initTrimView();
            videoInfo.getPlayer().play();
            playing = true;
            playbackHandler.removeCallbacks(playbackRunnable);
            updatePlayProgress();
            videoTitleText.setText(videoInfo.getTitle());
            startTimeText.setText(LongToTimeUtils.timeParse(videoInfo.getStart()));
            endTimeText.setText(LongToTimeUtils.timeParse(videoInfo.getEnd()));
            try {
                // Splits both labels on ":" and subtracts field by field. With "01:10" to "02:05",
                // the result is 1 minute and -5 seconds, i.e. 55000 ms; a parse failure falls back
                // to the raw difference.
                int totalTimeMM = Integer.valueOf(endTimeText.getText().toString().split(":")[0]) - Integer.valueOf(startTimeText.getText().toString().split(":")[0]);
                int totalTimeSS = Integer.valueOf(endTimeText.getText().toString().split(":")[1]) - Integer.valueOf(startTimeText.getText().toString().split(":")[1]);
                totalTimeText.setText(LongToTimeUtils.timeParse(totalTimeMM * 60 * 1000 + totalTimeSS * 1000));
            } catch (Exception e) {
                totalTimeText.setText(LongToTimeUtils.timeParse(trimEndTime - trimStartTime));
            }
        } else {
            // Hidden: stops the loop and pauses; this branch checks videoInfo for null, the shown
            // branch does not.
            playing = false;
            playbackHandler.removeCallbacks(playbackRunnable);
            if (videoInfo != null)
                videoInfo.getPlayer().pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the player with the lifecycle, but leaves the polling loop as it is.
        if (videoInfo != null)
            videoInfo.getPlayer().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoInfo != null)
            videoInfo.getPlayer().play();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Stops the polling loop before the fragment goes away.
        playing = false;
        playbackHandler.removeCallbacks(playbackRunnable);
        super.onDestroy();
    }

    @Override
    public void onProgressMoved(int progress) {
    }

    @Override
    public void onLeftHandleMoved(int position) {
        // Labels and seeking change only when a listener is set, but setRange below runs
        // regardless. The seek goes to 0 because updatePlayProgress adds getStart() to the player
        // position.
        if (trimListener != null) {
            trimStartTime = position;
            startTimeText.setText(LongToTimeUtils.timeParse(trimStartTime));
            // With end 7000 and start 2500, the label shows "4.5s".
            String trimTimeFloatSSString = String.valueOf((trimEndTime - trimStartTime) * 1.0f / 1000);
            String trimTimeSSString = trimTimeFloatSSString.substring(0, trimTimeFloatSSString.lastIndexOf(".") + 2);
            rangeBar.setTrimTimeText(trimTimeSSString + "s");
            try {
                videoInfo.getPlayer().seek(0L);
            } catch (Exception e) {
            }
        }
        videoInfo.setRange((int) trimStartTime, (int) trimEndTime, VideoBean.lastModified);
    }

    @Override
    public void onRightHandleMoved(int position) {
        if (trimListener != null) {
            // Mirrors onLeftHandleMoved for the end point.
            trimEndTime = position;
            endTimeText.setText(LongToTimeUtils.timeParse(trimEndTime));
            String trimTimeFloatSSString = String.valueOf((trimEndTime - trimStartTime) * 1.0f / 1000);
            String trimTimeSSString = trimTimeFloatSSString.substring(0, trimTimeFloatSSString.lastIndexOf(".") + 2);
            rangeBar.setTrimTimeText(trimTimeSSString + "s");
            try {
                videoInfo.getPlayer().seek(0L);
            } catch (Exception e) {
            }
        }
        videoInfo.setRange((int) trimStartTime, (int) trimEndTime, VideoBean.lastModified);
    }

    @Override
    public void onBubbleClick(BubbleHandleView bubbleHandleView) {
    }

    public void setOnTrimListener(OnOverlayVideoTrimListener listener) {
        trimListener = listener;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * One tick of the loop. The player wraps to 0 once its position reaches the trimmed length,
     * e.g. at 5000 for a range of 2000 to 7000. The marker is drawn at position plus start.
     */
    public void updatePlayProgress() {
        if (videoInfo != null) {
            // Loop playback back to the start once the trimmed length is reached
            if (videoInfo.getPlayer().getPosition() >= trimEndTime - trimStartTime) {
                videoInfo.getPlayer().seek(0L);
                videoInfo.getPlayer().play();
            }
            if (rangeBar != null) {
                rangeBar.setPlayProgress((int) (videoInfo.getPlayer().getPosition() + videoInfo.getStart()));
            }
            if (playing)
                playbackHandler.postDelayed(playbackRunnable, 10);
        }
    }

    /**
     * The no-arg constructor binds to the looper of the thread that creates the fragment.
     */
    private Handler playbackHandler = new Handler();

    private final Runnable playbackRunnable = new Runnable() {
        @Override
        public void run() {
            updatePlayProgress();
        }
    };

    private Handler frameHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message what 0 carries one extracted VideoEditInfo, which is added to the thumbnail
            // strip in arrival order.
            if (msg.what == 0) {
                VideoEditInfo info = (VideoEditInfo) msg.obj;
                thumbAdapter.addInfo(info);
            }
        }
    };

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private static final long keepAliveTime = 10L;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ImageLoader#" + threadNumber.getAndIncrement());
        }
    };

    static {
        new ThreadPoolExecutor(corePoolSize,
                maxPoolSize, keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
    }


}

/*
 * Runs the clip editor's bottom panel in two modes, trim (mode 0) and split (mode 1), each with
 * its own horizontal thumbnail range bar. The panel needs setPlayerControlView,
 * setSelectionListener and loadVideoDuration to have been called before it is shown.
 * onActivityCreated finds the views and registers this fragment on both bars, and onHiddenChanged
 * reloads the range and thumbnails each time the panel becomes visible. Handle and cursor moves
 * come back through the range-bar callbacks, update trimStart, trimEnd or selectedPosition and the
 * labels, and are passed on to OnSelectionChangeListener and the player control view. Thumbnails
 * come from ExtractFrameThreadForTrim and reach the adapters through a main-looper Handler.
 */
package com.video.editor.fragment;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.video.editor.ClipContainer;
import com.video.editor.VideoEditActivity;
import com.video.editor.adapter.VideoSplitRvAdapter;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.bean.VideoEditInfo;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.ExtractFrameThreadForTrim;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.CustomPlayerControlView;
import com.video.editor.view.CutContainer;
import com.video.editor.view.VideoSplitRangeBar;
import com.video.editor.view.VideoThumbSpacingItemDecoration;
import com.video.editor.view.VideoTrimRangeBar;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import nice.video.editor.R;

public class ClipFragment extends Fragment
                          implements ClipContainer.Callback,
                                     CutContainer.Callback,
                                     VideoTrimRangeBar.IVideoTrimRangeBarListener,
                                     VideoSplitRangeBar.IVideoSplitRangeBarListener {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount+1;
    private static final int maximumPoolSize = cpuCount * 2 + 1;
    private static final long keepAliveTime = 10L;

    /**
     * Names each thread it creates "ImageLoader#" plus a counter that starts at 1 and goes up by
     * one for each thread, so the first is ImageLoader#1.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ImageLoader#" + threadCount.getAndIncrement());
        }
    };

    /**
     * Built in the constructor on the main looper, so thumbnail messages sent from the extractor
     * thread are handled on the UI thread; what 0 goes to trimAdapter and what 1 goes to
     * splitAdapter.
     */
    private Handler handler;
    private VideoTrimRvAdapter trimAdapter;
    private VideoSplitRvAdapter splitAdapter;

    private VideoThumbSpacingItemDecoration thumbSpacingDecoration;

    static {
        new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(),threadFactory);
    }

    /**
     * Static and written in initViews; refreshTrimRange and switchToSplitMode use it to size the
     * thumbnail count, so it must be set before either runs.
     */
    public static int  screenWidth;

    private SimpleExoPlayer player;

    // EditActivity
    private VideoEditActivity activity;
    private View rootView;

    private OnSelectionChangeListener selectionListener;
    private VideoTrimRangeBar trimRangeBar;
    private VideoSplitRangeBar splitRangeBar;
    private VideoBean videoBean;
    private ExtractFrameThreadForTrim frameExtractor;

    public int selectedIndex;

    // 取消、确认编辑
    public ImageView trimCancelButton;
    private ImageView trimConfirmButton;
    private TextView trimStartTimeView;
    private TextView trimEndTimeView;
    private TextView originalStartTimeView;
    private TextView originalEndTimeView;
    private TextView operateTitleView;
    private CustomPlayerControlView playerControlView;

    /**
     * Length of the current file as read from its metadata in loadVideoDuration; if that read
     * fails, the previous value stays.
     */
    private long videoDuration;
    /**
     * Both ends of the kept range, in the same unit the labels show. They are written by the
     * handle callbacks, refreshTrimRange and switchToTrimMode, and read by the confirm button.
     */
    private long trimStart;
    private long trimEnd;

    public int mode = 0; //0:trim 1: split
    /**
     * Split point sent on confirm in split mode; onSplitTimeChanged and scrollSplitRangeTo set it.
     */
    private int selectedPosition;

    private void resetTrimState() { }

    @Override
    public void onSplitTimeChanged(int index) {

        // Split mode has no range, so the trim start and end labels are hidden while the split
        // line moves.
        trimStartTimeView.setVisibility(View.GONE);
        trimEndTimeView.setVisibility(View.GONE);
        selectedPosition = index;
        if(selectionListener != null){
            selectionListener.onSplitPositionSet(index, false);
        }
    }

    @Override
    public void onCutRangeChange(int index, long inPoint, long outPoint, boolean isMax) {
    }

    @Override
    public void onFrameMoved(int index, long inPoint, long outPoint, boolean isMax) {
    }

    @Override
    public void onBubbleClick(BubbleHandleView bubble) {
    }

    public void onRangeReset() {

    }

    /**
     * Takes xDiff as the new end and uses it as milliseconds, as the division by 1000 for the
     * seconds label shows. It then refreshes the label, tells the listener and marks the range on
     * the player control. Nothing happens when no listener is set.
     */
    @Override
    public void onRightHandleMoved(int xDiff) {
        if(selectionListener != null){
            trimEnd = xDiff;

            trimEndTimeView.setText(LongToTimeUtils.timeParse(trimEnd));

            trimStartTimeView.setVisibility(View.VISIBLE);
            trimEndTimeView.setVisibility(View.VISIBLE);

            selectionListener.onTrimRangeUpdated(trimStart, trimEnd, false);
            playerControlView.setTrimStartTime(trimStart);
            playerControlView.setTrimEndTime(trimEnd);

            // Keeps one decimal by cutting the float's text one character past the dot, so it
            // truncates and does not round. For example, start 1000 and end 4250 give 3.25, which
            // becomes "3.2s".
            String text = String.valueOf((trimEnd - trimStart) * 1.0f / 1000);
            String oneDecimal = text.substring(0,text.lastIndexOf(".")+ 2);
            trimRangeBar.setTrimTimeText(oneDecimal+"s");
        }
    }

    /**
     * Same as onRightHandleMoved but for the start. trimEnd is sent unchanged with the new
     * trimStart, so the listener and the player always get the full pair.
     */
    @Override
    public void onLeftHandleMoved(int xDiff) {
        if(selectionListener != null){
            trimStart = xDiff;

            trimStartTimeView.setText(LongToTimeUtils.timeParse(trimStart));

            trimStartTimeView.setVisibility(View.VISIBLE);
            trimEndTimeView.setVisibility(View.VISIBLE);

            selectionListener.onTrimRangeUpdated(trimStart, trimEnd, false);
            playerControlView.setTrimStartTime(trimStart);
            playerControlView.setTrimEndTime(trimEnd);


            String text = String.valueOf((trimEnd - trimStart) * 1.0f / 1000);
            String oneDecimal = text.substring(0,text.lastIndexOf(".")+ 2);
            trimRangeBar.setTrimTimeText(oneDecimal+"s");
        }
    }

    @Override
    public void onProgressMoved(int progress) {
        if(selectionListener != null){
            selectionListener.onPositionScrolled(progress - videoBean.getStartTime()); // a time in the file
        }
    }

    /**
     * If isVideo is false, playback is paused before the seek and stays paused. If it is true, the
     * player seeks and then plays, so the playback cursor keeps running from the new spot.
     */
    @Override
    public void onProgressBarMoved(long progress, boolean isVideo) {
        if(!isVideo){
            activity.getPlayer().setPlayWhenReady(false);
        }

        seekPlayer((int) progress);

        if(isVideo){
            activity.getPlayer().setPlayWhenReady(true);
        }
    }

    private void seekPlayer(int progress) {
        activity.getPlayer().seekTo(progress);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bars and buttons must be found before the listeners are bound and the click handlers
        // are set, because those steps dereference them.
        initViews();
        bindRangeBarListeners();

        trimCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    // Both ends are set to -1 to clear the range marked on the player, for either
                    // mode, before the cancel is reported.
                    playerControlView.setTrimEndTime(-1);
                    playerControlView.setTrimStartTime(-1);
                    if(mode == 0){
                        selectionListener.onTrimCancelled();
                    }else if(mode == 1){
                        selectionListener.onSplitCancelled();;
                    }
                }
            }
        });

        trimConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    playerControlView.setTrimEndTime(-1);
                    playerControlView.setTrimStartTime(-1);
                    if(mode == 0){



                        // An empty range, such as both handles at 3000, is reported as a cancel
                        // rather than a zero-length trim.
                        if(trimStart == trimEnd){
                            selectionListener.onTrimCancelled();
                        }else{
                            selectionListener.onTrimConfirmed(trimStart, trimEnd);
                        }
                    }else if(mode == 1){
                        selectionListener.onSplitConfirmed(selectedPosition);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only when the host is a VideoEditActivity. Otherwise it stays null, and
        // onProgressBarMoved and initViews would dereference null.
        if(context instanceof VideoEditActivity){
            activity = (VideoEditActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned again on later calls, so the same
        // view tree and its found children survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_clip_layout,container, false);
        }
        return rootView;
    }

    public ClipFragment() {
        new ArrayList<>();
        this.mode = 0;
        new ArrayList<>();

        // Messages posted before initViews has created the adapters would find them null, so frame
        // extraction must start only after the views exist.
        handler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(final android.os.Message msg) {
                switch (msg.what) {
                    case 0: {

                        VideoEditInfo info = (VideoEditInfo) msg.obj;
                        trimAdapter.addInfo(info);
                        break;
                    }
                    case 1: {

                        VideoEditInfo info = (VideoEditInfo) msg.obj;
                        splitAdapter.addItem(info);
                        break;
                    }
                }
            }
        };
    }

    private void bindRangeBarListeners() {
        trimRangeBar.setVideoTrimRangeBarListener(this);
        splitRangeBar.setVideoSplitRangeBarListener(this);
    }

    /**
     * Fills both range bars with their adapters and layout managers, finds the labels and buttons,
     * and sizes both bars to the screen width less 80dp. The same 40dp left and right offsets are
     * then added to both bars through one shared decoration. For example, with a 1080px screen
     * where dp2px(80) gives 240, each bar is 840px wide.
     */
    private void initViews() {

        trimRangeBar = rootView.findViewById(R.id.trim_rangebar);
        trimRangeBar.setLayoutManager(new LinearLayoutManager(activity,
                RecyclerView.HORIZONTAL, false));
        trimAdapter = new VideoTrimRvAdapter(activity, 0);
        trimRangeBar.setAdapter(trimAdapter);

        splitRangeBar = rootView.findViewById(R.id.split_rangebar);
        splitRangeBar.setLayoutManager(new LinearLayoutManager(activity,
                RecyclerView.HORIZONTAL, false));
       
        splitAdapter = new VideoSplitRvAdapter(activity, 0);
        splitRangeBar.setAdapter(splitAdapter);

        trimCancelButton = rootView.findViewById(R.id.iv_trim_cancel);
        trimConfirmButton= rootView.findViewById(R.id.iv_trim_confirm);
        trimStartTimeView = rootView.findViewById(R.id.trim_start_time);
        trimEndTimeView = rootView.findViewById(R.id.trim_end_time);

        originalStartTimeView = rootView.findViewById(R.id.original_start_time);
        originalEndTimeView = rootView.findViewById(R.id.original_end_time);
        operateTitleView = rootView.findViewById(R.id.tv_operate_title);

        //显示宽度，减去80dp

        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int width = screenWidth - DisplayUtil.dp2px(80);

        trimRangeBar.initViews();
        trimRangeBar.setRangeWidth(width);

        splitRangeBar.inflateLayouts();
        splitRangeBar.setRangeWidth(width);

        thumbSpacingDecoration = new VideoThumbSpacingItemDecoration();
        thumbSpacingDecoration.setLeftOffset(DisplayUtil.dp2px(40));
        thumbSpacingDecoration.setRightOffset(DisplayUtil.dp2px(40));
        trimRangeBar.addItemDecoration(thumbSpacingDecoration);
        splitRangeBar.addItemDecoration(thumbSpacingDecoration);

    }

    public static ClipFragment newInstance() {
        return new ClipFragment();
    }

    /**
     * Resets both bars to the full file length, restores the kept range from videoBean, and starts
     * a new frame extraction for the trim bar. It depends on videoBean and videoDuration from
     * loadVideoDuration. Any exception shows an error toast, and a failure while showing that
     * toast is ignored.
     */
    private void refreshTrimRange() {

        //1.start 计算
        //2.启动frameExtractor

        try {

            trimAdapter.clear();
            trimRangeBar.setDuration(videoDuration);

            // A non-zero trimStart means an earlier trim is kept, and the range runs from
            // trimStart to trimStart + (trimEnd - trimStart), which is trimEnd. Otherwise the
            // range is anchored at the clip's start time. For example, startTime 2000 with
            // trimStart 0 and trimEnd 5000 gives 2000 to 7000.
            if(videoBean.getTrimStart() != 0){
                trimRangeBar.setTrimStartTime(videoBean.getTrimStart());
                trimRangeBar.setTrimEndTime(videoBean.getTrimStart() +
                        (videoBean.getTrimEnd() - videoBean.getTrimStart()));

            }else{
                trimRangeBar.setTrimStartTime(videoBean.getStartTime());
                trimRangeBar.setTrimEndTime(videoBean.getStartTime() +
                        (videoBean.getTrimEnd() - videoBean.getTrimStart()));

            }


            splitAdapter.clearItems();
            splitRangeBar.setDuration(videoDuration);

            // Mirrors the bar setup above so the fields agree with the handles before any of them
            // moves.
            if (videoBean.getTrimStart() != 0) {
                trimStart = videoBean.getTrimStart();
                trimEnd = videoBean.getTrimStart() + (videoBean.getTrimEnd() - videoBean.getTrimStart());
            } else {
                trimStart = videoBean.getStartTime();
                trimEnd = videoBean.getStartTime() + (videoBean.getTrimEnd() - videoBean.getTrimStart());
            }

            // One thumbnail per 8px of bar width, plus one. An 840px bar gives 840 / 8 + 1 = 106
            // frames.
            int captureThumbnailsCount = (screenWidth - DisplayUtil.dp2px(80)) / 8 + 1;
            // Frames are written under the app's external files directory, in
            // CoolVideoEditor/tempPics.
            String tempPicDice = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempPics";
            // The trim bar spans the whole file, and so do its frames: the clip's end time is
            // where it is cut, so the file is handed on with its length as the end.
            VideoBean file = new VideoBean();
            file.setSourcePath(videoBean.getSourcePath());
            file.setEndTime(videoDuration);
            frameExtractor = new ExtractFrameThreadForTrim(
                    getContext(),
                    50,
                    50, handler,
                    file, tempPicDice, 0, 8, captureThumbnailsCount,
                    0);
            frameExtractor.start();

        } catch (Exception exception) {
            try {
                ToastDialogUtils.showToast(
                        getContext(),
                        ActivityUtils.getTopActivity()
                                .getWindow()
                                .getDecorView(),
                        getResources().getString(R.string.error),
                        ToastDialogUtils.Toast_SHORT);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the panel is shown. The range is reloaded first, and then the labels are
        // set for the current mode.
        if(!hidden){
            refreshTrimRange();
            if(mode == 0){
                operateTitleView.setText("Trim");
                // In trim mode the labels start at 0 and the metadata duration, whatever range
                // refreshTrimRange restored; the handle callbacks overwrite them once a handle
                // moves.
                trimStartTimeView.setText(LongToTimeUtils.timeParse(0));
                trimEndTimeView.setText(LongToTimeUtils.timeParse(videoDuration));

                trimStartTimeView.setVisibility(View.VISIBLE);
                trimEndTimeView.setVisibility(View.VISIBLE);

                originalStartTimeView.setText(LongToTimeUtils.timeParse(0));
                originalEndTimeView.setText(LongToTimeUtils.timeParse(videoDuration));
            }else{
                operateTitleView.setText("Split");
                // Split mode reads the end label from the bean's own duration, not the metadata
                // length used in trim mode.
                originalEndTimeView.setText(LongToTimeUtils.timeParse(videoBean.getDuration()));
                trimStartTimeView.setVisibility(View.GONE);
                trimEndTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCutPositionChange(long start, boolean isVideo) {
        // Passes the cut position straight on; the listener decides whether to act on it.
        if(selectionListener != null){
            selectionListener.onSplitPositionSet(start, isVideo);
        }
    }

    public void setPlayerControlView(CustomPlayerControlView playerControlView) {
        this.playerControlView = playerControlView;
    }

    /**
     * Listener the host registers to follow this panel. Range, position and split updates arrive
     * as they happen, and the confirm and cancel calls arrive from the two buttons.
     */
    public interface OnSelectionChangeListener{
        void onTrimRangeUpdated(long start, long end, boolean isVideo);
        void onPositionScrolled(long current);
        void onSplitConfirmed(long pos);
        void onSplitCancelled();
        void onTrimConfirmed(long start, long end);
        void onTrimCancelled();
        void onSplitModeEntered();
        void onTrimModeEntered();
        void onSplitPositionSet(long pos, boolean isVideo);
    }

    public void setSelectionListener(OnSelectionChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /**
     * Needs initViews and loadVideoDuration to have run, since it uses splitAdapter, the bars,
     * videoBean and playerControlView without checks. It clears the split bar, starts a split-mode
     * extraction and swaps the visible bar.
     */
    public void switchToSplitMode() {
        mode = 1;
        resetTrimState();

        if (selectionListener != null) {
            selectionListener.onSplitModeEntered();
        }

        splitAdapter.clearItems();
        // The split bar is sized by the bean's duration, while refreshTrimRange uses the metadata
        // length.
        splitRangeBar.setDuration(videoBean.getDuration());
        splitRangeBar.setCurrentVideoBean(videoBean);

        int captureThumbnailsCount = (screenWidth - DisplayUtil.dp2px(80)) / 8 + 1;

        // The bean is read again from the activity list at VideoBean.currentIndex. The temp
        // directory is empty and the last argument is 1, where refreshTrimRange passes a directory
        // and 0.
        frameExtractor = new ExtractFrameThreadForTrim(
                getContext(),
                50,
                50, handler,
                VideoEditActivity.getVideoBeanList().get(VideoBean.currentIndex), "", 0, 8, captureThumbnailsCount,
                1
        );
        // A failure to start extraction is ignored, so the bar simply stays empty.
        try{
            frameExtractor.start();

        }catch(Exception e){
        }

        trimRangeBar.setVisibility(View.GONE);
        splitRangeBar.setVisibility(View.VISIBLE);

        // The same -1 pair as the cancel button, so no trim range stays marked on the player in
        // split mode.
        playerControlView.setTrimStartTime(-1);
        playerControlView.setTrimEndTime(-1);

    }

    /**
     * Restores the kept range from videoBean on the bar, the player control and the fields, then
     * fills in the labels after a delay. It clears and reloads no thumbnails itself; the trim bar
     * keeps what refreshTrimRange loaded.
     */
    public void switchToTrimMode() {
        mode = 0;

        resetTrimState();

        if (selectionListener != null) {
            selectionListener.onTrimModeEntered();
        }

        if(videoBean.getTrimStart() !=0){
            trimRangeBar.setTrimStartTime(videoBean.getTrimStart());
            trimRangeBar.setTrimEndTime(videoBean.getTrimStart() +
                    (videoBean.getTrimEnd() - videoBean.getTrimStart()));
            splitRangeBar.setVisibility(View.GONE);
            trimRangeBar.setVisibility(View.VISIBLE);

            playerControlView.setTrimStartTime(videoBean.getTrimStart());
            playerControlView.setTrimEndTime(videoBean.getTrimStart() +
                    (videoBean.getTrimEnd() - videoBean.getTrimStart()));

            trimStart = videoBean.getTrimStart();
            trimEnd = videoBean.getTrimStart() + (videoBean.getTrimEnd() - videoBean.getTrimStart());

            // new Handler() binds to the calling thread's looper, so this method must be called on
            // a thread that has one. The label, seek and progress updates run 200 ms later; the
            // seek goes to the kept start of the clip shown, through the editor.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    trimStartTimeView.setText(LongToTimeUtils.timeParse(videoBean.getTrimStart()));
                    trimEndTimeView.setText(LongToTimeUtils.timeParse(videoBean.getTrimStart() + (videoBean.getTrimEnd() - videoBean.getTrimStart())));

                    originalStartTimeView.setText(LongToTimeUtils.timeParse(0));
                    originalEndTimeView.setText(LongToTimeUtils.timeParse(videoDuration));

                    selectionListener.onPositionScrolled(0);
                    trimRangeBar.setPlayProgress((int)videoBean.getTrimStart());

                    trimRangeBar.requestLayout();
                    trimRangeBar.invalidate();

                    String text = String.valueOf((trimEnd - trimStart) * 1.0f / 1000);
                    String oneDecimal = text.substring(0,text.lastIndexOf(".")+ 2);
                    trimRangeBar.setTrimTimeText(oneDecimal+"s");

                }
            }, 200);
        }else{
            // No earlier trim: the range is anchored at the clip's start time. For example,
            // startTime 2000, trimStart 0 and trimEnd 5000 put both handles at 2000 and 7000.
            trimRangeBar.setTrimStartTime(videoBean.getStartTime());
            trimRangeBar.setTrimEndTime(videoBean.getStartTime() +
                    (videoBean.getTrimEnd() - videoBean.getTrimStart()));
            splitRangeBar.setVisibility(View.GONE);
            trimRangeBar.setVisibility(View.VISIBLE);

            playerControlView.setTrimStartTime(videoBean.getStartTime());
            playerControlView.setTrimEndTime(videoBean.getStartTime() +
                    (videoBean.getTrimEnd() - videoBean.getTrimStart()));

            trimStart = videoBean.getStartTime();
            trimEnd = videoBean.getStartTime() + (videoBean.getTrimEnd() - videoBean.getTrimStart());
            // Same 200 ms delayed label and progress update as the other branch, here anchored at
            // the bean's start time. The runnable reads videoBean again when it runs, not when it
            // was posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    trimStartTimeView.setText(LongToTimeUtils.timeParse(videoBean.getStartTime()));
                    trimEndTimeView.setText(LongToTimeUtils.timeParse(videoBean.getStartTime() + (videoBean.getTrimEnd() - videoBean.getTrimStart())));

                    originalStartTimeView.setText(LongToTimeUtils.timeParse(0));
                    originalEndTimeView.setText(LongToTimeUtils.timeParse(videoDuration));

                    selectionListener.onPositionScrolled(0);
                    trimRangeBar.setPlayProgress((int)videoBean.getStartTime());

                    trimRangeBar.requestLayout();
                    trimRangeBar.invalidate();

                    String text = String.valueOf((trimEnd - trimStart) * 1.0f / 1000);
                    String oneDecimal = text.substring(0,text.lastIndexOf(".")+ 2);
                    trimRangeBar.setTrimTimeText(oneDecimal+"s");

                }
            }, 200);
        }
    }

    /**
     * Picks the bean at VideoBean.currentIndex and reads its length from the file's metadata. On
     * Android Q and above it reads through the bean's content Uri; below that, through its path. A
     * null or non-numeric duration throws, and the error toast is shown while videoDuration keeps
     * its old value.
     */
    public void loadVideoDuration() {
        try {
            this.videoBean = VideoEditActivity.getVideoBeanList().get(VideoBean.currentIndex);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                retriever.setDataSource(getActivity(), videoBean.getUri());
            } else {
                retriever.setDataSource(videoBean.getSourcePath());
            }

            videoDuration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

        }catch(Exception e){
            try {
                ToastDialogUtils.showToast(
                        activity,
                        ActivityUtils.getTopActivity()
                                .getWindow()
                                .getDecorView(),
                        getResources().getString(R.string.error),
                        ToastDialogUtils.Toast_SHORT);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Both scroll methods do nothing until initViews has found the bars, so the player may report
     * progress before the panel exists.
     */
    public void scrollTrimRangeTo(int progress){
        if(trimRangeBar != null){
            trimRangeBar.setPlayProgress(progress);
        }
    }

    /**
     * Unlike scrollTrimRangeTo, this also changes what the confirm button will send in split mode.
     */
    public void scrollSplitRangeTo(int progress){
        if(splitRangeBar != null){
            selectedPosition = progress; // the split is where the line shows
            splitRangeBar.updateProgress(progress);
        }
    }

}

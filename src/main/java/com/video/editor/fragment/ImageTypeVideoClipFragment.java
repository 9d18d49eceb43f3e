/*
 * Lets the user pick an end time for an image-type clip with a bubble seek bar, and hands that
 * time to a trim listener when the user confirms. It attaches to VideoEditActivity, inflates its
 * layout once, and wires views and buttons in onActivityCreated. Seek-bar drags are stored in
 * clipEndTime as milliseconds. Each time the panel is shown, the bar and clipEndTime are reset
 * from the current VideoBean's last position, so loadVideoBean must have run first. Range-bar
 * callbacks seek the activity's player. While a draft is being restored, a broadcast is sent half
 * a second after setup.
 */
package com.video.editor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.camera.function.main.ui.CameraApplication;
import com.blankj.utilcode.util.ActivityUtils;
import com.video.editor.ClipContainer;
import com.video.editor.VideoEditActivity;
import com.video.editor.util.DisplayUtil;
import com.video.editor.util.DraftConfig;
import com.video.editor.view.BubbleHandleView;
import com.video.editor.view.CutContainer;
import com.video.editor.view.VideoSplitRangeBar;
import com.video.editor.view.VideoTrimRangeBar;
import com.video.editor.view.bubbleseekbar.BubbleSeekBar;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import nice.video.editor.R;

public class ImageTypeVideoClipFragment extends Fragment implements ClipContainer.Callback, CutContainer.Callback, VideoTrimRangeBar.IVideoTrimRangeBarListener, VideoSplitRangeBar.IVideoSplitRangeBarListener, BubbleSeekBar.OnProgressChangedListener {
    /**
     * Log或者异常信息
     */
    private String TAG = ImageTypeVideoClipFragment.class.getName();
    /**
     * Set in initViews from the display metrics, and static, so every instance shares the latest
     * value.
     */
    public static int screenWidth;
    private OnImageTypeVideoTrimListener trimListener;
    private ImageView cancelView;
    private ImageView confirmView;

    private VideoEditActivity activity;
    private View rootView;

    private BubbleSeekBar seekBar;

    /**
     * End time in milliseconds, written by user drags and by onHiddenChanged, and read when
     * confirm is tapped.
     */
    private long clipEndTime;

    private VideoBean videoBean;

    /**
     * Needs seekBar from initViews, so it must run after that method.
     */
    private void bindSeekBarListener() {
        seekBar.setOnProgressChangedListener(this);
    }

    private void initViews() {
        // Consume touches so they do not reach the views below this panel
        rootView.findViewById(R.id.item_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBar = (BubbleSeekBar) rootView.findViewById(R.id.seekbar);
        // The array is cleared first, so only six section indices get labels: 0, 3, 7, 11, 15 and
        // 19. Every other section is left without text.
        seekBar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @Override
            @NonNull
            public SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array) {
                array.clear();
                array.put(0, "0.5s");
                array.put(3, "2.0s");
                array.put(7, "4.0s");
                array.put(11, "6.0s");
                array.put(15, "8.0s");
                array.put(19, "10.0s");
                return array;
            }
        });
        cancelView = (ImageView) rootView.findViewById(R.id.iv_trim_cancel);
        confirmView = (ImageView) rootView.findViewById(R.id.iv_trim_confirm);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        DisplayUtil.dpToPx(80);
    }

    /**
     * The position is cast to int before it reaches the player.
     */
    private void seekVideoTo(int position) {
        activity.getPlayer().seekTo(position);
    }

    @Override
    public void onProgressActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        if (trimListener != null && fromUser) {
            clipEndTime = (long) (progressFloat * 1000);
            Log.d("123", "progressFloat = " + progressFloat);
            Log.d("123", "clipEndTime = " + clipEndTime);

        }
    }

    @Override
    public void onProgressFinished(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

    }

    public interface OnImageTypeVideoTrimListener {

        void onTrimCancel();

        /**
         * endTime is in milliseconds, taken from clipEndTime.
         */
        void onTrimConfirm(long endTime);
    }

    /**
     * With 4 cores the pool gets 5 core threads and a maximum of 9. Because the
     * LinkedBlockingQueue is unbounded, extra tasks wait in the queue instead of starting threads
     * beyond the core size.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Names threads ImageLoader#1, ImageLoader#2 and so on, using an atomic counter that all
     * instances share.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ImageLoader#" + threadNumber.getAndIncrement());
        }
    };

    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 10,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), sThreadFactory);

    public void setOnImageTypeVideoTrimListener(OnImageTypeVideoTrimListener listener) {
        this.trimListener = listener;
    }

    /**
     * Picks the bean at VideoBean.currentIndex from the activity's list. If the index is out of
     * range, an error toast is shown and videoBean keeps its previous value. Any failure while
     * showing the toast is ignored.
     */
    public void loadVideoBean() {
        try {
            videoBean = VideoEditActivity.getVideoBeanList().get(VideoBean.currentIndex);
        } catch (IndexOutOfBoundsException e) {
            try {
                ToastDialogUtils.showToast(activity, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                        getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void onProgressBarMoved(long currentVal, boolean isLeft) {
        if (!isLeft) {
            activity.getPlayer().setPlayWhenReady(false);
        }
        seekVideoTo((int) currentVal);
        if (isLeft) {
            activity.getPlayer().setPlayWhenReady(true);
        }
    }

    @Override
    public void onLeftHandleMoved(int direction) {

    }

    @Override
    public void onFrameMoved(int direction, long currentLeftByMs, long currentEnd, boolean isDragLeft) {
    }

    @Override
    public void onCutRangeChange(int direction, long currentLeftByMs, long currentEnd, boolean isDragLeft) {
    }

    @Override
    public void onCutPositionChange(long currentVal, boolean isLeft) {
    }

    @Override
    public void onSplitTimeChanged(int index) {
    }

    @Override
    public void onRightHandleMoved(int index) {
    }

    @Override
    public void onBubbleClick(BubbleHandleView view) {
    }

    @Override
    public void onProgressMoved(int offset) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindSeekBarListener();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trimListener != null) {
                    trimListener.onTrimCancel();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trimListener != null) {
                    trimListener.onTrimConfirm(clipEndTime);
                }
            }
        });
        // Runs 500 ms later on the decor view's handler. If sending through the activity throws,
        // for example because getActivity() no longer returns an activity, the application
        // instance is used as the context instead.
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DraftConfig.isRestoring) {
                    try {
                        LocalBroadcastManager.getInstance(getActivity())
                                .sendBroadcast(new Intent("restore_imagetype_clip"));
                    } catch (Exception e) {
                        LocalBroadcastManager.getInstance(CameraApplication.getInstance())
                                .sendBroadcast(new Intent("restore_imagetype_clip"));
                    }
                }
            }
        }, 500L);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the view is recreated, so widget
        // state survives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_imageclip_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: hidden = " + hidden);
        Log.d(TAG, "onHiddenChanged: hidden = " + hidden);
        if (!hidden) {
            if (seekBar != null) {
                seekBar.setProgress(videoBean.getLastPosition() / 1000.0f);
                clipEndTime = videoBean.getLastPosition();
            }
        }
    }

    public static ImageTypeVideoClipFragment newInstance() {
        return new ImageTypeVideoClipFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null, and the player calls in seekVideoTo and onProgressBarMoved
        // then fail.
        if (context instanceof VideoEditActivity) {
            activity = (VideoEditActivity) context;
        }
    }

    public ImageTypeVideoClipFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }
}

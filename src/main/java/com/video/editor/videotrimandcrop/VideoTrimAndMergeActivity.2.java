package com.video.editor.videotrimandcrop;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.base.common.utils.LongToTimeUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.video.editor.adapter.VideoTrimRvAdapter;
import com.video.editor.bean.VideoEditInfo;

/**
 * Screen that plays up to ten trimmed clips back to back and keeps one overall seek bar, a time
 * label and each clip's own trim bar in step with the player. Range bar N belongs to clip N, which
 * is player period N-1.
 */
public class VideoTrimAndMergeActivity
        extends AppCompatActivity
        implements SurfaceHolder.Callback, Player.EventListener, VideoTrimRangeBar1.IVideoTrimRangeBarListener, VideoTrimRangeBar2.IVideoTrimRangeBarListener, VideoTrimRangeBar3.IVideoTrimRangeBarListener, VideoTrimRangeBar4.IVideoTrimRangeBarListener, VideoTrimRangeBar5.IVideoTrimRangeBarListener, VideoTrimRangeBar6.IVideoTrimRangeBarListener, VideoTrimRangeBar7.IVideoTrimRangeBarListener, VideoTrimRangeBar8.IVideoTrimRangeBarListener, VideoTrimRangeBar9.IVideoTrimRangeBarListener, VideoTrimRangeBar10.IVideoTrimRangeBarListener {

    private VideoTrimScrollView scrollView;   // 滚动视图
    private SimpleExoPlayer player;   // 播放器

    private LinearLayout range1Layout;  // 裁剪栏1
    private LinearLayout range2Layout;  // 裁剪栏2
    private LinearLayout range3Layout;  // 裁剪栏3
    private LinearLayout range4Layout;  // 裁剪栏4
    private LinearLayout range5Layout;  // 裁剪栏5
    private LinearLayout range6Layout;  // 裁剪栏6
    private LinearLayout range7Layout;  // 裁剪栏7
    private LinearLayout range8Layout;  // 裁剪栏8
    private LinearLayout bottomBar;

    private VideoTrimRangeBar1 rangeBar1; // 裁剪条1，用于控制视频的裁剪
    private VideoTrimRangeBar2 rangeBar2; // 裁剪条2，用于控制视频的裁剪
    private VideoTrimRangeBar3 trimRangeBar3; // 裁剪条，用于控制视频的裁剪
    private VideoTrimRangeBar4 trimRangeBar4; // 裁剪条，用于控制视频的裁剪
    private VideoTrimRangeBar5 rangeBar5;
    private VideoTrimRangeBar6 rangeBar6;
    private VideoTrimRangeBar7 rangeBar7;
    private VideoTrimRangeBar8 rangeBar8;

    private VideoTrimRangeBar9 rangeBar9; // 裁剪条，用于控制视频的裁剪
    private VideoTrimRangeBar10 trimRangeBar10; // 裁剪条，用于控制视频的裁剪

    /**
     * Trim window of clip 2 in ms. Its length, firstEndMs - firstStartMs, is added to the overall
     * position once playback is past period 1.
     */
    private long firstStartMs;
    private long firstEndMs;

    /**
     * Trim window of clip 1 in ms. Period 0 starts at overall position 0, so range1End -
     * range1Start is the offset for every later period.
     */
    private long range1Start;
    private long range1End;
    private long range3Start;
    private long range3End;
    private long range4Start;
    private long range4End;
    /**
     * Trim window of clip 5, used by rangeBar5 and as the offset for periods after index 4.
     */
    private long fourthStartMs;
    private long fourthEndMs;
    /**
     * Clip 6 starts at trimStart6 and ends at fifthEndMs. The offset for periods after index 5 is
     * fifthEndMs - trimStart6, so both fields must describe the same clip.
     */
    private long trimStart6;
    private long fifthEndMs;
    private long range7Start;
    private long range7End;
    private long range8Start;
    private long range8End;
    private long range9Start;
    private long range9End;
    /**
     * Only a start is kept for clip 10. It is the last clip, so no later period needs its length
     * as an offset.
     */
    private long range10Start;

    private TextView positionText; // 显示视频播放进度的文本控件

    private ClippingMediaSource clip1Source;
    private ClippingMediaSource clip8Source;

    private VideoTrimRvAdapter thumbAdapter;

    // Handler 用于更新进度条：进度 = 之前各片段时长之和 + 当前片段内的播放位置
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The poll runs only while a player exists. Once player is null the message is not
            // re-sent, so the loop stops for good until something sends code 0 again.
            if (message.what == 0 && VideoTrimAndMergeActivity.this.player != null) {
                // The clips play as consecutive periods, so the period index says which clip is
                // playing. getCurrentPosition is relative to that clip's trimmed start, not to the
                // whole sequence.
                int index = VideoTrimAndMergeActivity.this.player.getCurrentPeriodIndex();
                long time = VideoTrimAndMergeActivity.this.player.getCurrentPosition();
                // The number of clips is read from the layouts: the highest VISIBLE range layout,
                // or bottomBar, fixes how many periods exist. When every layout is GONE there is a
                // single clip, and the position is used as it is.
                if (VideoTrimAndMergeActivity.this.range1Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range2Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range3Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range4Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                        && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                    // The casts to int assume totals under about 24.8 days of milliseconds, the
                    // largest value an int can hold.
                    VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);  // 更新进度条
                    VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));   // 更新视频进度文本
                    // A trim bar shows positions in the source video, so its trim start is added
                    // back. For example, with range1Start 2000 and time 500 the bar is placed at
                    // 2500.
                    VideoTrimAndMergeActivity.this.rangeBar1.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));  // 更新裁剪条位置
                } else {
                    // Each block below requires its own layout VISIBLE and every later one GONE,
                    // so at most one block runs per tick even though they are not chained with
                    // else.
                    if (VideoTrimAndMergeActivity.this.range1Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range2Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range3Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range4Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        // For a clip count of N, the branches test indexes 0 to N-2, and the final
                        // else serves the last clip and any larger index.
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else {
                            // Overall position = the lengths of all earlier clips + the position
                            // inside the current clip. For example, clip 1 at 3000–8000 and time
                            // 1200 in clip 2 gives 5000 + 1200 = 6200.
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            // Clip 2's bar is offset by firstStartMs, not by range1Start. Each bar
                            // uses its own clip's start.
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        }
                    }
                    // Three clips. In period 2 both earlier lengths are added. For example, clip 1
                    // of 5000, clip 2 at 1000–4000 (3000) and time 1500 gives 9500.
                    if (VideoTrimAndMergeActivity.this.range2Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range3Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range4Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            // Clip 3 exposes setPlayProgress instead of setPlayPosition, and the
                            // bars 4, 7, 8 and 10 below each use their own method name as well.
                            // Any change has to keep each bar's own method.
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        }
                    }
                    // Four clips. The last branch adds the length of clip 3, range3End -
                    // range3Start.
                    if (VideoTrimAndMergeActivity.this.range3Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range4Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        }
                    }
                    // Five clips. Period 4 is placed on rangeBar5 using fourthStartMs.
                    if (VideoTrimAndMergeActivity.this.range4Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            // Clip 5's bar is offset by fourthStartMs, while its length
                            // fourthEndMs - fourthStartMs serves as the offset only for later
                            // periods.
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        }
                    }
                    // Six clips. The last period adds the length of clip 5 and drives rangeBar6
                    // from trimStart6.
                    if (VideoTrimAndMergeActivity.this.range5Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else if (index == 4) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        } else {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.rangeBar6.setPlayPosition((int) (VideoTrimAndMergeActivity.this.trimStart6 + time));
                        }
                    }
                    // Seven clips. The offset for clip 7 includes fifthEndMs - trimStart6 as clip
                    // 6's length.
                    if (VideoTrimAndMergeActivity.this.range6Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else if (index == 4) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        } else if (index == 5) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.rangeBar6.setPlayPosition((int) (VideoTrimAndMergeActivity.this.trimStart6 + time));
                        } else {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.rangeBar7.setProgressTime((int) (VideoTrimAndMergeActivity.this.range7Start + time));
                        }
                    }
                    // Eight clips. Period 7 moves rangeBar8 through seekTo, offset by range8Start.
                    if (VideoTrimAndMergeActivity.this.range7Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.GONE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else if (index == 4) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        } else if (index == 5) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.rangeBar6.setPlayPosition((int) (VideoTrimAndMergeActivity.this.trimStart6 + time));
                        } else if (index == 6) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.rangeBar7.setProgressTime((int) (VideoTrimAndMergeActivity.this.range7Start + time));
                        } else {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.rangeBar8.seekTo((int) (VideoTrimAndMergeActivity.this.range8Start + time));
                        }
                    }
                    // Nine clips. The last branch adds clip 8's length and drives rangeBar9.
                    if (VideoTrimAndMergeActivity.this.range8Layout.getVisibility() == View.VISIBLE
                            && VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.GONE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else if (index == 4) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        } else if (index == 5) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.rangeBar6.setPlayPosition((int) (VideoTrimAndMergeActivity.this.trimStart6 + time));
                        } else if (index == 6) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.rangeBar7.setProgressTime((int) (VideoTrimAndMergeActivity.this.range7Start + time));
                        } else if (index == 7) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.rangeBar8.seekTo((int) (VideoTrimAndMergeActivity.this.range8Start + time));
                        } else {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)));
                            VideoTrimAndMergeActivity.this.rangeBar9.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range9Start + time));
                        }
                    }
                    // bottomBar visible means all ten clips. Period 9 adds the lengths of clips 1
                    // to 9 and places trimRangeBar10 at range10Start + time.
                    if (VideoTrimAndMergeActivity.this.bottomBar.getVisibility() == View.VISIBLE) {
                        if (index == 0) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) time);
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(time));
                            VideoTrimAndMergeActivity.this.rangeBar1.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range1Start + time));
                        } else if (index == 1) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time));
                            VideoTrimAndMergeActivity.this.rangeBar2.setPlayPosition((int) (VideoTrimAndMergeActivity.this.firstStartMs + time));
                        } else if (index == 2) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)));
                            VideoTrimAndMergeActivity.this.trimRangeBar3.setPlayProgress((int) (VideoTrimAndMergeActivity.this.range3Start + time));
                        } else if (index == 3) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar4.setProgressTime((int) (VideoTrimAndMergeActivity.this.range4Start + time));
                        } else if (index == 4) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)));
                            VideoTrimAndMergeActivity.this.rangeBar5.setPlayPosition((int) (VideoTrimAndMergeActivity.this.fourthStartMs + time));
                        } else if (index == 5) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)));
                            VideoTrimAndMergeActivity.this.rangeBar6.setPlayPosition((int) (VideoTrimAndMergeActivity.this.trimStart6 + time));
                        } else if (index == 6) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)));
                            VideoTrimAndMergeActivity.this.rangeBar7.setProgressTime((int) (VideoTrimAndMergeActivity.this.range7Start + time));
                        } else if (index == 7) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)));
                            VideoTrimAndMergeActivity.this.rangeBar8.seekTo((int) (VideoTrimAndMergeActivity.this.range8Start + time));
                        } else if (index == 8) {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)));
                            VideoTrimAndMergeActivity.this.rangeBar9.setPlayPosition((int) (VideoTrimAndMergeActivity.this.range9Start + time));
                        } else {
                            VideoTrimAndMergeActivity.this.seekBar.setProgress((int) (VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)
                                    + (VideoTrimAndMergeActivity.this.range9End - VideoTrimAndMergeActivity.this.range9Start)));
                            VideoTrimAndMergeActivity.this.positionText.setText(LongToTimeUtils.timeParse(VideoTrimAndMergeActivity.this.range1End
                                    - VideoTrimAndMergeActivity.this.range1Start + time
                                    + (VideoTrimAndMergeActivity.this.firstEndMs - VideoTrimAndMergeActivity.this.firstStartMs)
                                    + (VideoTrimAndMergeActivity.this.range3End - VideoTrimAndMergeActivity.this.range3Start)
                                    + (VideoTrimAndMergeActivity.this.range4End - VideoTrimAndMergeActivity.this.range4Start)
                                    + (VideoTrimAndMergeActivity.this.fourthEndMs - VideoTrimAndMergeActivity.this.fourthStartMs)
                                    + (VideoTrimAndMergeActivity.this.fifthEndMs - VideoTrimAndMergeActivity.this.trimStart6)
                                    + (VideoTrimAndMergeActivity.this.range7End - VideoTrimAndMergeActivity.this.range7Start)
                                    + (VideoTrimAndMergeActivity.this.range8End - VideoTrimAndMergeActivity.this.range8Start)
                                    + (VideoTrimAndMergeActivity.this.range9End - VideoTrimAndMergeActivity.this.range9Start)));
                            VideoTrimAndMergeActivity.this.trimRangeBar10.setProgressPosition((int) (VideoTrimAndMergeActivity.this.range10Start + time));
                        }
                    }
                }
                // The pending tick is cleared before a new one is scheduled, so repeated calls
                // never stack several 100 ms loops at once.
                VideoTrimAndMergeActivity.this.progressHandler.removeMessages(0);
                VideoTrimAndMergeActivity.this.progressHandler.sendEmptyMessageDelayed(0, 100L);
            }
        }
    };

    // 收到关闭页面的广播后结束当前页面
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("RECEIVER_FINISH_ACTIVITY")) {
                    VideoTrimAndMergeActivity.this.finish();
                    // Called right after finish so the exit plays the activity_out animation, with
                    // no enter animation for the screen underneath.
                    VideoTrimAndMergeActivity.this.overridePendingTransition(0, nice.video.editor.R.anim.activity_out);
                }
            }
        }
    };

    // Handler 用于更新适配器
    private Handler adapterUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // msg.obj must be a VideoEditInfo for code 0, or the cast throws. thumbAdapter
                // must already be set before such a message arrives.
                VideoEditInfo editInfo = (VideoEditInfo) msg.obj;
                VideoTrimAndMergeActivity.this.thumbAdapter.addVideoEditInfo(editInfo);
            }
        }
    };

    private SeekBar seekBar; // 进度条

}

package com.video.editor.videotrimandcrop;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.base.common.utils.LongToTimeUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class VideoTrimAndMergeActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener,
        VideoTrimRangeBar1.IVideoTrimRangeBarListener, VideoTrimRangeBar2.IVideoTrimRangeBarListener,
        VideoTrimRangeBar3.IVideoTrimRangeBarListener, VideoTrimRangeBar4.IVideoTrimRangeBarListener,
        VideoTrimRangeBar5.IVideoTrimRangeBarListener, VideoTrimRangeBar6.IVideoTrimRangeBarListener,
        VideoTrimRangeBar7.IVideoTrimRangeBarListener, VideoTrimRangeBar8.IVideoTrimRangeBarListener,
        VideoTrimRangeBar9.IVideoTrimRangeBarListener, VideoTrimRangeBar10.IVideoTrimRangeBarListener {
    private boolean playErrorShown = false;
    private long range3Start, range3End;
    private long range4Start, range4End;
    private long range10Start;
    private long range10End;
    private long range7Start;
    private long range7End;
    private long trimStart6;
    private long firstStartMs;
    private long firstEndMs;
    private long fifthEndMs;
    private long fourthStartMs;
    private long fourthEndMs;
    private Uri videoUri;
    private String tempOutputPath;
    private VideoTrimScrollView scrollView;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private ClippingMediaSource clipSource10;
    private ClippingMediaSource clip7Source;
    private ClippingMediaSource clip6Source;
    private ClippingMediaSource clip5Source;
    private ClippingMediaSource clip4Source;
    private ClippingMediaSource clip3Source;
    private ClippingMediaSource clip2Source;
    private TextView positionText;
    private TextView durationText2;
    private TextView firstTimeText;
    private TextView secondTimeText;
    private TextView thirdTimeText;
    private TextView fourthTimeText;
    private TextView sixthTimeText;
    private TextView seventhStartTimeText;
    private TextView seventhEndTimeText;
    private TextView tenthStartTimeText;
    private VideoTrimRangeBar10 trimRangeBar10;
    private VideoTrimRangeBar7 rangeBar7;
    private VideoTrimRangeBar6 rangeBar6;
    private VideoTrimRangeBar5 rangeBar5;
    private VideoTrimRangeBar4 trimRangeBar4;
    private VideoTrimRangeBar3 trimRangeBar3;
    private VideoTrimRangeBar2 rangeBar2;
    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView playErrorImage;
    private SimpleExoPlayer player;

    private FrameLayout playerContainer;

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is set whenever the activity stops.
        playErrorShown = true;
    }


    @Override
    public void onStartTimeChanged(int startTime) {
        // Scrolling of the outer view is switched off while a handle is dragged and switched back
        // on only in onTrimFinished2 or onHandleReleased.
        scrollView.setScroll(false);
        range10Start = startTime;
        tenthStartTimeText.setText(LongToTimeUtils.timeParse(range10Start));
        // Duration label in seconds with one decimal, truncated rather than rounded: 4567 ms gives
        // 4.567f, the string "4.567", and the label "4.5s".
        float aaa = (range10End - range10Start)*1.0f / 1000;
        String result1 = String.valueOf(aaa);
        // Keeps the first digit after the decimal point that String.valueOf always writes for a
        // float; a value of 0 ms yields "0.0".
        String rr = result1.substring(0, result1.lastIndexOf(".") + 2);
        trimRangeBar10.setTrimTimeText(rr + "s");
        // A fresh source and clip are built on every handle move, because the clip is created with
        // dynamic clipping updates disabled and its bounds cannot change afterwards.
        MediaSource mediaSource8 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        // ClippingMediaSource takes microseconds, the range is kept in milliseconds
        clipSource10 = new ClippingMediaSource(mediaSource8, range10Start * 1000, range10End * 1000, false, false, false);
    }

    @Override
    public void onEndTimeChanged(int endTime) {
                 scrollView.setScroll(false);
                // Only the end of range 10 changes here; the clip below still pairs it with the
                // last stored range10Start, so both bounds must already hold milliseconds.
                range10End = endTime;
                seventhEndTimeText.setText(LongToTimeUtils.timeParse(range10End));
        float aaa = (range10End - range10Start)*1.0f / 1000;
        String result1 = String.valueOf(aaa);
        String rr = result1.substring(0, result1.lastIndexOf(".") + 2);
        trimRangeBar10.setTrimTimeText(rr + "s");
        MediaSource mediaSource8 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        // Bounds go to the clip in microseconds, for example 2500 ms becomes 2,500,000 us.
        clipSource10 = new ClippingMediaSource(mediaSource8, range10Start * 1000, range10End * 1000, false, false, false);
    }

    @Override
    public void onLeftTimeChanged(int leftTime) {
                scrollView.setScroll  ( false);
                // Moves the start of range 7; range7End keeps its last value and the clip spans
                // range7Start to range7End.
                range7Start = leftTime;
                sixthTimeText.setText(LongToTimeUtils.timeParse(range7Start));
        float aaa = (range7End - range7Start)*1.0f / 1000;
        String result1 = String.valueOf(aaa);
        String rr = result1.substring(0, result1.lastIndexOf(".") + 2);
        rangeBar7.setTrimTimeText(rr + "s");
        MediaSource mediaSource5 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip7Source = new ClippingMediaSource(mediaSource5, range7Start * 1000, range7End * 1000, false, false, false);
    }

    @Override
    public void onLeftTimeChanged2(int leftTime) {
         scrollView.setScroll  ( false);
        // Only the start of this range is set by a handle; its end is taken from fifthEndMs.
        trimStart6 = leftTime;
        seventhStartTimeText.setText(LongToTimeUtils.timeParse(trimStart6));
        float aaa = (fifthEndMs - trimStart6)*1.0f / 1000;
        String result1 = String.valueOf(aaa);
        String rr = result1.substring(0, result1.lastIndexOf(".") + 2);
        rangeBar6.setTrimTimeText(rr + "s");
        MediaSource mediaSource4 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        // Clip bounds in microseconds, from trimStart6 to fifthEndMs.
        clip6Source = new ClippingMediaSource(mediaSource4, trimStart6 * 1000, fifthEndMs * 1000, false, false, false);
    }


    @Override
    public void onLeftHandleChanged2(int leftTime) {
         scrollView.setScroll  ( false);
        // The left handle sets fourthStartMs; the end stays at the stored fourthEndMs.
        fourthStartMs = leftTime;
        fourthTimeText.setText(LongToTimeUtils.timeParse(fourthStartMs));
        float aaa = (fourthEndMs - fourthStartMs)*1.0f / 1000;
        String result1 = String.valueOf(aaa);
        String rr = result1.substring(0, result1.lastIndexOf(".") + 2);
        rangeBar5.setTrimTimeText(rr + "s");
        MediaSource mediaSource3 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip5Source = new ClippingMediaSource(mediaSource3, fourthStartMs * 1000, fourthEndMs * 1000, false, false, false);
    }

    @Override
    public void onRightHandleChanged3(int rightTime) {
         scrollView.setScroll  ( false);
        // The right handle sets firstEndMs; firstStartMs keeps its last value and is the clip
        // start.
        firstEndMs = rightTime;

        firstTimeText.setText(LongToTimeUtils.timeParse(firstEndMs));
        float aaa = (firstEndMs - firstStartMs)*1.0f / 1000;
        String result1 = String.valueOf(aaa);
        String rr = result1.substring(0, result1.lastIndexOf(".") + 2);
        rangeBar2.setTrimTimeText(rr + "s");
        MediaSource mediaSource1 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        // Clip bounds in microseconds, from firstStartMs to firstEndMs.
        clip2Source = new ClippingMediaSource(mediaSource1, firstStartMs * 1000, firstEndMs * 1000, false, false, false);
    }


    @Override
    public void onRightTimeChanged3(int rightTime) {
         scrollView.setScroll  ( false);
        // The right handle sets range3End; range3Start is the clip start.
        range3End = rightTime;
        thirdTimeText.setText(LongToTimeUtils.timeParse(range3End));
        float aaa = (range3End - range3Start)*1.0f / 1000;
        String result1 = String.valueOf(aaa);
        String rr = result1.substring(0, result1.lastIndexOf(".") + 2);
        trimRangeBar4.setTrimTimeText(rr + "s");
        MediaSource mediaSource2 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        // Clip bounds in microseconds, from range3Start to range3End.
        clip4Source = new ClippingMediaSource(mediaSource2, range3Start * 1000, range3End * 1000, false, false, false);
    }

    @Override
    public void onRightTimeChanged4(int rightTime) {
         scrollView.setScroll  ( false);
        // The right handle sets range4End; range4Start is the clip start.
        range4End = rightTime;
        secondTimeText.setText(LongToTimeUtils.timeParse(range4End));
        float aaa = (range4End - range4Start)*1.0f / 1000;
        String result1 = String.valueOf(aaa);
        String rr = result1.substring(0, result1.lastIndexOf(".") + 2);
        trimRangeBar3.setTrimTimeText(rr + "s");
        MediaSource mediaSource2 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        // Clip bounds in microseconds, from range4Start to range4End.
        clip3Source = new ClippingMediaSource(mediaSource2, range4Start * 1000, range4End * 1000, false, false, false);
    }

    @Override
    public void onTrimFinished2() {
         scrollView.setScroll  (   true);
        preparePlayback();
    }
    @Override
    public void onHandleReleased() {
         scrollView.setScroll  (   true);
        preparePlayback();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can be created before the player exists; in that case nothing is attached
        // here.
        if (player != null) {
            player.setVideoSurface(holder.getSurface());
            // Every new surface starts playback again from position 0, so the shown position is
            // reset to match.
            player.seekTo(0);

            // The "first_open" flag is read with a default of true, so when it has never been
            // written playback starts paused and the button shows the play icon.
            if  (PreferenceManager.getDefaultSharedPreferences(VideoTrimAndMergeActivity.this).getBoolean("first_open", true))
            {
                player.setPlayWhenReady(false);
                playButton.setImageResource(nice.video.editor.R.drawable.play);
            } else {
                // Otherwise playback starts at once and the button shows the stop icon.
                player.setPlayWhenReady(true);
                playButton.setImageResource(nice.video.editor.R.drawable.stop);
            }
            positionText.setText(LongToTimeUtils.timeParse(0));
        }
    }

    @Override
    public void  surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void  surfaceDestroyed(SurfaceHolder holder) {

    }
}

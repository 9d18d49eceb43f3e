package com.video.editor.videotrimandcrop;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.video.editor.adapter.VideoTrimRvAdapter;

import java.io.File;
import java.text.SimpleDateFormat;

import nice.video.editor.R;

/**
 * 视频的裁剪操作界面
 */
public class VideoTrimAndMergeActivity extends AppCompatActivity implements SurfaceHolder.Callback, Player.EventListener,
        VideoTrimRangeBar1.IVideoTrimRangeBarListener, VideoTrimRangeBar2.IVideoTrimRangeBarListener,
        VideoTrimRangeBar3.IVideoTrimRangeBarListener, VideoTrimRangeBar4.IVideoTrimRangeBarListener,
        VideoTrimRangeBar5.IVideoTrimRangeBarListener, VideoTrimRangeBar6.IVideoTrimRangeBarListener,
        VideoTrimRangeBar7.IVideoTrimRangeBarListener, VideoTrimRangeBar8.IVideoTrimRangeBarListener,
        VideoTrimRangeBar9.IVideoTrimRangeBarListener, VideoTrimRangeBar10.IVideoTrimRangeBarListener {

    private SimpleExoPlayer player;
    private VideoTrimRvAdapter thumbAdapter;
    /**
     * This field is static, so its value is shared by every instance of this screen.
     */
    private static boolean activityDestroyed = true;
    private String sourcePath, cutPath;
    private Uri videoUri;
    /**
     * Pattern for timestamps such as 20240101_120000, with no separators.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    private long range1Start, range1End; //第一个区域的开始时间与结束时间
    private long firstStartMs, firstEndMs; //第二个区域的开始时间和结束时间
    private long range3Start, range3End; //第三个剪裁范围的开始时间和结束时间
    private long range4Start, range4End; //第四个剪裁范围的开始时间和结束时间
    private long fourthStartMs, fourthEndMs; //第五个剪裁范围的开始时间和结束时间
    /**
     * trimStart6 and fifthEndMs together make up range six.
     */
    private long trimStart6, fifthEndMs; //第六个剪裁范围的开始时间和结束时间
    private long range7Start, range7End; //第七个剪裁范围开始时间和结束时间
    private long range8Start, range8End; //第八个剪裁范围开始时间和结束时间
    private long range9Start, range9End; //第九个剪裁范围开始时间和结束时间
    private long range10Start, range10End; //第十个剪裁范围开始时间和结束时间
    private String copiedInputPath;
    private String tempOutputPath;
    private boolean playbackEnded;
    private ConcatenatingMediaSource concatSource;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private String thumbnailPath;
    private boolean playErrorShown = false;
    private ClippingMediaSource clip1Source;
    private ClippingMediaSource clip2Source;
    private ClippingMediaSource clip3Source;
    private ClippingMediaSource clip4Source;
    private ClippingMediaSource clip5Source;
    private ClippingMediaSource clip6Source;
    private ClippingMediaSource clip7Source;
    private ClippingMediaSource clip8Source;
    private ClippingMediaSource clip9Source;

    private ImageView playButton;
    private ImageView playErrorImage;
    private SeekBar seekBar;
    private SurfaceView surfaceView;
    private VideoTrimRangeBar1 rangeBar1;
    private VideoTrimRangeBar2 rangeBar2;
    private VideoTrimRangeBar5 rangeBar5;
    private VideoTrimRangeBar6 rangeBar6;
    private VideoTrimRangeBar7 rangeBar7;
    private VideoTrimRangeBar8 rangeBar8;
    private VideoTrimRangeBar9 rangeBar9;
    private VideoTrimScrollView scrollView;
    private TextView range1StartText;
    private TextView range2StartText;
    private TextView range2StartTextView;
    private TextView range5EndText;
    private TextView range6EndText;
    private TextView range7EndText;
    private TextView range8StartText;
    private TextView positionTimeText;
    private TextView durationText;
    private LinearLayout range1Layout;
    private LinearLayout range2Layout;
    private LinearLayout range3Layout;
    private LinearLayout range4Layout;
    private LinearLayout range5Layout;
    private LinearLayout range6Layout;
    private LinearLayout range7Layout;
    private LinearLayout range8Layout;
    private LinearLayout bottomBar;


    @Override
    public void onRangeDragEnded() {
        // Scrolling is turned off while a handle is dragged. It is turned back on when the drag
        // ends, and playback is rebuilt from the current clips.
        scrollView.setScroll(true);
        preparePlayback();
    }

    @Override
    public void onRangeTouchEnd() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    @Override
    public void onRangeScrollRestored() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    @Override
    public void onRange1Changed(int currentPosition) {
        // Scrolling stays off during the drag so the handle move does not also scroll the
        // thumbnail strip.
        scrollView.setScroll(false);
        range1Start = currentPosition;
        // Only the start changes here; the end kept from before sets the shown length.
        range1StartText.setText(LongToTimeUtils.timeParse(range1Start));

        // The float is turned to a string and cut to one decimal, with no rounding. For example,
        // 3456 ms gives "3.456" and then "3.4". A float's string form always holds a '.', so
        // lastIndexOf never returns -1 here.
        String format = String.valueOf((range1End - range1Start) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        // ClippingMediaSource takes microseconds, so the millisecond bounds are multiplied by
        // 1000. For example, 2500 ms becomes 2,500,000 µs. A new clip is built on every handle
        // move and replaces the old one; it is only played after the next preparePlayback().
        clip1Source = new ClippingMediaSource(mediaSource, 1000 * range1Start, 1000 * range1End, false, false, false);
    }

    @Override
    public void onTouchUp() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    @Override
    public void onTouchReleased() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    @Override
    public void onTrimFinished3() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    @Override
    public void onTrimFinished() {
        scrollView.setScroll(true);
        preparePlayback();
    }

    @Override
    public void onLeftHandleChanged(int startMs) {
        scrollView.setScroll(false);
        range8Start = startMs;
        range8StartText.setText(LongToTimeUtils.timeParse(range8Start));

        String format = String.valueOf((range8End - range8Start) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar8.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip8Source = new ClippingMediaSource(mediaSource, 1000 * range8Start, 1000 * range8End, false, false, false);
    }

    @Override
    public void onRightTimeChanged6(int endMs) {
        scrollView.setScroll(false);
        // Only range six's end moves; trimStart6 stays as it was.
        fifthEndMs = endMs;
        range6EndText.setText(LongToTimeUtils.timeParse(fifthEndMs));

        String format = String.valueOf((fifthEndMs - trimStart6) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar6.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip6Source = new ClippingMediaSource(mediaSource, 1000 * trimStart6, 1000 * fifthEndMs, false, false, false);
    }

    @Override
    public void onRightTimeChanged5(int endMs) {
        scrollView.setScroll(false);
        fourthEndMs = endMs;
        range5EndText.setText(LongToTimeUtils.timeParse(fourthEndMs));

        String format = String.valueOf((fourthEndMs - fourthStartMs) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar5.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip5Source = new ClippingMediaSource(mediaSource, 1000 * fourthStartMs, 1000 * fourthEndMs, false, false, false);
    }

    @Override
    public void onLeftHandleChanged9(int startMs) {
        scrollView.setScroll(false);
        range9Start = startMs;
        // Range nine's start is shown in positionTimeText.
        positionTimeText.setText(LongToTimeUtils.timeParse(range9Start));

        String format = String.valueOf((range9End - range9Start) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar9.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip9Source = new ClippingMediaSource(mediaSource, 1000 * range9Start, 1000 * range9End, false, false, false);
    }

    @Override
    public void onRightTimeChanged7(int endMs) {
        scrollView.setScroll(false);
        range7End = endMs;
        range7EndText.setText(LongToTimeUtils.timeParse(range7End));

        String format = String.valueOf((range7End - range7Start) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar7.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip7Source = new ClippingMediaSource(mediaSource, 1000 * range7Start, 1000 * range7End, false, false, false);
    }

    @Override
    public void onLeftHandleChanged2(int startMs) {
        scrollView.setScroll(false);
        firstStartMs = startMs;
        range2StartTextView.setText(LongToTimeUtils.timeParse(firstStartMs));

        String format = String.valueOf((firstEndMs - firstStartMs) * 1.0f / 1000);
        format = format.substring(0, format.lastIndexOf(".") + 2);
        rangeBar2.setTrimTimeText(format + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);
        clip2Source = new ClippingMediaSource(mediaSource, 1000 * firstStartMs, 1000 * firstEndMs, false, false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every setup step sits in one try. Any exception, for example getExternalFilesDir
        // returning null, silently leaves the screen partly set up.
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            IntentFilter filter = new IntentFilter();
            filter.addAction("RECEIVER_FINISH_ACTIVITY");
            // This receiver is registered here and unregistered in onDestroy. It listens for the
            // local "RECEIVER_FINISH_ACTIVITY" action.
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
            // The thumbnail lives in the app's external files folder under a fixed name, so each
            // run overwrites it.
            thumbnailPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "video.jpg";
            setContentView(R.layout.activity_video_trim_and_merge);
            initPlayerAndViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception ignored) {
        }
    }


    /**
     * Grabs one frame of the video at path. It first tries MediaMetadataRetriever, using a content
     * Uri on Q and above and a file path below. On any exception it extracts a frame at two
     * seconds with FFmpeg.
     */
    public Bitmap extractFrameBitmap(String path) {
        try {
            Bitmap frameBitmap = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // From Q on, the retriever is fed a content Uri looked up for the path, not the
                // raw path.
                retriever.setDataSource(this, SaveBitmapUtils.getVideoContentUri(this, path));
                frameBitmap = retriever.getFrameAtTime();
                retriever.release();
            } else {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                frameBitmap = retriever.getFrameAtTime();
                retriever.release();
            }
            return frameBitmap;
        } catch (Exception e) {
            // Fall back to extracting a frame with FFmpeg
            try {
                Bitmap frameBitmap = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and above, the source path is passed to FFmpeg, not the path argument.
                    // -y overwrites any existing thumbnail. -ss 00:00:02 -vframes 1 takes one
                    // frame two seconds in.
                    int rc = FFmpeg.execute(" -y -i " + sourcePath + " -f image2 -ss 00:00:02 -vframes 1 " + thumbnailPath);
                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                } else {
                    // Below Q, the path argument goes to FFmpeg directly. The return code is only
                    // logged; the decode below runs either way.
                    int rc = FFmpeg.execute(" -y -i " + path + " -f image2 -ss 00:00:02 -vframes 1 " + thumbnailPath);
                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                }
                // If FFmpeg wrote nothing, decodeFile yields null. The copy call on the next line
                // then throws, and control falls to the blank-bitmap return.
                frameBitmap = BitmapFactory.decodeFile(thumbnailPath);
                // A mutable copy goes to the error image, so the view and the returned bitmap are
                // separate objects.
                playErrorImage.setImageBitmap(frameBitmap.copy(frameBitmap.getConfig(), true));
                FileUtils.l(thumbnailPath);
                return frameBitmap;
            } catch (Exception exception) {
                // Last fallback: a blank 1080x1920 RGB_565 bitmap, so this branch never returns
                // null.
                return Bitmap.createBitmap(1080, 1920, Bitmap.Config.RGB_565);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Errors in the cleanup steps below are swallowed, so one failing step skips the rest.
        super.onDestroy();
        try {
            activityDestroyed = true;
            // The player is released before the Uri is cleared and the progress messages are
            // dropped.
            releasePlayer();
            videoUri = null;
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
            }
            if (finishReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
            }
            FileUtils.l(sourcePath);
            FileUtils.l(cutPath);
            FileUtils.l(copiedInputPath);
            FileUtils.l(tempOutputPath);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Zero skips the enter animation; only the exit animation plays.
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing only stops the player when playback has not reached its end.
        if (!playbackEnded) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            // The player is released on any playback error, and the first frame image is shown in
            // its place.
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            playErrorImage.setVisibility(View.VISIBLE);
            if (!playErrorShown) {
                // The toast is shown only while playErrorShown is false; this handler never sets
                // it.
                ToastDialogUtils.showToast(this, ActivityUtils.a().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_READY:
                if (player != null) {
                    // Sum of the trim ranges up to the last visible one; 0 means the player's own duration is shown
                    long duration;
                    // When no range layout and no bottom bar is showing, only range one counts
                    // toward the length shown.
                    if (range1Layout.getVisibility() == View.GONE && range2Layout.getVisibility() == View.GONE && range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                        duration = range1End - range1Start;
                    } else {
                        // Each visible layout adds the range after it. With only range1Layout
                        // visible, ranges one and two are summed. For example, (0..3000) plus
                        // (1000..3000) gives 5000 ms. Any other visibility mix starts from 0 here
                        // and falls through to the checks below.
                        duration = range1Layout.getVisibility() == View.VISIBLE && range2Layout.getVisibility() == View.GONE && range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE
                                ? range1End - range1Start + (firstEndMs - firstStartMs) : 0L;
                        // The checks run in order, and a later match overwrites an earlier one.
                        // Each condition also needs every later layout to be GONE, so at most one
                        // of them matches. Range N's layout being the last visible one means N+1
                        // ranges are summed.
                        if (range2Layout.getVisibility() == View.VISIBLE && range3Layout.getVisibility() == View.GONE && range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start);
                        }
                        if (range3Layout.getVisibility() == View.VISIBLE && range4Layout.getVisibility() == View.GONE && range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start);
                        }
                        if (range4Layout.getVisibility() == View.VISIBLE && range5Layout.getVisibility() == View.GONE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs);
                        }
                        if (range5Layout.getVisibility() == View.VISIBLE && range6Layout.getVisibility() == View.GONE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6);
                        }
                        if (range6Layout.getVisibility() == View.VISIBLE && range7Layout.getVisibility() == View.GONE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start);
                        }
                        if (range7Layout.getVisibility() == View.VISIBLE && range8Layout.getVisibility() == View.GONE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start);
                        }
                        if (range8Layout.getVisibility() == View.VISIBLE && bottomBar.getVisibility() == View.GONE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) + (range9End - range9Start);
                        }
                        // With the bottom bar visible, all ten ranges are summed, whatever the
                        // other layouts show.
                        if (bottomBar.getVisibility() == View.VISIBLE) {
                            duration = range1End - range1Start + (firstEndMs - firstStartMs) + (range3End - range3Start) + (range4End - range4Start) + (fourthEndMs - fourthStartMs) + (fifthEndMs - trimStart6) + (range7End - range7Start) + (range8End - range8Start) + (range9End - range9Start) + (range10End - range10Start);
                        }
                    }
                    // A zero sum means no trim length applies, so the player's own duration drives
                    // the label and the seek bar.
                    if (duration == 0L) {
                        durationText.setText(LongToTimeUtils.timeParse(player.getDuration()));
                        // The seek bar's maximum is in milliseconds, narrowed to int.
                        seekBar.setMax((int) player.getDuration());
                    } else {
                        durationText.setText(LongToTimeUtils.timeParse(duration));
                        seekBar.setMax((int) duration);
                    }
                    // Message 0 on progressHandler is posted 100 ms after the player becomes
                    // ready. It is removed again in onDestroy and shortly after playback ends.
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            case Player.STATE_ENDED:
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }
                // This flag keeps onPause from resetting the play button once playback has
                // finished.
                playbackEnded = true;
                // The progress messages are stopped one second after the end, not at once, so
                // updates already queued can still land first.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHandler != null) {
                            progressHandler.removeMessages(0);
                        }
                    }
                }, 1000);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Any old player is released before a new one is made, so only one player holds the
        // surface.
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(this);
        preparePlayback();
        player.addListener(VideoTrimAndMergeActivity.this);
        // The restored surface must be attached again because the new player instance has none.
        player.setVideoSurface(surfaceView.getHolder().getSurface());
    }
}

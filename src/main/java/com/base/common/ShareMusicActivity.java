/*
 * Plays one audio file, whose path arrives as the "share_music_input_path" intent extra, and
 * offers to share it. The screen shows the file's name and size, and runs an ExoPlayer with a
 * play/pause button and a seek bar. A handler loop refreshes the position every 100 ms; it starts
 * on the READY state and is stopped about a second after the ENDED state. The flags playing and
 * ended are shared between the button and seek-bar listeners, the lifecycle callbacks and
 * onPlayerStateChanged. Sharing builds ACTION_SEND intents, aimed at a single app package or at
 * the general chooser.
 */
package com.base.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Registered as its own player's listener, so ExoPlayer state changes arrive in
 * onPlayerStateChanged and onPlayerError below.
 */
public class ShareMusicActivity extends AppCompatActivity implements Player.EventListener {

    private ImageView backButton;
    private TextView doneButton;

    private TextView titleView;
    private TextView sizeView;

    private ImageView playButton;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;

    /**
     * Set when the player reports STATE_ENDED; the play button, onResume and onPause then treat
     * the track as finished and restart from position 0 instead of resuming.
     */
    private boolean ended;
    /**
     * Set in onStop and never set back to false in this class, so after the first stop
     * onPlayerError no longer shows its toast.
     */
    private boolean stopped = false;
    private String musicPath;

    private LinearLayout instagramLayout;
    private LinearLayout twitterLayout;
    private LinearLayout whatsappLayout;
    private LinearLayout facebookLayout;
    private LinearLayout moreShareLayout;

    private SimpleExoPlayer player;
    private Uri musicUri;
    /**
     * Tracks what the play button last asked for; true at start, while the button icon is switched
     * together with it.
     */
    private boolean playing = true;

    /**
     * Time of the last accepted share tap; all five share buttons share it, so one second must
     * pass after any accepted share before another is taken.
     */
    private long lastClickTime;


    /**
     * Must run after setContentView, because it looks up every view by id, wires the listeners and
     * only then builds and prepares the player.
     */
    private void initViews() {

        musicPath = getIntent().getStringExtra("share_music_input_path");
        // From Android N on, a content URI is resolved through SaveBitmapUtils; on older versions
        // the raw path string is parsed as the URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            musicUri = SaveBitmapUtils.getAudioContentUri(ShareMusicActivity.this, musicPath);
        else
            musicUri = Uri.parse(musicPath);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getPackageName()));

        backButton = (ImageView) findViewById(R.id.btn_back);
        doneButton = (TextView) findViewById(R.id.btn_done);

        titleView = (TextView) findViewById(R.id.music_title);
        sizeView = (TextView) findViewById(R.id.music_size);

        playButton = (ImageView) findViewById(R.id.btn_play);
        seekBar = (SeekBar) findViewById(R.id.music_sb);
        positionText = (TextView) findViewById(R.id.music_position_text);
        durationText = (TextView) findViewById(R.id.music_duration_text);

        instagramLayout = (LinearLayout) findViewById(R.id.instagram);
        twitterLayout = (LinearLayout) findViewById(R.id.twitter);
        whatsappLayout = (LinearLayout) findViewById(R.id.whatsapp);
        facebookLayout = (LinearLayout) findViewById(R.id.facebook);
        moreShareLayout = (LinearLayout) findViewById(R.id.more_share);

        // The button background and seek-bar drawables follow one of two visual sets, chosen by
        // testing the running package name.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
            doneButton.setBackgroundResource(R.drawable.nice_shape_btn_bg);
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.nice_layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.nice_selector_seekbar_drawable_thumb));
        } else {
            doneButton.setBackgroundResource(R.drawable.shape_btn_bg);
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_drawable_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.selector_seekbar_drawable_thumb));
        }

        titleView.setText(FileUtils.getFileName(musicPath));

        // Sizes above 1024 KB show in MB with one decimal: 2,097,152 bytes is 2048 KB, giving "2.0
        // MB", while 1,048,576 bytes is exactly 1024 KB, which is not above the limit and shows
        // "1024.0 KB".
        long size = FileUtils.getFileLength(musicPath);
        DecimalFormat df = new DecimalFormat("0.0");
        if ((Float.valueOf(size) / 1024) > 1024) {
            sizeView.setText(df.format((Float.valueOf(size) / 1024) / 1024) + " MB");
        } else {
            sizeView.setText(df.format(Float.valueOf(size) / 1024) + " KB");
        }

        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Update the media record and scan the file
                SaveBitmapUtils.audioRecordUpdate(getApplicationContext(), musicPath);
                new SaveBitmapUtils.MediaScanner(getApplicationContext(), musicPath);
            }
        }, 300);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);

            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records a reload flag in the default shared preferences before the broadcast and
                // the close.
                PreferenceManager.getDefaultSharedPreferences(ShareMusicActivity.this).edit()
                        .putBoolean("need_to_reload_music", true).apply();

                // Ask the listening activities to finish
                LocalBroadcastManager
                        .getInstance(ShareMusicActivity.this)
                        .sendBroadcast(new Intent("RECEIVER_FINISH_ACTIVITY"));

                finish();
                overridePendingTransition(0, R.anim.activity_out);

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the track has ended, a tap waits 400 ms, rewinds to 0 and plays, clearing
                // ended and setting playing again.
                if (ended) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ended = false;
                            playing = true;

                            if (player != null) {
                                player.seekTo(0,0);
                                player.setPlayWhenReady(true);
                            }
                            if (playButton != null)
                                playButton.setImageResource(R.drawable.ic_extract_video_stop);
                        }
                    }, 400);

                } else {
                    // Otherwise the tap toggles playWhenReady and swaps the icon between the stop
                    // and play images.
                    if (playing) {
                        playing = false;
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                        if (playButton != null)
                            playButton.setImageResource(R.drawable.ic_extract_video_play);
                    } else {
                        playing = true;
                        if (player != null)
                            player.setPlayWhenReady(true);
                        if (playButton != null)
                            playButton.setImageResource(R.drawable.ic_extract_video_stop);
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by the handler loop arrives with fromUser false, so only drags by
                // the user cause seeks.
                if (fromUser) {
                    if (player != null) {
                        // Progress is in milliseconds, since the bar's max is the track duration:
                        // with a duration of 185000 ms, dragging to 60000 seeks to the one-minute
                        // mark and resumes playback.
                        player.seekTo(0, progress);
                        player.setPlayWhenReady(true);
                        playing = true;
                        ended = false;
                        if (playButton != null)
                            playButton.setImageResource(R.drawable.ic_extract_video_stop);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Lifting the finger always resumes playback, even if it was paused before the
                // drag.
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps within 1000 ms of the last accepted share are dropped; the timestamp is
                // updated only when a share is attempted.
                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    shareToPackage("com.instagram.android");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    shareToPackage("com.twitter.android");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    shareToPackage("com.whatsapp");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    shareToPackage("com.facebook.katana");
                    lastClickTime = System.currentTimeMillis();
                }

            }
        });

        moreShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The general chooser path checks the file itself, and shows an error toast when
                // the path does not name an existing regular file.
                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    if (musicPath != null) {

                        Intent share = new Intent(Intent.ACTION_SEND);

                        File outFile = new File(musicPath);
                        if (outFile.exists() && outFile.isFile()) {
                            // Android N and later get a content URI for the stream; older versions
                            // attach a file URI directly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                share.setType("audio/*");
                                Uri contentUri = SaveBitmapUtils.getAudioContentUri(ShareMusicActivity.this, outFile.getAbsolutePath());
                                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                            } else {
                                share.setType("audio/*");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));
                            }
                            share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                            share.putExtra(Intent.EXTRA_TEXT, "");
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(Intent.createChooser(share, getResources().getString(R.string.image_share)));
                        } else {
                            try {
                                ToastDialogUtils.showToast(ShareMusicActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                            } catch (Exception ignored) {

                            }
                        }

                    }
                    // Here the timestamp is updated even when musicPath is null, so the one-second
                    // gap applies either way.
                    lastClickTime = System.currentTimeMillis();
                }

            }
        });

        // Failure to build or prepare the player is caught here and shown as a play icon plus a
        // toast; errors during playback go to onPlayerError instead.
        try {

            player = ExoPlayerFactory.newSimpleInstance(ShareMusicActivity.this);
            // 配置资源
            DefaultDataSourceFactory factory = new DefaultDataSourceFactory(ShareMusicActivity.this, Util.getUserAgent(ShareMusicActivity.this, getPackageName()));
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(musicUri);
            // 添加资源
            player.prepare(mediaSource);
            player.addListener(ShareMusicActivity.this);

        } catch (Exception e) {
            try {
                playButton.setImageResource(R.drawable.ic_extract_video_play);
                ToastDialogUtils.showToast(ShareMusicActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Nulls the field afterwards, so every other method's player != null check treats the player
     * as gone.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(ShareMusicActivity.this);
            player = null;
        }
    }

    /**
     * Targets a single app by package name; any exception, including from startActivity, is
     * swallowed, so a failed share does nothing visible.
     */
    private void shareToPackage(String packName) {
        try {
            if (musicPath != null) {

                Intent share = new Intent(Intent.ACTION_SEND);

                File outFile = new File(musicPath);
                // When the file is missing, the intent still goes out with type and stream unset,
                // carrying only the subject and empty text.
                if (outFile.exists() && outFile.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        share.setType("audio/*");
                        Uri contentUri = SaveBitmapUtils.getAudioContentUri(ShareMusicActivity.this, outFile.getAbsolutePath());
                        share.putExtra(Intent.EXTRA_STREAM, contentUri);
                    } else {
                        share.setType("audio/*");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));
                    }
                }
                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                share.putExtra(Intent.EXTRA_TEXT, "");
                // setPackage limits the intent to that one package, so the chooser built from it
                // can list only that app's targets.
                share.setPackage(packName);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(Intent.createChooser(share, getResources().getString(R.string.image_share)));
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every exception from setup is swallowed, so a failure partway through leaves the screen
        // with whatever views were already wired.
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, 0xff000000);
            setContentView(R.layout.activity_share_music);
            initViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {

            releasePlayer();

            musicUri = null;

            // Removing pending what=0 messages ends the refresh loop, since each run reschedules
            // only the next one.
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
            }

        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the screen with the same exit animation as the back button, without calling
        // the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on leaving unless the track has finished; the playing flag is left unchanged
        // here, and onResume then sets it.
        if (!ended) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (playButton != null)
                playButton.setImageResource(R.drawable.ic_extract_video_play);
        }
    }

    /**
     * This override and the similar ones below only forward to the interface defaults; playback
     * handling lives in onPlayerStateChanged and onPlayerError.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // A playback error drops the player entirely, so later taps on play find a null player and
        // only change the icon until onRestart builds a new one.
        try {
            releasePlayer();

            playButton.setImageResource(R.drawable.ic_extract_video_play);
            if (!stopped) {
                ToastDialogUtils.showToast(ShareMusicActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_IDLE:
                break;
            // Marks the track finished, then lets the refresh loop run for about one more second
            // before its pending message is removed.
            case Player.STATE_ENDED:
                if (playButton != null)
                    playButton.setImageResource(R.drawable.ic_extract_video_play);
                ended = true;
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHandler != null) {
                            progressHandler.removeMessages(0);
                        }
                    }
                }, 1000);
                break;
            // Each time the player becomes ready, the duration label and bar maximum are reset,
            // and a refresh is queued 100 ms later.
            case Player.STATE_READY:
                if (player != null) {
                    long duration = player.getDuration();
                    durationText.setText(LongToTimeUtils.timeParse(duration));
                    // The duration in milliseconds is cast to int for the bar, so seek-bar
                    // progress values are positions in milliseconds.
                    seekBar.setMax((int) duration);
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
            default:
                break;
        }
    }

    // Refreshes the seek bar and position text every 100 ms while playing
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 0 is the only one handled: it copies the player position into the bar and
            // label, then queues the next run.
            switch (msg.what) {
                case 0:

                    if (player != null) {
                        player.getCurrentPeriodIndex();
                        long current = player.getCurrentPosition();
                        seekBar.setProgress((int) current);
                        positionText.setText(LongToTimeUtils.timeParse(current));

                        // Removing before re-sending keeps at most one pending refresh, even when
                        // STATE_READY fires again and queues a second one.
                        progressHandler.removeMessages(0);
                        progressHandler.sendEmptyMessageDelayed(0, 100);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a finished track, returning to the screen restarts playback from the beginning;
        // otherwise the player stays paused and the play icon is shown until the user taps it.
        if (ended) {
            if (player != null) {
                player.seekTo(0,0);
                player.setPlayWhenReady(true);
            }
            playing = true;
            ended = false;
            if (playButton != null)
                playButton.setImageResource(R.drawable.ic_extract_video_stop);
        } else {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            playing = false;
            if (playButton != null)
                playButton.setImageResource(R.drawable.ic_extract_video_play);
        }
    }

    /**
     * Builds a new player, prepares it with the same media and seeks to the last position, so
     * after the activity comes back from stopped the seek bar resumes its updates.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // The position is read before releasing, because releasePlayer nulls the field; with no
        // player it falls back to 0.
        long position = player != null ? player.getCurrentPosition() : 0;
        releasePlayer();

        player = ExoPlayerFactory.newSimpleInstance(ShareMusicActivity.this);
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(ShareMusicActivity.this, Util.getUserAgent(ShareMusicActivity.this, getPackageName()));
        player.prepare(new ProgressiveMediaSource.Factory(factory).createMediaSource(musicUri));
        // The rebuilt player seeks but does not set playWhenReady itself; onResume, which follows
        // onRestart, decides whether it plays.
        player.seekTo(0, position);
        player.addListener(ShareMusicActivity.this);
    }

}

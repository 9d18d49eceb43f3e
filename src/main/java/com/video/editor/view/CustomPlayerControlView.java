package com.video.editor.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.PackageCheckUtils;
import com.base.common.utils.VideoCodecUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.AppUtils;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.util.BlendUtils;
import com.util.CountDownUtils;
import com.util.FrameUtils;
import com.util.MaterialUtils;
import com.video.editor.VideoEditActivity;
import com.video.editor.adapter.RecyclerAdapter;
import com.video.editor.fragment.AnimationFragment;
import com.video.editor.fragment.ArtFilterEditFragment;
import com.video.editor.fragment.ArtFxFragment;
import com.video.editor.fragment.AudioManagerFragment;
import com.video.editor.fragment.BlendEditFragment;
import com.video.editor.fragment.ClipFragment;
import com.video.editor.fragment.FilterEditFragment;
import com.video.editor.fragment.FilterFragment;
import com.video.editor.fragment.FxFilterEditFragment;
import com.video.editor.fragment.FxFragment;
import com.video.editor.fragment.MultitrackEditFragment;
import com.video.editor.fragment.RemoveBgFragment;
import com.video.editor.fragment.SpeedFragment;
import com.video.editor.fragment.StickerEditFragment;
import com.video.editor.fragment.StickerFragment;
import com.video.editor.fragment.VideoManagerFragment;

import java.util.Vector;

import nice.video.editor.R;

public class CustomPlayerControlView extends RelativeLayout {
  /**
   * Kept for inflating the layout and for resolving text colours in onProgressChanged.
   */
  private Context context;
  /**
   * One object serves as the SeekBar listener, the player event listener and the video renderer
   * listener; it is created before initViews because bindListeners attaches it.
   */
  private ComponentListener componentListener;
  private String logTag = CustomPlayerControlView.class.getName();
  private CustomTextureView textureView;
  private FilterFragment filterFragment;
  private FxFragment fxFragment;
  private ArtFxFragment artFxFragment;
  private FilterEditFragment filterEditFragment;
  private FxFilterEditFragment fxFilterEditFragment;
  private ArtFilterEditFragment artFilterEditFragment;
  private RemoveBgFragment removeBgFragment;
  private StickerFragment stickerFragment;
  private StickerEditFragment stickerEditFragment;
  private SpeedFragment speedFragment;
  private AnimationFragment animationFragment;
  private VideoManagerFragment videoManagerFragment;
  private MultitrackEditFragment multiTrackEditFragment;
  private AudioManagerFragment audioManagerFragment;
  private SimpleExoPlayer player;
  private ImageView playButton;
  private ImageView speedDurationArrow;
  private TextView speedDurationText;
  private TextView progressText;
  /**
   * Total-edit positions around the end of clip previewEndIndex, recomputed on each tick in
   * updateProgress while isPreviewTransition is set and read by the play button's click handler.
   */
  long previewSegmentStart = 0;
  long previewSegmentEnd = 0;
  private TextView durationText;
  private LinearLayout seekBarLayout;
  public SeekBar timeBar;
  private Vector<VideoBean> videoBeanList;
  private ConcatenatingMediaSource concatenatingMediaSource;
  private RecyclerAdapter sectionAdapter;
  /**
   * Playback speed of the range speedStartPosition..speedEndPosition; refreshDurationText divides
   * that range's length by it to get the displayed duration.
   */
  public static float speed = 1.0f;
  /**
   * Start and end, in total-edit milliseconds, of the range played at speed.
   */
  public static long speedStartPosition;
  public static long speedEndPosition;
  private ClipFragment clipFragment;
  /**
   * Clip index the player was in at the last tick; updateProgress compares it with the player's
   * current period index to detect a move into another clip.
   */
  public static int currentVideoIndex = 0;
  /**
   * Position in the whole edit: the durations of the clips before the current one plus the
   * player's position within it.
   */
  public static long totalCurrentPosition = 0;
  /**
   * Every message runs updateProgress, which posts message 0 again after 50 ms; removeMessages(0)
   * at the start of updateProgress keeps a single pending tick. If updateProgress throws, the
   * exception is swallowed and no new tick is posted until something calls updateProgress again.
   */
  private Handler progressHandler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);

      try {
        updateProgress();
      } catch (Exception e) {
      }
    }
  };
  private ImageView stickerConfirmButton;
  private BlendEditFragment blendEditFragment;
  /**
   * Clip index of the previous seekToPosition call, used to tell whether a seek crosses into
   * another clip.
   */
  public int lastSeekWindowIndex = 0;
  /**
   * When set, updateProgress computes the preview segment and pauses playback once the position
   * passes previewSegmentStart.
   */
  public boolean isPreviewTransition;
  public int previewEndIndex;
  /**
   * Set by onRenderedFirstFrame; nothing in this class clears it.
   */
  public boolean renderedFirstFrame;

  public void setTrimEndTime(long trimEndTime) {

  }

  /**
   * Receives totalCurrentPosition on every progress tick.
   */
  public interface ProgressUpdateListener {
    void onProgressUpdate(long currentPosition);
  }

  public void setProgressUpdateListener(ProgressUpdateListener progressUpdateListener) {
    this.progressUpdateListener = progressUpdateListener;
  }

  /**
   * Called unconditionally at the end of each updateProgress tick, so it must be set before
   * playback starts.
   */
  public ProgressUpdateListener progressUpdateListener;

  /**
   * Shows the clip being trimmed (VideoBean.currentIndex) at trimStartTime, a time in its file;
   * -1 (the trim is over) leaves the player in that clip.
   */
  public void setTrimStartTime(long trimStartTime) {
    // Subtracts the clip's start time to get an offset from the start of the clip's kept part: a
    // trimStartTime of 5000 with a start time of 2000 seeks 3000 ms into the clip.
    if (trimStartTime >= 0) {
      ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).seekInCurrentClip(trimStartTime - videoBeanList.get(VideoBean.currentIndex).getStartTime());
    }
  }

  public void setSpeedFragment(SpeedFragment speedFragment) {
    this.speedFragment = speedFragment;
  }

  public void setStickerEditFragment(StickerEditFragment stickerEditFragment) {
    this.stickerEditFragment = stickerEditFragment;
  }

  public void setFilterEditFragment(FilterEditFragment filterEditFragment) {
    this.filterEditFragment = filterEditFragment;
  }

  public void setFxFilterEditFragment(FxFilterEditFragment fxFilterEditFragment) {
    this.fxFilterEditFragment = fxFilterEditFragment;
  }

  public void setArtFilterEditFragment(ArtFilterEditFragment artFilterEditFragment) {
    this.artFilterEditFragment = artFilterEditFragment;
  }
  public void setRemoveBgFragment(RemoveBgFragment removeBgFragment) {
    this.removeBgFragment = removeBgFragment;
  }

  public void setMultiTrackEditFragment(MultitrackEditFragment multitrackEditFragment) {
    this.multiTrackEditFragment = multitrackEditFragment;
  }

  public void setAudioManagerFragment(AudioManagerFragment audioManagerFragment) {
    this.audioManagerFragment = audioManagerFragment;
  }

  public void setVideoManagerFragment(VideoManagerFragment videoManagerFragment) {
    this.videoManagerFragment = videoManagerFragment;
  }

  public void setBlendEditFragment(BlendEditFragment blendEditFragment) {
    this.blendEditFragment = blendEditFragment;
  }

  /**
   * Constructor used when the view is inflated from XML; it delegates to the three-argument
   * constructor with a default style of 0.
   */
  public CustomPlayerControlView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
    this.context = context;
  }

  /**
   * The listener has to exist before initViews, because bindListeners registers it on the SeekBar.
   */
  public CustomPlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    componentListener = new ComponentListener();
    initViews();
  }

  /**
   * Inflates the layout directly into this view (attachToRoot is true) and looks up the child
   * views; all of the ids must exist in custom_control_view or the later listener setup fails with
   * a null view.
   */
  private void initViews() {
    LayoutInflater.from(context).inflate(R.layout.custom_control_view, this, true);
    seekBarLayout = findViewById(R.id.ll_seekbar);
    timeBar = findViewById(R.id.timebar);
    progressText = findViewById(R.id.progress_tv);
    durationText = findViewById(R.id.duration_tv);
    speedDurationText = findViewById(R.id.speed_duration_text);
    speedDurationArrow = findViewById(R.id.speed_duration_arrow);
    playButton = findViewById(R.id.player_play);
    stickerConfirmButton = findViewById(R.id.sticker_confirm);
    bindListeners();
  }

  private void bindListeners() {
    timeBar.setOnSeekBarChangeListener(componentListener);
    playButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // When the package check fails, the click does nothing at all.
          boolean isPass = PackageCheckUtils.checkPkgName(AppUtils.getAppPackageName());
          if (!isPass) {
            return;
          }

          // Pausing also pauses the extra audio and video tracks held by the manager panels;
          // resuming only sets playWhenReady here.
          if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            if (audioManagerFragment != null) {
              audioManagerFragment.pauseAllAudio();
            }
            if (videoManagerFragment != null) {
              videoManagerFragment.pauseAllVideo();
            }
          } else {
            player.setPlayWhenReady(true);
          }

          // When playback has ended, a click restarts the edit: the seek cover is shown for 300
          // ms, and 30 ms later the player seeks to 10 ms into clip 0 and plays, and the manager
          // panels are told that playback restarted.
          if (player.getPlaybackState() == Player.STATE_ENDED) {
            ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).showSeekCover(300);
            postDelayed(new Runnable() {
              @Override
              public void run() {
                player.seekTo(0, 10L);
                player.setPlayWhenReady(true);
                if (audioManagerFragment != null) {
                  audioManagerFragment.pauseAllAudioAndDelayUpdate();
                }
                if (videoManagerFragment != null) {
                  videoManagerFragment.onPlaybackRestarted();
                }
              }
            }, 30);
          } else if (isPreviewTransition && getTotalCurrentPosition() >= previewSegmentEnd
              && !player.getPlayWhenReady()) {
            seekToPosition(Math.max(0, previewSegmentEnd - 500));
            player.setPlayWhenReady(false);
            playButton.performClick();
          }

          // Restarts the 50 ms tick chain so the button and time line reflect the new state
          // straight away.
          updateProgress();
        } catch (Exception e) {
        }
      }
    });

    // Confirms in whichever of the sticker, animation and filter panels is visible, checked in
    // that order, so only the first visible one is confirmed.
    stickerConfirmButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (stickerFragment != null && stickerFragment.isVisible()) {
          stickerFragment.confirmSticker();
        } else if (animationFragment != null && animationFragment.isVisible()) {
          animationFragment.clickConfirm();
        } else if (filterFragment != null && filterFragment.isVisible()) {
          filterFragment.triggerConfirm();
        }
      }
    });
  }

  /**
   * When no player is set yet, the source is only stored and not prepared, so setPlayer has to be
   * called before this for playback to begin.
   */
  public void setConcatenatingMediaSource(ConcatenatingMediaSource concatenatingMediaSource) {
    try {
      this.concatenatingMediaSource = concatenatingMediaSource;
      if (player != null) {
        player.addListener(componentListener);
        player.setVideoDebugListener(componentListener);
        player.prepare(this.concatenatingMediaSource);
      }
    } catch (Exception e) {
    }
  }

  public void setFxFragment(FxFragment fxFragment) {
    this.fxFragment = fxFragment;
  }

  public void setArtFxFragment(ArtFxFragment artFxFragment) {
    this.artFxFragment = artFxFragment;
  }

  public void setFilterFragment(FilterFragment filterFragment) {
    this.filterFragment = filterFragment;
  }

  /**
   * Setting the same player again does nothing; otherwise the listener is moved from the old
   * player to the new one.
   */
  public void setPlayer(SimpleExoPlayer player) {
    if (this.player == player) {
      return;
    }

    if (this.player != null) {
      this.player.removeListener(componentListener);
    }

    this.player = player;
    if (this.player != null) {
      this.player.addListener(componentListener);
    }
  }

  public void setStickerFragment(StickerFragment stickerFragment) {
    this.stickerFragment = stickerFragment;
  }

  public void setVideoBeanList(Vector<VideoBean> videoBeanList) {
    this.videoBeanList = videoBeanList;
  }

  public void setAnimationFragment(AnimationFragment animationFragment) {
    this.animationFragment = animationFragment;
  }

  public void setTextureView(CustomTextureView textureView) {
    this.textureView = textureView;
  }

  public void setClipFragment(ClipFragment clipFragment) {
    this.clipFragment = clipFragment;
  }

  /**
   * Sums all clip durations into the shared VideoBean.totalDuration; an empty list gives 0.
   */
  private void updateTotalDuration() {
    VideoBean.totalDuration = 0;
    for (int i = 0; i < videoBeanList.size(); i++) {
      VideoBean.totalDuration += videoBeanList.get(i).getDuration();
    }
    // the panels' time lines read the length under this name
    VideoBean.lastModified = VideoBean.totalDuration;
  }

  public void setSectionAdapter(RecyclerAdapter sectionAdapter) {
    this.sectionAdapter = sectionAdapter;
  }

  public void showStickerConfirmButton() {
    if (stickerConfirmButton != null) {
      stickerConfirmButton.setVisibility(VISIBLE);
    }
  }

  public void hideStickerConfirmButton() {
    if (stickerConfirmButton != null) {
      stickerConfirmButton.setVisibility(GONE);
    }
  }

  public void showSeekBarLayout() {
    seekBarLayout.setVisibility(VISIBLE);
  }

  public void hideSeekBarLayout() {
    seekBarLayout.setVisibility(GONE);
  }

  public void showPlayButton() {
    playButton.setVisibility(VISIBLE);
  }

  public void hidePlayButton() {
    playButton.setVisibility(GONE);
  }

  private void updatePlayButton() {
    if (player != null) {
      int playbackState = player.getPlaybackState();
      if (playbackState == Player.STATE_ENDED
          || playbackState == Player.STATE_IDLE
          || !player.getPlayWhenReady()) {
        playButton.setImageResource(R.drawable.play);
      } else {
        playButton.setImageResource(R.drawable.stop);
      }
    }
  }

  /**
   * The duration shown with a speed range: the unsped parts plus the sped range divided by speed.
   * For a 10000 ms edit with a range from 2000 to 6000 at speed 2, this gives 2000 + 4000 + 2000 =
   * 8000 ms.
   */
  public void refreshDurationText() {
    long tempDuration = speedStartPosition + (VideoBean.totalDuration - speedEndPosition)
        + Math.round((speedEndPosition - speedStartPosition) / speed);
    durationText.setText(LongToTimeUtils.timeParse(tempDuration));
  }

  /**
   * Recomputes the total, sets it as the time line's maximum and publishes it to VideoCodecUtils;
   * the displayed text includes the speed adjustment only when a speed panel is attached.
   */
  public void updateDurationText() {
    updateTotalDuration();
    timeBar.setMax((int) VideoBean.totalDuration);
    if (speedFragment != null) {
      if (speedFragment.isVisible()) {
        // Same formula as refreshDurationText, while the speed fragment is visible; once it is
        // hidden, refreshDurationText shows the length at the confirmed speed.
        long tempDuration = speedStartPosition + (VideoBean.totalDuration - speedEndPosition)
            + Math.round((speedEndPosition - speedStartPosition) / speed);
        durationText.setText(LongToTimeUtils.timeParse(tempDuration));
      } else {
        refreshDurationText();
      }
    } else {
      // Without a speed panel, the raw sum of the clip durations is shown.
      durationText.setText(LongToTimeUtils.timeParse(VideoBean.totalDuration));
    }

    VideoCodecUtils.SELECT_VIDEO_DURATION = VideoBean.totalDuration;
  }


  /**
   * One progress tick: detects a change of clip, applies that clip's filter, volume and alpha,
   * computes the total position and pushes it to the time line, the panels and the listener, then
   * schedules the next tick.
   */
  public void updateProgress() {
    progressHandler.removeMessages(0);
    // Stops playback once the player's position reaches the total length of the edit.
    if (player.getCurrentPosition() >= VideoBean.totalDuration) {
      player.setPlayWhenReady(false);
    }
    int playbackState;
    if (player == null) {
      playbackState = Player.STATE_IDLE;
    } else {
      playbackState = player.getPlaybackState();
    }
    // When idle or ended, the tick does nothing and posts no new message, so the chain stops until
    // onPlayerStateChanged or a click calls updateProgress again.
    if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
      if (videoBeanList.size() > 0) {
        updateDurationText();
        int currentPeriodIndex = player.getCurrentPeriodIndex();
        Timeline currentTimeline = player.getCurrentTimeline();
        Log.d(logTag, "updateProgress: mCurrentVideoIndex = " + currentVideoIndex);
        // Acts only when the player has moved into another clip and the new index is a valid
        // position in videoBeanList.
        if (currentVideoIndex != currentPeriodIndex
            && currentPeriodIndex < videoBeanList.size()
            && currentPeriodIndex >= 0) {
          currentVideoIndex = currentPeriodIndex;
          if (videoBeanList.get(currentVideoIndex).getFilterPath() != null) {
            // Runs when the current clip has a filter. If the timeline holds a single window while
            // the list has several clips, the filter of VideoBean.selectedIndex is applied;
            // otherwise the filter of the current clip is applied and the activity is synced to
            // that clip at the total position.
            if (currentTimeline.getWindowCount() <= 1 && videoBeanList.size() > 1) {
              ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).applyFilter(
                  videoBeanList.get(VideoBean.selectedIndex).getFilterPath(),
                  videoBeanList.get(VideoBean.selectedIndex).getFilterName(),
                  videoBeanList.get(VideoBean.selectedIndex)
              );
            } else {
              ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).applyFilter(
                  videoBeanList.get(currentVideoIndex).getFilterPath(),
                  videoBeanList.get(currentVideoIndex).getFilterName(),
                  videoBeanList.get(currentVideoIndex)
              );

              ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).syncCurrentVideo(
                  videoBeanList.get(currentVideoIndex), totalCurrentPosition
              );
            }
          }

          // Redraws the clip list so that it can reflect the new current clip.
          sectionAdapter.notifyDataSetChanged();
        }
        // Volume and alpha are reapplied on every tick from the current clip, so edits to a clip
        // take effect without restarting playback. The speed is the Speed panel's, over the whole
        // edit (SpeedFragment sets it and updatePlaySpeed keeps it), so the tick leaves it.
        player.setVolume(videoBeanList.get(currentVideoIndex).getVolume());

        textureView.setAlpha(videoBeanList.get(currentVideoIndex).getAlpha());

        // Sums the durations of the clips before the current period. With durations 4000 and 3000
        // and the player 500 ms into period 2, this is 7000, and the total position becomes 7500.
        long windowLeftTime = 0;
        if (currentTimeline != null) {
          for (int i = 0; i < currentPeriodIndex; i++) {
            windowLeftTime += videoBeanList.get(i).getDuration();
          }
        }

        Log.d(logTag,
            "updateProgress: player.getCurrentPosition() = " + player.getCurrentPosition());
        // Compares against the total position from the previous tick, because totalCurrentPosition
        // is only refreshed below.
        if (isPreviewTransition) {
          // Bounds of the transition preview around the end of clip previewEndIndex
          previewSegmentStart = 0;
          previewSegmentEnd = 0;
          // With previewEndIndex 1 and durations 4000 and 3000, both sums are 7000, so the start
          // becomes 8500 and the end 6600; playback pauses once the total passes 8500.
          for (int i = 0; i <= previewEndIndex; i++) {
            try {
              previewSegmentStart += videoBeanList.get(i).getDuration();
              previewSegmentEnd += videoBeanList.get(i).getDuration();
            } catch (Exception e) {
              // An index beyond the list is clamped to the last clip, and the sums collected so
              // far are kept.
              previewEndIndex = videoBeanList.size() - 1;
              break;
            }
          }
          previewSegmentStart += 1500;
          previewSegmentEnd -= 400;
          if (totalCurrentPosition >= previewSegmentStart) {
            player.setPlayWhenReady(false);
          }
        }
        totalCurrentPosition = windowLeftTime + player.getCurrentPosition();

        Log.d(logTag,
            "updateProgress: player.getCurrentPosition() = " + player.getCurrentPosition());
        // When the value changes, the SeekBar calls onProgressChanged with fromUser false, which
        // forwards the position to the panels.
        timeBar.setProgress((int) totalCurrentPosition);

        // The trim position adds the clip's start time to the player position, while the split
        // position uses the player position alone.
        if (clipFragment != null) {
          // the trim bar spans the clip's file, the split bar its kept part
          clipFragment.scrollTrimRangeTo((int) (videoBeanList.get(currentVideoIndex).getStartTime() + player.getCurrentPosition()));
          clipFragment.scrollSplitRangeTo((int) player.getCurrentPosition());
        }
        if (fxFragment != null) {
          fxFragment.seekIndicator((int) totalCurrentPosition);
        }
        if (artFxFragment != null) {
          artFxFragment.updateSplitProgress((int) totalCurrentPosition);
        }
        // Reports the total position, then queues the next tick 50 ms later.
        progressUpdateListener.onProgressUpdate(totalCurrentPosition);
        progressHandler.sendEmptyMessageDelayed(0, 50);
      }
    }
  }

  /**
   * Walks down the ContextWrapper chain of the view's context until it finds an Activity, and
   * returns null when there is none; callers in this class cast the result to VideoEditActivity
   * straight away.
   */
  public static Activity getActivity(View view) {
    Activity activity = null;
    if (view != null) {
      Context context = view.getContext();
      while (context instanceof ContextWrapper) {
        if (context instanceof Activity) {
          activity = (Activity) context;
          break;
        }
        context = ((ContextWrapper) context).getBaseContext();
      }
    }
    return activity;
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  public SeekBar getTimeBar() {
    return timeBar;
  }

  /**
   * Returns the total position minus 20 ms, clamped at 0: 1000 gives 980 and 15 gives 0.
   */
  public long getTotalCurrentPosition() {
    long tempTotalCurrentPosition = totalCurrentPosition;
    if (tempTotalCurrentPosition - 20 < 0) {
      return 0;
    }
    return tempTotalCurrentPosition - 20;
  }

  /**
   * The same sum that updateTotalDuration computes, returned as an int without touching any shared
   * state.
   */
  public int getTotalDuration() {
    int totalDuration = 0;
    for (int i = 0; i < videoBeanList.size(); i++) {
      totalDuration += videoBeanList.get(i).getDuration();
    }
    return totalDuration;
  }

  /**
   * Reads the SeekBar, so the value is whatever the last tick or the last user drag left there.
   */
  public int getCurrentPosition() {
    return timeBar.getProgress();
  }

  /**
   * Writes the static field that is shared by every instance.
   */
  public void setCurrentVideoIndex(int currentVideoIndex) {
    this.currentVideoIndex = currentVideoIndex;
  }

  public void setIsPreviewTransition(boolean isPreviewTransition) {
    this.isPreviewTransition = isPreviewTransition;
  }

  /**
   * Seeks the extra audio and video tracks to the total position first, then converts that
   * position into a clip index and an offset and seeks the player. Exceptions are swallowed, so a
   * failed seek leaves lastSeekWindowIndex unchanged.
   */
  public void seekToPosition(long positionMs) {
    try {
      Log.d(logTag, "seekToPosition: positionMs = " + positionMs);
      int windowIndex;
      Timeline currentTimeline = player.getCurrentTimeline();
      if (audioManagerFragment != null) {
        audioManagerFragment.seekAllAudio(positionMs);
      }
      if (videoManagerFragment != null) {
        videoManagerFragment.seekAllVideo(positionMs);
      }
      if (!currentTimeline.isEmpty()) {
        // Turn the total position into a clip index and an offset within that clip
        int count = currentTimeline.getPeriodCount();
        // Subtracts clip durations until the position falls inside one. With durations 4000, 3000
        // and 5000 and a position of 8500: 8500 becomes 4500, then 1500, and 1500 is less than
        // 5000, so the seek goes to clip 2 at offset 1500. A position past the last period is
        // clamped to that clip's duration.
        for (windowIndex = 0; windowIndex < videoBeanList.size(); windowIndex++) {
          long trueDurationMs = videoBeanList.get(windowIndex).getDuration();
          if (positionMs < trueDurationMs) {
            break;
          } else if (windowIndex == count - 1) {
            positionMs = trueDurationMs;
            break;
          } else {
            positionMs -= trueDurationMs;
          }
        }
      } else {
        // With an empty timeline, the raw position is applied within the window that is currently
        // playing.
        windowIndex = player.getCurrentWindowIndex();
      }
      Log.d(logTag, "seekToPosition: positionMs2 = " + positionMs);
      // A seek into another clip shows the seek cover for 300 ms and runs after 5 ms on the UI
      // thread; a seek within the same clip runs immediately.
      if (windowIndex != lastSeekWindowIndex) {
        Log.d(logTag, "seekToPosition: windowIndex = " + windowIndex);
        Log.d(logTag, "seekToPosition: lastSeekWindowIndex = " + lastSeekWindowIndex);
        ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).showSeekCover(300);
        int finalWindowIndex = windowIndex;
        long finalPositionMs = positionMs;
        postDelayed(new Runnable() {
          @Override
          public void run() {
            try {
              if (!player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
              }
              player.seekTo(finalWindowIndex, finalPositionMs);
            } catch (Exception e) {
            }
          }
        }, 5);
      } else {
        if (!player.getPlayWhenReady()) {
          player.setPlayWhenReady(false);
        }
        player.seekTo(windowIndex, positionMs);
      }

      // Records the clip index so that the next seek can tell whether it crosses into another
      // clip.
      lastSeekWindowIndex = windowIndex;
    } catch (Exception e) {
    }
  }

  /**
   * Receives player state changes, SeekBar events and video renderer events, and turns them into
   * progress updates, seeks and panel updates.
   */
  public final class ComponentListener extends Player.DefaultEventListener
      implements OnClickListener, SeekBar.OnSeekBarChangeListener,
      VideoRendererEventListener {
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    /**
     * Refreshes the progress (which restarts the tick chain when playing), the duration text and
     * the play button image.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      Log.d(logTag, "onPlayerStateChanged: playbackState = " + playbackState);
      Log.d(logTag, "onPlayerStateChanged: playWhenReady = " + playWhenReady);
      try {
        updateProgress();
      } catch (Exception e) {
      }
      updateDurationText();
      updatePlayButton();

      // The condition amounts to playWhenReady with a state other than idle (1) or ended (4); in
      // every other case the extra audio and video tracks are paused.
      if ((playWhenReady && playbackState == 3)
          || (playWhenReady && playbackState != 1 && playbackState != 4)) {
      } else {
        if (audioManagerFragment != null) {
          audioManagerFragment.pauseAllAudio();
        }
        if (videoManagerFragment != null) {
          videoManagerFragment.pauseAllVideo();
        }
      }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Only an automatic move into the next clip redraws the clip list; seeks and other
     * discontinuities are only logged.
     */
    @Override
    public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
      Log.d(logTag, "onPositionDiscontinuity: totalCurrentPosition = " + totalCurrentPosition);
      if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
        sectionAdapter.notifyDataSetChanged();
      }
    }

    /**
     * Called for user drags and for the setProgress calls made on each tick. A user drag, or a
     * pending ConfigUtils.sIsEnterHasVideoThumb flag, seeks the player and refreshes the preview;
     * ordinary ticks do not seek. Any exception ends the update silently.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      try {
        boolean playWhenReady = player != null ? player.getPlayWhenReady() : false;
        if (fromUser) {
          seekToPosition(progress);
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).refreshPreview();
        } else if (ConfigUtils.sIsEnterHasVideoThumb) {
          seekToPosition(progress);
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).refreshPreview();
        }

        // Each overlay type owns a time window from ConfigUtils with inclusive bounds: inside it
        // the window's item is selected, and outside it item 0 is selected.
        long time = progress;
        if (time >= ConfigUtils.sEffectStartTime && time <= ConfigUtils.sEffectEndTime) {
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this))
              .selectEffectItem(ConfigUtils.sEffectItemPosition);
        } else {
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).selectEffectItem(0);
        }

        if (time >= ConfigUtils.sMaterialStartTime && time <= ConfigUtils.sMaterialEndTime) {
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this))
              .selectMaterialItem(ConfigUtils.sMaterialItemPosition);

          // Animations restart only within the first 50 ms of the window, so with a start of 3000
          // a progress from 3000 to 3050 triggers the restart.
          if (time <= ConfigUtils.sMaterialStartTime + 50) {
            MaterialUtils.startAnimations();
          }
        } else {
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).selectMaterialItem(0);
        }

        if (time >= ConfigUtils.sFrameStartTime && time <= ConfigUtils.sFrameEndTime) {
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this))
              .selectFrameItem(ConfigUtils.sFrameItemPosition);

          if (time <= ConfigUtils.sFrameStartTime + 50) {
            FrameUtils.startAll();
          }
        } else {
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).selectFrameItem(0);
        }

        if (time >= ConfigUtils.sCountDownStartTime && time <= ConfigUtils.sCountDownEndTime) {
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this))
              .selectCountDownItem(ConfigUtils.sCountDownItemPosition);

          if (time <= ConfigUtils.sCountDownStartTime + 50) {
            CountDownUtils.resumeCountDown();
          }
        } else {
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).selectCountDownItem(0);
        }

        if (time >= ConfigUtils.sBlendStartTime && time <= ConfigUtils.sBlendEndTime) {
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this))
              .selectBlendItem(ConfigUtils.sBlendItemPosition);

          if (time <= ConfigUtils.sBlendStartTime + 50) {
            BlendUtils.resumeBlend();
          }
        } else {
          ((VideoEditActivity) getActivity(CustomPlayerControlView.this)).selectBlendItem(0);
        }

        // While the speed panel is visible, the total duration is shown in the summary colour with
        // the speed arrow and text, and the time line is hidden; otherwise the current time is
        // shown and the time line is visible.
        if (speedFragment != null) {
          if (speedFragment.isVisible()) {
            progressText.setText(LongToTimeUtils.timeParse(VideoBean.totalDuration));
            progressText.setTextColor(context.getResources()
                .getColor(R.color.theme_default_summary_text_color));
            speedDurationText.setVisibility(VISIBLE);
            speedDurationArrow.setVisibility(VISIBLE);
            timeBar.setVisibility(GONE);
          } else {
            progressText.setText(LongToTimeUtils.timeParse(time));
            progressText.setTextColor(context.getResources()
                .getColor(R.color.theme_default_text_color));
            speedDurationText.setVisibility(GONE);
            speedDurationArrow.setVisibility(GONE);
            timeBar.setVisibility(VISIBLE);
          }
        } else {
          progressText.setText(LongToTimeUtils.timeParse(time));
        }

        // The confirm button's visibility is managed here only when all three panels are attached;
        // it is shown while any one of them is visible.
        if (stickerFragment != null && animationFragment != null && filterFragment != null) {
          if (!stickerFragment.isVisible() && !animationFragment.isVisible()
              && !filterFragment.isVisible()) {
            stickerConfirmButton.setVisibility(GONE);
          } else {
            stickerConfirmButton.setVisibility(VISIBLE);
          }
        }

        // A pending entry flag makes every panel treat this update as user-driven, and the flag is
        // cleared afterwards, so it applies to one update only.
        if (ConfigUtils.sIsEnterHasVideoThumb) {
          if (speedFragment != null) {
            speedFragment.updatePlaySpeed(progress, true, playWhenReady);
          }

          if (removeBgFragment != null) {
            removeBgFragment.updateProgress(progress, true, playWhenReady);
          }

          if (stickerEditFragment != null) {
            stickerEditFragment.scrollRecyclerTo(progress, true, playWhenReady);
          }

          if (filterEditFragment != null) {
            filterEditFragment.scrollRecyclerTo(progress, true, playWhenReady);
          }

          if (fxFilterEditFragment != null) {
            fxFilterEditFragment.scrollToPosition(progress, true, playWhenReady);
          }

          if (artFilterEditFragment != null) {
            artFilterEditFragment.scrollToPosition(progress, true, playWhenReady);
          }

          if (multiTrackEditFragment != null) {
            multiTrackEditFragment.scrollProgressTo(progress, true, playWhenReady);
          }

          if (audioManagerFragment != null) {
            audioManagerFragment.updateProgress(progress, true, playWhenReady);
          }

          if (videoManagerFragment != null) {
            videoManagerFragment.updateProgress(progress, true, playWhenReady);
          }

          if (blendEditFragment != null) {
            blendEditFragment.scrollToPosition(progress, true, playWhenReady);
          }

          ConfigUtils.sIsEnterHasVideoThumb = false;
        } else {
          if (speedFragment != null) {
            speedFragment.updatePlaySpeed(progress, fromUser, playWhenReady);
          }

          if (removeBgFragment != null) {
            removeBgFragment.updateProgress(progress, fromUser, playWhenReady);
          }

          if (stickerEditFragment != null) {
            stickerEditFragment.scrollRecyclerTo(progress, fromUser, playWhenReady);
          }

          if (filterEditFragment != null) {
            filterEditFragment.scrollRecyclerTo(progress, fromUser, playWhenReady);
          }

          if (fxFilterEditFragment != null) {
            fxFilterEditFragment.scrollToPosition(progress, fromUser, playWhenReady);
          }

          if (artFilterEditFragment != null) {
            artFilterEditFragment.scrollToPosition(progress, fromUser, playWhenReady);
          }

          if (multiTrackEditFragment != null) {
            multiTrackEditFragment.scrollProgressTo(progress, fromUser, playWhenReady);
          }

          if (audioManagerFragment != null) {
            audioManagerFragment.updateProgress(progress, fromUser, playWhenReady);
          }

          if (videoManagerFragment != null) {
            videoManagerFragment.updateProgress(progress, fromUser, playWhenReady);
          }

          if (blendEditFragment != null) {
            blendEditFragment.scrollToPosition(progress, fromUser, playWhenReady);
          }
        }
      } catch (Exception e) {
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seeks again to the final value when the drag ends, on top of the seeks made during the drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      seekToPosition(seekBar.getProgress());
    }

    /**
     * The renderer callbacks below only log, except onRenderedFirstFrame, which also sets
     * renderedFirstFrame.
     */
    @Override
    public void onVideoEnabled(DecoderCounters counters) {
      Log.d("RenderEvent", "onVideoEnabled decoderInitCount = " + counters.decoderInitCount);
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs,
        long initializationDurationMs) {
      Log.d("RenderEvent", "onVideoDecoderInitialized: decoderName = " + decoderName);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
      Log.d("RenderEvent", "onVideoInputFormatChanged format = " + format);
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
      Log.d("RenderEvent", "onDroppedFrames: count = " + count);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
        float pixelWidthHeightRatio) {
      Log.d("RenderEvent", "onVideoSizeChanged");
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
      Log.d("RenderEvent", "onRenderedFirstFrame");
      renderedFirstFrame = true;
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
      Log.d("RenderEvent", "onVideoDisabled decoderInitCount = " + counters.decoderInitCount);
    }
  }
}

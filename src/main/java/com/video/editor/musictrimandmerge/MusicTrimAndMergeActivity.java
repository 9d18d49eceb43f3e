/*
 * Lets the user cut up to ten ranges out of one audio file, hear them played back to back, and
 * export them joined as one MP3. Each range has a range bar, a start and end field in source
 * milliseconds, and an ExoPlayer ClippingMediaSource. Drag callbacks update these while a handle
 * moves, and finish callbacks call rebuildMergedPlayback, which concatenates the active clips and
 * re-prepares the player. The number of active ranges is read from which trim rows are visible,
 * and the progress handler, the seek bar, STATE_READY handling and export all branch on that
 * count. The track length is probed with FFprobe on a worker thread, after which onResume fills
 * the labels and resetTrimRanges sets every range to the whole track. Export runs FFmpeg on a
 * worker thread, encoding each range to a temporary MP3 and joining the pieces with the concat
 * demuxer, then copies the result to public storage and opens ShareMusicActivity.
 */
package com.video.editor.musictrimandmerge;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.ShareMusicActivity;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.music.Indicator;
import com.video.musiccrop.MusicCropRvAdapter;
import com.video.musiccrop.MusicCropThumbSpacingItemDecoration;
import com.video.musiceffect.VisualizerHelper;
import com.video.musiceffect.WaveformView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import nice.video.editor.R;

/**
 * Implements one IAudioTrimRangeBarListener per range-bar class, because each of the ten bar
 * classes declares its own interface. The callback names differ per interface, and the field each
 * callback writes (for example bar4StartMs or bar7EndMs) is what ties it to a bar. Every interface
 * pairs move callbacks, which update one range while a handle is dragged, with finish callbacks
 * that re-enable scrolling and rebuild playback from the current clips.
 */
public class MusicTrimAndMergeActivity extends AppCompatActivity implements Player.EventListener,
        MusicCropRangeBar1.IAudioTrimRangeBarListener, MusicCropRangeBar2.IAudioTrimRangeBarListener,
        MusicCropRangeBar3.IAudioTrimRangeBarListener, MusicCropRangeBar4.IAudioTrimRangeBarListener,
        MusicCropRangeBar5.IAudioTrimRangeBarListener, MusicCropRangeBar6.IAudioTrimRangeBarListener,
        MusicCropRangeBar7.IAudioTrimRangeBarListener, MusicCropRangeBar8.IAudioTrimRangeBarListener,
        MusicCropRangeBar9.IAudioTrimRangeBarListener, MusicCropRangeBar10.IAudioTrimRangeBarListener {

    private static boolean destroyed = true;

    private ImageView cancelButton;
    private TextView saveButton;
    /**
     * Shows the playing position on the merged timeline: the lengths of all earlier clips plus the
     * offset inside the current clip, formatted by LongToTimeUtils.timeParse. The progress handler
     * and nothing else writes it during playback.
     */
    private TextView musicPositionText;
    /**
     * Shows the summed length of all active clips. rebuildMergedPlayback sets it after each
     * rebuild, and STATE_READY sets it again, falling back to the player's own duration when the
     * sum is zero.
     */
    private TextView totalTimeText;
    /**
     * Its drawable mirrors playback: R.drawable.stop while playing and R.drawable.play while
     * paused or after playback ended. Every path that starts or stops the player also swaps this
     * image.
     */
    private ImageView playButton;

    /**
     * Runs from 0 to the merged length in ms. Its max is set to the sum of the active clip
     * lengths, so its progress is a position on the joined clips and not in the source file;
     * onProgressChanged turns it back into a clip index and an offset.
     */
    private SeekBar seekBar;

    /**
     * Every move callback calls setScroll(false) and every finish callback calls setScroll(true),
     * so the scroll view is locked for exactly the span of a handle drag and unlocked when the
     * drag ends or is cancelled.
     */
    private MusicTrimScrollView trimScrollView;
    /**
     * Used only on the export thread, to turn range starts and lengths into the HH:mm:ss.SSS text
     * that FFmpeg receives as -ss and -t. The time-zone shift applied before each format call is
     * explained where the values are built.
     */
    private SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * Visible only while the first duration probe runs on Android 10 and above; onResume hides
     * range bar 1 and the add button, starts this animation, and stops it once durationMs is no
     * longer 0.
     */
    private RotateLoading loadingView;

    /**
     * One adapter instance is set on all ten range bars, so any change to its items shows on every
     * bar. resetTrimRanges clears its items once the track length is known.
     */
    private MusicCropRvAdapter adapter;
    /**
     * Adds 40 dp of spacing on the left and right of every bar. initViews subtracts the same 80 dp
     * from the screen width when it sets each bar's range width, so the usable range matches the
     * space between the paddings.
     */
    private MusicCropThumbSpacingItemDecoration spacingDecoration;
    /**
     * Ten waveform views, one per range row. They are registered with the shared VisualizerHelper
     * 500 ms after each onResume and unregistered by removeWaveformCallbacks, both before
     * re-registering and in onDestroy.
     */
    private WaveformView waveformView1;
    private WaveformView waveformView2;
    private WaveformView waveformView3;
    private WaveformView waveformView4;
    private WaveformView waveformView5;
    private WaveformView waveformView6;
    private WaveformView waveformView7;
    private WaveformView waveformView8;
    private WaveformView waveformView9;
    private WaveformView waveformView10;

    /**
     * Each press reveals the next hidden range row, builds the clip for that row from its current
     * bounds, and rebuilds playback so the new clip is appended at the end.
     */
    private LinearLayout addButton;
    /**
     * The visibility of these rows is the only record of how many ranges are active: row 1 always
     * counts, and rows 2 to 10 are shown strictly in order by the add button. Nothing in this
     * class sets a row back to GONE, so the count only grows. Every count-dependent method finds
     * the highest visible row and treats all rows up to it as active.
     */
    private LinearLayout trimLayout1,trimLayout2,trimLayout3,trimLayout4,trimLayout5,trimLayout6,trimLayout7,trimLayout8,trimLayout9,trimLayout10;

    /**
     * Each range N keeps its bounds in source-file milliseconds in barNStartMs and barNEndMs, so
     * its clip length is barNEndMs - barNStartMs and its position in the merged timeline follows
     * from the lengths of ranges 1 to N-1. The three labels show the range start, the range end
     * and the full track length.
     */
    private MusicCropRangeBar1 rangeBar1; private long bar1StartMs; private long bar1EndMs;private TextView rangeStartLabel1, rangeEndLabel1,rangeTotalLabel1;
    private MusicCropRangeBar2 rangeBar2; private long bar2StartMs; private long bar2EndMs;private TextView rangeStartLabel2, rangeEndLabel2,rangeTotalLabel2;
    private MusicCropRangeBar3 rangeBar3; private long bar3StartMs; private long bar3EndMs;private TextView rangeStartLabel3, rangeEndLabel3,rangeTotalLabel3;
    private MusicCropRangeBar4 rangeBar4; private long bar4StartMs; private long bar4EndMs;private TextView rangeStartLabel4, rangeEndLabel4,rangeTotalLabel4;
    private MusicCropRangeBar5 rangeBar5; private long bar5StartMs; private long bar5EndMs;private TextView rangeStartLabel5, rangeEndLabel5,rangeTotalLabel5;
    private MusicCropRangeBar6 rangeBar6; private long bar6StartMs; private long bar6EndMs;private TextView rangeStartLabel6, rangeEndLabel6,rangeTotalLabel6;
    private MusicCropRangeBar7 rangeBar7; private long bar7StartMs; private long bar7EndMs;private TextView rangeStartLabel7, rangeEndLabel7,rangeTotalLabel7;
    private MusicCropRangeBar8 rangeBar8; private long bar8StartMs; private long bar8EndMs;private TextView rangeStartLabel8, rangeEndLabel8,rangeTotalLabel8;
    private MusicCropRangeBar9 rangeBar9; private long bar9StartMs; private long bar9EndMs;private TextView rangeStartLabel9, rangeEndLabel9,rangeTotalLabel9;
    private MusicCropRangeBar10 rangeBar10;     private long bar10StartMs; private long bar10EndMs;private TextView rangeStartLabel10, rangeEndLabel10,rangeTotalLabel10;


    /**
     * Stored in initViews and reused for every clip source built from sourceUri, so all clips
     * decode the same file through the same extractors and data source.
     */
    private  ExtractorsFactory extractorsFactory;
    private  DataSource.Factory dataSourceFactory;
    /**
     * One clip per range, each wrapping its own ProgressiveMediaSource over sourceUri. A move
     * callback replaces its range's clip with a new object on every handle step, resetTrimRanges
     * builds clipSource1, and clips 2 to 10 are first built when the add button shows their row.
     * The player only picks up a replaced clip when rebuildMergedPlayback runs.
     */
    private ClippingMediaSource clipSource1, clipSource2, clipSource3, clipSource4, clipSource5, clipSource6, clipSource7, clipSource8, clipSource9, clipSource10;

    /**
     * Holds the track length in ms: 0 means not probed yet, -1 means the Android 10+ probe failed,
     * and a positive value is the length. It is written by a probe thread and read by the polling
     * thread in onResume and by the UI thread, which is why it is volatile.
     */
    private volatile long durationMs;

    /**
     * Replaced by each rebuildMergedPlayback call with a concatenation of the active clips in row
     * order, so window index N-1 is range N. trimAndMergeAudio also reads its size to size the
     * progress dialog.
     */
    private ConcatenatingMediaSource concatMediaSource;

    /**
     * What the first player source and every clip source read. On Android 7 and above it is the
     * content Uri that SaveBitmapUtils returns for the input path; below that it is the raw path
     * parsed as a Uri. onDestroy sets it to null.
     */
    private Uri sourceUri;

    private SimpleExoPlayer player;
    /**
     * Source path from the "input_file_path" intent extra. The default export name, the media Uri
     * and both FFmpeg inputs (cachePath1 on Android 10+, audioPath below) all derive from it.
     */
    private String inputFilePath;
    /**
     * FFmpeg and FFprobe input below Android 10: the original path, or cachePath3 when the
     * original contains a space.
     */
    private String audioPath;
    /**
     * Android 10+ private copy of the input that FFprobe and FFmpeg read. It is assigned on the
     * initViews worker thread, so it stays null until that thread has run.
     */
    private String cachePath1;
    /**
     * FFmpeg writes the final joined MP3 here on every Android version; the UI thread then copies
     * it to public storage. onDestroy deletes it.
     */
    private String cachePath2;
    /**
     * Space-free copy of the input, made only below Android 10 when the original path contains a
     * space; onDestroy deletes it with the other cache files.
     */
    private String cachePath3;
    /**
     * Base name of the exported file without ".mp3". It starts as the input's name and is replaced
     * by the text confirmed in the rename dialog, which also changes the name proposed by the next
     * save.
     */
    private String fileName;
    /**
     * Public Music destination below Android 10. It is computed on the UI thread before the export
     * thread starts and read by the success runnable on the UI thread.
     */
    private String legacyOutputPath;
    /**
     * Set true in onStop and never cleared in this class, so after the first stop a playback error
     * still releases the player but shows no toast.
     */
    private boolean merging = false;
    /**
     * True once playback reached STATE_ENDED. While it is set, the play button and onResume
     * restart from the first clip instead of resuming, and onPause and trimAndMergeAudio skip
     * their pause step.
     */
    private boolean isPaused;

    /**
     * Released and replaced on every delayed rebinding after onResume, so at most one instance
     * created by this screen is active at a time.
     */
    private Visualizer visualizer;
    // Polls the player every 100 ms and syncs the seek bar, the time label and the range bar of the playing segment
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 drives the loop: STATE_READY posts the first one and each tick posts
            // the next, so other message codes do nothing here.
            if (msg.what == 0) {
                // The repost sits inside this null check, so once releasePlayer sets player to
                // null the next tick runs nothing and posts nothing, ending the loop.
                if (player != null) {
                    // Each ClippingMediaSource contributes one period to the concatenated
                    // timeline, so the period index is the zero-based number of the clip now
                    // playing. getCurrentPosition is the offset inside that clip, measured from
                    // the clip's own start rather than from the source file's start.
                    int count = player.getCurrentPeriodIndex();
                    long endTime = player.getCurrentPosition();
                    // One active range: the player position is already the merged position, so it
                    // goes to the seek bar and label unchanged, and range bar 1 gets it shifted
                    // back into source time.
                    if (trimLayout2.getVisibility() == View.GONE && trimLayout3.getVisibility() == View.GONE
                            && trimLayout4.getVisibility() == View.GONE && trimLayout5.getVisibility() == View.GONE
                            && trimLayout6.getVisibility() ==View.GONE && trimLayout7.getVisibility() ==View.GONE
                            && trimLayout8.getVisibility() ==View.GONE && trimLayout9.getVisibility() ==View.GONE
                            && trimLayout10.getVisibility() ==View.GONE) {
                        // With one clip the seek bar max is that clip's length, so the raw offset
                        // always fits its range.
                        seekBar.setProgress((int) endTime);
                        musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                        // Source time equals clip start plus offset: a range of 10,000 to 25,000
                        // ms playing at an offset of 4,000 ms puts the bar 1 playhead at 14,000.
                        rangeBar1.setPlayheadPosition((int) (bar1StartMs + endTime));
                    }else{
                        // Two active ranges: the period index picks which range bar follows the
                        // playhead, and positions in clip 2 are shifted by clip 1's length before
                        // they reach the seek bar.
                        if (trimLayout2.getVisibility() == View.VISIBLE && trimLayout3.getVisibility() == View.GONE
                                && trimLayout4.getVisibility() == View.GONE && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() ==View.GONE && trimLayout7.getVisibility() ==View.GONE
                                && trimLayout8.getVisibility() ==View.GONE && trimLayout9.getVisibility() ==View.GONE
                                && trimLayout10.getVisibility() ==View.GONE) {
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadPosition((int) (bar1StartMs + endTime));
                            } else {
                                // Merged position equals the length of clip 1 plus the offset.
                                // With clip 1 at 10,000 to 25,000 ms (15,000 ms long) and 4,000 ms
                                // into clip 2, the seek bar and label show 19,000.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                // Range bar 2 gets its own source time: if bar 2 runs from 30,000
                                // to 40,000 ms, an offset of 4,000 places its playhead at 34,000.
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            }
                        }
                        // Three active ranges. Each later branch adds one more earlier clip length
                        // to the prefix sum before adding the offset.
                        if (trimLayout3.getVisibility() == View.VISIBLE && trimLayout4.getVisibility() == View.GONE
                                && trimLayout5.getVisibility() == View.GONE && trimLayout6.getVisibility() ==View.GONE
                                && trimLayout7.getVisibility() ==View.GONE && trimLayout8.getVisibility() ==View.GONE
                                && trimLayout9.getVisibility() ==View.GONE && trimLayout10.getVisibility() ==View.GONE) {
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadPosition((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else {
                                // The prefix for clip 3 is the lengths of clips 1 and 2. With
                                // lengths of 15,000 and 10,000 ms and an offset of 2,000, the seek
                                // bar shows 27,000.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                // Bar 3's playhead is its start plus the clip offset.
                                rangeBar3.setProgressPosition((int) (bar3StartMs + endTime));
                            }
                        }
                        // Four active ranges. From here on the same pattern repeats: the branch
                        // for clip k adds the lengths of clips 1 to k-1 to the offset and moves
                        // range bar k.
                        if (trimLayout4.getVisibility() == View.VISIBLE && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() ==View.GONE && trimLayout7.getVisibility() ==View.GONE
                                && trimLayout8.getVisibility() ==View.GONE && trimLayout9.getVisibility() ==View.GONE
                                && trimLayout10.getVisibility() ==View.GONE) {
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                // The clip-1 branch is identical in every count; only the last
                                // bar's setter and the length of the prefix sum change between the
                                // count blocks.
                                rangeBar1.setPlayheadPosition((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (bar3StartMs + endTime));
                            } else {
                                // The prefix for clip 4 adds bar 3's length (bar3EndMs -
                                // bar3StartMs) to the lengths of clips 1 and 2.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                // The playhead setter's name depends on the bar's class: bar 4
                                // uses updatePlayhead, while bars 2, 3 and 8 use
                                // setProgressPosition, so each call must match the bar's type.
                                rangeBar4.updatePlayhead((int) (bar4StartMs + endTime));
                            }
                        }
                        // Five active ranges; a period index of 4 means the fifth clip is playing.
                        if (trimLayout5.getVisibility() == View.VISIBLE && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() ==View.GONE && trimLayout8.getVisibility() ==View.GONE
                                && trimLayout9.getVisibility() ==View.GONE && trimLayout10.getVisibility() ==View.GONE) {
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadPosition((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (bar3StartMs + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                rangeBar4.updatePlayhead((int) (bar4StartMs + endTime));
                            } else {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                // Range bar 5's class names its playhead setter setCursorTime; the
                                // value is again the range start plus the offset.
                                rangeBar5.setCursorTime((int) (bar5StartMs + endTime));
                            }
                        }
                        // Six active ranges; the prefix for the last clip grows to five lengths.
                        if (trimLayout6.getVisibility() == View.VISIBLE && trimLayout7.getVisibility() ==View.GONE
                                && trimLayout8.getVisibility() ==View.GONE && trimLayout9.getVisibility() ==View.GONE
                                && trimLayout10.getVisibility() ==View.GONE) {
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadPosition((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (bar3StartMs + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                rangeBar4.updatePlayhead((int) (bar4StartMs + endTime));
                            } else if (count == 4) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int) (bar5StartMs+endTime));
                            } else{
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                // Range bar 6's class names its playhead setter
                                // updateSplitPosition.
                                rangeBar6.updateSplitPosition((int)(bar6StartMs+endTime));
                            }
                        }
                        if (trimLayout7.getVisibility() ==View.VISIBLE && trimLayout8.getVisibility() ==View.GONE
                                && trimLayout9.getVisibility() ==View.GONE && trimLayout10.getVisibility() ==View.GONE) {
                            // Seven clips. Bar 7 uses setSplitPosition with bar7StartMs as its
                            // source-time origin.
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadPosition((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (bar3StartMs + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                rangeBar4.updatePlayhead((int) (bar4StartMs + endTime));
                            } else if (count == 4) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int) (bar5StartMs+endTime));
                            } else if (count == 5) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                rangeBar6.updateSplitPosition((int)(bar6StartMs+endTime));
                            }else {
                                // For clip 7 the prefix is the sum of clips 1 to 6. With six clips
                                // of 5,000 ms each and an offset of 1,000, the seek bar shows
                                // 31,000.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                rangeBar7.setSplitPosition((int)(bar7StartMs+endTime));
                            }
                        }
                        // Eight active ranges; every branch up to clip 7 matches the seven-clip
                        // block, and one branch is added for clip 8.
                        if (trimLayout8.getVisibility() ==View.VISIBLE && trimLayout9.getVisibility() ==View.GONE
                                && trimLayout10.getVisibility() ==View.GONE) {
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadPosition((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (bar3StartMs + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                rangeBar4.updatePlayhead((int) (bar4StartMs + endTime));
                            } else if (count == 4) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int)(bar5StartMs+endTime));
                            } else if (count == 5) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                rangeBar6.updateSplitPosition((int)(bar6StartMs+endTime));
                            }else if (count ==6) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                rangeBar7.setSplitPosition((int)(bar7StartMs+endTime));
                            }else {
                                // The prefix for clip 8 adds bar 7's length (bar7EndMs -
                                // bar7StartMs) to bars 1 to 6.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)));
                                // Range bar 8's class uses setProgressPosition, the same setter
                                // name as bars 2 and 3.
                                rangeBar8.setProgressPosition((int)(bar8StartMs+endTime));
                            }
                        }
                        // Nine active ranges; only row 10 needs to be GONE for this block to
                        // match.
                        if ( trimLayout9.getVisibility() ==View.VISIBLE
                                && trimLayout10.getVisibility() ==View.GONE) {
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadPosition((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (bar3StartMs + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                rangeBar4.updatePlayhead((int) (bar4StartMs + endTime));
                            } else if (count == 4) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int)(bar5StartMs+endTime));
                            } else if (count == 5) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                rangeBar6.updateSplitPosition((int)(bar6StartMs+endTime));
                            }else  if (count ==6) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                rangeBar7.setSplitPosition((int)(bar7StartMs+endTime));
                            }else if (count == 7) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)));
                                rangeBar8.setProgressPosition((int)(bar8StartMs+endTime));
                            }else {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)+(bar8EndMs - bar8StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)+(bar8EndMs - bar8StartMs)));
                                // Range bar 9's class names its playhead setter setSplitTime.
                                rangeBar9.setSplitTime((int)(bar9StartMs+endTime));
                            }
                        }
                        // Ten active ranges. Row 10 is the last row, so no later row has to be
                        // checked.
                        if (trimLayout10.getVisibility() ==View.VISIBLE){
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadPosition((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (bar3StartMs + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)));
                                rangeBar4.updatePlayhead((int) (bar4StartMs + endTime));
                            } else if (count == 4) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int)(bar5StartMs+endTime));
                            } else if (count == 5) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                rangeBar6.updateSplitPosition((int)(bar6StartMs+endTime));
                            }else  if (count ==6) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                rangeBar7.setSplitPosition((int)(bar7StartMs+endTime));
                            }else if (count == 7) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)));
                                rangeBar8.setProgressPosition((int)(bar8StartMs+endTime));
                            }else if (count == 8) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)+(bar8EndMs - bar8StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)+(bar8EndMs - bar8StartMs)));
                                rangeBar9.setSplitTime((int)(bar9StartMs+endTime));
                            }else {
                                // For clip 10 the prefix is the sum of clips 1 to 9, so the seek
                                // bar reaches its max exactly when clip 10 reaches its end.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)+(bar8EndMs - bar8StartMs)+(bar9EndMs - bar9StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(bar7EndMs - bar7StartMs)+(bar8EndMs - bar8StartMs)+(bar9EndMs - bar9StartMs)));
                                // Range bar 10's class names its playhead setter setPlayheadTime.
                                rangeBar10.setPlayheadTime((int)(bar10StartMs+endTime));
                            }
                        }
                    }
                    // Dropping pending message 0 before reposting collapses duplicates: if
                    // STATE_READY posts an extra message while one is pending, the next tick
                    // removes it and only a single chain remains.
                    progressHandler.removeMessages(0);
                    // The delay bounds how far the seek bar, label and range-bar playheads lag
                    // behind the player.
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    };
    /**
     * Draws the playing animation. Every play or pause path toggles it with setIsStartDraw, and
     * onDestroy releases it and sets the field to null.
     */
    private Indicator indicator;
    /**
     * Starts true so that the first press of the play button pauses; the tip dialog and onResume
     * start playback themselves.
     */
    private boolean isPlaying = true;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so only
     * broadcasts sent inside this app through that manager reach it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored instead of throwing, so an unexpected broadcast
            // leaves the screen open.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("RECEIVER_FINISH_ACTIVITY")) {
                // Closes this screen with no enter animation and R.anim.activity_out as the exit
                // animation, the same transition used by cancel and back.
                finish();
                overridePendingTransition(0, nice.video.editor.R.anim.activity_out);
            }
        }
    };

    private ClippingMediaSource clippingMediaSource;






    public MusicTrimAndMergeActivity() {
        new SimpleDateFormat("yyyyMMdd");
    }


    /**
     * Starts the export. It stops the progress loop and pauses playback, shows a timed progress
     * dialog, then runs FFmpeg on a new thread to cut each active range and join the pieces into
     * cachePath2. Back on the UI thread it copies the result to public storage and opens
     * ShareMusicActivity, or shows a toast when the command that wrote cachePath2 returned a
     * non-zero code.
     */
    private void trimAndMergeAudio() {
        // Stops the progress loop so the labels don't move during export; the next STATE_READY
        // starts it again.
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
        // When isPaused is true playback has already ended, so there is nothing to pause and the
        // icon already shows play.
        if (!isPaused) {
            if (player != null) {
                player.setPlayWhenReady(false);
                indicator.setIsStartDraw(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }
        // The dialog time grows with the number of clips: 3,000 ms plus 200 ms per clip, so four
        // clips give 3,800 ms. If concatMediaSource is null or getSize throws, the 3,000 ms
        // default stays.
        long duration = 3000;
        try {
            if (concatMediaSource != null && concatMediaSource.getSize() > 0) {
                duration = 3000 + concatMediaSource.getSize() *200;
            }
        } catch (Exception ignored) {}

        // The dialog is dismissed by the success or failure runnable, not by its own timer alone.
        ProgressDialogUtils.showProgressDialogWithDuration(this, Math.round(duration), "Trimming music, please wait ...");

        // Below Android 10 the public destination is fixed here, on the UI thread, before the
        // worker thread runs; the success runnable copies to it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Devices for which the ConfigUtils check returns true get a Camera subfolder of the
            // public Music directory; all others get the app's own subfolder there. The name is
            // fileName plus ".mp3".
            if (ConfigUtils.isXiaomiDevice()){
                legacyOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" + File.separator + fileName + ".mp3";
            } else {
                legacyOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + fileName + ".mp3";
            }
        }

        // FFmpeg.execute blocks, so every command runs on this worker thread to keep the UI
        // responsive; only the final UI work returns to the main thread. The worker reads the
        // rows' visibility to choose how many pieces to cut.
        new Thread(new Runnable() {
            public void run() {
                // Temporary pieces, one per possible range, in the app-specific external files
                // directory. The -y flag lets each export overwrite leftovers, and all ten are
                // deleted once the commands finish.
                String path1 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo" + 1 + ".mp3";
                String path2 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo" + 2 + ".mp3";
                String path3 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo" + 3 + ".mp3";
                String path4 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo" + 4 + ".mp3";
                String path5 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo" + 5 + ".mp3";
                String path6 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo" + 6 + ".mp3";
                String path7 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo" + 7 + ".mp3";
                String path8 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo" + 8 + ".mp3";
                String path9 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo" + 9 + ".mp3";
                String path10 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempvideo" + 10 + ".mp3";

                // List file for FFmpeg's concat demuxer, written with one "file '<path>'" line per
                // piece in play order.
                String concatTxtPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";

                // timeFormat formats in the default time zone, so the zone's offset in 1970 is
                // subtracted first. That way the formatted fields show elapsed time and not clock
                // time in the local zone. For example, with an offset of +3,600,000 ms and a bar
                // starting at 65,000 ms, the value passed is -3,535,000. Rendered in that zone,
                // this is 65 s past local midnight.
                long start1 = bar1StartMs - TimeZone.getDefault().getOffset(0);
                // The length is shifted by the same zone offset as the start, so it also prints as
                // elapsed time: a range of 65,000 to 80,000 ms gives 15,000 ms, printed as
                // 00:00:15.000.
                long duration1 = bar1EndMs - bar1StartMs - TimeZone.getDefault().getOffset(0);
                // startText1 and durationText1 feed -ss and -t for the first piece, or for the
                // whole export when only one range is active.
                String startText1 = timeFormat.format(start1);
                String durationText1 = timeFormat.format(duration1);

                // Ranges 2 to 10 are converted the same way even when their rows are hidden; the
                // strings for inactive ranges are simply never placed into a command.
                long start2 = bar2StartMs - TimeZone.getDefault().getOffset(0);
                long duration2 = bar2EndMs - bar2StartMs - TimeZone.getDefault().getOffset(0);
                String startText2 = timeFormat.format(start2);
                String durationText2 = timeFormat.format(duration2);

                long start3 = bar3StartMs - TimeZone.getDefault().getOffset(0);
                long duration3 = bar3EndMs - bar3StartMs - TimeZone.getDefault().getOffset(0);
                String startText3 = timeFormat.format(start3);
                String durationText3 = timeFormat.format(duration3);

                long start4 = bar4StartMs - TimeZone.getDefault().getOffset(0);
                long duration4 = bar4EndMs - bar4StartMs - TimeZone.getDefault().getOffset(0);
                String startText4 = timeFormat.format(start4);
                String durationText4 = timeFormat.format(duration4);

                long start5 = bar5StartMs - TimeZone.getDefault().getOffset(0);
                long duration5 = bar5EndMs - bar5StartMs - TimeZone.getDefault().getOffset(0);
                String startText5 = timeFormat.format(start5);
                String durationText5 = timeFormat.format(duration5);

                long start6 = bar6StartMs - TimeZone.getDefault().getOffset(0);
                long duration6 = bar6EndMs - bar6StartMs - TimeZone.getDefault().getOffset(0);
                String startText6 = timeFormat.format(start6);
                String durationText6 = timeFormat.format(duration6);

                long start7 = bar7StartMs - TimeZone.getDefault().getOffset(0);
                long duration7 = bar7EndMs - bar7StartMs - TimeZone.getDefault().getOffset(0);
                String startText7 = timeFormat.format(start7);
                String durationText7 = timeFormat.format(duration7);

                long start8 = bar8StartMs - TimeZone.getDefault().getOffset(0);
                long duration8 = bar8EndMs - bar8StartMs - TimeZone.getDefault().getOffset(0);
                String startText8 = timeFormat.format(start8);
                String durationText8 = timeFormat.format(duration8);

                long start9 = bar9StartMs - TimeZone.getDefault().getOffset(0);
                long duration9 = bar9EndMs - bar9StartMs - TimeZone.getDefault().getOffset(0);
                String startText9 = timeFormat.format(start9);
                String durationText9 = timeFormat.format(duration9);

                long start10 = bar10StartMs - TimeZone.getDefault().getOffset(0);
                long duration10 = bar10EndMs - bar10StartMs - TimeZone.getDefault().getOffset(0);
                String startText10 = timeFormat.format(start10);
                String durationText10 = timeFormat.format(duration10);

                // Stays 0 unless the command that writes cachePath2 returns otherwise. Exactly one
                // of the count-based blocks below runs, and each stores only its final command's
                // code here.
                int returnCode = 0;
                // On Android 10 and above FFmpeg reads the private copy cachePath1; below that
                // every command reads audioPath directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Single range: the trimmed audio is encoded straight into cachePath2, so no
                    // temporary piece or concat list is needed.
                    if (trimLayout2.getVisibility() == View.GONE
                            && trimLayout3.getVisibility() == View.GONE
                            && trimLayout4.getVisibility() == View.GONE
                            && trimLayout5.getVisibility() == View.GONE
                            && trimLayout6.getVisibility() == View.GONE
                            && trimLayout7.getVisibility() == View.GONE
                            && trimLayout8.getVisibility() == View.GONE
                            && trimLayout9.getVisibility() == View.GONE
                            && trimLayout10.getVisibility() == View.GONE) {
                        // The command is: -y to overwrite, -i for the input, re-encoding with
                        // libmp3lame, and -ss and -t placed after -i, which ffmpeg applies as
                        // output options, so the input is decoded from its start and everything
                        // before the range start is dropped. A start of 00:00:05.000 and a length
                        // of 00:00:10.000 keep source seconds 5 to 15.
                        String cmd = " -y" +
                                " -i " + cachePath1 + " " +
                                "-c:a libmp3lame " +
                                " -ss " + startText1 +
                                " -t " + durationText1 +
                                " " + cachePath2;
                        // FFmpeg.execute blocks until the command ends. The return code of the
                        // command that writes cachePath2 is kept and checked before the copy.
                        returnCode = FFmpeg.execute(cmd);
                    } else {
                        //1 - 2
                        if (trimLayout2.getVisibility() == View.VISIBLE
                                && trimLayout3.getVisibility() == View.GONE
                                && trimLayout4.getVisibility() == View.GONE
                                && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Two ranges: each is cut from the same input into its own temporary
                            // piece with the same encoder settings, then the pieces are joined.
                            String cmd1 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            // The return codes of the piece commands are not kept; only the concat
                            // result reaches returnCode.
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            // Deleting first avoids reusing an older list. The written text is
                            // "file '<path1>' \n file '<path2>'", and the concat demuxer reads one
                            // file directive per line, in this order.
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "'");
                            // -f concat reads the list, -safe 0 lets it name absolute paths, and
                            // -c copy joins the pieces without re-encoding; the pieces share one
                            // encoder and settings, so they can be joined as they are.
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3
                        if (trimLayout3.getVisibility() == View.VISIBLE
                                && trimLayout4.getVisibility() == View.GONE
                                && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Three ranges: pieces 1 to 3 are cut in row order, then joined with
                            // one concat.
                            String cmd1 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            // The list order is the play order, so the exported file matches the
                            // order of the clips heard in the player.
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4
                        if (trimLayout4.getVisibility() == View.VISIBLE
                                && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Four ranges; the piece commands differ only in their -ss and -t
                            // values and output path.
                            String cmd1 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5
                        if (trimLayout5.getVisibility() == View.VISIBLE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Five ranges, cut and joined the same way.
                            String cmd1 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6
                        if (trimLayout6.getVisibility() == View.VISIBLE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Six ranges, cut and joined the same way.
                            String cmd1 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);
                            String cmd6 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText6 +
                                    " -t " + durationText6 +
                                    " " + path6;
                            FFmpeg.execute(cmd6);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7
                        if (trimLayout7.getVisibility() == View.VISIBLE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Seven ranges, cut and joined the same way.
                            String cmd1 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);
                            String cmd6 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText6 +
                                    " -t " + durationText6 +
                                    " " + path6;
                            FFmpeg.execute(cmd6);
                            String cmd7 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText7 +
                                    " -t " + durationText7 +
                                    " " + path7;
                            FFmpeg.execute(cmd7);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8
                        if (trimLayout8.getVisibility() == View.VISIBLE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Eight ranges, cut and joined the same way.
                            String cmd1 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);
                            String cmd6 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText6 +
                                    " -t " + durationText6 +
                                    " " + path6;
                            FFmpeg.execute(cmd6);
                            String cmd7 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText7 +
                                    " -t " + durationText7 +
                                    " " + path7;
                            FFmpeg.execute(cmd7);
                            String cmd8 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText8 +
                                    " -t " + durationText8 +
                                    " " + path8;
                            FFmpeg.execute(cmd8);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8 - 9
                        if (trimLayout9.getVisibility() == View.VISIBLE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Nine ranges, cut and joined the same way.
                            String cmd1 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);
                            String cmd6 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText6 +
                                    " -t " + durationText6 +
                                    " " + path6;
                            FFmpeg.execute(cmd6);
                            String cmd7 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText7 +
                                    " -t " + durationText7 +
                                    " " + path7;
                            FFmpeg.execute(cmd7);
                            String cmd8 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText8 +
                                    " -t " + durationText8 +
                                    " " + path8;
                            FFmpeg.execute(cmd8);
                            String cmd9 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText9 +
                                    " -t " + durationText9 +
                                    " " + path9;
                            FFmpeg.execute(cmd9);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "' \n file '" + path9 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8 - 9 - 10
                        if (trimLayout10.getVisibility() == View.VISIBLE) {
                            // Ten ranges, every row shown; each piece is written to its own pathN
                            // before the concat.
                            String cmd1 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);
                            String cmd6 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText6 +
                                    " -t " + durationText6 +
                                    " " + path6;
                            FFmpeg.execute(cmd6);
                            String cmd7 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText7 +
                                    " -t " + durationText7 +
                                    " " + path7;
                            FFmpeg.execute(cmd7);
                            String cmd8 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText8 +
                                    " -t " + durationText8 +
                                    " " + path8;
                            FFmpeg.execute(cmd8);
                            String cmd9 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText9 +
                                    " -t " + durationText9 +
                                    " " + path9;
                            FFmpeg.execute(cmd9);
                            String cmd10 = " -y" +
                                    " -i " + cachePath1 + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText10 +
                                    " -t " + durationText10 +
                                    " " + path10;
                            FFmpeg.execute(cmd10);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            // The ten-entry list; whatever the count, the joined result always
                            // lands in cachePath2.
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "' \n file '" + path9 + "' \n file '" + path10 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                    }
                } else {
                    // Below Android 10: the same count-based blocks as above, but every command
                    // reads audioPath instead of the private copy.
                    if (trimLayout2.getVisibility() == View.GONE
                            && trimLayout3.getVisibility() == View.GONE
                            && trimLayout4.getVisibility() == View.GONE
                            && trimLayout5.getVisibility() == View.GONE
                            && trimLayout6.getVisibility() == View.GONE
                            && trimLayout7.getVisibility() == View.GONE
                            && trimLayout8.getVisibility() == View.GONE
                            && trimLayout9.getVisibility() == View.GONE
                            && trimLayout10.getVisibility() == View.GONE) {
                        // Single range from audioPath straight into cachePath2. initViews swaps a
                        // path containing a space for a copy, which matters here because the whole
                        // command is one string whose arguments are separated by spaces.
                        String cmd = " -y" +
                                " -i " + audioPath + " " +
                                "-c:a libmp3lame " +
                                " -ss " + startText1 +
                                " -t " + durationText1 +
                                " " + cachePath2;
                        // Holds the code of the only command run in this case.
                        returnCode = FFmpeg.execute(cmd);
                    } else {
                        //1 - 2
                        if (trimLayout2.getVisibility() == View.VISIBLE
                                && trimLayout3.getVisibility() == View.GONE
                                && trimLayout4.getVisibility() == View.GONE
                                && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Two ranges, below Android 10: two pieces from audioPath, then a
                            // concat.
                            String cmd1 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "'");
                            // Joined into cachePath2 exactly as on Android 10 and above; only the
                            // input path differs.
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3
                        if (trimLayout3.getVisibility() == View.VISIBLE
                                && trimLayout4.getVisibility() == View.GONE
                                && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Three ranges, below Android 10.
                            String cmd1 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4
                        if (trimLayout4.getVisibility() == View.VISIBLE
                                && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Four ranges, below Android 10.
                            String cmd1 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5
                        if (trimLayout5.getVisibility() == View.VISIBLE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Five ranges, below Android 10.
                            String cmd1 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6
                        if (trimLayout6.getVisibility() == View.VISIBLE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Six ranges, below Android 10.
                            String cmd1 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);
                            String cmd6 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText6 +
                                    " -t " + durationText6 +
                                    " " + path6;
                            FFmpeg.execute(cmd6);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7
                        if (trimLayout7.getVisibility() == View.VISIBLE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Seven ranges, below Android 10.
                            String cmd1 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);
                            String cmd6 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText6 +
                                    " -t " + durationText6 +
                                    " " + path6;
                            FFmpeg.execute(cmd6);
                            String cmd7 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText7 +
                                    " -t " + durationText7 +
                                    " " + path7;
                            FFmpeg.execute(cmd7);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8
                        if (trimLayout8.getVisibility() == View.VISIBLE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Eight ranges, below Android 10.
                            String cmd1 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);
                            String cmd6 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText6 +
                                    " -t " + durationText6 +
                                    " " + path6;
                            FFmpeg.execute(cmd6);
                            String cmd7 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText7 +
                                    " -t " + durationText7 +
                                    " " + path7;
                            FFmpeg.execute(cmd7);
                            String cmd8 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText8 +
                                    " -t " + durationText8 +
                                    " " + path8;
                            FFmpeg.execute(cmd8);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8 - 9
                        if (trimLayout9.getVisibility() == View.VISIBLE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Nine ranges, below Android 10.
                            String cmd1 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);
                            String cmd6 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText6 +
                                    " -t " + durationText6 +
                                    " " + path6;
                            FFmpeg.execute(cmd6);
                            String cmd7 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText7 +
                                    " -t " + durationText7 +
                                    " " + path7;
                            FFmpeg.execute(cmd7);
                            String cmd8 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText8 +
                                    " -t " + durationText8 +
                                    " " + path8;
                            FFmpeg.execute(cmd8);
                            String cmd9 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText9 +
                                    " -t " + durationText9 +
                                    " " + path9;
                            FFmpeg.execute(cmd9);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "' \n file '" + path9 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8 - 9 - 10
                        if (trimLayout10.getVisibility() == View.VISIBLE) {
                            // Ten ranges, below Android 10; every piece path is used.
                            String cmd1 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText1 +
                                    " -t " + durationText1 +
                                    " " + path1;
                            FFmpeg.execute(cmd1);
                            String cmd2 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText2 +
                                    " -t " + durationText2 +
                                    " " + path2;
                            FFmpeg.execute(cmd2);
                            String cmd3 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText3 +
                                    " -t " + durationText3 +
                                    " " + path3;
                            FFmpeg.execute(cmd3);
                            String cmd4 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText4 +
                                    " -t " + durationText4 +
                                    " " + path4;
                            FFmpeg.execute(cmd4);
                            String cmd5 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText5 +
                                    " -t " + durationText5 +
                                    " " + path5;
                            FFmpeg.execute(cmd5);
                            String cmd6 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText6 +
                                    " -t " + durationText6 +
                                    " " + path6;
                            FFmpeg.execute(cmd6);
                            String cmd7 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText7 +
                                    " -t " + durationText7 +
                                    " " + path7;
                            FFmpeg.execute(cmd7);
                            String cmd8 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText8 +
                                    " -t " + durationText8 +
                                    " " + path8;
                            FFmpeg.execute(cmd8);
                            String cmd9 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText9 +
                                    " -t " + durationText9 +
                                    " " + path9;
                            FFmpeg.execute(cmd9);
                            String cmd10 = " -y" +
                                    " -i " + audioPath + " " +
                                    "-c:a libmp3lame " +
                                    " -ss " + startText10 +
                                    " -t " + durationText10 +
                                    " " + path10;
                            FFmpeg.execute(cmd10);

                            //Merge
                            FileUtils.delete(concatTxtPath);
                            FileIOUtils.writeFileFromString(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "' \n file '" + path9 + "' \n file '" + path10 + "'");
                            returnCode = FFmpeg.execute(" -y -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                    }
                }

                // All ten piece paths are deleted whatever the count, so pieces left from an
                // earlier export with more ranges are removed too.
                FileUtils.delete(path1);
                FileUtils.delete(path2);
                FileUtils.delete(path3);
                FileUtils.delete(path4);
                FileUtils.delete(path5);
                FileUtils.delete(path6);
                FileUtils.delete(path7);
                FileUtils.delete(path8);
                FileUtils.delete(path9);
                FileUtils.delete(path10);
                // The list is removed as well; cachePath2 is kept for the copy on the UI thread.
                FileUtils.delete(concatTxtPath);

                // Copied into a final local so the UI runnable can read it.
                final int exportCode = returnCode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before either outcome is shown.
                        ProgressDialogUtils.dismissProgressDialog();
                        // A non-zero code from the command that wrote cachePath2 counts as
                        // failure: a toast is shown, nothing is copied and no share screen opens.
                        if (exportCode != 0) {
                            try {
                                // Any exception while showing the toast is swallowed, so the
                                // runnable still returns normally.
                                ToastDialogUtils.showToast(MusicTrimAndMergeActivity.this,
                                        ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                        "Trimming failed", ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e) {}
                            return;
                        }
                        String outputPath;

                        // Android 10 and above: the result is written to shared storage through
                        // SaveBitmapUtils rather than by a direct file copy.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Same folder rule as the pre-Android-10 path: a Camera subfolder when
                            // the ConfigUtils check returns true, else the app's own subfolder.
                            if (ConfigUtils.isXiaomiDevice()){
                                String filename = fileName + ".mp3";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" + File.separator + filename;
                                // Passes cachePath2, the file name and the folder to
                                // SaveBitmapUtils. outputPath is built separately under the public
                                // Music directory and is the path that is scanned and shared.
                                SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(MusicTrimAndMergeActivity.this, cachePath2, filename, "Camera");
                            } else {
                                String filename = fileName + ".mp3";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + filename;
                                SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(MusicTrimAndMergeActivity.this, cachePath2, filename, "CoolVideoEditor");
                            }
                            // Hands the output path to SaveBitmapUtils.MediaScanner with the
                            // application context, before the share screen opens.
                            new SaveBitmapUtils.MediaScanner(getApplicationContext(), outputPath);

                            // Opens the share screen with the exported path under the
                            // "share_music_input_path" extra, using the activity_in enter
                            // animation.
                            Intent intent = new Intent(MusicTrimAndMergeActivity.this, ShareMusicActivity.class);
                            intent.putExtra("share_music_input_path", outputPath);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        } else {
                            // Below Android 10 the result is copied straight to the path fixed
                            // before the export thread started, then handed to the scanner and the
                            // share screen.
                            FileUtils.copy(cachePath2, legacyOutputPath);
                            new SaveBitmapUtils.MediaScanner(getApplicationContext(), legacyOutputPath);

                            Intent intent = new Intent(MusicTrimAndMergeActivity.this, ShareMusicActivity.class);
                            intent.putExtra("share_music_input_path", legacyOutputPath);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Sets up paths, the probe thread, views, range bars, listeners, the player and the first-open
     * tip. On Android 10 and above the input copy and duration probe run on a worker thread, so
     * cachePath1, cachePath2 and durationMs are set later; onResume waits for durationMs before
     * filling in the ranges.
     */
    private void initViews() {
        // A missing extra leaves this null, which the next line and the path handling below depend
        // on.
        inputFilePath = getIntent().getStringExtra("input_file_path");
        // For "/storage/Music/song.mp3" this gives "song", the default export name.
        fileName = FileUtils.getFileNameNoExtension(inputFilePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Android 10 and above:
            // seed the private input file with empty.mp3, then copy the music file into it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Assigned on the worker thread, so code on the UI thread sees these paths
                    // only after this thread has run.
                    cachePath1 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor"
                            + File.separator + "music_trim" + File.separator + "input.mp3";
                    cachePath2 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor"
                            + File.separator + "music_trim" + File.separator + "output.mp3";
                    FileUtils.copy(getExternalFilesDir(null).getAbsolutePath()
                            + File.separator + "emptyVideo" + File.separator + "empty.mp3", cachePath1);
                    SaveBitmapUtils.copyAudioFromPublicToPrivate(MusicTrimAndMergeActivity.this, inputFilePath, cachePath1);
                    // FFprobe reports the duration in seconds as text. For example, "12.345"
                    // becomes 12345 ms and "30" becomes 30000 ms. Any failure, including a null or
                    // unparsable value, or a result that is not positive, sets durationMs to -1.
                    try {
                        // get audio duration
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(cachePath1);
                        String duration = mediaInformation.getDuration();
                        if (duration != null && duration.contains(".")) {
                            float value = Float.parseFloat(duration) * 1000;
                            durationMs = (long) value;
                        } else
                            durationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                    } catch (Exception e) {
                    }
                    if (durationMs <= 0L) {
                        durationMs = -1L;
                    }

                    // Pre-creates the output file if it is missing, before any export writes to
                    // it.
                    if (!FileUtils.isFileExists(cachePath2)) {
                        FileUtils.createOrExistsFile(cachePath2);
                    }

                }
            }).start();


        } else {
            // below Android 10
            cachePath2 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor"
                    + File.separator + "music_trim" + File.separator + "output.mp3";

            // Below Android 10 no copy into private storage is made; FFmpeg reads the original
            // unless its path contains a space.
            audioPath = inputFilePath;
            // The path goes into space-separated command strings, so a path with a space is
            // replaced by a copy without one.
            if (audioPath.contains(" ")) {
                // Takes the extension after the last dot: "/sdcard/My Song.m4a" gives "m4a", so
                // the copy becomes "<files dir>/music_trim.m4a".
                String audioEx = audioPath.substring(audioPath.lastIndexOf(".") + 1);
                cachePath3 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "music_trim" + "." + audioEx;
                // The copy runs on the UI thread, before any view lookup below.
                FileUtils.copy(audioPath, cachePath3);
                audioPath = cachePath3;
            }

            // Same output-file preparation as the Android 10+ branch, done here on the UI thread.
            if (!FileUtils.isFileExists(cachePath2)) {
                FileUtils.createOrExistsFile(cachePath2);
            }

        }

        // Android 7 and above: the player reads the content Uri that SaveBitmapUtils returns for
        // the path; below that the file path itself is parsed as a Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sourceUri = SaveBitmapUtils.getAudioContentUri(this, inputFilePath);
        } else {
            sourceUri = Uri.parse(inputFilePath);
        }

        // Kept as fields so every clip source built later reuses them.
        extractorsFactory = new DefaultExtractorsFactory();
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));

        // Looks up the screen's controls by id; setContentView has already run in onCreate.
        cancelButton = findViewById(R.id.btn_cancel);
        saveButton = findViewById(R.id.btn_save);
        indicator = findViewById(R.id.indicator);
        playButton = findViewById(R.id.btn_play);
        addButton = findViewById(R.id.btn_add);
        seekBar = findViewById(R.id.music_sb);
        musicPositionText = findViewById(R.id.music_position_text);
        totalTimeText = findViewById(R.id.music_duration_text);
        trimScrollView = findViewById(R.id.scrollView);
        loadingView = findViewById(R.id.progress);

        // trim range bar
        trimLayout1 = findViewById(R.id.music_trim_layout1);
        // Rows 2 to 10; their visibility is what every count-dependent method reads.
        trimLayout2 = findViewById(R.id.music_trim_layout2);
        trimLayout3 = findViewById(R.id.music_trim_layout3);
        trimLayout4 = findViewById(R.id.music_trim_layout4);
        trimLayout5 = findViewById(R.id.music_trim_layout5);
        trimLayout6 = findViewById(R.id.music_trim_layout6);
        trimLayout7 = findViewById(R.id.music_trim_layout7);
        trimLayout8 = findViewById(R.id.music_trim_layout8);
        trimLayout9 = findViewById(R.id.music_trim_layout9);
        trimLayout10 = findViewById(R.id.music_trim_layout10);

        // Per-range labels for total track length, start and end; they are filled once the
        // duration is known and updated by the drag callbacks.
        rangeTotalLabel1 = findViewById(R.id.trim_time_1);
        rangeStartLabel1 = findViewById(R.id.trim_start_time_1);
        rangeEndLabel1 = findViewById(R.id.trim_end_time_1);
        rangeTotalLabel2 = findViewById(R.id.trim_time_2);
        rangeStartLabel2 = findViewById(R.id.trim_start_time_2);
        rangeEndLabel2 = findViewById(R.id.trim_end_time_2);
        rangeTotalLabel3 = findViewById(R.id.trim_time_3);
        rangeStartLabel3 = findViewById(R.id.trim_start_time_3);
        rangeEndLabel3 = findViewById(R.id.trim_end_time_3);
        rangeTotalLabel4 = findViewById(R.id.trim_time_4);
        rangeStartLabel4 = findViewById(R.id.trim_start_time_4);
        rangeEndLabel4 = findViewById(R.id.trim_end_time_4);
        rangeTotalLabel5 = findViewById(R.id.trim_time_5);
        rangeStartLabel5 = findViewById(R.id.trim_start_time_5);
        rangeEndLabel5 = findViewById(R.id.trim_end_time_5);
        rangeTotalLabel6 = findViewById(R.id.trim_time_6);
        rangeStartLabel6 = findViewById(R.id.trim_start_time_6);
        rangeEndLabel6 = findViewById(R.id.trim_end_time_6);
        rangeTotalLabel7 = findViewById(R.id.trim_time_7);
        rangeStartLabel7 = findViewById(R.id.trim_start_time_7);
        rangeEndLabel7 = findViewById(R.id.trim_end_time_7);
        rangeTotalLabel8 = findViewById(R.id.trim_time_8);
        rangeStartLabel8 = findViewById(R.id.trim_start_time_8);
        rangeEndLabel8 = findViewById(R.id.trim_end_time_8);
        rangeTotalLabel9 = findViewById(R.id.trim_time_9);
        rangeStartLabel9 = findViewById(R.id.trim_start_time_9);
        rangeEndLabel9 = findViewById(R.id.trim_end_time_9);
        rangeTotalLabel10 = findViewById(R.id.trim_time_10);
        rangeStartLabel10 = findViewById(R.id.trim_start_time_10);
        rangeEndLabel10 = findViewById(R.id.trim_end_time_10);

        // The same adapter and decoration go on all ten bars.
        adapter = new MusicCropRvAdapter(this, 0);
        spacingDecoration = new MusicCropThumbSpacingItemDecoration();
        // 40 dp on the left and on the right; the range width below subtracts these 80 dp.
        spacingDecoration.setLeftSpacing(ConvertUtils.dp2px(40));
        spacingDecoration.setRightSpacing(ConvertUtils.dp2px(40));

        // init waveform view
        waveformView1 = findViewById(R.id.wave_view_1);
        // Every waveform view gets the same offset.
        waveformView1.setOffset(1);
        waveformView2 = findViewById(R.id.wave_view_2);
        waveformView2.setOffset(1);
        waveformView3 = findViewById(R.id.wave_view_3);
        waveformView3.setOffset(1);
        waveformView4 = findViewById(R.id.wave_view_4);
        waveformView4.setOffset(1);
        waveformView5 = findViewById(R.id.wave_view_5);
        waveformView5.setOffset(1);
        waveformView6 = findViewById(R.id.wave_view_6);
        waveformView6.setOffset(1);
        waveformView7 = findViewById(R.id.wave_view_7);
        waveformView7.setOffset(1);
        waveformView8 = findViewById(R.id.wave_view_8);
        waveformView8.setOffset(1);
        waveformView9 = findViewById(R.id.wave_view_9);
        waveformView9.setOffset(1);
        waveformView10 = findViewById(R.id.wave_view_10);
        waveformView10.setOffset(1);

        // init range bar
        rangeBar1 = findViewById(R.id.trim_rangebar_1);
        // Horizontal, not reversed, so the bar's items run left to right.
        rangeBar1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Zero animation durations make item updates appear at once; the try guards against
        // getItemAnimator returning null.
        try {
            rangeBar1.getItemAnimator().setAddDuration(0);
            rangeBar1.getItemAnimator().setChangeDuration(0);
            rangeBar1.getItemAnimator().setMoveDuration(0);
            rangeBar1.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        // The bars share one adapter, so their items are the same on every row.
        rangeBar1.setAdapter(adapter);
        // Bar 1's class names its setup call initViews; each bar class below has its own setup
        // name.
        rangeBar1.initViews();
        // Screen width minus the 80 dp of side spacing: on a 1,080 px screen at density 3 that is
        // 1,080 - 240 = 840 px.
        int rangeWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        rangeBar1.setRangeWidth(rangeWidth);
        // The shared decoration adds the same 40 dp margins on every bar.
        rangeBar1.addItemDecoration(spacingDecoration);
        // Routes this bar's drag callbacks to this activity, where they write bar1StartMs and
        // bar1EndMs.
        rangeBar1.setAudioTrimRangeBarListener(this);

        rangeBar2 = findViewById(R.id.trim_rangebar_2);
        rangeBar2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar2.getItemAnimator().setAddDuration(0);
            rangeBar2.getItemAnimator().setChangeDuration(0);
            rangeBar2.getItemAnimator().setMoveDuration(0);
            rangeBar2.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar2.setAdapter(adapter);
        rangeBar2.initViews();
        // The same width is recomputed for each bar.
        rangeWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        rangeBar2.setRangeWidth(rangeWidth);
        rangeBar2.addItemDecoration(spacingDecoration);
        rangeBar2.setAudioTrimRangeBarListener(this);

        rangeBar3 = findViewById(R.id.trim_rangebar_3);
        rangeBar3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar3.getItemAnimator().setAddDuration(0);
            rangeBar3.getItemAnimator().setChangeDuration(0);
            rangeBar3.getItemAnimator().setMoveDuration(0);
            rangeBar3.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar3.setAdapter(adapter);
        // Bar 3's setup call is inflateViews.
        rangeBar3.inflateViews();
        rangeWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        rangeBar3.setRangeWidth(rangeWidth);
        rangeBar3.addItemDecoration(spacingDecoration);
        rangeBar3.setAudioTrimRangeBarListener(this);

        rangeBar4 = findViewById(R.id.trim_rangebar_4);
        rangeBar4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar4.getItemAnimator().setAddDuration(0);
            rangeBar4.getItemAnimator().setChangeDuration(0);
            rangeBar4.getItemAnimator().setMoveDuration(0);
            rangeBar4.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar4.setAdapter(adapter);
        rangeBar4.initViews();
        rangeWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        rangeBar4.setRangeWidth(rangeWidth);
        rangeBar4.addItemDecoration(spacingDecoration);
        rangeBar4.setAudioTrimRangeBarListener(this);

        rangeBar5 = findViewById(R.id.trim_rangebar_5);
        rangeBar5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar5.getItemAnimator().setAddDuration(0);
            rangeBar5.getItemAnimator().setChangeDuration(0);
            rangeBar5.getItemAnimator().setMoveDuration(0);
            rangeBar5.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar5.setAdapter(adapter);
        // Bar 5's setup call is initChildViews.
        rangeBar5.initChildViews();
        rangeWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        rangeBar5.setRangeWidth(rangeWidth);
        rangeBar5.addItemDecoration(spacingDecoration);
        rangeBar5.setAudioTrimRangeBarListener(this);

        rangeBar6 = findViewById(R.id.trim_rangebar_6);
        rangeBar6.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar6.getItemAnimator().setAddDuration(0);
            rangeBar6.getItemAnimator().setChangeDuration(0);
            rangeBar6.getItemAnimator().setMoveDuration(0);
            rangeBar6.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar6.setAdapter(adapter);
        rangeBar6.initViews();
        rangeWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        rangeBar6.setRangeWidth(rangeWidth);
        rangeBar6.addItemDecoration(spacingDecoration);
        rangeBar6.setAudioTrimRangeBarListener(this);

        rangeBar7 = findViewById(R.id.trim_rangebar_7);
        rangeBar7.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar7.getItemAnimator().setAddDuration(0);
            rangeBar7.getItemAnimator().setChangeDuration(0);
            rangeBar7.getItemAnimator().setMoveDuration(0);
            rangeBar7.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar7.setAdapter(adapter);
        // Bar 7's setup call is inflateChildViews.
        rangeBar7.inflateChildViews();
        rangeWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        rangeBar7.setRangeWidth(rangeWidth);
        rangeBar7.addItemDecoration(spacingDecoration);
        rangeBar7.setAudioTrimRangeBarListener(this);

        rangeBar8 = findViewById(R.id.trim_rangebar_8);
        rangeBar8.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar8.getItemAnimator().setAddDuration(0);
            rangeBar8.getItemAnimator().setChangeDuration(0);
            rangeBar8.getItemAnimator().setMoveDuration(0);
            rangeBar8.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar8.setAdapter(adapter);
        // Bar 8 uses inflateViews, like bar 3.
        rangeBar8.inflateViews();
        rangeWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        rangeBar8.setRangeWidth(rangeWidth);
        rangeBar8.addItemDecoration(spacingDecoration);
        rangeBar8.setAudioTrimRangeBarListener(this);

        rangeBar9 = findViewById(R.id.trim_rangebar_9);
        rangeBar9.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar9.getItemAnimator().setAddDuration(0);
            rangeBar9.getItemAnimator().setChangeDuration(0);
            rangeBar9.getItemAnimator().setMoveDuration(0);
            rangeBar9.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar9.setAdapter(adapter);
        // Bar 9 uses initChildViews, like bar 5.
        rangeBar9.initChildViews();
        rangeWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        rangeBar9.setRangeWidth(rangeWidth);
        rangeBar9.addItemDecoration(spacingDecoration);
        rangeBar9.setAudioTrimRangeBarListener(this);

        rangeBar10 = findViewById(R.id.trim_rangebar_10);
        rangeBar10.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar10.getItemAnimator().setAddDuration(0);
            rangeBar10.getItemAnimator().setChangeDuration(0);
            rangeBar10.getItemAnimator().setMoveDuration(0);
            rangeBar10.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar10.setAdapter(adapter);
        // Bar 10's setup call is inflateLayouts.
        rangeBar10.inflateLayouts();
        rangeWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80);
        rangeBar10.setRangeWidth(rangeWidth);
        rangeBar10.addItemDecoration(spacingDecoration);
        rangeBar10.setAudioTrimRangeBarListener(this);

        // Cancel leaves without exporting anything.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same "reload_local_music" local broadcast as the back key before
                // closing.
                LocalBroadcastManager.getInstance(MusicTrimAndMergeActivity.this)
                        .sendBroadcast(new Intent("reload_local_music"));
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Save first asks for a file name; the export starts only after a non-empty name is
        // confirmed.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog view is inflated without a parent and then set as the dialog's
                // content.
                View savePlayListInfoViews = View.inflate(MusicTrimAndMergeActivity.this,R.layout.dialog_music_trim_rename,null);

                EditText renameMsg = savePlayListInfoViews.findViewById(R.id.rename_msg);
                TextView cancelTextView = savePlayListInfoViews.findViewById(R.id.cancel);
                TextView confirmTextView = savePlayListInfoViews.findViewById(R.id.confirm);

                Dialog savePlayListInfoDialog = new Dialog(MusicTrimAndMergeActivity.this);
                savePlayListInfoDialog.setContentView(savePlayListInfoViews);
                // A transparent window background leaves only the inflated layout visible.
                savePlayListInfoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Looks up the platform title divider by name and makes it transparent when the
                // dialog has one.
                int divierId = getResources().getIdentifier("android:id/titleDivider", null, null);
                View divier = savePlayListInfoDialog.findViewById(divierId);
                if (divier != null){
                    divier.setBackgroundColor(Color.TRANSPARENT);
                }
                // Proposes the current name with "_1" appended: "song" becomes "song_1".
                renameMsg.setText(fileName + "_1");
                // Places the caret at the start of the proposed name.
                renameMsg.setSelection(0);
                renameMsg.setFocusable(true);
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savePlayListInfoDialog.dismiss();
                    }
                });
                // Confirm dismisses the dialog first, then reads the trimmed text.
                confirmTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savePlayListInfoDialog.dismiss();
                        String msg = renameMsg.getText().toString().trim();
                        // Whitespace-only input trims to "" and gets a toast; any other text
                        // becomes fileName, so a later save proposes "<text>_1".
                        if(!TextUtils.isEmpty(msg)){
                            fileName = msg;
                            trimAndMergeAudio();
                        } else {
                            try {
                                ToastDialogUtils.showToast(MusicTrimAndMergeActivity.this,
                                        ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                        "Please enter a valid file name", ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e){}
                        }
                    }
                });

                // Width, height and gravity are applied after show(); the window is then 330 dp
                // wide and as tall as its content.
                savePlayListInfoDialog.show();
                WindowManager.LayoutParams layoutParams = savePlayListInfoDialog.getWindow().getAttributes();
                layoutParams.width = ConvertUtils.dp2px(330);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                // The back key dismisses it, while a touch outside does not.
                savePlayListInfoDialog.setCancelable(true);
                savePlayListInfoDialog.setCanceledOnTouchOutside(false);
                savePlayListInfoDialog.getWindow().setAttributes(layoutParams);
            }
        });

        // Three states: after the end, restart from the beginning; while playing, pause; while
        // paused, resume from the current position.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPaused means playback ended, so the restart runs 400 ms later from the first
                // clip.
                if (isPaused) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isPaused = false;
                            isPlaying = true;
                            if (player != null) {
                                // Window 0 at position 0 is the start of clip 1 in the
                                // concatenation.
                                player.seekTo(0, 0);
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                            }
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    }, 400);
                } else if (isPlaying) {
                    // Pausing keeps the position, so the next press resumes where playback
                    // stopped.
                    isPlaying = false;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                        indicator.setIsStartDraw(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                } else {
                    // Resumes from the current position without seeking.
                    isPlaying = true;
                    if (player != null) {
                        player.setPlayWhenReady(true);
                        indicator.setIsStartDraw(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                    }
                }

            }
        });

        // Shows the first hidden row among rows 2 to 10, builds its clip from the row's current
        // bounds, and rebuilds playback, which restarts from the beginning.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows are checked in order, so with rows 2 and 3 shown the next press shows row
                // 4.
                if (trimLayout2.getVisibility() == View.GONE) {
                    // show the second rangebar
                    trimLayout2.setVisibility(View.VISIBLE);
                    // Each clip wraps its own new ProgressiveMediaSource over the same Uri.
                    ProgressiveMediaSource mediaSource2 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    // ClippingMediaSource takes microseconds, so ms are multiplied by 1,000: a
                    // range of 0 to 30,000 ms becomes 0 to 30,000,000 µs. If resetTrimRanges has
                    // run and the bar has not been dragged, these bounds are 0 and the full
                    // length.
                    clipSource2 = new ClippingMediaSource(mediaSource2, bar2StartMs* 1000,
                            bar2EndMs * 1000, false, false, false);
                    // The rebuild makes the new clip the last window of the concatenation and
                    // updates the total length and seek bar max.
                    rebuildMergedPlayback();
                } else if (trimLayout3.getVisibility() == View.GONE) {
                    // show the third rangebar
                    trimLayout3.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource3 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    // Row 3 gets clip 3 from bar3StartMs and bar3EndMs; each later branch does the
                    // same for its own row.
                    clipSource3 = new ClippingMediaSource(mediaSource3, bar3StartMs * 1000,
                            bar3EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout4.getVisibility() == View.GONE) {
                    // show the 4th rangebar
                    trimLayout4.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource4 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource4 = new ClippingMediaSource(mediaSource4, bar4StartMs * 1000,
                            bar4EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout5.getVisibility() == View.GONE) {
                    // show the 5th rangebar
                    trimLayout5.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource5 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource5 = new ClippingMediaSource(mediaSource5, bar5StartMs * 1000,
                            bar5EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout6.getVisibility() == View.GONE) {
                    // show the 6th rangebar
                    trimLayout6.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource6 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource6 = new ClippingMediaSource(mediaSource6, bar6StartMs * 1000,
                            bar6EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout7.getVisibility() == View.GONE) {
                    // show the 7th rangebar
                    trimLayout7.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource7 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource7 = new ClippingMediaSource(mediaSource7, bar7StartMs * 1000,
                            bar7EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout8.getVisibility() == View.GONE) {
                    // show the 8th rangebar
                    trimLayout8.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource8 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource8 = new ClippingMediaSource(mediaSource8, bar8StartMs * 1000,
                            bar8EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout9.getVisibility() == View.GONE) {
                    // show the 9th rangebar
                    trimLayout9.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource9 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource9 = new ClippingMediaSource(mediaSource9, bar9StartMs * 1000,
                            bar9EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout10.getVisibility() == View.GONE) {
                    // show the 10th rangebar
                    trimLayout10.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource10 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource10 = new ClippingMediaSource(mediaSource10, bar10StartMs * 1000,
                            bar10EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();

                } else if (trimLayout10.getVisibility() == View.VISIBLE) {
                    // When all ten rows are shown, only a toast appears and nothing else changes.
                    try {
                        ToastDialogUtils.showToast(MusicTrimAndMergeActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                "Only add nine items", ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e){}
                }
            }
        });

        // Maps a drag on the merged seek bar to a clip index and an offset inside that clip, then
        // starts playback there.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user changes seek; the handler's own setProgress calls arrive with fromUser
                // false and are ignored here.
                if (b) {
                    // trim 1
                    if (trimLayout2.getVisibility() == View.GONE && trimLayout3.getVisibility() == View.GONE
                            && trimLayout4.getVisibility() == View.GONE && trimLayout5.getVisibility() == View.GONE
                            && trimLayout6.getVisibility() == View.GONE && trimLayout7.getVisibility() == View.GONE
                            && trimLayout8.getVisibility() == View.GONE && trimLayout9.getVisibility() == View.GONE
                            && trimLayout10.getVisibility() == View.GONE) {
                        // One clip: the seek bar position is the offset in that clip.
                        if (player != null) {
                            player.seekTo(0, i);
                            player.setPlayWhenReady(true);
                            indicator.setIsStartDraw(true);
                            isPlaying = true;
                            isPaused = false;
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    } else {
                        // trim 2
                        if (trimLayout2.getVisibility() == View.VISIBLE && trimLayout3.getVisibility() == View.GONE
                                && trimLayout4.getVisibility() == View.GONE && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Two clips: positions up to clip 1's length stay in clip 1, and later
                            // ones go to clip 2. With clip 1 15,000 ms long, position 20,000 seeks
                            // to clip 2 at 5,000.
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    // Seeking back into clip 1 resets range bar 2's playhead to
                                    // its start, since clip 2 has not started yet.
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                } else {
                                    // Subtracting clip 1's length gives the offset inside clip 2.
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                }
                                // Any seek also starts playback and updates the flags and icon.
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 3
                        if (trimLayout3.getVisibility() == View.VISIBLE && trimLayout4.getVisibility() == View.GONE
                                && trimLayout5.getVisibility() == View.GONE && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE && trimLayout10.getVisibility() == View.GONE) {
                            // Three clips: the bounds are running sums of clip lengths, each range
                            // open at its lower end and closed at its upper end.
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                } else {
                                    // The offset in clip 3 is the position minus the lengths of
                                    // clips 1 and 2; with lengths of 15,000 and 10,000, position
                                    // 27,000 seeks to 2,000 in clip 3.
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }

                        }
                        // trim 4
                        if (trimLayout4.getVisibility() == View.VISIBLE && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Four clips; the bars of clips after the target are reset to their
                            // starts.
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                } else {
                                    // Past the first three lengths, the remainder is the offset in
                                    // clip 4.
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 5
                        if (trimLayout5.getVisibility() == View.VISIBLE && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE && trimLayout10.getVisibility() == View.GONE) {
                            // Five clips; one more running-sum bound than the four-clip case.
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                } else {
                                    // Past the first four lengths, the remainder is the offset in
                                    // clip 5.
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 6
                        if (trimLayout6.getVisibility() == View.VISIBLE && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Six clips.
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)) {
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs));
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else {
                                    // Past five lengths, the remainder is the offset in clip 6.
                                    player.seekTo(5, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 7
                        if (trimLayout7.getVisibility() == View.VISIBLE && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE && trimLayout10.getVisibility() == View.GONE) {
                            // Seven clips.
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)) {
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs));
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)) {
                                    player.seekTo(5, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs));
                                    // Seeking into clip 6 resets range bar 7's playhead to
                                    // bar7StartMs.
                                    rangeBar7.setSplitPosition((int) bar7StartMs);
                                } else {
                                    // Past six lengths, the remainder is the offset in clip 7.
                                    player.seekTo(6, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 8
                        if (trimLayout8.getVisibility() == View.VISIBLE && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            // Eight clips.
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)) {
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs));
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)) {
                                    player.seekTo(5, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs));
                                    rangeBar7.setSplitPosition((int) bar7StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (bar7EndMs - bar7StartMs)) {
                                    player.seekTo(6, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs));
                                    // Seeking into clip 7 resets range bar 8 to its start.
                                    rangeBar8.setProgressPosition((int) bar8StartMs);
                                } else {
                                    // Past seven lengths, the remainder is the offset in clip 8.
                                    player.seekTo(7, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (bar7EndMs - bar7StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 9
                        if (trimLayout9.getVisibility() == View.VISIBLE && trimLayout10.getVisibility() == View.GONE) {
                            // Nine clips.
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)) {
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs));
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)) {
                                    player.seekTo(5, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs));
                                    rangeBar7.setSplitPosition((int) bar7StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (bar7EndMs - bar7StartMs)) {
                                    player.seekTo(6, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs));
                                    rangeBar8.setProgressPosition((int) bar8StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (bar7EndMs - bar7StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (bar7EndMs - bar7StartMs) + (bar8EndMs - bar8StartMs)) {
                                    player.seekTo(7, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (bar7EndMs - bar7StartMs));
                                    // Seeking into clip 8 resets range bar 9 to its start.
                                    rangeBar9.setSplitTime((int) bar9StartMs);
                                } else {
                                    // Past eight lengths, the remainder is the offset in clip 9.
                                    player.seekTo(8, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (bar7EndMs - bar7StartMs)
                                            - (bar8EndMs - bar8StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 10
                        if (trimLayout10.getVisibility() == View.VISIBLE) {
                            // Ten clips.
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) bar3StartMs);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)) {
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs));
                                    rangeBar6.updateSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)) {
                                    player.seekTo(5, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs));
                                    rangeBar7.setSplitPosition((int) bar7StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (bar7EndMs - bar7StartMs)) {
                                    player.seekTo(6, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs));
                                    rangeBar8.setProgressPosition((int) bar8StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (bar7EndMs - bar7StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (bar7EndMs - bar7StartMs) + (bar8EndMs - bar8StartMs)) {
                                    player.seekTo(7, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (bar7EndMs - bar7StartMs));
                                    rangeBar9.setSplitTime((int) bar9StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (bar7EndMs - bar7StartMs) + (bar8EndMs - bar8StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (bar7EndMs - bar7StartMs) + (bar8EndMs - bar8StartMs)
                                        + (bar9EndMs - bar9StartMs)) {
                                    player.seekTo(8, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (bar7EndMs - bar7StartMs)
                                            - (bar8EndMs - bar8StartMs));
                                    // Seeking into clip 9 resets range bar 10 to its start.
                                    rangeBar10.setPlayheadTime((int) bar10StartMs);
                                } else {
                                    // Past nine lengths, the remainder is the offset in clip 10;
                                    // the seek bar max is the sum of all ten, so this offset ends
                                    // at clip 10's length.
                                    player.seekTo(9, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (bar3EndMs - bar3StartMs)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (bar7EndMs - bar7StartMs)
                                            - (bar8EndMs - bar8StartMs) - (bar9EndMs - bar9StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                    }
                }
            }

            // Nothing happens when a drag starts; seeking happens in onProgressChanged.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb also resumes playback, although the icon and flags are set
                // only in onProgressChanged.
                if (player != null) {
                    player.setPlayWhenReady(true);
                    indicator.setIsStartDraw(true);
                }
            }
        });

        // load the first music
        try {
            // Plays the whole, unclipped file first; playback switches to the clip concatenation
            // the first time rebuildMergedPlayback runs.
            player = ExoPlayerFactory.newSimpleInstance(this);
            // A local factory, separate from the field, used only for this first source.
            DataSource.Factory dataSourceFactory =
                    new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
            // Built without the stored extractors factory, unlike the clip sources.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(sourceUri);

            player.prepare(mediaSource);
            // This activity receives state changes, so STATE_READY sets the total length and
            // starts the progress loop.
            player.addListener(this);
        } catch (Exception e) {
            // If creating or preparing the player throws, the play icon is shown with a "Play
            // Error!" toast.
            try {
                playButton.setImageResource(R.drawable.play);
                ToastDialogUtils.showToast(this,ActivityUtils.getTopActivity().getWindow().getDecorView(),"Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ex){}
        }

        // "music_trim_first_open" defaults to true, so the tip appears until it has been dismissed
        // once.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean shouldShowTip = sharedPreferences.getBoolean("music_trim_first_open", true);
        // While the tip is shown, onResume keeps playback paused; dismissing the tip starts it.
        if(shouldShowTip){
            View initViews = View.inflate(this,R.layout.dialog_music_trim_tip,null);
            TextView okTextView = initViews.findViewById(R.id.ok);

            Dialog tipDialog = new Dialog(this);
            tipDialog.setContentView(initViews);
            tipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int divierId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divier = tipDialog.findViewById(divierId);
            if (divier != null){
                divier.setBackgroundColor(Color.TRANSPARENT);
            }

            okTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                }
            });

            // Dismissing the tip starts playback and stores false, after which onResume plays
            // automatically.
            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (player != null) {
                        player.setPlayWhenReady(true);
                        indicator.setIsStartDraw(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                    }
                    // apply() writes the flag asynchronously.
                    sharedPreferences.edit().putBoolean("music_trim_first_open", false).apply();
                }
            });

            // Same sizing pattern as the rename dialog, applied after show().
            tipDialog.show();
            WindowManager.LayoutParams layoutParams = tipDialog.getWindow().getAttributes();
            layoutParams.width = ConvertUtils.dp2px(330);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            tipDialog.setCancelable(true);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.getWindow().setAttributes(layoutParams);
        }



    }


    /**
     * Sets all ten ranges to the whole track once durationMs is known: each bar gets the duration
     * and full bounds, each start and end field becomes 0 and durationMs, and clip 1 is rebuilt.
     * It does not re-prepare the player, so playback keeps its current source until the next
     * rebuild.
     */
    private void resetTrimRanges() {
        // Clears the shared adapter used by every bar.
        adapter.clearItems();
        // Each bar gets the full length as its scale before its handles are placed.
        rangeBar1.setDuration(durationMs);
        rangeBar1.setTrimStartTime(0);
        rangeBar1.setTrimEndTime(durationMs);
        bar1StartMs = 0L;
        bar1EndMs = durationMs;
        // The length text is seconds cut to one decimal: 183,456 ms gives "183.456", cut after one
        // digit to "183.4", then "s". The digit is truncated, not rounded.
        String bar1Time = String.valueOf((float) (bar1EndMs - bar1StartMs) * 1.0f / 1000);
        bar1Time = bar1Time.substring(0, bar1Time.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(bar1Time + "s");

        // Hidden rows are reset too, so a row shown later starts with the full track.
        rangeBar2.setDuration(durationMs);
        rangeBar2.setTrimStartTime(0);
        rangeBar2.setTrimEndTime(durationMs);
        bar2StartMs = 0L;
        bar2EndMs = durationMs;
        String bar2Time = String.valueOf((float) (bar2EndMs - bar2StartMs) * 1.0f / 1000);
        bar2Time = bar2Time.substring(0, bar2Time.lastIndexOf(".") + 2);
        rangeBar2.setTrimTimeText(bar2Time + "s");

        rangeBar3.setDuration(durationMs);
        rangeBar3.setTrimStartTime(0);
        rangeBar3.setTrimEndTime(durationMs);
        bar3StartMs = 0L;
        bar3EndMs = durationMs;
        String segment3Time = String.valueOf((float) (bar3EndMs - bar3StartMs) * 1.0f / 1000);
        segment3Time = segment3Time.substring(0, segment3Time.lastIndexOf(".") + 2);
        rangeBar3.setTrimTimeText(segment3Time + "s");

        rangeBar4.setDuration(durationMs);
        rangeBar4.setTrimStartTime(0);
        rangeBar4.setTrimEndTime(durationMs);
        bar4StartMs = 0L;
        bar4EndMs = durationMs;
        String bar4Time = String.valueOf((float) (bar4EndMs - bar4StartMs) * 1.0f / 1000);
        bar4Time = bar4Time.substring(0, bar4Time.lastIndexOf(".") + 2);
        rangeBar4.setTrimTimeText(bar4Time + "s");

        rangeBar5.setDuration(durationMs);
        rangeBar5.setTrimStartTime(0);
        rangeBar5.setTrimEndTime(durationMs);
        bar5StartMs = 0L;
        bar5EndMs = durationMs;
        String bar5Time = String.valueOf((float) (bar5EndMs - bar5StartMs) * 1.0f / 1000);
        bar5Time = bar5Time.substring(0, bar5Time.lastIndexOf(".") + 2);
        rangeBar5.setTrimTimeText(bar5Time + "s");

        rangeBar6.setDuration(durationMs);
        rangeBar6.setTrimStartTime(0);
        rangeBar6.setTrimEndTime(durationMs);
        bar6StartMs = 0L;
        bar6EndMs = durationMs;
        String bar6Time = String.valueOf((float) (bar6EndMs - bar6StartMs) * 1.0f / 1000);
        bar6Time = bar6Time.substring(0, bar6Time.lastIndexOf(".") + 2);
        rangeBar6.setTrimTimeText(bar6Time + "s");

        rangeBar7.setDuration(durationMs);
        rangeBar7.setTrimStartTime(0);
        rangeBar7.setTrimEndTime(durationMs);
        bar7StartMs = 0L;
        bar7EndMs = durationMs;
        String segment7Time = String.valueOf((float) (bar7EndMs - bar7StartMs) * 1.0f / 1000);
        segment7Time = segment7Time.substring(0, segment7Time.lastIndexOf(".") + 2);
        rangeBar7.setTrimTimeText(segment7Time + "s");

        rangeBar8.setDuration(durationMs);
        rangeBar8.setTrimStartTime(0);
        rangeBar8.setTrimEndTime(durationMs);
        bar8StartMs = 0L;
        bar8EndMs = durationMs;
        String bar8Time = String.valueOf((float) (bar8EndMs - bar8StartMs) * 1.0f / 1000);
        bar8Time = bar8Time.substring(0, bar8Time.lastIndexOf(".") + 2);
        rangeBar8.setTrimTimeText(bar8Time + "s");

        rangeBar9.setDuration(durationMs);
        rangeBar9.setTrimStartTime(0);
        rangeBar9.setTrimEndTime(durationMs);
        bar9StartMs = 0L;
        bar9EndMs = durationMs;
        String bar9Time = String.valueOf((float) (bar9EndMs - bar9StartMs) * 1.0f / 1000);
        bar9Time = bar9Time.substring(0, bar9Time.lastIndexOf(".") + 2);
        rangeBar9.setTrimTimeText(bar9Time + "s");

        rangeBar10.setDuration(durationMs);
        rangeBar10.setTrimStartTime(0);
        rangeBar10.setTrimEndTime(durationMs);
        bar10StartMs = 0L;
        bar10EndMs = durationMs;
        String bar10Time = String.valueOf((float) (bar10EndMs - bar10StartMs) * 1.0f / 1000);
        bar10Time = bar10Time.substring(0, bar10Time.lastIndexOf(".") + 2);
        rangeBar10.setTrimTimeText(bar10Time + "s");

        // Only clip 1 is built here; the other clips are built when their rows are shown.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        // Bounds go from ms to µs; the full track of 183,456 ms becomes 0 to 183,456,000 µs.
        clipSource1 = new ClippingMediaSource(mediaSource, bar1StartMs * 1000, bar1EndMs * 1000, false, false, false);
    }


    /**
     * Releases the player and drops the listener; setting player to null also ends the progress
     * loop on its next tick.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            // The listener is removed after release, so no further callbacks reach this activity
            // from the old instance.
            player.removeListener(this);
            player = null;
        }
    }


    /**
     * Rebuilds playback from the current clip sources: the block for the highest visible row
     * concatenates clips 1 to N and sums their lengths, then the player is re-prepared from the
     * start, the total label and seek bar max are set, and playback starts. Exactly one block
     * matches, since each requires its own row visible and every later row gone.
     */
    private void rebuildMergedPlayback() {
        // Starts at 0, and only the one matching block adds to it.
        long totalMs = 0L;
        // Any exception, for example when player is null after an error, is swallowed; the player,
        // total label and seek bar max then stay as they were.
        try {
            if ((trimLayout2.getVisibility() == View.GONE)
                    && (trimLayout3.getVisibility() == View.GONE)
                    && (trimLayout4.getVisibility() == View.GONE)
                    && (trimLayout5.getVisibility() == View.GONE)
                    && (trimLayout6.getVisibility() == View.GONE)
                    && (trimLayout7.getVisibility() == View.GONE)
                    && (trimLayout8.getVisibility() == View.GONE)
                    && (trimLayout9.getVisibility() == View.GONE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                // A single clip is still wrapped in a concatenation, so window 0 means clip 1 for
                // any count.
                concatMediaSource = new ConcatenatingMediaSource(clipSource1);
                totalMs += bar1EndMs - bar1StartMs;
            }

            if ((trimLayout2.getVisibility() == View.VISIBLE)
                    && (trimLayout3.getVisibility() == View.GONE)
                    && (trimLayout4.getVisibility() == View.GONE)
                    && (trimLayout5.getVisibility() == View.GONE)
                    && (trimLayout6.getVisibility() == View.GONE)
                    && (trimLayout7.getVisibility() == View.GONE)
                    && (trimLayout8.getVisibility() == View.GONE)
                    && (trimLayout9.getVisibility() == View.GONE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                // Resets range bar 2's playhead to its start, since playback restarts at clip 1.
                rangeBar2.setProgressPosition((int) bar2StartMs);
            }

            if ((trimLayout3.getVisibility() == View.VISIBLE)
                    && (trimLayout4.getVisibility() == View.GONE)
                    && (trimLayout5.getVisibility() == View.GONE)
                    && (trimLayout6.getVisibility() == View.GONE)
                    && (trimLayout7.getVisibility() == View.GONE)
                    && (trimLayout8.getVisibility() == View.GONE)
                    && (trimLayout9.getVisibility() == View.GONE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (bar3EndMs - bar3StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                // The bars after clip 1 are reset in the same way for each count.
                rangeBar3.setProgressPosition((int) bar3StartMs);
            }

            if ((trimLayout4.getVisibility() == View.VISIBLE)
                    && (trimLayout5.getVisibility() == View.GONE)
                    && (trimLayout6.getVisibility() == View.GONE)
                    && (trimLayout7.getVisibility() == View.GONE)
                    && (trimLayout8.getVisibility() == View.GONE)
                    && (trimLayout9.getVisibility() == View.GONE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3, clipSource4);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (bar3EndMs - bar3StartMs);
                totalMs += (bar4EndMs - bar4StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) bar3StartMs);
                rangeBar4.updatePlayhead((int) bar4StartMs);
            }

            if ((trimLayout5.getVisibility() == View.VISIBLE)
                    && (trimLayout6.getVisibility() == View.GONE)
                    && (trimLayout7.getVisibility() == View.GONE)
                    && (trimLayout8.getVisibility() == View.GONE)
                    && (trimLayout9.getVisibility() == View.GONE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3, clipSource4, clipSource5);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (bar3EndMs - bar3StartMs);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) bar3StartMs);
                rangeBar4.updatePlayhead((int) bar4StartMs);
                rangeBar5.setCursorTime((int) bar5StartMs);
            }

            if ((trimLayout6.getVisibility() == View.VISIBLE)
                    && (trimLayout7.getVisibility() == View.GONE)
                    && (trimLayout8.getVisibility() == View.GONE)
                    && (trimLayout9.getVisibility() == View.GONE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3, clipSource4, clipSource5, clipSource6);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (bar3EndMs - bar3StartMs);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                totalMs += (bar6EndMs - bar6StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) bar3StartMs);
                rangeBar4.updatePlayhead((int) bar4StartMs);
                rangeBar5.setCursorTime((int) bar5StartMs);
                rangeBar6.updateSplitPosition((int) bar6StartMs);
            }

            if ((trimLayout7.getVisibility() == View.VISIBLE)
                    && (trimLayout8.getVisibility() == View.GONE)
                    && (trimLayout9.getVisibility() == View.GONE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3, clipSource4, clipSource5, clipSource6, clipSource7);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (bar3EndMs - bar3StartMs);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                totalMs += (bar6EndMs - bar6StartMs);
                totalMs += (bar7EndMs - bar7StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) bar3StartMs);
                rangeBar4.updatePlayhead((int) bar4StartMs);
                rangeBar5.setCursorTime((int) bar5StartMs);
                rangeBar6.updateSplitPosition((int) bar6StartMs);
                rangeBar7.setSplitPosition((int) bar7StartMs);
            }

            if ((trimLayout8.getVisibility() == View.VISIBLE)
                    && (trimLayout9.getVisibility() == View.GONE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3, clipSource4, clipSource5, clipSource6, clipSource7, clipSource8);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (bar3EndMs - bar3StartMs);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                totalMs += (bar6EndMs - bar6StartMs);
                totalMs += (bar7EndMs - bar7StartMs);
                totalMs += (bar8EndMs - bar8StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) bar3StartMs);
                rangeBar4.updatePlayhead((int) bar4StartMs);
                rangeBar5.setCursorTime((int) bar5StartMs);
                rangeBar6.updateSplitPosition((int) bar6StartMs);
                rangeBar7.setSplitPosition((int) bar7StartMs);
                rangeBar8.setProgressPosition((int) bar8StartMs);
            }

            if ((trimLayout9.getVisibility() == View.VISIBLE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3, clipSource4, clipSource5, clipSource6, clipSource7, clipSource8, clipSource9);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (bar3EndMs - bar3StartMs);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                totalMs += (bar6EndMs - bar6StartMs);
                totalMs += (bar7EndMs - bar7StartMs);
                totalMs += (bar8EndMs - bar8StartMs);
                totalMs += (bar9EndMs - bar9StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) bar3StartMs);
                rangeBar4.updatePlayhead((int) bar4StartMs);
                rangeBar5.setCursorTime((int) bar5StartMs);
                rangeBar6.updateSplitPosition((int) bar6StartMs);
                rangeBar7.setSplitPosition((int) bar7StartMs);
                rangeBar8.setProgressPosition((int) bar8StartMs);
                rangeBar9.setSplitTime((int) bar9StartMs);
            }

            if (trimLayout10.getVisibility() == View.VISIBLE) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3, clipSource4, clipSource5, clipSource6, clipSource7, clipSource8, clipSource9, clipSource10);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (bar3EndMs - bar3StartMs);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                totalMs += (bar6EndMs - bar6StartMs);
                totalMs += (bar7EndMs - bar7StartMs);
                totalMs += (bar8EndMs - bar8StartMs);
                totalMs += (bar9EndMs - bar9StartMs);
                totalMs += (bar10EndMs - bar10StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) bar3StartMs);
                rangeBar4.updatePlayhead((int) bar4StartMs);
                rangeBar5.setCursorTime((int) bar5StartMs);
                rangeBar6.updateSplitPosition((int) bar6StartMs);
                rangeBar7.setSplitPosition((int) bar7StartMs);
                rangeBar8.setProgressPosition((int) bar8StartMs);
                rangeBar9.setSplitTime((int) bar9StartMs);
                rangeBar10.setPlayheadTime((int) bar10StartMs);
            }

            // Preparing with the new concatenation replaces the previous source.
            player.prepare(concatMediaSource);
            // Restarts at clip 1, position 0, after every rebuild.
            player.seekTo(0, 0);
            // The label shows the summed length: with clips of 15,000, 10,000 and 7,000 ms it
            // shows 32,000 ms.
            totalTimeText.setText(LongToTimeUtils.timeParse(totalMs));
            // The seek bar runs in ms over the merged length, which is what onProgressChanged
            // decodes.
            seekBar.setMax((int) totalMs);
            // Playback starts at once, and the flags and icon are set to match.
            player.setPlayWhenReady(true);
            indicator.setIsStartDraw(true);
            isPlaying = true;
            isPaused = false;
            playButton.setImageResource(R.drawable.stop);
        } catch (Exception e) {
        }
    }


    /**
     * Range bar 1, end handle moving: stores the new end, updates the end label and the length
     * text, and builds a new clip 1. The player keeps the old clip until a finish callback
     * rebuilds playback.
     */
    @Override
    public void onRightHandleChanged(int endTime) {
        // Locks the scroll view while the handle is dragged.
        trimScrollView.setScroll(false);
        // The bar reports ms in source time, the same unit as bar1StartMs.
        bar1EndMs = endTime;
        rangeEndLabel1.setText(LongToTimeUtils.timeParse(bar1EndMs));
        // With a start of 10,000 and an end of 25,450 this gives "15.45", shown as "15.4s".
        String bar1Time = String.valueOf((float) (bar1EndMs - bar1StartMs) * 1.0f / 1000);
        bar1Time = bar1Time.substring(0, bar1Time.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(bar1Time + "s");
        // A new source for every move, so each clip owns its own source object.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        // New bounds in microseconds; clip 1 is only swapped into the player by the next rebuild.
        clipSource1 = new ClippingMediaSource(mediaSource, bar1StartMs * 1000, bar1EndMs * 1000, false, false, false);
    }


    /**
     * Range bar 9, end handle moving: same steps as the other move callbacks, applied to bar9EndMs
     * and clipSource9.
     */
    @Override
    public void onRightHandleMoved(int rightTime) {
        trimScrollView.setScroll(false);
        // Stores the new end in source ms.
        bar9EndMs = rightTime;
        rangeEndLabel9.setText(LongToTimeUtils.timeParse(bar9EndMs));
        String bar9Time = String.valueOf((float) (bar9EndMs - bar9StartMs) * 1.0f / 1000);
        bar9Time = bar9Time.substring(0, bar9Time.lastIndexOf(".") + 2);
        rangeBar9.setTrimTimeText(bar9Time + "s");
        // A new source is built for the new clip 9.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource9 = new ClippingMediaSource(mediaSource, bar9StartMs * 1000, bar9EndMs * 1000, false, false, false);
    }


    /**
     * Range bar 4, start handle moving: stores bar4StartMs, updates the start label and length
     * text, and builds a new clip 4.
     */
    @Override
    public void onStartTimeChanging2(int startTime) {
        trimScrollView.setScroll(false);
        // The start changes while the end stays, so the length shrinks or grows by the handle's
        // movement.
        bar4StartMs = startTime;
        rangeStartLabel4.setText(LongToTimeUtils.timeParse(bar4StartMs));
        // With a start of 2,000 and an end of 8,000 the length text becomes "6.0s".
        String bar4Time = String.valueOf((float) (bar4EndMs - bar4StartMs) * 1.0f / 1000);
        bar4Time = bar4Time.substring(0, bar4Time.lastIndexOf(".") + 2);
        rangeBar4.setTrimTimeText(bar4Time + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        // The new clip 4 waits for the next rebuild.
        clipSource4 = new ClippingMediaSource(mediaSource, bar4StartMs * 1000, bar4EndMs * 1000, false, false, false);
    }


    /**
     * A finish callback: scrolling comes back and playback is rebuilt from the current clips,
     * restarting at clip 1.
     */
    @Override
    public void onTrimRangeChanged2(int startTime, int endTime) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }


    /**
     * Range bar 8, end handle moving: writes bar8EndMs and builds a new clip 8.
     */
    @Override
    public void onRightHandleMoved2(int rightTime) {
        trimScrollView.setScroll(false);
        // Stores the new end in source ms.
        bar8EndMs = rightTime;
        rangeEndLabel8.setText(LongToTimeUtils.timeParse(bar8EndMs));
        String bar8Time = String.valueOf((float) (bar8EndMs - bar8StartMs) * 1.0f / 1000);
        bar8Time = bar8Time.substring(0, bar8Time.lastIndexOf(".") + 2);
        rangeBar8.setTrimTimeText(bar8Time + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource8 = new ClippingMediaSource(mediaSource, bar8StartMs * 1000, bar8EndMs * 1000, false, false, false);
    }


    /**
     * Finish callback: unlocks scrolling and rebuilds playback like the others.
     */
    @Override
    public void onRangeChangeFinished2(int start, int end) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }

    private SimpleDateFormat stf;




    /**
     * Range bar 3, start handle moving: writes bar3StartMs and builds a new clip 3.
     */
    @Override
    public void onStartTimeChanging3(int startCropTime) {

        // Locks the scroll view during the drag.
        trimScrollView.setScroll(false);
        bar3StartMs = startCropTime;
        rangeStartLabel3.setText(LongToTimeUtils.timeParse(bar3StartMs));
        // (bar3EndMs - bar3StartMs) * 1f turns the long into a float before dividing, so 7,250 ms
        // gives "7.25" and then "7.2".
        String seconds = String.valueOf((bar3EndMs - bar3StartMs) * 1f / 1000);
        String shownSeconds = seconds.substring(0, seconds.lastIndexOf(".") + 2);
        rangeBar3.setTrimTimeText(shownSeconds+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        // The new clip 3 waits for the next rebuild.
        clipSource3 = new ClippingMediaSource(mediaSource, bar3StartMs * 1000, bar3EndMs * 1000, false, false, false);

    }



    /**
     * Finish callback: unlocks scrolling and rebuilds playback.
     */
    @Override
    public void onTrimFinished(int startCropTime, int endCropTime) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }


    /**
     * Finish callback: unlocks scrolling and rebuilds playback.
     */
    @Override
    public void onRangeChanged3(int begin, int end) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }


    /**
     * Finish callback: unlocks scrolling and rebuilds playback.
     */
    @Override
    public void onRangeChanged2(int begin, int end) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }


    /**
     * Not marked as an override, but it does the same as the finish callbacks, so whatever the
     * move callbacks stored is applied after a cancelled drag.
     */
    public void onTrimDragCancel(int startCropTime, int endCropTime) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }


    /**
     * Range bar 7, end handle moving: writes bar7EndMs and builds a new clip 7.
     */
    @Override
    public void onEndChanged(int endCropTime) {
        trimScrollView.setScroll(false);
        // Stores the new end in source ms.
        bar7EndMs = endCropTime;
        rangeEndLabel7.setText(LongToTimeUtils.timeParse(bar7EndMs));
        String seconds = String.valueOf((bar7EndMs - bar7StartMs) * 1f / 1000);
        String shownSeconds = seconds.substring(0, seconds.lastIndexOf(".") + 2);
        rangeBar7.setTrimTimeText(shownSeconds+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource7 = new ClippingMediaSource(mediaSource, bar7StartMs * 1000,bar7EndMs * 1000, false, false, false);
    }


    /**
     * Range bar 2, start handle moving: writes bar2StartMs and builds a new clip 2.
     */
    @Override
    public void onLeftHandleMove(int startCropTime) {

        trimScrollView.setScroll(false);
        // Stores the new start in source ms.
        bar2StartMs = startCropTime;
        rangeStartLabel2.setText(LongToTimeUtils.timeParse(bar2StartMs));
        String seconds = String.valueOf((bar2EndMs - bar2StartMs) * 1f / 1000);
        String shownSeconds = seconds.substring(0, seconds.lastIndexOf(".") + 2);
        rangeBar2.setTrimTimeText(shownSeconds+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        // The new clip 2 waits for the next rebuild.
        clipSource2 = new ClippingMediaSource(mediaSource, bar2StartMs * 1000, bar2EndMs * 1000, false, false, false);


    }


    /**
     * Range bar 1, start handle moving: writes bar1StartMs and builds a new clip 1.
     */
    @Override
    public void onLeftHandleChanged(int startCropTime) {
        trimScrollView.setScroll(false);
        // Moving the start of clip 1 also moves where every later clip begins on the merged
        // timeline once playback is rebuilt.
        bar1StartMs = startCropTime;
        rangeStartLabel1.setText(LongToTimeUtils.timeParse(bar1StartMs));
        String seconds = String.valueOf((bar1EndMs - bar1StartMs) * 1f / 1000);
        String shownSeconds = seconds.substring(0, seconds.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(shownSeconds+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource1 = new ClippingMediaSource(mediaSource, bar1StartMs * 1000, bar1EndMs * 1000, false, false, false);

    }


    /**
     * Range bar 6, end handle moving: writes bar6EndMs and builds a new clip 6.
     */
    @Override
    public void onRightHandleMoved3(int endCropTime) {
        trimScrollView.setScroll(false);
        // Stores the new end in source ms.
        bar6EndMs = endCropTime;
        rangeEndLabel6.setText(LongToTimeUtils.timeParse(bar6EndMs));
        String seconds = String.valueOf((bar6EndMs - bar6StartMs) * 1f / 1000);
        String shownSeconds = seconds.substring(0, seconds.lastIndexOf(".") + 2);
        rangeBar6.setTrimTimeText(shownSeconds+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource6 = new ClippingMediaSource(mediaSource, bar6StartMs * 1000, bar6EndMs * 1000, false, false, false);

    }


    /**
     * Finish callback: unlocks scrolling and rebuilds playback.
     */
    @Override
    public void onRangeChanged(int begin, int end) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();

    }


    /**
     * Range bar 9, start handle moving: writes bar9StartMs and builds a new clip 9.
     */
    @Override
    public void onLeftHandleMoved(int startCropTime) {
        trimScrollView.setScroll(false);
        // Stores the new start in source ms.
        bar9StartMs = startCropTime;
        rangeStartLabel9.setText(LongToTimeUtils.timeParse(bar9StartMs));
        String seconds = String.valueOf((bar9EndMs - bar9StartMs) * 1f / 1000);
        String shownSeconds = seconds.substring(0, seconds.lastIndexOf(".") + 2);
        rangeBar9.setTrimTimeText(shownSeconds+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource9 = new ClippingMediaSource(mediaSource, bar9StartMs * 1000, bar9EndMs * 1000, false, false, false);

    }


    /**
     * Range bar 8, start handle moving: writes bar8StartMs and builds a new clip 8.
     */
    @Override
    public void onLeftHandleMoved2(int startCropTime) {
        trimScrollView.setScroll(false);
        // Stores the new start in source ms.
        bar8StartMs = startCropTime;
        rangeStartLabel8.setText(LongToTimeUtils.timeParse(bar8StartMs));
        String seconds = String.valueOf((bar8EndMs - bar8StartMs) * 1f / 1000);
        String shownSeconds = seconds.substring(0, seconds.lastIndexOf(".") + 2);
        rangeBar8.setTrimTimeText(shownSeconds+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource8 = new ClippingMediaSource(mediaSource, bar8StartMs * 1000, bar8EndMs * 1000, false, false, false);


    }


    /**
     * Range bar 5, end handle moving: writes bar5EndMs and builds a new clip 5.
     */
    @Override
    public void onRightHandleMoved4(int endCropTime) {
        trimScrollView.setScroll(false);
        // Stores the new end in source ms.
        bar5EndMs = endCropTime;
        rangeEndLabel5.setText(LongToTimeUtils.timeParse(bar5EndMs));
        String seconds = String.valueOf((bar5EndMs - bar5StartMs) * 1f / 1000);
        String shownSeconds = seconds.substring(0, seconds.lastIndexOf(".") + 2);
        rangeBar5.setTrimTimeText(shownSeconds+"s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource5 = new ClippingMediaSource(mediaSource, bar5StartMs * 1000, bar5EndMs * 1000, false, false, false);


    }


    /**
     * Finish callback: unlocks scrolling and rebuilds playback.
     */
    @Override
    public void onTrimRangeChanged(int startCropTime, int endCropTime) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }


    /**
     * Registers the close-screen receiver before building the UI, then inflates the layout and
     * runs initViews; any exception during setup is swallowed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // -16777216 is 0xFF000000 as a signed int, which is opaque black.
            StatusBarUtils.setBarColor(this, -16777216);
            // The filter holds the single action the receiver handles.
            IntentFilter filter = new IntentFilter();
            filter.addAction("RECEIVER_FINISH_ACTIVITY");
            // The action string must match the one senders use to close this screen.
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
            // The layout must be set before initViews, which looks up every view by id.
            setContentView(R.layout.activity_music_trim_and_merge);
            initViews();
            // Removes the window background drawable once the layout is in place.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {

        }
    }


    /**
     * Tears down in order: player, progress loop, receiver, indicator animation, waveform
     * callbacks, then the three cache files. All steps share one try, so an exception in one step
     * skips the steps after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            destroyed = true;
            // Releasing here also ends the progress loop, which stops reposting once player is
            // null.
            releasePlayer();
            sourceUri = null;
            // Removes any pending tick so the handler doesn't run after the screen is gone.
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
            }
            // Unregisters the receiver registered in onCreate.
            if (broadcastReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            }
            if (indicator != null) {
                indicator.release();
                indicator = null;
            }

            // Unbinds the waveform views from the shared VisualizerHelper so it no longer calls
            // into this screen's views.
            removeWaveformCallbacks();

            // Deletes the private input copy, the FFmpeg output and the space-free copy; the
            // exported file in public storage stays.
            FileUtils.delete(cachePath1);
            FileUtils.delete(cachePath2);
            FileUtils.delete(cachePath3);
        } catch (Exception e) {

        }
    }


    /**
     * Back closes the screen the same way Cancel does, with the "reload_local_music" broadcast,
     * and consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reload_local_music"));
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Pauses when the screen leaves the foreground, unless playback had already ended.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // After STATE_ENDED the player is already stopped and the icon already shows play.
        if (!isPaused) {
            if (player != null) {
                player.setPlayWhenReady(false);
                indicator.setIsStartDraw(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }
    }


    /**
     * Releases the player on any playback error and shows the play icon; later rebuilds find
     * player null and do nothing until onRestart creates a new one.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            // Releasing also ends the progress loop on its next tick.
            releasePlayer();
            playButton.setImageResource(R.drawable.play);
            // The toast is shown only until the first onStop.
            if (!merging) {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Play Error!", ToastDialogUtils.Toast_LENGTH);
            }
        } catch (Exception e) {

        }
    }


    /**
     * ENDED marks the end and stops the progress loop; READY sets the total length and starts the
     * loop. Other states are ignored.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_ENDED:

                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }
                // The animation stops with the sound.
                indicator.setIsStartDraw(false);
                // Makes the next play press or onResume restart from the first clip.
                isPaused = true;
                // Message 0 is removed one second later, so the loop keeps updating for up to
                // another second.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressHandler != null) {
                            progressHandler.removeMessages(0);
                        }

                    }
                }, 1000);
                break;
            // READY also fires after each prepare and seek, so the loop may be started several
            // times; the removeMessages in the handler keeps a single chain.
            case Player.STATE_READY:
                if (player != null) {
                    // Stays 0 if every summed length is 0.
                    long duration = 0;

                    // Sum the trimmed lengths of all tracks up to the last visible one
                    if (trimLayout2.getVisibility() == View.GONE&&
                            trimLayout3.getVisibility() == View.GONE &&
                            trimLayout4.getVisibility() == View.GONE &&
                            trimLayout5.getVisibility() == View.GONE &&
                            trimLayout6.getVisibility() == View.GONE &&
                            trimLayout7.getVisibility() == View.GONE &&
                            trimLayout8.getVisibility() == View.GONE &&
                            trimLayout9.getVisibility() == View.GONE &&
                            trimLayout10.getVisibility() == View.GONE) {
                        // One clip: its own length. Before resetTrimRanges runs both bounds are 0,
                        // so this gives 0.
                        duration = bar1EndMs - bar1StartMs;
                    } else if (trimLayout2.getVisibility() == View.VISIBLE && trimLayout3.getVisibility() == View.GONE &&
                            trimLayout4.getVisibility() == View.GONE &&
                            trimLayout5.getVisibility() == View.GONE &&
                            trimLayout6.getVisibility() == View.GONE &&
                            trimLayout7.getVisibility() == View.GONE &&
                            trimLayout8.getVisibility() == View.GONE &&
                            trimLayout9.getVisibility() == View.GONE &&
                            trimLayout10.getVisibility() == View.GONE) {
                        // Two clips: the sum of both lengths.
                        duration = bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs);
                    }
                    if (trimLayout3.getVisibility() == View.VISIBLE && trimLayout4.getVisibility() == View.GONE &&
                            trimLayout5.getVisibility() == View.GONE &&
                            trimLayout6.getVisibility() == View.GONE &&
                            trimLayout7.getVisibility() == View.GONE &&
                            trimLayout8.getVisibility() == View.GONE &&
                            trimLayout9.getVisibility() == View.GONE &&
                            trimLayout10.getVisibility() == View.GONE) {
                        // Three clips: 15,000, 10,000 and 7,000 ms give 32,000.
                        duration = bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs) + (bar3EndMs - bar3StartMs);
                    }
                    if (trimLayout4.getVisibility() == View.VISIBLE && trimLayout5.getVisibility() == View.GONE &&
                            trimLayout6.getVisibility() == View.GONE &&
                            trimLayout7.getVisibility() == View.GONE &&
                            trimLayout8.getVisibility() == View.GONE &&
                            trimLayout9.getVisibility() == View.GONE &&
                            trimLayout10.getVisibility() == View.GONE) {
                        duration = bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs) + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs);
                    }
                    if (trimLayout5.getVisibility() == View.VISIBLE && trimLayout6.getVisibility() == View.GONE &&
                            trimLayout7.getVisibility() == View.GONE &&
                            trimLayout8.getVisibility() == View.GONE &&
                            trimLayout9.getVisibility() == View.GONE &&
                            trimLayout10.getVisibility() == View.GONE) {
                        duration = bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs) + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs) + (bar5EndMs - bar5StartMs);
                    }
                    if (trimLayout6.getVisibility() == View.VISIBLE && trimLayout7.getVisibility() == View.GONE &&
                            trimLayout8.getVisibility() == View.GONE &&
                            trimLayout9.getVisibility() == View.GONE &&
                            trimLayout10.getVisibility() == View.GONE) {
                        duration = bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs) + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs) + (bar5EndMs - bar5StartMs)+(bar6EndMs-bar6StartMs);
                    }
                    if (trimLayout7.getVisibility() == View.VISIBLE && trimLayout8.getVisibility() == View.GONE &&
                            trimLayout9.getVisibility() == View.GONE &&
                            trimLayout10.getVisibility() == View.GONE) {
                        duration = bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs) + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs) + (bar5EndMs - bar5StartMs)+(bar6EndMs-bar6StartMs) + (bar7EndMs-bar7StartMs);
                    }
                    if (trimLayout8.getVisibility() == View.VISIBLE && trimLayout9.getVisibility() == View.GONE &&
                            trimLayout10.getVisibility() == View.GONE) {
                        duration = bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs) + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs) + (bar5EndMs - bar5StartMs)+(bar6EndMs-bar6StartMs) + (bar7EndMs-bar7StartMs) + (bar8EndMs-bar8StartMs);
                    }

                    if (trimLayout9.getVisibility() == View.VISIBLE && trimLayout10.getVisibility() == View.GONE) {
                        duration = bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs) + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs) + (bar5EndMs - bar5StartMs)+(bar6EndMs-bar6StartMs) + (bar7EndMs-bar7StartMs) + (bar8EndMs-bar8StartMs) + (bar9EndMs-bar9StartMs);
                    }
                    if (trimLayout10.getVisibility() == View.VISIBLE ) {
                        // Ten clips: all ten lengths.
                        duration = bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs) + (bar3EndMs - bar3StartMs) + (bar4EndMs - bar4StartMs) + (bar5EndMs - bar5StartMs)+(bar6EndMs-bar6StartMs) + (bar7EndMs-bar7StartMs) + (bar8EndMs-bar8StartMs) + (bar9EndMs-bar9StartMs) + (bar10EndMs-bar10StartMs);
                    }



                    // A zero sum, for example when READY arrives before the duration probe
                    // finishes, falls back to the player's own duration of the unclipped file.
                    if (duration == 0) {
                        totalTimeText.setText(LongToTimeUtils.timeParse(player.getDuration()));
                        seekBar.setMax((int) player.getDuration());
                    } else {
                        // Otherwise the summed length sets the label and the seek bar max, the
                        // same values rebuildMergedPlayback sets.
                        totalTimeText.setText(LongToTimeUtils.timeParse(duration));
                        seekBar.setMax((int) duration);
                    }
                    // This starts the periodic progress updates on progressHandler; STATE_ENDED and
                    // onDestroy remove message 0 to stop them.
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
                break;
        }
    }



    /**
     * Replaces the player when the screen comes back from the background: the old one is released,
     * a new one is created and prepared with the current clips, then this activity is added as its
     * listener.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Also ends any running progress loop, since player becomes null first.
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(MusicTrimAndMergeActivity.this);
        // Prepares the new player with the concatenation and starts it from the beginning.
        rebuildMergedPlayback();
        // Added right after the rebuild, so the new player's STATE_READY starts the progress loop
        // again.
        player.addListener(MusicTrimAndMergeActivity.this);
    }
//播放的时间长度

    private long currentPosition;


    /**
     * The duration is fetched and the labels filled on the first onResume of this screen.
     */
    private boolean firstLoad = true;


    private LinearLayout rangeLayout;



    /**
     * Sets playback state on every resume, loads the track length once, and rebinds the waveform
     * 500 ms later.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // After the end, resuming restarts from clip 1.
        if (isPaused) {
            if (player != null) {
                //播放一开始需要seektime
                player.seekTo(0, 0);
                player.setPlayWhenReady(true);
                //开始绘制动画
                indicator.setIsStartDraw(true);
            }
            // The flags match the restarted playback.
            isPlaying = true;
            isPaused = false;

            if (playButton != null) {
                playButton.setImageResource(R.drawable.stop);
            }
        } else {

            //首次打开时不自动播放
            boolean firstOpen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("music_trim_first_open", true);

            // While the first-open flag is still true, playback waits for the tip dialog to be
            // dismissed.
            if (firstOpen) {
                if (player != null) {
                    player.setPlayWhenReady(false);
                    //停止绘制动画
                    indicator.setIsStartDraw(false);

                }
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }

            } else {
                // After the tip has been seen, returning to the screen resumes playback.
                if (player != null) {
                    player.setPlayWhenReady(true);
                    //开始绘制动画
                    indicator.setIsStartDraw(true);
                }
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.stop);
                }
            }


        }

        // Runs once per activity instance.
        if (firstLoad) {
            firstLoad = false;
            // Android 10 and above: the duration comes from the initViews worker, so the range UI
            // is hidden behind a loading view until it arrives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //获取播放时间要异步，第一次要显示loading

                rangeStartLabel1.setVisibility(View.GONE);
                // Hidden together with range bar 1 and the add button, so no range can be edited
                // before its length is known.
                rangeEndLabel1.setVisibility(View.GONE);
                rangeBar1.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                // The loading view stays until durationMs is no longer 0.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();//启动动画
                //开启子线程，轮询，知道可以设置时间了
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Checks every 100 ms until the probe thread sets durationMs to a length,
                        // or to -1 on failure (it is volatile, so the write is seen here).
                        while (durationMs == 0L) {
                            // Sleeps between checks so the wait does not spin.
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                // Interruption ends the wait without touching the UI.
                                return;
                            }
                        }
                        // Labels and bars must be changed on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The loading view goes away on success and on failure alike.
                                    loadingView.stop();//停止动画
                                    loadingView.setVisibility(View.GONE);
                                    // -1 means the probe failed; the throw jumps to the toast, and
                                    // the range UI stays hidden.
                                    if (durationMs < 0L) {
                                        throw new IllegalStateException();
                                    }
                                    // Shown again only on success.
                                    rangeStartLabel1.setVisibility(View.VISIBLE);
                                    rangeEndLabel1.setVisibility(View.VISIBLE);
                                    rangeBar1.setVisibility(View.VISIBLE);
                                    addButton.setVisibility(View.VISIBLE);
                                    //两端时间
                                    rangeTotalLabel1.setText(LongToTimeUtils.timeParse(durationMs));
                                    // Every row starts at 0 and ends at the full length.
                                    rangeStartLabel1.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel1.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel2.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel2.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel2.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel3.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel3.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel3.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel4.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel4.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel4.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel5.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel5.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel5.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel6.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel6.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel6.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel7.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel7.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel7.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel8.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel8.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel8.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel9.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel9.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel9.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel10.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel10.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel10.setText(LongToTimeUtils.timeParse(durationMs));
                                    // Runs after the labels, giving every bar the full range and
                                    // building clip 1.
                                    resetTrimRanges();
                                } catch (Exception e) {
                                    try {
                                        ToastDialogUtils.showToast(MusicTrimAndMergeActivity.this,
                                                ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Initialization failed",
                                                ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception exception) {

                                    }
                                }


                            }
                        });
                    }
                }).start();
            } else {
                //开启子线程获取时长
                new Thread(new Runnable() {
                    // Below Android 10 the probe runs here, on audioPath, without a loading view;
                    // the range UI stays visible meanwhile.
                    @Override
                    public void run() {
                        try {
                            // Holds the parsed ms value before it is stored in durationMs.
                            long durationUs = 0;
                            MediaInformation mediaInfo = FFprobe.getMediaInformation(audioPath);
                            String mediaInformationDuration = mediaInfo.getDuration();
                            // "12.3456" parses to 12.3456, times 1,000 is about 12,345.6, and the
                            // cast drops the fraction to 12,345 ms; a value without a dot, such as
                            // "30", takes the other branch and gives 30,000 ms.
                            if (mediaInformationDuration != null && mediaInformationDuration.contains(".")) {
                                float durationFloatS = Float.parseFloat(mediaInformationDuration);
                                float durationFloatMs = durationFloatS * 1000;
                                durationUs = (long) durationFloatMs;
                                // Stored before the UI runnable reads it.
                                durationMs = durationUs;
                            } else {
                                //正常单位是S
                                durationMs = Long.valueOf(mediaInfo.getDuration()) * 1000;
                            }

                            // Fills every row's labels and resets the ranges on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //两端时间
                                    rangeTotalLabel1.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel1.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel1.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel2.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel2.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel2.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel3.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel3.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel3.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel4.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel4.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel4.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel5.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel5.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel5.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel6.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel6.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel6.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel7.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel7.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel7.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel8.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel8.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel8.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel9.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel9.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel9.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel10.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel10.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel10.setText(LongToTimeUtils.timeParse(durationMs));
                                    // Runs after the labels, as in the Android 10+ path.
                                    resetTrimRanges();
                                }
                            });
                        } catch (Exception | Error e) {
                            // Errors as well as exceptions end in the "Initialization failed"
                            // toast; durationMs then keeps its previous value.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    //初始化失败提示
                                    try {
                                        ToastDialogUtils.showToast(MusicTrimAndMergeActivity.this,
                                                ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Initialization failed",
                                                ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception exception) {

                                    }
                                }
                            });
                        }
                    }
                }).start();
            }


        }


        //每次onResume都延迟一点重新绑定波形动画
        getWindow().getDecorView().postDelayed(new Runnable() {
            // Rebinds the waveform 500 ms after every resume.
            @Override
            public void run() {
                try {
                    // This runs 500 ms after every onResume. A new Visualizer is created each time
                    // on the player's audio session, and the previous one is released first.
                    int audioSessionId = player.getAudioSessionId();
                    // The previous visualizer is released before a new one is created, so repeated
                    // resumes don't keep old instances active.
                    if (visualizer != null) {
                        visualizer.release();
                    }
                    // Attaches to the player's audio session, so it captures this player's output;
                    // a null player or a refused Visualizer ends in the catch.
                    visualizer = new Visualizer(audioSessionId);
                    //通过getCaptureSizeRange()：得到采集器支持的最小和最大范围，例如：1024
                    int max = Visualizer.getCaptureSizeRange()[1];
                    //采集频率取最大值的3/4
                    int maxCR = Visualizer.getMaxCaptureRate() * 3 / 4;
                    // Uses the largest size from getCaptureSizeRange.
                    visualizer.setCaptureSize(max);
                    //  这里就会得到一串波形数据，Visualizer.OnDataCaptureListener有一个
                    // onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate)回调方法
                    // 我们就是通过它来获取到波形数据的
                    visualizer.setDataCaptureListener(VisualizerHelper.getInstance().getCaptureListener(), maxCR, true,
                            true);
                    // Normalized scaling stretches each capture to the full data range regardless
                    // of the playback volume.
                    visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
                    //开始采集数据
                    visualizer.setEnabled(true);
                    //绑定要绘制的view
                    removeWaveformCallbacks();
                    // Removing all ten first means each view is registered exactly once, however
                    // many times this runs.
                    VisualizerHelper.getInstance().addCallback(waveformView1);
                    VisualizerHelper.getInstance().addCallback(waveformView2);
                    VisualizerHelper.getInstance().addCallback(waveformView3);
                    VisualizerHelper.getInstance().addCallback(waveformView4);
                    VisualizerHelper.getInstance().addCallback(waveformView5);
                    VisualizerHelper.getInstance().addCallback(waveformView6);
                    VisualizerHelper.getInstance().addCallback(waveformView7);
                    VisualizerHelper.getInstance().addCallback(waveformView8);
                    VisualizerHelper.getInstance().addCallback(waveformView9);
                    VisualizerHelper.getInstance().addCallback(waveformView10);
                } catch (Exception e) {

                }

            }
        }, 500);


    }



    /**
     * Only sets merging, which from then on silences playback-error toasts.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Never set back to false in this class.
        merging = true;

    }



    /**
     * Range bar 7, start handle moving: writes bar7StartMs and builds a new clip 7.
     */
    @Override
    public void onStartChanged(int start) {
        trimScrollView.setScroll(false);
        // Stores the new start in source ms.
        bar7StartMs = start;
        rangeStartLabel7.setText(LongToTimeUtils.timeParse(bar7StartMs));
        // The length in seconds as a float: 12,000 to 20,500 ms gives 8.5, shown as "8.5s".
        float duration = (bar7EndMs - bar7StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar7.setTrimTimeText(lengthText + "s");
        // A new source for the new clip 7, which waits for the next rebuild.
        ProgressiveMediaSource mediaSource7 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource7 = new ClippingMediaSource(mediaSource7, bar7StartMs * 1000, bar7EndMs * 1000, false, false, false);

    }


    /**
     * Range bar 4, end handle moving: writes bar4EndMs and builds a new clip 4.
     */
    @Override
    public void onEndTimeChanging2(int end) {
        trimScrollView.setScroll(false);
        // Stores the new end in source ms.
        bar4EndMs = end;
        rangeEndLabel4.setText(LongToTimeUtils.timeParse(bar4EndMs));
        float duration = (bar4EndMs - bar4StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar4.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource4 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource4 = new ClippingMediaSource(mediaSource4, bar4StartMs * 1000, bar4EndMs * 1000, false, false, false);
    }


    /**
     * Range bar 10, start handle moving: writes bar10StartMs and builds a new clip 10.
     */
    @Override
    public void onStartTimeChanging(int start) {
        trimScrollView.setScroll(false);
        // Stores the new start in source ms.
        bar10StartMs = start;
        rangeStartLabel10.setText(LongToTimeUtils.timeParse(bar10StartMs));
        float duration = (bar10EndMs - bar10StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar10.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource10 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource10 = new ClippingMediaSource(mediaSource10, bar10StartMs * 1000, bar10EndMs * 1000, false, false, false);
    }



    /**
     * Finish callback: unlocks scrolling and rebuilds playback.
     */
    @Override
    public void onRangeChangeFinished(int start, int end) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }


    /**
     * Range bar 6, start handle moving: writes bar6StartMs and builds a new clip 6.
     */
    @Override
    public void onLeftHandleMoved3(int start) {
        trimScrollView.setScroll(false);
        // Stores the new start in source ms.
        bar6StartMs = start;
        rangeStartLabel6.setText(LongToTimeUtils.timeParse(bar6StartMs));
        float duration = (bar6EndMs - bar6StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar6.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource6 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource6 = new ClippingMediaSource(mediaSource6, bar6StartMs * 1000, bar6EndMs * 1000, false, false, false);
    }


    /**
     * Range bar 10, end handle moving: writes bar10EndMs and builds a new clip 10.
     */
    @Override
    public void onEndTimeChanging(int end) {
        trimScrollView.setScroll(false);
        // Stores the new end in source ms.
        bar10EndMs = end;
        rangeEndLabel10.setText(LongToTimeUtils.timeParse(bar10EndMs));
        float duration = (bar10EndMs - bar10StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        // 仅取小数点后一位，其余部分不要
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar10.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource10 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource10 = new ClippingMediaSource(mediaSource10, bar10StartMs * 1000, bar10EndMs * 1000, false, false, false);
    }


    /**
     * Range bar 3, end handle moving: writes bar3EndMs and builds a new clip 3.
     */
    @Override
    public void onEndTimeChanging3(int end) {
        trimScrollView.setScroll(false);
        // Stores the new end in source ms.
        bar3EndMs = end;
        rangeEndLabel3.setText(LongToTimeUtils.timeParse(bar3EndMs));
        float duration = (bar3EndMs - bar3StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        // 仅取小数点后一位，其余部分不要
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar3.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource3 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource3 = new ClippingMediaSource(mediaSource3, bar3StartMs * 1000, bar3EndMs * 1000, false, false, false);

    }


    /**
     * Finish callback: unlocks scrolling and rebuilds playback.
     */
    @Override
    public void onTrimRangeChanged3(int start, int end) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }


    /**
     * Range bar 5, start handle moving: writes bar5StartMs and builds a new clip 5.
     */
    @Override
    public void onLeftHandleMoved4(int start) {
        trimScrollView.setScroll(false);
        bar5StartMs = start;
        rangeStartLabel5.setText(LongToTimeUtils.timeParse(bar5StartMs));
        float duration = (bar5EndMs - bar5StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar5.setTrimTimeText(lengthText + "s");

        // A new source for the new clip 5, which waits for the next rebuild.
        ProgressiveMediaSource mediaSource5 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);
        clipSource5 = new ClippingMediaSource(mediaSource5, bar5StartMs * 1000, bar5EndMs * 1000, false, false, false);
    }


    /**
     * Range bar 2, end handle moving: writes bar2EndMs and builds a new clip 2.
     */
    @Override
    public void onRightHandleMove(int end) {
        trimScrollView.setScroll(false);
        // Stores the new end in source ms.
        bar2EndMs = end;
        rangeEndLabel2.setText(LongToTimeUtils.timeParse(bar2EndMs));
        float duration = (bar2EndMs - bar2StartMs) * 1.0f / 1000;
        String lengthText = String.valueOf(duration);
        // 仅取小数点后一位，其余部分不要
        lengthText = lengthText.substring(0, lengthText.lastIndexOf(".") + 2);
        rangeBar2.setTrimTimeText(lengthText + "s");
        ProgressiveMediaSource mediaSource2 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(sourceUri);

        clipSource2 = new ClippingMediaSource(mediaSource2, bar2StartMs * 1000, bar2EndMs * 1000, false, false, false);
    }


    // The player callbacks below keep the listener's default behaviour.
    @Override
    public void onIsPlayingChanged(boolean playing) {
        Player.EventListener.super.onIsPlayingChanged(playing);
    }


    @Override
    public void onLoadingChanged(boolean loading) {
        Player.EventListener.super.onLoadingChanged(loading);
    }


    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Player.EventListener.super.onPlaybackParametersChanged(parameters);
    }


    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
    }


    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }


    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }


    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }


    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(enabled);
    }


    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }


    /**
     * The deprecated three-argument overload is forwarded to the interface default as well, like
     * the two-argument one.
     */
    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }


    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    /** Unbinds the ten waveform views from the shared VisualizerHelper singleton. */
    private void removeWaveformCallbacks() {
        // Called in onDestroy and before each rebinding; each call removes all ten views whether
        // or not they were added.
        VisualizerHelper.getInstance().removeCallback(waveformView1);
        VisualizerHelper.getInstance().removeCallback(waveformView2);
        VisualizerHelper.getInstance().removeCallback(waveformView3);
        VisualizerHelper.getInstance().removeCallback(waveformView4);
        VisualizerHelper.getInstance().removeCallback(waveformView5);
        VisualizerHelper.getInstance().removeCallback(waveformView6);
        VisualizerHelper.getInstance().removeCallback(waveformView7);
        VisualizerHelper.getInstance().removeCallback(waveformView8);
        VisualizerHelper.getInstance().removeCallback(waveformView9);
        VisualizerHelper.getInstance().removeCallback(waveformView10);
    }
}

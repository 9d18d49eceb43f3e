package com.video.editor.musictrimandmerge;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.base.common.utils.LongToTimeUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.video.music.Indicator;
import com.video.musiccrop.MusicCropRvAdapter;
import nice.video.editor.R;

// Trims segments of one audio track and plays them back merged: the trim ranges can be reset,
// the merged playback is rebuilt from the visible segments, and range bar changes update the clipped sources.
public class MusicTrimAndMergeActivity extends AppCompatActivity implements Player.EventListener, MusicCropRangeBar1.IAudioTrimRangeBarListener, MusicCropRangeBar2.IAudioTrimRangeBarListener, MusicCropRangeBar3.IAudioTrimRangeBarListener, MusicCropRangeBar4.IAudioTrimRangeBarListener, MusicCropRangeBar5.IAudioTrimRangeBarListener, MusicCropRangeBar6.IAudioTrimRangeBarListener, MusicCropRangeBar7.IAudioTrimRangeBarListener, MusicCropRangeBar8.IAudioTrimRangeBarListener, MusicCropRangeBar9.IAudioTrimRangeBarListener, MusicCropRangeBar10.IAudioTrimRangeBarListener {

    private WaveformView6 waveformView6;
    private MusicCropRangeBar1 rangeBar1;
    private TextView bar1TimeText;
    private TextView totalTimeText;
    private ImageView playButton;
    private LinearLayout trimLayout2;
    private MusicCropRangeBar2 rangeBar2;
    private LinearLayout trimLayout3;
    private MusicCropRangeBar3 rangeBar3;
    private LinearLayout trimLayout4;
    private MusicCropRangeBar4 rangeBar4;
    private LinearLayout trimLayout5;
    private MusicCropRangeBar5 rangeBar5;
    private LinearLayout trimLayout6;
    private MusicCropRangeBar6 rangeBar6;
    private LinearLayout trimLayout7;
    private MusicCropRangeBar7 rangeBar7;
    private LinearLayout trimLayout8;
    private MusicCropRangeBar8 rangeBar8;
    private LinearLayout trimLayout9;
    private MusicCropRangeBar9 rangeBar9;
    private LinearLayout trimLayout10;
    private MusicCropRangeBar10 rangeBar10;
    private SeekBar seekBar;
    private Indicator indicator;
    private SimpleExoPlayer player;
    private MusicTrimScrollView trimScrollView;
    private String audioPath;
    private String cachePath1;
    private Uri sourceUri;
    private long durationMs;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private ConcatenatingMediaSource concatMediaSource;
    private boolean isPaused;
    private boolean isPlaying;
    private ClippingMediaSource clipSource1;
    private long bar1StartMs;
    private long bar1EndMs;
    private long bar2StartMs;
    private long bar2EndMs;
    private long bar4StartMs;
    private long bar4EndMs;
    private long segment3Start;
    private long segment3End;
    private ClippingMediaSource clipSource4;
    private long bar5EndMs;
    private long bar5StartMs;
    private TextView bar4TimeText;
    private ClippingMediaSource clipSource3;
    private ClippingMediaSource clipSource2;
    private ClippingMediaSource clipSource5;
    private long bar6StartMs;
    private long bar6EndMs;
    private ClippingMediaSource clipSource6;
    private long segment7Start;
    private long segment7End;
    private long bar8StartMs;
    private long bar8EndMs;
    private TextView bar9TimeText;
    private long bar9StartMs;
    private long bar9EndMs;
    private long bar10StartMs;
    private long bar10EndMs;
    private ClippingMediaSource clipSource10;
    private MusicCropRvAdapter adapter;
    private ClippingMediaSource clipSource7;
    private TextView bar8TimeText;
    private ClippingMediaSource clipSource9;
    private ClippingMediaSource clipSource8;

    private void resetTrimRanges() {
        // Clears the adapter first and then resets every bar to span the whole track, 0 to
        // durationMs. This makes each segment equal to the full audio until it is trimmed again.
        adapter.clearItems();
        rangeBar1.setDuration(durationMs);
        rangeBar1.setTrimStartTime(0);
        rangeBar1.setTrimEndTime(durationMs);
        bar1StartMs = 0L;
        bar1EndMs = durationMs;
        // Shows the segment length in seconds, cut to one decimal place by truncation, not
        // rounding. For example, 12345 ms gives "12.345", which becomes "12.3". String.valueOf of
        // a float always contains a '.', so lastIndexOf never returns -1 here. Scientific notation
        // such as "1.0E7" (at about 10,000,000 s or more) would cut to "1.0".
        String bar1Time = String.valueOf((float) (bar1EndMs - bar1StartMs) * 1.0f / 1000);
        bar1Time = bar1Time.substring(0, bar1Time.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(bar1Time + "s");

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
        segment3Start = 0L;
        segment3End = durationMs;
        String segment3Time = String.valueOf((float) (segment3End - segment3Start) * 1.0f / 1000);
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
        segment7Start = 0L;
        segment7End = durationMs;
        String segment7Time = String.valueOf((float) (segment7End - segment7Start) * 1.0f / 1000);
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

        // Only segment 1 gets a new clipped source on reset. clipSource2 to clipSource10 keep
        // their old ranges until their own handles move, even though their bars and fields were
        // reset to the full duration.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        // ClippingMediaSource takes microseconds, so the millisecond bounds are multiplied by
        // 1000. For example, 2500 ms becomes 2,500,000 µs.
        clipSource1 = new ClippingMediaSource(mediaSource, bar1StartMs * 1000, bar1EndMs * 1000, false, false, false);
    }

    /**
     * The listener is removed after release. The field is set to null so the null check here stops
     * a second release.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Rebuilds the merged source from the visible segments. The trim layouts open in order, so the
     * highest visible one gives the segment count: only layout 2 visible means segments 1 and 2,
     * layout 10 visible means all ten. Each block tests its own layout VISIBLE and every later one
     * GONE, so at most one block matches in a well-ordered state.
     */
    private void rebuildMergedPlayback() {
        long totalMs = 0L;
        try {
            // All of layouts 2 through 10 are hidden, so only the first segment plays.
            if ((trimLayout2.getVisibility() == View.GONE)
                    && (trimLayout3.getVisibility() == View.GONE)
                    && (trimLayout4.getVisibility() == View.GONE)
                    && (trimLayout5.getVisibility() == View.GONE)
                    && (trimLayout6.getVisibility() == View.GONE)
                    && (trimLayout7.getVisibility() == View.GONE)
                    && (trimLayout8.getVisibility() == View.GONE)
                    && (trimLayout9.getVisibility() == View.GONE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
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
                // Moves each later bar's marker to its own trim start, so every bar shows where
                // its segment begins within the merged playback. Bars 4 to 10 do this through
                // methods with different names.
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
                totalMs += (segment3End - segment3Start);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) segment3Start);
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
                totalMs += (segment3End - segment3Start);
                totalMs += (bar4EndMs - bar4StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) segment3Start);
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
                totalMs += (segment3End - segment3Start);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) segment3Start);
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
                totalMs += (segment3End - segment3Start);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                totalMs += (bar6EndMs - bar6StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) segment3Start);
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
                totalMs += (segment3End - segment3Start);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                totalMs += (bar6EndMs - bar6StartMs);
                totalMs += (segment7End - segment7Start);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) segment3Start);
                rangeBar4.updatePlayhead((int) bar4StartMs);
                rangeBar5.setCursorTime((int) bar5StartMs);
                rangeBar6.updateSplitPosition((int) bar6StartMs);
                rangeBar7.setSplitPosition((int) segment7Start);
            }

            if ((trimLayout8.getVisibility() == View.VISIBLE)
                    && (trimLayout9.getVisibility() == View.GONE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3, clipSource4, clipSource5, clipSource6, clipSource7, clipSource8);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (segment3End - segment3Start);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                totalMs += (bar6EndMs - bar6StartMs);
                totalMs += (segment7End - segment7Start);
                totalMs += (bar8EndMs - bar8StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) segment3Start);
                rangeBar4.updatePlayhead((int) bar4StartMs);
                rangeBar5.setCursorTime((int) bar5StartMs);
                rangeBar6.updateSplitPosition((int) bar6StartMs);
                rangeBar7.setSplitPosition((int) segment7Start);
                rangeBar8.setProgressPosition((int) bar8StartMs);
            }

            if ((trimLayout9.getVisibility() == View.VISIBLE)
                    && (trimLayout10.getVisibility() == View.GONE)) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3, clipSource4, clipSource5, clipSource6, clipSource7, clipSource8, clipSource9);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (segment3End - segment3Start);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                totalMs += (bar6EndMs - bar6StartMs);
                totalMs += (segment7End - segment7Start);
                totalMs += (bar8EndMs - bar8StartMs);
                totalMs += (bar9EndMs - bar9StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) segment3Start);
                rangeBar4.updatePlayhead((int) bar4StartMs);
                rangeBar5.setCursorTime((int) bar5StartMs);
                rangeBar6.updateSplitPosition((int) bar6StartMs);
                rangeBar7.setSplitPosition((int) segment7Start);
                rangeBar8.setProgressPosition((int) bar8StartMs);
                rangeBar9.setSplitTime((int) bar9StartMs);
            }

            // With layout 10 visible, all ten segments are merged, whatever the other layouts
            // show.
            if (trimLayout10.getVisibility() == View.VISIBLE) {
                concatMediaSource = new ConcatenatingMediaSource(clipSource1, clipSource2, clipSource3, clipSource4, clipSource5, clipSource6, clipSource7, clipSource8, clipSource9, clipSource10);
                totalMs += bar1EndMs - bar1StartMs;
                totalMs += (bar2EndMs - bar2StartMs);
                totalMs += (segment3End - segment3Start);
                totalMs += (bar4EndMs - bar4StartMs);
                totalMs += (bar5EndMs - bar5StartMs);
                totalMs += (bar6EndMs - bar6StartMs);
                totalMs += (segment7End - segment7Start);
                totalMs += (bar8EndMs - bar8StartMs);
                totalMs += (bar9EndMs - bar9StartMs);
                totalMs += (bar10EndMs - bar10StartMs);
                rangeBar2.setProgressPosition((int) bar2StartMs);
                rangeBar3.setProgressPosition((int) segment3Start);
                rangeBar4.updatePlayhead((int) bar4StartMs);
                rangeBar5.setCursorTime((int) bar5StartMs);
                rangeBar6.updateSplitPosition((int) bar6StartMs);
                rangeBar7.setSplitPosition((int) segment7Start);
                rangeBar8.setProgressPosition((int) bar8StartMs);
                rangeBar9.setSplitTime((int) bar9StartMs);
                rangeBar10.setPlayheadTime((int) bar10StartMs);
            }

            // If no block matched, concatMediaSource keeps its previous value, and prepare replays
            // the old merged source. If player has been released and is null, the exception is
            // swallowed and none of the UI updates below run.
            player.prepare(concatMediaSource);
            // Seeks to window 0, position 0: the start of the first clipped segment, not the start
            // of the file.
            player.seekTo(0, 0);
            totalTimeText.setText(LongToTimeUtils.timeParse(totalMs));
            // The seek bar works in merged milliseconds, so its max is the sum of the segment
            // lengths. For example, segments of 3000 ms and 4500 ms give a max of 7500. The cast
            // to int is fine for totals under about 24.8 days.
            seekBar.setMax((int) totalMs);
            player.setPlayWhenReady(true);
            indicator.setIsStartDraw(true);
            isPlaying = true;
            isPaused = false;
            playButton.setImageResource(R.drawable.stop);
        } catch (Exception e) {
        }
    }

    /**
     * Right-handle callback for bar 1. It updates only the end and the clipped source. Playback is
     * not rebuilt until a range-finished callback calls rebuildMergedPlayback.
     */
    @Override
    public void onBar1EndChanged(int endTime) {
        // Turns off the surrounding scroll while a handle is dragged, so the drag is not taken as
        // a scroll. The range-finished callbacks turn it back on.
        trimScrollView.setScroll(false);
        bar1EndMs = endTime;
        bar1TimeText.setText(LongToTimeUtils.timeParse(bar1EndMs));
        String bar1Time = String.valueOf((float) (bar1EndMs - bar1StartMs) * 1.0f / 1000);
        bar1Time = bar1Time.substring(0, bar1Time.lastIndexOf(".") + 2);
        rangeBar1.setTrimTimeText(bar1Time + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        // The new clip replaces clipSource1 for the next rebuild. A merged source that is already
        // prepared still holds the old clip.
        clipSource1 = new ClippingMediaSource(mediaSource, bar1StartMs * 1000, bar1EndMs * 1000, false, false, false);
    }

    /**
     * The end of bar 9 changed. Like the other handle callbacks, this only rebuilds clipSource9
     * and defers playback to the next rebuild.
     */
    @Override
    public void onRightHandleMoved(int rightTime) {
        trimScrollView.setScroll(false);
        bar9EndMs = rightTime;
        bar9TimeText.setText(LongToTimeUtils.timeParse(bar9EndMs));
        String bar9Time = String.valueOf((float) (bar9EndMs - bar9StartMs) * 1.0f / 1000);
        bar9Time = bar9Time.substring(0, bar9Time.lastIndexOf(".") + 2);
        rangeBar9.setTrimTimeText(bar9Time + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource9 = new ClippingMediaSource(mediaSource, bar9StartMs * 1000, bar9EndMs * 1000, false, false, false);
    }

    /**
     * The start of bar 4 changed. The displayed time is the new start, and the length shown is the
     * end minus the new start.
     */
    @Override
    public void onStartTimeChanging2(int startTime) {
        trimScrollView.setScroll(false);
        bar4StartMs = startTime;
        bar4TimeText.setText(LongToTimeUtils.timeParse(bar4StartMs));
        String bar4Time = String.valueOf((float) (bar4EndMs - bar4StartMs) * 1.0f / 1000);
        bar4Time = bar4Time.substring(0, bar4Time.lastIndexOf(".") + 2);
        rangeBar4.setTrimTimeText(bar4Time + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource4 = new ClippingMediaSource(mediaSource, bar4StartMs * 1000, bar4EndMs * 1000, false, false, false);
    }

    /**
     * A drag has finished: scrolling is turned back on, and the merged playback is rebuilt with
     * the updated clips.
     */
    @Override
    public void onTrimRangeChanged2(int val1, int pos) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }

    /**
     * The end of bar 8 changed. The length text and clipSource8 follow the new end. Playback waits
     * for a rebuild.
     */
    @Override
    public void onRightHandleMoved2(int rightTime) {
        trimScrollView.setScroll(false);
        bar8EndMs = rightTime;
        bar8TimeText.setText(LongToTimeUtils.timeParse(bar8EndMs));
        String bar8Time = String.valueOf((float) (bar8EndMs - bar8StartMs) * 1.0f / 1000);
        bar8Time = bar8Time.substring(0, bar8Time.lastIndexOf(".") + 2);
        rangeBar8.setTrimTimeText(bar8Time + "s");
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(sourceUri);
        clipSource8 = new ClippingMediaSource(mediaSource, bar8StartMs * 1000, bar8EndMs * 1000, false, false, false);
    }

    /**
     * Same as onTrimRangeChanged2: turns scrolling back on and rebuilds playback when the range
     * change ends.
     */
    @Override
    public void onRangeChangeFinished2(int val1, int pos) {
        trimScrollView.setScroll(true);
        rebuildMergedPlayback();
    }
}

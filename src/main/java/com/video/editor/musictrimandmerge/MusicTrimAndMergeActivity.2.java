package com.video.editor.musictrimandmerge;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.base.common.utils.LongToTimeUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import java.text.SimpleDateFormat;

public class MusicTrimAndMergeActivity extends AppCompatActivity implements Player.EventListener,
        MusicCropRangeBar1.IAudioTrimRangeBarListener,MusicCropRangeBar2.IAudioTrimRangeBarListener,
        MusicCropRangeBar3.IAudioTrimRangeBarListener,MusicCropRangeBar4.IAudioTrimRangeBarListener,
        MusicCropRangeBar5.IAudioTrimRangeBarListener,MusicCropRangeBar6.IAudioTrimRangeBarListener,MusicCropRangeBar7.IAudioTrimRangeBarListener,MusicCropRangeBar8.IAudioTrimRangeBarListener,
        MusicCropRangeBar9.IAudioTrimRangeBarListener,MusicCropRangeBar10.IAudioTrimRangeBarListener{
    private SeekBar seekBar;
    private TextView musicPositionText;
    private MusicCropRangeBar1 rangeBar1;
    private LinearLayout trimLayout2;
    private MusicCropRangeBar2 rangeBar2;
    private LinearLayout trimLayout3;
    private MusicCropRangeBar3 rangeBar3;
    private LinearLayout trimLayout4;
    private MusicCropRangeBar4 rangeBar4;
    private LinearLayout trimLayout5;
    private  MusicCropRangeBar5 rangeBar5;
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
    /**
     * The pattern holds hours, minutes, seconds and milliseconds, for example 00:01:05.250 for
     * 65250 ms.
     */
    private SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm:ss.SSS");
    private SimpleExoPlayer player;
    private ClippingMediaSource clippingMediaSource;
    /**
     * Trim bounds in milliseconds of the source audio, one start/end pair per bar. The progress
     * handler derives each clip's length as end minus start.
     */
    private long bar1StartMs;
    private long bar1EndMs;
    private long bar2StartMs;
    private long bar2EndMs;
    private long segment3Start;
    private long segment3End;
    private long bar4StartMs;
    private long bar4EndMs;
    private long bar5StartMs;
    private long bar5EndMs;
    private long bar6StartMs;
    private long bar6EndMs;
    private long segment7Start;
    private long segment7End;
    private long bar8StartMs;
    private long bar8EndMs;
    private long bar9StartMs;
    private long bar9EndMs;
    private long bar10StartMs;
    /**
     * Starts true, so the screen assumes playback is running from the start.
     */
    private boolean isPlaying = true;
    private boolean merging = false;
    // Polls the player every 100 ms and syncs the seek bar, the time label and the range bar of the playing segment
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 drives the poll. Any other message code is passed to the base handler
            // and ignored here.
            if (msg.what == 0) {
                if (player != null) {
                    // Index of the clip the player is in within the merged playlist. Each trim bar
                    // contributes one clip in order, so 0 is bar 1's clip, 1 is bar 2's clip, and
                    // so on up to 9 for bar 10.
                    int count = player.getCurrentPeriodIndex();
                    // Position inside the current clip only, not inside the whole merged track.
                    // Every branch below adds the lengths of the clips before it to get the
                    // overall position.
                    long endTime = player.getCurrentPosition();
                    // All of layouts 2 to 10 being GONE means only bar 1 is in use. The playlist
                    // then has one clip and the period index can be ignored, so the overall
                    // position equals the clip position.
                    if (trimLayout2.getVisibility() == View.GONE && trimLayout3.getVisibility() == View.GONE
                            && trimLayout4.getVisibility() == View.GONE && trimLayout5.getVisibility() == View.GONE
                            && trimLayout6.getVisibility() ==View.GONE && trimLayout7.getVisibility() ==View.GONE
                            && trimLayout8.getVisibility() ==View.GONE && trimLayout9.getVisibility() ==View.GONE
                            && trimLayout10.getVisibility() ==View.GONE) {
                        // The seek bar spans the merged length, so with a single clip the clip
                        // position maps straight onto it.
                        seekBar.setProgress((int) endTime);
                        musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                        // Range bars work in source-file time, so the playhead is the trim start
                        // plus the offset into the clip. Example: bar 1 trimmed from 2000 to 7000
                        // ms, played 1500 ms in, gives a playhead at 3500 ms.
                        rangeBar1.setPlayheadTime((int) (bar1StartMs + endTime));
                    }else{
                        // The blocks below test layouts from lowest to highest. Each one also
                        // requires every higher layout to be GONE, so only the block for the
                        // highest visible layout runs. That layout's number is the number of clips
                        // in the playlist. Each test relies on the layouts being shown in order; a
                        // gap in the visible set matches no block.
                        if (trimLayout2.getVisibility() == View.VISIBLE && trimLayout3.getVisibility() == View.GONE
                                && trimLayout4.getVisibility() == View.GONE && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() ==View.GONE && trimLayout7.getVisibility() ==View.GONE
                                && trimLayout8.getVisibility() ==View.GONE && trimLayout9.getVisibility() ==View.GONE
                                && trimLayout10.getVisibility() ==View.GONE) {
                            // With two clips, any index other than 0 is treated as bar 2's clip.
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadTime((int) (bar1StartMs + endTime));
                            } else {
                                // The overall position is bar 1's trimmed length plus the offset
                                // in clip 2. Example: bar 1 from 2000 to 7000 ms (5000 ms long)
                                // and 800 ms into clip 2 gives 5800 on the seek bar.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                // Bar 2's playhead is again in source time: its own trim start
                                // plus the clip offset. The earlier clips' lengths are not added
                                // here.
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            }
                        }
                        if (trimLayout3.getVisibility() == View.VISIBLE && trimLayout4.getVisibility() == View.GONE
                                && trimLayout5.getVisibility() == View.GONE && trimLayout6.getVisibility() ==View.GONE
                                && trimLayout7.getVisibility() ==View.GONE && trimLayout8.getVisibility() ==View.GONE
                                && trimLayout9.getVisibility() ==View.GONE && trimLayout10.getVisibility() ==View.GONE) {
                            // Three clips. Each later branch adds one more earlier clip's trimmed
                            // length to the running prefix sum.
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadTime((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else {
                                // The prefix for clip 3 is the length of clip 1 plus the length of
                                // clip 2. Example: clip 1 is 5000 ms, bar 2 runs from 1000 to 4000
                                // ms (3000 ms), and the player is 1500 ms into clip 3. That gives
                                // 5000 + 3000 + 1500 = 9500 ms on the seek bar.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                // Bar 3 keeps its bounds in segment3Start and segment3End rather
                                // than the barNStartMs naming. Its playhead is still the start
                                // plus the clip offset.
                                rangeBar3.setProgressPosition((int) (segment3Start + endTime));
                            }
                        }
                        if (trimLayout4.getVisibility() == View.VISIBLE && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() ==View.GONE && trimLayout7.getVisibility() ==View.GONE
                                && trimLayout8.getVisibility() ==View.GONE && trimLayout9.getVisibility() ==View.GONE
                                && trimLayout10.getVisibility() ==View.GONE) {
                            // Four clips. The final else catches index 3 and anything higher.
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadTime((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (segment3Start + endTime));
                            } else {
                                // The prefix for clip 4 adds bar 3's length (segment3End -
                                // segment3Start) to the lengths of clips 1 and 2.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                rangeBar4.setProgressPosition((int) (bar4StartMs + endTime));
                            }
                        }
                        if (trimLayout5.getVisibility() == View.VISIBLE && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() ==View.GONE && trimLayout8.getVisibility() ==View.GONE
                                && trimLayout9.getVisibility() ==View.GONE && trimLayout10.getVisibility() ==View.GONE) {
                            // Five clips. Bar 5 takes its playhead through setCursorTime rather
                            // than setProgressPosition. Each bar class has its own method name for
                            // the same role, so a change to one bar type's method touches every
                            // block below.
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadTime((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (segment3Start + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                rangeBar4.setProgressPosition((int) (bar4StartMs + endTime));
                            } else {
                                // The prefix for clip 5 is the sum of the trimmed lengths of bars
                                // 1 to 4.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int) (bar5StartMs + endTime));
                            }
                        }
                        if (trimLayout6.getVisibility() == View.VISIBLE && trimLayout7.getVisibility() ==View.GONE
                                && trimLayout8.getVisibility() ==View.GONE && trimLayout9.getVisibility() ==View.GONE
                                && trimLayout10.getVisibility() ==View.GONE) {
                            // Six clips. Bar 6's playhead is set through updateSplitPosition.
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadTime((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (segment3Start + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                rangeBar4.setProgressPosition((int) (bar4StartMs + endTime));
                            } else if (count == 4) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int) (bar5StartMs+endTime));
                            } else{
                                // The prefix for clip 6 is the sum of the trimmed lengths of bars
                                // 1 to 5.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                rangeBar6.updateSplitPosition((int)(bar6StartMs+endTime));
                            }
                        }
                        if (trimLayout7.getVisibility() ==View.VISIBLE && trimLayout8.getVisibility() ==View.GONE
                                && trimLayout9.getVisibility() ==View.GONE && trimLayout10.getVisibility() ==View.GONE) {
                            // Seven clips. Bar 7 uses setSplitPosition with segment7Start as its
                            // source-time origin.
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadTime((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (segment3Start + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                rangeBar4.setProgressPosition((int) (bar4StartMs + endTime));
                            } else if (count == 4) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int) (bar5StartMs+endTime));
                            } else if (count == 5) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                rangeBar6.updateSplitPosition((int)(bar6StartMs+endTime));
                            }else {
                                // The prefix for clip 7 is the sum of the trimmed lengths of bars
                                // 1 to 6.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                rangeBar7.setSplitPosition((int)(segment7Start+endTime));
                            }
                        }
                        if (trimLayout8.getVisibility() ==View.VISIBLE && trimLayout9.getVisibility() ==View.GONE
                                && trimLayout10.getVisibility() ==View.GONE) {
                            // Eight clips. The branches for indexes 0 to 6 repeat the seven-clip
                            // case. Any edit to a formula has to be repeated in every block that
                            // holds it.
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadTime((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (segment3Start + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                rangeBar4.setProgressPosition((int) (bar4StartMs + endTime));
                            } else if (count == 4) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int)(bar5StartMs+endTime));
                            } else if (count == 5) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                rangeBar6.updateSplitPosition((int)(bar6StartMs+endTime));
                            }else if (count ==6) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                rangeBar7.setSplitPosition((int)(segment7Start+endTime));
                            }else {
                                // The prefix for clip 8 adds bar 7's length (segment7End -
                                // segment7Start) to bars 1 to 6.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)));
                                rangeBar8.setProgressPosition((int)(bar8StartMs+endTime));
                            }
                        }
                        if ( trimLayout9.getVisibility() ==View.VISIBLE
                                && trimLayout10.getVisibility() ==View.GONE) {
                            // Nine clips. Bar 9 takes its playhead through setSplitTime.
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadTime((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (segment3Start + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                rangeBar4.setProgressPosition((int) (bar4StartMs + endTime));
                            } else if (count == 4) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int)(bar5StartMs+endTime));
                            } else if (count == 5) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                rangeBar6.updateSplitPosition((int)(bar6StartMs+endTime));
                            }else  if (count ==6) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                rangeBar7.setSplitPosition((int)(segment7Start+endTime));
                            }else if (count == 7) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)));
                                rangeBar8.setProgressPosition((int)(bar8StartMs+endTime));
                            }else {
                                // The prefix for clip 9 is the sum of the trimmed lengths of bars
                                // 1 to 8.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)+(bar8EndMs - bar8StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)+(bar8EndMs - bar8StartMs)));
                                rangeBar9.setSplitTime((int)(bar9StartMs+endTime));
                            }
                        }
                        // Ten clips, the most this screen handles. No higher layout has to be
                        // checked.
                        if (trimLayout10.getVisibility() ==View.VISIBLE){
                            if (count == 0) {
                                seekBar.setProgress((int) endTime);
                                musicPositionText.setText(LongToTimeUtils.timeParse(endTime));
                                rangeBar1.setPlayheadTime((int) (bar1StartMs + endTime));
                            } else if (count == 1) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime));
                                rangeBar2.setProgressPosition((int) (bar2StartMs + endTime));
                            } else if (count == 2) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)));
                                rangeBar3.setProgressPosition((int) (segment3Start + endTime));
                            } else if (count == 3) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)));
                                rangeBar4.setProgressPosition((int) (bar4StartMs + endTime));
                            } else if (count == 4) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)));
                                rangeBar5.setCursorTime((int)(bar5StartMs+endTime));
                            } else if (count == 5) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)));
                                rangeBar6.updateSplitPosition((int)(bar6StartMs+endTime));
                            }else  if (count ==6) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)));
                                rangeBar7.setSplitPosition((int)(segment7Start+endTime));
                            }else if (count == 7) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)));
                                rangeBar8.setProgressPosition((int)(bar8StartMs+endTime));
                            }else if (count == 8) {
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)+(bar8EndMs - bar8StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)+(bar8EndMs - bar8StartMs)));
                                rangeBar9.setSplitTime((int)(bar9StartMs+endTime));
                            }else {
                                // The prefix for clip 10 is the sum of the trimmed lengths of bars
                                // 1 to 9. Only bar10StartMs is kept for bar 10, because no clip
                                // follows it and so its end never enters a sum.
                                seekBar.setProgress((int) (bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)+(bar8EndMs - bar8StartMs)+(bar9EndMs - bar9StartMs)));
                                musicPositionText.setText(LongToTimeUtils.timeParse(bar1EndMs - bar1StartMs + endTime + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)+(bar5EndMs - bar5StartMs)+(bar6EndMs - bar6StartMs)+(segment7End - segment7Start)+(bar8EndMs - bar8StartMs)+(bar9EndMs - bar9StartMs)));
                                // Bar 10's playhead is its trim start plus the clip offset, in the
                                // same way as bar 1.
                                rangeBar10.setPlayheadTime((int)(bar10StartMs+endTime));
                            }
                        }
                    }
                    // Clearing any queued tick before posting the next one keeps at most one poll
                    // pending. Without it, extra triggers of message 0 would stack up parallel 100
                    // ms loops. The loop only reschedules while a player exists, so it stops once
                    // the player is null.
                    progressHandler.removeMessages(0);
                    // A 100 ms interval means the seek bar and time label lag real playback by up
                    // to a tenth of a second.
                    progressHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    };

    /**
     * Lets another screen close this one by broadcasting the "RECEIVER_FINISH_ACTIVITY" action.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both checks guard against broadcasts with no intent or no action, so the equals call
            // below never runs on null.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("RECEIVER_FINISH_ACTIVITY")) {
                finish();
                // This is called right after finish() so the closing screen uses the activity_out
                // animation. The 0 means no enter animation for the screen beneath it.
                overridePendingTransition(0, nice.video.editor.R.anim.activity_out);
            }
        }
    };

    public MusicTrimAndMergeActivity() {
        new SimpleDateFormat("yyyyMMdd");
    }

}

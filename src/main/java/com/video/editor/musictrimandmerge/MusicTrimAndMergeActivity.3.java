package com.video.editor.musictrimandmerge;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.ShareMusicActivity;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.video.music.Indicator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import nice.video.editor.R;

public class MusicTrimAndMergeActivity extends AppCompatActivity implements Player.EventListener, MusicCropRangeBar1.IAudioTrimRangeBarListener, MusicCropRangeBar2.IAudioTrimRangeBarListener,
        MusicCropRangeBar3.IAudioTrimRangeBarListener, MusicCropRangeBar4.IAudioTrimRangeBarListener,
        MusicCropRangeBar5.IAudioTrimRangeBarListener, MusicCropRangeBar6.IAudioTrimRangeBarListener,
        MusicCropRangeBar7.IAudioTrimRangeBarListener, MusicCropRangeBar8.IAudioTrimRangeBarListener,
        MusicCropRangeBar9.IAudioTrimRangeBarListener, MusicCropRangeBar10.IAudioTrimRangeBarListener {

    private String audioPath;
    private String cachePath1, cachePath2;
    private String legacyOutputPath;
    private SimpleExoPlayer player;
    private ClippingMediaSource clipSource1;
    private ClippingMediaSource clipSource2;
    private ConcatenatingMediaSource concatMediaSource;
    private long bar1StartMs;
    private long bar1EndMs;
    private long bar2StartMs;
    private long bar2EndMs;
    private long bar3StartMs;
    private long bar3EndMs;
    private long bar4StartMs;
    private long bar4EndMs;
    private long bar5StartMs;
    private long bar5EndMs;
    private long bar6StartMs;
    private long bar6EndMs;
    private long bar7StartMs;
    private long bar7EndMs;
    private long bar8StartMs;
    private long bar8EndMs;
    private long bar9StartMs;
    private long bar9EndMs;
    private long bar10StartMs;
    private long bar10EndMs;

    private SimpleDateFormat timeFormat;
    private String fileName;
    private Handler progressHandler;
    private ImageView playButton;
    private boolean isPaused;
    private Indicator indicator;

    private BroadcastReceiver broadcastReceiver;
    
    private LinearLayout trimLayout2, trimLayout3, trimLayout4,
            trimLayout5, trimLayout6, trimLayout7, trimLayout8,
            trimLayout9, trimLayout10;

    /**
     * Trims up to ten ranges of one input with FFmpeg on a worker thread, joins them in bar order,
     * saves the result to shared Music storage and opens the share screen. Before calling it,
     * fileName, timeFormat, the cache paths and the bar start and end times must already be set.
     */
    private void trimAndMergeAudio() {
        // Stops the handler's message 0 so its updates stop while the export runs.
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
        }
        // Playback is paused before the heavy FFmpeg work starts, and the indicator and play
        // button are set to match the stopped state.
        if (!isPaused) {
            if (player != null) {
                player.setPlayWhenReady(false);
                indicator.setIsStartDraw(false);
            }
            if (playButton != null) {
                playButton.setImageResource(R.drawable.play);
            }
        }
        // Sets how long the progress dialog is shown: 3000 ms plus 200 ms for each item in the
        // concatenated source. For example, 5 items gives 3000 + 5 * 200 = 4000 ms. If the source
        // is null, empty or throws, the value stays at 3000 ms.
        long duration = 3000;
        try {
            if (concatMediaSource != null && concatMediaSource.getSize() > 0) {
                duration = 3000 + concatMediaSource.getSize() *200;
            }
        } catch (Exception ignored) {}

        // This call runs on the UI thread before the worker starts, so the dialog is already up
        // when the FFmpeg work begins.
        ProgressDialogUtils.showProgressDialogWithDuration(this, Math.round(duration), "Trimming music, please wait ...");

        // Below Android Q the final public path is worked out here, on the UI thread. The
        // UI-thread callback at the end copies cachePath2 to this path directly. From Q onward the
        // path is built later and the file goes through the copy helper instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Xiaomi devices get a "Camera" subfolder under Music. All other devices get
            // "CoolVideoEditor". The Q branch further down uses the same choice, so both paths
            // stay in line.
            if (ConfigUtils.isXiaomiDevice()){
                legacyOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" + File.separator + fileName + ".mp3";
            } else {
                legacyOutputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + fileName + ".mp3";
            }
        }

        // The FFmpeg calls are synchronous and can take a long time, so they run off the UI
        // thread. The UI work happens again only through runOnUiThread at the end.
        new Thread(new Runnable() {
            public void run() {
                // Each of the ten segments has its own fixed scratch file in app-private external
                // storage. A new run overwrites these files because every command passes -y.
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

                // This is the list file for FFmpeg's concat demuxer. It is deleted and rewritten
                // before every merge, so it never holds entries from an earlier run.
                String concatTxtPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";

                // timeFormat formats in the default time zone, so the raw zone offset is
                // subtracted first. That way the formatted fields show elapsed time and not clock
                // time in the local zone. For example, with an offset of +3,600,000 ms and a bar
                // starting at 65,000 ms, the value passed is -3,535,000. Rendered in that zone,
                // this is 65 s past local midnight.
                long start1 = bar1StartMs - TimeZone.getDefault().getRawOffset();
                // The duration gets the same offset correction. It is passed to -t as a length,
                // not an end time. For example, a bar from 10,000 to 25,000 ms gives a 15,000 ms
                // segment.
                long duration1 = bar1EndMs - bar1StartMs - TimeZone.getDefault().getRawOffset();
                String startText1 = timeFormat.format(start1);
                String durationText1 = timeFormat.format(duration1);

                // Each of bars 2 to 10 uses the same start and duration conversion as bar 1. Their
                // values are always computed, even when the bar's layout is hidden. They are used
                // only in the branches that include that bar.
                long start2 = bar2StartMs - TimeZone.getDefault().getRawOffset();
                long duration2 = bar2EndMs - bar2StartMs - TimeZone.getDefault().getRawOffset();
                String startText2 = timeFormat.format(start2);
                String durationText2 = timeFormat.format(duration2);

                long start3 = bar3StartMs - TimeZone.getDefault().getRawOffset();
                long duration3 = bar3EndMs - bar3StartMs - TimeZone.getDefault().getRawOffset();
                String startText3 = timeFormat.format(start3);
                String durationText3 = timeFormat.format(duration3);

                long start4 = bar4StartMs - TimeZone.getDefault().getRawOffset();
                long duration4 = bar4EndMs - bar4StartMs - TimeZone.getDefault().getRawOffset();
                String startText4 = timeFormat.format(start4);
                String durationText4 = timeFormat.format(duration4);

                long start5 = bar5StartMs - TimeZone.getDefault().getRawOffset();
                long duration5 = bar5EndMs - bar5StartMs - TimeZone.getDefault().getRawOffset();
                String startText5 = timeFormat.format(start5);
                String durationText5 = timeFormat.format(duration5);

                long start6 = bar6StartMs - TimeZone.getDefault().getRawOffset();
                long duration6 = bar6EndMs - bar6StartMs - TimeZone.getDefault().getRawOffset();
                String startText6 = timeFormat.format(start6);
                String durationText6 = timeFormat.format(duration6);

                long start7 = bar7StartMs - TimeZone.getDefault().getRawOffset();
                long duration7 = bar7EndMs - bar7StartMs - TimeZone.getDefault().getRawOffset();
                String startText7 = timeFormat.format(start7);
                String durationText7 = timeFormat.format(duration7);

                long start8 = bar8StartMs - TimeZone.getDefault().getRawOffset();
                long duration8 = bar8EndMs - bar8StartMs - TimeZone.getDefault().getRawOffset();
                String startText8 = timeFormat.format(start8);
                String durationText8 = timeFormat.format(duration8);

                long start9 = bar9StartMs - TimeZone.getDefault().getRawOffset();
                long duration9 = bar9EndMs - bar9StartMs - TimeZone.getDefault().getRawOffset();
                String startText9 = timeFormat.format(start9);
                String durationText9 = timeFormat.format(duration9);

                long start10 = bar10StartMs - TimeZone.getDefault().getRawOffset();
                long duration10 = bar10EndMs - bar10StartMs - TimeZone.getDefault().getRawOffset();
                String startText10 = timeFormat.format(start10);
                String durationText10 = timeFormat.format(duration10);

                // From Android Q onward the input is cachePath1. Below Q the input is audioPath.
                // The commands are otherwise the same in both halves.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // When every extra layout is GONE, only bar 1 is used. Its single segment is
                    // encoded straight to cachePath2, with no scratch files and no concat step.
                    if (trimLayout2.getVisibility() == View.GONE
                            && trimLayout3.getVisibility() == View.GONE
                            && trimLayout4.getVisibility() == View.GONE
                            && trimLayout5.getVisibility() == View.GONE
                            && trimLayout6.getVisibility() == View.GONE
                            && trimLayout7.getVisibility() == View.GONE
                            && trimLayout8.getVisibility() == View.GONE
                            && trimLayout9.getVisibility() == View.GONE
                            && trimLayout10.getVisibility() == View.GONE) {
                        // -ss comes after -i, so FFmpeg applies it as output seeking: it decodes
                        // from the start and drops audio until the start time. -t then limits the
                        // output length. Re-encoding with libmp3lame gives each segment the same
                        // codec settings.
                        String cmd = " -y" +
                                " -i " + cachePath1 + " " +
                                "-c:a libmp3lame " +
                                " -ss " + startText1 +
                                " -t " + durationText1 +
                                " " + cachePath2;
                        // FFmpeg.execute blocks until the command ends. Its return code is not
                        // checked, so a failed trim still moves on to the steps after it.
                        FFmpeg.execute(cmd);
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
                            // Segments are written in bar order. The concat list below uses this
                            // same order, which sets the playback order of the joined file.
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

                            //Merge
                            FileUtils.l(concatTxtPath);
                            // Each list line uses FFmpeg's "file '<path>'" syntax. A path holding
                            // a single quote would break this quoting.
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "'");
                            // -safe 0 is needed because the list holds absolute paths. -c copy
                            // joins the segments without re-encoding. That works only because
                            // every segment was encoded above with the same encoder from the same
                            // input.
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4
                        if (trimLayout4.getVisibility() == View.VISIBLE
                                && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5
                        if (trimLayout5.getVisibility() == View.VISIBLE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6
                        if (trimLayout6.getVisibility() == View.VISIBLE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7
                        if (trimLayout7.getVisibility() == View.VISIBLE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8
                        if (trimLayout8.getVisibility() == View.VISIBLE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8 - 9
                        if (trimLayout9.getVisibility() == View.VISIBLE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "' \n file '" + path9 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8 - 9 - 10
                        if (trimLayout10.getVisibility() == View.VISIBLE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "' \n file '" + path9 + "' \n file '" + path10 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                    }
                } else {
                    // This is the pre-Q path. It has the same branch structure and selection rules
                    // as above, but reads from audioPath.
                    if (trimLayout2.getVisibility() == View.GONE
                            && trimLayout3.getVisibility() == View.GONE
                            && trimLayout4.getVisibility() == View.GONE
                            && trimLayout5.getVisibility() == View.GONE
                            && trimLayout6.getVisibility() == View.GONE
                            && trimLayout7.getVisibility() == View.GONE
                            && trimLayout8.getVisibility() == View.GONE
                            && trimLayout9.getVisibility() == View.GONE
                            && trimLayout10.getVisibility() == View.GONE) {
                        // When only bar 1 is active, it is trimmed straight to cachePath2, the
                        // same as in the Q branch.
                        String cmd = " -y" +
                                " -i " + audioPath + " " +
                                "-c:a libmp3lame " +
                                " -ss " + startText1 +
                                " -t " + durationText1 +
                                " " + cachePath2;
                        FFmpeg.execute(cmd);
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "'");
                            // The merged result always lands in cachePath2. The UI-thread callback
                            // later reads it from there in both API paths.
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4
                        if (trimLayout4.getVisibility() == View.VISIBLE
                                && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5
                        if (trimLayout5.getVisibility() == View.VISIBLE
                                && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6
                        if (trimLayout6.getVisibility() == View.VISIBLE
                                && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7
                        if (trimLayout7.getVisibility() == View.VISIBLE
                                && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8
                        if (trimLayout8.getVisibility() == View.VISIBLE
                                && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8 - 9
                        if (trimLayout9.getVisibility() == View.VISIBLE
                                && trimLayout10.getVisibility() == View.GONE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "' \n file '" + path9 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                        //1 - 2 - 3 - 4 - 5 - 6 - 7 - 8 - 9 - 10
                        if (trimLayout10.getVisibility() == View.VISIBLE) {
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
                            FileUtils.l(concatTxtPath);
                            FileIOUtils.k(concatTxtPath, "file '" + path1 + "' \n file '" + path2 + "' \n file '" + path3 + "' \n file '" + path4 + "' \n file '" + path5 + "' \n file '" + path6 + "' \n file '" + path7 + "' \n file '" + path8 + "' \n file '" + path9 + "' \n file '" + path10 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + concatTxtPath + " -c copy " + cachePath2);
                        }
                    }
                }

                // All ten scratch files are deleted, whichever branch ran, along with the list
                // file, so unused slots cost nothing. cachePath2 is kept because the copy step
                // below still needs it.
                FileUtils.l(path1);
                FileUtils.l(path2);
                FileUtils.l(path3);
                FileUtils.l(path4);
                FileUtils.l(path5);
                FileUtils.l(path6);
                FileUtils.l(path7);
                FileUtils.l(path8);
                FileUtils.l(path9);
                FileUtils.l(path10);
                FileUtils.l(concatTxtPath);

                // The dialog, the file copy and the navigation touch the UI or activity state, so
                // they go back to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before the copy, so the copy runs on the main
                        // thread with no progress shown.
                        ProgressDialogUtils.dismissProgressDialog();
                        String outputPath;

                        // From Q onward, cachePath2 is copied through SaveBitmapUtils into the
                        // public Music subfolder. outputPath is rebuilt to the matching location
                        // so the scanner and share screen get the public path, not the private
                        // cache path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (ConfigUtils.isXiaomiDevice()){
                                String filename = fileName + ".mp3";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" + File.separator + filename;
                                SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(MusicTrimAndMergeActivity.this, cachePath2, filename, "Camera");
                            } else {
                                String filename = fileName + ".mp3";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + filename;
                                SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(MusicTrimAndMergeActivity.this, cachePath2, filename, "CoolVideoEditor");
                            }
                            // The scan registers the new file so other media apps can see it.
                            new SaveBitmapUtils.MediaScanner(getApplicationContext(), outputPath);

                            // The share screen gets the public file path under the
                            // "share_music_input_path" extra.
                            Intent intent = new Intent(MusicTrimAndMergeActivity.this, ShareMusicActivity.class);
                            intent.putExtra("share_music_input_path", outputPath);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        } else {
                            // Below Q, cachePath2 is copied to the path worked out before the
                            // thread started. That path is only set when SDK_INT < Q, so this
                            // branch must stay in step with that check.
                            FileUtils.b(cachePath2, legacyOutputPath);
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

}

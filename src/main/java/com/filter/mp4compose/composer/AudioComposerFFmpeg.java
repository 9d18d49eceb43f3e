/*
 * Runs FFmpeg command lines through mobile-ffmpeg to prepare a soundtrack: it pulls the audio
 * track out of a video, cuts a time range (with or without a volume change), changes volume, joins
 * per-clip audio files in clip order, and mixes up to eight delayed, volume- and tempo-adjusted
 * music tracks over a base audio file. Each FFmpeg method first checks that its source files
 * exist. It then builds space-separated command strings and runs them synchronously with
 * FFmpeg.execute, reporting the return code only through Log; every method returns void.
 * concatAudioFiles reads the clip list stored by setVideos, so that call must come first. Apart
 * from caller-given paths, every input and output is a fixed file under the app's external files
 * directory, shared by all instances and calls.
 */
package com.filter.mp4compose.composer;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.Context;
import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.utils.ConfigUtils;
import com.bean.AudioInfoBean;
import com.bean.VideoBean;
import com.blankj.utilcode.util.FileUtils;
import com.filter.mp4compose.utils.FFmpegCommandUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * An instance holds only the clip list. Every file location is a static constant, so two composers
 * running at the same time write the same temporary and merged files.
 */
public class AudioComposerFFmpeg {

    /**
     * concatAudioFiles writes its joined clip audio here. Like every path below, it is computed
     * once when the class is initialised, so ConfigUtils.getAppContext() must already return a
     * context the first time this class is touched.
     */
    public final static String mergedOriginAudioPath = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator +
            "CoolVideoEditor" + File.separator + "tempAudio"+ File.separator +"mergedOriginAudio.aac";

    /**
     * Only FFmpegCommandUtils.mixAudio receives this path. The commands that mixAudioWithDelays
     * actually runs write the AAC path below instead.
     */
    public final static String mergedOriginRemixMp3Path = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator +
            "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + "mergedOriginRemixAudio.mp3";

    /**
     * Output of the final amix step in mixAudioWithDelays. Each mix passes -y, so a new mix
     * overwrites the previous result without asking.
     */
    public final static String mergedOriginRemixAacPath = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator +
            "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + "mergedOriginRemixAudio.aac";

    public final static String volumeOriginAudioPath = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator +
            "CoolVideoEditor" + File.separator + "tempAudio"+ File.separator +"volumeOriginAudio.aac";

    /**
     * When a source path contains a space, cutSegment copies the source here and cuts from the
     * copy. The next such call replaces the file.
     */
    public final static String tempMp3Path = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator +
            "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + "temp.mp3";

    /**
     * Plays the same role for extractAudio: a video whose path contains a space is copied here
     * before its audio is extracted.
     */
    public final static String tempMp4Path = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator +
            "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + "temp.mp4";

    /**
     * tempAudioPath1 to tempAudioPath8 hold the volume- and tempo-adjusted version of music item 0
     * to 7 in mixAudioWithDelays. Item k always maps to the path numbered k+1.
     */
    public final static String tempAudioPath1 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_audio_1.mp3";
    public final static String tempAudioPath2 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_audio_2.mp3";
    public final static String tempAudioPath3 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_audio_3.mp3";
    public final static String tempAudioPath4 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_audio_4.mp3";
    public final static String tempAudioPath5 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_audio_5.mp3";
    public final static String tempAudioPath6 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_audio_6.mp3";
    public final static String tempAudioPath7 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_audio_7.mp3";
    public final static String tempAudioPath8 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_audio_8.mp3";
    /**
     * tempDelayAudioPath1 to tempDelayAudioPath8 hold the same items after their start delay has
     * been added. They become amix inputs 1 to n, after the base audio at input 0.
     */
    public final static String tempDelayAudioPath1 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_delay_audio_1.mp3";
    public final static String tempDelayAudioPath2 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_delay_audio_2.mp3";
    public final static String tempDelayAudioPath3 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_delay_audio_3.mp3";
    public final static String tempDelayAudioPath4 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_delay_audio_4.mp3";
    public final static String tempDelayAudioPath5 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_delay_audio_5.mp3";
    public final static String tempDelayAudioPath6 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_delay_audio_6.mp3";
    public final static String tempDelayAudioPath7 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_delay_audio_7.mp3";
    public final static String tempDelayAudioPath8 = ConfigUtils.getAppContext().getExternalFilesDir(null).getAbsolutePath()
            + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator +
            "temp_delay_audio_8.mp3";

    /**
     * The clip list that concatAudioFiles walks, in order. setVideos stores the caller's Vector
     * reference, so later changes the caller makes to that Vector are seen here.
     */
    private Vector<VideoBean> videos;

    public static String pendingPath = "";
    /**
     * Keeps no reference to the Context; the shared paths get their directory from
     * ConfigUtils.getAppContext() instead. Being package-private, the constructor can only be
     * called from within this package.
     */
    AudioComposerFFmpeg(Context context) {

    }

    /**
     * Must be called before concatAudioFiles. Until then the field is null, and that method's loop
     * would throw a NullPointerException outside its try block.
     */
    public void setVideos(Vector<VideoBean> videos) {
        this.videos = videos;
    }

    //调整音量
    public void adjustVolume(String sourcePath,float volume,String outPutPath){
        // A missing source returns at once without running FFmpeg or logging anything, so the
        // caller cannot tell a skipped call from a failed one.
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return ;
        }
        FFmpegCommandUtils.adjustVolume(sourcePath,volume,outPutPath);
        try {
            // This debug line tags the step as number 4. Each method in this class logs its own
            // number, from 1 to 6.
            Log.d("ghost","执行顺序: 4");
            // The float volume is joined into the command through string concatenation. For
            // example, volume 0.5 produces the filter text "volume = 0.5" applied to the whole
            // file.
            int rc = FFmpeg.execute(" -i " + sourcePath + " -filter: \"volume = " + volume + "\" " + outPutPath);
            if (rc == RETURN_CODE_SUCCESS) {
                Log.i("ghost", "Command execution completed successfully.");
            } else if (rc == RETURN_CODE_CANCEL) {
                Log.i("ghost", "Command execution cancelled by user.");
            } else {
                // A non-zero, non-cancel code ends up only in this log line. Any Exception or
                // Error thrown by FFmpeg.execute is caught by the empty handler below, so the
                // method returns normally in every case.
                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
            }
        } catch (Exception| Error e) {
        }
    }


    //截取某段音频并调整音量
    public void cutSegmentWithVolume(String sourcePath, String outPutPath,long start,long end, float volume){
        // Like adjustVolume, this returns silently when the source file is absent; nothing is
        // written to outPutPath.
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return ;
        }
        // HH is the hour of the day, so only times under 24 hours print as given. For example, 25
        // hours would print as 01:00:00.000.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        // SimpleDateFormat formats in the default time zone, so the zone's 1970 offset is subtracted to
        // print a plain elapsed time instead of a wall-clock time. For example, with start = 65000
        // and a UTC+8 zone (offset 28800000), the value is 65000 - 28800000, which prints as
        // 00:01:05.000.
        long startTimeMills = start - TimeZone.getDefault().getOffset(0);
        // The duration goes through the same zone correction as the start. For example, start
        // 65000 and end 95000 give a raw length of 30000 ms, which prints as 00:00:30.000.
        long durationMills = end - start - TimeZone.getDefault().getOffset(0);
        String startTime = simpleDateFormat.format(startTimeMills);
        String duration = simpleDateFormat.format(durationMills);
        FFmpegCommandUtils.cutSegment(sourcePath, outPutPath,startTime,duration);
        try {
            Log.d("ghost","执行顺序: 2");
            // Both -ss and -t come after -i, so FFmpeg reads from the beginning and drops audio
            // until startTime, then keeps duration worth of output. The volume filter applies only
            // to that kept range.
            int rc = FFmpeg.execute(" -i " + sourcePath + " -ss " + startTime + " -t " + duration
                    + " -filter: \"volume = " + volume + "\" " + outPutPath);
            if (rc == RETURN_CODE_SUCCESS) {
                Log.i("ghost", "Command execution completed successfully.");
            } else if (rc == RETURN_CODE_CANCEL) {
                Log.i("ghost", "Command execution cancelled by user.");
            } else {
                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
            }
        } catch (Exception | Error e) {
        }
    }

    //截取某段音频
    public void cutSegment(String sourcePath, String outPutPath,long start,long end){
        // A missing source returns before any copy or FFmpeg call happens.
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return ;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        // This uses the same zone-offset conversion as cutSegmentWithVolume. For example, start 0
        // and end 5000 print as 00:00:00.000 and 00:00:05.000.
        long startTimeMills = start - TimeZone.getDefault().getOffset(0);
        long durationMills = end - start - TimeZone.getDefault().getOffset(0);
        String startTime = simpleDateFormat.format(startTimeMills);
        String duration = simpleDateFormat.format(durationMills);
        FFmpegCommandUtils.cutSegment(sourcePath, outPutPath,startTime,duration);
        //路径含空格时先复制到临时文件再操作
        try {
            // This step is tagged number 5 in the debug log. The try below also covers
            // FileUtils.copy, so an exception from the copy is dropped along with any FFmpeg one.
            Log.d("ghost","执行顺序: 5");
            // The command is one space-separated string, so a source path containing a space would
            // be split into two arguments. When the source path has a space, the file is first
            // copied to tempMp3Path and the cut reads from that copy.
            if (sourcePath.contains(" ")) {
                FileUtils.copy(sourcePath,tempMp3Path);
                // The cut is identical to the other branch; only the input changes to the copy.
                // The output still goes to outPutPath exactly as given.
                String order2 = " -i" +" "+ tempMp3Path + " -ss" + " " + startTime + " -t" +" "+ duration+" "+ outPutPath;
                int rc = FFmpeg.execute(order2);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            } else {
                // A path without spaces is passed straight to FFmpeg, with no copy made.
                int rc = FFmpeg.execute(" -i " + sourcePath + " -ss " + startTime + " -t " + duration + " " + outPutPath);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            }
        } catch (Exception | Error e) {
        }
    }

    public void extractAudio(String sourcePath, String outPutPath){
        // A missing video returns without creating outPutPath.
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return ;
        }
        FFmpegCommandUtils.extractAudio(sourcePath, outPutPath);
        try {
            // This step is tagged number 1 in the debug log.
            Log.d("ghost","执行顺序: 1");
            if (sourcePath.contains(" ")) {

                // The copy gives the input a space-free path, so the single command string splits
                // into the intended arguments.
                FileUtils.copy(sourcePath,tempMp4Path);

                // -vn drops the video stream and -c:a copy writes the audio stream unchanged
                // without re-encoding. outPutPath's container must therefore accept the source's
                // audio codec.
                String order2 = " -i" +" "+ tempMp4Path + " -vn" + " -c:a" + " copy"+" "+ outPutPath;
                int rc = FFmpeg.execute(order2);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            } else {
                // This is the same extraction read directly from sourcePath. The command here
                // carries no -y flag.
                int rc = FFmpeg.execute(" -i " + sourcePath + " -vn -c:a copy " + outPutPath);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            }
        } catch (Exception | Error e) {
        }
    }


    /**
     * The order of the result follows the order of the videos list. Each clip contributes the path
     * returned by getAudioPath().
     */
    public void concatAudioFiles() {
        // This list collects only the clip audio files that exist, keeping the order of videos.
        List<String> originAudioList= new ArrayList<>();
        // Runs outside the try block. A null videos field, or a clip whose getAudioPath() returns
        // null (new File(null) throws), propagates a NullPointerException to the caller.
        for (int i =0; i< videos.size(); i++) {
            // The path is added after the existence check. A clip whose audio file is missing is
            // skipped, and the loop goes on with the clips after it.
            File file = new File(videos.get(i).getAudioPath());
            if (!file.exists()) {
                continue;
            }
            originAudioList.add(videos.get(i).getAudioPath());
        }
        // The command actually run below is built separately from the videos list, not from
        // whatever this call returns.
        FFmpegCommandUtils.concatAudio(originAudioList,mergedOriginAudioPath);
        try {
            Log.d("ghost","执行顺序: 3");
            // Builds the bar-separated list for FFmpeg's concat protocol. For example, clips a.aac
            // and b.aac give "a.aac|b.aac". An empty list leaves the string empty.
            String concatAudios = "";
             for (int i =0; i< originAudioList.size(); i++) {
                if (i == 0) {
                    concatAudios = originAudioList.get(i);
                } else {
                    concatAudios += "|" + originAudioList.get(i);
                }
             }
            // The concat: protocol joins the files byte for byte, which suits stream formats such
            // as ADTS AAC or MP3 whose parts share the same codec settings. If no clip file
            // existed, the input is just "concat:" and the command fails, leaving only a log line.
            int rc = FFmpeg.execute(" -y" +" "+ "-i" + " concat:" + concatAudios + " " + mergedOriginAudioPath);
            if (rc == RETURN_CODE_SUCCESS) {
                Log.i("ghost", "Command execution completed successfully.");
            } else if (rc == RETURN_CODE_CANCEL) {
                Log.i("ghost", "Command execution cancelled by user.");
            } else {
                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
            }
        } catch (Exception| Error e) {
        }
    }

    public void mixAudioWithDelays(String audioPath, List<AudioInfoBean> audio) {
        File originAudio = new File(audioPath);
        // The base audio must exist; otherwise the method returns before deleting any temporaries
        // or writing the mix.
        if (!originAudio.exists()) {
            return ;
        }
        FFmpegCommandUtils.mixAudio(audioPath,audio,mergedOriginRemixMp3Path);
        // Removes all sixteen intermediate files, whatever the list size. The boolean result of
        // File.delete is not checked, so a file that is already gone is no problem.
        for (String tempPath : new String[]{tempAudioPath1, tempAudioPath2, tempAudioPath3, tempAudioPath4,
                tempAudioPath5, tempAudioPath6, tempAudioPath7, tempAudioPath8,
                tempDelayAudioPath1, tempDelayAudioPath2, tempDelayAudioPath3, tempDelayAudioPath4,
                tempDelayAudioPath5, tempDelayAudioPath6, tempDelayAudioPath7, tempDelayAudioPath8}) {
            new File(tempPath).delete();
        }
        // Everything from here to the end runs inside a try that drops any Exception or Error. A
        // null list or a null item's getter failing therefore ends the method quietly, with only
        // the steps already run having taken effect.
        try {
            // This step is tagged number 6 in the debug log.
            Log.d("ghost","执行顺序: 6");
            // The three steps in each branch must run in this order. Each step reads the file the
            // previous step wrote, and only the final mix's return code is checked. The temp files
            // are removed first, so a failed earlier step leaves its file missing and the final
            // mix then fails.
            if (audio.size() == 1) {
                // getTargetPath() is the input file (the used piece that the engine cut from the
                // music), getVolume() goes into the volume filter and getSpeed() goes into atempo.
                FFmpeg.execute(" -y" + " -i " +audio.get(0).getTargetPath()+" -af 'volume="+ audio.get(0).getVolume() +",atempo=" + audio.get(0).getSpeed() +"'"+" "+tempAudioPath1);
                // adelay takes one delay per channel, in milliseconds, separated by bars.
                // Repeating getOffset() as "d|d" shifts both channels of a stereo track by the same
                // amount, for example 1500|1500 for a start 1.5 s in.
                FFmpeg.execute(" -y" + " -i " +tempAudioPath1+ " -filter_complex adelay=" + audio.get(0).getOffset()+"|"+audio.get(0).getOffset()+" "+tempDelayAudioPath1);
                // The base audio is input 0, so inputs equals the item count plus one.
                // duration=first makes the mix as long as the base audio. dropout_transition=2
                // sets, in seconds, how quickly amix re-balances the levels when a shorter input
                // ends.
                int rc = FFmpeg.execute(" -y" + " -i" + " " +audioPath +" -i" +" " +tempDelayAudioPath1+ " -filter_complex amix=inputs=2:duration=first:dropout_transition=2 "+ mergedOriginRemixAacPath);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            } else if (audio.size() == 2) {
                // Every multi-item branch follows one layout: first a volume/tempo pass for each
                // item, in index order, then a delay pass for each, then the mix. Item k reads
                // getTargetPath(), writes tempAudioPath k+1, and is then delayed into
                // tempDelayAudioPath k+1.
                FFmpeg.execute(" -y" + " -i " +audio.get(0).getTargetPath()+" -af 'volume="+ audio.get(0).getVolume() +",atempo=" + audio.get(0).getSpeed() +"'"+" "+tempAudioPath1);
                FFmpeg.execute(" -y" + " -i " +audio.get(1).getTargetPath()+" -af 'volume="+ audio.get(1).getVolume() +",atempo=" + audio.get(1).getSpeed() +"'"+" "+tempAudioPath2);
                // Both delay passes read files written by the two passes just above, so these
                // lines cannot move ahead of them.
                FFmpeg.execute(" -y" + " -i " +tempAudioPath1+ " -filter_complex adelay=" + audio.get(0).getOffset()+"|"+audio.get(0).getOffset()+" "+tempDelayAudioPath1);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath2+ " -filter_complex adelay=" + audio.get(1).getOffset()+"|"+audio.get(1).getOffset()+" "+tempDelayAudioPath2);
                // This uses three inputs: the base audio first, then the two delayed items in list
                // order.
                int rc = FFmpeg.execute(" -y"+" -i" + " " +audioPath +" -i "+tempDelayAudioPath1+ " -i " +tempDelayAudioPath2+ " -filter_complex amix=inputs=3:duration=first:dropout_transition=2 "+ mergedOriginRemixAacPath);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            } else if (audio.size() == 3) {
                // This three-item branch uses the same layout; item 2 uses tempAudioPath3 and
                // tempDelayAudioPath3.
                FFmpeg.execute(" -y" + " -i " +audio.get(0).getTargetPath()+" -af 'volume="+ audio.get(0).getVolume() +",atempo=" + audio.get(0).getSpeed() +"'"+" "+tempAudioPath1);
                FFmpeg.execute(" -y" + " -i " +audio.get(1).getTargetPath()+" -af 'volume="+ audio.get(1).getVolume() +",atempo=" + audio.get(1).getSpeed() +"'"+" "+tempAudioPath2);
                FFmpeg.execute(" -y" + " -i " +audio.get(2).getTargetPath()+" -af 'volume="+ audio.get(2).getVolume() +",atempo=" + audio.get(2).getSpeed() +"'"+" "+tempAudioPath3);
                // The delay values come from each item's own getOffset(), so items can start at
                // different times in the mix.
                FFmpeg.execute(" -y" + " -i " +tempAudioPath1+ " -filter_complex adelay=" + audio.get(0).getOffset()+"|"+audio.get(0).getOffset()+" "+tempDelayAudioPath1);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath2+ " -filter_complex adelay=" + audio.get(1).getOffset()+"|"+audio.get(1).getOffset()+" "+tempDelayAudioPath2);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath3+ " -filter_complex adelay=" + audio.get(2).getOffset()+"|"+audio.get(2).getOffset()+" "+tempDelayAudioPath3);
                // Four inputs. Because the base audio is still listed first, duration=first keeps
                // the result at the base audio's length, even when a delayed item runs past it.
                int rc = FFmpeg.execute(" -y" + " -i " + audioPath + " -i " + tempDelayAudioPath1 + " -i " + tempDelayAudioPath2 +" -i "+tempDelayAudioPath3+ " -filter_complex amix=inputs=4:duration=first:dropout_transition=2 " + mergedOriginRemixAacPath);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            } else if (audio.size() == 4) {
                // The four-item branch. Only the return code of the final mix, not of these
                // passes, decides the log message.
                FFmpeg.execute(" -y" + " -i " +audio.get(0).getTargetPath()+" -af 'volume="+ audio.get(0).getVolume() +",atempo=" + audio.get(0).getSpeed() +"'"+" "+tempAudioPath1);
                FFmpeg.execute(" -y" + " -i " +audio.get(1).getTargetPath()+" -af 'volume="+ audio.get(1).getVolume() +",atempo=" + audio.get(1).getSpeed() +"'"+" "+tempAudioPath2);
                FFmpeg.execute(" -y" + " -i " +audio.get(2).getTargetPath()+" -af 'volume="+ audio.get(2).getVolume() +",atempo=" + audio.get(2).getSpeed() +"'"+" "+tempAudioPath3);
                FFmpeg.execute(" -y" + " -i " +audio.get(3).getTargetPath()+" -af 'volume="+ audio.get(3).getVolume() +",atempo=" + audio.get(3).getSpeed() +"'"+" "+tempAudioPath4);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath1+ " -filter_complex adelay=" + audio.get(0).getOffset()+"|"+audio.get(0).getOffset()+" "+tempDelayAudioPath1);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath2+ " -filter_complex adelay=" + audio.get(1).getOffset()+"|"+audio.get(1).getOffset()+" "+tempDelayAudioPath2);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath3+ " -filter_complex adelay=" + audio.get(2).getOffset()+"|"+audio.get(2).getOffset()+" "+tempDelayAudioPath3);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath4+ " -filter_complex adelay=" + audio.get(3).getOffset()+"|"+audio.get(3).getOffset()+" "+tempDelayAudioPath4);
                // Five inputs: the base audio plus tempDelayAudioPath1 to tempDelayAudioPath4.
                int rc = FFmpeg.execute(" -y" + " -i " + audioPath + " -i " + tempDelayAudioPath1 + " -i " + tempDelayAudioPath2 +" -i "+tempDelayAudioPath3+ " -i " + tempDelayAudioPath4 + " -filter_complex amix=inputs=5:duration=first:dropout_transition=2 " + mergedOriginRemixAacPath);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            } else if (audio.size() == 5) {
                // The five-item branch. It follows the same sequence, extended to tempAudioPath5
                // and tempDelayAudioPath5.
                FFmpeg.execute(" -y" + " -i " +audio.get(0).getTargetPath()+" -af 'volume="+ audio.get(0).getVolume() +",atempo=" + audio.get(0).getSpeed() +"'"+" "+tempAudioPath1);
                FFmpeg.execute(" -y" + " -i " +audio.get(1).getTargetPath()+" -af 'volume="+ audio.get(1).getVolume() +",atempo=" + audio.get(1).getSpeed() +"'"+" "+tempAudioPath2);
                FFmpeg.execute(" -y" + " -i " +audio.get(2).getTargetPath()+" -af 'volume="+ audio.get(2).getVolume() +",atempo=" + audio.get(2).getSpeed() +"'"+" "+tempAudioPath3);
                FFmpeg.execute(" -y" + " -i " +audio.get(3).getTargetPath()+" -af 'volume="+ audio.get(3).getVolume() +",atempo=" + audio.get(3).getSpeed() +"'"+" "+tempAudioPath4);
                FFmpeg.execute(" -y" + " -i " +audio.get(4).getTargetPath()+" -af 'volume="+ audio.get(4).getVolume() +",atempo=" + audio.get(4).getSpeed() +"'"+" "+tempAudioPath5);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath1+ " -filter_complex adelay=" + audio.get(0).getOffset()+"|"+audio.get(0).getOffset()+" "+tempDelayAudioPath1);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath2+ " -filter_complex adelay=" + audio.get(1).getOffset()+"|"+audio.get(1).getOffset()+" "+tempDelayAudioPath2);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath3+ " -filter_complex adelay=" + audio.get(2).getOffset()+"|"+audio.get(2).getOffset()+" "+tempDelayAudioPath3);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath4+ " -filter_complex adelay=" + audio.get(3).getOffset()+"|"+audio.get(3).getOffset()+" "+tempDelayAudioPath4);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath5+ " -filter_complex adelay=" + audio.get(4).getOffset()+"|"+audio.get(4).getOffset()+" "+tempDelayAudioPath5);
                // Six inputs. The inputs= value must stay equal to the number of -i options, or
                // amix will not match the streams it is given.
                int rc = FFmpeg.execute(" -y" + " -i " + audioPath + " -i " + tempDelayAudioPath1 + " -i " + tempDelayAudioPath2 +" -i "+tempDelayAudioPath3+ " -i " + tempDelayAudioPath4 + " -i " + tempDelayAudioPath5 + " -filter_complex amix=inputs=6:duration=first:dropout_transition=2 " + mergedOriginRemixAacPath);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            } else if (audio.size() == 6) {
                // The six-item branch, which adds tempAudioPath6 and tempDelayAudioPath6.
                FFmpeg.execute(" -y" + " -i " +audio.get(0).getTargetPath()+" -af 'volume="+ audio.get(0).getVolume() +",atempo=" + audio.get(0).getSpeed() +"'"+" "+tempAudioPath1);
                FFmpeg.execute(" -y" + " -i " +audio.get(1).getTargetPath()+" -af 'volume="+ audio.get(1).getVolume() +",atempo=" + audio.get(1).getSpeed() +"'"+" "+tempAudioPath2);
                FFmpeg.execute(" -y" + " -i " +audio.get(2).getTargetPath()+" -af 'volume="+ audio.get(2).getVolume() +",atempo=" + audio.get(2).getSpeed() +"'"+" "+tempAudioPath3);
                FFmpeg.execute(" -y" + " -i " +audio.get(3).getTargetPath()+" -af 'volume="+ audio.get(3).getVolume() +",atempo=" + audio.get(3).getSpeed() +"'"+" "+tempAudioPath4);
                FFmpeg.execute(" -y" + " -i " +audio.get(4).getTargetPath()+" -af 'volume="+ audio.get(4).getVolume() +",atempo=" + audio.get(4).getSpeed() +"'"+" "+tempAudioPath5);
                FFmpeg.execute(" -y" + " -i " +audio.get(5).getTargetPath()+" -af 'volume="+ audio.get(5).getVolume() +",atempo=" + audio.get(5).getSpeed() +"'"+" "+tempAudioPath6);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath1+ " -filter_complex adelay=" + audio.get(0).getOffset()+"|"+audio.get(0).getOffset()+" "+tempDelayAudioPath1);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath2+ " -filter_complex adelay=" + audio.get(1).getOffset()+"|"+audio.get(1).getOffset()+" "+tempDelayAudioPath2);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath3+ " -filter_complex adelay=" + audio.get(2).getOffset()+"|"+audio.get(2).getOffset()+" "+tempDelayAudioPath3);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath4+ " -filter_complex adelay=" + audio.get(3).getOffset()+"|"+audio.get(3).getOffset()+" "+tempDelayAudioPath4);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath5+ " -filter_complex adelay=" + audio.get(4).getOffset()+"|"+audio.get(4).getOffset()+" "+tempDelayAudioPath5);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath6+ " -filter_complex adelay=" + audio.get(5).getOffset()+"|"+audio.get(5).getOffset()+" "+tempDelayAudioPath6);
                // Seven inputs: the base audio plus six delayed items.
                int rc = FFmpeg.execute(" -y" + " -i " + audioPath + " -i " + tempDelayAudioPath1 + " -i " + tempDelayAudioPath2 +" -i "+tempDelayAudioPath3+ " -i " + tempDelayAudioPath4 + " -i " + tempDelayAudioPath5 + " -i " + tempDelayAudioPath6 + " -filter_complex amix=inputs=7:duration=first:dropout_transition=2 " + mergedOriginRemixAacPath);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            } else if (audio.size() == 7) {
                // The seven-item branch, which reaches tempAudioPath7 and tempDelayAudioPath7.
                FFmpeg.execute(" -y" + " -i " +audio.get(0).getTargetPath()+" -af 'volume="+ audio.get(0).getVolume() +",atempo=" + audio.get(0).getSpeed() +"'"+" "+tempAudioPath1);
                FFmpeg.execute(" -y" + " -i " +audio.get(1).getTargetPath()+" -af 'volume="+ audio.get(1).getVolume() +",atempo=" + audio.get(1).getSpeed() +"'"+" "+tempAudioPath2);
                FFmpeg.execute(" -y" + " -i " +audio.get(2).getTargetPath()+" -af 'volume="+ audio.get(2).getVolume() +",atempo=" + audio.get(2).getSpeed() +"'"+" "+tempAudioPath3);
                FFmpeg.execute(" -y" + " -i " +audio.get(3).getTargetPath()+" -af 'volume="+ audio.get(3).getVolume() +",atempo=" + audio.get(3).getSpeed() +"'"+" "+tempAudioPath4);
                FFmpeg.execute(" -y" + " -i " +audio.get(4).getTargetPath()+" -af 'volume="+ audio.get(4).getVolume() +",atempo=" + audio.get(4).getSpeed() +"'"+" "+tempAudioPath5);
                FFmpeg.execute(" -y" + " -i " +audio.get(5).getTargetPath()+" -af 'volume="+ audio.get(5).getVolume() +",atempo=" + audio.get(5).getSpeed() +"'"+" "+tempAudioPath6);
                FFmpeg.execute(" -y" + " -i " +audio.get(6).getTargetPath()+" -af 'volume="+ audio.get(6).getVolume() +",atempo=" + audio.get(6).getSpeed() +"'"+" "+tempAudioPath7);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath1+ " -filter_complex adelay=" + audio.get(0).getOffset()+"|"+audio.get(0).getOffset()+" "+tempDelayAudioPath1);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath2+ " -filter_complex adelay=" + audio.get(1).getOffset()+"|"+audio.get(1).getOffset()+" "+tempDelayAudioPath2);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath3+ " -filter_complex adelay=" + audio.get(2).getOffset()+"|"+audio.get(2).getOffset()+" "+tempDelayAudioPath3);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath4+ " -filter_complex adelay=" + audio.get(3).getOffset()+"|"+audio.get(3).getOffset()+" "+tempDelayAudioPath4);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath5+ " -filter_complex adelay=" + audio.get(4).getOffset()+"|"+audio.get(4).getOffset()+" "+tempDelayAudioPath5);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath6+ " -filter_complex adelay=" + audio.get(5).getOffset()+"|"+audio.get(5).getOffset()+" "+tempDelayAudioPath6);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath7+ " -filter_complex adelay=" + audio.get(6).getOffset()+"|"+audio.get(6).getOffset()+" "+tempDelayAudioPath7);
                // Eight inputs: the base audio plus seven delayed items.
                int rc = FFmpeg.execute(" -y" + " -i " + audioPath + " -i " + tempDelayAudioPath1 + " -i " + tempDelayAudioPath2 +" -i "+tempDelayAudioPath3+ " -i " + tempDelayAudioPath4 + " -i " + tempDelayAudioPath5 + " -i " + tempDelayAudioPath6 + " -i " + tempDelayAudioPath7 + " -filter_complex amix=inputs=8:duration=first:dropout_transition=2 " + mergedOriginRemixAacPath);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            } else if (audio.size() == 8) {
                // The largest handled size, using all eight temp path pairs. Handling a ninth item
                // would need new path constants, their deletion above, another branch and
                // inputs=10.
                FFmpeg.execute(" -y" + " -i " +audio.get(0).getTargetPath()+" -af 'volume="+ audio.get(0).getVolume() +",atempo=" + audio.get(0).getSpeed() +"'"+" "+tempAudioPath1);
                FFmpeg.execute(" -y" + " -i " +audio.get(1).getTargetPath()+" -af 'volume="+ audio.get(1).getVolume() +",atempo=" + audio.get(1).getSpeed() +"'"+" "+tempAudioPath2);
                FFmpeg.execute(" -y" + " -i " +audio.get(2).getTargetPath()+" -af 'volume="+ audio.get(2).getVolume() +",atempo=" + audio.get(2).getSpeed() +"'"+" "+tempAudioPath3);
                FFmpeg.execute(" -y" + " -i " +audio.get(3).getTargetPath()+" -af 'volume="+ audio.get(3).getVolume() +",atempo=" + audio.get(3).getSpeed() +"'"+" "+tempAudioPath4);
                FFmpeg.execute(" -y" + " -i " +audio.get(4).getTargetPath()+" -af 'volume="+ audio.get(4).getVolume() +",atempo=" + audio.get(4).getSpeed() +"'"+" "+tempAudioPath5);
                FFmpeg.execute(" -y" + " -i " +audio.get(5).getTargetPath()+" -af 'volume="+ audio.get(5).getVolume() +",atempo=" + audio.get(5).getSpeed() +"'"+" "+tempAudioPath6);
                FFmpeg.execute(" -y" + " -i " +audio.get(6).getTargetPath()+" -af 'volume="+ audio.get(6).getVolume() +",atempo=" + audio.get(6).getSpeed() +"'"+" "+tempAudioPath7);
                FFmpeg.execute(" -y" + " -i " +audio.get(7).getTargetPath()+" -af 'volume="+ audio.get(7).getVolume() +",atempo=" + audio.get(7).getSpeed() +"'"+" "+tempAudioPath8);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath1+ " -filter_complex adelay=" + audio.get(0).getOffset()+"|"+audio.get(0).getOffset()+" "+tempDelayAudioPath1);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath2+ " -filter_complex adelay=" + audio.get(1).getOffset()+"|"+audio.get(1).getOffset()+" "+tempDelayAudioPath2);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath3+ " -filter_complex adelay=" + audio.get(2).getOffset()+"|"+audio.get(2).getOffset()+" "+tempDelayAudioPath3);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath4+ " -filter_complex adelay=" + audio.get(3).getOffset()+"|"+audio.get(3).getOffset()+" "+tempDelayAudioPath4);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath5+ " -filter_complex adelay=" + audio.get(4).getOffset()+"|"+audio.get(4).getOffset()+" "+tempDelayAudioPath5);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath6+ " -filter_complex adelay=" + audio.get(5).getOffset()+"|"+audio.get(5).getOffset()+" "+tempDelayAudioPath6);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath7+ " -filter_complex adelay=" + audio.get(6).getOffset()+"|"+audio.get(6).getOffset()+" "+tempDelayAudioPath7);
                FFmpeg.execute(" -y" + " -i " +tempAudioPath8+ " -filter_complex adelay=" + audio.get(7).getOffset()+"|"+audio.get(7).getOffset()+" "+tempDelayAudioPath8);
                // Nine inputs: the base audio plus all eight delayed items, written to
                // mergedOriginRemixAacPath.
                int rc = FFmpeg.execute(" -y" + " -i " + audioPath + " -i " + tempDelayAudioPath1 + " -i " + tempDelayAudioPath2 +" -i "+tempDelayAudioPath3+ " -i " + tempDelayAudioPath4 + " -i " + tempDelayAudioPath5 + " -i " + tempDelayAudioPath6 + " -i " + tempDelayAudioPath7 + " -i " + tempDelayAudioPath8 + " -filter_complex amix=inputs=9:duration=first:dropout_transition=2 " + mergedOriginRemixAacPath);
                if (rc == RETURN_CODE_SUCCESS) {
                    Log.i("ghost", "Command execution completed successfully.");
                } else if (rc == RETURN_CODE_CANCEL) {
                    Log.i("ghost", "Command execution cancelled by user.");
                } else {
                    Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                }
            } else {
                // This branch covers an empty list and more than eight items. No FFmpeg command
                // runs, yet the success message is logged, and mergedOriginRemixAacPath keeps
                // whatever file it held before.
                Log.i("ghost", "Command execution completed successfully.");
            }
        } catch (Exception| Error e) {
        }
    }
}

package com.filter.mp4compose.composer;

import android.content.Context;
import android.media.MediaExtractor;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bean.AudioInfoBean;
import com.bean.VideoBean;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

public class Mp4ComposerEngine {


    /**
     * Not read by this method.
     */
    private MediaExtractor audioExtractor;
    private ProgressCallback progressCallback;
    private Context context;
    /**
     * This is static, so every instance reads and overwrites the same file path. The speed pass
     * uses it both as its source and as its final output.
     */
    public static String outputPath = "";
    private boolean cancelled;
    private List<AudioInfoBean> audioInfos;
    /**
     * This is volatile, so it can be read across threads. This method never checks it, so setting
     * it does not stop a pass already running.
     */
    private volatile boolean canceled2;
    private AudioComposerFFmpeg audioComposer2;
    /**
     * The entries are read in order. Each one gives its piece's speed, start time and end time in
     * milliseconds.
     */
    private Vector<VideoBean> videoBeans;
    private String workDir;

    //*****视频最终输出格式*****
    private int bitrate = 5000000;
    /**
     * Frames per second passed to -r for every re-encoded piece. The bitrate above is passed to -b
     * in kilobits, so 5000000 becomes 5000k.
     */
    private int frameRate = 30;

    // Re-encodes every clip of the output at its own speed, then concatenates the pieces back into the output file.
    private void concatClipsWithSpeed(ArrayList<Integer> videoHasAudios, String txtPath) {
        // An empty videoHasAudios skips the whole pass, even when the entries have speeds other
        // than 1.
        if (videoHasAudios.size() > 0) {
            // temp.mp4 holds the joined pieces so that outputPath, which every split reads from,
            // is overwritten only after all pieces are built.
            String path = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "temp.mp4";
            // One scratch file per piece. Twelve names cap how many entries this method can
            // handle, so a larger branch would need more paths.
            String path01 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item1.mp4";
            String path02 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item2.mp4";
            String path03 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item3.mp4";
            String path04 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item4.mp4";
            String path05 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item5.mp4";
            String path06 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item6.mp4";
            String path07 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item7.mp4";
            String path08 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item8.mp4";
            String path09 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item9.mp4";
            String path10 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item10.mp4";
            String path11 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item11.mp4";
            String path12 = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "item12.mp4";

            // SimpleDateFormat formats in the default time zone. Each value passed to it has the
            // zone's raw offset subtracted first, so a count of milliseconds prints as elapsed
            // time. For example, 3000 ms prints as 00:00:03.000.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");

            // Every branch makes the same assumption: each entry's end time is its end position
            // inside outputPath, so piece i starts where piece i-1 ends. Only the first piece
            // starts at zero, and its own start time is not used as the seek point.
            if (this.videoBeans.size() == 2) {

                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();

                // The offset is subtracted here so that the later format call adds it back.
                // dTime01 therefore shows end01 - start01. For example, end 5000 and start 2000
                // give 00:00:03.000.
                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();

                // Subtracting the offset from 0 makes this always print 00:00:00.000, whatever the
                // zone.
                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                // The second piece seeks to the first entry's end. For example, end01 = 5000 gives
                // -ss 00:00:05.000.
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);

                // -ss and -t come before -i, so they act on the input: they cut the span out of
                // outputPath before the filters change its speed. setpts uses 1/speed and atempo
                // uses speed, so picture and sound change speed together. For example, speed 2
                // gives setpts=0.5*PTS and atempo=2.0, and speed 0.5 gives setpts=2.0*PTS and
                // atempo=0.5. Both [0:v] and [0:a] are mapped, so the input needs an audio stream.
                // The -b value is bitrate/1000 in kilobits, which is 5000k at the default. -r sets
                // the frame rate. -y lets an earlier run's item file be overwritten.
                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                // Every piece is encoded with the same bitrate, frame rate and filter chain. That
                // keeps their stream settings matching, which the stream-copy join below depends
                // on.
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);

                FileUtils.l(txtPath);
                // This writes the concat demuxer's list, one "file '<path>'" line per piece in
                // timeline order. The order of the lines decides the order in the joined output.
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "'");
                // -safe 0 lets the list hold absolute paths. -c copy joins without re-encoding,
                // which works only because the pieces share one encoding. This command has no -y,
                // unlike the others.
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                // The result is copied back over outputPath only after every piece was read from
                // it. Writing to outputPath directly during the join would overwrite the file the
                // pieces came from.
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                // These run after the copy back, so the scratch pieces and temp.mp4 stay available
                // until outputPath has been rewritten.
                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path);

            } else if (this.videoBeans.size() == 3) {

                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();
                float speed03 = this.videoBeans.get(2).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();
                long start03 = this.videoBeans.get(2).getStartTime();
                long end03 = this.videoBeans.get(2).getEndTime();

                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();
                long duration03 = end03 - start03 - TimeZone.getDefault().getRawOffset();

                // This is 00:00:00.000 in any zone, so the first piece always starts at the top of
                // the file.
                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String endTime02 = format.format(end02 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);

                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);

                FileUtils.l(txtPath);
                // The list order must match path01..path03 for the pieces to join in timeline
                // order.
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path03);
                FileUtils.l(path);

            } else if (this.videoBeans.size() == 4) {

                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();
                float speed03 = this.videoBeans.get(2).getSpeed();
                float speed04 = this.videoBeans.get(3).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();
                long start03 = this.videoBeans.get(2).getStartTime();
                long end03 = this.videoBeans.get(2).getEndTime();
                long start04 = this.videoBeans.get(3).getStartTime();
                long end04 = this.videoBeans.get(3).getEndTime();

                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();
                long duration03 = end03 - start03 - TimeZone.getDefault().getRawOffset();
                long duration04 = end04 - start04 - TimeZone.getDefault().getRawOffset();

                // The offset is removed before formatting, so each string is the elapsed time from
                // the start of outputPath.
                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String endTime02 = format.format(end02 - TimeZone.getDefault().getRawOffset());
                String endTime03 = format.format(end03 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);
                String dTime04 = format.format(duration04);


                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);
                FFmpeg.execute(" -y " + " -ss " + endTime03 + " -t " + dTime04 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed04) + "*PTS[v];[0:a]atempo=" + speed04 + "[a]" + " -map [v] -map [a] " + path04);

                FileUtils.l(txtPath);
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path03);
                FileUtils.l(path04);
                FileUtils.l(path);

            } else if (this.videoBeans.size() == 5) {

                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();
                float speed03 = this.videoBeans.get(2).getSpeed();
                float speed04 = this.videoBeans.get(3).getSpeed();
                float speed05 = this.videoBeans.get(4).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();
                long start03 = this.videoBeans.get(2).getStartTime();
                long end03 = this.videoBeans.get(2).getEndTime();
                long start04 = this.videoBeans.get(3).getStartTime();
                long end04 = this.videoBeans.get(3).getEndTime();
                long start05 = this.videoBeans.get(4).getStartTime();
                long end05 = this.videoBeans.get(4).getEndTime();

                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();
                long duration03 = end03 - start03 - TimeZone.getDefault().getRawOffset();
                long duration04 = end04 - start04 - TimeZone.getDefault().getRawOffset();
                long duration05 = end05 - start05 - TimeZone.getDefault().getRawOffset();

                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String endTime02 = format.format(end02 - TimeZone.getDefault().getRawOffset());
                String endTime03 = format.format(end03 - TimeZone.getDefault().getRawOffset());
                String endTime04 = format.format(end04 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);
                String dTime04 = format.format(duration04);
                String dTime05 = format.format(duration05);


                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);
                FFmpeg.execute(" -y " + " -ss " + endTime03 + " -t " + dTime04 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed04) + "*PTS[v];[0:a]atempo=" + speed04 + "[a]" + " -map [v] -map [a] " + path04);
                FFmpeg.execute(" -y " + " -ss " + endTime04 + " -t " + dTime05 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed05) + "*PTS[v];[0:a]atempo=" + speed05 + "[a]" + " -map [v] -map [a] " + path05);

                FileUtils.l(txtPath);
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path03);
                FileUtils.l(path04);
                FileUtils.l(path05);
                FileUtils.l(path);

            } else if (this.videoBeans.size() == 6) {

                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();
                float speed03 = this.videoBeans.get(2).getSpeed();
                float speed04 = this.videoBeans.get(3).getSpeed();
                float speed05 = this.videoBeans.get(4).getSpeed();
                float speed06 = this.videoBeans.get(5).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();
                long start03 = this.videoBeans.get(2).getStartTime();
                long end03 = this.videoBeans.get(2).getEndTime();
                long start04 = this.videoBeans.get(3).getStartTime();
                long end04 = this.videoBeans.get(3).getEndTime();
                long start05 = this.videoBeans.get(4).getStartTime();
                long end05 = this.videoBeans.get(4).getEndTime();
                long start06 = this.videoBeans.get(5).getStartTime();
                long end06 = this.videoBeans.get(5).getEndTime();

                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();
                long duration03 = end03 - start03 - TimeZone.getDefault().getRawOffset();
                long duration04 = end04 - start04 - TimeZone.getDefault().getRawOffset();
                long duration05 = end05 - start05 - TimeZone.getDefault().getRawOffset();
                long duration06 = end06 - start06 - TimeZone.getDefault().getRawOffset();

                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String endTime02 = format.format(end02 - TimeZone.getDefault().getRawOffset());
                String endTime03 = format.format(end03 - TimeZone.getDefault().getRawOffset());
                String endTime04 = format.format(end04 - TimeZone.getDefault().getRawOffset());
                String endTime05 = format.format(end05 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);
                String dTime04 = format.format(duration04);
                String dTime05 = format.format(duration05);
                String dTime06 = format.format(duration06);


                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);
                FFmpeg.execute(" -y " + " -ss " + endTime03 + " -t " + dTime04 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed04) + "*PTS[v];[0:a]atempo=" + speed04 + "[a]" + " -map [v] -map [a] " + path04);
                FFmpeg.execute(" -y " + " -ss " + endTime04 + " -t " + dTime05 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed05) + "*PTS[v];[0:a]atempo=" + speed05 + "[a]" + " -map [v] -map [a] " + path05);
                FFmpeg.execute(" -y " + " -ss " + endTime05 + " -t " + dTime06 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed06) + "*PTS[v];[0:a]atempo=" + speed06 + "[a]" + " -map [v] -map [a] " + path06);

                FileUtils.l(txtPath);
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path03);
                FileUtils.l(path04);
                FileUtils.l(path05);
                FileUtils.l(path06);
                FileUtils.l(path);

            } else if (this.videoBeans.size() == 7) {

                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();
                float speed03 = this.videoBeans.get(2).getSpeed();
                float speed04 = this.videoBeans.get(3).getSpeed();
                float speed05 = this.videoBeans.get(4).getSpeed();
                float speed06 = this.videoBeans.get(5).getSpeed();
                float speed07 = this.videoBeans.get(6).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();
                long start03 = this.videoBeans.get(2).getStartTime();
                long end03 = this.videoBeans.get(2).getEndTime();
                long start04 = this.videoBeans.get(3).getStartTime();
                long end04 = this.videoBeans.get(3).getEndTime();
                long start05 = this.videoBeans.get(4).getStartTime();
                long end05 = this.videoBeans.get(4).getEndTime();
                long start06 = this.videoBeans.get(5).getStartTime();
                long end06 = this.videoBeans.get(5).getEndTime();
                long start07 = this.videoBeans.get(6).getStartTime();
                long end07 = this.videoBeans.get(6).getEndTime();

                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();
                long duration03 = end03 - start03 - TimeZone.getDefault().getRawOffset();
                long duration04 = end04 - start04 - TimeZone.getDefault().getRawOffset();
                long duration05 = end05 - start05 - TimeZone.getDefault().getRawOffset();
                long duration06 = end06 - start06 - TimeZone.getDefault().getRawOffset();
                long duration07 = end07 - start07 - TimeZone.getDefault().getRawOffset();

                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String endTime02 = format.format(end02 - TimeZone.getDefault().getRawOffset());
                String endTime03 = format.format(end03 - TimeZone.getDefault().getRawOffset());
                String endTime04 = format.format(end04 - TimeZone.getDefault().getRawOffset());
                String endTime05 = format.format(end05 - TimeZone.getDefault().getRawOffset());
                String endTime06 = format.format(end06 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);
                String dTime04 = format.format(duration04);
                String dTime05 = format.format(duration05);
                String dTime06 = format.format(duration06);
                String dTime07 = format.format(duration07);


                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);
                FFmpeg.execute(" -y " + " -ss " + endTime03 + " -t " + dTime04 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed04) + "*PTS[v];[0:a]atempo=" + speed04 + "[a]" + " -map [v] -map [a] " + path04);
                FFmpeg.execute(" -y " + " -ss " + endTime04 + " -t " + dTime05 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed05) + "*PTS[v];[0:a]atempo=" + speed05 + "[a]" + " -map [v] -map [a] " + path05);
                FFmpeg.execute(" -y " + " -ss " + endTime05 + " -t " + dTime06 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed06) + "*PTS[v];[0:a]atempo=" + speed06 + "[a]" + " -map [v] -map [a] " + path06);
                FFmpeg.execute(" -y " + " -ss " + endTime06 + " -t " + dTime07 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed07) + "*PTS[v];[0:a]atempo=" + speed07 + "[a]" + " -map [v] -map [a] " + path07);

                FileUtils.l(txtPath);
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path03);
                FileUtils.l(path04);
                FileUtils.l(path05);
                FileUtils.l(path06);
                FileUtils.l(path07);
                FileUtils.l(path);
            } else if (this.videoBeans.size() == 8) {

                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();
                float speed03 = this.videoBeans.get(2).getSpeed();
                float speed04 = this.videoBeans.get(3).getSpeed();
                float speed05 = this.videoBeans.get(4).getSpeed();
                float speed06 = this.videoBeans.get(5).getSpeed();
                float speed07 = this.videoBeans.get(6).getSpeed();
                float speed08 = this.videoBeans.get(7).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();
                long start03 = this.videoBeans.get(2).getStartTime();
                long end03 = this.videoBeans.get(2).getEndTime();
                long start04 = this.videoBeans.get(3).getStartTime();
                long end04 = this.videoBeans.get(3).getEndTime();
                long start05 = this.videoBeans.get(4).getStartTime();
                long end05 = this.videoBeans.get(4).getEndTime();
                long start06 = this.videoBeans.get(5).getStartTime();
                long end06 = this.videoBeans.get(5).getEndTime();
                long start07 = this.videoBeans.get(6).getStartTime();
                long end07 = this.videoBeans.get(6).getEndTime();
                long start08 = this.videoBeans.get(7).getStartTime();
                long end08 = this.videoBeans.get(7).getEndTime();

                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();
                long duration03 = end03 - start03 - TimeZone.getDefault().getRawOffset();
                long duration04 = end04 - start04 - TimeZone.getDefault().getRawOffset();
                long duration05 = end05 - start05 - TimeZone.getDefault().getRawOffset();
                long duration06 = end06 - start06 - TimeZone.getDefault().getRawOffset();
                long duration07 = end07 - start07 - TimeZone.getDefault().getRawOffset();
                long duration08 = end08 - start08 - TimeZone.getDefault().getRawOffset();

                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String endTime02 = format.format(end02 - TimeZone.getDefault().getRawOffset());
                String endTime03 = format.format(end03 - TimeZone.getDefault().getRawOffset());
                String endTime04 = format.format(end04 - TimeZone.getDefault().getRawOffset());
                String endTime05 = format.format(end05 - TimeZone.getDefault().getRawOffset());
                String endTime06 = format.format(end06 - TimeZone.getDefault().getRawOffset());
                String endTime07 = format.format(end07 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);
                String dTime04 = format.format(duration04);
                String dTime05 = format.format(duration05);
                String dTime06 = format.format(duration06);
                String dTime07 = format.format(duration07);
                String dTime08 = format.format(duration08);


                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);
                FFmpeg.execute(" -y " + " -ss " + endTime03 + " -t " + dTime04 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed04) + "*PTS[v];[0:a]atempo=" + speed04 + "[a]" + " -map [v] -map [a] " + path04);
                FFmpeg.execute(" -y " + " -ss " + endTime04 + " -t " + dTime05 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed05) + "*PTS[v];[0:a]atempo=" + speed05 + "[a]" + " -map [v] -map [a] " + path05);
                FFmpeg.execute(" -y " + " -ss " + endTime05 + " -t " + dTime06 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed06) + "*PTS[v];[0:a]atempo=" + speed06 + "[a]" + " -map [v] -map [a] " + path06);
                FFmpeg.execute(" -y " + " -ss " + endTime06 + " -t " + dTime07 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed07) + "*PTS[v];[0:a]atempo=" + speed07 + "[a]" + " -map [v] -map [a] " + path07);
                FFmpeg.execute(" -y " + " -ss " + endTime07 + " -t " + dTime08 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed08) + "*PTS[v];[0:a]atempo=" + speed08 + "[a]" + " -map [v] -map [a] " + path08);

                FileUtils.l(txtPath);
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "' \n file '" + path08 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path03);
                FileUtils.l(path04);
                FileUtils.l(path05);
                FileUtils.l(path06);
                FileUtils.l(path07);
                FileUtils.l(path08);
                FileUtils.l(path);
            } else if (this.videoBeans.size() == 9) {

                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();
                float speed03 = this.videoBeans.get(2).getSpeed();
                float speed04 = this.videoBeans.get(3).getSpeed();
                float speed05 = this.videoBeans.get(4).getSpeed();
                float speed06 = this.videoBeans.get(5).getSpeed();
                float speed07 = this.videoBeans.get(6).getSpeed();
                float speed08 = this.videoBeans.get(7).getSpeed();
                float speed09 = this.videoBeans.get(8).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();
                long start03 = this.videoBeans.get(2).getStartTime();
                long end03 = this.videoBeans.get(2).getEndTime();
                long start04 = this.videoBeans.get(3).getStartTime();
                long end04 = this.videoBeans.get(3).getEndTime();
                long start05 = this.videoBeans.get(4).getStartTime();
                long end05 = this.videoBeans.get(4).getEndTime();
                long start06 = this.videoBeans.get(5).getStartTime();
                long end06 = this.videoBeans.get(5).getEndTime();
                long start07 = this.videoBeans.get(6).getStartTime();
                long end07 = this.videoBeans.get(6).getEndTime();
                long start08 = this.videoBeans.get(7).getStartTime();
                long end08 = this.videoBeans.get(7).getEndTime();
                long start09 = this.videoBeans.get(8).getStartTime();
                long end09 = this.videoBeans.get(8).getEndTime();

                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();
                long duration03 = end03 - start03 - TimeZone.getDefault().getRawOffset();
                long duration04 = end04 - start04 - TimeZone.getDefault().getRawOffset();
                long duration05 = end05 - start05 - TimeZone.getDefault().getRawOffset();
                long duration06 = end06 - start06 - TimeZone.getDefault().getRawOffset();
                long duration07 = end07 - start07 - TimeZone.getDefault().getRawOffset();
                long duration08 = end08 - start08 - TimeZone.getDefault().getRawOffset();
                long duration09 = end09 - start09 - TimeZone.getDefault().getRawOffset();

                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String endTime02 = format.format(end02 - TimeZone.getDefault().getRawOffset());
                String endTime03 = format.format(end03 - TimeZone.getDefault().getRawOffset());
                String endTime04 = format.format(end04 - TimeZone.getDefault().getRawOffset());
                String endTime05 = format.format(end05 - TimeZone.getDefault().getRawOffset());
                String endTime06 = format.format(end06 - TimeZone.getDefault().getRawOffset());
                String endTime07 = format.format(end07 - TimeZone.getDefault().getRawOffset());
                String endTime08 = format.format(end08 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);
                String dTime04 = format.format(duration04);
                String dTime05 = format.format(duration05);
                String dTime06 = format.format(duration06);
                String dTime07 = format.format(duration07);
                String dTime08 = format.format(duration08);
                String dTime09 = format.format(duration09);


                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);
                FFmpeg.execute(" -y " + " -ss " + endTime03 + " -t " + dTime04 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed04) + "*PTS[v];[0:a]atempo=" + speed04 + "[a]" + " -map [v] -map [a] " + path04);
                FFmpeg.execute(" -y " + " -ss " + endTime04 + " -t " + dTime05 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed05) + "*PTS[v];[0:a]atempo=" + speed05 + "[a]" + " -map [v] -map [a] " + path05);
                FFmpeg.execute(" -y " + " -ss " + endTime05 + " -t " + dTime06 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed06) + "*PTS[v];[0:a]atempo=" + speed06 + "[a]" + " -map [v] -map [a] " + path06);
                FFmpeg.execute(" -y " + " -ss " + endTime06 + " -t " + dTime07 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed07) + "*PTS[v];[0:a]atempo=" + speed07 + "[a]" + " -map [v] -map [a] " + path07);
                FFmpeg.execute(" -y " + " -ss " + endTime07 + " -t " + dTime08 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed08) + "*PTS[v];[0:a]atempo=" + speed08 + "[a]" + " -map [v] -map [a] " + path08);
                FFmpeg.execute(" -y " + " -ss " + endTime08 + " -t " + dTime09 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed09) + "*PTS[v];[0:a]atempo=" + speed09 + "[a]" + " -map [v] -map [a] " + path09);

                FileUtils.l(txtPath);
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "' \n file '" + path08 + "' \n file '" + path09 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path03);
                FileUtils.l(path04);
                FileUtils.l(path05);
                FileUtils.l(path06);
                FileUtils.l(path07);
                FileUtils.l(path08);
                FileUtils.l(path09);
                FileUtils.l(path);
            } else if (this.videoBeans.size() == 10) {
                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();
                float speed03 = this.videoBeans.get(2).getSpeed();
                float speed04 = this.videoBeans.get(3).getSpeed();
                float speed05 = this.videoBeans.get(4).getSpeed();
                float speed06 = this.videoBeans.get(5).getSpeed();
                float speed07 = this.videoBeans.get(6).getSpeed();
                float speed08 = this.videoBeans.get(7).getSpeed();
                float speed09 = this.videoBeans.get(8).getSpeed();
                float speed10 = this.videoBeans.get(9).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();
                long start03 = this.videoBeans.get(2).getStartTime();
                long end03 = this.videoBeans.get(2).getEndTime();
                long start04 = this.videoBeans.get(3).getStartTime();
                long end04 = this.videoBeans.get(3).getEndTime();
                long start05 = this.videoBeans.get(4).getStartTime();
                long end05 = this.videoBeans.get(4).getEndTime();
                long start06 = this.videoBeans.get(5).getStartTime();
                long end06 = this.videoBeans.get(5).getEndTime();
                long start07 = this.videoBeans.get(6).getStartTime();
                long end07 = this.videoBeans.get(6).getEndTime();
                long start08 = this.videoBeans.get(7).getStartTime();
                long end08 = this.videoBeans.get(7).getEndTime();
                long start09 = this.videoBeans.get(8).getStartTime();
                long end09 = this.videoBeans.get(8).getEndTime();
                long start10 = this.videoBeans.get(9).getStartTime();
                long end10 = this.videoBeans.get(9).getEndTime();

                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();
                long duration03 = end03 - start03 - TimeZone.getDefault().getRawOffset();
                long duration04 = end04 - start04 - TimeZone.getDefault().getRawOffset();
                long duration05 = end05 - start05 - TimeZone.getDefault().getRawOffset();
                long duration06 = end06 - start06 - TimeZone.getDefault().getRawOffset();
                long duration07 = end07 - start07 - TimeZone.getDefault().getRawOffset();
                long duration08 = end08 - start08 - TimeZone.getDefault().getRawOffset();
                long duration09 = end09 - start09 - TimeZone.getDefault().getRawOffset();
                long duration10 = end10 - start10 - TimeZone.getDefault().getRawOffset();

                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String endTime02 = format.format(end02 - TimeZone.getDefault().getRawOffset());
                String endTime03 = format.format(end03 - TimeZone.getDefault().getRawOffset());
                String endTime04 = format.format(end04 - TimeZone.getDefault().getRawOffset());
                String endTime05 = format.format(end05 - TimeZone.getDefault().getRawOffset());
                String endTime06 = format.format(end06 - TimeZone.getDefault().getRawOffset());
                String endTime07 = format.format(end07 - TimeZone.getDefault().getRawOffset());
                String endTime08 = format.format(end08 - TimeZone.getDefault().getRawOffset());
                String endTime09 = format.format(end09 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);
                String dTime04 = format.format(duration04);
                String dTime05 = format.format(duration05);
                String dTime06 = format.format(duration06);
                String dTime07 = format.format(duration07);
                String dTime08 = format.format(duration08);
                String dTime09 = format.format(duration09);
                String dTime10 = format.format(duration10);


                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);
                FFmpeg.execute(" -y " + " -ss " + endTime03 + " -t " + dTime04 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed04) + "*PTS[v];[0:a]atempo=" + speed04 + "[a]" + " -map [v] -map [a] " + path04);
                FFmpeg.execute(" -y " + " -ss " + endTime04 + " -t " + dTime05 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed05) + "*PTS[v];[0:a]atempo=" + speed05 + "[a]" + " -map [v] -map [a] " + path05);
                FFmpeg.execute(" -y " + " -ss " + endTime05 + " -t " + dTime06 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed06) + "*PTS[v];[0:a]atempo=" + speed06 + "[a]" + " -map [v] -map [a] " + path06);
                FFmpeg.execute(" -y " + " -ss " + endTime06 + " -t " + dTime07 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed07) + "*PTS[v];[0:a]atempo=" + speed07 + "[a]" + " -map [v] -map [a] " + path07);
                FFmpeg.execute(" -y " + " -ss " + endTime07 + " -t " + dTime08 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed08) + "*PTS[v];[0:a]atempo=" + speed08 + "[a]" + " -map [v] -map [a] " + path08);
                FFmpeg.execute(" -y " + " -ss " + endTime08 + " -t " + dTime09 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed09) + "*PTS[v];[0:a]atempo=" + speed09 + "[a]" + " -map [v] -map [a] " + path09);
                FFmpeg.execute(" -y " + " -ss " + endTime09 + " -t " + dTime10 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed10) + "*PTS[v];[0:a]atempo=" + speed10 + "[a]" + " -map [v] -map [a] " + path10);

                FileUtils.l(txtPath);
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "' \n file '" + path08 + "' \n file '" + path09 + "' \n file '" + path10 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path03);
                FileUtils.l(path04);
                FileUtils.l(path05);
                FileUtils.l(path06);
                FileUtils.l(path07);
                FileUtils.l(path08);
                FileUtils.l(path09);
                FileUtils.l(path10);
                FileUtils.l(path);
            } else if (this.videoBeans.size() == 11) {

                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();
                float speed03 = this.videoBeans.get(2).getSpeed();
                float speed04 = this.videoBeans.get(3).getSpeed();
                float speed05 = this.videoBeans.get(4).getSpeed();
                float speed06 = this.videoBeans.get(5).getSpeed();
                float speed07 = this.videoBeans.get(6).getSpeed();
                float speed08 = this.videoBeans.get(7).getSpeed();
                float speed09 = this.videoBeans.get(8).getSpeed();
                float speed10 = this.videoBeans.get(9).getSpeed();
                float speed11 = this.videoBeans.get(10).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();
                long start03 = this.videoBeans.get(2).getStartTime();
                long end03 = this.videoBeans.get(2).getEndTime();
                long start04 = this.videoBeans.get(3).getStartTime();
                long end04 = this.videoBeans.get(3).getEndTime();
                long start05 = this.videoBeans.get(4).getStartTime();
                long end05 = this.videoBeans.get(4).getEndTime();
                long start06 = this.videoBeans.get(5).getStartTime();
                long end06 = this.videoBeans.get(5).getEndTime();
                long start07 = this.videoBeans.get(6).getStartTime();
                long end07 = this.videoBeans.get(6).getEndTime();
                long start08 = this.videoBeans.get(7).getStartTime();
                long end08 = this.videoBeans.get(7).getEndTime();
                long start09 = this.videoBeans.get(8).getStartTime();
                long end09 = this.videoBeans.get(8).getEndTime();
                long start10 = this.videoBeans.get(9).getStartTime();
                long end10 = this.videoBeans.get(9).getEndTime();
                long start11 = this.videoBeans.get(10).getStartTime();
                long end11 = this.videoBeans.get(10).getEndTime();

                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();
                long duration03 = end03 - start03 - TimeZone.getDefault().getRawOffset();
                long duration04 = end04 - start04 - TimeZone.getDefault().getRawOffset();
                long duration05 = end05 - start05 - TimeZone.getDefault().getRawOffset();
                long duration06 = end06 - start06 - TimeZone.getDefault().getRawOffset();
                long duration07 = end07 - start07 - TimeZone.getDefault().getRawOffset();
                long duration08 = end08 - start08 - TimeZone.getDefault().getRawOffset();
                long duration09 = end09 - start09 - TimeZone.getDefault().getRawOffset();
                long duration10 = end10 - start10 - TimeZone.getDefault().getRawOffset();
                long duration11 = end11 - start11 - TimeZone.getDefault().getRawOffset();

                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String endTime02 = format.format(end02 - TimeZone.getDefault().getRawOffset());
                String endTime03 = format.format(end03 - TimeZone.getDefault().getRawOffset());
                String endTime04 = format.format(end04 - TimeZone.getDefault().getRawOffset());
                String endTime05 = format.format(end05 - TimeZone.getDefault().getRawOffset());
                String endTime06 = format.format(end06 - TimeZone.getDefault().getRawOffset());
                String endTime07 = format.format(end07 - TimeZone.getDefault().getRawOffset());
                String endTime08 = format.format(end08 - TimeZone.getDefault().getRawOffset());
                String endTime09 = format.format(end09 - TimeZone.getDefault().getRawOffset());
                String endTime10 = format.format(end10 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);
                String dTime04 = format.format(duration04);
                String dTime05 = format.format(duration05);
                String dTime06 = format.format(duration06);
                String dTime07 = format.format(duration07);
                String dTime08 = format.format(duration08);
                String dTime09 = format.format(duration09);
                String dTime10 = format.format(duration10);
                String dTime11 = format.format(duration11);


                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);
                FFmpeg.execute(" -y " + " -ss " + endTime03 + " -t " + dTime04 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed04) + "*PTS[v];[0:a]atempo=" + speed04 + "[a]" + " -map [v] -map [a] " + path04);
                FFmpeg.execute(" -y " + " -ss " + endTime04 + " -t " + dTime05 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed05) + "*PTS[v];[0:a]atempo=" + speed05 + "[a]" + " -map [v] -map [a] " + path05);
                FFmpeg.execute(" -y " + " -ss " + endTime05 + " -t " + dTime06 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed06) + "*PTS[v];[0:a]atempo=" + speed06 + "[a]" + " -map [v] -map [a] " + path06);
                FFmpeg.execute(" -y " + " -ss " + endTime06 + " -t " + dTime07 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed07) + "*PTS[v];[0:a]atempo=" + speed07 + "[a]" + " -map [v] -map [a] " + path07);
                FFmpeg.execute(" -y " + " -ss " + endTime07 + " -t " + dTime08 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed08) + "*PTS[v];[0:a]atempo=" + speed08 + "[a]" + " -map [v] -map [a] " + path08);
                FFmpeg.execute(" -y " + " -ss " + endTime08 + " -t " + dTime09 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed09) + "*PTS[v];[0:a]atempo=" + speed09 + "[a]" + " -map [v] -map [a] " + path09);
                FFmpeg.execute(" -y " + " -ss " + endTime09 + " -t " + dTime10 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed10) + "*PTS[v];[0:a]atempo=" + speed10 + "[a]" + " -map [v] -map [a] " + path10);
                FFmpeg.execute(" -y " + " -ss " + endTime10 + " -t " + dTime11 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed11) + "*PTS[v];[0:a]atempo=" + speed11 + "[a]" + " -map [v] -map [a] " + path11);

                FileUtils.l(txtPath);
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "' \n file '" + path08 + "' \n file '" + path09 + "' \n file '" + path10 + "' \n file '" + path11 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path03);
                FileUtils.l(path04);
                FileUtils.l(path05);
                FileUtils.l(path06);
                FileUtils.l(path07);
                FileUtils.l(path08);
                FileUtils.l(path09);
                FileUtils.l(path10);
                FileUtils.l(path11);
                FileUtils.l(path);
            } else if (this.videoBeans.size() == 12) {
                float speed01 = this.videoBeans.get(0).getSpeed();
                float speed02 = this.videoBeans.get(1).getSpeed();
                float speed03 = this.videoBeans.get(2).getSpeed();
                float speed04 = this.videoBeans.get(3).getSpeed();
                float speed05 = this.videoBeans.get(4).getSpeed();
                float speed06 = this.videoBeans.get(5).getSpeed();
                float speed07 = this.videoBeans.get(6).getSpeed();
                float speed08 = this.videoBeans.get(7).getSpeed();
                float speed09 = this.videoBeans.get(8).getSpeed();
                float speed10 = this.videoBeans.get(9).getSpeed();
                float speed11 = this.videoBeans.get(10).getSpeed();
                float speed12 = this.videoBeans.get(11).getSpeed();

                long start01 = this.videoBeans.get(0).getStartTime();
                long end01 = this.videoBeans.get(0).getEndTime();
                long start02 = this.videoBeans.get(1).getStartTime();
                long end02 = this.videoBeans.get(1).getEndTime();
                long start03 = this.videoBeans.get(2).getStartTime();
                long end03 = this.videoBeans.get(2).getEndTime();
                long start04 = this.videoBeans.get(3).getStartTime();
                long end04 = this.videoBeans.get(3).getEndTime();
                long start05 = this.videoBeans.get(4).getStartTime();
                long end05 = this.videoBeans.get(4).getEndTime();
                long start06 = this.videoBeans.get(5).getStartTime();
                long end06 = this.videoBeans.get(5).getEndTime();
                long start07 = this.videoBeans.get(6).getStartTime();
                long end07 = this.videoBeans.get(6).getEndTime();
                long start08 = this.videoBeans.get(7).getStartTime();
                long end08 = this.videoBeans.get(7).getEndTime();
                long start09 = this.videoBeans.get(8).getStartTime();
                long end09 = this.videoBeans.get(8).getEndTime();
                long start10 = this.videoBeans.get(9).getStartTime();
                long end10 = this.videoBeans.get(9).getEndTime();
                long start11 = this.videoBeans.get(10).getStartTime();
                long end11 = this.videoBeans.get(10).getEndTime();
                long start12 = this.videoBeans.get(11).getStartTime();
                long end12 = this.videoBeans.get(11).getEndTime();

                long duration01 = end01 - start01 - TimeZone.getDefault().getRawOffset();
                long duration02 = end02 - start02 - TimeZone.getDefault().getRawOffset();
                long duration03 = end03 - start03 - TimeZone.getDefault().getRawOffset();
                long duration04 = end04 - start04 - TimeZone.getDefault().getRawOffset();
                long duration05 = end05 - start05 - TimeZone.getDefault().getRawOffset();
                long duration06 = end06 - start06 - TimeZone.getDefault().getRawOffset();
                long duration07 = end07 - start07 - TimeZone.getDefault().getRawOffset();
                long duration08 = end08 - start08 - TimeZone.getDefault().getRawOffset();
                long duration09 = end09 - start09 - TimeZone.getDefault().getRawOffset();
                long duration10 = end10 - start10 - TimeZone.getDefault().getRawOffset();
                long duration11 = end11 - start11 - TimeZone.getDefault().getRawOffset();
                long duration12 = end12 - start12 - TimeZone.getDefault().getRawOffset();

                String startTime01 = format.format(0 - TimeZone.getDefault().getRawOffset());
                String endTime01 = format.format(end01 - TimeZone.getDefault().getRawOffset());
                String endTime02 = format.format(end02 - TimeZone.getDefault().getRawOffset());
                String endTime03 = format.format(end03 - TimeZone.getDefault().getRawOffset());
                String endTime04 = format.format(end04 - TimeZone.getDefault().getRawOffset());
                String endTime05 = format.format(end05 - TimeZone.getDefault().getRawOffset());
                String endTime06 = format.format(end06 - TimeZone.getDefault().getRawOffset());
                String endTime07 = format.format(end07 - TimeZone.getDefault().getRawOffset());
                String endTime08 = format.format(end08 - TimeZone.getDefault().getRawOffset());
                String endTime09 = format.format(end09 - TimeZone.getDefault().getRawOffset());
                String endTime10 = format.format(end10 - TimeZone.getDefault().getRawOffset());
                String endTime11 = format.format(end11 - TimeZone.getDefault().getRawOffset());
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);
                String dTime04 = format.format(duration04);
                String dTime05 = format.format(duration05);
                String dTime06 = format.format(duration06);
                String dTime07 = format.format(duration07);
                String dTime08 = format.format(duration08);
                String dTime09 = format.format(duration09);
                String dTime10 = format.format(duration10);
                String dTime11 = format.format(duration11);
                String dTime12 = format.format(duration12);


                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);
                FFmpeg.execute(" -y " + " -ss " + endTime03 + " -t " + dTime04 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed04) + "*PTS[v];[0:a]atempo=" + speed04 + "[a]" + " -map [v] -map [a] " + path04);
                FFmpeg.execute(" -y " + " -ss " + endTime04 + " -t " + dTime05 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed05) + "*PTS[v];[0:a]atempo=" + speed05 + "[a]" + " -map [v] -map [a] " + path05);
                FFmpeg.execute(" -y " + " -ss " + endTime05 + " -t " + dTime06 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed06) + "*PTS[v];[0:a]atempo=" + speed06 + "[a]" + " -map [v] -map [a] " + path06);
                FFmpeg.execute(" -y " + " -ss " + endTime06 + " -t " + dTime07 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed07) + "*PTS[v];[0:a]atempo=" + speed07 + "[a]" + " -map [v] -map [a] " + path07);
                FFmpeg.execute(" -y " + " -ss " + endTime07 + " -t " + dTime08 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed08) + "*PTS[v];[0:a]atempo=" + speed08 + "[a]" + " -map [v] -map [a] " + path08);
                FFmpeg.execute(" -y " + " -ss " + endTime08 + " -t " + dTime09 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed09) + "*PTS[v];[0:a]atempo=" + speed09 + "[a]" + " -map [v] -map [a] " + path09);
                FFmpeg.execute(" -y " + " -ss " + endTime09 + " -t " + dTime10 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed10) + "*PTS[v];[0:a]atempo=" + speed10 + "[a]" + " -map [v] -map [a] " + path10);
                FFmpeg.execute(" -y " + " -ss " + endTime10 + " -t " + dTime11 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed11) + "*PTS[v];[0:a]atempo=" + speed11 + "[a]" + " -map [v] -map [a] " + path11);
                FFmpeg.execute(" -y " + " -ss " + endTime11 + " -t " + dTime12 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed12) + "*PTS[v];[0:a]atempo=" + speed12 + "[a]" + " -map [v] -map [a] " + path12);

                FileUtils.l(txtPath);
                // The list holds all twelve pieces, in entry order.
                FileIOUtils.k(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "' \n file '" + path08 + "' \n file '" + path09 + "' \n file '" + path10 + "' \n file '" + path11 + "' \n file '" + path12 + "'");

                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.l(path01);
                FileUtils.l(path02);
                FileUtils.l(path03);
                FileUtils.l(path04);
                FileUtils.l(path05);
                FileUtils.l(path06);
                FileUtils.l(path07);
                FileUtils.l(path08);
                FileUtils.l(path09);
                FileUtils.l(path10);
                FileUtils.l(path11);
                FileUtils.l(path12);
                FileUtils.l(path);
            }
        }
    }


}

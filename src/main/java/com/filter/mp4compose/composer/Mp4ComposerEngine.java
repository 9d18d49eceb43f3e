package com.filter.mp4compose.composer;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Surface;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bean.AudioInfoBean;
import com.bean.KeyFrameData;
import com.bean.VideoBean;
import com.bean.VideoInfoBean;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.filter.more.bean.StickerRenderBean;
import com.filter.more.filter.GlAdjustmentFilterList;
import com.filter.more.filter.GlFilter;
import com.filter.mp4compose.FillMode;
import com.filter.mp4compose.FillModeCustomItem;
import com.util.egl.GlFilterList;
import com.util.egl.Resolution;
import com.zolad.videoslimmer.VideoSlimEncoder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Mp4Composer completes MP4 file creation with re-encoding from input MP4
 * video/audio file.
 */
public class Mp4ComposerEngine {
    interface ProgressCallback {
        void onFinish();

        void onProgress(double progress);
    }

    private Vector<VideoBean> videoBeans;
    public static String outputPath = "";
    private MediaMuxer mMuxer;
    private IAudioComposer audioComposer;
    public Exception mException;
    public volatile boolean canceled;
    private ProgressCallback progressCallback;
    private long mDurationUs;
    private long mTimeScaledUs = 0L;
    private long mVideoCurUs = 0L;

    private long mAudioOutTimeUs = 0L;

    private GlFilterList filterList3;
    private GlFilterList filterList4;
    private GlFilterList filterList2;
    private GlFilterList filterList5;
    private GlFilterList filterList6;
    private GlFilterList glFilters;
    private GlFilterList filterList7;
    private float originVolume = 1.0F;
    private Bitmap overlayBitmap;
    private String outputPath2 = "";
    private Context context;
    private Resolution resolution;
    private FillMode fillMode;
    private FillModeCustomItem fillModeCustomItem;
    private float speedRatio = 1.0F;
    private int speedRangeStartMs = 0;
    private VideoComposer videoComposer;
    private AudioComposerFFmpeg audioComposer2;
    private int speedRangeEndMs = 0;
    private boolean cropEnabled;
    private int bitrate = 5000000; // 默认 bitrate
    private MediaExtractor mediaExtractor;
    private int frameRate = 30; // 默认值为 30 fps
    private GlFilterList filterList;
    private boolean flipEnabled;
    private int backgroundColor, backgroundMode, ratioMode;
    private String overlayPath;
    private boolean is2kOutput = false;
    private MediaExtractor mediaExtractor2;
    private float aspectRatio;
    private List<AudioInfoBean> audioInfos;
    private KeyFrameData keyFrameData;

    private GlFilterList animationFilters;
    private GlFilter glFilter;
    private boolean is4kOutput = false;
    private float videoRatio;
    private List<VideoInfoBean> videoInfos;
    private int audioTrackIndex = 0;
    private int videoTrackIndex = 0;
    private boolean cancelled;
    private boolean hasFfmpegAudio = false;
    private volatile boolean canceled2;
    ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Removes per-clip temp videos, the intermediate audio files and the whole tempAudio folder.
     * Each file is checked before deletion, and any exception, such as a null external files dir,
     * silently ends the cleanup, so later files may remain.
     */
    private void deleteTempFiles() {
        try {
            //删除视频临时文件
            for (int i = 0; i < videoBeans.size(); i++) {
                if (videoBeans.get(i).getTempPath() != null) {
                    File fileVideoInput = new File(videoBeans.get(i).getTempPath());
                    //判断文件是否存在，存在则删除
                    if (fileVideoInput.exists()) {
                        fileVideoInput.delete();
                    }
                }
            }
            File fileNotice = new File(AudioComposerFFmpeg.volumeOriginAudioPath);
            if (fileNotice.exists()) {
                fileNotice.delete(); // 删除文件
            }

            File fileOutput = new File(AudioComposerFFmpeg.mergedOriginAudioPath);
            if (fileOutput.exists()) {
                fileOutput.delete(); // 删除文件
            }

            File fileNoticeCopy = new File(outputPath2);
            if (fileNoticeCopy.exists()) {
                fileNoticeCopy.delete(); // 删除文件
            }

            // 删除临时音频目录
            String tempAudioDirPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio";
            File tempAudioDir = new File(tempAudioDirPath);
            if (tempAudioDir.exists()) {
                FileUtils.delete(tempAudioDir); // 删除整个 tempAudio 文件夹及其内容
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Cuts and retimes video, prepares the audio tracks and chooses the final audio file; returns
     * whether synAudio gave every clip its audio.
     */
    private boolean prepareTracks(Context context) {
        //视频，音频裁剪和调速
        boolean isVideoChanged = synAudio(videoBeans, context);

        // The original track must be joined before its volume can change, because adjustVolume
        // reads mergedOriginAudioPath and writes volumeOriginAudioPath, which the mix step then
        // uses.
        if (hasFfmpegAudio) {
            audioComposer2.concatAudioFiles();
            audioComposer2.adjustVolume(AudioComposerFFmpeg.mergedOriginAudioPath, originVolume, AudioComposerFFmpeg.volumeOriginAudioPath);
        }

        for (int i = 0; i < audioInfos.size(); i++) {
            AudioInfoBean musicBean = audioInfos.get(i);

            // From Android 10 on, files outside the app's own storage are first copied into the
            // private tempAudio folder before cutting; paths already containing the package name
            // are cut in place.
            if (Build.VERSION.SDK_INT >= 29) {
                if (musicBean.getPath().contains(context.getPackageName())) {
                    // The cut is the used part of the music file (start to end); its offset places
                    // it in the video when the tracks are mixed.
                    audioComposer2.cutSegment(musicBean.getPath(), musicBean.getTargetPath(), musicBean.getStartTime(), musicBean.getEndTime());
                } else {
                    //复刻文件到私有目录
                    String tempAudioDirPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio";
                    // The copy is named by the current time in milliseconds, so two copies made in
                    // the same millisecond would share one file.
                    String tempAudioPath = tempAudioDirPath + File.separator + System.currentTimeMillis() + ".mp3";
                    SaveBitmapUtils.copyAudioFromPublicToPrivate(context, musicBean.getPath(), tempAudioPath);
                    audioComposer2.cutSegment(tempAudioPath, musicBean.getTargetPath(), musicBean.getStartTime(), musicBean.getEndTime());
                }
            } else {
                audioComposer2.cutSegment(musicBean.getPath(), musicBean.getTargetPath(), musicBean.getStartTime(), musicBean.getEndTime());
            }
        }
        // Any added music forces the mixing branch below even if the flag was false before; it is
        // never reset here, so a later call on the same instance also mixes.
        if (audioInfos.size() > 0) {
            cancelled = true;
        }

        // pendingPath is static, so whichever engine ran this last decides the audio path seen
        // by every reader of AudioComposerFFmpeg.
        if (cancelled) {
            //进入音频合成
            audioComposer2.mixAudioWithDelays(AudioComposerFFmpeg.volumeOriginAudioPath, audioInfos);
            AudioComposerFFmpeg.pendingPath = AudioComposerFFmpeg.mergedOriginRemixAacPath;
        } else {
            AudioComposerFFmpeg.pendingPath = AudioComposerFFmpeg.volumeOriginAudioPath;
        }
        return isVideoChanged;
    }


    private boolean isDurationLessOrEqual(String audioFilePath, String videoFilePath) {
        boolean isDurationLessOrEqual = false;

        try {
            // 获取音频文件信息
            MediaInformation mediaInformation1 = FFprobe.getMediaInformation(audioFilePath);
            String duration1Str = mediaInformation1.getDuration();
            long duration1;

            // 检查时长字符串是否包含小数点
            if (duration1Str != null && duration1Str.contains(".")) {
                // The probe reports seconds as text; a value with a fraction such as "12.345"
                // becomes 12345 ms, but parsing through float keeps only about seven significant
                // digits, so very long durations lose millisecond precision.
                duration1 = (long) (Float.parseFloat(duration1Str) * 1000);
            } else {
                // A whole-second value such as "12" becomes 12000 ms. A null duration makes
                // Long.valueOf throw, which is swallowed below and the method returns false.
                duration1 = Long.valueOf(mediaInformation1.getDuration()) * 1000;
            }

            // 获取视频文件信息
            MediaInformation mediaInformation2 = FFprobe.getMediaInformation(videoFilePath);
            String duration2Str = mediaInformation2.getDuration();
            long duration2;

            // 对视频的处理方式相同
            if (duration2Str != null && duration2Str.contains(".")) {
                duration2 = (long) (Float.parseFloat(duration2Str) * 1000);
            } else {
                duration2 = Long.valueOf(mediaInformation2.getDuration()) * 1000;
            }

            // 比较音频和视频的时长
            isDurationLessOrEqual = duration1 <= duration2;

        } catch (Exception e) {
        }

        return isDurationLessOrEqual;
    }


    /**
     * Same comparison and conversion as isDurationLessOrEqual: true only when both files probe
     * successfully and the audio is no longer than the video, in milliseconds.
     */
    private boolean isDurationNotLonger(String audioFilePath, String videoFilePath) {
        boolean isDurationEqual = false;

        try {
            // 获取音频文件信息
            MediaInformation mediaInformation1 = FFprobe.getMediaInformation(audioFilePath);
            String duration1Str = mediaInformation1.getDuration();
            long duration1;

            if (duration1Str != null && duration1Str.contains(".")) {
                duration1 = (long) (Float.parseFloat(duration1Str) * 1000);
            } else {
                duration1 = Long.valueOf(mediaInformation1.getDuration()) * 1000;
            }

            // 获取视频文件信息
            MediaInformation mediaInformation2 = FFprobe.getMediaInformation(videoFilePath);
            String duration2Str = mediaInformation2.getDuration();
            long duration2;

            if (duration2Str != null && duration2Str.contains(".")) {
                duration2 = (long) (Float.parseFloat(duration2Str) * 1000);
            } else {
                duration2 = Long.valueOf(mediaInformation2.getDuration()) * 1000;
            }

            // 音频时长不超过视频时长
            isDurationEqual = duration1 <= duration2;

        } catch (Exception e) {
        }

        return isDurationEqual;
    }
    private MediaExtractor audioExtractor;
    private long durationUs;

    /**
     * Splits outputPath2 into one segment per entry in videoBeans. Each segment is darkened by a
     * black layer whose alpha comes from that bean. The segments are then joined with the concat
     * demuxer and copied back over outputPath2. The method only handles 2 to 12 beans; any other
     * size skips every branch, and base.mp4 is left on disk. An empty clips list returns before
     * any file is created.
     */
    private void composeOverlayClips(ArrayList<Integer> clips, String concat) {
        try {
            // A null clips list throws here, inside the try block, and is passed on through
            // rethrowUnchecked.
            if (clips.size() <= 0)
                return;

            // alpha.mp4 receives the joined result before it is copied over outputPath2. base.mp4
            // is the black canvas. Files opacity1 to opacity12 are the per-bean segments, at most
            // twelve, which matches the largest branch.
            String outputFile1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "alpha.mp4";
            String outputFile2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "base.mp4";
            String outputFile3 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity1.mp4";
            String outputFile4 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity2.mp4";
            String outputFile5 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity3.mp4";
            String outputFile6 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity4.mp4";
            String outputFile7 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity5.mp4";
            String outputFile8 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity6.mp4";
            String outputFile9 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity7.mp4";
            String outputFile10 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity8.mp4";
            String outputFile11 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity9.mp4";
            String outputFile12 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity10.mp4";
            String outputFile13 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity11.mp4";
            String outputFile14 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "opacity12.mp4";
            // Millisecond values minus the raw zone offset are formatted as clock times, giving ffmpeg durations.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
            // durationUs is in microseconds, so dividing by 1000 gives milliseconds. Subtracting
            // the zone's 1970 offset cancels the shift the formatter applies, so the value is
            // printed as a plain clock length. For example, 65,250 ms prints as "00:01:05.250".
            // Because the pattern uses HH, any length of 24 hours or more wraps back to 00.
            String totalDuration = formatter.format((durationUs / 1000) - 0 - TimeZone.getDefault().getOffset(0));

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(outputPath2);
            Bitmap bmp = retriever.getFrameAtTime();
            if (bmp == null) {
                // The argument to getFrameAtTime is in microseconds, so 2000 means 2 ms into the
                // file. This second attempt runs only when the default frame lookup returned null.
                bmp = retriever.getFrameAtTime(2000);
            }
            // The frame's width and height set the size of the black canvas, so the overlay in
            // each segment covers the video exactly at 0:0.
            int frameWidth = bmp.getWidth();
            int frameHeight = bmp.getHeight();
            // The retriever is released once the size is read, before ffmpeg starts working on the
            // same file.
            retriever.release();
            String frameSize = frameWidth + "x" + frameHeight;
            // This builds base.mp4, a black lavfi colour source that lasts the full length of the
            // video at frameRate. Every segment below overlays this canvas on outputPath2.
            FFmpeg.execute(" -t " + totalDuration + " -f lavfi -i color=c=0x000000:s=" + frameSize + ":r=" + frameRate + " " + outputFile2);
            // Each branch below follows the same steps for its own number of beans. For bean k,
            // the alpha is 1 minus getAlpha(). Segment k starts where bean k-1's getEndTime()
            // falls on the output timeline, or at 0 for the first bean, and lasts getEndTime()
            // minus getStartTime() of bean k.
            // Segments are encoded from outputPath2, listed in order in the concat file, joined,
            // copied back, and the scratch files are deleted.
            if (this.videoBeans.size() == 2) {


                // colorchannelmixer aa scales the alpha of the black layer. A getAlpha() of 0.3
                // gives aa=0.7, a mostly dark layer, while a getAlpha() of 1 gives aa=0, so the
                // video shows through unchanged.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();


                // The first segment always starts at 00:00:00.000, whatever the first bean's
                // getStartTime() holds.
                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                // The end of bean 1 is used as the start of segment 2. Segments therefore meet end
                // to start, with no gap or overlap, only when getEndTime() is measured on the
                // output timeline.
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));

                // These lengths are getEndTime() minus getStartTime() in milliseconds. For example,
                // 12,000 minus 2,000 formats as "00:00:10.000". If getStartTime() is greater than
                // getEndTime(), the result is negative, and the text then depends on how the
                // formatter prints times before the epoch.
                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));

                // format=yuva444p gives the black stream an alpha plane for colorchannelmixer to
                // scale. Input 1, the video, is the base and the faded black layer is drawn over
                // it. -ss and -t follow the inputs, so they trim the output: frames before the
                // start are decoded and dropped. -y lets a segment left over from an earlier run
                // be replaced.
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);

                // The list file is removed first so that the text written next is the only content
                // ffmpeg reads.
                FileUtils.delete(concat);
                // Lines must stay in segment order, because the concat demuxer plays files in the
                // order they are listed.
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                // -safe 0 is needed because the list holds absolute paths. -c copy joins the
                // segments without re-encoding, which relies on all segments sharing codec, size
                // and frame rate.
                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                // This overwrite must come after every segment has been encoded, because each
                // segment reads outputPath2 as its source.
                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                // Scratch files are removed only on this success path. If an exception is thrown
                // earlier, they stay on disk.
                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);

                // alpha.mp4 is deleted so that the next run's concat step does not find an
                // existing output file.
                FileUtils.delete(outputFile1);

            } else if (this.videoBeans.size() == 3) {


                // Three beans: the same steps as the two-bean branch, producing opacity1 to
                // opacity3.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();
                float alpha3 = 1 - this.videoBeans.get(2).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();

                long video3Start = this.videoBeans.get(2).getStartTime();
                long video3end = this.videoBeans.get(2).getEndTime();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));
                // Segment 3 starts at bean 2's getEndTime() value.
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getOffset(0));

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getOffset(0));

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);

                FileUtils.delete(concat);
                // Segments are listed in bean order.
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);
                FileUtils.delete(outputFile5);

                FileUtils.delete(outputFile1);

            } else if (this.videoBeans.size() == 4) {


                // Four beans: segments opacity1 to opacity4. Each segment after the first starts
                // at the previous bean's getEndTime() value.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();
                float alpha3 = 1 - this.videoBeans.get(2).getAlpha();
                float alpha4 = 1 - this.videoBeans.get(3).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();

                long video3Start = this.videoBeans.get(2).getStartTime();
                long video3end = this.videoBeans.get(2).getEndTime();

                long video4Start = this.videoBeans.get(3).getStartTime();
                long video4end = this.videoBeans.get(3).getEndTime();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getOffset(0));
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getOffset(0));

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getOffset(0));
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getOffset(0));

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);

                FileUtils.delete(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);
                FileUtils.delete(outputFile5);
                FileUtils.delete(outputFile6);

                FileUtils.delete(outputFile1);

            } else if (this.videoBeans.size() == 5) {


                // Five beans: segments opacity1 to opacity5, built the same way.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();
                float alpha3 = 1 - this.videoBeans.get(2).getAlpha();
                float alpha4 = 1 - this.videoBeans.get(3).getAlpha();
                float alpha5 = 1 - this.videoBeans.get(4).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();

                long video3Start = this.videoBeans.get(2).getStartTime();
                long video3end = this.videoBeans.get(2).getEndTime();

                long video4Start = this.videoBeans.get(3).getStartTime();
                long video4end = this.videoBeans.get(3).getEndTime();

                long video5Start = this.videoBeans.get(4).getStartTime();
                long video5end = this.videoBeans.get(4).getEndTime();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getOffset(0));
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getOffset(0));
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getOffset(0));

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getOffset(0));
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getOffset(0));
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getOffset(0));

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);


                FileUtils.delete(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);
                FileUtils.delete(outputFile5);
                FileUtils.delete(outputFile6);
                FileUtils.delete(outputFile7);

                FileUtils.delete(outputFile1);

            } else if (this.videoBeans.size() == 6) {


                // Six beans: segments opacity1 to opacity6.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();
                float alpha3 = 1 - this.videoBeans.get(2).getAlpha();
                float alpha4 = 1 - this.videoBeans.get(3).getAlpha();
                float alpha5 = 1 - this.videoBeans.get(4).getAlpha();
                float alpha6 = 1 - this.videoBeans.get(5).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();

                long video3Start = this.videoBeans.get(2).getStartTime();
                long video3end = this.videoBeans.get(2).getEndTime();

                long video4Start = this.videoBeans.get(3).getStartTime();
                long video4end = this.videoBeans.get(3).getEndTime();

                long video5Start = this.videoBeans.get(4).getStartTime();
                long video5end = this.videoBeans.get(4).getEndTime();

                long video6Start = this.videoBeans.get(5).getStartTime();
                long video6end = this.videoBeans.get(5).getEndTime();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getOffset(0));
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getOffset(0));
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getOffset(0));
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getOffset(0));

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getOffset(0));
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getOffset(0));
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getOffset(0));
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getOffset(0));

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);


                FileUtils.delete(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);
                FileUtils.delete(outputFile5);
                FileUtils.delete(outputFile6);
                FileUtils.delete(outputFile7);
                FileUtils.delete(outputFile8);

                FileUtils.delete(outputFile1);

            } else if (this.videoBeans.size() == 7) {


                // Seven beans: segments opacity1 to opacity7.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();
                float alpha3 = 1 - this.videoBeans.get(2).getAlpha();
                float alpha4 = 1 - this.videoBeans.get(3).getAlpha();
                float alpha5 = 1 - this.videoBeans.get(4).getAlpha();
                float alpha6 = 1 - this.videoBeans.get(5).getAlpha();
                float alpha7 = 1 - this.videoBeans.get(6).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();

                long video3Start = this.videoBeans.get(2).getStartTime();
                long video3end = this.videoBeans.get(2).getEndTime();

                long video4Start = this.videoBeans.get(3).getStartTime();
                long video4end = this.videoBeans.get(3).getEndTime();

                long video5Start = this.videoBeans.get(4).getStartTime();
                long video5end = this.videoBeans.get(4).getEndTime();

                long video6Start = this.videoBeans.get(5).getStartTime();
                long video6end = this.videoBeans.get(5).getEndTime();

                long video7Start = this.videoBeans.get(6).getStartTime();
                long video7end = this.videoBeans.get(6).getEndTime();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getOffset(0));
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getOffset(0));
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getOffset(0));
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getOffset(0));
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getOffset(0));

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getOffset(0));
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getOffset(0));
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getOffset(0));
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getOffset(0));
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getOffset(0));

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);


                FileUtils.delete(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);
                FileUtils.delete(outputFile5);
                FileUtils.delete(outputFile6);
                FileUtils.delete(outputFile7);
                FileUtils.delete(outputFile8);
                FileUtils.delete(outputFile9);

                FileUtils.delete(outputFile1);

            } else if (this.videoBeans.size() == 8) {


                // Eight beans: segments opacity1 to opacity8.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();
                float alpha3 = 1 - this.videoBeans.get(2).getAlpha();
                float alpha4 = 1 - this.videoBeans.get(3).getAlpha();
                float alpha5 = 1 - this.videoBeans.get(4).getAlpha();
                float alpha6 = 1 - this.videoBeans.get(5).getAlpha();
                float alpha7 = 1 - this.videoBeans.get(6).getAlpha();
                float alpha8 = 1 - this.videoBeans.get(7).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();

                long video3Start = this.videoBeans.get(2).getStartTime();
                long video3end = this.videoBeans.get(2).getEndTime();

                long video4Start = this.videoBeans.get(3).getStartTime();
                long video4end = this.videoBeans.get(3).getEndTime();

                long video5Start = this.videoBeans.get(4).getStartTime();
                long video5end = this.videoBeans.get(4).getEndTime();

                long video6Start = this.videoBeans.get(5).getStartTime();
                long video6end = this.videoBeans.get(5).getEndTime();

                long video7Start = this.videoBeans.get(6).getStartTime();
                long video7end = this.videoBeans.get(6).getEndTime();

                long video8Start = this.videoBeans.get(7).getStartTime();
                long video8end = this.videoBeans.get(7).getEndTime();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getOffset(0));
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getOffset(0));
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getOffset(0));
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getOffset(0));
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getOffset(0));
                String video7EndFormatted = formatter.format(video7end - TimeZone.getDefault().getOffset(0));

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getOffset(0));
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getOffset(0));
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getOffset(0));
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getOffset(0));
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getOffset(0));
                String video8EndingFormatted = formatter.format(video8end - video8Start - TimeZone.getDefault().getOffset(0));

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha8 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video7EndFormatted + " -t " + video8EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile10);


                FileUtils.delete(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "' \n file '" + outputFile10 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);
                FileUtils.delete(outputFile5);
                FileUtils.delete(outputFile6);
                FileUtils.delete(outputFile7);
                FileUtils.delete(outputFile8);
                FileUtils.delete(outputFile9);
                FileUtils.delete(outputFile10);

                FileUtils.delete(outputFile1);

            } else if (this.videoBeans.size() == 9) {


                // Nine beans: segments opacity1 to opacity9.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();
                float alpha3 = 1 - this.videoBeans.get(2).getAlpha();
                float alpha4 = 1 - this.videoBeans.get(3).getAlpha();
                float alpha5 = 1 - this.videoBeans.get(4).getAlpha();
                float alpha6 = 1 - this.videoBeans.get(5).getAlpha();
                float alpha7 = 1 - this.videoBeans.get(6).getAlpha();
                float alpha8 = 1 - this.videoBeans.get(7).getAlpha();
                float alpha9 = 1 - this.videoBeans.get(8).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();

                long video3Start = this.videoBeans.get(2).getStartTime();
                long video3end = this.videoBeans.get(2).getEndTime();

                long video4Start = this.videoBeans.get(3).getStartTime();
                long video4end = this.videoBeans.get(3).getEndTime();

                long video5Start = this.videoBeans.get(4).getStartTime();
                long video5end = this.videoBeans.get(4).getEndTime();

                long video6Start = this.videoBeans.get(5).getStartTime();
                long video6end = this.videoBeans.get(5).getEndTime();

                long video7Start = this.videoBeans.get(6).getStartTime();
                long video7end = this.videoBeans.get(6).getEndTime();

                long video8Start = this.videoBeans.get(7).getStartTime();
                long video8end = this.videoBeans.get(7).getEndTime();

                long video9Start = this.videoBeans.get(8).getStartTime();
                long video9end = this.videoBeans.get(8).getEndTime();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getOffset(0));
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getOffset(0));
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getOffset(0));
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getOffset(0));
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getOffset(0));
                String video7EndFormatted = formatter.format(video7end - TimeZone.getDefault().getOffset(0));
                String video8EndFormatted = formatter.format(video8end - TimeZone.getDefault().getOffset(0));

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getOffset(0));
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getOffset(0));
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getOffset(0));
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getOffset(0));
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getOffset(0));
                String video8EndingFormatted = formatter.format(video8end - video8Start - TimeZone.getDefault().getOffset(0));
                String video9EndingFormatted = formatter.format(video9end - video9Start - TimeZone.getDefault().getOffset(0));

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha8 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video7EndFormatted + " -t " + video8EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile10);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha9 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video8EndFormatted + " -t " + video9EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile11);


                FileUtils.delete(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "' \n file '" + outputFile10 + "' \n file '" + outputFile11 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);
                FileUtils.delete(outputFile5);
                FileUtils.delete(outputFile6);
                FileUtils.delete(outputFile7);
                FileUtils.delete(outputFile8);
                FileUtils.delete(outputFile9);
                FileUtils.delete(outputFile10);
                FileUtils.delete(outputFile11);

                FileUtils.delete(outputFile1);

            } else if (this.videoBeans.size() == 10) {


                // Ten beans: segments opacity1 to opacity10.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();
                float alpha3 = 1 - this.videoBeans.get(2).getAlpha();
                float alpha4 = 1 - this.videoBeans.get(3).getAlpha();
                float alpha5 = 1 - this.videoBeans.get(4).getAlpha();
                float alpha6 = 1 - this.videoBeans.get(5).getAlpha();
                float alpha7 = 1 - this.videoBeans.get(6).getAlpha();
                float alpha8 = 1 - this.videoBeans.get(7).getAlpha();
                float alpha9 = 1 - this.videoBeans.get(8).getAlpha();
                float alpha10 = 1 - this.videoBeans.get(9).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();

                long video3Start = this.videoBeans.get(2).getStartTime();
                long video3end = this.videoBeans.get(2).getEndTime();

                long video4Start = this.videoBeans.get(3).getStartTime();
                long video4end = this.videoBeans.get(3).getEndTime();

                long video5Start = this.videoBeans.get(4).getStartTime();
                long video5end = this.videoBeans.get(4).getEndTime();

                long video6Start = this.videoBeans.get(5).getStartTime();
                long video6end = this.videoBeans.get(5).getEndTime();

                long video7Start = this.videoBeans.get(6).getStartTime();
                long video7end = this.videoBeans.get(6).getEndTime();

                long video8Start = this.videoBeans.get(7).getStartTime();
                long video8end = this.videoBeans.get(7).getEndTime();

                long video9Start = this.videoBeans.get(8).getStartTime();
                long video9end = this.videoBeans.get(8).getEndTime();

                long video10Start = this.videoBeans.get(9).getStartTime();
                long video10end = this.videoBeans.get(9).getEndTime();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getOffset(0));
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getOffset(0));
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getOffset(0));
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getOffset(0));
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getOffset(0));
                String video7EndFormatted = formatter.format(video7end - TimeZone.getDefault().getOffset(0));
                String video8EndFormatted = formatter.format(video8end - TimeZone.getDefault().getOffset(0));
                String video9EndFormatted = formatter.format(video9end - TimeZone.getDefault().getOffset(0));

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getOffset(0));
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getOffset(0));
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getOffset(0));
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getOffset(0));
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getOffset(0));
                String video8EndingFormatted = formatter.format(video8end - video8Start - TimeZone.getDefault().getOffset(0));
                String video9EndingFormatted = formatter.format(video9end - video9Start - TimeZone.getDefault().getOffset(0));
                String video10EndingFormatted = formatter.format(video10end - video10Start - TimeZone.getDefault().getOffset(0));

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha8 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video7EndFormatted + " -t " + video8EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile10);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha9 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video8EndFormatted + " -t " + video9EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile11);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha10 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video9EndFormatted + " -t " + video10EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile12);


                FileUtils.delete(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "' \n file '" + outputFile10 + "' \n file '" + outputFile11 + "' \n file '" + outputFile12 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);
                FileUtils.delete(outputFile5);
                FileUtils.delete(outputFile6);
                FileUtils.delete(outputFile7);
                FileUtils.delete(outputFile8);
                FileUtils.delete(outputFile9);
                FileUtils.delete(outputFile10);
                FileUtils.delete(outputFile11);
                FileUtils.delete(outputFile12);

                FileUtils.delete(outputFile1);

            } else if (this.videoBeans.size() == 11) {


                // Eleven beans: segments opacity1 to opacity11.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();
                float alpha3 = 1 - this.videoBeans.get(2).getAlpha();
                float alpha4 = 1 - this.videoBeans.get(3).getAlpha();
                float alpha5 = 1 - this.videoBeans.get(4).getAlpha();
                float alpha6 = 1 - this.videoBeans.get(5).getAlpha();
                float alpha7 = 1 - this.videoBeans.get(6).getAlpha();
                float alpha8 = 1 - this.videoBeans.get(7).getAlpha();
                float alpha9 = 1 - this.videoBeans.get(8).getAlpha();
                float alpha10 = 1 - this.videoBeans.get(9).getAlpha();
                float alpha11 = 1 - this.videoBeans.get(10).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();

                long video3Start = this.videoBeans.get(2).getStartTime();
                long video3end = this.videoBeans.get(2).getEndTime();

                long video4Start = this.videoBeans.get(3).getStartTime();
                long video4end = this.videoBeans.get(3).getEndTime();

                long video5Start = this.videoBeans.get(4).getStartTime();
                long video5end = this.videoBeans.get(4).getEndTime();

                long video6Start = this.videoBeans.get(5).getStartTime();
                long video6end = this.videoBeans.get(5).getEndTime();

                long video7Start = this.videoBeans.get(6).getStartTime();
                long video7end = this.videoBeans.get(6).getEndTime();

                long video8Start = this.videoBeans.get(7).getStartTime();
                long video8end = this.videoBeans.get(7).getEndTime();

                long video9Start = this.videoBeans.get(8).getStartTime();
                long video9end = this.videoBeans.get(8).getEndTime();

                long video10Start = this.videoBeans.get(9).getStartTime();
                long video10end = this.videoBeans.get(9).getEndTime();

                long video11Start = this.videoBeans.get(10).getStartTime();
                long video11end = this.videoBeans.get(10).getEndTime();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getOffset(0));
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getOffset(0));
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getOffset(0));
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getOffset(0));
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getOffset(0));
                String video7EndFormatted = formatter.format(video7end - TimeZone.getDefault().getOffset(0));
                String video8EndFormatted = formatter.format(video8end - TimeZone.getDefault().getOffset(0));
                String video9EndFormatted = formatter.format(video9end - TimeZone.getDefault().getOffset(0));
                String video10EndFormatted = formatter.format(video10end - TimeZone.getDefault().getOffset(0));

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getOffset(0));
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getOffset(0));
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getOffset(0));
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getOffset(0));
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getOffset(0));
                String video8EndingFormatted = formatter.format(video8end - video8Start - TimeZone.getDefault().getOffset(0));
                String video9EndingFormatted = formatter.format(video9end - video9Start - TimeZone.getDefault().getOffset(0));
                String video10EndingFormatted = formatter.format(video10end - video10Start - TimeZone.getDefault().getOffset(0));
                String video11EndingFormatted = formatter.format(video11end - video11Start - TimeZone.getDefault().getOffset(0));

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha8 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video7EndFormatted + " -t " + video8EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile10);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha9 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video8EndFormatted + " -t " + video9EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile11);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha10 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video9EndFormatted + " -t " + video10EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile12);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha11 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video10EndFormatted + " -t " + video11EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile13);


                FileUtils.delete(concat);
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "' \n file '" + outputFile10 + "' \n file '" + outputFile11 + "' \n file '" + outputFile12 + "' \n file '" + outputFile13 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);
                FileUtils.delete(outputFile5);
                FileUtils.delete(outputFile6);
                FileUtils.delete(outputFile7);
                FileUtils.delete(outputFile8);
                FileUtils.delete(outputFile9);
                FileUtils.delete(outputFile10);
                FileUtils.delete(outputFile11);
                FileUtils.delete(outputFile12);
                FileUtils.delete(outputFile13);

                FileUtils.delete(outputFile1);

            } else if (this.videoBeans.size() == 12) {


                // Twelve beans is the largest case handled; it uses every scratch path, opacity1
                // to opacity12.
                float alpha1 = 1 - this.videoBeans.get(0).getAlpha();
                float alpha2 = 1 - this.videoBeans.get(1).getAlpha();
                float alpha3 = 1 - this.videoBeans.get(2).getAlpha();
                float alpha4 = 1 - this.videoBeans.get(3).getAlpha();
                float alpha5 = 1 - this.videoBeans.get(4).getAlpha();
                float alpha6 = 1 - this.videoBeans.get(5).getAlpha();
                float alpha7 = 1 - this.videoBeans.get(6).getAlpha();
                float alpha8 = 1 - this.videoBeans.get(7).getAlpha();
                float alpha9 = 1 - this.videoBeans.get(8).getAlpha();
                float alpha10 = 1 - this.videoBeans.get(9).getAlpha();
                float alpha11 = 1 - this.videoBeans.get(10).getAlpha();
                float alpha12 = 1 - this.videoBeans.get(11).getAlpha();


                long video1Start = this.videoBeans.get(0).getStartTime();
                long video1end = this.videoBeans.get(0).getEndTime();

                long video2Start = this.videoBeans.get(1).getStartTime();
                long video2end = this.videoBeans.get(1).getEndTime();

                long video3Start = this.videoBeans.get(2).getStartTime();
                long video3end = this.videoBeans.get(2).getEndTime();

                long video4Start = this.videoBeans.get(3).getStartTime();
                long video4end = this.videoBeans.get(3).getEndTime();

                long video5Start = this.videoBeans.get(4).getStartTime();
                long video5end = this.videoBeans.get(4).getEndTime();

                long video6Start = this.videoBeans.get(5).getStartTime();
                long video6end = this.videoBeans.get(5).getEndTime();

                long video7Start = this.videoBeans.get(6).getStartTime();
                long video7end = this.videoBeans.get(6).getEndTime();

                long video8Start = this.videoBeans.get(7).getStartTime();
                long video8end = this.videoBeans.get(7).getEndTime();

                long video9Start = this.videoBeans.get(8).getStartTime();
                long video9end = this.videoBeans.get(8).getEndTime();

                long video10Start = this.videoBeans.get(9).getStartTime();
                long video10end = this.videoBeans.get(9).getEndTime();

                long video11Start = this.videoBeans.get(10).getStartTime();
                long video11end = this.videoBeans.get(10).getEndTime();

                long video12Start = this.videoBeans.get(11).getStartTime();
                long video12end = this.videoBeans.get(11).getEndTime();


                String video1StartFormatted = formatter.format(0 - TimeZone.getDefault().getOffset(0));
                String video1endFormatted = formatter.format(video1end - TimeZone.getDefault().getOffset(0));
                String video2EndFormatted = formatter.format(video2end - TimeZone.getDefault().getOffset(0));
                String video3EndFormatted = formatter.format(video3end - TimeZone.getDefault().getOffset(0));
                String video4EndFormatted = formatter.format(video4end - TimeZone.getDefault().getOffset(0));
                String video5EndFormatted = formatter.format(video5end - TimeZone.getDefault().getOffset(0));
                String video6EndFormatted = formatter.format(video6end - TimeZone.getDefault().getOffset(0));
                String video7EndFormatted = formatter.format(video7end - TimeZone.getDefault().getOffset(0));
                String video8EndFormatted = formatter.format(video8end - TimeZone.getDefault().getOffset(0));
                String video9EndFormatted = formatter.format(video9end - TimeZone.getDefault().getOffset(0));
                String video10EndFormatted = formatter.format(video10end - TimeZone.getDefault().getOffset(0));
                String video11EndFormatted = formatter.format(video11end - TimeZone.getDefault().getOffset(0));

                String video1EndingFormatted = formatter.format(video1end - video1Start - TimeZone.getDefault().getOffset(0));
                String video2EndingFormatted = formatter.format(video2end - video2Start - TimeZone.getDefault().getOffset(0));
                String video3EndingFormatted = formatter.format(video3end - video3Start - TimeZone.getDefault().getOffset(0));
                String video4EndingFormatted = formatter.format(video4end - video4Start - TimeZone.getDefault().getOffset(0));
                String video5EndingFormatted = formatter.format(video5end - video5Start - TimeZone.getDefault().getOffset(0));
                String video6EndingFormatted = formatter.format(video6end - video6Start - TimeZone.getDefault().getOffset(0));
                String video7EndingFormatted = formatter.format(video7end - video7Start - TimeZone.getDefault().getOffset(0));
                String video8EndingFormatted = formatter.format(video8end - video8Start - TimeZone.getDefault().getOffset(0));
                String video9EndingFormatted = formatter.format(video9end - video9Start - TimeZone.getDefault().getOffset(0));
                String video10EndingFormatted = formatter.format(video10end - video10Start - TimeZone.getDefault().getOffset(0));
                String video11EndingFormatted = formatter.format(video11end - video11Start - TimeZone.getDefault().getOffset(0));
                String video12EndingFormatted = formatter.format(video12end - video12Start - TimeZone.getDefault().getOffset(0));

                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha1 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1StartFormatted + " -t " + video1EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile3);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha2 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video1endFormatted + " -t " + video2EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile4);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha3 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video2EndFormatted + " -t " + video3EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile5);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha4 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video3EndFormatted + " -t " + video4EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile6);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha5 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video4EndFormatted + " -t " + video5EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile7);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha6 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video5EndFormatted + " -t " + video6EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile8);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha7 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video6EndFormatted + " -t " + video7EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile9);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha8 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video7EndFormatted + " -t " + video8EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile10);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha9 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video8EndFormatted + " -t " + video9EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile11);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha10 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video9EndFormatted + " -t " + video10EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile12);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha11 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video10EndFormatted + " -t " + video11EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile13);
                FFmpeg.execute(" -i " + outputFile2 + " -i " + this.outputPath2 + " -filter_complex [0:v]format=yuva444p,colorchannelmixer=aa=" + alpha12 + "[valpha];[1:v][valpha]overlay=0:0" + " -ss " + video11EndFormatted + " -t " + video12EndingFormatted + " -b " + (this.bitrate / 1000) + "k -r " + this.frameRate + " -y " + outputFile14);

                FileUtils.delete(concat);
                // The concat text is split across two lines only for length; it is still one list
                // of twelve entries in bean order.
                String concatText = "file '" + outputFile3 + "' \n file '" + outputFile4 + "' \n file '" + outputFile5 + "' \n file '" + outputFile6 + "' \n file '" + outputFile7 + "' \n file '" + outputFile8 + "' \n file '" + outputFile9 + "' \n file '" + outputFile10 + "' \n file '" + outputFile11 + "' \n file '"
                        + outputFile12 + "' \n file '" + outputFile13 + "' \n file '" + outputFile14 + "'";
                FileIOUtils.writeFileFromString(concat, concatText);


                FFmpeg.execute(" -f concat -safe 0 -i " + concat + " -c copy " + outputFile1);


                FFmpeg.execute(" -y -i " + outputFile1 + " -c copy " + this.outputPath2);


                FileUtils.delete(outputFile2);
                FileUtils.delete(outputFile3);
                FileUtils.delete(outputFile4);
                FileUtils.delete(outputFile5);
                FileUtils.delete(outputFile6);
                FileUtils.delete(outputFile7);
                FileUtils.delete(outputFile8);
                FileUtils.delete(outputFile9);
                FileUtils.delete(outputFile10);
                FileUtils.delete(outputFile11);
                FileUtils.delete(outputFile12);
                FileUtils.delete(outputFile13);
                FileUtils.delete(outputFile14);

                FileUtils.delete(outputFile1);

            }
        } catch (Throwable thrown) {
            // Every failure, checked or unchecked, is passed to the caller through
            // rethrowUnchecked instead of being handled here.
            throw rethrowUnchecked(thrown);
        }
    }

    private static final String TAG = "Mp4ComposerEngine";

    private GlFilterList effectFilters;
    private GlFilterList stickerFilters;
    private GlFilterList endFilters;
    private GlFilterList colorFilters;

    public GlAdjustmentFilterList adjustmentFilters;
    private GlFilterList backFilters;
    private GlFilterList beautyFilters;
    public Exception exception;

    private MediaExtractor videoExtractor;


    private MediaMuxer muxer;


    /**
     * Runs the video pipeline on a pooled worker thread while the calling thread prepares tracks,
     * then blocks until the worker finishes. A failure on the worker is rethrown here as an
     * IllegalStateException wrapping the stored exception.
     */
    private void runPipelines(final Context context) {
        // A non-positive duration means progress cannot be computed as a fraction, so -1 is
        // reported instead.
        if (durationUs <= 0 && progressCallback != null) {
            progressCallback.onProgress(-1);
        }

        // Count of 1: the worker counts down exactly once in its finally block, so await returns
        // on success and on failure alike.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    videoComposer.setup(context, glFilter,glFilters,backFilters,beautyFilters,endFilters,colorFilters,effectFilters,
                            stickerFilters, animationFilters, adjustmentFilters,resolution, fillMode, fillModeCustomItem, flipEnabled, cropEnabled, aspectRatio, videoRatio, backgroundColor, backgroundMode, ratioMode, overlayPath,overlayBitmap);
                    for (int i = 0; i < videoBeans.size(); i++) {
                        //因为videoComposer会被多次使用，使用之前需要改变下初始值
                        videoComposer.ready = false;
                        videoComposer.outputEnded = false;
                        videoComposer.inputEnded = false;
                        while (!canceled2 && !videoComposer.isOutputEnded()) {
                            // A false return is treated as no progress this step, and the 10 ms
                            // sleep keeps the loop from busy-spinning.
                            if (!videoComposer.stepPipeline(i)) {
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    // nothing to do
                                }
                            }
                        }
                        try {
                            // The decoder is stopped and released after each entry, and any error
                            // from that is ignored so the remaining entries still run.
                            videoComposer.decoder.stop();
                            videoComposer.decoder.release();
                        } catch (Exception e) {
                            // nothing to do
                        }
                    }
                    if (videoComposer != null) {
                        videoComposer.release();
                        videoComposer = null;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "run: e132456 = "+ e.toString());
                    // The exception is stored before countDown in finally, so the waiting thread
                    // sees it after await returns.
                    canceled = true;
                    exception = e;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (e instanceof MediaCodec.CodecException) {
                        }
                    }
                    executor.shutdownNow();
                } finally {
                    countDownLatch.countDown();
                }
            }
        });

        try {
            Log.d(TAG, "run: consume 12= ");
            long currentTimeMillis = System.currentTimeMillis();
            // Track preparation runs here concurrently with the worker; any exception it throws is
            // swallowed.
            prepareTracks(this.context);
            Log.d(TAG, "run: consume 23= "+ (System.currentTimeMillis() - currentTimeMillis));
        } catch (Exception e) {
        }

        try {
            Log.d(TAG, "runPipelines2: isVideoException = "+ canceled);
            countDownLatch.await();
            Log.d(TAG, "runPipelines2: isVideoException2 = "+ canceled);
            Log.d(TAG, "runPipelines2: finish");
            // The worker's failure becomes an IllegalStateException on the calling thread, with
            // the original exception as its cause.
            if (canceled) {
                Log.d(TAG, "runPipelines2: canceled = "+ canceled2);
                throw new IllegalStateException(exception);
            }
        } catch (InterruptedException e) {

        }
    }

    // Re-encodes every clip of the output at its own speed, then concatenates the pieces back into the output file.
    private void concatClipsWithSpeed(ArrayList<Integer> speedChangedClips, String txtPath) {
        // An empty speedChangedClips skips the whole pass, even when the entries have speeds other
        // than 1.
        if (speedChangedClips.size() > 0) {
            // speedconcat.mp4 holds the joined pieces so that outputPath, which every split reads from,
            // is overwritten only after all pieces are built.
            String path = context.getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "CoolVideoEditor" + File.separator + "speedconcat.mp4";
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
            // zone's 1970 offset subtracted first, so a count of milliseconds prints as elapsed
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
                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);

                // Subtracting the offset from 0 makes this always print 00:00:00.000, whatever the
                // zone.
                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                // The second piece seeks to the first entry's end. For example, end01 = 5000 gives
                // -ss 00:00:05.000.
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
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

                FileUtils.delete(txtPath);
                // This writes the concat demuxer's list, one "file '<path>'" line per piece in
                // timeline order. The order of the lines decides the order in the joined output.
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "'");
                // -safe 0 lets the list hold absolute paths. -c copy joins without re-encoding,
                // which works only because the pieces share one encoding. This command has no -y,
                // unlike the others.
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                // The result is copied back over outputPath only after every piece was read from
                // it. Writing to outputPath directly during the join would overwrite the file the
                // pieces came from.
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                // These run after the copy back, so the scratch pieces and speedconcat.mp4 stay available
                // until outputPath has been rewritten.
                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path);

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

                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);
                long duration03 = end03 - start03 - TimeZone.getDefault().getOffset(0);

                // This is 00:00:00.000 in any zone, so the first piece always starts at the top of
                // the file.
                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
                String endTime02 = format.format(end02 - TimeZone.getDefault().getOffset(0));
                String dTime01 = format.format(duration01);
                String dTime02 = format.format(duration02);
                String dTime03 = format.format(duration03);

                FFmpeg.execute(" -y " + " -ss " + startTime01 + " -t " + dTime01 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed01) + "*PTS[v];[0:a]atempo=" + speed01 + "[a]" + " -map [v] -map [a] " + path01);
                FFmpeg.execute(" -y " + " -ss " + endTime01 + " -t " + dTime02 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed02) + "*PTS[v];[0:a]atempo=" + speed02 + "[a]" + " -map [v] -map [a] " + path02);
                FFmpeg.execute(" -y " + " -ss " + endTime02 + " -t " + dTime03 + " -i " + Mp4ComposerEngine.outputPath +
                        " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + (1 / speed03) + "*PTS[v];[0:a]atempo=" + speed03 + "[a]" + " -map [v] -map [a] " + path03);

                FileUtils.delete(txtPath);
                // The list order must match path01..path03 for the pieces to join in timeline
                // order.
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path03);
                FileUtils.delete(path);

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

                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);
                long duration03 = end03 - start03 - TimeZone.getDefault().getOffset(0);
                long duration04 = end04 - start04 - TimeZone.getDefault().getOffset(0);

                // The offset is removed before formatting, so each string is the elapsed time from
                // the start of outputPath.
                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
                String endTime02 = format.format(end02 - TimeZone.getDefault().getOffset(0));
                String endTime03 = format.format(end03 - TimeZone.getDefault().getOffset(0));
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

                FileUtils.delete(txtPath);
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path03);
                FileUtils.delete(path04);
                FileUtils.delete(path);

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

                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);
                long duration03 = end03 - start03 - TimeZone.getDefault().getOffset(0);
                long duration04 = end04 - start04 - TimeZone.getDefault().getOffset(0);
                long duration05 = end05 - start05 - TimeZone.getDefault().getOffset(0);

                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
                String endTime02 = format.format(end02 - TimeZone.getDefault().getOffset(0));
                String endTime03 = format.format(end03 - TimeZone.getDefault().getOffset(0));
                String endTime04 = format.format(end04 - TimeZone.getDefault().getOffset(0));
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

                FileUtils.delete(txtPath);
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path03);
                FileUtils.delete(path04);
                FileUtils.delete(path05);
                FileUtils.delete(path);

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

                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);
                long duration03 = end03 - start03 - TimeZone.getDefault().getOffset(0);
                long duration04 = end04 - start04 - TimeZone.getDefault().getOffset(0);
                long duration05 = end05 - start05 - TimeZone.getDefault().getOffset(0);
                long duration06 = end06 - start06 - TimeZone.getDefault().getOffset(0);

                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
                String endTime02 = format.format(end02 - TimeZone.getDefault().getOffset(0));
                String endTime03 = format.format(end03 - TimeZone.getDefault().getOffset(0));
                String endTime04 = format.format(end04 - TimeZone.getDefault().getOffset(0));
                String endTime05 = format.format(end05 - TimeZone.getDefault().getOffset(0));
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

                FileUtils.delete(txtPath);
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path03);
                FileUtils.delete(path04);
                FileUtils.delete(path05);
                FileUtils.delete(path06);
                FileUtils.delete(path);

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

                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);
                long duration03 = end03 - start03 - TimeZone.getDefault().getOffset(0);
                long duration04 = end04 - start04 - TimeZone.getDefault().getOffset(0);
                long duration05 = end05 - start05 - TimeZone.getDefault().getOffset(0);
                long duration06 = end06 - start06 - TimeZone.getDefault().getOffset(0);
                long duration07 = end07 - start07 - TimeZone.getDefault().getOffset(0);

                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
                String endTime02 = format.format(end02 - TimeZone.getDefault().getOffset(0));
                String endTime03 = format.format(end03 - TimeZone.getDefault().getOffset(0));
                String endTime04 = format.format(end04 - TimeZone.getDefault().getOffset(0));
                String endTime05 = format.format(end05 - TimeZone.getDefault().getOffset(0));
                String endTime06 = format.format(end06 - TimeZone.getDefault().getOffset(0));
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

                FileUtils.delete(txtPath);
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path03);
                FileUtils.delete(path04);
                FileUtils.delete(path05);
                FileUtils.delete(path06);
                FileUtils.delete(path07);
                FileUtils.delete(path);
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

                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);
                long duration03 = end03 - start03 - TimeZone.getDefault().getOffset(0);
                long duration04 = end04 - start04 - TimeZone.getDefault().getOffset(0);
                long duration05 = end05 - start05 - TimeZone.getDefault().getOffset(0);
                long duration06 = end06 - start06 - TimeZone.getDefault().getOffset(0);
                long duration07 = end07 - start07 - TimeZone.getDefault().getOffset(0);
                long duration08 = end08 - start08 - TimeZone.getDefault().getOffset(0);

                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
                String endTime02 = format.format(end02 - TimeZone.getDefault().getOffset(0));
                String endTime03 = format.format(end03 - TimeZone.getDefault().getOffset(0));
                String endTime04 = format.format(end04 - TimeZone.getDefault().getOffset(0));
                String endTime05 = format.format(end05 - TimeZone.getDefault().getOffset(0));
                String endTime06 = format.format(end06 - TimeZone.getDefault().getOffset(0));
                String endTime07 = format.format(end07 - TimeZone.getDefault().getOffset(0));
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

                FileUtils.delete(txtPath);
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "' \n file '" + path08 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path03);
                FileUtils.delete(path04);
                FileUtils.delete(path05);
                FileUtils.delete(path06);
                FileUtils.delete(path07);
                FileUtils.delete(path08);
                FileUtils.delete(path);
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

                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);
                long duration03 = end03 - start03 - TimeZone.getDefault().getOffset(0);
                long duration04 = end04 - start04 - TimeZone.getDefault().getOffset(0);
                long duration05 = end05 - start05 - TimeZone.getDefault().getOffset(0);
                long duration06 = end06 - start06 - TimeZone.getDefault().getOffset(0);
                long duration07 = end07 - start07 - TimeZone.getDefault().getOffset(0);
                long duration08 = end08 - start08 - TimeZone.getDefault().getOffset(0);
                long duration09 = end09 - start09 - TimeZone.getDefault().getOffset(0);

                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
                String endTime02 = format.format(end02 - TimeZone.getDefault().getOffset(0));
                String endTime03 = format.format(end03 - TimeZone.getDefault().getOffset(0));
                String endTime04 = format.format(end04 - TimeZone.getDefault().getOffset(0));
                String endTime05 = format.format(end05 - TimeZone.getDefault().getOffset(0));
                String endTime06 = format.format(end06 - TimeZone.getDefault().getOffset(0));
                String endTime07 = format.format(end07 - TimeZone.getDefault().getOffset(0));
                String endTime08 = format.format(end08 - TimeZone.getDefault().getOffset(0));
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

                FileUtils.delete(txtPath);
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "' \n file '" + path08 + "' \n file '" + path09 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path03);
                FileUtils.delete(path04);
                FileUtils.delete(path05);
                FileUtils.delete(path06);
                FileUtils.delete(path07);
                FileUtils.delete(path08);
                FileUtils.delete(path09);
                FileUtils.delete(path);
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

                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);
                long duration03 = end03 - start03 - TimeZone.getDefault().getOffset(0);
                long duration04 = end04 - start04 - TimeZone.getDefault().getOffset(0);
                long duration05 = end05 - start05 - TimeZone.getDefault().getOffset(0);
                long duration06 = end06 - start06 - TimeZone.getDefault().getOffset(0);
                long duration07 = end07 - start07 - TimeZone.getDefault().getOffset(0);
                long duration08 = end08 - start08 - TimeZone.getDefault().getOffset(0);
                long duration09 = end09 - start09 - TimeZone.getDefault().getOffset(0);
                long duration10 = end10 - start10 - TimeZone.getDefault().getOffset(0);

                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
                String endTime02 = format.format(end02 - TimeZone.getDefault().getOffset(0));
                String endTime03 = format.format(end03 - TimeZone.getDefault().getOffset(0));
                String endTime04 = format.format(end04 - TimeZone.getDefault().getOffset(0));
                String endTime05 = format.format(end05 - TimeZone.getDefault().getOffset(0));
                String endTime06 = format.format(end06 - TimeZone.getDefault().getOffset(0));
                String endTime07 = format.format(end07 - TimeZone.getDefault().getOffset(0));
                String endTime08 = format.format(end08 - TimeZone.getDefault().getOffset(0));
                String endTime09 = format.format(end09 - TimeZone.getDefault().getOffset(0));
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

                FileUtils.delete(txtPath);
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "' \n file '" + path08 + "' \n file '" + path09 + "' \n file '" + path10 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path03);
                FileUtils.delete(path04);
                FileUtils.delete(path05);
                FileUtils.delete(path06);
                FileUtils.delete(path07);
                FileUtils.delete(path08);
                FileUtils.delete(path09);
                FileUtils.delete(path10);
                FileUtils.delete(path);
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

                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);
                long duration03 = end03 - start03 - TimeZone.getDefault().getOffset(0);
                long duration04 = end04 - start04 - TimeZone.getDefault().getOffset(0);
                long duration05 = end05 - start05 - TimeZone.getDefault().getOffset(0);
                long duration06 = end06 - start06 - TimeZone.getDefault().getOffset(0);
                long duration07 = end07 - start07 - TimeZone.getDefault().getOffset(0);
                long duration08 = end08 - start08 - TimeZone.getDefault().getOffset(0);
                long duration09 = end09 - start09 - TimeZone.getDefault().getOffset(0);
                long duration10 = end10 - start10 - TimeZone.getDefault().getOffset(0);
                long duration11 = end11 - start11 - TimeZone.getDefault().getOffset(0);

                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
                String endTime02 = format.format(end02 - TimeZone.getDefault().getOffset(0));
                String endTime03 = format.format(end03 - TimeZone.getDefault().getOffset(0));
                String endTime04 = format.format(end04 - TimeZone.getDefault().getOffset(0));
                String endTime05 = format.format(end05 - TimeZone.getDefault().getOffset(0));
                String endTime06 = format.format(end06 - TimeZone.getDefault().getOffset(0));
                String endTime07 = format.format(end07 - TimeZone.getDefault().getOffset(0));
                String endTime08 = format.format(end08 - TimeZone.getDefault().getOffset(0));
                String endTime09 = format.format(end09 - TimeZone.getDefault().getOffset(0));
                String endTime10 = format.format(end10 - TimeZone.getDefault().getOffset(0));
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

                FileUtils.delete(txtPath);
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "' \n file '" + path08 + "' \n file '" + path09 + "' \n file '" + path10 + "' \n file '" + path11 + "'");
                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path03);
                FileUtils.delete(path04);
                FileUtils.delete(path05);
                FileUtils.delete(path06);
                FileUtils.delete(path07);
                FileUtils.delete(path08);
                FileUtils.delete(path09);
                FileUtils.delete(path10);
                FileUtils.delete(path11);
                FileUtils.delete(path);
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

                long duration01 = end01 - start01 - TimeZone.getDefault().getOffset(0);
                long duration02 = end02 - start02 - TimeZone.getDefault().getOffset(0);
                long duration03 = end03 - start03 - TimeZone.getDefault().getOffset(0);
                long duration04 = end04 - start04 - TimeZone.getDefault().getOffset(0);
                long duration05 = end05 - start05 - TimeZone.getDefault().getOffset(0);
                long duration06 = end06 - start06 - TimeZone.getDefault().getOffset(0);
                long duration07 = end07 - start07 - TimeZone.getDefault().getOffset(0);
                long duration08 = end08 - start08 - TimeZone.getDefault().getOffset(0);
                long duration09 = end09 - start09 - TimeZone.getDefault().getOffset(0);
                long duration10 = end10 - start10 - TimeZone.getDefault().getOffset(0);
                long duration11 = end11 - start11 - TimeZone.getDefault().getOffset(0);
                long duration12 = end12 - start12 - TimeZone.getDefault().getOffset(0);

                String startTime01 = format.format(0 - TimeZone.getDefault().getOffset(0));
                String endTime01 = format.format(end01 - TimeZone.getDefault().getOffset(0));
                String endTime02 = format.format(end02 - TimeZone.getDefault().getOffset(0));
                String endTime03 = format.format(end03 - TimeZone.getDefault().getOffset(0));
                String endTime04 = format.format(end04 - TimeZone.getDefault().getOffset(0));
                String endTime05 = format.format(end05 - TimeZone.getDefault().getOffset(0));
                String endTime06 = format.format(end06 - TimeZone.getDefault().getOffset(0));
                String endTime07 = format.format(end07 - TimeZone.getDefault().getOffset(0));
                String endTime08 = format.format(end08 - TimeZone.getDefault().getOffset(0));
                String endTime09 = format.format(end09 - TimeZone.getDefault().getOffset(0));
                String endTime10 = format.format(end10 - TimeZone.getDefault().getOffset(0));
                String endTime11 = format.format(end11 - TimeZone.getDefault().getOffset(0));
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

                FileUtils.delete(txtPath);
                // The list holds all twelve pieces, in entry order.
                FileIOUtils.writeFileFromString(txtPath, "file '" + path01 + "' \n file '" + path02 + "' \n file '" + path03 + "' \n file '" + path04 + "' \n file '" + path05 + "' \n file '" + path06 + "' \n file '" + path07 + "' \n file '" + path08 + "' \n file '" + path09 + "' \n file '" + path10 + "' \n file '" + path11 + "' \n file '" + path12 + "'");

                FFmpeg.execute(" -f concat -safe 0 -i " + txtPath + " -c copy " + path);
                FFmpeg.execute(" -y -i " + path + " -c copy " + Mp4ComposerEngine.outputPath);

                FileUtils.delete(path01);
                FileUtils.delete(path02);
                FileUtils.delete(path03);
                FileUtils.delete(path04);
                FileUtils.delete(path05);
                FileUtils.delete(path06);
                FileUtils.delete(path07);
                FileUtils.delete(path08);
                FileUtils.delete(path09);
                FileUtils.delete(path10);
                FileUtils.delete(path11);
                FileUtils.delete(path12);
                FileUtils.delete(path);
            }
        }
    }
    private Bitmap bitmap;
    private int sampleRate = 0;
    private int channelCount = 0;


    /**
     * Gives each bean an audio file in order and stores its path on the bean. Returns false if any
     * Exception or Error is thrown, so beans handled before the failure keep their new paths.
     * Returns true otherwise.
     */
    /**
     * Hands a failure of any kind on as an unchecked exception: runtime exceptions and errors as
     * they are, checked exceptions wrapped.
     */
    private static RuntimeException rethrowUnchecked(Throwable thrown) {
        if (thrown instanceof Error) {
            throw (Error) thrown;
        }
        return thrown instanceof RuntimeException ? (RuntimeException) thrown : new RuntimeException(thrown);
    }

    private boolean synAudio(Vector<VideoBean> tvideoBeans, Context context) {
        try {
            for (int m = 0; m < tvideoBeans.size(); m++) {
                VideoBean videoBean = tvideoBeans.get(m);
                if (videoBean.hasAudioTrack(context)) {
                    String tempAudioDir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio";
                    // All temporary names come from System.currentTimeMillis() plus a distinct
                    // suffix, so paths built in the same millisecond differ only by that suffix.
                    String tempPcmPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + System.currentTimeMillis() + ".pcm";
                    String tempMp3Path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + System.currentTimeMillis() + "mp3FromMp4" + ".mp3";
                    String tempAACPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + System.currentTimeMillis() + "AACFromMp4" + ".aac";
                    String tempMp3PathTrim = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + System.currentTimeMillis() + "Trim" + ".mp3";
                    String tempAACPathTrim = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + System.currentTimeMillis() + "Trim" + ".aac";

                    File tempAudioDirFile = new File(tempAudioDir);
                    if (tempAudioDirFile.exists() == false) {
                        tempAudioDirFile.mkdirs();
                    }

                    Log.d("Mp4ComposerEngine", "Mp3Converter: sampleRate = " + sampleRate);
                    Log.d("Mp4ComposerEngine", "Mp3Converter: channelCount = " + channelCount);

                    videoBean.getSourcePath().substring(videoBean.getSourcePath().indexOf(".") + 1, videoBean.getSourcePath().length());

                    Log.d("Mp4ComposerEngine", "synAudio: audioComposerFFmpeg.extractAACFromMp4ViaCopy");
                    MediaExtractor audioExtractorTemp = new MediaExtractor();
                    try {
                        // On Q and later, a path containing the app's package name is opened
                        // directly. Any other path is resolved to a content Uri through
                        // SaveBitmapUtils.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (videoBean.getSourcePath().contains(context.getPackageName()) == true) {
                                audioExtractorTemp.setDataSource(videoBean.getSourcePath());
                            } else {
                                audioExtractorTemp.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, videoBean.getSourcePath()), null);
                            }
                        } else {
                            audioExtractorTemp.setDataSource(videoBean.getSourcePath());
                        }
                    } catch (IOException e) {
                    }
                    // Look for an audio track in the source video
                    int trackCount = audioExtractorTemp.getTrackCount();
                    // Stops at the first track whose MIME type starts with "audio/". Tracks with
                    // no MIME string are skipped.
                    for (int i = 0; i < trackCount; i++) {
                        String mime = audioExtractorTemp.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                        if (mime != null) {
                            if (mime.startsWith("audio/")) {
                                hasFfmpegAudio = true;
                                break;
                            }
                        }
                    }
                    audioExtractorTemp.release();
                    if (hasFfmpegAudio) {
                        // On Q and later, the source is first copied into app-private storage so
                        // extraction gets a plain file path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String tempMp4Path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + System.currentTimeMillis() + ".mp4";

                            SaveBitmapUtils.copyVideoFromPublicToPrivate(context, videoBean.getSourcePath(), tempMp4Path);
                            audioComposer2.extractAudio(tempMp4Path, tempAACPath);
                        } else {
                            audioComposer2.extractAudio(videoBean.getSourcePath(), tempAACPath);
                        }

                        // The trimmed file uses the bean's start time, end time and volume, and it
                        // replaces the bean's audio path.
                        audioComposer2.cutSegmentWithVolume(tempAACPath, tempAACPathTrim, videoBean.getStartTime(), videoBean.getEndTime(), videoBean.getVolume());


                        videoBean.setAudioPath(tempAACPathTrim);


                        // The .pcm path is never written in this method, so this only removes a
                        // file that already exists under that name.
                        File tempPcm = new File(tempPcmPath);
                        if (tempPcm.exists() == true) {
                            tempPcm.delete();
                        }
                    }

                } else {
                    // A bean without audio still gets an audio path, a generated silent track, so
                    // every bean ends up with one.
                    hasFfmpegAudio = true;
                    Log.d("ghost", "synAudio: emptyaudio");


                    String tempAudioDir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio";
                    String tempMuteACCPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio" + File.separator + System.currentTimeMillis() + "mute" + ".aac";


                    File tempAudioDirFile = new File(tempAudioDir);
                    if (tempAudioDirFile.exists() == false) {
                        tempAudioDirFile.mkdirs();
                    }
                    String muteCmd = "";

                    // The formatter uses the default time zone, so subtracting the zone's 1970 offset
                    // cancels it and the output reads as a duration. For example, at UTC+1 the
                    // offset is 3600000, and an end of 5000 ms becomes -3595000, which formats as
                    // 00:00:05.000. Values of 24 hours or more wrap around, since only HH is
                    // printed.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                    // Subtract the zone offset so the formatter prints the time as a plain duration
                    long timeOffset = TimeZone.getDefault().getOffset(0);


                    long durationStartMs = videoBean.getStartTime() - timeOffset;
                    long durationEndMs = videoBean.getEndTime() - videoBean.getStartTime() - timeOffset;
                    formatter.format(durationStartMs);
                    // Generate a silent audio track as long as the clip's kept part
                    muteCmd += " -f lavfi -t " + (formatter.format(durationEndMs)) + " -i anullsrc ";


                    muteCmd += tempMuteACCPath;
                    // The return code is only logged. The bean's audio path is set below whether
                    // or not the command succeeded.
                    int rc = FFmpeg.execute(muteCmd);
                    if (rc == RETURN_CODE_SUCCESS) {
                        Log.i("ghost", "Command execution completed successfully.");
                    } else if (rc == RETURN_CODE_CANCEL) {
                        Log.i("ghost", "Command execution cancelled by user.");
                    } else {
                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                    }
                    videoBean.setAudioPath(tempMuteACCPath);
                }
            }

            return true;
        } catch (Exception e) {
            return false;
        } catch (Error error) {
            return false;
        }
    }
    private float valueX;
    private float valueY;
    private String tempPath;
    private boolean composing;
    private long firstKeyFrameTime = 0L;
    private long secondKeyFrameTime = 0L;
    private long thirdKeyFrameTime = 0L;

    // Runs the FFmpeg post-processing chain on the composed video and writes the result to outputPath.
    private void composeVideo() {
        try {
            // Paths for intermediate files all sit under the app's external files directory.
            // Reusing the same names on every run means each step has to overwrite (-y) or delete
            // them; a file left over from an earlier run is otherwise picked up again.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String tempMix = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempmix.mp4";
            String tempSpeed = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "speed.mp4";
            String tempScale = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "scale.mp4";
            String tempScale2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "scale2.mp4";
            String tempSpeed1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "speed1.mp4";
            String tempSpeed2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "speed2.mp4";
            String tempSpeed3 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "speed3.mp4";
            String tempConcat = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "concat.txt";
            String tempRotate = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "rotate.mp4";
            String tempFlip = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "flip.mp4";
            String tempHighquality = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "highquality.mp4";
            // Below Android Q the result goes straight into public DCIM storage. From Q on it is
            // written to app-private storage as temp.mp4, which the editor then copies into the
            // works.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Xiaomi devices get the Camera folder instead of a dedicated app folder inside
                // DCIM.
                if (!ConfigUtils.isXiaomiDevice()) {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "CoolVideoEditor" + File.separator + "Cool_VID_" + dateFormat.format(System.currentTimeMillis()) + ".mp4";
                } else {
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + "Cool_VID_" + dateFormat.format(System.currentTimeMillis()) + ".mp4";
                }
            } else {
                outputPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "temp.mp4";
            }

            // Prepend a one-second title clip built from the first frame image
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("need_add_frame", false)) {
                String tempTitleImage = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "frametitle.mp4";
                String tempTitleMp4 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "videotemp.mp4";
                String tempTitleResult = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "frametitleresultTemp.mp4";
                String videoFirstFrame = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "video_first_frame_result.jpg";
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // outputPath2 is the clip composed earlier. The title clip is built to match its
                // frame size and bitrate so that the concat demuxer can join the two with stream
                // copy.
                retriever.setDataSource(outputPath2);
                Bitmap bitmap = retriever.getFrameAtTime();
                // getFrameAtTime() with no argument can return null for some files, so a frame at
                // 2000 µs is tried next. A null from that second try still makes getWidth() throw,
                // which lands in the outer catch.
                if (bitmap == null) {
                    bitmap = retriever.getFrameAtTime(2000);
                }
                // Long.valueOf throws if the container reports no bitrate. The outer catch then
                // ends the whole compose through onFinish().
                long newVideoBps = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                retriever.release();
                int originalWidth = bitmap.getWidth();
                int originalHeight = bitmap.getHeight();
                Bitmap bitmap1 = BitmapFactory.decodeFile(videoFirstFrame);
                // The stored first-frame image is rescaled to the video's exact size. A size
                // mismatch between the title clip and the main clip would break the stream-copy
                // concat below.
                bitmap1 = Bitmap.createScaledBitmap(bitmap1, originalWidth, originalHeight, true);
                ImageUtils.save(bitmap1, videoFirstFrame, Bitmap.CompressFormat.JPEG);
                // Makes a 1 s clip at 30 fps from the still image. The main clip is re-encoded
                // with the same codec, pixel format, rate and bitrate on the next line, so both
                // concat inputs share one format.
                FFmpeg.execute(" -y -loop 1 -i " + videoFirstFrame + " -t 1 -c:v libx264 -pix_fmt yuv420p -r " + 30 + " -b " + newVideoBps + " " + tempTitleImage);
                FFmpeg.execute(" -y -i " + outputPath2 + " -c:v libx264 -pix_fmt yuv420p -r " + 30 + " -b " + newVideoBps + " " + tempTitleMp4);
                // The concat list is deleted before it is written, so no entries from a previous
                // run remain in it.
                FileUtils.delete(tempConcat);
                FileIOUtils.writeFileFromString(tempConcat, "file '" + tempTitleImage + "' \n file '" + tempTitleMp4 + "'");
                // -safe 0 is needed because the list holds absolute paths. -c copy only works
                // because both inputs were encoded the same way above.
                FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + tempTitleResult);
                // The joined result replaces outputPath2 in place, so every later step sees the
                // clip with the title in front.
                FFmpeg.execute(" -y -i " + tempTitleResult + " -c copy " + outputPath2);
                // The flag is cleared so the title clip is added only once, even if compose runs
                // again on the same clip.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("need_add_frame", false).apply();
                FileUtils.delete(tempTitleImage);
                FileUtils.delete(tempTitleMp4);
                FileUtils.delete(tempTitleResult);
            }
            float scaleValue = PreferenceManager.getDefaultSharedPreferences(context).getFloat("scale_value", 1.0f);
            int transX = PreferenceManager.getDefaultSharedPreferences(context).getInt("trans_x_value", 0);
            // screen y axis points the other way than ffmpeg's
            int transY = PreferenceManager.getDefaultSharedPreferences(context).getInt("trans_y_value", 0) * -1;
            int rotateValue = PreferenceManager.getDefaultSharedPreferences(context).getInt("rotate_value", 0);
            int originalWidth = PreferenceManager.getDefaultSharedPreferences(context).getInt("original_width", 0);
            int originalHeight = PreferenceManager.getDefaultSharedPreferences(context).getInt("original_height", 0);
            File inputFile = new File(outputPath2);
            File audioFile = new File(AudioComposerFFmpeg.pendingPath);
            // Three cases are handled here. With both files present, the full pipeline runs. With
            // video but no audio file, the video is copied unchanged to outputPath. With no video
            // file, the method just reports finish.
            if (!inputFile.exists() || !audioFile.exists()) {
                if (!inputFile.exists() || audioFile.exists()) {
                    progressCallback.onFinish();
                    return;
                }
                FileUtils.copy(outputPath2, outputPath);
            } else {
                ArrayList<Integer> translucentClips = new ArrayList<>();
                ArrayList<Integer> speedChangedClips = new ArrayList<>();
                for (int i = 0; i < videoBeans.size(); i++) {
                    // Indices of clips whose alpha or speed is not 1 are collected.
                    // The two lists drive the overlay-clip step before the main pass and the
                    // concat step after it.
                    if (videoBeans.get(i).getAlpha() != 1.0F) {
                        translucentClips.add(i);
                    }
                    if (videoBeans.get(i).getSpeed() != 1.0F) {
                        speedChangedClips.add(i);
                    }
                }
                composeOverlayClips(translucentClips, tempConcat);
                // When any clip has its own audio speed, the single global speed range is switched
                // off. speedRatio 1 skips the whole range-speed branch below, so per-clip speed
                // and range speed are never applied together.
                if (speedChangedClips.size() > 0) {
                    speedRatio = 1.0F;
                    speedRangeStartMs = 0;
                    speedRangeEndMs = 0;
                }
                if (speedRatio != 1.0F) {
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
                    // SimpleDateFormat prints in the default time zone. Subtracting the zone's 1970
                    // offset makes a plain millisecond count print as elapsed time. Example: 75500
                    // ms prints as "00:01:15.500". Every -ss and -t string in this method is built
                    // this way.
                    String zeroTime = timeFormat.format(Integer.valueOf(0 - TimeZone.getDefault().getOffset(0)));
                    String speedStartTime = timeFormat.format(Integer.valueOf(speedRangeStartMs - TimeZone.getDefault().getOffset(0)));
                    String speedEndTime = timeFormat.format(Integer.valueOf(speedRangeEndMs - TimeZone.getDefault().getOffset(0)));
                    timeFormat.format(Long.valueOf(durationUs / 1000L - TimeZone.getDefault().getOffset(0)));
                    String headDuration = timeFormat.format(Long.valueOf(speedRangeStartMs - TimeZone.getDefault().getOffset(0)));
                    String speedDuration = timeFormat.format(Long.valueOf(speedRangeEndMs - speedRangeStartMs - TimeZone.getDefault().getOffset(0)));
                    // durationUs / 1000 converts microseconds to milliseconds. Example: 12,500,000
                    // µs gives 12500 ms.
                    String restDuration = timeFormat.format(Long.valueOf(durationUs / 1000L - speedRangeStartMs - TimeZone.getDefault().getOffset(0)));
                    String tailDuration = timeFormat.format(Long.valueOf(durationUs / 1000L - speedRangeEndMs - TimeZone.getDefault().getOffset(0)));

                    // Cut the clip around the sped-up range and join the parts into tempSpeed
                    if ((speedRangeStartMs != 0 || speedRangeEndMs != durationUs / 1000L) && speedRangeStartMs != speedRangeEndMs) {
                        // Video and pending audio are muxed by stream copy first. -shortest is
                        // added only when the video is not longer than the audio, so the result
                        // never outlasts the video.
                        if (!isDurationLessOrEqual(outputPath2, AudioComposerFFmpeg.pendingPath)) {
                            FFmpeg.execute(" -y -i " + outputPath2 + " -i " + AudioComposerFFmpeg.pendingPath + " -c:v copy  -c:a copy " + tempMix);
                        } else {
                            FFmpeg.execute(" -y -i " + outputPath2 + " -i " + AudioComposerFFmpeg.pendingPath + " -c:v copy  -c:a copy -shortest " + tempMix);
                        }
                        // Range starts at 0: two parts, the sped-up head and the untouched tail.
                        if (speedRangeStartMs == 0 && speedRangeEndMs != durationUs / 1000L) {
                            // setpts takes the reciprocal of the speed, while atempo takes the
                            // speed itself. Example: speedRatio 2 gives setpts=0.5*PTS and
                            // atempo=2, so picture and sound stay in step.
                            FFmpeg.execute(" -y  -ss " + zeroTime + " -t " + speedDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + 1.0F / speedRatio + "*PTS[v];[0:a]atempo=" + speedRatio + "[a] -map [v] -map [a] " + tempSpeed1);
                            FFmpeg.execute(" -y  -ss " + speedEndTime + " -t " + tailDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempSpeed2);
                            FileUtils.delete(tempConcat);
                            FileIOUtils.writeFileFromString(tempConcat, "file '" + tempSpeed1 + "' \n file '" + tempSpeed2 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + tempSpeed);
                        } else if (speedRangeEndMs != durationUs / 1000L) {
                            FFmpeg.execute(" -y  -ss " + zeroTime + " -t " + headDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempSpeed1);
                            FFmpeg.execute(" -y  -ss " + speedStartTime + " -t " + speedDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + 1.0F / speedRatio + "*PTS[v];[0:a]atempo=" + speedRatio + "[a] -map [v] -map [a] " + tempSpeed2);
                            FFmpeg.execute(" -y  -ss " + speedEndTime + " -t " + tailDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempSpeed3);
                            FileUtils.delete(tempConcat);
                            FileIOUtils.writeFileFromString(tempConcat, "file '" + tempSpeed1 + "' \n file '" + tempSpeed2 + "' \n file '" + tempSpeed3 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + tempSpeed);
                        } else {
                            FFmpeg.execute(" -y  -ss " + zeroTime + " -t " + headDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempSpeed1);
                            FFmpeg.execute(" -y  -ss " + speedStartTime + " -t " + restDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + 1.0F / speedRatio + "*PTS[v];[0:a]atempo=" + speedRatio + "[a] -map [v] -map [a] " + tempSpeed2);
                            FileUtils.delete(tempConcat);
                            FileIOUtils.writeFileFromString(tempConcat, "file '" + tempSpeed1 + "' \n file '" + tempSpeed2 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + tempSpeed);
                        }
                    } else {
                        if (!isDurationLessOrEqual(outputPath2, AudioComposerFFmpeg.pendingPath)) {
                            FFmpeg.execute(" -y -i " + outputPath2 + " -i " + AudioComposerFFmpeg.pendingPath + " -c:v copy  -c:a copy " + tempMix);
                        } else {
                            FFmpeg.execute(" -y -i " + outputPath2 + " -i " + AudioComposerFFmpeg.pendingPath + " -c:v copy  -c:a copy -shortest " + tempMix);
                        }
                        // The whole clip is sped up in one pass.
                        int returnCode = FFmpeg.execute(" -y -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + 1.0F / speedRatio + "*PTS[v];[0:a]atempo=" + speedRatio + "[a] -map [v] -map [a] " + tempSpeed);
                        if (returnCode == 0) {
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (returnCode == 255) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", returnCode));
                        }
                    }

                    if (scaleValue != 1.0F || transX != 0 || transY != 0 || rotateValue != 0) {
                        // A stream-copy duplicate of the sped-up result becomes the input for the
                        // scale and shift crops, so tempSpeed stays unchanged until it is deleted.
                        int retain = FFmpeg.execute(" -y -i " + tempSpeed + " -c:v copy  -c:a copy " + tempScale);
                        if (retain == 0) {
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (retain == 255) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", retain));
                        }
                        int returnCode;
                        // Three cases follow. Scale and shift together use the first inner branch.
                        // Scale alone uses the inner else. Shift alone uses the outer else.
                        if (scaleValue != 1.0F || transX == 0 && transY == 0) {
                            if (scaleValue == 1.0F || transX != 0 || transY != 0) {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(tempScale);
                                Bitmap bitmap = retriever.getFrameAtTime();
                                if (bitmap == null) {
                                    bitmap = retriever.getFrameAtTime(2000);
                                }
                                int frameWidth = bitmap.getWidth();
                                int frameHeight = bitmap.getHeight();
                                // Pixels removed so that the centred crop zooms by scaleValue.
                                // Example: width 1920 and scale 1.5 give 1920 - 1280 = 640, so
                                // crop=in_w-640 keeps the middle 1280 pixels.
                                int x = frameWidth - Math.round((float) frameWidth / scaleValue);
                                int y = frameHeight - Math.round((float) frameHeight / scaleValue);
                                // offsets scaled to the frame size; the raw ones stay if the retriever fails
                                int cropLeftValue = transX;
                                int cropTopValue = transY;
                                try {
                                    retriever.release();
                                    // The shift was stored in the preview's pixel units and is
                                    // rescaled to the real frame size. Example: frame width 1080,
                                    // original_width 540 and transX 30 give 60. If original_width
                                    // is 0, the float division gives Infinity or NaN rather than
                                    // an exception, and Math.round turns that into a very large
                                    // value or 0.
                                    float scaleRatioWidth = frameWidth * 1.0F / originalWidth * 1.0F;
                                    cropLeftValue = Math.round(scaleRatioWidth * transX);
                                    cropTopValue = Math.round(frameHeight * 1.0F / originalHeight * 1.0F * transY);
                                } catch (Exception e) {
                                }
                                String widthHeight = frameWidth + "x" + frameHeight;
                                // Sign picks the crop side. A negative shift keeps the right or
                                // lower part by starting the crop at |shift|. A positive shift
                                // keeps the part starting at 0. Either way, |shift| pixels are
                                // removed from that axis.
                                if (cropLeftValue < 0) {
                                    if (cropTopValue < 0) {
                                        returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + (-cropLeftValue) + ":in_h-" + (-cropTopValue) + ":" + (-cropLeftValue) + ":0 " + outputPath);
                                    } else {
                                        // With scale and a downward shift, the scale crop is
                                        // applied first into tempScale2. The shift crop is then
                                        // taken from that intermediate file.
                                        FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + x + ":in_h-" + y + " " + tempScale2);
                                        returnCode = FFmpeg.execute(" -y -i " + tempScale2 + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + (-cropLeftValue) + ":in_h-" + cropTopValue + ":" + (-cropLeftValue) + ":" + cropTopValue + " " + outputPath);
                                    }
                                } else {
                                    if (cropTopValue < 0) {
                                        returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + cropLeftValue + ":in_h-" + (-cropTopValue) + ":0:0 " + outputPath);
                                    } else {
                                        FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + x + ":in_h-" + y + " " + tempScale2);
                                        returnCode = FFmpeg.execute(" -y -i " + tempScale2 + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + cropLeftValue + ":in_h-" + cropTopValue + ":0:" + cropTopValue + " " + outputPath);
                                    }
                                }
                            } else {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(tempScale);
                                Bitmap bitmap = retriever.getFrameAtTime();
                                if (bitmap == null) {
                                    bitmap = retriever.getFrameAtTime(2000);
                                }
                                int frameWidth = bitmap.getWidth();
                                int frameHeight = bitmap.getHeight();
                                retriever.release();
                                // Same centred zoom crop as above, used when only the scale
                                // changed.
                                int x = frameWidth - Math.round(frameWidth / scaleValue);
                                int y = frameHeight - Math.round(frameHeight / scaleValue);
                                String widthHeight = frameWidth + "x" + frameHeight;
                                returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + x + ":in_h-" + y + " " + outputPath);
                            }
                        } else {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(tempScale);
                            Bitmap bitmap = retriever.getFrameAtTime();
                            if (bitmap == null) {
                                bitmap = retriever.getFrameAtTime(2000);
                            }
                            int frameWidth = bitmap.getWidth();
                            int frameHeight = bitmap.getHeight();
                            // Scale stays at 1 here, so only the shift crop is applied. The raw
                            // preview offsets remain in use if release or the rescale throws.
                            int cropLeftValue = transX;
                            int cropTopValue = transY;
                            try {
                                retriever.release();
                                cropLeftValue = Math.round(frameWidth * 1.0F / originalWidth * 1.0F * transX);
                                cropTopValue = Math.round(frameHeight * 1.0F / originalHeight * 1.0F * transY);
                            } catch (Exception e) {
                            }
                            String widthHeight = frameWidth + "x" + frameHeight;
                            if (cropLeftValue < 0) {
                                if (cropTopValue < 0) {
                                    returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + (-cropLeftValue) + ":in_h-" + (-cropTopValue) + ":" + (-cropLeftValue) + ":0 " + outputPath);
                                } else {
                                    returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + (-cropLeftValue) + ":in_h-" + cropTopValue + ":" + (-cropLeftValue) + ":" + cropTopValue + " " + outputPath);
                                }
                            } else if (cropTopValue < 0) {
                                returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + cropLeftValue + ":in_h-" + (-cropTopValue) + ":0:0 " + outputPath);
                            } else {
                                returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + cropLeftValue + ":in_h-" + cropTopValue + ":0:" + cropTopValue + " " + outputPath);
                            }
                        }
                        if (returnCode == 0) {
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (returnCode == 255) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", returnCode));
                        }
                        // Intermediates are removed before the rotate step, which reads only
                        // outputPath.
                        FileUtils.delete(tempMix);
                        FileUtils.delete(tempSpeed);
                        FileUtils.delete(tempScale);
                        FileUtils.delete(tempScale2);
                        if (rotateValue != 0) {
                            // outputPath is copied aside first because FFmpeg cannot read and
                            // write the same file in one run.
                            int rotateCode = FFmpeg.execute(" -y -i " + outputPath + " -c copy " + tempRotate);
                            switch (rotateValue) {
                                case 90:
                                    // transpose=1 turns the picture 90° clockwise. 180 is built
                                    // from two transpose=2 steps and 270 from one, each turning 90°
                                    // counter-clockwise. A rotateValue other than 90, 180 or 270
                                    // leaves the copied file in tempRotate and outputPath
                                    // untouched.
                                    rotateCode = FFmpeg.execute(" -y -i " + tempRotate + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf \"transpose=1\" " + outputPath);
                                    break;
                                case 180:
                                    rotateCode = FFmpeg.execute(" -y -i " + tempRotate + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf \"transpose=2,transpose=2\" " + outputPath);
                                    break;
                                case 270:
                                    rotateCode = FFmpeg.execute(" -y -i " + tempRotate + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf \"transpose=2\" " + outputPath);
                                    break;
                            }
                            if (rotateCode == 0) {
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rotateCode == 255) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rotateCode));
                            }
                            FileUtils.delete(tempRotate);
                        }
                    } else {
                        // No scale, shift or rotate: the sped-up file is moved to outputPath by
                        // stream copy.
                        int returnCode = FFmpeg.execute(" -y -i " + tempSpeed + " -c:v copy  -c:a copy " + outputPath);
                        if (returnCode == 0) {
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (returnCode == 255) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", returnCode));
                        }
                        FileUtils.delete(tempMix);
                        FileUtils.delete(tempSpeed);
                    }
                    // Range part files and the concat list are deleted whichever split variant
                    // ran. Deleting a file that was never created is expected here.
                    FileUtils.delete(tempSpeed1);
                    FileUtils.delete(tempSpeed2);
                    FileUtils.delete(tempSpeed3);
                    FileUtils.delete(tempConcat);
                } else {
                    if (scaleValue != 1.0F || transX != 0 || transY != 0 || rotateValue != 0) {
                        int returnCode;
                        // Without a speed range, video and pending audio are muxed straight into
                        // tempScale, and the crop steps below read from it.
                        if (!isDurationLessOrEqual(outputPath2, AudioComposerFFmpeg.pendingPath)) {
                            returnCode = FFmpeg.execute(" -y -i " + outputPath2 + " -i " + AudioComposerFFmpeg.pendingPath + " -c:v copy  -c:a copy " + tempScale);
                        } else {
                            returnCode = FFmpeg.execute(" -y -i " + outputPath2 + " -i " + AudioComposerFFmpeg.pendingPath + " -c:v copy  -c:a copy -shortest " + tempScale);
                        }
                        if (returnCode == 0) {
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (returnCode == 255) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", returnCode));
                        }
                        if (scaleValue != 1.0F || transX == 0 && transY == 0) {
                            if (scaleValue == 1.0F || transX != 0 || transY != 0) {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(tempScale);
                                Bitmap bitmap = retriever.getFrameAtTime();
                                if (bitmap == null) {
                                    bitmap = retriever.getFrameAtTime(2000);
                                }
                                int frameWidth = bitmap.getWidth();
                                int frameHeight = bitmap.getHeight();
                                int x = frameWidth - Math.round((float) frameWidth / scaleValue);
                                int y = frameHeight - Math.round((float) frameHeight / scaleValue);
                                int cropLeftValue = transX;
                                int cropTopValue = transY;
                                try {
                                    retriever.release();
                                    cropLeftValue = Math.round(frameWidth * 1.0F / originalWidth * 1.0F * transX);
                                    cropTopValue = Math.round(frameHeight * 1.0F / originalHeight * 1.0F * transY);
                                } catch (Exception e) {
                                }
                                String widthHeight = frameWidth + "x" + frameHeight;
                                if (cropLeftValue < 0) {
                                    if (cropTopValue < 0) {
                                        returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + (-cropLeftValue) + ":in_h-" + (-cropTopValue) + ":" + (-cropLeftValue) + ":0 " + outputPath);
                                    } else {
                                        FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + x + ":in_h-" + y + " " + tempScale2);
                                        returnCode = FFmpeg.execute(" -y -i " + tempScale2 + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + (-cropLeftValue) + ":in_h-" + cropTopValue + ":" + (-cropLeftValue) + ":" + cropTopValue + " " + outputPath);
                                    }
                                } else {
                                    if (cropTopValue < 0) {
                                        returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + cropLeftValue + ":in_h-" + (-cropTopValue) + ":0:0 " + outputPath);
                                    } else {
                                        FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + x + ":in_h-" + y + " " + tempScale2);
                                        returnCode = FFmpeg.execute(" -y -i " + tempScale2 + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + cropLeftValue + ":in_h-" + cropTopValue + ":0:" + cropTopValue + " " + outputPath);
                                    }
                                }
                            } else {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(tempScale);
                                Bitmap bitmap = retriever.getFrameAtTime();
                                if (bitmap == null) {
                                    bitmap = retriever.getFrameAtTime(2000);
                                }
                                int frameWidth = bitmap.getWidth();
                                int frameHeight = bitmap.getHeight();
                                retriever.release();
                                int x = frameWidth - Math.round(frameWidth / scaleValue);
                                int y = frameHeight - Math.round(frameHeight / scaleValue);
                                String widthHeight = frameWidth + "x" + frameHeight;
                                returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + x + ":in_h-" + y + " " + outputPath);
                            }
                        } else {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(tempScale);
                            Bitmap bitmap = retriever.getFrameAtTime();
                            if (bitmap == null) {
                                bitmap = retriever.getFrameAtTime(2000);
                            }
                            int frameWidth = bitmap.getWidth();
                            int frameHeight = bitmap.getHeight();
                            int cropLeftValue = transX;
                            int cropTopValue = transY;
                            try {
                                retriever.release();
                                cropLeftValue = Math.round(frameWidth * 1.0F / originalWidth * 1.0F * transX);
                                cropTopValue = Math.round(frameHeight * 1.0F / originalHeight * 1.0F * transY);
                            } catch (Exception e) {
                            }
                            String widthHeight = frameWidth + "x" + frameHeight;
                            if (cropLeftValue < 0) {
                                if (cropTopValue < 0) {
                                    returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + (-cropLeftValue) + ":in_h-" + (-cropTopValue) + ":" + (-cropLeftValue) + ":0 " + outputPath);
                                } else {
                                    returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + (-cropLeftValue) + ":in_h-" + cropTopValue + ":" + (-cropLeftValue) + ":" + cropTopValue + " " + outputPath);
                                }
                            } else if (cropTopValue < 0) {
                                returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + cropLeftValue + ":in_h-" + (-cropTopValue) + ":0:0 " + outputPath);
                            } else {
                                returnCode = FFmpeg.execute(" -y -i " + tempScale + " -s " + widthHeight + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf crop=in_w-" + cropLeftValue + ":in_h-" + cropTopValue + ":0:" + cropTopValue + " " + outputPath);
                            }
                        }
                        if (returnCode == 0) {
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (returnCode == 255) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", returnCode));
                        }
                        if (rotateValue != 0) {
                            int rotateCode = FFmpeg.execute(" -y -i " + outputPath + " -c copy " + tempRotate);
                            switch (rotateValue) {
                                case 90:
                                    rotateCode = FFmpeg.execute(" -y -i " + tempRotate + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf \"transpose=1\" " + outputPath);
                                    break;
                                case 180:
                                    rotateCode = FFmpeg.execute(" -y -i " + tempRotate + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf \"transpose=2,transpose=2\" " + outputPath);
                                    break;
                                case 270:
                                    rotateCode = FFmpeg.execute(" -y -i " + tempRotate + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf \"transpose=2\" " + outputPath);
                                    break;
                            }
                            if (rotateCode == 0) {
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rotateCode == 255) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rotateCode));
                            }
                            FileUtils.delete(tempRotate);
                        }
                        FileUtils.delete(tempScale);
                        FileUtils.delete(tempScale2);
                    } else {
                        int returnCode;
                        // No speed, scale, shift or rotate: mux only, again with -shortest when
                        // the video is not longer than the audio.
                        if (!isDurationLessOrEqual(outputPath2, AudioComposerFFmpeg.pendingPath)) {
                            returnCode = FFmpeg.execute(" -y -i " + outputPath2 + " -i " + AudioComposerFFmpeg.pendingPath + " -c:v copy  -c:a copy " + outputPath);
                        } else {
                            returnCode = FFmpeg.execute(" -y -i " + outputPath2 + " -i " + AudioComposerFFmpeg.pendingPath + " -c:v copy  -c:a copy -shortest " + outputPath);
                        }
                        if (returnCode == 0) {
                            Log.i("ghost", "Command execution completed successfully.");
                        } else if (returnCode == 255) {
                            Log.i("ghost", "Command execution cancelled by user.");
                        } else {
                            Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", returnCode));
                        }
                    }
                }
                // Per-clip audio speed is applied after the main pass, on the finished outputPath.
                concatClipsWithSpeed(speedChangedClips, tempConcat);
                if (flipEnabled) {
                    // Horizontal mirror, written to a temp file and copied back, because input and
                    // output cannot be the same file.
                    FFmpeg.execute(" -y -i " + outputPath + " -vf hflip  -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempFlip);
                    FFmpeg.execute(" -y -i " + tempFlip + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + outputPath);
                    FileUtils.delete(tempFlip);
                }
                // Key frame animation: two key frames animate once, three key frames animate twice
                if (keyFrameData.getKeyFrameSize() == 2) {
                    float transX_1 = keyFrameData.getTransX_1();
                    float transY_1 = keyFrameData.getTransY_1();
                    float scaleX_1 = keyFrameData.getScaleX_1();
                    float scaleY_1 = keyFrameData.getScaleY_1();
                    // counter-clockwise angle turned into a clockwise one
                    float rotate_1 = keyFrameData.getRotate_1() * -1.0F;
                    float transX_2 = keyFrameData.getTransX_2();
                    float transY_2 = keyFrameData.getTransY_2();
                    float scaleX_2 = keyFrameData.getScaleX_2();
                    // The vertical scale of key frame 2 is read but not used. Only the horizontal
                    // scale drives the scale filter, and -1 keeps the aspect ratio.
                    keyFrameData.getScaleY_2();
                    float rotate_2 = keyFrameData.getRotate_2() * -1.0F;
                    int viewWidth = keyFrameData.getViewWidth();
                    int viewHeight = keyFrameData.getViewHeight();
                    // If key frame 1 has any transform, the whole clip first gets that transform
                    // over a 0.1 s ramp. The move toward key frame 2 is then made relative to it.
                    // Otherwise only the move toward key frame 2 is rendered.
                    if (transX_1 != 0.0F || transY_1 != 0.0F || scaleX_1 != 1.0F || scaleY_1 != 1.0F || rotate_1 != 0.0F) {
                        String tempKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1.mp4";
                        String tempKeyFrame1Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1Empty.mp4";
                        String tempKeyFrame1Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1Temp.mov";
                        String tempKeyFrame1Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1TempFinal.mp4";
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                        // Whole seconds only: durationUs / 1000000 * 1000 drops the fraction.
                        // Example: 12,345,678 µs gives 12000 ms. The black background clip is made
                        // this long.
                        String t1 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - 0L - TimeZone.getDefault().getOffset(0)));
                        FFmpeg.execute(" -y  -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame1);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(tempKeyFrame1);
                        Bitmap bitmap = retriever.getFrameAtTime();
                        if (bitmap == null) {
                            bitmap = retriever.getFrameAtTime(2000);
                        }
                        int frameWidth = bitmap.getWidth();
                        int frameHeight = bitmap.getHeight();
                        retriever.release();
                        String widthHeight = frameWidth + "x" + frameHeight;
                        float transX1;
                        float transY1;
                        // Converts preview offsets to frame pixels. If either frame side is no
                        // larger than the view, the view/frame ratio is used. Otherwise the
                        // frame/view ratio is used. Example: a 1080-wide frame, a 540-wide view
                        // and transX_1 of 10 give 20.
                        if (frameWidth <= viewWidth || frameHeight <= viewHeight) {
                            transX1 = viewWidth * 1.0F / frameWidth * 1.0F * transX_1;
                            transY1 = viewHeight * 1.0F / frameHeight * 1.0F * transY_1;
                        } else {
                            transX1 = frameWidth * 1.0F / viewWidth * 1.0F * transX_1;
                            transY1 = frameHeight * 1.0F / viewHeight * 1.0F * transY_1;
                        }
                        // A black clip of the frame size serves as the background the transformed
                        // video is overlaid on, so scaled-down or rotated frames show black around
                        // them.
                        FFmpeg.execute(" -t " + t1 + " -f lavfi -i color=c=0x000000:s=" + widthHeight + ":r=" + frameRate + " " + tempKeyFrame1Empty);
                        Math.hypot(frameWidth, frameHeight);
                        float widthBg = frameWidth;
                        float scaleX1 = widthBg * scaleX_1;
                        // Each expression grows linearly during the first 0.1 s and then holds.
                        // Example: width 1000 and scaleX_1 1.2 give scale=(200/0.1)*t+1000, which
                        // reaches 1200 at t=0.1. Rotate output is a square with side hypot(iw,ih),
                        // so no corner is cut off. The overlay centres the result and adds the
                        // shift.
                        FFmpeg.execute(" -i " + tempKeyFrame1Empty + " -i " + tempKeyFrame1 + " -filter_complex \"[1:v]scale='if(lt(t," + 0.1F + ")," + (scaleX1 - widthBg) + "/" + 0.1F + "*t+" + frameWidth + "," + scaleX1 + ")':-1:eval=frame[bigger]; [bigger]rotate='if(lt(t," + 0.1F + "),PI/180*" + rotate_1 + "/" + 0.1F + "*t,PI/180*" + rotate_1 + ")':ow='hypot(iw,ih)':oh=ow:c=#00000000,yadif=0:-1:0[rotate]; [0:v][rotate]overlay='if(lt(t," + 0.1F + ")," + transX1 + "/" + 0.1F + "*t," + transX1 + ")+(W-w)/2':'if(lt(t," + 0.1F + ")," + transY1 + "/" + 0.1F + "*t," + transY1 + ")+(H-h)/2'\" -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k " + tempKeyFrame1Final);

                        String tempKeyFrameMatrix2Part1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Path1.mp4";
                        String tempKeyFrameMatrix2Part2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Path2.mp4";
                        String tempKeyFrame2Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Empty.mp4";
                        String tempKeyFrame2Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Temp.mov";
                        String tempKeyFrame2Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2TempFinal.mp4";
                        String outputPathAfterKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame.mp4";
                        // Part 1 (0 to firstKeyFrameTime) keeps the key frame 1 state. Part 2 (from
                        // firstKeyFrameTime to the end) is animated toward key frame 2.
                        String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getOffset(0)));
                        String newSs2 = formatter.format(Long.valueOf(firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                        String newT1 = formatter.format(Long.valueOf(firstKeyFrameTime - 0L - TimeZone.getDefault().getOffset(0)));
                        String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                        // This difference is treated as milliseconds and divided into seconds for
                        // the ramp. Example: 3000 - 1000 gives 2.0 s. If both are equal it is 0,
                        // and the filter expressions then divide by zero.
                        float changeDuration = (secondKeyFrameTime - firstKeyFrameTime) * 1.0F / 1000.0F;
                        FFmpeg.execute(" -y  -ss " + newSs1 + " -t " + newT1 + " -i " + tempKeyFrame1Final + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrameMatrix2Part1);
                        FFmpeg.execute(" -y  -ss " + newSs2 + " -t " + newT2 + " -i " + tempKeyFrame1Final + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrameMatrix2Part2);
                        MediaMetadataRetriever retriever1 = new MediaMetadataRetriever();
                        retriever1.setDataSource(tempKeyFrameMatrix2Part2);
                        Bitmap bitmap1 = retriever1.getFrameAtTime();
                        if (bitmap1 == null) {
                            bitmap1 = retriever1.getFrameAtTime(2000);
                        }
                        int originalWidth2 = bitmap1.getWidth();
                        int originalHeight2 = bitmap1.getHeight();
                        retriever1.release();
                        String widthHeight2 = originalWidth2 + "x" + originalHeight2;
                        float transX1_2;
                        float transY1_2;
                        if (originalWidth2 <= viewWidth || originalHeight2 <= viewHeight) {
                            transX1_2 = viewWidth * 1.0F / originalWidth2 * 1.0F * transX_2;
                            transY1_2 = viewHeight * 1.0F / originalHeight2 * 1.0F * transY_2;
                        } else {
                            transX1_2 = originalWidth2 * 1.0F / viewWidth * 1.0F * transX_2;
                            transY1_2 = originalHeight2 * 1.0F / viewHeight * 1.0F * transY_2;
                        }
                        FFmpeg.execute(" -t " + newT2 + " -f lavfi -i color=c=0x000000:s=" + widthHeight2 + ":r=" + frameRate + " " + tempKeyFrame2Empty);
                        // Key frame 1 is already baked into part 2, so only the difference from
                        // key frame 1 to key frame 2 is animated.
                        float transX1_2_To_1 = transX1_2 - transX1;
                        float transY1_2_To_1 = transY1_2 - transY1;
                        Math.hypot(originalWidth2, originalHeight2);
                        float rotate_2_To_1 = rotate_2 - rotate_1;
                        float widthBg2 = originalWidth2;
                        // Relative scale: (scaleX_2 - scaleX_1 + 1) × width. Example: scaleX_1
                        // 1.2, scaleX_2 1.5 and width 1000 give 1300 px.
                        float scaleX1_2 = (scaleX_2 - scaleX_1 + 1.0F) * widthBg2;
                        FFmpeg.execute(" -i " + tempKeyFrame2Empty + " -i " + tempKeyFrameMatrix2Part2 + " -filter_complex \"[1:v]scale='if(lt(t," + changeDuration + ")," + (scaleX1_2 - widthBg2) + "/" + changeDuration + "*t+" + originalWidth2 + "," + scaleX1_2 + ")':-1:eval=frame[bigger]; [bigger]rotate='if(lt(t," + changeDuration + "),PI/180*" + rotate_2_To_1 + "/" + changeDuration + "*t,PI/180*" + rotate_2_To_1 + ")':ow='hypot(iw,ih)':oh=ow:c=#00000000,yadif=0:-1:0[rotate]; [0:v][rotate]overlay='if(lt(t," + changeDuration + ")," + transX1_2_To_1 + "/" + changeDuration + "*t," + transX1_2_To_1 + ")+(W-w)/2':'if(lt(t," + changeDuration + ")," + transY1_2_To_1 + "/" + changeDuration + "*t," + transY1_2_To_1 + ")+(H-h)/2'\" -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Final);
                        FileUtils.delete(tempConcat);
                        // Head part and animated part are joined by stream copy. Both were encoded
                        // at the same bitrate and frame rate.
                        FileIOUtils.writeFileFromString(tempConcat, "file '" + tempKeyFrameMatrix2Part1 + "' \n file '" + tempKeyFrame2Final + "'");
                        FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                        // A re-encode after the concat writes the result back to outputPath.
                        FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                        FileUtils.delete(tempKeyFrame1);
                        FileUtils.delete(tempKeyFrame1Empty);
                        FileUtils.delete(tempKeyFrame1Temp);
                        FileUtils.delete(tempKeyFrame1Final);
                        FileUtils.delete(tempKeyFrameMatrix2Part1);
                        FileUtils.delete(tempKeyFrameMatrix2Part2);
                        FileUtils.delete(tempKeyFrame2Empty);
                        FileUtils.delete(tempKeyFrame2Temp);
                        FileUtils.delete(tempKeyFrame2Final);
                        FileUtils.delete(outputPathAfterKeyFrame1);
                    } else {
                        // Key frame 1 has no transform: the clip is cut at firstKeyFrameTime and
                        // only the tail is animated to the absolute key frame 2 values.
                        String tempKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame1.mp4";
                        String tempKeyFrame2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2.mp4";
                        String tempKeyFrame2Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameEmpty2.mp4";
                        String tempKeyFrame2Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2Temp.mov";
                        String tempKeyFrame2Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2TempFinal.mp4";
                        String outputPathAfterKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame.mp4";
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                        String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getOffset(0)));
                        String newSs2 = formatter.format(Long.valueOf(firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                        String newT1 = formatter.format(Long.valueOf(firstKeyFrameTime - 0L - TimeZone.getDefault().getOffset(0)));
                        String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                        float changeDuration = (secondKeyFrameTime - firstKeyFrameTime) * 1.0F / 1000.0F;
                        FFmpeg.execute(" -y  -ss " + newSs1 + " -t " + newT1 + " -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame1);
                        FFmpeg.execute(" -y  -ss " + newSs2 + " -t " + newT2 + " -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame2);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(tempKeyFrame2);
                        Bitmap bitmap = retriever.getFrameAtTime();
                        if (bitmap == null) {
                            bitmap = retriever.getFrameAtTime(2000);
                        }
                        int originalWidth2 = bitmap.getWidth();
                        int originalHeight2 = bitmap.getHeight();
                        retriever.release();
                        String widthHeight = originalWidth2 + "x" + originalHeight2;
                        float transX1_2;
                        float transY1_2;
                        if (originalWidth2 <= viewWidth || originalHeight2 <= viewHeight) {
                            transX1_2 = viewWidth * 1.0F / originalWidth2 * 1.0F * transX_2;
                            transY1_2 = viewHeight * 1.0F / originalHeight2 * 1.0F * transY_2;
                        } else {
                            transX1_2 = originalWidth2 * 1.0F / viewWidth * 1.0F * transX_2;
                            transY1_2 = originalHeight2 * 1.0F / viewHeight * 1.0F * transY_2;
                        }
                        FFmpeg.execute(" -t " + newT2 + " -f lavfi -i color=c=0x000000:s=" + widthHeight + ":r=" + frameRate + " " + tempKeyFrame2Empty);
                        Math.hypot(originalWidth2, originalHeight2);
                        float widthBg = originalWidth2;
                        float scaleX1_2 = widthBg * scaleX_2;
                        FFmpeg.execute(" -i " + tempKeyFrame2Empty + " -i " + tempKeyFrame2 + " -filter_complex \"[1:v]scale='if(lt(t," + changeDuration + ")," + (scaleX1_2 - widthBg) + "/" + changeDuration + "*t+" + originalWidth2 + "," + scaleX1_2 + ")':-1:eval=frame[bigger]; [bigger]rotate='if(lt(t," + changeDuration + "),PI/180*" + rotate_2 + "/" + changeDuration + "*t,PI/180*" + rotate_2 + ")':ow='hypot(iw,ih)':oh=ow:c=#00000000,yadif=0:-1:0[rotate]; [0:v][rotate]overlay='if(lt(t," + changeDuration + ")," + transX1_2 + "/" + changeDuration + "*t," + transX1_2 + ")+(W-w)/2':'if(lt(t," + changeDuration + ")," + transY1_2 + "/" + changeDuration + "*t," + transY1_2 + ")+(H-h)/2'\" -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Final);
                        FileUtils.delete(tempConcat);
                        FileIOUtils.writeFileFromString(tempConcat, "file '" + tempKeyFrame1 + "' \n file '" + tempKeyFrame2Final + "'");
                        FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                        FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                        FileUtils.delete(tempKeyFrame1);
                        FileUtils.delete(tempKeyFrame2);
                        FileUtils.delete(tempKeyFrame2Empty);
                        FileUtils.delete(tempKeyFrame2Temp);
                        FileUtils.delete(tempKeyFrame2Final);
                        FileUtils.delete(outputPathAfterKeyFrame1);
                    }
                } else if (keyFrameData.getKeyFrameSize() == 3) {
                    float transX_1 = keyFrameData.getTransX_1();
                    float transY_1 = keyFrameData.getTransY_1();
                    float scaleX_1 = keyFrameData.getScaleX_1();
                    float scaleY_1 = keyFrameData.getScaleY_1();
                    float rotate_1 = keyFrameData.getRotate_1() * -1.0F;
                    float transX_2 = keyFrameData.getTransX_2();
                    float transY_2 = keyFrameData.getTransY_2();
                    float scaleX_2 = keyFrameData.getScaleX_2();
                    keyFrameData.getScaleY_2();
                    float rotate_2 = keyFrameData.getRotate_2() * -1.0F;
                    float transX_3 = keyFrameData.getTransX_3();
                    float transY_3 = keyFrameData.getTransY_3();
                    float scaleX_3 = keyFrameData.getScaleX_3();
                    float scaleY_3 = keyFrameData.getScaleY_3();
                    float rotate_3 = keyFrameData.getRotate_3() * -1.0F;
                    int viewWidth = keyFrameData.getViewWidth();
                    int viewHeight = keyFrameData.getViewHeight();
                    // With three key frames, the clip is animated toward key frame 2 as in the
                    // two-frame case. If key frame 3 has no transform of its own, a third segment
                    // then returns the picture to its untransformed state.
                    boolean firstHasTransform = transX_1 != 0.0F || transY_1 != 0.0F || scaleX_1 != 1.0F || scaleY_1 != 1.0F || rotate_1 != 0.0F;
                    if (transX_3 != 0.0F || transY_3 != 0.0F || scaleX_3 != 1.0F || scaleY_3 != 1.0F || rotate_3 != 0.0F) {
                        if (firstHasTransform) {
                            String tempKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1.mp4";
                            String tempKeyFrame1Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1Empty.mp4";
                            String tempKeyFrame1Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1Temp.mov";
                            String tempKeyFrame1Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1TempFinal.mp4";
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                            String t1 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - 0L - TimeZone.getDefault().getOffset(0)));
                            FFmpeg.execute(" -y  -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame1);
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(tempKeyFrame1);
                            Bitmap bitmap = retriever.getFrameAtTime();
                            if (bitmap == null) {
                                bitmap = retriever.getFrameAtTime(2000);
                            }
                            int frameWidth = bitmap.getWidth();
                            int frameHeight = bitmap.getHeight();
                            retriever.release();
                            String widthHeight = frameWidth + "x" + frameHeight;
                            float transX1;
                            float transY1;
                            if (frameWidth <= viewWidth || frameHeight <= viewHeight) {
                                transX1 = viewWidth * 1.0F / frameWidth * 1.0F * transX_1;
                                transY1 = viewHeight * 1.0F / frameHeight * 1.0F * transY_1;
                            } else {
                                transX1 = frameWidth * 1.0F / viewWidth * 1.0F * transX_1;
                                transY1 = frameHeight * 1.0F / viewHeight * 1.0F * transY_1;
                            }
                            FFmpeg.execute(" -t " + t1 + " -f lavfi -i color=c=0x000000:s=" + widthHeight + ":r=" + frameRate + " " + tempKeyFrame1Empty);
                            Math.hypot(frameWidth, frameHeight);
                            float widthBg = frameWidth;
                            float scaleX1 = widthBg * scaleX_1;
                            // In the three-frame paths the overlay is first written losslessly as
                            // qtrle .mov and then re-encoded to mp4 on the next line.
                            FFmpeg.execute(" -i " + tempKeyFrame1Empty + " -i " + tempKeyFrame1 + " -filter_complex \"[1:v]scale='if(lt(t," + 0.1F + ")," + (scaleX1 - widthBg) + "/" + 0.1F + "*t+" + frameWidth + "," + scaleX1 + ")':-1:eval=frame[bigger]; [bigger]rotate='if(lt(t," + 0.1F + "),PI/180*" + rotate_1 + "/" + 0.1F + "*t,PI/180*" + rotate_1 + ")':ow='hypot(iw,ih)':oh=ow:c=#00000000,yadif=0:-1:0[rotate]; [0:v][rotate]overlay='if(lt(t," + 0.1F + ")," + transX1 + "/" + 0.1F + "*t," + transX1 + ")+(W-w)/2':'if(lt(t," + 0.1F + ")," + transY1 + "/" + 0.1F + "*t," + transY1 + ")+(H-h)/2'\" -c:v qtrle  -b:v " + bitrate / 1000 + "k " + tempKeyFrame1Temp);
                            FFmpeg.execute(" -y -i " + tempKeyFrame1Temp + " -b:v " + bitrate / 1000 + "k " + tempKeyFrame1Final);

                            String tempKeyFrameMatrix2Part1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Path1.mp4";
                            String tempKeyFrameMatrix2Part2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Path2.mp4";
                            String tempKeyFrame2Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Empty.mp4";
                            String tempKeyFrame2Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Temp.mov";
                            String tempKeyFrame2Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2TempFinal.mp4";
                            String outputPathAfterKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame.mp4";
                            String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getOffset(0)));
                            String newSs2 = formatter.format(Long.valueOf(firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                            String newT1 = formatter.format(Long.valueOf(firstKeyFrameTime - 0L - TimeZone.getDefault().getOffset(0)));
                            String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                            float changeDuration = (secondKeyFrameTime - firstKeyFrameTime) * 1.0F / 1000.0F;
                            FFmpeg.execute(" -y  -ss " + newSs1 + " -t " + newT1 + " -i " + tempKeyFrame1Final + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrameMatrix2Part1);
                            FFmpeg.execute(" -y  -ss " + newSs2 + " -t " + newT2 + " -i " + tempKeyFrame1Final + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrameMatrix2Part2);
                            MediaMetadataRetriever retriever1 = new MediaMetadataRetriever();
                            retriever1.setDataSource(tempKeyFrameMatrix2Part2);
                            Bitmap bitmap1 = retriever1.getFrameAtTime();
                            if (bitmap1 == null) {
                                bitmap1 = retriever1.getFrameAtTime(2000);
                            }
                            int originalWidth2 = bitmap1.getWidth();
                            int originalHeight2 = bitmap1.getHeight();
                            retriever1.release();
                            String widthHeight2 = originalWidth2 + "x" + originalHeight2;
                            float transX1_2;
                            float transY1_2;
                            if (originalWidth2 <= viewWidth || originalHeight2 <= viewHeight) {
                                transX1_2 = viewWidth * 1.0F / originalWidth2 * 1.0F * transX_2;
                                transY1_2 = viewHeight * 1.0F / originalHeight2 * 1.0F * transY_2;
                            } else {
                                transX1_2 = originalWidth2 * 1.0F / viewWidth * 1.0F * transX_2;
                                transY1_2 = originalHeight2 * 1.0F / viewHeight * 1.0F * transY_2;
                            }
                            FFmpeg.execute(" -t " + newT2 + " -f lavfi -i color=c=0x000000:s=" + widthHeight2 + ":r=" + frameRate + " " + tempKeyFrame2Empty);
                            float transX1_2_To_1 = transX1_2 - transX1;
                            float transY1_2_To_1 = transY1_2 - transY1;
                            Math.hypot(originalWidth2, originalHeight2);
                            float rotate_2_To_1 = rotate_2 - rotate_1;
                            float widthBg2 = originalWidth2;
                            float scaleX1_2 = (scaleX_2 - scaleX_1 + 1.0F) * widthBg2;
                            FFmpeg.execute(" -i " + tempKeyFrame2Empty + " -i " + tempKeyFrameMatrix2Part2 + " -filter_complex \"[1:v]scale='if(lt(t," + changeDuration + ")," + (scaleX1_2 - widthBg2) + "/" + changeDuration + "*t+" + originalWidth2 + "," + scaleX1_2 + ")':-1:eval=frame[bigger]; [bigger]rotate='if(lt(t," + changeDuration + "),PI/180*" + rotate_2_To_1 + "/" + changeDuration + "*t,PI/180*" + rotate_2_To_1 + ")':ow='hypot(iw,ih)':oh=ow:c=#00000000,yadif=0:-1:0[rotate]; [0:v][rotate]overlay='if(lt(t," + changeDuration + ")," + transX1_2_To_1 + "/" + changeDuration + "*t," + transX1_2_To_1 + ")+(W-w)/2':'if(lt(t," + changeDuration + ")," + transY1_2_To_1 + "/" + changeDuration + "*t," + transY1_2_To_1 + ")+(H-h)/2'\" -c:v qtrle  -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Temp);
                            FFmpeg.execute(" -y -i " + tempKeyFrame2Temp + " -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Final);
                            FileUtils.delete(tempConcat);
                            FileIOUtils.writeFileFromString(tempConcat, "file '" + tempKeyFrameMatrix2Part1 + "' \n file '" + tempKeyFrame2Final + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                            FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                            FileUtils.delete(tempKeyFrame1);
                            FileUtils.delete(tempKeyFrame1Empty);
                            FileUtils.delete(tempKeyFrame1Temp);
                            FileUtils.delete(tempKeyFrame1Final);
                            FileUtils.delete(tempKeyFrameMatrix2Part1);
                            FileUtils.delete(tempKeyFrameMatrix2Part2);
                            FileUtils.delete(tempKeyFrame2Empty);
                            FileUtils.delete(tempKeyFrame2Temp);
                            FileUtils.delete(tempKeyFrame2Final);
                            FileUtils.delete(outputPathAfterKeyFrame1);
                        } else {
                            String tempKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame1.mp4";
                            String tempKeyFrame2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2.mp4";
                            String tempKeyFrame2Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameEmpty2.mp4";
                            String tempKeyFrame2Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2Temp.mov";
                            String tempKeyFrame2Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2TempFinal.mp4";
                            String outputPathAfterKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame.mp4";
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                            String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getOffset(0)));
                            String newSs2 = formatter.format(Long.valueOf(firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                            String newT1 = formatter.format(Long.valueOf(firstKeyFrameTime - 0L - TimeZone.getDefault().getOffset(0)));
                            String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                            float changeDuration = (secondKeyFrameTime - firstKeyFrameTime) * 1.0F / 1000.0F;
                            FFmpeg.execute(" -y  -ss " + newSs1 + " -t " + newT1 + " -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame1);
                            FFmpeg.execute(" -y  -ss " + newSs2 + " -t " + newT2 + " -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame2);
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(tempKeyFrame2);
                            Bitmap bitmap = retriever.getFrameAtTime();
                            if (bitmap == null) {
                                bitmap = retriever.getFrameAtTime(2000);
                            }
                            int originalWidth2 = bitmap.getWidth();
                            int originalHeight2 = bitmap.getHeight();
                            retriever.release();
                            String widthHeight = originalWidth2 + "x" + originalHeight2;
                            float transX1_2;
                            float transY1_2;
                            if (originalWidth2 <= viewWidth || originalHeight2 <= viewHeight) {
                                transX1_2 = viewWidth * 1.0F / originalWidth2 * 1.0F * transX_2;
                                transY1_2 = viewHeight * 1.0F / originalHeight2 * 1.0F * transY_2;
                            } else {
                                transX1_2 = originalWidth2 * 1.0F / viewWidth * 1.0F * transX_2;
                                transY1_2 = originalHeight2 * 1.0F / viewHeight * 1.0F * transY_2;
                            }
                            FFmpeg.execute(" -t " + newT2 + " -f lavfi -i color=c=0x000000:s=" + widthHeight + ":r=" + frameRate + " " + tempKeyFrame2Empty);
                            Math.hypot(originalWidth2, originalHeight2);
                            float widthBg = originalWidth2;
                            float scaleX1_2 = widthBg * scaleX_2;
                            FFmpeg.execute(" -i " + tempKeyFrame2Empty + " -i " + tempKeyFrame2 + " -filter_complex \"[1:v]scale='if(lt(t," + changeDuration + ")," + (scaleX1_2 - widthBg) + "/" + changeDuration + "*t+" + originalWidth2 + "," + scaleX1_2 + ")':-1:eval=frame[bigger]; [bigger]rotate='if(lt(t," + changeDuration + "),PI/180*" + rotate_2 + "/" + changeDuration + "*t,PI/180*" + rotate_2 + ")':ow='hypot(iw,ih)':oh=ow:c=#00000000,yadif=0:-1:0[rotate]; [0:v][rotate]overlay='if(lt(t," + changeDuration + ")," + transX1_2 + "/" + changeDuration + "*t," + transX1_2 + ")+(W-w)/2':'if(lt(t," + changeDuration + ")," + transY1_2 + "/" + changeDuration + "*t," + transY1_2 + ")+(H-h)/2'\" -c:v qtrle  -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Temp);
                            FFmpeg.execute(" -y -i " + tempKeyFrame2Temp + " -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Final);
                            FileUtils.delete(tempConcat);
                            FileIOUtils.writeFileFromString(tempConcat, "file '" + tempKeyFrame1 + "' \n file '" + tempKeyFrame2Final + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                            FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                            FileUtils.delete(tempKeyFrame1);
                            FileUtils.delete(tempKeyFrame2);
                            FileUtils.delete(tempKeyFrame2Empty);
                            FileUtils.delete(tempKeyFrame2Temp);
                            FileUtils.delete(tempKeyFrame2Final);
                            FileUtils.delete(outputPathAfterKeyFrame1);
                        }
                    } else {
                        // position reached at the second key frame, undone again by the third segment
                        float lastRotate;
                        float lastTransX;
                        float lastTransY;
                        if (firstHasTransform) {
                            String tempKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1.mp4";
                            String tempKeyFrame1Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1Empty.mp4";
                            String tempKeyFrame1Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1Temp.mov";
                            String tempKeyFrame1Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix1TempFinal.mp4";
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                            String t1 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - 0L - TimeZone.getDefault().getOffset(0)));
                            FFmpeg.execute(" -y  -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame1);
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(tempKeyFrame1);
                            Bitmap bitmap = retriever.getFrameAtTime();
                            if (bitmap == null) {
                                bitmap = retriever.getFrameAtTime(2000);
                            }
                            int frameWidth = bitmap.getWidth();
                            int frameHeight = bitmap.getHeight();
                            retriever.release();
                            String widthHeight = frameWidth + "x" + frameHeight;
                            float transX1;
                            float transY1;
                            if (frameWidth <= viewWidth || frameHeight <= viewHeight) {
                                transX1 = viewWidth * 1.0F / frameWidth * 1.0F * transX_1;
                                transY1 = viewHeight * 1.0F / frameHeight * 1.0F * transY_1;
                            } else {
                                transX1 = frameWidth * 1.0F / viewWidth * 1.0F * transX_1;
                                transY1 = frameHeight * 1.0F / viewHeight * 1.0F * transY_1;
                            }
                            FFmpeg.execute(" -t " + t1 + " -f lavfi -i color=c=0x000000:s=" + widthHeight + ":r=" + frameRate + " " + tempKeyFrame1Empty);
                            Math.hypot(frameWidth, frameHeight);
                            float widthBg = frameWidth;
                            float scaleX1 = widthBg * scaleX_1;
                            FFmpeg.execute(" -i " + tempKeyFrame1Empty + " -i " + tempKeyFrame1 + " -filter_complex \"[1:v]scale='if(lt(t," + 0.1F + ")," + (scaleX1 - widthBg) + "/" + 0.1F + "*t+" + frameWidth + "," + scaleX1 + ")':-1:eval=frame[bigger]; [bigger]rotate='if(lt(t," + 0.1F + "),PI/180*" + rotate_1 + "/" + 0.1F + "*t,PI/180*" + rotate_1 + ")':ow='hypot(iw,ih)':oh=ow:c=#00000000,yadif=0:-1:0[rotate]; [0:v][rotate]overlay='if(lt(t," + 0.1F + ")," + transX1 + "/" + 0.1F + "*t," + transX1 + ")+(W-w)/2':'if(lt(t," + 0.1F + ")," + transY1 + "/" + 0.1F + "*t," + transY1 + ")+(H-h)/2'\" -c:v qtrle  -b:v " + bitrate / 1000 + "k " + tempKeyFrame1Temp);
                            FFmpeg.execute(" -y -i " + tempKeyFrame1Temp + " -b:v " + bitrate / 1000 + "k " + tempKeyFrame1Final);

                            String tempKeyFrameMatrix2Part1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Path1.mp4";
                            String tempKeyFrameMatrix2Part2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Path2.mp4";
                            String tempKeyFrame2Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Empty.mp4";
                            String tempKeyFrame2Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2Temp.mov";
                            String tempKeyFrame2Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameMatrix2TempFinal.mp4";
                            String outputPathAfterKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame.mp4";
                            String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getOffset(0)));
                            String newSs2 = formatter.format(Long.valueOf(firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                            String newT1 = formatter.format(Long.valueOf(firstKeyFrameTime - 0L - TimeZone.getDefault().getOffset(0)));
                            String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                            float changeDuration = (secondKeyFrameTime - firstKeyFrameTime) * 1.0F / 1000.0F;
                            FFmpeg.execute(" -y  -ss " + newSs1 + " -t " + newT1 + " -i " + tempKeyFrame1Final + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrameMatrix2Part1);
                            FFmpeg.execute(" -y  -ss " + newSs2 + " -t " + newT2 + " -i " + tempKeyFrame1Final + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrameMatrix2Part2);
                            MediaMetadataRetriever retriever1 = new MediaMetadataRetriever();
                            retriever1.setDataSource(tempKeyFrameMatrix2Part2);
                            Bitmap bitmap1 = retriever1.getFrameAtTime();
                            if (bitmap1 == null) {
                                bitmap1 = retriever1.getFrameAtTime(2000);
                            }
                            int originalWidth2 = bitmap1.getWidth();
                            int originalHeight2 = bitmap1.getHeight();
                            retriever1.release();
                            String widthHeight2 = originalWidth2 + "x" + originalHeight2;
                            float transX1_2;
                            float transY1_2;
                            // Same ratio choice as elsewhere, written the other way round:
                            // frame/view only when both frame sides exceed the view.
                            if (originalWidth2 > viewWidth && originalHeight2 > viewHeight) {
                                transX1_2 = originalWidth2 * 1.0F / viewWidth * 1.0F * transX_2;
                                transY1_2 = originalHeight2 * 1.0F / viewHeight * 1.0F * transY_2;
                            } else {
                                transX1_2 = viewWidth * 1.0F / originalWidth2 * 1.0F * transX_2;
                                transY1_2 = viewHeight * 1.0F / originalHeight2 * 1.0F * transY_2;
                            }
                            FFmpeg.execute(" -t " + newT2 + " -f lavfi -i color=c=0x000000:s=" + widthHeight2 + ":r=" + frameRate + " " + tempKeyFrame2Empty);
                            float transX1_2_To_1 = transX1_2 - transX1;
                            float transY1_2_To_1 = transY1_2 - transY1;
                            Math.hypot(originalWidth2, originalHeight2);
                            float rotate_2_To_1 = rotate_2 - rotate_1;
                            float widthBg2 = originalWidth2;
                            float scaleX1_2 = (scaleX_2 - scaleX_1 + 1.0F) * widthBg2;
                            FFmpeg.execute(" -i " + tempKeyFrame2Empty + " -i " + tempKeyFrameMatrix2Part2 + " -filter_complex \"[1:v]scale='if(lt(t," + changeDuration + ")," + (scaleX1_2 - widthBg2) + "/" + changeDuration + "*t+" + originalWidth2 + "," + scaleX1_2 + ")':-1:eval=frame[bigger]; [bigger]rotate='if(lt(t," + changeDuration + "),PI/180*" + rotate_2_To_1 + "/" + changeDuration + "*t,PI/180*" + rotate_2_To_1 + ")':ow='hypot(iw,ih)':oh=ow:c=#00000000,yadif=0:-1:0[rotate]; [0:v][rotate]overlay='if(lt(t," + changeDuration + ")," + transX1_2_To_1 + "/" + changeDuration + "*t," + transX1_2_To_1 + ")+(W-w)/2':'if(lt(t," + changeDuration + ")," + transY1_2_To_1 + "/" + changeDuration + "*t," + transY1_2_To_1 + ")+(H-h)/2'\" -c:v qtrle  -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Temp);
                            FFmpeg.execute(" -y -i " + tempKeyFrame2Temp + " -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Final);
                            FileUtils.delete(tempConcat);
                            FileIOUtils.writeFileFromString(tempConcat, "file '" + tempKeyFrameMatrix2Part1 + "' \n file '" + tempKeyFrame2Final + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                            FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                            FileUtils.delete(tempKeyFrame1);
                            FileUtils.delete(tempKeyFrame1Empty);
                            FileUtils.delete(tempKeyFrame1Temp);
                            FileUtils.delete(tempKeyFrame1Final);
                            FileUtils.delete(tempKeyFrameMatrix2Part1);
                            FileUtils.delete(tempKeyFrameMatrix2Part2);
                            FileUtils.delete(tempKeyFrame2Empty);
                            FileUtils.delete(tempKeyFrame2Temp);
                            FileUtils.delete(tempKeyFrame2Final);
                            FileUtils.delete(outputPathAfterKeyFrame1);
                            // Offsets reached at key frame 2 are saved, so the third segment can
                            // undo exactly that amount.
                            lastRotate = rotate_2_To_1;
                            lastTransY = transY1_2_To_1;
                            lastTransX = transX1_2_To_1;
                        } else {
                            String tempKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame1.mp4";
                            String tempKeyFrame2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2.mp4";
                            String tempKeyFrame2Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameEmpty2.mp4";
                            String tempKeyFrame2Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2Temp.mov";
                            String tempKeyFrame2Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2TempFinal.mp4";
                            String outputPathAfterKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame.mp4";
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                            String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getOffset(0)));
                            String newSs2 = formatter.format(Long.valueOf(firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                            String newT1 = formatter.format(Long.valueOf(firstKeyFrameTime - 0L - TimeZone.getDefault().getOffset(0)));
                            String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - firstKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                            float changeDuration = (secondKeyFrameTime - firstKeyFrameTime) * 1.0F / 1000.0F;
                            FFmpeg.execute(" -y  -ss " + newSs1 + " -t " + newT1 + " -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame1);
                            FFmpeg.execute(" -y  -ss " + newSs2 + " -t " + newT2 + " -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame2);
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(tempKeyFrame2);
                            Bitmap bitmap = retriever.getFrameAtTime();
                            if (bitmap == null) {
                                bitmap = retriever.getFrameAtTime(2000);
                            }
                            int originalWidth2 = bitmap.getWidth();
                            int originalHeight2 = bitmap.getHeight();
                            retriever.release();
                            String widthHeight = originalWidth2 + "x" + originalHeight2;
                            float transX1_2;
                            float transY1_2;
                            if (originalWidth2 > viewWidth && originalHeight2 > viewHeight) {
                                transX1_2 = originalWidth2 * 1.0F / viewWidth * 1.0F * transX_2;
                                transY1_2 = originalHeight2 * 1.0F / viewHeight * 1.0F * transY_2;
                            } else {
                                transX1_2 = viewWidth * 1.0F / originalWidth2 * 1.0F * transX_2;
                                transY1_2 = viewHeight * 1.0F / originalHeight2 * 1.0F * transY_2;
                            }
                            FFmpeg.execute(" -t " + newT2 + " -f lavfi -i color=c=0x000000:s=" + widthHeight + ":r=" + frameRate + " " + tempKeyFrame2Empty);
                            Math.hypot(originalWidth2, originalHeight2);
                            float widthBg = originalWidth2;
                            float scaleX1_2 = widthBg * scaleX_2;
                            FFmpeg.execute(" -i " + tempKeyFrame2Empty + " -i " + tempKeyFrame2 + " -filter_complex \"[1:v]scale='if(lt(t," + changeDuration + ")," + (scaleX1_2 - widthBg) + "/" + changeDuration + "*t+" + originalWidth2 + "," + scaleX1_2 + ")':-1:eval=frame[bigger]; [bigger]rotate='if(lt(t," + changeDuration + "),PI/180*" + rotate_2 + "/" + changeDuration + "*t,PI/180*" + rotate_2 + ")':ow='hypot(iw,ih)':oh=ow:c=#00000000,yadif=0:-1:0[rotate]; [0:v][rotate]overlay='if(lt(t," + changeDuration + ")," + transX1_2 + "/" + changeDuration + "*t," + transX1_2 + ")+(W-w)/2':'if(lt(t," + changeDuration + ")," + transY1_2 + "/" + changeDuration + "*t," + transY1_2 + ")+(H-h)/2'\" -c:v qtrle  -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Temp);
                            FFmpeg.execute(" -y -i " + tempKeyFrame2Temp + " -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Final);
                            FileUtils.delete(tempConcat);
                            FileIOUtils.writeFileFromString(tempConcat, "file '" + tempKeyFrame1 + "' \n file '" + tempKeyFrame2Final + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                            FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                            FileUtils.delete(tempKeyFrame1);
                            FileUtils.delete(tempKeyFrame2);
                            FileUtils.delete(tempKeyFrame2Empty);
                            FileUtils.delete(tempKeyFrame2Temp);
                            FileUtils.delete(tempKeyFrame2Final);
                            FileUtils.delete(outputPathAfterKeyFrame1);
                            lastTransY = transY1_2;
                            lastTransX = transX1_2;
                            lastRotate = rotate_2;
                        }
                        String tempKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame1.mp4";
                        String tempKeyFrame2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2.mp4";
                        String tempKeyFrame2Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameEmpty2.mp4";
                        String tempKeyFrame2Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2Temp.mov";
                        String tempKeyFrame2Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2TempFinal.mp4";
                        String outputPathAfterKeyFrame2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame.mp4";
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                        String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getOffset(0)));
                        // Third segment: the split is at secondKeyFrameTime, and the ramp lasts from
                        // there until thirdKeyFrameTime.
                        String newSs2 = formatter.format(Long.valueOf(secondKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                        String newT1 = formatter.format(Long.valueOf(secondKeyFrameTime - 0L - TimeZone.getDefault().getOffset(0)));
                        String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - secondKeyFrameTime - TimeZone.getDefault().getOffset(0)));
                        float changeDuration = (thirdKeyFrameTime - secondKeyFrameTime) * 1.0F / 1000.0F;
                        FFmpeg.execute(" -y  -ss " + newSs1 + " -t " + newT1 + " -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame1);
                        FFmpeg.execute(" -y  -ss " + newSs2 + " -t " + newT2 + " -i " + outputPath + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempKeyFrame2);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(tempKeyFrame2);
                        Bitmap bitmap = retriever.getFrameAtTime();
                        if (bitmap == null) {
                            bitmap = retriever.getFrameAtTime(2000);
                        }
                        int originalWidth3 = bitmap.getWidth();
                        int originalHeight3 = bitmap.getHeight();
                        retriever.release();
                        String widthHeight = originalWidth3 + "x" + originalHeight3;
                        float transX3;
                        float transY3;
                        if (originalWidth3 <= viewWidth || originalHeight3 <= viewHeight) {
                            // The key frame 2 shift is negated and rescaled to this segment's
                            // frame size, which moves the picture back toward the centre.
                            transX3 = viewWidth * 1.0F / originalWidth3 * 1.0F * lastTransX * -1.0F;
                            transY3 = viewHeight * 1.0F / originalHeight3 * 1.0F * lastTransY * -1.0F;
                        } else {
                            transX3 = originalWidth3 * 1.0F / viewWidth * 1.0F * lastTransX * -1.0F;
                            transY3 = -1.0F * (originalHeight3 * 1.0F / viewHeight * 1.0F * lastTransY);
                        }
                        FFmpeg.execute(" -t " + newT2 + " -f lavfi -i color=c=0x000000:s=" + widthHeight + ":r=" + frameRate + " " + tempKeyFrame2Empty);
                        // Rotation and scale are inverted too. Example: scaleX_2 of 1.25 on a 1000
                        // px frame gives a target width of 800.
                        float rotate3 = -1.0F * lastRotate;
                        float widthBg = originalWidth3;
                        float scaleX3 = 1.0F / scaleX_2 * widthBg;
                        FFmpeg.execute(" -i " + tempKeyFrame2Empty + " -i " + tempKeyFrame2 + " -filter_complex \"[1:v]scale='if(lt(t," + changeDuration + ")," + (scaleX3 - widthBg) + "/" + changeDuration + "*t+" + originalWidth3 + "," + scaleX3 + ")':-1:eval=frame[bigger]; [bigger]rotate='if(lt(t," + changeDuration + "),PI/180*" + rotate3 + "/" + changeDuration + "*t,PI/180*" + rotate3 + ")':ow='hypot(iw,ih)':oh=ow:c=#00000000,yadif=0:-1:0[rotate]; [0:v][rotate]overlay='if(lt(t," + changeDuration + ")," + transX3 + "/" + changeDuration + "*t," + transX3 + ")+(W-w)/2':'if(lt(t," + changeDuration + ")," + transY3 + "/" + changeDuration + "*t," + transY3 + ")+(H-h)/2'\" -c:v qtrle  -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Temp);
                        FFmpeg.execute(" -y -i " + tempKeyFrame2Temp + " -b:v " + bitrate / 1000 + "k " + tempKeyFrame2Final);
                        FileUtils.delete(tempConcat);
                        FileIOUtils.writeFileFromString(tempConcat, "file '" + tempKeyFrame1 + "' \n file '" + tempKeyFrame2Final + "'");
                        FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame2);
                        FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame2 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                        FileUtils.delete(tempKeyFrame1);
                        FileUtils.delete(tempKeyFrame2);
                        FileUtils.delete(tempKeyFrame2Empty);
                        FileUtils.delete(tempKeyFrame2Temp);
                        FileUtils.delete(tempKeyFrame2Final);
                        FileUtils.delete(outputPathAfterKeyFrame2);
                    }
                }
                // A single overlay layer: picture-in-picture when no sticker resource is set, otherwise a phone sticker
                if (videoInfos.size() == 1) {
                    if (videoInfos.get(0).getStickerResId() == 0) {
                        String maskBitmap = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "mask_bitmap_1.png";
                        String maskVideo = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "mask_video_1.mov";
                        String maskVideoCrop = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "mask_video_crop_1.mp4";
                        String tempVideo = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_temp_1.mp4";
                        String tempMusic2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "music_delay_temp_1.mp3";
                        String tempMusic = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "music_temp_1.mp3";
                        String tempVideoBase = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_base_1.mp4";
                        String tempMusicBase = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "music_base_1.mp3";
                        String overlayTemp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_temp_1.mp4";
                        String overlayMusic = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_music_1.mp3";
                        String overlayVideo = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_video_1.mp4";
                        String overlayVideoCut = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_video_crop_1.mp4";
                        String tempMusic3 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_music_volume_1.mp3";
                        String overlayFinal = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_final_1.mov";
                        String videoBigToSmall = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "big_to_small.mp4";
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                        boolean hasAudio = videoInfos.get(0).getHasAudio();
                        float musicVolume = videoInfos.get(0).getVolume();
                        double scaleWidth = videoInfos.get(0).getScaleWidth();
                        double rotateWidth = videoInfos.get(0).getRotateWidth();
                        double x = videoInfos.get(0).getX();
                        double y = videoInfos.get(0).getY();
                        float rotate = videoInfos.get(0).getRotation();
                        float alpha = videoInfos.get(0).getAlpha();
                        // Start and end are cut to whole seconds. Example: 3456 ms gives 3000. The
                        // (int) cast applies before the division.
                        long startTimeInt = (int) videoInfos.get(0).getStartTime() / 1000 * 1000;
                        long endTimeInt = (int) videoInfos.get(0).getEndTime() / 1000 * 1000;
                        String startTime = formatter.format(Long.valueOf(startTimeInt - TimeZone.getDefault().getOffset(0)));
                        long clipLength = endTimeInt - startTimeInt;
                        String duration = formatter.format(Long.valueOf(clipLength - TimeZone.getDefault().getOffset(0)));
                        String sourcePath = videoInfos.get(0).getPath();
                        // Delay in whole seconds. The overlay is enabled from startDelay to
                        // endDelay, which is one second past the clip length. Example: delay 2000
                        // ms and a 5000 ms clip give between(t,2,8).
                        int startDelay = videoInfos.get(0).getDelay() / 1000;
                        int endDelay = (int) clipLength / 1000 + startDelay + 1;
                        String adelay = formatter.format(Integer.valueOf(videoInfos.get(0).getDelay() - TimeZone.getDefault().getOffset(0)));
                        float cropRatio = videoInfos.get(0).getCropRatio();
                        boolean verticalCrop = videoInfos.get(0).isVerticalCrop();
                        boolean cropFromEnd = videoInfos.get(0).isCropFromEnd();
                        // Below Q the source path is copied as a file. From Q on it is read
                        // through the shared media store into a private copy.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            FileUtils.copy(sourcePath, overlayTemp);
                        } else {
                            if (!FileUtils.isFileExists(overlayTemp)) {
                                FileUtils.createOrExistsFile(overlayTemp);
                            }
                            SaveBitmapUtils.copyVideoFromPublicToPrivate(context, sourcePath, overlayTemp);
                        }
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(overlayTemp);
                        Bitmap bitmapPip = retriever.getFrameAtTime();
                        if (bitmapPip == null) {
                            bitmapPip = retriever.getFrameAtTime(2000);
                        }
                        int currWidthPipV1 = bitmapPip.getWidth();
                        int currHeightPipV1 = bitmapPip.getHeight();
                        retriever.release();
                        // shrink very large overlay videos to a quarter of their size
                        if (currWidthPipV1 * currHeightPipV1 >= ConfigUtils.BIG_VIDEO_SIZE) {
                            FFmpeg.execute(" -y -i " + overlayTemp + " -s " + currWidthPipV1 / 4 + "x" + currHeightPipV1 / 4 + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + videoBigToSmall);
                            FileUtils.copy(videoBigToSmall, overlayTemp);
                        }
                        // A crop ratio of 0 or 1 means no crop mask, so the overlay clip is used
                        // whole.
                        if (cropRatio == 0.0F || cropRatio == 1.0F) {
                            if (!hasAudio) {
                                FFmpeg.execute(" -y -i " + overlayTemp + " -ss " + startTime + " -t " + duration + " " + overlayVideoCut);
                                // The base video is re-encoded without audio, and the pending
                                // audio is converted separately, so the overlay's own sound can be
                                // mixed in before muxing.
                                FFmpeg.execute(" -y -i " + outputPath + " -an  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideoBase);
                                FFmpeg.execute(" -y -i " + AudioComposerFFmpeg.pendingPath + " " + tempMusicBase);
                                // If the base video is longer than the overlay, the overlay is
                                // shown only within its time window. Otherwise shortest=1 ends the
                                // output with the shorter input.
                                if (!isDurationNotLonger(tempVideoBase, overlayVideoCut)) {
                                    // Alpha is applied through the yuva444p alpha channel. The
                                    // clip is then scaled to scaleWidth with its aspect ratio
                                    // kept, rotated into a square of side rotateWidth with a
                                    // transparent fill, and placed at x,y. -itsoffset shifts the
                                    // overlay by the delay.
                                    FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + overlayVideoCut + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":enable='between(t," + startDelay + "," + endDelay + ")'[out]\" -map [out]  -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                                } else {
                                    FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + overlayVideoCut + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":shortest=1\" -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                                }
                                if (!isDurationLessOrEqual(tempVideo, tempMusicBase)) {
                                    FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusicBase + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + outputPath);
                                } else {
                                    FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusicBase + " -b:v " + bitrate / 1000 + "k -shortest " + outputPath);
                                }
                            } else {
                                FFmpeg.execute(" -y -i " + overlayTemp + " -ss " + startTime + " -t " + duration + " " + overlayVideoCut);
                                FFmpeg.execute(" -y -i " + overlayVideoCut + " -vn " + overlayMusic);
                                FFmpeg.execute(" -y -i " + overlayVideoCut + " -an " + overlayVideo);
                                // Overlay audio is set to its own volume before mixing.
                                FFmpeg.execute(" -y -i " + overlayMusic + " -af 'volume=" + musicVolume + "' " + tempMusic3);
                                FFmpeg.execute(" -y -i " + outputPath + " -an  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideoBase);
                                FFmpeg.execute(" -y -i " + AudioComposerFFmpeg.pendingPath + " " + tempMusicBase);
                                if (!isDurationNotLonger(tempVideoBase, overlayVideo)) {
                                    FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + overlayVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":enable='between(t," + startDelay + "," + endDelay + ")'[out]\" -map [out]  -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                                } else {
                                    FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + overlayVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":shortest=1\" -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                                }
                                int delayMs = startDelay * 1000;
                                // adelay takes milliseconds per channel. Both channels get the
                                // same delay so the sound starts together with the overlay
                                // picture.
                                FFmpeg.execute(" -y -i " + tempMusic3 + " -filter_complex adelay=" + delayMs + "|" + delayMs + " " + tempMusic2);
                                // duration=first keeps the mix as long as the base audio.
                                FFmpeg.execute(" -y -i " + tempMusicBase + " -i " + tempMusic2 + " -filter_complex amix=inputs=2:duration=first:dropout_transition=2 " + tempMusic);
                                if (!isDurationLessOrEqual(tempVideo, tempMusic)) {
                                    FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusic + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + outputPath);
                                } else {
                                    FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusic + " -b:v " + bitrate / 1000 + "k -shortest " + outputPath);
                                }
                            }
                        } else {
                            MediaMetadataRetriever retriever1 = new MediaMetadataRetriever();
                            retriever1.setDataSource(overlayTemp);
                            Bitmap frame = retriever1.getFrameAtTime();
                            if (frame == null) {
                                frame = retriever1.getFrameAtTime(2000);
                            }
                            int cropWidth = frame.getWidth();
                            int cropHeight = frame.getHeight();
                            retriever1.release();
                            // A fully transparent ARGB canvas of the overlay's size. The cropped
                            // part is placed on it so the removed area stays transparent.
                            Bitmap newBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
                            ImageUtils.save(newBitmap, maskBitmap, Bitmap.CompressFormat.PNG);
                            if (!hasAudio) {
                                FFmpeg.execute(" -y -i " + overlayTemp + " -ss " + startTime + " -t " + duration + " " + overlayVideoCut);
                                FFmpeg.execute(" -y -i " + outputPath + " -an  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideoBase);
                                FFmpeg.execute(" -y -i " + AudioComposerFFmpeg.pendingPath + " " + tempMusicBase);
                                if (!verticalCrop) {
                                    if (!cropFromEnd) {
                                        // The crop keeps the first cropRatio share of the width.
                                        // Example: 1000 px and ratio 0.4 give a 400-px strip at
                                        // x=0.
                                        FFmpeg.execute(" -y -i " + overlayVideoCut + " -vf crop=" + cropWidth * cropRatio + ":" + cropHeight + ":0:0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                        // qtrle in .mov keeps the alpha channel that the later
                                        // yuva444p overlay uses.
                                        FFmpeg.execute(" -y -i " + maskBitmap + " -i " + maskVideoCrop + " -filter_complex overlay=0:0 -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideo);
                                    } else {
                                        // From-end crop: the strip after the first cropRatio share
                                        // is kept and laid back at the same offset. Example: 1000
                                        // px and ratio 0.4 keep 600 px placed at x=400.
                                        float fullWidth = cropWidth;
                                        float cutWidth = fullWidth * cropRatio;
                                        FFmpeg.execute(" -y -i " + overlayVideoCut + " -vf crop=" + (fullWidth - cutWidth) + ":" + cropHeight + ":" + cutWidth + ":0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                        FFmpeg.execute(" -y -i " + maskBitmap + " -i " + maskVideoCrop + " -filter_complex overlay=" + cutWidth + ":0 -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideo);
                                    }
                                } else {
                                    if (!cropFromEnd) {
                                        FFmpeg.execute(" -y -i " + overlayVideoCut + " -vf crop=" + cropWidth + ":" + cropHeight * cropRatio + ":0:0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                        FFmpeg.execute(" -y -i " + maskBitmap + " -i " + maskVideoCrop + " -filter_complex overlay=0:0 -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideo);
                                    } else {
                                        float fullHeight = cropHeight;
                                        float cutHeight = fullHeight * cropRatio;
                                        FFmpeg.execute(" -y -i " + overlayVideoCut + " -vf crop=" + cropWidth + ":" + (fullHeight - cutHeight) + ":0:" + cutHeight + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                        FFmpeg.execute(" -y -i " + maskBitmap + " -i " + maskVideoCrop + " -filter_complex overlay=0:" + cutHeight + " -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideo);
                                    }
                                }
                                if (!isDurationNotLonger(tempVideoBase, overlayVideoCut)) {
                                    FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + maskVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":enable='between(t," + startDelay + "," + endDelay + ")'[out]\" -map [out]  -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                                } else {
                                    FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + maskVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":shortest=1\" -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                                }
                                if (!isDurationLessOrEqual(tempVideo, tempMusicBase)) {
                                    FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusicBase + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + outputPath);
                                } else {
                                    FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusicBase + " -b:v " + bitrate / 1000 + "k -shortest " + outputPath);
                                }
                            } else {
                                FFmpeg.execute(" -y -i " + overlayTemp + " -ss " + startTime + " -t " + duration + " " + overlayVideoCut);
                                FFmpeg.execute(" -y -i " + overlayVideoCut + " -vn " + overlayMusic);
                                FFmpeg.execute(" -y -i " + overlayVideoCut + " -an " + overlayVideo);
                                FFmpeg.execute(" -y -i " + overlayMusic + " -af 'volume=" + musicVolume + "' " + tempMusic3);
                                FFmpeg.execute(" -y -i " + outputPath + " -an  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideoBase);
                                FFmpeg.execute(" -y -i " + AudioComposerFFmpeg.pendingPath + " " + tempMusicBase);
                                if (!verticalCrop) {
                                    if (!cropFromEnd) {
                                        FFmpeg.execute(" -y -i " + overlayVideo + " -vf crop=" + cropWidth * cropRatio + ":" + cropHeight + ":0:0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                        FFmpeg.execute(" -y -i " + maskBitmap + " -i " + maskVideoCrop + " -filter_complex overlay=0:0 -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideo);
                                    } else {
                                        float fullWidth = cropWidth;
                                        float cutWidth = fullWidth * cropRatio;
                                        FFmpeg.execute(" -y -i " + overlayVideo + " -vf crop=" + (fullWidth - cutWidth) + ":" + cropHeight + ":" + cutWidth + ":0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                        FFmpeg.execute(" -y -i " + maskBitmap + " -i " + maskVideoCrop + " -filter_complex overlay=" + cutWidth + ":0 -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideo);
                                    }
                                } else {
                                    if (!cropFromEnd) {
                                        FFmpeg.execute(" -y -i " + overlayVideo + " -vf crop=" + cropWidth + ":" + cropHeight * cropRatio + ":0:0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                        FFmpeg.execute(" -y -i " + maskBitmap + " -i " + maskVideoCrop + " -filter_complex overlay=0:0 -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideo);
                                    } else {
                                        float fullHeight = cropHeight;
                                        float cutHeight = fullHeight * cropRatio;
                                        FFmpeg.execute(" -y -i " + overlayVideo + " -vf crop=" + cropWidth + ":" + (fullHeight - cutHeight) + ":0:" + cutHeight + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                        FFmpeg.execute(" -y -i " + maskBitmap + " -i " + maskVideoCrop + " -filter_complex overlay=0:" + cutHeight + " -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideo);
                                    }
                                }
                                if (!isDurationNotLonger(tempVideoBase, overlayVideo)) {
                                    FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + maskVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":enable='between(t," + startDelay + "," + endDelay + ")'[out]\" -map [out]  -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                                } else {
                                    FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + maskVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":shortest=1\" -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                                }
                                int delayMs = startDelay * 1000;
                                FFmpeg.execute(" -y -i " + tempMusic3 + " -filter_complex adelay=" + delayMs + "|" + delayMs + " " + tempMusic2);
                                FFmpeg.execute(" -y -i " + tempMusicBase + " -i " + tempMusic2 + " -filter_complex amix=inputs=2:duration=first:dropout_transition=2 " + tempMusic);
                                if (!isDurationLessOrEqual(tempVideo, tempMusic)) {
                                    FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusic + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + outputPath);
                                } else {
                                    FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusic + " -b:v " + bitrate / 1000 + "k -shortest " + outputPath);
                                }
                            }
                        }
                        FileUtils.delete(tempVideo);
                        FileUtils.delete(tempMusic);
                        FileUtils.delete(tempVideoBase);
                        FileUtils.delete(tempMusicBase);
                        FileUtils.delete(overlayTemp);
                        FileUtils.delete(overlayMusic);
                        FileUtils.delete(overlayVideo);
                        FileUtils.delete(overlayVideoCut);
                        FileUtils.delete(tempMusic3);
                        FileUtils.delete(overlayFinal);
                        FileUtils.delete(tempMusic2);
                        FileUtils.delete(maskBitmap);
                        FileUtils.delete(maskVideoCrop);
                        FileUtils.delete(maskVideo);
                        FileUtils.delete(videoBigToSmall);
                    } else {
                        // Sticker mode: the overlay video is framed by a phone shell image behind
                        // it and a sticker image on top.
                        String tempBitmapPng = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "mask_bitmap.png";
                        String tempBitmapMov = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "mask_video.mp4";
                        String maskVideoCrop = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "mask_video_crop.mp4";
                        String tempPhoneV2Png = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "phone.png";
                        String tempPhoneBgV2Png = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "phoneBg.png";
                        String finalSticker = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_temp_1.mp4";
                        String scaleV2Path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "scale.mp4";
                        String stickerMusic = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "temp.mp3";
                        String stickerVideo = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "sticker_video.mp4";
                        String stickerTemp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "sticker.mov";
                        String stickerSam = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "out.mov";
                        String tempVideo = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_temp_1.mp4";
                        String tempMusic2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "music_delay_temp_1.mp3";
                        String tempMusic = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "music_temp_1.mp3";
                        String tempVideoBase = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "video_base_1.mp4";
                        String tempMusicBase = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "music_base_1.mp3";
                        String overlayMusic = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_music_1.mp3";
                        String overlayVideo = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_video_1.mov";
                        String overlayVideo2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_video_crop_1.mov";
                        String tempMusic3 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_music_volume_1.mp3";
                        String overlayFinal = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "overlay_final_1.mov";
                        String videoBigToSmall = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "big_to_small.mp4";
                        int stickerPngPosition = videoInfos.get(0).getStickerResId();
                        int phoneShellPosition = videoInfos.get(0).getShellResId();
                        boolean hasAudio = videoInfos.get(0).getHasAudio();
                        Bitmap stickerBitmap = BitmapFactory.decodeResource(context.getResources(), stickerPngPosition);
                        Bitmap phoneShellBitmap = BitmapFactory.decodeResource(context.getResources(), phoneShellPosition);
                        String maskVideoV2 = videoInfos.get(0).getPath();
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            retriever.setDataSource(maskVideoV2);
                        } else if (!maskVideoV2.contains(context.getPackageName())) {
                            retriever.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, maskVideoV2));
                        } else {
                            retriever.setDataSource(maskVideoV2);
                        }
                        Bitmap videoBitmap = retriever.getFrameAtTime();
                        if (videoBitmap == null) {
                            videoBitmap = retriever.getFrameAtTime(2000);
                        }
                        int videoWidth = videoBitmap.getWidth();
                        int videoHeight = videoBitmap.getHeight();
                        // Shell and sticker images are scaled to the video frame size so that both
                        // overlays line up at 0:0.
                        ImageUtils.save(Bitmap.createScaledBitmap(stickerBitmap, videoWidth, videoHeight, true), tempPhoneV2Png, Bitmap.CompressFormat.PNG);
                        ImageUtils.save(Bitmap.createScaledBitmap(phoneShellBitmap, videoWidth, videoHeight, true), tempPhoneBgV2Png, Bitmap.CompressFormat.PNG);
                        float fullWidth = videoWidth;
                        // The video is shrunk to 93% and centred inside the shell. Example: width
                        // 1080 gives 1004, with a left offset of (1080-1004)/2 = 38.
                        int scaleVideoWidth = Math.round(0.93F * fullWidth);
                        float fullHeight = videoHeight;
                        int scaleVideoHeight = Math.round(0.93F * fullHeight);
                        float cropRatio = videoInfos.get(0).getCropRatio();
                        boolean verticalCrop = videoInfos.get(0).isVerticalCrop();
                        boolean cropFromEnd = videoInfos.get(0).isCropFromEnd();
                        // files inside the app's own storage can be copied directly
                        boolean copyDirectly = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || maskVideoV2.contains(context.getPackageName());
                        if (copyDirectly) {
                            FileUtils.copy(maskVideoV2, finalSticker);
                        } else {
                            if (!FileUtils.isFileExists(finalSticker)) {
                                FileUtils.createOrExistsFile(finalSticker);
                            }
                            SaveBitmapUtils.copyVideoFromPublicToPrivate(context, maskVideoV2, finalSticker);
                        }
                        MediaMetadataRetriever change = new MediaMetadataRetriever();
                        change.setDataSource(finalSticker);
                        Bitmap changeVideoBitmapPip = change.getFrameAtTime();
                        if (changeVideoBitmapPip == null) {
                            changeVideoBitmapPip = change.getFrameAtTime(2000);
                        }
                        int currWidthPipV1 = changeVideoBitmapPip.getWidth();
                        int currHeightPipV1 = changeVideoBitmapPip.getHeight();
                        change.release();
                        if (currWidthPipV1 * currHeightPipV1 >= ConfigUtils.BIG_VIDEO_SIZE) {
                            FFmpeg.execute(" -y -i " + finalSticker + " -s " + currWidthPipV1 / 4 + "x" + currHeightPipV1 / 4 + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + videoBigToSmall);
                            FileUtils.copy(videoBigToSmall, finalSticker);
                        }
                        int overlayLeft = (videoWidth - scaleVideoWidth) / 2;
                        int overlayTop = (videoHeight - scaleVideoHeight) / 2;
                        if (cropRatio == 0.0F || cropRatio == 1.0F) {
                            if (!hasAudio) {
                                FFmpeg.execute(" -y -i " + finalSticker + " -vf scale=" + scaleVideoWidth + ":" + scaleVideoHeight + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + scaleV2Path);
                                // Layer order: shell background, then the scaled video at the
                                // centring offset, then the sticker on top.
                                FFmpeg.execute(" -y -i " + tempPhoneBgV2Png + " -i " + scaleV2Path + " -i " + tempPhoneV2Png + " -filter_complex overlay=" + overlayLeft + ":" + overlayTop + ",overlay=0:0 -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + stickerSam);
                            } else {
                                FFmpeg.execute(" -y -i " + finalSticker + " -vn " + stickerMusic);
                                FFmpeg.execute(" -y -i " + finalSticker + " -an " + stickerVideo);
                                FFmpeg.execute(" -y -i " + stickerVideo + " -vf scale=" + scaleVideoWidth + ":" + scaleVideoHeight + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + scaleV2Path);
                                FFmpeg.execute(" -y -i " + tempPhoneBgV2Png + " -i " + scaleV2Path + " -i " + tempPhoneV2Png + " -filter_complex overlay=" + overlayLeft + ":" + overlayTop + ",overlay=0:0 -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + stickerTemp);
                                FFmpeg.execute(" -y -i " + stickerTemp + " -i " + stickerMusic + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " -c:v qtrle " + stickerSam);
                            }
                        } else {
                            // The transparent canvas is written here, and tempBitmapPng is read
                            // by the crop steps below.
                            Bitmap newBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
                            ImageUtils.save(newBitmap, tempBitmapPng, Bitmap.CompressFormat.PNG);
                            String cropSource = finalSticker;
                            // With audio, the picture and the sound are separated first. The crop
                            // runs on the silent video, and the sound is muxed back after the
                            // shell overlay.
                            if (hasAudio) {
                                FFmpeg.execute(" -y -i " + finalSticker + " -vn " + stickerMusic);
                                FFmpeg.execute(" -y -i " + finalSticker + " -an " + stickerVideo);
                                cropSource = stickerVideo;
                            }
                            if (!verticalCrop) {
                                if (!cropFromEnd) {
                                    FFmpeg.execute(" -y -i " + cropSource + " -vf crop=" + fullWidth * cropRatio + ":" + videoHeight + ":0:0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                    FFmpeg.execute(" -y -i " + tempBitmapPng + " -i " + maskVideoCrop + " -filter_complex overlay=0:0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempBitmapMov);
                                } else {
                                    float cutWidth = fullWidth * cropRatio;
                                    FFmpeg.execute(" -y -i " + cropSource + " -vf crop=" + (fullWidth - cutWidth) + ":" + videoHeight + ":" + cutWidth + ":0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                    FFmpeg.execute(" -y -i " + tempBitmapPng + " -i " + maskVideoCrop + " -filter_complex overlay=" + cutWidth + ":0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempBitmapMov);
                                }
                            } else {
                                if (!cropFromEnd) {
                                    FFmpeg.execute(" -y -i " + cropSource + " -vf crop=" + videoWidth + ":" + cropRatio * fullHeight + ":0:0 -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                    FFmpeg.execute(" -y -i " + tempBitmapPng + " -i " + maskVideoCrop + " -filter_complex overlay=0: -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempBitmapMov);
                                } else {
                                    float cutHeight = fullHeight * cropRatio;
                                    FFmpeg.execute(" -y -i " + cropSource + " -vf crop=" + videoWidth + ":" + (fullHeight - cutHeight) + ":0:" + cutHeight + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + maskVideoCrop);
                                    FFmpeg.execute(" -y -i " + tempBitmapPng + " -i " + maskVideoCrop + " -filter_complex overlay=0:" + cutHeight + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempBitmapMov);
                                }
                            }
                            FFmpeg.execute(" -y -i " + tempBitmapMov + " -vf scale=" + scaleVideoWidth + ":" + scaleVideoHeight + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + scaleV2Path);
                            if (!hasAudio) {
                                FFmpeg.execute(" -y -i " + tempPhoneBgV2Png + " -i " + scaleV2Path + " -i " + tempPhoneV2Png + " -filter_complex overlay=" + overlayLeft + ":" + overlayTop + ",overlay=0:0 -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + stickerSam);
                            } else {
                                FFmpeg.execute(" -y -i " + tempPhoneBgV2Png + " -i " + scaleV2Path + " -i " + tempPhoneV2Png + " -filter_complex overlay=" + overlayLeft + ":" + overlayTop + ",overlay=0:0 -c:v qtrle  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + stickerTemp);
                                FFmpeg.execute(" -y -i " + stickerTemp + " -i " + stickerMusic + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " -c:v qtrle " + stickerSam);
                            }
                        }

                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                        float musicVolume = videoInfos.get(0).getVolume();
                        double scaleWidth = videoInfos.get(0).getScaleWidth();
                        double rotateWidth = videoInfos.get(0).getRotateWidth();
                        double x = videoInfos.get(0).getX();
                        double y = videoInfos.get(0).getY();
                        float rotate = videoInfos.get(0).getRotation();
                        float alpha = videoInfos.get(0).getAlpha();
                        // Timing is derived exactly as in the picture-in-picture path above:
                        // whole-second start and end, delay in seconds, and one extra second on
                        // the enable window.
                        long startTimeInt = (int) videoInfos.get(0).getStartTime() / 1000 * 1000;
                        long endTimeInt = (int) videoInfos.get(0).getEndTime() / 1000 * 1000;
                        String startTime = formatter.format(Long.valueOf(startTimeInt - TimeZone.getDefault().getOffset(0)));
                        long clipLength = endTimeInt - startTimeInt;
                        String duration = formatter.format(Long.valueOf(clipLength - TimeZone.getDefault().getOffset(0)));
                        int startDelay = videoInfos.get(0).getDelay() / 1000;
                        int endDelay = (int) clipLength / 1000 + startDelay + 1;
                        String adelay = formatter.format(Integer.valueOf(videoInfos.get(0).getDelay() - TimeZone.getDefault().getOffset(0)));
                        if (!hasAudio) {
                            FFmpeg.execute(" -y -i " + stickerSam + " -ss " + startTime + " -t " + duration + " -c:v qtrle " + overlayVideo2);
                            FFmpeg.execute(" -y -i " + outputPath + " -an  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideoBase);
                            FFmpeg.execute(" -y -i " + AudioComposerFFmpeg.pendingPath + " " + tempMusicBase);
                            if (!isDurationNotLonger(tempVideoBase, overlayVideo2)) {
                                FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + overlayVideo2 + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":enable='between(t," + startDelay + "," + endDelay + ")'[out]\" -map [out]  -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                            } else {
                                FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + overlayVideo2 + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":shortest=1\" -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                            }
                            if (!isDurationLessOrEqual(tempVideo, tempMusicBase)) {
                                FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusicBase + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + outputPath);
                            } else {
                                FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusicBase + " -b:v " + bitrate / 1000 + "k -shortest " + outputPath);
                            }
                        } else {
                            FFmpeg.execute(" -y -i " + stickerSam + " -ss " + startTime + " -t " + duration + " -c:v qtrle " + overlayVideo2);
                            FFmpeg.execute(" -y -i " + overlayVideo2 + " -vn " + overlayMusic);
                            FFmpeg.execute(" -y -i " + overlayVideo2 + " -an -c:v qtrle " + overlayVideo);
                            FFmpeg.execute(" -y -i " + overlayMusic + " -af 'volume=" + musicVolume + "' " + tempMusic3);
                            FFmpeg.execute(" -y -i " + outputPath + " -an  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideoBase);
                            FFmpeg.execute(" -y -i " + AudioComposerFFmpeg.pendingPath + " " + tempMusicBase);
                            if (!isDurationNotLonger(tempVideoBase, overlayVideo)) {
                                FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + overlayVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":enable='between(t," + startDelay + "," + endDelay + ")'[out]\" -map [out]  -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                            } else {
                                FFmpeg.execute(" -y -i " + tempVideoBase + " -itsoffset " + adelay + " -i " + overlayVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + alpha + "[valpha]; [valpha]scale=" + scaleWidth + ":-1,yadif=0:-1:0[scale]; [scale]rotate=PI/180*" + rotate + ":ow=" + rotateWidth + ":oh=ow:c=#00000000,yadif=0:-1:0[overlaid]; [0:v][overlaid]overlay=" + x + ":" + y + ":shortest=1\" -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + tempVideo);
                            }
                            int delayMs = startDelay * 1000;
                            FFmpeg.execute(" -y -i " + tempMusic3 + " -filter_complex adelay=" + delayMs + "|" + delayMs + " " + tempMusic2);
                            FFmpeg.execute(" -y -i " + tempMusicBase + " -i " + tempMusic2 + " -filter_complex amix=inputs=2:duration=first:dropout_transition=2 " + tempMusic);
                            if (!isDurationLessOrEqual(tempVideo, tempMusic)) {
                                FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusic + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + outputPath);
                            } else {
                                FFmpeg.execute(" -y -i " + tempVideo + " -i " + tempMusic + " -b:v " + bitrate / 1000 + "k -shortest " + outputPath);
                            }
                        }
                        FileUtils.delete(tempPhoneV2Png);
                        FileUtils.delete(tempPhoneBgV2Png);
                        FileUtils.delete(finalSticker);
                        FileUtils.delete(scaleV2Path);
                        FileUtils.delete(stickerMusic);
                        FileUtils.delete(stickerVideo);
                        FileUtils.delete(stickerTemp);
                        FileUtils.delete(stickerSam);
                        FileUtils.delete(tempVideo);
                        FileUtils.delete(tempMusic2);
                        FileUtils.delete(tempMusic);
                        FileUtils.delete(tempVideoBase);
                        FileUtils.delete(tempMusicBase);
                        FileUtils.delete(overlayMusic);
                        FileUtils.delete(overlayVideo);
                        FileUtils.delete(overlayVideo2);
                        FileUtils.delete(tempMusic3);
                        FileUtils.delete(overlayFinal);
                        FileUtils.delete(tempBitmapPng);
                        FileUtils.delete(maskVideoCrop);
                        FileUtils.delete(tempBitmapMov);
                        FileUtils.delete(videoBigToSmall);
                    }
                }

                // The effect overlay comes after all other layers, so it is drawn on top.
                if (ConfigUtils.sHasAddEffect) {
                    // wait until all 120 effect frames are written
                    while (ConfigUtils.sEffectBitmapSize != 120 || FileUtils.listFilesInDir(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "effect").size() != 120) {
                    }
                    int startTimeInt = (int) (ConfigUtils.sSaveEffectStartTime / 1000L);
                    int endDelay = (int) (ConfigUtils.sSaveEffectEndTime - ConfigUtils.sSaveEffectStartTime) / 1000 + startTimeInt;
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                    String watostimeStart = formatter.format(Long.valueOf(ConfigUtils.sSaveEffectStartTime - TimeZone.getDefault().getOffset(0)));
                    String subS = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getOffset(0)));
                    String subT = formatter.format(Long.valueOf(ConfigUtils.sSaveEffectEndTime - ConfigUtils.sSaveEffectStartTime - TimeZone.getDefault().getOffset(0)));
                    String effectTemp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "effect.mov";
                    String effectVideo = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "effect_scale.mov";
                    String finalTemp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "effect_overlay.mp4";
                    String effectFramesDir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "effect";
                    // 120 frames read at 10 fps make a 12 s clip. That is where the 12000 ms
                    // limits below come from.
                    FFmpeg.execute(" -y -r 10 -f image2 -i " + new File(effectFramesDir, "%1d.png").getAbsolutePath() + " -c:v qtrle -b:v 5000k -r 15 " + effectTemp);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(outputPath);
                    Bitmap bitmap = retriever.getFrameAtTime();
                    if (bitmap == null) {
                        bitmap = retriever.getFrameAtTime(2000);
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    long videoDuration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    String duration = formatter.format(Long.valueOf(videoDuration - TimeZone.getDefault().getOffset(0)));
                    retriever.release();
                    // An effect shorter than 12 s is trimmed to its own length. A longer one keeps
                    // the whole 12 s clip.
                    if (ConfigUtils.sSaveEffectEndTime - ConfigUtils.sSaveEffectStartTime < 12000L) {
                        FFmpeg.execute(" -y -i " + effectTemp + " -vf scale=" + width + ":" + height + " -c:v qtrle -b:v " + bitrate / 1000 + "k  -r " + frameRate + " -ss " + subS + " -t " + subT + " " + effectVideo);
                    } else {
                        FFmpeg.execute(" -y -i " + effectTemp + " -vf scale=" + width + ":" + height + " -c:v qtrle -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + effectVideo);
                    }
                    // With an empty pending audio file, only the overlaid video is copied back.
                    // Otherwise the pending audio is muxed in again, since -map [out] drops all
                    // audio.
                    if (FileUtils.getLength(AudioComposerFFmpeg.pendingPath) <= 0L) {
                        // For videos longer than 12 s the effect loops (-stream_loop -1), and -t
                        // caps the output at the video's duration.
                        if (videoDuration > 12000L) {
                            FFmpeg.execute(" -y -i " + outputPath + " -itsoffset " + watostimeStart + " -stream_loop -1 -i " + effectVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + 1.0F + "[valpha]; [0:v][valpha]overlay=0:0:enable='between(t," + startTimeInt + "," + endDelay + ")'[out]\" -map [out]  -t " + duration + " -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + finalTemp);
                        } else {
                            FFmpeg.execute(" -y -i " + outputPath + " -itsoffset " + watostimeStart + " -i " + effectVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + 1.0F + "[valpha]; [0:v][valpha]overlay=0:0:enable='between(t," + startTimeInt + "," + endDelay + ")'[out]\" -map [out]  -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + finalTemp);
                        }
                        FFmpeg.execute(" -y -i " + finalTemp + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + outputPath);
                    } else {
                        if (videoDuration > 12000L) {
                            FFmpeg.execute(" -y -i " + outputPath + " -itsoffset " + watostimeStart + " -stream_loop -1 -i " + effectVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + 1.0F + "[valpha]; [0:v][valpha]overlay=0:0:enable='between(t," + startTimeInt + "," + endDelay + ")'[out]\" -map [out]  -t " + duration + " -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + finalTemp);
                        } else {
                            FFmpeg.execute(" -y -i " + outputPath + " -itsoffset " + watostimeStart + " -i " + effectVideo + " -filter_complex \"[1:v]format=yuva444p,colorchannelmixer=aa=" + 1.0F + "[valpha]; [0:v][valpha]overlay=0:0:enable='between(t," + startTimeInt + "," + endDelay + ")'[out]\" -map [out]  -pix_fmt yuv420p -c:v libx264  -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + finalTemp);
                        }
                        FFmpeg.execute(" -y -i " + finalTemp + " -i " + AudioComposerFFmpeg.pendingPath + " -b:v " + bitrate / 1000 + "k  -r " + frameRate + " " + outputPath);
                    }
                    FileUtils.delete(effectTemp);
                    FileUtils.delete(effectVideo);
                    FileUtils.delete(finalTemp);
                }
                // key frame interval of one second for fast seeking
                String dotVideoTemp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "groundvideo.mp4";
                // GOP size equal to the frame rate puts a key frame every second. The result is
                // copied back by stream copy.
                FFmpeg.execute("-y -i " + outputPath + " -g " + frameRate + " " + dotVideoTemp);
                FFmpeg.execute("-y -i " + dotVideoTemp + " -c copy " + outputPath);
                FileUtils.delete(dotVideoTemp);
                // Final re-encode to the chosen output quality
                if (ConfigUtils.mSupportMaxHeight > 2160) {
                    if (ConfigUtils.HIGH_VIDEO_QUALITY > 640) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(outputPath);
                        Bitmap bitmap = retriever.getFrameAtTime();
                        if (bitmap == null) {
                            bitmap = retriever.getFrameAtTime(2000);
                        }
                        int originalWidth2 = bitmap.getWidth();
                        int originalHeight2 = bitmap.getHeight();
                        retriever.release();
                        switch (ConfigUtils.HIGH_VIDEO_QUALITY) {
                            case 720: {
                                // Orientation picks the target size: landscape, square or
                                // portrait. The long side follows the preset, e.g. 1280x720,
                                // 720x720 or 720x1280 for 720.
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1280, 720, ConfigUtils.HIGH_BITRATE_720, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 720, 720, ConfigUtils.HIGH_BITRATE_720, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 720, 1280, ConfigUtils.HIGH_BITRATE_720, frameRate, 5, null);
                                }
                                break;
                            }
                            case 1080: {
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1920, 1080, ConfigUtils.HIGH_BITRATE_1080, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1080, 1080, ConfigUtils.HIGH_BITRATE_1080, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1080, 1920, ConfigUtils.HIGH_BITRATE_1080, frameRate, 5, null);
                                }
                                break;
                            }
                            case 2160: {
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 2560, 1440, ConfigUtils.HIGH_BITRATE_2K, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1440, 1440, ConfigUtils.HIGH_BITRATE_2K, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1440, 2560, ConfigUtils.HIGH_BITRATE_2K, frameRate, 5, null);
                                }
                                break;
                            }
                            case 3840: {
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 3840, 2160, ConfigUtils.HIGH_BITRATE_4K, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 2160, 2160, ConfigUtils.HIGH_BITRATE_4K, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 2160, 3840, ConfigUtils.HIGH_BITRATE_4K, frameRate, 5, null);
                                }
                                break;
                            }
                        }
                        // The re-encoded file replaces outputPath, and the temp file is deleted
                        // afterwards.
                        FileUtils.copy(tempHighquality, outputPath);
                        FileUtils.delete(tempHighquality);
                    }
                } else {
                    if (!is2kOutput) {
                        if (!is4kOutput) {
                            // Without 2K and without 4K output, a re-encode to 1080 happens
                            // only when sIsOverlayBaseIn1080P is set. Otherwise the file is kept
                            // as it is.
                            if (ConfigUtils.sIsOverlayBaseIn1080P) {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(outputPath);
                                Bitmap bitmap = retriever.getFrameAtTime();
                                if (bitmap == null) {
                                    bitmap = retriever.getFrameAtTime(2000);
                                }
                                int originalWidth2 = bitmap.getWidth();
                                int originalHeight2 = bitmap.getHeight();
                                retriever.release();
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1920, 1080, ConfigUtils.DEFAULT_BITRATE_1080, frameRate, 3, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1080, 1080, ConfigUtils.DEFAULT_BITRATE_1080, frameRate, 3, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1080, 1920, ConfigUtils.DEFAULT_BITRATE_1080, frameRate, 3, null);
                                }
                                FileUtils.copy(tempHighquality, outputPath);
                            }
                        } else {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(outputPath);
                            Bitmap bitmap = retriever.getFrameAtTime();
                            if (bitmap == null) {
                                bitmap = retriever.getFrameAtTime(2000);
                            }
                            int originalWidth2 = bitmap.getWidth();
                            int originalHeight2 = bitmap.getHeight();
                            retriever.release();
                            if (!ConfigUtils.sIsOverlayBaseIn1080P) {
                                // 4K output uses this engine's bitrate unless the overlay base was
                                // 1080p, in which case the default 4K bitrate applies.
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 3840, 2160, bitrate, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 2160, 2160, bitrate, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 2160, 3840, bitrate, frameRate, 5, null);
                                }
                            } else {
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 3840, 2160, ConfigUtils.DEFAULT_BITRATE_4K, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 2160, 2160, ConfigUtils.DEFAULT_BITRATE_4K, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 2160, 3840, ConfigUtils.DEFAULT_BITRATE_4K, frameRate, 5, null);
                                }
                            }
                            FileUtils.copy(tempHighquality, outputPath);
                        }
                    } else {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(outputPath);
                        Bitmap bitmap = retriever.getFrameAtTime();
                        if (bitmap == null) {
                            bitmap = retriever.getFrameAtTime(2000);
                        }
                        int originalWidth2 = bitmap.getWidth();
                        int originalHeight2 = bitmap.getHeight();
                        retriever.release();
                        // 2K output targets 2560x1440 (or its square or portrait form).
                        if (!ConfigUtils.sIsOverlayBaseIn1080P) {
                            if (originalWidth2 > originalHeight2) {
                                new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 2560, 1440, bitrate, frameRate, 4, null);
                            } else if (originalWidth2 == originalHeight2) {
                                new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1440, 1440, bitrate, frameRate, 4, null);
                            } else if (originalWidth2 < originalHeight2) {
                                new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1440, 2560, bitrate, frameRate, 4, null);
                            }
                        } else {
                            if (originalWidth2 > originalHeight2) {
                                new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 2560, 1440, ConfigUtils.DEFAULT_BITRATE_2K, frameRate, 4, null);
                            } else if (originalWidth2 == originalHeight2) {
                                new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1440, 1440, ConfigUtils.DEFAULT_BITRATE_2K, frameRate, 4, null);
                            } else if (originalWidth2 < originalHeight2) {
                                new VideoSlimEncoder().convertVideo(outputPath, tempHighquality, 1440, 2560, ConfigUtils.DEFAULT_BITRATE_2K, frameRate, 4, null);
                            }
                        }
                        FileUtils.copy(tempHighquality, outputPath);
                    }
                    FileUtils.delete(tempHighquality);
                }
            }
        } catch (Exception e) {
            // Error is caught as well as Exception, so out-of-memory or native errors during the
            // chain still reach onFinish() and the caller is never left waiting.
            progressCallback.onFinish();
            return;
        } catch (Error err) {
            progressCallback.onFinish();
            return;
        }
        try {
            if (new File(outputPath).exists()) {
                // Registers the result with the media scanner so it shows up in galleries.
                new SaveBitmapUtils.MediaScanner(context.getApplicationContext(), outputPath);
            }
            File inputFile = new File(outputPath2);
            if (inputFile.exists()) {
                // The intermediate composed clip is deleted after the output is done. Its path is
                // then scanned again, so the media store drops the entry for the removed file.
                FileUtils.delete(inputFile);
                new SaveBitmapUtils.MediaScanner(context.getApplicationContext(), inputFile.getAbsolutePath());
            }
        } catch (Exception e) {
        }
        // onFinish() runs on every exit path of this method: early return, exception or success.
        progressCallback.onFinish();
    }

    /**
     * Sets the cancel flag before releasing so any loop checking it can stop; the muxer reference
     * is dropped without being stopped or released here.
     */
    public void releaseResources() {
        // Volatile so the cancel request is seen by the thread running the compose loop.
        canceled2 = true;
        Log.d(TAG, "release2: videoComposer = " + videoComposer);
        if (videoComposer != null) {
            videoComposer.release();
        }
        if (audioComposer != null) {
            audioComposer.release();
        }
        if (audioExtractor != null) {
            audioExtractor.release();
        }

        if (muxer != null) {
            muxer = null;
        }
    }

    void setContext(Context context) {
        this.context = context;
    }

    void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    // Failures during setup or composing clean up the temp files and go on to the caller, without the combine step.
    void compose(Context context, MediaCodec videoEncoder, Surface surface, String outputPath,
                 Vector<VideoBean> videoList, Resolution resolution, String overlayPath, Bitmap overlayBitmap,
                 GlFilter mFilter, GlFilterList glFilters,
                 GlFilterList backFilters, GlFilterList beautyFilters, GlFilterList endFilters,
                 GlFilterList colorFilters, GlFilterList effectFilters, GlFilterList stickerFilters,
                 GlFilterList animationFilters, GlAdjustmentFilterList adjustmentFilters, List<AudioInfoBean> audioInfos,
                 List<VideoInfoBean> videoInfos, int bitrate, int frameRate, boolean flipEnable, FillMode fillMode,
                 FillModeCustomItem fillModeCustomItem, int rotation, boolean cropEnabled, boolean flipEnabled,
                 long outputStartTime, long outputEndTime, float cropX, float cropY, float cropWidth,
                 float cropHeight, int filterId, String videoBeanPath, float aspectRatio, float videoRatio,
                 List<StickerRenderBean> stickerBeans, int backgroundColor, int backgroundMode, int ratioMode, float originVolume,
                 float speedRatio, int speedRangeStartMs, int speedRangeEndMs, long firstKeyFrameTime, long secondKeyFrameTime,
                 long thirdKeyFrameTime, KeyFrameData keyFrameData, boolean is2kOutput, boolean is4kOutput)
            throws IOException {
        try {
            this.is2kOutput = is2kOutput;
            this.is4kOutput = is4kOutput;
            this.speedRatio = speedRatio;
            this.speedRangeStartMs = speedRangeStartMs;
            this.speedRangeEndMs = speedRangeEndMs;
            this.firstKeyFrameTime = firstKeyFrameTime;
            this.secondKeyFrameTime = secondKeyFrameTime;
            this.thirdKeyFrameTime = thirdKeyFrameTime;
            this.keyFrameData = keyFrameData;
            this.overlayPath = overlayPath;
            this.overlayBitmap = overlayBitmap;
            // Static field, shared by every VideoBean, so concurrent compositions would overwrite
            // each other's value.
            VideoBean.sharedPath = videoBeanPath;
            this.originVolume = originVolume;
            this.videoBeans = videoList;

            this.audioInfos = audioInfos;
            this.videoInfos = videoInfos;

            videoExtractor = new MediaExtractor();
            if (Build.VERSION.SDK_INT >= 29) {
                // On API 29+ paths inside the app's own package are opened directly; any other
                // path is resolved to a media content Uri because scoped storage blocks direct
                // file access to shared media.
                if (videoList.get(0).getSourcePath().contains(this.context.getPackageName())) {
                    videoExtractor.setDataSource(videoList.get(0).getSourcePath());
                } else {
                    videoExtractor.setDataSource(this.context, SaveBitmapUtils.getVideoContentUri(this.context,
                            videoList.get(0).getSourcePath()), null);
                }
            } else {
                videoExtractor.setDataSource(videoList.get(0).getSourcePath());
            }

            this.bitrate = bitrate;
            this.frameRate = frameRate;
            final File dstFile = new File(outputPath);
            // An existing output file is removed first so the muxer writes a fresh container.
            if (dstFile.exists()) {
                dstFile.delete();
            }
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            outputPath2 = outputPath;
            final MediaMetadataRetriever retr = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= 29) {
                if (videoList.get(0).getSourcePath().contains(this.context.getPackageName())) {
                    retr.setDataSource(videoList.get(0).getSourcePath());
                } else {
                    retr.setDataSource(this.context, SaveBitmapUtils.getVideoContentUri(this.context,
                            videoList.get(0).getSourcePath()));
                }
            } else {
                retr.setDataSource(videoList.get(0).getSourcePath());
            }
            // A valid trim window (start non-negative, end after start) sets the duration
            // directly; otherwise the full file duration from metadata is used, converted from
            // milliseconds to microseconds, e.g. 12500 ms becomes 12500000 us.
            if (outputStartTime >= 0 && outputEndTime > outputStartTime) {
                durationUs = outputEndTime - outputStartTime;
            } else {
                try {
                    durationUs = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                    // The retriever is released only on this path; when a trim window is given it
                    // is left open.
                    retr.release();
                } catch (Exception e) {
                    // -1 marks an unknown duration when the metadata is absent or not a number.
                    durationUs = -1;
                }
            }

            MuxRender muxRender = new MuxRender(muxer);
            int videoTrackIndex = 0;

            // Only track 0 is inspected: if it is not video the video track is assumed to be index
            // 1, so inputs with more than two tracks or video beyond index 1 are not handled.
            String mime = (videoExtractor.getTrackFormat(0)).getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                videoTrackIndex = 0;
            } else {
                videoTrackIndex = 1;
            }

            this.glFilter = mFilter;

            this.glFilters = glFilters;

            this.backFilters = backFilters;
            this.beautyFilters = beautyFilters;

            this.endFilters = endFilters;
            this.colorFilters = colorFilters;

            this.effectFilters = effectFilters;
            this.stickerFilters = stickerFilters;

            this.animationFilters = animationFilters;
            this.adjustmentFilters = adjustmentFilters;
            this.adjustmentFilters = adjustmentFilters;
            this.resolution = resolution;
            this.adjustmentFilters = adjustmentFilters;
            this.fillMode = fillMode;
            this.fillModeCustomItem = fillModeCustomItem;
            this.cropEnabled = cropEnabled;
            this.flipEnabled = flipEnabled;
            this.fillModeCustomItem = fillModeCustomItem;
            this.aspectRatio = aspectRatio;
            this.videoRatio = videoRatio;

            this.backgroundColor = backgroundColor;
            this.backgroundMode = backgroundMode;
            this.ratioMode = ratioMode;

            videoComposer = new VideoComposer(videoEncoder, surface, videoExtractor, videoTrackIndex, muxRender, videoList
                    , rotation);
            // Seeking is applied only for the same valid trim window that set the duration,
            // keeping the two consistent.
            if (outputStartTime >= 0 && outputEndTime > outputStartTime) {
                videoComposer.seekTo(outputStartTime, outputEndTime);
            }

            audioComposer2 = new AudioComposerFFmpeg(this.context);
            audioComposer2.setVideos(videoList);
            runPipelines(context);
        } catch (Exception e) {
            // Any setup or composing failure lands here and is rethrown, so the caller reports it.
            deleteTempFiles();
            throw e;
        } finally {
            Log.d(TAG, "compose: finally");
            // Codecs and extractors are released before the muxer is stopped; each release is
            // nulled so a later releaseResources call does not release them twice.
            try {
                if (videoComposer != null) {
                    videoComposer.release();
                }
                if (audioComposer != null) {
                    audioComposer.release();
                    audioComposer = null;
                }
                if (videoExtractor != null) {
                    videoExtractor.release();
                    videoExtractor = null;
                }
                if (audioExtractor != null) {
                    audioExtractor.release();
                    audioExtractor = null;
                }
            } catch (RuntimeException e) {
                // Cleanup failures are ignored.
            }
            // Stopping the muxer finalises the MP4; it is in its own try so a failure releasing
            // codecs does not prevent this, and stop throws if no samples were written, which is
            // ignored.
            try {
                if (muxer != null) {
                    muxer.stop();
                    muxer.release();
                    muxer = null;
                }
            } catch (RuntimeException e) {
                // Cleanup failures are ignored.
            }
        }
        // Runs after the muxer is closed so the combine step reads a finished file.
        Log.d(TAG, "compose: combine");
        composeVideo();
        // Temp files are removed again after combining, since the catch above only cleans up on
        // failure.
        deleteTempFiles();
    }
}

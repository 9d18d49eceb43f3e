package com.filter.mp4compose.composer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.os.Build;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.utils.SaveBitmapUtils;
import com.bean.AudioInfoBean;
import com.bean.KeyFrameData;
import com.bean.VideoBean;
import com.bean.VideoInfoBean;
import com.blankj.utilcode.util.FileUtils;
import com.filter.more.filter.GlAdjustmentFilterList;
import com.filter.more.filter.GlFilter;
import com.filter.mp4compose.FillMode;
import com.filter.mp4compose.FillModeCustomItem;
import com.util.egl.GlFilterList;
import com.util.egl.Resolution;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
    private GlFilterList filterList1;
    private GlFilterList filterList7;
    private float playbackSpeed = 1.0F;
    private Bitmap overlayBitmap;
    private String outputPath2 = "";
    private Context context;
    private Resolution resolution;
    private FillMode fillMode;
    private FillModeCustomItem fillModeCustomItem;
    private float speedRatio = 1.0F;
    private int cropLeft = 0;
    private VideoComposer videoComposer;
    private AudioComposerFFmpeg audioComposer2;
    private int audioIndex = 0;
    private boolean flipEnabled;
    private int bitrate = 5000000; // 默认 bitrate
    private MediaExtractor mediaExtractor;
    private int frameRate = 30; // 默认值为 30 fps
    private GlFilterList filterList;
    private boolean cropEnabled;
    private int cropX, cropY, cropWidth;
    private String workDir;
    private boolean hasVideo = false;
    private MediaExtractor mediaExtractor2;
    private float frameScale;
    private List<AudioInfoBean> audioInfos;
    private KeyFrameData keyFrameData;
    public GlAdjustmentFilterList filterList8;
    private GlFilter glFilter;
    private boolean is4kOutput = false;
    private float endVolume;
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
            File fileNotice = new File(AudioComposerFFmpeg.speedAudioPath);
            if (fileNotice.exists()) {
                fileNotice.delete(); // 删除文件
            }

            File fileOutput = new File(AudioComposerFFmpeg.originalAudioPath);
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
                FileUtils.deleteDir(tempAudioDir); // 删除整个 tempAudio 文件夹及其内容
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Cuts and retimes video, prepares the audio tracks and chooses the final audio file; returns
     * whether processVideoBeans changed any video.
     */
    private boolean prepareTracks(Context context) {
        //视频，音频裁剪和调速
        boolean isVideoChanged = processVideoBeans(videoBeans, context);

        // The original track must be extracted before its speed can change, because
        // changeAudioSpeed reads originalAudioPath and writes speedAudioPath, which the mix step
        // then uses.
        if (hasFfmpegAudio) {
            audioComposer2.prepareOriginalAudio();
            audioComposer2.changeAudioSpeed(AudioComposerFFmpeg.originalAudioPath, playbackSpeed, AudioComposerFFmpeg.speedAudioPath);
        }

        for (int i = 0; i < audioInfos.size(); i++) {
            AudioInfoBean musicBean = audioInfos.get(i);

            // From Android 10 on, files outside the app's own storage are first copied into the
            // private tempAudio folder before cutting; paths already containing the package name
            // are cut in place.
            if (Build.VERSION.SDK_INT >= 29) {
                if (musicBean.getPath().contains(context.getPackageName())) {
                    // The cut length is the clip's end minus start, placed after its offset; for
                    // example offset 2000, start 500 and end 3500 cut the range 2000 to 5000.
                    audioComposer2.cutAudio(musicBean.getPath(), musicBean.getTargetPath(), musicBean.getOffset(), musicBean.getOffset() + (musicBean.getEndTime() - musicBean.getStartTime()));
                } else {
                    //复刻文件到私有目录
                    String tempAudioDirPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "tempAudio";
                    // The copy is named by the current time in milliseconds, so two copies made in
                    // the same millisecond would share one file.
                    String tempAudioPath = tempAudioDirPath + File.separator + System.currentTimeMillis() + ".mp3";
                    SaveBitmapUtils.copyAudioFromPublicToPrivate(context, musicBean.getPath(), tempAudioPath);
                    audioComposer2.cutAudio(tempAudioPath, musicBean.getTargetPath(), musicBean.getOffset(), musicBean.getOffset() + (musicBean.getEndTime() - musicBean.getStartTime()));
                }
            } else {
                audioComposer2.cutAudio(musicBean.getPath(), musicBean.getTargetPath(), musicBean.getOffset(), musicBean.getOffset() + (musicBean.getEndTime() - musicBean.getStartTime()));
            }
        }
        // Any added music forces the mixing branch below even if the flag was false before; it is
        // never reset here, so a later call on the same instance also mixes.
        if (audioInfos.size() > 0) {
            cancelled = true;
        }

        // finalAudioPath is static, so whichever engine ran this last decides the audio path seen
        // by every reader of AudioComposerFFmpeg.
        if (cancelled) {
            //进入音频合成
            audioComposer2.mixAudio(AudioComposerFFmpeg.speedAudioPath, audioInfos);
            AudioComposerFFmpeg.finalAudioPath = AudioComposerFFmpeg.mixedAudioPath;
        } else {
            AudioComposerFFmpeg.finalAudioPath = AudioComposerFFmpeg.speedAudioPath;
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
}

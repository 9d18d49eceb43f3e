package com.filter.mp4compose.composer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bean.AudioInfoBean;
import com.bean.KeyFrameData;
import com.bean.VideoBean;
import com.bean.VideoInfoBean;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.filter.more.filter.GlAdjustmentFilterList;
import com.filter.more.filter.GlFilter;
import com.util.egl.GlFilterList;
import com.zolad.videoslimmer.VideoSlimEncoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

public class Mp4ComposerEngine {
    public static String outputPath = "";
    private boolean cancelled;
    private boolean cropEnabled;
    private float valueX;
    private float valueY;
    private String tempPath;
    private Bitmap overlayBitmap;
    private KeyFrameData keyFrameData;
    private VideoComposer videoComposer;
    private IAudioComposer audioComposer;
    private AudioComposerFFmpeg audioComposer2;
    private MediaExtractor videoExtractor;
    private MediaMuxer muxer;
    private ProgressCallback progressCallback;
    private long durationUs;
    private MediaExtractor audioExtractor;
    private Context context;
    private volatile boolean canceled2;
    private Vector<VideoBean> videoBeans;
    private List<AudioInfoBean> audioInfos;
    private List<VideoInfoBean> videoInfos;
    private boolean composing;
    private GlFilter glFilter;
    private GlFilterList backFilters;
    private GlFilterList effectFilters2;
    public GlAdjustmentFilterList adjustmentFilters;
    private float playbackSpeed = 1.0F;
    private String outputPath2 = "";
    private float speedRatio = 1.0F;
    private int cropLeft = 0;
    private int audioIndex = 0;
    private int bitrate = 5000000;
    private int frameRate = 30;
    private long keyFrameStartUs = 0L;
    private long audioTimeOffset = 0L;
    private long keyFrameEndUs = 0L;
    private boolean hasVideo = false;
    private boolean is4kOutput = false;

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
            // written to app-private storage as temp.mp4, and the media scanner call at the end
            // then publishes it.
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
                ImageUtils.f(bitmap1, videoFirstFrame, Bitmap.CompressFormat.JPEG);
                // Makes a 1 s clip at 30 fps from the still image. The main clip is re-encoded
                // with the same codec, pixel format, rate and bitrate on the next line, so both
                // concat inputs share one format.
                FFmpeg.execute(" -y -loop 1 -i " + videoFirstFrame + " -t 1 -c:v libx264 -pix_fmt yuv420p -r " + 30 + " -b " + newVideoBps + " " + tempTitleImage);
                FFmpeg.execute(" -y -i " + outputPath2 + " -c:v libx264 -pix_fmt yuv420p -r " + 30 + " -b " + newVideoBps + " " + tempTitleMp4);
                // The concat list is deleted before it is written, so no entries from a previous
                // run remain in it.
                FileUtils.l(tempConcat);
                FileIOUtils.k(tempConcat, "file '" + tempTitleImage + "' \n file '" + tempTitleMp4 + "'");
                // -safe 0 is needed because the list holds absolute paths. -c copy only works
                // because both inputs were encoded the same way above.
                FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + tempTitleResult);
                // The joined result replaces outputPath2 in place, so every later step sees the
                // clip with the title in front.
                FFmpeg.execute(" -y -i " + tempTitleResult + " -c copy " + outputPath2);
                // The flag is cleared so the title clip is added only once, even if compose runs
                // again on the same clip.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("need_add_frame", false).apply();
                FileUtils.l(tempTitleImage);
                FileUtils.l(tempTitleMp4);
                FileUtils.l(tempTitleResult);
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
                FileUtils.b(outputPath2, outputPath);
            } else {
                ArrayList<Integer> speedChanged = new ArrayList<>();
                ArrayList<Integer> audioChanged = new ArrayList<>();
                for (int i = 0; i < videoBeans.size(); i++) {
                    // Indices of clips whose video speed or audio speed is not 1 are collected.
                    // The two lists drive the overlay-clip step before the main pass and the
                    // concat step after it.
                    if (videoBeans.get(i).getSpeed() != 1.0F) {
                        speedChanged.add(i);
                    }
                    if (videoBeans.get(i).getAudioSpeed() != 1.0F) {
                        audioChanged.add(i);
                    }
                }
                composeOverlayClips(speedChanged, tempConcat);
                // When any clip has its own audio speed, the single global speed range is switched
                // off. speedRatio 1 skips the whole range-speed branch below, so per-clip speed
                // and range speed are never applied together.
                if (audioChanged.size() > 0) {
                    speedRatio = 1.0F;
                    cropLeft = 0;
                    audioIndex = 0;
                }
                if (speedRatio != 1.0F) {
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
                    // SimpleDateFormat prints in the default time zone. Subtracting the zone's raw
                    // offset makes a plain millisecond count print as elapsed time. Example: 75500
                    // ms prints as "00:01:15.500". Every -ss and -t string in this method is built
                    // this way.
                    String zeroTime = timeFormat.format(Integer.valueOf(0 - TimeZone.getDefault().getRawOffset()));
                    // cropLeft and audioIndex are used here as the start and end of the sped-up
                    // range, in milliseconds.
                    String speedStartTime = timeFormat.format(Integer.valueOf(cropLeft - TimeZone.getDefault().getRawOffset()));
                    String speedEndTime = timeFormat.format(Integer.valueOf(audioIndex - TimeZone.getDefault().getRawOffset()));
                    timeFormat.format(Long.valueOf(durationUs / 1000L - TimeZone.getDefault().getRawOffset()));
                    String headDuration = timeFormat.format(Long.valueOf(cropLeft - TimeZone.getDefault().getRawOffset()));
                    String speedDuration = timeFormat.format(Long.valueOf(audioIndex - cropLeft - TimeZone.getDefault().getRawOffset()));
                    // durationUs / 1000 converts microseconds to milliseconds. Example: 12,500,000
                    // µs gives 12500 ms.
                    String restDuration = timeFormat.format(Long.valueOf(durationUs / 1000L - cropLeft - TimeZone.getDefault().getRawOffset()));
                    String tailDuration = timeFormat.format(Long.valueOf(durationUs / 1000L - audioIndex - TimeZone.getDefault().getRawOffset()));

                    // Cut the clip around the sped-up range and join the parts into tempSpeed
                    if ((cropLeft != 0 || audioIndex != durationUs / 1000L) && cropLeft != audioIndex) {
                        // Video and pending audio are muxed by stream copy first. -shortest is
                        // added only when the video is not longer than the audio, so the result
                        // never outlasts the video.
                        if (!isDurationLessOrEqual(outputPath2, AudioComposerFFmpeg.pendingPath)) {
                            FFmpeg.execute(" -y -i " + outputPath2 + " -i " + AudioComposerFFmpeg.pendingPath + " -c:v copy  -c:a copy " + tempMix);
                        } else {
                            FFmpeg.execute(" -y -i " + outputPath2 + " -i " + AudioComposerFFmpeg.pendingPath + " -c:v copy  -c:a copy -shortest " + tempMix);
                        }
                        // Range starts at 0: two parts, the sped-up head and the untouched tail.
                        if (cropLeft == 0 && audioIndex != durationUs / 1000L) {
                            // setpts takes the reciprocal of the speed, while atempo takes the
                            // speed itself. Example: speedRatio 2 gives setpts=0.5*PTS and
                            // atempo=2, so picture and sound stay in step.
                            FFmpeg.execute(" -y  -ss " + zeroTime + " -t " + speedDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + 1.0F / speedRatio + "*PTS[v];[0:a]atempo=" + speedRatio + "[a] -map [v] -map [a] " + tempSpeed1);
                            FFmpeg.execute(" -y  -ss " + speedEndTime + " -t " + tailDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempSpeed2);
                            FileUtils.l(tempConcat);
                            FileIOUtils.k(tempConcat, "file '" + tempSpeed1 + "' \n file '" + tempSpeed2 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + tempSpeed);
                        } else if (audioIndex != durationUs / 1000L) {
                            FFmpeg.execute(" -y  -ss " + zeroTime + " -t " + headDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempSpeed1);
                            FFmpeg.execute(" -y  -ss " + speedStartTime + " -t " + speedDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + 1.0F / speedRatio + "*PTS[v];[0:a]atempo=" + speedRatio + "[a] -map [v] -map [a] " + tempSpeed2);
                            FFmpeg.execute(" -y  -ss " + speedEndTime + " -t " + tailDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempSpeed3);
                            FileUtils.l(tempConcat);
                            FileIOUtils.k(tempConcat, "file '" + tempSpeed1 + "' \n file '" + tempSpeed2 + "' \n file '" + tempSpeed3 + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + tempSpeed);
                        } else {
                            FFmpeg.execute(" -y  -ss " + zeroTime + " -t " + headDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempSpeed1);
                            FFmpeg.execute(" -y  -ss " + speedStartTime + " -t " + restDuration + " -i " + tempMix + " -b " + bitrate / 1000 + "k -r " + frameRate + " -filter_complex [0:v]setpts=" + 1.0F / speedRatio + "*PTS[v];[0:a]atempo=" + speedRatio + "[a] -map [v] -map [a] " + tempSpeed2);
                            FileUtils.l(tempConcat);
                            FileIOUtils.k(tempConcat, "file '" + tempSpeed1 + "' \n file '" + tempSpeed2 + "'");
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
                        FileUtils.l(tempMix);
                        FileUtils.l(tempSpeed);
                        FileUtils.l(tempScale);
                        FileUtils.l(tempScale2);
                        if (rotateValue != 0) {
                            // outputPath is copied aside first because FFmpeg cannot read and
                            // write the same file in one run.
                            int rotateCode = FFmpeg.execute(" -y -i " + outputPath + " -c copy " + tempRotate);
                            switch (rotateValue) {
                                case 90:
                                    // transpose=1 turns the picture 90° clockwise. 180 and 270 are
                                    // built from two and three transpose=2 steps, each turning 90°
                                    // counter-clockwise. A rotateValue other than 90, 180 or 270
                                    // leaves the copied file in tempRotate and outputPath
                                    // untouched.
                                    rotateCode = FFmpeg.execute(" -y -i " + tempRotate + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf \"transpose=1\" " + outputPath);
                                    break;
                                case 180:
                                    rotateCode = FFmpeg.execute(" -y -i " + tempRotate + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf \"transpose=2,transpose=2\" " + outputPath);
                                    break;
                                case 270:
                                    rotateCode = FFmpeg.execute(" -y -i " + tempRotate + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf \"transpose=2,transpose=2,transpose=2\" " + outputPath);
                                    break;
                            }
                            if (rotateCode == 0) {
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rotateCode == 255) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rotateCode));
                            }
                            FileUtils.l(tempRotate);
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
                        FileUtils.l(tempMix);
                        FileUtils.l(tempSpeed);
                    }
                    // Range part files and the concat list are deleted whichever split variant
                    // ran. Deleting a file that was never created is expected here.
                    FileUtils.l(tempSpeed1);
                    FileUtils.l(tempSpeed2);
                    FileUtils.l(tempSpeed3);
                    FileUtils.l(tempConcat);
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
                                    rotateCode = FFmpeg.execute(" -y -i " + tempRotate + " -b " + bitrate / 1000 + "k -r " + frameRate + " -vf \"transpose=2,transpose=2,transpose=2\" " + outputPath);
                                    break;
                            }
                            if (rotateCode == 0) {
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rotateCode == 255) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rotateCode));
                            }
                            FileUtils.l(tempRotate);
                        }
                        FileUtils.l(tempScale);
                        FileUtils.l(tempScale2);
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
                concatClipsWithSpeed(audioChanged, tempConcat);
                if (cropEnabled) {
                    // Horizontal mirror, written to a temp file and copied back, because input and
                    // output cannot be the same file.
                    FFmpeg.execute(" -y -i " + outputPath + " -vf hflip  -b " + bitrate / 1000 + "k -r " + frameRate + " " + tempFlip);
                    FFmpeg.execute(" -y -i " + tempFlip + " -b " + bitrate / 1000 + "k -r " + frameRate + " " + outputPath);
                    FileUtils.l(tempFlip);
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
                        String t1 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - 0L - TimeZone.getDefault().getRawOffset()));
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
                        // Part 1 (0 to keyFrameStartUs) keeps the key frame 1 state. Part 2 (from
                        // keyFrameStartUs to the end) is animated toward key frame 2.
                        String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getRawOffset()));
                        String newSs2 = formatter.format(Long.valueOf(keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                        String newT1 = formatter.format(Long.valueOf(keyFrameStartUs - 0L - TimeZone.getDefault().getRawOffset()));
                        String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                        // This difference is treated as milliseconds and divided into seconds for
                        // the ramp. Example: 3000 - 1000 gives 2.0 s. If both are equal it is 0,
                        // and the filter expressions then divide by zero.
                        float changeDuration = (audioTimeOffset - keyFrameStartUs) * 1.0F / 1000.0F;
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
                        FileUtils.l(tempConcat);
                        // Head part and animated part are joined by stream copy. Both were encoded
                        // at the same bitrate and frame rate.
                        FileIOUtils.k(tempConcat, "file '" + tempKeyFrameMatrix2Part1 + "' \n file '" + tempKeyFrame2Final + "'");
                        FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                        // A re-encode after the concat writes the result back to outputPath.
                        FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                        FileUtils.l(tempKeyFrame1);
                        FileUtils.l(tempKeyFrame1Empty);
                        FileUtils.l(tempKeyFrame1Temp);
                        FileUtils.l(tempKeyFrame1Final);
                        FileUtils.l(tempKeyFrameMatrix2Part1);
                        FileUtils.l(tempKeyFrameMatrix2Part2);
                        FileUtils.l(tempKeyFrame2Empty);
                        FileUtils.l(tempKeyFrame2Temp);
                        FileUtils.l(tempKeyFrame2Final);
                        FileUtils.l(outputPathAfterKeyFrame1);
                    } else {
                        // Key frame 1 has no transform: the clip is cut at keyFrameStartUs and
                        // only the tail is animated to the absolute key frame 2 values.
                        String tempKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame1.mp4";
                        String tempKeyFrame2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2.mp4";
                        String tempKeyFrame2Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameEmpty2.mp4";
                        String tempKeyFrame2Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2Temp.mov";
                        String tempKeyFrame2Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2TempFinal.mp4";
                        String outputPathAfterKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame.mp4";
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                        String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getRawOffset()));
                        String newSs2 = formatter.format(Long.valueOf(keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                        String newT1 = formatter.format(Long.valueOf(keyFrameStartUs - 0L - TimeZone.getDefault().getRawOffset()));
                        String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                        float changeDuration = (audioTimeOffset - keyFrameStartUs) * 1.0F / 1000.0F;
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
                        FileUtils.l(tempConcat);
                        FileIOUtils.k(tempConcat, "file '" + tempKeyFrame1 + "' \n file '" + tempKeyFrame2Final + "'");
                        FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                        FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                        FileUtils.l(tempKeyFrame1);
                        FileUtils.l(tempKeyFrame2);
                        FileUtils.l(tempKeyFrame2Empty);
                        FileUtils.l(tempKeyFrame2Temp);
                        FileUtils.l(tempKeyFrame2Final);
                        FileUtils.l(outputPathAfterKeyFrame1);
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
                            String t1 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - 0L - TimeZone.getDefault().getRawOffset()));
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
                            String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getRawOffset()));
                            String newSs2 = formatter.format(Long.valueOf(keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                            String newT1 = formatter.format(Long.valueOf(keyFrameStartUs - 0L - TimeZone.getDefault().getRawOffset()));
                            String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                            float changeDuration = (audioTimeOffset - keyFrameStartUs) * 1.0F / 1000.0F;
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
                            FileUtils.l(tempConcat);
                            FileIOUtils.k(tempConcat, "file '" + tempKeyFrameMatrix2Part1 + "' \n file '" + tempKeyFrame2Final + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                            FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                            FileUtils.l(tempKeyFrame1);
                            FileUtils.l(tempKeyFrame1Empty);
                            FileUtils.l(tempKeyFrame1Temp);
                            FileUtils.l(tempKeyFrame1Final);
                            FileUtils.l(tempKeyFrameMatrix2Part1);
                            FileUtils.l(tempKeyFrameMatrix2Part2);
                            FileUtils.l(tempKeyFrame2Empty);
                            FileUtils.l(tempKeyFrame2Temp);
                            FileUtils.l(tempKeyFrame2Final);
                            FileUtils.l(outputPathAfterKeyFrame1);
                        } else {
                            String tempKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame1.mp4";
                            String tempKeyFrame2 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2.mp4";
                            String tempKeyFrame2Empty = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrameEmpty2.mp4";
                            String tempKeyFrame2Temp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2Temp.mov";
                            String tempKeyFrame2Final = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame2TempFinal.mp4";
                            String outputPathAfterKeyFrame1 = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "keyFrame.mp4";
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                            String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getRawOffset()));
                            String newSs2 = formatter.format(Long.valueOf(keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                            String newT1 = formatter.format(Long.valueOf(keyFrameStartUs - 0L - TimeZone.getDefault().getRawOffset()));
                            String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                            float changeDuration = (audioTimeOffset - keyFrameStartUs) * 1.0F / 1000.0F;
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
                            FileUtils.l(tempConcat);
                            FileIOUtils.k(tempConcat, "file '" + tempKeyFrame1 + "' \n file '" + tempKeyFrame2Final + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                            FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                            FileUtils.l(tempKeyFrame1);
                            FileUtils.l(tempKeyFrame2);
                            FileUtils.l(tempKeyFrame2Empty);
                            FileUtils.l(tempKeyFrame2Temp);
                            FileUtils.l(tempKeyFrame2Final);
                            FileUtils.l(outputPathAfterKeyFrame1);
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
                            String t1 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - 0L - TimeZone.getDefault().getRawOffset()));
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
                            String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getRawOffset()));
                            String newSs2 = formatter.format(Long.valueOf(keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                            String newT1 = formatter.format(Long.valueOf(keyFrameStartUs - 0L - TimeZone.getDefault().getRawOffset()));
                            String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                            float changeDuration = (audioTimeOffset - keyFrameStartUs) * 1.0F / 1000.0F;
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
                            FileUtils.l(tempConcat);
                            FileIOUtils.k(tempConcat, "file '" + tempKeyFrameMatrix2Part1 + "' \n file '" + tempKeyFrame2Final + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                            FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                            FileUtils.l(tempKeyFrame1);
                            FileUtils.l(tempKeyFrame1Empty);
                            FileUtils.l(tempKeyFrame1Temp);
                            FileUtils.l(tempKeyFrame1Final);
                            FileUtils.l(tempKeyFrameMatrix2Part1);
                            FileUtils.l(tempKeyFrameMatrix2Part2);
                            FileUtils.l(tempKeyFrame2Empty);
                            FileUtils.l(tempKeyFrame2Temp);
                            FileUtils.l(tempKeyFrame2Final);
                            FileUtils.l(outputPathAfterKeyFrame1);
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
                            String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getRawOffset()));
                            String newSs2 = formatter.format(Long.valueOf(keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                            String newT1 = formatter.format(Long.valueOf(keyFrameStartUs - 0L - TimeZone.getDefault().getRawOffset()));
                            String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - keyFrameStartUs - TimeZone.getDefault().getRawOffset()));
                            float changeDuration = (audioTimeOffset - keyFrameStartUs) * 1.0F / 1000.0F;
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
                            FileUtils.l(tempConcat);
                            FileIOUtils.k(tempConcat, "file '" + tempKeyFrame1 + "' \n file '" + tempKeyFrame2Final + "'");
                            FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame1);
                            FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame1 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                            FileUtils.l(tempKeyFrame1);
                            FileUtils.l(tempKeyFrame2);
                            FileUtils.l(tempKeyFrame2Empty);
                            FileUtils.l(tempKeyFrame2Temp);
                            FileUtils.l(tempKeyFrame2Final);
                            FileUtils.l(outputPathAfterKeyFrame1);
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
                        String newSs1 = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getRawOffset()));
                        // Third segment: the split is at audioTimeOffset, and the ramp lasts from
                        // there until keyFrameEndUs.
                        String newSs2 = formatter.format(Long.valueOf(audioTimeOffset - TimeZone.getDefault().getRawOffset()));
                        String newT1 = formatter.format(Long.valueOf(audioTimeOffset - 0L - TimeZone.getDefault().getRawOffset()));
                        String newT2 = formatter.format(Long.valueOf(durationUs / 1000000L * 1000L - audioTimeOffset - TimeZone.getDefault().getRawOffset()));
                        float changeDuration = (keyFrameEndUs - audioTimeOffset) * 1.0F / 1000.0F;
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
                        FileUtils.l(tempConcat);
                        FileIOUtils.k(tempConcat, "file '" + tempKeyFrame1 + "' \n file '" + tempKeyFrame2Final + "'");
                        FFmpeg.execute(" -f concat -safe 0 -i " + tempConcat + " -c copy " + outputPathAfterKeyFrame2);
                        FFmpeg.execute(" -y -i " + outputPathAfterKeyFrame2 + " -b:v " + bitrate / 1000 + "k " + outputPath);
                        FileUtils.l(tempKeyFrame1);
                        FileUtils.l(tempKeyFrame2);
                        FileUtils.l(tempKeyFrame2Empty);
                        FileUtils.l(tempKeyFrame2Temp);
                        FileUtils.l(tempKeyFrame2Final);
                        FileUtils.l(outputPathAfterKeyFrame2);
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
                        boolean hasAudio = videoInfos.get(0).hasAudio();
                        float musicVolume = videoInfos.get(0).getVolume();
                        double scaleWidth = videoInfos.get(0).getScaleWidth();
                        double rotateWidth = videoInfos.get(0).getRotateWidth();
                        double x = videoInfos.get(0).getX();
                        double y = videoInfos.get(0).getY();
                        float rotate = videoInfos.get(0).getRotate();
                        float alpha = videoInfos.get(0).getAlpha();
                        // Start and end are cut to whole seconds. Example: 3456 ms gives 3000. The
                        // (int) cast applies before the division.
                        long startTimeInt = (int) videoInfos.get(0).getStartTime() / 1000 * 1000;
                        long endTimeInt = (int) videoInfos.get(0).getEndTime() / 1000 * 1000;
                        String startTime = formatter.format(Long.valueOf(startTimeInt - TimeZone.getDefault().getRawOffset()));
                        long clipLength = endTimeInt - startTimeInt;
                        String duration = formatter.format(Long.valueOf(clipLength - TimeZone.getDefault().getRawOffset()));
                        String sourcePath = videoInfos.get(0).getPath();
                        // Delay in whole seconds. The overlay is enabled from startDelay to
                        // endDelay, which is one second past the clip length. Example: delay 2000
                        // ms and a 5000 ms clip give between(t,2,8).
                        int startDelay = videoInfos.get(0).getDelay() / 1000;
                        int endDelay = (int) clipLength / 1000 + startDelay + 1;
                        String adelay = formatter.format(Integer.valueOf(videoInfos.get(0).getDelay() - TimeZone.getDefault().getRawOffset()));
                        float cropRatio = videoInfos.get(0).getCropRatio();
                        boolean verticalCrop = videoInfos.get(0).isVerticalCrop();
                        boolean cropFromEnd = videoInfos.get(0).isCropFromEnd();
                        // Below Q the source path is copied as a file. From Q on it is read
                        // through the shared media store into a private copy.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            FileUtils.b(sourcePath, overlayTemp);
                        } else {
                            if (!FileUtils.G(overlayTemp)) {
                                FileUtils.h(overlayTemp);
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
                            FileUtils.b(videoBigToSmall, overlayTemp);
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
                            ImageUtils.f(newBitmap, maskBitmap, Bitmap.CompressFormat.PNG);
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
                        FileUtils.l(tempVideo);
                        FileUtils.l(tempMusic);
                        FileUtils.l(tempVideoBase);
                        FileUtils.l(tempMusicBase);
                        FileUtils.l(overlayTemp);
                        FileUtils.l(overlayMusic);
                        FileUtils.l(overlayVideo);
                        FileUtils.l(overlayVideoCut);
                        FileUtils.l(tempMusic3);
                        FileUtils.l(overlayFinal);
                        FileUtils.l(tempMusic2);
                        FileUtils.l(maskBitmap);
                        FileUtils.l(maskVideoCrop);
                        FileUtils.l(maskVideo);
                        FileUtils.l(videoBigToSmall);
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
                        String stickerVideo = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "temp.mp4";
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
                        boolean hasAudio = videoInfos.get(0).hasAudio();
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
                        ImageUtils.f(Bitmap.createScaledBitmap(stickerBitmap, videoWidth, videoHeight, true), tempPhoneV2Png, Bitmap.CompressFormat.PNG);
                        ImageUtils.f(Bitmap.createScaledBitmap(phoneShellBitmap, videoWidth, videoHeight, true), tempPhoneBgV2Png, Bitmap.CompressFormat.PNG);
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
                            FileUtils.b(maskVideoV2, finalSticker);
                        } else {
                            if (!FileUtils.G(finalSticker)) {
                                FileUtils.h(finalSticker);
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
                            FileUtils.b(videoBigToSmall, finalSticker);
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
                            // The transparent canvas is written only when the file can be copied
                            // directly. In the other case tempBitmapPng is read below without
                            // being written here.
                            if (copyDirectly) {
                                Bitmap newBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
                                ImageUtils.f(newBitmap, tempBitmapPng, Bitmap.CompressFormat.PNG);
                            }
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
                        float rotate = videoInfos.get(0).getRotate();
                        float alpha = videoInfos.get(0).getAlpha();
                        // Timing is derived exactly as in the picture-in-picture path above:
                        // whole-second start and end, delay in seconds, and one extra second on
                        // the enable window.
                        long startTimeInt = (int) videoInfos.get(0).getStartTime() / 1000 * 1000;
                        long endTimeInt = (int) videoInfos.get(0).getEndTime() / 1000 * 1000;
                        String startTime = formatter.format(Long.valueOf(startTimeInt - TimeZone.getDefault().getRawOffset()));
                        long clipLength = endTimeInt - startTimeInt;
                        String duration = formatter.format(Long.valueOf(clipLength - TimeZone.getDefault().getRawOffset()));
                        int startDelay = videoInfos.get(0).getDelay() / 1000;
                        int endDelay = (int) clipLength / 1000 + startDelay + 1;
                        String adelay = formatter.format(Integer.valueOf(videoInfos.get(0).getDelay() - TimeZone.getDefault().getRawOffset()));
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
                        FileUtils.l(tempPhoneV2Png);
                        FileUtils.l(tempPhoneBgV2Png);
                        FileUtils.l(finalSticker);
                        FileUtils.l(scaleV2Path);
                        FileUtils.l(stickerMusic);
                        FileUtils.l(stickerVideo);
                        FileUtils.l(stickerTemp);
                        FileUtils.l(stickerSam);
                        FileUtils.l(tempVideo);
                        FileUtils.l(tempMusic2);
                        FileUtils.l(tempMusic);
                        FileUtils.l(tempVideoBase);
                        FileUtils.l(tempMusicBase);
                        FileUtils.l(overlayMusic);
                        FileUtils.l(overlayVideo);
                        FileUtils.l(overlayVideo2);
                        FileUtils.l(tempMusic3);
                        FileUtils.l(overlayFinal);
                        FileUtils.l(tempBitmapPng);
                        FileUtils.l(maskVideoCrop);
                        FileUtils.l(tempBitmapMov);
                        FileUtils.l(videoBigToSmall);
                    }
                }

                // The effect overlay comes after all other layers, so it is drawn on top.
                if (ConfigUtils.sHasAddEffect) {
                    // wait until all 120 effect frames are written
                    while (ConfigUtils.sEffectBitmapSize != 120 || FileUtils.L(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "effect").size() != 120) {
                    }
                    int startTimeInt = (int) (ConfigUtils.sSaveEffectStartTime / 1000L);
                    int endDelay = (int) (ConfigUtils.sSaveEffectEndTime - ConfigUtils.sSaveEffectStartTime) / 1000 + startTimeInt;
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                    String watostimeStart = formatter.format(Long.valueOf(ConfigUtils.sSaveEffectStartTime - TimeZone.getDefault().getRawOffset()));
                    String subS = formatter.format(Integer.valueOf(0 - TimeZone.getDefault().getRawOffset()));
                    String subT = formatter.format(Long.valueOf(ConfigUtils.sSaveEffectEndTime - ConfigUtils.sSaveEffectStartTime - TimeZone.getDefault().getRawOffset()));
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
                    String duration = formatter.format(Long.valueOf(videoDuration - TimeZone.getDefault().getRawOffset()));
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
                    if (FileUtils.x(AudioComposerFFmpeg.pendingPath) <= 0L) {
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
                    FileUtils.l(effectTemp);
                    FileUtils.l(effectVideo);
                    FileUtils.l(finalTemp);
                }
                // key frame interval of one second for fast seeking
                String dotVideoTemp = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "groundvideo.mp4";
                // GOP size equal to the frame rate puts a key frame every second. The result is
                // copied back by stream copy.
                FFmpeg.execute("-y -i " + outputPath + " -g " + frameRate + " " + dotVideoTemp);
                FFmpeg.execute("-y -i " + dotVideoTemp + " -c copy " + outputPath);
                FileUtils.l(dotVideoTemp);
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
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 1280, 720, ConfigUtils.HIGH_BITRATE_720, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 720, 720, ConfigUtils.HIGH_BITRATE_720, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 720, 1280, ConfigUtils.HIGH_BITRATE_720, frameRate, 5, null);
                                }
                                break;
                            }
                            case 1080: {
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 1920, 1080, ConfigUtils.HIGH_BITRATE_1080, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 1080, 1080, ConfigUtils.HIGH_BITRATE_1080, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 1080, 1920, ConfigUtils.HIGH_BITRATE_1080, frameRate, 5, null);
                                }
                                break;
                            }
                            case 2160: {
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 2560, 1440, ConfigUtils.HIGH_BITRATE_2K, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 1440, 1440, ConfigUtils.HIGH_BITRATE_2K, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 1440, 2560, ConfigUtils.HIGH_BITRATE_2K, frameRate, 5, null);
                                }
                                break;
                            }
                            case 3840: {
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 3840, 2160, ConfigUtils.HIGH_BITRATE_4K, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 2160, 2160, ConfigUtils.HIGH_BITRATE_4K, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 2160, 3840, ConfigUtils.HIGH_BITRATE_4K, frameRate, 5, null);
                                }
                                break;
                            }
                        }
                        // The re-encoded file replaces outputPath, and the temp file is deleted
                        // afterwards.
                        FileUtils.b(tempHighquality, outputPath);
                        FileUtils.l(tempHighquality);
                    }
                } else {
                    if (!hasVideo) {
                        if (!is4kOutput) {
                            // Without hasVideo and without 4K output, a re-encode to 1080 happens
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
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 1920, 1080, ConfigUtils.DEFAULT_BITRATE_1080, frameRate, 3, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 1080, 1080, ConfigUtils.DEFAULT_BITRATE_1080, frameRate, 3, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 1080, 1920, ConfigUtils.DEFAULT_BITRATE_1080, frameRate, 3, null);
                                }
                                FileUtils.b(tempHighquality, outputPath);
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
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 3840, 2160, bitrate, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 2160, 2160, bitrate, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 2160, 3840, bitrate, frameRate, 5, null);
                                }
                            } else {
                                if (originalWidth2 > originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 3840, 2160, ConfigUtils.DEFAULT_BITRATE_4K, frameRate, 5, null);
                                } else if (originalWidth2 == originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 2160, 2160, ConfigUtils.DEFAULT_BITRATE_4K, frameRate, 5, null);
                                } else if (originalWidth2 < originalHeight2) {
                                    new VideoSlimEncoder().b(outputPath, tempHighquality, 2160, 3840, ConfigUtils.DEFAULT_BITRATE_4K, frameRate, 5, null);
                                }
                            }
                            FileUtils.b(tempHighquality, outputPath);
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
                        // hasVideo targets 2560x1440 (or its square or portrait form).
                        if (!ConfigUtils.sIsOverlayBaseIn1080P) {
                            if (originalWidth2 > originalHeight2) {
                                new VideoSlimEncoder().b(outputPath, tempHighquality, 2560, 1440, bitrate, frameRate, 4, null);
                            } else if (originalWidth2 == originalHeight2) {
                                new VideoSlimEncoder().b(outputPath, tempHighquality, 1440, 1440, bitrate, frameRate, 4, null);
                            } else if (originalWidth2 < originalHeight2) {
                                new VideoSlimEncoder().b(outputPath, tempHighquality, 1440, 2560, bitrate, frameRate, 4, null);
                            }
                        } else {
                            if (originalWidth2 > originalHeight2) {
                                new VideoSlimEncoder().b(outputPath, tempHighquality, 2560, 1440, ConfigUtils.DEFAULT_BITRATE_2K, frameRate, 4, null);
                            } else if (originalWidth2 == originalHeight2) {
                                new VideoSlimEncoder().b(outputPath, tempHighquality, 1440, 1440, ConfigUtils.DEFAULT_BITRATE_2K, frameRate, 4, null);
                            } else if (originalWidth2 < originalHeight2) {
                                new VideoSlimEncoder().b(outputPath, tempHighquality, 1440, 2560, ConfigUtils.DEFAULT_BITRATE_2K, frameRate, 4, null);
                            }
                        }
                        FileUtils.b(tempHighquality, outputPath);
                    }
                    FileUtils.l(tempHighquality);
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
                FileUtils.k(inputFile);
                new SaveBitmapUtils.MediaScanner(context.getApplicationContext(), inputFile.getAbsolutePath());
            }
        } catch (Exception e) {
        }
        // onFinish() runs on every exit path of this method: early return, exception or success.
        progressCallback.onFinish();
    }
}

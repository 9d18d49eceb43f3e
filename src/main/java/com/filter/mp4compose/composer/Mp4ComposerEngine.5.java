package com.filter.mp4compose.composer;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.utils.SaveBitmapUtils;
import com.bean.VideoBean;
import com.util.egl.GlFilterList;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Vector;

public class Mp4ComposerEngine {
    private Bitmap bitmap;
    private AudioComposerFFmpeg audioComposer2;
    private MediaExtractor audioExtractor;
    private Vector<VideoBean> videoBeans;
    private GlFilterList backFilters;
    private int sampleRate = 0;
    private int channelCount = 0;
    private boolean hasFfmpegAudio = false;


    /**
     * Gives each bean an audio file in order and stores its path on the bean. Returns false if any
     * Exception or Error is thrown, so beans handled before the failure keep their new paths.
     * Returns true otherwise.
     */
    private boolean synAudio(Vector<VideoBean> tvideoBeans, Context context) {
        try {
            for (int m = 0; m < tvideoBeans.size(); m++) {
                VideoBean videoBean = tvideoBeans.get(m);
                if (videoBean.hasAudio(context)) {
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

                    videoBean.getVideoPath().substring(videoBean.getVideoPath().indexOf(".") + 1, videoBean.getVideoPath().length());

                    Log.d("Mp4ComposerEngine", "synAudio: audioComposerFFmpeg.extractAACFromMp4ViaCopy");
                    MediaExtractor audioExtractorTemp = new MediaExtractor();
                    try {
                        // On Q and later, a path containing the app's package name is opened
                        // directly. Any other path is resolved to a content Uri through
                        // SaveBitmapUtils.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (videoBean.getVideoPath().contains(context.getPackageName()) == true) {
                                audioExtractorTemp.setDataSource(videoBean.getVideoPath());
                            } else {
                                audioExtractorTemp.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, videoBean.getVideoPath()), null);
                            }
                        } else {
                            audioExtractorTemp.setDataSource(videoBean.getVideoPath());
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

                            SaveBitmapUtils.copyVideoFromPublicToPrivate(context, videoBean.getVideoPath(), tempMp4Path);
                            audioComposer2.extractAudio(tempMp4Path, tempAACPath);
                        } else {
                            audioComposer2.extractAudio(videoBean.getVideoPath(), tempAACPath);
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

                    // The formatter uses the default time zone, so subtracting the raw offset
                    // cancels it and the output reads as a duration. For example, at UTC+1 the
                    // offset is 3600000, and an end of 5000 ms becomes -3595000, which formats as
                    // 00:00:05.000. Values of 24 hours or more wrap around, since only HH is
                    // printed.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                    // Subtract the zone offset so the formatter prints the time as a plain duration
                    long timeOffset = TimeZone.getDefault().getRawOffset();


                    long durationStartMs = videoBean.getStartTime() - timeOffset;
                    long durationEndMs = videoBean.getEndTime() - timeOffset;
                    formatter.format(durationStartMs);
                    // Generate a silent audio track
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

}

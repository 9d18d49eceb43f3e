/*
 * Works out how long a set of selected media files will play, tests whether a video has too few
 * key frames, and re-encodes such a video with FFmpeg on a background thread. transCodeVideo must
 * be called on the UI thread because it creates and shows the shared VideoProgressDialog. The
 * worker thread then runs FFmpeg, whose statistics callback sends percentages through mTimeHandler
 * to that dialog. When the run ends, the worker dismisses the dialog on the UI thread and
 * broadcasts FINISH_TRANSCODE_VIDEO. Receivers learn the outcome by reading sTransCodeVideoPath,
 * which is set only on success.
 */
package com.base.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

import java.io.File;
import java.util.ArrayList;

public class VideoCodecUtils {
    /**
     * One dialog shared by every run. A second transCodeVideo call replaces it, and both
     * mTimeHandler and the finishing runnable act on whichever instance is current.
     */
    private static VideoProgressDialog mVideoProgressDialog;
    public static long SELECT_VIDEO_DURATION;
    public static boolean sStartTransCodeVideo;
    public static boolean sIsNeedTransCodeVideo;
    /**
     * Output file of the last successful transcode. It is reset to null at the start of each run,
     * so a null value after FINISH_TRANSCODE_VIDEO means the run produced no file.
     */
    public static String sTransCodeVideoPath;
    /**
     * Action of the local broadcast sent once at the end of every transcode run, on success and on
     * failure alike.
     */
    public static final String FINISH_TRANSCODE_VIDEO = "finish_transcode_video";

    /**
     * 获得选择的视频的总时长（所有图片按3秒计算，视频直接从视频中取）
     */
    public static long getTotalVideoDuration(Context context, ArrayList<String> list) {
        // An unreadable video only adds nothing to the sum, because the inner catch swallows it.
        // The outer catch turns any other failure, such as a null list, into 0.
        try {
            long duration = 0;
            for (int i = 0; i < list.size(); i++) {
                // Example: two entries for which isImage returns true, plus a 10 s video, give
                // 3000 + 3000 + 10000 = 16000 ms.
                if (!SaveBitmapUtils.isImage(list.get(i))) {
                    try {
                        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // From Android Q on, the path is resolved to a content Uri through
                            // SaveBitmapUtils instead of being opened as a raw file path.
                            metadataRetriever.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, list.get(i)));
                        } else {
                            metadataRetriever.setDataSource(list.get(i));
                        }
                        // METADATA_KEY_DURATION is a millisecond count given as a string, so it is
                        // parsed before it is added.
                        duration += Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        metadataRetriever.release();
                    } catch (Exception e) {
                    }
                } else {
                    duration += 3000;
                }
            }
            return duration;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 是否需要重新编码视频
     */
    public static boolean isNeedToEncodecVideo(Context context, String path) {
        // Returns true when the video averages fewer than one key frame per second of duration.
        // Any exception gives false.
        try {
            // Start of the 800 ms wall-clock budget for the interval probe below. The budget also
            // covers the time spent in setDataSource.
            long time = System.currentTimeMillis();
            MediaExtractor extractor = new MediaExtractor();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                extractor.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, path), null);
            } else {
                extractor.setDataSource(path);
            }
            // If no track has a video/ mime type, durationUs stays 0. The final test 0 > size can
            // then never pass, because the list always holds at least one entry.
            long durationUs = 0;
            int count = extractor.getTrackCount();
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    // Only the first video track is selected, so seeks and sample times below
                    // refer to video frames alone.
                    extractor.selectTrack(i);
                    durationUs = format.getLong(MediaFormat.KEY_DURATION);
                    break;
                }
            }
            ArrayList<Long> key_frame_time_list = new ArrayList<>();
            // Measures the spacing of sync frames near one third of the clip. It seeks to the
            // closest sync frame there, then advances sample by sample until the next sync frame.
            extractor.seekTo(durationUs / 3, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            long sync_frame_interval = 0;
            long first_sample_time = extractor.getSampleTime();
            extractor.advance();
            while (true) {
                int flag = extractor.getSampleFlags();
                if (flag == MediaExtractor.SAMPLE_FLAG_SYNC) {
                    // The measured gap is capped at 1,000,000 µs, so the scan below never steps by
                    // more than one second.
                    sync_frame_interval = Math.min(extractor.getSampleTime() - first_sample_time, 1000000);
                    break;
                }
                extractor.advance();
                // If no second sync frame is found within 800 ms of the method's start, the step
                // falls back to one second.
                if ((System.currentTimeMillis() - time) > 800) {
                    sync_frame_interval = 1000000;
                    break;
                }
            }
            // Time 0 is recorded as the first key frame without checking, and it seeds the
            // comparison on the next lines.
            key_frame_time_list.add(0l);
            long sync_frame_time = sync_frame_interval;
            extractor.seekTo(sync_frame_time, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            long video_sample_time = extractor.getSampleTime();
            // Walks the clip in sync-frame jumps. A seek that lands on a frame later than the last
            // recorded one adds that frame. A seek that lands on an already recorded frame instead
            // moves the target forward by the step, so the loop keeps advancing until the target
            // reaches durationUs.
            while (video_sample_time < durationUs) {
                long last_sample_time = extractor.getSampleTime();
                if (last_sample_time > key_frame_time_list.get(key_frame_time_list.size() - 1)) {
                    key_frame_time_list.add(last_sample_time);
                    video_sample_time = last_sample_time;
                } else {
                    video_sample_time += sync_frame_time;
                }
                extractor.seekTo(video_sample_time, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
            extractor.release();
            // Compares whole seconds with the count of key frames found. Example: for a 10 s clip
            // with sync frames every 2 s, the list ends near [0, 2 s, 4 s, 6 s, 8 s]. 10 > 5, so
            // it returns true. With frames every 0.5 s the list grows to about 20 entries, and the
            // result is false.
            if ((durationUs / 1000000) > key_frame_time_list.size()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /*视频转码*/
    public static void transCodeVideo(final Activity activity, final String path, final long duration) {
        // Cleared first so that a path left by an earlier run is never reported for this one.
        sTransCodeVideoPath = null;
        // Built and shown on the calling thread, which must therefore be the UI thread.
        mVideoProgressDialog = new VideoProgressDialog(activity);
        mVideoProgressDialog.setCancelable(false);
        mVideoProgressDialog.setMessage("Transcoding, please wait ...");
        mVideoProgressDialog.setProgress(0);
        mVideoProgressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Config.enableStatisticsCallback(new StatisticsCallback() {
                        @Override
                        public void apply(Statistics statistics) {
                            Message message = mTimeHandler.obtainMessage();
                            message.what = 0;
                            // Progress in percent of the duration argument. statistics.getTime()
                            // is elapsed media time, so duration is expected in the same units.
                            // Example: time 5000 with duration 20000 gives 25. Values above 100
                            // are clamped by mTimeHandler.
                            message.arg1 = statistics.getTime() * 100 / (int) duration;
                            mTimeHandler.sendMessage(message);
                        }
                    });
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Q and later, FFmpeg and the retriever work on a private copy.
                        // tempframes/input.mp4 is first filled from emptyVideo/empty.mp4, then
                        // SaveBitmapUtils copies the selected video to that same path.
                        String originVideo = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempframes" + File.separator + "input.mp4";
                        com.blankj.utilcode.util.FileUtils.copy(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp4", originVideo);
                        SaveBitmapUtils.copyVideoFromPublicToPrivate(activity, path, originVideo);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(originVideo);
                        // The frame is read only to learn the video's pixel size. If there is no
                        // frame at the default position, the frame at 2000 µs is tried. If both
                        // are null, the exception that follows is caught below, so no output path
                        // is set, but the finish broadcast is still sent.
                        Bitmap inputFrame = retriever.getFrameAtTime();
                        if (inputFrame == null) {
                            inputFrame = retriever.getFrameAtTime(2000);
                        }
                        int videoWidth = inputFrame.getWidth();
                        int videoHeight = inputFrame.getHeight();
                        retriever.release();
                        // The output keeps the source file's name but is written inside
                        // tempframes.
                        String finalOutputPath = com.blankj.utilcode.util.FileUtils.getFileName(path);
                        /*如果当前视频像素数达到 BIG_VIDEO_SIZE 的话，那就先缩放视频为小分辨率，然后再对视频进行关键帧的调整*/
                        if ((videoWidth * videoHeight) >= ConfigUtils.BIG_VIDEO_SIZE) {
                            String small_video_path = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempframes" + File.separator + "small.mp4";
                            if (!com.blankj.utilcode.util.FileUtils.isFileExists(small_video_path)) {
                                com.blankj.utilcode.util.FileUtils.createOrExistsFile(small_video_path);
                            }
                            // Example: 1920x1080 becomes -s 480x270. The return code of this pass
                            // is not checked. If it fails, the second pass has no valid input, and
                            // sTransCodeVideoPath stays null.
                            String[] scale_command = {"-y", "-i", originVideo, "-s", videoWidth / 4 + "x" + videoHeight / 4, small_video_path};
                            FFmpeg.execute(scale_command);

                            String final_video_path_temp = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempframes" + File.separator + finalOutputPath;
                            if (!com.blankj.utilcode.util.FileUtils.isFileExists(final_video_path_temp)) {
                                com.blankj.utilcode.util.FileUtils.createOrExistsFile(final_video_path_temp);
                            }
                            // Re-encodes with -g 12 (at most 12 frames between key frames) and
                            // -keyint_min 25. -y lets FFmpeg overwrite the file just created.
                            String[] changeKeyFrame_command = {"-y", "-i", small_video_path, "-g", "12", "-keyint_min", "25", final_video_path_temp};
                            // sTransCodeVideoPath is set only when FFmpeg reports success.
                            if (FFmpeg.execute(changeKeyFrame_command) == Config.RETURN_CODE_SUCCESS) {
                                sTransCodeVideoPath = final_video_path_temp;
                            }
                            // The intermediate downscaled file is removed once the re-encode has
                            // run, whatever its result.
                            com.blankj.utilcode.util.FileUtils.delete(small_video_path);
                        } else {
                            String final_video_path_temp = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempframes" + File.separator + finalOutputPath;
                            if (!com.blankj.utilcode.util.FileUtils.isFileExists(final_video_path_temp)) {
                                com.blankj.utilcode.util.FileUtils.createOrExistsFile(final_video_path_temp);
                            }
                            String[] changeKeyFrame_command = {"-y", "-i", originVideo, "-g", "12", "-keyint_min", "25", final_video_path_temp};
                            if (FFmpeg.execute(changeKeyFrame_command) == Config.RETURN_CODE_SUCCESS) {
                                sTransCodeVideoPath = final_video_path_temp;
                            }
                        }
                    } else {
                        // Before Q, the same two paths run directly on the original file path,
                        // without a private copy.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(path);
                        Bitmap inputFrame = retriever.getFrameAtTime();
                        if (inputFrame == null) {
                            inputFrame = retriever.getFrameAtTime(2000);
                        }
                        int videoWidth = inputFrame.getWidth();
                        int videoHeight = inputFrame.getHeight();
                        retriever.release();
                        String finalOutputPath = com.blankj.utilcode.util.FileUtils.getFileName(path);
                        /*如果当前视频像素数达到 BIG_VIDEO_SIZE 的话，那就先缩放视频为小分辨率，然后再对视频进行关键帧的调整*/
                        if ((videoWidth * videoHeight) >= ConfigUtils.BIG_VIDEO_SIZE) {
                            String small_video_path = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempframes" + File.separator + "small.mp4";
                            if (!com.blankj.utilcode.util.FileUtils.isFileExists(small_video_path)) {
                                com.blankj.utilcode.util.FileUtils.createOrExistsFile(small_video_path);
                            }
                            String[] scale_command = {"-y", "-i", path, "-s", videoWidth / 4 + "x" + videoHeight / 4, small_video_path};
                            FFmpeg.execute(scale_command);

                            String final_video_path_temp = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempframes" + File.separator + finalOutputPath;
                            if (!com.blankj.utilcode.util.FileUtils.isFileExists(final_video_path_temp)) {
                                com.blankj.utilcode.util.FileUtils.createOrExistsFile(final_video_path_temp);
                            }
                            String[] changeKeyFrame_command = {"-y", "-i", small_video_path, "-g", "12", "-keyint_min", "25", final_video_path_temp};
                            if (FFmpeg.execute(changeKeyFrame_command) == Config.RETURN_CODE_SUCCESS) {
                                sTransCodeVideoPath = final_video_path_temp;
                            }
                            com.blankj.utilcode.util.FileUtils.delete(small_video_path);
                        } else {
                            String final_video_path_temp = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempframes" + File.separator + finalOutputPath;
                            if (!com.blankj.utilcode.util.FileUtils.isFileExists(final_video_path_temp)) {
                                com.blankj.utilcode.util.FileUtils.createOrExistsFile(final_video_path_temp);
                            }
                            String[] changeKeyFrame_command = {"-y", "-i", path, "-g", "12", "-keyint_min", "25", final_video_path_temp};
                            if (FFmpeg.execute(changeKeyFrame_command) == Config.RETURN_CODE_SUCCESS) {
                                sTransCodeVideoPath = final_video_path_temp;
                            }
                        }
                    }

                    // Clears FFmpeg's global statistics and callback so a later FFmpeg run does
                    // not keep feeding this run's dialog.
                    if (duration != 0) {
                        Config.resetStatistics();
                        Config.enableStatisticsCallback(null);
                    }
                } catch (Exception e) {
                }
                // Runs whether or not the transcode succeeded or threw. Dismissing the dialog and
                // broadcasting must happen on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mVideoProgressDialog.dismiss();
                        } catch (Exception e) {

                        }
                        // Sent through LocalBroadcastManager, so only receivers registered in this
                        // app process hear it.
                        LocalBroadcastManager.getInstance(activity)
                                .sendBroadcast(new Intent(FINISH_TRANSCODE_VIDEO));
                    }
                });
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that runs this class's static
     * initialization, and it handles the statistics messages there. It forwards each percentage to
     * the current dialog and caps it at 100.
     */
    private static Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mVideoProgressDialog != null) {
                    if (msg.arg1 <= 100) {
                        mVideoProgressDialog.setProgress(msg.arg1);
                    } else {
                        mVideoProgressDialog.setProgress(100);
                    }
                }
            }
        }
    };
}

/*
 * Records the screen to an MP4 file by mirroring a MediaProjection into a VirtualDisplay whose
 * surface feeds a MediaRecorder, then registers the finished file with the media store. A client
 * binds, gets the service through ScreenRecordBinder, sets the projection with setMediaProjection
 * and the density with setScreenParams, and calls startRecording. Starting reads size, bit rate
 * and frame rate from shared preferences, prepares the recorder, creates the display on its
 * surface and starts; stopping stops the recorder, releases the display and adds the file.
 * Failures show a toast and send a local "error" broadcast; a started intent with action "stop
 * record" stops and broadcasts the saved path.
 */
package com.video.editor.screenrecord;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 录制视频的服务 主要处理录制功能
 */
public class ScreenRecordService extends Service {
    private boolean recording;                      //标识是否录制屏幕的标识
    private VirtualDisplay virtualDisplay;          //录频显示的内容
    private MediaRecorder mediaRecorder;            //多媒体录制器，音视频混合处理
    /**
     * Defaults only; loadRecordSettings overwrites width and height on every start when the
     * quality preference is 0 to 2.
     */
    private int videoWidth = 1080;                      //录频的宽度
    private int videoHeight = 1920;                    //录频的高度
    /**
     * Only set through setScreenParams, so it stays 0 until that is called.
     */
    private int densityDpi;                         //录频的密度，单位英寸像素点
    private MediaProjection mediaProjection;        //视频录制的内容
    private int bitRate = 5000000;                  //视频比特率
    private int frameRate = 30;
    /**
     * Replaced on each prepareRecorder and read after stopping, both for the media store and for
     * the "stop_record" broadcast.
     */
    public String outputPath = "";
    /**
     * Second-resolution stamp, so two recordings prepared within the same second get the same file
     * name.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Set just before the recorder starts; stopRecording measures the recording's age from it.
     */
    private long startTime = 0;

    /**
     * 显示虚拟内容
     */
    private void startVirtualDisplay() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The recorder's input surface only exists after prepare(), so this must follow
                // prepareRecorder; AUTO_MIRROR copies the main screen contents into it.
                virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", videoWidth, videoHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            }
        } catch (Exception e) {
            try {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e1) {
            }
            // Local broadcast, so only receivers in this process registered for "error" hear it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("error"));
        }
    }

    public static String getFileExtension(String path) {
        if (path == null || path.length() <= 0) {
            return "";
        }
        // "a/clip.mp4" gives "mp4"; "a/clip." and "a/clip" give "" because a trailing or absent
        // dot is rejected.
        int nPos = path.lastIndexOf('.');
        return nPos > -1 && nPos < (path.length() - 1) ? path.substring(nPos + 1) : "";
    }

    /**
     * 准备媒体录制器，音视频混合处理
     */
    private void prepareRecorder() {
        try {
            // Preferences are loaded first so the size, bit rate and frame rate set below use
            // them.
            loadRecordSettings();
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs sources set before the output format, and the format before the
            // file, size and encoders, which is why these calls keep this order.
            mediaRecorder.reset();
            //设置音频来源
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置视频来源
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            //设置输出格式
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            //设置输出路径
            if (ConfigUtils.isXiaomiDevice())
                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+File.separator+ "Camera" + File.separator + "RecordedVideo_" + dateFormat.format(new Date()) + ".mp4";
            else
                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+File.separator+ "CoolVideoEditor" + File.separator + "RecordedVideo_" + dateFormat.format(new Date()) + ".mp4";
            // Creates the DCIM subfolder if absent; the result is not checked, so a failure shows
            // up later at prepare().
            new File(outputPath).getParentFile().mkdirs();
            mediaRecorder.setOutputFile(outputPath);
            mediaRecorder.setVideoSize(videoWidth, videoHeight);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //设置比特率
            mediaRecorder.setVideoEncodingBitRate(bitRate);
            //设置帧数
            mediaRecorder.setVideoFrameRate(frameRate);
            mediaRecorder.prepare();
        } catch (Exception e) {
            try {
                // Retry with fixed values instead of the preference values: 1080x1920, 5 Mbit/s,
                // 30 fps, in a fresh recorder.
                mediaRecorder = new MediaRecorder();
                mediaRecorder.reset();
                //设置音频来源
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                //设置视频来源
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                //设置输出格式
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                //设置输出路径
                if (ConfigUtils.isXiaomiDevice())
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+File.separator+ "Camera" + File.separator + "RecordedVideo_" + dateFormat.format(new Date()) + ".mp4";
                else
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+File.separator+ "CoolVideoEditor" + File.separator + "RecordedVideo_" + dateFormat.format(new Date()) + ".mp4";
                new File(outputPath).getParentFile().mkdirs();
                mediaRecorder.setOutputFile(outputPath);
                mediaRecorder.setVideoSize(1080, 1920);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                //设置比特率
                mediaRecorder.setVideoEncodingBitRate(5000000);
                //设置帧数
                mediaRecorder.setVideoFrameRate(30);
                mediaRecorder.prepare();
            } catch (Exception e2) {
                try {
                    ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
                } catch (Exception e1) {
                }
                // Both attempts failed; callers learn of it only through this broadcast, since the
                // method returns nothing.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("error"));
            }
        }
    }

    /**
     * 添加视频媒体库，使视频出现在手机媒体库中
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    public static void addVideoToMediaStore(Context context, String filePath) {
        try {
            if (!TextUtils.isEmpty(filePath) && context != null) {
                ContentValues values = new ContentValues(2);
                String formatName = getFileExtension(filePath);
                // Uses the path's extension as the MIME subtype, falling back to "video/mp4" when
                // it has none.
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/" + (TextUtils.isEmpty(formatName) ? "mp4" : formatName));
                values.put(MediaStore.Video.VideoColumns.DATA, filePath);
                context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // Starts an asynchronous scan; the scanner object keeps working through its
                // callbacks after this returns.
                new MediaScanner(context, filePath);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 实现一个MediaScannerConnectionClient接口，刷新到媒体库
     */
    private static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private String filePath;
        private MediaScannerConnection connection;

        public MediaScanner(Context context, String filePath) {
            this.filePath = filePath;
            // connect() is asynchronous: onMediaScannerConnected then requests the scan, and
            // onScanCompleted disconnects.
            connection = new MediaScannerConnection(context, this);
            if (connection != null) {
                connection.connect();
            }
        }

        @Override
        public void onMediaScannerConnected() {
            if (connection != null) {
                connection.scanFile(filePath, null);
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * 判断是否在录制
     */
    public boolean isRecording() {
        return recording;
    }


    /**
     * 设置录频的参数
     */
    public void setScreenParams(int width, int height, int densityDpi) {
        // Width and height set here are replaced at the next startRecording when the quality
        // preference is 0 to 2; densityDpi is kept.
        this.videoWidth = width;
        this.videoHeight = height;
        this.densityDpi = densityDpi;
    }

    /**
     * 设置录制的内容
     */
    public void setMediaProjection(MediaProjection projection) {
        this.mediaProjection = projection;
    }

    /**
     * 加载录制视频的设置
     */
    public void loadRecordSettings() {
        // Each preference defaults to 2, which gives 1080x1920, 5 Mbit/s and 30 fps; any value
        // without a case leaves the field as it was.
        int qualitySelect = PreferenceManager.getDefaultSharedPreferences(this).getInt("record_quality_select", 2);
        int bitrateSelect = PreferenceManager.getDefaultSharedPreferences(this).getInt("record_bitrate_select", 2);
        int fpsSelect = PreferenceManager.getDefaultSharedPreferences(this).getInt("record_fps_select", 2);
        switch (qualitySelect) {
            case 0: //low
                videoWidth = 640;
                videoHeight = 1136;
                break;
            case 1: //medium
                videoWidth = 720;
                videoHeight = 1280;
                break;
            case 2: //high
                videoWidth = 1080;
                videoHeight = 1920;
                break;
        }
        switch (bitrateSelect) {
            case 0: //1mb
                bitRate = 1000000;
                break;
            case 1: //2mb
                bitRate = 2000000;
                break;
            case 2: //5mb
                bitRate = 5000000;
                break;
            case 3: //10mb
                bitRate = 10000000;
                break;
            case 4: //15mb
                bitRate = 15000000;
                break;
            case 5: //20mb
                bitRate = 20000000;
                break;
        }
        switch (fpsSelect) {
            case 0: //24 fps
                frameRate = 24;
                break;
            case 1: //25 fps
                frameRate = 25;
                break;
            case 2: //30 fps
                frameRate = 30;
                break;
            // Cases are matched by value, so their order here does not matter: 4 maps to 60 fps
            // and 3 to 50.
            case 4: //60 fps
                frameRate = 60;
                break;
            case 3: // 50 fps
                frameRate = 50;
                break;
        }
    }

    /**
     * 开始录制
     */
    public boolean startRecording() {
        // Refuses to start without a projection or while already recording, returning false
        // without touching the recorder.
        if (mediaProjection == null || recording) {
            return false;
        }
        prepareRecorder();
        startVirtualDisplay();
        try {
            // Timestamp taken before start() so a stop within the first second is measured from
            // here.
            startTime = System.currentTimeMillis();
            mediaRecorder.start();
            recording = true;
            return true;
        } catch (Exception e) {
            try {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e1) {
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("error"));
            recording = false;
            return false;
        }

    }

    /**
     * 停止录制
     */
    public boolean stopRecording() {
        if (!recording) {
            return false;
        }
        // A stop within 1000 ms of start is deferred: for a stop at 600 ms the work runs 1200 ms
        // later, about 1800 ms after start. The method returns true at once and isRecording stays
        // true until the delayed code runs.
        if (System.currentTimeMillis() - startTime <= 1000) {
            try {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Savinging video", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e) {
            }
            // new Handler() binds to the calling thread's looper, so the delayed stop runs on that
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared before stopping, so a stop that throws still leaves the service not
                    // recording.
                    recording = false;
                    try {
                        if (mediaRecorder != null) {
                            mediaRecorder.stop();
                            mediaRecorder.release();
                            mediaRecorder = null;
                        }
                        // The display is released after the recorder stops, once no more frames
                        // are written to its surface.
                        virtualDisplay.release();
                    } catch (Exception e) {
                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                        }
                        try {
                            ToastDialogUtils.showToast(ScreenRecordService.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
                        } catch (Exception e1) {
                        }
                        LocalBroadcastManager.getInstance(ScreenRecordService.this).sendBroadcast(new Intent("error"));
                    }
                    // In this deferred path the file is added to the media store even when
                    // stopping threw.
                    addVideoToMediaStore(getApplicationContext(), outputPath);
                }
            }, 1200);
            return true;
        } else {
            // Cleared first for the same reason as in the deferred path.
            recording = false;
            try {
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                virtualDisplay.release();
            } catch (Exception e) {
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
                try {
                    ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
                } catch (Exception e1) {
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("error"));
                // Unlike the deferred path, a failed stop here returns before adding the file to
                // the media store.
                return false;
            }
            addVideoToMediaStore(getApplicationContext(), outputPath);
            return true;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every one returns this same service instance.
        return new ScreenRecordBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new HandlerThread("service_thread", Process.THREAD_PRIORITY_BACKGROUND).start();
        recording = false;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // The "stop_record" broadcast goes out right after stopRecording returns; for a
                // deferred stop that happens before the recorder has actually stopped.
                if (action.equals("stop record")) {
                    stopRecording();
                    Intent stopIntent = new Intent("stop_record");
                    stopIntent.putExtra("save_file_path", outputPath);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(stopIntent);
                }
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, which the null
        // check above handles.
        return START_STICKY;
    }

    //返回连接对象
    public class ScreenRecordBinder extends Binder {
        /**
         * Gives bound clients direct access to the running service so they can call its public
         * setters and start and stop methods.
         */
        public ScreenRecordService getService() {
            return ScreenRecordService.this;
        }
    }
}

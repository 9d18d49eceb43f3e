/*
 * Records the device screen with microphone audio into an MP4 file and then publishes it in a DCIM
 * subfolder. An intent without an action carries the capture grant, size and density, and
 * onStartCommand turns it into a MediaProjection and may start recording at once. Recording then
 * starts and stops through the local broadcasts that actionReceiver handles, or through the
 * notification's stop intent. startRecording prepares a MediaRecorder on a temp file and mirrors
 * the screen into its surface; stopRecording ends it and later copies the temp file out, with the
 * recording flag, the projection and savedFilePath shared across these calls.
 */
package com.video.editor.screenrecord;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.camera.function.main.ui.CameraApplication;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Objects;

import nice.video.editor.R;

/**
 * Holds one recording at a time: the recording flag guards startRecording and stopRecording, and
 * mediaRecorder and virtualDisplay are replaced on each start and released on each stop.
 */
public class ScreenRecordServiceByQ extends Service {

    public ScreenRecordServiceByQ() {
    }

    /**
     * Density in dpi for the virtual display, taken from the setup intent's density extra, or 3
     * when that extra is missing.
     */
    private int screenDensity;
    /**
     * The result code and data of the screen-capture grant, passed in the setup intent and
     * exchanged once for mediaProjection.
     */
    private int resultCode;
    private Intent resultData;
    /**
     * Null until a setup intent succeeds; startRecording refuses to run while it is null.
     */
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    /**
     * Public and static, so it outlives the stop call; it holds the DCIM path of the last save and
     * is read by the delayed stop_record_state broadcast.
     */
    public static String savedFilePath;

    private MediaProjectionManager projectionManager;

    /**
     * True from a successful mediaRecorder.start() until stopRecording begins its stop; it blocks
     * a second start and a stop with nothing running.
     */
    private boolean recording;

    /**
     * Output size, bitrate in bits per second and frame rate. They are overwritten by the setup
     * intent and then by loadRecordSettings before each recorder is prepared, and the size is also
     * used for the virtual display.
     */
    private int videoWidth = 1080;
    private int videoHeight = 1920;
    private int videoBitrate = 5 * 1000 * 1000;
    private int frameRate = 30;

    /**
     * The pattern has second resolution, so two saves within the same second get the same file
     * name.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Wall-clock time of the last start; stopRecording measures against it to choose the short or
     * the normal stop path.
     */
    private long recordStartTime = 0;

    // recorder output before it is copied to DCIM
    private String tempVideoPath = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "temp.mp4";


    /**
     * Returning null means the service cannot be bound; it is driven only by onStartCommand and
     * local broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("start_record");
        intentFilter.addAction("stop_record");
        // Registered with LocalBroadcastManager, so only in-process broadcasts sent through it
        // reach the receiver; onDestroy unregisters this same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);

        // copy the empty placeholder video to temp.mp4 in the background
        Thread copyEmptyVideo = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread so the copy does not block onCreate; the source is the
                // emptyVideo folder under the app's external files directory.
                FileUtils.copy(getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp4", tempVideoPath);
            }
        });
        copyEmptyVideo.start();

        new HandlerThread("service_thread", Thread.MAX_PRIORITY).start();

        // initial state
        recording = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
    }

    /**
     * Maps the two local actions to startRecording and stopRecording and ignores other actions,
     * null intents and null actions. LocalBroadcastManager delivers on the main thread, so these
     * calls run on the same thread as onStartCommand.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("start_record")) {
                        startRecording();
                    } else if (action.equals("stop_record")) {
                        stopRecording();
                    }
                }
            }
        }
    };

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing, as when the system restarts this sticky service, so no
        // recording resumes.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // The notification's content intent carries this action, spelled with a space,
                // which is distinct from the stop_record broadcast action.
                if (action.equals("stop record")) {
                    try {
                        stopRecording();
                        // Listeners receive the DCIM path through "stop_record_state". It is sent
                        // after the save runnable in stopRecording has set the path.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent1 = new Intent("stop_record_state");
                                intent1.putExtra("save_file_path", savedFilePath);
                                LocalBroadcastManager.getInstance(ScreenRecordServiceByQ.this).sendBroadcast(intent1);
                            }
                        }, 1200 + 300);
                    } catch (Exception ignored) {

                    }
                }
            } else {
                // An intent without an action is the setup request.
                try {
                    // Enters the foreground before getMediaProjection, because newer Android
                    // releases require a foreground service of media-projection type before a
                    // projection can be obtained.
                    showNotification(this);

                    videoWidth = intent.getIntExtra("width", 1080);
                    videoHeight = intent.getIntExtra("height", 1920);
                    screenDensity = intent.getIntExtra("density", 3);
                    // The default -1 is the value of Activity.RESULT_OK.
                    resultCode = intent.getIntExtra("resultCode", -1);
                    resultData = intent.getParcelableExtra("resultData");
                    projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    // requireNonNull throws when resultData is missing. The catch below swallows
                    // that, and mediaProjection keeps its earlier value, which is null on a first
                    // setup, so startRecording then returns false.
                    mediaProjection = projectionManager.getMediaProjection(resultCode, Objects.requireNonNull(resultData));
                    // need_to_start lets one intent both set up and begin recording; without it, a
                    // later start_record broadcast starts the recording.
                    boolean startRecording = intent.getBooleanExtra("need_to_start", false);
                    if (startRecording) {
                        startRecording();
                    }
                } catch (Exception ignored) {

                }

            }
        }
        // START_STICKY asks the system to recreate the service after it is killed and to deliver a
        // null intent, which the checks above ignore.
        return START_STICKY;
    }

    /**
     * Only on Android O and later does this create the channel, build the ongoing notification and
     * enter the foreground with id 2; on older releases nothing is shown and the service stays in
     * the background.
     */
    private void showNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("cool_video_screen_record", "Screen Record", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent clickIntent = new Intent(context, ScreenRecordServiceByQ.class);
            clickIntent.setAction("stop record");
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tapping the notification sends the stop record action back to onStartCommand.
            // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
            PendingIntent contentPendingIntent = PendingIntent.getService(context, 0, clickIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cool_video_screen_record");
            builder.setSmallIcon(R.drawable.screen_record_notification_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setOngoing(true);
            builder.setContentTitle("Cool Video Editor");
            builder.setContentText("Screen recording auxiliary notification bar, no need to click");
            builder.setContentIntent(contentPendingIntent);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            notification = builder.build();

            try {
                // An exception here is swallowed, and setup carries on.
                startForeground(2, notification);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mirrors the screen into the recorder's input surface, so it needs a prepared mediaRecorder,
     * which is why startRecording calls it after prepareRecorder. On failure it shows a toast over
     * the top activity, broadcasts error and leaves the foreground.
     */
    private void createVirtualDisplay() {
        try {
            // MediaProjection exists from Lollipop on; on older releases no display is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", videoWidth, videoHeight,
                        screenDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mediaRecorder.getSurface(), null, null);
            }
        } catch (Exception e) {
            try {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ignored) {
            }

            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("error"));
            try {
                stopForeground(true);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Builds a new recorder that writes to tempVideoPath. The setter order follows MediaRecorder's
     * state rules: the sources come before the output format, the encoders and size after it, and
     * prepare comes last.
     */
    private void prepareRecorder() {
        try {
            // Runs before the recorder is built, so the stored preferences override the width and
            // height from the setup intent.
            loadRecordSettings();

            mediaRecorder = new MediaRecorder();
            mediaRecorder.reset();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(tempVideoPath);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            mediaRecorder.setVideoSize(videoWidth, videoHeight);
            mediaRecorder.setVideoEncodingBitRate(videoBitrate);
            mediaRecorder.setVideoFrameRate(frameRate);

            mediaRecorder.prepare();
        } catch (Exception e) {
            // retry with the default settings
            try {
                // The second attempt uses 1080x1920, 5 Mbps and 30 fps, the same values as
                // preference index 2.
                mediaRecorder = new MediaRecorder();
                mediaRecorder.reset();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setOutputFile(tempVideoPath);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

                mediaRecorder.setVideoSize(1080, 1920);
                mediaRecorder.setVideoEncodingBitRate(5 * 1000 * 1000);
                mediaRecorder.setVideoFrameRate(30);

                mediaRecorder.prepare();
            } catch (Exception ex) {
                try {
                    ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
                } catch (Exception ignored) {

                }
                // When both attempts fail, listeners get the error broadcast and the service
                // leaves the foreground.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("error"));
                try {
                    stopForeground(true);
                } catch (Exception ignored) {

                }
            }
        }
    }

    /**
     * Maps three stored indices to concrete settings. Each index defaults to 2, which gives
     * 1080x1920, 5,000,000 bps and 30 fps. An index with no case leaves its field unchanged, so a
     * quality index of 3 keeps the size from the setup intent.
     */
    public void loadRecordSettings() {
        int qualityIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("record_quality_select", 2);
        int bitrateIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("record_bitrate_select", 2);
        int fpsIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("record_fps_select", 2);

        switch (qualityIndex) {
            case 0:
                videoWidth = 640;
                // 1136 is even, because the H.264 encoder on some devices rejects sizes that are
                // not even.
                videoHeight = 1136;
                break;
            case 1:
                videoWidth = 720;
                videoHeight = 1280;
                break;
            case 2:
                videoWidth = 1080;
                videoHeight = 1920;
                break;
        }
        // Index 4, for example, gives 15000 * 1000 = 15,000,000 bits per second; the handled range
        // is 0 to 5.
        switch (bitrateIndex) {
            case 0:
                videoBitrate = 1000 * 1000;
                break;
            case 1:
                videoBitrate = 2000 * 1000;
                break;
            case 2:
                videoBitrate = 5000 * 1000;
                break;
            case 3:
                videoBitrate = 10000 * 1000;
                break;
            case 4:
                videoBitrate = 15000 * 1000;
                break;
            case 5:
                videoBitrate = 20000 * 1000;
                break;
        }
        // The handled indices are 0 to 4, which map to 24, 25, 30, 50 and 60 frames per second.
        switch (fpsIndex) {
            case 0:
                frameRate = 24;
                break;
            case 1:
                frameRate = 25;
                break;
            case 2:
                frameRate = 30;
                break;
            case 3:
                frameRate = 50;
                break;
            case 4:
                frameRate = 60;
                break;
        }
    }

    /**
     * Returns false with no side effects when no projection exists yet or a recording is running.
     * Otherwise it prepares the recorder, attaches the virtual display and starts; recording
     * becomes true only if start() succeeds.
     */
    public boolean startRecording() {
        if (mediaProjection == null || recording) {
            return false;
        }

        prepareRecorder();

        createVirtualDisplay();

        try {
            // Taken just before start(), so stopRecording measures the elapsed time from here.
            recordStartTime = System.currentTimeMillis();
            mediaRecorder.start();
            recording = true;

            return true;
        } catch (Exception e) {
            try {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ignored) {

            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("error"));
            recording = false;
            try {
                // Both exits after the toast return false; the inner return only ends early when
                // stopForeground throws.
                stopForeground(true);
            } catch (Exception ignored) {
                return false;
            }
            return false;
        }
    }

    /**
     * Returns false when nothing is recording. A recording of at most 1000 ms takes the delayed
     * path, and a longer one stops at once. Either way the temp file is later copied to DCIM,
     * announced with videoUpdate and deleted, and true is returned unless the immediate stop
     * throws.
     */
    public boolean stopRecording() {
        if (!recording) {
            return false;
        }

        // Example: a start at t=0 and a stop at t=800 ms gives 800 <= 1000, so this branch is
        // taken and the recorder stops at about t=2000 ms.
        if (System.currentTimeMillis() - recordStartTime <= 1000) {
            try {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                        "Savinging video", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ignored) {

            }

            // very short recording: stop the recorder a bit later
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // recording stays true until this runnable runs, so a start during the 1200 ms
                    // gap returns false.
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
                            ToastDialogUtils.showToast(ScreenRecordServiceByQ.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
                        } catch (Exception ignored) {

                        }
                        LocalBroadcastManager.getInstance(ScreenRecordServiceByQ.this).sendBroadcast(new Intent("error"));
                        try {
                            stopForeground(true);
                        } catch (Exception ignored) {

                        }
                    }
                }
            }, 1200);

            try {
                // Leaves the foreground at once, before the delayed stop runs.
                stopForeground(true);
            } catch (Exception e) {

            }

            // The copy is scheduled 300 ms after the 1200 ms stop above, so on the short-recording
            // path it runs after the recorder is stopped. savedFilePath is set now, because the
            // screen reads it 600 ms after the stop; its file is written by the copy.
            // The file name uses the time of the stop, not recordStartTime. For example, a stop
            // at 14:05:09 on 3 March 2024 gives RecordedVideo_20240303_140509.mp4.
            final String fileName = "RecordedVideo_" + dateFormat.format(System.currentTimeMillis()) + ".mp4";
            // The folder depends on the ConfigUtils device check: Camera when the check is true,
            // the other folder name otherwise.
            final String folder = ConfigUtils.isXiaomiDevice() ? "Camera" : "CoolVideoEditor";
            savedFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                    + File.separator + folder + File.separator + fileName;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper 1500 ms after the stop call, which is 300 ms after
                    // the recorder stop scheduled above.
                    SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(ScreenRecordServiceByQ.this, tempVideoPath, fileName, folder);
                    SaveBitmapUtils.videoUpdate(getApplicationContext(), savedFilePath);

                    // The temp file is handed to FileUtils.delete only after the copy and the media
                    // update, because the copy reads from tempVideoPath.
                    FileUtils.delete(tempVideoPath);
                }
            }, 1200 + 300);

            return true;
        } else {
            // Cleared before stopping, so a failure below still leaves the service able to start
            // again.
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
                } catch (Exception ignored) {

                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("error"));
                try {
                    stopForeground(true);
                    return false;
                } catch (Exception ignored) {

                }
                return false;
            }

            // Reached only when the stop and release succeeded.
            try {
                stopForeground(true);
            } catch (Exception ignored) {

            }

            // Unlike the short path, the file name and savedFilePath are computed inside this
            // runnable, 300 ms after the stop, so the name carries that later time; until then
            // savedFilePath still holds the previous save.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ConfigUtils.isXiaomiDevice()) {
                        String fileName = "RecordedVideo_" + dateFormat.format(System.currentTimeMillis()) + ".mp4";
                        savedFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                                + File.separator + "Camera" + File.separator + fileName;
                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(ScreenRecordServiceByQ.this, tempVideoPath, fileName, "Camera");
                    } else {
                        String fileName = "RecordedVideo_" + dateFormat.format(System.currentTimeMillis()) + ".mp4";
                        savedFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                                + File.separator + "CoolVideoEditor" + File.separator + fileName;
                        SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(ScreenRecordServiceByQ.this, tempVideoPath, fileName, "CoolVideoEditor");
                    }
                    // Called after the copy, so the new DCIM file is announced only once it has
                    // been written.
                    SaveBitmapUtils.videoUpdate(getApplicationContext(), savedFilePath);

                    // Deleted last, after the copy has read it; the next prepareRecorder writes a
                    // new temp file at the same path.
                    FileUtils.delete(tempVideoPath);
                }
            }, 300);

            // True here means the recorder has stopped and the save is scheduled, not that the
            // copy has finished.
            return true;
        }
    }


}

/*
 * Records microphone audio into a WAV file in app storage and, when the user saves, converts it to
 * MP3 with FFmpeg. The record button toggles between start and pause through a delayed post. A
 * one-second Timer drives onTick, which advances the elapsed counter and the on-screen clock only
 * while the recording flag is set. The recorder field marks the session: when it is null the next
 * start opens a fresh WAV recording, otherwise the recorder resumes. Saving stops the recorder and
 * converts on a worker thread, then on the UI thread copies or scans the result, deletes the
 * working files and resets the screen. resetState runs on back, restart, pause and after a save,
 * so each of these stops the recorder and timer.
 */
package com.video.editor.record;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.camera.function.main.util.DialogHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.omrecorder.OmRecorder;
import com.omrecorder.PullTransport;
import com.omrecorder.Recorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nice.video.editor.R;

public class AudioRecordActivity extends AppCompatActivity {

    private RelativeLayout rootLayout;
    private LinearLayout backupLayout;
    private TextView statusText;
    private TextView timerText;
    private ImageView restartView;
    private ImageView recordView;
    private ImageView saveView;
    /**
     * Capture settings are fixed in onCreate and combined by Util.toOmRecorderSource whenever a
     * new recorder is built.
     */
    private AudioSource audioSource;
    private AudioChannel audioChannel;
    private AudioSampleRate sampleRate;
    /**
     * Non-null only between startTimer and cancelTimer; a new Timer is made each time because a
     * cancelled java.util.Timer cannot schedule again.
     */
    private Timer tickerTimer;
    /**
     * Seconds shown on the clock; incremented only on the UI thread by onTick and zeroed by
     * stopRecorder and resetState.
     */
    private int elapsedSeconds;
    /**
     * True while capture runs; toggleRecording reads it to choose pause or start, and onTick reads
     * it to decide whether to count.
     */
    private boolean recording;
    /**
     * Working WAV path in the app-specific external files directory; the recorder writes here and
     * FFmpeg reads it as input.
     */
    private String wavFilePath;
    /**
     * Public Music-directory destination, assigned on the worker thread below Q and on the UI
     * thread from Q onward, then handed to the media scanner.
     */
    private String savedFilePath;
    /**
     * Intermediate MP3 used from Q onward, where the result is copied out of private storage
     * instead of being written straight to the public directory.
     */
    private String mp3FilePath;
    private File wavFile;
    /**
     * Null when no session is open; stopRecorder nulls it so the next start builds a new recorder
     * over wavFile.
     */
    private Recorder recorder;
    /**
     * Second-resolution stamp used in output file names, so two saves within the same second
     * produce the same name.
     */
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Set by the worker thread only when FFmpeg returns success; read later on the UI thread to
     * choose the toast text.
     */
    private boolean saved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setBarColor(this, Color.BLACK);

        setContentView(R.layout.activity_audiorecord);

        // Both working paths use fixed names, so each session writes over the files of the
        // previous one.
        wavFilePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "record.wav";
        mp3FilePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "record.mp3";
        // Pre-creates both working files; any failure here is ignored.
        try {
            wavFile = new File(wavFilePath);
            if (!wavFile.exists()) {
                wavFile.createNewFile();
            }
            File mp3File = new File(mp3FilePath);
            if (!mp3File.exists()) {
                mp3File.createNewFile();
            }
        } catch (Exception ignored) {
        }
        // Voice-communication source, stereo and 44.1 kHz are set here and nothing on this screen
        // changes them.
        audioSource = AudioSource.VOICE_COMMUNICATION;
        audioChannel = AudioChannel.STEREO;
        sampleRate = AudioSampleRate.HZ_44100;

        rootLayout = findViewById(R.id.root_view);
        backupLayout = findViewById(R.id.back_up);
        statusText = findViewById(R.id.status);
        timerText = findViewById(R.id.timer);
        restartView = findViewById(R.id.restart);
        recordView = findViewById(R.id.record);
        saveView = findViewById(R.id.save);
        timerText.setText("00:00:00");
        // Returning true consumes every touch that reaches the root layout.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Back control: resetState stops any active recorder before the activity finishes and
        // onDestroy deletes the working files.
        backupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        // Restart is visible only while paused, so recording is already false; stopRecorder nulls
        // the recorder and the next record tap starts a new WAV recording over the same file.
        restartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
            }
        });
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without RECORD_AUDIO the tap only asks for permission; recording needs a second
                // tap after granting, since onGranted does nothing.
                if (!com.blankj.utilcode.util.PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    requestMicPermission();
                } else {
                    toggleRecording();
                }
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping first ends capture before FFmpeg reads the WAV file; saved is cleared
                // so a success from an earlier save does not decide this toast.
                stopRecorder();
                saved = false;

                // Math.round(1000.0F) is 1000 ms, the same length as the worker thread's sleep
                // below.
                int mDelayMillis = Math.round(1000.0F);
                ProgressDialogUtils.showProgressDialogWithDuration(AudioRecordActivity.this, mDelayMillis, "Saving recording, please wait ...");
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // One-second pause before conversion, matching the progress dialog
                            // duration.
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                        // From Android Q onward FFmpeg writes the private MP3 path and the UI step
                        // copies it out; below Q it writes straight to the public Music directory.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // -y lets FFmpeg overwrite an MP3 left by an earlier save; libmp3lame
                            // encodes the WAV input to MP3.
                            int rc = FFmpeg.execute(" -y" +
                                    " -i " + wavFilePath +
                                    " -c:a libmp3lame " + mp3FilePath);
                            // Only RETURN_CODE_SUCCESS sets saved; cancel and any other code are
                            // logged and leave it false.
                            if (rc == Config.RETURN_CODE_SUCCESS) {
                                saved = true;
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rc == Config.RETURN_CODE_CANCEL) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                            }
                        } else {
                            // The folder under Music is Camera when ConfigUtils reports that
                            // device check as true, otherwise a second named folder; the file name
                            // carries the current timestamp.
                            if (ConfigUtils.isXiaomiDevice()) {
                                savedFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                                        .getAbsolutePath() + File.separator + "Camera" + File.separator + "Recorded_" + timestampFormat.format(new Date()) + ".mp3";
                            } else {
                                savedFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                                        .getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "Recorded_" + timestampFormat.format(new Date()) + ".mp3";
                            }

                            // The target folder is created if missing before FFmpeg writes into
                            // it.
                            FileUtils.createOrExistsDir(new File(savedFilePath).getParentFile());
                            int rc = FFmpeg.execute(" -y" +
                                    " -i " + wavFilePath +
                                    " -c:a libmp3lame " + savedFilePath);
                            if (rc == Config.RETURN_CODE_SUCCESS) {
                                saved = true;
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rc == Config.RETURN_CODE_CANCEL) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                            }
                        }
                        // Dismissing the dialog, copying, cleanup and the delayed reset and toast
                        // all touch the UI, so they run on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.dismissProgressDialog();
                                // From Q onward savedFilePath is rebuilt here with a new
                                // timestamp, and the same filename is passed to the copy, so the
                                // path names the copied file.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        String filename = "Recorded_" + timestampFormat.format(new Date()) + ".mp3";
                                        savedFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                                                .getAbsolutePath() + File.separator + "Camera" + File.separator + filename;
                                        SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(AudioRecordActivity.this, mp3FilePath, filename, "Camera");
                                    } else {
                                        String filename = "Recorded_" + timestampFormat.format(new Date()) + ".mp3";
                                        savedFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                                                .getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + filename;
                                        SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(AudioRecordActivity.this, mp3FilePath, filename, "CoolVideoEditor");
                                    }
                                    // Working files are removed only after the copy call returns,
                                    // then the media scanner is pointed at the public path.
                                    FileUtils.delete(wavFilePath);
                                    FileUtils.delete(mp3FilePath);
                                    new SaveBitmapUtils.MediaScanner(getApplicationContext(), savedFilePath);
                                } else {
                                    // Below Q the MP3 already sits at savedFilePath, so only the
                                    // working files are removed before scanning.
                                    FileUtils.delete(wavFilePath);
                                    FileUtils.delete(mp3FilePath);
                                    new SaveBitmapUtils.MediaScanner(getApplicationContext(), savedFilePath);
                                }
                                // Waits 500 ms before resetting the screen and showing the toast
                                // chosen by saved.
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                    public void run() {
                                        resetState();
                                        if (saved) {
                                            try {
                                                // The toast anchors on whichever activity is on top;
                                                // exceptions are swallowed so a missing window does
                                                // not end the save flow with a crash.
                                                ToastDialogUtils.showToast(AudioRecordActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                        "Saved successfully", ToastDialogUtils.Toast_LENGTH);
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            try {
                                                ToastDialogUtils.showToast(AudioRecordActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                        "Saved unsuccessfully", ToastDialogUtils.Toast_LENGTH);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }, 500);
                            }
                        });
                    }
                })).start();
            }
        });
        // Clears the window background drawable so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the working WAV and MP3 when the screen is destroyed; deletion errors are
        // ignored.
        try {
            FileUtils.delete(wavFilePath);
            FileUtils.delete(mp3FilePath);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Back key does the same cleanup as the back control, then still passes the event to the
        // superclass.
        if (code == KeyEvent.KEYCODE_BACK) {
            resetState();
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
        return super.onKeyDown(code, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the recorder and timer and resets the controls; nothing
        // restarts capture when the activity returns.
        resetState();
    }

    /**
     * Requests the MICROPHONE permission group through PermissionUtils, continuing past any
     * rationale and reacting only when the permission is denied forever.
     */
    private void requestMicPermission() {
        try {
            com.blankj.utilcode.util.PermissionUtils permissionUtils = com.blankj.utilcode.util.PermissionUtils.permission("MICROPHONE");
            permissionUtils.rationale(new com.blankj.utilcode.util.PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(@NonNull UtilsTransActivity activity, @NonNull ShouldRequest shouldRequest) {
                    // again(true) goes on with the request instead of stopping at the rationale.
                    shouldRequest.again(true);
                }
            });
            permissionUtils.callback(new com.blankj.utilcode.util.PermissionUtils.FullCallback() {
                @Override
                public void onGranted(final List<String> permissionsGranted) {
                }

                @Override
                public void onDenied(final List<String> permissionsDeniedForever, final List<String> permissionsDenied) {
                    // Plain denials are silent; a permanent denial shows a dialog, falling back to
                    // a toast if the dialog throws.
                    if (!permissionsDeniedForever.isEmpty()) {
                        try {
                            DialogHelper.showPermissionDeniedDialog();
                        } catch (Exception e) {
                            try {
                                ToastDialogUtils.showToast(AudioRecordActivity.this,
                                        com.blankj.utilcode.util.ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                        AudioRecordActivity.this.getResources().getString(R.string.microphone_permission_denied_forever_message),
                                        ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e1) {
                            }
                        }
                    }
                }
            });
            permissionUtils.theme(new com.blankj.utilcode.util.PermissionUtils.ThemeCallback() {
                @Override
                public void onActivityCreate(Activity activity) {
                    // The helper activity that hosts the system prompt is made full screen.
                    ScreenUtils.setFullScreen(activity);
                }
            });
            permissionUtils.request();
        } catch (Exception e) {
            // Any failure while building or sending the request falls back to the
            // permanently-denied toast.
            try {
                ToastDialogUtils.showToast(AudioRecordActivity.this,
                        com.blankj.utilcode.util.ActivityUtils.getTopActivity().getWindow().getDecorView(),
                        AudioRecordActivity.this.getResources().getString(R.string.microphone_permission_denied_forever_message),
                        ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Moves to the paused state: restart and save appear, the record icon returns, the recorder
     * pauses and the timer stops, so elapsedSeconds keeps its value for the resume.
     */
    private void pauseRecording() {
        try {
            recording = false;
            statusText.setText("Paused");
            statusText.setVisibility(View.VISIBLE);
            restartView.setVisibility(View.VISIBLE);
            saveView.setVisibility(View.VISIBLE);
            recordView.setImageResource(R.drawable.aar_ic_rec);
            saveView.setImageResource(R.drawable.aar_ic_save);
            if (recorder != null) {
                recorder.pauseRecording();
            }
            cancelTimer();
        } catch (Exception e) {
        }
    }

    private void startRecording() {
        try {
            recording = true;
            statusText.setText("Recording");
            statusText.setVisibility(View.VISIBLE);
            // Restart and save are hidden during capture, so they are reachable only while paused.
            restartView.setVisibility(View.INVISIBLE);
            saveView.setVisibility(View.INVISIBLE);
            recordView.setImageResource(R.drawable.aar_ic_pause);
            saveView.setImageResource(R.drawable.aar_ic_save);
            // A null recorder means a new session: the clock is reset, audio switches to
            // communication mode with speakerphone on, and a WAV recorder is built; otherwise the
            // existing recorder resumes and elapsedSeconds continues.
            if (recorder == null) {
                timerText.setText("00:00:00");
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
                try {
                    // PullTransport.Default pulls audio from the source built by
                    // Util.toOmRecorderSource, and the wav recorder writes it into wavFile.
                    recorder = OmRecorder.wav(
                            new PullTransport.Default(
                                    Util.toOmRecorderSource(audioSource, audioChannel, sampleRate)),
                            wavFile);
                } catch (Exception e) {
                }
                recorder.startRecording();
            } else {
                recorder.resumeRecording();
            }
            // The timer starts after the recorder, so counting begins from this moment.
            startTimer();
        } catch (Exception e) {
        }
    }

    private void startTimer() {
        try {
            // Cancelling first keeps a single Timer posting ticks, so the clock never advances
            // twice per second.
            cancelTimer();
            tickerTimer = new Timer();
            // Fires at once and then every 1000 ms on the Timer thread; because recording is
            // already true, the delay-0 tick makes elapsedSeconds 1 right after a fresh start, and
            // adds one more at each resume.
            tickerTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    AudioRecordActivity.this.onTick();
                }
            }, 0, 1000L);
        } catch (Exception e) {
        }
    }

    private void stopRecorder() {
        try {
            // Ends the session: the count resets, audio returns to normal mode with speakerphone
            // off, the recorder is stopped and dropped, and the timer is cancelled; with no
            // recorder only the count and the timer are reset.
            elapsedSeconds = 0;
            if (recorder != null) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
                recorder.stopRecording();
                recorder = null;
            }
            cancelTimer();
        } catch (Exception e) {
        }
    }

    private void cancelTimer() {
        // Does nothing when no timer exists; purge drops the cancelled tasks and the field is
        // nulled so startTimer builds a fresh Timer.
        if (tickerTimer != null) {
            tickerTimer.cancel();
            tickerTimer.purge();
            tickerTimer = null;
        }
    }

    private void onTick() {
        // Called on the Timer thread, so it hops to the UI thread before touching elapsedSeconds
        // or views; the recording check skips ticks that arrive after a pause.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AudioRecordActivity.this.recording) {
                        AudioRecordActivity.this.elapsedSeconds = AudioRecordActivity.this.elapsedSeconds + 1;
                        AudioRecordActivity audioRecordActivity = AudioRecordActivity.this;
                        audioRecordActivity.timerText.setText(Util.formatTime(audioRecordActivity.elapsedSeconds));
                    }
                } catch (Exception e1) {
                }
            }
        });
    }

    public void resetState() {
        try {
            // Returns the screen to idle: stops the recorder and timer, hides status, restart and
            // save, restores the record icon and zeroes the clock.
            stopRecorder();
            statusText.setVisibility(View.INVISIBLE);
            restartView.setVisibility(View.INVISIBLE);
            saveView.setVisibility(View.INVISIBLE);
            recordView.setImageResource(R.drawable.aar_ic_rec);
            timerText.setText("00:00:00");
            elapsedSeconds = 0;
        } catch (Exception e) {
        }
    }

    public void toggleRecording() {
        try {
            // The choice between pause and start is made 100 ms later inside the posted runnable,
            // using the value of recording at that moment rather than at tap time.
            Util.postDelayed(100, new Runnable() {
                @Override
                public void run() {
                    if (AudioRecordActivity.this.recording) {
                        AudioRecordActivity.this.pauseRecording();
                    } else {
                        AudioRecordActivity.this.startRecording();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}

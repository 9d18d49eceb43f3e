/*
 * Records microphone audio to a WAV file in the app's external files directory and lets the user
 * pause, resume, restart and play it back. On confirm it converts the WAV to MP3 with FFmpeg and
 * saves the MP3 under the public Music directory. Recording goes through an OmRecorder Recorder
 * and playback through a MediaPlayer that reads the same WAV, while one shared Timer drives the
 * on-screen counter for whichever of the two is active. The isRecording flag, the recorder and
 * player references and the second counters are shared by the click handlers, the callbacks and
 * the timer. After a successful save the file path goes to an AudioManagerFragment and the
 * AudioRecordListener is told.
 */
package com.video.editor.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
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
import com.video.editor.fragment.AudioManagerFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nice.video.editor.R;

/**
 * Implements OnCompletionListener so that each MediaPlayer built in startPlayback reports the end
 * of playback to onCompletion, which resets the UI and the resume position.
 */
public class AudioRecordFragment extends Fragment implements MediaPlayer.OnCompletionListener {

    /**
     * Root layout inflated in onCreateView; onActivityCreated looks up every child view in it, so
     * onCreateView must have run first.
     */
    private View view;
    /**
     * A single fixed file name, so every take reuses and overwrites the same WAV, which is both
     * the recorder output and the playback source.
     */
    private String wavPath;
    /**
     * Used only as an intermediate output on Android 10 and later: FFmpeg writes here, then the
     * file is copied to public storage and deleted.
     */
    private String mp3Path;
    private RelativeLayout rootLayout;
    public ImageView cancelButton;
    public ImageView confirmButton;
    private TextView statusText;
    private TextView timerText;
    private ImageView restartButton;
    private ImageView recordButton;
    private ImageView playButton;
    /**
     * Optional; every call site checks it for null before reporting a save or a cancel.
     */
    private AudioRecordListener listener;
    private AudioManagerFragment audioManagerFragment;

    // Recording
    private boolean isRecording;
    private Recorder recorder;
    private File wavFile;
    /**
     * Written by the conversion thread and read afterwards on the UI thread; it stays false unless
     * FFmpeg returns RETURN_CODE_SUCCESS.
     */
    private boolean converted;
    /**
     * Public Music path of the saved MP3, built at a different point depending on API level, then
     * given to the media scanner and AudioManagerFragment.
     */
    private String outputPath;

    // Record source, channel and sample rate
    private AudioSource audioSource;
    private AudioChannel audioChannel;
    private AudioSampleRate sampleRate;

    // Playback
    private MediaPlayer mediaPlayer;

    // Time
    private int recordSeconds;
    /**
     * Whole seconds of playback shown by the timer; copied into savedPosition on pause so the next
     * play can seek back to that point.
     */
    private int playSeconds;
    /**
     * At most one live Timer at a time, because startTimer always cancels the previous one before
     * scheduling a new one.
     */
    private Timer timer;

    /**
     * Formats the current time to the second for file names of the form Recorded_<time>.mp3.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates both files empty in advance if they are missing; any I/O error in this block is
        // ignored and the paths stay as computed.
        try {
            wavPath = getActivity().getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "record.wav";
            mp3Path = getActivity().getExternalFilesDir(null).getAbsolutePath()
                    + File.separator + "record.mp3";
            wavFile = new File(wavPath);
            if (!wavFile.exists()) {
                wavFile.createNewFile();
            }
            File mp3File = new File(mp3Path);
            if (!mp3File.exists()) {
                mp3File.createNewFile();
            }
        } catch (Exception e) {
        }

        // Fixed capture settings: voice-communication source, stereo, 44.1 kHz. They are read only
        // when startRecording builds a new recorder through Util.toOmRecorderSource.
        audioSource = AudioSource.VOICE_COMMUNICATION;
        audioChannel = AudioChannel.STEREO;
        sampleRate = AudioSampleRate.HZ_44100;

        // views
        rootLayout = (RelativeLayout) view.findViewById(R.id.root_view);
        cancelButton = (ImageView) view.findViewById(R.id.record_cancel);
        confirmButton = (ImageView) view.findViewById(R.id.record_confirm);
        statusText = (TextView) view.findViewById(R.id.status);
        timerText = (TextView) view.findViewById(R.id.timer);
        restartButton = (ImageView) view.findViewById(R.id.restart);
        recordButton = (ImageView) view.findViewById(R.id.record);
        playButton = (ImageView) view.findViewById(R.id.play);

        // Make sure layout doesn't respond to touch events
        timerText.setText("00:00:00");
        // Returning true consumes every touch on the root, so touches do not reach views behind
        // this overlay.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // reset runs before the listener so that the recorder, player, timer and audio mode are
        // all released before the caller reacts to the cancel.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                if (listener != null) {
                    listener.onRecordCancelled();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty WAV is converted; an empty one falls through to
                // cancelButton.performClick.
                if (FileUtils.getLength(wavPath) > 0) {
                    // Finalizes the recorder so the WAV is complete before FFmpeg reads it; this
                    // also restores the normal audio mode.
                    stopRecording();

                    ProgressDialogUtils.showProgressDialogWithDuration(getActivity(),
                            Math.round(1000 * 1), "Saving recording, please wait ...");

                    // Cleared on each confirm so a result left over from an earlier save cannot be
                    // mistaken for this one.
                    converted = false;
                    // FFmpeg.execute blocks until encoding ends, so it runs on a new thread and
                    // the result returns to the UI thread through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // On Android 10 (Q) and later, FFmpeg writes to the private mp3Path
                            // and the file is copied to public storage afterwards; on older
                            // versions it writes straight to the public Music path.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                try {
                                    String path = mp3Path;
                                    // -y overwrites an existing target, which matters because
                                    // mp3Path is created in advance and reused on every save;
                                    // libmp3lame selects the MP3 encoder.
                                    String cmd = " -y -i " + wavPath + " -c:a libmp3lame " + path;

                                    int rc = FFmpeg.execute(cmd);

                                    if (rc == Config.RETURN_CODE_SUCCESS) {
                                        converted = true;
                                        Log.i("ghost", "Command execution completed successfully.");
                                    } else if (rc == Config.RETURN_CODE_CANCEL) {
                                        Log.i("ghost", "Command execution cancelled by user.");
                                    } else {
                                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                                    }
                                } catch (Exception | Error e) {
                                    // The multi-catch also covers Errors, such as a failure to
                                    // load the native library, and leaves converted false.
                                    converted = false;
                                }
                            } else {
                                try {
                                    // The Music subfolder name depends on a ConfigUtils device
                                    // check; in both cases the file name is Recorded_ plus the
                                    // current timestamp.
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        String saveString = "Recorded_" + dateFormat.format(new Date()) + ".mp3";
                                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).
                                                getAbsolutePath() + File.separator + "Camera" + File.separator + saveString;
                                    } else {
                                        String saveString = "Recorded_" + dateFormat.format(new Date()) + ".mp3";
                                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).
                                                getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + saveString;
                                    }

                                    String path = outputPath;
                                    // Creates the target subfolder on first use so that FFmpeg has
                                    // a directory to write into.
                                    new File(path).getParentFile().mkdirs();
                                    String cmd = " -y -i " + wavPath + " -c:a libmp3lame " + path;

                                    int rc = FFmpeg.execute(cmd);

                                    if (rc == Config.RETURN_CODE_SUCCESS) {
                                        converted = true;
                                        Log.i("ghost", "Command execution completed successfully.");
                                    } else if (rc == Config.RETURN_CODE_CANCEL) {
                                        Log.i("ghost", "Command execution cancelled by user.");
                                    } else {
                                        Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                                    }
                                } catch (Exception | Error e) {
                                    converted = false;
                                }
                            }
                            // The fragment may have been detached while encoding ran; with no
                            // activity, nothing more runs.
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogUtils.dismissProgressDialog();
                                    // Checked again because this runnable runs later on the UI
                                    // thread, and the fragment can detach in between.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    if (converted) {
                                        // On Q and later the public path is only built here, from
                                        // a fresh timestamp. The same saveString is passed to
                                        // copyAudioFromExternalPrivateToDCIM, so outputPath names
                                        // the copied file.
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                            if (ConfigUtils.isXiaomiDevice()) {
                                                String saveString = "Recorded_" + dateFormat.format(new Date()) + ".mp3";
                                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).
                                                        getAbsolutePath() + File.separator + "Camera" + File.separator + saveString;

                                                SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(getActivity(),
                                                        mp3Path, saveString, "Camera");
                                            } else {
                                                String saveString = "Recorded_" + dateFormat.format(new Date()) + ".mp3";
                                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).
                                                        getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + saveString;

                                                SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(getActivity(),
                                                        mp3Path, saveString, "CoolVideoEditor");
                                            }

                                            // delete the wav file
                                            FileUtils.delete(wavPath);
                                            // manual delete mp3 file inside private folder
                                            FileUtils.delete(mp3Path);

                                            // perform scan file to show in gallery
                                            new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), outputPath);
                                        } else {
                                            // manual delete wav file
                                            FileUtils.delete(wavPath);
                                            // manual delete mp3 file inside private folder
                                            FileUtils.delete(mp3Path);

                                            // perform scan file to show in gallery
                                            new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), outputPath);
                                        }

                                        // After 800 ms, adds outputPath to the
                                        // AudioManagerFragment, resets the screen and then reports
                                        // onRecordSaved, in that order.
                                        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (audioManagerFragment != null) {
                                                    audioManagerFragment.addMusicFromPath(outputPath);
                                                }
                                                reset();
                                                if (listener != null) {
                                                    listener.onRecordSaved();
                                                }
                                            }
                                        }, 800);
                                    } else {
                                        // On failure only an error toast is shown; the WAV is kept
                                        // and the screen is not reset, so confirm can be tapped
                                        // again.
                                        getActivity().getWindow().getDecorView().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Any exception from building the toast, such as
                                                    // having no top activity, is ignored.
                                                    ToastDialogUtils.showToast(getActivity(),
                                                            ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                            getResources().getString(R.string.error),
                                                            ToastDialogUtils.Toast_SHORT);
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    // Routes an empty recording through the cancel handler, which resets and calls
                    // onRecordCancelled.
                    cancelButton.performClick();
                }
            }
        });
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        // Without RECORD_AUDIO the tap only starts the permission request; onGranted does nothing,
        // so the user taps again after granting.
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    requestMicPermission();
                    return;
                }
                toggleRecording();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopRecording finalizes a paused take into a finished WAV before playing it; a
                // later record tap then creates a new recorder on the same wavFile.
                stopRecording();
                togglePlayback();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_audiorecord_layout, container, false);

        return view;
    }

    /**
     * Runs 100 ms later through Util's shared Handler. Pausing stores playSeconds in
     * savedPosition. Playing calls startPlayback, which zeroes playSeconds, then restores it and
     * seeks in milliseconds: a pause at 7 s seeks to 7000 ms.
     */
    public void togglePlayback() {
        try {
            Util.postDelayed(100, new Runnable() {
                @Override
                public void run() {
                    if (isPlaying()) {
                        statusText.setText("Paused");
                        statusText.setVisibility(View.VISIBLE);
                        stopPlayback();
                        savedPosition = playSeconds;
                    } else {
                        startPlayback();
                        playSeconds = savedPosition;
                        mediaPlayer.seekTo(savedPosition * 1000);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Stops playback at once, then 100 ms later pauses if isRecording is set; otherwise it starts
     * a new take or resumes the paused one.
     */
    public void toggleRecording() {
        try {
            stopPlayback();

            Util.postDelayed(100, new Runnable() {
                @Override
                public void run() {
                    if (isRecording) {
                        pauseRecording();
                    } else {
                        startRecording();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Returns to idle: finalizes the recorder, stops the player and timer, hides restart and play,
     * and zeroes all three counters. The WAV file itself stays on disk. Called by cancel, restart,
     * a successful save and onPause.
     */
    public void reset() {
        try {
            stopRecording();
            stopPlayback();

            statusText.setVisibility(View.INVISIBLE);
            restartButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            recordButton.setImageResource(R.drawable.aar_ic_rec);

            timerText.setText("00:00:00");

            recordSeconds = 0;
            playSeconds = 0;
            savedPosition = 0;
        } catch (Exception e) {
        }
    }

    /**
     * Optional target that receives the saved MP3 path through addMusicFromPath after a successful
     * save.
     */
    public void setAudioManagerFragment(AudioManagerFragment audioManagerFragment) {
        this.audioManagerFragment = audioManagerFragment;
    }

    public void setListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a fresh MediaPlayer on wavPath for every play, prepares it synchronously and starts
     * it; any exception is swallowed.
     */
    private void startPlayback() {
        try {
            stopRecording();

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(wavPath);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepare();
            mediaPlayer.start();

            timerText.setText("00:00:00");
            statusText.setText("Playing");
            statusText.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.aar_ic_stop);
            playSeconds = 0;
            startTimer();
        } catch (Exception e) {
        }
    }

    /**
     * Works when nothing is playing: null checks guard the button and the player, and errors from
     * stop on an idle player are ignored. It also stops the shared timer, whichever mode started
     * it.
     */
    private void stopPlayback() {
        if (playButton != null)
            playButton.setImageResource(R.drawable.aar_ic_play);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (Exception e) {
            }
        }
        stopTimer();
    }

    // Handles play completions
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // Clearing savedPosition makes the next play start from the beginning rather than from
            // the last pause.
            stopPlayback();
            statusText.setText("Play completed");
            statusText.setVisibility(View.VISIBLE);
            savedPosition = 0;
        } catch (Exception e) {
        }
    }

    // Stop the timer
    private void stopTimer() {
        // cancel and purge drop every scheduled task; nulling the field lets both timer methods
        // tell whether a timer is live.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    // Start the timer
    private void startTimer() {
        try {
            stopTimer();
            timer = new Timer();
            // Fires immediately and then every 1000 ms on the Timer's own thread, which is why
            // updateTimer switches to the UI thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    updateTimer();
                }
            }, 0, 1000);
        } catch (Exception e) {
        }
    }

    // Update the timer UI
    private void updateTimer() {
        // Only one counter advances per tick: recording takes priority over playback, and neither
        // advances while paused. For example, recordSeconds going from 59 to 60 shows 00:01:00.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isRecording) {
                        recordSeconds++;
                        timerText.setText(Util.formatTime(recordSeconds));
                    } else if (isPlaying()) {
                        playSeconds++;
                        timerText.setText(Util.formatTime(playSeconds));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    // Whether the audio recording is in playback
    private boolean isPlaying() {
        try {
            // Counts as playing only while no recording is active, so the timer and togglePlayback
            // ignore the player during a take.
            return mediaPlayer != null && mediaPlayer.isPlaying() && !isRecording;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Playback resume point in whole seconds; zeroed by completion, by reset and by each
     * startRecording, because new audio makes the old position meaningless.
     */
    private int savedPosition;

    // Start audio recording
    private void startRecording() {
        try {
            isRecording = true;
            statusText.setText("Recording");
            statusText.setVisibility(View.VISIBLE);
            restartButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            recordButton.setImageResource(R.drawable.aar_ic_pause);
            playButton.setImageResource(R.drawable.aar_ic_play);

            // A null recorder means a new take: the counter display is cleared, the audio mode is
            // switched and a WAV recorder is built on wavFile. A non-null recorder means resuming
            // after a pause.
            if (recorder == null) {
                timerText.setText("00:00:00");
                AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                // The communication mode and speakerphone are set only when a recorder is created
                // and are undone only in stopRecording.
                am.setMode(AudioManager.MODE_IN_COMMUNICATION);
                am.setSpeakerphoneOn(true);
                try {
                    recorder = OmRecorder.wav(new PullTransport.Default(Util.toOmRecorderSource(
                            audioSource, audioChannel, sampleRate)), wavFile);
                } catch (Exception e) {
                    // ignored
                }
                recorder.startRecording();
            } else {
                recorder.resumeRecording();
            }
            startTimer();
            savedPosition = 0;
        } catch (Exception e) {
        }
    }

    // Stop audio recording
    private void stopRecording() {
        try {
            // Zeroed even when no recorder exists, so the next take counts from 0. Nulling the
            // recorder forces startRecording to build a new one.
            recordSeconds = 0;
            if (recorder != null) {
                recorder.stopRecording();
                recorder = null;
                AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                am.setMode(AudioManager.MODE_NORMAL);
                am.setSpeakerphoneOn(false);
            }
            stopTimer();
        } catch (Exception e) {
        }
    }

    // Pause audio recording
    private void pauseRecording() {
        try {
            // Keeps the recorder so that a later tap can resume it, and reveals the restart and
            // play buttons.
            isRecording = false;
            statusText.setText("Paused");
            statusText.setVisibility(View.VISIBLE);
            restartButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            recordButton.setImageResource(R.drawable.aar_ic_rec);
            playButton.setImageResource(R.drawable.aar_ic_play);

            if (recorder != null) {
                recorder.pauseRecording();
            }
            stopTimer();
        } catch (Exception e) {
        }
    }

    /**
     * Callback for the audio recording
     */
    public interface AudioRecordListener {
        void onRecordSaved();

        void onRecordCancelled();
    }

    /**
     * Requests the MICROPHONE group. The rationale callback always asks again, the theme callback
     * makes the helper activity full screen, and any setup failure shows the permanent-denial
     * toast.
     */
    private void requestMicPermission() {
        try {
            PermissionUtils utils = PermissionUtils.permission("MICROPHONE");
            utils.rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(@NonNull final UtilsTransActivity activity, @NonNull final ShouldRequest shouldRequest) {
                    shouldRequest.again(true);
                }
            });
            utils.callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {

                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    // Temporary denials are ignored; a permanent one shows the DialogHelper
                    // dialog, falling back to the toast if that dialog throws.
                    if (!permissionsDeniedForever.isEmpty()) {
                        try {
                            // Permanently denied
                            DialogHelper.showPermissionDeniedDialog();
                        } catch (Exception e) {
                            // Permanently denied
                            try {
                                ToastDialogUtils.showToast(getActivity(),
                                        ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                        getResources().getString(R.string.microphone_permission_denied_forever_message),
                                        ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e1) {
                            }
                        }
                    }
                }
            });
            utils.theme(new PermissionUtils.ThemeCallback() {
                @Override
                public void onActivityCreate(@NonNull final Activity activity) {
                    ScreenUtils.setFullScreen(activity);
                }
            });
            utils.request();
        } catch (Exception e) {
            try {
                ToastDialogUtils.showToast(getActivity(),
                        ActivityUtils.getTopActivity().getWindow().getDecorView(),
                        getResources().getString(R.string.microphone_permission_denied_forever_message),
                        ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Resets whenever the fragment pauses, which releases the recorder and player and restores the
     * audio mode; the unsaved WAV remains on disk.
     */
    @Override
    public void onPause() {
        super.onPause();
        reset();
    }

}

/*
 * Drives screen recording from one screen through a bound ScreenRecordService. A tap on either
 * record button first checks the microphone permission, and for the window button the overlay
 * permission too. It then binds the service, and once connected asks the system for screen-capture
 * consent. onActivityResult passes the granted MediaProjection and the display size to the
 * service, then either counts down three seconds and starts a full-screen recording with a stop
 * notification, or goes home and shows a draggable overlay whose own buttons start and stop
 * recording. The flags recording, serviceBound, projectionGranted and windowModeRequested, plus
 * whether floatWindowManager is null, decide which branch each later tap takes; local broadcasts
 * reset the buttons or open share and trim screens, and two main-thread handlers tick the overlay
 * timer and collapse the overlay.
 */
package com.video.editor.screenrecord;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.ShareActivity;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.camera.function.main.util.DialogHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

import nice.video.editor.R;

/**
 * Registers itself as the click listener for the back, record, settings and notification views in
 * onCreate, and onClick dispatches on the view id.
 */
public class ScreenRecordActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout backButton;

    private LinearLayout screenRecordButton;
    private LinearLayout windowRecordButton;
    private ImageView mainRecordIcon;
    private TextView mainRecordText;
    private ImageView windowRecordIcon;
    private TextView windowRecordText;

    /**
     * True from the moment this screen calls startRecording until a stop tap, a "stop_record" or
     * "error" broadcast, or a lost service connection clears it; while it is true the back button
     * and back key send the user home instead of finishing.
     */
    private boolean recording = false;
    /**
     * Set to true before bindService is called, so it means a bind was requested rather than that
     * onServiceConnected has run; the "error" broadcast and onDestroy clear it, and onClick binds
     * afresh only while it is false.
     */
    private boolean serviceBound = false;

    private MediaProjection mediaProjection;
    /**
     * Becomes true only after consent returns RESULT_OK with a non-null projection; while it is
     * false, a tap on a record button with the service already bound unbinds and rebinds so that
     * onServiceConnected prompts for consent again.
     */
    private boolean projectionGranted = false;
    /**
     * Stays null until onServiceConnected runs, so each use either checks it first or sits in a
     * path reached only after consent.
     */
    private ScreenRecordService recordService;
    /**
     * Assigned in onServiceConnected just before the consent intent is launched, so it is set by
     * the time onActivityResult turns the result into a MediaProjection.
     */
    private MediaProjectionManager projectionManager;

    /**
     * Set by whichever record button was tapped last; onActivityResult reads it to choose between
     * the overlay flow and the countdown flow.
     */
    private boolean windowModeRequested;
    /**
     * Filled once in onCreate; its width, height and density are what the service receives each
     * time consent is granted.
     */
    private DisplayMetrics displayMetrics;
    private TextView notificationButton;

    /**
     * Only assigned when the recording notification is posted, which is why the stop path checks
     * it for null before cancelling id 2.
     */
    private NotificationManager notificationManager;

    private TextView countdownText;

    private FrameLayout floatHideLayout;
    /**
     * Stays non-null while the overlay is attached; every removal sets it and floatView back to
     * null, and the back handling and the window button treat a non-null value as an overlay on
     * screen.
     */
    private WindowManager floatWindowManager;
    private View floatView;
    private LinearLayout floatStartLayout;
    private LinearLayout floatStopLayout;
    /**
     * Kept between drags, snaps and timed collapses, so position changes accumulate in this one
     * object and are pushed to the window with updateViewLayout.
     */
    private WindowManager.LayoutParams floatLayoutParams;
    private TextView floatTimeText;
    /**
     * Both timer views are written on every tick of timerHandler, so the expanded and the
     * collapsed overlay show the same elapsed time.
     */
    private TextView floatHideTimeText;


    private ImageView floatStartButton;
    private ImageView floatSettingButton;
    private ImageView floatCloseButton;
    private ImageView floatStopButton;

    /**
     * Bridges the asynchronous bind to the consent prompt: once connected it keeps the service
     * reference and launches the system screen-capture intent with request code 101, the code
     * onActivityResult waits for. Any exception is swallowed, which leaves projectionGranted as it
     * was.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // MediaProjectionManager and createScreenCaptureIntent exist from API 21, so below
                // that a connection does nothing further.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The cast holds only for the binder type ScreenRecordService returns from its
                    // onBind; any other binder raises ClassCastException, which the catch absorbs.
                    ScreenRecordService.ScreenRecordBinder binder = (ScreenRecordService.ScreenRecordBinder) service;
                    recordService = binder.getService();
                    projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    Intent intent = projectionManager.createScreenCaptureIntent();
                    startActivityForResult(intent, 101);
                }
            } catch (Exception e) {
            }
        }

        // The platform calls this when the connection to a running service is lost, not on
        // unbindService; the user is told to re-enter and this screen marks recording as stopped.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                ToastDialogUtils.showToast(ScreenRecordActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e) {
            }

            recording = false;
        }
    };
    /**
     * Registered through LocalBroadcastManager in onCreate and unregistered in onDestroy, so it
     * only hears broadcasts sent inside this process. "stop_record" resets the full-screen button
     * and opens the share screen, "error" resets every control and removes the overlay, and
     * "record_edit" opens the trim screen.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    // windowRecordButton is re-enabled here because the countdown path disables it
                    // before recording starts; the "save_file_path" extra is handed on as
                    // "extra_output", the same key the stop paths in onClick use.
                    if (action.equals("stop_record")) {
                        recording = false;
                        mainRecordIcon.setImageResource(R.drawable.screen_record_stop);
                        mainRecordText.setText("Start Record");
                        String saved_media_file = intent.getStringExtra("save_file_path");
                        Intent intent_share = new Intent(ScreenRecordActivity.this, ShareActivity.class);
                        intent_share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent_share.putExtra("extra_output", saved_media_file);
                        intent_share.putExtra("enter_from_record", true);
                        startActivity(intent_share);
                        overridePendingTransition(R.anim.activity_in, 0);
                        windowRecordButton.setEnabled(true);
                    } else if (action.equals("error")) {
                        windowRecordButton.setEnabled(true);
                        screenRecordButton.setEnabled(true);
                        recording = false;
                        serviceBound = false;
                        mainRecordIcon.setImageResource(R.drawable.screen_record_stop);
                        mainRecordText.setText("Start Record");
                        windowRecordIcon.setImageResource(R.drawable.screen_record_stop);
                        windowRecordText.setText("Start Record");
                        // Both references are nulled after removal so the back handling and the
                        // window button see that no overlay is shown.
                        if (floatWindowManager != null && floatView != null) {
                            floatWindowManager.removeView(floatView);
                            floatWindowManager = null;
                            floatView = null;
                        }
                    } else if (action.equals("record_edit")) {
                        // The trim screen is opened only when the broadcast carries a
                        // "record_path" extra; without it the action is ignored.
                        String record_path = intent.getStringExtra("record_path");
                        if (record_path != null) {
                            Intent intent_edit = new Intent(ScreenRecordActivity.this, RecordVideoTrimActivity.class);
                            intent_edit.putExtra("saved_media_file", record_path);
                            startActivity(intent_edit);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }
                }
            }
        }
    };

    /**
     * Binding is asynchronous: this only requests it, and the consent prompt follows later from
     * onServiceConnected. BIND_AUTO_CREATE creates the service if it is not running yet; if
     * bindService throws, a toast asks the user to re-enter.
     */
    private void bindRecordService() {
        try {
            // The flag is raised before the call, so a second tap that arrives before
            // onServiceConnected takes the already-bound branch instead of starting another bind.
            serviceBound = true;
            Intent intent = new Intent(this, ScreenRecordService.class);
            ScreenRecordActivity.this.bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
        } catch (Exception e) {
            try {
                ToastDialogUtils.showToast(ScreenRecordActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Error! re-enter", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Shows a 3-2-1 countdown in place of the record icon using three one-second grow-and-fade-in
     * sets chained by end listeners; each listener swaps the digit and starts the next set. The
     * chain lasts about 1000 + 10 + 1000 + 10 + 1000 = 3020 ms, which the 3000 ms delayed starts
     * in onActivityResult and onClick line up with.
     */
    private void playCountdownAnimation() {
        countdownText.setVisibility(View.VISIBLE);
        mainRecordIcon.setVisibility(View.GONE);
        AnimatorSet animation0 = new AnimatorSet();
        AnimatorSet animation1 = new AnimatorSet();
        AnimatorSet animation2 = new AnimatorSet();

        // Scale and alpha run together from 0 to 1 in equal steps, so each digit grows from
        // nothing while fading in. The same three animators are placed in all three sets; because
        // the sets run one after another, only one set drives them at a time.
        ObjectAnimator scale_x = ObjectAnimator.ofFloat(countdownText, "scaleX", 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f);
        ObjectAnimator scale_y = ObjectAnimator.ofFloat(countdownText, "scaleY", 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(countdownText, "alpha", 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f);
        animation0.playTogether(scale_x, scale_y, alpha);
        animation0.setDuration(1000);

        animation1.playTogether(scale_x, scale_y, alpha);
        animation1.setDuration(1000);
        animation1.setStartDelay(10);

        animation2.playTogether(scale_x, scale_y, alpha);
        animation2.setDuration(1000);
        animation2.setStartDelay(10);

        animation0.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The digit changes when a set ends, so the screen shows whatever countdownText
                // already holds during the first second, then "2", then "1".
                countdownText.setText("2");
                animation1.start();
            }
        });
        animation1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                countdownText.setText("1");
                animation2.start();
            }
        });

        animation2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Putting "3" back before hiding leaves the text ready for the next countdown, and
                // the record icon returns in its place.
                countdownText.setText("3");
                countdownText.setVisibility(View.GONE);
                mainRecordIcon.setVisibility(View.VISIBLE);
            }
        });

        animation0.start();
    }

    /**
     * Builds and attaches the floating control window and wires its handlers; both callers reach
     * it only after the overlay permission has been confirmed. The inflated view holds three
     * states (start controls, stop controls and a collapsed timer) that the handlers switch
     * between, and the full-screen record button stays disabled until the overlay is closed or
     * stopped. Each call inflates a fresh view, so the window button calls it only when
     * floatWindowManager and floatView are both null.
     */
    private void showFloatingWindow() {
        screenRecordButton.setEnabled(false);
        floatView = LayoutInflater.from(this).inflate(R.layout.open_window_record_layout, null);
        floatStartLayout = (LinearLayout) floatView.findViewById(R.id.start_record_layout);
        floatStopLayout = (LinearLayout) floatView.findViewById(R.id.stop_record_layout);
        floatHideLayout = (FrameLayout) floatView.findViewById(R.id.hide_record_layout);
        floatStartButton = (ImageView) floatView.findViewById(R.id.btn_start);
        floatSettingButton = (ImageView) floatView.findViewById(R.id.btn_setting);
        floatCloseButton = (ImageView) floatView.findViewById(R.id.btn_close);
        floatStopButton = (ImageView) floatView.findViewById(R.id.btn_stop);
        floatTimeText = (TextView) floatView.findViewById(R.id.record_time_text);
        floatHideTimeText = (TextView) floatView.findViewById(R.id.hide_record_time_text);
        floatWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatLayoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is required for app overlays from API 26; TYPE_SYSTEM_ALERT is
        // the older window type for the same purpose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The translucent format lets transparent parts of the overlay show the screen below;
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside the overlay's bounds pass through.
        floatLayoutParams.format = PixelFormat.TRANSLUCENT;
        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With END|BOTTOM gravity, x and y are measured from the right and bottom edges. The start
        // y is half of ScreenUtils.getScreenHeight() above the bottom.
        floatLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.x = 0;
        floatLayoutParams.y = ScreenUtils.getScreenHeight() / 2;
        floatView.setLayoutParams(floatLayoutParams);
        // The view is attached only when the window service is available; the listeners below are
        // wired either way.
        if (floatWindowManager != null) {
            floatWindowManager.addView(floatView, floatLayoutParams);
        }

        // Drag the floating window; on release it snaps to the nearest side edge.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drag tracking keeps the last raw screen position in touchRawX and touchRawY; -1
                // in either means there is no baseline yet.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchRawX = event.getRawX();
                        touchRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A MOVE without a baseline, such as the first one after an UP or CANCEL
                        // reset, only records the position, so the window does not jump by the
                        // distance from a stale point.
                        if (touchRawX < 0 || touchRawY < 0) {
                            touchRawX = event.getRawX();
                            touchRawY = event.getRawY();
                            break;
                        } else {
                            // Deltas are subtracted: a move 30 px to the right gives moveX = 30,
                            // so x drops by 30 and the window shifts 30 px toward the right edge,
                            // following the finger. The baseline then moves to the current point
                            // so each delta is applied once.
                            int moveX = (int) (event.getRawX() - touchRawX);
                            int moveY = (int) (event.getRawY() - touchRawY);
                            floatLayoutParams.x = floatLayoutParams.x - moveX;
                            floatLayoutParams.y = floatLayoutParams.y - moveY;
                            if (floatWindowManager != null) {
                                floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                            }
                            touchRawX = event.getRawX();
                            touchRawY = event.getRawY();
                            // Removing pending message 0 keeps the collapse from firing mid-drag;
                            // releasing the finger arms it again.
                            hideFloatHandler.removeMessages(0);
                            break;
                        }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        try {
                            // Clearing the baseline makes the next gesture start fresh.
                            touchRawX = -1;
                            touchRawY = -1;
                            // The 3-second auto-collapse is armed only when the start controls are
                            // hidden, which the start button does when recording begins; before
                            // that the overlay stays expanded.
                            if (floatStartLayout.getVisibility() == View.GONE) {
                                hideFloatHandler.sendEmptyMessageDelayed(0, 3000);
                            }

                            // Snap rule: x is the distance from the right edge. For example, with
                            // ScreenUtils.getScreenWidth() = 1080 and a width of 300, any x below 240 snaps to
                            // 0 (flush right), and anything else snaps to 780 (flush left).
                            if (floatLayoutParams.x < ScreenUtils.getScreenWidth() / 2 - floatView.getWidth()) {
                                floatLayoutParams.x = 0;
                            } else {
                                floatLayoutParams.x = ScreenUtils.getScreenWidth() - floatView.getWidth();
                            }

                            if (floatWindowManager != null) {
                                floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                            }
                        } catch (Exception e) {
                            try {
                                touchRawX = -1;
                                touchRawY = -1;
                                if (floatStartLayout.getVisibility() == View.GONE) {
                                    hideFloatHandler.sendEmptyMessageDelayed(0, 3000);
                                }

                                // The fallback repeats the release handling with a fixed width of
                                // 170 dp in place of the measured width. With a 1080 px screen at
                                // density 3, 170 dp is 510 px, so the threshold is 540 - 510 = 30
                                // and any x from 30 upward snaps to 1080 - 510 = 570.
                                if (floatLayoutParams.x < ScreenUtils.getScreenWidth() / 2 - ConvertUtils.dp2px(170.0f)) {
                                    floatLayoutParams.x = 0;
                                } else {
                                    floatLayoutParams.x = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(170.0f);
                                }

                                if (floatWindowManager != null) {
                                    floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                                }
                            } catch (Exception e1) {
                            }
                        }
                        break;
                }
                return false;
            }
        });

        // The collapsed timer reacts to raw touches: pressing it expands to the stop controls, and
        // lifting re-arms the 3-second collapse. Returning true consumes the gesture, which is
        // what lets this view go on receiving the later UP event.
        floatHideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        floatHideLayout.setVisibility(View.GONE);
                        floatStopLayout.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        hideFloatHandler.sendEmptyMessageDelayed(0, 3000);
                }
                return true;
            }
        });

        // Starts a window-mode recording: it snaps the overlay to a side, dims the stop and
        // collapsed views to half opacity, leaves only the collapsed timer visible, and 100 ms
        // later starts the service and the timer. The runnable checks the service again, so a tap
        // while a recording is already running starts nothing.
        floatStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (floatLayoutParams.x < ScreenUtils.getScreenWidth() / 2 - floatView.getWidth()) {
                        floatLayoutParams.x = 0;
                    } else {
                        // In this snap, the far side is ScreenUtils.getScreenWidth() itself, not e() minus the
                        // width. The window manager then keeps the window at the edge of the
                        // screen.
                        floatLayoutParams.x = ScreenUtils.getScreenWidth();
                    }

                    if (floatWindowManager != null) {
                        floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                    }
                    floatStopLayout.setAlpha(0.5f);
                    floatHideLayout.setAlpha(0.5f);

                    floatStartLayout.setVisibility(View.GONE);
                    floatStopLayout.setVisibility(View.GONE);
                    floatHideLayout.setVisibility(View.VISIBLE);
                    ScreenRecordActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recordService != null && !recordService.isRecording()) {
                                recording = true;
                                windowRecordIcon.setImageResource(R.drawable.screen_record_start);
                                windowRecordText.setText("Stop Record");
                                recordService.startRecording();
                                // The first timer message is handled at once; with elapsedMillis
                                // at -1000 it raises the count to 0, so the display starts at zero
                                // and then advances each second.
                                timerHandler.sendEmptyMessage(0);
                            }
                        }
                    }, 100);
                } catch (Exception e) {
                }
            }
        });
        // Setting floatingSettingsMode before the call makes showSettingsDialog build its panel as
        // an overlay window when the overlay permission is granted; the panel's OK button reads
        // the same flag to close it the same way.
        floatSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingSettingsMode = true;
                showSettingsDialog();
            }
        });
        // Closing removes the overlay and re-enables the full-screen button without calling the
        // service, so it does not stop a recording by itself.
        floatCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    screenRecordButton.setEnabled(true);
                    if (floatWindowManager != null && floatView != null) {
                        floatWindowManager.removeView(floatView);
                        floatWindowManager = null;
                        floatView = null;
                    }
                } catch (Exception e) {
                }
            }
        });
        // Acts only while the service reports a recording. It removes the overlay, resets
        // elapsedMillis to -1000 so the next start shows zero again, and clears all pending tick
        // and collapse messages. Then it stops the service and opens the share screen with the
        // service's output path. The window button runs the same sequence when tapped during a
        // recording.
        floatStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recordService != null && recordService.isRecording()) {
                    screenRecordButton.setEnabled(true);
                    if (floatWindowManager != null && floatView != null) {
                        floatWindowManager.removeView(floatView);
                        floatWindowManager = null;
                        floatView = null;
                    }
                    elapsedMillis = -1000;
                    timerHandler.removeCallbacksAndMessages(null);
                    hideFloatHandler.removeCallbacksAndMessages(null);
                    recording = false;
                    windowRecordIcon.setImageResource(R.drawable.screen_record_stop);
                    windowRecordText.setText("Start Record");
                    recordService.stopRecording();
                    floatStartLayout.setVisibility(View.VISIBLE);
                    floatStopLayout.setVisibility(View.GONE);
                    floatHideLayout.setVisibility(View.GONE);
                    Intent intent_share = new Intent(ScreenRecordActivity.this, ShareActivity.class);
                    intent_share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_share.putExtra("extra_output", recordService.outputPath);
                    intent_share.putExtra("enter_from_record", true);
                    startActivity(intent_share);
                    overridePendingTransition(R.anim.activity_in, 0);
                }
            }
        });
    }

    /**
     * The -1 sentinel means no drag baseline; ACTION_UP and ACTION_CANCEL set it back.
     */
    private float touchRawX = -1;
    private float touchRawY = -1;
    /**
     * Chooses between the overlay panel and the Dialog in showSettingsDialog, and the OK button
     * reads it again to close the same kind of panel; the floating settings button sets it to true
     * and the activity's settings button to false.
     */
    private boolean floatingSettingsMode;
    private View settingsView;
    private Dialog settingsDialog;
    private WindowManager settingsWindowManager;
    /**
     * Created on the first overlay panel and reused afterwards, since the null check in
     * showSettingsDialog skips rebuilding it.
     */
    private WindowManager.LayoutParams settingsLayoutParams;
    private ImageView settingsButton;
    private IndicatorSeekBar qualitySeekBar;
    private ImageView qualityDefaultIcon;
    private IndicatorSeekBar bitrateSeekBar;
    private ImageView bitrateDefaultIcon;
    private IndicatorSeekBar fpsSeekBar;
    private ImageView fpsDefaultIcon;
    private TextView settingsOkButton;

    /**
     * Opens the record settings panel in one of two forms, then fills it the same way. On API 23
     * and up, with overlay permission and floatingSettingsMode set, the panel is added straight to
     * the WindowManager; otherwise it is a Dialog. The three seek bars start from stored
     * preference values, default marker icons are offset along the bitrate and frame-rate rows,
     * and OK writes the values back and closes the panel through the same test used to open it.
     */
    private void showSettingsDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opened from the floating window: show the settings as an overlay window instead of a dialog.
            if (PermissionUtils.isGrantedDrawOverlays() && floatingSettingsMode) {
                settingsView = LayoutInflater.from(this).inflate(R.layout.dialog_window_screen_record_setting, null);
                settingsWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                if (settingsLayoutParams == null) {
                    settingsLayoutParams = new WindowManager.LayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        settingsLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        settingsLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                    settingsLayoutParams.format = PixelFormat.TRANSLUCENT;
                    settingsLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    settingsLayoutParams.gravity = Gravity.CENTER;
                    // The panel is 20 dp narrower than the screen and centred; on a 1080 px screen
                    // at density 3 that is 1080 - 60 = 1020 px, leaving 30 px on each side.
                    settingsLayoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
                    settingsLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    settingsLayoutParams.x = 0;
                    settingsLayoutParams.y = 0;
                }
                settingsView.setLayoutParams(settingsLayoutParams);
                if (settingsWindowManager != null) {
                    settingsWindowManager.addView(settingsView, settingsLayoutParams);
                }

                // Returning true consumes any touch no child takes, so taps on empty parts of the
                // panel stop at the panel.
                settingsView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
            } else {
                // Without the overlay permission, or when opened from the activity, the panel is a
                // plain Dialog on this activity's window.
                settingsView = View.inflate(this, R.layout.dialog_screen_record_setting, null);
                Dialog dialog = new Dialog(this);
                settingsDialog = dialog;
                dialog.setContentView(settingsView);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // The title divider is looked up by its platform name at runtime; the null check
                // covers themes where no such view is found.
                View dialog_line = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                if (dialog_line != null) {
                    dialog_line.setBackgroundColor(Color.TRANSPARENT);
                }
                try {
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                    // The back key dismisses the dialog, while taps outside it do not; the size
                    // and gravity are applied to the window after show().
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(params);
                } catch (Exception e) {
                }
            }
        } else {
            // Below API 23 the overlay form is never used, so this builds the same Dialog as the
            // branch above.
            settingsView = View.inflate(this, R.layout.dialog_screen_record_setting, null);
            Dialog dialog = new Dialog(this);
            settingsDialog = dialog;
            dialog.setContentView(settingsView);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            View dialog_line = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
            if (dialog_line != null) {
                dialog_line.setBackgroundColor(Color.TRANSPARENT);
            }
            try {
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(params);
            } catch (Exception e) {
            }
        }

        qualitySeekBar = settingsView.findViewById(R.id.quality_seekbar);
        qualityDefaultIcon = settingsView.findViewById(R.id.quality_seekbar_default);
        // The tick labels are display text only; the preferences store the seek bar progress, not
        // the label.
        String[] quality_strings = new String[]{"640P", "720P", "1080P"};
        qualitySeekBar.customTickTexts(quality_strings);
        qualitySeekBar.setProgress(2);
        // A missing key falls back to 2, the same progress the quality listener treats as default;
        // the bitrate and frame-rate bars below follow the pattern with 3 and 2.
        qualitySeekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("record_quality_select", 2));
        bitrateSeekBar = settingsView.findViewById(R.id.bitrate_seekbar);
        bitrateDefaultIcon = settingsView.findViewById(R.id.bitrate_seekbar_default);
        String[] bitrate_strings = new String[]{"1", "2", "5", "10", "15", "20"};
        bitrateSeekBar.customTickTexts(bitrate_strings);
        bitrateSeekBar.setProgress(3);
        bitrateSeekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("record_bitrate_select", 3));

        fpsSeekBar = settingsView.findViewById(R.id.fps_seekbar);
        fpsDefaultIcon = settingsView.findViewById(R.id.fps_seekbar_default);
        String[] fps_strings = new String[]{"24", "25", "30", "50", "60"};
        fpsSeekBar.customTickTexts(fps_strings);
        fpsSeekBar.setProgress(2);
        fpsSeekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("record_fps_select", 2));
        settingsOkButton = settingsView.findViewById(R.id.text_ok);

        LinearLayout.LayoutParams bitrate_params = (LinearLayout.LayoutParams) bitrateDefaultIcon.getLayoutParams();
        // The screen width minus 36 dp is split into five equal parts, one fewer than the six
        // bitrate labels, and the marker sits three parts in (the bitrate default) less 41 dp. At
        // 1080 px and density 3: (1080 - 108) / 5 = 194 by integer division, times 3 is 582, minus
        // 123 gives 459 px.
        bitrate_params.leftMargin = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(36)) / 5 * 3 - ConvertUtils.dp2px(41);
        bitrateDefaultIcon.setLayoutParams(bitrate_params);

        LinearLayout.LayoutParams fps_params = (LinearLayout.LayoutParams) fpsDefaultIcon.getLayoutParams();
        // The same rule for five frame-rate labels: four parts, the marker two parts in (the
        // frame-rate default), less 36 dp. At 1080 px and density 3: 972 / 4 = 243, times 2 is
        // 486, minus 108 gives 378 px.
        fps_params.leftMargin = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(36)) / 4 * 2 - ConvertUtils.dp2px(36);

        fpsDefaultIcon.setLayoutParams(fps_params);
        // The marker is shown only while the bar sits at progress 2; INVISIBLE rather than GONE
        // keeps its space, so the row does not shift as the bar moves. The bitrate and frame-rate
        // listeners below do the same for 3 and 2.
        qualitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (seekParams.progress == 2) {
                    qualityDefaultIcon.setVisibility(View.VISIBLE);
                } else {
                    qualityDefaultIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        bitrateSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (seekParams.progress == 3) {
                    bitrateDefaultIcon.setVisibility(View.VISIBLE);
                } else {
                    bitrateDefaultIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        fpsSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (seekParams.progress == 2) {
                    fpsDefaultIcon.setVisibility(View.VISIBLE);
                } else {
                    fpsDefaultIcon.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
        // Each value is written with apply(), which updates the in-memory preferences at once and
        // writes to disk in the background. Closing then repeats the opening test, so an overlay
        // panel is removed from its WindowManager and a Dialog is dismissed.
        settingsOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PreferenceManager.getDefaultSharedPreferences(ScreenRecordActivity.this).edit().putInt("record_quality_select", qualitySeekBar.getProgress()).apply();
                    PreferenceManager.getDefaultSharedPreferences(ScreenRecordActivity.this).edit().putInt("record_bitrate_select", bitrateSeekBar.getProgress()).apply();
                    PreferenceManager.getDefaultSharedPreferences(ScreenRecordActivity.this).edit().putInt("record_fps_select", fpsSeekBar.getProgress()).apply();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtils.isGrantedDrawOverlays() && floatingSettingsMode) {
                            if (settingsWindowManager != null) {
                                settingsWindowManager.removeView(settingsView);
                            }
                        } else {
                            if (settingsDialog != null) {
                                settingsDialog.dismiss();
                            }
                        }
                    } else {
                        if (settingsDialog != null) {
                            settingsDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Requests the microphone group through PermissionUtils. After a rationale the request is
     * repeated; a grant does nothing further, so the user taps the record button again to
     * continue. An ordinary denial is silent, and a permanent denial shows the permission dialog,
     * or a toast if that dialog throws.
     */
    private void requestMicrophonePermission() {
        try {
            PermissionUtils requestMicrophone = PermissionUtils.permission("MICROPHONE");
            requestMicrophone.rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(@NonNull UtilsTransActivity activity, @NonNull ShouldRequest shouldRequest) {
                    shouldRequest.again(true);
                }
            });
            requestMicrophone.callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                }

                @Override
                public void onDenied(List<String> permanentDenied, List<String> denied) {
                    if (!permanentDenied.isEmpty()) {
                        try {
                            DialogHelper.showPermissionDeniedDialog();
                        } catch (Exception e) {
                            try {
                                ToastDialogUtils.showToast(ScreenRecordActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.microphone_permission_denied_forever_message), ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e1) {
                            }
                        }
                    }

                }
            });
            requestMicrophone.theme(new PermissionUtils.ThemeCallback() {
                @Override
                public void onActivityCreate(Activity activity) {
                    // The permission request runs in a utility activity; this callback makes that
                    // activity full screen when it is created.
                    ScreenUtils.setFullScreen(activity);
                }
            });
            requestMicrophone.request();
        } catch (Exception e) {
            try {
                ToastDialogUtils.showToast(ScreenRecordActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.microphone_permission_denied_forever_message), ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Sends the user to the launcher without finishing this activity, so the service binding, the
     * broadcast receiver and the handlers stay in place while recording runs.
     */
    private void goToHomeScreen() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Posts notification id 2, whose tap sends an intent with action "stop record" to
     * ScreenRecordService; the full-screen stop path cancels the same id. From API 26 it uses its
     * own high-importance channel and is marked ongoing; API 21 to 25 build it without a channel,
     * and below that the large icon is decoded into a separate bitmap first.
     */
    private void showRecordNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every recording.
            NotificationChannel notificationChannel = new NotificationChannel("cool_video_screen_record",
                    "Screen Record", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(context, ScreenRecordService.class);
            intent.setAction("stop record");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // getService delivers the intent to the service rather than an activity; request code
            // 0 with an equal intent returns the same PendingIntent each time, and API 31 and up
            // require every PendingIntent to state its mutability.
            PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "cool_video_screen_record");
            notificationBuilder.setSmallIcon(R.drawable.screen_record_notification_icon);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setAutoCancel(true);
            // Only this branch marks the notification ongoing, which keeps it from being swiped
            // away on API 26 and up.
            notificationBuilder.setOngoing(true);
            notificationBuilder.setContentTitle("Cool Video Editor");
            notificationBuilder.setContentText("Click the notification bar to stop recording");
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            Notification screenRecordNotification = notificationBuilder.build();
            // The same id 2 is cancelled in onClick when the full-screen recording stops.
            notificationManager.notify(2, screenRecordNotification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, ScreenRecordService.class);
            intent.setAction("stop record");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(R.drawable.screen_record_notification_icon);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentTitle("Cool Video Editor");
            notificationBuilder.setContentText("Click the notification bar to stop recording");
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            Notification screenRecordNotification = notificationBuilder.build();
            notificationManager.notify(2, screenRecordNotification);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            Bitmap notification_logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            Intent intent = new Intent(context, ScreenRecordService.class);
            intent.setAction("stop record");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(R.drawable.screen_record_notification_icon);
            notificationBuilder.setLargeIcon(notification_logo);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentTitle("Cool Video Editor");
            notificationBuilder.setContentText("Click the notification bar to stop recording");
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            Notification screenRecordNotification = notificationBuilder.build();
            notificationManager.notify(2, screenRecordNotification);
        }
    }

    /**
     * Tells the user notifications are off and offers settings: Allow opens this app's
     * notification settings with the channel id on API 26 and up, or the app details page below
     * that, and if that launch throws, the app details page is opened instead. Cancel only closes
     * the dialog.
     */
    private void showNotificationTipDialog() {
        final View view = View.inflate(this, R.layout.dialog_notificationbar_tip, null);
        TextView cancelButton = view.findViewById(R.id.cancel);
        TextView allowButton = view.findViewById(R.id.allow);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View dialog_line = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dialog_line != null) {
            dialog_line.setBackgroundColor(Color.TRANSPARENT);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        intent.putExtra("android.intent.extra.CHANNEL_ID", "cool_video_screen_record");
                    } else {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    }
                    // The package URI tells the settings screen which app to show;
                    // ACTION_APPLICATION_DETAILS_SETTINGS needs it to find the app.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
            }
        });

        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The dialog is 330 dp wide, as tall as its content and vertically centred; back
            // dismisses it, outside taps do not.
            params.width = Math.round(ConvertUtils.dp2px(330));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    /**
     * Completes the consent step started in onServiceConnected. Only request code 101 with
     * RESULT_OK goes on; any other result, a null projection or an exception clears
     * projectionGranted, so the next record tap rebinds and asks again. On success the projection
     * and the display metrics reach the service before anything starts, and then
     * windowModeRequested and the overlay permission choose between the overlay and the countdown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    if (mediaProjection != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Window mode needs both the request and the overlay permission; if
                            // either is missing the countdown path below runs even for a window
                            // request. The overlay path starts no recording; that waits for the
                            // overlay's start button.
                            if (PermissionUtils.isGrantedDrawOverlays() && windowModeRequested) {
                                projectionGranted = true;
                                if (recordService != null) {
                                    recordService.setMediaProjection(mediaProjection);
                                    recordService.setScreenParams(displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi);
                                }
                                goToHomeScreen();
                                showFloatingWindow();
                            } else {
                                projectionGranted = true;
                                if (recordService != null) {
                                    recordService.setMediaProjection(mediaProjection);
                                    recordService.setScreenParams(displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi);
                                }
                                // The countdown starts only when the service is idle, and the
                                // window button is disabled so a window recording cannot be
                                // started alongside; the "stop_record" broadcast and the
                                // full-screen stop path re-enable it.
                                if (recordService != null && !recordService.isRecording()) {
                                    windowRecordButton.setEnabled(false);
                                    playCountdownAnimation();
                                    // The 3000 ms delay matches the countdown; the runnable then
                                    // goes home, starts recording, switches the button to its stop
                                    // look, and posts the notification 300 ms after that.
                                    ScreenRecordActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            goToHomeScreen();
                                            recording = true;
                                            recordService.startRecording();
                                            mainRecordIcon.setImageResource(R.drawable.screen_record_start);
                                            mainRecordText.setText("Stop Record");
                                            ScreenRecordActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showRecordNotification(ScreenRecordActivity.this);
                                                }
                                            }, 300);
                                        }
                                    }, 3000);
                                }
                            }
                        } else {
                            // Below API 23 there is no overlay choice, so a granted projection
                            // always leads to the countdown path.
                            projectionGranted = true;
                            if (recordService != null) {
                                recordService.setMediaProjection(mediaProjection);
                                recordService.setScreenParams(displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi);
                            }
                            if (recordService != null && !recordService.isRecording()) {
                                windowRecordButton.setEnabled(false);
                                playCountdownAnimation();
                                ScreenRecordActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        goToHomeScreen();
                                        recording = true;
                                        recordService.startRecording();
                                        mainRecordIcon.setImageResource(R.drawable.screen_record_start);
                                        mainRecordText.setText("Stop Record");
                                        ScreenRecordActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showRecordNotification(ScreenRecordActivity.this);
                                            }
                                        }, 300);
                                    }
                                }, 3000);
                            }
                        }
                    } else {
                        projectionGranted = false;
                    }
                } catch (Exception e) {
                    projectionGranted = false;
                }
            }
        } else {
            // Reached when consent is declined or for any request code other than 101.
            projectionGranted = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                // Finishing is allowed only with no recording and no overlay; otherwise the
                // activity stays alive behind the home screen so its binding, receiver and
                // handlers keep working.
                if (!recording && floatWindowManager == null) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                } else {
                    goToHomeScreen();
                }
                break;
            }
            case R.id.screen_record_btn: {
                // Each tap advances one step. Without the microphone permission it asks for it;
                // with notifications off it shows the tip dialog and stops. If unbound it binds,
                // which leads to the consent prompt; if bound but without consent it rebinds to
                // prompt again. With consent and an idle service it counts down and starts, and
                // while recording it stops and opens the share screen.
                windowModeRequested = false;
                if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    requestMicrophonePermission();
                } else {
                    if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        showNotificationTipDialog();
                        return;
                    }
                    if (!serviceBound) {
                        bindRecordService();
                    } else {
                        if (!projectionGranted) {
                            try {
                                // onServiceConnected is where the consent prompt is launched, so
                                // unbinding and binding again produces a fresh callback and a
                                // fresh prompt.
                                unbindService(serviceConnection);
                                bindRecordService();
                            } catch (Exception e) {
                            }
                        } else {
                            if (recordService != null && !recordService.isRecording()) {
                                windowRecordButton.setEnabled(false);
                                playCountdownAnimation();
                                ScreenRecordActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Three seconds have passed since the tap, so the service
                                        // is checked again before starting.
                                        if (recordService == null || recordService.isRecording()) {
                                            return;
                                        }
                                        goToHomeScreen();
                                        recording = true;
                                        recordService.startRecording();
                                        mainRecordIcon.setImageResource(R.drawable.screen_record_start);
                                        mainRecordText.setText("Stop Record");
                                        ScreenRecordActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showRecordNotification(ScreenRecordActivity.this);
                                            }
                                        }, 300);
                                    }
                                }, 3000);
                            } else if (recordService != null && recordService.isRecording()) {
                                recording = false;
                                mainRecordIcon.setImageResource(R.drawable.screen_record_stop);
                                mainRecordText.setText("Start Record");
                                recordService.stopRecording();
                                try {
                                    // Removes notification id 2, posted when this recording
                                    // started.
                                    if (notificationManager != null) notificationManager.cancel(2);
                                } catch (Exception e) {
                                }
                                Intent intent_share = new Intent(ScreenRecordActivity.this, ShareActivity.class);
                                intent_share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent_share.putExtra("extra_output", recordService.outputPath);
                                intent_share.putExtra("enter_from_record", true);
                                startActivity(intent_share);
                                overridePendingTransition(R.anim.activity_in, 0);
                                windowRecordButton.setEnabled(true);
                            }
                        }
                    }
                }
                break;
            }
            case R.id.window_screen_record_btn: {
                // The same step-by-step gate as the full-screen button, with one more step: on API
                // 23 and up the overlay permission is requested first. Its callbacks are empty, so
                // after granting the user taps again to continue.
                windowModeRequested = true;
                if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    requestMicrophonePermission();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.isGrantedDrawOverlays()) {
                        try {
                            PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {

                                }

                                @Override
                                public void onDenied() {
                                }
                            });
                        } catch (Exception e) {
                        }
                    } else {
                        if (!serviceBound) {
                            bindRecordService();
                        } else {
                            if (!projectionGranted) {
                                try {
                                    unbindService(serviceConnection);
                                    bindRecordService();
                                } catch (Exception e) {
                                }
                            } else {
                                // Below API 23 this branch does nothing; onCreate hides
                                // float_window_layout there.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // A running recording is stopped with the same sequence as the
                                    // overlay's stop button.
                                    if (recordService != null && recordService.isRecording()) {
                                        screenRecordButton.setEnabled(true);
                                        if (floatWindowManager != null && floatView != null) {
                                            floatWindowManager.removeView(floatView);
                                            floatWindowManager = null;
                                            floatView = null;
                                        }
                                        elapsedMillis = -1000;
                                        timerHandler.removeCallbacksAndMessages(null);
                                        hideFloatHandler.removeCallbacksAndMessages(null);
                                        recording = false;
                                        windowRecordIcon.setImageResource(R.drawable.screen_record_stop);
                                        windowRecordText.setText("Start Record");
                                        recordService.stopRecording();
                                        floatStartLayout.setVisibility(View.VISIBLE);
                                        floatStopLayout.setVisibility(View.GONE);
                                        floatHideLayout.setVisibility(View.GONE);
                                        Intent intent_share = new Intent(ScreenRecordActivity.this, ShareActivity.class);
                                        intent_share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent_share.putExtra("extra_output", recordService.outputPath);
                                        intent_share.putExtra("enter_from_record", true);
                                        startActivity(intent_share);
                                        overridePendingTransition(R.anim.activity_in, 0);
                                    } else {
                                        // With no recording, a tap shows the overlay after going
                                        // home when none exists; if the overlay is already
                                        // attached, the tap does what its start button does: snap,
                                        // collapse and start 100 ms later.
                                        screenRecordButton.setEnabled(false);
                                        if (floatWindowManager == null && floatView == null) {
                                            goToHomeScreen();
                                            showFloatingWindow();
                                        } else {
                                            if (floatLayoutParams.x < ScreenUtils.getScreenWidth() / 2 - floatView.getWidth()) {
                                                floatLayoutParams.x = 0;
                                            } else {
                                                floatLayoutParams.x = ScreenUtils.getScreenWidth();
                                            }

                                            if (floatWindowManager != null) {
                                                floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                                            }

                                            floatStopLayout.setAlpha(0.5f);
                                            floatHideLayout.setAlpha(0.5f);
                                            floatStartLayout.setVisibility(View.GONE);
                                            floatStopLayout.setVisibility(View.GONE);
                                            floatHideLayout.setVisibility(View.VISIBLE);

                                            ScreenRecordActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (recordService != null && !recordService.isRecording()) {
                                                        recording = true;
                                                        windowRecordIcon.setImageResource(R.drawable.screen_record_start);
                                                        windowRecordText.setText("Stop Record");
                                                        recordService.startRecording();
                                                        timerHandler.sendEmptyMessage(0);
                                                    }
                                                }
                                            }, 100);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case R.id.settings: {
                // Clearing the flag makes the settings open as a Dialog over this activity.
                floatingSettingsMode = false;
                showSettingsDialog();
                break;
            }
            // Uses the same settings intents as the tip dialog's Allow button, with the same
            // fallback to the app details page.
            case R.id.notification_btn: {
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        intent.putExtra("android.intent.extra.CHANNEL_ID", "cool_video_screen_record");
                    } else {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    }
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Picks the tablet or phone layout, reads the display metrics and registers this activity as
     * click listener. It hides the notification hint when notifications are already enabled, shows
     * the window-recording row only from API 23, and registers stopReceiver for its three actions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setBarColor(this, Color.BLACK);
        if (ConfigUtils.isTablet()) {
            setContentView(R.layout.activity_screenrecord_tab);
        } else {
            setContentView(R.layout.activity_screenrecord);
        }
        displayMetrics = new DisplayMetrics();
        // Read once; every consent grant passes these same values to setScreenParams.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        screenRecordButton = findViewById(R.id.screen_record_btn);
        screenRecordButton.setOnClickListener(this);
        windowRecordButton = findViewById(R.id.window_screen_record_btn);
        windowRecordButton.setOnClickListener(this);
        mainRecordIcon = findViewById(R.id.btn_icon);
        mainRecordText = findViewById(R.id.btn_text);
        windowRecordIcon = findViewById(R.id.window_btn_icon);
        windowRecordText = findViewById(R.id.window_btn_text);
        notificationButton = findViewById(R.id.notification_btn);
        notificationButton.setOnClickListener(this);
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            notificationButton.setVisibility(View.GONE);
        }
        countdownText = findViewById(R.id.countdown_text);
        settingsButton = findViewById(R.id.settings);
        settingsButton.setOnClickListener(this);
        // The notification row is shown on every API level; only the window-recording row depends
        // on API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.float_window_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.notificationbar_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.float_window_layout).setVisibility(View.GONE);
            findViewById(R.id.notificationbar_layout).setVisibility(View.VISIBLE);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop_record");
        intentFilter.addAction("error");
        intentFilter.addAction("record_edit");
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, intentFilter);
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Unbinds only when a bind was requested, then unregisters the local receiver. Any exception,
     * such as unbindService rejecting a connection the system does not hold, is swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
            if (stopReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * The back key follows the same rule as the back button and is always consumed, so the default
     * back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!recording && floatWindowManager == null) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            } else {
                goToHomeScreen();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Re-checks notifications on each return, so after the user enables them in settings the hint
     * button is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                notificationButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts at -1000 because each tick adds 1000 before displaying, so the first shown value is
     * zero; both window-mode stop paths reset it here.
     */
    private long elapsedMillis = -1000;
    /**
     * Created with the activity on the main thread, so its ticks can update views. Each message 0
     * adds one second, writes both timer texts and schedules the next tick a second later, so the
     * loop runs until a window-mode stop calls removeCallbacksAndMessages(null). The first three
     * ticks display 0, 1000 and 2000 ms.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                elapsedMillis = elapsedMillis + 1000;
                floatTimeText.setText(LongToTimeUtils.timeParse(elapsedMillis));
                floatHideTimeText.setText(LongToTimeUtils.timeParse(elapsedMillis));
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }

        }
    };

    // Moves the floating window to a side edge and collapses it to the small timer view.
    private Handler hideFloatHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    // With a 1080 px screen and a 300 px wide overlay the threshold is 540 - 300 =
                    // 240: x = 100 becomes 0, while x = 500 becomes 1080.
                    if (floatLayoutParams.x < ScreenUtils.getScreenWidth() / 2 - floatView.getWidth()) {
                        floatLayoutParams.x = 0;
                    } else {
                        floatLayoutParams.x = ScreenUtils.getScreenWidth();
                    }

                    if (floatWindowManager != null) {
                        floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                    }
                    // The collapse hides the stop controls and leaves only the small timer;
                    // touching the timer expands it again.
                    floatStopLayout.setVisibility(View.GONE);
                    floatHideLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        }
    };
}

/*
 * Runs the screen-recording screen: it checks microphone, notification and overlay permissions,
 * asks the system for a MediaProjection capture token, and passes that token with the display size
 * to ScreenRecordServiceByQ as a foreground service. The capture result is acted on only from
 * Android 10 (Q). Two modes share the recording and requestingCapture flags. Full-screen mode runs
 * a three-second countdown, sends the user to the launcher and starts the service with
 * need_to_start true. Window mode starts the service with need_to_start false and adds a draggable
 * overlay whose start button later sends a start_record local broadcast. Stopping sends
 * stop_record and opens ShareActivity; service replies arrive through stateReceiver, and the
 * settings dialog stores quality, bitrate and frame-rate choices as tick indexes in default
 * SharedPreferences.
 */
package com.video.editor.screenrecord;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

public class ScreenRecordActivityByQ extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout backBtn;
    private LinearLayout screenRecordBtn;
    private LinearLayout windowRecordBtn;
    private ImageView mainRecordIcon;
    private ImageView windowRecordIcon;
    private TextView mainRecordText;
    private TextView windowRecordText;
    private ImageView settingsBtn;
    private DisplayMetrics displayMetrics;
    private MediaProjectionManager projectionManager;
    private TextView countdownText;

    /**
     * True from the moment a recording is started in either mode until stop, error or
     * stop_record_state clears it; the back key and back button send the user home instead of
     * finishing while it is set.
     */
    private boolean recording = false;
    /**
     * Set once the capture token has been granted and the service launched. While it is false, a
     * record button press asks for a new capture token; while it is true, the press toggles
     * recording instead. Every stop path clears it, so each recording asks for permission again.
     */
    private boolean requestingCapture = false;
    /**
     * Written by whichever record button was tapped last and read in onActivityResult to choose
     * between the countdown path and the floating-window path.
     */
    private boolean windowMode;

    /**
     * The settings panel is either added to settingWindowManager as an overlay or shown as
     * settingDialog; settingFromWindow picks which one, and the OK handler repeats the same test
     * to know which one to tear down.
     */
    private WindowManager settingWindowManager;
    private WindowManager.LayoutParams settingLayoutParams;
    private View settingView;
    private boolean settingFromWindow;

    private Dialog settingDialog;
    private IndicatorSeekBar qualitySeekBar;
    private IndicatorSeekBar bitrateSeekBar;
    private IndicatorSeekBar fpsSeekBar;
    private ImageView qualityDefaultIcon;
    private ImageView bitrateDefaultIcon;
    private ImageView fpsDefaultIcon;
    private TextView okText;

    private TextView notificationBtn;

    //悬浮
    private WindowManager floatWindowManager;
    /**
     * Uses END | BOTTOM gravity, so x is measured leftward from the right screen edge and y upward
     * from the bottom edge; the drag and snap arithmetic below depends on this.
     */
    private WindowManager.LayoutParams floatLayoutParams;
    /**
     * Set together with floatWindowManager while the overlay is attached and nulled together on
     * removal; elsewhere a non-null floatWindowManager is taken to mean the overlay is on screen.
     */
    private View floatView;
    /**
     * The overlay has three states: startRecordLayout before recording, stopRecordLayout as the
     * expanded control while recording, and hideRecordLayout as the collapsed timer that
     * hideHandler falls back to.
     */
    private LinearLayout startRecordLayout;
    private LinearLayout stopRecordLayout;
    private FrameLayout hideRecordLayout;
    private ImageView startBtn;
    private ImageView settingBtn;
    private ImageView closeBtn;
    private ImageView stopBtn;
    private TextView recordTimeText;
    private TextView hideRecordTimeText;


    /**
     * Handles the three actions registered in onCreate through LocalBroadcastManager, so it runs
     * on the main thread and can touch views directly. Any other action, or a null action, is
     * ignored.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    // Stop reported from outside the activity: both record buttons and flags go
                    // back to idle before ShareActivity is scheduled.
                    if (action.equals("stop_record_state")) {
                        requestingCapture = false;
                        recording = false;
                        mainRecordIcon.setImageResource(R.drawable.screen_record_stop);
                        mainRecordText.setText("Start Record");

                        // The saved path is read from the broadcast's save_file_path extra when
                        // the runnable fires 600 ms later; the intent is captured as final so the
                        // runnable can reach it.
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final String savedFilePath = intent.getStringExtra("save_file_path");
                                Intent i = new Intent(ScreenRecordActivityByQ.this, ShareActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("extra_output", savedFilePath);
                                i.putExtra("enter_from_record", true);
                                startActivity(i);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                        }, 600);
                        windowRecordBtn.setEnabled(true);
                        screenRecordBtn.setEnabled(true);
                        windowRecordIcon.setImageResource(R.drawable.screen_record_stop);
                        windowRecordText.setText("Start Record");

                        // Setting -1000 means the next timer start shows 0 on its first tick;
                        // removing all callbacks stops both the one-second ticker and any pending
                        // collapse.
                        elapsedMillis = -1000L;
                        timerHandler.removeCallbacksAndMessages(null);
                        hideHandler.removeCallbacksAndMessages(null);
                        // Both fields must be non-null before removal, and both are nulled
                        // afterwards, so a second stop message or a later close tap does nothing
                        // instead of removing a detached view.
                        if (floatWindowManager != null && floatView != null) {
                            floatWindowManager.removeView(floatView);
                            floatWindowManager = null;
                            floatView = null;
                        }

                    } else if (action.equals("error")) {
                        windowRecordBtn.setEnabled(true);
                        screenRecordBtn.setEnabled(true);

                        requestingCapture = false;
                        recording = false;
                        mainRecordIcon.setImageResource(R.drawable.screen_record_stop);
                        mainRecordText.setText("Start Record");
                        windowRecordIcon.setImageResource(R.drawable.screen_record_stop);
                        windowRecordText.setText("Start Record");

                        if (floatWindowManager != null && floatView != null) {
                            floatWindowManager.removeView(floatView);
                            floatWindowManager = null;
                            floatView = null;
                        }

                    } else if (action.equals("record_edit")) {
                        String recordPath = intent.getStringExtra("record_path");
                        if (recordPath != null) {
                            Intent i = new Intent(ScreenRecordActivityByQ.this, RecordVideoTrimActivity.class);
                            i.putExtra("saved_media_file", recordPath);
                            startActivity(i);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }
                }
            }
        }
    };


    /**
     * Plays a 3, 2, 1 countdown on countdownText while hiding the main record icon. Callers post
     * their start action 3000 ms later rather than waiting for the last animation to end.
     */
    private void startCountdown() {
        // 倒计时 3 秒
        countdownText.setVisibility(View.VISIBLE);
        mainRecordIcon.setVisibility(View.GONE);

        // Each set grows and fades in the text over 1000 ms, and each end listener changes the
        // digit and starts the next set. The total is 1000 + 10 + 1000 + 10 + 1000 = 3020 ms, so
        // the callers' 3000 ms start fires about 20 ms before the last set ends.
        final AnimatorSet set1 = new AnimatorSet();
        final AnimatorSet set2 = new AnimatorSet();
        final AnimatorSet set3 = new AnimatorSet();

        // 三段动画共用同一组动画对象
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(countdownText, "scaleX", 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f);
        ObjectAnimator animatorY1 = ObjectAnimator.ofFloat(countdownText, "scaleY", 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f);
        ObjectAnimator animatorA1 = ObjectAnimator.ofFloat(countdownText, "alpha", 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f);
        set1.playTogether(animatorX1, animatorY1, animatorA1);
        set1.setDuration(1000);

        set2.playTogether(animatorX1, animatorY1, animatorA1);
        set2.setDuration(1000);
        set2.setStartDelay(10);

        set3.playTogether(animatorX1, animatorY1, animatorA1);
        set3.setDuration(1000);
        set3.setStartDelay(10);

        // The first set shows whatever text countdownText already holds; set3 puts "3" back at the
        // end so a later countdown starts from 3 again.
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                countdownText.setText("2");
                set2.start();
            }
        });
        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                countdownText.setText("1");
                set3.start();
            }
        });
        // Puts the first digit back and swaps the icon back in, leaving the view ready for the
        // next countdown.
        set3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                countdownText.setText("3");
                countdownText.setVisibility(View.GONE);
                mainRecordIcon.setVisibility(View.VISIBLE);
            }
        });
        set1.start();
    }


    /**
     * Inflates the overlay controls, adds them as a system overlay window, and wires drag, snap,
     * auto-collapse, start, settings, close and stop. The full-screen button stays disabled until
     * the overlay is closed or recording stops.
     */
    private void showFloatWindow() {
        screenRecordBtn.setEnabled(false);
        floatView = LayoutInflater.from(this).inflate(R.layout.open_window_record_layout, null);
        startRecordLayout = floatView.findViewById(R.id.start_record_layout);
        stopRecordLayout = floatView.findViewById(R.id.stop_record_layout);
        hideRecordLayout = floatView.findViewById(R.id.hide_record_layout);
        startBtn = floatView.findViewById(R.id.btn_start);
        settingBtn = floatView.findViewById(R.id.btn_setting);
        closeBtn = floatView.findViewById(R.id.btn_close);
        stopBtn = floatView.findViewById(R.id.btn_stop);
        recordTimeText = floatView.findViewById(R.id.record_time_text);
        hideRecordTimeText = floatView.findViewById(R.id.hide_record_time_text);


        floatWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        floatLayoutParams = new WindowManager.LayoutParams();
        // Android O and later only allow TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_PHONE.
        if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            floatLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        floatLayoutParams.format = PixelFormat.TRANSLUCENT;
        // 不获取焦点，窗口外的触摸交给下层
        floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //设置悬浮窗的显示位置
        floatLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        // 设置悬浮窗口长宽
        floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With BOTTOM gravity, y is the distance from the bottom edge, so half the screen height
        // lifts the window's bottom to mid-screen: on a 2340 px tall screen, y = 1170.
        floatLayoutParams.x = 0;
        floatLayoutParams.y = ScreenUtils.getScreenHeight() / 2;
        floatView.setLayoutParams(floatLayoutParams);
        if (floatWindowManager != null) {
            floatWindowManager.addView(floatView, floatLayoutParams);
        }

        // Drags the overlay by the finger's raw screen movement and snaps it to the nearer side on
        // release. It returns false, so the event is not consumed here.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Remembers the press point so the first move is measured from it.
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // -1 marks that no press point is stored, for example after UP or CANCEL;
                        // a move arriving then only records its position and does not jump the
                        // window.
                        if (touchX < 0 || touchY < 0) {
                            touchX = event.getRawX();
                            touchY = event.getRawY();
                        } else {
                            int xd = (int) (event.getRawX() - touchX);
                            int yd = (int) (event.getRawY() - touchY);
                            // Because x and y count from the right and bottom edges, a finger
                            // moving right or down must reduce them. Example: raw x goes from 500
                            // to 530, so xd = 30 and x drops by 30, moving the window 30 px to the
                            // right.
                            floatLayoutParams.x = floatLayoutParams.x - xd;
                            floatLayoutParams.y = floatLayoutParams.y - yd;

                            if (floatWindowManager != null) {
                                floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                            }
                            touchX = event.getRawX();
                            touchY = event.getRawY();

                            // A drag cancels any pending collapse so the expanded controls stay
                            // visible while moving.
                            hideHandler.removeMessages(0);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Clears the stored point, schedules a collapse after 3 s only when the
                        // start layout is gone (that is, while recording), then snaps
                        // horizontally.
                        try {
                            touchX = -1;
                            touchY = -1;
                            if (startRecordLayout.getVisibility() == View.GONE) {
                                hideHandler.sendEmptyMessageDelayed(0, 3000);
                            }
                            // Snaps to the right edge (x = 0) when the window lies wholly in the
                            // right half, and otherwise to the left edge. Example: screen 1080 px,
                            // window 300 px gives a threshold of 240; x = 100 snaps to 0, and x =
                            // 500 snaps to 780.
                            if (floatLayoutParams.x < (ScreenUtils.getScreenWidth() / 2 - floatView.getWidth())) {
                                floatLayoutParams.x = 0;
                            } else {
                                floatLayoutParams.x = ScreenUtils.getScreenWidth() - floatView.getWidth();
                            }
                            if (floatWindowManager != null) {
                                floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                            }

                        } catch (Exception e) {
                            // If anything above throws, the same reset and snap run again with a
                            // fixed 170 dp width in place of the measured one; a second failure is
                            // swallowed.
                            try {
                                touchX = -1;
                                touchY = -1;
                                if (startRecordLayout.getVisibility() == View.GONE) {
                                    hideHandler.sendEmptyMessageDelayed(0, 3000);
                                }
                                if (floatLayoutParams.x < (ScreenUtils.getScreenWidth() / 2 - ConvertUtils.dp2px(170))) {
                                    floatLayoutParams.x = 0;
                                } else {
                                    floatLayoutParams.x = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(170);
                                }
                                if (floatWindowManager != null) {
                                    floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                                }

                            } catch (Exception e2) {
                            }
                        }
                        break;
                }
                return false;
            }
        });


        // The collapsed timer expands to the stop controls on press and schedules the 3 s collapse
        // on release. Returning true consumes the gesture, so it does not reach the drag listener.
        hideRecordLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideRecordLayout.setVisibility(View.GONE);
                        stopRecordLayout.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        hideHandler.sendEmptyMessageDelayed(0, 3000);
                        break;
                }
                return true;
            }
        });

        // Starts window-mode recording from the overlay: the window snaps to a side, collapses to
        // the half-transparent timer, and 100 ms later the start_record broadcast is sent.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (floatLayoutParams.x < (ScreenUtils.getScreenWidth() / 2 - floatView.getWidth())) {//点击事件时处理判断
                        floatLayoutParams.x = 0;
                    } else {
                        // Here the far-side value is ScreenUtils.getScreenWidth() itself, not e() minus the
                        // width as in the drag snap.
                        floatLayoutParams.x = ScreenUtils.getScreenWidth();
                    }
                    if (floatWindowManager != null) {
                        floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                    }

                    // stopRecordLayout and hideRecordLayout are dimmed to half opacity before the
                    // collapsed timer is shown.
                    stopRecordLayout.setAlpha(0.5f);
                    hideRecordLayout.setAlpha(0.5f);
                    startRecordLayout.setVisibility(View.GONE);
                    stopRecordLayout.setVisibility(View.GONE);
                    hideRecordLayout.setVisibility(View.VISIBLE);
                    // The !recording guard makes a double tap within the 100 ms send only one
                    // start_record broadcast and start only one timer chain.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!recording) {
                                recording = true;
                                LocalBroadcastManager.getInstance(ScreenRecordActivityByQ.this).sendBroadcast(new Intent("start_record"));
                                windowRecordIcon.setImageResource(R.drawable.screen_record_start);
                                windowRecordText.setText("Stop Record");
                                timerHandler.sendEmptyMessage(0);
                            }
                        }
                    }, 100);
                } catch (Exception e) {
                }
            }
        });

        // Marks the request as coming from the overlay, so showSettingDialog may show the panel as
        // a second overlay window rather than as an activity dialog.
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingFromWindow = true;
                showSettingDialog();
            }
        });

        // Removes the overlay without sending stop_record; the service started in onActivityResult
        // is stopped only in onDestroy, and requestingCapture keeps its value.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    screenRecordBtn.setEnabled(true);
                    if (floatWindowManager != null && floatView != null) {
                        floatWindowManager.removeView(floatView);
                        floatWindowManager = null;
                        floatView = null;
                    }
                } catch (Exception e) {
                }
            }
        });

        // Stops a window-mode recording; taps while not recording are ignored. The order is:
        // remove the overlay, stop the timers, reset the flag and labels, then broadcast
        // stop_record.
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recording) {
                    screenRecordBtn.setEnabled(true);
                    if (floatWindowManager != null && floatView != null) {
                        floatWindowManager.removeView(floatView);
                        floatWindowManager = null;
                        floatView = null;
                    }

                    // -1000 makes the next session's first tick read 0; see timerHandler.
                    elapsedMillis = -1000L;
                    timerHandler.removeCallbacksAndMessages(null);
                    hideHandler.removeCallbacksAndMessages(null);

                    recording = false;
                    windowRecordIcon.setImageResource(R.drawable.screen_record_stop);
                    windowRecordText.setText("Start Record");
                    LocalBroadcastManager.getInstance(ScreenRecordActivityByQ.this).sendBroadcast(new Intent("stop_record"));
                    startRecordLayout.setVisibility(View.VISIBLE);
                    stopRecordLayout.setVisibility(View.GONE);
                    hideRecordLayout.setVisibility(View.GONE);

                    // Cleared so the next start asks for a fresh capture token instead of reusing
                    // the old session.
                    requestingCapture = false;
                    // ScreenRecordServiceByQ.savedFilePath is read when the runnable runs, 600 ms
                    // after the stop broadcast, not at tap time.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 进入分享页面
                            Intent intent = new Intent(ScreenRecordActivityByQ.this, ShareActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("extra_output", ScreenRecordServiceByQ.savedFilePath);
                            intent.putExtra("enter_from_record", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    }, 600);
                }
            }
        });
    }

    /**
     * -1 means no press point is stored; see the drag listener.
     */
    private float touchX = -1;
    private float touchY = -1;

    /**
     * Builds the settings panel, fills three tick seek bars from SharedPreferences and saves them
     * on OK. On M+ with overlay permission and a request from the floating window it is added as
     * an overlay window, which can appear over other apps; otherwise it is a Dialog owned by this
     * activity.
     */
    private void showSettingDialog() {
        if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            // 6.0+ 用窗口显示
            if (PermissionUtils.isGrantedDrawOverlays() && settingFromWindow) {
                settingView = LayoutInflater.from(this).inflate(R.layout.dialog_window_screen_record_setting, null);
                settingWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                // The overlay parameters are built on the first overlay show and reused
                // afterwards; only settingView is inflated anew each time.
                if (settingLayoutParams == null) {
                    settingLayoutParams = new WindowManager.LayoutParams();
                    if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                        settingLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        settingLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                    settingLayoutParams.format = PixelFormat.TRANSLUCENT;
                    // 不获取焦点，窗口外的触摸交给下层
                    settingLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    //设置悬浮窗的显示位置
                    settingLayoutParams.gravity = Gravity.CENTER;
                    // 设置悬浮窗口长宽
                    settingLayoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
                    settingLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    settingLayoutParams.x = 0;
                    settingLayoutParams.y = 0;
                }

                settingView.setLayoutParams(settingLayoutParams);
                if (settingWindowManager != null) {
                    settingWindowManager.addView(settingView, settingLayoutParams);
                }

                // Consumes every touch on the overlay panel so taps do not fall through to views
                // under it.
                settingView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });

            } else {
                // 普通弹窗显示
                settingView = View.inflate(this, R.layout.dialog_screen_record_setting, null);
                settingDialog = new Dialog(this);
                settingDialog.setContentView(settingView);
                settingDialog.getWindow()
                        .setBackgroundDrawableResource(android.R.color.transparent);
                // Looks up the framework title divider by name; if it is not found, the lookup
                // yields no view and the null check skips recolouring.
                int dividerId = getResources().getIdentifier(
                        "android:id/titleDivider", null, null);
                View divider = settingDialog.findViewById(dividerId);
                if (divider != null)
                    divider.setBackgroundColor(Color.TRANSPARENT);

                // The window attributes are changed after show(), and any exception from showing
                // or sizing is swallowed.
                try {
                    settingDialog.show();
                    WindowManager.LayoutParams layoutParams = settingDialog.getWindow().getAttributes();
                    layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                    settingDialog.setCancelable(true);
                    settingDialog.setCanceledOnTouchOutside(false);
                    settingDialog.getWindow().setAttributes(layoutParams);
                } catch (Exception e) {
                }
            }

        } else {
            // 普通弹窗显示
            settingView = View.inflate(this, R.layout.dialog_screen_record_setting, null);
            settingDialog = new Dialog(this);
            settingDialog.setContentView(settingView);
            settingDialog.getWindow()
                    .setBackgroundDrawableResource(android.R.color.transparent);
            int dividerId = getResources().getIdentifier(
                    "android:id/titleDivider", null, null);
            View divider = settingDialog.findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundColor(Color.TRANSPARENT);

            try {
                settingDialog.show();
                WindowManager.LayoutParams layoutParams = settingDialog.getWindow().getAttributes();
                layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                settingDialog.setCancelable(true);
                settingDialog.setCanceledOnTouchOutside(false);
                settingDialog.getWindow().setAttributes(layoutParams);
            } catch (Exception e) {
            }
        }

        // Each seek bar's progress is a tick index, not the value on its label: quality 0 to 2
        // maps to 640P, 720P and 1080P; bitrate 0 to 5 maps to 1 to 20; fps 0 to 4 maps to 24 to
        // 60.
        qualitySeekBar = (IndicatorSeekBar) settingView.findViewById(R.id.quality_seekbar);
        qualityDefaultIcon = (ImageView) settingView.findViewById(R.id.quality_seekbar_default);
        String[] quality = {"640P", "720P", "1080P"};
        qualitySeekBar.customTickTexts(quality);
        // The default index is set first and then replaced by the stored index, falling back to
        // the same default (2, i.e. 1080P) when no preference exists.
        qualitySeekBar.setProgress(2);
        qualitySeekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(ScreenRecordActivityByQ.this).getInt("record_quality_select", 2));

        bitrateSeekBar = (IndicatorSeekBar) settingView.findViewById(R.id.bitrate_seekbar);
        bitrateDefaultIcon = (ImageView) settingView.findViewById(R.id.bitrate_seekbar_default);
        String[] bitrate = {"1", "2", "5", "10", "15", "20"};
        bitrateSeekBar.customTickTexts(bitrate);
        bitrateSeekBar.setProgress(3);
        bitrateSeekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(ScreenRecordActivityByQ.this).getInt("record_bitrate_select", 3));

        fpsSeekBar = (IndicatorSeekBar) settingView.findViewById(R.id.fps_seekbar);
        fpsDefaultIcon = (ImageView) settingView.findViewById(R.id.fps_seekbar_default);
        String[] fps = {"24", "25", "30", "50", "60"};
        fpsSeekBar.customTickTexts(fps);
        fpsSeekBar.setProgress(2);
        fpsSeekBar.setProgress(PreferenceManager.getDefaultSharedPreferences(ScreenRecordActivityByQ.this).getInt("record_fps_select", 2));

        okText = (TextView) settingView.findViewById(R.id.text_ok);

        // Places the bitrate default marker at tick 3 of 6, which is 3/5 of the track width.
        // Example: 1080 px screen at density 3 gives (1080 - 108) / 5 = 194 with integer division,
        // times 3 = 582, minus 41 dp (123 px) = 459 px.
        LinearLayout.LayoutParams bitrateLayoutParams = (LinearLayout.LayoutParams) bitrateDefaultIcon.getLayoutParams();
        bitrateLayoutParams.leftMargin = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(36)) / 5 * 3 - ConvertUtils.dp2px(41);
        bitrateDefaultIcon.setLayoutParams(bitrateLayoutParams);

        LinearLayout.LayoutParams fpsLayoutParams = (LinearLayout.LayoutParams) fpsDefaultIcon.getLayoutParams();
        // Places the fps default marker at tick 2 of 5, which is 2/4 of the track. With the same
        // 1080 px, density 3 screen: 972 / 4 = 243, times 2 = 486, minus 36 dp (108 px) = 378 px.
        fpsLayoutParams.leftMargin = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(36)) / 4 * 2 - ConvertUtils.dp2px(36);
        fpsDefaultIcon.setLayoutParams(fpsLayoutParams);

        // The listeners are attached after setProgress, so loading the stored values does not run
        // them, and the marker's first visibility comes from the layout.
        qualitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The default marker shows only while the thumb sits on the default tick: index 2
                // for quality, 3 for bitrate, 2 for fps.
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

        // Saves the three tick indexes under their record_*_select keys with asynchronous apply()
        // calls, then closes the panel.
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PreferenceManager.getDefaultSharedPreferences(ScreenRecordActivityByQ.this)
                            .edit()
                            .putInt("record_quality_select", qualitySeekBar.getProgress())
                            .apply();
                    PreferenceManager.getDefaultSharedPreferences(ScreenRecordActivityByQ.this)
                            .edit()
                            .putInt("record_bitrate_select", bitrateSeekBar.getProgress())
                            .apply();
                    PreferenceManager.getDefaultSharedPreferences(ScreenRecordActivityByQ.this)
                            .edit()
                            .putInt("record_fps_select", fpsSeekBar.getProgress())
                            .apply();

                    // Repeats the show-time test to choose between removeView and dismiss; the
                    // test must keep matching how the panel was shown, and a failure in either
                    // call is swallowed.
                    if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                        // 6.0+ 用窗口显示
                        if (PermissionUtils.isGrantedDrawOverlays() && settingFromWindow) {
                            if (settingWindowManager != null) {
                                settingWindowManager.removeView(settingView);
                            }
                        } else {
                            if (settingDialog != null) {
                                settingDialog.dismiss();
                            }
                        }
                    } else {
                        if (settingDialog != null) {
                            settingDialog.dismiss();
                        }
                    }
                } catch (Exception e2) {
                }
            }
        });
    }

    /**
     * Picks the tablet or phone layout, binds the controls, hides the notification prompt when
     * notifications are already enabled, and registers stateReceiver for the service's replies.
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

        // The display size and density are read once here and later sent to the service as the
        // width, height and density extras.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        backBtn = (LinearLayout) findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);

        screenRecordBtn = (LinearLayout) findViewById(R.id.screen_record_btn);
        screenRecordBtn.setOnClickListener(this);

        windowRecordBtn = (LinearLayout) findViewById(R.id.window_screen_record_btn);
        windowRecordBtn.setOnClickListener(this);

        mainRecordIcon = (ImageView) findViewById(R.id.btn_icon);
        mainRecordText = (TextView) findViewById(R.id.btn_text);

        windowRecordIcon = (ImageView) findViewById(R.id.window_btn_icon);
        windowRecordText = (TextView) findViewById(R.id.window_btn_text);

        notificationBtn = (TextView) findViewById(R.id.notification_btn);
        notificationBtn.setOnClickListener(this);
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            notificationBtn.setVisibility(View.GONE);
        }

        countdownText = (TextView) findViewById(R.id.countdown_text);

        settingsBtn = (ImageView) findViewById(R.id.settings);
        settingsBtn.setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so service replies reach the activity for
        // its whole lifetime, including while it is in the background.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop_record_state");
        intentFilter.addAction("error");
        intentFilter.addAction("record_edit");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, intentFilter);
        getWindow().setBackgroundDrawable(null);
    }


    /**
     * Dispatches the back, full-screen record, window record, settings and notification buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // While recording or while the overlay exists, the back button only sends the user
                // to the launcher, so the activity and its overlay keep running.
                if (recording || floatWindowManager != null) {
                    goHome();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
                break;
            // The checks run in order: microphone, then notifications, then the capture token.
            // Each failed check shows its prompt and returns, so the user must tap again
            // afterwards.
            case R.id.screen_record_btn:
                windowMode = false;

                if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    requestMicPermission();
                    return;
                }

                if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                    showNotificationTip();
                    return;
                }

                // The capture prompt's result arrives in onActivityResult with request code 101,
                // and that method starts the service and the countdown.
                if (!requestingCapture) {
                    try {
                        projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        startActivityForResult(projectionManager.createScreenCaptureIntent(), 101);
                    } catch (Exception e) {
                    }
                } else {
                    // Stopping from the main button resets the label, sends stop_record and
                    // re-enables the window button.
                    if (recording) {
                        recording = false;
                        mainRecordIcon.setImageResource(R.drawable.screen_record_stop);
                        mainRecordText.setText("Start Record");


                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("stop_record"));
                        requestingCapture = false;
                        // Opens ShareActivity 600 ms after the stop broadcast, with the service's
                        // static savedFilePath as read at that moment.
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 进入分享页面
                                Intent intent = new Intent(ScreenRecordActivityByQ.this, ShareActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("extra_output", ScreenRecordServiceByQ.savedFilePath);
                                intent.putExtra("enter_from_record", true);
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                        }, 600);

                        windowRecordBtn.setEnabled(true);

                    } else {
                        // A capture session already exists and recording is off, so the countdown
                        // runs and after 3000 ms start_record is broadcast to that session,
                        // without a new capture prompt.
                        recording = true;
                        windowRecordBtn.setEnabled(false);
                        startCountdown();
                        // 等待倒计时结束后开始录制
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goHome();
                                LocalBroadcastManager.getInstance(ScreenRecordActivityByQ.this).sendBroadcast(new Intent("start_record"));
                                mainRecordIcon.setImageResource(R.drawable.screen_record_start);
                                mainRecordText.setText("Stop Record");
                            }
                        }, 3000);
                    }
                }
                break;
            // Window mode checks the microphone, then overlay permission on M+, then the capture
            // token; unlike the full-screen path, it does not check notifications.
            case R.id.window_screen_record_btn:
                windowMode = true;

                if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    requestMicPermission();
                    return;
                }

                // When overlay permission is missing, the permission screen is requested and the
                // method returns, whatever the outcome; both callbacks are empty, so the user must
                // tap the button again.
                if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                    if (!PermissionUtils.isGrantedDrawOverlays()) {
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

                        return;
                    }
                }

                if (!requestingCapture) {
                    try {
                        projectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        startActivityForResult(projectionManager.createScreenCaptureIntent(), 101);
                    } catch (Exception e) {
                    }
                } else {

                    // Same teardown as the overlay's stop button, followed by the share page 600
                    // ms later.
                    if (recording) {
                        screenRecordBtn.setEnabled(true);
                        if (floatWindowManager != null && floatView != null) {
                            floatWindowManager.removeView(floatView);
                            floatWindowManager = null;
                            floatView = null;
                        }

                        elapsedMillis = -1000L;
                        timerHandler.removeCallbacksAndMessages(null);
                        hideHandler.removeCallbacksAndMessages(null);

                        recording = false;
                        windowRecordIcon.setImageResource(R.drawable.screen_record_stop);
                        windowRecordText.setText("Start Record");
                        LocalBroadcastManager.getInstance(ScreenRecordActivityByQ.this).sendBroadcast(new Intent("stop_record"));
                        startRecordLayout.setVisibility(View.VISIBLE);
                        stopRecordLayout.setVisibility(View.GONE);
                        hideRecordLayout.setVisibility(View.GONE);

                        requestingCapture = false;
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 进入分享页面
                                Intent intent = new Intent(ScreenRecordActivityByQ.this, ShareActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("extra_output", ScreenRecordServiceByQ.savedFilePath);
                                intent.putExtra("enter_from_record", true);
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                        }, 600);

                    } else {
                        // With a capture session but no recording: if the overlay is gone it is
                        // shown again after going home; otherwise the code repeats the overlay
                        // start button's snap, collapse and delayed start.
                        screenRecordBtn.setEnabled(false);
                        if (floatWindowManager == null && floatView == null) {
                            goHome();
                            showFloatWindow();
                        } else {
                            //点击事件时处理判断
                            if (floatLayoutParams.x < (ScreenUtils.getScreenWidth() / 2 - floatView.getWidth())) {
                                floatLayoutParams.x = 0;
                            } else {
                                floatLayoutParams.x = ScreenUtils.getScreenWidth();
                            }
                            if (floatWindowManager != null) {
                                floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                            }

                            stopRecordLayout.setAlpha(0.5f);
                            hideRecordLayout.setAlpha(0.5f);
                            startRecordLayout.setVisibility(View.GONE);
                            stopRecordLayout.setVisibility(View.GONE);
                            hideRecordLayout.setVisibility(View.VISIBLE);
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!recording) {
                                        recording = true;
                                        LocalBroadcastManager.getInstance(ScreenRecordActivityByQ.this).sendBroadcast(new Intent("start_record"));
                                        windowRecordIcon.setImageResource(R.drawable.screen_record_start);
                                        windowRecordText.setText("Stop Record");
                                        timerHandler.sendEmptyMessage(0);
                                    }
                                }
                            }, 100);
                        }
                    }
                }
                break;
            // Cleared here so the panel opens as a normal dialog over this activity.
            case R.id.settings:
                settingFromWindow = false;
                showSettingDialog();
                break;
            // Opens the notification settings for this app; on O+ the extra names the recording
            // channel. If starting that screen throws, the general app details screen opens
            // instead.
            case R.id.notification_btn:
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

    /**
     * Requests the MICROPHONE permission group through PermissionUtils. Plain denial does nothing;
     * permanent denial shows a dialog, or a toast if the dialog fails.
     */
    private void requestMicPermission() {
        try {
            PermissionUtils permissionUtils = PermissionUtils.permission("MICROPHONE");
            permissionUtils.rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(final UtilsTransActivity activity, final ShouldRequest shouldRequest) {
                    // again(true) always continues with the request after the rationale step,
                    // without showing the user any explanation.
                    shouldRequest.again(true);
                }
            });
            permissionUtils.callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                }

                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                    // Only permissions denied forever get a message, since the system will no
                    // longer show its own prompt for them.
                    if (!deniedForever.isEmpty()) {
                        try {
                            DialogHelper.showPermissionDeniedDialog();
                        } catch (Exception e) {
                            try {
                                ToastDialogUtils.showToast(ScreenRecordActivityByQ.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.microphone_permission_denied_forever_message), ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            });

            // Makes the helper activity that PermissionUtils opens full screen.
            permissionUtils.theme(new PermissionUtils.ThemeCallback() {
                @Override
                public void onActivityCreate(Activity activity) {
                    ScreenUtils.setFullScreen(activity);
                }
            });
            permissionUtils.request();
        } catch (Exception e) {
            // Reached if building or starting the request throws; the toast is attached to the
            // current top activity's decor view.
            try {
                ToastDialogUtils.showToast(ScreenRecordActivityByQ.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.microphone_permission_denied_forever_message), ToastDialogUtils.Toast_LENGTH);
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Shows the launcher with ACTION_MAIN and CATEGORY_HOME instead of finishing, so this activity
     * stays alive behind it while recording.
     */
    private void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Explains why notifications are needed and, on Allow, opens the same settings screens as the
     * notification button; Cancel only closes the dialog.
     */
    private void showNotificationTip() {
        View view = View.inflate(this, R.layout.dialog_notificationbar_tip, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView allow = (TextView) view.findViewById(R.id.allow);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        int dividerId = getResources().getIdentifier(
                "android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null)
            divider.setBackgroundColor(Color.TRANSPARENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        allow.setOnClickListener(new View.OnClickListener() {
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
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                } catch (Exception e2) {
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
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The dialog is 330 dp wide and vertically centred; it can be cancelled with back but
            // not by touching outside it.
            layoutParams.width = Math.round(ConvertUtils.dp2px(330));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the screen-capture result and starts ScreenRecordServiceByQ in the mode chosen by
     * windowMode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK proceeds; any other result only clears
        // requestingCapture. Below Android Q an OK result is not acted on.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                try {
                    // The countdown path runs when overlay permission is missing or the
                    // full-screen button was used; otherwise control falls through to the
                    // floating-window path.
                    if (!PermissionUtils.isGrantedDrawOverlays() || !windowMode) {
                        requestingCapture = true;
                        windowRecordBtn.setEnabled(false);
                        startCountdown();
                        // 等待倒计时结束后启动录屏服务
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    goHome();
                                    final Intent serviceIntent = new Intent(ScreenRecordActivityByQ.this, ScreenRecordServiceByQ.class);
                                    // The service receives the display width, height and density
                                    // read in onCreate together with the projection result code
                                    // and data.
                                    serviceIntent.putExtra("width", displayMetrics.widthPixels);
                                    serviceIntent.putExtra("height", displayMetrics.heightPixels);
                                    serviceIntent.putExtra("density", displayMetrics.densityDpi);
                                    serviceIntent.putExtra("resultCode", resultCode);
                                    serviceIntent.putExtra("resultData", data);
                                    serviceIntent.putExtra("need_to_start", true);
                                    startForegroundService(serviceIntent);
                                    recording = true;
                                    mainRecordIcon.setImageResource(R.drawable.screen_record_start);
                                    mainRecordText.setText("Stop Record");
                                } catch (Exception e) {
                                }
                            }
                        }, 3000);
                        return;
                    }
                } catch (Exception e) {
                    // If the permission check throws, both flags are cleared and nothing is
                    // started.
                    recording = false;
                    requestingCapture = false;
                    return;
                }

                // 悬浮窗模式
                try {
                    // Window path: the overlay appears right away and the service starts with
                    // need_to_start false, so recording stays false until the overlay's start
                    // button sends start_record.
                    requestingCapture = true;
                    goHome();

                    showFloatWindow();
                    final Intent serviceIntent = new Intent(this, ScreenRecordServiceByQ.class);
                    serviceIntent.putExtra("width", displayMetrics.widthPixels);
                    serviceIntent.putExtra("height", displayMetrics.heightPixels);
                    serviceIntent.putExtra("density", displayMetrics.densityDpi);
                    serviceIntent.putExtra("resultCode", resultCode);
                    serviceIntent.putExtra("resultData", data);
                    serviceIntent.putExtra("need_to_start", false);
                    startForegroundService(serviceIntent);
                    recording = false;
                    windowRecordIcon.setImageResource(R.drawable.screen_record_stop);
                    windowRecordText.setText("Start Record");
                } catch (Exception e) {
                }
            }
        } else {
            // A cancelled prompt or another request code leaves no session, so the next press asks
            // for capture again.
            requestingCapture = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen for good unregisters the receiver and stops the service; exceptions
        // from either call are swallowed.
        super.onDestroy();
        try {
            if (stateReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
            }
            stopService(new Intent(this, ScreenRecordServiceByQ.class));
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same rule as the back button: while recording or while the overlay exists, the
                // user goes home and the activity stays alive.
                if (recording || floatWindowManager != null) {
                    goHome();
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts at -1000 so that the first tick's +1000 gives 0. The count advances by one second per
     * delivered message, not by wall-clock time.
     */
    private long elapsedMillis = -1000L;
    /**
     * A Handler built with no Looper argument uses the looper of the thread that constructs the
     * activity, here the main thread, so it may update the overlay's text views. Only the
     * window-mode start paths send it the first message.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // Example: after three ticks elapsedMillis goes -1000, 0, 1000, 2000, and both the
                // expanded and the collapsed timer show the time formatted by LongToTimeUtils.
                elapsedMillis += 1000;
                recordTimeText.setText(LongToTimeUtils.timeParse(elapsedMillis));
                hideRecordTimeText.setText(LongToTimeUtils.timeParse(elapsedMillis));

                // Each tick schedules the next one 1000 ms later; the chain runs until a stop path
                // removes all its messages.
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void onResume() {
        // Re-checks on return from the settings screen and hides the prompt once notifications are
        // on; it never makes the prompt visible again.
        super.onResume();

        try {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                notificationBtn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Collapses the overlay to the timer after the 3 s delays scheduled by the drag release and by
     * the timer touch; drags cancel it with removeMessages(0).
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                try {
                    // 贴边并收起悬浮窗
                    if (floatLayoutParams.x < (ScreenUtils.getScreenWidth() / 2 - floatView.getWidth())) {
                        floatLayoutParams.x = 0;
                    } else {
                        floatLayoutParams.x = ScreenUtils.getScreenWidth();
                    }
                    if (floatWindowManager != null) {
                        floatWindowManager.updateViewLayout(floatView, floatLayoutParams);
                    }

                    // Hides the expanded stop controls and shows only the collapsed timer.
                    stopRecordLayout.setVisibility(View.GONE);
                    hideRecordLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        }
    };

}

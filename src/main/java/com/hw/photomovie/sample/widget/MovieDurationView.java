/*
 * A bottom panel with two SeekBars that set how long each photo is shown and how long each
 * transition lasts, in steps of a tenth of a second. Settings are stored in the default
 * SharedPreferences under keys prefixed by the stored transfer_item_name, so each transition style
 * keeps its own pair of times. show slides the panel up and loads the saved pair into the bars.
 * Releasing either bar sends both values, in milliseconds, to the DurationCallback and saves them.
 * hide slides the panel down and sets it GONE once the animation ends.
 */
package com.hw.photomovie.sample.widget;

import android.animation.Animator;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.common.utils.JudgePackNameUtils;
import com.hw.photomovie.R;
import com.hw.photomovie.sample.DemoActivity;

public class MovieDurationView extends RelativeLayout {
    /**
     * Kept from the constructor for SharedPreferences access and package-name checks.
     */
    private Context context;
    private TextView displayTimeText;
    private TextView transTimeText;
    private SeekBar displayTimeSeekBar;
    private SeekBar transTimeSeekBar;
    private ImageView backButton;

    /**
     * Must be set before the user releases either SeekBar, since both release handlers call it
     * without a null check.
     */
    private DurationCallback callback;

    public MovieDurationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MovieDurationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void hide() {
        // Fades the panel out while moving it down by its own height over 400 ms. The listener
        // sets GONE only at the end, so the exit stays visible while it runs.
        animate()
                .setDuration(400)
                .alpha(0.0f)
                .translationY(getHeight())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    public void loadDurationSettings() {
        // These defaults apply when the stored style name matches none of the branches below.
        int displaytime = 2000;
        int transtime = 1000;
        // The style name selects which key pair is read. Display time defaults to 5000 ms for
        // Window, 3000 ms for Scale and 2000 ms for the other styles, and transition time defaults
        // to 1000 ms for all of them.
        String transfer_item_name = PreferenceManager.getDefaultSharedPreferences(context).getString("transfer_item_name", "LeftRight");
        if (transfer_item_name.equals("LeftRight")) {
            displaytime = PreferenceManager.getDefaultSharedPreferences(context).getInt("LeftRight_displaytime", 2000);
            transtime = PreferenceManager.getDefaultSharedPreferences(context).getInt("LeftRight_transtime", 1000);
        } else if (transfer_item_name.equals("UpDown")) {
            displaytime = PreferenceManager.getDefaultSharedPreferences(context).getInt("UpDown_displaytime", 2000);
            transtime = PreferenceManager.getDefaultSharedPreferences(context).getInt("UpDown_transtime", 1000);
        } else if (transfer_item_name.equals("Window")) {
            displaytime = PreferenceManager.getDefaultSharedPreferences(context).getInt("Window_displaytime", 5000);
            transtime = PreferenceManager.getDefaultSharedPreferences(context).getInt("Window_transtime", 1000);
        } else if (transfer_item_name.equals("Gradient")) {
            displaytime = PreferenceManager.getDefaultSharedPreferences(context).getInt("Gradient_displaytime", 2000);
            transtime = PreferenceManager.getDefaultSharedPreferences(context).getInt("Gradient_transtime", 1000);
        } else if (transfer_item_name.equals("Tranlation")) {
            displaytime = PreferenceManager.getDefaultSharedPreferences(context).getInt("Tranlation_displaytime", 2000);
            transtime = PreferenceManager.getDefaultSharedPreferences(context).getInt("Tranlation_transtime", 1000);
        } else if (transfer_item_name.equals("Thaw")) {
            displaytime = PreferenceManager.getDefaultSharedPreferences(context).getInt("Thaw_displaytime", 2000);
            transtime = PreferenceManager.getDefaultSharedPreferences(context).getInt("Thaw_transtime", 1000);
        } else if (transfer_item_name.equals("Scale")) {
            displaytime = PreferenceManager.getDefaultSharedPreferences(context).getInt("Scale_displaytime", 3000);
            transtime = PreferenceManager.getDefaultSharedPreferences(context).getInt("Scale_transtime", 1000);
        }

        if (displayTimeSeekBar != null) {
            // Milliseconds become bar steps of 100 ms, and any remainder is dropped, so 2550 ms
            // gives progress 25. SeekBar clamps values above its max of 100, that is above 10000
            // ms.
            int progress = displaytime / 100;
            displayTimeSeekBar.setProgress(progress);
        }
        if (transTimeSeekBar != null) {
            int progress = transtime / 100;
            transTimeSeekBar.setProgress(progress);
        }

        if (displayTimeText != null) {
            // The label reads the value back from the bar, so it shows the clamped value, and
            // progress 25 reads as 2.5s.
            displayTimeText.setText("Display time: " + displayTimeSeekBar.getProgress() / 10.0f + "s");
        }
        if (transTimeText != null) {
            transTimeText.setText("Transition time: " + transTimeSeekBar.getProgress() / 10.0f + "s");
        }
    }

    /**
     * Writes the pair under the keys of the current style. A style name not listed here writes
     * nothing.
     */
    public void saveDurationSettings(int displaytime, int transtime) {
        String transfer_item_name = PreferenceManager.getDefaultSharedPreferences(context).getString("transfer_item_name", "LeftRight");
        if (transfer_item_name.equals("LeftRight")) {
            // apply updates the in-memory values at once and writes them to disk in the
            // background.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("LeftRight_displaytime", displaytime).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("LeftRight_transtime", transtime).apply();
        } else if (transfer_item_name.equals("UpDown")) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("UpDown_displaytime", displaytime).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("UpDown_transtime", transtime).apply();
        } else if (transfer_item_name.equals("Window")) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Window_displaytime", displaytime).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Window_transtime", transtime).apply();
        } else if (transfer_item_name.equals("Gradient")) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Gradient_displaytime", displaytime).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Gradient_transtime", transtime).apply();
        } else if (transfer_item_name.equals("Tranlation")) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Tranlation_displaytime", displaytime).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Tranlation_transtime", transtime).apply();
        } else if (transfer_item_name.equals("Thaw")) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Thaw_displaytime", displaytime).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Thaw_transtime", transtime).apply();
        } else if (transfer_item_name.equals("Scale")) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Scale_displaytime", displaytime).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Scale_transtime", transtime).apply();
        }
    }

    public void show() {
        // The panel starts one menu height below its resting place, then slides up to 0 while
        // fading in. setListener(null) removes the listener left by hide, so it cannot set GONE at
        // the end of this animation.
        setTranslationY(getResources().getDimensionPixelSize(R.dimen.demo_menu_height));
        setVisibility(VISIBLE);
        animate()
                .setDuration(400)
                .alpha(1.0f)
                .translationY(0)
                .setListener(null)
                .start();
        // mutate gives this view its own copy of the background state, so the alpha of 80 out of
        // 255 does not change other users of the same drawable. The layout must supply a
        // background, or this call throws.
        getBackground().mutate().setAlpha(80);
        // The bars are reloaded on every show so they match whichever style is currently selected.
        loadDurationSettings();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        displayTimeText = (TextView) findViewById(R.id.displaytime_text);
        transTimeText = (TextView) findViewById(R.id.transtime_text);
        displayTimeSeekBar = (SeekBar) findViewById(R.id.displaytime_sb);
        // 100 steps of 100 ms cover 0 to 10 s. The initial values of 20 and 10 match the 2 s and 1
        // s defaults until loadDurationSettings runs.
        displayTimeSeekBar.setMax(100);
        displayTimeSeekBar.setProgress(20);
        // The package check selects the progress and thumb drawables for the matched package, or
        // the default set otherwise.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
            displayTimeSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.nice_layerlist_drawable_seekbar_progress));
            displayTimeSeekBar.setThumb(getResources().getDrawable(R.drawable.nice_selector_seekbar_drawable_thumb));
        } else {
            displayTimeSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_drawable_seekbar_progress));
            displayTimeSeekBar.setThumb(getResources().getDrawable(R.drawable.selector_seekbar_drawable_thumb));
        }
        transTimeSeekBar = (SeekBar) findViewById(R.id.transtime_sb);
        transTimeSeekBar.setMax(100);
        transTimeSeekBar.setProgress(10);
        if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
            transTimeSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.nice_layerlist_drawable_seekbar_progress));
            transTimeSeekBar.setThumb(getResources().getDrawable(R.drawable.nice_selector_seekbar_drawable_thumb));
        } else {
            transTimeSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layerlist_drawable_seekbar_progress));
            transTimeSeekBar.setThumb(getResources().getDrawable(R.drawable.selector_seekbar_drawable_thumb));
        }

        displayTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label updates on every change, including the programmatic ones from
                // loadDurationSettings.
                displayTimeText.setText("Display time: " + progress / 10.0f + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both bars are read so the callback always gets a full pair. A zero is raised to
                // one step so neither time is 0 ms; for example, progress 0 and 15 send 100 and
                // 1500.
                int display_time = displayTimeSeekBar.getProgress();
                int trans_time = transTimeSeekBar.getProgress();
                if (display_time == 0) {
                    display_time = 1;
                }
                if (trans_time == 0) {
                    trans_time = 1;
                }
                // The callback is notified first and the same millisecond values are then saved.
                callback.onDurationChanged(100 * display_time, 100 * trans_time);
                saveDurationSettings(100 * display_time, 100 * trans_time);
            }
        });

        transTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                transTimeText.setText("Transition time: " + progress / 10.0f + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Mirrors the display bar's handler, so releasing either bar sends and saves both
                // values.
                int display_time = displayTimeSeekBar.getProgress();
                int trans_time = transTimeSeekBar.getProgress();
                if (display_time == 0) {
                    display_time = 1;
                }
                if (trans_time == 0) {
                    trans_time = 1;
                }
                callback.onDurationChanged(100 * display_time, 100 * trans_time);
                saveDurationSettings(100 * display_time, 100 * trans_time);
            }
        });

        backButton = (ImageView) findViewById(R.id.ib_duration_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel and, when it is hosted in DemoActivity, shows that activity's
                // bottom menu again.
                hide();
                if (getContext() instanceof DemoActivity) {
                    ((DemoActivity) getContext()).bottomView.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void setDurationCallback(DurationCallback callback) {
        this.callback = callback;
    }


    public interface DurationCallback {

        /**
         * Both values are in milliseconds, each a multiple of 100 from 100 to 10000.
         */
        void onDurationChanged(int displayTime, int transTime);
    }
}

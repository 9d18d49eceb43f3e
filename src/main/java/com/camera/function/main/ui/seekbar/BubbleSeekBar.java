/*
 * Maps a configured value range onto the integer progress steps of a plain SeekBar.
 */
package com.camera.function.main.ui.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar between min and max that takes its settings from a BubbleConfigBuilder; progress
 * runs in sectionCount steps (100 when not set).
 */
public class BubbleSeekBar extends SeekBar {
    private float min = 0f;
    private float max = 100f;

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void applyConfig(BubbleConfigBuilder builder) {
        min = builder.min;
        // A max not above min is replaced by min plus 100, which keeps the divisor below from
        // being zero.
        max = builder.max > builder.min ? builder.max : builder.min + 100f;
        int steps = builder.sectionCount > 0 ? builder.sectionCount : 100;
        // The step count is set before the progress so that SeekBar does not clamp the new
        // progress to the old max. For example, min 0, max 50, progress 25 and 10 sections give
        // max 10 and progress 5.
        setMax(steps);
        setProgress(Math.round((builder.progress - min) / (max - min) * steps));
    }
}

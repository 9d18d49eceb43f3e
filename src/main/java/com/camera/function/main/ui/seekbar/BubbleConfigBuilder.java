/*
 * Collects appearance and behaviour settings for a BubbleSeekBar through chained calls, each
 * returning the same builder. apply then hands everything over in one step by passing the builder
 * to the bar's applyConfig. The fields are package-private so the seek bar reads them directly
 * instead of through getters.
 */
package com.camera.function.main.ui.seekbar;

import androidx.annotation.IntRange;

/**
 * 可影响气泡SeekBar外观及行为的config
 */
public class BubbleConfigBuilder {
    private BubbleSeekBar seekBar;
    float min, max;
    float progress;
    boolean alwaysShowBubble;
    int bubbleColor;
    int textColor;
    int bubbleSize;
    int bubbleOffset;
    int sectionMarkSize;
    int sectionTextSize;
    int sectionTextColor;
    int sectionCount;
    boolean hideBubble;
    boolean showSectionMark;
    boolean showThumbText;
    int sectionTextOffset;
    int textSize;
    int trackSize;
    int textPadding;
    boolean showSectionText;
    int thumbColor;
    int thumbSize;
    boolean autoHide;
    long animationDuration;
    boolean hideTextOnTouch;
    boolean anyShowSetLargestText;
    boolean invertDirection;
    int trackColor;
    int secondTrackSize;
    int touchRadius;
    boolean autoAdjust;
    long duration;
    boolean showBubbleOnly;
    boolean enableFloat;

    /**
     * The constructor is package-private, so builders are created only by code in this package,
     * and each one is bound to a single seek bar.
     */
    BubbleConfigBuilder(BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public BubbleConfigBuilder showSectionMark() {
        showSectionMark = true;
        return this;
    }

    /**
     * 立即应用配置
     */
    public void apply() {
        seekBar.applyConfig(this);
    }

    public BubbleConfigBuilder alwaysShowBubble() {
        this.alwaysShowBubble = true;
        return this;
    }

    public BubbleConfigBuilder withMax(float max) {
        this.max = max;
        return this;
    }

    /**
     * Also moves progress to min, so call withProgress after withMin: withProgress(5).withMin(0)
     * leaves progress at 0.
     */
    public BubbleConfigBuilder withMin(float min) {
        this.min = min;
        this.progress = min;
        return this;
    }

    public BubbleConfigBuilder withProgress(float progress) {
        this.progress = progress;
        return this;
    }

    /**
     * sectionCount is annotated to start at 1, but the value is stored exactly as given.
     */
    public BubbleConfigBuilder withSectionCount(@IntRange(from = 1) int sectionCount) {
        this.sectionCount = sectionCount;
        return this;
    }

    public BubbleConfigBuilder withTrackSize(int trackSize) {
        this.trackSize = trackSize;
        return this;
    }

    public BubbleConfigBuilder showThumbText() {
        this.showThumbText = true;
        return this;
    }
}

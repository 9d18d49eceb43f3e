// Stand-in for IndicatorSeekBar's SeekParams (com.warkiz.widget), which is not served here: the state
// of the bar handed to OnSeekChangeListener.onSeeking.
package com.warkiz.widget;

/**
 * Holds only seekBar, progress and fromUser, unlike the library's SeekParams, which also carries
 * progressFloat, thumbPosition and tickText.
 */
public class SeekParams {

    public final IndicatorSeekBar seekBar;

    /** With tick texts, the index of the tick the thumb is on. */
    public final int progress;

    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}

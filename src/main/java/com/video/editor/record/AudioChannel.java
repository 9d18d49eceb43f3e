/*
 * Maps each channel choice to its Android AudioFormat input mask; the default branch returns the
 * stereo mask.
 */
package com.video.editor.record;

public enum AudioChannel {

    STEREO,
    MONO;

    public int getChannel() {
        switch (this) {
            case MONO:
                return android.media.AudioFormat.CHANNEL_IN_MONO;
            case STEREO:
            default:
                return android.media.AudioFormat.CHANNEL_IN_STEREO;
        }
    }
}

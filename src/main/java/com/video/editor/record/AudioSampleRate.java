/*
 * Lists the sample rates, in hertz, that recording can use; there is one, 44100.
 */
package com.video.editor.record;

/**
 * Sample rates the recorder records at.
 */
public enum AudioSampleRate {
    HZ_44100(44100);

    private final int sampleRate;

    AudioSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}

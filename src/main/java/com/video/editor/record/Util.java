/*
 * Helpers for the recorder screen: formatting second counts as HH:MM:SS, building the 16-bit PCM
 * OmRecorder source from the enums, and posting delayed work on one shared Handler.
 */
package com.video.editor.record;

import android.media.AudioFormat;
import android.os.Handler;

public class Util {

    /**
     * Made with the no-argument constructor at class load, so posted runnables run on that
     * thread's Looper.
     */
    private static final Handler handler = new Handler();

    /**
     * For example, 3725 gives 01:02:05; hours are not capped at two digits.
     */
    public static String formatTime(int seconds) {
        int hours = seconds / 3600;
        seconds %= 3600;
        int minutes = seconds / 60;
        seconds %= 60;
        return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    public static com.omrecorder.AudioSource toOmRecorderSource(AudioSource source,
                                                                AudioChannel channel, AudioSampleRate sampleRate) {
        return new com.omrecorder.AudioSource.Smart(source.getSource(),
                AudioFormat.ENCODING_PCM_16BIT, channel.getChannel(), sampleRate.getSampleRate());
    }

    private static String padTwoDigits(int time) {
        return time >= 0 && time <= 9 ? "0" + time : "" + time;
    }

    public static void postDelayed(int milli, Runnable runnable) {
        handler.postDelayed(runnable, milli);
    }
}

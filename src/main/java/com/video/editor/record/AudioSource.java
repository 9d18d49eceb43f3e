package com.video.editor.record;

import android.media.MediaRecorder;

/**
 * Possible audio sources available for recording.
 */
public enum AudioSource {
    /**
     * Maps each value to its MediaRecorder.AudioSource constant. The default branch satisfies the
     * compiler and falls back to MIC.
     */
    MIC, VOICE_COMMUNICATION, CAMCORDER;

    /**
     * The audio source of this AudioSource.
     *
     * @return the audio source
     */
    public int getSource() {
        switch (this) {
            case MIC:
                return MediaRecorder.AudioSource.MIC;
            case VOICE_COMMUNICATION:
                return MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            case CAMCORDER:
                return MediaRecorder.AudioSource.CAMCORDER;
            default:
                return MediaRecorder.AudioSource.MIC;
        }
    }
}

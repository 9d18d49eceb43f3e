// Stand-in for OmRecorder's Recorder (com.omrecorder), which is not served here.
package com.omrecorder;

public interface Recorder {

    /** Starts recording into the file. */
    void startRecording();

    void pauseRecording();

    /** Goes on after pauseRecording(), at the end of what is there. */
    void resumeRecording();

    /** Ends the recording; the file is then a complete WAV file. */
    void stopRecording();
}

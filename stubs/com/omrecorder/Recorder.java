// Stand-in for OmRecorder's Recorder (com.omrecorder), which is not served here.
package com.omrecorder;

public interface Recorder {

    /** Starts recording into the file, or goes on after pauseRecording() at the end of what is there. */
    void startRecording();

    void pauseRecording();

    /** Ends the recording; the file is then a complete WAV file. */
    void stopRecording();
}

/*
 * Drives the microphone recording screen under Robolectric. A shadow audio source feeds a
 * synthetic tone into the app's AudioRecord. The first test taps record, stop and save, then
 * checks the toast, the single file written to the music folder and the length ffprobe finds in
 * it. The second test leaves the screen while it is still recording and checks that the audio
 * manager's mode and speakerphone are back to normal. The source is installed per test and removed
 * by the @After method, so it never carries over into another test.
 */
package com.video.editor.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.video.editor.testing.HostMedia;
import com.video.music.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;

import nice.video.editor.R;

/** Recording from the microphone to a music file. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordActivityTest {

    /** The phone's microphone: a 440 Hz tone, 16-bit stereo at 44.1 kHz, delivered in real time. */
    private static final ShadowAudioRecord.AudioRecordSource MICROPHONE = new ShadowAudioRecord.AudioRecordSource() {
        // Running frame counter kept across reads, so the sine wave stays continuous from one
        // buffer to the next. Because the source is static, the count also carries over between
        // tests.
        private long frame;

        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            // A 16-bit stereo frame is 4 bytes, so a 4096-byte request gives 1024 frames. A
            // remainder under 4 bytes is neither filled nor counted in the return value.
            int frames = sizeInBytes / 4;
            for (int i = 0; i < frames; i++, frame++) {
                // The phase advances 440 cycles per 44100 frames. An amplitude of 8000 keeps every
                // sample well inside the range of a short.
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * frame / 44100));
                for (int channel = 0; channel < 2; channel++) {
                    // Little-endian PCM: low byte first, then high byte, with the same sample
                    // written to both channels.
                    audioData[offsetInBytes + i * 4 + channel * 2] = (byte) sample;
                    audioData[offsetInBytes + i * 4 + channel * 2 + 1] = (byte) (sample >> 8);
                }
            }
            try {
                // Sleeps for as long as the frames would take to play, so reads arrive at a live
                // microphone's pace. For example, 1024 frames sleep 1024000 / 44100 = 23 ms, and
                // the recorder's timer then follows wall-clock time.
                Thread.sleep(frames * 1000L / 44100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that whatever loop is reading can still see the
                // interrupt.
                Thread.currentThread().interrupt();
            }
            // Reports only the bytes of the whole frames that were filled.
            return frames * 4;
        }
    };

    @After
    public void clearMicrophone() {
        // Removes the static source so that no later AudioRecord in this JVM reads the tone.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsTheMicrophoneIntoAMusicFile() {
        Ui.setUp();
        HostMedia.install();
        // The microphone permission is granted on the application shadow before the activity is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(MICROPHONE);
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once.
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        TextView timer = recorder.findViewById(R.id.timer);

        recorder.findViewById(R.id.record).performClick();
        // the clock shows 1 s as it starts: 3 s on it is 2 s of recording
        Ui.waitFor(() -> "00:00:03".equals(timer.getText().toString()));
        recorder.findViewById(R.id.record).performClick();
        // Save is tapped only once it has become visible, which is the screen's sign that stopping
        // has finished.
        Ui.waitFor(() -> recorder.findViewById(R.id.save).getVisibility() == View.VISIBLE);
        recorder.findViewById(R.id.save).performClick();
        // The timer returning to zero marks that saving has completed, and only then are the toast
        // and the file checked.
        Ui.waitFor(() -> "00:00:00".equals(timer.getText().toString()));

        assertEquals("Saved successfully", Ui.toast());
        // Matches on both the name prefix and the extension, so other files in the folder are not
        // counted. Exactly one file must match.
        File[] saved = HostMedia.storage("Music/CoolVideoEditor").listFiles((dir, name) -> name.startsWith("Recorded_") && name.endsWith(".mp3"));
        assertEquals(1, saved.length);
        HostMedia.Info music = HostMedia.probe(saved[0]);
        assertTrue(music.hasAudio);
        // about the 2 s recorded (the taps land a little later on a busy machine)
        assertTrue("recorded " + music.durationMs + " ms", music.durationMs >= 1500 && music.durationMs < 4000);
    }

    @Test
    public void leavingTheScreenGivesBackTheNormalAudioMode() {
        Ui.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(MICROPHONE);
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        TextView timer = recorder.findViewById(R.id.timer);

        recorder.findViewById(R.id.record).performClick();
        // Waiting for the first second means recording has already begun, so the audio mode has
        // been switched before the screen is left.
        Ui.waitFor(() -> "00:00:01".equals(timer.getText().toString()));
        // Leaves the screen through its back button while the recording is still running.
        recorder.findViewById(R.id.back_up).performClick();

        // the call mode and the loudspeaker that recording set are undone
        AudioManager audio = (AudioManager) recorder.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
    }
}

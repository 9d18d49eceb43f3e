package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Sharing a finished music file. */
@RunWith(RobolectricTestRunner.class)
public class ShareMusicActivityTest {

    @Test
    public void showsTheMusicAndSharesItThroughTheMediaStore() {
        File music = HostMedia.audio(HostMedia.storage("Music/CoolVideoEditor/Extracted_1.mp3"), 3);
        Uri stored = HostMedia.add(music);

        ShareMusicActivity activity = Robolectric.buildActivity(ShareMusicActivity.class,
                new Intent().putExtra("share_music_input_path", music.getAbsolutePath())).setup().get();
        assertEquals("Extracted_1.mp3", ((TextView) activity.findViewById(R.id.music_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.music_size)).getText().toString().endsWith(" KB"));

        activity.findViewById(R.id.more_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

/*
 * Tests the sound-effect picker against a MusicServer that is started before and stopped after
 * each case. An effect of the airplane category is downloaded, played and handed back as the
 * picker's result. An effect already in the app's storage plays at the first tap. Both screens
 * tear down when nothing was played. Stored favourites survive five create-and-destroy rounds.
 * Where a case uses the category screen, it is built from the intent the effects screen started,
 * and a choice made there comes back as the effects screen's result.
 */
package com.video.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.video.editor.testing.HostMedia;
import com.video.music.server.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Picking a sound effect of an online category, downloaded from the (local) effect server. */
@RunWith(RobolectricTestRunner.class)
public class NewEffectActivityTest {

    private MusicServer server;

    @Before
    public void startServer() throws Exception {
        Ui.setUp();
        HostMedia.install();
        server = MusicServer.start();
    }

    @After
    public void stopServer() {
        // Stopping in @After also runs after a failing case, so no server is left over from one
        // case to the next.
        server.stop();
    }

    @Test
    public void downloadsAnEffectOfACategoryAndHandsItBack() {
        NewEffectActivity effects = Robolectric.buildActivity(NewEffectActivity.class).setup().get();
        Ui.waitFor(() -> effects.findViewById(R.id.effect_airplane) != null);
        effects.findViewById(R.id.effect_airplane).performClick();
        Intent open = shadowOf(effects).getNextStartedActivity();
        assertEquals(NewEffectCategoryActivity.class.getName(), open.getComponent().getClassName());

        NewEffectCategoryActivity category = Robolectric.buildActivity(NewEffectCategoryActivity.class, open).setup().get();
        RecyclerView list = category.findViewById(R.id.recyclerview);
        // Both the adapter count and the child count must reach 3. The adapter can hold its rows
        // before the RecyclerView has laid them out, and getChildAt below needs laid-out children.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);

        // the second effect is not on the phone yet: a tap downloads it, then it plays
        File effect = new File(category.getExternalFilesDir(null), "music/airplane_2.wav");
        list.getChildAt(1).performClick();
        // The use button turning visible on row 1 marks the download as done; the file must then
        // hold 2000 ms of audio within 50 ms.
        Ui.waitFor(() -> list.getChildAt(1).findViewById(R.id.tv_use).getVisibility() == View.VISIBLE);
        assertEquals(2000, Ui.durationMs(effect), 50);

        list.getChildAt(1).findViewById(R.id.tv_use).performClick();
        // The wait is on the effects screen because the choice travels back to it; the category
        // screen must be finishing as well.
        Ui.waitFor(effects::isFinishing);
        assertTrue(category.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(effects).getResultCode());
        // Index 0 holds the downloaded file's absolute path and index 1 its file name.
        ArrayList<String> chosen = shadowOf(effects).getResultIntent().getStringArrayListExtra("audio_data_list");
        assertEquals(effect.getAbsolutePath(), chosen.get(0));
        assertEquals("airplane_2.wav", chosen.get(1));
    }

    /**
     * Opens the airplane category from a set-up effects screen and returns the category's
     * controller after setup. Callers can then either read the activity or drive its lifecycle.
     */
    private static ActivityController<NewEffectCategoryActivity> airplaneOf(NewEffectActivity effects) {
        Ui.waitFor(() -> effects.findViewById(R.id.effect_airplane) != null);
        effects.findViewById(R.id.effect_airplane).performClick();
        return Robolectric.buildActivity(NewEffectCategoryActivity.class, shadowOf(effects).getNextStartedActivity()).setup();
    }

    @Test
    @Config(shadows = Ui.PhonePlayer.class)
    public void anEffectOnThePhonePlaysAtTheFirstTap() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the one the tap creates is the
        // last in the list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        NewEffectCategoryActivity category = airplaneOf(Robolectric.buildActivity(NewEffectActivity.class).setup().get()).get();
        // The effect's file is written at the path the download case checks, before the rows are
        // shown, so row 0 is already on the phone when tapped.
        HostMedia.audio(new File(category.getExternalFilesDir(null), "music/airplane_1.wav"), 1);
        RecyclerView list = category.findViewById(R.id.recyclerview);
        Ui.waitFor(() -> list.getChildCount() == 3);

        list.getChildAt(0).performClick();
        // The check comes right after the click with no wait, which is what makes this the first
        // tap.
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    @Config(shadows = Ui.PhonePlayer.class)
    public void theEffectScreensLeftWithoutPlayingCloseCleanly() {
        ActivityController<NewEffectActivity> effects = Robolectric.buildActivity(NewEffectActivity.class).setup();
        ActivityController<NewEffectCategoryActivity> category = airplaneOf(effects.get());

        // The screens are torn down in the reverse of the order they were opened. The case passes
        // if every lifecycle step runs without throwing and both activities end destroyed.
        category.pause().stop().destroy();
        effects.pause().stop().destroy();
        assertTrue(category.get().isDestroyed() && effects.get().isDestroyed());
    }

    @Test
    public void theSavedFavoritesOutliveTurningTheScreen() {
        SQLiteDatabase db = EffectDataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Emptying the table first leaves exactly the 300 rows inserted below, whatever other
        // cases wrote.
        db.delete("favorite_table", null, null);
        for (int i = 0; i < 300; i++) {
            ContentValues row = new ContentValues();
            row.put("favorite_path", "/music/effect_" + i + ".wav");
            row.put("favorite_title", "effect_" + i + ".wav");
            row.put("favorite_duration", 1000);
            db.insert("favorite_table", null, row);
        }
        // each turn stops the screen and creates it again at once, as turning the phone does; the
        // new screen reads back all the favorites that the stopped one writes
        for (int turn = 0; turn < 5; turn++) {
            ActivityController<NewEffectActivity> effects = Robolectric.buildActivity(NewEffectActivity.class).setup();
            Ui.waitFor(() -> ReflectionHelpers.<Boolean>getField(effects.get(), "favoritesLoaded"));
            // MusicConfig.favoriteEffects is static and shared by all five screens. A count of
            // exactly 300 each round shows a load neither adds a second copy to the list nor loses
            // any of what the previous screen wrote.
            assertEquals(300, MusicConfig.favoriteEffects.size());
            effects.pause().stop().destroy();
        }
    }
}

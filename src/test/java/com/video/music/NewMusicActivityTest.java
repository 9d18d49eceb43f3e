/*
 * Tests the music picker's sources. A phone song is made favourite and then chosen from the
 * favourites tab, a song of the pop category is downloaded from a MusicServer and chosen, and a
 * failed download is offered again. It also checks that favourites survive screen rebuilds and
 * that a screen left without playing tears down. Favourites live in static MusicConfig lists and
 * in favorite_table of MusicDataBaseHelper. setUp clears the lists and the last case empties the
 * table, so cases do not see each other's favourites. Each choice ends with the picker finishing
 * with RESULT_OK and a list holding a path and a name.
 */
package com.video.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.video.editor.testing.HostMedia;
import com.video.music.server.MusicServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** Picking music for a video: the phone's music, a favourite, an online category. */
@RunWith(RobolectricTestRunner.class)
public class NewMusicActivityTest {

    @Before
    public void setUp() {
        Ui.setUp();
        HostMedia.install();
        // The static lists outlive any activity, so they are cleared before each case.
        MusicConfig.favoriteMusic.clear();
        MusicConfig.favoriteMusicNames.clear();
    }

    /**
     * Returns the recycler of the first fragment of the given tab class that has created its view.
     * Before that it returns null, so callers poll until the result is non-null.
     */
    private static RecyclerView listOf(NewMusicActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    /**
     * Fails unless the picker is finishing with RESULT_OK, then returns the chosen list from its
     * result intent.
     */
    private static ArrayList<String> chosen(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringArrayListExtra("audio_data_list");
    }

    @Test
    public void aSongOfThePhoneMadeFavouriteIsChosenFromTheFavouritesAndKept() {
        File song = HostMedia.audio(HostMedia.storage("Music/song.mp3"), 3);
        HostMedia.add(song);
        ActivityController<NewMusicActivity> controller = Robolectric.buildActivity(NewMusicActivity.class).setup();
        NewMusicActivity music = controller.get();
        ViewPager tabs = music.findViewById(R.id.music_viewpage);
        tabs.setCurrentItem(1);
        // The null test comes first in the condition, so the child count is read only once the
        // fragment's view exists; the one row is the single song added.
        Ui.waitFor(() -> listOf(music, MusicLocalFragment.class) != null && listOf(music, MusicLocalFragment.class).getChildCount() == 1);

        listOf(music, MusicLocalFragment.class).getChildAt(0).findViewById(R.id.tv_favorite).performClick();
        // The favourite tap takes effect at once in the static list, before any database write.
        assertEquals(song.getPath(), MusicConfig.favoriteMusic.get(0).getData());

        tabs.setCurrentItem(2);
        Ui.waitFor(() -> listOf(music, MusicFavoriteFragment.class).getChildCount() == 1);
        listOf(music, MusicFavoriteFragment.class).getChildAt(0).findViewById(R.id.tv_use).performClick();
        ArrayList<String> chosen = chosen(music);
        assertEquals(song.getPath(), chosen.get(0));
        // The name handed back is the song's title without the .mp3 extension, unlike the online
        // case, which returns the file name.
        assertEquals("song", chosen.get(1));

        // the favourites are written back when the screen stops, and read when it opens again
        controller.pause().stop();
        Ui.waitFor(() -> song.getPath().equals(favouriteInDatabase(music)));
        // Clearing the static list means the next screen's entry can only come from the database.
        MusicConfig.favoriteMusic.clear();
        Robolectric.buildActivity(NewMusicActivity.class).setup();
        Ui.waitFor(() -> MusicConfig.favoriteMusic.size() == 1);
        assertEquals(song.getPath(), MusicConfig.favoriteMusic.get(0).getData());
        assertEquals(song.getPath(), MusicConfig.favoriteMusicNames.get(0));
    }

    /**
     * Reads the first favorite_path in the table, or null when the table has no rows. A
     * RuntimeException from opening or querying is also taken as null, so a poll on this keeps
     * going instead of failing.
     */
    private static String favouriteInDatabase(android.content.Context context) {
        try (android.database.Cursor cursor = MusicDataBaseHelper.getInstance(context).getReadableDatabase()
                .query("favorite_table", new String[]{"favorite_path"}, null, null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Test
    public void aSongOfAnOnlineCategoryIsDownloadedAndChosen() throws Exception {
        // The server is started inside the case, and the finally block stops it even if an
        // assertion fails.
        MusicServer server = MusicServer.start();
        try {
            NewMusicActivity music = Robolectric.buildActivity(NewMusicActivity.class).setup().get();
            Ui.waitFor(() -> music.findViewById(R.id.music_pop) != null);
            music.findViewById(R.id.music_pop).performClick();
            Intent open = shadowOf(music).getNextStartedActivity();
            assertEquals(NewMusicCategoryActivity.class.getName(), open.getComponent().getClassName());

            NewMusicCategoryActivity category = Robolectric.buildActivity(NewMusicCategoryActivity.class, open).setup().get();
            RecyclerView list = category.findViewById(R.id.recyclerview);
            Ui.waitFor(() -> list.getChildCount() == 3);
            // The expected path is the download's place under music/ in the app's external files.
            File song = new File(category.getExternalFilesDir(null), "music/pop_3.wav");
            list.getChildAt(2).performClick();
            Ui.waitFor(() -> list.getChildAt(2).findViewById(R.id.tv_use).getVisibility() == View.VISIBLE);
            // The use button on row 2 turning visible marks the download as done; the file must
            // hold 3000 ms within 50 ms.
            assertEquals(3000, Ui.durationMs(song), 50);

            list.getChildAt(2).findViewById(R.id.tv_use).performClick();
            Ui.waitFor(music::isFinishing);
            assertTrue(category.isFinishing());
            ArrayList<String> chosen = chosen(music);
            assertEquals(song.getPath(), chosen.get(0));
            // Here the name keeps its .wav extension.
            assertEquals("pop_3.wav", chosen.get(1));
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(shadows = Ui.PhonePlayer.class)
    public void theMusicScreenLeftWithoutPlayingClosesCleanly() {
        ActivityController<NewMusicActivity> controller = Robolectric.buildActivity(NewMusicActivity.class).setup();
        // The local tab's view must exist before teardown; the case passes if pause, stop and
        // destroy run without throwing and leave the activity destroyed.
        Ui.waitFor(() -> listOf(controller.get(), MusicLocalFragment.class) != null);

        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void aSongWhoseDownloadFailsIsOfferedForDownloadAgain() throws Exception {
        MusicServer server = MusicServer.start();
        // The address is read while the server still runs, so it can still be set after the stop.
        String url = server.getUrl();
        try {
            NewMusicActivity music = Robolectric.buildActivity(NewMusicActivity.class).setup().get();
            Ui.waitFor(() -> music.findViewById(R.id.music_pop) != null);
            music.findViewById(R.id.music_pop).performClick();
            NewMusicCategoryActivity category = Robolectric.buildActivity(NewMusicCategoryActivity.class, shadowOf(music).getNextStartedActivity()).setup().get();
            RecyclerView list = category.findViewById(R.id.recyclerview);
            Ui.waitFor(() -> list.getChildCount() == 3);

            // the server goes away: the download's connection is refused
            server.stop();
            System.setProperty("video.editor.music.server", url);
            OnlineMusicItemAdapter songs = (OnlineMusicItemAdapter) list.getAdapter();
            list.getChildAt(2).performClick();
            // Once isDownloading is false, idling 100 ms lets the main-looper tasks queued by then
            // run before the row is read.
            Ui.waitFor(() -> !songs.isDownloading);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = list.getChildAt(2);
            assertEquals(View.GONE, row.findViewById(R.id.loading_image).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.tv_use).getVisibility());
            // Spinner and use button hidden with the download button shown means the song can be
            // tapped for download again.
            assertEquals(View.VISIBLE, row.findViewById(R.id.tv_download).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSavedFavouritesOutliveTurningTheScreen() {
        SQLiteDatabase db = MusicDataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Emptying first leaves exactly the 300 rows inserted below.
        db.delete("favorite_table", null, null);
        for (int i = 0; i < 300; i++) {
            ContentValues row = new ContentValues();
            row.put("favorite_path", "/music/song_" + i + ".mp3");
            row.put("favorite_title", "song_" + i);
            row.put("favorite_duration", 1000);
            db.insert("favorite_table", null, row);
        }
        // each turn stops the screen and creates it again at once, as turning the phone does; the
        // new screen reads back all the favourites that the stopped one writes
        for (int turn = 0; turn < 5; turn++) {
            ActivityController<NewMusicActivity> music = Robolectric.buildActivity(NewMusicActivity.class).setup();
            Ui.waitFor(() -> ReflectionHelpers.<Boolean>getField(music.get(), "favoritesLoaded"));
            // MusicConfig.favoriteMusic is static and shared by all five screens. Holding at 300
            // each round shows a load neither duplicates nor drops what the previous screen wrote.
            assertEquals(300, MusicConfig.favoriteMusic.size());
            if (turn == 4) {
                MusicConfig.favoriteMusic.clear(); // the last screen closes with none, emptying the table for the other cases
            }
            music.pause().stop().destroy();
        }
        // The wait ends once the table has no first row left.
        Ui.waitFor(() -> favouriteInDatabase(RuntimeEnvironment.getApplication()) == null);
    }
}

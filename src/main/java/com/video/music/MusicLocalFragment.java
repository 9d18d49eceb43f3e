/*
 * Lists audio from the device's MediaStore music entries, keeps only those longer than 100 ms with
 * one of five extensions, and lets the user preview or pick one. One MediaPlayer and the audios
 * list are shared by every method. loadLocalMusic and reloadIfNeeded refill the list, the adapter
 * reports taps through onItemPlay and onItemUse, and stopPlayback clears playback and the playing
 * flags. Loading runs in onCreate, again on the "reload_local_music" local broadcast, and on
 * resume when the "need_to_reload_music" preference is true. Picking a song hands its path and
 * title back to the hosting activity and finishes it.
 */
package com.video.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;

public class MusicLocalFragment extends Fragment implements MusicItemAdapter.OnItemClickEvent, MediaPlayer.OnErrorListener {

    private View rootView;
    private TextView noAudioTips;
    private RecyclerView recyclerView;
    private MusicItemAdapter adapter;
    /**
     * Created in onActivityCreated and released in onDestroy; it is reused for every preview by
     * resetting it before each new data source.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it changes what
     * the adapter holds; entries also carry the playing flag each row shows.
     */
    private ArrayList<Audios> audios = new ArrayList<>();
    private FrameLayout extractAudioButton;
    private TextView extractText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_locals, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mediaPlayer = new MediaPlayer();
        noAudioTips = rootView.findViewById(R.id.noaudio_tips);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        adapter = new MusicItemAdapter(audios, getActivity());
        adapter.setOnItemClickEvent(this);
        recyclerView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // loadLocalMusic ran in onCreate before these views existed, so visibility is set here
        // from whatever the list already holds; an empty list shows the no-audio tip instead of
        // the rows.
        if (audios.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noAudioTips.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noAudioTips.setVisibility(View.GONE);
        }

        // Loop the preview: restart from the beginning when it ends
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    mp.seekTo(0);
                    mp.start();
                } catch (Exception exception) {
                }
            }
        });

        extractAudioButton = rootView.findViewById(R.id.extract_audio);
        extractText = rootView.findViewById(R.id.extract_text);
        // The extract label's background is chosen from the hosting app's package name.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getActivity().getPackageName())) {
            extractText.setBackgroundResource(R.drawable.nice_shape_extract_music_bg);
        } else if (JudgePackNameUtils.isNiceVideoEditorPackName(getActivity().getPackageName())) {
            extractText.setBackgroundResource(R.drawable.shape_extract_music_bg);
        }
        extractAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only sends the "extract_music_from_video" local broadcast with no
                // extras; the work is left to a receiver registered for that action.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("extract_music_from_video"));
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("reload_local_music");
        // Registered before the first load and kept until onDestroy, so reload requests arrive
        // even while the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, filter);
        // Runs before onCreateView, so only the list is filled here; the adapter and views are
        // built in onActivityCreated from this same list.
        loadLocalMusic();
    }

    /**
     * Reacts only to the "reload_local_music" action and ignores null intents or actions. Playback
     * is stopped before the reload because the list is rebuilt and the positions the player was
     * tracking no longer match the rows.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals("reload_local_music")) {
                stopPlayback();
                loadLocalMusic();
            }
        }
    };

    /**
     * Queries external audio marked as music, newest first by DATE_ADDED, and rebuilds audios from
     * the rows that pass the duration and extension filter. Any exception ends the load silently,
     * keeping whatever was added so far.
     */
    private void loadLocalMusic() {
        try {
            audios.clear();
            Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null,
                    MediaStore.Audio.Media.IS_MUSIC + "!= 0",
                    null,
                    MediaStore.Audio.Media.DATE_ADDED + " DESC"
            );
            // A null or empty cursor leaves the list cleared and skips the adapter update; the
            // visibility check below then shows the tip.
            if (cursor != null && (cursor.getCount() > 0)) {
                while (cursor.moveToNext()) {
                    String musicFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String musicFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String musicFileAlbum = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String musicFileArtist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    long musicFileDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    // The extension is the text after the last dot, so "/Music/a.b.mp3" gives
                    // "mp3". A path with no dot has lastIndexOf -1, so the whole path is taken and
                    // fails the check below.
                    String ext = (musicFilePath.substring(musicFilePath.lastIndexOf(".") + 1, musicFilePath.length()));

                    // Duration is in milliseconds, so entries of 100 ms or less are dropped; the
                    // extension test ignores case, so "MP3" and "mp3" both pass.
                    if (musicFileDuration > 100 && (ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("ogg") || ext.equalsIgnoreCase("wav") || ext.equalsIgnoreCase("m4a") || ext.equalsIgnoreCase("flac"))) {
                        audios.add(new Audios(musicFilePath, musicFileName, musicFileAlbum, musicFileArtist, musicFileDuration));
                    }
                }
                adapter.setAudios(audios);
            }
            if (cursor != null) {
                cursor.close();
            }

            if (audios.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                noAudioTips.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noAudioTips.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Repeats the query and filter of loadLocalMusic, but only when the default shared preference
     * "need_to_reload_music" is true. It then scrolls back to the first row, where the newest
     * entry sits given the DATE_ADDED descending order.
     */
    private void reloadIfNeeded() {
        try {
            boolean reloadMusic = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("need_to_reload_music", false);
            // The flag is cleared only at the end of this block, so a failure before that leaves
            // it true and the next resume tries again.
            if (reloadMusic) {
                audios.clear();
                Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null,
                        MediaStore.Audio.Media.IS_MUSIC + "!= 0",
                        null,
                        MediaStore.Audio.Media.DATE_ADDED + " DESC"
                );
                if (cursor != null && (cursor.getCount() > 0)) {
                    while (cursor.moveToNext()) {
                        String musicFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        String musicFileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String musicFileAlbum = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        String musicFileArtist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        long musicFileDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        String ext = (musicFilePath.substring(musicFilePath.lastIndexOf(".") + 1, musicFilePath.length()));

                        if (musicFileDuration > 100 && (ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("ogg") || ext.equalsIgnoreCase("wav") || ext.equalsIgnoreCase("m4a") || ext.equalsIgnoreCase("flac"))) {
                            audios.add(new Audios(musicFilePath, musicFileName, musicFileAlbum, musicFileArtist, musicFileDuration));
                        }
                    }
                    adapter.setAudios(audios);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                if (audios.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    noAudioTips.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noAudioTips.setVisibility(View.GONE);
                }

                // reset the flag
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("need_to_reload_music", false).apply();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Stops the player only while it is playing, so a paused preview is left paused; in every case
     * each row's playing flag is cleared and the adapter's selection reset. It is called from
     * onPause, onError, the reload receiver and the catch in onItemPlay, and swallows all
     * exceptions.
     */
    public void stopPlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (audios.size() > 0) {
                for (int i = 0; i < audios.size(); i++) {
                    audios.get(i).setPlaying(false);
                }
            }
            if (adapter != null) {
                adapter.resetSelection();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Returns the chosen song to the activity that started this one: the "audio_data_list" extra
     * holds the file path at index 0 and the title at index 1, sent with RESULT_OK before the
     * activity finishes. A bad position or a missing activity lands in the catch, which shows the
     * error toast; a failure while toasting is ignored too.
     */
    @Override
    public void onItemUse(int position) {
        try {
            ArrayList<String> audio_data_list = new ArrayList<>();
            ArrayList<Integer> audio_duration_list = new ArrayList<>();
            Intent intent = new Intent();
            audio_data_list.add(audios.get(position).getData());
            audio_data_list.add(audios.get(position).getTitle());
            audio_duration_list.add((int) (audios.get(position).getDuration()));
            intent.putStringArrayListExtra("audio_data_list", audio_data_list);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } catch (Exception e) {
            try {
                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getActivity().getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception | Error ex) {
            }
        }
    }

    /**
     * The adapter passes the tapped position and the one it last played. A different position
     * loads that file and starts it from the beginning; the same position toggles pause and
     * resume. Example: with row 0 playing, a tap on row 2 switches the player, sets row 2's flag
     * true and clears row 0; a second tap on row 2 pauses it and its flag goes false.
     */
    @Override
    public void onItemPlay(int position, int currentPlayPos, ImageView playButton) {
        try {
            if (position != currentPlayPos) {
                try {
                    // stop throws IllegalStateException on an idle player, as on the very first
                    // preview, so it is caught, and reset then returns the player to idle either
                    // way.
                    mediaPlayer.stop();
                } catch (IllegalStateException exception) {
                }
                mediaPlayer.reset();
                // From Android 10 the file is opened through a content Uri obtained for its path
                // instead of by the raw path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mediaPlayer.setDataSource(getActivity(), SaveBitmapUtils.getAudioContentUri(getActivity(), audios.get(position).getData()));
                } else {
                    mediaPlayer.setDataSource(audios.get(position).getData());
                }
                // Set before prepare so that errors during this preview reach onError.
                mediaPlayer.setOnErrorListener(this);
                // prepare is synchronous and blocks the calling thread until the file is ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }

            // The tapped row's flag is toggled rather than set, so it follows play versus pause;
            // every other row is cleared, so at most one row shows as playing.
            for (int i = 0; i < audios.size(); i++) {
                if (position == i) {
                    if (!audios.get(i).isPlaying()) {
                        audios.get(i).setPlaying(true);
                    } else {
                        audios.get(i).setPlaying(false);
                    }
                } else {
                    audios.get(i).setPlaying(false);
                }
            }
        } catch (Exception e) {
            // Any failure while loading or starting falls back to a full stop, so flags and
            // selection do not claim that a song is playing.
            stopPlayback();
        }
        // Outside the try so rows redraw after both success and failure.
        adapter.notifyDataSetChanged();
    }

    /**
     * stop may throw IllegalStateException if the player never left idle; release is reached
     * regardless, and the receiver registered in onCreate is removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException exception) {
            }
            mediaPlayer.release();
        }
        if (reloadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
        }
    }

    /**
     * Returning true marks the error handled, so MediaPlayer does not also call the completion
     * listener, which would seek back and restart.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayback();
        return true;
    }

    /**
     * Previews never keep playing once the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    /**
     * Reloads only when the preference flag asks for it, so ordinary resumes keep the current list
     * and scroll position.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadIfNeeded();
    }

    /**
     * Redraws the rows, so their favourite marks follow the shared favourite lists.
     */
    public void updateFavoriteState() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

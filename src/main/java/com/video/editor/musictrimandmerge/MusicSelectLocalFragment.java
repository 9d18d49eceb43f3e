/*
 * Lists music from the device media store, newest first, keeping only entries longer than 100 ms
 * whose path ends in mp3, ogg, wav, m4a or flac. When nothing qualifies it shows an empty-state
 * text instead of the list. The list is loaded in onCreate, again when a "reload_local_music"
 * local broadcast arrives, and in onResume when the shared preference "need_to_reload_music" is
 * set, which is then cleared. The same audioList object is handed to MusicSelectItemAdapter, whose
 * delete and rename actions may remove entries from it. Tapping an item opens
 * MusicTrimAndMergeActivity with that item's file path.
 */
package com.video.editor.musictrimandmerge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.music.Audios;
import com.video.music.MusicLinearLayoutManager;

import java.util.ArrayList;

import nice.video.editor.R;

public class MusicSelectLocalFragment extends Fragment implements MusicSelectItemAdapter.OnItemClickEvent,
        MediaPlayer.OnErrorListener {

    private MusicSelectItemAdapter musicAdapter;
    private TextView emptyView;
    private MediaPlayer mediaPlayer;
    private RecyclerView recyclerView;
    private View rootView;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<Audios> audioList = new ArrayList<Audios>();
    /**
     * Registered in onCreate and unregistered in onDestroy. On each reload broadcast it stops
     * playback and clears selection before rebuilding the list.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if(action.equals("reload_local_music")){
                        resetPlayState();
                        loadAudios();
                    }
                }
            }
        }
    };

    /**
     * Clears the list, then fills it from the media store query: rows flagged as music, sorted by
     * DATE_ADDED descending. Any exception is swallowed, which can leave the list partly filled.
     */
    private void loadAudios() {
        try {
            audioList.clear();
            Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music!= 0", null, android.provider.MediaStore.Audio.Media.DATE_ADDED+" DESC");

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE));
                    String albumName = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM));
                    String artistName = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST));
                    long timeLength = cursor.getLong(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION));


                    // The extension is the text after the last dot; for "/m/a.MP3" it is "MP3",
                    // which the case-insensitive checks below accept.
                    String format = data.substring(data.lastIndexOf(".") + 1, data.length());

                    // Media store durations are in milliseconds, so clips of 100 ms or less are
                    // skipped.
                    if(timeLength>100){
                        if (format.equalsIgnoreCase("mp3") ||
                                format.equalsIgnoreCase("ogg") ||
                                format.equalsIgnoreCase("wav") ||
                                format.equalsIgnoreCase("m4a") ||
                                format.equalsIgnoreCase("flac")) {


                            Audios audios = new Audios(data, title, albumName, artistName, timeLength);

                            audioList.add(audios);
                        }
                    }
                }
                // The adapter exists only after onActivityCreated. An earlier load, from onCreate,
                // only fills the list, and the adapter picks it up when it is built.
                if (musicAdapter != null) {
                    musicAdapter.setAudios(audioList);
                }
            }

            if(cursor != null){
                cursor.close();
                cursor = null;
            }


            // Shows the empty-state text instead of the list when nothing qualified;
            // onActivityCreated makes the same choice once the views exist.
            if (audioList.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Repeats the load only when another screen has set the preference flag; it also scrolls back
     * to the top. The flag is cleared last, so an exception earlier in the reload leaves it set
     * and the next resume tries again.
     */
    private void reloadIfNeeded() {
        try {
            if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("need_to_reload_music", false)) {
                audioList.clear();
                Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music!= 0", null, android.provider.MediaStore.Audio.Media.DATE_ADDED+" DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String data = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
                        String title = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE));
                        String albumName = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM));
                        String artistName = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST));
                        long timeLength = cursor.getLong(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION));


                        String format = data.substring(data.lastIndexOf(".") + 1, data.length());

                        if(timeLength>100){
                            if (format.equalsIgnoreCase("mp3") ||
                                    format.equalsIgnoreCase("ogg") ||
                                    format.equalsIgnoreCase("wav") ||
                                    format.equalsIgnoreCase("m4a") ||
                                    format.equalsIgnoreCase("flac")) {


                                Audios audios = new Audios(data, title, albumName, artistName, timeLength);

                                audioList.add(audios);
                            }
                        }
                    }
                    // Called from onResume, by which time onActivityCreated has created the
                    // adapter.
                    musicAdapter.setAudios(audioList);
                }

                if(cursor != null){
                    cursor.close();
                    cursor = null;
                }

                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }

                if (audioList.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("need_to_reload_music", false).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops playback if it is running, clears every item's playing flag, and then has the adapter
     * redraw its rows and forget the previous tap.
     */
    public void resetPlayState(){
        try {
            if(mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            if(audioList.size()>0){
                for(int i=0;i<audioList.size();i++)
                    audioList.get(i).setPlaying(false);
            }
            if(musicAdapter != null){
                musicAdapter.resetSelection();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only position is used: it opens the trim-and-merge screen with that item's path as
     * "input_file_path", using a slide-in animation.
     */
    @Override
    public void onItemClick(final int position, int playPosition, ImageView play_pause) {
        Intent intent = new Intent(getActivity(),MusicTrimAndMergeActivity.class);
        intent.putExtra("input_file_path",audioList.get(position).getData());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_in, 0);
    }

    /**
     * rootView was set in onCreateView, which runs before this method, so the view lookups here
     * find the inflated layout.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mediaPlayer = new MediaPlayer();
        emptyView = rootView.findViewById(R.id.noaudio_tips);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        musicAdapter = new MusicSelectItemAdapter(audioList, getActivity());
        musicAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(musicAdapter);
        recyclerView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));
        if (audioList.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // When playback completes it seeks to the start and plays again, looping the track; errors
        // there are ignored.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                } catch (Exception e) {

                }
            }
        });

        // The extract-audio control in this layout is hidden for the local list.
        rootView.findViewById(R.id.extract_audio).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("reload_local_music");
        // Registered before the first load, so a reload broadcast arriving while this fragment
        // exists also reaches it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, filter);

        loadAudios();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_locals, container, false);
        return rootView;
    }

    /**
     * stop() can throw IllegalStateException when the player was never started; that is ignored so
     * release() still runs. The reload receiver is then unregistered to match the registration in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mediaPlayer != null){
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
        }
        if(reloadReceiver != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
        }
    }

    /**
     * Returning true marks the error as handled after playback state is reset.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        resetPlayState();
        return true;
    }

    /**
     * Leaving the screen always stops playback and clears the playing flags.
     */
    @Override
    public void onPause() {
        super.onPause();
        resetPlayState();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadIfNeeded();
    }
}

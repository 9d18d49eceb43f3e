/*
 * Shows recommended songs described by a JSON array, read from the file at cachePath when it
 * exists and otherwise downloaded from MusicConfig.serverUrl(songsUrl) and written to that file.
 * setSongsUrl and setCachePath must be called before the fragment resumes, because onResume starts
 * loadRecommendSongs each time. Parsing runs on a worker thread, and the adapter and visibility
 * are updated through runOnUiThread. Previews and picks use a file named after the song inside a
 * "music" folder of the app's external files directory. A file that fails to play is deleted, and
 * pending OkGo requests are cancelled on pause and on playback errors.
 */
package com.video.music;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicRecommendFragment extends Fragment implements OnlineMusicItemAdapter.OnItemClickEvent, MediaPlayer.OnErrorListener {

    private View rootView;
    private TextView noAudioTips;
    private RecyclerView recyclerView;
    private OnlineMusicItemAdapter adapter;
    private MediaPlayer mediaPlayer;

    /**
     * Relative part passed to MusicConfig.serverUrl to build the download address; null until
     * setSongsUrl is called.
     */
    private String songsUrl;
    /**
     * Location of the cached JSON list; whether this file exists is all that decides between
     * reading it and downloading.
     */
    private String cachePath;
    /**
     * Shared with the adapter; each entry holds the song's file name as both its data and its
     * title.
     */
    private ArrayList<Audios> audios = new ArrayList<>();
    /**
     * Full path of the file last given to the player, kept so onError and the catch in
     * onPlayChange can delete that file.
     */
    private String currentPath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_songs, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mediaPlayer = new MediaPlayer();
        noAudioTips = rootView.findViewById(R.id.noaudio_tips);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // The adapter receives the application context, not the activity.
        adapter = new OnlineMusicItemAdapter(audios, getActivity().getApplicationContext());
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Runs before the first load, so the list is still empty and the tip shows until
        // loadRecommendSongs fills it.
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
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Empties the list, sets visibility from whether the cache file exists, then loads on a new
     * thread. Example entry: {"name":"a.mp3","duration":"30000","size":"1.2 MB"} becomes
     * Audios("a.mp3", "a.mp3", "1.2 MB", null, 30000). A missing key or a non-numeric duration
     * throws inside the try and abandons the whole list.
     */
    public void loadRecommendSongs() {
        try {
            audios.clear();
            // This first visibility only reflects whether a cached list is on disk; the real state
            // is set once parsing finishes.
            if (FileUtils.isFileExists(cachePath) == false) {
                recyclerView.setVisibility(View.GONE);
                noAudioTips.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noAudioTips.setVisibility(View.GONE);
            }
            // Use the cached song list if present, otherwise download and cache it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (FileUtils.isFileExists(cachePath) == false) {
                        // Without network only a "No network" toast is shown; the activity null
                        // check covers a fragment already detached by the time the thread runs.
                        if (ConfigUtils.isNetWorkEnable(getActivity())) {
                            try {
                                OkGo.<String>get(MusicConfig.serverUrl(songsUrl)).execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String songs = response.body().toString();
                                        if (songs != null) {
                                            try {
                                                // The raw body is cached and the load time is stored
                                                // in "load_online_music_songs_time" after parsing.
                                                // Later resumes then read the file instead of the
                                                // network.
                                                JSONArray jsonArray = new JSONArray(songs);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    String duration_str = jsonObject.getString("duration");
                                                    long duration = Long.valueOf(duration_str);
                                                    String musicFileName = jsonObject.getString("name");
                                                    // The name fills both data and title, size goes in
                                                    // the third argument, and artist is null.
                                                    audios.add(new Audios(musicFileName, musicFileName, jsonObject.getString("size"), null, duration));
                                                }
                                                // Reached only when every entry parsed, so a
                                                // malformed response is never written and the next
                                                // resume downloads again.
                                                FileIOUtils.writeFileFromString(cachePath, songs);
                                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putLong("load_online_music_songs_time", System.currentTimeMillis()).apply();
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The base address is set on every load before the
                                                        // list is handed to the adapter.
                                                        adapter.setBaseUrl("https://media-host.example/video_editor/new_music/recommend/");
                                                        adapter.setAudioList(audios);
                                                        if (audios.size() <= 0) {
                                                            recyclerView.setVisibility(View.GONE);
                                                            noAudioTips.setVisibility(View.VISIBLE);
                                                        } else {
                                                            recyclerView.setVisibility(View.VISIBLE);
                                                            noAudioTips.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });
                                            } catch (Exception exception) {
                                            }
                                        }
                                    }
                                });
                            } catch (Exception exception) {
                            }
                        } else {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "No network", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception | Error ex) {
                                    }
                                }
                            });
                        }
                    } else {
                        String content = FileIOUtils.readFile2String(cachePath);
                        // A null result skips parsing and leaves the list empty.
                        if (content != null) {
                            try {
                                JSONArray jsonArray = new JSONArray(content);
                                // Parsed into a separate list so that audios, which the adapter
                                // holds, is only changed on the UI thread in the swap below.
                                final ArrayList<Audios> loaded = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String duration_str = jsonObject.getString("duration");
                                    long duration = Long.valueOf(duration_str);
                                    String musicFileName = jsonObject.getString("name");
                                    loaded.add(new Audios(musicFileName, musicFileName, jsonObject.getString("size"), null, duration));
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        audios.clear();
                                        audios.addAll(loaded);
                                        adapter.setBaseUrl("https://media-host.example/video_editor/new_music/recommend/");
                                        adapter.setAudioList(audios);
                                        if (audios.size() <= 0) {
                                            recyclerView.setVisibility(View.GONE);
                                            noAudioTips.setVisibility(View.VISIBLE);
                                        } else {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            noAudioTips.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } catch (Exception exception) {
                            }
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    /**
     * Stops only a playing player, so a paused one stays paused; it then clears every playing flag
     * and calls the adapter's reset.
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
                adapter.reset();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Returns the local file path under the "music" folder at index 0 and the title at index 1 in
     * the "audio_data_list" extra with RESULT_OK, then finishes the activity. Example: for the
     * name "a.mp3" the path is the external files directory followed by "/music/a.mp3". Any
     * failure, such as a null external files directory, shows the error toast instead.
     */
    @Override
    public void onUse(int position) {
        try {
            ArrayList<String> audio_data_list = new ArrayList<>();
            ArrayList<Integer> audio_duration_list = new ArrayList<>();
            Intent intent = new Intent();
            audio_data_list.add(getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audios.get(position).getData());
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
     * A new position resets the player and plays the file in the "music" folder named by that
     * song; the same position toggles pause and resume. The tapped row's flag flips and all others
     * clear, so at most one row shows as playing.
     */
    @Override
    public void onPlayChange(int position, int currentPlayPos) {
        try {
            if (position != currentPlayPos) {
                try {
                    // stop throws IllegalStateException on an idle player, as on the first
                    // preview; reset then returns it to idle regardless.
                    mediaPlayer.stop();
                } catch (IllegalStateException exception) {
                }
                mediaPlayer.reset();
                currentPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audios.get(position).getData();
                mediaPlayer.setDataSource(currentPath);
                mediaPlayer.setOnErrorListener(this);
                // prepare blocks until the local file is ready, so the file must already exist at
                // currentPath.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }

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
            // A failure deletes the file at currentPath, stops playback and cancels every pending
            // OkGo request, not only this fragment's.
            FileUtils.delete(currentPath);
            stopPlayback();
            OkGo.getInstance().cancelAll();
        }
        // Redraws after both success and failure so the rows match the flags.
        adapter.notifyDataSetChanged();
    }

    /**
     * stop may throw IllegalStateException if the player never started; release is still reached,
     * and the adapter gets its own release call.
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
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Does the same cleanup as a failed onPlayChange; returning true marks the error handled, so
     * the looping completion listener is not called.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        FileUtils.delete(currentPath);
        stopPlayback();
        OkGo.getInstance().cancelAll();
        return true;
    }

    /**
     * The list reloads on every resume, reading the cache file when present, so setCachePath and
     * setSongsUrl must already have been called.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadRecommendSongs();
    }

    public void setSongsUrl(String songsUrl) {
        this.songsUrl = songsUrl;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    /**
     * Cancelling all OkGo requests here also stops a list download that is still in progress.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
        OkGo.getInstance().cancelAll();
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

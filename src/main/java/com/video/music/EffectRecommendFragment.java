/*
 * Lists recommended effect audios and plays a looping preview of the tapped one through a single
 * MediaPlayer. The list is a JSON array read from the cache file at cachePath when that file
 * exists; otherwise it is fetched with OkGo from MusicConfig.serverUrl(url) and written to the
 * cache. setUrl and setCachePath must be called before the fragment resumes. onCreateView,
 * onActivityCreated and onResume then run in that order, and each builds on the previous one. The
 * playing flags on the shared Audios items drive the adapter's rows, and picking a row returns its
 * local file path to the host activity.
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

public class EffectRecommendFragment extends Fragment implements OnlineEffectItemAdapter.OnItemClickEvent, MediaPlayer.OnErrorListener {

    private View rootView;
    private MediaPlayer mediaPlayer;
    /**
     * Path of the file last given to the player; onError and the failure path of onItemChanged
     * delete the file at this path.
     */
    private String currentPath;
    private RecyclerView recyclerView;
    private OnlineEffectItemAdapter adapter;
    private ArrayList<Audios> audios = new ArrayList<Audios>();
    private TextView emptyTips;

    /**
     * Passed to MusicConfig.serverUrl for the fetch; used only when no cache file exists.
     */
    private String url;
    /**
     * File that holds the last fetched JSON; its existence decides between reading from disk and
     * going to the network.
     */
    private String cachePath;

    @Override
    public void onItemSelected(int position) {
        try {
            ArrayList<String> audioPathList = new ArrayList<String>();
            ArrayList<Integer> audioDurationList = new ArrayList<Integer>();
            Intent data = new Intent();
            String audioPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audios.get(position).getData();
            audioPathList.add(audioPath);
            audioPathList.add(audios.get(position).getTitle());
            audioDurationList.add((int) audios.get(position).getDuration());
            data.putStringArrayListExtra("audio_data_list", audioPathList);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } catch (Exception e) {
            try {
                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getActivity().getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception | Error e1) {
            }
        }
    }

    @Override
    public void onItemChanged(int position, int currentIndex) {
        try {
            if (position != currentIndex) {
                try {
                    // stop throws IllegalStateException in states such as idle; it is ignored so
                    // that reset still runs.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                }
                mediaPlayer.reset();
                currentPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audios.get(position).getData();
                mediaPlayer.setDataSource(currentPath);
                mediaPlayer.setOnErrorListener(this);
                // prepare is synchronous, so start can follow at once.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
            // The tapped row's flag flips and every other row is cleared. For example, if row 1 is
            // playing and row 1 is tapped, the player pauses and row 1 becomes false; if row 2 is
            // tapped instead, the player switches, row 2 becomes true and row 1 false.
            for (int i = 0; i < audios.size(); i++) {
                if (position == i) {
                    if (!audios.get(i).isPlaying()){
                        audios.get(i).setPlaying(true);
                    }else {
                        audios.get(i).setPlaying(false);
                    }
                } else {
                    audios.get(i).setPlaying(false);
                }
            }
        } catch (Exception e) {
            // On any failure, the file at currentPath is deleted, playback stops and every pending
            // OkGo request is cancelled.
            FileUtils.delete(currentPath);
            stopPlayback();
            OkGo.getInstance().cancelAll();
        }
        // Runs after both success and failure so the rows match the flags.
        adapter.notifyDataSetChanged();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mediaPlayer = new MediaPlayer();

        emptyTips = rootView.findViewById(R.id.noaudio_tips);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        adapter = new OnlineEffectItemAdapter(audios,getActivity().getApplicationContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));

        if (audios.size() <= 0){
            recyclerView.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTips.setVisibility(View.GONE);
        }

        // A finished preview seeks to the start and plays again, so it loops until stopped.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    mp.seekTo(0);
                    mp.start();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_songs, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAudios();
    }

    /**
     * The JSON is an array of objects. "name" becomes both the data and the title, the "duration"
     * string is parsed as a long, "size" fills the cover slot, and artist is null. Any malformed
     * entry makes the parse throw, and the whole load is dropped.
     */
    public void loadAudios() {
        try {
            // Cleared on the UI thread, where the loaded rows are put back in the same list.
            audios.clear();

            // Visibility is first set from whether the cache file exists, and set again once the
            // rows are loaded.
            if (FileUtils.isFileExists(cachePath)){
                recyclerView.setVisibility(View.VISIBLE);
                emptyTips.setVisibility(View.GONE);
            }else {
                recyclerView.setVisibility(View.GONE);
                emptyTips.setVisibility(View.VISIBLE);
            }

            // File and network work runs on a new thread; views are changed only inside
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (FileUtils.isFileExists(cachePath)){
                        String data = FileIOUtils.readFile2String(cachePath);
                        if (data != null) {
                            try {
                                JSONArray jsonArray = new JSONArray(data);
                                // Rows are parsed into a separate list and moved into audios on
                                // the UI thread, so the list the adapter reads changes only there.
                                final ArrayList<Audios> loaded = new ArrayList<Audios>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String name = jsonObject.getString("name");
                                    long duration = Long.valueOf(jsonObject.getString("duration"));
                                    String cover = jsonObject.getString("size");
                                    String artist = null;
                                    Audios audio = new Audios(name, name, cover, artist, duration);
                                    loaded.add(audio);
                                }

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        audios.clear();
                                        audios.addAll(loaded);
                                        // The adapter is given the base address of the files
                                        // before it gets the rows.
                                        adapter.setBaseUrl("https://media.example/video_editor/music/effects/recommend/");
                                        adapter.setAudios(audios);
                                        if (audios.size() <= 0){
                                            recyclerView.setVisibility(View.GONE);
                                            emptyTips.setVisibility(View.VISIBLE);
                                        }else {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyTips.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }catch (Exception e) {
                            }
                        }
                    }else {
                        // The request is sent only when the connectivity check passes; otherwise a
                        // "No network" toast is shown.
                        if (ConfigUtils.isNetWorkEnable(getActivity())) {
                            try {
                                OkGo.<String>get(MusicConfig.serverUrl(url)).execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        // A body that is not a JSON array throws, and then nothing
                                        // is cached or shown.
                                        String data = response.body().toString();
                                        if (data != null) {
                                            try {
                                                // The response is cached once it parses and the
                                                // fetch time is stored, so later resumes read the
                                                // file instead of the network.
                                                JSONArray jsonArray = new JSONArray(data);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    String name = jsonObject.getString("name");
                                                    long duration = Long.valueOf(jsonObject.getString("duration"));
                                                    String cover = jsonObject.getString("size");
                                                    String artist = null;
                                                    Audios audio = new Audios(name, name, cover, artist, duration);
                                                    audios.add(audio);
                                                }
                                                FileIOUtils.writeFileFromString(cachePath,data);
                                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putLong("load_online_effect_songs_time", System.currentTimeMillis()).apply();

                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        adapter.setBaseUrl("https://media.example/video_editor/music/effects/recommend/");
                                                        adapter.setAudios(audios);
                                                        if (audios.size() <= 0){
                                                            recyclerView.setVisibility(View.GONE);
                                                            emptyTips.setVisibility(View.VISIBLE);
                                                        }else {
                                                            recyclerView.setVisibility(View.VISIBLE);
                                                            emptyTips.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            }catch (Exception e){

                            }
                        }else {
                            Activity activity = getActivity();
                            // Stops when the fragment is no longer attached, because getActivity
                            // then returns null.
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "No network", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception | Error e) {
                                    }
                                }
                            });
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        FileUtils.delete(currentPath);
        stopPlayback();
        OkGo.getInstance().cancelAll();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
        OkGo.getInstance().cancelAll();
    }

    /**
     * Stops the player only while it is playing, clears every row's playing flag and calls the
     * adapter's reset. The null checks let it run before onActivityCreated, and any failure is
     * ignored.
     */
    public void stopPlayback() {
        try {
            if (mediaPlayer != null){
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
            }
            if (audios.size() >0){
                for (int i = 0; i < audios.size(); i++) {
                    audios.get(i).setPlaying(false);
                }
            }

            if (adapter != null)
                adapter.reset();
        } catch (Exception e) {
        }
    }

    /**
     * Redraws the rows, so their favourite marks follow the shared favourite lists.
     */
    public void refreshFavoriteState() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows one category of online effect sounds, plays them from files under the app's external music
 * folder, and reports the chosen sound to the host by local broadcast. Each resume runs loadSongs
 * on a worker thread. It parses a cached JSON list at cachePath if one exists, or otherwise
 * fetches the list from the server with OkGo, and fills the audios list that the adapter also
 * holds. One MediaPlayer, created in onActivityCreated, plays the rows: a tap either loads a new
 * file or toggles pause, and the playing flag on each Audios marks the active row. Pausing stops
 * playback and cancels OkGo requests, and destroying the fragment releases the player.
 */
package com.video.music;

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
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

public class EffectCategoryFragment extends Fragment implements OnlineMusicItemAdapter.OnItemClickEvent, MediaPlayer.OnErrorListener {

    private String url;
    private String category;
    private View rootView;
    private String cachePath;
    private String currentPath;
    private MediaPlayer mediaPlayer;
    private TextView emptyTips;
    private RecyclerView recyclerView;
    private OnlineMusicItemAdapter adapter;
    private ArrayList<Audios> audios = new ArrayList<>();

    /**
     * Empties the list at once, then fills it off the UI thread; any exception is swallowed,
     * leaving whatever list and views were last shown.
     */
    public void loadSongs(){
        try{
            audios.clear();
            // Visibility is first chosen only by whether the cache file exists, so with no cache
            // the empty tip shows while the download runs.
            if (FileUtils.isFileExists(cachePath)){
                recyclerView.setVisibility(View.VISIBLE);
                emptyTips.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyTips.setVisibility(View.VISIBLE);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stops quietly when the fragment is detached, since every later branch needs
                    // an activity for a toast or a UI post.
                    final FragmentActivity activity = getActivity();
                    if (activity == null){
                        return;
                    }
                    String json;
                    //判断json文件是否存在
                    if (FileUtils.isFileExists(cachePath)){
                        //读取本地json数据
                        json = FileIOUtils.readFile2String(cachePath);
                        // A failed read leaves the list empty and the views as set above.
                        if (json != null){
                            try{
                                JSONArray jsonArray = new JSONArray(json);
                                // Items are collected into a separate list and copied into audios
                                // on the UI thread, so the list the adapter holds changes only
                                // there.
                                final ArrayList<Audios> loaded = new ArrayList<>();
                                for (int i = 0;i < jsonArray.length();i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    //名字
                                    String name = jsonObject.getString("name");
                                    // Duration arrives as a JSON string and is parsed to a long,
                                    // for example "3000" becomes 3000. A non-numeric value throws,
                                    // and the catch below drops the whole list without updating
                                    // the views.
                                    long duration = Long.valueOf(jsonObject.getString("duration"));
                                    String size = jsonObject.getString("size");
                                    // The name serves both as the row title and as the file name
                                    // that onUse and onPlayChange append to the music folder path.
                                    Audios audio = new Audios(name,name,size,null,duration);
                                    loaded.add(audio);
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        audios.clear();
                                        audios.addAll(loaded);
                                        // category is passed to the adapter through setBaseUrl
                                        // before the list is set.
                                        adapter.setBaseUrl(category);
                                        adapter.setAudioList(audios);
                                        // An empty JSON array leaves only the empty tip visible.
                                        if (audios.size() <= 0) {
                                            recyclerView.setVisibility(View.GONE);
                                            emptyTips.setVisibility(View.VISIBLE);
                                        }else{
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyTips.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } catch (Exception e){

                            }

                        }
                    } else if (ConfigUtils.isNetWorkEnable(activity)){
                        try{
                            // The response is written to cachePath and the fetch time stored
                            // once it parses. The next load then reads the cache.
                            OkGo.<String>get(MusicConfig.serverUrl(url))
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String json = response.body().toString();
                                            if (json != null){
                                                try{
                                                    JSONArray jsonArray = new JSONArray(json);
                                                    // Items here are appended straight to audios, which
                                                    // loadSongs cleared at its start.
                                                    for (int i = 0;i < jsonArray.length();i++){
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        //名字
                                                        String name = jsonObject.getString("name");
                                                        long duration = Long.valueOf(jsonObject.getString("duration"));
                                                        String size = jsonObject.getString("size");
                                                        Audios audio = new Audios(name,name,size,null,duration);
                                                        audios.add(audio);
                                                    }
                                                    // The cache is written only after every item has
                                                    // parsed; a parse failure jumps to the catch, so no
                                                    // cache file or fetch time is saved and the next
                                                    // load retries the server.
                                                    FileIOUtils.writeFileFromString(cachePath,json);
                                                    // Stores the fetch time in milliseconds under this
                                                    // preference key; nothing in this class reads it
                                                    // back.
                                                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                                            .putLong("load_online_effect_songs_time" ,System.currentTimeMillis())
                                                            .apply();
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            adapter.setBaseUrl(category);
                                                            adapter.setAudioList(audios);
                                                            if (audios.size() <= 0) {
                                                                recyclerView.setVisibility(View.GONE);
                                                                emptyTips.setVisibility(View.VISIBLE);
                                                            }else{
                                                                recyclerView.setVisibility(View.VISIBLE);
                                                                emptyTips.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e){

                                                }
                                            }
                                        }
                                    });
                        } catch (Exception e){

                        }
                    } else {
                        // With no cache and no network, only a toast is shown and the list stays
                        // empty.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // The toast is attached to the top activity's decor view; any
                                    // Exception or Error while showing it is ignored.
                                    ToastDialogUtils.showToast(getActivity(),ActivityUtils.getTopActivity().getWindow().getDecorView(),"No network",ToastDialogUtils.Toast_LENGTH);
                                }catch (Exception | Error e){

                                }
                            }
                        });
                    }
                }
            }).start();
        }catch (Exception e){

        }
    }

    /**
     * Stops the player only if it is playing, clears every row's playing flag and resets the
     * adapter; errors are swallowed so lifecycle callbacks can call it freely.
     */
    public void stopPlayback(){
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            if (audios.size() > 0){
                for (int i = 0;i < audios.size();i++){
                    audios.get(i).setPlaying(false);
                }
            }
            if (adapter != null){
                adapter.reset();
            }
        } catch (Exception e){

        }
    }

    /**
     * url, category and cachePath must be set before the fragment resumes, because onResume calls
     * loadSongs, which reads all three.
     */
    public void setUrl(String url){
        this.url = url;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public void setCachePath(String cachePath){
        this.cachePath = cachePath;
    }

    @Override
    public void onUse(int i) {
        try{
            Intent intent = new Intent("finish_effect_activity");
            // The "date" extra carries the absolute file path: for data "rain.mp3" it is the app's
            // external files folder, then "music", then "rain.mp3".
            intent.putExtra("date",getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audios.get(i).getData());
            intent.putExtra("title" ,audios.get(i).getTitle());
            // Duration is narrowed from long to int for the broadcast.
            int duration = (int) audios.get(i).getDuration();
            intent.putExtra("duration" ,duration);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            // The host activity finishes right after the broadcast is sent.
            getActivity().finish();
        }catch (Exception e){
            try{
                // Any failure, such as a bad index or a missing external folder, shows the error
                // string instead.
                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getActivity().getResources().getString(R.string.error),ToastDialogUtils.Toast_SHORT);
            }catch (Exception | Error e2){
            }
        }
    }


    @Override
    public void onPlayChange(int i, int poistion) {
        try {
            //当更换播放时
            if (i != poistion){
                try {
                    // An IllegalStateException from stop is ignored because reset follows and
                    // returns the player to its idle state.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                }
                mediaPlayer.reset();
                currentPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audios.get(i).getData();
                mediaPlayer.setDataSource(currentPath);
                mediaPlayer.setOnErrorListener(this);
                // prepare is synchronous, so the file is opened on the calling thread before
                // start.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
            // The tapped row's flag flips and every other row is cleared. If row 2 is playing and
            // row 2 is tapped, its flag becomes false; if row 3 is tapped, row 3 becomes true and
            // row 2 false.
            for (int j = 0;j < audios.size();j++){
                if (i == j){
                    if (!audios.get(j).isPlaying()){
                        audios.get(j).setPlaying(true);
                    } else {
                        audios.get(j).setPlaying(false);
                    }
                } else {
                    audios.get(j).setPlaying(false);
                }
            }
        } catch (Exception e){
            // On any failure the file at currentPath is deleted, playback is stopped and all OkGo
            // requests are cancelled.
            FileUtils.delete(currentPath);
            stopPlayback();
            OkGo.getInstance().cancelAll();
        }
        // Runs after both success and failure so the rows redraw with the current flags.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mediaPlayer = new MediaPlayer();
        emptyTips = (TextView) rootView.findViewById(R.id.noaudio_tips);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview);
        // The adapter is given the same audios instance that loadSongs and stopPlayback change.
        adapter = new OnlineMusicItemAdapter(audios,getActivity().getApplicationContext());
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));

        if (audios.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyTips.setVisibility(View.GONE);
        }

        // Restarting from zero on completion makes the selected sound loop until it is paused or
        // stopped.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //启动音乐
                try {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                } catch (Exception e){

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
        this.rootView = inflater.inflate(R.layout.fragment_music_songs, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null){
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            // release frees the player, so this fragment must not use it after onDestroy.
            mediaPlayer.release();
        }
        if (adapter != null){
            adapter.release();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Same cleanup as a failed tap in onPlayChange: the current file is deleted, playback
        // stops and requests are cancelled.
        FileUtils.delete(currentPath);
        stopPlayback();
        OkGo.getInstance().cancelAll();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener, which would restart playback.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
        // cancelAll cancels every request on the shared OkGo client, including a list fetch still
        // running for this fragment.
        OkGo.getInstance().cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads, so a cache written by the previous visit is read instead of
        // fetching again.
        loadSongs();    //加载歌曲
    }
}

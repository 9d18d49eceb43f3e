/*
 * Shows a three-column grid of sound-effect categories; tapping one hides the grid, shows the
 * list, and loads that category's effects. All categories share one JSON object that is cached in
 * a single file after the first download. Playback works as for songs: the adapter calls
 * onMusicSelected to switch, pause or resume an effect looping from the external "music" folder.
 * onDownloadClick returns the chosen effect to the calling activity as a result and finishes it.
 * showTabList and isListVisible switch between grid and list, and report which is showing.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.base.common.UI.MarqueeTextView;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicEffectsFragment extends Fragment implements MediaPlayer.OnErrorListener,OnlineMusicEffectItemAdapter.OnItemClickEvent {
    /**
     * File last handed to the player; onError and the catch in onMusicSelected delete it when
     * playback fails.
     */
    private String currentPath;
    private RelativeLayout effectListLayout;
    /**
     * Created in onActivityCreated, reused through reset for each effect, released in onDestroy.
     */
    private MediaPlayer player;
    /**
     * Shared with the effect adapter and only refilled on the UI thread.
     */
    private ArrayList<Audios> audioList = new ArrayList<Audios>();
    private TextView emptyTips;
    private RecyclerView effectListView;
    private RecyclerView effectTabView;

    /**
     * tabIcons, tabLabels and tabJsonKeys are parallel: one tab position indexes all three.
     * getItemCount uses tabIcons.length, so the other two arrays must be at least as long.
     */
    private int[] tabIcons = new int[]{
            R.drawable.ic_airplane,
            R.drawable.ic_animals,
            R.drawable.ic_applause,
            R.drawable.ic_bells,
            R.drawable.ic_children,
            R.drawable.ic_drink,
            R.drawable.ic_footsteps,
            R.drawable.ic_game,
            R.drawable.ic_heartbeat,
            R.drawable.ic_instruments,
            R.drawable.ic_laugher,
            R.drawable.ic_nature,
            R.drawable.ic_popular,
            R.drawable.ic_transition,
            R.drawable.ic_weapons,
    };
    /**
     * Text shown on each tab; it differs from the JSON key in places, such as "animal" shown for
     * key "animals".
     */
    private String[] tabLabels = new String[]{
            "airplane",
            "animal",
            "applause",
            "bell",
            "children",
            "drink",
            "footstep",
            "game",
            "heartbeat",
            "instrument",
            "laughter",
            "nature",
            "popular",
            "transition",
            "weapon"
    };

    /**
     * Keys of the category arrays inside the cached effect JSON object.
     */
    private String[] tabJsonKeys = new String[]{
            "airplane",
            "animals",
            "applause",
            "bells",
            "children",
            "drink",
            "footsteps",
            "game",
            "heartbeat",
            "instruments",
            "laughter",
            "nature",
            "popular",
            "transition",
            "weapons"
    };

    private View rootView;
    private OnlineMusicEffectItemAdapter adapter;
    private String cachePath;
    /**
     * Category most recently requested by loadCategory; results that finish for an older key are
     * dropped.
     */
    private String currentKey;

    public MusicEffectsFragment(){

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A single file holds every category. loadCategory picks one category out of it by key, so
        // the first download serves all tabs. Without shared storage it goes to the internal files
        // directory.
        File filesDir = getActivity().getExternalFilesDir(null);
        cachePath = (filesDir != null ? filesDir : getActivity().getFilesDir()).getAbsolutePath()+ File.separator +"music_effect.json";
        player = new MediaPlayer();
        effectListLayout = (RelativeLayout) rootView.findViewById(R.id.effect_list_layout);
        effectTabView = (RecyclerView) rootView.findViewById(R.id.effect_tab);
        effectListView = (RecyclerView) rootView.findViewById(R.id.effect_list);
        // Three columns laid out in vertical rows hold the category tabs.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        effectTabView.setLayoutManager(manager);
        EffectTabAdapter tabAdapter = new EffectTabAdapter();
        effectTabView.setAdapter(tabAdapter);

        emptyTips = (TextView) rootView.findViewById(R.id.noaudio_tips);

        // The adapter gets audioList itself, so the list must only change on the UI thread.
        adapter = new OnlineMusicEffectItemAdapter(audioList,getActivity().getApplicationContext());
        adapter.setClickListener(this);
        effectListView.setAdapter(adapter);
        effectListView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));

        // loop the current effect
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Seeking to 0 and starting again loops the effect; exceptions from a player in the
            // wrong state are ignored.
            public void onCompletion(MediaPlayer mediaPlayer) {
                try{
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }catch (Exception e){

                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_effects, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // stop may throw IllegalStateException when nothing was prepared; catching it lets
            // release still run.
            try {
                player.stop();
            } catch (IllegalStateException e) {
            }
            player.release();
        }
        if(adapter != null){
            adapter.release();
        }
    }

    /**
     * Returning true marks the error handled, so the completion listener does not restart the
     * effect.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        FileUtils.delete(currentPath);
        stopPlayback();
        OkGo.getInstance().cancelAll();
        return true;
    }

    @Override
    public void onMusicSelected(int clickItemPosition, int nowPlayingPosition) {
        try{
            if (clickItemPosition != nowPlayingPosition) {
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                }
                // reset returns the player to idle, the only state that accepts setDataSource.
                player.reset();
                currentPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audioList.get(clickItemPosition).getData();
                player.setDataSource(currentPath);
                player.setOnErrorListener(this);
                // prepare is synchronous; a missing file throws here and goes to the catch below.
                player.prepare();
                player.start();
            }else {
                if (player.isPlaying()) {
                    player.pause();
                }else {
                    player.start();
                }
            }
            for (int i = 0; i < audioList.size(); i++) {
                if (clickItemPosition == i) {
                    if (audioList.get(i).isPlaying() == false) {
                        audioList.get(i).setPlaying(true);
                    }else {
                        audioList.get(i).setPlaying(false);
                    }
                } else {
                    audioList.get(i).setPlaying(false);
                }
            }
        }catch (Exception e){
            FileUtils.delete(currentPath);
            stopPlayback();
            OkGo.getInstance().cancelAll();
        }

        // Runs after success or failure so the list always redraws the flags.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also cancels any effect-list download that loadCategory started.
        stopPlayback();
        OkGo.getInstance().cancelAll();
    }

    /**
     * Effects load only when a tab is tapped, not on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops only a playing player; a paused one stays paused. Every flag is cleared and the
     * adapter reset; exceptions are ignored.
     */
    public void stopPlayback() {
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            if (audioList.size() > 0) {
                for (int i = 0; i < audioList.size(); i++) {
                    audioList.get(i).setPlaying(false);
                }
            }

            if (adapter != null) {
                adapter.reset();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onDownloadClick(int position) {
        try {
            ArrayList<String> audio_data_list = new ArrayList<String>();
            ArrayList<Integer> audio_duration_list = new ArrayList<Integer>();
            Intent music_data = new Intent();
            audio_data_list.add(getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audioList.get(position).getData());
            audio_data_list.add(audioList.get(position).getTitle());
            audio_duration_list.add((int) audioList.get(position).getDuration());
            music_data.putStringArrayListExtra("audio_data_list", audio_data_list);
            getActivity().setResult(Activity.RESULT_OK, music_data);
            getActivity().finish();
        }catch (Exception e){
            // A failure shows an error toast instead; if that fails too, nothing happens.
            try {
                ToastDialogUtils.showToast(getActivity(),ActivityUtils.getTopActivity().getWindow().getDecorView(), getActivity().getResources().getString(R.string.error),ToastDialogUtils.Toast_SHORT);
            } catch (Exception | Error e1) {

            }
        }
    }

    /**
     * Switches back to the category grid; playback is not stopped here.
     */
    public void showTabList() {
        effectListLayout.setVisibility(View.GONE);
        effectTabView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one tile per category; a tap on a tile opens that category's list.
     */
    private class EffectTabAdapter extends RecyclerView.Adapter{

        @Override
        public int getItemCount() {
            return tabIcons.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always creates an EffectTabHolder.
            EffectTabHolder h = (EffectTabHolder) holder;
            h.tabIcon.setImageResource(tabIcons[position]);
            // upperFirstLetter turns "airplane" into "Airplane".
            h.tabText.setText(StringUtils.upperFirstLetter(tabLabels[position]));
            h.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    effectTabView.setVisibility(View.GONE);
                    effectListLayout.setVisibility(View.VISIBLE);
                    // Loads by JSON key, not label: position 1 shows "Animal" but loads "animals".
                    loadCategory(tabJsonKeys[position]);
                }
            });

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.music_effect_tab_item,parent,false);
            return new EffectTabHolder(view);
        }
    }

    /**
     * Caches the tile's click area, icon and label views.
     */
    private class EffectTabHolder extends RecyclerView.ViewHolder{
        public LinearLayout itemLayout;
        public ImageView tabIcon;
        public MarqueeTextView tabText;
        public EffectTabHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.tab_item);
            tabIcon = (ImageView) itemView.findViewById(R.id.tab_icon);
            tabText = (MarqueeTextView) itemView.findViewById(R.id.tab_text);
        }
    }

    // Reads one category from the cached effect list, or downloads the list when there is no cache.
    private void loadCategory(String key){
        try {
            // The list is cleared before each load so switching tabs does not mix entries. The
            // visibility set next is only a first guess based on FileUtils.isFileExists(cachePath); the
            // runOnUiThread blocks correct it once parsing is done.
            currentKey = key;
            audioList.clear();
            adapter.notifyDataSetChanged();
            if (FileUtils.isFileExists(cachePath)) {
                effectListView.setVisibility(View.VISIBLE);
                emptyTips.setVisibility(View.GONE);
            } else {
                effectListView.setVisibility(View.GONE);
                emptyTips.setVisibility(View.VISIBLE);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Once the file exists it is always used and the network is not touched, so
                    // the cached list is not refreshed here.
                    if (FileUtils.isFileExists(cachePath)) {
                        String musicStr = FileIOUtils.readFile2String(cachePath);
                        if (musicStr != null) {
                            try {
                                final ArrayList<Audios> loaded = new ArrayList<Audios>();
                                // The cache is one JSON object mapping each key to an array of
                                // objects with "name", "duration" (number text parsed to long) and
                                // "size". A missing key or bad entry throws and the load is
                                // dropped, leaving the list empty.
                                JSONObject categoryObject = new JSONObject(musicStr);
                                JSONArray jsonArray = categoryObject.getJSONArray(key);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String name = jsonObject.getString("name");
                                    long duration = Long.valueOf(jsonObject.getString("duration"));
                                    String size = jsonObject.getString("size");
                                    loaded.add(new Audios(name, name, size, null, duration));
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops a stale result. Example: tap "bells", then "drink"
                                        // before bells finishes; the bells result arrives while
                                        // currentKey is "drink", so it is discarded.
                                        if (!key.equals(currentKey)) {
                                            return;
                                        }
                                        audioList.clear();
                                        audioList.addAll(loaded);
                                        adapter.setCategory(key);
                                        adapter.setAudios(audioList);
                                        if (audioList.size() <= 0) {
                                            effectListView.setVisibility(View.GONE);
                                            emptyTips.setVisibility(View.VISIBLE);
                                        } else {
                                            effectListView.setVisibility(View.VISIBLE);
                                            emptyTips.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }

                    } else {
                        // With no network only a "No network" toast is shown; the list stays
                        // empty.
                        if (ConfigUtils.isNetWorkEnable(getActivity())) {
                            // The fixed address goes through MusicConfig.serverUrl, which keeps
                            // its path but may swap the server.
                            OkGo.<String>get(MusicConfig.serverUrl("https://music-server.example/video_editor/music/effects/vidoe_music_effect_cfg.txt")).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String musicStr = response.body().toString();
                                    if (musicStr != null) {
                                        try {
                                            // The whole multi-category response is cached once it
                                            // parses. Later taps on any tab read the file and need
                                            // no network.
                                            final ArrayList<Audios> loaded = new ArrayList<Audios>();
                                            JSONObject categoryObject = new JSONObject(musicStr);
                                            // The requested key is read before caching, so a
                                            // response without it throws and is not written, even
                                            // if other categories are present.
                                            JSONArray jsonArray = categoryObject.getJSONArray(key);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                String name = jsonObject.getString("name");
                                                long duration = Long.valueOf(jsonObject.getString("duration"));
                                                String size = jsonObject.getString("size");
                                                loaded.add(new Audios(name, name, size, null, duration));
                                            }
                                            // The full response is written, not just this
                                            // category.
                                            FileIOUtils.writeFileFromString(cachePath, musicStr);
                                            //remember when the list was downloaded
                                            PreferenceManager.getDefaultSharedPreferences(getActivity())
                                                    .edit()
                                                    .putLong("load_online_music_effects_time", System.currentTimeMillis())
                                                    .apply();
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!key.equals(currentKey)) {
                                                        return;
                                                    }
                                                    audioList.clear();
                                                    audioList.addAll(loaded);
                                                    adapter.setCategory(key);
                                                    adapter.setAudios(audioList);
                                                    if (audioList.size() <= 0) {
                                                        effectListView.setVisibility(View.GONE);
                                                        emptyTips.setVisibility(View.VISIBLE);
                                                    } else {
                                                        effectListView.setVisibility(View.VISIBLE);
                                                        emptyTips.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });
                        } else {
                            // A detached fragment has no activity for the toast, so the thread
                            // just ends.
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "No network", ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                }
            }).start();
        }catch (Exception e){

        }
    }

    /**
     * True only when the list layout exists and is showing; before onActivityCreated, or while the
     * grid is shown, it is false.
     */
    public boolean isListVisible(){
        boolean visible = false;
        try{
            if(effectListLayout != null && effectListLayout.getVisibility() == View.VISIBLE){
                visible = true;
            }
        }catch (Exception e){
            //do nothing
        }
        return visible;
    }
}

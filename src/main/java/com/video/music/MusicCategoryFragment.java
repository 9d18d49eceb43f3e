/*
 * Shows one category of online songs as a list and plays the tapped song in a loop from a file
 * under the app's external files "music" folder. The host sets onlineUrl, categoryName and
 * cachePath through the setters. onResume then runs loadSongs, which parses the cached JSON list,
 * or downloads and caches it, on a background thread. It hands the finished list to the UI thread,
 * which replaces the shared audios list and passes it to the adapter. The adapter calls back into
 * onPlayChange to start, pause or switch songs and into onUse to send a song out by local
 * broadcast. onPause, onError and failed plays stop playback and cancel every OkGo request.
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

public class MusicCategoryFragment extends Fragment implements OnlineMusicItemAdapter.OnItemClickEvent,MediaPlayer.OnErrorListener {
	/**
	 * Shared with the adapter, which gets the same list in its constructor and in setAudioList; it
	 * is only refilled on the UI thread, and each entry's playing flag is what the list draws as
	 * the current song.
	 */
	private ArrayList<Audios> audios = new ArrayList<Audios>();
	/**
	 * One player for the fragment's lifetime: created in onActivityCreated, reused through reset
	 * for each new song, released in onDestroy.
	 */
	private MediaPlayer player;
	/**
	 * File last handed to the player; onError and the catch in onPlayChange delete it when
	 * playback fails.
	 */
	private String currentPath;
	private TextView emptyTips;
	private RecyclerView recyclerView;
	private OnlineMusicItemAdapter adapter;
	private View rootView;
	/**
	 * onlineUrl, categoryName and cachePath come only from the setters below and must be set
	 * before onResume, because loadSongs reads cachePath and the download uses onlineUrl.
	 */
	private String onlineUrl;
	private String categoryName;
	private String cachePath;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		player = new MediaPlayer();
		// rootView was assigned by onCreateView, which the framework runs before
		// onActivityCreated, so the lookups find the inflated layout.
		emptyTips = (TextView) rootView.findViewById(R.id.noaudio_tips);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
		adapter = new OnlineMusicItemAdapter(audios,getActivity().getApplicationContext());
		adapter.setItemClickListener(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));
		// On a fresh fragment audios is still empty, so the empty tip shows until loadSongs, run
		// from onResume, fills the list.
		if(audios.size() <= 0){
			recyclerView.setVisibility(View.GONE);
			emptyTips.setVisibility(View.VISIBLE);
		}else{
			recyclerView.setVisibility(View.VISIBLE);
			emptyTips.setVisibility(View.GONE);
		}

		// loop the current song
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Seeking to 0 and starting again replays the track; an exception from a player in the
            // wrong state is ignored.
            public void onCompletion(MediaPlayer mediaPlayer) {
				try {
					mediaPlayer.seekTo(0);
					mediaPlayer.start();
				}catch (Exception e){

				}

            }
        });
	}

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_music_songs, container, false);
		return  rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stop may throw IllegalStateException when the player was never prepared; catching it
		// lets release still run.
		if (player != null) {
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
	 * Returning true marks the error handled, so MediaPlayer does not go on to call the completion
	 * listener that would restart the track.
	 */
	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		FileUtils.delete(currentPath);
		stopPlayback();
		OkGo.getInstance().cancelAll();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Also cancels any song-list download that loadSongs started for this screen.
		stopPlayback();
		OkGo.getInstance().cancelAll();
	}

	/**
	 * Same position means pause or resume the current song; a new position resets the player and
	 * plays that item's file. Then the tapped item's flag flips and every other flag is cleared.
	 * Example: item 2 is playing, tap 2 again, the player pauses and flag 2 becomes false. Tap 5
	 * instead, and file 5 starts, flag 5 becomes true, flag 2 false.
	 */
	@Override
	public void onPlayChange(int clickItemPosition, int nowPlayingPosition) {
		try{
			if (clickItemPosition != nowPlayingPosition) {
				try {
					player.stop();
				} catch (IllegalStateException e) {
				}
				// reset returns the player to the idle state; setDataSource is only allowed there,
				// so skipping it would throw when a song was already loaded.
				player.reset();
				// getData() is used as a file name inside the "music" folder of the external files
				// directory, the same path onUse sends out.
				currentPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audios.get(clickItemPosition).getData();
				player.setDataSource(currentPath);
				player.setOnErrorListener(this);
				// prepare is synchronous, so a missing or unreadable file throws here and goes to
				// the catch below.
				player.prepare();
				player.start();
			}else {
				if (player.isPlaying()) {
					player.pause();
				}else {
					player.start();
				}
			}
			for (int i = 0; i < audios.size(); i++) {
				if (clickItemPosition == i) {
					if (audios.get(i).isPlaying() == false) {
						audios.get(i).setPlaying(true);
					}else {
						audios.get(i).setPlaying(false);
					}
				} else {
					audios.get(i).setPlaying(false);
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
	public void onUse(int clickItemPosition) {
        try {
            Intent intent_use = new Intent("finish_music_activity");
            intent_use.putExtra("date", getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audios.get(clickItemPosition).getData());
            intent_use.putExtra("title", audios.get(clickItemPosition).getTitle());
            intent_use.putExtra("duration", (int) audios.get(clickItemPosition).getDuration());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent_use);
            getActivity().finish();
        }catch (Exception e){
            try {
                ToastDialogUtils.showToast(getActivity(),ActivityUtils.getTopActivity().getWindow().getDecorView(), getActivity().getResources().getString(R.string.error),ToastDialogUtils.Toast_SHORT);
            } catch (Exception | Error e1) {

            }
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means returning to the screen rereads the cache or retries the
		// download.
		loadSongs();
	}

	// Reads the song list from the cache file, or downloads it when there is no cache.
	public void loadSongs(){
	    try{
            // Clearing first keeps the entries from doubling on every resume. The visibility set
            // next is only a guess from FileUtils.isFileExists(cachePath); the UI-thread blocks correct it
            // after parsing.
            audios.clear();
            if(FileUtils.isFileExists(cachePath)){
                recyclerView.setVisibility(View.VISIBLE);
                emptyTips.setVisibility(View.GONE);
            }else{
                recyclerView.setVisibility(View.GONE);
                emptyTips.setVisibility(View.VISIBLE);
            }
            // Reading and parsing run off the UI thread; only the finished list is handed back
            // through runOnUiThread.
            new Thread(new Runnable(){
                @Override
                public void run() {
                    if(FileUtils.isFileExists(cachePath)){
                        // A null result from a failed read leaves the list empty and keeps the
                        // earlier visibility guess.
                        String musicStr = FileIOUtils.readFile2String(cachePath);
                        if(musicStr != null){
                            try {
                                // The cache holds a JSON array of objects with "name", "duration"
                                // as a number text parsed to long, and "size". Example:
                                // [{"name":"a.mp3","duration":"12000","size":"1.2M"}] yields one
                                // Audios built with "a.mp3" as both of its first two arguments.
                                // One bad entry throws, and the whole load is dropped.
                                JSONArray jsonArray  = new JSONArray(musicStr);
                                // Parsing into a separate list keeps audios untouched until the UI
                                // thread swaps it in whole.
                                final ArrayList<Audios> loaded = new ArrayList<Audios>();
                                for(int i = 0;i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String name = jsonObject.getString("name");
                                    long duration = Long.valueOf(jsonObject.getString("duration"));
                                    String size = jsonObject.getString("size");
                                    loaded.add( new Audios(name,name,size,null,duration));
                                }
                                // If the fragment is detached, getActivity() is null, and the
                                // exception is swallowed by the catch below, so the result is
                                // dropped.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        audios.clear();
                                        audios.addAll(loaded);
                                        adapter.setBaseUrl(categoryName);
                                        adapter.setAudioList(audios);
                                        if(audios.size() <= 0){
                                            recyclerView.setVisibility(View.GONE);
                                            emptyTips.setVisibility(View.VISIBLE);
                                        }else{
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyTips.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }catch (Exception e){

                            }
                        }
                    }else{
                        // With no network nothing is requested and only a "No network" toast is
                        // shown; the list stays empty.
                        if(ConfigUtils.isNetWorkEnable(getActivity())) {
                            try {
                                // MusicConfig.serverUrl keeps onlineUrl's path but may swap its
                                // server for the one named in a system property.
                                OkGo.<String>get(MusicConfig.serverUrl(onlineUrl)).execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String musicStr = response.body().toString();
                                        if(musicStr != null){
                                            try {
                                                // The raw response is written to the cache once
                                                // it parses. Later loads then read the file.
                                                JSONArray jsonArray = new JSONArray(musicStr);
                                                final ArrayList<Audios> loaded = new ArrayList<Audios>();
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    String name = jsonObject.getString("name");
                                                    long duration = Long.valueOf(jsonObject.getString("duration"));
                                                    String size = jsonObject.getString("size");
                                                    loaded.add(new Audios(name, name, size, null, duration));
                                                }
                                                FileIOUtils.writeFileFromString(cachePath, musicStr);
                                                //remember when the list was downloaded
                                                PreferenceManager.getDefaultSharedPreferences(getActivity())
                                                        .edit()
                                                        .putLong("load_online_music_songs_time", System.currentTimeMillis())
                                                        .apply();
                                                // The swap happens on the UI thread because audios
                                                // is the adapter's own list.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        audios.clear();
                                                        audios.addAll(loaded);
                                                        adapter.setBaseUrl(categoryName);
                                                        adapter.setAudioList(audios);
                                                        if (audios.size() <= 0) {
                                                            recyclerView.setVisibility(View.GONE);
                                                            emptyTips.setVisibility(View.VISIBLE);
                                                        } else {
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
                            } catch (Exception e) {

                            }
                        }else{
                            // A detached fragment has no activity to post the toast to, so the
                            // thread just ends.
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "No network", ToastDialogUtils.Toast_LENGTH);
                                    }catch (Exception | Error e){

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
	 * Stops only a playing player; a paused one is left paused. Every playing flag is cleared and
	 * the adapter reset, and exceptions, such as from an already released player, are ignored.
	 */
	public void stopPlayback() {
		try{
			if (player != null && player.isPlaying()) {
				player.stop();
			}
			if (audios.size() > 0) {
				for (int i = 0; i < audios.size(); i++) {
					audios.get(i).setPlaying(false);
				}
			}

			if (adapter != null) {
				adapter.reset();
			}
		}catch (Exception e){

		}

	}

	public void setOnlineUrl(String onlineUrl) {
		this.onlineUrl= onlineUrl;
	}

    public void setCategoryName(String categoryName){
        this.categoryName = categoryName;
    }

	/**
	 * If this file exists it is always read and the network is never used, so the cached list is
	 * not refreshed here.
	 */
	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}
}

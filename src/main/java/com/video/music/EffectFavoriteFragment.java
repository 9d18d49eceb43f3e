/*
 * Shows the user's favorite effect sounds in a list, plays them with one MediaPlayer and returns
 * the chosen sound to the calling activity as a result. The reload receiver is registered in
 * onCreate and unregistered in onDestroy. Each resume and each reload broadcast stop playback and
 * rebuild the audios list, which the adapter shares. A tap either loads a new file or toggles
 * pause, and the playing flags on the list mark the active row.
 */
package com.video.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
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

import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;

/**
 * Lists favorite effects copied from MusicConfig.favoriteEffects. It reloads when a local
 * "reload_favorite_effect" broadcast arrives.
 */
public class EffectFavoriteFragment extends Fragment implements EffectFavoriteItemAdapter.OnItemClickEvent, MediaPlayer.OnErrorListener {

    private View rootView;
    private MediaPlayer mediaPlayer;
    private TextView emptyTips;
    private RecyclerView recyclerView;
    private EffectFavoriteItemAdapter adapter;
    private ArrayList<Audios> audios = new ArrayList<>();

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                String action = intent.getAction();
                if (action != null){
                    if (action.equals("reload_favorite_effect")){
                        // Playback stops first so no row keeps a playing flag after the list is
                        // rebuilt.
                        stopPlayback();
                        loadFavorites();
                    }
                }
            }
        }
    };

    public void loadFavorites(){
        try{
            audios.clear();
            if (MusicConfig.favoriteEffects.size() > 0){
                for (int i = 0;i < MusicConfig.favoriteEffects.size();i++){
                    // Each favorite becomes an Audios with its data, title and duration; size and
                    // the fourth field stay null.
                    audios.add(new Audios(MusicConfig.favoriteEffects.get(i).getData(),MusicConfig.favoriteEffects.get(i).getTitle(),null,null,MusicConfig.favoriteEffects.get(i).getDuration()));
                }
            }
            adapter.setAudios(audios);
            if (recyclerView != null){
                // A rebuilt list scrolls back to the top.
                recyclerView.scrollToPosition(0);
            }
            // With no favorites only the empty tip is shown.
            if (audios.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                emptyTips.setVisibility(View.VISIBLE);
            }else{
                recyclerView.setVisibility(View.VISIBLE);
                emptyTips.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    /**
     * Stops the player only if it is playing, clears every row's flag and resets the adapter;
     * errors are swallowed.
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

    @Override
    public void onUseClick(int i) {
        try{
            ArrayList<String> dateList = new ArrayList<>();
            ArrayList<Integer> durationList = new ArrayList<>();
            Intent intent = new Intent();
            dateList.add(audios.get(i).getData());
            dateList.add(audios.get(i).getTitle());
            durationList.add((int) audios.get(i).getDuration());
            // The "audio_data_list" extra holds two strings in this order: the item's data at
            // index 0 and its title at index 1.
            intent.putStringArrayListExtra("audio_data_list",dateList);
            // The choice goes back as an activity result with RESULT_OK, then the host activity
            // finishes.
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }catch (Exception e){
            try{
                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getActivity().getResources().getString(R.string.error),ToastDialogUtils.Toast_SHORT);
            }catch (Exception | Error e2){
            }
        }
    }


    @Override
    public void onPlayClick(int i, int poistion, ImageView playImg) {
        try {
            //当更换播放时
            if (i != poistion){
                try {
                    // An IllegalStateException from stop is ignored because reset follows.
                    mediaPlayer.stop();
                } catch (IllegalStateException e){

                }
                mediaPlayer.reset();
                // On Android Q and later the stored data is turned into a content URI through
                // SaveBitmapUtils; earlier versions open it directly as a file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    mediaPlayer.setDataSource(getActivity(), SaveBitmapUtils.getAudioContentUri(getActivity(), audios.get(i).getData()));
                } else {
                    mediaPlayer.setDataSource(audios.get(i).getData());
                }
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }

            }
            // The tapped row's flag flips and every other row is cleared.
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
            // A failed load only stops playback; the favorite itself is kept.
            stopPlayback();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mediaPlayer = new MediaPlayer();
        emptyTips = (TextView) rootView.findViewById(R.id.noaudio_tips);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        // The adapter is given the same audios instance that loadFavorites refills.
        adapter = new EffectFavoriteItemAdapter(audios,getActivity());
        adapter.setOnItemClickEvent(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));

        if (audios.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            emptyTips.setVisibility(View.GONE);
        }

        // Restarting from zero on completion makes the chosen sound loop.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //启动音乐
                try{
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
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("reload_favorite_effect");
        // Registered in onCreate so reload broadcasts arrive even while the views are not yet
        // built.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver,intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_effect_favorite, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null){
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e){

            }
            mediaPlayer.release();
        }
        if (reloadReceiver != null){
            // Unregistering here matches the registration in onCreate.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        stopPlayback();
        // Returning true marks the error as handled, so the completion listener is not called to
        // restart playback.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();    //加载歌曲
    }

    /**
     * Redraws the rows, so their favourite marks follow the shared favourite lists.
     */
    public void refreshList() {
        // The adapter exists only after onActivityCreated, so earlier calls do nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

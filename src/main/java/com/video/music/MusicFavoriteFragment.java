/*
 * Shows the shared favorites as a list, lets the user preview a track in place and hands the
 * chosen track back to the host activity. onCreate registers a local broadcast receiver,
 * onCreateView inflates rootView, and onActivityCreated builds the player and the adapter from
 * that view, so it must run after onCreateView. onResume and the reload broadcast rebuild
 * audioList from MusicConfig.favoriteMusic. The adapter calls back into onPlayClicked and
 * onItemSelected. onPause, player errors and reloads all go through stopPlayback, and onDestroy
 * releases the player and unregisters the receiver.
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
 * Lists the favorites held in MusicConfig.favoriteMusic and previews them through one MediaPlayer.
 * Choosing a row returns its path and title to the host activity as the result.
 */
public class MusicFavoriteFragment extends Fragment implements MusicFavoriteItemAdapter.OnItemClickEvent, MediaPlayer.OnErrorListener {
    private View rootView;
    private MediaPlayer mediaPlayer;
    private RecyclerView recyclerView;
    private MusicFavoriteItemAdapter adapter;
    /**
     * The adapter is given this same list object, so clearing and refilling it in refreshList
     * changes the adapter's data without a new reference.
     */
    private ArrayList<Audios> audioList = new ArrayList<>();
    private TextView emptyTipsView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A single player is shared by all rows; switching rows resets and reloads it rather than
        // creating another.
        mediaPlayer = new MediaPlayer();
        emptyTipsView = rootView.findViewById(R.id.noaudio_tips);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        adapter = new MusicFavoriteItemAdapter(audioList, getActivity());
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The list is usually still empty here, because refreshList first fills it in onResume,
        // which runs after this.
        if (audioList.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyTipsView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTipsView.setVisibility(View.GONE);
        }
        // Loop the current track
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
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("reload_favorite_music");
        // The receiver stays registered until onDestroy, so reloads are handled even while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_favorite, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // stop throws IllegalStateException when the player was never prepared; it is caught
            // so that release still runs.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
        }
        if (reloadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        stopPlayback();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener, which would restart the track.
        return true;
    }

    @Override
    public void onItemSelected(int position) {
        try {
            ArrayList<String> audioDataList = new ArrayList<String>();
            ArrayList<Integer> audioDurationList = new ArrayList<Integer>();
            Intent resultIntent = new Intent();
            // The result list holds the path at index 0 and the title at index 1, under the key
            // "audio_data_list".
            audioDataList.add(audioList.get(position).getData());
            audioDataList.add(audioList.get(position).getTitle());
            audioDurationList.add((int) audioList.get(position).getDuration());
            resultIntent.putStringArrayListExtra("audio_data_list", audioDataList);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        } catch (Exception e) {
            try {
                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), getActivity().getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception | Error e0) {

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    @Override
    public void onPlayClicked(int position, int playingPosition, ImageView playImageView) {
        try {
            // playingPosition is the row the adapter last tapped. A different row stops, resets
            // and loads the new file, while the same row only toggles pause and start.
            if (position != playingPosition) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                }
                mediaPlayer.reset();
                // From Android 10 (Q), the file is opened through a content Uri built from its
                // path; older versions read the path directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mediaPlayer.setDataSource(getActivity(), SaveBitmapUtils.getAudioContentUri(getActivity(), audioList.get(position).getData()));
                } else {
                    mediaPlayer.setDataSource(audioList.get(position).getData());
                }
                mediaPlayer.setOnErrorListener(this);
                // prepare is synchronous, so the UI thread waits until the file is ready before
                // start.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
            // The tapped row's flag toggles and every other flag is cleared. For example, if row 1
            // is playing and row 2 is tapped, row 2 becomes true and row 1 false; tapping row 2
            // again pauses it and sets it false.
            for (int n = 0; n < audioList.size(); n++) {
                if (position == n) {
                    if (!audioList.get(n).isPlaying()) {
                        audioList.get(n).setPlaying(true);
                    } else {
                        audioList.get(n).setPlaying(false);
                    }
                } else {
                    audioList.get(n).setPlaying(false);
                }
            }
        } catch (Exception e) {
            // A failed load clears all flags and the adapter's positions, so the next tap loads
            // the file again from scratch.
            stopPlayback();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up favorites that changed while the fragment was off
        // screen.
        refreshList();
    }

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("reload_favorite_music")) {
                        stopPlayback();
                        refreshList();
                    }
                }
            }
        }
    };

    /**
     * Copies only path, title and duration from each shared favorite into new Audios objects, with
     * the two other constructor fields set to null. If this runs before onActivityCreated, adapter
     * is null; the exception is swallowed after audioList has already been rebuilt.
     */
    public void refreshList() {
        try {
            audioList.clear();
            if (MusicConfig.favoriteMusic.size() > 0) {
                for (int i = 0; i < MusicConfig.favoriteMusic.size(); i++) {
                    audioList.add(new Audios(MusicConfig.favoriteMusic.get(i).getData(), MusicConfig.favoriteMusic.get(i).getTitle(), null, null, MusicConfig.favoriteMusic.get(i).getDuration()));
                }
            }
            adapter.setAudios(audioList);
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            if (audioList.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                emptyTipsView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyTipsView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A stopped player cannot restart without prepare. Clearing the adapter's playingPosition to
     * -1 makes the next tap take the reset-and-load branch of onPlayClicked. A paused player is
     * not stopped here, but its row flags are still cleared.
     */
    public void stopPlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (audioList.size() > 0) {
                for (int i = 0; i < audioList.size(); i++) {
                    audioList.get(i).setPlaying(false);
                }
            }
            if (adapter != null) {
                adapter.resetPlayingState();
            }
        } catch (Exception e) {

        }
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

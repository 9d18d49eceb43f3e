/*
 * Binds favorite tracks to rows showing file name, duration, size and a play overlay, and turns
 * row taps into callbacks to an OnItemClickEvent listener. Tapping the row body reports the tapped
 * position together with the previously played one and then records the new one. Tapping the use
 * button reports a selection. The favorite icon reads and edits MusicConfig.favoriteMusic and
 * MusicConfig.favoriteMusicNames directly, so every screen using those lists shares this state.
 */
package com.video.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.LongToTimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.FileUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MusicFavoriteItemAdapter extends RecyclerView.Adapter<MusicFavoriteItemAdapter.ViewHolder> {

    private ArrayList<Audios> audios = new ArrayList<>();
    private OnItemClickEvent itemClickListener;
    private DecimalFormat df;
    private RequestOptions glideOptions;
    /**
     * -1 means no row; clickedPosition is only written here and is not read when deciding what is
     * shown.
     */
    private int clickedPosition = -1;
    /**
     * The row last tapped for playback, or -1 after resetPlayingState; the listener receives the
     * old value before it is overwritten.
     */
    private int playingPosition = -1;
    private Activity activity;

    public MusicFavoriteItemAdapter(ArrayList<Audios> audios, Activity ac) {
        this.audios = audios;
        this.activity = ac;
        // One decimal place; DecimalFormat rounds half-even by default.
        df = new DecimalFormat("0.0");
        glideOptions = new RequestOptions();
        // Applied as default options to each Glide request in onBindViewHolder: caches everything
        // on disk and loads at 300 by 300, center-cropped.
        glideOptions.diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 300).centerCrop();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        MarqueeTextView titleView;
        TextView durationView;
        ImageView playPauseView;
        View coverView;
        ImageView thumbView;
        ImageView favoriteView;
        TextView useView;
        LinearLayout itemLayout;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            durationView = itemView.findViewById(R.id.tv_duration);
            playPauseView = itemView.findViewById(R.id.play_pause);
            coverView = itemView.findViewById(R.id.cover_view);
            thumbView = itemView.findViewById(R.id.music_thumb);
            favoriteView = itemView.findViewById(R.id.tv_favorite);
            useView = itemView.findViewById(R.id.tv_use);
            itemLayout = itemView.findViewById(R.id.ll_audio_item);
        }
    }

    @Override
    public int getItemCount() {
        return audios.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The title comes from the file name in the path, not from getTitle.
            holder.titleView.setText(FileUtils.getFileName(audios.get(position).getData()));
            String durationStr = LongToTimeUtils.timeParse(audios.get(position).getDuration());
            String sizeStr = FileUtils.getSize(audios.get(position).getData());
            // Reformat the numeric part of the size to one decimal, keeping the two-letter unit
            try {
                // The last two characters are taken as the unit. If the size string were
                // "12.345MB", endStr is "MB", beginStr "12.345", giving "12.3MB"; a string that
                // does not parse keeps its original form.
                String endStr = sizeStr.substring(sizeStr.length() - 2);
                String beginStr = sizeStr.substring(0, sizeStr.length() - 2);
                sizeStr = df.format(Float.valueOf(beginStr)) + endStr;
            } catch (Exception e) {

            }
            holder.durationView.setText(durationStr + "    " + sizeStr);
            holder.thumbView.setImageResource(R.drawable.ic_music_default_thumb);
            // Only a row whose Audios flag is set shows the cover and loads the play-state image
            // into playPauseView; other rows hide both.
            if (audios.get(position).isPlaying()) {
                holder.coverView.setVisibility(View.VISIBLE);
                holder.playPauseView.setVisibility(View.VISIBLE);
                RequestManager glide = Glide.with(activity);
                glide.applyDefaultRequestOptions(glideOptions);
                RequestBuilder<Drawable> modelLoadRequest = glide.load(R.drawable.ic_music_play_state);
                modelLoadRequest.thumbnail(0.1f);
                modelLoadRequest.into(holder.playPauseView);
            } else {
                holder.coverView.setVisibility(View.GONE);
                holder.playPauseView.setVisibility(View.GONE);
            }
            // The button background is chosen by the app's package name.
            if (JudgePackNameUtils.isNiceVideoEditorPackName(activity.getPackageName())) {
                holder.useView.setBackgroundResource(R.drawable.nice_shape_btn_bg);
            } else {
                holder.useView.setBackgroundResource(R.drawable.shape_btn_bg);
            }
            if (position == clickedPosition) {
                holder.useView.setVisibility(View.VISIBLE);
            } else {
                holder.useView.setVisibility(View.VISIBLE);
            }

            // A row counts as favorite when either its file name or its full path is in
            // favoriteMusicNames. Entries added below store the full path.
            if (MusicConfig.favoriteMusicNames.size() > 0) {
                String musicDataPath = audios.get(position).getData();
                String name = FileUtils.getFileName(musicDataPath);
                if (MusicConfig.favoriteMusicNames.contains(name) || MusicConfig.favoriteMusicNames.contains(musicDataPath)) {
                    if (holder.favoriteView != null) {
                        holder.favoriteView.setImageResource(R.drawable.ic_music_favorite_select);
                    }
                } else {
                    if (holder.favoriteView != null) {
                        holder.favoriteView.setImageResource(R.drawable.ic_music_favorite);
                    }
                }
            } else {
                if (holder.favoriteView != null) {
                    holder.favoriteView.setImageResource(R.drawable.ic_music_favorite);
                }
            }

            // Removal uses the same index in favoriteMusic and favoriteMusicNames, so the two lists must
            // stay index-aligned. Only a removal broadcasts update_music_favorite_state.
            holder.favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MusicConfig.favoriteMusic.size() > 0) {
                        boolean existFlag = false;
                        // The size is read once, which is safe because the loop breaks right after
                        // removing an entry.
                        int audiosLength = MusicConfig.favoriteMusic.size();
                        for (int j = 0; j < audiosLength; j++) {
                            // Existing favorites are matched by full path only.
                            if (MusicConfig.favoriteMusic.get(j).getData().equals(audios.get(position).getData())) {
                                existFlag = true;
                                MusicConfig.favoriteMusic.remove(j);
                                MusicConfig.favoriteMusicNames.remove(j);
                                break;
                            }
                        }
                        if (existFlag) {
                            MusicFavoriteItemAdapter.this.notifyDataSetChanged();
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("update_music_favorite_state"));
                        } else {
                            // New favorites are appended to both lists together, keeping their
                            // indexes aligned, and the names list receives the full path.
                            MusicConfig.favoriteMusic.add(new Audios(audios.get(position).getData(), audios.get(position).getTitle(), null, null, audios.get(position).getDuration()));
                            MusicConfig.favoriteMusicNames.add(audios.get(position).getData());
                            MusicFavoriteItemAdapter.this.notifyDataSetChanged();
                        }
                    } else {
                        MusicConfig.favoriteMusic.add(new Audios(audios.get(position).getData(), audios.get(position).getTitle(), null, null, audios.get(position).getDuration()));
                        MusicConfig.favoriteMusicNames.add(audios.get(position).getData());
                        MusicFavoriteItemAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            holder.useView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound; each notifyDataSetChanged
                    // rebinds rows, so the listeners pick up the current index.
                    clickedPosition = position;
                    itemClickListener.onItemSelected(position);
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = position;
                    // The old playingPosition is passed before it is updated. For example, from
                    // -1, tapping row 3 sends (3, -1), so the file is loaded and playingPosition
                    // becomes 3; tapping row 3 again sends (3, 3), which toggles pause.
                    itemClickListener.onPlayClicked(position, playingPosition, holder.playPauseView);
                    playingPosition = position;
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_favorite_item_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Implemented by MusicFavoriteFragment, which does the actual playback and returns the result.
     */
    public interface OnItemClickEvent {
        void onItemSelected(int position);

        void onPlayClicked(int position, int playingPosition, ImageView playSwitch);
    }

    /**
     * Sets both positions back to -1, so the next tap on any row, including the last one played,
     * counts as a new track.
     */
    public void resetPlayingState() {
        clickedPosition = -1;
        playingPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the held reference and redraws; the fragment passes back the list it already
     * shared.
     */
    public void setAudios(ArrayList<Audios> items) {
        audios = items;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickEvent listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}

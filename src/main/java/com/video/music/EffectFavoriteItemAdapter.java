/*
 * Displays a list of audio files as RecyclerView rows. Each row shows a title, a
 * duration-plus-size line, a playing overlay, a favourite mark and a use button. Row taps and use
 * taps go to an OnItemClickEvent listener, together with the selected and playing positions the
 * adapter tracks. Favourite taps edit the shared MusicConfig lists directly and redraw every row.
 * setAudios swaps the data, and reset clears both positions.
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

public class EffectFavoriteItemAdapter extends RecyclerView.Adapter<EffectFavoriteItemAdapter.ViewHolder> {

    /**
     * The caller's list reference is kept, and setAudios replaces it, so each bind reads whatever
     * list was last passed in.
     */
    private ArrayList<Audios> audios = new ArrayList<Audios>();
    private OnItemClickEvent listener;
    /**
     * Used only to round the number in the size text to one decimal place, e.g. 1.234 becomes 1.2.
     */
    private DecimalFormat durationFormat = new DecimalFormat("0.0");
    /**
     * Built once in the constructor and applied as Glide's default options for the play-state
     * image.
     */
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * A value of -1 means no row; the use and row clicks set it, and reset clears it.
     */
    private int selectedPosition = -1;
    /**
     * Row last reported as playing; the next row click hands it to the listener as the previous
     * one.
     */
    private int playingPosition = -1;
    private Activity activity;

    public EffectFavoriteItemAdapter(ArrayList<Audios> audios, Activity activity) {
        this.audios = audios;
        this.activity = activity;
        // Caches every Glide source on disk, scales images to 300 by 300 pixels and center-crops
        // them.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 300).centerCrop();
    }

    @Override
    public int getItemCount() {
        return audios.size();
    }

    /**
     * Holds one row's views, which are looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        MarqueeTextView title;
        TextView duration;
        ImageView playPause;
        View coverView;
        ImageView musicThumb;
        ImageView favorite;
        TextView useButton;
        LinearLayout itemLayout;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            duration = itemView.findViewById(R.id.tv_duration);
            playPause = itemView.findViewById(R.id.play_pause);
            coverView = itemView.findViewById(R.id.cover_view);
            musicThumb = itemView.findViewById(R.id.music_thumb);
            favorite = itemView.findViewById(R.id.tv_favorite);
            useButton = itemView.findViewById(R.id.tv_use);
            itemLayout = itemView.findViewById(R.id.ll_audio_item);
        }
    }

    @Override
    public EffectFavoriteItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.music_favorite_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EffectFavoriteItemAdapter.ViewHolder holder, final int position) {
        try {
            // The title is the file name taken from the audio's data path.
            holder.title.setText(FileUtils.getFileName(audios.get(position).getData()));

            String duration = LongToTimeUtils.timeParse(audios.get(position).getDuration());
            String size = FileUtils.getSize(audios.get(position).getData());
            try {
                // The last two characters are taken as the unit and the rest as the number, so
                // "1.234MB" becomes "1.2MB"; if the number does not parse, the raw size text is
                // kept.
                String unit = size.substring(size.length() - 2);
                String value = size.substring(0, size.length() - 2);
                size = durationFormat.format(Float.valueOf(value)) + unit;
            }catch (Exception e){

            }
            holder.duration.setText(duration + "    " +size);

            // The default thumbnail is set again on every bind because holders are reused across
            // rows.
            holder.musicThumb.setImageResource(R.drawable.ic_music_default_thumb);

            // Only a row flagged as playing shows the overlay and the play-state image, which
            // loads through Glide with a 0.1-size thumbnail first.
            if (audios.get(position).isPlaying()){
                holder.coverView.setVisibility(View.VISIBLE);
                holder.playPause.setVisibility(View.VISIBLE);

                RequestManager requestManager = Glide.with(activity);
                requestManager.applyDefaultRequestOptions(requestOptions);
                RequestBuilder<Drawable> requestBuilder = requestManager.load(R.drawable.ic_music_play_state);
                requestBuilder.thumbnail(0.1f);
                requestBuilder.into(holder.playPause);
            }else {
                holder.coverView.setVisibility(View.GONE);
                holder.playPause.setVisibility(View.GONE);
            }
            // The button background depends on whether the host app's package name passes the
            // check.
            if (JudgePackNameUtils.isNiceVideoEditorPackName(activity.getPackageName())) {
                holder.useButton.setBackgroundResource(R.drawable.nice_shape_btn_bg);
            }else {
                holder.useButton.setBackgroundResource(R.drawable.shape_btn_bg);
            }

            if (position == selectedPosition){
                holder.useButton.setVisibility(View.VISIBLE);
            }else {
                holder.useButton.setVisibility(View.VISIBLE);
            }
            // A row counts as favourite when the shared name list holds either its file name or
            // its full path; the toggle below adds the path, so rows favourited here match on the
            // path.
            if (MusicConfig.favoriteEffectNames.size() >0){
                String path = audios.get(position).getData();
                String name = FileUtils.getFileName(path);
                if (MusicConfig.favoriteEffectNames.contains(name) || MusicConfig.favoriteEffectNames.contains(path)){
                    if (holder.favorite!=null){
                        holder.favorite.setImageResource(R.drawable.ic_music_favorite_select);
                    }
                }else {
                    if (holder.favorite!=null){
                        holder.favorite.setImageResource(R.drawable.ic_music_favorite);
                    }
                }
            }else {
                if (holder.favorite!=null){
                    holder.favorite.setImageResource(R.drawable.ic_music_favorite);
                }
            }
            // The toggle looks up this row's data path. If it is found, the entry is removed from
            // both lists, and the "update_effect_favorite_state" local broadcast is sent. If not,
            // a copy holding the data, title and duration is appended, and the path is added to
            // the name list. Only removal broadcasts.
            holder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MusicConfig.favoriteEffects.size() >0){
                        boolean hasContain = false;
                        // favoriteEffects and favoriteEffectNames are kept index-aligned, so a match at i is
                        // removed from both at the same index. Entries are matched by getData().
                        for (int i = 0; i < MusicConfig.favoriteEffects.size(); i++) {
                            if (MusicConfig.favoriteEffects.get(i).getData().equals(audios.get(position).getData())){
                                MusicConfig.favoriteEffects.remove(i);
                                MusicConfig.favoriteEffectNames.remove(i);
                                hasContain = true;
                                break;
                            }
                        }
                        if (hasContain){
                            notifyDataSetChanged();

                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("update_effect_favorite_state"));
                        }else {
                            MusicConfig.favoriteEffects.add(new Audios(audios.get(position).getData(),
                                    audios.get(position).getTitle(),null,null,
                                    audios.get(position).getDuration()));
                            MusicConfig.favoriteEffectNames.add(audios.get(position).getData());
                            notifyDataSetChanged();
                        }
                    }else {
                        MusicConfig.favoriteEffects.add(new Audios(audios.get(position).getData(),
                                audios.get(position).getTitle(),null,null,
                                audios.get(position).getDuration()));
                        MusicConfig.favoriteEffectNames.add(audios.get(position).getData());
                        notifyDataSetChanged();
                    }
                }
            });

            // The click handlers use the position captured at bind time and call the listener
            // without a null check, so setOnItemClickEvent must run before any row can be clicked.
            holder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    listener.onUseClick(position);
                }
            });

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // The listener gets the previous playingPosition, because the field is updated
                    // only after the call.
                    listener.onPlayClick(position,playingPosition,holder.playPause);

                    playingPosition = position;
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void setAudios(ArrayList<Audios> audios) {
        this.audios = audios;
        notifyDataSetChanged();
    }

    public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent){
        this.listener = onItemClickEvent;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Sets both positions to -1 so no row counts as selected or playing, then redraws.
     */
    public void reset(){
        selectedPosition = -1;
        playingPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Callbacks for the use button and for row taps; the play callback also receives the row's
     * play-state view.
     */
    public interface OnItemClickEvent{
        void onUseClick(int position);
        void onPlayClick(int position,int playingPosition,ImageView playPauseView);
    }

}

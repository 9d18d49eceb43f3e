/*
 * Each Audios entry is bound to a row showing its file name, duration and size. The play mark
 * follows that entry's isPlaying flag. The adapter plays nothing itself: whoever changes isPlaying
 * must rebind the rows with setAudios or clearSelection. Row taps report the tapped row, the
 * previously tapped row and the row's play icon. The use button reports only its row.
 */
package com.video.editor.convert;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.base.common.utils.LongToTimeUtils;
import com.blankj.utilcode.util.FileUtils;
import com.video.music.Audios;

import java.util.ArrayList;

import nice.video.editor.R;

/**
 * Lists local audio files with duration and size for conversion, with a play mark on the item
 * that is playing. A row click previews the track, the use button converts it; both go to the
 * OnItemClickEvent set by setListener.
 */
public class MusicConvertItemAdapter extends RecyclerView.Adapter<MusicConvertItemAdapter.ViewHolder> {

    /**
     * Held by reference; setAudios replaces it and rebinds every row.
     */
    private ArrayList<Audios> audioList;
    private Activity activity;
    private OnItemClickEvent listener;
    /**
     * -1 means no row has been clicked yet; clearSelection restores it.
     */
    private int lastPosition = -1;

    public MusicConvertItemAdapter(ArrayList<Audios> audioList, Activity activity) {
        this.audioList = audioList;
        this.activity = activity;
    }

    public void setListener(OnItemClickEvent listener) {
        this.listener = listener;
    }

    public void setAudios(ArrayList<Audios> audioList) {
        this.audioList = audioList;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // After this, the next row tap reports -1 as the previous row.
        lastPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_compress_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Audios audio = audioList.get(position);
        holder.title.setText(FileUtils.getFileName(audio.getData()));
        // Duration and file size share one text view, four spaces apart.
        holder.duration.setText(LongToTimeUtils.timeParse(audio.getDuration()) + "    " + FileUtils.getSize(audio.getData()));
        // The thumbnail is always the default icon, set on every bind because holders are reused.
        holder.thumb.setImageResource(R.drawable.ic_music_default_thumb);
        // Both branches set visibility, because a recycled holder keeps the marks of the row it
        // showed before.
        if (audio.isPlaying()) {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.playPause.setVisibility(View.VISIBLE);
            holder.playPause.setImageResource(R.drawable.ic_music_play_state);
        } else {
            holder.coverView.setVisibility(View.GONE);
            holder.playPause.setVisibility(View.GONE);
        }
        holder.useText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time. It stays valid because every list change
                // made through this adapter calls notifyDataSetChanged, which rebinds all rows.
                listener.onItemUse(position);
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the clicked row and the one clicked before it.
                listener.onItemSelected(position, lastPosition, holder.playPause);
                // Updated only after the listener runs, so the listener still sees the earlier
                // row.
                lastPosition = position;
            }
        });
    }

    public interface OnItemClickEvent {
        void onItemUse(int pos);

        void onItemSelected(int pos, int lastpos, ImageView v);
    }

    /**
     * Looks up the row's views once per inflated layout; binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        MarqueeTextView title;
        TextView duration;
        ImageView playPause, thumb;
        View coverView;
        LinearLayout itemLayout;
        TextView useText;

        ViewHolder(View view) {
            super(view);
            title = (MarqueeTextView) view.findViewById(R.id.title);
            duration = (TextView) view.findViewById(R.id.tv_duration);
            playPause = (ImageView) view.findViewById(R.id.play_pause);
            coverView = view.findViewById(R.id.cover_view);
            thumb = (ImageView) view.findViewById(R.id.music_thumb);
            useText = (TextView) view.findViewById(R.id.tv_use);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_audio_item);
        }
    }
}

/*
 * Shows a list of online audio items, each with its title, its duration and album, a play
 * indicator, and either a download button or favorite and use buttons. Which buttons show depends
 * on whether the file exists as music/<title> under the app's external files directory. Tapping a
 * row plays a downloaded item through the listener, or downloads it with OkGo on the executor and
 * shows the percentage on that row. The fields selectedPosition, isDownloading, downloadProgress
 * and lastPlayedPosition carry that state between the click handlers, the download callbacks and
 * onBindViewHolder. Favorites live in the static MusicConfig lists, and setBaseUrl and
 * setItemClickListener are expected before rows are tapped.
 */
package com.video.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OnlineMusicItemAdapter extends RecyclerView.Adapter<OnlineMusicItemAdapter.ViewHolder> {
    /**
     * The constructor and setAudioList keep the caller's list reference as the backing data.
     */
    private ArrayList<Audios> audioList = new ArrayList<>();
    /**
     * There is one flag for the whole adapter, so row taps start at most one download at a time.
     * While it is true, tapping another row that is not downloaded only shows a toast.
     */
    boolean isDownloading = false;
    /**
     * Percent from 0 to 100, reset to 0 at the start of each download and drawn only on the
     * selectedPosition row.
     */
    int downloadProgress = 0;
    OnItemClickEvent itemClickListener;
    /**
     * downloadMusic submits each download request on this pool, and release shuts it down.
     */
    private ExecutorService downloadExecutor = Executors.newFixedThreadPool(5);
    /**
     * Configured once in the constructor and applied as the defaults for loading the play-state
     * icon.
     */
    private RequestOptions requestOptions = new RequestOptions();
    boolean isPlaying;
    /**
     * -1 means no row is selected. The selected row shows either the loading state or the favorite
     * and use buttons, without checking for the file.
     */
    int selectedPosition = -1;
    /**
     * Passed to onPlayChange as the previously played row, so it is -1 the first time something
     * plays.
     */
    int lastPlayedPosition = -1;
    Context context;
    /**
     * Prefix that is joined directly to the item title to form the download URL.
     */
    String baseUrl;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public OnlineMusicItemAdapter(ArrayList<Audios> audioList, Context context) {
        this.audioList = audioList;
        this.context = context;
        // Sets cache-everything, a 300x300 override and center crop for the Glide loads in
        // onBindViewHolder.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 300).centerCrop();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.online_music_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            String title = audioList.get(position).getTitle();
            holder.titleView.setText(title);
            // Builds "<formatted duration>    <album>", with four spaces between the two parts.
            holder.durationView.setText(LongToTimeUtils.timeParse(audioList.get(position).getDuration()) + "    " + audioList.get(position).getAlbum());
            // Resets the thumbnail on every bind because recycled holders may still carry another
            // row's image.
            holder.thumbView.setImageResource(R.drawable.ic_music_default_thumb);

            // The play indicator follows the item's own isPlaying flag, not the adapter's
            // isPlaying field.
            if (audioList.get(position).isPlaying()) {
                holder.coverView.setVisibility(View.VISIBLE);
                holder.playPauseView.setVisibility(View.VISIBLE);
                RequestManager requestManager = Glide.with(context);
                requestManager.applyDefaultRequestOptions(requestOptions);
                RequestBuilder<Drawable> requestBuilder = requestManager.load(R.drawable.ic_music_play_state);
                requestBuilder.thumbnail(0.1f);
                requestBuilder.into(holder.playPauseView);
            } else {
                holder.coverView.setVisibility(View.GONE);
                holder.playPauseView.setVisibility(View.GONE);
            }
            // The button background and spinner color depend on which app package is running this
            // code.
            if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
                holder.useView.setBackgroundResource(R.drawable.nice_shape_btn_bg);
                holder.loadingView.setLoadingColor(context.getResources().getColor(R.color.nice_accent_color));
            } else {
                holder.useView.setBackgroundResource(R.drawable.shape_btn_bg);
                holder.loadingView.setLoadingColor(context.getResources().getColor(R.color.theme_default_accent_color));
            }
            if (position == selectedPosition) {

                // While downloading, the row hides its buttons and shows the spinner with the
                // progress text, e.g. downloadProgress 42 shows "42%".
                if (isDownloading) {
                    holder.favoriteView.setVisibility(View.GONE);
                    holder.useView.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.GONE);
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.start();
                    holder.loadingTextView.setVisibility(View.VISIBLE);
                    holder.loadingTextView.setText(String.valueOf(downloadProgress) + "%");
                } else {
                    holder.loadingView.stop();
                    holder.loadingView.setVisibility(View.GONE);
                    holder.loadingTextView.setVisibility(View.GONE);
                    holder.favoriteView.setVisibility(View.VISIBLE);
                    holder.useView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.GONE);
                }
            } else {
                // Checks for the file that downloadMusic writes. For a title "a.mp3" the path is
                // <external files dir>/music/a.mp3.
                if (FileUtils.isFileExists(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audioList.get(position).getTitle())) {
                    holder.favoriteView.setVisibility(View.VISIBLE);
                    holder.useView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.GONE);
                } else {
                    holder.favoriteView.setVisibility(View.GONE);
                    holder.useView.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.VISIBLE);
                }

                // Other rows never show the spinner, even while the selected row is downloading.
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingTextView.setVisibility(View.GONE);
            }


            // The favorite icon is filled only when the item's data string is in
            // MusicConfig.favoriteMusicNames.
            if (MusicConfig.favoriteMusicNames.size() > 0) {
                // The match is exact on the raw data string, which is the form favoriteMusicNames
                // stores.
                String path = audioList.get(position).getData();
                if (MusicConfig.favoriteMusicNames.contains(path)) {
                    if (holder.favoriteView != null)
                        holder.favoriteView.setImageResource(R.drawable.ic_music_favorite_select);
                } else {
                    if (holder.favoriteView != null)
                        holder.favoriteView.setImageResource(R.drawable.ic_music_favorite);
                }
            } else {
                if (holder.favoriteView != null)
                    holder.favoriteView.setImageResource(R.drawable.ic_music_favorite);
            }
            // Tapping toggles the favorite: it removes the first matching entry if one exists,
            // otherwise it adds one.
            holder.favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // favoriteMusic and favoriteMusicNames are index-aligned, so removal uses the same index
                    // in both. favoriteMusic stores the full path ending in the raw data string.
                    // That is why contains() matches the raw data as a suffix.
                    if (MusicConfig.favoriteMusic.size() > 0) {
                        boolean isContains = false;
                        int size = MusicConfig.favoriteMusic.size();
                        // Stops at the first match, so only one pair of entries is removed per
                        // tap.
                        for (int i = 0; i < size; i++) {
                            if (MusicConfig.favoriteMusic.get(i).getData().contains(audioList.get(position).getData())) {
                                MusicConfig.favoriteMusic.remove(i);
                                MusicConfig.favoriteMusicNames.remove(i);
                                isContains = true;
                                break;
                            }
                        }
                        // A full refresh redraws the favorite icon from the updated lists.
                        if (isContains) {
                            notifyDataSetChanged();
                        } else {
                            // Builds a favorite Audios from the full download path, the title, two
                            // null fields and the duration. The name list is appended right after,
                            // so the two lists stay paired.
                            MusicConfig.favoriteMusic.add(new Audios(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator
                                    + audioList.get(position).getData(), audioList.get(position).getTitle(), null, null, audioList.get(position).getDuration()));
                            MusicConfig.favoriteMusicNames.add(audioList.get(position).getData());
                            notifyDataSetChanged();
                        }
                    } else {
                        // With no favorites yet, the item is added without searching.
                        MusicConfig.favoriteMusic.add(new Audios(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator
                                + audioList.get(position).getData(), audioList.get(position).getTitle(), null, null, audioList.get(position).getDuration()));
                        MusicConfig.favoriteMusicNames.add(audioList.get(position).getData());
                        notifyDataSetChanged();
                    }
                }
            });

            holder.useView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the selection but does not redraw; the listener decides what "use"
                    // does.
                    selectedPosition = position;
                    itemClickListener.onUse(position);
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A downloaded item plays at once. Cancelling every OkGo request first
                        // drops any download in progress, which is why isDownloading is cleared
                        // and further taps are not blocked.
                        if (FileUtils.isFileExists(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + audioList.get(position).getTitle())) {
                            OkGo.getInstance().cancelAll();
                            selectedPosition = position;
                            isDownloading = false;
                            isPlaying = true;
                            // The previous row is passed before lastPlayedPosition is updated.
                            // Playing row 3 and then row 5 calls onPlayChange(5, 3).
                            itemClickListener.onPlayChange(position, lastPlayedPosition);
                            lastPlayedPosition = position;
                            notifyDataSetChanged();
                        } else {
                            if (!isDownloading) {
                                selectedPosition = position;
                                isDownloading = true;
                                isPlaying = false;
                                // Redraws before the download is queued, so the row shows the
                                // spinner at 0%.
                                notifyDataSetChanged();
                                downloadMusic(position, audioList.get(position).getTitle());
                            } else {

                                // The toast is attached to the decor view of the current top
                                // activity.
                                ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Please wait for the music download to complete", ToastDialogUtils.Toast_LENGTH);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Saves the file as music/<title>, the same path that the bind and click code check for.
     */
    private void downloadMusic(final int position, final String title) {
        downloadProgress = 0;
        // 任务提交到线程池中去执行
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ((GetRequest) OkGo.get(MusicConfig.serverUrl(baseUrl + title)).tag(selectedPosition))
                        .execute(new FileCallback(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music", title) {
                            @Override
                            public void onError(Response<File> response) {
                                // A failed download is deleted both through the response body and
                                // through the rebuilt path. Otherwise a partial file would later
                                // pass the existence check and count as downloaded.
                                super.onError(response);
                                try {
                                    if (response.body() != null) {
                                        FileUtils.delete(response.body());
                                    }
                                    isDownloading = false;
                                    isPlaying = false;
                                    File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music" + File.separator + title);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    // The selection is cleared only if it still points at this
                                    // row, so a selection made during the download is kept.
                                    if (selectedPosition == position) {
                                        selectedPosition = -1;
                                    }
                                    notifyDataSetChanged();
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onSuccess(Response<File> response) {

                                if (response.isSuccessful()) {
                                    isDownloading = false;
                                    isPlaying = true;
                                    // Uses the same order as the tap path: notify the listener
                                    // with the old lastPlayedPosition, then update it.
                                    itemClickListener.onPlayChange(position, lastPlayedPosition);
                                    lastPlayedPosition = position;
                                    notifyDataSetChanged();

                                    SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                                    // Stores the title under a key built from the position, e.g.
                                    // position 4 writes "name_4". apply() saves without blocking
                                    // this thread.
                                    editor.putString("name_" + position, title);
                                    editor.apply();
                                }
                            }

                            @Override
                            public void downloadProgress(Progress progress) {

                                super.downloadProgress(progress);

                                // Float division gives a rounded percent: 512 bytes of 2048 gives
                                // 25.
                                int value = Math.round((progress.currentSize * 1F) / progress.totalSize * 1F * 100);
                                downloadProgress = value;
                                // Only the selected row is refreshed, because that is the only row
                                // that draws progress.
                                notifyItemChanged(selectedPosition);
                                long currentSize = progress.currentSize; // 当前已经下载完成的大小
                                long totalSize = progress.totalSize;
                            }
                        });
            }
        });
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    /**
     * Looks up each row view once, so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        MarqueeTextView titleView;
        TextView durationView;
        ImageView playPauseView;
        View coverView;
        ImageView thumbView;
        TextView useView;
        ImageView favoriteView;
        ImageView downloadView;
        LinearLayout itemLayout;

        RotateLoading loadingView;
        TextView loadingTextView;

        ViewHolder(View itemView) {
            super(itemView);
            this.titleView = (MarqueeTextView) itemView.findViewById(R.id.title);
            this.durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            this.playPauseView = (ImageView) itemView.findViewById(R.id.play_pause);
            this.coverView = itemView.findViewById(R.id.cover_view);
            this.thumbView = (ImageView) itemView.findViewById(R.id.music_thumb);
            this.favoriteView = (ImageView) itemView.findViewById(R.id.tv_favorite);
            this.useView = (TextView) itemView.findViewById(R.id.tv_use);
            this.downloadView = (ImageView) itemView.findViewById(R.id.tv_download);
            this.itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_audio_item);
            this.loadingView = (RotateLoading) itemView.findViewById(R.id.loading_image);
            this.loadingTextView = (TextView) itemView.findViewById(R.id.loading_text);
        }

    }

    /**
     * onUse fires when the use button is tapped. onPlayChange fires when a downloaded item should
     * start playing, with lastPos -1 if nothing has played before.
     */
    public interface OnItemClickEvent {
        void onUse(int position);

        void onPlayChange(int position, int lastPos);
    }

    public void setItemClickListener(OnItemClickEvent event) {
        this.itemClickListener = event;
    }

    /**
     * After shutdown the executor accepts no new tasks, so this is for the end of the adapter's
     * life. cancelAll stops every OkGo request, not only this adapter's.
     */
    public void release() {
        if (downloadExecutor != null) {
            downloadExecutor.shutdown();
        }
        OkGo.getInstance().cancelAll();
    }

    /**
     * Cancels all requests and clears the selection and the previous-play tracking, then redraws
     * every row.
     */
    public void reset() {
        OkGo.getInstance().cancelAll();
        selectedPosition = -1;
        lastPlayedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setAudioList(ArrayList<Audios> audios) {
        this.audioList = audios;
        notifyDataSetChanged();
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}

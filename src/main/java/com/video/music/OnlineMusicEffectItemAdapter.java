/*
 * Shows a list of online audio effects as RecyclerView rows and lets the user play one that is
 * already on disk or download one that is not. Tapping a row checks the app's external "music"
 * folder for a file named after the title. If the file is there, the listener is told to play it.
 * If not, an OkGo file download is started from the five-thread pool, and its progress percent is
 * drawn on the selected row. When the download succeeds, the listener is told and the title is
 * saved in default shared preferences. The flags and positions held in fields are shared by row
 * binding, click handlers and download callbacks, and every change is shown through
 * notifyDataSetChanged or notifyItemChanged.
 */
package com.video.music;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class OnlineMusicEffectItemAdapter extends RecyclerView.Adapter<OnlineMusicEffectItemAdapter.ViewHolder> {
    /**
     * Backing list, also replaced by setAudios. The list passed in is stored as is, so the
     * caller's later changes to it show up here once the adapter is notified.
     */
    private ArrayList<Audios> audios = new ArrayList<>();
    /**
     * Set by a tap that starts a download and cleared by onSuccess, onError or a tap on a file
     * already on disk. While it is true, tapping a row whose file is missing only shows a toast.
     */
    boolean downloading = false;
    /**
     * Last download percent, 0 to 100, shown only on the row at selectedPosition.
     */
    int progress = 0;
    /**
     * Runs only the code that issues the OkGo request. Shut down by release.
     */
    private ExecutorService executor;
    private RequestOptions requestOptions;
    Context context;
    /**
     * Row that shows either the download spinner or the use button, or -1 for none.
     */
    int selectedPosition = -1;
    /**
     * Row last handed to the listener as playing, passed on as previousPosition. It is -1 until
     * the first selection.
     */
    int playingPosition = -1;
    boolean playing;
    /**
     * Used as a path segment in the download URL, so set it before any row is tapped.
     */
    String category;
    OnItemClickEvent clickListener;

    public OnlineMusicEffectItemAdapter(ArrayList<Audios> list, Context context) {
        this.executor = Executors.newFixedThreadPool(5);
        this.requestOptions = new RequestOptions();
        this.audios = list;
        this.context = context;
        // Caches everything and loads images as 300x300 center crops. Applied as the default
        // options for the play-state icon.
        this.requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 300).centerCrop();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.online_music_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        try {
            viewHolder.title.setText(this.audios.get(i).getTitle());
            // The duration goes through LongToTimeUtils.timeParse, followed by four spaces and the
            // album name.
            viewHolder.duration.setText(LongToTimeUtils.timeParse(this.audios.get(i).getDuration()) + "    " + this.audios.get(i).getAlbum());
            // Holders are recycled, so the thumbnail is reset on every bind.
            viewHolder.musicThumb.setImageResource(R.drawable.ic_music_default_thumb);
            // The play overlay follows each item's own isPlaying flag, not playingPosition.
            if (this.audios.get(i).isPlaying()) {
                viewHolder.coverView.setVisibility(View.VISIBLE);
                viewHolder.playPause.setVisibility(View.VISIBLE);
                RequestManager manager = Glide.with(this.context);
                manager.applyDefaultRequestOptions(this.requestOptions);
                RequestBuilder<Drawable> o = manager.load(R.drawable.ic_music_play_state);
                o.thumbnail(0.1f);
                o.into(viewHolder.playPause);
            } else {
                viewHolder.coverView.setVisibility(View.GONE);
                viewHolder.playPause.setVisibility(View.GONE);
            }
            // The button background and spinner color depend on whether
            // JudgePackNameUtils.isNiceVideoEditorPackName accepts the app's package name.
            if (JudgePackNameUtils.isNiceVideoEditorPackName(this.context.getPackageName())) {
                viewHolder.useButton.setBackgroundResource(R.drawable.nice_shape_btn_bg);
                viewHolder.loadingImage.setLoadingColor(this.context.getResources().getColor(R.color.nice_accent_color));
            } else {
                viewHolder.useButton.setBackgroundResource(R.drawable.shape_btn_bg);
                viewHolder.loadingImage.setLoadingColor(this.context.getResources().getColor(R.color.theme_default_accent_color));
            }
            // The selected row shows either the spinner with a percent, for example "42%" when
            // progress is 42, or the use button. Every other row shows the use button if its file
            // exists and the download icon if not.
            if (i == this.selectedPosition) {
                if (this.downloading) {
                    viewHolder.useButton.setVisibility(View.GONE);
                    viewHolder.downloadIcon.setVisibility(View.GONE);
                    viewHolder.loadingImage.setVisibility(View.VISIBLE);
                    viewHolder.loadingImage.start();
                    viewHolder.loadingText.setVisibility(View.VISIBLE);
                    viewHolder.loadingText.setText(String.valueOf(this.progress) + "%");
                } else {
                    viewHolder.loadingImage.stop();
                    viewHolder.loadingImage.setVisibility(View.GONE);
                    viewHolder.loadingText.setVisibility(View.GONE);
                    viewHolder.useButton.setVisibility(View.VISIBLE);
                    viewHolder.downloadIcon.setVisibility(View.GONE);
                }
            } else {
                // The path is external files dir, then "music", then the title. The click handler
                // and FileCallback build the same path, so all three must agree for an existing
                // file to be found.
                if (FileUtils.isFileExists(this.context.getExternalFilesDir((String) null).getAbsolutePath() + File.separator + "music" + File.separator + this.audios.get(i).getTitle())) {
                    viewHolder.useButton.setVisibility(View.VISIBLE);
                    viewHolder.downloadIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.useButton.setVisibility(View.GONE);
                    viewHolder.downloadIcon.setVisibility(View.VISIBLE);
                }
                viewHolder.loadingImage.setVisibility(View.GONE);
                viewHolder.loadingText.setVisibility(View.GONE);
            }
            // Listeners are recreated on every bind and capture i, the position at bind time.
            viewHolder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only records the selection and hands off to onDownloadClick; no download
                    // starts here.
                    selectedPosition = i;
                    clickListener.onDownloadClick(i);
                }
            });
            viewHolder.audioItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // There are three cases: the file exists, so play it; nothing is
                        // downloading, so start a download; a download is running, so show a
                        // toast. Any exception in a tap is swallowed.
                        if (FileUtils.isFileExists(context.getExternalFilesDir((String) null).getAbsolutePath() + File.separator + "music" + File.separator + audios.get(i).getTitle())) {
                            // Cancels in-flight OkGo requests and clears downloading, so switching
                            // to a track already on disk ends any download.
                            OkGo.getInstance().cancelAll();
                            selectedPosition = i;
                            downloading = false;
                            playing = true;
                            // The listener is called before playingPosition moves, so it gets the
                            // old row. For example, with row 2 playing, tapping row 5 calls
                            // onMusicSelected(5, 2), then sets playingPosition to 5.
                            clickListener.onMusicSelected(i, playingPosition);
                            playingPosition = i;
                            notifyDataSetChanged();
                        } else if (!downloading) {
                            selectedPosition = i;
                            // The flag is set and rows are redrawn before the download starts, so
                            // the row shows the spinner right away and other missing rows are
                            // blocked.
                            downloading = true;
                            playing = false;
                            notifyDataSetChanged();
                            downloadMusic(i, audios.get(i).getTitle());
                        } else {
                            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Please wait for the music download to complete", ToastDialogUtils.Toast_LENGTH);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Downloads category/title into the music folder and then selects the row at position.
     */
    private void downloadMusic(final int position, final String title) {
        // Reset so the spinner starts at 0% instead of the previous download's value.
        progress = 0;
        // The request is tagged with selectedPosition, and its file is saved under the title in
        // the same music folder that binding checks.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                ((GetRequest) OkGo.get(MusicConfig.serverUrl(new StringBuilder().append("https://media.example/video_editor/music/").append("effects/").append(category).append("/").append(title).toString()))
                        .tag(Integer.valueOf(selectedPosition))).execute(new FileCallback(context.getExternalFilesDir((String) null).getAbsolutePath() + File.separator + "music", title) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // The percent is currentSize over totalSize times 100, rounded. For
                        // example, 512000 of 2048000 bytes gives 0.25 × 100 = 25.
                        int round = Math.round((((float) progress.currentSize) * 1.0f) / ((float) progress.totalSize) * 1.0f * 100.0f);
                        OnlineMusicEffectItemAdapter.this.progress = round;
                        // Redraws only the row that selectedPosition holds when the callback runs.
                        notifyItemChanged(selectedPosition);
                        long currentSize = progress.currentSize;
                        long totalSize = progress.totalSize;
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // Deletes both the file in the response and any file at the target path,
                        // clears downloading and the selection, then redraws so the row shows the
                        // download icon again.
                        super.onError(response);
                        try {
                            if (response.body() != null) {
                                FileUtils.delete(response.body());
                            }
                            downloading = false;
                            playing = false;
                            // remove the partially downloaded file
                            File file = new File(context.getExternalFilesDir((String) null).getAbsolutePath() + File.separator + "music" + File.separator + title);
                            if (file.exists()) {
                                file.delete();
                            }
                            selectedPosition = -1;
                            notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // Follows the same order as a tap on an existing file: the listener gets
                        // (position, old playingPosition), then playingPosition moves.
                        if (response.isSuccessful()) {
                            downloading = false;
                            playing = true;
                            clickListener.onMusicSelected(position, playingPosition);
                            playingPosition = position;
                            notifyDataSetChanged();
                            // Stores the title under "name_" plus the position, for example
                            // "name_3" for row 3.
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(new StringBuilder().append("name_").append(position).toString(), title).apply();
                        }
                    }
                });
            }
        });
    }

    /**
     * Must be set before rows are tapped, because the click handlers call the listener directly.
     */
    public void setClickListener(OnItemClickEvent onItemClickEvent) {
        this.clickListener = onItemClickEvent;
    }

    @Override
    public int getItemCount() {
        return this.audios.size();
    }

    /**
     * Swaps the list without touching selectedPosition or playingPosition, so those indices now
     * point into the new list.
     */
    public void setAudios(ArrayList<Audios> list) {
        this.audios = list;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * After shutdown the pool rejects new tasks, so call this only when no more downloads will be
     * started. It also cancels pending OkGo requests.
     */
    public void release() {
        if (this.executor != null) {
            this.executor.shutdown();
        }
        OkGo.getInstance().cancelAll();
    }

    /**
     * Cancels requests and clears the selected and playing rows, then redraws so each row shows
     * the use button or download icon based on the files on disk.
     */
    public void reset() {
        OkGo.getInstance().cancelAll();
        this.selectedPosition = -1;
        this.playingPosition = -1;
        notifyDataSetChanged();
    }

    public interface OnItemClickEvent {
        /**
         * Receives the row whose use button was tapped.
         */
        void onDownloadClick(int position);

        /**
         * Receives the newly selected row and the row that was playing before it, or -1.
         */
        void onMusicSelected(int position, int previousPosition);
    }

    /**
     * Holds the row views, looked up once when a row is inflated and reused across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout audioItem;
        TextView duration;
        ImageView downloadIcon;
        RotateLoading loadingImage;
        TextView loadingText;
        ImageView musicThumb;
        View coverView;
        ImageView playPause;
        MarqueeTextView title;
        TextView useButton;

        ViewHolder(View view) {
            super(view);
            title = (MarqueeTextView) view.findViewById(R.id.title);
            duration = (TextView) view.findViewById(R.id.tv_duration);
            playPause = (ImageView) view.findViewById(R.id.play_pause);
            coverView = view.findViewById(R.id.cover_view);
            musicThumb = (ImageView) view.findViewById(R.id.music_thumb);
            useButton = (TextView) view.findViewById(R.id.tv_use);
            downloadIcon = (ImageView) view.findViewById(R.id.tv_download);
            audioItem = (LinearLayout) view.findViewById(R.id.ll_audio_item);
            loadingImage = (RotateLoading) view.findViewById(R.id.loading_image);
            loadingText = (TextView) view.findViewById(R.id.loading_text);
        }
    }
}

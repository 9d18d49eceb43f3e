/*
 * Shows a list of online music effects in a RecyclerView. Each row has a favourite toggle and
 * either a download button or a use button, depending on whether a file named after the row's
 * title exists under the app's external files "music" folder. Tapping a row either switches to the
 * already-downloaded file through the click listener or starts a download. The download is handed
 * to a thread pool and saved with an OkGo file callback. The shared fields selectedPosition,
 * previousPosition, downloading and downloadProgress are written by the click handlers and
 * download callbacks, and read back in onBindViewHolder to decide what each row draws. setBaseUrl
 * must be called before a download starts, and release or reset stop requests when the list is
 * closed or cleared.
 */
package com.video.music;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class OnlineEffectItemAdapter extends RecyclerView.Adapter<OnlineEffectItemAdapter.ViewHolder> {
    /**
     * Rows bound by position; replaced wholesale by the constructor and setAudios.
     */
    private ArrayList<Audios> audioList = new ArrayList<>();
    Context context;
    OnItemClickEvent clickListener;
    /**
     * onItemSelected fires from a row's use button. onItemChanged fires when a downloaded row
     * becomes current and passes the previously current row, or -1 the first time.
     */
    public interface OnItemClickEvent{
        void onItemSelected(int itemPosition);
        void onItemChanged(int itemPosition,int previousPosition);
    }

    /**
     * Prefix joined with the track name before MusicConfig.serverUrl builds the download address,
     * so it has to be set before any row starts a download.
     */
    String baseUrl;
    /**
     * One flag for the whole list: while true, the selected row shows the spinner and tapping a
     * row with no file only shows a toast, so at most one download is started from row clicks.
     */
    boolean downloading = false;
    /**
     * Percentage from 0 to 100 shown as text on the selected row during a download; reset to 0 at
     * the start of every download.
     */
    int downloadProgress = 0;
    boolean playing;
    /**
     * Download requests are issued from these pool threads; release shuts the pool down.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    private RequestOptions requestOptions = new RequestOptions();

    /**
     * -1 means no row is selected or was previously reported; any other value is an index into
     * audioList.
     */
    int selectedPosition = -1;
    int previousPosition = -1;
    public OnlineEffectItemAdapter(ArrayList<Audios> audioList, Context context) {
        this.audioList = audioList;
        this.context = context;
        // Caches every stage, scales to 300x300 and centre-crops; applied as the default options
        // for the play-state icon loaded in onBindViewHolder.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(300,300)
                .centerCrop();
    }

    @NonNull
    @Override
    public OnlineEffectItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.online_music_item_layout, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickEvent clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Resets progress, then queues a task that GETs serverUrl(baseUrl + name) and saves it as
     * <external files>/music/<name>. The callbacks below update the shared state and rebind rows,
     * so results show up without the caller polling.
     */
    private void downloadMusic(final int position, String name) {
        downloadProgress = 0;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                GetRequest getRequest = OkGo.get(MusicConfig.serverUrl(baseUrl+name));
                // Tags the request with the selected row. reset, release and the row click cancel
                // through cancelAll, which does not depend on this tag.
                getRequest.tag(selectedPosition);
                getRequest.execute(new FileCallback(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music", name) {
                    @Override
                    public void onError(Response<File> response) {
                        // Removes the partial file both through the response body and by its
                        // expected path, then clears downloading so another row can start a
                        // download. Any exception here is discarded.
                        super.onError(response);
                        try {
                            if(response.body()!=null){
                                FileUtils.delete(response.body());
                            }
                            downloading = false;
                            playing =false;
                            // Remove the incomplete download
                            File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music"+ File.separator +name);
                            if (file.exists()) {
                                file.delete();
                            }
                            // Clears the selection only if it still points at the failed row.
                            // Example: row 3 fails after the user switched to downloaded row 5, so
                            // selectedPosition stays 5.
                            if (selectedPosition == position) selectedPosition = -1;
                            OnlineEffectItemAdapter.this.notifyDataSetChanged();
                        }catch (Exception e){

                        }
                    }


                    @Override
                    public void onSuccess(Response<File> response) {
                        if(response.isSuccessful()){
                            downloading = false;
                            playing = true;
                            // The listener receives the old previousPosition before it is
                            // overwritten on the next line, so it can stop the earlier track.
                            clickListener.onItemChanged(position,previousPosition);
                            previousPosition = position;
                            OnlineEffectItemAdapter.this.notifyDataSetChanged();
                            // Records the saved file name per row index. Example: position 4
                            // stores the title under key "name_4".
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("name_"+position,name).apply();
                        }


                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);

                        // Fraction of bytes received, rounded to a percentage. Example: 512 of
                        // 2048 bytes gives 0.25, which becomes 25.
                        float scale = progress.currentSize * 1.0f / progress.totalSize * 1.0f;
                        int process = Math.round(scale * 100);
                        downloadProgress = process;
                        // Only the selected row is rebound, which is enough to refresh its
                        // percentage text.
                        OnlineEffectItemAdapter.this.notifyItemChanged(selectedPosition);
                        long currentSize = progress.currentSize;
                        long totalSize = progress.totalSize;
                    }
                });
            }
        });


    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * The whole bind is inside a try that discards exceptions, so a failing row keeps whatever its
     * recycled views last showed.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        try {

            String title = audioList.get(position).getTitle();
            holder.titleView.setText(title);
            String duration = LongToTimeUtils.timeParse(audioList.get(position).getDuration());
            holder.durationView.setText(duration + "    " + audioList.get(position).getAlbum());

            // Reset on every bind because holders are recycled and may carry another row's image.
            holder.thumbView.setImageResource(R.drawable.ic_music_default_thumb);
            // The row's own playing flag, not the adapter's, decides whether the cover and the
            // play-state icon are shown.
            if (audioList.get(position).isPlaying()) {
                holder.coverView.setVisibility(View.VISIBLE);
                holder.playPauseView.setVisibility(View.VISIBLE);
                RequestManager glideRequestManager = Glide.with(context);
                glideRequestManager.applyDefaultRequestOptions(requestOptions);
                RequestBuilder<Drawable> requestBuilder = glideRequestManager.load(R.drawable.ic_music_play_state);
                requestBuilder.thumbnail(0.1f);
                requestBuilder.into(holder.playPauseView);
            } else {
                holder.coverView.setVisibility(View.GONE);
                holder.playPauseView.setVisibility(View.GONE);
            }
            // The app's package name chooses between two accent styles for the use button and the
            // spinner.
            if (JudgePackNameUtils.isNiceVideoEditorPackName(context.getPackageName())) {
                holder.useView.setBackgroundResource(R.drawable.nice_shape_btn_bg);
                holder.loadingView.setLoadingColor(context.getResources().getColor(R.color.nice_accent_color));
            } else {
                holder.useView.setBackgroundResource(R.drawable.shape_btn_bg);
                holder.loadingView.setLoadingColor(context.getResources().getColor(R.color.theme_default_accent_color));
            }

            // For the selected row, the spinner with percentage replaces all buttons while
            // downloading; after that, favourite and use are shown.
            if(position == selectedPosition){

                if(downloading){
                    holder.favoriteView.setVisibility(View.GONE);
                    holder.useView.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.GONE);
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.loadingView.start();
                    holder.loadingTextView.setVisibility(View.VISIBLE);

                    holder.loadingTextView.setText(String.valueOf(downloadProgress)+"%");
                }else{
                    holder.loadingView.stop();
                    holder.loadingView.setVisibility(View.GONE);
                    holder.loadingTextView.setVisibility(View.GONE);

                    holder.favoriteView.setVisibility(View.VISIBLE);
                    holder.useView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.GONE);
                }

            }else{

                // Other rows check the same music/<title> path that downloadMusic writes to, since
                // it is called with the title as the name.
                boolean exist = FileUtils.isFileExists(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music"+ File.separator+ audioList.get(position).getTitle());
                if(exist){
                    holder.favoriteView.setVisibility(View.VISIBLE);
                    holder.useView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.GONE);


                }else{
                    holder.favoriteView.setVisibility(View.GONE);
                    holder.useView.setVisibility(View.GONE);
                    holder.downloadView.setVisibility(View.VISIBLE);
                }
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingTextView.setVisibility(View.GONE);

            }

            // A row is marked as a favourite when its data string is in MusicConfig.favoriteEffectNames. The size
            // check only skips the lookup when the list is empty. Both branches fall back to the
            // plain icon.
            if (MusicConfig.favoriteEffectNames.size()>0) {
                String data = audioList.get(position).getData();
                if (MusicConfig.favoriteEffectNames.contains(data)) {
                    if (holder.favoriteView != null) {
                        holder.favoriteView.setImageResource(R.drawable.ic_music_favorite_select);
                    }
                } else {
                    if (holder.favoriteView != null) {
                        holder.favoriteView.setImageResource(R.drawable.ic_music_favorite);
                    }
                }
            }else{
                if (holder.favoriteView != null) {
                    holder.favoriteView.setImageResource(R.drawable.ic_music_favorite);
                }
            }

            // Toggle the item in the favorites list
            holder.favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks for a stored favourite whose data contains this row's data, removes it
                    // if found, and adds a new entry otherwise. Stored data is the full path
                    // ending in the row's data; for example, ".../music/a.mp3" contains "a.mp3".
                    if (MusicConfig.favoriteEffects.size()>0){
                        int mediaSize = MusicConfig.favoriteEffects.size();
                        boolean isGet = false;
                        for (int i = 0; i < mediaSize; i++) {
                            // MusicConfig.favoriteEffects and MusicConfig.favoriteEffectNames are parallel lists, so entry i in
                            // one matches entry i in the other. Both are removed at the same index
                            // to keep them aligned. Any code that adds to one list must also add
                            // to the other, as the branches below do.
                            if ((MusicConfig.favoriteEffects.get(i).getData().contains(audioList.get(position).getData()))) {
                                MusicConfig.favoriteEffects.remove(i);
                                // This index comes from the loop over favoriteEffects. It is correct only while
                                // favoriteEffectNames holds the same entries in the same order.
                                MusicConfig.favoriteEffectNames.remove(i);
                                isGet = true;
                                break;
                            }
                        }
                        if (isGet) {
                            OnlineEffectItemAdapter.this.notifyDataSetChanged();
                        } else {
                            // The stored favourite keeps the full local path, title and duration,
                            // with two null fields; favoriteEffectNames gets the bare data string
                            // used by the icon check above.
                            Audios pathBean = new Audios(
                                    context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music"+ File.separator+audioList.get(position).getData(),
                                    audioList.get(position).getTitle(),
                                    null,
                                    null,
                                    audioList.get(position).getDuration());
                            MusicConfig.favoriteEffects.add(pathBean);
                            MusicConfig.favoriteEffectNames.add(audioList.get(position).getData());
                            OnlineEffectItemAdapter.this.notifyDataSetChanged();

                        }
                    } else {
                        // With no favourites yet, this matches the not-found branch and adds the
                        // row.
                        Audios pathBean = new Audios(
                                context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music"+ File.separator+audioList.get(position).getData(),
                                audioList.get(position).getTitle(),
                                null,
                                null,
                                audioList.get(position).getDuration());
                        MusicConfig.favoriteEffects.add(pathBean);
                        MusicConfig.favoriteEffectNames.add(audioList.get(position).getData());
                        OnlineEffectItemAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            holder.useView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only records the selection and informs the listener; no rows are rebound
                    // here.
                    selectedPosition = position;
                    clickListener.onItemSelected(position);
                }
            });

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same title-based path as the bind check, so a row shows use and plays
                        // without downloading exactly when this is true.
                        boolean exist = FileUtils.isFileExists(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "music"+ File.separator+ audioList.get(position).getTitle());
                        if(exist){
                            // Cancels any running download before switching to the existing file
                            // and clears downloading so the spinner disappears on rebind.
                            OkGo.getInstance().cancelAll();
                            selectedPosition = position;
                            downloading = false;
                            playing = true;
                            clickListener.onItemChanged(position,previousPosition);
                            previousPosition = position;
                            OnlineEffectItemAdapter.this.notifyDataSetChanged();

                        }else{
                            // A missing file starts a download only when none is in progress.
                            if(!downloading){
                                selectedPosition = position;
                                downloading = true;
                                playing = false;
                                // State is set and rows are rebound before the download is queued,
                                // so the spinner shows at 0% right away.
                                OnlineEffectItemAdapter.this.notifyDataSetChanged();
                                downloadMusic(position,audioList.get(position).getTitle());
                            }else{
                                ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Please wait for the music download to complete",ToastDialogUtils.Toast_LENGTH);
                            }
                        }
                    } catch (Exception e){

                    }

                }
            });


        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    /**
     * Replaces the data and redraws. The selection fields are kept and then refer to positions in
     * the new list.
     */
    public void setAudios(ArrayList<Audios> audios) {
        audioList = audios;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per holder so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        MarqueeTextView titleView;
        TextView durationView;
        ImageView playPauseView;
        View coverView;
        ImageView thumbView;
        ImageView favoriteView;
        TextView useView;
        ImageView downloadView;
        LinearLayout itemLayout;
        RotateLoading loadingView;
        TextView loadingTextView;
        ViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            durationView = itemView.findViewById(R.id.tv_duration);
            playPauseView = itemView.findViewById(R.id.play_pause);
            coverView = itemView.findViewById(R.id.cover_view);
            thumbView = itemView.findViewById(R.id.music_thumb);
            favoriteView = itemView.findViewById(R.id.tv_favorite);
            useView = itemView.findViewById(R.id.tv_use);
            downloadView = itemView.findViewById(R.id.tv_download);
            itemLayout = itemView.findViewById(R.id.ll_audio_item);
            loadingView = itemView.findViewById(R.id.loading_image);
            loadingTextView = itemView.findViewById(R.id.loading_text);

        }
    }

    /**
     * Stops the pool from taking new tasks and cancels OkGo requests; call this when the list goes
     * away. After it, a row tap that needs a download would hand work to a shut-down pool, which
     * the pool rejects.
     */
    public void release(){
        if(executor!=null){
            executor.shutdown();
        }
        OkGo.getInstance().cancelAll();
    }

    /**
     * Cancels requests and clears both the selection and previousPosition, so the next
     * onItemChanged reports -1 as the previous row.
     */
    public void reset(){
        OkGo.getInstance().cancelAll();
        selectedPosition = -1;
        previousPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Must be called before any download is triggered, since downloadMusic builds the request from
     * this value.
     */
    public void setBaseUrl(String baseUrl){
        this.baseUrl = baseUrl;
    }

}

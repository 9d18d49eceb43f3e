/*
 * Turns a list of Audios records into list rows showing file name, duration, size, a play-state
 * overlay, a favourite toggle and a use button, with a long-press dialog that renames or deletes
 * the file. Row taps and use-button taps go out through the OnItemClickEvent listener, so
 * setOnItemClickEvent must be called before the user can tap a row. Favourite toggles, deletes and
 * renames edit the static MusicConfig lists in place and then redraw every row. Deletes and
 * renames also work on the file system and the media store, and send local broadcasts. From
 * Android Q on, the original file is not deleted here; the delete is handed off through a
 * broadcast.
 */
package com.video.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists audio files with play state, favourite toggle, a "use" button and a long-press menu for
 * renaming and deleting. Favourites live in the shared MusicConfig.favoriteMusic and favoriteMusicNames
 * lists, which all rows read and write.
 */
public class MusicItemAdapter extends RecyclerView.Adapter<MusicItemAdapter.ViewHolder> {

    /**
     * Backing list for the rows. The constructor and setAudios store the caller's list reference,
     * so removals made here also change the caller's list.
     */
    ArrayList<Audios> audios = new ArrayList<>();
    private OnItemClickEvent onItemClickListener;
    /**
     * Pattern "0.0" formats a number to one decimal place, for example 3.456 becomes "3.5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    Activity activity;
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * Set by the use button and by row taps, and cleared to -1 by resetSelection; -1 means no row
     * is selected.
     */
    private int selectedPosition = -1; // 记录选中项的索引
    /**
     * The row that was last tapped for play. It is passed to onItemPlay as oldPosition so the
     * listener can act on the earlier row; before the first tap it is -1.
     */
    private int previousPosition = -1;

    /**
     * The Glide options are built once here: cache everything on disk, load at 300x300,
     * centre-crop. onBindViewHolder applies them as defaults before each play-state load.
     */
    public MusicItemAdapter(ArrayList<Audios> audios, Activity activity) {
        this.audios = audios;
        this.activity = activity;
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(300, 300).centerCrop();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.music_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        try {
            // The row title comes from the file path in getData, not from getTitle.
            String title = FileUtils.getFileName(audios.get(position).getData());
            viewHolder.titleView.setText(title);
            String duration = LongToTimeUtils.timeParse(audios.get(position).getDuration());
            // The code below expects this size string to end in a two-character unit.
            String size = FileUtils.getSize(audios.get(position).getData());

            // Splits the size into the number and its last two characters and reformats the
            // number: "3.456MB" gives numStr "3.456" and endWithStr "MB", and the result is
            // "3.5MB". If parsing throws, the error is swallowed and the raw size string stays.
            try {
                String endWithStr = size.substring(size.length() - 2);
                String numStr = size.substring(0, size.length() - 2);
                size = decimalFormat.format(Float.valueOf(numStr)) + endWithStr;
            } catch (Exception e) {

            }
            // Duration and size share one TextView, separated by four spaces.
            viewHolder.durationView.setText(duration + "    " + size);
            // The thumbnail is reset on every bind because holders are recycled and could still
            // show another row's image.
            viewHolder.thumbView.setImageResource(R.drawable.ic_music_default_thumb);
            // Only a playing row shows the overlay and the play-state drawable. Every other row
            // hides both, so a recycled holder does not keep a stale playing look.
            if (audios.get(position).isPlaying()) {
                viewHolder.coverView.setVisibility(View.VISIBLE);
                viewHolder.playPauseView.setVisibility(View.VISIBLE);
                RequestManager manager = Glide.with(activity);
                // Installs the constructor's cache, size and crop options as this manager's
                // defaults before the load is built.
                manager.applyDefaultRequestOptions(requestOptions);
                RequestBuilder<Drawable> thumbnailRequest = manager.load(R.drawable.ic_music_play_state);
                // 0.1f is the size multiplier Glide uses for a thumbnail request of the same
                // drawable.
                thumbnailRequest.thumbnail(0.1f);
                thumbnailRequest.into(viewHolder.playPauseView);
            } else {
                viewHolder.coverView.setVisibility(View.GONE);
                viewHolder.playPauseView.setVisibility(View.GONE);
            }
            // The package-name check picks the button background, so one adapter can serve app
            // packages that use different themes.
            if (JudgePackNameUtils.isNiceVideoEditorPackName(activity.getPackageName())) {
                viewHolder.useView.setBackgroundResource(R.drawable.nice_shape_btn_bg);
            } else {
                viewHolder.useView.setBackgroundResource(R.drawable.shape_btn_bg);
            }
            if (position == selectedPosition) {
                viewHolder.useView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.useView.setVisibility(View.VISIBLE);
            }
            // A row is shown as favourite only if its path is in favoriteMusicNames. An empty list shows
            // every row as not favourite.
            if (MusicConfig.favoriteMusicNames.size() > 0) {
              String path = audios.get(position).getData();
              if (MusicConfig.favoriteMusicNames.contains(path)){
                  if (viewHolder.favoriteView != null) {
                      viewHolder.favoriteView.setImageResource(R.drawable.ic_music_favorite_select);
                  }
              } else {
                  if (viewHolder.favoriteView != null) {
                      viewHolder.favoriteView.setImageResource(R.drawable.ic_music_favorite);
                  }
              }
            } else {
                if (viewHolder.favoriteView != null) {
                    viewHolder.favoriteView.setImageResource(R.drawable.ic_music_favorite);
                }
            }
            // Toggles the favourite by looking up this row's path in favoriteMusic. If a match is
            // found, the entry is removed from both lists; otherwise a new entry is appended to
            // both. For example, with favourites [A,B] and names [a,b], tapping row C gives
            // [A,B,C] and [a,b,c], and tapping it again finds index 2 and removes it from both.
            // notifyDataSetChanged redraws all rows because every row's icon reads the shared
            // list.
            viewHolder.favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MusicConfig.favoriteMusic.size() > 0) {
                        int size  = MusicConfig.favoriteMusic.size();
                        // Set when the path was found and removed, which selects the remove branch
                        // below.
                        boolean isFirData = false;
                        // size is read once before the loop. The loop breaks right after the
                        // removal, so the list is never indexed again after it shrinks.
                        for (int i = 0; i < size; i ++) {
                            if (MusicConfig.favoriteMusic.get(i).getData().equals(audios.get(position).getData())) {
                                MusicConfig.favoriteMusic.remove(i);
                                // This removes the same index from favoriteMusicNames that matched in
                                // favoriteMusic, so the toggle relies on both lists staying
                                // index-aligned: entry i of favoriteMusicNames is the path of entry i of
                                // favoriteMusic. Any code adding to one list must add to the other
                                // at the same position.
                                MusicConfig.favoriteMusicNames.remove(i);
                                isFirData = true;
                                break;
                            }
                        }
                        if (isFirData) {
                            notifyDataSetChanged();
                            return;
                        } else {
                            // Only the path, title and duration are copied into the new favourite
                            // entry; the third and fourth constructor arguments are null.
                            MusicConfig.favoriteMusic.add(new Audios(audios.get(position).getData(), audios.get(position).getTitle(), null, null, audios.get(position).getDuration()));
                            MusicConfig.favoriteMusicNames.add(audios.get(position).getData());
                            notifyDataSetChanged();
                            return;
                        }
                    } else {
                        // With no favourites yet, there is nothing to search, so the row is added
                        // straight to both lists.
                        MusicConfig.favoriteMusic.add(new Audios(audios.get(position).getData(), audios.get(position).getTitle(), null, null, audios.get(position).getDuration()));
                        MusicConfig.favoriteMusicNames.add(audios.get(position).getData());
                        notifyDataSetChanged();
                    }
                }
            });
            // Stores the selection and reports the position. The adapter is not redrawn here.
            viewHolder.useView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    onItemClickListener.onItemUse(position);
                }
            });
            // Passes the tapped position, the previously tapped one and this row's play view to
            // the listener. previousPosition is updated only after the call, so the listener sees
            // the earlier value; on the first tap it receives -1.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    onItemClickListener.onItemPlay(position, previousPosition, viewHolder.playPauseView);
                    previousPosition = position;
                }
            });
            viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A fresh options dialog is built on each long press.
                    final View dialogView = View.inflate(activity, R.layout.dialog_local_music_setting, null);
                    FrameLayout renameLayout = dialogView.findViewById(R.id.music_rename);
                    FrameLayout deleteLayout = dialogView.findViewById(R.id.music_delete);
                    Dialog diaLog = new Dialog(activity);
                    diaLog.setContentView(dialogView);
                    // A transparent window background lets the layout's own background show
                    // without the default dialog frame.
                    diaLog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Looks up the platform title divider by name. If nothing is found, divider is
                    // null and the divider colour is left as it is.
                    int dividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
                    View divider = diaLog.findViewById(dividerId);
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    renameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The options dialog is dismissed before the rename dialog opens, so
                            // only one dialog shows at a time.
                            diaLog.dismiss();
                            showRenameDialog(position);
                        }
                    });
                    deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The path is read first because the pre-Q branch removes the row from
                            // audios before it deletes the file.
                            String data = audios.get(position).getData();
                            // On Q and later, this adapter does not delete the file, edit the row
                            // list or change favourites. It only broadcasts
                            // "action_delete_music_by_q" with the path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Intent intent = new Intent("action_delete_music_by_q");
                                intent.putExtra("music_path", data);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                            } else {
                                // Before Q the row is removed, the file deleted and its
                                // media-store row deleted, with any failure ignored. Then a scan
                                // of the path is started.
                                audios.remove(position);
                                FileUtils.delete(data);
                                try {
                                    ContentResolver resolver = activity.getApplicationContext().getContentResolver();
                                    resolver.delete(SaveBitmapUtils.getAudioContentUri(activity, data), null, null);
                                } catch (Exception e) {

                                }
                                new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), data);
                                // Favourites are removed by matching the path in each list
                                // separately, not by a shared index. Only the first match in each
                                // list is removed.
                                for (int w = 0; w < MusicConfig.favoriteMusic.size(); w ++) {
                                    if (MusicConfig.favoriteMusic.get(w).getData().equals(data)) {
                                        MusicConfig.favoriteMusic.remove(w);
                                        break;
                                    }
                                }
                                for (int q = 0; q < MusicConfig.favoriteMusicNames.size(); q ++) {
                                    if (MusicConfig.favoriteMusicNames.get(q).equals(data)) {
                                        MusicConfig.favoriteMusicNames.remove(q);
                                        break;
                                    }
                                }
                                // After 500 ms this sends a reload broadcast and an update
                                // broadcast carrying the deleted path. The adapter itself is not
                                // notified after the removal above.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_local_music"));
                                        Intent intent = new Intent("update_edit_audio_manager_state");
                                        intent.putExtra("delete_music_path", data);
                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                    }
                                }, 500);
                            }
                            // The dialog closes in both the Q and pre-Q branches.
                            diaLog.dismiss();
                        }
                    });
                    // The dialog is shown first and its window attributes changed afterwards: 330
                    // dp wide, height wrapping its content, vertically centred. Any exception
                    // while showing or sizing it is ignored.
                    try {
                        diaLog.show();
                        android.view.WindowManager.LayoutParams lp = diaLog.getWindow().getAttributes();
                        lp.width = Math.round(ConvertUtils.dp2px(330));
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER_VERTICAL;
                        diaLog.setCancelable(true);
                        diaLog.setCanceledOnTouchOutside(true);
                        diaLog.getWindow().setAttributes(lp);
                    } catch (Exception e) {

                    }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // Counts whatever list is current, including one swapped in by setAudios.
        return audios.size();
    }
    /**
     * Looks up each row's child views once per inflated row so binds do not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        MarqueeTextView titleView;
        TextView durationView;

        ImageView playPauseView;
        View coverView;
        ImageView thumbView;
        ImageView favoriteView;
        TextView useView;
        LinearLayout itemLayout;

        ViewHolder(View viewRoot) {
            super(viewRoot);
            this.titleView = viewRoot.findViewById(R.id.title);
            this.durationView = viewRoot.findViewById(R.id.tv_duration);
            this.playPauseView = viewRoot.findViewById(R.id.play_pause);
            this.coverView = viewRoot.findViewById(R.id.cover_view);
            this.thumbView = viewRoot.findViewById(R.id.music_thumb);
            this.favoriteView = viewRoot.findViewById(R.id.tv_favorite);
            this.useView = viewRoot.findViewById(R.id.tv_use);
            this.itemLayout = viewRoot.findViewById(R.id.ll_audio_item);
        }
    }
    /**
     * Renames the file at position. On confirm with non-empty text, the new name is the typed text
     * plus "." plus the original extension: for a path ending in song.mp3 and the text "tune",
     * renameStr is "tune.mp3".
     */
    final void showRenameDialog(final int position) {
        View dialogView = View.inflate(activity, R.layout.dialog_local_music_rename, null);
        final EditText renameEt = dialogView.findViewById(R.id.rename_msg);
        TextView cancelTv = dialogView.findViewById(R.id.cancel);
        TextView confirmTv = dialogView.findViewById(R.id.confirm);
        // The accent colour of both buttons follows the same package-name check used for the use
        // button.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(activity.getPackageName())) {
            cancelTv.setTextColor(activity.getResources().getColor(R.color.nice_accent_color));
            confirmTv.setTextColor(activity.getResources().getColor(R.color.nice_accent_color));
        } else {
            cancelTv.setTextColor(activity.getResources().getColor(R.color.theme_default_accent_color));
            confirmTv.setTextColor(activity.getResources().getColor(R.color.theme_default_accent_color));
        }
        final Dialog diaLog = new Dialog(activity);
        diaLog.setContentView(dialogView);
        diaLog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int dividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = diaLog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // Prefilled with getTitle, which can differ from the file name shown in the row.
        renameEt.setText(audios.get(position).getTitle());
        renameEt.setFocusable(true);
        renameEt.setFocusableInTouchMode(true);
        renameEt.requestFocus();
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input changes nothing; the dialog is simply dismissed below.
                if (renameEt.getText().length() > 0) {

                    String pathUrl = audios.get(position).getData();
                    String endWithStr = FileUtils.getFileExtension(pathUrl);
                    String filePath = FileUtils.getDirName(pathUrl);
                    String renameStr = renameEt.getText().toString() + "." + endWithStr;
                    // From Q on, the file is not renamed in place. It is copied into the app's
                    // external files directory under the new name, copied from there into a
                    // subfolder of the public music directory, the private copy is deleted, and
                    // the original's removal goes through the delete broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String privateSavePath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + renameStr;
                        SaveBitmapUtils.copyAudioFromPublicToPrivate(activity, pathUrl, privateSavePath);
                        String publicSavePath;
                        // A device check chooses the public subfolder: "Camera" or the other fixed
                        // folder name.
                        if (ConfigUtils.isXiaomiDevice()) {
                            publicSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" + File.separator + renameStr;
                            SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(activity, privateSavePath, renameStr, "Camera");
                        } else {
                            publicSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + renameStr;
                            SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(activity, privateSavePath, renameStr, "CoolVideoEditor");
                        }

                        for (int a = 0; a < MusicConfig.favoriteMusic.size(); a ++) {
                            if (MusicConfig.favoriteMusic.get(a).getData().equals(pathUrl)) {
                                long duration = MusicConfig.favoriteMusic.get(a).getDuration();
                                MusicConfig.favoriteMusic.remove(a);
                                // The favourite entry is replaced at the same index, keeping its
                                // position and the alignment with favoriteMusicNames. The duration is
                                // carried over from the old entry.
                                MusicConfig.favoriteMusic.add(a, new Audios(publicSavePath, renameStr, null, null, duration));
                                break;
                            }
                        }

                        // Each matching path is replaced at the same index, which keeps it lined
                        // up with the favoriteMusic change above.
                        for (int w = 0; w < MusicConfig.favoriteMusicNames.size(); w ++) {
                            if (MusicConfig.favoriteMusicNames.get(w).equals(pathUrl)) {
                                MusicConfig.favoriteMusicNames.remove(w);
                                MusicConfig.favoriteMusicNames.add(w, publicSavePath);
                                break;
                            }
                        }
                        // The private copy is deleted only after it has been copied to the public
                        // location.
                        FileUtils.delete(privateSavePath);
                        // The original file is removed through the same broadcast the Q delete
                        // option uses.
                        Intent intent = new Intent("action_delete_music_by_q");
                        intent.putExtra("music_path", pathUrl);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        // Scans the new public path so the media store lists the renamed copy.
                        new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), publicSavePath);
                        // In this branch the adapter's own list is not changed; a reload broadcast
                        // follows after 500 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_local_music"));
                            }
                        }, 500);
                   } else {
                        // A failed or same-name rename leaves the file in place, so it must not be cleaned up.
                        final boolean renamed = FileUtils.rename(pathUrl, renameStr) && !new File(pathUrl).exists();
                        if (!renamed) {
                            diaLog.dismiss();
                            return;
                        }
                        // The renamed file sits in the original directory under the new name, and
                        // it is scanned only if it exists.
                        File file = new File(filePath, renameStr);
                        if (file.exists()) {
                            new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), file.getAbsolutePath());
                        }
                        // The old row is removed from the list without a redraw; the reload
                        // broadcast 500 ms later is the only refresh sent from here.
                        audios.remove(position);

                        // The favourite entry is swapped at its index for one carrying the new
                        // absolute path and name, with the old duration kept.
                        for (int a = 0; a < MusicConfig.favoriteMusic.size(); a ++) {
                            if (MusicConfig.favoriteMusic.get(a).getData().equals(pathUrl)) {
                                long duration = MusicConfig.favoriteMusic.get(a).getDuration();
                                MusicConfig.favoriteMusic.remove(a);
                                MusicConfig.favoriteMusic.add(a, new Audios(file.getAbsolutePath(), renameStr, null, null, duration));
                                break;
                            }
                        }

                        for (int w = 0; w < MusicConfig.favoriteMusicNames.size(); w ++) {
                            if (MusicConfig.favoriteMusicNames.get(w).equals(pathUrl)) {
                                MusicConfig.favoriteMusicNames.remove(w);
                                MusicConfig.favoriteMusicNames.add(w, file.getAbsolutePath());
                                break;
                            }
                        }
                        // After 200 ms the old path is deleted, its media-store row removed with
                        // failures ignored, and the path scanned. Both delays are posted from the
                        // same thread, so this cleanup runs before the 500 ms reload below.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!renamed) return;
                                FileUtils.delete(pathUrl);
                                try {
                                    ContentResolver resolver = activity.getApplicationContext().getContentResolver();
                                    resolver.delete(SaveBitmapUtils.getAudioContentUri(activity, pathUrl), null, null);
                                } catch (Exception e) {

                                }
                                new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), pathUrl);
                            }
                        }, 200);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_local_music"));
                            }
                        }, 500);
                    }
                }
                // Reached after every confirm, including empty input, so the dialog always closes.
                diaLog.dismiss();
            }
        });
        try {
            diaLog.show();
            android.view.WindowManager.LayoutParams lp = diaLog.getWindow().getAttributes();
            lp.width = Math.round(ConvertUtils.dp2px(330));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            diaLog.setCancelable(true);
            // Unlike the options dialog, a touch outside does not close this one, so a stray tap
            // does not discard the typed name.
            diaLog.setCanceledOnTouchOutside(false);
            diaLog.getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }
    /**
     * onItemUse is fired by the use button. onItemPlay is fired by a row tap and receives the
     * earlier tapped position and that row's play/pause view.
     */
    public interface OnItemClickEvent {
        void onItemUse(int position);
        void onItemPlay(int position, int oldPosition, ImageView imageView);
    }
    /**
     * Clears both indexes and redraws. The next row tap then passes -1 as oldPosition.
     */
    public void resetSelection() {
        selectedPosition = -1;
        previousPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row so positions
     * captured by the click listeners are bound again.
     */
    public void setAudios(ArrayList<Audios> data) {
        audios  = data;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Must be set before any row is tapped; both click listeners call it without a null check.
     */
    public void setOnItemClickEvent(OnItemClickEvent listener) {
        this.onItemClickListener = listener;
    }
}

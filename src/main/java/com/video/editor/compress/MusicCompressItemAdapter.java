/*
 * Shows a list of audio files, each row giving its file name, its duration and a reformatted size,
 * a play marker and a "use" label, and lets a long press open a menu to rename or delete the file.
 * Clicks are passed to an OnItemClickEvent listener together with the clicked row and the row
 * clicked before it, which the adapter tracks in two position fields. Renaming and deleting take
 * one path from Android Q onward, with copies through app-private storage and a broadcast for the
 * delete, and another before Q, where the file and its MediaStore row are handled in place. Each
 * path ends with a delayed "reload_local_music" local broadcast so the list can be rebuilt.
 */
package com.video.editor.compress;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.video.music.Audios;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import nice.video.editor.R;

/**
 * Rows come from audioList, which holds the same list object the caller passes in, so removals
 * done here also change the caller's list.
 */
public class MusicCompressItemAdapter extends RecyclerView.Adapter<MusicCompressItemAdapter.ViewHolder> {

    ArrayList<Audios> audioList = new ArrayList<>();
    private OnItemClickEvent itemClickEvent;
    /**
     * Despite its name, this format is used for file sizes: "0.0" keeps one decimal, so 3.456 is
     * printed as 3.5.
     */
    private DecimalFormat durationFormat = new DecimalFormat("0.0");
    /**
     * Glide options for the play-state image: cache at every level, scale to 300x300 and
     * center-crop.
     */
    private RequestOptions requestOptions;
    /**
     * Row last chosen through its "use" label or a row click; -1 means none. resetPositions puts
     * it back to -1.
     */
    private int playingPosition = -1;
    /**
     * Row clicked before the current click, passed to onItemChanged so the listener can update the
     * earlier row; -1 before the first click.
     */
    private int lastPosition = -1;
    Activity activity;

    public MusicCompressItemAdapter(ArrayList<Audios> audioList, Activity activity) {
        requestOptions = new RequestOptions();
        this.audioList = audioList;
        this.activity = activity;
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 300).centerCrop();
    }

    /**
     * Opens a dialog that asks for a new name for the row at position, filled in with that track's
     * title. On confirm an empty entry changes nothing, and the dialog is dismissed in every case.
     */
    final void showRenameDialog(final int position) {
        View view = View.inflate(activity, R.layout.dialog_local_music_rename, null);
        final EditText renameEditText = (EditText) view.findViewById(R.id.rename_msg);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider by name; getIdentifier returns 0 when it is absent,
        // findViewById then finds nothing, and the null check skips the tint.
        int dividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        renameEditText.setText(audioList.get(position).getTitle());
        renameEditText.setFocusable(true);
        renameEditText.setFocusableInTouchMode(true);
        renameEditText.requestFocus();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (renameEditText.getText().length() > 0) {
                    final String src = audioList.get(position).getData();
                    String suffix = FileUtils.getFileExtension(src);
                    String dirsPath = FileUtils.getDirName(src);
                    // The typed name keeps the old extension: typing "tune" for "song.mp3" gives
                    // "tune.mp3".
                    String toName = renameEditText.getText().toString() + "." + suffix;
                    // From Q onward the file is not renamed in place: a renamed copy is made in
                    // app-private storage, copied from there into a subfolder of the public Music
                    // directory, and the private copy is deleted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String dstPath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + toName;
                        SaveBitmapUtils.copyAudioFromPublicToPrivate(activity, src, dstPath);
                        String dst;
                        // The device check only picks the subfolder under Music, "Camera" or the
                        // other name; both branches build dst the same way.
                        if (ConfigUtils.isXiaomiDevice()) {
                            String dir = "Camera";
                            dst = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + dir + File.separator + toName;
                            SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(activity, dstPath, toName, dir);
                        } else {
                            String dir = "CoolVideoEditor";
                            dst = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + dir + File.separator + toName;
                            SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(activity, dstPath, toName, dir);
                        }
                        FileUtils.delete(dstPath);
                        // The original file is not deleted here; its path is sent out in an
                        // "action_delete_music_by_q" local broadcast for a receiver to act on.
                        Intent intent = new Intent("action_delete_music_by_q");
                        intent.putExtra("music_path", src);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        // Scanning dst makes the new public copy visible to the media store before
                        // the list is reloaded.
                        new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), dst);
                        // The reload broadcast is sent 500 ms later, after the scan and the delete
                        // broadcast have gone out.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_local_music"));
                            }
                        }, 500);
                    } else {
                        // Before Q the file is renamed within its own directory, and the result is
                        // scanned only if the renamed file exists.
                        // A failed or same-name rename leaves the file in place, so it must not be cleaned up.
                        final boolean renamed = FileUtils.rename(src, toName) && !new File(src).exists();
                        File file = new File(dirsPath, toName);
                        if (file.exists()) {
                            new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), file.getAbsolutePath());
                        }

                        // The row is dropped from audioList right away, before the file work and
                        // the reload that are posted below.
                        audioList.remove(position);
                        // After 200 ms, and only when the rename succeeded, any file still at the
                        // old path is deleted, its MediaStore row is removed, and the old path is
                        // rescanned. A failure while removing the row is ignored so the rescan
                        // still runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!renamed) return;
                                FileUtils.delete(src);
                                try {
                                    ContentResolver cr = activity.getApplicationContext().getContentResolver();
                                    Uri uri = SaveBitmapUtils.getAudioContentUri(activity, src);
                                    cr.delete(uri, null, null);
                                } catch (Exception ignored) {}
                                new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), src);
                            }
                        }, 200);
                        // Posted at 500 ms, so the reload broadcast follows the 200 ms cleanup.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_local_music"));
                            }
                        }, 500);
                    }
                }
                dialog.dismiss();
            }
        });

        // A failure while showing the dialog or setting its window is swallowed, and the caller
        // goes on as if it had opened.
        try {
            dialog.show();

            // The size and position are set after show(), and setAttributes applies them to the
            // window already on screen.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The width is 330 run through ConvertUtils.dp2px and rounded to whole pixels. The height
            // wraps its content.
            params.width = Math.round(ConvertUtils.dp2px(330.0F));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // Back can close the rename dialog, but a touch outside it cannot, so a name being
            // typed is not lost by accident.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // The count follows audioList, so a removal here shows only after the next notify or
        // reload.
        return audioList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The title is the file name taken from the path, with its extension, not the track's
        // title tag.
        holder.title.setText(FileUtils.getFileName(audioList.get(position).getData()));

        String musicDuration = LongToTimeUtils.timeParse(audioList.get(position).getDuration());
        // FileUtils.getSize gives text such as "3.456MB": the last two characters are read as the
        // unit and the rest as the number.
        String musicSize = FileUtils.getSize(audioList.get(position).getData());
        // reformat the size number to one decimal, keeping its two-letter unit
        try {
            String tmp = musicSize.substring(musicSize.length() - 2);
            // "3.456MB" becomes "3.5" + "MB" = "3.5MB". If the number part does not parse, the
            // exception is ignored and the size keeps its original text.
            musicSize= durationFormat.format(Float.valueOf(musicSize.substring(0, musicSize.length() - 2))).toString() + tmp;
        } catch (Exception ignored) {}
        holder.duration.setText(musicDuration + "    " +musicSize);

        // Every bind resets the thumbnail to the default image, so a recycled view does not show
        // the picture from an earlier row.
        holder.thumb.setImageResource(R.drawable.ic_music_default_thumb);

        // A playing row shows its cover and the play-state image, loaded through Glide with
        // requestOptions; other rows hide both.
        if (audioList.get(position).isPlaying()) {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.playPause.setVisibility(View.VISIBLE);
            RequestManager manager = Glide.with(activity);
            // These options become the defaults of the RequestManager that Glide.with(activity)
            // returns, not only of this single load.
            manager.applyDefaultRequestOptions(requestOptions);
            RequestBuilder<Drawable> thumbnailRequest = manager.load(R.drawable.ic_music_play_state);
            thumbnailRequest.thumbnail(0.1f);
            thumbnailRequest.into(holder.playPause);
        } else {
            holder.coverView.setVisibility(View.GONE);
            holder.playPause.setVisibility(View.GONE);
        }

        if (position == playingPosition) {
            holder.useText.setVisibility(View.VISIBLE);
        } else {
            holder.useText.setVisibility(View.VISIBLE);
        }

        // The listeners capture the position given to this bind, and each click reports that value
        // to itemClickEvent.
        holder.useText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playingPosition = position;
                // itemClickEvent must have been set through setOnItemClickEvent before a row is
                // clicked.
                itemClickEvent.onItemPlay(position);
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: playingPosition is set first, the listener then gets the new row
                // with the old lastPosition, and lastPosition is moved only after that. Clicking
                // row 2 and then row 5 calls onItemChanged(5, 2, ...).
                playingPosition = position;
                itemClickEvent.onItemChanged(position, lastPosition, holder.playPause);
                lastPosition = position;
            }
        });

        // A long press opens a menu dialog with rename and delete. Returning true consumes the
        // press, so the row's click listener does not also run.
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                View view = View.inflate(activity, R.layout.dialog_local_music_setting, null);
                FrameLayout rename = (FrameLayout) view.findViewById(R.id.music_rename);
                FrameLayout delete = (FrameLayout) view.findViewById(R.id.music_delete);
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                int dividerId = activity.getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(Color.TRANSPARENT);
                }

                rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is dismissed before the rename dialog opens, so only one dialog
                        // is on screen.
                        dialog.dismiss();
                        showRenameDialog(position);
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String src = audioList.get(position).getData();
                        // From Q onward, delete only sends the path in an
                        // "action_delete_music_by_q" local broadcast; the list and the file are
                        // left to whoever receives it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent intent = new Intent("action_delete_music_by_q");
                            intent.putExtra("music_path", src);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        } else {
                            // Before Q, the row is removed, the file is deleted, its MediaStore
                            // row is removed (errors ignored) and the path is rescanned, then a
                            // reload is broadcast after 500 ms.
                            audioList.remove(position);
                            FileUtils.delete(src);
                            try {
                                ContentResolver cr = activity.getApplicationContext().getContentResolver();
                                Uri uri = SaveBitmapUtils.getAudioContentUri(activity, src);
                                cr.delete(uri, null, null);
                            } catch (Exception ignored) {}
                            new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), src);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_local_music"));
                                }
                            }, 500);
                        }
                        dialog.dismiss();
                    }
                });
                try {
                    dialog.show();

                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // ConvertUtils.dp2px scales by screen density: at a density of 3.0, 330 dp
                    // becomes 990 px.
                    params.width = Math.round(ConvertUtils.dp2px(330.0F));
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    // Unlike the rename dialog, this menu closes when the user touches outside it.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.getWindow().setAttributes(params);
                } catch (Exception e) {
                }
                return true;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_compress_item_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Clears both tracked rows to -1 and rebinds every row, so the next click reports no earlier
     * row.
     */
    public void resetPositions() {
        playingPosition = -1;
        lastPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list object and rebinds every row; the old list is no longer read.
     */
    public void setData(ArrayList<Audios> audioList) {
        this.audioList = audioList;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setOnItemClickEvent(OnItemClickEvent mItemClickEvent) {
        itemClickEvent = mItemClickEvent;
    }

    public interface OnItemClickEvent {
        void onItemPlay(int position);
        void onItemChanged(int position, int lastPosition, ImageView imageViewPause);
    }

    /**
     * Holds the views of one row, found once when the row is created, so binding does not search
     * the layout again.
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
            title = (MarqueeTextView) view.findViewById(androidx.media.R.id.title);
            duration = (TextView) view.findViewById(R.id.tv_duration);
            playPause = (ImageView) view.findViewById(R.id.play_pause);
            coverView = view.findViewById(R.id.cover_view);
            thumb = (ImageView) view.findViewById(R.id.music_thumb);
            useText = (TextView) view.findViewById(R.id.tv_use);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_audio_item);
        }
    }

}

/*
 * Binds a list of local audio files to rows that show the file name, the duration and a formatted
 * size, with an overlay when an item is flagged as playing. A tap sends the bound position and the
 * previously tapped position to the registered OnItemClickEvent. A long press, or the settings
 * button, opens a small menu with rename and delete actions. Below Android Q those actions change
 * the file and the media store directly. On Q and above, rename copies the file through
 * app-specific storage into a public Music folder, and delete is only requested by local
 * broadcast. Both paths end with a delayed "reload_local_music" broadcast so the host can rebuild
 * the list. The list is held by reference, so removals here also change the caller's list.
 */
package com.video.editor.musictrimandmerge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.video.music.Audios;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import nice.video.editor.R;

public class MusicSelectItemAdapter extends RecyclerView.Adapter<MusicSelectItemAdapter.ViewHolder> {
    /**
     * Backing list for the rows. The constructor and setAudios keep the caller's list object
     * rather than a copy, so the remove calls below change the caller's list too.
     */
    ArrayList<Audios> audios = new ArrayList<Audios>();
    private OnItemClickEvent clickListener;
    private int clickedPosition;
    /**
     * Configured once in the constructor (cache everything, 300x300, center crop) and applied as
     * the default options when the play-state icon is loaded in onBindViewHolder.
     */
    private RequestOptions glideOptions = new RequestOptions();
    /**
     * Position of the previous tap, or -1 when nothing has been tapped since creation or since
     * resetSelection. It is handed to the listener as the "previous" position and only updated
     * after the callback returns.
     */
    private int lastClickedPosition = -1;
    /**
     * Rounds the numeric part of a size string to one decimal; for example "3.456MB" is shown as
     * "3.5MB".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    Activity activity;

    public MusicSelectItemAdapter(ArrayList<Audios> _audio, Activity activity){
        audios = _audio;
        this.activity = activity;
        glideOptions.diskCacheStrategy(DiskCacheStrategy.ALL).override(300, 300).centerCrop();
    }

    /**
     * Forgets the previous tap and rebinds every row, so each play overlay is redrawn from the
     * items' current playing flags.
     */
    public void resetSelection(){
        lastClickedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list object and rebinds all rows; later removals act on this new list.
     */
    public void setAudios(ArrayList<Audios> audios){
        this.audios = audios;
        notifyDataSetChanged();
    }

    @Override
    public MusicSelectItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.musicselect_item_layout,
                parent, false);
        final MusicSelectItemAdapter.ViewHolder vh = new MusicSelectItemAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return this.audios.size();
    }

    public void setOnItemClickListener(final OnItemClickEvent clickListener) {
        this.clickListener = clickListener;

    }

    /**
     * Opens a dialog prefilled with the item's title. Confirming with non-empty text renames the
     * file, keeping its extension. Cancel, or confirming with empty text, only closes the dialog.
     */
    final void showRenameDialog(final int position) {
        View view = View.inflate(activity, R.layout.dialog_local_music_rename, null);
        final EditText input = (EditText) view.findViewById(R.id.rename_msg);
        final TextView cancel = (TextView)view.findViewById(R.id.cancel);
        final TextView confirm = (TextView)view.findViewById(R.id.confirm);

        // The button text color depends on which package the app runs as.
        if(JudgePackNameUtils.isNiceVideoEditorPackName(activity.getPackageName())){
            cancel.setTextColor(activity.getResources().getColor(R.color.nice_accent_color));
            confirm.setTextColor(activity.getResources().getColor(R.color.nice_accent_color));
        }else{
            cancel.setTextColor(activity.getResources().getColor(R.color.accent_color));
            confirm.setTextColor(activity.getResources().getColor(R.color.accent_color));
        }

        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The platform title divider is looked up by resource name and is only recolored when it
        // is found.
        View titleDivider = dialog.findViewById(activity.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(0);
        }

        input.setText(audios.get(position).getTitle());
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Empty text skips the rename entirely, but the dialog is still dismissed below.
                if (input.getText().length() > 0) {
                    String old_file_path = audios.get(position).getData();
                    String old_format = FileUtils.getFileExtension(old_file_path);
                    String old_file_dir = FileUtils.getDirName(old_file_path);
                    // Keeps the old extension: text "song" for "/music/a.mp3" gives "song.mp3".
                    String new_name = ((input.getText().toString() + ".") + old_format);

                    // On Q and above, the original is first copied into the app's external files
                    // directory under the new name. That temporary copy is then copied into a
                    // public Music subfolder and deleted afterwards, so it must exist before the
                    // second copy and is removed only after it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String newTrackFilePath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + new_name;
                        SaveBitmapUtils.copyAudioFromPublicToPrivate(activity, old_file_path,newTrackFilePath);

                        String newPublicPath = "";
                        // A device check chooses whether the public copy goes into a "Camera"
                        // folder or into the app's own folder. newPublicPath is built to match the
                        // folder passed to the copy call.
                        if(ConfigUtils.isXiaomiDevice()){
                            newPublicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator
                                    + "Camera" + File.separator + new_name;
                            SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(activity, newTrackFilePath, new_name, "Camera");
                        }else{
                            newPublicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator
                                    + "CoolVideoEditor" + File.separator + new_name;
                            SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(activity, newTrackFilePath, new_name, "CoolVideoEditor");
                        }
                        FileUtils.delete(newTrackFilePath);


                        // The original file is not deleted here; its removal is requested from
                        // whichever receiver handles "action_delete_music_by_q".
                        Intent intent = new Intent("action_delete_music_by_q");
                        intent.putExtra("music_path", old_file_path);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                        // The scanner is created only for its side effect of scanning the new
                        // public file; the object is not kept.
                        SaveBitmapUtils.MediaScanner mediaScanner = new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), newPublicPath);
                        // The reload is delayed by 500 ms, after the copy and the scan request
                        // have been issued.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_local_music"));
                            }
                        }, 500);

                    } else {
                        // 非SDK_Q

                        // A failed or same-name rename leaves the file in place, so it must not be cleaned up.
                        final boolean renamed = FileUtils.rename(old_file_path,new_name) && !new File(old_file_path).exists();
                        // rename keeps the file in its old directory, so the new file is looked
                        // for there and scanned only if it exists.
                        File file = new File(old_file_dir,new_name);
                        if(file.exists()){
                            SaveBitmapUtils.MediaScanner s = new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), file.getAbsolutePath());
                        }

                        // The row is dropped from the shared list at once. The full list is
                        // rebuilt when the reload broadcast posted below is handled.
                        audios.remove(position);
                        // After 200 ms, and only when the rename really moved the file, any
                        // leftover at the old path is deleted. Its media store row is removed,
                        // with failures ignored, and the old path is rescanned. Both runnables are
                        // posted to the same thread's queue, so this cleanup runs before the 500
                        // ms reload.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (!renamed) return;
                                FileUtils.delete(old_file_path);
                                try {
                                    activity.getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getAudioContentUri(activity, old_file_path), null, null);
                                } catch (Exception e) {

                                }
                                SaveBitmapUtils.MediaScanner mediaScanner = new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), old_file_path);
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
                dialog.dismiss();
            }
        });
        // The window is sized after show(): 330 dp converted to pixels wide, height -2 (wrap
        // content), centered vertically. Back cancels this dialog, but a touch outside does not.
        try {
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = Math.round(ConvertUtils.dp2px(330.0f));
            layoutParams.height = -2;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception exception) {}
    }

    @Override
    public void onBindViewHolder( final MusicSelectItemAdapter.ViewHolder holder, final int position) {
        // The row title is the file name taken from the path, not the media store title.
        holder.title.setText(FileUtils.getFileName(audios.get(position).getData()));
        String duration = LongToTimeUtils.timeParse(audios.get(position).getDuration());
        // The size text is expected to end in a two-character unit; the last two characters are
        // split off and the rest is reformatted. For example, "1.234MB" becomes "1.2MB". If
        // parsing fails, the catch leaves the original text unchanged.
        String format = FileUtils.getSize(audios.get(position).getData());

        try {
            String unit = format.substring(format.length()-2);
            format = decimalFormat.format(Float.valueOf(format.substring(0, format.length()-2))) + unit;

        } catch (Exception e) {

        }

        holder.duration.setText(duration+"    "+format);

        // Reset on every bind because recycled row views can still hold an earlier image.
        holder.thumbnail.setImageResource(R.drawable.ic_music_default_thumb);
        // Playing items show the cover and the play-state icon; other items hide both. This runs
        // on every bind, so a recycled row never keeps another item's overlay.
        if(audios.get(position).isPlaying()){
            holder.coverView.setVisibility(View.VISIBLE);
            holder.playPauseIcon.setVisibility(View.VISIBLE);
            RequestManager requestManager = Glide.with(activity);
            requestManager.applyDefaultRequestOptions(glideOptions);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(R.drawable.ic_music_play_state);
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(holder.playPauseIcon);
        }else{
            holder.coverView.setVisibility(View.GONE);
            holder.playPauseIcon.setVisibility(View.GONE);
        }

        // The settings button reuses the long-press handler, so both open the same menu.
        holder.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemLayout.performLongClick();
            }
        });

        // The listener receives this row's bound position and the previous tap.
        // lastClickedPosition is updated after the callback, so the listener sees the old value;
        // for example, tapping row 3 and then row 5 delivers (5, 3).
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                clickedPosition = position;
                clickListener.onItemClick(position, lastClickedPosition,holder.playPauseIcon);
                lastClickedPosition = position;
            }
        });

        // Builds the rename/delete menu. Returning true consumes the long press so it does not
        // also act as a tap.
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                View view = View.inflate(activity, R.layout.dialog_local_music_setting, null);
                FrameLayout rename = (FrameLayout)view.findViewById(R.id.music_rename);
                FrameLayout delete = (FrameLayout)view.findViewById(R.id.music_delete);

                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                View titleDivider = dialog.findViewById(activity.getResources().getIdentifier("android:id/titleDivider", null, null));
                if (titleDivider != null) {
                    titleDivider.setBackgroundColor(0);
                }

                // The menu is closed before the rename dialog opens, so the two dialogs are never
                // shown together.
                rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        showRenameDialog(position);
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String old_file_path = audios.get(position).getData();
                        // On Q and above, delete is only requested by local broadcast; the list
                        // and the file are left to the receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent intent = new Intent("action_delete_music_by_q");
                            intent.putExtra("music_path", old_file_path);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                        } else {
                            // Below Q, the row is removed, the file deleted, and its media store
                            // entry removed with errors ignored. The path is then rescanned. After
                            // 500 ms a list reload is broadcast, along with the deleted path for
                            // any audio-edit state that refers to it.
                            audios.remove(position);
                            FileUtils.delete(old_file_path);
                            try {
                                activity.getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getAudioContentUri(activity, old_file_path), null, null);
                            } catch (Exception e) {

                            }
                            SaveBitmapUtils.MediaScanner mediaScanner = new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), old_file_path);

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("reload_local_music"));
                                    Intent intent=new Intent("update_edit_audio_manager_state");
                                    intent.putExtra("delete_music_path",old_file_path);
                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                }
                            }, 500);

                        }
                        dialog.dismiss();
                    }
                });
                // The window is sized the same way as the rename dialog, but here a touch outside
                // also closes the menu.
                try {
                    dialog.show();
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = Math.round(ConvertUtils.dp2px(330.0f));
                    layoutParams.height = -2;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.getWindow().setAttributes(layoutParams);
                } catch (Exception e) {
                }
                return true;
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * position is the tapped row, playPosition is the previously tapped row (-1 if none), and
     * play_pause is the tapped row's play-state icon view.
     */
    public interface OnItemClickEvent {
        void onItemClick(final int position ,int playPosition,ImageView play_pause);
    }

    /**
     * Caches each row's views once, when the row is created, so binding does not repeat the
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        MarqueeTextView title;
        TextView duration;
        ImageView playPauseIcon;
        View coverView;
        ImageView thumbnail;
        FrameLayout settingButton;

        ViewHolder(View itemView) {
            super(itemView);

            title = (MarqueeTextView)itemView.findViewById(androidx.media.R.id.title);
            duration = (TextView)itemView.findViewById(R.id.tv_duration);
            playPauseIcon = (ImageView)itemView.findViewById(R.id.play_pause);
            coverView = itemView.findViewById(R.id.cover_view);
            thumbnail = (ImageView)itemView.findViewById(R.id.music_thumb);
            settingButton = itemView.findViewById(R.id.music_setting);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_audio_item);
        }

    }
}

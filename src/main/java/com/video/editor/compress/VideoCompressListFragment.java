/*
 * Shows the device's videos from MediaStore in a RecyclerView; tapping a row opens it in
 * VideoCompressActivity, and long-pressing offers delete and, for some files, rename. On each
 * resume a worker thread queries videos newest first, filters them, and hands the path list and a
 * new adapter to the UI thread; reloadVideos repeats this without the spinner after an edit. Each
 * row binds its file name, a Glide thumbnail, the duration and the size for its path. Rename and
 * delete work one way on Android 10 and later (copy into DCIM, local broadcast for the original)
 * and another way before it (in-place file and MediaStore changes), and both reload after a delay.
 * The lifecycle order matters: views are looked up in onActivityCreated, before onResume starts
 * loading.
 */
package com.video.editor.compress;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.base.common.loading.RotateLoading;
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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import nice.video.editor.R;

public class VideoCompressListFragment extends Fragment {
    /**
     * Inflated in onCreateView; initViews searches it for the list, the empty-state text and the
     * spinner.
     */
    private View rootView;
    /**
     * Replaced by a new instance on every load or reload instead of being notified of changes.
     */
    private VideoListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView novideoTips;
    private RotateLoading loading;
    /**
     * Row count reported by getItemCount. It is set only when a load finds at least one video.
     * Removing an entry from videoPaths leaves it unchanged; the count changes only when a later
     * reload installs a new adapter.
     */
    private int itemCount;
    /**
     * Replaced on the UI thread by lists built on worker threads in loadVideos and reloadVideos,
     * and read and shrunk on the UI thread by the adapter and the delete and rename handlers. It
     * is a plain ArrayList with no
     * locking.
     */
    ArrayList<String> videoPaths = new ArrayList<String>();
    /**
     * Keeps one decimal place; used to reformat the number part of the size string in each row.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");
    /**
     * Filled in onCreate and applied to the Glide request manager on every bind.
     */
    private RequestOptions requestOptions = new RequestOptions();

    /**
     * Must run after onCreateView has set rootView. onActivityCreated calls it before onResume, so
     * the views exist by the time loadVideos uses them.
     */
    private void initViews(){
        novideoTips = rootView.findViewById(R.id.novideo_tips);
        recyclerView = rootView.findViewById(R.id.video_list);
        loading = rootView.findViewById(R.id.progress);
    }

    /**
     * Full load with the spinner, run on every onResume. The MediaStore query runs off the UI
     * thread, and only the finished list is published back to it.
     */
    private void loadVideos(){
        recyclerView.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        loading.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Results are collected in a separate list and swapped in on the UI thread,
                    // so visible rows keep reading the old list until the new adapter is set.
                    final ArrayList<String> found = new ArrayList<String>();
                    // Asks for external videos sorted by DATE_ADDED descending, so the newest
                    // videos come first. Only the DATA path and DURATION affect the result.
                    Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    MediaStore.Video.VideoColumns.DATA,
                                    MediaStore.Video.VideoColumns.DISPLAY_NAME,
                                    MediaStore.Video.VideoColumns.DATE_ADDED,
                                    MediaStore.Video.VideoColumns._ID,
                                    MediaStore.Video.VideoColumns.DURATION
                            },
                            null,
                            null,
                            MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
                    // A null cursor is treated like an empty result, so the UI still switches to
                    // the no-video tips.
                    if (cursor != null){
                        while (cursor.moveToNext()){
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));
                            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                            // A path is kept if it has a positive duration, or if
                            // SaveBitmapUtils.isNormalEditVideo is false for it. A path for which
                            // the check is true is kept only when its duration is above zero.
                            if (duration > 0 || !SaveBitmapUtils.isNormalEditVideo(path)){
                                found.add(path);
                            }
                        }
                        // Closed only after the loop has finished normally. Any exception goes to
                        // the outer catch, which ends the worker without touching the UI.
                        cursor.close();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Assigning the list on the UI thread means the adapter and the click
                            // handlers never see a half-built list.
                            videoPaths = found;
                            if (videoPaths.size() > 0){
                                // The count is captured here, so the adapter shows exactly the
                                // rows found by this query.
                                itemCount = videoPaths.size();
                                adapter = new VideoListAdapter();
                                // A new vertical LinearLayoutManager is set together with each new
                                // adapter.
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                loading.stop();
                                loading.setVisibility(View.GONE);
                                novideoTips.setVisibility(View.GONE);
                            }else {
                                // When nothing was found, the tips replace both the list and the
                                // spinner.
                                novideoTips.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                loading.setVisibility(View.GONE);
                            }
                        }
                    });
                }catch (Exception e){}
            }
        }).start();
    }

    /**
     * Rename dialog for the entry at position. The index is read from videoPaths again when
     * Confirm is pressed, so it must still point at the same file then.
     */
    final void showRenameDialog(int position){
        View rename;
        rename = View.inflate(getActivity(), R.layout.dialog_local_music_rename, null);
        final EditText editText = (EditText) rename.findViewById(R.id.rename_msg);
        TextView cancel = (TextView) rename.findViewById(R.id.cancel);
        TextView confirm = (TextView) rename.findViewById(R.id.confirm);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(rename);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform's dialog title divider by resource name and makes it transparent
        // when that view exists.
        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // Pre-fills only the base name; the extension is added back on confirm and cannot be
        // edited. For example, for /sdcard/Movies/clip.mp4 the field shows clip.
        editText.setText(FileUtils.getFileNameNoExtension(videoPaths.get(position)));
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name does nothing except close the dialog, because dismiss runs after
                // this block either way.
                if (editText.getText().length() > 0){
                    final String path = videoPaths.get(position);
                    String ext = FileUtils.getFileExtension(path);
                    String parent = FileUtils.getDirName(path);
                    // Keeps the original extension: the input holiday on path .../clip.mp4 gives
                    // holiday.mp4.
                    final String fileName = editText.getText().toString() + "." + ext;
                    // From Android 10 onward the file is not renamed in place. A copy is written
                    // under the new name into DCIM, and deleting the original is left to a
                    // broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String privatePath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
                        // First stage: a copy of the public video under the new name in the app's
                        // external files directory.
                        SaveBitmapUtils.copyVideoFromPublicToPrivate(getActivity(), path, privatePath);
                        String privateVideoPath;
                        // A ConfigUtils device check chooses the DCIM subfolder: Camera, or the
                        // app's own folder. privateVideoPath must match the folder passed to the
                        // copy call, because it is the path scanned afterwards.
                        if (ConfigUtils.isXiaomiDevice()){
                            privateVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + fileName;
                            SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(getActivity(), privatePath, fileName, "Camera");
                        }else {
                            privateVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + fileName;
                            SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(getActivity(), privatePath, fileName, "CoolVideoEditor");
                        }
                        // The staging copy is removed once the DCIM copy exists, so only the
                        // renamed public copy remains.
                        FileUtils.delete(privatePath);
                        // This method does not delete the original. Its path is sent as a local
                        // broadcast with this action for a registered receiver to handle.
                        Intent intent = new Intent("action_delete_video_by_q");
                        intent.putExtra("video_path", path);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        // Scans the new DCIM file so that the reload 500 ms later can find it in
                        // MediaStore.
                        new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), privateVideoPath);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloadVideos();
                            }
                        }, 500);
                    }else {
                        // Before Android 10, the rename is done in place inside the same parent
                        // directory. The new file is scanned only if the rename actually produced
                        // it.
                        // A failed or same-name rename leaves the file in place, so it must not be cleaned up.
                        final boolean renamed = FileUtils.rename(path, fileName) && !new File(path).exists();
                        final FragmentActivity activity = getActivity();
                        // Where an in-place rename puts the file: the same parent directory with
                        // the new name, e.g. /sdcard/Movies/holiday.mp4.
                        final File newFile = new File(parent, fileName);
                        // The scan runs only if a file with the new name is actually present.
                        if (newFile.exists()) {
                            new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), newFile.getAbsolutePath());
                        }
                        // The entry is dropped from the list right away, whether or not the rename
                        // worked. The adapter keeps its old itemCount until the reload below
                        // installs a new adapter.
                        videoPaths.remove(position);
                        // This runs 200 ms later, after a successful rename. It deletes the old path's file
                        // and its MediaStore row, then rescans that path so the stale entry drops
                        // out. A failed row delete is ignored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!renamed) return;
                                FileUtils.delete(path);
                                try {
                                    activity.getApplicationContext().getContentResolver().delete(
                                            SaveBitmapUtils.getVideoContentUri(activity, path),
                                            null,
                                            null
                                    );
                                }catch (Exception e){
                                }
                                new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), path);
                            }
                        }, 200);
                        // Both Handlers post to the UI thread. This 500 ms reload runs after the
                        // 200 ms cleanup, so the query sees the old row deleted and the new file
                        // scanned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloadVideos();
                            }
                        }, 500);
                    }
                }
                // Closes the dialog both after a rename and after an empty-name confirm.
                dialog.dismiss();
            }
        });
        // Window parameters can be changed only after show(). Any failure here is ignored and
        // leaves the dialog at its default size.
        try{
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // 330 dp wide, height wrapping its content, centred vertically.
            layoutParams.width = Math.round(ConvertUtils.dp2px(330.0F));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // Tapping outside does not close this dialog; only Cancel, Confirm or Back do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
        }catch (Exception e){
        }
    }

    /**
     * Same query and filter as loadVideos, but without the spinner. It is used after rename or
     * delete, while the list is already showing.
     */
    public void reloadVideos(){
        // Like loadVideos, any exception in the worker, such as a detached fragment, ends it
        // silently and leaves the current list on screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<String> found = new ArrayList<String>();
                    Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    MediaStore.Video.VideoColumns.DATA,
                                    MediaStore.Video.VideoColumns.DISPLAY_NAME,
                                    MediaStore.Video.VideoColumns.DATE_ADDED,
                                    MediaStore.Video.VideoColumns._ID,
                                    MediaStore.Video.VideoColumns.DURATION
                            },
                            null,
                            null,
                            MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
                    if (cursor != null){
                        while (cursor.moveToNext()){
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));
                            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                            if (duration > 0 || !SaveBitmapUtils.isNormalEditVideo(path)){
                                found.add(path);
                            }
                        }
                        cursor.close();
                    }
                    // A non-empty result replaces the list and the adapter; an empty one shows the
                    // tips instead.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoPaths = found;
                            if (videoPaths.size() > 0){
                                itemCount = videoPaths.size();
                                adapter = new VideoListAdapter();
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                novideoTips.setVisibility(View.GONE);
                            }else {
                                novideoTips.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    });
                }catch (Exception e){}
            }
        }).start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are found here, after onCreateView, so they are ready before onResume calls
        // loadVideos.
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide's option setters change this RequestOptions object and return it, so the chain
        // configures the field even though its result is not assigned. frame takes microseconds,
        // so the thumbnail is taken 1000 µs into the video, centre-cropped and sized to 200x200.
        requestOptions
                   .frame(1000L)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                   .dontAnimate()
                   .placeholder(R.drawable.ic_video_thumb_default)
                   .override(200,200);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_compress_list, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so videos added or changed while the fragment was in the
        // background show up.
        loadVideos();
    }

    /**
     * Binds rows by index into the fragment's videoPaths and uses the fragment's itemCount
     * snapshot as its size; it has a single view type.
     */
    class VideoListAdapter extends RecyclerView.Adapter{
        /**
         * Private, so only the fragment creates it, after each successful query.
         */
        private VideoListAdapter() {}

        @Override
        public int getItemCount() {
            // Returns the count saved at load time, not videoPaths.size().
            return itemCount;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            // The outer try stops any error in binding or listener setup from reaching
            // RecyclerView; a failure leaves the row partly bound.
            try {
                ((VideoListHolder)holder).titleText.setText(FileUtils.getFileName(videoPaths.get(position)));

                // Both stay null if their steps fail, and are then shown as they are in the text
                // line.
                String duration = null;
                String fileSize = null;
                try{
                    // File names containing webm in either all-lower or all-upper case get the
                    // default icon instead of a Glide thumbnail; mixed case such as WebM is not
                    // matched.
                    if (!FileUtils.getFileName(videoPaths.get(position)).contains("webm") &&
                            !FileUtils.getFileName(videoPaths.get(position)).contains("WEBM")){
                        // From Android 10 the thumbnail is loaded from the MediaStore content URI;
                        // before that it is loaded from the file path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            RequestManager requestManager = Glide.with(getActivity());
                            requestManager.applyDefaultRequestOptions(requestOptions);
                            RequestBuilder<Drawable> builder = requestManager.load(SaveBitmapUtils.getVideoContentUri(getActivity(), videoPaths.get(position)));
                            // Also requests a preview at 10% of the target size, shown until the
                            // full thumbnail is ready.
                            builder.thumbnail(0.1f);
                            builder.into(((VideoListHolder) holder).thumbImage);
                        } else {
                            RequestManager requestManager = Glide.with(getActivity());
                            requestManager.applyDefaultRequestOptions(requestOptions);
                            RequestBuilder<Drawable> builder = requestManager.load(videoPaths.get(position));
                            builder.thumbnail(0.1f);
                            builder.into(((VideoListHolder) holder).thumbImage);
                        }
                    }else {
                        ((VideoListHolder)holder).thumbImage.setImageResource(R.drawable.ic_video_thumb_default);
                    }
                    // Reads the duration from the container metadata, not from the MediaStore
                    // DURATION column used for filtering.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // 应用自身目录下的文件按路径读取，其余通过内容 URI 读取
                        if (videoPaths.get(position).contains(getActivity().getPackageName())){
                            mediaMetadataRetriever.setDataSource(videoPaths.get(position));
                        } else {
                            try {
                                // If the content URI source fails, the error is ignored here.
                                // extractMetadata then gives nothing usable, Long.valueOf throws,
                                // and the outer catch skips both duration and size.
                                mediaMetadataRetriever.setDataSource(getActivity(),
                                        SaveBitmapUtils.getVideoContentUri(getActivity(), videoPaths.get(position)));
                            }catch (Exception e){
                            }
                        }
                    }else {
                        mediaMetadataRetriever.setDataSource(videoPaths.get(position));
                    }
                    // The metadata duration is a string in milliseconds; LongToTimeUtils.timeParse
                    // formats it for display.
                    duration = LongToTimeUtils.timeParse(Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    mediaMetadataRetriever.release();
                    fileSize = FileUtils.getSize(videoPaths.get(position));
                    // Splits a size string such as 12.345MB into the unit MB (the last two
                    // characters) and the number 12.345.
                    String unit = fileSize.substring(fileSize.length() - 2);
                    // The number is reformatted with one decimal and the unit added back: 12.345MB
                    // becomes 12.3MB. A non-numeric prefix throws and leaves fileSize as it was
                    // before this line.
                    fileSize = sizeFormat.format(Float.valueOf(fileSize.substring(0, fileSize.length() - 2))) + unit;
                }catch (Exception e){
                }
                ((VideoListHolder)holder).msgText.setText(duration + "    " + fileSize);
                ((VideoListHolder)holder).useText.setText("Compress");
                ((VideoListHolder)holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    // Opens the compress screen with this row's path in the saved_media_file
                    // extra. videoPaths is read at click time, using the position this row was
                    // bound with.
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoCompressActivity.class);
                        intent.putExtra("saved_media_file", videoPaths.get(position));
                        startActivity(intent);
                        // Plays the activity_in enter animation for the new screen and no exit
                        // animation for this one.
                        getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    }
                });

                ((VideoListHolder)holder).itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        View deleteOrRename;
                        // Long-press options dialog with rename and delete entries; it is built
                        // again on every long press.
                        deleteOrRename = View.inflate(getActivity(), R.layout.dialog_local_music_setting, null);
                        FrameLayout rename = deleteOrRename.findViewById(R.id.music_rename);
                        FrameLayout delete = deleteOrRename.findViewById(R.id.music_delete);
                        Dialog renameDialog = new Dialog(getActivity());
                        final Dialog dialog = renameDialog;
                        dialog.setContentView(deleteOrRename);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // The divider is looked up through the activity's resources, like in
                        // showRenameDialog.
                        int dividerId = getActivity().getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = dialog.findViewById(dividerId);
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // 仅 isNormalEditVideo 为真时显示重命名选项
                        if (SaveBitmapUtils.isNormalEditVideo(videoPaths.get(position))){
                            rename.setVisibility(View.VISIBLE);
                        } else {
                            rename.setVisibility(View.GONE);
                        }
                        // Closes this options dialog before opening the separate rename dialog for
                        // the same position.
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
                                // The path is taken before any removal, so the delete steps below
                                // act on the file this row showed.
                                final String path = videoPaths.get(position);
                                // From Android 10 the list, the file and MediaStore are all left
                                // alone here; only the local broadcast carries the path.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Intent intent = new Intent("action_delete_video_by_q");
                                    intent.putExtra("video_path", path);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                }else {
                                    // Before Android 10 the entry is removed at once. The file and
                                    // its MediaStore row are then deleted directly, and a failed
                                    // row delete is ignored.
                                    videoPaths.remove(position);
                                    FileUtils.delete(path);
                                    try{
                                        getActivity().getApplicationContext().getContentResolver().delete(
                                                SaveBitmapUtils.getVideoContentUri(getActivity(), path),
                                                null,
                                                null
                                        );
                                    }catch (Exception e) {
                                    }
                                    // Rescans the deleted path so the stale index entry goes away
                                    // before the reload.
                                    new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), path);
                                    // The reload runs 500 ms later, replacing the list, count and
                                    // adapter with a fresh query.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reloadVideos();
                                        }
                                    }, 500);
                                }
                                // Closes the options dialog on both the Android 10 path and the
                                // older path.
                                dialog.dismiss();
                            }
                        });
                        try{
                            dialog.show();
                            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                            // Same 330 dp width and centring as the rename dialog.
                            layoutParams.width = Math.round(ConvertUtils.dp2px(330.0F));
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            dialog.setCancelable(true);
                            // Unlike the rename dialog, tapping outside closes this options
                            // dialog.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.getWindow().setAttributes(layoutParams);
                        }catch (Exception e){
                        }
                        // Returning true consumes the long press, so no normal click follows it.
                        return true;
                    }
                });
            }catch (Exception e){}
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates video_item_layout with attachToRoot false; RecyclerView attaches the view
            // itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_item_layout, parent, false);
            return new VideoListHolder(view);
        }
    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    private class VideoListHolder extends RecyclerView.ViewHolder{
        public LinearLayout itemLayout;
        public ImageView thumbImage;
        public MarqueeTextView titleText;
        public TextView msgText;
        public TextView useText;
        public VideoListHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_view);
            thumbImage = itemView.findViewById(R.id.video_icon);
            titleText = itemView.findViewById(R.id.video_title);
            msgText = itemView.findViewById(R.id.video_msg);
            useText = itemView.findViewById(R.id.video_use);
        }
    }
}

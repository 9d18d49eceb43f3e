/*
 * Lists the device's videos from MediaStore in a RecyclerView and lets the user open one for
 * conversion, rename it or delete it. Paths for which SaveBitmapUtils.isNormalEditVideo returns
 * true are left out. loadVideos and refreshVideoList each query on a worker thread, then on the UI
 * thread replace videoPaths, set videoCount and attach a new VideoListAdapter, which reads both
 * fields. The lifecycle sets the order: onCreateView inflates rootView, onActivityCreated binds
 * the child views, and onResume loads, so the views exist before any load writes to them. Rename
 * and delete change files and MediaStore rows, then schedule refreshVideoList on a Handler after
 * 500 ms.
 */
package com.video.editor.convert;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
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

/**
 * Holds the list state shared by the load methods, the adapter and the rename and delete handlers.
 * All of it is read and written on the UI thread, apart from the worker-thread queries.
 */
public class VideoConvertListFragment extends Fragment {
    private View rootView;
    private TextView emptyTipsView;
    private RecyclerView videoListView;
    private VideoListAdapter videoAdapter;
    private RotateLoading loadingView;

    /**
     * This is the adapter's item count. It is set only when a non-empty result is published, so
     * after an empty query it keeps its old value while the list view is hidden.
     */
    private int videoCount;
    /**
     * This list is replaced as a whole by each publish step. Rename and delete on older releases
     * also remove single entries from it by position.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * The pattern "0.0" keeps one decimal place, so 12.345 is formatted as "12.3".
     */
    private DecimalFormat sizeFormat;
    /**
     * The options are filled in onCreate and applied as defaults to each Glide request in
     * onBindViewHolder.
     */
    private RequestOptions glideOptions;

    public VideoConvertListFragment() {
        sizeFormat = new DecimalFormat("0.0");
        glideOptions = new RequestOptions();
    }

    /**
     * This needs rootView from onCreateView, which is why it is called from onActivityCreated.
     */
    private void bindViews() {
        emptyTipsView = (TextView) rootView.findViewById(R.id.novideo_tips);
        videoListView = (RecyclerView) rootView.findViewById(R.id.video_list);
        loadingView = (RotateLoading) rootView.findViewById(R.id.progress);
    }

    /**
     * The spinner is shown and the list is hidden until the worker thread publishes. Only this
     * path stops the spinner; refreshVideoList leaves it alone.
     */
    private void loadVideos() {
        videoListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is filled on this worker thread and copied into videoPaths on the
                    // UI thread, where videoCount is also set, so the adapter only reads the last
                    // published list.
                    final ArrayList<String> found = new ArrayList<>();
                    // The rows are sorted by DATE_ADDED descending, so the newest videos come
                    // first. Of the columns read, only the DATA path is kept.
                    Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.Media._ID, MediaStore.MediaColumns.DURATION}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
                    // If the cursor is null, found stays empty and the empty tip is shown.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String tempMusicPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                            long modify = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
                            long videoDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION));
                            // Only paths for which this check returns false go into the list.
                            boolean ret = SaveBitmapUtils.isNormalEditVideo(tempMusicPath);
                            if (!ret) {
                                found.add(tempMusicPath);
                            }
                        }
                        cursor.close();
                    }
                    // getActivity() returns null once the fragment is detached. The call would
                    // then throw, and the catch below ends the thread without touching the UI.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoPaths.clear();
                            videoPaths.addAll(found);
                            // A fresh adapter and layout manager are attached on every publish
                            // instead of notifying the old adapter.
                            if (videoPaths.size() > 0) {
                                videoCount = videoPaths.size();
                                videoAdapter = new VideoListAdapter();
                                videoListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                videoListView.setAdapter(videoAdapter);
                                videoListView.setVisibility(View.VISIBLE);

                                loadingView.stop();
                                loadingView.setVisibility(View.GONE);
                                emptyTipsView.setVisibility(View.GONE);
                            } else {
                                emptyTipsView.setVisibility(View.VISIBLE);
                                videoListView.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * position indexes videoPaths as it stands when the dialog opens. The input is prefilled with
     * the file name without its extension.
     */
    final void showRenameDialog(final int position) {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_local_music_rename, null);
        final EditText etInputMsg = (EditText) dialogView.findViewById(R.id.rename_msg);
        TextView cancleText = (TextView) dialogView.findViewById(R.id.cancel);
        TextView confirmText = (TextView) dialogView.findViewById(R.id.confirm);

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The platform title divider is looked up by name. If it does not exist, getIdentifier
        // gives 0, findViewById returns null and the null check skips it.
        View titleView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleView != null) {
            titleView.setBackgroundColor(0);
        }
        etInputMsg.setText(FileUtils.getFileNameNoExtension(videoPaths.get(position)));
        //输入框获取焦点
        etInputMsg.setFocusable(true);
        etInputMsg.setFocusableInTouchMode(true);
        etInputMsg.requestFocus();
        cancleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input skips the rename, but the dialog is still dismissed below.
                if (etInputMsg.getText().length() > 0) {
                    final String oldPath = videoPaths.get(position);
                    String extName = FileUtils.getFileExtension(oldPath);
                    String pathUrl = FileUtils.getDirName(oldPath);
                    // The new name keeps the old extension: for "clip.mp4", typing "holiday" gives
                    // "holiday.mp4". pathUrl is used only in the pre-Q branch.
                    String newName = etInputMsg.getText().toString() + "." + extName;
                    // On Q and later, the video is copied into the app's external files directory,
                    // then from there into a DCIM subfolder. The private copy is deleted and the
                    // DCIM path is scanned. This branch neither removes the old file nor edits
                    // videoPaths; the refresh 500 ms later re-queries instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String copyDst = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + newName;
                        SaveBitmapUtils.copyAudioFromPublicToPrivate(getActivity(), oldPath, copyDst);
                        String copyDcim;
                        // The DCIM subfolder is "Camera" when ConfigUtils.isXiaomiDevice() returns
                        // true, and another fixed folder otherwise.
                        if (ConfigUtils.isXiaomiDevice()) {
                            copyDcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + newName;
                            SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(getActivity(), copyDst, newName, "Camera");
                        } else {
                            copyDcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + newName;
                            SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(getActivity(), copyDst, newName, "CoolVideoEditor");
                        }
                        FileUtils.delete(copyDst);
                        // The scanner is created for the new DCIM path and the reference is not
                        // used again.
                        SaveBitmapUtils.MediaScanner scanner = new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), copyDcim);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshVideoList();
                            }
                        }, 500);
                    } else {
                        // Before Q, the file is renamed in its own folder. The media scanner is
                        // run only if the renamed file is really there.
                        // A failed or same-name rename leaves the file in place, so it must not be cleaned up.
                        final boolean renamed = FileUtils.rename(oldPath, newName) && !new File(oldPath).exists();

                        // The new file sits in the old file's directory. The scan is keyed on that
                        // file existing rather than on renamed, so a same-name rename still scans
                        // it.
                        File realFile = new File(pathUrl, newName);
                        if (realFile.exists()) {
                            SaveBitmapUtils.MediaScanner scanner = new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), realFile.getAbsolutePath());
                        }
                        // The entry is removed at once without notifying the adapter, and
                        // videoCount is unchanged until the refresh rebuilds the adapter.
                        videoPaths.remove(position);

                        // This Handler uses the UI thread's looper. The cleanup at 200 ms runs
                        // before the refresh at 500 ms, so the old MediaStore row is gone before
                        // the re-query.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!renamed) return;
                                FileUtils.delete(oldPath);
                                try {
                                    // The MediaStore row for the old path is deleted through its
                                    // content URI. Any failure is ignored.
                                    getActivity().getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getVideoContentUri(getActivity(), oldPath), null, null);
                                } catch (Exception e) {
                                }
                                // Scanning the now-missing old path lets the media store drop it.
                                SaveBitmapUtils.MediaScanner scanner = new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), oldPath);
                            }
                        }, 200);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshVideoList();
                            }
                        }, 500);
                    }
                }
                // Runs in every case, including empty input.
                dialog.dismiss();
            }
        });

        // The window size is set after show(), so these attributes are applied to the dialog
        // window that is actually on screen. The width is 330 passed through ConvertUtils.dp2px.
        try {
            dialog.show();
            android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(ConvertUtils.dp2px(330));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // Touching outside does not close the rename dialog, unlike the long-press menu, which
            // allows it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    /**
     * Runs the same query and publish as loadVideos but never touches the loading spinner. It is
     * public and is called from the delayed runnables after rename and delete.
     */
    public void refreshVideoList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<String> found = new ArrayList<>();
                    Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.Media._ID, MediaStore.MediaColumns.DURATION}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String tempMusicPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                            long modify = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
                            long videoDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION));
                            boolean ret = SaveBitmapUtils.isNormalEditVideo(tempMusicPath);
                            if (!ret) {
                                found.add(tempMusicPath);
                            }
                        }
                        cursor.close();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoPaths.clear();
                            videoPaths.addAll(found);
                            if (videoPaths.size() > 0) {
                                videoCount = videoPaths.size();
                                videoAdapter = new VideoListAdapter();
                                videoListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                videoListView.setAdapter(videoAdapter);
                                videoListView.setVisibility(View.VISIBLE);
                                emptyTipsView.setVisibility(View.GONE);
                            } else {
                                emptyTipsView.setVisibility(View.VISIBLE);
                                videoListView.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so rootView is already set when bindViews
        // reads it.
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // frame(1000) asks Glide for the video frame at 1000 microseconds. Thumbnails are resized
        // to 200 by 200 pixels, center-cropped and shown without animation. These defaults must be
        // in place before the first bind.
        glideOptions.frame(1000).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.ic_video_thumb_default)
                .override(200, 200);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot set to false, the container adds the view itself later.
        rootView = inflater.inflate(R.layout.fragment_video_convert_list, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries each time the fragment resumes, so returning from TransVideoActivity shows
        // the current files.
        loadVideos();
    }

    /**
     * Has no state of its own: it reads the outer videoPaths and videoCount, and a new instance is
     * made on each publish.
     */
    class VideoListAdapter extends RecyclerView.Adapter {

        private VideoListAdapter() {
        }

        /**
         * Returns videoCount rather than videoPaths.size(). The two can differ after a single
         * entry is removed, until the next publish.
         */
        @Override
        public int getItemCount() {
            return videoCount;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Any exception in binding is swallowed, leaving the row partly bound.
            try {
                ((VideoListHolder) holder).titleText.setText(FileUtils.getFileName(videoPaths.get(position)));
                String videoText = null;
                String sizeText = null;
                try {
                    // Names containing "webm" or "WEBM" anywhere get the default image without a
                    // Glide load. Mixed case such as "Webm" is not matched.
                    if (FileUtils.getFileName(videoPaths.get(position)).contains("webm") || FileUtils.getFileName(videoPaths.get(position)).contains("WEBM")) {
                        ((VideoListHolder) holder).thumbnailView.setImageResource(R.drawable.ic_video_thumb_default);
                    } else {
                        // On Q and later, Glide loads the content URI for the path; on earlier
                        // releases it loads the raw file path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            RequestManager glideRequest = Glide.with(getActivity());
                            // The defaults are applied to the activity's RequestManager.
                            // thumbnail(0.1F) shows a load at one tenth of the size first.
                            glideRequest.applyDefaultRequestOptions(glideOptions);
                            RequestBuilder<Drawable> builder = glideRequest.load(SaveBitmapUtils.getVideoContentUri(getActivity(), videoPaths.get(position)));
                            builder.thumbnail(0.1F);
                            builder.into(((VideoListHolder) holder).thumbnailView);
                        } else {
                            RequestManager glideRequest = Glide.with(getActivity());
                            glideRequest.applyDefaultRequestOptions(glideOptions);
                            RequestBuilder<Drawable> builder = glideRequest.load(videoPaths.get(position));
                            builder.thumbnail(0.1F);
                            builder.into(((VideoListHolder) holder).thumbnailView);
                        }
                    }

                    MediaMetadataRetriever retr = new MediaMetadataRetriever();
                    // On Q and later, paths that contain the package name are opened by file path.
                    // All others are opened through their content URI, and a failure there is
                    // ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (videoPaths.get(position).contains(getActivity().getPackageName())) {
                            retr.setDataSource(videoPaths.get(position));
                        } else {
                            try {
                                retr.setDataSource(getActivity(), SaveBitmapUtils.getVideoContentUri(getActivity(), videoPaths.get(position)));
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        retr.setDataSource(videoPaths.get(position));
                    }
                    // The duration string is in milliseconds. If any step here throws, videoText
                    // or sizeText stays null, and the info line prints "null" for it.
                    videoText = LongToTimeUtils.timeParse(Long.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                    retr.release();

                    // The size string ends in a two-letter unit and is split at that point. For
                    // example, "12.345MB" becomes the unit "MB" and the number "12.345", which is
                    // formatted to "12.3MB".
                    sizeText = FileUtils.getSize(videoPaths.get(position));
                    String unit = sizeText.substring(sizeText.length() - 2);
                    sizeText = sizeFormat.format(Float.valueOf(sizeText.substring(0, sizeText.length() - 2))) + unit;
                } catch (Exception e) {
                }
                ((VideoListHolder) holder).infoText.setText(videoText + "    " + sizeText);
                ((VideoListHolder) holder).convertText.setText("Convert");

                ((VideoListHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TransVideoActivity.class);
                        intent.putExtra("saved_media_file", videoPaths.get(position));
                        VideoConvertListFragment.this.startActivity(intent);
                        // The enter animation is set right after startActivity, so it applies to
                        // this transition.
                        getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    }
                });

                ((VideoListHolder) holder).itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The long press builds a small menu dialog with rename and delete rows.
                        View dialogView = View.inflate(getActivity(), R.layout.dialog_local_music_setting, null);
                        FrameLayout renameLayout = (FrameLayout) dialogView.findViewById(R.id.music_rename);
                        FrameLayout deleteLayout = (FrameLayout) dialogView.findViewById(R.id.music_delete);

                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        View titleView = dialog.findViewById(getActivity().getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (titleView != null) {
                            titleView.setBackgroundColor(0);
                        }
                        // This is the same check the query uses as a filter; the rename row is
                        // shown only when it returns true for this path.
                        boolean isEditVideo = SaveBitmapUtils.isNormalEditVideo(videoPaths.get(position));
                        if (isEditVideo) {
                            renameLayout.setVisibility(View.VISIBLE);
                        } else {
                            renameLayout.setVisibility(View.GONE);
                        }
                        renameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                showRenameDialog(position);
                            }
                        });

                        deleteLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String oldPath = videoPaths.get(position);
                                // On Q and later, deletion is handed off as a local broadcast
                                // "action_delete_video_by_q" carrying the path, and the list is
                                // not changed here.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Intent intent = new Intent("action_delete_video_by_q");
                                    intent.putExtra("video_path", oldPath);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                } else {
                                    // On older releases, the entry is dropped from the list first.
                                    // Then the file, its MediaStore row and the scan are handled,
                                    // and a refresh follows after 500 ms.
                                    videoPaths.remove(position);
                                    FileUtils.delete(oldPath);
                                    try {
                                        getActivity().getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getVideoContentUri(getActivity(), oldPath), null, null);
                                    } catch (Exception e) {
                                    }
                                    SaveBitmapUtils.MediaScanner scan = new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), oldPath);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshVideoList();
                                        }
                                    }, 500);
                                }
                                dialog.dismiss();
                            }
                        });

                        try {
                            dialog.show();
                            android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                            params.width = Math.round(ConvertUtils.dp2px(330));
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            params.gravity = Gravity.CENTER_VERTICAL;
                            dialog.setCancelable(true);
                            // Unlike the rename dialog, a touch outside closes this menu.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.getWindow().setAttributes(params);
                        } catch (Exception e) {
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
            } catch (Exception e) {
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated unattached, because RecyclerView attaches it itself.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.video_item_layout, parent, false);
            VideoListHolder holder = new VideoListHolder(itemView);
            return holder;
        }
    }

    /**
     * Looks up the row's five child views once per inflated item, so binding does not search the
     * layout again.
     */
    private class VideoListHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView thumbnailView;
        public MarqueeTextView titleText;
        public TextView infoText;
        public TextView convertText;

        public VideoListHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_view);
            thumbnailView = (ImageView) view.findViewById(R.id.video_icon);
            titleText = (MarqueeTextView) view.findViewById(R.id.video_title);
            infoText = (TextView) view.findViewById(R.id.video_msg);
            convertText = (TextView) view.findViewById(R.id.video_use);
        }
    }
}

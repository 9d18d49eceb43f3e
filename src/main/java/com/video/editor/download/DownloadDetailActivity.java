/*
 * Lists downloaded videos found in the device's MediaStore and lets the user open or delete them.
 * Each onResume queries the video table on a background thread and keeps paths with a positive
 * duration that contain "Downloaded_". It then hands them to the RecyclerView adapter on the UI
 * thread through the shared videoPaths and videoCount fields. Rows show a Glide thumbnail, the
 * duration and the file size; a tap opens the path through
 * ShowProductionImageActivity.editListener, and the delete button removes the file after a confirm
 * dialog. On Android 10 and later, a RecoverableSecurityException from the delete launches a
 * consent request with code 3, and onActivityResult repeats the delete using selectedPath and
 * selectedPosition.
 */
package com.video.editor.download;

import android.app.Dialog;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.video.editor.gallery.ShowProductionImageActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import nice.video.editor.R;

public class DownloadDetailActivity extends AppCompatActivity {
    private LinearLayout backButton;
    private TextView noVideoTips;
    private RecyclerView videoList;
    private RotateLoading loadingView;
    /**
     * Row count reported by the adapter's getItemCount. It is set to videoPaths.size() after each
     * load or delete, before the adapter is notified, so the two stay in step.
     */
    private int videoCount;
    /**
     * Paths shown in the list, newest first. The loader thread fills it, the adapter reads it on
     * the UI thread, and both delete paths remove from it.
     */
    private ArrayList<String> videoPaths;
    /**
     * Glide options configured once in initViews and applied as defaults to every thumbnail
     * request.
     */
    private RequestOptions requestOptions;
    private VideoListAdapter videoAdapter;
    /**
     * One-decimal pattern used to reformat the number part of a size string, e.g. 12.38 becomes
     * 12.4.
     */
    private DecimalFormat sizeFormat;
    /**
     * Exception caught by the background delete; its user action supplies the intent sender that
     * onPostExecute launches.
     */
    private RecoverableSecurityException securityException;
    /**
     * Set by the background delete when the system requires user consent, then read and cleared in
     * onPostExecute on the UI thread.
     */
    private boolean needsPermission = false;
    /**
     * Path of the row being deleted, kept so onActivityResult can delete the same file after the
     * user grants access.
     */
    private String selectedPath;
    /**
     * List index of the row being deleted, used by onActivityResult to remove the row; it stays -1
     * until a delete is confirmed.
     */
    private int selectedPosition = -1;

    public DownloadDetailActivity() {
        videoPaths = new ArrayList<>();
        sizeFormat = new DecimalFormat("0.0");
        // Created empty here; initViews configures it before any row is bound.
        requestOptions = new RequestOptions();
    }

    private void bindBackListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // No enter animation for the screen underneath; this screen leaves with
                // activity_out.
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
    }

    private void initViews() {
        // frame(1000L) asks Glide for the video frame at 1000 microseconds. The result is cached
        // on disk, center-cropped to 200x200 and shown without a fade, with a default icon while
        // it loads.
        requestOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_video_thumb_default).override(200, 200);
        backButton = (LinearLayout) findViewById(R.id.back_up);
        noVideoTips = (TextView) findViewById(R.id.novideo_tips);
        videoList = (RecyclerView) findViewById(R.id.video_list);
        loadingView = (RotateLoading) findViewById(R.id.progress);
    }

    /**
     * Hides the list and starts the spinner, then runs the MediaStore query on a new thread and
     * touches views only through runOnUiThread. Because onResume calls it, the list is rebuilt
     * each time the screen returns to the foreground.
     */
    private void loadVideos() {
        videoList.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared before the query so each reload starts fresh instead of appending to
                    // the previous results.
                    videoPaths.clear();
                    // Sorted by date_added descending, so the newest video becomes row 0.
                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]
                            {"_data", "_display_name", "date_added", "_id", "duration"}, null, null, "date_added DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex("_data"));
                            String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                            long date = cursor.getLong(cursor.getColumnIndex("date_added"));
                            long duration = cursor.getLong(cursor.getColumnIndex("duration"));

                            // Keeps only rows with a positive duration whose path contains
                            // "Downloaded_". For example, a path ending in Downloaded_clip.mp4
                            // with duration 5000 is listed, while any zero-duration row is
                            // dropped.
                            if (duration > 0 && path.contains("Downloaded_")) {
                                videoPaths.add(path);
                            }
                        }
                        cursor.close();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter and layout manager are created on every non-empty
                            // load, so each resume rebinds all rows.
                            if (videoPaths.size() > 0) {
                                videoCount = videoPaths.size();
                                videoAdapter = new VideoListAdapter();
                                videoList.setLayoutManager(new LinearLayoutManager(DownloadDetailActivity.this, LinearLayoutManager.VERTICAL, false));
                                videoList.setAdapter(videoAdapter);
                                videoList.setVisibility(View.VISIBLE);
                                loadingView.stop();
                                loadingView.setVisibility(View.GONE);
                                noVideoTips.setVisibility(View.GONE);
                            } else {
                                // With no matches, the empty-state tip replaces the list and the
                                // spinner is hidden.
                                noVideoTips.setVisibility(View.VISIBLE);
                                videoList.setVisibility(View.GONE);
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
     * Completes a delete that earlier failed for lack of permission. Only request code 3 with
     * RESULT_OK proceeds; any other result leaves the file and the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (3 != requestCode || resultCode != RESULT_OK)
            return;

        // Delete the file after obtaining permission
        if (SaveBitmapUtils.isNormalEditVideo(selectedPath)) {
            // Paths accepted by isNormalEditVideo resolve to a video content URI; all other paths
            // use the image URI lookup.
            Uri fileUri = SaveBitmapUtils.getVideoContentUri(DownloadDetailActivity.this, selectedPath);
            getApplicationContext().getContentResolver().delete(fileUri, null, null);
        } else {
            Uri fileUri = SaveBitmapUtils.getImageContentUri(DownloadDetailActivity.this, selectedPath);
            getApplicationContext().getContentResolver().delete(fileUri, null, null);
        }
        // Removes the row by the index stored when the delete was confirmed, then resets
        // videoCount so getItemCount is correct before the full rebind.
        videoPaths.remove(selectedPosition);
        videoCount = videoPaths.size();
        videoAdapter.notifyDataSetChanged();
        // Deleting the last row replaces the list with the empty-state tip.
        if (videoPaths.size() == 0) {
            noVideoTips.setVisibility(View.VISIBLE);
            videoList.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the views and the back listener only; the list itself is loaded in onResume, which
     * always follows onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_download_detail);
        initViews();
        bindBackListener();
        // Removes the window background drawable, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same exit animation as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is re-queried after returning from another screen.
        // When coming back from the permission request, onActivityResult runs before this.
        loadVideos();
    }

    /**
     * Binds rows from videoPaths but takes its size from videoCount, so both must be updated
     * together before any notify call.
     */
    private class VideoListAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return videoCount;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            VideoListHolder holder = (VideoListHolder) viewHolder;
            // The title is the file-name part of the path.
            holder.titleView.setText(FileUtils.getFileName(videoPaths.get(position)));
            String videoSize = null;
            String videoDuration = null;
            try {
                // Names containing "webm" or "WEBM" get the default icon and skip Glide; other
                // casings such as "Webm" still go through Glide.
                if (FileUtils.getFileName(videoPaths.get(position)).contains("webm") || FileUtils.getFileName(videoPaths.get(position)).contains("WEBM")) {
                    ((VideoListHolder) viewHolder).iconView.setImageResource(R.drawable.ic_video_thumb_default);
                } else {
                    // From API 29, thumbnails load through the MediaStore content URI for the
                    // path; on older versions Glide reads the file path directly.
                    if (Build.VERSION.SDK_INT >= 29) {
                        RequestManager requestManager = Glide.with(DownloadDetailActivity.this);
                        // Applies the frame, cache, crop and size settings from initViews to this
                        // request manager before the load.
                        requestManager.applyDefaultRequestOptions(requestOptions);
                        RequestBuilder<Drawable> requestBuilder = requestManager.load(SaveBitmapUtils.getVideoContentUri(DownloadDetailActivity.this, videoPaths.get(position)));
                        // thumbnail(0.1f) first shows a copy at one tenth of the target size, e.g.
                        // 20x20 for the 200x200 override, while the full frame loads.
                        requestBuilder.thumbnail(0.1f);
                        requestBuilder.into(((VideoListHolder) viewHolder).iconView);
                    } else {
                        RequestManager requestManager = Glide.with(DownloadDetailActivity.this);
                        requestManager.applyDefaultRequestOptions(requestOptions);
                        RequestBuilder<Drawable> requestBuilder = requestManager.load(videoPaths.get(position));
                        requestBuilder.thumbnail(0.1f);
                        requestBuilder.into(((VideoListHolder) viewHolder).iconView);
                    }
                }
                // The duration comes from the media file itself, not from the MediaStore duration
                // column read by the loader.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                if (Build.VERSION.SDK_INT >= 29) {
                    // Paths containing the app's package name are opened by file path; other files
                    // open through their content URI.
                    if (videoPaths.get(position).contains(getPackageName())) {
                        retriever.setDataSource(videoPaths.get(position));
                    } else {
                        try {
                            retriever.setDataSource(DownloadDetailActivity.this, SaveBitmapUtils.getVideoContentUri(DownloadDetailActivity.this, videoPaths.get(position)));
                        } catch (Exception e) {
                        }
                    }
                } else {
                    retriever.setDataSource(videoPaths.get(position));
                }
                // METADATA_KEY_DURATION is a millisecond string. If it is null, Long.valueOf
                // throws, and the catch also skips the size step.
                videoDuration = LongToTimeUtils.timeParse(Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                retriever.release();
                videoSize = FileUtils.getSize(videoPaths.get(position));
                // The last two characters are taken as the unit and the rest as the number,
                // reformatted to one decimal: "12.380MB" becomes "12.4" plus "MB".
                String unit = videoSize.substring(videoSize.length() - 2);
                String size = videoSize.substring(0, videoSize.length() - 2);
                videoSize = sizeFormat.format(Float.valueOf(size)) + unit;
            } catch (Exception e) {
                // whatever was read before the failure is still shown
            }
            // Duration and size are separated by four spaces; either one shows as "null" if its
            // step did not finish.
            holder.messageView.setText(videoDuration + "    " + videoSize);
            // Tapping a row passes a one-element list holding its path to the static editListener.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(videoPaths.get(position));
                    ShowProductionImageActivity.editListener.showProduction(DownloadDetailActivity.this, paths);
                }
            });
            // The delete button opens a custom confirm dialog; the file is deleted in an AsyncTask
            // only after the user confirms.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View contentView = View.inflate(DownloadDetailActivity.this, R.layout.dialog_download_delete, null);
                    TextView cancelButton = (TextView) contentView.findViewById(R.id.cancel);
                    TextView confirmButton = (TextView) contentView.findViewById(R.id.confirm);
                    Dialog dialog = new Dialog(DownloadDetailActivity.this);
                    dialog.setContentView(contentView);
                    // A transparent window background lets only the inflated layout's own shape
                    // show.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Looks up the platform title divider by resource name and makes it
                    // transparent when it exists; if it is absent, this step is skipped.
                    View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (divider != null) {
                        divider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Stored in fields, not only captured, because onActivityResult
                                // needs them after the permission round trip.
                                selectedPosition = position;
                                selectedPath = videoPaths.get(position);
                                dialog.dismiss();
                                new AsyncTask<Void, Void, Boolean>() {
                                    @Override
                                    protected Boolean doInBackground(Void... voids) {
                                        boolean deleted = false;

                                        try {
                                            // Only paths accepted by isNormalEditVideo are deleted
                                            // here. Other paths return false without setting
                                            // needsPermission, so onPostExecute changes nothing.
                                            if (SaveBitmapUtils.isNormalEditVideo(selectedPath)) {
                                                // From API 29, the MediaStore row is deleted through
                                                // its content URI and then the file. A
                                                // RecoverableSecurityException from the resolver
                                                // skips the file delete and is caught below.
                                                if (Build.VERSION.SDK_INT >= 29) {
                                                    File file = new File(selectedPath);
                                                    if (file.exists()) {
                                                        Uri fileUri = SaveBitmapUtils.getVideoContentUri(DownloadDetailActivity.this, selectedPath);
                                                        getApplicationContext().getContentResolver().delete(fileUri, null, null);
                                                        file.delete();
                                                        deleted = true;
                                                    }
                                                } else {
                                                    // Below API 29, the video table is scanned for the
                                                    // row whose _data equals the path, and that row is
                                                    // deleted by _id. The Images column constants name
                                                    // the same _id and _data columns.
                                                    File file = new File(selectedPath);
                                                    if (file.exists()) {
                                                        ContentResolver contentResolver = getApplicationContext().getContentResolver();
                                                        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
                                                        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                        if (cursor != null) {
                                                            while (cursor.moveToNext()) {
                                                                String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                                                                if (data.equals(file.getPath())) {
                                                                    String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                                                                    getApplicationContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + id, null);
                                                                    break;
                                                                }
                                                            }
                                                            cursor.close();
                                                        }
                                                        new SaveBitmapUtils.MediaScanner(getApplicationContext(), file.getPath());
                                                        file.delete();
                                                        // Set to true once the file existed, whether or not
                                                        // a matching MediaStore row was found.
                                                        deleted = true;
                                                    }
                                                }
                                            }
                                        } catch (RecoverableSecurityException e) {
                                            // Recorded for onPostExecute, which runs on the UI
                                            // thread and can launch the consent screen.
                                            needsPermission = true;
                                            deleted = false;
                                            securityException = e;
                                        } catch (Exception e) {
                                        } catch (Error e) {
                                        }
                                        return deleted;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean aBoolean) {
                                        super.onPostExecute(aBoolean);
                                        try {
                                            if (aBoolean) {
                                                // position is the one from the bind that
                                                // created this listener. notifyDataSetChanged
                                                // rebinds every row, so the remaining rows get fresh
                                                // positions.
                                                videoPaths.remove(position);
                                                // videoCount must follow the list before
                                                // notifyDataSetChanged, because getItemCount reads
                                                // it.
                                                videoCount = videoPaths.size();
                                                notifyDataSetChanged();
                                                if (videoPaths.size() == 0) {
                                                    noVideoTips.setVisibility(View.VISIBLE);
                                                    videoList.setVisibility(View.GONE);
                                                }
                                            } else {
                                                // A false result without needsPermission, such as a
                                                // missing file or another error, leaves the list
                                                // unchanged.
                                                if (needsPermission) {
                                                    if (Build.VERSION.SDK_INT >= 29) {
                                                        // Launches the system consent screen from the
                                                        // exception's user action with request code 3, the
                                                        // code onActivityResult checks before repeating the
                                                        // delete.
                                                        startIntentSenderForResult(securityException.getUserAction().getActionIntent().getIntentSender(), 3, null, 0, 0, 0, null);
                                                    }
                                                    // Cleared so that a later failed delete without a
                                                    // security exception does not relaunch the consent
                                                    // screen.
                                                    needsPermission = false;
                                                }
                                            }
                                        } catch (Exception e) {
                                        } catch (Error e) {
                                        }
                                    }

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                    }
                                }.execute();
                            } catch (Exception e) {
                            } catch (Error e) {
                            }
                        }
                    });
                    // The dialog is shown before its attributes change, then sized to 330dp wide
                    // and content height and centered vertically. Back dismisses it, but a touch
                    // outside does not.
                    try {
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        // dp2px converts 330dp to pixels for the screen density, e.g. 990 pixels
                        // at density 3.
                        params.width = Math.round(ConvertUtils.dp2px(330.0F));
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER_VERTICAL;
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setAttributes(params);
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passes the parent for layout params but does not attach, since RecyclerView adds the
            // row itself.
            View itemView = LayoutInflater.from(DownloadDetailActivity.this).inflate(R.layout.download_video_item_layout, parent, false);
            return new VideoListHolder(itemView);
        }
    }

    /**
     * Looks up a row's views once when it is inflated, so each later bind reuses them without
     * calling findViewById again.
     */
    private class VideoListHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public FrameLayout deleteButton;
        public ImageView iconView;
        public MarqueeTextView titleView;
        public TextView messageView;

        public VideoListHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_view);
            iconView = (ImageView) itemView.findViewById(R.id.video_icon);
            titleView = (MarqueeTextView) itemView.findViewById(R.id.video_title);
            messageView = (TextView) itemView.findViewById(R.id.video_msg);
            deleteButton = (FrameLayout) itemView.findViewById(R.id.video_delete);
        }
    }
}

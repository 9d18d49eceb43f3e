/*
 * Lists the device's videos that SaveBitmapUtils.isNormalEditVideo rejects, newest first, and
 * opens TransVideoActivity on the path that is tapped. On every resume a worker thread queries
 * MediaStore. The result is then published on the UI thread into videoPaths and videoCount, and
 * the inner adapter reads both fields directly. A long press offers rename and delete. From
 * Android 10 these go through ContentResolver deletes that may need user consent, with
 * pendingVideoPath and request code 5 carrying the path over to onActivityResult. A local
 * "RECEIVER_FINISH_ACTIVITY" broadcast closes the screen from elsewhere in the app.
 */
package com.video.editor.convert;

import android.app.Dialog;
import android.app.RecoverableSecurityException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import nice.video.editor.R;

/**
 * Holds all list state in its own fields; the holder and adapter classes below are inner classes
 * that read and change those fields rather than keeping copies.
 */
public class UnableEditVideoListActivity extends AppCompatActivity
{

    /**
     * Set in onCreate and used by onCreateViewHolder as the inflater's context, so it must be
     * assigned before the first adapter is attached.
     */
    private Context context;
    private LinearLayout backButton;
    private TextView emptyTips;
    private RecyclerView videoRecycler;
    private VideoListAdapter videoAdapter;
    private RotateLoading loadingView;
    /**
     * Item count the adapter reports; it is written only in the UI-thread publish steps, where it
     * equals videoPaths.size() for a non-empty result.
     */
    private int videoCount;
    /**
     * Path of the item whose MediaStore delete was last attempted; it is kept in a field so
     * onActivityResult can retry the same delete after the user grants consent.
     */
    String pendingVideoPath;
    /**
     * Backing list for the adapter, indexed by RecyclerView position; the publish steps and the
     * click handlers change it, all of them on the UI thread.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Formats the numeric part of a file size string to one decimal place, e.g. 12.345 becomes
     * "12.3".
     */
    private DecimalFormat durationFormat = new DecimalFormat("0.0");
    /**
     * Configured once in onCreate, then applied as the default options of each Glide request made
     * in onBindViewHolder.
     */
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this app's process
     * reach it; it is registered in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent)
        {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("RECEIVER_FINISH_ACTIVITY")) {
                    // Finish the activity and close it
                    finish();
                    // No enter animation for the screen that is revealed, and activity_out for
                    // this one; the back key and back button use the same pair so every exit looks
                    // the same.
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The content view, receiver, view binding and back listener are set up in this order;
        // setupBackButton depends on bindViews having assigned backButton.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unable_edit_video_list);
        context = this;
        // Glide grabs the video frame 1000 microseconds in, caches both source and result on disk,
        // and center-crops to a 200x200 target; the placeholder shows until the load finishes.
        requestOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate()
                .placeholder(R.drawable.ic_video_thumb_default).override(200, 200);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RECEIVER_FINISH_ACTIVITY");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
        //实例化控件
        bindViews();
        setupBackButton();

        // Clears the window's background drawable, so only the layout's own background is drawn
        // behind the list.
        getWindow().setBackgroundDrawable(null);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    // Unregister the receiver
        if (finishReceiver != null) {
            // Balances the registration made in onCreate, so a broadcast can't reach an activity
            // that has been destroyed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is handled here so it finishes with the same exit animation; returning true
        // consumes the event so the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        // Any other key gets the platform's default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void setupBackButton()
    {
        // Same exit path as the back key and the finish broadcast.
        backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            });
    }
    private void bindViews()
    {

        // Each lookup relies on the ids in activity_unable_edit_video_list; a missing id would
        // leave the field null and fail later in setupBackButton or loadVideoList.
        backButton = findViewById(R.id.back_up);
        emptyTips = findViewById(R.id.novideo_tips);
        videoRecycler = findViewById(R.id.video_list);
        loadingView = findViewById(R.id.progress);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reloading on each resume makes the list reflect files that changed while another screen,
        // such as TransVideoActivity, was in front.
        loadVideoList();
    }
    /**
     * Shows the spinner and hides the list, then scans MediaStore off the main thread;
     * refreshVideoList does the same scan without touching the spinner.
     */
    private void loadVideoList()
    {

        videoRecycler.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        // A new unmanaged thread runs on each call, so two quick resumes run two queries, and
        // whichever posts its result last decides what is shown.
        new Thread(new Runnable() {
                @Override
                public void run()
                {
                    // An exception before the UI post is swallowed, so the screen stays in the
                    // loading state set above.
                    try {
                        // The list is filled on this background thread and copied into
                        // videoPaths on the UI thread, where videoCount is also set, so the
                        // adapter only reads the last published list.
                        final ArrayList<String> foundPaths = new ArrayList<>();
                        // Five columns are requested, with rows ordered by DATE_ADDED descending,
                        // so foundPaths keeps newest-first order.
                        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                // The DATA column holds the file's filesystem path, which becomes
                                // both the list entry and the argument of the filter below.
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                                // Only paths that isNormalEditVideo rejects are kept; all other
                                // rows are skipped.
                                if (!SaveBitmapUtils.isNormalEditVideo(path)) {
                                    foundPaths.add(path);
                                }
                            }
                            cursor.close();
                        }
                        // Views and videoPaths are touched only on the UI thread, so the finished
                        // list is handed over here instead of being written from the worker.
                        runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    // Clearing and refilling keeps the same list object that the
                                    // adapter's click handlers read from.
                                    videoPaths.clear();
                                    videoPaths.addAll(foundPaths);
                                    // A fresh adapter and layout manager are attached on each
                                    // non-empty result, so the list is rebound from scratch and
                                    // scrolled back to the top.
                                    if (videoPaths.size() > 0) {
                                        videoCount = videoPaths.size();
                                        videoAdapter = new VideoListAdapter();
                                        videoRecycler.setLayoutManager(new LinearLayoutManager(UnableEditVideoListActivity.this, RecyclerView.VERTICAL, false));
                                        videoRecycler.setAdapter(videoAdapter);
                                        videoRecycler.setVisibility(View.VISIBLE);
                                        loadingView.stop();
                                        loadingView.setVisibility(View.GONE);
                                        emptyTips.setVisibility(View.GONE);
                                    } else {
                                        // With nothing found, the empty-state text replaces both
                                        // the list and the spinner.
                                        emptyTips.setVisibility(View.VISIBLE);
                                        videoRecycler.setVisibility(View.GONE);
                                        loadingView.setVisibility(View.GONE);
                                    }
                                }
                            });
                    } catch (Exception e) {}
                }
            }).start();
    }


    /**
     * Used after a rename or delete, from delayed posts; it runs the same query and publish as
     * loadVideoList but leaves the loading spinner alone.
     */
    final void refreshVideoList()
    {
        new Thread(new Runnable() {
                @Override
                public void run()
                {
                    try {
                        final ArrayList<String> foundPaths = new ArrayList<>();
                        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                                if (!SaveBitmapUtils.isNormalEditVideo(path)) {
                                    foundPaths.add(path);
                                }
                            }
                            cursor.close();
                        }
                        // Same UI-thread handover as in loadVideoList, minus the spinner updates.
                        runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    videoPaths.clear();
                                    videoPaths.addAll(foundPaths);
                                    if (videoPaths.size() > 0) {
                                        videoCount = videoPaths.size();
                                        videoAdapter = new VideoListAdapter();
                                        videoRecycler.setLayoutManager(new LinearLayoutManager(UnableEditVideoListActivity.this, RecyclerView.VERTICAL, false));
                                        videoRecycler.setAdapter(videoAdapter);
                                        videoRecycler.setVisibility(View.VISIBLE);
                                        emptyTips.setVisibility(View.GONE);
                                    } else {
                                        emptyTips.setVisibility(View.VISIBLE);
                                        videoRecycler.setVisibility(View.GONE);
                                    }
                                }
                            });
                    } catch (Exception e) {}
                }
            }).start();
    }

    /**
     * position indexes videoPaths as it was when the dialog opened; confirm reads
     * videoPaths.get(position) again, so the list must not change while the dialog is up.
     */
    final void showRenameDialog(final int position)
    {
        View rootView = View.inflate(UnableEditVideoListActivity.this, R.layout.dialog_local_music_rename, null);
        final EditText edittext = rootView.findViewById(R.id.rename_msg);
        final TextView cancelButton = rootView.findViewById(R.id.cancel);
        final TextView confirmButton = rootView.findViewById(R.id.confirm);
        final Dialog dialog = new Dialog(UnableEditVideoListActivity.this);
        dialog.setContentView(rootView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform's title divider by resource name and makes it transparent; the
        // null check covers the case where no such view is found.
        View mDividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (mDividerView != null) {
            mDividerView.setBackgroundColor(0);
        }
        // Prefilled with the current name without its extension; the extension is appended again
        // on confirm.
        edittext.setText(FileUtils.getFileNameNoExtension(videoPaths.get(position)));
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
        //点击取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
        //点击确定
        confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // An empty name changes nothing, and the dialog is still dismissed below.
                    if (edittext.getText().length() > 0) {
                        final String fullname = videoPaths.get(position);
                        String extname = FileUtils.getFileExtension(fullname);
                        String parent = FileUtils.getDirName(fullname);
                        // Example: "/storage/emulated/0/Movies/clip.mp4" with "trip" typed gives
                        // extname "mp4", parent "/storage/emulated/0/Movies" and newName
                        // "trip.mp4".
                        String newName = edittext.getText().toString() + "." + extname;
                        // From Android 10 the file is not renamed in place: it is copied under the
                        // new name into app-specific storage, copied from there into a DCIM
                        // folder, and the original is then deleted through MediaStore.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            //先备份到私有目录再重新复制回来DCIM下
                            String newPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + newName;
                            SaveBitmapUtils.copyAudioFromPublicToPrivate(UnableEditVideoListActivity.this, fullname, newPath);
                            //私有目录下复制到公共目录
                            String newParent = null;
                            // The DCIM subfolder depends on ConfigUtils.isXiaomiDevice; newParent
                            // records the full destination path so the new copy can be
                            // media-scanned below.
                            if (ConfigUtils.isXiaomiDevice()) {
                                newParent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator + newName;
                                SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(UnableEditVideoListActivity.this, newPath, newName, "Camera");
                            } else {
                                newParent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + newName;
                                SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(UnableEditVideoListActivity.this, newPath, newName, "CoolVideoEditor");
                            }
                            //清除私有目录
                            FileUtils.delete(newPath);
                            //删除公共目录的文件
                            try {
                                // Saved before the delete, so that if consent is needed,
                                // onActivityResult retries the delete on this same path.
                                pendingVideoPath = fullname;
                                // The delete throws RecoverableSecurityException when the app may
                                // not change this item; on success the old path is scanned and the
                                // list is refreshed 500 ms later.
                                getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getVideoContentUri(UnableEditVideoListActivity.this, pendingVideoPath), null, null);
                                new SaveBitmapUtils.MediaScanner(getApplicationContext(), pendingVideoPath);
                                getWindow().getDecorView().postDelayed(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            refreshVideoList();
                                        }
                                    }, 500);
                            } catch (RecoverableSecurityException exception2) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    try {
                                        // Launches the system consent prompt; request code 5
                                        // matches the check in onActivityResult, which repeats the
                                        // delete on RESULT_OK.
                                        startIntentSenderForResult(exception2.getUserAction().getActionIntent().getIntentSender(), 5, null, 0, 0, 0, null);
                                    } catch (IntentSender.SendIntentException e) {
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    // Other failures show a short error toast anchored to the top
                                    // activity's decor view; a failure while showing it is
                                    // ignored.
                                    ToastDialogUtils.showToast(UnableEditVideoListActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                                } catch (Exception e1) {}
                            }
                            // Runs whether or not the delete succeeded, so the new copy gets
                            // indexed; a successful delete therefore triggers two refreshes 500 ms
                            // apart from each other's posts.
                            new SaveBitmapUtils.MediaScanner(getApplicationContext(), newParent);
                            new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        refreshVideoList();
                                    }
                                }, 500);
                        } else {
                            // Before Q the file is renamed in place, so it keeps its parent
                            // directory and only the name and extension change.
                            // A failed or same-name rename leaves the file in place, so it must not be cleaned up.
                            final boolean renamed = FileUtils.rename(fullname, newName) && !new File(fullname).exists();
                            //扫描改变了的新文件
                            File new_file = new File(parent, newName);
                            // Scans the new name only if it now exists, i.e. when the rename went
                            // through.
                            if (new_file.exists()) {
                                new SaveBitmapUtils.MediaScanner(getApplicationContext(), new_file.getAbsolutePath());
                            }
                            // The entry is dropped from videoPaths at once; the full list is
                            // rebuilt by the refresh posted below.
                            videoPaths.remove(position);
                            // Both delayed posts go to this thread's looper, so the 200 ms cleanup
                            // and old-path scan run before the 500 ms refresh reads MediaStore.
                            new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        if (renamed) {
                                            FileUtils.delete(fullname);
                                        }
                                        new SaveBitmapUtils.MediaScanner(getApplicationContext(), fullname);
                                    }
                                }, 200);
                            new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        refreshVideoList();
                                    }
                                }, 500);
                        }
                    }
                    // Runs for every confirm, including an empty name and any failure above that
                    // was caught.
                    dialog.dismiss();
                }
            });
        // Attributes are applied after show(); a show failure skips the sizing and is ignored.
        try {
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            //设置Dialog的长、宽
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // 330 dp converted to pixels and rounded, e.g. 990 px at density 3.0.
            lp.width = Math.round(ConvertUtils.dp2px(330f));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // Back can cancel the rename dialog, but a touch outside it can't.
            dialog.setCanceledOnTouchOutside(false);
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the consent result for request code 5 is handled; if the user declines, the file
        // and the list stay as they are.
        if (5 == requestCode && resultCode == RESULT_OK) {
            try {
                // Repeats the delete that raised RecoverableSecurityException, now that consent is
                // granted, then scans the old path and refreshes after 500 ms.
                getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getVideoContentUri(UnableEditVideoListActivity.this, pendingVideoPath), null, null);
                new SaveBitmapUtils.MediaScanner(getApplicationContext(), pendingVideoPath);
                getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            refreshVideoList();
                        }
                    }, 500);
            } catch (Exception e) {}
        }
    }


    /**
     * Caches the five views of one video_item_layout row, so binding doesn't search the row again.
     */
    private class VideoListHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout rootLayout;
        public ImageView thumbView;
        public MarqueeTextView titleView;
        public TextView msgView;
        public TextView useView;

        public VideoListHolder(View view)
        {
            super(view);
            rootLayout = view.findViewById(R.id.item_view);
            thumbView = view.findViewById(R.id.video_icon);
            titleView = view.findViewById(R.id.video_title);
            msgView = view.findViewById(R.id.video_msg);
            useView = view.findViewById(R.id.video_use);
        }
    }
    /**
     * A new instance is created for each published list; it keeps no data of its own and reads
     * videoCount and videoPaths from the activity.
     */
    class VideoListAdapter extends RecyclerView.Adapter
    {

        private VideoListAdapter()
        {
        }

        @Override
        public int getItemCount()
        {
            // Reports videoCount, not videoPaths.size(); the two are equal right after a non-empty
            // publish.
            return videoCount;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
        {
            ((VideoListHolder)holder).titleView.setText(FileUtils.getFileName(videoPaths.get(position)));
            String timestamp = null;
            String duration = null;
            try {
                // Any file name containing "webm" or "WEBM" gets the static default icon and no
                // Glide load; other mixed-case spellings don't match.
                if (FileUtils.getFileName(videoPaths.get(position)).contains("webm") || FileUtils.getFileName(videoPaths.get(position)).contains("WEBM")) {
                    ((VideoListHolder)holder).thumbView.setImageResource(R.drawable.ic_video_thumb_default);
                } else {
                    // From Android 10 Glide loads through the item's content Uri, which is built
                    // from the path; before that it loads the path directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        RequestManager manager = Glide.with(UnableEditVideoListActivity.this);
                        // Applies the shared options as defaults for this activity's
                        // RequestManager; thumbnail(0.1f) loads a 10% size preview first.
                        manager.applyDefaultRequestOptions(requestOptions);
                        RequestBuilder<Drawable> builder = manager.load(SaveBitmapUtils.getVideoContentUri(UnableEditVideoListActivity.this, videoPaths.get(position)));
                        builder.thumbnail(0.1f);
                        builder.into(((VideoListHolder)holder).thumbView);
                    } else {
                        RequestManager manager = Glide.with(UnableEditVideoListActivity.this);
                        manager.applyDefaultRequestOptions(requestOptions);
                        RequestBuilder<Drawable> builder = manager.load(videoPaths.get(position));
                        builder.thumbnail(0.1f);
                        builder.into(((VideoListHolder)holder).thumbView);
                    }
                }
                // The retriever only supplies the duration; paths containing the package name are
                // opened by path, and other paths on Android 10 and later through their content
                // Uri.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (videoPaths.get(position).contains(getPackageName())) {
                        //复制到私有目录的
                        mmr.setDataSource(videoPaths.get(position));
                    } else {
                        try {
                            // A failure here is ignored, so extractMetadata then fails and the
                            // outer catch leaves both time and size null.
                            mmr.setDataSource(UnableEditVideoListActivity.this, SaveBitmapUtils.getVideoContentUri(UnableEditVideoListActivity.this, videoPaths.get(position)));
                        } catch (Exception e) {}
                    }
                } else {
                    mmr.setDataSource(videoPaths.get(position));
                }
                // METADATA_KEY_DURATION gives milliseconds as a string; Long.valueOf throws on
                // null, which skips release and the size step.
                timestamp = LongToTimeUtils.timeParse(Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                mmr.release();
                // Splits the size string into its last two characters as the unit and the rest as
                // a number, e.g. "12.345MB" becomes "12.3MB".
                duration = FileUtils.getSize(videoPaths.get(position));
                String unit = duration.substring(duration.length() - 2);
                duration = durationFormat.format(Float.valueOf(duration.substring(0, duration.length() - 2))) + unit;
            } catch (Exception e) {}
            // Copied into finals; if any step above failed, a missing value prints as "null" in
            // the concatenation below.
            final String time = timestamp;
            final String size = duration;
            ((VideoListHolder)holder).msgView.setText(time + "    " + size);

            ((VideoListHolder)holder).useView.setText("Convert");

            ((VideoListHolder)holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {

                        // position is captured when the row is bound, so the path sent as
                        // "saved_media_file" is whatever videoPaths holds at that index at click
                        // time.
                        Intent intent = new Intent(UnableEditVideoListActivity.this, TransVideoActivity.class);
                        intent.putExtra("saved_media_file", videoPaths.get(position));
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);

                    }
                });
            ((VideoListHolder)holder).rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view)
                    {
                        // Long press opens a small options dialog for this row; it reuses the same
                        // sizing and divider handling as the rename dialog.
                        View rootView = View.inflate(UnableEditVideoListActivity.this, R.layout.dialog_local_music_setting, null);
                        final FrameLayout rename = rootView.findViewById(R.id.music_rename);
                        final FrameLayout delete = rootView.findViewById(R.id.music_delete);
                        final Dialog dialog = new Dialog(UnableEditVideoListActivity.this);
                        dialog.setContentView(rootView);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        View mDividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (mDividerView != null) {
                            mDividerView.setBackgroundColor(0);
                        }
                        // Rename is offered only when isNormalEditVideo accepts the path; delete
                        // is always visible.
                        if (SaveBitmapUtils.isNormalEditVideo(videoPaths.get(position))) {
                            rename.setVisibility(View.VISIBLE);
                        } else {
                            rename.setVisibility(View.GONE);
                        }
                        //点击重命名
                        rename.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    dialog.dismiss();
                                    // The options dialog is closed first, so only the rename
                                    // dialog stays on screen.
                                    showRenameDialog(position);
                                }
                            });
                        //点击删除
                        delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    // Read at click time from the shared list, using the position
                                    // captured at bind.
                                    String path = videoPaths.get(position);

                                    // Android 10 and later delete through MediaStore with the same
                                    // consent flow and request code 5 as rename; earlier versions
                                    // delete the file directly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        try {
                                            pendingVideoPath = path;
                                            getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getVideoContentUri(UnableEditVideoListActivity.this, pendingVideoPath), null, null);
                                            new SaveBitmapUtils.MediaScanner(getApplicationContext(), pendingVideoPath);
                                            getWindow().getDecorView().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run()
                                                    {
                                                        refreshVideoList();
                                                    }
                                                }, 500);
                                        } catch (RecoverableSecurityException exception2) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                try {
                                                    startIntentSenderForResult(exception2.getUserAction().getActionIntent().getIntentSender(), 5, null, 0, 0, 0, null);
                                                } catch (IntentSender.SendIntentException e) {
                                                }
                                            }
                                        } catch (Exception e) {
                                            try {
                                                ToastDialogUtils.showToast(UnableEditVideoListActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                                            } catch (Exception e1) {}
                                        }
                                    } else {
                                        // Removes the entry at once, deletes the file, lets the
                                        // scanner drop the old path, and rebuilds the list 500 ms
                                        // later.
                                        videoPaths.remove(position);
                                        FileUtils.delete(path);
                                        new SaveBitmapUtils.MediaScanner(getApplicationContext(), path);
                                        new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run()
                                                {
                                                    refreshVideoList();
                                                }
                                            }, 500);
                                    }
                                    dialog.dismiss();
                                }
                            });
                        try {
                            dialog.show();
                            Window dialogWindow = dialog.getWindow();
                            //设置Dialog的长、宽
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            lp.width = Math.round(ConvertUtils.dp2px(330f));
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.CENTER_VERTICAL;
                            dialog.setCancelable(true);
                            // Unlike the rename dialog, a touch outside this one dismisses it.
                            dialog.setCanceledOnTouchOutside(true);
                            dialogWindow.setAttributes(lp);
                        } catch (Exception e) {}

                        // Returning true consumes the long press, so the row's click handler
                        // doesn't also start TransVideoActivity.
                        return true;
                    }
                });

        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Inflating against parent with attachToRoot false gives correct layout params while
            // leaving RecyclerView to attach the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.video_item_layout, parent, false);
            return new VideoListHolder(view);
        }

    }
}

/*
 * Shows a four-column grid of device videos and starts VideoSpeedActivity with the path of the
 * thumbnail that is tapped. On every onResume a MediaStore scan is queued on a single background
 * thread; it keeps videos whose duration is above zero and whose path passes
 * SaveBitmapUtils.isNormalEditVideo. The UI thread then swaps in the new lists, sets videoCount,
 * hides the spinner and attaches a new adapter that reads these fields each time it binds a cell.
 * The screen finishes with the activity_out animation on the back button, the back key or a local
 * "RECEIVER_FINISH_ACTIVITY" broadcast.
 */
package com.video.editor.videospeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.base.common.loading.RotateLoading;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.video.music.SquareImageView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nice.video.editor.R;

public class VideoSpeedSelectActivity extends AppCompatActivity {

    private LinearLayout backButton;
    /**
     * Assigned in onCreate and used by onCreateViewHolder for its LayoutInflater, so it has to be
     * set before the first cell is inflated.
     */
    private Context context;
    private RecyclerView videoList;
    /**
     * The adapter's row count; it is set from the new path list on the UI thread, so it matches
     * the lists bound by position.
     */
    private int videoCount;
    private RotateLoading loadingView;
    /**
     * Parallel lists: index i of both lists always refers to the same video. They are replaced
     * together.
     */
    private ArrayList<String> videoPaths = new ArrayList<>();
    private ArrayList<Long> videoDurations = new ArrayList<>();
    private VideoListAdapter adapter;
    /**
     * One thread runs all scans, so a scan queued by a later onResume waits for the earlier one to
     * finish.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Thumbnail options shared by every bind; configured in onCreate, before any scan can produce
     * rows.
     */
    private RequestOptions requestOptions = new RequestOptions();

    /**
     * Needs backButton, which initViews looks up; calling this first would fail on a null field.
     */
    private void initBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
    }

    /**
     * The spinner stays on from here until a finished scan stops it on the UI thread.
     */
    private void initViews() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RECEIVER_FINISH_ACTIVITY");
        // Paired with the unregister call in onDestroy, so the receiver is active only while the
        // activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, intentFilter);

        backButton = findViewById(R.id.back_up);
        videoList = findViewById(R.id.video_list);
        loadingView = findViewById(R.id.progress);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    /**
     * Every call adds one scan to the executor's queue; the background thread touches only
     * MediaStore and local lists.
     */
    private void loadVideos() {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    // The scan fills local lists, which replace the shown lists on the UI
                    // thread together with videoCount and the adapter.
                    final ArrayList<String> paths = new ArrayList<>();
                    final ArrayList<Long> durations = new ArrayList<>();
                    // Sorting by date_added descending puts the newest videos first; the path and
                    // duration columns are the ones used below.
                    Cursor cursor = getApplicationContext()
                        .getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_data", "_display_name", "date_added",
                                "_id", "duration"}, null, null, "date_added DESC");

                    // When the query returns null nothing is added, and the UI step still runs,
                    // leaving an empty grid with the spinner hidden.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String videoPath = cursor.getString(
                                cursor.getColumnIndex("_data"));
                            String displayName = cursor.getString(
                                cursor.getColumnIndex("_display_name"));
                            long date_added = cursor.getLong(
                                cursor.getColumnIndex("date_added"));
                            long duration = cursor.getLong(
                                cursor.getColumnIndex("duration"));
                            // For rows with durations 8000, 0 and 3000 whose paths all pass
                            // isNormalEditVideo, the 0 row is skipped, so two entries are kept and
                            // videoCount becomes 2.
                            if (duration > 0 &&
                                SaveBitmapUtils.isNormalEditVideo(videoPath)) {
                                paths.add(videoPath);
                                durations.add(duration);
                            }
                        }
                        cursor.close();
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The fields now point to the scan's own lists; the adapter looks them
                            // up on each bind, so new cells read the new data.
                            videoPaths = paths;
                            videoDurations = durations;
                            videoCount = videoPaths.size();
                            loadingView.stop();
                            loadingView.setVisibility(View.GONE);
                            // Each scan attaches a new adapter and a new layout manager,
                            // rebuilding the grid from scratch.
                            adapter = new VideoListAdapter();

                            StaggeredGridLayoutManager layoutManager =
                                new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
                            videoList.setLayoutManager(layoutManager);
                            videoList.setAdapter(adapter);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * setContentView has to come before initViews looks up views, and the Glide options are filled
     * in before onResume can start a scan.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_video_speed_select);
        context = this;
        // Each thumbnail is the frame at 1000 microseconds, cached with DiskCacheStrategy.ALL,
        // centre-cropped, decoded at 200 by 200 pixels, shown without animation, with a default
        // image while loading.
        requestOptions.frame(1000L)
            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate()
            .placeholder(R.drawable.ic_video_thumb_default)
            .override(200, 200);
        // initViews must run first because it assigns backButton.
        initViews();
        initBackButton();
        // Drops the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Finishes this screen when a local broadcast with the "RECEIVER_FINISH_ACTIVITY" action
     * arrives; null intents and other actions change nothing.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("RECEIVER_FINISH_ACTIVITY")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    };

    /**
     * Stops the scan executor and removes the receiver registered in initViews.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // After shutdown a queued scan still completes, but no new scan can be submitted.
            executor.shutdown();
        }
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen using the same exit animation as the on-screen back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Scanning again on each resume brings in videos added while this screen was hidden.
     */
    protected void onResume() {
        super.onResume();

        try {
            loadVideos();
        } catch (Exception e) {
        }
    }

    /**
     * Keeps one cell's thumbnail and duration text, found once when the cell view is inflated.
     */
    private class VideoListHolder extends RecyclerView.ViewHolder {
        public TextView lengthText;
        public SquareImageView thumbnail;

        public VideoListHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumb);
            lengthText = itemView.findViewById(R.id.video_length);
        }
    }

    /**
     * Rows are bound by index into videoPaths and videoDurations, and the row count is read from
     * videoCount.
     */
    private class VideoListAdapter extends RecyclerView.Adapter {
        private VideoListAdapter() {
        }

        public int getItemCount() {
            return videoCount;
        }

        /**
         * Loads the thumbnail, writes the duration text through LongToTimeUtils.timeParse and sets
         * a tap handler; if any step throws, the rest of this cell's binding is skipped.
         */
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                // On Android 10 (API level Q) and later, Glide loads a content URI built by
                // SaveBitmapUtils from the path; earlier versions load the path directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RequestManager videoContentUri = Glide.with(VideoSpeedSelectActivity.this);
                    // Makes the options from onCreate the defaults for this request manager, so
                    // the load below inherits frame time, size and placeholder.
                    videoContentUri.applyDefaultRequestOptions(requestOptions);
                    videoContentUri
                        .load(SaveBitmapUtils.getVideoContentUri(VideoSpeedSelectActivity.this,
                            videoPaths.get(position))).into(((VideoListHolder) holder).thumbnail);
                } else {
                    RequestManager requestManager = Glide.with(VideoSpeedSelectActivity.this);
                    requestManager.applyDefaultRequestOptions(requestOptions);
                    requestManager
                        .load(videoPaths.get(position))
                        .into(((VideoListHolder) holder).thumbnail);
                }
                ((VideoListHolder) holder).lengthText.setText(
                    LongToTimeUtils.timeParse(videoDurations.get(position)));
                ((VideoListHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The path is read at tap time using the position passed to this bind.
                            String videoPath = videoPaths.get(position);
                            Intent intent = new Intent(VideoSpeedSelectActivity.this, VideoSpeedActivity.class);
                            // VideoSpeedActivity gets the chosen path under the "input_file_path"
                            // extra.
                            intent.putExtra("input_file_path", videoPath);
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        } catch (Exception e) {
                            // If starting the next screen throws, an error toast appears over the
                            // topmost activity's decor view; an exception while showing it is
                            // ignored.
                            try {
                                ToastDialogUtils.showToast(VideoSpeedSelectActivity.this,
                                    ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                    getResources().getString(R.string.error),
                                    ToastDialogUtils.Toast_SHORT);
                            } catch (Exception e2) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false, so the cell takes the parent's layout params while the
            // RecyclerView does the attaching.
            View view = LayoutInflater.from(context).inflate(
                R.layout.extract_music_item, parent, false);
            return new VideoListHolder(view);
        }
    }
}

/*
 * Lists the device's videos in a four-column grid and opens VideoToGifActivity with the path of
 * whichever thumbnail is tapped. Each onResume queues a MediaStore scan on one background thread.
 * The scan keeps the paths and durations of videos that pass a duration check and a
 * SaveBitmapUtils check, then hands them to the UI thread. There the shared lists are refilled,
 * the spinner is stopped and a fresh adapter is attached, which reads videoPaths, videoDurations
 * and videoCount at bind time. The back button, the back key and a local
 * "RECEIVER_FINISH_ACTIVITY" broadcast each close the screen with the activity_out exit animation.
 */
package com.video.editor.videophototogif;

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

public class VideoToGifSelectActivity extends AppCompatActivity {

    private LinearLayout backButton;
    /**
     * Set to this activity in onCreate; onCreateViewHolder takes its LayoutInflater from it, so it
     * must be assigned before any cell is created.
     */
    private Context context;
    private RecyclerView videoList;
    /**
     * Row count given to the RecyclerView; it is written right after the lists are refilled, so it
     * equals videoPaths.size().
     */
    private int videoCount;
    private RotateLoading loadingView;
    /**
     * Entry i here and entry i of videoDurations describe the same video, because the scan adds to
     * both lists in the same step.
     */
    private ArrayList<String> videoPaths = new ArrayList<>();
    private ArrayList<Long> videoDurations = new ArrayList<>();
    private VideoListAdapter adapter;
    /**
     * A single worker thread, so scans queued by repeated onResume calls run one after another,
     * never at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Glide options shared by every thumbnail, filled in by onCreate before any scan can bind a
     * row.
     */
    private RequestOptions requestOptions = new RequestOptions();

    /**
     * Relies on initViews having already looked up backButton; called first, it would call
     * setOnClickListener on a null field.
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
     * The spinner started here stays visible until a scan reaches the UI thread and stops it.
     */
    private void initViews() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RECEIVER_FINISH_ACTIVITY");
        // Unregistered in onDestroy, so the receiver lives exactly as long as the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, intentFilter);

        backButton = findViewById(R.id.back_up);
        videoList = findViewById(R.id.video_list);
        loadingView = findViewById(R.id.progress);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    /**
     * Each call queues one more scan; the worker thread only reads MediaStore, and every field and
     * view change happens in the runnable posted to the UI thread.
     */
    private void loadVideos() {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    // Results are gathered into local lists on the worker thread and only copied
                    // into the lists the adapter reads once back on the UI thread.
                    final ArrayList<String> paths = new ArrayList<>();
                    final ArrayList<Long> durations = new ArrayList<>();
                    // Rows arrive newest first because of the date_added descending sort; only the
                    // path and duration columns decide what is kept.
                    Cursor cursor = getApplicationContext()
                        .getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{"_data", "_display_name", "date_added",
                                "_id", "duration"}, null, null, "date_added DESC");

                    // With a null cursor the loop is skipped, and the UI step still runs with
                    // empty lists, hiding the spinner and showing an empty grid.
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
                            // Both checks must pass: for three rows with durations 5000, 0 and
                            // 12000 whose paths all pass isNormalEditVideo, two entries are kept
                            // and videoCount becomes 2.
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
                            // The lists and videoCount are updated together here on the UI thread,
                            // so binding always sees a consistent set.
                            videoPaths.clear();
                            videoDurations.clear();
                            videoPaths.addAll(paths);
                            videoDurations.addAll(durations);
                            videoCount = videoPaths.size();
                            loadingView.stop();
                            loadingView.setVisibility(View.GONE);
                            // A new adapter and layout manager are set after every scan, so the
                            // grid is rebuilt rather than updated in place.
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
     * The content view must exist before initViews looks up views, and the options must be set
     * before onResume starts a scan whose rows use them.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_video_to_gif_select);
        context = this;
        // Thumbnails take the frame at 1000 microseconds into each video, use
        // DiskCacheStrategy.ALL, are centre-cropped, decoded at 200 by 200 pixels, shown without
        // animation and replaced by a default image until loaded.
        requestOptions.frame(1000L)
            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate()
            .placeholder(R.drawable.ic_video_thumb_default)
            .override(200, 200);
        // initViews finds backButton, which initBackButton then uses.
        initViews();
        initBackButton();
        // Removes the window's own background so only the layout's background is drawn.
        getWindow().setBackgroundDrawable(null);
    }

    /**
     * Closes this screen when another part of the app sends a local broadcast with the
     * "RECEIVER_FINISH_ACTIVITY" action; a null intent or any other action is ignored.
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

    protected void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdown lets an already queued scan run to its end but accepts no new ones.
            executor.shutdown();
        }
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same exit animation as the back button.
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
     * Rescanning on every resume picks up videos added while the screen was in the background.
     */
    protected void onResume() {
        super.onResume();

        try {
            loadVideos();
        } catch (Exception e) {
        }
    }

    /**
     * Holds the thumbnail and duration text of one grid cell, looked up once when the cell's view
     * is created.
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

    private class VideoListAdapter extends RecyclerView.Adapter {
        private VideoListAdapter() {
        }

        public int getItemCount() {
            return videoCount;
        }

        /**
         * Loads the thumbnail, sets the duration text through LongToTimeUtils.timeParse and
         * attaches a tap handler; an exception stops binding of this cell only.
         */
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                // From Android 10 (API level Q) on, Glide gets a content URI that SaveBitmapUtils
                // builds from the path; below that it gets the file path itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RequestManager videoContentUri = Glide.with(VideoToGifSelectActivity.this);
                    // Sets the shared options as defaults for this request manager, so the load
                    // below uses the frame time, size and placeholder from onCreate.
                    videoContentUri.applyDefaultRequestOptions(requestOptions);
                    videoContentUri
                        .load(SaveBitmapUtils.getVideoContentUri(VideoToGifSelectActivity.this,
                            videoPaths.get(position))).into(((VideoListHolder) holder).thumbnail);
                } else {
                    RequestManager requestManager = Glide.with(VideoToGifSelectActivity.this);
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
                            // Looked up when the tap happens, using the position passed to this
                            // bind.
                            String videoPath = videoPaths.get(position);
                            Intent intent = new Intent(VideoToGifSelectActivity.this, VideoToGifActivity.class);
                            // VideoToGifActivity receives the chosen path under the
                            // "input_file_path" extra.
                            intent.putExtra("input_file_path", videoPath);
                            startActivity(intent);
                            // activity_in animates the next screen in; 0 gives this screen no exit
                            // animation.
                            overridePendingTransition(R.anim.activity_in, 0);
                        } catch (Exception e) {
                            // If the next screen cannot be started, an error toast is shown over
                            // the topmost activity's decor view; a failure while showing it is
                            // ignored.
                            try {
                                ToastDialogUtils.showToast(VideoToGifSelectActivity.this,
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
            // Inflated against the parent with attachToRoot false, so the cell gets the parent's
            // layout params and the RecyclerView attaches it itself.
            View view = LayoutInflater.from(context).inflate(
                R.layout.extract_music_item, parent, false);
            return new VideoListHolder(view);
        }
    }
}

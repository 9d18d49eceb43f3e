/*
 * Has no layout of its own: onCreate registers the finish receiver and, on first creation, opens
 * the video selector. onActivityResult forwards the first chosen path to the detail screen and
 * finishes on every other outcome, including the return from the detail screen. The receiver is
 * removed in onDestroy.
 */
package com.video.music;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbetec.imageselector.VideoSelectActivity;

import java.util.ArrayList;

/**
 * Extracts music from a video: the video is picked in the video selector and opened in
 * ExtractMusicDetailActivity. The screen closes when that one is left, or when it reports the
 * extraction done with the "finish_extract_music_activity" broadcast.
 */
public class ExtractMusicActivity extends AppCompatActivity {

    private static final int REQUEST_SELECT_VIDEO = 1;
    private static final int REQUEST_EXTRACT = 2;

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for any local broadcast with the finish action, even while the detail screen is
            // on top.
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("finish_extract_music_activity"));
        // Only on first creation; a recreated activity waits for the pending result instead of
        // opening a second selector.
        if (savedInstanceState == null) {
            VideoSelectActivity.start(this, REQUEST_SELECT_VIDEO, true, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                Intent intent = new Intent(this, ExtractMusicDetailActivity.class);
                // Only the first selected path is used.
                intent.putExtra("extract_file_path", paths.get(0));
                startActivityForResult(intent, REQUEST_EXTRACT);
                overridePendingTransition(R.anim.activity_in, 0);
                return;
            }
        }
        // Any other request, a cancel or an empty result ends here, so the screen never stays open
        // showing nothing.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }
}

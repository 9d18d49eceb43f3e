/*
 * Builds the screen once in onCreate: sets a black status bar, shows the category title, wires
 * back to finish with the exit animation, then fills the container with a new fragment configured
 * from three intent extras.
 */
package com.video.music;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.base.common.utils.StatusBarUtils;

/**
 * One online music category: the title from "music_category_text" over a MusicCategoryFragment
 * that lists the songs of "music_config_path_url" (cached at "music_local_config_path") and
 * downloads them from "music_download_url". The fragment hands the chosen song to NewMusicActivity
 * through the "finish_music_activity" broadcast.
 */
public class NewMusicCategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_new_music_category);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.music_title)).setText(intent.getStringExtra("music_category_text"));
        findViewById(R.id.back_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Set right after finish so this exit animation applies to the close.
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        MusicCategoryFragment fragment = new MusicCategoryFragment();
        // All three values are set before the transaction commits, so the fragment has them before
        // it is attached.
        fragment.setOnlineUrl(intent.getStringExtra("music_config_path_url"));
        fragment.setCachePath(intent.getStringExtra("music_local_config_path"));
        fragment.setCategoryName(intent.getStringExtra("music_download_url"));
        // Runs on every creation, recreations included, so replace puts a fresh fragment in place
        // of any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}

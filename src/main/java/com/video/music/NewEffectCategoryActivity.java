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
 * One online sound effect category: the title from "effect_category_text" over an
 * EffectCategoryFragment that lists the effects of "effect_config_path_url" (cached at
 * "effect_local_config_path") and downloads them from "effect_download_url". The fragment hands
 * the chosen effect to NewEffectActivity through the "finish_effect_activity" broadcast.
 */
public class NewEffectCategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_new_effect_category);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.music_title)).setText(intent.getStringExtra("effect_category_text"));
        findViewById(R.id.back_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Set right after finish so this exit animation applies to the close.
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        EffectCategoryFragment fragment = new EffectCategoryFragment();
        // All three values are set before the transaction commits, so the fragment has them before
        // it is attached.
        fragment.setUrl(intent.getStringExtra("effect_config_path_url"));
        fragment.setCachePath(intent.getStringExtra("effect_local_config_path"));
        fragment.setCategory(intent.getStringExtra("effect_download_url"));
        // Runs on every creation, recreations included, so replace puts a fresh fragment in place
        // of any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}

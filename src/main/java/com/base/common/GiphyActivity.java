/*
 * Shows a fixed layout whose only action is the back control, which finishes the activity and
 * returns to the previous screen without searching for or handing back anything.
 */
package com.base.common;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the GIF search screen: the GIF search service it would talk to cannot be had
 * here, so the screen only says so and goes back.
 */
public class GiphyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giphy);
        // finish() without setResult leaves a caller that started this for a result with a
        // cancelled result.
        findViewById(R.id.giphy_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

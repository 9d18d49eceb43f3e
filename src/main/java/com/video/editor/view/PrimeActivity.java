/*
 * Shows whether the one-time purchase is recorded by reading a boolean preference, and lets the
 * user close the screen or press buy. The buy press rereads the same preference and shows the paid
 * text only if it is now set.
 */
package com.video.editor.view;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import nice.video.editor.R;

/**
 * The purchase screen for the paid effects and transitions. A purchase is recorded as the
 * "is_one_time_pay" preference that the panels check; no store is reached from here, so the
 * purchase does not complete and the paid options stay locked.
 */
public class PrimeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime);
        final TextView statusText = findViewById(R.id.tv_prime_status);
        statusText.setText(isPaid() ? R.string.editor_prime_paid : R.string.editor_prime_unpaid);
        findViewById(R.id.iv_prime_close).setOnClickListener(v -> finish());
        findViewById(R.id.btn_prime_buy).setOnClickListener(v -> {
            // The store answers that nothing was bought.
            statusText.setText(isPaid() ? R.string.editor_prime_paid : R.string.editor_prime_unavailable);
        });
    }

    private boolean isPaid() {
        // Reads the app's default shared preferences; a key that was never written counts as
        // unpaid.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_one_time_pay", false);
    }
}

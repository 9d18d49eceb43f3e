/*
 * Lays out the settings screen, wires its back button to finish, and places the preference
 * fragment in the container with the caller's collage flag as an argument. The save-location
 * dialog reports back through onSaveFolderChosen, which stores the folder and shows it as that
 * preference's summary.
 */
package com.camera.function.main.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.s9.camera.R;

/**
 * The camera's settings screen: hosts MyPreferenceFragment. Started from the camera with
 * "isCollageMode" telling whether a collage layout is in use.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * It is kept so that onSaveFolderChosen can look up the save-location preference.
     */
    private MyPreferenceFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = new MyPreferenceFragment();
        Bundle arguments = new Bundle();
        // The flag is false when the caller passed none.
        arguments.putBoolean("isCollageMode", getIntent().getBooleanExtra("isCollageMode", false));
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(R.id.prefs_container, fragment).commit();
    }

    /** Stores the folder picked in the save-location dialog; null when it was closed without one. */
    public void onSaveFolderChosen(String folder) {
        if (folder == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(PreferenceKeys.getSaveLocationPrefKey(), folder).apply();
        Preference preference = fragment.findPreference(PreferenceKeys.getSaveLocationPrefKey());
        // The summary is updated only when the fragment's list contains the save-location
        // preference.
        if (preference != null) {
            preference.setSummary(folder);
        }
    }
}

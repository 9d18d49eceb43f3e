/*
 * Runs the launch screen, which either forwards straight to MainActivity or shows a terms and
 * privacy prompt. On the first pass through onCreate it deletes an old draft file once. It then
 * reads the ShowSplash preference: if false, it jumps to MainActivity at once; if true, it picks a
 * layout for the screen shape and builds a styled text with two tappable phrases. Each phrase
 * opens HelpActivity. Tapping start stores ShowSplash=false, so later launches skip the prompt.
 * onResume rebuilds the text from the stored spannable, and if that step fails, markActivityCalled
 * sets the framework's called flag by reflection.
 */
package com.video.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.StatusBarUtils;
import com.camera.function.main.privacy.HelpActivity;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;

import nice.video.editor.R;

public class SplashActivity extends AppCompatActivity {

    private TextView privacyText;
    private SpannableStringBuilder privacySpannable;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private TextView startButton;
    private LinearLayout exitLayout;
    private Boolean showSplash;

    /**
     * Uses reflection to set Activity's private mCalled flag to true, the flag the framework
     * checks after lifecycle callbacks; any reflection failure is ignored.
     */
    private void markActivityCalled() {
        try {
            Field called = Activity.class.getDeclaredField("mCalled");
            called.setAccessible(true);
            called.setBoolean(this,true);
        } catch (Exception ignored) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The saved state is changed before super.onCreate reads it, so removing the key has
            // to happen first.
            if (savedInstanceState != null) {
                // don't restore saved fragments
                savedInstanceState.remove("android:support:fragments");
            }
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);

            // delete the old draft file once
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("need_delete_draft_file", true)) {
                // getExternalFilesDir(null) returns null when shared storage is unavailable. The
                // cleanup then waits for a later launch.
                File externalDir = getExternalFilesDir(null);
                if (externalDir != null) {
                    // The delete result is not checked, so the flag below is cleared even if the
                    // file could not be removed.
                    File draftFile = new File(externalDir.getAbsolutePath() + File.separator + "draft.json");
                    if (draftFile.exists()) {
                        draftFile.delete();
                    }
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("need_delete_draft_file", false).apply();
                }
            }

            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferencesEditor = preferences.edit();
            // Defaults to true, so a fresh install always sees the prompt until the start button
            // stores false.
            showSplash = preferences.getBoolean("ShowSplash", true);

            // The Boolean is unboxed and negated, so this is true only when the stored value is
            // false; the early return skips all later setup and preference writes.
            if (Boolean.TRUE.equals(!showSplash)) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.activity_alpha_in, 0);
                return;
            }

            int scrWidth = ScreenUtils.getScreenWidth();
            int scrHeight = ScreenUtils.getScreenHeight();

            if (ConfigUtils.isTablet()) {
                setContentView(R.layout.activity_splash_tab);
            } else {
                // Float division picks the layout, for example 2340/1080 ≈ 2.17 > 1.9 on a 440 dpi
                // screen gives activity_splash, the same at 560 dpi gives activity_splash_max, and
                // 1920/1080 ≈ 1.78 always gives activity_splash.
                if ((scrHeight * 1.0f / scrWidth * 1.0f) > 1.9) {
                    if (ScreenUtils.getScreenDensityDpi() <= 480) {
                        setContentView(R.layout.activity_splash);
                    } else {
                        setContentView(R.layout.activity_splash_max);
                    }
                } else {
                    setContentView(R.layout.activity_splash);
                }
            }

            privacyText = (TextView) findViewById(R.id.privacy_text);
            startButton = (TextView) findViewById(R.id.privacy_start);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Initialises the utilcode Utils with the application before MainActivity
                    // starts, then saves ShowSplash=false so later launches take the early path in
                    // onCreate.
                    Utils.init(getApplication());
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.activity_in, 0);

                    showSplash = Boolean.FALSE;
                    if (preferencesEditor != null) {
                        preferencesEditor.putBoolean("ShowSplash", showSplash);
                        preferencesEditor.apply();
                    }
                }
            });

            exitLayout = (LinearLayout) findViewById(R.id.exit_app);
            exitLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit only finishes this screen; ShowSplash stays true, so the prompt returns
                    // on the next launch.
                    finish();
                }
            });

            try {
                String teams = getResources().getString(R.string.teams_service_text);
                String policy = getResources().getString(R.string.privacy_policy_text);
                String resultString = getResources().getString(R.string.teams_service_detail);

                privacySpannable = new SpannableStringBuilder(resultString);
                ClickableSpan teamsclick = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent true_privacy_intent = new Intent(SplashActivity.this, HelpActivity.class);
                        true_privacy_intent.putExtra("show_or_hide_title", 101);
                        true_privacy_intent.putExtra("switch_webview_select", 206);
                        SplashActivity.this.startActivity(true_privacy_intent);
                        overridePendingTransition(R.anim.activity_in, 0);

                    }
                };
                ClickableSpan policyclick = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent true_privacy_intent = new Intent(SplashActivity.this, HelpActivity.class);
                        true_privacy_intent.putExtra("show_or_hide_title", 101);
                        true_privacy_intent.putExtra("switch_webview_select", 205);
                        SplashActivity.this.startActivity(true_privacy_intent);
                        overridePendingTransition(R.anim.activity_in, 0);

                    }
                };

                // Each span covers the first occurrence of its phrase, for example phrase at index
                // 10 with length 5 spans [10, 15). If a phrase is absent, indexOf gives -1,
                // setSpan throws, and the catch skips the rest, including setText.
                int teamsStart = resultString.indexOf(teams);
                int resultStartIndex = teamsStart + teams.length();
                privacySpannable.setSpan(teamsclick, teamsStart, resultStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                privacySpannable.setSpan(new ForegroundColorSpan(Color.WHITE), teamsStart, resultStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                privacySpannable.setSpan(new UnderlineSpan(), teamsStart, resultStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int policyStart = resultString.indexOf(policy);
                int resultpolicyStartIndex = policyStart + policy.length();
                privacySpannable.setSpan(policyclick, policyStart, resultpolicyStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                privacySpannable.setSpan(new ForegroundColorSpan(Color.WHITE), policyStart, resultpolicyStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                privacySpannable.setSpan(new UnderlineSpan(), policyStart, resultpolicyStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it
                // the text would only be styled.
                privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                privacyText.setText(privacySpannable);
            } catch (Exception ignore) {}

            // Only launches that show the prompt reach these writes; the ShowSplash=false path
            // returned earlier.
            PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putLong("backhome_time", System.currentTimeMillis()).apply();
            PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putBoolean("is_first_go_video_selector", true).apply();

            // decide once, at random, whether this user sees the prime welcome
            if (!PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).getBoolean("is_judged_if_showprime", false)) {
                // nextInt(10) returns 0 to 9, so is_show_prime_user becomes false with chance 1 in
                // 10 and true otherwise. The is_judged_if_showprime flag stops the draw from being
                // repeated on later launches.
                if (new Random().nextInt(10) == 0) {
                    PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putBoolean("is_show_prime_user", false).apply();
                } else {
                    PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putBoolean("is_show_prime_user", true).apply();
                }
                PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putBoolean("is_judged_if_showprime", true).apply();
            }

            getWindow().setBackgroundDrawable(null);
        } catch (Exception ignore) {
            try {
                // Any setup failure ends the whole process instead of leaving a half-built screen.
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception ignored) {}
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception ignored) {}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the prompt with no animation and consumes the key; no preference changes,
        // so the prompt shows again next time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Sets the text again from the spannable built in onCreate. If anything here throws,
            // including super.onResume, markActivityCalled marks the activity as called.
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyText.setText(privacySpannable);
        } catch (Exception ignore) {
            markActivityCalled();
        }
    }
}

/*
 * Runs a settings screen whose rows go back, open the app's store listing, show a rating dialog,
 * share the app, or show a bundled privacy policy. The policy opens in an embedded WebView over
 * the layout. The webView field is shared state: showPrivacyPolicy makes it visible, the back key
 * hides it again, and onDestroy releases it. All rows use this activity as their click listener
 * and dispatch on view id.
 */
package com.video.editor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.base.common.utils.CameraDialogUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;

import nice.video.editor.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout backButton;
    private FrameLayout rateLayout;
    private LinearLayout privacyPolicyLayout;
    private LinearLayout shareLayout;
    private LinearLayout versionLayout;
    private WebView webView;
    private TextView versionCodeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup closes the screen and shows an error toast on the top
        // activity's decor view; the toast has its own try, so a failure there is silently
        // dropped.
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            setContentView(R.layout.activity_setting_layout);
            initViews();
            bindClickListeners();
            // Clearing the window background leaves only the inflated layout's own background to
            // draw.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
            try {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception ignored) {}
        }
    }

    /**
     * The casts assume the layout's view types; a mismatch throws out to onCreate's catch, except
     * for the WebView cast, which is caught here and leaves webView null.
     */
    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.back_up);
        rateLayout = (FrameLayout) findViewById(R.id.rate);
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.privacy_policy);
        versionLayout = (LinearLayout) findViewById(R.id.version);
        versionCodeView = (TextView) findViewById(R.id.version_code);
        shareLayout = (LinearLayout) findViewById(R.id.share);
        try {
            webView = (WebView) findViewById(R.id.webview);
        } catch (Exception ignore) {}

        try {
            versionCodeView.setText("Version : v2.7 (20)");
        } catch (Exception ignore) {}
    }

    /**
     * Must run after initViews; a missing view gives a NullPointerException that onCreate turns
     * into finish plus error toast.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    private void showRateDialog() {
        CameraDialogUtils.showMixPrimeRateDialog(this);
    }

    private void showPrivacyPolicy() {
        try {
            // webView may be null if its lookup failed, so the policy then does not open, but the
            // status bar below still turns white.
            if (webView != null) {
                webView.loadUrl("file:///android_asset/n_privacy.html");
                webView.setVisibility(View.VISIBLE);
            }
            StatusBarUtils.setBarColorWithDarkText(this, Color.WHITE);
        } catch (Exception ignored) {}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.back_up:
                finish();
                // Finishes with no enter animation and R.anim.activity_out as the exit, the same
                // as the back key path in onKeyDown.
                overridePendingTransition(0, R.anim.activity_out);
                break;

            case R.id.version:
                CameraDialogUtils.gotoGooglePlay(SettingActivity.this, getPackageName());
                break;

            case R.id.privacy_policy:
                showPrivacyPolicy();
                break;

            case R.id.rate:
                showRateDialog();
                break;

            case R.id.share:
                // Sends plain text through a system chooser; any exception, such as no app able to
                // handle ACTION_SEND, is ignored.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.preference_share_subject));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.preference_share_message));
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.preference_share)));
                } catch (Exception ignore){}
                break;
        }
    }

    /**
     * Back first closes an open policy page: it hides the WebView and restores the system UI flags
     * and the black bar set in onCreate. Only when no page is showing does it finish the screen.
     * Returning true consumes the key in both cases.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.getVisibility() == View.VISIBLE) {
                webView.goBack();
                webView.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                StatusBarUtils.setBarColor(this, Color.BLACK);
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying releases the WebView, and nulling the field makes every later null check skip
        // it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

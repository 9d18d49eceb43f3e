/*
 * Shows one of two bundled HTML pages, terms of service or privacy policy, in a WebView chosen by
 * an int intent extra, and sets the activity title to match. The WebViewClient ties a loading
 * dialog to page start and finish. On the first load error it switches the cache mode and reloads
 * the failing URL. The cache mode also acts as the marker that a retry has already happened. Back
 * closes the screen with a custom exit animation, and onDestroy detaches and destroys the WebView.
 */
package com.camera.function.main.privacy;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.base.common.utils.ProgressLoadingDialogUtils;
import com.base.common.utils.StatusBarUtils;
import com.camera.s9.camera.R;

public class HelpActivity extends AppCompatActivity {
    /**
     * Null until initWebView runs and again after onDestroy; the null check in onDestroy covers an
     * onCreate that failed earlier.
     */
    WebView webView = null;

    /**
     * The settings' cache mode doubles as state: LOAD_DEFAULT means no load error has been seen
     * yet.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // The dialog appears only while the mode is still LOAD_DEFAULT, so the retry load
            // started from onReceivedError runs without a new dialog.
            if (webView.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT)
                showLoading();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String str, String errorUri) {
            if (webView.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                // Changing the mode before reloading limits this branch to one run; a second error
                // sees LOAD_CACHE_ELSE_NETWORK and only hides the dialog.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.loadUrl(errorUri);
            }
            // Dismissed on every error, whether or not a retry was started.
            hideLoading();
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            hideLoading();
        }
    };

    private void hideLoading() {
        ProgressLoadingDialogUtils.dismissProgressDialog();
    }

    // 205: privacy policy, 206: terms of service
    private String urlForType(int type) {
        // Stays null for any type other than 205 or 206, including the 201 that onCreate falls
        // back to when the extra is missing.
        String url = null;
        // Besides choosing the asset page, each case sets the activity title so the title and page
        // stay matched.
        switch (type) {
            case 206:
                setTitle(R.string.teams_service_text);
                url = "file:///android_asset/n_terms.html";
                break;
            case 205:
                setTitle(R.string.privacy_policy_text);
                url = "file:///android_asset/n_privacy.html";
                break;
        }
        return url;
    }

    private void initWebView() {
        // Must follow setContentView in onCreate, since the view is looked up in that layout.
        webView = findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Without this client the loading dialog and the error retry would never run.
        webView.setWebViewClient(this.webViewClient);
    }

    private void showLoading() {
        // A failure to show the dialog is swallowed so it cannot break the page-load callback that
        // called it.
        try {
            ProgressLoadingDialogUtils.showProgressDialog(this, "Loading...");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The order matters: the layout is set, the WebView is found, then the URL is chosen and
        // loaded; any exception in these steps closes the activity.
        try {
            StatusBarUtils.setBarColorWithDarkText(this, Color.WHITE);
            setContentView(R.layout.help_view);
            initWebView();
            String url = urlForType(getIntent().getIntExtra("switch_webview_select", 201));
            webView.loadUrl(url);
            // Clears the window's own background drawable, leaving only the layout behind the
            // page.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The view is first removed from its parent, then its children are removed, and only
            // then is it destroyed. Setting the field to null afterwards makes a repeated call do
            // nothing.
            if (this.webView != null) {
                ((ViewGroup) this.webView.getParent()).removeView(this.webView);

                this.webView.removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back always closes the screen instead of stepping back through WebView history.
        if (i == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

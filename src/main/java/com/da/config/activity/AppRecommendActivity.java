/*
 * Opens from start with a serialized RecommendData and fills its views from AppRecommendHelper's
 * cached files, with the record's urls as fallback. The media type is taken from the cached file's
 * name or else the url, and MediaView is told to play a video, show a GIF in a web view, or load a
 * still image. Tapping the action area opens the app's link; either button then closes the
 * activity.
 */
package com.da.config.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.da.config.R;
import com.da.config.service.AppRecommendHelper;
import com.da.config.view.MediaView;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one recommended app: its logo, name, description and big picture, GIF or video from the
 * recommendation cache, with a button that opens the app's link.
 */
public class AppRecommendActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String EXTRA_DATA = "recommend_data";

    private AppRecommendHelper.RecommendData data;

    public static void start(Context context, AppRecommendHelper.RecommendData data) {
        Intent intent = new Intent(context, AppRecommendActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        // A context that is not an Activity has no task to join, so the activity needs
        // FLAG_ACTIVITY_NEW_TASK to start from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (AppRecommendHelper.RecommendData) getIntent().getSerializableExtra(EXTRA_DATA);
        // Without data nothing can be shown, so the activity closes before inflating its layout.
        if (data == null) {
            finish();
            return;
        }
        setContentView(R.layout.app_recommend_activity);

        ImageView logo = findViewById(R.id.recommend_logo);
        File logoFile = AppRecommendHelper.getLogoFile(this, data.mPackage);
        // The cached logo wins. With neither a file nor an icon url, the view keeps what the
        // layout gives it.
        if (logoFile != null && logoFile.exists()) {
            Picasso.get().load(logoFile).into(logo);
        } else if (!TextUtils.isEmpty(data.mIconUrl)) {
            Picasso.get().load(data.mIconUrl).into(logo);
        }
        ((TextView) findViewById(R.id.recommend_title)).setText(data.mAppName);
        ((TextView) findViewById(R.id.recommend_sum)).setText(data.mDescription);

        // The downloaded file is preferred; its name (or else the url) tells a video, a GIF or a
        // picture apart.
        MediaView mediaView = findViewById(R.id.media_view);
        File big = AppRecommendHelper.getBigResourceFile(this, data.mPackage);
        // With no cached file, the url's own name decides; for example, a url ending in ".gif"
        // goes to the web view.
        String name = big != null ? big.getName() : data.mBigResource;
        if (name != null && name.endsWith(".mp4")) {
            mediaView.setVideoView(big);
        } else if (name != null && name.endsWith(".gif")) {
            if (big != null) {
                mediaView.setWebView(big);
            } else {
                mediaView.setWebView(data.mBigResource);
            }
        } else {
            // Still images receive both the url and the possibly null file, leaving the choice to
            // MediaView.
            mediaView.loadImage(data.mBigResource, big);
        }

        findViewById(R.id.recommend_close).setOnClickListener(this);
        findViewById(R.id.media_actions).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.media_actions) {
            // The track link leads to the app's store page; without one, the store is asked for
            // the package.
            String link = TextUtils.isEmpty(data.mTrackLink) ? "market://details?id=" + data.mPackage : data.mTrackLink;
            // A link that no installed app can open throws, such as a market link with no store
            // app present. The error is only printed, and the activity still closes.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both the close button and the action area end the activity.
        finish();
    }
}

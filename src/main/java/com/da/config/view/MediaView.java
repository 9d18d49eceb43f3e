/*
 * Builds a media area that can show a still image, a GIF, a video or an HTML page that wraps an
 * image. It uses child views from the enclosing XML and adds a WebView layout at inflation time.
 * Each load method makes only its own target view visible and leaves the others as they are, so
 * callers choose which one to show. If the WebView layout cannot be inflated, an error layout is
 * added instead and webView may be null, which both setWebView overloads check before use. The
 * video listeners only log and never change playback.
 */
package com.da.config.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.da.config.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.MalformedURLException;

public class MediaView extends ConstraintLayout implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {


    private ImageView imageView;
    private VideoView videoView;
    private TextView errorView;
    private GifView gifView;

    private WebView webView;

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.media_iv);
        gifView = findViewById(R.id.media_gif);
        videoView = findViewById(R.id.media_video);

        try {
            // Inflating a WebView layout can fail with an Exception or an Error, so both are
            // caught. Either one falls back to the error layout, after which the lookup below
            // finds no WebView.
            LayoutInflater.from(getContext()).inflate(R.layout.app_recommend_media_webview, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            LayoutInflater.from(getContext()).inflate(R.layout.app_recommend_media_error, this, true);

            errorView = findViewById(R.id.media_error);
        } catch (Error e) {
            e.printStackTrace();
            LayoutInflater.from(getContext()).inflate(R.layout.app_recommend_media_error, this, true);

            errorView = findViewById(R.id.media_error);
        }
        webView = findViewById(R.id.media_web_gif);

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        // VideoView.setOnInfoListener exists only from API 17, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(this);
        }


    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.i("测试", "onError: ");
        // Returning false tells the MediaPlayer that this listener did not handle the error.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.i("测试", "onPrepared: ");
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i("测试", "onCompletion: ");
    }


    public void loadImage(String url, File file) {
        // A file takes priority over the URL. If both are missing or the URL is empty, nothing is
        // loaded and the image view keeps its current visibility.
        if (file != null) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(file).into(imageView);
        } else if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(url).into(imageView);
        }
    }

    @Deprecated
    public void setGifView(File file) {
        if (file != null) {
            // The GIF is drawn through Movie, so its layer is forced to software here as well as
            // inside GifView itself.
            gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            gifView.setVisibility(View.VISIBLE);
            gifView.setMovieFile(file);
        }
    }

    public void setGifView(int res) {
        // Zero is treated as having no resource.
        if (res != 0) {
            gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            gifView.setVisibility(View.VISIBLE);
            gifView.setMovieMovieResourceId(res);
        }
    }

    public void setVideoView(File file) {
        // A missing file is ignored silently, and playback starts as soon as the path is set.
        if (file != null && file.exists()) {
            videoView.setVideoPath(file.getAbsolutePath());
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }
    }


    public void setWebView(File file) {
        if (file != null && file.exists() && webView != null) {
            try {
                // The file URL serves as both the img src and the base URL of the page, so the
                // WebView loads the image from local storage scaled to full width.
                String url = file.toURL().toString();
                webView.setVisibility(View.VISIBLE);
                webView.setBackgroundColor(Color.BLACK);
                webView.getBackground().setAlpha(255);
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                String html = "<html><body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\">" +
                        "<div><img style=\"-webkit-user-select: none;margin: auto;cursor: zoom-out;\" src=\"" + url +
                        "\" width=\"100%\" /></div></body></html>";
                webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The URL is placed directly into the img src and used as the base URL, with a white
     * background instead of the black one used for files.
     */
    public void setWebView(String url) {
        if (webView != null) {
            try {
                webView.setVisibility(View.VISIBLE);
                webView.setBackgroundColor(Color.WHITE);
                webView.getBackground().setAlpha(255);
                webView.invalidate();
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                String html = "<html><body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\">" +
                        "<div><img style=\"-webkit-user-select: none;margin: auto;cursor: zoom-out;\" src=\"" + url +
                        "\" width=\"100%\" /></div></body></html>";
                webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

}

/*
 * Shows a just-recorded video as a looping preview and lets the user keep it, discard it, share it
 * or turn it into a GIF. The intent supplies the file path and a duration. initViews sizes the
 * preview from one decoded frame, prepares an ExoPlayer and wires the buttons, while the
 * SurfaceHolder callback later attaches the surface and starts playback. The flags isSaving and
 * isConverting are shared by the cancel, save, share and back-key paths: while a GIF is being
 * encoded those paths only show a tip, and after a save, leaving no longer deletes the file. GIF
 * frames are extracted and encoded in VideoToGifTask off the main thread, and on Android 10+ the
 * result is copied from a private temp file into DCIM.
 */
package com.camera.function.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ProgressLoadingDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.camera.function.main.gif.BitmapExtractor;
import com.camera.function.main.gif.GIFEncoder;
import com.base.common.loading.RotateLoading;
import com.camera.function.main.util.AnimationUtils;
import com.camera.s9.camera.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as both the surface callback and the player listener, so player setup is tied to this
 * activity's lifecycle; releasePlayer nulls the player field, and each lifecycle callback and
 * delayed runnable checks it for null before using it.
 */
public class ShowVideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, com.google.android.exoplayer2.Player.EventListener {
    /**
     * Path of the recorded video from the saved_media_file extra; playback, sharing, GIF
     * extraction and deletion all read it.
     */
    private String sourcePath;
    private SurfaceView surfaceView;
    /**
     * Pixel size of the first decoded frame; both stay 0 when no frame is returned, and the GIF
     * task scales frames to a quarter of them.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Content URI on Android 7+ and a parsed path below that; the player is built from it in
     * initViews and again in restartPlayer, so it must still be set when onRestart fires.
     */
    private Uri videoUri;
    private SimpleExoPlayer player;

    private LinearLayout snackbarLayout;
    private LinearLayout instagramLayout;
    private LinearLayout twitterLayout;
    private LinearLayout whatsappLayout;
    private LinearLayout facebookLayout;
    private LinearLayout moreShareLayout;
    private LinearLayout lineLayout;
    private LinearLayout snapchatLayout;
    private LinearLayout tiktokLayout;
    private LinearLayout tumblrLayout;
    private LinearLayout youtubeLayout;
    private LinearLayout downLayout;

    private FrameLayout videoFrame;
    private LinearLayout toolLayout;

    private FrameLayout cancelLayout;
    private FrameLayout saveLayout;
    private FrameLayout shareLayout;
    private FrameLayout gifLayout;
    private ImageView saveVideoButton;
    private ImageView gifVideoButton;
    private RotateLoading progressBar;
    private RotateLoading gifProgressBar;

    /**
     * Set by the first save press; afterwards cancel, save and back only finish the activity
     * instead of deleting the video.
     */
    private boolean isSaving;

    private RelativeLayout rootView;

    /**
     * Length from the video_time extra, 0 when the extra is absent; it is the end of the frame
     * range the GIF task extracts.
     */
    private int videoTime;
    /**
     * Produces the timestamp in GIF names on Android 10+: year, month and day, an underscore, then
     * hours, minutes and seconds, appended to Cool_IMG_.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Path handed to the media scanner after a successful encode; it starts as the video-derived
     * path and is replaced by a timestamped DCIM path on Android 10+.
     */
    private String gifPath;
    /**
     * Kept so onDestroy can cancel an encode that is still running.
     */
    private VideoToGifTask gifTask;
    /**
     * True from the GIF click until the task's onPostExecute; while it is set, cancel, share, save
     * and back show the video_to_gif_tip instead of acting.
     */
    private boolean isConverting;
    // On Android 10+ the GIF is encoded here first and then copied to DCIM
    private String tempGifPath = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "temp.gif";

    /**
     * Any exception from inflation or initViews finishes the activity at once and then tries an
     * error toast on whichever activity is on top; a failure of the toast itself is ignored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_show_video);
            initViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
            try {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Reads the extras, derives the GIF destination and playback URI, sizes the preview, prepares
     * the player and attaches the click handlers. Playback does not start here: the player gets
     * its surface and play command in surfaceCreated, 200 ms after the surface exists.
     */
    private void initViews() throws java.io.IOException {
        // A missing extra gives null here; new File(null) in buildGifPath then throws, and
        // onCreate closes the screen.
        sourcePath = getIntent().getStringExtra("saved_media_file");

        // getSaveDir, reached from here, also creates the DCIM folder as a side effect.
        gifPath = buildGifPath(sourcePath);
        videoTime = getIntent().getIntExtra("video_time", 0);

        // From Android 7 the content URI is looked up through SaveBitmapUtils; older versions
        // parse the path directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = SaveBitmapUtils.getVideoContentUri(this, sourcePath);
        } else {
            videoUri = Uri.parse(sourcePath);
        }

        videoFrame = findViewById(R.id.video_frame);
        surfaceView = findViewById(R.id.surface_view);
        rootView = findViewById(R.id.root_view);
        toolLayout = findViewById(R.id.rl_frag_decorate_tool);
        AnimationUtils.startAnimation(toolLayout, this, R.anim.fadein, 0);
        cancelLayout = findViewById(R.id.cancel_layout);
        saveLayout = findViewById(R.id.save_layout);
        shareLayout = findViewById(R.id.share_layout);
        gifLayout = findViewById(R.id.gif_layout);
        saveVideoButton = findViewById(R.id.btn_frag_save_video);
        gifVideoButton = findViewById(R.id.btn_gif_video);
        progressBar = findViewById(R.id.progress_bar);
        gifProgressBar = findViewById(R.id.gif_progress_bar);
        // Both layouts are made clickable explicitly; saveLayout and gifLayout are later toggled
        // with setEnabled to block repeat presses.
        saveLayout.setClickable(true);
        gifLayout.setClickable(true);

        initShareViews();

        // A frame is decoded only to learn the video's pixel size. Android 10+ reads through the
        // content URI, older versions through the path, and the retriever is released before the
        // bitmap is measured.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            retriever.setDataSource(this, SaveBitmapUtils.getVideoContentUri(this, sourcePath));
        } else {
            retriever.setDataSource(sourcePath);
        }
        Bitmap bitmap = retriever.getFrameAtTime();
        retriever.release();
        // Without a frame the preview keeps its layout size and videoWidth and videoHeight stay 0.
        if (bitmap != null) {
            videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();
            // The preview is 260 wide (converted by ConvertUtils.dp2px) and keeps the frame's aspect
            // ratio. A 1080x1920 frame gives a ratio of about 1.78, so the height is about 462 in
            // the same units.
            float ratio = videoHeight * 1.0f / (videoWidth * 1.0f);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
            layoutParams.width = ConvertUtils.dp2px(260);
            layoutParams.height = Math.round(ConvertUtils.dp2px(260) * ratio);
            videoFrame.setLayoutParams(layoutParams);
        }

        // With the callback registered here, surfaceCreated, not this method, hands the surface to
        // the player.
        surfaceView.getHolder().addCallback(this);
        player = ExoPlayerFactory.newSimpleInstance(this);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        // The source is prepared now so it can buffer while the surface is created; the listener
        // added next receives errors and the ended state used for looping.
        player.prepare(videoSource);
        player.addListener(this);

        // Tapping outside slides a visible share sheet down by its own height over 350 ms and sets
        // it GONE when the animation ends; otherwise the tap does nothing.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
                    objectAnimator.setDuration(350);
                    objectAnimator.start();
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbarLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Cancel deletes the recording only if it was never saved; after a save it just closes
        // with the exit animation, and during a GIF encode it shows a tip and stays.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isConverting) {
                    if (!isSaving) {
                        deleteVideoAndExit();
                    } else {
                        finish();
                        ShowVideoActivity.this.overridePendingTransition(0, R.anim.activity_out);
                    }
                } else {
                    try {
                        ToastDialogUtils.showToast(ShowVideoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.video_to_gif_tip), ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception exception) {
                    }
                }
            }
        });

        // The sheet is made visible before it animates from its own height up to 0, because
        // initShareViews left it GONE.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isConverting) {
                    snackbarLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", snackbarLayout.getHeight(), 0);
                    objectAnimator.setDuration(350);
                    objectAnimator.start();
                } else {
                    try {
                        ToastDialogUtils.showToast(ShowVideoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.video_to_gif_tip), ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception exception) {
                    }
                }
            }
        });

        // This handler has no isConverting guard; the button is disabled right after the task
        // starts so no second task can be launched, and it is re-enabled only when the encode
        // fails.
        gifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifTask = new VideoToGifTask();
                gifTask.execute();
                gifLayout.setEnabled(false);
                isConverting = true;
            }
        });

        // A press after saving closes the screen. The first press disables the button, registers
        // the file through SaveBitmapUtils.shortVideoUpdate, spins the progress bar and posts
        // message 0 after 300 ms, which the handler turns into the done state.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isConverting) {
                    if (isSaving) {
                        finish();
                        ShowVideoActivity.this.overridePendingTransition(0, R.anim.activity_out);
                    } else {
                        saveLayout.setEnabled(false);
                        isSaving = true;
                        saveVideoButton.setVisibility(View.GONE);

                        SaveBitmapUtils.shortVideoUpdate(getApplicationContext(), sourcePath);
                        progressBar.start();
                        handler.sendEmptyMessageDelayed(0, 300);
                    }
                } else {
                    try {
                        ToastDialogUtils.showToast(ShowVideoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.video_to_gif_tip), ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception exception) {
                    }
                }
            }
        });
    }

    /**
     * Finds the share sheet and its buttons, hides the sheet, and gives each app button a share
     * aimed at one fixed package name.
     */
    private void initShareViews() {
        snackbarLayout = findViewById(R.id.my_snackbar);

        instagramLayout = findViewById(R.id.instagram);
        twitterLayout = findViewById(R.id.twitter);
        whatsappLayout = findViewById(R.id.whatsapp);
        facebookLayout = findViewById(R.id.facebook);
        moreShareLayout = findViewById(R.id.more_share);
        lineLayout = findViewById(R.id.line);
        snapchatLayout = findViewById(R.id.snapchat);
        tiktokLayout = findViewById(R.id.tiktok);
        tumblrLayout = findViewById(R.id.tumblr);
        youtubeLayout = findViewById(R.id.youtube);
        downLayout = findViewById(R.id.down_btn);

        // The sheet goes invisible at once and is moved down by its height in a 20 ms animation
        // that ends with GONE, so the first share click can slide it up from below.
        snackbarLayout.setVisibility(View.INVISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
        objectAnimator.setDuration(20);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                snackbarLayout.setVisibility(View.GONE);
            }
        });

        // Each app button passes its app's package to shareToPackage, which limits the send intent
        // to that package.
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPackage("com.facebook.katana");
            }
        });

        instagramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPackage("com.instagram.android");
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPackage("com.twitter.android");
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPackage("com.whatsapp");
            }
        });

        // The general share opens the system chooser with no target package. Unlike shareToPackage
        // it sends only when the path is an existing regular file, and otherwise falls through to
        // the error toast.
        moreShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    try {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        File file = new File(sourcePath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                sharingIntent.setType("video/*");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, SaveBitmapUtils.getVideoContentUri(ShowVideoActivity.this, file.getAbsolutePath()));
                            } else {
                                sharingIntent.setType("video/*");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "");
                            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ShowVideoActivity.this.startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.image_share)));
                            return;
                        }
                    } catch (Resources.NotFoundException | IllegalArgumentException e) {
                        return;
                    }
                    // the video file is missing
                    ToastDialogUtils.showToast(ShowVideoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), ShowVideoActivity.this.getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                } catch (Exception e) {
                }
            }
        });

        lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPackage("jp.naver.line.android");
            }
        });

        snapchatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPackage("com.snapchat.android");
            }
        });

        tiktokLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPackage("com.zhiliaoapp.musically");
            }
        });

        tumblrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPackage("com.tumblr");
            }
        });

        youtubeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPackage("com.google.android.youtube");
            }
        });

        // Collapses the sheet the same way as a tap on the root view, but without checking whether
        // it is visible.
        downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
                objectAnimator.setDuration(350);
                objectAnimator.start();
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbarLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Deletes the unsaved recording in the background behind an Exiting... progress dialog, then
     * finishes with the exit animation whether or not the deletion worked.
     */
    private void deleteVideoAndExit() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Locking on the class object serialises deletions started from cancel and from
                // back within this process.
                synchronized (ShowVideoActivity.class) {
                    Cursor cursor = null;
                    try {
                        File file = new File(sourcePath);
                        // Nothing to remove if the file is already gone; onPostExecute still
                        // closes the screen.
                        if (!file.exists()) {
                            return null;
                        }

                        final String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                        ContentResolver contentResolver = getApplicationContext().getContentResolver();
                        // Reads every external video row and compares its DATA column with the
                        // file path exactly; the first match is deleted by its _ID and the loop
                        // stops there.
                        cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                if (path != null && path.equals(file.getPath())) {
                                    String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                                    getApplicationContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + id, null);
                                    break;
                                }
                            }
                            cursor.close();
                        }

                        // A scan request is created for the path and the file is then deleted; the
                        // scanner connects asynchronously, so its scan can run after the file is
                        // gone.
                        new MediaScanner(getApplicationContext(), file.getPath());
                        file.delete();
                    } catch (Exception e) {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    ProgressLoadingDialogUtils.dismissProgressDialog();
                } catch (Exception e) {
                }
                ShowVideoActivity.this.finish();
                ShowVideoActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    ProgressLoadingDialogUtils.showProgressDialog(ShowVideoActivity.this, "Exiting...");
                } catch (Exception e) {
                }
            }
        }.execute();
    }

    private void shareToPackage(String packageName) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(sourcePath);
            if (file.exists()) {
                if (file.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sharingIntent.setType("video/*");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, SaveBitmapUtils.getVideoContentUri(this, file.getAbsolutePath()));
                    } else {
                        sharingIntent.setType("video/*");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                }
            }
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.image_share));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "");
            sharingIntent.setPackage(packageName);
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(Intent.createChooser(sharingIntent, this.getResources().getString(R.string.image_share)));
        } catch (Exception e) {
        }
    }

    /**
     * Releases the player, cancels a running GIF task with interruption, and drops pending handler
     * messages so message 0 cannot reach views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        videoUri = null;

        if (gifTask != null) {
            gifTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Back first collapses a visible share sheet; otherwise it follows the same rules as cancel.
     * Every back press returns true here, so the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0, snackbarLayout.getHeight());
                objectAnimator.setDuration(350);
                objectAnimator.start();
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbarLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                if (!isConverting) {
                    if (!isSaving) {
                        deleteVideoAndExit();
                    } else {
                        finish();
                        ShowVideoActivity.this.overridePendingTransition(0, R.anim.activity_out);
                    }
                } else {
                    try {
                        ToastDialogUtils.showToast(ShowVideoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.video_to_gif_tip), ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception exception) {
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After 200 ms playback restarts from position 0 whenever a player exists, so returning to the
     * screen replays from the start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    /**
     * Pauses without releasing, so onResume can resume the same player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Replaces the player with a fresh one built from videoUri; unlike initViews it attaches the
     * holder's current surface immediately instead of waiting for surfaceCreated.
     */
    private void restartPlayer() {
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(this);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);
        player.prepare(videoSource);
        player.addListener(this);
        player.setVideoSurface(surfaceView.getHolder().getSurface());
        player.seekTo(0);
        player.setPlayWhenReady(true);
    }

    /**
     * Both this and onResume post with a 200 ms delay and this one is posted first, so onResume's
     * seek-and-play then acts on the new player.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                restartPlayer();
            }
        }, 200);

    }

    /**
     * Nulling the field makes later callbacks and delayed runnables skip the player; a second call
     * does nothing because of the null check.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player.removeListener(this);
            player = null;
        }
    }

    /**
     * Waits 200 ms, then gives the player the new surface and plays from 0; if the player was
     * released in the meantime, for example after an error, nothing happens.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.setVideoSurface(holder.getSurface());
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
            }
        }, 200);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * The player is released and stays null until onRestart builds a new one; the error toast is
     * best effort.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        releasePlayer();
        try {
            ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
        } catch (Exception exception) {
        }
    }

    /**
     * Loops the preview: on reaching the end it seeks to 0 and keeps playing.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED && player != null) {
            player.seekTo(0);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Encodes the GIF off the main thread. onPreExecute swaps the button icon for a spinner;
     * onPostExecute clears isConverting and either shows the done icon or restores the original
     * icon and re-enables the button.
     */
    private class VideoToGifTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            gifVideoButton.setVisibility(View.GONE);
            gifProgressBar.start();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSucceed = false;
            try {
                BitmapExtractor bitmapExtractor = new BitmapExtractor();
                // Four frames per second over 0 to videoTime, each scaled to a quarter size: a
                // 1080x1920 video yields 270x480 frames.
                bitmapExtractor.setFps(4);
                bitmapExtractor.setRange(0, videoTime);
                bitmapExtractor.setScaleSize(videoWidth / 4, videoHeight / 4);
                ArrayList<Bitmap> bitmaps = bitmapExtractor.extractFrames(ShowVideoActivity.this, sourcePath);

                GIFEncoder encoder = new GIFEncoder();
                // The first bitmap goes to setImage before startFile and the loop starts at index
                // 1, so each frame is passed once; a null or empty list makes this line throw,
                // which the catch turns into a failure.
                encoder.setImage(bitmaps.get(0));

                // Android 10+ writes into the app-private temp file, which onPostExecute copies
                // out; older versions write straight to gifPath.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    encoder.startFile(tempGifPath);
                } else {
                    encoder.startFile(gifPath);
                }

                for (int i = 1; i < bitmaps.size(); i++) {
                    encoder.encodeBitmap(bitmaps.get(i));
                }
                encoder.finish();
                isSucceed = true;
            } catch (Exception e) {
            } catch (Error e) {
            }
            // isSucceed becomes true only after finish() returns; any Exception or Error,
            // including OutOfMemoryError, leaves it false.
            return isSucceed;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            isConverting = false;
            if (success) {
                // On Android 10+ the temp GIF is copied into DCIM under a timestamped Cool_IMG_
                // name, in Camera when the ConfigUtils device check is true and in CoolVideoEditor
                // otherwise, and gifPath is reset so the scan below targets the copy.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ConfigUtils.isXiaomiDevice()) {
                        String fileName = "Cool_IMG_" + dateFormat.format(new Date()) + ".gif";
                        gifPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + fileName;
                        SaveBitmapUtils.copyImageFromPrivateToDCIM(ShowVideoActivity.this, tempGifPath, fileName, "Camera");
                    } else {
                        String fileName = "Cool_IMG_" + dateFormat.format(new Date()) + ".gif";
                        gifPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "CoolVideoEditor" + File.separator + fileName;
                        SaveBitmapUtils.copyImageFromPrivateToDCIM(ShowVideoActivity.this, tempGifPath, fileName, "CoolVideoEditor");
                    }
                }
                gifVideoButton.setVisibility(View.VISIBLE);
                gifVideoButton.setImageResource(R.drawable.ic_video_gif_done);
                gifProgressBar.stop();
                try {
                    ToastDialogUtils.showToast(ShowVideoActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.video_to_gif_done), ToastDialogUtils.Toast_LENGTH);
                } catch (Exception exception) {
                }
                // Scanning the final path enters the GIF into MediaStore so gallery apps can list
                // it.
                MediaScannerConnection.scanFile(ShowVideoActivity.this, new String[]{gifPath}, null, null);
            } else {
                // failed
                gifVideoButton.setVisibility(View.VISIBLE);
                gifVideoButton.setImageResource(R.drawable.bg_gif_video);
                gifProgressBar.stop();
                gifLayout.setEnabled(true);
            }
        }
    }

    /**
     * Connects to the media scanner on construction, scans the single path once connected, and
     * disconnects when that scan completes; the caller keeps no reference to it.
     */
    private static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scannerConnection;

        private String filePath;

        public MediaScanner(Context context, String filePath) {
            this.filePath = filePath;
            scannerConnection = new MediaScannerConnection(context, this);
            scannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scannerConnection.scanFile(filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scannerConnection.disconnect();
        }
    }

    /**
     * Returns true only when the folder was missing and mkdirs created it, so false can mean
     * either an existing folder or a failed creation.
     */
    public boolean createDirIfAbsent(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return false;
    }

    /**
     * Picks DCIM/Camera when the ConfigUtils device check is true and DCIM/CoolVideoEditor
     * otherwise, then creates it if absent without using the result of createDirIfAbsent.
     */
    public String getSaveDir() {
        String dir = null;
        if (ConfigUtils.isXiaomiDevice()) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "CoolVideoEditor";
        }
        createDirIfAbsent(dir);
        return dir;
    }

    /**
     * Keeps the video's file name with each mp4 substring replaced by gif and puts it in
     * getSaveDir: VID_1.mp4 becomes DCIM/CoolVideoEditor/VID_1.gif when the device check is false.
     */
    public String buildGifPath(String videoPath) {
        File videoFile = new File(videoPath);
        String fileName = videoFile.getName();
        fileName = fileName.replace("mp4", "gif");
        String gifPath = getSaveDir() + File.separator + fileName;
        return gifPath;
    }

    /**
     * Handler for the save flow, created with the activity; message 0, sent 300 ms after the first
     * save press, stops the spinner, shows the done icon and re-enables the save button so a
     * second press can close the screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each view is checked for null before use.
                    if (progressBar != null) {
                        progressBar.stop();
                    }
                    if (saveVideoButton != null) {
                        saveVideoButton.setVisibility(View.VISIBLE);
                        saveVideoButton.setImageResource(R.drawable.bg_save_video_done);
                    }
                    if (saveLayout != null) {
                        saveLayout.setEnabled(true);
                    }
                    break;
            }
        }
    };
}

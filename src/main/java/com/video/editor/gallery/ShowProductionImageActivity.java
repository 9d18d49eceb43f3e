/*
 * Shows a list of media file paths as horizontally paged cards and lets the user favorite, share,
 * delete, edit, inspect, play or open burst frames of the card in focus. The focused card comes
 * from CardScaleHelper, which the scroll listener updates each time paging settles; until that
 * first settle, every action falls back to the position passed in the launching intent. Deletion
 * runs on an AsyncTask against MediaStore and the file system. When the platform demands user
 * consent, the request goes out with request code 2, and onActivityResult finishes removing the
 * card. Local broadcasts both drive this screen (finish, scroll lock, play, new paths) and tell
 * other screens to reload. Favorites live in the static ImageSingleSelectorUtils.selectedImages
 * list and are rewritten to a database table in onStop.
 */
package com.video.editor.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.RecoverableSecurityException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.VideoActivity;
import com.base.common.utils.CameraDialogUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.image.singleselector.BurstActivity;
import com.image.singleselector.OpenEditListener;
import com.video.editor.gallery.adapter.CardAdapter;
import com.video.editor.gallery.database.DataBaseHelper;
import com.video.editor.gallery.entry.DataHolder;
import com.video.editor.gallery.entry.Image;
import com.video.editor.gallery.utils.DensityUtil;
import com.video.editor.gallery.utils.ImageSingleSelectorUtils;
import com.video.editor.gallery.view.CardScaleHelper;
import com.video.editor.gallery.view.PhotoLinearLayoutManager;
import com.video.editor.gallery.view.SpeedRecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import nice.video.editor.R;

/**
 * Most mutable state here is shared between click handlers, the broadcast receiver and lifecycle
 * callbacks, all on the main thread, except the delete task's background half. In particular,
 * currentPath is overwritten by nearly every action, so code that needs a stable path copies it
 * first.
 */
public class ShowProductionImageActivity extends AppCompatActivity {
    /**
     * Set by the host app: opens the editor on a work, and shows given works in this screen.
     */
    public static OpenEditListener editListener;
    /**
     * Replaced in initViews by the list from DataHolder.getSelectedPaths(). From then on the
     * adapter, deletions and insertions all work on that one object: new paths go in at index 0,
     * and deletions remove by index.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private CardAdapter cardAdapter;
    /**
     * Source of the focused card index. initViews seeds it with initialPosition, the scroll
     * listener rewrites it on every settle, and list changes re-seed it before re-attaching. It
     * stays null only until initViews runs, which is why the update methods check it.
     */
    private CardScaleHelper scaleHelper = null;
    private SpeedRecyclerView recyclerView;
    private PhotoLinearLayoutManager layoutManager;
    private RelativeLayout backUpGalleryLayout;
    private LinearLayout backToMainButton, favoriteButton, albumButton, shareButton, deleteButton, editButton, detailButton, rateButton;
    private LinearLayout facebookButton, instagramButton, twitterButton, whatsappButton, moreShareButton, lineButton, snapchatButton, tiktokButton, tumblrButton, youtubeButton, downButton;
    private LinearLayout burstButton;
    private ImageView backToMainIcon, favoriteIcon, editIcon, rateImage;
    private FrameLayout editIconBackground;
    private Intent intent;
    /**
     * Read from the "select_image_from_where" extra; a missing extra is treated as the main-screen
     * entry. The value decides whether the list is reversed and which preference flag is stored.
     */
    private String fromWhere = null;
    /**
     * Index into imagePaths after any reversal in initViews, clamped nowhere. Each action checks
     * it against the list size before use.
     */
    private int initialPosition = 0;
    /**
     * Handed back to ImageSingleSelectorUtils.startProduction whenever this screen replaces itself
     * with the production list (album/back from main entry, or deleting the last card).
     */
    private String folderPath;
    /**
     * Started fresh in every onResume and cancelled in onDestroy; each resume replaces the
     * reference without cancelling the previous animator.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Share panel. It is hidden with View.GONE and slid by translationY equal to its own height;
     * the back key and the "dismiss_share_anima" broadcast close it when it is visible.
     */
    private LinearLayout snackbarLayout;
    /**
     * True once a favorite was added since the last onPause; removing a favorite sets it back to
     * false. Together with needsReload, it decides whether leaving toward the gallery broadcasts
     * "reload_image_from_sdcard".
     */
    private boolean favoriteChanged;
    /**
     * Set only when a favorite is removed. It lets onStop rewrite the favorites table even when
     * the list has become empty, so a removal of the last favorite still reaches the database.
     */
    private boolean favoritesEdited;
    /**
     * One debounce timestamp shared by almost all buttons. A click is accepted only if more than
     * 500 ms passed since the last accepted click on any of them. For example, accepted at t=1000,
     * a tap at 1400 is ignored (400 is not over 500) and a tap at 1501 is accepted. The burst
     * button does not consult it.
     */
    private long lastClickTime;
    /**
     * Registered in onCreate for exactly the nine actions it handles and unregistered in
     * onDestroy. Every branch runs on the main thread, since the receiver is attached to
     * LocalBroadcastManager.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("finish_production_activity")) {
                    // Finishes without an exit animation or any reload broadcast, unlike the back
                    // and album paths.
                    finish();
                } else if (action.equals("image_double_tab_enable")) {
                    // Paging is switched on and off by this pair of actions; after the disable
                    // action, horizontal swipes stop moving cards until the enable action arrives.
                    recyclerView.setScrollEnabled(true);
                } else if (action.equals("image_double_tab_disable")) {
                    recyclerView.setScrollEnabled(false);
                } else if (action.equals("play_video")) {
                    try {
                        // Same position rule as the buttons: before the first settle, the intent's
                        // position wins over whatever the helper reports.
                        int position = scaleHelper.getCurrentPosition();
                        if (playUsesInitialPosition) {
                            if (position != initialPosition) {
                                position = initialPosition;
                            }
                        }
                        if (position >= 0 && position < imagePaths.size()) {
                            currentPath = imagePaths.get(position);
                            // Only paths that are not images and pass isNormalEditVideo start
                            // playback; anything else makes this action a no-op.
                            if (!SaveBitmapUtils.isImage(currentPath) && SaveBitmapUtils.isNormalEditVideo(currentPath)) {
                                Intent intent_video = new Intent(ShowProductionImageActivity.this, VideoActivity.class);
                                intent_video.putExtra("saved_media_file", currentPath);
                                // CLEAR_TOP brings back an existing VideoActivity in this task
                                // instead of stacking a second copy above it.
                                intent_video.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                ShowProductionImageActivity.this.startActivity(intent_video);
                                ShowProductionImageActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (action.equals("receiver_finish")) {
                    finish();
                    // After finishing itself, relays a generic "finish_activity" so other
                    // listeners in the app close as well.
                    LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("finish_activity"));
                } else if (action.equals("dismiss_share_anima")) {
                    if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                        // Slides the panel down by its full height in 300 ms, and only then marks
                        // it GONE, so the panel stays drawn while it moves.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0f, snackbarLayout.getHeight());
                        animator.setDuration(300);
                        animator.start();
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                snackbarLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                } else if (action.equals("refresh_video_shoot_image")) {
                    String path = intent.getStringExtra("video_shoot_image_path");
                    // These three actions all carry a newly produced file under different extra
                    // keys and all insert it as the first card through addNewPath.
                    addNewPath(path);
                } else if (action.equals("reload_file_in_gallery")) {
                    String path = intent.getStringExtra("reload_file_path");
                    addNewPath(path);
                } else if (action.equals("refresh_burst_path")) {
                    String path = intent.getStringExtra("burst_path");
                    addNewPath(path);
                }
            }
        }
    };
    /**
     * Filled in onCreate and used only for the rate-dialog day and year bookkeeping.
     */
    private Calendar calendar;
    /**
     * Created with inJustDecodeBounds set, so decoding through it fills outWidth and outHeight
     * without allocating pixels. The detail dialog reuses this single instance for every image.
     */
    private BitmapFactory.Options decodeOptions;
    /**
     * Last path resolved by any action, scroll settle or icon update. shareToPackage reads it as
     * is, so the per-app share buttons send whatever card was last resolved rather than looking up
     * the position themselves.
     */
    private String currentPath;
    private long duration;
    /**
     * Filled by the detail dialog's MediaStore lookup and shown in the dialog; they are fields, so
     * values persist from one opening of the dialog to the next.
     */
    private String displayName, dateTaken, fileSize, dataPath;
    private String imageWidth, imageHeight;
    /**
     * Built in initViews and applied to the DATE_TAKEN value, which the detail dialog parses as
     * epoch milliseconds.
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * One decimal place for the size line, e.g. 1536 bytes gives 1536/1024 = 1.5 and shows "1.5
     * KB".
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");
    /**
     * Read from the "enter_production_activity_count" preference in onCreate; this screen only
     * reads the count, it never increments it.
     */
    private int enterCount;
    /**
     * Marks that a card was deleted since the last onPause; the delete dialog's cancel button and
     * onPause clear it.
     */
    private boolean needsReload = false;
    /**
     * Scratch file handle shared by the delete task and the add-path methods; it is reassigned
     * before each use, not kept between them.
     */
    private File currentFile;
    /**
     * Written on the delete task's background thread and read in onPostExecute on the main thread;
     * AsyncTask runs onPostExecute after doInBackground returns, which orders the two.
     */
    private RecoverableSecurityException securityException;
    private boolean needsPermission = false;
    /**
     * Path most recently offered for insertion; the add methods may rewrite its extension before
     * testing whether the file exists.
     */
    private String pendingPath;
    /**
     * Index captured when the delete button is accepted; onPostExecute removes this index, so it
     * must still match the list when the background delete finishes.
     */
    private int currentPosition;
    /**
     * Copy of the delete index kept for the consent round-trip; onActivityResult removes this
     * index after the user grants the MediaStore deletion.
     */
    private int pendingDeletePosition = -1;
    /**
     * Path of the card at pendingDeletePosition. currentPath can't serve, as scrolling rewrites it.
     */
    private String pendingDeletePath;
    // Until the first scroll settles, each action uses the position passed in the intent.
    private boolean deleteUsesInitialPosition = true;
    private boolean favoriteUsesInitialPosition = true;
    private boolean shareMoreUsesInitialPosition = true;
    private boolean detailUsesInitialPosition = true;
    private boolean editUsesInitialPosition = true;
    private boolean playUsesInitialPosition = true;
    private boolean favoriteIconUsesInitialPosition = true;
    private boolean editIconUsesInitialPosition = true;

    /**
     * Must run after setContentView and before setupClickListeners, which uses every view bound
     * here. Binds views, loads and orders the path list, builds the adapter and scale helper at
     * initialPosition, installs the scroll listener and hides the share panel.
     */
    private void initViews() {
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        intent = getIntent();
        fromWhere = intent.getStringExtra("select_image_from_where");
        initialPosition = intent.getIntExtra("select_position", 0);
        folderPath = intent.getStringExtra("select_image_folder_path");
        // The adapter and every action index into this list, so any reordering must happen before
        // the adapter is created below.
        imagePaths = DataHolder.getSelectedPaths();
        recyclerView = (SpeedRecyclerView) findViewById(R.id.recyclerview);
        backUpGalleryLayout = (RelativeLayout) findViewById(R.id.back_up_gallery);
        backToMainButton = (LinearLayout) findViewById(R.id.back_to_main);
        backToMainIcon = (ImageView) findViewById(R.id.back_to_main_icon);
        favoriteButton = (LinearLayout) findViewById(R.id.favorite);
        albumButton = (LinearLayout) findViewById(R.id.album);
        shareButton = (LinearLayout) findViewById(R.id.share);
        deleteButton = (LinearLayout) findViewById(R.id.delete);
        editButton = (LinearLayout) findViewById(R.id.edit);
        detailButton = (LinearLayout) findViewById(R.id.detail);
        rateButton = (LinearLayout) findViewById(R.id.rate);
        rateImage = (ImageView) findViewById(R.id.rate_image);
        favoriteIcon = (ImageView) findViewById(R.id.favorite_icon);
        editIcon = (ImageView) findViewById(R.id.edit_icon);
        editIconBackground = (FrameLayout) findViewById(R.id.edit_icon_bg);
        decodeOptions = new BitmapFactory.Options();
        // Bounds-only decoding: BitmapFactory reports the size but returns no bitmap.
        decodeOptions.inJustDecodeBounds = true;
        if (fromWhere == null) {
            fromWhere = "select_image_from_main";
        }
        if (fromWhere.equals("select_image_from_main")) {
            // The stored flag is what the back, album and back-to-gallery handlers read later, so
            // the entry route decides their behaviour even after the intent is gone.
            PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_select_image_from_gallery", false).apply();
            // Reversed in place, so initialPosition indexes the reversed order. For example [a, b,
            // c] becomes [c, b, a], and position 0 then shows c.
            Collections.reverse(imagePaths);
        } else if (fromWhere.equals("select_image_from_gallery")) {
            PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_select_image_from_gallery", true).apply();
        }
        layoutManager = new PhotoLinearLayoutManager(this);
        layoutManager.setOrientation(PhotoLinearLayoutManager.HORIZONTAL);
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recyclerview);
        }
        recyclerView.setLayoutManager(layoutManager);
        cardAdapter = new CardAdapter(this, imagePaths);
        recyclerView.setAdapter(cardAdapter);
        scaleHelper = new CardScaleHelper();
        // The helper is given the start index before it attaches, so its first layout pass scales
        // around the intended card rather than card 0.
        scaleHelper.setCurrentPosition(initialPosition);
        scaleHelper.attachToRecyclerView(recyclerView);
        // A jump to a non-zero card would otherwise be visible as a flash of card 0; the list
        // stays invisible until the first idle scroll state or the delayed runnable below restores
        // alpha.
        if (initialPosition != 0) {
            recyclerView.setAlpha(0);
        }
        recyclerView.scrollToPosition(initialPosition);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a fully settled scroll updates the focus; dragging and flinging states are
                // ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (ShowProductionImageActivity.this.recyclerView != null) {
                        ShowProductionImageActivity.this.recyclerView.setAlpha(1);
                    }
                    // Picks the focused card from the visible range. first=0, last=0 gives 0;
                    // first=0, last=1 gives 1; first=4, last=4 gives 4; any other range gives
                    // first+1, e.g. 3..5 gives 4 and 3..4 gives 4, because neighbouring cards peek
                    // in at the edges.
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    if (firstPosition == 0 && lastPosition == 0) {
                        scaleHelper.setCurrentPosition(0);
                    } else if (firstPosition == 0 && lastPosition == 1) {
                        scaleHelper.setCurrentPosition(1);
                    } else if (firstPosition == lastPosition) {
                        scaleHelper.setCurrentPosition(lastPosition);
                    } else {
                        scaleHelper.setCurrentPosition(firstPosition + 1);
                    }
                    // These run before the flags below are cleared. On the first settle they
                    // therefore still resolve initialPosition rather than the position just
                    // computed.
                    updateFavoriteIcon();
                    updateCurrentItemViews();
                    // All eight fallback flags drop together and are never set back to true, so
                    // from here on every action follows the helper's position.
                    deleteUsesInitialPosition = false;
                    favoriteUsesInitialPosition = false;
                    shareMoreUsesInitialPosition = false;
                    detailUsesInitialPosition = false;
                    editUsesInitialPosition = false;
                    playUsesInitialPosition = false;
                    favoriteIconUsesInitialPosition = false;
                    editIconUsesInitialPosition = false;
                    // The burst entry only appears for paths containing "video_burst_". An
                    // out-of-range index or a missing view lands in the catch block, which hides
                    // the button when it exists.
                    try {
                        int position = scaleHelper.getCurrentPosition();
                        if (imagePaths.get(position).contains("video_burst_")) {
                            burstButton.setVisibility(View.VISIBLE);
                        } else {
                            burstButton.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        if (burstButton != null) {
                            burstButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // A second scroll to the start card after 500 ms, followed by forcing alpha back to 1, so
        // the list becomes visible even if no scroll ever reached the idle state.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ShowProductionImageActivity.this.recyclerView != null) {
                    ShowProductionImageActivity.this.recyclerView.scrollToPosition(initialPosition);
                    ShowProductionImageActivity.this.recyclerView.setAlpha(1);
                }
            }
        }, 500);
        snackbarLayout = (LinearLayout) findViewById(R.id.my_snackbar);
        instagramButton = (LinearLayout) findViewById(R.id.instagram);
        twitterButton = (LinearLayout) findViewById(R.id.twitter);
        whatsappButton = (LinearLayout) findViewById(R.id.whatsapp);
        facebookButton = (LinearLayout) findViewById(R.id.facebook);
        moreShareButton = (LinearLayout) findViewById(R.id.more_share);
        lineButton = (LinearLayout) findViewById(R.id.line);
        snapchatButton = (LinearLayout) findViewById(R.id.snapchat);
        tiktokButton = (LinearLayout) findViewById(R.id.tiktok);
        tumblrButton = (LinearLayout) findViewById(R.id.tumblr);
        youtubeButton = (LinearLayout) findViewById(R.id.youtube);
        downButton = (LinearLayout) findViewById(R.id.down_btn);
        // Before the first layout pass the panel's height is still 0, so this short animation
        // moves nothing; its end listener is what sets the panel GONE.
        snackbarLayout.setVisibility(View.INVISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0f, snackbarLayout.getHeight());
        animator.setDuration(20);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ShowProductionImageActivity.this.snackbarLayout.setVisibility(View.GONE);
            }
        });
        backToMainIcon.setImageResource(R.drawable.ic_gallery_home);
        burstButton = (LinearLayout) findViewById(R.id.burst_btn);
    }

    /**
     * Each handler follows the same pattern: check the shared 500 ms debounce, act, then stamp
     * lastClickTime. Handlers that return early skip the stamp.
     */
    private void setupClickListeners() {
        backUpGalleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Opened from the gallery: finish and let the gallery below refresh itself.
                    // Otherwise: open the production list for folderPath and close this screen.
                    if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_select_image_from_gallery", false)) {
                        // The reload preference is set even when no change happened; the broadcast
                        // itself is sent only when a delete or a favorite addition happened since
                        // the last onPause.
                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                        if (needsReload || favoriteChanged) {
                            LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("reload_image_from_sdcard"));
                        }
                        finish();
                        ShowProductionImageActivity.this.overridePendingTransition(0, R.anim.activity_out);
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                        // The argument values are passed through unchanged to
                        // ImageSingleSelectorUtils.startProduction; this screen attaches no
                        // meaning of its own to them.
                        ImageSingleSelectorUtils.startProduction(ShowProductionImageActivity.this, 1, true, 0, folderPath);
                        finish();
                        ShowProductionImageActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        backToMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Both branches broadcast "finish_activity" and close this screen. With the
                    // "notification" preference set, "start_main_activity" is broadcast afterwards
                    // as well.
                    if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("notification", false)) {
                        LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("finish_activity"));
                        finish();
                        ShowProductionImageActivity.this.overridePendingTransition(0, R.anim.activity_out);
                        LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("start_main_activity"));
                    } else {
                        LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("finish_activity"));
                        finish();
                        ShowProductionImageActivity.this.overridePendingTransition(0, R.anim.activity_out);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Same two routes as the back-to-gallery header, chosen by the same stored preference.
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_select_image_from_gallery", false)) {
                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                        if (needsReload || favoriteChanged) {
                            LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("reload_image_from_sdcard"));
                        }
                        finish();
                        ShowProductionImageActivity.this.overridePendingTransition(0, R.anim.activity_out);
                    } else {
                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                        ImageSingleSelectorUtils.startProduction(ShowProductionImageActivity.this, 1, true, 0, folderPath);
                        finish();
                        ShowProductionImageActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Toggles the focused card in the favorites list. Removal happens if an entry with the
        // same path exists; otherwise an Image with MediaStore's date_added and, for videos,
        // duration is appended.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    try {
                        Image image = new Image();
                        // Falls back to the intent's position until the first settle, like every
                        // other action.
                        int position = scaleHelper.getCurrentPosition();
                        if (favoriteUsesInitialPosition) {
                            if (position != initialPosition) {
                                position = initialPosition;
                            }
                        }
                        if (position >= 0 && position < imagePaths.size()) {
                            currentPath = imagePaths.get(position);
                            image.setPath(currentPath);
                            if (!SaveBitmapUtils.isImage(currentPath) && SaveBitmapUtils.isNormalEditVideo(currentPath)) {
                                // The query has no selection, so every video row is read and
                                // compared by path; the last matching row wins. With no match,
                                // time and duration stay 0.
                                String[] dataColumn = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, "date_added"};
                                Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dataColumn, null, null, null);
                                File file = new File(currentPath);
                                long addTime = 0;
                                long duration = 0;
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                        if (imagePath.equals(file.getPath())) {
                                            addTime = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                            duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                        }
                                    }
                                    cursor.close();
                                }
                                if (ImageSingleSelectorUtils.selectedImages.size() > 0) {
                                    int size = ImageSingleSelectorUtils.selectedImages.size();
                                    for (int i = 0; i < size; i++) {
                                        // The loop returns right after removing, so shrinking the
                                        // list never shifts an index the loop still uses.
                                        if (ImageSingleSelectorUtils.selectedImages.get(i).getPath().equals(currentPath)) {
                                            ImageSingleSelectorUtils.selectedImages.remove(i);
                                            favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                                            favoriteChanged = false;
                                            favoritesEdited = true;
                                            // Returning here leaves onClick before lastClickTime
                                            // is stamped, so a removal does not start a new 500 ms
                                            // window.
                                            return;
                                        }
                                    }
                                    image.setTime(addTime);
                                    image.setDuration(duration);
                                    ImageSingleSelectorUtils.selectedImages.add(image);
                                    favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                                    favoriteChanged = true;
                                    playFavoriteAnimation();
                                    // The toast is attached to the decor view of whatever activity
                                    // ActivityUtils reports as topmost.
                                    ToastDialogUtils.showToast(ShowProductionImageActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Added to \"My Favorites\" folder", ToastDialogUtils.Toast_LENGTH);
                                } else {
                                    image.setTime(addTime);
                                    image.setDuration(duration);
                                    ImageSingleSelectorUtils.selectedImages.add(image);
                                    favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                                    favoriteChanged = true;
                                    playFavoriteAnimation();
                                    ToastDialogUtils.showToast(ShowProductionImageActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Added to \"My Favorites\" folder", ToastDialogUtils.Toast_LENGTH);
                                }
                            } else {
                                String[] dataColumn = new String[]{MediaStore.Images.Media.DATA, "date_added"};
                                // Same whole-table scan for images. Only date_added is kept, and
                                // duration is stored as 0 below.
                                Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataColumn, null, null, null);
                                File file = new File(currentPath);
                                long addTime = 0;
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                        if (imagePath.equals(file.getPath())) {
                                            addTime = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
                                        }
                                    }
                                    cursor.close();
                                }
                                if (ImageSingleSelectorUtils.selectedImages.size() > 0) {
                                    int size = ImageSingleSelectorUtils.selectedImages.size();
                                    for (int i = 0; i < size; i++) {
                                        if (ImageSingleSelectorUtils.selectedImages.get(i).getPath().equals(currentPath)) {
                                            ImageSingleSelectorUtils.selectedImages.remove(i);
                                            favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                                            favoriteChanged = false;
                                            favoritesEdited = true;
                                            return;
                                        }
                                    }
                                    image.setTime(addTime);
                                    image.setDuration(0);
                                    ImageSingleSelectorUtils.selectedImages.add(image);
                                    favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                                    favoriteChanged = true;
                                    playFavoriteAnimation();
                                    ToastDialogUtils.showToast(ShowProductionImageActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Added to \"My Favorites\" folder", ToastDialogUtils.Toast_LENGTH);
                                } else {
                                    image.setTime(addTime);
                                    image.setDuration(0);
                                    ImageSingleSelectorUtils.selectedImages.add(image);
                                    favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                                    favoriteChanged = true;
                                    playFavoriteAnimation();
                                    ToastDialogUtils.showToast(ShowProductionImageActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Added to \"My Favorites\" folder", ToastDialogUtils.Toast_LENGTH);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Like the other per-app buttons, this sends currentPath to one fixed package
                    // through shareToPackage; the position is not re-resolved here.
                    shareToPackage("com.facebook.katana");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    shareToPackage("com.instagram.android");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    shareToPackage("com.twitter.android");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    shareToPackage("com.whatsapp");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Unlike the per-app buttons, resolves the position itself, updates currentPath, and
        // offers every app that accepts ACTION_SEND.
        moreShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    int position = scaleHelper.getCurrentPosition();
                    if (shareMoreUsesInitialPosition) {
                        if (position != initialPosition) {
                            position = initialPosition;
                        }
                    }
                    try {
                        if (position >= 0 && position < imagePaths.size()) {
                            currentPath = imagePaths.get(position);
                            if (!SaveBitmapUtils.isImage(currentPath) && SaveBitmapUtils.isNormalEditVideo(currentPath)) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                File image_file = new File(currentPath);
                                // If the file is missing, no stream extra is attached, but the
                                // chooser still opens with only the subject and empty text.
                                if (image_file.exists() && image_file.isFile()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.setType("video/*");
                                        Uri content_uri = SaveBitmapUtils.getVideoContentUri(ShowProductionImageActivity.this, image_file.getAbsolutePath());
                                        intent.putExtra(Intent.EXTRA_STREAM, content_uri);
                                    } else {
                                        intent.setType("video/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image_file));
                                    }
                                }
                                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ShowProductionImageActivity.this.startActivity(Intent.createChooser(intent, getResources().getString(R.string.image_share)));
                            } else {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                File image_file = new File(currentPath);
                                if (image_file.exists() && image_file.isFile()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.setType("image/*");
                                        Uri content_uri = SaveBitmapUtils.getImageContentUri(ShowProductionImageActivity.this, image_file.getAbsolutePath());
                                        intent.putExtra(Intent.EXTRA_STREAM, content_uri);
                                    } else {
                                        intent.setType("image/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image_file));
                                    }
                                }
                                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                                intent.putExtra(Intent.EXTRA_TEXT, "");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ShowProductionImageActivity.this.startActivity(Intent.createChooser(intent, getResources().getString(R.string.image_share)));
                            }
                        } else {
                            // Shown when the resolved position is outside the list, e.g. position
                            // 3 with only 3 paths.
                            ToastDialogUtils.showToast(ShowProductionImageActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                        }
                    } catch (Exception error) {
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        lineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    shareToPackage("jp.naver.line.android");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        snapchatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    shareToPackage("com.snapchat.android");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        tiktokButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    shareToPackage("com.zhiliaoapp.musically");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        tumblrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    shareToPackage("com.tumblr");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    shareToPackage("com.google.android.youtube");
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Slides the share panel down over 350 ms and sets it GONE at the end;
                    // visibility is not checked first.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0f, snackbarLayout.getHeight());
                    animator.setDuration(350);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            snackbarLayout.setVisibility(View.GONE);
                        }
                    });
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Made visible before the slide so the move from its own height up to 0 is
                    // drawn.
                    snackbarLayout.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", snackbarLayout.getHeight(), 0f);
                    animator.setDuration(350);
                    animator.start();
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Position and path are captured now, because the dialog stays open while
                    // scrolling may change both the helper and currentPath.
                    currentPosition = scaleHelper.getCurrentPosition();
                    if (deleteUsesInitialPosition) {
                        if (currentPosition != initialPosition) {
                            currentPosition = initialPosition;
                        }
                    }
                    // Stored before the range check, so an out-of-range tap still overwrites the
                    // previous pending index.
                    pendingDeletePosition = currentPosition;
                    if (currentPosition >= 0 && currentPosition < imagePaths.size()) {
                        currentPath = imagePaths.get(currentPosition);
                        final String deletePath = currentPath;
                        pendingDeletePath = deletePath;
                        View view = View.inflate(ShowProductionImageActivity.this, R.layout.dialog_delete, null);
                        TextView delete_msg = view.findViewById(R.id.delete_msg);
                        TextView cancel = view.findViewById(R.id.cancel);
                        TextView delete = view.findViewById(R.id.delete);
                        if (!SaveBitmapUtils.isImage(currentPath) && SaveBitmapUtils.isNormalEditVideo(currentPath)) {
                            delete_msg.setText(R.string.delete_video);
                        } else {
                            delete_msg.setText(R.string.delete_photo);
                        }
                        final Dialog dialog = new Dialog(ShowProductionImageActivity.this);
                        dialog.setContentView(view);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        // Looks up the platform title divider by name; on themes without it the
                        // lookup yields no view and the step is skipped.
                        View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling clears the reload flag even when an earlier delete
                                // set it.
                                needsReload = false;
                                try {
                                    dialog.dismiss();
                                } catch (Exception delete_error) {
                                }
                            }
                        });
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The 0 ms post defers the work until after the click dispatch
                                // finishes, so the dialog is dismissed before the task starts.
                                dialog.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception delete_error) {
                                        }
                                        try {
                                            // doInBackground removes the media entry and the file
                                            // off the main thread; onPostExecute then edits the
                                            // list and adapter on the main thread.
                                            new AsyncTask<Void, Void, Boolean>() {
                                                // Shadows the activity's currentPath, so every
                                                // currentPath inside this task means the path
                                                // captured at click time.
                                                private final String currentPath = deletePath;

                                                @Override
                                                protected Boolean doInBackground(Void... voids) {
                                                    try {
                                                        boolean delete_ok = false;
                                                        if (!SaveBitmapUtils.isImage(currentPath) && SaveBitmapUtils.isNormalEditVideo(currentPath)) {
                                                            // From API 29 the row is deleted through its content
                                                            // Uri. For media the app does not own, this can
                                                            // throw RecoverableSecurityException, which is
                                                            // caught below and turned into a consent request.
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                                currentFile = new File(currentPath);
                                                                if (currentFile.exists()) {
                                                                    getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getVideoContentUri(ShowProductionImageActivity.this, currentPath), null, null);
                                                                    currentFile.delete();
                                                                    // delete_ok is set once the calls return, whatever
                                                                    // the resolver's row count or File.delete reports.
                                                                    delete_ok = true;
                                                                    // A preference keyed by the file path itself is
                                                                    // dropped along with the file, if one exists.
                                                                    if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getString(currentPath, null) != null) {
                                                                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().remove(currentPath).apply();
                                                                    }
                                                                } else {
                                                                    try {
                                                                        dialog.dismiss();
                                                                    } catch (Exception error) {
                                                                    }
                                                                }
                                                            } else {
                                                                currentFile = new File(currentPath);
                                                                if (currentFile.exists()) {
                                                                    // Before API 29 the row id is found by scanning all
                                                                    // rows for a matching DATA path, then that single
                                                                    // row is deleted by _ID; the loop stops at the first
                                                                    // match.
                                                                    String[] dataColumn = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
                                                                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dataColumn, null, null, null);
                                                                    if (cursor != null) {
                                                                        while (cursor.moveToNext()) {
                                                                            String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                                                            if (imagePath.equals(currentFile.getPath())) {
                                                                                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                                                                                getApplicationContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=" + id, null);
                                                                                break;
                                                                            }
                                                                        }
                                                                        cursor.close();
                                                                    }
                                                                    // The scan request is issued before the file is
                                                                    // deleted; the scanner object runs asynchronously
                                                                    // and disconnects itself when its scan completes.
                                                                    new MediaScanner(getApplicationContext(), currentFile.getPath());
                                                                    currentFile.delete();
                                                                    delete_ok = true;
                                                                    if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getString(currentPath, null) != null) {
                                                                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().remove(currentPath).apply();
                                                                    }
                                                                } else {
                                                                    try {
                                                                        dialog.dismiss();
                                                                    } catch (Exception error) {
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // Burst photos also have a companion entry under the
                                                            // app's external files directory, built from
                                                            // FileUtils.getFileNameNoExtension(currentPath). FileUtils.delete is called on
                                                            // that path.
                                                            if (currentPath.contains("video_burst_")) {
                                                                FileUtils.delete(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileNameNoExtension(currentPath));
                                                            }
                                                            // Same two API-level routes as for videos, using the
                                                            // image content Uri and the images table.
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                                currentFile = new File(currentPath);
                                                                if (currentFile.exists()) {
                                                                    getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getImageContentUri(ShowProductionImageActivity.this, currentPath), null, null);
                                                                    currentFile.delete();
                                                                    delete_ok = true;
                                                                    if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getString(currentPath, null) != null) {
                                                                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().remove(currentPath).apply();
                                                                    }
                                                                } else {
                                                                    try {
                                                                        dialog.dismiss();
                                                                    } catch (Exception error) {
                                                                    }
                                                                }
                                                            } else {
                                                                currentFile = new File(currentPath);
                                                                if (currentFile.exists()) {
                                                                    String[] dataColumn = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
                                                                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataColumn, null, null, null);
                                                                    if (cursor != null) {
                                                                        while (cursor.moveToNext()) {
                                                                            String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                                                            if (imagePath.equals(currentFile.getPath())) {
                                                                                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                                                                getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=" + id, null);
                                                                                break;
                                                                            }
                                                                        }
                                                                        cursor.close();
                                                                    }
                                                                    new MediaScanner(getApplicationContext(), currentFile.getPath());
                                                                    currentFile.delete();
                                                                    delete_ok = true;
                                                                    if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getString(currentPath, null) != null) {
                                                                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().remove(currentPath).apply();
                                                                    }
                                                                } else {
                                                                    try {
                                                                        dialog.dismiss();
                                                                    } catch (Exception error) {
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // false means either the file no longer existed or
                                                        // an exception occurred; onPostExecute then changes
                                                        // nothing unless consent is needed.
                                                        return delete_ok;
                                                    } catch (RecoverableSecurityException e) {
                                                        // Kept for onPostExecute, which launches the system
                                                        // consent request carried by this exception.
                                                        needsPermission = true;
                                                        securityException = e;
                                                        return Boolean.FALSE;
                                                    } catch (Exception error) {
                                                        return Boolean.FALSE;
                                                    } catch (Error error) {
                                                        return Boolean.FALSE;
                                                    }
                                                }

                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                }

                                                @Override
                                                protected void onPostExecute(Boolean ok) {
                                                    super.onPostExecute(ok);
                                                    try {
                                                        // With one card or none left, the screen closes,
                                                        // broadcasts "finish_activity" and reopens the
                                                        // production list instead of showing an empty pager.
                                                        if (ok) {
                                                            if (imagePaths == null || imagePaths.size() <= 1) {
                                                                LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("finish_activity"));
                                                                finish();
                                                                ImageSingleSelectorUtils.startProduction(ShowProductionImageActivity.this, 1, true, 0, folderPath);
                                                            } else {
                                                                // Deleting the last card re-sets the adapter and,
                                                                // after 100 ms, re-seeds the helper one index back.
                                                                // With 5 cards and index 4 deleted, 4 remain and the
                                                                // helper is set to 3. Deleting elsewhere lets the
                                                                // next card slide into the same index.
                                                                if (currentPosition == imagePaths.size() - 1) {
                                                                    imagePaths.remove(currentPosition);
                                                                    cardAdapter.setPaths(imagePaths);
                                                                    cardAdapter.notifyDataSetChanged();
                                                                    recyclerView.setAdapter(cardAdapter);
                                                                    // Hidden only when more than one card remains; the
                                                                    // delayed runnable restores alpha either way.
                                                                    if (imagePaths.size() > 1) {
                                                                        recyclerView.setAlpha(0);
                                                                    }
                                                                    recyclerView.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            scaleHelper.setCurrentPosition(currentPosition - 1);
                                                                            scaleHelper.attachToRecyclerView(recyclerView);
                                                                            recyclerView.setAlpha(1);
                                                                        }
                                                                    }, 100);
                                                                } else {
                                                                    imagePaths.remove(currentPosition);
                                                                    cardAdapter.setPaths(imagePaths);
                                                                    cardAdapter.notifyDataSetChanged();
                                                                }
                                                            }
                                                            // Marks the list as changed so leaving toward the
                                                            // gallery sends the reload broadcast.
                                                            needsReload = true;
                                                            // A deleted file must not stay in favorites, so its
                                                            // entry is dropped; the loop stops after the first
                                                            // match.
                                                            if (ImageSingleSelectorUtils.selectedImages.size() > 0) {
                                                                int size = ImageSingleSelectorUtils.selectedImages.size();
                                                                for (int i = 0; i < size; i++) {
                                                                    if (ImageSingleSelectorUtils.selectedImages.get(i).getPath().equals(currentPath)) {
                                                                        ImageSingleSelectorUtils.selectedImages.remove(i);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            // Refreshes the favorite icon, edit icon and burst
                                                            // button for whichever card now holds the focus.
                                                            updateFavoriteIcon();
                                                            updateCurrentItemViews();
                                                        } else if (needsPermission) {
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                                IntentSender intentSender = securityException.getUserAction().getActionIntent().getIntentSender();
                                                                startIntentSenderForResult(intentSender, 2, null, 0, 0, 0, null);
                                                            }
                                                            // Reset so the next delete starts without a stale
                                                            // consent request; securityException keeps its last
                                                            // value.
                                                            needsPermission = false;
                                                        }
                                                    } catch (Exception error) {
                                                    } catch (Error error) {
                                                    }
                                                }
                                            }.execute();
                                        } catch (Error error) {
                                        } catch (Exception error) {
                                        }
                                    }
                                }, 0);
                            }
                        });
                        try {
                            dialog.show();
                            // Window attributes are applied after show(). The width is 330 dp
                            // through DensityUtil.dpToPx, the height wraps content, and outside
                            // touches do not dismiss while the back key does.
                            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                            params.width = Math.round(DensityUtil.dpToPx(ShowProductionImageActivity.this, 330));
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            params.gravity = Gravity.CENTER_VERTICAL;
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getWindow().setAttributes(params);
                        } catch (Exception error) {
                        }
                    } else {
                        try {
                            ToastDialogUtils.showToast(ShowProductionImageActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                        } catch (Exception error) {
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Hands the focused path to the host's editListener as a one-element list; the local list
        // shadows the imagePaths field.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    try {
                        int position = scaleHelper.getCurrentPosition();
                        if (editUsesInitialPosition) {
                            if (position != initialPosition) {
                                position = initialPosition;
                            }
                        }
                        if (position >= 0 && position < imagePaths.size()) {
                            currentPath = imagePaths.get(position);
                            ArrayList<String> imagePaths = new ArrayList<>();
                            imagePaths.add(currentPath);
                            // The host app sets the static editListener before this point. If it is null, the exception is swallowed and
                            // nothing happens.
                            editListener.openEditor(ShowProductionImageActivity.this, imagePaths);
                        }
                    } catch (Exception error) {
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Builds an information dialog for the focused card: name without extension, date taken,
        // width, height, size, path, plus duration for videos.
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    int position = scaleHelper.getCurrentPosition();
                    if (detailUsesInitialPosition) {
                        if (position != initialPosition) {
                            position = initialPosition;
                        }
                    }
                    if (position >= 0 && position < imagePaths.size()) {
                        currentPath = imagePaths.get(position);
                        if (!SaveBitmapUtils.isImage(currentPath) && SaveBitmapUtils.isNormalEditVideo(currentPath)) {
                            try {
                                // Video dimensions come from a decoded frame rather than
                                // MediaStore's width and height columns. From API 29 the source is
                                // the content Uri, earlier the raw path.
                                MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Uri uri = SaveBitmapUtils.getVideoContentUri(ShowProductionImageActivity.this, currentPath);
                                    retriever.setDataSource(ShowProductionImageActivity.this, uri);
                                } else {
                                    retriever.setDataSource(currentPath);
                                }
                                // Called without a time, it returns a frame near the start. The
                                // bitmap is only measured, then recycled right away.
                                Bitmap bitmap = retriever.getFrameAtTime();
                                imageWidth = String.valueOf(bitmap.getWidth());
                                imageHeight = String.valueOf(bitmap.getHeight());
                                bitmap.recycle();
                                retriever.release();
                                String[] dataColumn = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN};
                                // Whole-table scan again; the row whose DATA equals the path fills
                                // the display fields, and the last match wins.
                                Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dataColumn, null, null, null);
                                File mFile = new File(currentPath);
                                if (cursor != null) {
                                    while (cursor.moveToNext()) {
                                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                        if (imagePath.equals(mFile.getPath())) {
                                            displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                            dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                                            fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                                            duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                            dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                        }
                                    }
                                    cursor.close();
                                }
                                View view = View.inflate(ShowProductionImageActivity.this, R.layout.dialog_gallery_detail, null);
                                TextView title = (TextView) view.findViewById(androidx.media.R.id.title);
                                TextView target = (TextView) view.findViewById(R.id.address);
                                target.setVisibility(View.GONE);
                                TextView time = (TextView) view.findViewById(androidx.media.R.id.time);
                                TextView width = (TextView) view.findViewById(R.id.width);
                                TextView height = (TextView) view.findViewById(R.id.height);
                                TextView video_duration = (TextView) view.findViewById(R.id.duration);
                                video_duration.setVisibility(View.VISIBLE);
                                TextView size = (TextView) view.findViewById(R.id.size);
                                TextView path = (TextView) view.findViewById(R.id.path);
                                LinearLayout ok = (LinearLayout) view.findViewById(R.id.ok);
                                TextView ok_text = (TextView) view.findViewById(R.id.ok_text);
                                ok_text.setTextColor(getResources().getColor(R.color.nice_accent_color));
                                // Cuts at the last dot only, e.g. "clip.v2.mp4" becomes "clip.v2".
                                if (displayName != null && displayName.contains(".")) {
                                    displayName = displayName.substring(0, displayName.lastIndexOf("."));
                                }
                                title.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                                try {
                                    // DATE_TAKEN arrives as a string of epoch milliseconds; a null
                                    // or non-numeric value throws, and the line then reads
                                    // "failure".
                                    time.setText(getResources().getString(R.string.image_time) + ": " + timeFormat.format(Long.valueOf(dateTaken)));
                                } catch (Exception e) {
                                    time.setText(getResources().getString(R.string.image_time) + ": failure");
                                }
                                width.setText(getResources().getString(R.string.image_width) + ": " + imageWidth);
                                height.setText(getResources().getString(R.string.image_height) + ": " + imageHeight);
                                video_duration.setText(getResources().getString(R.string.video_duration) + ": " + LongToTimeUtils.timeParse(duration));
                                if (fileSize != null) {
                                    try {
                                        // Converts bytes to KB and switches to MB past 1024 KB.
                                        // 3145728 bytes gives 3072 KB, shown as "3.0 MB"; 524288
                                        // gives "512.0 KB"; exactly 1048576 gives 1024, which is
                                        // not over 1024, so it shows "1024.0 KB".
                                        if (Float.valueOf(fileSize) / 1024.0f > 1024.0f) {
                                            size.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024.0f / 1024.0f) + " MB");
                                        } else {
                                            size.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024.0f) + " KB");
                                        }
                                    } catch (Exception e) {
                                        size.setText(getResources().getString(R.string.image_size) + ": failure");
                                    }
                                } else {
                                    size.setText(getResources().getString(R.string.image_size) + ": failure");
                                }
                                path.setText(getResources().getString(R.string.image_path) + ": " + dataPath);
                                final Dialog dialog = new Dialog(ShowProductionImageActivity.this);
                                dialog.setContentView(view);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                View dividerView = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                                if (dividerView != null) {
                                    dividerView.setBackgroundColor(Color.TRANSPARENT);
                                }
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                params.width = Math.round(DensityUtil.dpToPx(ShowProductionImageActivity.this, 330));
                                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                params.gravity = Gravity.CENTER_VERTICAL;
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setAttributes(params);
                            } catch (Exception error) {
                            }
                        } else {
                            // Images are measured with the bounds-only options: from API 29
                            // through a read-only descriptor for the content Uri, earlier straight
                            // from the path. The descriptor is closed in finally even when
                            // decoding throws.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                ParcelFileDescriptor parcelFileDescriptor = null;
                                try {
                                    Uri uri = SaveBitmapUtils.getImageContentUri(ShowProductionImageActivity.this, currentPath);
                                    parcelFileDescriptor = getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");
                                    if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                                        BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, decodeOptions);
                                    }
                                } catch (Exception e) {
                                } finally {
                                    try {
                                        if (parcelFileDescriptor != null) {
                                            parcelFileDescriptor.close();
                                        }
                                    } catch (Exception error) {
                                    }
                                }
                                imageWidth = String.valueOf(decodeOptions.outWidth);
                                imageHeight = String.valueOf(decodeOptions.outHeight);
                            } else {
                                BitmapFactory.decodeFile(currentPath, decodeOptions);
                                imageWidth = String.valueOf(decodeOptions.outWidth);
                                imageHeight = String.valueOf(decodeOptions.outHeight);
                            }
                            String dataColumn[] = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN};
                            Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataColumn, null, null, null);
                            File mFile = new File(currentPath);
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                    // DATA may be null for some rows here, so it is checked before
                                    // comparing.
                                    if (imagePath != null && imagePath.equals(mFile.getPath())) {
                                        displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                        dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                                        fileSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                                        dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                    }
                                }
                                cursor.close();
                            }
                            if (displayName != null && displayName.contains(".")) {
                                displayName = displayName.substring(0, displayName.lastIndexOf("."));
                            }
                            View view = View.inflate(ShowProductionImageActivity.this, R.layout.dialog_gallery_detail, null);
                            TextView title = (TextView) view.findViewById(androidx.media.R.id.title);
                            TextView date = (TextView) view.findViewById(androidx.media.R.id.time);
                            TextView target = (TextView) view.findViewById(R.id.address);
                            TextView width = (TextView) view.findViewById(R.id.width);
                            TextView height = (TextView) view.findViewById(R.id.height);
                            TextView video_duration = (TextView) view.findViewById(R.id.duration);
                            video_duration.setVisibility(View.GONE);
                            TextView size = (TextView) view.findViewById(R.id.size);
                            TextView path = (TextView) view.findViewById(R.id.path);
                            LinearLayout ok = (LinearLayout) view.findViewById(R.id.ok);
                            TextView ok_text = (TextView) view.findViewById(R.id.ok_text);
                            ok_text.setTextColor(getResources().getColor(R.color.nice_accent_color));
                            title.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                            try {
                                date.setText(getResources().getString(R.string.image_time) + ": " + timeFormat.format(Long.valueOf(dateTaken)));
                            } catch (Exception e) {
                                date.setText(getResources().getString(R.string.image_time) + ": failure");
                            }
                            // The address line is never used; it is hidden for images as well as
                            // videos.
                            target.setVisibility(View.GONE);
                            width.setText(getResources().getString(R.string.image_width) + ": " + imageWidth);
                            height.setText(getResources().getString(R.string.image_height) + ": " + imageHeight);
                            if (fileSize != null) {
                                try {
                                    if (Float.valueOf(fileSize) / 1024.0f > 1024.0f) {
                                        size.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024.0f / 1024.0f) + " MB");
                                    } else {
                                        size.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(fileSize) / 1024.0f) + " KB");
                                    }
                                } catch (Exception e) {
                                    size.setText(getResources().getString(R.string.image_size) + ": failure");
                                }
                            } else {
                                size.setText(getResources().getString(R.string.image_size) + ": failure");
                            }
                            path.setText(getResources().getString(R.string.image_path) + ": " + dataPath);
                            final Dialog dialog = new Dialog(ShowProductionImageActivity.this);
                            dialog.setContentView(view);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                            if (divider != null) {
                                divider.setBackgroundColor(Color.TRANSPARENT);
                            }
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            try {
                                dialog.show();
                                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                                params.width = Math.round(DensityUtil.dpToPx(ShowProductionImageActivity.this, 330));
                                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                params.gravity = Gravity.CENTER_VERTICAL;
                                dialog.setCancelable(true);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.getWindow().setAttributes(params);
                            } catch (Exception error) {
                            }
                        }
                    } else {
                        try {
                            ToastDialogUtils.showToast(ShowProductionImageActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                        } catch (Exception error) {
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Opens the rating dialog on demand; the boolean passed is not used by
                    // showRateDialog.
                    showRateDialog(false);
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        // Skips the debounce and the initial-position fallback and reads the helper's position
        // directly; an out-of-range index throws here.
        burstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowProductionImageActivity.this, BurstActivity.class);
                intent.putExtra("input_file_path", imagePaths.get(scaleHelper.getCurrentPosition()));
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
    }

    /**
     * Sends currentPath as a video or image stream and restricts the intent to one package. If
     * currentPath is null nothing happens, and any exception, such as a failed activity start, is
     * swallowed.
     */
    private void shareToPackage(String pack_name) {
        try {
            if (currentPath != null) {
                if (!SaveBitmapUtils.isImage(currentPath) && SaveBitmapUtils.isNormalEditVideo(currentPath)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File image_file = new File(currentPath);
                    if (image_file.exists() && image_file.isFile()) {
                        // From API 24 a MediaStore content Uri replaces the file Uri, as in the
                        // generic share handler.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("video/*");
                            Uri content_uri = SaveBitmapUtils.getVideoContentUri(ShowProductionImageActivity.this, image_file.getAbsolutePath());
                            intent.putExtra(Intent.EXTRA_STREAM, content_uri);
                        } else {
                            intent.setType("video/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image_file));
                        }
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setPackage(pack_name);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.image_share)));
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    File image_file = new File(currentPath);
                    if (image_file.exists() && image_file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setType("image/*");
                            Uri content_uri = SaveBitmapUtils.getImageContentUri(ShowProductionImageActivity.this, image_file.getAbsolutePath());
                            intent.putExtra(Intent.EXTRA_STREAM, content_uri);
                        } else {
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image_file));
                        }
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setPackage(pack_name);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.image_share)));
                }
            }
        } catch (Exception error) {
        }
    }

    private void showRateDialog(boolean had_show) {
        CameraDialogUtils.showMixPrimeRateDialog(ShowProductionImageActivity.this);
    }

    public void addEditedVideo() {
        // The path is consumed: it is copied into pendingPath and the preference is cleared, so
        // the same stored path is handled only once.
        String editedPath = PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getString("edit_video_path", null);
        if (editedPath != null) {
            pendingPath = editedPath;
            PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putString("edit_video_path", null).apply();
        }
        // pendingPath is not cleared afterwards, so a later call without a stored path acts on the
        // previous value again.
        if (pendingPath != null) {
            currentFile = new File(pendingPath);
            if (currentFile.exists()) {
                // The new card goes in at index 0, the adapter is re-set, and after 100 ms the
                // helper is re-seeded to 0 and re-attached before the list becomes visible again.
                imagePaths.add(0, pendingPath);
                cardAdapter.setPaths(imagePaths);
                cardAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(cardAdapter);
                recyclerView.setAlpha(0);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scaleHelper.setCurrentPosition(0);
                        scaleHelper.attachToRecyclerView(recyclerView);
                        recyclerView.setAlpha(1);
                    }
                }, 100);
            } else {
                // Falls back to the same name with .png; replace swaps every ".jpg" occurrence,
                // e.g. "/a/x.jpg" becomes "/a/x.png".
                pendingPath = pendingPath.replace(".jpg", ".png");
                currentFile = new File(pendingPath);
                if (currentFile.exists()) {
                    imagePaths.add(0, pendingPath);
                    cardAdapter.setPaths(imagePaths);
                    cardAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(cardAdapter);
                    recyclerView.setAlpha(0);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scaleHelper.setCurrentPosition(0);
                            scaleHelper.attachToRecyclerView(recyclerView);
                            recyclerView.setAlpha(1);
                        }
                    }, 100);
                }
            }
            // Sent whenever a path was pending, even when neither the original nor the .png
            // variant exists.
            LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("reload_image_from_sdcard"));
        }
    }

    /**
     * Same insertion as addEditedVideo but for a path passed in directly; a null path does
     * nothing, not even the reload broadcast.
     */
    public void addNewPath(String path) {
        pendingPath = path;
        if (pendingPath != null) {
            currentFile = new File(pendingPath);
            if (currentFile.exists()) {
                imagePaths.add(0, pendingPath);
                cardAdapter.setPaths(imagePaths);
                cardAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(cardAdapter);
                recyclerView.setAlpha(0);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scaleHelper.setCurrentPosition(0);
                        scaleHelper.attachToRecyclerView(recyclerView);
                        recyclerView.setAlpha(1);
                    }
                }, 100);
            } else {
                pendingPath = pendingPath.replace(".jpg", ".png");
                currentFile = new File(pendingPath);
                if (currentFile.exists()) {
                    imagePaths.add(0, pendingPath);
                    cardAdapter.setPaths(imagePaths);
                    cardAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(cardAdapter);
                    recyclerView.setAlpha(0);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scaleHelper.setCurrentPosition(0);
                            scaleHelper.attachToRecyclerView(recyclerView);
                            recyclerView.setAlpha(1);
                        }
                    }, 100);
                }
            }
            LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("reload_image_from_sdcard"));
        }
    }

    /**
     * Refreshes the edit icon for the focused card and the burst button's visibility; it also
     * overwrites currentPath.
     */
    public void updateCurrentItemViews() {
        if (scaleHelper != null) {
            int position = scaleHelper.getCurrentPosition();
            if (editIconUsesInitialPosition) {
                if (position != initialPosition) {
                    position = initialPosition;
                }
            }
            if (position >= 0 && position < imagePaths.size()) {
                currentPath = imagePaths.get(position);
                // The edit icon drawable depends on which application package this runs in,
                // decided by JudgePackNameUtils.
                if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
                    editIcon.setImageResource(R.drawable.nice_edit_icon);
                } else {
                    editIcon.setImageResource(R.drawable.edit_icon);
                }
                editIconBackground.setBackgroundResource(0);
                if (currentPath.contains("video_burst_")) {
                    burstButton.setVisibility(View.VISIBLE);
                } else {
                    burstButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pulses the favorite icon to 1.5 times its size and back on both axes together over 500 ms.
     */
    public void playFavoriteAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(favoriteIcon, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(favoriteIcon, "scaleY", 1.0f, 1.5f, 1.0f);
        animatorSet.play(animator1).with(animator2);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Shows the selected or default favorite icon by searching selectedImages linearly for the
     * focused path.
     */
    public void updateFavoriteIcon() {
        if (scaleHelper != null) {
            int position = scaleHelper.getCurrentPosition();
            if (favoriteIconUsesInitialPosition) {
                if (position != initialPosition) {
                    position = initialPosition;
                }
            }
            if (position >= 0 && position < imagePaths.size()) {
                currentPath = imagePaths.get(position);
                if (ImageSingleSelectorUtils.selectedImages.size() > 0) {
                    int size = ImageSingleSelectorUtils.selectedImages.size();
                    for (int i = 0; i < size; i++) {
                        if (ImageSingleSelectorUtils.selectedImages.get(i).getPath().equals(currentPath)) {
                            favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                            // Returning on a match skips the burst visibility update below; every
                            // shown caller calls updateCurrentItemViews next, which sets it
                            // anyway.
                            return;
                        }
                    }
                    favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                }
                if (currentPath.contains("video_burst_")) {
                    burstButton.setVisibility(View.VISIBLE);
                } else {
                    burstButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one used for the delete consent request; addEditedVideo runs for
        // it whatever the result code.
        if (2 == requestCode) {
            addEditedVideo();
        }
        // Only when the user granted consent is the MediaStore row deleted again, this time with
        // permission, and the card removed from the list.
        if (2 == requestCode && resultCode == RESULT_OK) {
            try {
                if (!SaveBitmapUtils.isImage(pendingDeletePath) && SaveBitmapUtils.isNormalEditVideo(pendingDeletePath)) {
                    getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getVideoContentUri(ShowProductionImageActivity.this, pendingDeletePath), null, null);
                } else {
                    getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getImageContentUri(ShowProductionImageActivity.this, pendingDeletePath), null, null);
                }
                if (imagePaths == null || imagePaths.size() <= 1) {
                    LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("finish_activity"));
                    finish();
                    ImageSingleSelectorUtils.startProduction(ShowProductionImageActivity.this, 1, true, 0, folderPath);
                } else {
                    // Same list update as onPostExecute, keyed by pendingDeletePosition. For
                    // example, 3 cards with index 2 deleted leaves 2 cards, and the helper is set
                    // to 1 after 100 ms.
                    if (pendingDeletePosition == imagePaths.size() - 1) {
                        imagePaths.remove(pendingDeletePosition);
                        cardAdapter.setPaths(imagePaths);
                        cardAdapter.notifyDataSetChanged();
                        recyclerView.setAdapter(cardAdapter);
                        if (imagePaths.size() > 1) {
                            recyclerView.setAlpha(0);
                        }
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scaleHelper.setCurrentPosition(pendingDeletePosition - 1);
                                scaleHelper.attachToRecyclerView(recyclerView);
                                recyclerView.setAlpha(1);
                            }
                        }, 100);
                    } else {
                        imagePaths.remove(pendingDeletePosition);
                        cardAdapter.setPaths(imagePaths);
                        cardAdapter.notifyDataSetChanged();
                    }
                }
                needsReload = true;
                if (ImageSingleSelectorUtils.selectedImages.size() > 0) {
                    int size = ImageSingleSelectorUtils.selectedImages.size();
                    for (int i = 0; i < size; i++) {
                        if (ImageSingleSelectorUtils.selectedImages.get(i).getPath().equals(pendingDeletePath)) {
                            ImageSingleSelectorUtils.selectedImages.remove(i);
                            break;
                        }
                    }
                }
                updateFavoriteIcon();
                updateCurrentItemViews();
            } catch (RecoverableSecurityException exception) {
            } catch (Exception error) {
                try {
                    ToastDialogUtils.showToast(ShowProductionImageActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                } catch (Exception show_toast_error) {
                }
            }
        }
    }

    /**
     * Order matters: the layout must be set before initViews binds views, initViews before
     * setupClickListeners uses them, and the receiver is registered last. Any exception in the
     * sequence closes the screen and shows an error toast.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(ShowProductionImageActivity.this, Color.BLACK);
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            setContentView(R.layout.activity_show_production_image);
            initViews();
            setupClickListeners();
            getWindow().setBackgroundDrawable(null);
            IntentFilter filter = new IntentFilter();
            filter.addAction("finish_production_activity");
            filter.addAction("image_double_tab_enable");
            filter.addAction("image_double_tab_disable");
            filter.addAction("play_video");
            filter.addAction("receiver_finish");
            filter.addAction("dismiss_share_anima");
            filter.addAction("refresh_video_shoot_image");
            filter.addAction("reload_file_in_gallery");
            filter.addAction("refresh_burst_path");
            // Registration is local to the app process; only broadcasts sent through
            // LocalBroadcastManager reach this receiver.
            LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).registerReceiver(actionReceiver, filter);
            calendar = Calendar.getInstance();
            int today_day = calendar.get(Calendar.DAY_OF_YEAR);
            int enter_year = calendar.get(Calendar.YEAR);
            // Missing day and year preferences default to today, so on first use the day
            // difference is 0 and the year test fails.
            int show_rate_dialog_day = PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getInt("show_rate_dialog_day", today_day);
            int show_rate_dialog_year = PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getInt("show_rate_dialog_year", enter_year);
            boolean had_show_rate_dialog = PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("had_show_rate_dialog", false);
            boolean had_goto_google_play_rate = PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("had_goto_google_play_rate", false);
            // On entering a later calendar year, the counter is reset by broadcast, both rating
            // flags are cleared and today is stored as the new reference day.
            if (enter_year > show_rate_dialog_year) {
                LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("reset_enter_production_activity_count"));
                PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("had_show_rate_dialog", false).apply();
                PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("had_goto_google_play_rate", false).apply();
                PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
            }
            // Nothing here runs once the user has been sent to the store rating.
            if (!had_goto_google_play_rate) {
                enterCount = PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getInt("enter_production_activity_count", 0);
                // Uses the day read before any reset above. Stored day 100 and today 103 gives 3,
                // so the counter resets and the dialog shows only if the count read earlier is
                // exactly 20. Across a year boundary, e.g. stored 360 and today 3, the difference
                // is -357 and the else branch is taken.
                if (today_day - show_rate_dialog_day >= 2) {
                    LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("reset_enter_production_activity_count"));
                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("had_show_rate_dialog", false).apply();
                    // had_show_rate_dialog holds the value read before the preference was cleared
                    // two lines above.
                    if (enterCount == 20 && !had_show_rate_dialog) {
                        showRateDialog(true);
                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("had_show_rate_dialog", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                        PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                    }
                } else if (enterCount == 2 && !had_show_rate_dialog) {
                    showRateDialog(true);
                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("had_show_rate_dialog", true).apply();
                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putInt("show_rate_dialog_day", calendar.get(Calendar.DAY_OF_YEAR)).apply();
                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putInt("show_rate_dialog_year", calendar.get(Calendar.YEAR)).apply();
                }
            }
        } catch (Exception e) {
            finish();
            try {
                ToastDialogUtils.showToast(ShowProductionImageActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception show_toast_error) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            // Unregistered after super.onDestroy; the receiver field is never null, so this always
            // runs.
            LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).unregisterReceiver(actionReceiver);
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open share panel; only a second press leaves the screen. Returning
        // true consumes the key, so the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (snackbarLayout != null && snackbarLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(snackbarLayout, "translationY", 0f, snackbarLayout.getHeight());
                animator.setDuration(400);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        snackbarLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                // Mirrors the gallery route of the album button, but from the main entry it only
                // finishes, without opening the production list.
                if (PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).getBoolean("is_select_image_from_gallery", false)) {
                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
                    if (needsReload || favoriteChanged) {
                        LocalBroadcastManager.getInstance(ShowProductionImageActivity.this).sendBroadcast(new Intent("reload_image_from_sdcard"));
                    }
                    finish();
                    ShowProductionImageActivity.this.overridePendingTransition(0, R.anim.activity_out);
                } else {
                    PreferenceManager.getDefaultSharedPreferences(ShowProductionImageActivity.this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
                    finish();
                    ShowProductionImageActivity.this.overridePendingTransition(0, R.anim.activity_out);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing both flags here means the exit handlers only see deletions and favorite
        // additions made since the screen last resumed.
        needsReload = false;
        favoriteChanged = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rate icon spins once, 360 degrees about Y in 2 s, except on API 24 and later devices
        // from one manufacturer named in the check. Repeat count 0 means the restart mode never
        // applies.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.MANUFACTURER.equalsIgnoreCase("huawei"))) {
            rotateAnimator = ObjectAnimator.ofFloat(rateImage, "rotationY", 0f, 60f, 120f, 180f, 240f, 300f, 360f);
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.setRepeatMode(1);
            rotateAnimator.start();
        }
        // Re-syncs the icons on every return, since favorites may have changed in another screen.
        updateFavoriteIcon();
        updateCurrentItemViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Favorites are saved by replacing the whole table each time. An empty list skips the save
     * unless a favorite was removed here, so the table otherwise keeps its old rows.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            // selectedImages is a static list shared with other screens; this writes its current
            // contents, not only changes made here.
            if (ImageSingleSelectorUtils.selectedImages != null) {
                if (ImageSingleSelectorUtils.selectedImages.size() > 0 || favoritesEdited) {
                    DataBaseHelper getFavorite = DataBaseHelper.getInstance(ShowProductionImageActivity.this);
                    SQLiteDatabase favoriteDb = getFavorite.getWritableDatabase();
                    String deleteTable = "DROP TABLE IF EXISTS favorite_table";
                    // The table is dropped and recreated, then each favorite is inserted. Paths
                    // are the primary key, so a duplicate path makes insert return -1 for that row
                    // without throwing. SQLite does not enforce the varchar length.
                    favoriteDb.execSQL(deleteTable);
                    String createTable = "CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);";
                    favoriteDb.execSQL(createTable);
                    int size = ImageSingleSelectorUtils.selectedImages.size();
                    for (int i = 0; i < size; i++) {
                        ContentValues image = new ContentValues();
                        image.put("favorite_path", ImageSingleSelectorUtils.selectedImages.get(i).getPath());
                        image.put("favorite_time", ImageSingleSelectorUtils.selectedImages.get(i).getTime());
                        image.put("favorite_duration", ImageSingleSelectorUtils.selectedImages.get(i).getDuration());
                        favoriteDb.insert("favorite_table", null, image);
                    }
                }
            }
        } catch (Exception error) {
        }
    }

    /**
     * One-shot scan: the constructor connects, the connected callback requests the scan, and
     * completion disconnects. The caller keeps no reference; the object stays alive as the
     * connection's client until then.
     */
    private static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection msc = null;
        private String path = null;

        public MediaScanner(Context context, String url) {
            path = url;
            msc = new MediaScannerConnection(context, this);
            msc.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer the type from the file extension.
            msc.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            msc.disconnect();
        }
    }
}

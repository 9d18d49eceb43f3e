/*
 * Shows the media file that was just saved, lets the user share it or leave, and can turn the
 * result into a saved template. onCreate calls initViews first, which reads the intent extras into
 * fields and binds the views. setupPreviewAndListeners then needs those fields and views to load
 * the Glide preview, register this activity as the click listener for every button, and broadcast
 * a gallery reload. onClick sends each button to its action and shares outputPath, templatePath,
 * keepTemplate and a 1000 ms lastClickTime window between them. Exits copy the saved ConfigUtils
 * timings back into the live ones.
 */
package com.base.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * One listener (this activity) serves every clickable view, and onClick tells them apart by
 * comparing references with the bound fields.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backUpButton;
    private ImageView backToHomeButton;
    private ImageView imageIcon;

    private FrameLayout reeditLayout;
    private FrameLayout doneLayout;
    private FrameLayout templateLayout;
    private TextView reeditText;
    private TextView templateText;

    private ImageView profileImage;
    private ImageView playVideoButton;
    private LinearLayout instagramButton;
    private LinearLayout twitterButton;
    private LinearLayout whatsappButton;
    private LinearLayout facebookButton;
    private LinearLayout moreShareButton;
    private LinearLayout lineButton;
    private LinearLayout snapchatButton;
    private LinearLayout tiktokButton;
    private LinearLayout tumblrButton;
    private LinearLayout youtubeButton;

    /**
     * Path of the saved image or video, taken from the "extra_output" extra. It may be null, and
     * each user of it checks for that before building a share or preview.
     */
    private String outputPath;
    /**
     * Set from "enter_from_record". It decides whether re-edit broadcasts the path and stays open,
     * or restores timings and finishes.
     */
    private boolean enterFromRecord;
    private boolean needSaveTemplate;
    /**
     * Set true only by the template button. Once set, deleteTemplateIfNotKept leaves the template
     * file in place on every later exit.
     */
    private boolean keepTemplate;
    /**
     * Template JSON file from the "template_path" extra. It is read and rewritten by the template
     * button and deleted on exit unless keepTemplate is set.
     */
    private String templatePath;

    private Bitmap videoFrame;
    /**
     * Time of the last accepted click, in ms. It starts at 0, so the first click always passes the
     * 1000 ms check.
     */
    private long lastClickTime;

    /**
     * Called on the exit paths (back button, system back, done, home, non-record re-edit, failed
     * onCreate) to discard the template file. Any exception from the delete is swallowed, so exit
     * goes ahead even when the delete fails.
     */
    private void deleteTemplateIfNotKept() {
        try {
            if (!keepTemplate) {
                FileUtils.delete(templatePath);
            }
        } catch (Exception e) {
            // Ignore deletion errors.
        }
    }

    @Override
    public void onClick(View view) {
        // Each debounced branch accepts a click only if more than 1000 ms have passed since the
        // last accepted one. For example, with lastClickTime 5000, a click at 5600 (gap 600) is
        // ignored and one at 6001 (gap 1001) runs.
        if (view == backUpButton) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                // The template is discarded before finish so a screen left without saving does not
                // leave its JSON behind.
                deleteTemplateIfNotKept();
                finish();
                overridePendingTransition(0, R.anim.activity_out);

                // Restore effect, material, frame, countdown, and blend timings.
                if (ConfigUtils.sHasAddEffect) {
                    ConfigUtils.sEffectStartTime = ConfigUtils.sSaveEffectStartTime;
                    ConfigUtils.sEffectEndTime = ConfigUtils.sSaveEffectEndTime;
                }
                if (ConfigUtils.sHasAddMaterial) {
                    ConfigUtils.sMaterialStartTime = ConfigUtils.sSaveMaterialStartTime;
                    ConfigUtils.sMaterialEndTime = ConfigUtils.sSaveMaterialEndTime;
                }
                if (ConfigUtils.sHasAddFrame) {
                    ConfigUtils.sFrameStartTime = ConfigUtils.sSaveFrameStartTime;
                    ConfigUtils.sFrameEndTime = ConfigUtils.sSaveFrameEndTime;
                }
                if (ConfigUtils.sHasAddCountDown) {
                    ConfigUtils.sCountDownStartTime = ConfigUtils.sSaveCountDownStartTime;
                    ConfigUtils.sCountDownEndTime = ConfigUtils.sSaveCountDownEndTime;
                }
                if (ConfigUtils.sHasAddBlend) {
                    ConfigUtils.sBlendStartTime = ConfigUtils.sSaveBlendStartTime;
                    ConfigUtils.sBlendEndTime = ConfigUtils.sSaveBlendEndTime;
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == reeditLayout) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                // In record mode the screen stays open and only the path is broadcast. The
                // template is not deleted and the timings are not restored here.
                if (enterFromRecord) {
                    // Opened from recording: broadcast the output path for editing.
                    Intent intent = new Intent("record_edit");
                    intent.putExtra("record_path", outputPath);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                } else {
                    deleteTemplateIfNotKept();
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);

                    // Restore effect, material, frame, countdown, and blend timings.
                    if (ConfigUtils.sHasAddEffect) {
                        ConfigUtils.sEffectStartTime = ConfigUtils.sSaveEffectStartTime;
                        ConfigUtils.sEffectEndTime = ConfigUtils.sSaveEffectEndTime;
                    }
                    if (ConfigUtils.sHasAddMaterial) {
                        ConfigUtils.sMaterialStartTime = ConfigUtils.sSaveMaterialStartTime;
                        ConfigUtils.sMaterialEndTime = ConfigUtils.sSaveMaterialEndTime;
                    }
                    if (ConfigUtils.sHasAddFrame) {
                        ConfigUtils.sFrameStartTime = ConfigUtils.sSaveFrameStartTime;
                        ConfigUtils.sFrameEndTime = ConfigUtils.sSaveFrameEndTime;
                    }
                    if (ConfigUtils.sHasAddCountDown) {
                        ConfigUtils.sCountDownStartTime = ConfigUtils.sSaveCountDownStartTime;
                        ConfigUtils.sCountDownEndTime = ConfigUtils.sSaveCountDownEndTime;
                    }
                    if (ConfigUtils.sHasAddBlend) {
                        ConfigUtils.sBlendStartTime = ConfigUtils.sSaveBlendStartTime;
                        ConfigUtils.sBlendEndTime = ConfigUtils.sSaveBlendEndTime;
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == backToHomeButton || view == doneLayout) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                deleteTemplateIfNotKept();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("RECEIVER_FINISH_ACTIVITY"));
                finish();
                overridePendingTransition(0, R.anim.activity_out);
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == profileImage) {
            try {
                // Images return with no action. Any other path, null included, goes on to open
                // VideoActivity with the path in "saved_media_file".
                if (outputPath != null && SaveBitmapUtils.isImage(outputPath)) {
                    return;
                }
                Intent playIntent = new Intent(this, VideoActivity.class);
                playIntent.putExtra("saved_media_file", outputPath);
                startActivity(playIntent);
                overridePendingTransition(R.anim.activity_in, 0);
            } catch (Exception ignored) {
            }
        } else if (view == instagramButton) {
            // The named-app buttons all go through shareToPackage, which restricts the share
            // intent to that package id.
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                shareToPackage("com.instagram.android");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == twitterButton) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                shareToPackage("com.twitter.android");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == whatsappButton) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                shareToPackage("com.whatsapp");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == facebookButton) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                shareToPackage("com.facebook.katana");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == moreShareButton) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                // Unlike shareToPackage, no target package is set, so the chooser lists every app
                // that takes the MIME type. If the file is missing, an error toast appears instead
                // of an empty share.
                if (outputPath != null) {
                    if (SaveBitmapUtils.isImage(outputPath)) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        File file = new File(outputPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                share.setType("image/*");
                                share.putExtra(Intent.EXTRA_STREAM, SaveBitmapUtils.getImageContentUri(this, file.getAbsolutePath()));
                            } else {
                                share.setType("image/*");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }

                            share.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.image_share));
                            share.putExtra(Intent.EXTRA_TEXT, "");
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.startActivity(Intent.createChooser(share, getResources().getString(R.string.image_share)));
                        } else {
                            try {
                                // The toast is anchored to whatever activity ActivityUtils.getTopActivity()
                                // returns, so it is wrapped in try in case that lookup fails.
                                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), ShareActivity.this.getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        File file = new File(outputPath);
                        if (file.exists() && file.isFile()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                share.setType("video/*");
                                share.putExtra(Intent.EXTRA_STREAM, SaveBitmapUtils.getVideoContentUri(this, file.getAbsolutePath()));
                            } else {
                                share.setType("video/*");
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }

                            share.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.image_share));
                            share.putExtra(Intent.EXTRA_TEXT, "");
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.startActivity(Intent.createChooser(share, getResources().getString(R.string.image_share)));
                        } else {
                            try {
                                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), ShareActivity.this.getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // The debounce time is updated even when outputPath is null and nothing was
                // shared.
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == lineButton) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                shareToPackage("jp.naver.line.android");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == snapchatButton) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                shareToPackage("com.snapchat.android");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == tiktokButton) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                shareToPackage("com.zhiliaoapp.musically");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == tumblrButton) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                shareToPackage("com.tumblr");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == youtubeButton) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                shareToPackage("com.google.android.youtube");
                lastClickTime = System.currentTimeMillis();
            }
        } else if (view == templateLayout) {
            // Set before any file work, so the template file is kept on exit even if saving the
            // thumbnail or JSON fails below.
            keepTemplate = true;
            // This local shadows the videoFrame field. The bitmap is only used here to write the
            // thumbnail.
            Bitmap videoFrame = extractVideoFrame(outputPath);
            // Thumbnail path: <external files>/Template/<name from FileUtils.getFileNameNoExtension(templatePath)>.jpg,
            // e.g. "/.../files/Template/abc.jpg". getExternalFilesDir can return null, which would
            // throw here.
            String imagePath = this.getExternalFilesDir(null).getAbsolutePath() + File.separator + "Template" + File.separator + FileUtils.getFileNameNoExtension(templatePath) + ".jpg";
            // A null frame (extraction failed) skips writing the thumbnail and also leads to the
            // failure toast below.
            if (videoFrame != null) {
                ImageUtils.save(videoFrame, imagePath, Bitmap.CompressFormat.JPEG);
            }
            String json = FileIOUtils.readFile2String(new File(templatePath));
            // Success needs both the template JSON text and a frame. The video path is then added
            // under "template_video_path" and the file is rewritten in place.
            if (json != null && videoFrame != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    jsonObject.put("template_video_path", outputPath);
                    FileIOUtils.writeFileFromString(new File(templatePath), jsonObject.toString());
                    ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Template saved successfully", ToastDialogUtils.Toast_LENGTH);
                } catch (Exception e) {
                    FileUtils.delete(templatePath);
                }
            } else {
                try {
                    ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Template saved unsuccessfully", ToastDialogUtils.Toast_LENGTH);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // All setup runs inside one try, so a failure in layout inflation, view binding or preview
        // loading closes the screen instead of crashing it.
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);
            setContentView(R.layout.activity_share);
            initViews();
            setupPreviewAndListeners();
            // The window background is cleared once the layout is set, so only the layout's own
            // backgrounds are drawn.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            // Close the activity and show an error toast when startup fails.
            deleteTemplateIfNotKept();
            finish();
            try {
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), ShareActivity.this.getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clean up the video frame bitmap.
        try {
            // The check for null and for an already recycled bitmap lets this run safely whether
            // or not a frame was ever stored. Recycle errors are ignored.
            if (videoFrame != null && !videoFrame.isRecycled()) {
                videoFrame.recycle();
                videoFrame = null;
            }
        } catch (Exception ignored) {
        }
        // Clean up the video preview.
        if (profileImage != null) {
            // The drawable's callback and the view's background are cleared and the field is set
            // to null, so the preview no longer points back at the view after destroy.
            Drawable drawable = profileImage.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            profileImage.setBackground(null);
            profileImage = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // System back does the same as the back button (template delete, finish, restore timings)
        // but without the 1000 ms debounce, and it returns true to consume the key. Other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            deleteTemplateIfNotKept();
            finish();
            overridePendingTransition(0, R.anim.activity_out);

            if (ConfigUtils.sHasAddEffect) {
                ConfigUtils.sEffectStartTime = ConfigUtils.sSaveEffectStartTime;
                ConfigUtils.sEffectEndTime = ConfigUtils.sSaveEffectEndTime;

            }
            if (ConfigUtils.sHasAddMaterial) {
                ConfigUtils.sMaterialStartTime = ConfigUtils.sSaveMaterialStartTime;
                ConfigUtils.sMaterialEndTime = ConfigUtils.sSaveMaterialEndTime;
            }
            if (ConfigUtils.sHasAddFrame) {
                ConfigUtils.sFrameStartTime = ConfigUtils.sSaveFrameStartTime;
                ConfigUtils.sFrameEndTime = ConfigUtils.sSaveFrameEndTime;
            }
            if (ConfigUtils.sHasAddCountDown) {
                ConfigUtils.sCountDownStartTime = ConfigUtils.sSaveCountDownStartTime;
                ConfigUtils.sCountDownEndTime = ConfigUtils.sSaveCountDownEndTime;
            }
            if (ConfigUtils.sHasAddBlend) {
                ConfigUtils.sBlendStartTime = ConfigUtils.sSaveBlendStartTime;
                ConfigUtils.sBlendEndTime = ConfigUtils.sSaveBlendEndTime;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Takes one preview frame from the video at 1000 µs (1 ms), using the sync frame closest to
     * that time. Any exception gives null, and the template button treats null as a failed save.
     */
    public Bitmap extractVideoFrame(String videoPath) {
        try {
            // From Android Q on, the retriever reads through the content Uri from SaveBitmapUtils.
            // Earlier versions open the raw path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                Uri videoUri = SaveBitmapUtils.getVideoContentUri(this, videoPath);
                mediaMetadataRetriever.setDataSource(this, videoUri);
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                mediaMetadataRetriever.release();
                return bitmap;
            }
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            mediaMetadataRetriever.release();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Needs initViews to have run first, since it reads outputPath and uses the bound views. Its
     * preview choice depends on two things: whether the file is an image, and the API level
     * (content Uri from Q on, raw path before).
     */
    public void setupPreviewAndListeners() {
        // Shown by default and hidden only when the output is an image, so a video preview keeps
        // the play overlay.
        playVideoButton.setVisibility(View.VISIBLE);

        // Preview options for the saved video.
        RequestOptions requestOptions = new RequestOptions();
        // For videos, Glide decodes the frame at 1000 µs, with no disk cache, animation or
        // transformation. These options are applied as defaults on the RequestManager only in the
        // video branches.
        requestOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().dontTransform();
        if (outputPath != null) {
            try {
                boolean isImage = SaveBitmapUtils.isImage(outputPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (isImage) {
                        playVideoButton.setVisibility(View.GONE);
                        Glide.with(this)
                                .load(SaveBitmapUtils.getImageContentUri(this, outputPath))
                                .into(profileImage);
                    } else {
                        RequestManager requestManager = Glide.with(this);
                        requestManager.applyDefaultRequestOptions(requestOptions);
                        requestManager
                                .load(SaveBitmapUtils.getVideoContentUri(this, outputPath))
                                .into(profileImage);
                    }
                } else {
                    if (isImage) {
                        playVideoButton.setVisibility(View.GONE);
                        Glide.with(this).load(outputPath).into(profileImage);
                    } else {
                        RequestManager requestManager = Glide.with(this);
                        requestManager.applyDefaultRequestOptions(requestOptions);
                        requestManager.load(outputPath).into(profileImage);
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            try {
                // A null outputPath shows a failure toast, but the listeners and the reload
                // broadcast below still run.
                ToastDialogUtils.showToast(this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Failed to save", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ignored) {
            }
        }

        backUpButton.setOnClickListener(this);
        backToHomeButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        instagramButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        moreShareButton.setOnClickListener(this);
        lineButton.setOnClickListener(this);
        snapchatButton.setOnClickListener(this);
        tiktokButton.setOnClickListener(this);
        tumblrButton.setOnClickListener(this);
        youtubeButton.setOnClickListener(this);

        reeditLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        templateLayout.setOnClickListener(this);

        // Ask the gallery to reload the saved file.
        Intent intent = new Intent("reload_file_in_gallery");
        intent.putExtra("reload_file_path", outputPath);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void initViews() {
        // The extras are read before any view work because setupPreviewAndListeners and the
        // visibility choices below depend on them. Both booleans default to false when absent.
        outputPath = getIntent().getStringExtra("extra_output");
        enterFromRecord = getIntent().getBooleanExtra("enter_from_record", false);
        needSaveTemplate = getIntent().getBooleanExtra("need_to_save_template", false);
        templatePath = getIntent().getStringExtra("template_path");
        backUpButton = findViewById(R.id.back_up);
        backToHomeButton = findViewById(R.id.back_to_home);
        imageIcon = findViewById(R.id.image_icon);
        reeditLayout = findViewById(R.id.rl_reedit);
        doneLayout = findViewById(R.id.rl_done);
        templateLayout = findViewById(R.id.rl_template);
        reeditText = findViewById(R.id.rl_reedit_text);
        templateText = findViewById(R.id.rl_template_text);
        profileImage = findViewById(R.id.profile_image);
        playVideoButton = findViewById(R.id.play_video_btn);
        instagramButton = findViewById(R.id.instagram);
        twitterButton = findViewById(R.id.twitter);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        moreShareButton = findViewById(R.id.more_share);
        lineButton = findViewById(R.id.line);
        snapchatButton = findViewById(R.id.snapchat);
        tiktokButton = findViewById(R.id.tiktok);
        tumblrButton = findViewById(R.id.tumblr);
        youtubeButton = findViewById(R.id.youtube);

        if (enterFromRecord) {
            reeditText.setText("Edit");
        } else {
            reeditText.setText("Re-edit");
        }

        // Exactly one of the template and re-edit buttons is visible: template when saving one is
        // requested, re-edit otherwise.
        if (needSaveTemplate) {
            templateLayout.setVisibility(View.VISIBLE);
            reeditLayout.setVisibility(View.GONE);
        } else {
            templateLayout.setVisibility(View.GONE);
            reeditLayout.setVisibility(View.VISIBLE);
        }

        // Use accent colors that match each package variant.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(this.getPackageName())) {
            imageIcon.setImageResource(R.drawable.nice_ic_folder_select);
            reeditLayout.setBackgroundResource(R.drawable.nice_shape_btn_line_bg);
            doneLayout.setBackgroundResource(R.drawable.nice_shape_btn_bg);
            templateLayout.setBackgroundResource(R.drawable.nice_shape_btn_line_bg);
            reeditText.setTextColor(this.getResources().getColor(R.color.nice_accent_color));
            templateText.setTextColor(this.getResources().getColor(R.color.nice_accent_color));
        } else {
            imageIcon.setImageResource(R.drawable.ic_folder_select);
            reeditLayout.setBackgroundResource(R.drawable.shape_btn_line_bg);
            doneLayout.setBackgroundResource(R.drawable.shape_btn_bg);
            templateLayout.setBackgroundResource(R.drawable.shape_btn_line_bg);
            reeditText.setTextColor(this.getResources().getColor(R.color.theme_default_accent_color));
            templateText.setTextColor(this.getResources().getColor(R.color.theme_default_accent_color));
        }
    }

    /**
     * Builds an ACTION_SEND for the output file, limits it to packageName, and wraps it in a
     * chooser. Does nothing when outputPath is null, and any exception is swallowed.
     */
    private void shareToPackage(String packageName) {
        try {
            if (outputPath != null) {
                if (SaveBitmapUtils.isImage(outputPath)) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    File file = new File(outputPath);
                    // The MIME type and stream are set only when the file exists. Otherwise the
                    // intent goes out with just the subject, empty text and target package.
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_STREAM, SaveBitmapUtils.getImageContentUri(this, file.getAbsolutePath()));
                        } else {
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                    }
                    share.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.image_share));
                    share.putExtra(Intent.EXTRA_TEXT, "");
                    // setPackage restricts matching to that one app. The chooser then only offers
                    // that app's activities that accept the intent.
                    share.setPackage(packageName);

                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(Intent.createChooser(share, getResources().getString(R.string.image_share)));
                } else {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    File file = new File(outputPath);
                    if (file.exists() && file.isFile()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            share.setType("video/*");
                            share.putExtra(Intent.EXTRA_STREAM, SaveBitmapUtils.getVideoContentUri(this, file.getAbsolutePath()));
                        } else {
                            share.setType("video/*");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                    }
                    share.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.image_share));
                    share.putExtra(Intent.EXTRA_TEXT, "");
                    share.setPackage(packageName);

                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(Intent.createChooser(share, getResources().getString(R.string.image_share)));
                }
            }
        } catch (Exception ignored) {
        }
    }
}

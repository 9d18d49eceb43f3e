/*
 * Lets the user re-encode an image at a chosen quality and save the result. setupViews copies the
 * source into a private temp_input.jpg and wires the controls. Releasing the seek bar starts a
 * background FFmpeg run that writes temp_output.jpg; the preview and size text are then refreshed
 * on the UI thread. The encodeGeneration counter, the encodeLock monitor and the pendingEncodes
 * count are shared by these runs. Stale runs that have not yet started skip FFmpeg, stale results
 * are never shown, and saving waits until no run is pending. Save copies one of the temp files
 * into DCIM and opens ShareActivity; the info button shows MediaStore details in a dialog.
 */
package com.video.editor.compress;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.ShareActivity;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.video.editor.gallery.utils.DensityUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import nice.video.editor.R;

/**
 * Edits work on private copies under getFilesDir(), and the source file is only ever read.
 */
public class ImageCompressActivity extends AppCompatActivity {

    private TextView saveButton;
    private ImageView cancelButton, infoButton;
    /**
     * Source image path from the intent, used for the preview, the size text, the info dialog and
     * the initial copy.
     */
    private String savedMediaPath;
    /**
     * Private copy of the source; it is the FFmpeg input and what Save copies when no compression
     * is chosen.
     */
    private String tempInputPath;
    /**
     * FFmpeg output, rewritten by every encode that runs; Save copies it when isCompressed is
     * true.
     */
    private String tempOutputPath;

    private TextView qualityText;
    private SeekBar qualitySeekBar;
    private TextView currentSizeText;

    /**
     * These MediaStore fields are filled by the info button on each click and kept between clicks;
     * a field keeps its previous value when no row matches the source path.
     */
    private String imagePath;
    private String imageSize;
    private String dateTaken;
    private String imageWidth;
    private String displayName;
    private String imageHeight;
    /**
     * Chooses the Save source: true after any release at progress 4 or more, false after a release
     * below 4.
     */
    private boolean isCompressed;
    /**
     * Each encoding thread holds this around the generation check and the FFmpeg call, so only one
     * encode from this screen runs at a time.
     */
    private final Object encodeLock = new Object();
    /**
     * Bumped on the UI thread by every release and read by worker threads, which is why it is
     * volatile. Example: releases at 40 then 80 give generations 1 and 2; if run 1 is still
     * waiting for the lock when 2 is assigned, run 1 skips FFmpeg.
     */
    private volatile int encodeGeneration;
    /**
     * Number of started encode threads whose UI callback hasn't run yet; it changes only on the UI
     * thread, so it needs no lock, and Save is re-enabled only when it returns to zero.
     */
    private int pendingEncodes;

    private ImageView imageView;

    /**
     * Reused bounds-only options; inJustDecodeBounds makes a decode fill outWidth and outHeight
     * without building a bitmap.
     */
    private BitmapFactory.Options decodeOptions;

    /**
     * Formats both the dialog's date-taken value and the saved file names, to the second.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * One decimal place, so for example 345.678 becomes 345.7.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup is swallowed, so the screen can be left partly initialised
        // instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Color.BLACK);

            IntentFilter filter = new IntentFilter();
            filter.addAction("RECEIVER_FINISH_ACTIVITY");
            // finishReceiver is an instance field initialised at construction, so it is already
            // set here even though it is declared at the end of the class.
            LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);

            setContentView(R.layout.activity_image_compress);
            setupViews();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate; the field is never reassigned, so the check
        // always passes.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same exit animation as the cancel button and consumes
        // the key; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupViews() {
        savedMediaPath = getIntent().getStringExtra("saved_media_file");

        // Both temp files sit in the app's files directory under fixed names, so each visit reuses
        // them; the FFmpeg -y flag lets encodes overwrite the output.
        tempOutputPath = getFilesDir().getAbsolutePath() + File.separator + "temp_output.jpg";
        if (!FileUtils.isFileExists(tempOutputPath)) {
            FileUtils.createOrExistsFile(tempOutputPath);
        }

        // On Android 10 and later the copy goes through SaveBitmapUtils; older versions copy by
        // plain file path. Both branches write the same temp_input.jpg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tempInputPath = getFilesDir().getAbsolutePath() + File.separator + "temp_input.jpg";
            if (!FileUtils.isFileExists(tempInputPath)) {
                FileUtils.createOrExistsFile(tempInputPath);
            }
            SaveBitmapUtils.copyImageFromPublicToPrivate(this, savedMediaPath, tempInputPath);
        } else {
            tempInputPath = getFilesDir().getAbsolutePath() + File.separator + "temp_input.jpg";
            if (!FileUtils.isFileExists(tempInputPath)) {
                FileUtils.createOrExistsFile(tempInputPath);
            }
            FileUtils.copy(savedMediaPath, tempInputPath);
        }

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;

        cancelButton = findViewById(R.id.btn_cancel);
        infoButton = findViewById(R.id.btn_info);
        imageView = findViewById(R.id.image);

        // The preview starts from the source file, not from the private copy.
        imageView.setImageBitmap(ConfigUtils.getBitmapByPath(this, savedMediaPath));

        qualitySeekBar = findViewById(R.id.quality_sb);
        // Starts at 0, which matches isCompressed being false at first.
        qualitySeekBar.setProgress(0);
        qualityText = findViewById(R.id.quality_text);
        currentSizeText = findViewById(R.id.current_size_text);
        // Splits the size text into number and unit and reformats the number, so 345.678KB becomes
        // 345.7KB; on any parse failure the view keeps its layout text.
        try {
            // the size text ends with a two-letter unit, e.g. "KB" or "MB"
            String imageSizeStr = FileUtils.getSize(savedMediaPath);
            String share = imageSizeStr.substring(imageSizeStr.length() - 2);
            String num = sizeFormat.format(Float.valueOf(imageSizeStr.substring(0, imageSizeStr.length() - 2))) + share;
            currentSizeText.setText(num);
        } catch (Exception e) {

        }
        saveButton = findViewById(R.id.btn_save);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads only the image bounds, from a content URI on Android 10 and later and
                    // from the file path before that; if opening or decoding fails, the shown
                    // dimensions are whatever decodeOptions holds afterwards.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ParcelFileDescriptor fd = null;
                        try {
                            fd = getApplicationContext().getContentResolver().openFileDescriptor(SaveBitmapUtils.getImageContentUri(ImageCompressActivity.this, savedMediaPath), "r");
                            if (fd != null && fd.getFileDescriptor() != null) {
                                BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, decodeOptions);
                            }
                        } catch (Exception e) {

                        } finally {
                            // Closing in finally releases the descriptor whether or not decoding
                            // throws.
                            if (fd != null) {
                                try {
                                    fd.close();
                                } catch (Exception e) {

                                }
                            }
                        }
                        imageWidth = String.valueOf(decodeOptions.outWidth);
                        imageHeight = String.valueOf(decodeOptions.outHeight);
                    } else {
                        BitmapFactory.decodeFile(savedMediaPath, decodeOptions);
                        imageWidth = String.valueOf(decodeOptions.outWidth);
                        imageHeight = String.valueOf(decodeOptions.outHeight);
                    }

                    String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN};
                    // Queries every external image with no selection and matches rows in Java by
                    // comparing the DATA column with the source path; the loop does not stop at a
                    // match, so among duplicate rows the last one wins.
                    Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
                    File imageFile = new File(savedMediaPath);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            if (path != null && path.equals(imageFile.getPath())) {
                                displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                dateTaken = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                                imageSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                                imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            }
                        }
                        cursor.close();
                    }

                    // Drops everything from the last dot on, so a.b.jpg becomes a.b; a name
                    // without a dot is left whole.
                    if (displayName != null && displayName.contains(".")) {
                        displayName = displayName.substring(0, displayName.lastIndexOf("."));
                    }

                    View view = android.view.View.inflate(ImageCompressActivity.this, R.layout.dialog_gallery_detail, null);
                    TextView titleTv = view.findViewById(R.id.title);
                    TextView timeTv = view.findViewById(R.id.time);
                    TextView addressTv = view.findViewById(R.id.address);
                    TextView widthTv = view.findViewById(R.id.width);
                    TextView heightTv = view.findViewById(R.id.height);
                    TextView durationTv = view.findViewById(R.id.duration);
                    durationTv.setVisibility(View.GONE);
                    TextView sizeTv = view.findViewById(R.id.size);
                    TextView pathTv = view.findViewById(R.id.path);
                    LinearLayout btn_ok = view.findViewById(R.id.ok);
                    titleTv.setText(getResources().getString(R.string.image_title) + ": " + displayName);
                    try {
                        // DATE_TAKEN is read as epoch milliseconds; a null or non-numeric value
                        // makes Long.valueOf throw, and the dialog shows failure instead.
                        timeTv.setText(getResources().getString(R.string.image_time) + ": " + dateFormat.format(Long.valueOf(dateTaken)));
                    } catch (Exception e) {

                        timeTv.setText(getResources().getString(R.string.image_time) + ": failure");
                    }
                    addressTv.setVisibility(View.GONE);
                    widthTv.setText(getResources().getString(R.string.image_width) + ": " + imageWidth);
                    heightTv.setText(getResources().getString(R.string.image_height) + ": " + imageHeight);
                    if (imageSize != null) {
                        try {
                            // Values above 1024 KB are shown in MB: 3145728 bytes is 3072 KB, so
                            // it shows 3.0 MB, while exactly 1048576 bytes is 1024 KB, not above
                            // the limit, so it shows 1024.0 KB.
                            if ((Float.valueOf(imageSize) / 1024) > 1024) {
                                sizeTv.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(imageSize) / 1024 / 1024) + " MB");
                            } else {
                                sizeTv.setText(getResources().getString(R.string.image_size) + ": " + sizeFormat.format(Float.valueOf(imageSize) / 1024) + " KB");
                            }
                        } catch (Exception e) {
                            sizeTv.setText(getResources().getString(R.string.image_size) + ": failure");
                        }
                    } else {
                        sizeTv.setText(getResources().getString(R.string.image_size) + ": failure");
                    }
                    pathTv.setText(getResources().getString(R.string.image_path) + ": " + imagePath);
                    Dialog dialog = new Dialog(ImageCompressActivity.this);
                    dialog.setContentView(view);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Looks up the platform title divider by name; when the dialog has none, the
                    // lookup returns null and this step is skipped.
                    View titleDivider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (titleDivider != null) {
                        titleDivider.setBackgroundColor(Color.TRANSPARENT);
                    }
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // The window is sized after show(): 330 dp rounded to pixels wide and as tall
                    // as its content; back cancels the dialog but touches outside it do not.
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = Math.round(DensityUtil.dpToPx(ImageCompressActivity.this, 330));
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(lp);
                } catch (Exception e) {

                }
            }
        });
        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag; encoding waits for the release.
                qualityText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // map the 0-100 progress onto ffmpeg's -q scale
                int quality = seekBar.getProgress() / 4;
                // Progress 0 to 3 would give -q 0, so the original is restored instead.
                // isCompressed goes false, and the generation bump makes any waiting or running
                // encode skip its preview update. pendingEncodes is not touched, so Save stays
                // disabled until those runs report back.
                if (seekBar.getProgress() < 4) {
                    isCompressed = false;
                    encodeGeneration++;
                    imageView.setImageBitmap(ConfigUtils.getBitmapByPath(ImageCompressActivity.this, savedMediaPath));
                    try {
                        String imageSizeStr = FileUtils.getSize(savedMediaPath);
                        String share = imageSizeStr.substring(imageSizeStr.length() - 2);
                        String num = sizeFormat.format(Float.valueOf(imageSizeStr.substring(0, imageSizeStr.length() - 2))) + share;
                        currentSizeText.setText(num);
                    } catch (Exception e) {

                    }
                } else {
                    // Set before the encoding thread starts; save stays disabled until every
                    // pending run has finished.
                    isCompressed = true;
                    // Example: a release at 50 gives quality 50 / 4 = 12, and 100 gives 25; the
                    // thread captures this quality and its own generation number.
                    final int generation = ++encodeGeneration;
                    // Incremented on the UI thread before the thread starts, and matched by the
                    // decrement in the UI callback below.
                    pendingEncodes++;
                    saveButton.setEnabled(false);
                    Thread mThread1 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Threads take the lock in turn; one whose generation is no longer
                            // current when it gets the lock skips FFmpeg, so a burst of releases
                            // encodes only the choice that is latest at that moment.
                            synchronized (encodeLock) {
                                if (generation == encodeGeneration) {
                                    // -y overwrites temp_output.jpg, -i reads the private copy and
                                    // -q passes the mapped quality; execute blocks this worker
                                    // thread until FFmpeg returns.
                                    FFmpeg.execute(" " + "-y" + " -i " + tempInputPath + " " + "-q" + " " + quality + " " + tempOutputPath);
                                }
                            }
                            // Preview and size text are updated only after execute returns and
                            // only for the latest choice, so they reflect the chosen quality.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Decremented for every run, including skipped and stale ones,
                                    // so the count reaches zero once every started thread has
                                    // reported back.
                                    pendingEncodes--;
                                    if (pendingEncodes == 0) {
                                        saveButton.setEnabled(true);
                                    }
                                    // A newer release, or a drop below 4, since this run started
                                    // means its output is not the current choice, so the preview
                                    // is left alone.
                                    if (generation != encodeGeneration) {
                                        return;
                                    }
                                    // Preview and size now show temp_output.jpg, the file Save
                                    // will copy.
                                    imageView.setImageBitmap(ConfigUtils.getBitmapByPath(ImageCompressActivity.this, tempOutputPath));
                                    try {
                                        String imageSizeStr = FileUtils.getSize(tempOutputPath);
                                        String share = imageSizeStr.substring(imageSizeStr.length() - 2);
                                        String num = sizeFormat.format(Float.valueOf(imageSizeStr.substring(0, imageSizeStr.length() - 2))) + share;
                                        currentSizeText.setText(num);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    });
                    // One new thread per release; threads are never pooled or cancelled, only
                    // skipped through the generation check.
                    mThread1.start();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies temp_output.jpg when the last release was at 4 or more, and otherwise the
                // unmodified temp_input.jpg; the button is disabled while any encode is pending,
                // so FFmpeg has returned before this copy.
                if (isCompressed) {
                    // On Android 10 and later SaveBitmapUtils copies the file into a DCIM
                    // subfolder chosen by name, and path is built only for ablumUpdate and
                    // ShareActivity; the subfolder is Camera or the app's own folder, depending on
                    // the ConfigUtils device check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String path;
                        if (ConfigUtils.isXiaomiDevice()) {
                            // Names use dateFormat's one-second resolution, so two saves within
                            // the same second get the same name.
                            String fileName = "Cool_IMG_" + dateFormat.format(new Date()) + ".jpg";
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + fileName;
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), tempOutputPath, fileName, "Camera");
                        } else {
                            String fileName = "Cool_IMG_" + dateFormat.format(new Date()) + ".jpg";
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "CoolVideoEditor" + File.separator + fileName;
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), tempOutputPath, fileName, "CoolVideoEditor");
                        }
                        // Passes the new path to SaveBitmapUtils.ablumUpdate and then to
                        // ShareActivity as extra_output.
                        SaveBitmapUtils.ablumUpdate(getApplicationContext(), path);
                        Intent mIntent = new Intent(ImageCompressActivity.this, ShareActivity.class);
                        mIntent.putExtra("extra_output", path);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    } else {
                        // Before Android 10 the file is copied straight to the built DCIM path.
                        String path;
                        if (ConfigUtils.isXiaomiDevice()) {
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "Camera" + File.separator + "Cool_IMG_" + dateFormat.format(new Date()) + ".jpg";
                        } else {
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "CoolVideoEditor" + File.separator + "Cool_IMG_" + dateFormat.format(new Date()) + ".jpg";
                        }
                        FileUtils.copy(tempOutputPath, path);
                        SaveBitmapUtils.ablumUpdate(getApplicationContext(), path);
                        Intent mIntent = new Intent(ImageCompressActivity.this, ShareActivity.class);
                        mIntent.putExtra("extra_output", path);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                } else {
                    // Same steps as the compressed branch, with temp_input.jpg as the source.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String path;
                        if (ConfigUtils.isXiaomiDevice()) {
                            String fileName = "Cool_IMG_" + dateFormat.format(new Date()) + ".jpg";
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + fileName;
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), tempInputPath, fileName, "Camera");
                        } else {
                            String fileName = "Cool_IMG_" + dateFormat.format(new Date()) + ".jpg";
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "CoolVideoEditor" + File.separator + fileName;
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), tempInputPath, fileName, "CoolVideoEditor");
                        }
                        SaveBitmapUtils.ablumUpdate(getApplicationContext(), path);
                        Intent mIntent = new Intent(ImageCompressActivity.this, ShareActivity.class);
                        mIntent.putExtra("extra_output", path);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    } else {
                        String path;
                        if (ConfigUtils.isXiaomiDevice()) {
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "Camera" + File.separator + "Cool_IMG_" + dateFormat.format(new Date()) + ".jpg";
                        } else {
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "CoolVideoEditor" + File.separator + "Cool_IMG_" + dateFormat.format(new Date()) + ".jpg";
                        }
                        FileUtils.copy(tempInputPath, path);
                        SaveBitmapUtils.ablumUpdate(getApplicationContext(), path);
                        Intent mIntent = new Intent(ImageCompressActivity.this, ShareActivity.class);
                        mIntent.putExtra("extra_output", path);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                }
            }
        });
    }

    /**
     * Closes this screen for any local broadcast with the RECEIVER_FINISH_ACTIVITY action; it is
     * registered in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("RECEIVER_FINISH_ACTIVITY")) {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        }
    };
}

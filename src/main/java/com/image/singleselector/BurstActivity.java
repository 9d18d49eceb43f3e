/*
 * Shows a set of burst frames, read from an app-specific folder named after the input file, in a
 * large zoomable view with a horizontal thumbnail strip, and lets the user export them. initViews
 * fills imagePaths and finds the views, and setClickListeners must run after it because every
 * listener uses those views. Thumbnail taps update selectedIndex, which the save-selected action
 * reads. The GIF and save-all actions walk imagePaths in order on a worker thread and post UI work
 * back with runOnUiThread. Each export writes into a DCIM subfolder, asks the gallery to update
 * and sends a local "refresh_burst_path" broadcast carrying the saved path.
 */
package com.image.singleselector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.image.singleselector.view.imagezoom.ImageViewTouch;
import com.image.singleselector.view.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class BurstActivity extends AppCompatActivity {
    /**
     * Frame paths in display order. The thumbnail adapter, the GIF frame numbering and save-all
     * all follow this order, so index i here is thumbnail i and GIF frame i+1.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ImageViewTouch imageView;
    private RecyclerView imageList;
    private MultiThumbAdapter thumbAdapter;
    /**
     * Shared Glide options applied to the main image and every thumbnail; they are configured once
     * in initViews.
     */
    private RequestOptions requestOptions = new RequestOptions();
    /**
     * Index into imagePaths of the highlighted thumbnail and of the frame that save-selected
     * exports. It starts at 0, so the first thumbnail is highlighted even though the large view
     * first shows inputFilePath.
     */
    private int selectedIndex = 0;

    private RelativeLayout gifLayout;
    private RelativeLayout gifBackUpButton;
    private ImageView gifImage;
    private RelativeLayout backUpButton;
    private ImageView gifButton;
    private LinearLayout saveSelectButton;
    private LinearLayout saveAllButton;

    /**
     * Public DCIM path of the latest GIF. updateOutputGifPath sets it before encoding; on Q and
     * later it is replaced by the name used for the DCIM copy, and the UI thread then reads it for
     * the broadcast and preview.
     */
    private String outputGifPath;
    /**
     * Private GIF target used on Q and later: FFmpeg writes here first and the result is then
     * copied into DCIM. The -y flag lets each run overwrite it.
     */
    private String tempGifPath;
    private String inputFilePath;

    /**
     * Timestamp with one-second resolution for output names, so two exports of the same kind
     * within one second produce the same file name.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during layout inflation or view setup closes the activity instead of
        // leaving it half-built.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_burst);

            tempGifPath = getFilesDir().getAbsolutePath() + File.separator + "temp.gif";

            initViews();
            setClickListeners();
        } catch (Exception e) {
            finish();
        }
    }

    private void initViews() {
        // Path of the source media passed by the caller. Its file name without extension names the
        // frame folder, e.g. "clip.mp4" maps to "<external files dir>/clip".
        inputFilePath = getIntent().getStringExtra("input_file_path");

        // Cleared first so that a repeated call does not append a second copy of every frame.
        imagePaths.clear();
        loadImagePaths(getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileNameNoExtension(inputFilePath));

        backUpButton = findViewById(R.id.back_up);
        gifButton = findViewById(R.id.btn_gif);
        imageView = findViewById(R.id.image);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setScaleEnabled(true);

        imageList = findViewById(R.id.image_list);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageList.setHasFixedSize(true);
        thumbAdapter = new MultiThumbAdapter();
        imageList.setAdapter(thumbAdapter);


        // Skipping both the memory and disk caches makes each load read the file as it is now
        // rather than reuse a cached decode.
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().dontAnimate();

        // On Q and later the source is loaded through a content Uri from SaveBitmapUtils; older
        // versions pass the raw path to Glide.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Glide.with(this).applyDefaultRequestOptions(requestOptions).load(SaveBitmapUtils.getImageContentUri(this, inputFilePath)).into(imageView);
        } else {
            Glide.with(this).applyDefaultRequestOptions(requestOptions).load(inputFilePath).into(imageView);
        }

        gifLayout = findViewById(R.id.show_gif_layout);
        gifBackUpButton = findViewById(R.id.gif_back_up);
        gifImage = findViewById(R.id.gif_image);
        saveSelectButton = findViewById(R.id.save_select_btn);
        saveAllButton = findViewById(R.id.save_all_btn);
    }

    /**
     * Appends the paths of the entries in directoryPath to imagePaths. The numeric sort expects
     * names such as "12.jpg". A name without a dot, a non-numeric stem or a null listing makes it
     * throw, and because nothing is appended before sorting ends, the catch starts from an empty
     * list.
     */
    public void loadImagePaths(String directoryPath) {
        try {
            java.io.File directory = new java.io.File(directoryPath);
            java.io.File[] files = directory.listFiles();

            // Directories first, then files in descending order of their numeric names
            java.util.List<java.io.File> fileList = java.util.Arrays.asList(files);
            java.util.Collections.sort(fileList, new java.util.Comparator<java.io.File>() {
                public int compare(java.io.File o1, java.io.File o2) {
                    if (o1.isDirectory() && o2.isFile())
                        return -1;
                    if (o1.isFile() && o2.isDirectory())
                        return 1;

                    String fileName1 = o1.getName().substring(0, o1.getName().lastIndexOf("."));
                    String fileName2 = o2.getName().substring(0, o2.getName().lastIndexOf("."));

                    // Larger numbers sort first: "3.jpg", "12.jpg" and "7.jpg" come out as 12, 7,
                    // 3.
                    return Integer.valueOf(fileName1) > Integer.valueOf(fileName2) ? -1 : 1;
                }
            });

            for (java.io.File file : fileList) {
                imagePaths.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
            // Fallback: sort by name and reverse
            for (java.io.File file : FileUtils.listFilesInDir(directoryPath, new Comparator<File>() {
                public int compare(File first, File second) {
                    return first.getName().compareTo(second.getName());
                }
            })) {
                imagePaths.add(file.getAbsolutePath());
            }

            // Reversing turns plain string order into descending string order, which differs from
            // numeric order once names differ in length: "12.jpg", "3.jpg" and "7.jpg" sort as 12,
            // 3, 7 and reverse to 7, 3, 12.
            Collections.reverse(imagePaths);
        }
    }

    /**
     * Holds one thumbnail and its selection overlay. The overlay drawable is picked per holder
     * from the package-name check, so every row of one install uses the same highlight.
     */
    private class MultiThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public ImageView selectImage;

        public MultiThumbHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.ic_thumb);
            selectImage = (ImageView) itemView.findViewById(R.id.ic_thumb_select);
            if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
                selectImage.setImageResource(R.drawable.nice_burst_item_select_bg);
            } else {
                selectImage.setImageResource(R.drawable.burst_item_select_bg);
            }
        }
    }

    /**
     * Binds one row per entry of imagePaths and reads the outer fields directly rather than
     * keeping its own copy.
     */
    private class MultiThumbAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            // Thumbnails use the shared options, so they are center-cropped and never served from
            // Glide's caches.
            Glide.with(BurstActivity.this).applyDefaultRequestOptions(requestOptions).load(imagePaths.get(position)).into(((MultiThumbHolder) holder).thumbImage);

            // Only the row whose position equals selectedIndex shows the overlay and every other
            // row hides it, so at most one highlight is visible.
            if (selectedIndex == position) {
                ((MultiThumbHolder) holder).selectImage.setVisibility(View.VISIBLE);
            } else {
                ((MultiThumbHolder) holder).selectImage.setVisibility(View.GONE);
            }

            ((MultiThumbHolder) holder).thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time. The full notifyDataSetChanged
                    // rebinds every row, which clears the old highlight and shows the new one.
                    selectedIndex = position;
                    notifyDataSetChanged();

                    // Shows the tapped frame in the large view with the same shared options as the
                    // thumbnails.
                    Glide.with(BurstActivity.this).applyDefaultRequestOptions(requestOptions).load(imagePaths.get(position)).into(imageView);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(BurstActivity.this).inflate(R.layout.adapter_multi_thumb, viewGroup, false);
            MultiThumbHolder thumbHolder = new MultiThumbHolder(v);
            return thumbHolder;
        }
    }

    private void setClickListeners() {
        // Closes the GIF preview if it is open, otherwise leaves the activity with the exit
        // animation; onKeyDown gives the back key the same behaviour.
        backUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gifLayout.getVisibility() == View.VISIBLE) {
                    gifLayout.setVisibility(View.GONE);
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            }
        });

        gifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Fixes the timestamped DCIM target before the worker starts. A failure here
                    // or in the dialog is swallowed, and encoding still starts.
                    updateOutputGifPath();
                    ProgressDialogUtils.showProgressDialogWithDuration(BurstActivity.this, 2000, "Processing...");
                } catch (Exception e) {
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Frames are staged in one shared folder under the app's external files
                        // directory so FFmpeg can read them with a numbered pattern.
                        File imagesTempDir = new File(getExternalFilesDir(null).getAbsolutePath() + File.separator + "tempGif");
                        if (!imagesTempDir.exists()) {
                            imagesTempDir.mkdirs();
                        }

                        // Copy frames as 1.jpg, 2.jpg, ... for the FFmpeg input pattern
                        for (int i = 0; i < imagePaths.size(); i++) {
                            File f = new File(imagesTempDir, (i + 1) + ".jpg");
                            com.blankj.utilcode.util.FileUtils.copy(imagePaths.get(i), f.getAbsolutePath());
                        }

                        // "%1d.jpg" is FFmpeg's image-sequence pattern, matching 1.jpg, 2.jpg and
                        // onward until a number is missing. "-r 10" before "-i" reads the frames
                        // at 10 per second, so 20 frames give a 2-second GIF.
                        java.io.File file = new java.io.File(imagesTempDir, "%1d.jpg");
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            FFmpeg.execute(" -y -r 10 -i " + file.getAbsolutePath() + " " + tempGifPath);
                        } else {
                            // Before Q, FFmpeg writes straight into the public DCIM subfolder, so
                            // that folder is created first.
                            new File(outputGifPath).getParentFile().mkdirs();
                            FFmpeg.execute(" -y -r 10 -i " + file.getAbsolutePath() + " " + outputGifPath);
                        }

                        // On Q and later the private temp.gif is copied into a DCIM subfolder
                        // under a new timestamped name. outputGifPath is reset to that public path
                        // so the broadcast and preview point at the copy.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (ConfigUtils.isXiaomiDevice()) {
                                String fileName = "IMG_" + dateFormat.format(new Date()) + ".gif";
                                outputGifPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + fileName;
                                SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), tempGifPath, fileName, "Camera");
                            } else {
                                String fileName = "IMG_" + dateFormat.format(new Date()) + ".gif";
                                outputGifPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "CoolVideoEditor" + File.separator + fileName;
                                SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), tempGifPath, fileName, "CoolVideoEditor");
                            }
                        }

                        // Asks the gallery to pick up the new GIF at its final path.
                        SaveBitmapUtils.ablumUpdate(getApplicationContext(), outputGifPath);

                        // Emptying the staging folder matters because frames are numbered from 1.
                        // Stale 11.jpg and 12.jpg left by an earlier 12-frame run would otherwise
                        // be read as extra frames by a later 10-frame run.
                        com.blankj.utilcode.util.FileUtils.deleteAllInDir(imagesTempDir);

                        // View and dialog updates must run on the UI thread, so they are posted
                        // from the worker once encoding and copying are done.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.dismissProgressDialog();

                                Intent intent = new Intent("refresh_burst_path");
                                intent.putExtra("burst_path", outputGifPath);
                                LocalBroadcastManager.getInstance(BurstActivity.this).sendBroadcast(intent);

                                try {
                                    com.base.common.toast.ToastCompat.makeText(BurstActivity.this, "Saved to Gallery", Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                }

                                gifLayout.setVisibility(View.VISIBLE);

                                // A local options object shadows the field, so the GIF preview is
                                // loaded without the center crop and dontAnimate settings used for
                                // frames. setDefaultRequestOptions replaces the defaults rather
                                // than merging them.
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Glide.with(BurstActivity.this).setDefaultRequestOptions(requestOptions).load(SaveBitmapUtils.getImageContentUri(BurstActivity.this, outputGifPath)).into(gifImage);
                                } else {
                                    Glide.with(BurstActivity.this).setDefaultRequestOptions(requestOptions).load(outputGifPath).into(gifImage);
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        // Closes only the GIF preview and stays on the frame screen.
        gifBackUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifLayout.setVisibility(View.GONE);
            }
        });

        // Runs on the UI thread and exports the frame at selectedIndex.
        saveSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Q and later the frame is first copied to the private morephoto.jpg and then
                // copied into the DCIM subfolder by SaveBitmapUtils. Before Q it is copied
                // straight to the public path.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String tempFilePath = getFilesDir().getAbsolutePath() + File.separator + "morephoto.jpg";
                    com.blankj.utilcode.util.FileUtils.copy(imagePaths.get(selectedIndex), tempFilePath);

                    String outputFilePath = "";
                    // When the ConfigUtils device check is true the DCIM "Camera" subfolder is
                    // used; every other device gets a second named subfolder.
                    if (ConfigUtils.isXiaomiDevice()) {
                        String fileName = "IMG_" + dateFormat.format(new Date()) + ".jpg";
                        outputFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + fileName;
                        SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), tempFilePath, fileName, "Camera");
                    } else {
                        String fileName = "IMG_" + dateFormat.format(new Date()) + ".jpg";
                        outputFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "CoolVideoEditor" + File.separator + fileName;
                        SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), tempFilePath, fileName, "CoolVideoEditor");
                    }

                    SaveBitmapUtils.ablumUpdate(getApplicationContext(), outputFilePath);

                    // Broadcasts the public path so registered local receivers can refresh; the
                    // same broadcast is sent in the pre-Q branch.
                    Intent intent = new Intent("refresh_burst_path");
                    intent.putExtra("burst_path", outputFilePath);
                    LocalBroadcastManager.getInstance(BurstActivity.this).sendBroadcast(intent);
                } else {
                    String outputFilePath = "";
                    if (ConfigUtils.isXiaomiDevice()) {
                        outputFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    } else {
                        outputFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "CoolVideoEditor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
                    }

                    com.blankj.utilcode.util.FileUtils.copy(imagePaths.get(selectedIndex), outputFilePath);
                    SaveBitmapUtils.ablumUpdate(getApplicationContext(), outputFilePath);

                    Intent intent = new Intent("refresh_burst_path");
                    intent.putExtra("burst_path", outputFilePath);
                    LocalBroadcastManager.getInstance(BurstActivity.this).sendBroadcast(intent);
                }
                // A failing toast is swallowed because by this point the file has already been
                // saved.
                try {
                    com.base.common.toast.ToastCompat.makeText(BurstActivity.this, "Saved to Gallery", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }
        });

        saveAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Shows a 3-second "Processing..." dialog while the actual work runs on the
                    // worker thread below.
                    ProgressDialogUtils.showProgressDialogWithDuration(BurstActivity.this, 3000, "Processing...");
                } catch (Exception e) {
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Temp names are all built before any saving starts, each with the
                            // current millisecond and a 1-based index, e.g. "burst_<millis>_3.jpg"
                            // for the third frame, so they stay distinct even if the clock does
                            // not advance.
                            ArrayList<String> tempImages = new ArrayList<>();
                            for (int i = 0; i < imagePaths.size(); i++) {
                                tempImages.add(getExternalFilesDir(null).getAbsolutePath() + File.separator + "burst_" + System.currentTimeMillis() + "_" + (i + 1) + ".jpg");
                            }

                            for (int i = 0; i < imagePaths.size(); i++) {
                                // Each frame is decoded to a Bitmap by ConfigUtils and re-encoded
                                // as JPEG into its temp file before it is exported.
                                ImageUtils.save(ConfigUtils.getBitmapByPath(BurstActivity.this, imagePaths.get(i)), tempImages.get(i), Bitmap.CompressFormat.JPEG);
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // The same private morephoto.jpg is reused for every frame.
                                    // This works only because frames are handled one after another
                                    // on this single thread.
                                    String tempFilePath = getFilesDir().getAbsolutePath() + File.separator + "morephoto.jpg";
                                    com.blankj.utilcode.util.FileUtils.copy(tempImages.get(i), tempFilePath);

                                    String outputFilePath = "";
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        // Gallery names use raw milliseconds rather than
                                        // dateFormat, so frames saved within the same second still
                                        // get distinct names unless two fall in the same
                                        // millisecond.
                                        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                                        outputFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + fileName;

                                        SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), tempFilePath, fileName, "Camera");
                                    } else {
                                        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                                        outputFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "CoolVideoEditor" + File.separator + fileName;

                                        SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), tempFilePath, fileName, "CoolVideoEditor");
                                    }

                                    SaveBitmapUtils.ablumUpdate(getApplicationContext(), outputFilePath);

                                    // One broadcast is sent per saved frame, not one for the whole
                                    // set.
                                    Intent intent = new Intent("refresh_burst_path");
                                    intent.putExtra("burst_path", outputFilePath);
                                    LocalBroadcastManager.getInstance(BurstActivity.this).sendBroadcast(intent);
                                } else {
                                    String outputFilePath = "";
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        outputFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                                    } else {
                                        outputFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "CoolVideoEditor" + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                                    }

                                    com.blankj.utilcode.util.FileUtils.copy(tempImages.get(i), outputFilePath);
                                    SaveBitmapUtils.ablumUpdate(getApplicationContext(), outputFilePath);

                                    Intent intent = new Intent("refresh_burst_path");
                                    intent.putExtra("burst_path", outputFilePath);
                                    LocalBroadcastManager.getInstance(BurstActivity.this).sendBroadcast(intent);
                                }
                            }

                            // Temp JPEGs are deleted only after every frame has been exported.
                            for (int i = 0; i < tempImages.size(); i++) {
                                com.blankj.utilcode.util.FileUtils.delete(tempImages.get(i));
                            }

                            // Dismissing the dialog and showing the toast are reached only if the
                            // whole loop succeeds. An exception anywhere jumps to the empty catch
                            // and skips them, along with the temp-file deletion.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogUtils.dismissProgressDialog();

                                    try {
                                        com.base.common.toast.ToastCompat.makeText(BurstActivity.this, "Saved to Gallery", Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Sets outputGifPath to "IMG_" + timestamp + ".gif", under DCIM/Camera when the ConfigUtils
     * check is true and under the other subfolder otherwise. Before Q the path is used as-is; on Q
     * and later it is replaced after copying.
     */
    private void updateOutputGifPath() {
        if (ConfigUtils.isXiaomiDevice()) {
            outputGifPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".gif").getPath();
        } else {
            outputGifPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "CoolVideoEditor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".gif").getPath();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. It first closes an open GIF preview, and only a
        // second press leaves the activity; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (gifLayout.getVisibility() == View.VISIBLE) {
                gifLayout.setVisibility(View.GONE);
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

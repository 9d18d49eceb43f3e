/*
 * Lists JPEG images from the device's shared media store in a vertical RecyclerView and lets the
 * user open one for compression, rename it, or delete it. loadImages and reloadImages each query
 * MediaStore on a worker thread and filter rows by size and extension. On the UI thread they then
 * replace imagePaths, set imageCount and attach a fresh ImageListAdapter. onResume starts the
 * first scan, after onCreateView and onActivityCreated have prepared the views. The adapter binds
 * Glide thumbnails and wires tap and long-press handlers, and the rename and delete handlers
 * change files and then schedule reloadImages after a short delay.
 */
package com.video.editor.compress;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.MarqueeTextView;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import nice.video.editor.R;

public class ImageCompressListFragment extends Fragment {
    private View rootView;
    private TextView noImageTips;
    private RecyclerView imageList;
    private ImageListAdapter adapter;
    private RotateLoading loadingView;
    /**
     * Row count the adapter reports. It is set only when a scan finds at least one image. The
     * removals in the rename and delete handlers leave it unchanged and rely on the following
     * reload to rebuild it.
     */
    private int imageCount;
    /**
     * Absolute file paths from MediaStore's DATA column, newest first. The adapter, the click
     * handlers and the rename dialog all index into this same list object.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Formats a number to one decimal place, e.g. 1.26 becomes 1.3.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.0");
    /**
     * Glide options shared by every thumbnail load. They are configured once in onCreate and
     * applied as defaults in onBindViewHolder.
     */
    private RequestOptions requestOptions = new RequestOptions();


    /**
     * Needs rootView from onCreateView. It is called from onActivityCreated, which runs before
     * onResume starts loadImages, so the views exist when the first scan publishes.
     */
    private void initViews() {
        noImageTips = rootView.findViewById(R.id.noimage_tips);
        imageList = rootView.findViewById(R.id.image_list);
        loadingView = rootView.findViewById(R.id.progress);
    }

    /**
     * Matches a substring anywhere in the path, not only at the end, against the four listed
     * spellings. For example, /a/b.JPG matches .JPG. A null name throws inside the try and yields
     * false.
     */
    private boolean isImageFile(String name) {
        try {
            final String[] imageFormat = {".jpg", ".JPG", ".JPEG", "jpeg"};
            for(int i = 0; i < 4; i++) {
                if (name.contains(imageFormat[i])) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Full load with the spinner: it hides the list, starts the loading view, scans on a new
     * thread, then publishes the results on the UI thread.
     */
    private void loadImages() {
        imageList.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is filled on this background thread and copied into imagePaths
                    // on the UI thread, where imageCount is also set, so the adapter only reads
                    // the last published list.
                    final ArrayList<String> found = new ArrayList<>();
                    // DISPLAY_NAME, DATE_ADDED and _ID are projected and read below, but their
                    // values are discarded. Only DATA and SIZE decide which rows are kept.
                    String[] proj = { MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media._ID };

                    // Sorted by DATE_ADDED descending, so the newest images come first. Any
                    // exception here or in the loop ends the scan through the outer catch, and no
                    // UI update is made.
                    Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.getString((cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                            // SIZE is in bytes. The limit 104857600 is 100 × 1024 × 1024, so a
                            // file of exactly that size is dropped and one of 104857599 bytes is
                            // kept.
                            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                            // only non-empty JPEG files below 100 MB
                            if (size > 0 && size < 104857600 && isImageFile(imagePath)) {
                                found.add(imagePath);
                            }
                        }
                        cursor.close();
                    }

                    // Views and the adapter's data are only touched on the UI thread, so the
                    // results are handed over here.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imagePaths.clear();
                            imagePaths.addAll(found);
                            // With at least one image, a new adapter and layout manager are
                            // attached, so positions restart from the fresh list. The empty branch
                            // hides the loading view without calling stop().
                            if (imagePaths.size() > 0) {
                                imageCount = imagePaths.size();
                                adapter = new ImageListAdapter();
                                imageList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                                imageList.setAdapter(adapter);
                                imageList.setVisibility(View.VISIBLE);
                                loadingView.stop();
                                loadingView.setVisibility(View.GONE);
                                noImageTips.setVisibility(View.GONE);
                                return;
                            }
                            // An empty result shows the tip and hides the list. imageCount keeps
                            // whatever value it had before.
                            noImageTips.setVisibility(View.VISIBLE);
                            imageList.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                        }
                    });

                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Rename dialog for the entry at index in imagePaths. It is prefilled with the file name
     * without its extension, and on confirm the original extension is appended to the typed text.
     * index is the adapter position captured when the row was bound.
     */
    final void showRenameDialog(int index) {
        View v = View.inflate(getActivity(), R.layout.dialog_local_music_rename, null);
        EditText editText = (EditText) v.findViewById(R.id.rename_msg);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        TextView confirm = (TextView) v.findViewById(R.id.confirm);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Looks up the platform title divider by name at runtime and makes it transparent only
        // when such a view is found.
        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        editText.setText(FileUtils.getFileNameNoExtension(imagePaths.get(index)));
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input renames nothing and just closes the dialog.
                if (editText.getText().length() > 0) {
                    String inputPath = imagePaths.get(index);
                    String postfix = FileUtils.getFileExtension(inputPath);
                    String basePath = FileUtils.getDirName(inputPath);
                    // This is a file name, not a path. For example, typing holiday for
                    // /sdcard/DCIM/a.jpg gives holiday.jpg, with basePath /sdcard/DCIM/.
                    String outputPath = editText.getText().toString() + "." + postfix;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // copy under the new name via app storage into DCIM, then ask for the original to be deleted
                        String outputInternalPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator +  outputPath;
                        // The staging copy goes under the app's external files directory with the
                        // new name, e.g. holiday.jpg there. It is copied out to DCIM and then
                        // removed.
                        SaveBitmapUtils.copyImageFromPublicToPrivate(getActivity(), inputPath, outputInternalPath);
                        String finalPath = "";
                        // The DCIM subfolder depends on the ConfigUtils device check. finalPath is
                        // built from the same folder and name that the copy call receives, so the
                        // scanner is pointed at the file the copy is meant to create.
                        if (ConfigUtils.isXiaomiDevice()) {
                            final String dcimDir = "Camera";
                            finalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + dcimDir + File.separator +  outputPath;
                            SaveBitmapUtils.copyImageFromExternalPrivateToDCIM(getActivity(), outputInternalPath, outputPath, dcimDir);
                        } else {
                            final String dcimDir = "CoolVideoEditor";
                            finalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + dcimDir + File.separator +  outputPath;
                            SaveBitmapUtils.copyImageFromExternalPrivateToDCIM(getActivity(), outputInternalPath, outputPath, dcimDir);
                        }
                        // The staging file is removed once the DCIM copy call has returned.
                        FileUtils.delete(outputInternalPath);
                        final String delInputPath = inputPath;
                        // The original path is sent as a local broadcast under
                        // action_delete_image_by_q. The receiver of that action is left to remove
                        // it, so this branch never edits imagePaths.
                        Intent intent = new Intent("action_delete_image_by_q");
                        intent.putExtra("image_path", delInputPath);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                        // Scans finalPath so the new copy can enter MediaStore. reloadImages runs
                        // 500 ms later to pick it up.
                        new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), finalPath);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloadImages();
                            }
                        }, 500);
                    } else {
                        // Below Q the file is renamed within its own directory, so the new file is
                        // expected at basePath plus the new name. It is only scanned if it
                        // actually appears there.
                        // A failed or same-name rename leaves the file in place, so it must not be cleaned up.
                        final boolean renamed = FileUtils.rename(inputPath, outputPath) && !new File(inputPath).exists();
                        // For example, basePath /sdcard/DCIM/ and outputPath holiday.jpg give
                        // /sdcard/DCIM/holiday.jpg.
                        File f = new File(basePath, outputPath);
                        if (f.exists()) {
                            String finalPath = f.getAbsolutePath();
                            new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), finalPath);
                        }
                        // The entry is dropped from imagePaths without notifying the adapter or
                        // changing imageCount. The 500 ms reload rebuilds both from a fresh scan.
                        imagePaths.remove(index);
                        final String removePath = inputPath;
                        // After 200 ms, and only if the rename actually moved the file, this
                        // deletes the old path and its MediaStore row by content URI, then rescans
                        // the old path. It is scheduled ahead of the 500 ms reload.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!renamed) return;
                                FileUtils.delete(removePath);
                                try {
                                    // Any failure resolving or deleting the content URI is
                                    // ignored, and the rescan that follows still runs.
                                    getActivity().getApplicationContext().getContentResolver().delete(
                                            SaveBitmapUtils.getImageContentUri(getActivity(), removePath), null, null);
                                } catch (Exception e) {

                                }
                                new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), removePath);
                            }
                        }, 200);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloadImages();
                            }
                        }, 500);
                    }
                }
                // Reached in every case, including empty input, after any file work has been
                // started or scheduled.
                dialog.dismiss();
            }
        });
        // The window size is set after show(): 330 dp wide (e.g. 990 px at density 3.0), wrapped
        // height, centered vertically. Back cancels the dialog, but a touch outside does not.
        try {
            dialog.show();
            WindowManager.LayoutParams layoutParmas = dialog.getWindow().getAttributes();
            layoutParmas.width = Math.round(ConvertUtils.dp2px(330.0F));
            layoutParmas.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParmas.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParmas);
        } catch (Exception e) {
        }
    }

    /**
     * Same query and filters as loadImages. It also leaves the
     * loading view alone, so it can run while the list stays on screen.
     */
    public void reloadImages() {
        // Old rows stay on screen until the UI-thread step below swaps in a new adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<String> found = new ArrayList<>();
                    String[] proj = { MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media._ID };

                    // This runs from delayed handlers after rename and delete. If the fragment is
                    // detached by then, getActivity() returns null, and the resulting exception is
                    // swallowed by the outer catch.
                    Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.getString((cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                            if (size > 0 && size < 104857600 && isImageFile(imagePath)) {
                                found.add(imagePath);
                            }
                        }
                        cursor.close();
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the contents of the shared list in place rather than
                            // assigning a new list.
                            imagePaths.clear();
                            imagePaths.addAll(found);
                            if (imagePaths.size() > 0) {
                                imageCount = imagePaths.size();
                                adapter = new ImageListAdapter();
                                imageList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                                imageList.setAdapter(adapter);
                                imageList.setVisibility(View.VISIBLE);
                                noImageTips.setVisibility(View.GONE);
                                return;
                            }
                            noImageTips.setVisibility(View.VISIBLE);
                            imageList.setVisibility(View.GONE);
                        }
                    });

                } catch (Exception e) {

                }
            }
        }).start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // frame(1000L) asks for the frame at 1000 microseconds, which only applies when a source
        // is decoded as video. Results are disk-cached, center-cropped to 200 by 200 pixels and
        // shown without animation, with a default placeholder while loading.
        requestOptions.frame(1000L).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().placeholder(R.drawable.ic_image_thumb_default).override(200, 200);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_compress_list, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        // Rescans each time the fragment resumes, so changes made elsewhere, such as in the
        // compress screen, appear on return.
        super.onResume();
        loadImages();
    }

    /**
     * Caches one row's views. itemLayout carries both the tap handler (compress) and the
     * long-press handler (rename/delete menu).
     */
    private class ImageListHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView iconView;
        public MarqueeTextView titleView;
        public TextView msgView;
        public TextView useView;

        public ImageListHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_view);
            iconView = itemView.findViewById(R.id.image_icon);
            titleView = itemView.findViewById(R.id.image_title);
            msgView = itemView.findViewById(R.id.image_msg);
            useView = itemView.findViewById(R.id.image_use);
        }
    }

    /**
     * Reads imagePaths and imageCount straight from the fragment. A new instance is created on
     * each non-empty scan instead of notifying changes.
     */
    class ImageListAdapter extends RecyclerView.Adapter {
        private ImageListAdapter() {}

        @Override
        public int getItemCount() {
            // Returns the count from the last non-empty scan, not the live size of imagePaths.
            return imageCount;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            try {
                ((ImageListHolder) holder).titleView.setText(FileUtils.getFileName(imagePaths.get(position)));
                // From Android Q the thumbnail loads through the image's content URI, and below Q
                // straight from the file path. Both use the shared options and request a thumbnail
                // at 0.1 of full size first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RequestManager requestManager = Glide.with(getActivity());
                    requestManager.applyDefaultRequestOptions(requestOptions);
                    requestManager.load(SaveBitmapUtils.getImageContentUri(getActivity(), imagePaths.get(position))).thumbnail(0.1f).into(((ImageListHolder) holder).iconView);
                } else {
                    RequestManager requestManager = Glide.with(getActivity());
                    requestManager.applyDefaultRequestOptions(requestOptions);
                    requestManager.load(imagePaths.get(position)).thumbnail(0.1f).into(((ImageListHolder) holder).iconView);
                }
                try {
                    // size text ends with a two-letter unit; reformat the number to one decimal
                    String size = FileUtils.getSize(imagePaths.get(position));
                    // For example, 1.234MB gives tail MB and number 1.234, which formats to 1.2MB.
                    // Any parse or format failure skips setting the text.
                    String tail = size.substring(size.length() - 2);
                    size = sizeFormat.format(Float.parseFloat(size.substring(0, size.length() - 2))) + tail;
                    ((ImageListHolder) holder).msgView.setText(size);
                } catch (Exception e) {

                }
                (((ImageListHolder) holder).useView).setText("Compress");

                (((ImageListHolder) holder).itemLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens ImageCompressActivity with the path under saved_media_file,
                        // using the activity_in enter animation and no exit animation.
                        Intent intent = new Intent(getActivity(), ImageCompressActivity.class);
                        intent.putExtra("saved_media_file", imagePaths.get(position));
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    }
                });
                (((ImageListHolder) holder).itemLayout).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press shows a menu built from the local music settings layout.
                        // Returning true consumes the event, so no click follows.
                        View dialogView = View.inflate(getActivity(), R.layout.dialog_local_music_setting, null);
                        FrameLayout musicRename = (FrameLayout) dialogView.findViewById(R.id.music_rename);
                        FrameLayout musicDelete = (FrameLayout) dialogView.findViewById(R.id.music_delete);
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(dialogView);
                        dialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);
                        int dividerId = getActivity().getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = dialog.findViewById(dividerId);
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // The rename row is made visible explicitly before its handler is
                        // attached.
                        musicRename.setVisibility(View.VISIBLE);
                        musicRename.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                showRenameDialog(position);
                            }
                        });
                        musicDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The path is read before any removal. From Q on, deletion goes
                                // through the action_delete_image_by_q broadcast and the list is
                                // left as is. Below Q, the entry, the file and its MediaStore row
                                // are removed directly, and the list reloads 500 ms later.
                                String removePath = imagePaths.get(position);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Intent intent = new Intent("action_delete_image_by_q");
                                    intent.putExtra("image_path", removePath);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                } else {
                                    imagePaths.remove(position);
                                    FileUtils.delete(removePath);
                                    try {
                                        getActivity().getApplicationContext().getContentResolver().delete(
                                                SaveBitmapUtils.getImageContentUri(getActivity(), removePath), null, null);
                                    } catch (Exception e) {

                                    }
                                    new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), removePath);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reloadImages();
                                        }
                                    }, 500);
                                }
                                dialog.dismiss();
                            }
                        });
                        // Uses the same 330 dp centered layout as the rename dialog, but here a
                        // touch outside dismisses it.
                        try {
                            dialog.show();
                            WindowManager.LayoutParams layoutParmas = dialog.getWindow().getAttributes();
                            layoutParmas.width = Math.round(ConvertUtils.dp2px(330.0F));
                            layoutParmas.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParmas.gravity = Gravity.CENTER_VERTICAL;
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.getWindow().setAttributes(layoutParmas);
                        } catch (Exception e) {
                        }
                        return true;
                    }
                });
            } catch (Exception e) {

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses image_item_layout. viewType is not used.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.image_item_layout, parent, false);
            return new ImageListHolder(view);
        }
    }
}

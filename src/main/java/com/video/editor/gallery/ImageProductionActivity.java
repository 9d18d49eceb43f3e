/*
 * Lists the device's pictures and videos by folder: loadImages asks ImageModel for the folders,
 * picks the one named in the starting intent or else all pictures, and gives its items to a
 * four-column grid in which date headers take a whole row. The folder list opens over a mask, and
 * a tap on the mask or back closes it. Favorites stored in favorite_table are read into
 * ImageSingleSelectorUtils.selectedImages before the storage permission is checked. Local
 * broadcasts reload the folders or close the screen, and a tap on an item hands the shown folder's
 * paths to the viewer through DataHolder.
 */
package com.video.editor.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.StatusBarUtils;
import com.video.editor.gallery.adapter.ProductionFolderAdapter;
import com.video.editor.gallery.adapter.ProductionImageAdapter;
import com.video.editor.gallery.database.DataBaseHelper;
import com.video.editor.gallery.entry.DataHolder;
import com.video.editor.gallery.entry.Folder;
import com.video.editor.gallery.entry.Image;
import com.video.editor.gallery.model.ImageModel;
import com.video.editor.gallery.utils.ImageSingleSelectorUtils;

import java.io.File;
import java.util.ArrayList;

import nice.video.editor.R;

/**
 * The gallery of works: the phone's pictures and videos by folder (my favorites, all pictures, all
 * videos, then one per directory), in a grid under date headers. A tap opens the item in
 * {@link ShowProductionImageActivity}, which shares, deletes, or edits it.
 */
public class ImageProductionActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult to tell this request from others.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 17;
    /**
     * The folder name, sent by start2 and passed on to the viewer in openItem.
     */
    private static final String EXTRA_FOLDER = "select_image_folder_path";
    private RecyclerView folderRecycler, imageRecycler;
    private View maskView;
    private TextView folderNameText;
    private ProductionImageAdapter imageAdapter;
    private ArrayList<Folder> folders;
    private Folder currentFolder;
    /**
     * From the intent at first, then the name of whichever folder selectFolder shows, so a reload
     * keeps the shown folder.
     */
    private String folderName;
    /**
     * Registered in onCreate and unregistered in onDestroy; the reload action reads all folders
     * again, and the finish action closes the screen.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("reload_image_from_sdcard".equals(intent.getAction())) {
                loadImages();
            } else if ("finish_activity".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * @param photoPath the name of the folder to show first; null shows all pictures
     */
    public static void start2(Activity activity, int requestCode, boolean showCamera, int maxSelectCount, String photoPath) {
        // Started for a result under requestCode, with the slide-in animation.
        Intent intent = new Intent(activity, ImageProductionActivity.class);
        intent.putExtra(EXTRA_FOLDER, photoPath);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_in, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_image_production);
        folderName = getIntent().getStringExtra(EXTRA_FOLDER);
        folderRecycler = findViewById(R.id.rv_folder);
        imageRecycler = findViewById(R.id.rv_image);
        maskView = findViewById(R.id.masking);
        folderNameText = findViewById(R.id.tv_folder_name);

        imageAdapter = new ProductionImageAdapter(this, 1, false);
        final GridLayoutManager grid = new GridLayoutManager(this, 4);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 0 is a date header, which spans all four columns; media items take one.
                return imageAdapter.getItemViewType(position) == 0 ? grid.getSpanCount() : 1;
            }
        });
        imageRecycler.setLayoutManager(grid);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ProductionImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Image image, int position) {
                openItem(image);
            }
        });
        imageAdapter.setOnItemLongClickListener(new ProductionImageAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(Image image, boolean isSelected, int selectedImagesCount) {
                // the long-press selection ends with its last item
                if (selectedImagesCount == 0) {
                    imageAdapter.selectionMode = false;
                }
            }
        });
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        findViewById(R.id.btn_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder button toggles the list; the mask behind it only closes it.
                showFolderList(folderRecycler.getVisibility() != View.VISIBLE);
            }
        });
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolderList(false);
            }
        });
        IntentFilter filter = new IntentFilter("reload_image_from_sdcard");
        filter.addAction("finish_activity");
        // LocalBroadcastManager delivers within this app's process only.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Runs before the permission check, whatever its result.
        loadFavorites();
        // Asked for only on API 23 to 32: below 23 it is granted at install, and from 33 on it is
        // not asked for; in both cases images load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 33
                && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // A denial, or a result with no grants, closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open folder list first and is used up; otherwise it goes on as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && folderRecycler.getVisibility() == View.VISIBLE) {
            showFolderList(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The favorites that the viewer saved (favorite_table), once per run, of files that are still
     * there.
     */
    private void loadFavorites() {
        // selectedImages is static and filled only while empty, so opening the screen again adds
        // no duplicates.
        if (!ImageSingleSelectorUtils.selectedImages.isEmpty()) {
            return;
        }
        // The cursor is closed by try-with-resources; a failing query leaves the list with the
        // rows read so far.
        try (Cursor cursor = DataBaseHelper.getInstance(this).getReadableDatabase().query("favorite_table",
                new String[]{"favorite_path", "favorite_time", "favorite_duration"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone are skipped; the row's time and duration go into the
                // Image, whose video flag follows a duration above 0.
                if (path != null && new File(path).exists()) {
                    ImageSingleSelectorUtils.selectedImages.add(new Image(path, cursor.getLong(1), new File(path).getName(), cursor.getLong(2)));
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void loadImages() {
        ImageModel.loadImages(this, new ImageModel.DataCallback() {
            @Override
            public void onFoldersLoaded(final ArrayList<Folder> loaded) {
                // The folders are handled on the UI thread, and not at all once the activity is
                // finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        folders = loaded;
                        ProductionFolderAdapter folderAdapter = new ProductionFolderAdapter(ImageProductionActivity.this, folders, true, 0);
                        folderAdapter.setOnFolderSelectListener(new ProductionFolderAdapter.OnFolderSelectListener() {
                            @Override
                            public void onFolderSelected(Folder folder) {
                                selectFolder(folder);
                                showFolderList(false);
                            }
                        });
                        folderRecycler.setAdapter(folderAdapter);
                        // all pictures, unless a folder was named
                        Folder shown = folders.get(1);
                        // Index 1 needs at least two folders. The first folder whose name equals
                        // folderName wins; a null folderName matches none.
                        for (Folder folder : folders) {
                            if (folder.getName().equals(folderName)) {
                                shown = folder;
                                break;
                            }
                        }
                        // Clearing it makes selectFolder show the folder even when it is the one
                        // already shown.
                        currentFolder = null;
                        selectFolder(shown);
                    }
                });
            }
        });
    }

    private void selectFolder(Folder folder) {
        // Compared by identity; picking the shown folder again does nothing.
        if (folder == currentFolder) {
            return;
        }
        currentFolder = folder;
        // The new name is kept, so a reload and the viewer use this folder.
        folderName = folder.getName();
        folderNameText.setText(folderName);
        imageAdapter.clearSelection();
        imageAdapter.selectionMode = false;
        // A folder with no image list shows an empty grid.
        imageAdapter.loadImages(folder.getImages() == null ? new ArrayList<Image>() : folder.getImages());
        imageRecycler.scrollToPosition(0);
    }

    private void showFolderList(boolean show) {
        folderRecycler.setVisibility(show ? View.VISIBLE : View.GONE);
        maskView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The viewer pages through the shown folder, starting at the tapped item.
     */
    private void openItem(Image image) {
        ArrayList<String> paths = new ArrayList<>();
        int position = 0;
        // Headers are skipped, so position counts media items only: with header, A, B, header, C,
        // a tap on C gives 2; a path not found leaves 0, and a path listed twice takes its last
        // place.
        for (Image item : imageAdapter.getImages()) {
            if (item.viewType != 0) {
                if (item.path.equals(image.path)) {
                    position = paths.size();
                }
                paths.add(item.path);
            }
        }
        // The paths go through DataHolder rather than an intent extra.
        DataHolder.setSelectedPaths(paths);
        Intent intent = new Intent(this, ShowProductionImageActivity.class);
        intent.putExtra("select_image_from_where", "select_image_from_gallery");
        intent.putExtra("select_position", position);
        intent.putExtra(EXTRA_FOLDER, folderName);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in, 0);
    }
}

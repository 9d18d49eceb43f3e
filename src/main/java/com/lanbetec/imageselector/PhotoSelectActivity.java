/*
 * Lets the user pick photos from the device, one folder at a time. The chosen paths go back to the
 * caller under "select_result". The grid adapter owns the selection. sharedSelectedImages mirrors
 * it for the grid, and the preview strip lists it and can remove items from it. Once storage
 * access is settled, the folders load and the first one is shown. The confirm and collage buttons
 * return the selection. A back press closes the folder list first when it is open.
 */
package com.lanbetec.imageselector;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.lanbetec.imageselector.adapter.LocalImageAdapter;
import com.lanbetec.imageselector.adapter.PhotoFolderAdapter;
import com.lanbetec.imageselector.model.VideoModel;
import com.video.editor.gallery.entry.Folder;
import com.video.editor.gallery.entry.Image;
import com.video.editor.gallery.view.PhotoLinearLayoutManager;

import java.util.ArrayList;

/**
 * 加载sdcard中的图片，进行选择: the photo counterpart of {@link VideoSelectActivity}. The chosen
 * paths go back under "select_result" with RESULT_OK.
 */
public class PhotoSelectActivity extends AppCompatActivity {
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 17;
    private static final String EXTRA_RESULT = "select_result";
    private static final String EXTRA_SINGLE = "is_single";
    private static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    /**
     * The selection of the open selector; the grid reads it to keep a cutout to one photo.
     */
    public static ArrayList<Image> sharedSelectedImages = new ArrayList<>();
    private RecyclerView folderRecycler, imageRecycler, previewRecycler;
    private LocalImageAdapter imageAdapter;
    private PreviewAdapter previewAdapter;
    private TextView confirmText, folderNameText, imageCountText;
    private LinearLayout confirmButton;
    private RelativeLayout bottomBar;
    private View maskView;
    /**
     * foldersLoaded blocks the folder button until loading finishes; folderListShown decides what
     * the button and the back key do.
     */
    private boolean folderListShown, foldersLoaded, isSingle;
    /**
     * 0 means no limit is shown on the confirm button.
     */
    private int maxSelectCount;
    private ArrayList<Folder> folders;
    private Folder currentFolder;

    public static void start(Activity activity, int requestCode, boolean single, int maxSelectCount) {
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        // single and maxSelectCount come back out in onCreate.
        intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
        intent.putExtra(EXTRA_SINGLE, single);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_in, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_video_select);
        maxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 0);
        isSingle = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
        // The list is static, so it is cleared here to avoid carrying over photos from an earlier
        // session.
        sharedSelectedImages.clear();

        imageRecycler = findViewById(R.id.rv_image);
        folderRecycler = findViewById(R.id.rv_folder);
        previewRecycler = findViewById(R.id.image_preview);
        confirmText = findViewById(R.id.tv_confirm);
        confirmButton = findViewById(R.id.btn_confirm);
        folderNameText = findViewById(R.id.tv_folder_name);
        imageCountText = findViewById(R.id.image_count);
        bottomBar = findViewById(R.id.bottom_bar);
        maskView = findViewById(R.id.masking);
        ((TextView) findViewById(R.id.back_tv)).setText("Select photos");

        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // In single mode the grid allows one photo, whatever maxSelectCount is.
        imageAdapter = new LocalImageAdapter(this, isSingle ? 1 : maxSelectCount, false);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnImageSelectListener(new LocalImageAdapter.OnImageSelectListener() {
            @Override
            public void onSelectChanged(Image image, boolean isSelect, int size) {
                if (isSelect) {
                    // Keeps the static mirror in step with the adapter's own selection; size is
                    // the adapter's count.
                    sharedSelectedImages.add(image);
                } else {
                    sharedSelectedImages.remove(image);
                }
                updateConfirmButton(size);
                bottomBar.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
                // previewAdapter is created below; this listener only runs on taps, after onCreate
                // has finished.
                previewAdapter.notifyDataSetChanged();
            }
        });
        previewAdapter = new PreviewAdapter();
        previewRecycler.setLayoutManager(new PhotoLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        previewRecycler.setAdapter(previewAdapter);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        findViewById(R.id.go_to_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the selection only when it is not empty; otherwise it shows a toast on
                // the top activity's window, and any failure while showing it is ignored.
                if (imageAdapter.getSelectedImages().size() > 0) {
                    confirmSelection();
                } else {
                    try {
                        ToastDialogUtils.showToast(PhotoSelectActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Select at least one photo", ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        findViewById(R.id.btn_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the folders have loaded, since the list has no adapter before
                // then.
                if (foldersLoaded) {
                    if (folderListShown) {
                        hideFolderList();
                    } else {
                        showFolderList();
                    }
                }
            }
        });
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFolderList();
            }
        });
        // Hidden at first; showFolderList makes it visible and slides it in.
        folderRecycler.setVisibility(View.GONE);
        // Starts with the button disabled and a count of 0.
        updateConfirmButton(0);
        requestStoragePermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sharedSelectedImages.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the folder list is open, a back press closes the list instead of the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && folderListShown) {
            hideFolderList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            } else {
                // Closes without setting a result, so the caller gets RESULT_CANCELED.
                finish();
            }
        }
    }

    /**
     * A runtime request is made on API 23 to 32 only, as in the video selector.
     */
    private void requestStoragePermission() {
        // Asks at run time only from API 23 up to, but not including, API 33; otherwise, or once
        // the permission is held, the photos load directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            loadPhotos();
        }
    }

    private void loadPhotos() {
        VideoModel.loadPhotoFolders(this, new VideoModel.DataCallback() {
            @Override
            public void onDataLoaded(final ArrayList<Folder> loaded) {
                // Folder data is applied on the UI thread, because the views are updated here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        folders = loaded;
                        foldersLoaded = true;
                        folderRecycler.setLayoutManager(new LinearLayoutManager(PhotoSelectActivity.this));
                        PhotoFolderAdapter folderAdapter = new PhotoFolderAdapter(PhotoSelectActivity.this, folders);
                        folderAdapter.setOnFolderSelectListener(new PhotoFolderAdapter.OnFolderSelectListener() {
                            @Override
                            public void onFolderSelected(Folder folder) {
                                selectFolder(folder);
                                hideFolderList();
                            }
                        });
                        folderRecycler.setAdapter(folderAdapter);
                        // The first folder is shown first; selectFolder does nothing when called
                        // again with the same folder.
                        selectFolder(folders.get(0));
                    }
                });
            }
        });
    }

    private void selectFolder(Folder folder) {
        if (folder == null || folder.equals(currentFolder)) {
            return;
        }
        currentFolder = folder;
        String name = folder.getName();
        // Shows this folder name under a different label; all other names are shown as they are.
        if (name.equals("All Pictures")) {
            name = "All photos";
        }
        folderNameText.setText(name);
        // Scrolls to the top before the images are swapped, so a new folder starts at its first
        // photo.
        imageRecycler.scrollToPosition(0);
        imageAdapter.setImages(folder.getImages());
    }

    private void showFolderList() {
        maskView.setVisibility(View.VISIBLE);
        folderRecycler.setVisibility(View.VISIBLE);
        // Slides up from one list height below into place over 300 ms.
        ObjectAnimator.ofFloat(folderRecycler, "translationY", folderRecycler.getHeight(), 0).setDuration(300).start();
        folderListShown = true;
    }

    private void hideFolderList() {
        maskView.setVisibility(View.GONE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(folderRecycler, "translationY", 0, folderRecycler.getHeight()).setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only at the end of the animation, so the list stays visible while it
                // slides away.
                folderRecycler.setVisibility(View.GONE);
            }
        });
        animator.start();
        // Set at once, without waiting for the animation, so the next folder-button tap opens the
        // list again.
        folderListShown = false;
    }

    /**
     * A count of 0 disables the button, as in the video selector.
     */
    private void updateConfirmButton(int count) {
        imageCountText.setText(String.valueOf(count));
        confirmButton.setEnabled(count > 0);
        // Single mode, or no selection, shows the plain confirm text. Otherwise 3 of 9 gives the
        // confirm text followed by (3/9), and with no maximum it is followed by (3).
        if (count == 0 || isSingle) {
            confirmText.setText(getResources().getString(R.string.confirm));
        } else if (maxSelectCount > 0) {
            confirmText.setText(getResources().getString(R.string.confirm) + "(" + count + "/" + maxSelectCount + ")");
        } else {
            confirmText.setText(getResources().getString(R.string.confirm) + "(" + count + ")");
        }
        // The text is grey while nothing is selected and uses the confirm color otherwise.
        confirmText.setTextColor(count == 0 ? 0xFF787878 : getResources().getColor(R.color.confirm_text_color));
    }

    private void confirmSelection() {
        ArrayList<String> selectedPaths = new ArrayList<>();
        // Paths are collected in the adapter's selection order.
        for (Image image : imageAdapter.getSelectedImages()) {
            selectedPaths.add(image.getPath());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, selectedPaths);
        setResult(Activity.RESULT_OK, data);
        finish();
        // The closing animation differs from the back button's.
        overridePendingTransition(0, R.anim.activity_stay_alpha_out);
    }

    /**
     * The strip of chosen photos; a tap takes the photo out of the selection.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<VideoSelectActivity.ImagePreViewHolder> {
        @Override
        public VideoSelectActivity.ImagePreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoSelectActivity.ImagePreViewHolder(LayoutInflater.from(PhotoSelectActivity.this).inflate(R.layout.image_preview_item, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoSelectActivity.ImagePreViewHolder holder, int position) {
            // Reads the adapter's selection directly, so it always shows the same photos as the
            // grid.
            final Image item = imageAdapter.getSelectedImages().get(position);
            try {
                Glide.with(PhotoSelectActivity.this).load(item.getPath()).into(holder.thumbnail);
            } catch (Exception | OutOfMemoryError ignored) {
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the photo from both lists and clears its grid mark at the position
                    // stored when it was selected, so the grid, mirror and strip agree.
                    imageAdapter.getSelectedImages().remove(item);
                    sharedSelectedImages.remove(item);
                    imageAdapter.deselectItem(item.getSelectedPosition());
                    updateConfirmButton(imageAdapter.getSelectedImages().size());
                    if (imageAdapter.getSelectedImages().isEmpty()) {
                        // The bottom bar is hidden once the last photo is removed, as the grid
                        // listener does when the count reaches 0.
                        bottomBar.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageAdapter.getSelectedImages().size();
        }
    }
}

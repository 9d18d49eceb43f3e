/*
 * Lets the user pick videos from device storage and returns their file paths to the calling
 * activity. start launches it for a result. onCreate reads the single and max-count extras, wires
 * the views, asks for storage permission where needed, and then loadVideos fetches folders through
 * VideoModel and shows the first one in a grid. Selection changes reported by LocalVideoAdapter
 * are copied into the activity's selectedList and the static selectedImages; a horizontal preview
 * strip in the bottom bar renders selectedList and drops an item when it is tapped. Confirming
 * puts the paths under "select_result" with RESULT_OK.
 */
package com.lanbetec.imageselector;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.base.common.utils.JudgePackNameUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.ActivityUtils;
import com.lanbetec.imageselector.adapter.LocalVideoAdapter;
import com.lanbetec.imageselector.adapter.VideoFolderAdapter;
import com.video.editor.gallery.entry.Folder;
import com.video.editor.gallery.entry.Image;
import com.lanbetec.imageselector.model.VideoModel;
import com.lanbetec.imageselector.utils.DateUtils;
import com.video.editor.gallery.view.PhotoLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

/**
 * 加载sdcard中的视频，进行选择
 */
public class VideoSelectActivity extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult; any other code there is ignored.
     */
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 17;
    private static final String EXTRA_RESULT = "select_result";
    private static final String EXTRA_SINGLE = "is_single";
    private static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    /**
     * Static, so it outlives one instance: if non-empty when onCreate runs its items become the
     * starting selection, and onDestroy empties it.
     */
    public static ArrayList<Image> selectedImages = new ArrayList<>();
    private final Random random = new Random();
    // 是否从设置页返回后需要重新请求权限
    private boolean returnedFromSettings = false;
    /**
     * Created during field initialisation, so it posts to the looper of the thread that builds the
     * activity; it only runs the date-indicator hide task.
     */
    private Handler handler = new Handler();
    // 隐藏日期指示器任务的Runnable
    private Runnable hideDateIndicatorTask = new Runnable() {
        @Override
        public void run() {
            hideDateIndicator();
        }
    };
    private RecyclerView folderRecycler, imageRecycler;
    private GridLayoutManager gridLayoutManager;
    private LocalVideoAdapter videoAdapter;
    private TextView confirmText, folderNameText;
    private LinearLayout confirmButton;
    private boolean folderListShown, foldersLoaded, isSingle;
    private int maxSelectCount;
    private View maskView;
    private TextView backText;
    private TextView imageCountText;
    private RelativeLayout goToCollageButton;
    private RecyclerView previewRecycler;
    private ImagePreViewAdapter previewAdapter;
    private RelativeLayout bottomBar;
    /**
     * Backs the preview strip and its count; kept in step with selectedImages by the grid listener
     * and by preview taps.
     */
    private ArrayList<Image> selectedList = new ArrayList<>();
    private Folder currentFolder;
    private ArrayList<Folder> folders;
    /**
     * Filled in onCreate before any thumbnail loads, and applied as the default options of each
     * preview Glide request.
     */
    private RequestOptions glideOptions = new RequestOptions();
    /**
     * Grid index of the item whose selection opened the bottom bar; read when the show animation
     * ends, which is 300 ms after it is set.
     */
    private int selectedIndex;
    private Bitmap bitmap;
    /**
     * Flipped as soon as an animation starts, not when it ends, so a selection made during the
     * hide slide can start showBottomBar again.
     */
    private boolean bottomBarShown = false;
    /**
     * Message 0 refreshes the preview and, when the selection became empty, resets the count to
     * "0" and slides the bar away; message 1 scrolls the strip right by one full width to reveal
     * the newest thumbnail. Both are sent with a 100 ms delay, so they run after the current
     * adapter change is handled.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                previewAdapter.notifyDataSetChanged();
                if (selectedList != null && selectedList.size() == 0) {
                    imageCountText.setText("0");
                    hideBottomBar();
                }
            } else if (msg.what == 1) {
                int width = previewRecycler.getWidth();
                previewRecycler.scrollBy(width, 0);
            }
        }
    };

    /**
     * Puts the max count and single flag in the intent and slides in with activity_in; any
     * exception is swallowed, so a failed launch does nothing.
     */
    public static void start(Activity activity, int requestCode, boolean single, int maxSelectCount) {
        try {
            Intent intent = new Intent(activity, VideoSelectActivity.class);
            intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
            intent.putExtra(EXTRA_SINGLE, single);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.activity_in, 0);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * The order matters: findViews fills the fields that setupListeners and setupImageList use,
     * and setupImageList creates the adapters that the seeding loop and updateConfirmButton need.
     * Any exception shows an error toast and finishes the screen.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(VideoSelectActivity.this, Color.BLACK);
            setContentView(R.layout.activity_video_select);
            Intent intent = getIntent();
            // 0 when absent, which makes updateConfirmButton show the count without a limit.
            maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, 0);
            isSingle = intent.getBooleanExtra(EXTRA_SINGLE, false);
            // Thumbnails are decoded at 200x200, center-cropped, without fade-in, and cached on
            // disk in both source and transformed form.
            glideOptions.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().override(200, 200);
            findViews();
            setupListeners();
            setupImageList();
            requestStoragePermission();
            // Starts with the folder list off screen; until folders load, the folder button does
            // nothing.
            hideFolderListInstantly();
            updateConfirmButton(0);
            getWindow().setBackgroundDrawable(null);
            // Copies the static list into both the adapter's selection and selectedList, then
            // refreshes the strip and the confirm label with that size.
            if (selectedImages.size() > 0) {
                videoAdapter.selectedImages.clear();
                selectedList.clear();
                for (int i = 0, size = selectedImages.size(); i < size; i++) {
                    Image image = selectedImages.get(i);
                    selectedList.add(image);
                    videoAdapter.selectedImages.add(image);
                }
                previewAdapter.notifyDataSetChanged();
                updateConfirmButton(selectedList.size());
            }
        } catch (Exception exception) {
            try {
                ToastDialogUtils.showToast(VideoSelectActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
            } catch (Exception e) {
            }
            finish();
        }
    }

    /**
     * Clearing the static list here means the next launch starts with no selection unless
     * something fills it again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        selectedImages.clear();

    }

    /**
     * Back closes the folder list first; otherwise it finishes without calling setResult, so the
     * caller gets RESULT_CANCELED, and sends a local "finish_activity" broadcast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (folderListShown) {
                hideFolderList();
            } else {
                finish();
                LocalBroadcastManager.getInstance(VideoSelectActivity.this).sendBroadcast(new Intent("finish_activity"));
                overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * A denial or an empty result array, as with an interrupted request, leads to the settings
     * dialog instead of loading.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Rebinds the preview strip each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        previewAdapter.notifyDataSetChanged();
    }

    /**
     * Only runs after the settings dialog's Ok; the flag is cleared first so the check happens
     * once per trip to settings.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (returnedFromSettings) {
            returnedFromSettings = false;
            requestStoragePermission();
        }
    }

    /**
     * For request code 18, an is_confirm extra of true confirms right away; otherwise the grid is
     * redrawn and the confirm label recounted from the adapter's own selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 18) {
            if (data != null && data.getBooleanExtra("is_confirm", false)) {
                confirmSelection();
            } else {
                videoAdapter.notifyDataSetChanged();
                updateConfirmButton(videoAdapter.getSelectedImages().size());
            }
        }
    }

    /**
     * Slides the bar down by its layout height over 300 ms and sets it GONE only at the end, so it
     * stays visible while moving.
     */
    private void hideBottomBar() {
        ObjectAnimator setUppAnim = ObjectAnimator.ofFloat(bottomBar, "translationY", 0, bottomBar.getLayoutParams().height).setDuration(300);
        setUppAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomBar.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        setUppAnim.start();
        bottomBarShown = false;
    }

    /**
     * Reverse of hideBottomBar: it becomes VISIBLE when the slide starts, then moves from its
     * layout height up to 0.
     */
    private void showBottomBar() {
        ObjectAnimator setUppAnim = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getLayoutParams().height, 0).setDuration(300);

        setUppAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bottomBar.setVisibility(View.VISIBLE);
            }
        });
        setUppAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    // When the chosen item is among the last eight of the folder, the grid is
                    // scrolled to its last item 200 ms later. With 100 items, index 93 passes (93
                    // >= 92) and the grid scrolls to 99; index 91 does not. Errors are swallowed.
                    if (selectedIndex >= videoAdapter.getImages().size() - 8) {
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                imageRecycler.scrollToPosition(videoAdapter.getImages().size() - 1);
                            }
                        }, 200);
                    }
                } catch (Exception e) {
                }
            }
        });
        setUppAnim.start();
        bottomBarShown = true;
    }

    /**
     * Skipped when no item is visible, since the position is then -1. The item time is scaled by
     * 1000 before formatting, so 5 becomes 5000. Each call pushes the hide task back, so the
     * indicator goes away 1.5 s after scrolling stops.
     */
    private void updateDateIndicator() {
        int firstVisibleDatePosition = getFirstVisiblePosition();
        if (firstVisibleDatePosition >= 0) {
            DateUtils.getImageTime(this, videoAdapter.getImages().get(firstVisibleDatePosition).getTime() * 1000L);
            showDateIndicator();

            // 前回のタスクをキャンセルし、新しいタスクを遅延実行
            handler.removeCallbacks(hideDateIndicatorTask);
            handler.postDelayed(hideDateIndicatorTask, 1500); // 1.5秒後に非表示
        }
    }

    /**
     * 请求SD读写权限
     */
    private void requestStoragePermission() {
        // Nothing loads when external storage is not mounted, leaving the grid empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // The runtime request is made only from API 23 up to, but not including, API 33. Older
        // versions grant the permission at install time, and API 33 and later load without asking
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadVideos();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            }
        } else {
            loadVideos();
        }
    }

    /**
     * Does nothing when the list is already hidden. The mask disappears at once, the list slides
     * down by its current height, and it turns GONE when the slide ends.
     */
    private void hideFolderList() {
        if (folderListShown) {
            maskView.setVisibility(View.GONE);
            ObjectAnimator outAnimator = ObjectAnimator.ofFloat(folderRecycler, "translationY", 0, folderRecycler.getHeight()).
                    setDuration(300);
            outAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    folderRecycler.setVisibility(View.GONE);
                }
            });

            outAnimator.start();
            folderListShown = false;
        }
    }

    /**
     * Paths come from the adapter's selection, not from selectedList, and are returned in its
     * order before the screen fades out.
     */
    private void confirmSelection() {
        if (videoAdapter == null) {
            return;
        }
        ArrayList<Image> selectedImageList = videoAdapter.getSelectedImages();
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (Image image : selectedImageList) {
            selectedPaths.add(image.getPath());
        }
        // 选图返回结果
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, selectedPaths);
        setResult(Activity.RESULT_OK, data);

        finish();
        overridePendingTransition(0, R.anim.activity_stay_alpha_out);
    }

    /**
     * Returns RecyclerView.NO_POSITION (-1) when the grid shows nothing.
     */
    private int getFirstVisiblePosition() {
        return gridLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Posted so the list has been laid out; before layout getHeight would be 0 and the offset
     * would not move it.
     */
    private void hideFolderListInstantly() {
        folderRecycler.post(new Runnable() {
            @Override
            public void run() {
                folderRecycler.setTranslationY(folderRecycler.getHeight());
                folderRecycler.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only clears the flag; nothing else is hidden here.
     */
    private void hideDateIndicator() {
        if (dateIndicatorShown) {
            dateIndicatorShown = false;
        }
    }

    /**
     * 准备文件夹列表
     */
    private void setupFolderList() {
        // With no folders, foldersLoaded stays false and the folder button stays inert.
        if (folders == null || folders.isEmpty()) {
            return;
        }
        foldersLoaded = true;

        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        VideoFolderAdapter folderAdapter = new VideoFolderAdapter(this, folders);
        // Choosing a folder swaps the grid contents and closes the list.
        folderAdapter.setOnFolderSelectListener(new VideoFolderAdapter.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(Folder folder) {
                selectFolder(folder);
                hideFolderList();
            }
        });
        folderRecycler.setAdapter(folderAdapter);
    }

    /**
     * Toggled by showDateIndicator and hideDateIndicator.
     */
    private boolean dateIndicatorShown;


    /**
     * 准备图片列表
     */
    private void setupImageList() {
        // Four columns in portrait and five otherwise, fixed at creation time.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManager(this, 4);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 5);
        }
        imageRecycler.setLayoutManager(gridLayoutManager);

        videoAdapter = new LocalVideoAdapter(this, -1, false);
        // Right after the adapter is attached, change animations are turned off, so
        // notifyItemChanged rebinds a cell in place without the default cross-fade.
        imageRecycler.setAdapter(videoAdapter);
        ((SimpleItemAnimator) imageRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // count comes from the adapter and drives the confirm label. Selecting appends to both
        // lists; deselecting removes from both and queues message 0 so the bar can hide when
        // empty. The first selection while the bar is hidden shows it and records the item's
        // index. Message 1 then scrolls the strip toward its end.
        videoAdapter.setOnImageSelectListener(new LocalVideoAdapter.OnImageSelectListener() {
            @Override
            public void onSelectChanged(Image image, boolean selected, int count) {
                image.setVideo(false);
                updateConfirmButton(count);
                if (selected) {
                    selectedList.add(image);
                    selectedImages.add(image);
                } else {
                    selectedList.remove(image);
                    selectedImages.remove(image);
                    uiHandler.sendEmptyMessageDelayed(0, 100);
                }
                if (selectedList.size() > 0 && !bottomBarShown) {
                    showBottomBar();
                    try {
                        selectedIndex = videoAdapter.getImages().indexOf(image);
                    } catch (Exception ignored) {
                    }
                }
                previewAdapter.notifyDataSetChanged();
                previewRecycler.setNestedScrollingEnabled(false);
                uiHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
        if (folders != null && !folders.isEmpty()) {
            selectFolder(folders.get(0));
        }
        // Built here so it exists before onCreate's seeding loop calls notifyDataSetChanged on it.
        previewAdapter = new ImagePreViewAdapter();
        previewRecycler.setLayoutManager(new PhotoLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        previewRecycler.setAdapter(previewAdapter);
    }

    private void setupListeners() {
        // Same exit as the hardware back key, but without first closing an open folder list.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(VideoSelectActivity.this).sendBroadcast(new Intent("finish_activity"));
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
        // Ignored until setupFolderList has run with at least one folder.
        findViewById(R.id.btn_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Both callbacks refresh the indicator, so each scroll step also pushes back its hide
        // deadline.
        imageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updateDateIndicator();

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateDateIndicator();

            }
        });

        // Confirms only when the strip holds at least one video; otherwise it shows a long toast
        // and stays open.
        goToCollageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList != null && selectedList.size() > 0) {
                    confirmSelection();
                } else {
                    try {
                        ToastDialogUtils.showToast(VideoSelectActivity.this, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Select at least one video", ToastDialogUtils.Toast_LENGTH);

                    } catch (Exception ignored) {
                    }
                }
            }
        });

        // Returning true consumes every touch on the bar, so touches there do not reach the views
        // behind it.
        bottomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void findViews() {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        imageRecycler = (RecyclerView) findViewById(R.id.rv_image);
        folderRecycler = (RecyclerView) findViewById(R.id.rv_folder);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        confirmButton = (LinearLayout) findViewById(R.id.btn_confirm);
        folderNameText = (TextView) findViewById(R.id.tv_folder_name);
        backText = findViewById(R.id.back_tv);
        backText.setText("Select videos");
        maskView = findViewById(R.id.masking);
        imageCountText = findViewById(R.id.image_count);
        previewRecycler = findViewById(R.id.image_preview);
        goToCollageButton = findViewById(R.id.go_to_collage);
        imageCountText.setText("0");
        bottomBar = findViewById(R.id.bottom_bar);

        // The result of a package-name check decides which of two background drawables the bottom
        // button uses.
        if (JudgePackNameUtils.isNiceVideoEditorPackName(getPackageName())) {
            goToCollageButton.setBackgroundResource(R.drawable.nice_shape_btn_bg);
        } else {
            goToCollageButton.setBackgroundResource(R.drawable.shape_btn_bg);
        }

    }

    /**
     * The callback stores the folders first and then does the view work on the UI thread, where an
     * empty or null result leaves the screen unchanged.
     */
    private void loadVideos() {
        VideoModel.loadVideoFolders(this, new VideoModel.DataCallback() {
            @Override
            public void onDataLoaded(ArrayList<Folder> imageFolders) {
                folders = imageFolders;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (folders == null || folders.isEmpty()) {
                            return;
                        }
                        setupFolderList();
                        selectFolder(folders.get(0));

                    }
                });
            }
        });
    }

    /**
     * Mirror of hideFolderList: the mask shows first, and the list becomes VISIBLE when its upward
     * slide starts.
     */
    private void showFolderList() {
        if (!folderListShown) {
            maskView.setVisibility(View.VISIBLE);
            ObjectAnimator inAnimator = ObjectAnimator.ofFloat(folderRecycler, "translationY", folderRecycler.getHeight(), 0).
                    setDuration(300);
            inAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    folderRecycler.setVisibility(View.VISIBLE);
                }
            });
            inAnimator.start();
            folderListShown = true;
        }
    }

    /**
     * Picking the folder already shown, by equals, does nothing, so the grid keeps its scroll
     * position. "All pictures" and one other fixed name are both shown as "All photos". The grid
     * is scrolled to the top before its items are replaced.
     */
    private void selectFolder(Folder folder) {
        if (folder == null || videoAdapter == null || folder.equals(currentFolder)) {
            return;
        }
        currentFolder = folder;
        String lowerCase = folder.getName();
        if (lowerCase.equals("All pictures")) {
            lowerCase = "All photos";
        }
        if (lowerCase.equals("\u6240\u6709\u56fe\u7247")) {
            lowerCase = "All photos";
        }
        folderNameText.setText(lowerCase);
        imageRecycler.scrollToPosition(0);
        videoAdapter.setImages(folder.getImages());
    }

    /**
     * With 0 the button is disabled and grey. Otherwise, single mode shows just the confirm text;
     * with a max of 9 and 3 chosen it shows the text followed by "(3/9)"; with no max it shows
     * "(3)".
     */
    private void updateConfirmButton(int count) {
        if (count == 0) {
            confirmButton.setEnabled(false);
            confirmText.setText(getResources().getString(R.string.confirm));
            confirmText.setTextColor(0xFF787878);
        } else {
            confirmButton.setEnabled(true);
            if (isSingle) {
                confirmText.setText(getResources().getString(R.string.confirm));
                confirmText.setTextColor(getResources().getColor(R.color.confirm_text_color));
            } else if (maxSelectCount > 0) {
                confirmText.setText(getResources().getString(R.string.confirm) + "(" + count + "/" + maxSelectCount + ")");
                confirmText.setTextColor(getResources().getColor(R.color.confirm_text_color));
            } else {
                confirmText.setText(getResources().getString(R.string.confirm) + "(" + count + ")");
                confirmText.setTextColor(getResources().getColor(R.color.confirm_text_color));
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Cancel closes the screen; Ok opens
     * this app's settings page and sets the flag that makes onStart ask again.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Tip")
                .setMessage("Storage read/write permission is required to save photos")
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        openAppSettings();
                        returnedFromSettings = true;
                    }
                })
                .show();

    }

    /**
     * Only sets the flag; nothing else is shown here.
     */
    private void showDateIndicator() {
        if (!dateIndicatorShown) {
            dateIndicatorShown = true;
        }
    }

    /**
     * Opens the system details page for this app's own package.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Shows selectedList as a row of thumbnails; its size is getItemCount, and each bind also
     * writes that size into the count text.
     */
    public class ImagePreViewAdapter extends RecyclerView.Adapter<ImagePreViewHolder> {

        public ImagePreViewAdapter() {
        }


        @Override
        public void onBindViewHolder(ImagePreViewHolder holder, int position) {
            try {
                if (selectedList != null && selectedList.size() > 0) {
                    imageCountText.setText("" + selectedList.size());
                    Image item = selectedList.get(position);
                    try {
                        // From Android Q a content Uri looked up for the path is loaded; earlier
                        // versions load the path directly. Load errors and OutOfMemoryError are
                        // swallowed, leaving the thumbnail as it was.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            RequestManager glide = Glide.with(VideoSelectActivity.this);
                            glide.applyDefaultRequestOptions(glideOptions);
                            glide
                                    .load(SaveBitmapUtils.getImageContentUri(VideoSelectActivity.this, item.getPath()))
                                    .into(holder.thumbnail);
                        } else {
                            RequestManager glide = Glide.with(VideoSelectActivity.this);
                            glide.applyDefaultRequestOptions(glideOptions);
                            glide
                                    .load(item.getPath())
                                    .into(holder.thumbnail);
                        }
                    } catch (Exception | OutOfMemoryError ignored) {
                    }


                    // A tap removes the entry at this bind's position from selectedList and from
                    // the static list, and deselects it in the grid by its stored position. After
                    // the refresh, message 0 hides the bar once the list is empty. Errors are
                    // swallowed.
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (selectedList.size() <= 0) {
                                    hideBottomBar();
                                }
                                if (selectedList.size() > 0) {
                                    selectedList.remove(position);
                                }
                                if (videoAdapter != null) {
                                    videoAdapter.deselectItem(item.getSelectedPosition());
                                    videoAdapter.selectedImages.remove(item);
                                }
                                if (selectedImages.size() > 0) {
                                    selectedImages.remove(position);
                                }
                                notifyDataSetChanged();
                                uiHandler.sendEmptyMessageDelayed(0, 100);
                            } catch (Exception ignored) {
                            }
                        }
                    });

                }
            } catch (Exception ignored) {
            }

        }

        @Override
        public ImagePreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(VideoSelectActivity.this).inflate(R.layout.image_preview_item, parent, false);
            return new ImagePreViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return selectedList.size();
        }


    }

    /**
     * Holds the tap target and the thumbnail view of one strip item, looked up once when the
     * holder is created.
     */
    public static class ImagePreViewHolder extends RecyclerView.ViewHolder {
        FrameLayout itemLayout;
        ImageView thumbnail;

        public ImagePreViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item);
            thumbnail = itemView.findViewById(R.id.image);
        }
    }
}

/*
 * Lets the user pick and decorate a title frame for a video. loadFrames decodes each image path
 * and samples each video path once per whole second on a worker thread into frameBitmaps, which
 * FrameAdapter shows in a horizontal list; tapping a thumbnail puts it into previewImage. An
 * uploaded bitmap can replace the frame through showUploadedFrame, and addTextSticker layers
 * editable text stickers over imageLayout. Saving renders imageLayout at double size to a JPEG and
 * hands it to editActivity. Call setEditActivity, setImagePaths and the area setters before
 * loadFrames; views exist only once onCreateView and onActivityCreated have run.
 */
package com.video.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SoftKeyBoardListener;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.lanbetec.imageselector.utils.ImageSelectorUtils;
import com.video.editor.cropimage.CropImageActivity;
import com.video.editor.view.StickerContentLayout;
import com.video.editor.view.TextSticker;
import com.video.editor.view.TextStickerEditLayout;

import java.io.File;
import java.util.ArrayList;

import nice.video.editor.R;

public class VideoTitleFrameFragment extends Fragment {

    /**
     * Kept in add order, except that onStickerPressed moves a pressed sticker to the end; the save
     * click walks this list to turn off edit state before capturing.
     */
    public ArrayList<TextSticker> stickers = new ArrayList<>();
    /**
     * Target of every text the editor sends; set by creation and selection, and cleared to null by
     * a delete, so text sent after a delete changes nothing.
     */
    public TextSticker currentSticker;
    /**
     * 拖动贴片的顶层容器
     */
    public StickerContentLayout stickerContentLayout;
    /**
     * 文本编辑
     */
    public TextStickerEditLayout stickerEditLayout;
    /**
     * Filled by setImagePaths and read only on the loadFrames worker thread.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Backing list for FrameAdapter; one video path adds several entries, so an adapter position
     * does not map back to an imagePaths index.
     */
    private ArrayList<Bitmap> frameBitmaps = new ArrayList<>();
    /**
     * Adapter position drawn with the selection overlay; -1 marks the uploaded image as the
     * current preview, which matches no row.
     */
    private int selectedIndex = 0;
    private View rootView;
    private ImageView backButton;
    private TextView saveButton;
    private FrameLayout middleLayout;
    private FrameLayout bottomLayout;
    private FrameLayout imageLayout;
    private ImageView previewImage;
    private RecyclerView frameRecyclerView;
    private TextView tipText;
    private ImageView uploadImage;
    private View uploadSelectView;
    /**
     * Copy of the last uploaded image; stays null until one is shown, so tapping uploadImage
     * before then does nothing.
     */
    private Bitmap uploadBitmap;
    private LinearLayout uploadButton;
    private LinearLayout addTextButton;
    private RotateLoading progressLoading;
    private FrameAdapter frameAdapter;
    private VideoEditActivity editActivity;
    /**
     * Pixel size given to imageLayout in loadFrames and to the crop screen; both stay 0 until
     * setAreaWidth and setAreaHeight run.
     */
    private int areaWidth;
    private int areaHeight;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindClickListeners();

        // Grows the text editor while the soft keyboard is up and returns it to its compact height
        // when the keyboard goes away.
        SoftKeyBoardListener.listen(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                stickerEditLayout.updateLayoutHeight();
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                stickerEditLayout.updateLayoutHeightCompact();
            }
        });
    }

    /**
     * Every listener dereferences fields set by initViews, so this must run after it.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared on every back press; with the text editor open, the press
                // only confirms and closes the editor, and a second press is needed to leave the
                // title frame.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("Add_TEXT_IN_TITLE_FRAME", false).apply();
                if (stickerEditLayout.rootView.getVisibility() == View.VISIBLE) {
                    stickerEditLayout.confirmButton.performClick();
                } else {
                    editActivity.closeTitleFrame();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("Add_TEXT_IN_TITLE_FRAME", false).apply();
                    // Edit state is switched off on every sticker before imageLayout is drawn into
                    // a bitmap, so the capture shows the stickers outside edit mode.
                    if (stickers.size() > 0) {
                        for (int i = 0; i < stickers.size(); i++) {
                            TextSticker sticker = stickers.get(i);
                            sticker.setInEdit(false);
                        }
                    }
                    // The capture covers previewImage and the sticker layer on top of it; doubling
                    // with filtering turns, for example, a 540x540 capture into 1080x1080.
                    Bitmap bitmap = ImageUtils.view2Bitmap(imageLayout);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, true);
                    ImageUtils.save(scaledBitmap, getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "video_first_frame_result.jpg", Bitmap.CompressFormat.JPEG);

                    // need_add_frame is read by the UI step of loadFrames, which restores the
                    // uploaded image on a later load when is_use_upload is also set.
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("need_add_frame", true).apply();
                    editActivity.closeTitleFrame();
                    // The title frame is closed first, then the scaled bitmap is handed to the
                    // activity.
                    editActivity.onTitleFrameSaved(scaledBitmap);
                } catch (Exception | OutOfMemoryError error) {
                }
            }
        });

        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the sticker is created; the back and save clicks clear it again.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("Add_TEXT_IN_TITLE_FRAME", true).apply();

                addTextSticker();

            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches the preview back to the stored upload: selectedIndex -1 plus a full
                // rebind hides the overlay on every thumbnail, and is_use_upload tells later loads
                // to prefer the upload.
                if (uploadBitmap != null) {
                    try {
                        previewImage.setImageBitmap(uploadBitmap);
                        uploadSelectView.setVisibility(View.VISIBLE);
                        selectedIndex = -1;
                        if (frameAdapter != null) {
                            frameAdapter.notifyDataSetChanged();
                        }

                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_use_upload", true).apply();
                    } catch (Exception error) { }
                }
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开相册选择资源
                ImageSelectorUtils.openPhoto(getActivity(), 546, false, 6);
                // The flag is written as soon as the picker is opened, before anything has been
                // chosen.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_image_cutout", true).apply();
            }
        });

    }

    /**
     * Looks up the views from rootView and builds the sticker layer in code. It is added last and
     * at full size, so FrameLayout draws it above imageLayout's other children and it is included
     * when imageLayout is captured.
     */
    private void initViews() {
        backButton = (ImageView) rootView.findViewById(R.id.back_up);
        saveButton = (TextView) rootView.findViewById(R.id.btn_save);
        middleLayout = (FrameLayout) rootView.findViewById(R.id.middle_layout);
        imageLayout = (FrameLayout) rootView.findViewById(R.id.image_layout);
        bottomLayout = (FrameLayout) rootView.findViewById(R.id.bottom_layout);
        previewImage = rootView.findViewById(R.id.image);
        frameRecyclerView = rootView.findViewById(R.id.image_recycler);
        tipText = rootView.findViewById(R.id.tip_text);
        uploadImage = (ImageView) rootView.findViewById(R.id.upload_image);
        uploadSelectView = rootView.findViewById(R.id.upload_image_select);
        uploadButton = (LinearLayout) rootView.findViewById(R.id.btn_upload);
        addTextButton = (LinearLayout) rootView.findViewById(R.id.btn_add_text);
        progressLoading = (RotateLoading) rootView.findViewById(R.id.progress);

        stickerEditLayout = rootView.findViewById(R.id.text_sticker_edit_layout);

        // The editor needs the activity before any show call made by addTextSticker.
        stickerEditLayout.setActivity(getActivity());

        stickerContentLayout = new StickerContentLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        imageLayout.addView(stickerContentLayout, params);
    }

    /**
     * Reads imageLayout's measured width and height, which are 0 before it has been laid out. The
     * new sticker becomes currentSticker, and the editor opens at once with the placeholder text.
     */
    public void addTextSticker() {

        TextSticker textSticker = new TextSticker(getActivity(), "Enter text", imageLayout.getWidth() / 2, ConvertUtils.dp2px(80.0f));
        textSticker.setParentSize(imageLayout.getWidth(), imageLayout.getHeight());
        textSticker.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        textSticker.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no further long-click handling runs.
                return true;
            }
        });

        textSticker.setOperationListener(new TextSticker.OperationListener() {
            @Override
            public void onStickerSelected(TextSticker sticker) {

                // Clears edit state on every sticker, so only the selected one stays in edit.
                for (TextSticker mSticker : stickers) {
                    mSticker.setInEdit(false);
                }
                currentSticker = sticker;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onStickerEdit(TextSticker sticker) {

                //开始进入文本编辑
                stickerEditLayout.setOnTextSendListener(new TextStickerEditLayout.OnTextSendListener() {
                    @Override
                    public void send(String text) {

                            if (currentSticker != null) {
                                currentSticker.setText(text);
                            }

                    }
                });
                stickerEditLayout.show(sticker.getText(), sticker);
            }

            @Override
            public void onStickerPressed(TextSticker sticker) {

                // Moves the pressed sticker to the end of the list, e.g. [A, B, C] with A pressed
                // becomes [B, C, A]; pressing C returns early. Only the list order changes; the
                // children of stickerContentLayout are not reordered.
                int spritePosition= stickers.indexOf(sticker);
                int size = stickers.size();
                if (spritePosition == size - 1) {
                    //已经在顶层
                    return;
                }
                TextSticker remove = stickers.remove(spritePosition);
                // Adding at index size is the same as appending.
                stickers.add(stickers.size(), remove);
            }

            @Override
            public void onStickerDelete(TextSticker sticker) {

                // Drops the sticker from both the list and the view tree, marks it deleted and
                // clears currentSticker. An open editor is closed through its confirm button;
                // otherwise hideEditor runs.
                stickers.remove(sticker);
                //移除
                stickerContentLayout.removeView(sticker);
                //回收贴片资源
                sticker.deleted = true;

                currentSticker = null;

                if (stickerEditLayout.rootView.getVisibility() == View.VISIBLE) {
                    stickerEditLayout.confirmButton.performClick();
                } else {
                    stickerEditLayout.hideEditor();
                }
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        stickerContentLayout.addView(textSticker, params);
        // Every new sticker gets the same 0 to 2000 time range, and its timestamp records when it
        // was created.
        textSticker.setStartTime(0L);
        textSticker.setEndTime(2000L);
        textSticker.setTimeStamp(System.currentTimeMillis());
        stickers.add(textSticker);
        currentSticker = textSticker;
        currentSticker.setInEdit(true);
        // Same send handling as onStickerEdit: the text lands on whatever currentSticker is when
        // the editor sends.
        stickerEditLayout.setOnTextSendListener(new TextStickerEditLayout.OnTextSendListener() {
            @Override
            public void send(String text) {

                if (currentSticker != null) {
                    currentSticker.setText(text);
                }
            }
        });
        stickerEditLayout.show(currentSticker.getText(), currentSticker);
    }

    /**
     * Closes the editor the same way the back press does, by clicking its confirm button; it does
     * nothing when the editor is hidden.
     */
    public void hideTextEdit() {

        if (stickerEditLayout.rootView.getVisibility() == View.VISIBLE) {
            stickerEditLayout.confirmButton.performClick();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the returned view is kept because initViews
        // looks everything up from it.
        rootView = inflater.inflate(R.layout.activity_video_frame, container, false);
        return rootView;

    }

    public boolean isTextEditVisible() {

        // The same visibility test the back click and hideTextEdit use to tell whether the text
        // editor is open.
        return stickerEditLayout.rootView.getVisibility() == View.VISIBLE;
    }

    public void setAreaHeight(int areaHeight) {
        this.areaHeight = areaHeight;
    }

    public void setAreaWidth(int areaWidth) {
        this.areaWidth = areaWidth;
    }

    /**
     * Stores a copy in uploadBitmap and shows the bitmap passed in on both the preview and the
     * upload thumbnail. It also writes it to frame_upload.jpg and records that path under
     * upload_path, so loadFrames can reload it later.
     */
    public void showUploadedFrame(Bitmap bitmap) {

        try {
            tipText.setVisibility(View.GONE);
            uploadBitmap = Bitmap.createBitmap(bitmap);
            previewImage.setImageBitmap(bitmap);
            uploadImage.setImageBitmap(bitmap);
            uploadSelectView.setVisibility(View.VISIBLE);
            selectedIndex = -1;
            if (frameAdapter != null) {
                frameAdapter.notifyDataSetChanged();
            }

            String targetPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame_upload.jpg";
            ImageUtils.save(bitmap, targetPath, Bitmap.CompressFormat.JPEG);
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("upload_path", targetPath).apply();

            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_use_upload", true).apply();


        } catch (Exception | OutOfMemoryError error) {
        }
    }

    /**
     * Must be set before the back or save click runs, since both call into editActivity.
     */
    public void setEditActivity(VideoEditActivity activity) {
        editActivity = activity;
    }


    /**
     * Replaces the contents of imagePaths; the caller's list object itself is not kept.
     */
    public void setImagePaths(ArrayList<String> paths) {
        imagePaths.clear();
        imagePaths.addAll(paths);
    }


    /**
     * Needs initViews to have run and imagePaths and the area size to be set. Example for the
     * sizing below: on a 1080x2340 screen where 45 dp is 135 px, middleLayout becomes 1080x1080
     * and bottomLayout 1080 wide by 2340 - 1080 - 135 = 1125 high.
     */
    public void loadFrames() {
        // The preview area is set to a square using ScreenUtils.getScreenWidth() for both sides. The bottom
        // area takes the remaining height, minus a 45 dp bar.
        RelativeLayout.LayoutParams middleParams = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
        middleParams.width = ScreenUtils.getScreenWidth();
        middleParams.height = ScreenUtils.getScreenWidth();
        middleLayout.setLayoutParams(middleParams);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.width = ScreenUtils.getScreenWidth();
        bottomParams.height = ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(45.0f);
        bottomLayout.setLayoutParams(bottomParams);

        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageLayout.getLayoutParams();
        // imageLayout, which holds both the preview and the stickers, takes the area size inside
        // the square middleLayout.
        imageParams.width = areaWidth;
        imageParams.height = areaHeight;
        imageLayout.setLayoutParams(imageParams);


        // Until the worker finishes, the preview shows video_first_frame.jpg from the app's
        // external files directory.
        previewImage.setImageBitmap(ConfigUtils.getBitmapByPath(getActivity(), getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "video_first_frame.jpg"));

        // The spinner runs until the worker's UI step stops it.
        progressLoading.setVisibility(View.VISIBLE);
        progressLoading.start();

        // Paths are decoded off the main thread; frameBitmaps is filled here, and the adapter is
        // created only afterwards, in the UI step.
        new Thread(new Runnable() {
            @Override
            public void run() {
                frameBitmaps.clear();
                // Entries follow imagePaths order: one bitmap per image path, and duration / 1000
                // bitmaps per video path.
                for (int i = 0; i < imagePaths.size(); i++) {
                    String path = imagePaths.get(i);
                    if (SaveBitmapUtils.isImage(path)) {
                        Bitmap bitmap = ConfigUtils.getBitmapByPath(getActivity(), path);
                        frameBitmaps.add(bitmap);
                    } else {
                        // Before Q, every video is opened by its file path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // On Q and later, a path containing AppUtils.getAppPackageName() is opened directly by
                            // path. Any other path is opened through a content Uri from
                            // SaveBitmapUtils.getVideoContentUri. The sampling loop is the same in
                            // both branches.
                            boolean own = path.contains(AppUtils.getAppPackageName());
                            try {
                                if (own) {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(path);
                                    // The duration metadata is in milliseconds; a missing or
                                    // non-numeric value makes Integer.valueOf throw
                                    // NumberFormatException, which the catch below absorbs, so
                                    // that path adds no frames.
                                    int time = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                                    // Integer division keeps whole seconds only: 5500 ms gives 5
                                    // samples, and a clip shorter than 1000 ms gives none.
                                    int duration = time / 1000;

                                    for (int j = 0; j < duration; j++) {
                                        if (j == 0) {
                                            // getFrameAtTime takes microseconds, so the second
                                            // counts below are multiplied by 1000 * 1000.
                                            Bitmap frameAtTime = retriever.getFrameAtTime(0L);
                                            frameBitmaps.add(frameAtTime);
                                        } else {
                                            Bitmap frameAtTime = retriever.getFrameAtTime((j + 1) * 1000 * 1000);
                                            frameBitmaps.add(frameAtTime);
                                        }
                                    }
                                    retriever.release();
                                } else {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    // This branch reads the video through a content Uri built from
                                    // the path instead of opening the path directly.
                                    retriever.setDataSource(getActivity(), SaveBitmapUtils.getVideoContentUri(getActivity(), path));
                                    int time = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                    int duration = time / 1000;

                                    for (int j = 0; j < duration; j++) {
                                        if (j == 0) {
                                            Bitmap frameAtTime = retriever.getFrameAtTime(0L);
                                            frameBitmaps.add(frameAtTime);
                                        } else {
                                            Bitmap frameAtTime = retriever.getFrameAtTime((j + 1) * 1000 * 1000);
                                            frameBitmaps.add(frameAtTime);
                                        }
                                    }
                                    retriever.release();
                                }
                            } catch (Exception | OutOfMemoryError e) {
                            }
                        } else {
                            try {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                // Same sampling as on Q and later, opening the path directly.
                                retriever.setDataSource(path);
                                int time = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                int duration = time / 1000;
                                for (int j = 0; j < duration; j++) {
                                    if (j == 0) {
                                        Bitmap frameAtTime = retriever.getFrameAtTime(0L);
                                        frameBitmaps.add(frameAtTime);
                                    } else {
                                        Bitmap frameAtTime = retriever.getFrameAtTime((j + 1) * 1000 * 1000);
                                        frameBitmaps.add(frameAtTime);
                                    }
                                }
                                retriever.release();
                            } catch (Exception | OutOfMemoryError e) {
                            }
                        }
                    }
                }

                try {
                    // getActivity() can return null once the fragment is detached, so this call
                    // can throw. The fallback below then runs the same UI work on the main
                    // thread's Looper.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Stops the spinner and creates a fresh adapter over the
                                // now-filled frameBitmaps. If both need_add_frame and
                                // is_use_upload are set, it reloads frame_upload.jpg and shows it
                                // the way showUploadedFrame does, without writing the file again.
                                progressLoading.stop();
                                progressLoading.setVisibility(View.GONE);
                                frameRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                                frameAdapter = new FrameAdapter();
                                frameRecyclerView.setAdapter(frameAdapter);

                                // need_add_frame comes from the save click; is_use_upload is set
                                // by upload display and cleared by tapping a thumbnail, so a saved
                                // upload is restored only if it was still the chosen preview.
                                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("need_add_frame", false) && PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_use_upload", false)) {
                                    String path = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("upload_path", null);
                                    if (path != null) {
                                        Bitmap bitmap = ConfigUtils.getBitmapByPath(getActivity(), path);
                                        if (bitmap != null) {
                                            tipText.setVisibility(View.GONE);
                                            uploadBitmap = Bitmap.createBitmap(bitmap);
                                            previewImage.setImageBitmap(bitmap);
                                            uploadImage.setImageBitmap(bitmap);
                                            uploadSelectView.setVisibility(View.VISIBLE);
                                            selectedIndex = -1;
                                            if (frameAdapter != null) {
                                                frameAdapter.notifyDataSetChanged();
                                            }

                                        }
                                    }
                                }
                            } catch (Exception error) {
                            }
                        }
                    });
                } catch (Exception error) {
                    // The Handler posts to the main Looper so the views are touched on the UI
                    // thread, and this worker thread ends here.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Runs the same body as the runOnUiThread branch above; a change to one must
                    // be made to the other as well.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                progressLoading.stop();
                                progressLoading.setVisibility(View.GONE);
                                frameRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                                frameAdapter = new FrameAdapter();
                                frameRecyclerView.setAdapter(frameAdapter);

                                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("need_add_frame", false) && PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_use_upload", false)) {
                                    String path = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("upload_path", null);
                                    if (path != null) {
                                        Bitmap bitmap = ConfigUtils.getBitmapByPath(getActivity(), path);
                                        if (bitmap != null) {
                                            tipText.setVisibility(View.GONE);
                                            uploadBitmap = Bitmap.createBitmap(bitmap);
                                            previewImage.setImageBitmap(bitmap);
                                            uploadImage.setImageBitmap(bitmap);
                                            uploadSelectView.setVisibility(View.VISIBLE);
                                            selectedIndex = -1;
                                            if (frameAdapter != null) {
                                                frameAdapter.notifyDataSetChanged();
                                            }

                                        }
                                    }
                                }
                            } catch (Exception error) {
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public void openCropImage(String path) {
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.putExtra("extra_file_path", path);
        // These are the same area values that size imageLayout in loadFrames.
        intent.putExtra("extra_area_width", areaWidth);
        intent.putExtra("extra_area_height", areaHeight);
        intent.putExtra("extra_from_frame", true);
        startActivity(intent);
        // overridePendingTransition applies to the transition just started, so it has to follow
        // startActivity.
        getActivity().overridePendingTransition(R.anim.activity_in, 0);
    }

    /**
     * Keeps no data of its own: it reads frameBitmaps and selectedIndex from the fragment, so
     * every change to either needs a notifyDataSetChanged call.
     */
    private class FrameAdapter extends RecyclerView.Adapter {

        public FrameAdapter() {

        }

        @Override
        public int getItemCount() {
            return frameBitmaps.size();
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holderNew, int position) {
            FrameHolder holder = (FrameHolder) holderNew;
            // getFrameAtTime can return null, so a sampled entry may be null, in which case
            // setImageBitmap clears the thumbnail.
            Bitmap bitmap = frameBitmaps.get(position);
            holder.imageView.setImageBitmap(bitmap);
            // Only the row whose position equals selectedIndex shows the overlay; -1 matches none.
            if (selectedIndex == position) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.GONE);
            }

            // The listener captures the position at bind time; the full rebind from
            // notifyDataSetChanged renews every listener along with the overlays.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedIndex = position;
                    notifyDataSetChanged();
                    previewImage.setImageBitmap(frameBitmaps.get(position));
                    uploadSelectView.setVisibility(View.GONE);
                    // Clearing is_use_upload stops the UI step of loadFrames from bringing back
                    // the uploaded image over the chosen frame.
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_use_upload", false).apply();
                }
            });
        }

        @androidx.annotation.NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            // Rows are inflated with the parent passed in but not attached to it, as the
            // RecyclerView expects.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_frame_item, parent, false);
            return new FrameHolder(view);
        }
    }

    /**
     * Caches the thumbnail view and the selection overlay that onBindViewHolder toggles.
     */
    private class FrameHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public View selectView;

        public FrameHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.item);
            selectView = itemView.findViewById(R.id.item_select);
        }
    }

}

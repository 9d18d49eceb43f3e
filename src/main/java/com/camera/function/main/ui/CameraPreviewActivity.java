/*
 * Builds the camera screen and wires its buttons, filter list and options grid to the GL renderer
 * and the camera view. It also keeps the capture state that those parts read back through static
 * fields and getters. A shutter press branches on mode: video ends a recording, collage grabs the
 * rendered frame, and a photo goes to the engine at once or after the stored timer. The options
 * grid is a list of label strings at fixed positions 0 to 12; each tap flips a flag or a stored
 * preference, rewrites its label and redraws the grid. Saved videos return through the renderer's
 * callback on the UI thread and open in the player.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.filter.helper.FilterResourceHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraView;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.shader.openglfilter.detector.DirectionDetector;
import com.camera.function.main.shader.openglfilter.gpuimage.filtergroup.GPUImageFilterGroup;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.adapter.MoreAdapter;
import com.camera.function.main.ui.face.FaceWrapper;
import com.camera.function.main.ui.module.CollageIndicatorView;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.util.FileUtils;
import com.camera.function.main.util.StorageUtils;
import com.camera.s9.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The camera screen: the GL preview with its filters, the shutter for photos and videos, the
 * collage and ratio panel, the "more" panel of capture options and the stickers.
 */
public class CameraPreviewActivity extends AppCompatActivity {
    /** Screen height over width, e.g. 2.17 on a 1080x2340 screen. */
    public static double screenAspectRatio;
    public static boolean cameraEnabled = true;
    public static CameraPreviewActivity currentInstance;
    /** A timed capture is counting down. */
    public static boolean focusLocked;
    public static boolean isRecordPaused;
    /** Bounds of the focus icon that DrawPreview shows, 0 when none. */
    public static int sOffsetX, sOffsetY, sTouchStartX, sTouchStartY;
    /**
     * It is static so that isVideoMode() works without an instance; only setVideoMode changes it,
     * and onCreate resets it.
     */
    private static boolean videoMode;

    /** The shutter waits for focus before taking a picture. */
    public boolean isAutoFocus;
    public double currentRoll;
    public double lastRoll;
    /** A saved picture can be opened from the gallery button. */
    public boolean galleryReady;
    public MoreAdapter moreAdapter;

    private GLRootView glRootView;
    private CameraView cameraView;
    private GLRender glRender;
    private MainUI mainUI;
    private StorageUtils storageUtils;
    private CameraOrientationListener orientationListener;
    private CollageUtils collageUtils;
    private FilterAdapter filterAdapter;
    private List<FilterType> baseFilters;
    /**
     * It is created on the thread running onCreate, so its runnables run on the UI thread; it
     * carries the timer capture and the message-hide runnables.
     */
    private final Handler handler = new Handler();
    private List<String> moreItems;
    private FaceWrapper faceWrapper;
    private DirectionDetector directionDetector;

    /**
     * It is set through setProcessing and cleared when a video is saved; while it is true, photo
     * shutter presses are ignored and isCaptureLocked reports true.
     */
    private boolean processing;
    private boolean recording;
    private boolean burstCapture;
    private boolean hdrOn;
    private boolean proModeOn;
    private boolean vignetteOn;
    private boolean foodModeOn;
    /**
     * It is true from onRecordingStarted until onRecordingStopped.
     */
    private boolean previewPaused;
    /** 0 off, 1 round blur, 2 line blur */
    private int tiltShift;
    /**
     * It is 0 when off, and otherwise 1 to 6 for the layouts listed in applyCollageLayout.
     */
    private int collageMode;
    private int beautyLevel;
    /**
     * It is the wall-clock time at which a pending timer capture fires; only onShutter sets it.
     */
    private long delayMillis;
    /**
     * It is written only when a video is saved, so the gallery button can reopen that video.
     */
    private String lastSavedPath;
    private boolean lastSavedIsVideo;

    public static boolean isVideoMode() {
        return videoMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        // the camera opens for photos
        videoMode = false;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Dividing the longer side by the shorter gives the same value in portrait and landscape,
        // and the shorter side is clamped to 1 so the division never uses 0.
        screenAspectRatio = (double) Math.max(metrics.heightPixels, metrics.widthPixels)
                / Math.max(1, Math.min(metrics.heightPixels, metrics.widthPixels));
        setContentView(R.layout.activity_camera_preview);

        storageUtils = new StorageUtils(this);
        glRootView = findViewById(R.id.surface);
        orientationListener = new CameraOrientationListener();
        cameraView = new CameraView(this, glRootView);
        glRender = cameraView.getRenderer();
        mainUI = new MainUI(this);
        collageUtils = new CollageUtils(this, (CollageIndicatorView) findViewById(R.id.collage_indicator_view));
        // The save callback goes through runOnUiThread, so onVideoSaved always touches views on
        // the UI thread.
        glRender.setFileSavedCallback(new FileUtils.FileSavedCallback() {
            @Override
            public void onFileSaved(final String filePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onVideoSaved(filePath);
                    }
                });
            }
        });

        // The lists and buttons are set up after glRender and collageUtils exist, because their
        // listeners call into them.
        initFilters();
        initMorePanel();
        initButtons();
        // When the stored preference is off, faceWrapper and directionDetector stay null, which
        // onResume, onPause and onDestroy check for.
        if (isFaceDetectionEnabled()) {
            initFaceDetection();
        }
    }

    /** Face effects draw with the landmarks the detector finds in each preview frame. */
    private void initFaceDetection() {
        directionDetector = new DirectionDetector(this, false);
        faceWrapper = new FaceWrapper(this, glRender);
        faceWrapper.setDirectionDetector(directionDetector);
        faceWrapper.setFilter(new GPUImageFilterGroup());
        glRender.initFaceDetector();
    }

    private void initFilters() {
        baseFilters = new ArrayList<>(Arrays.asList(FilterType.NONE, FilterType.STORE, FilterType.GRAY,
                FilterType.SEPIA, FilterType.NEGATIVE, FilterType.WARM, FilterType.COOL));
        RecyclerView filterList = findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(this, baseFilters);
        filterAdapter.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterSelected(int filtersIndex, FilterType type) {
                // LUT positions are counted after the base filters, so the adapter index minus the
                // base count gives the LUT's own index; for example, index 9 with 7 base filters
                // asks for LUT 2.
                if (FilterResourceHelper.isLutFilter(type)) {
                    glRender.setLutFilter(filterAdapter.getLutName(filtersIndex - baseFilters.size()), type);
                } else if (type != FilterType.STORE) {
                    glRender.setFilterType(type);
                }
            }

            @Override
            public void onFilterClicked(int position) {
            }
        });
        filterList.setAdapter(filterAdapter);
    }

    /** Items follow the label order of MoreAdapter. */
    private void initMorePanel() {
        // Only the grid, timer and sound entries are then restored from preferences; every other
        // option starts off each time the screen is created.
        moreItems = new ArrayList<>(Arrays.asList("settings_off", "hdr_off", "pro_off", "grid_none",
                "touch_off", "timer_0s", "sound_off", "vignette_off", "tilt_shift_off", "reduction_off",
                "food_off", "collage_off", "night_off"));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Any stored grid value other than "preference_grid_3x3" shows as no grid.
        moreItems.set(3, preferences.getString(PreferenceKeys.getGridPrefKey(), "preference_grid_none")
                .equals("preference_grid_3x3") ? "grid_3x3" : "grid_none");
        moreItems.set(6, preferences.getBoolean(PreferenceKeys.getShutterSoundPrefKey(), false) ? "sound_on" : "sound_off");
        // The label embeds the stored seconds, so "3" becomes "timer_3s".
        moreItems.set(5, "timer_" + preferences.getString(PreferenceKeys.getTimerPrefKey(), "0") + "s");
        RecyclerView moreList = findViewById(R.id.rv_more);
        moreList.setLayoutManager(new GridLayoutManager(this, 4));
        moreAdapter = new MoreAdapter(this, moreItems);
        moreAdapter.setItemClickListener(new MoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                onMoreItemClick(position);
            }
        });
        moreList.setAdapter(moreAdapter);
    }

    /**
     * position is the grid index; each case rewrites its own label in moreItems, and the single
     * notifyDataSetChanged at the end redraws them all.
     */
    private void onMoreItemClick(int position) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        switch (position) {
            case 0:
                Intent intent = new Intent(this, SettingsActivity.class);
                intent.putExtra("isCollageMode", collageMode != 0);
                startActivity(intent);
                break;
            case 1:
                hdrOn = !hdrOn;
                moreItems.set(1, hdrOn ? "hdr_on" : "hdr_off");
                break;
            case 2:
                proModeOn = !proModeOn;
                moreItems.set(2, proModeOn ? "pro_on" : "pro_off");
                findViewById(R.id.pro_mode).setVisibility(proModeOn ? View.VISIBLE : View.GONE);
                // The camera features are reloaded whenever the pro panel is toggled, in either
                // direction.
                cameraView.loadCameraFeatures();
                break;
            case 3: {
                // The new grid value is derived from the current label, which initMorePanel keeps
                // in step with the stored preference.
                boolean grid = moreItems.get(3).equals("grid_none");
                preferences.edit().putString(PreferenceKeys.getGridPrefKey(),
                        grid ? "preference_grid_3x3" : "preference_grid_none").apply();
                moreItems.set(3, grid ? "grid_3x3" : "grid_none");
                break;
            }
            case 4:
                isAutoFocus = !isAutoFocus;
                moreItems.set(4, isAutoFocus ? "touch_on" : "touch_off");
                break;
            case 5: {
                String[] timers = {"0", "3", "5", "10", "15"};
                String current = preferences.getString(PreferenceKeys.getTimerPrefKey(), "0");
                // The timer steps through the list and wraps, so "5" gives "10" and "15" gives
                // "0"; a stored value not in the list gives indexOf -1, so next is 0 and the timer
                // resets to "0".
                int next = (Arrays.asList(timers).indexOf(current) + 1) % timers.length;
                preferences.edit().putString(PreferenceKeys.getTimerPrefKey(), timers[next]).apply();
                moreItems.set(5, "timer_" + timers[next] + "s");
                break;
            }
            case 6: {
                boolean sound = !preferences.getBoolean(PreferenceKeys.getShutterSoundPrefKey(), false);
                preferences.edit().putBoolean(PreferenceKeys.getShutterSoundPrefKey(), sound).apply();
                moreItems.set(6, sound ? "sound_on" : "sound_off");
                break;
            }
            case 7:
                vignetteOn = !vignetteOn;
                glRender.setVignetteEnabled(vignetteOn);
                moreItems.set(7, vignetteOn ? "vignette_on" : "vignette_off");
                break;
            case 8:
                // The cycle runs 0, 1, 2, 0: state 1 turns on only the round blur, state 2 only
                // the line blur, and 0 turns both off.
                tiltShift = (tiltShift + 1) % 3;
                cameraView.setRoundBlurEnabled(tiltShift == 1);
                cameraView.setLineBlurEnabled(tiltShift == 2);
                moreItems.set(8, tiltShift == 1 ? "tilt_shift_on" : tiltShift == 2 ? "tilt_line_shift" : "tilt_shift_off");
                break;
            case 9:
                // Reduction and night only flip their labels here; no other state changes.
                moreItems.set(9, moreItems.get(9).equals("reduction_off") ? "reduction_on" : "reduction_off");
                break;
            case 10:
                foodModeOn = !foodModeOn;
                moreItems.set(10, foodModeOn ? "food_on" : "food_off");
                break;
            case 11:
                // This only opens the collage panel; collageMode changes later, through
                // applyCollageLayout.
                findViewById(R.id.rl_collage_bg).setVisibility(View.VISIBLE);
                break;
            case 12:
                moreItems.set(12, moreItems.get(12).equals("night_off") ? "night_on" : "night_off");
                break;
        }
        moreAdapter.notifyDataSetChanged();
    }

    private void initButtons() {
        TakePhotoButton takePhotoButton = findViewById(R.id.tpb);
        takePhotoButton.setOnClickListener(new TakePhotoButton.OnClickListener() {
            @Override
            public void onClick() {
                onShutter();
            }
        });
        takePhotoButton.setOnLongClickListener(new TakePhotoButton.OnLongClickListener() {
            @Override
            public void onLongPressStart(MotionEvent event) {
                // The long-press behaviour is read at each press, so a change made in settings
                // applies without recreating the screen.
                String longPress = PreferenceManager.getDefaultSharedPreferences(CameraPreviewActivity.this)
                        .getString(PreferenceKeys.getLongPressPrefKey(), "long_press_take_pictures");
                if (!videoMode && longPress.equals("long_press_take_pictures")) {
                    // burstCapture stays true until the finger lifts, and isQuickCaptureEnabled
                    // reports it to the capture code in the meantime.
                    burstCapture = true;
                    cameraView.getEngine().prepareCapture();
                }
            }

            @Override
            public void onLongPressEnd(MotionEvent event) {
                burstCapture = false;
            }
        });
        findViewById(R.id.ib_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                glRender.switchCamera();
                // A render is requested so that the frame from the switched camera is drawn.
                glRootView.requestRender();
            }
        });
        findViewById(R.id.ib_switch_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVideoMode(!videoMode);
            }
        });
        findViewById(R.id.ib_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View panel = findViewById(R.id.rl_collage_bg);
                panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        });
        findViewById(R.id.ib_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View panel = findViewById(R.id.rl_more);
                panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.ib_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View list = findViewById(R.id.filter_list);
                list.setVisibility(list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.ib_beauty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level cycles 0 to 5, so a press at level 5 sends 0 to the renderer.
                beautyLevel = (beautyLevel + 1) % 6;
                glRender.setBeautifyLevel(CameraPreviewActivity.this, beautyLevel);
                showMessage(getString(R.string.beauty) + " " + beautyLevel, 16);
            }
        });
        findViewById(R.id.ib_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerView stickerView = findViewById(R.id.sticker_view);
                // Each tap decodes and adds one more copy of the same drawable.
                stickerView.addBitImage(BitmapFactory.decodeResource(getResources(), R.drawable.sticker_world_cup_9));
            }
        });
        findViewById(R.id.ib_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.civ_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a saved video opens here; after a photo thumbnail, lastSavedIsVideo is
                // false and a tap does nothing.
                if (lastSavedIsVideo && lastSavedPath != null) {
                    showVideo(lastSavedPath);
                }
            }
        });
    }

    private void setVideoMode(boolean video) {
        // A switch is refused while recording and skipped when the requested mode is already set.
        if (recording || videoMode == video) {
            return;
        }
        videoMode = video;
        ((CircleImageView) findViewById(R.id.ib_switch_video)).setImageResource(
                video ? R.drawable.ic_switch_picture : R.drawable.ic_switch_video);
        ((TakePhotoButton) findViewById(R.id.tpb)).setImageResource(
                video ? R.drawable.ic_record : R.drawable.ic_take_photo);
        // The camera restarts after videoMode changes, and the layout and ratio icons are updated
        // after that.
        glRender.restartCamera();
        mainUI.updateLayout();
        mainUI.updateRatioIcons();
    }

    private void onShutter() {
        // In video mode the shutter never takes a picture, and the processing flag does not block
        // it.
        if (videoMode) {
            if (!recording) {
                cameraView.stopSleepTimer();
            } else {
                cameraView.endRecordVideo();
            }
            return;
        }
        if (processing) {
            return;
        }
        // Collage capture skips the timer.
        if (collageMode != 0) {
            captureCollagePhoto();
            return;
        }
        long timer = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(PreferenceKeys.getTimerPrefKey(), "0"));
        // With timer "3", focusLocked turns true, delayMillis becomes now plus 3000 ms, and
        // delayedCapture runs 3000 ms later unless cancelFocusHide removes it first.
        if (timer > 0) {
            focusLocked = true;
            delayMillis = System.currentTimeMillis() + timer * 1000;
            handler.postDelayed(delayedCapture, timer * 1000);
        } else {
            cameraView.getEngine().prepareCapture();
        }
    }

    private final Runnable delayedCapture = new Runnable() {
        @Override
        public void run() {
            // The countdown flag is cleared before capture, so isCaptureLocked no longer reports
            // it.
            focusLocked = false;
            cameraView.getEngine().prepareCapture();
        }
    };

    /** A collage takes the shown frame, filters included, for each of its cells. */
    private void captureCollagePhoto() {
        // The runnable is queued for the render thread, and requestRender forces a frame, so the
        // capture reads the frame just drawn, filters included.
        glRender.postDeferredRunnable(new Runnable() {
            @Override
            public void run() {
                glRender.initScreenBitmap();
                // The collage receives its own immutable ARGB_8888 copy rather than the renderer's
                // bitmap.
                Bitmap frame = glRender.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, false);
                collageUtils.addPhoto(frame);
            }
        });
        glRootView.requestRender();
    }

    /** ratio is "1x2", "2x1", "2x2", "1x3", "3x1" or "3x3". */
    public void applyCollageLayout(String ratio) {
        List<String> layouts = Arrays.asList("1x2", "2x1", "2x2", "1x3", "3x1", "3x3");
        // Adding 1 to the index maps "1x2" to 1 and "3x3" to 6; an unlisted ratio gives -1 + 1 =
        // 0, which turns collage off.
        collageMode = layouts.indexOf(ratio) + 1;
        collageUtils.setCollageMode(collageMode);
        cameraView.setCollageMode(collageMode);
        moreItems.set(11, collageMode != 0 ? "collage_on" : "collage_off");
        moreAdapter.notifyDataSetChanged();
    }

    /** ratio is "fs", "1x1" or "4x3"; a picture size of that ratio is stored for the camera in use. */
    public void applyPreviewSize(String ratio, int unused) {
        // Choosing a ratio first leaves collage mode, in the same three places that
        // applyCollageLayout sets it.
        collageMode = 0;
        collageUtils.setCollageMode(0);
        cameraView.setCollageMode(0);
        moreItems.set(11, "collage_off");
        moreAdapter.notifyDataSetChanged();
        String key = glRender.isFrontCamera() ? PreferenceKeys.getFrontCameraResolutionPrefKey()
                : PreferenceKeys.getRearCameraResolutionPrefKey();
        // For example, "4x3" targets 1.33, "1x1" targets 1.0, and "fs" uses the screen's ratio,
        // such as 2.17.
        double target = ratio.equals("4x3") ? 4.0 / 3.0 : ratio.equals("1x1") ? 1.0 : screenAspectRatio;
        com.camera.function.main.camera.CameraEngine.Size size = null;
        com.camera.function.main.camera.CameraEngine.CameraFeatures features = cameraView.getEngine().getCameraFeatures();
        // When no picture sizes are known, size stays null and the stored key is removed, so no
        // size is kept for that camera.
        if (features != null && features.pictureSizes != null && !features.pictureSizes.isEmpty()) {
            size = cameraView.getEngine().chooseSizeForRatio(features.pictureSizes, target);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        if (size != null) {
            editor.putString(key, size.width + " " + size.height);
        } else {
            editor.remove(key);
        }
        // commit writes before it returns, so the stored size is in place when restartCamera runs.
        editor.commit();
        glRender.restartCamera();
        mainUI.updateLayout();
        mainUI.updateRatioIcons();
    }

    /** "width height" of a stored picture size to "4x3", "1x1" or "fs". */
    public String parseAspectRatio(String pictureSize) {
        String[] parts = pictureSize.trim().split(" ");
        if (parts.length < 2) {
            return "fs";
        }
        try {
            // For example, "4000 3000" gives 1.33 and "4x3", "3000 3000" gives "1x1", and "4000
            // 1800" gives 2.22 and "fs"; each match allows 0.05 either side.
            double ratio = Double.parseDouble(parts[0]) / Double.parseDouble(parts[1]);
            if (Math.abs(ratio - 1.0) < 0.05) {
                return "1x1";
            } else if (Math.abs(ratio - 4.0 / 3.0) < 0.05) {
                return "4x3";
            }
        } catch (NumberFormatException ignored) {
        }
        return "fs";
    }

    /**
     * Every video size key other than the two listed, including unknown ones, maps to full screen.
     */
    public String mapVideoSizeToRatio(String videoSize) {
        switch (videoSize) {
            case "video_size_1_1":
                return "1x1";
            case "video_size_vga":
                return "4x3";
            default:
                return "fs";
        }
    }

    private void onVideoSaved(String path) {
        // Recording and processing are cleared even when no path arrives, so the shutter responds
        // again either way.
        recording = false;
        setProcessing(false);
        if (path != null) {
            lastSavedPath = path;
            lastSavedIsVideo = true;
            galleryReady = true;
            showVideo(path);
        }
    }

    private void showVideo(String path) {
        Intent intent = new Intent(this, ShowVideoActivity.class);
        intent.putExtra("saved_media_file", path);
        // The duration is passed in whole seconds, truncated, so 12500 ms becomes 12.
        intent.putExtra("video_time", (int) (cameraView.getActiveTime() / 1000));
        startActivity(intent);
    }

    public void onRecordingStarted() {
        // The flags are set on the calling thread, and only the view change goes through
        // runOnUiThread; the disabled switch matches the recording check in setVideoMode.
        recording = true;
        previewPaused = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.ib_switch_video).setEnabled(false);
            }
        });
    }

    public void onRecordingStopped() {
        previewPaused = false;
        // This touches a view directly, so it must be called on the UI thread.
        findViewById(R.id.ib_switch_video).setEnabled(true);
    }

    public void showThumbnail(Bitmap bitmap) {
        ((CircleImageView) findViewById(R.id.civ_gallery)).setImageBitmap(bitmap);
        galleryReady = true;
        // Marking the latest save as a picture stops the gallery button from opening the player.
        lastSavedIsVideo = false;
    }

    public void setGalleryPulse(boolean pulse) {
        findViewById(R.id.civ_gallery).setAlpha(pulse ? 0.5f : 1f);
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public void onHdrProcessingDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.hdr_loading_view).setVisibility(View.GONE);
            }
        });
    }

    public void playCaptureFlash() {
        final View flash = findViewById(R.id.take_photo_flash_view);
        flash.setVisibility(View.VISIBLE);
        // The hide is posted on the view's own queue, so the handler cleanup in onDestroy does not
        // remove it; the flash shows for 100 ms.
        flash.postDelayed(new Runnable() {
            @Override
            public void run() {
                flash.setVisibility(View.GONE);
            }
        }, 100);
    }

    public void playCaptureFlashSecondary() {
        playCaptureFlash();
    }

    public void playCaptureFlashWithLoading() {
        playCaptureFlash();
        // The loading view stays visible until onHdrProcessingDone hides it.
        findViewById(R.id.hdr_loading_view).setVisibility(View.VISIBLE);
    }

    public void showCountdownNumber(int number) {
        ((TextView) findViewById(R.id.take_photo_count)).setText(String.valueOf(number));
    }

    public void showMessage(String message, int textSizeSp) {
        final TextView messageView = findViewById(R.id.show_message);
        messageView.setTextSize(textSizeSp);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        // Hides are tagged with messageView as their token, so a new message cancels the pending
        // hide and gets its full second; messages 600 ms apart stay up until 1000 ms after the
        // second one. Other runnables on the handler, such as delayedCapture, are left alone.
        handler.removeCallbacksAndMessages(messageView);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                messageView.setVisibility(View.GONE);
            }
        }, messageView, android.os.SystemClock.uptimeMillis() + 1000);
    }

    public void cancelFocusHide() {
        // This drops a pending timer capture and ends the countdown, while delayMillis keeps its
        // old value.
        handler.removeCallbacks(delayedCapture);
        focusLocked = false;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public boolean hasStickers() {
        StickerView stickerView = findViewById(R.id.sticker_view);
        return stickerView != null && !stickerView.getBank().isEmpty();
    }

    public boolean isFaceDetectionEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(PreferenceKeys.getFaceDetectionPrefKey(), false);
    }

    /** Pictures of a long-press burst are taken from the preview, without waiting for each. */
    public boolean isQuickCaptureEnabled() {
        return burstCapture;
    }

    public boolean isVignetteEnabled() {
        return vignetteOn;
    }

    public boolean isTiltShiftOn() {
        return tiltShift == 1;
    }

    public boolean isTiltLineShift() {
        return tiltShift == 2;
    }

    /**
     * It is true while a photo is processing or a timer countdown runs.
     */
    public boolean isCaptureLocked() {
        return processing || focusLocked;
    }

    public boolean isHdrButtonSelected() {
        return hdrOn;
    }

    public boolean isHdrOn() {
        // HDR applies only in photo mode, while isHdrButtonSelected reports the button's state in
        // any mode.
        return hdrOn && !videoMode;
    }

    /** The beauty panel is shown. */
    public boolean isPanelOpen() {
        View beautyLayout = findViewById(R.id.beauty_layout);
        return beautyLayout != null && beautyLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isPreviewPaused() {
        return previewPaused;
    }

    public boolean isProMode() {
        return proModeOn;
    }

    public boolean isProModeOn() {
        return proModeOn;
    }

    public boolean isFoodModeOn() {
        return foodModeOn;
    }

    public boolean isFocusLocked() {
        return focusLocked;
    }

    public CameraView getCameraView() {
        return cameraView;
    }

    public GLRender getGlRender() {
        return glRender;
    }

    public GLRootView getGlRootView() {
        return glRootView;
    }

    public GLSurfaceView getGlSurfaceView() {
        return glRootView;
    }

    public MainUI getMainUI() {
        return mainUI;
    }

    public StorageUtils getStorageUtils() {
        return storageUtils;
    }

    public CameraOrientationListener getOrientationListener() {
        return orientationListener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentInstance = this;
        orientationListener.enable();
        if (directionDetector != null) {
            directionDetector.enable();
        }
        cameraView.onResume();
        mainUI.updateFloatingCameraButton();
        mainUI.updateRatioIcons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
        if (directionDetector != null) {
            directionDetector.disable();
        }
        // An ongoing recording is ended before the camera view pauses.
        if (recording) {
            cameraView.endRecordVideo();
        }
        cameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable on the handler, including a timer capture
        // and any message hides.
        handler.removeCallbacksAndMessages(null);
        collageUtils.stopAutoCollage();
        if (faceWrapper != null) {
            faceWrapper.release();
        }
        cameraView.release();
        // The field is cleared only if it still points here, so a newer instance that already set
        // itself is kept.
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    /** Device orientation rounded to 0, 90, 180 or 270, passed on to the controls. */
    public class CameraOrientationListener extends OrientationEventListener {
        private int rotation;

        CameraOrientationListener() {
            super(CameraPreviewActivity.this);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // An unknown angle keeps the previous rotation and notifies no one.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // Integer division rounds to the nearest multiple of 90, so 44 gives 0, 46 gives 90,
            // and 316 gives 360 % 360 = 0.
            rotation = (((orientation + 45) / 90) * 90) % 360;
            // mainUI receives the raw angle, not the rounded rotation.
            mainUI.onOrientationChanged(orientation);
        }

        public int getRotation() {
            return rotation;
        }
    }
}

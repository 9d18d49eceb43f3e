/*
 * Drives a legacy android.hardware.Camera for a GL preview and for photo capture. openCamera picks
 * the camera side, preview and picture sizes from saved preferences or the screen ratio, and
 * allocates one callback buffer plus two frame slots. startPreviewAndWorker binds the
 * SurfaceTexture, starts preview and launches CameraWorker. Under this object's monitor,
 * onPreviewFrame copies each frame into the current slot and posts it to the renderer, while the
 * worker flips the slot index. A shot runs prepareCapture, an optional autofocus pass,
 * captureAfterFlash, captureWithBurst and then the picture or HDR callbacks. Call setRenderer and
 * initSurfaceTexture before openCamera and startPreviewAndWorker.
 */
package com.camera.function.main.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.utils.ToastDialogUtils;
import com.camera.function.main.glessential.CameraView;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CameraPreviewActivity;
import com.camera.function.main.ui.PreferenceKeys;
import com.camera.function.main.util.ScreenUtils;
import com.camera.function.main.util.StringUtils;
import com.camera.function.main.util.TextureUtils;
import com.camera.s9.camera.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the SurfaceTexture frame listener, which only triggers redraws, and as the buffered
 * preview callback that receives raw frames. The open camera lives in one field: restart and
 * switchCamera close it before opening another.
 */
public class CameraEngine implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {
    /**
     * Picture size from the last openCamera, kept static so other classes can read it; release
     * sets both back to 0.
     */
    public static int pictureHeight = 0;
    public static int pictureWidth = 0;

    /**
     * Receives faces after setFaceDetectionListener has copied them into this class's Face type.
     */
    public interface FaceDetectionListener {
        void onFacesDetected(Face[] faces);
    }

    /**
     * Wraps the platform auto-focus move callback; start is true when the lens begins moving and
     * false when it settles.
     */
    public interface ContinuousFocusMoveCallback {
        void onFocusMoving(boolean start);
    }

    /**
     * Result of resolveSupportedValue: the options offered for a setting and the entry that was
     * actually chosen from them.
     */
    public static class SupportedValues {
        public final List<String> values;
        public final String selectedValue;

        SupportedValues(List<String> entries, String value) {
            values = entries;
            selectedValue = value;
        }
    }

    /**
     * Copy of one detected face's score and rectangle, so listeners do not depend on Camera.Face.
     */
    public static class Face {
        public final int score;
        public final Rect rect;

        Face(int s, Rect r) {
            score = s;
            rect = r;
        }
    }

    /**
     * Immutable width and height with value equality, used for the chosen picture size.
     */
    public static class Size {
        public final int width;
        public final int height;

        public Size(int w, int h) {
            width = w;
            height = h;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Size)) {
                return false;
            }
            Size s = (Size)obj;
            return width == s.width && height == s.height;
        }

        @Override
        public int hashCode() {
            // Example: 1920x1080 hashes to 1920*31+1080 = 60600. Equal sizes always hash equally,
            // as equals requires.
            return width * 31 + height;
        }
    }

    /**
     * Snapshot filled by getCameraFeatures from a single parameters read. The flash and focus
     * lists hold this app's keys rather than platform strings, and the size lists are the ones the
     * parameters return.
     */
    public static class CameraFeatures {
        public boolean isZoomSupported;
        public int maxZoom;
        public List<Integer> zoomRatios;
        public int minExposure;
        public int maxExposure;
        public float exposureStep;
        public boolean supportsExposureCompensation;

        public List<String> supportedFlashValues;
        public List<String> supportedFocusValues;
        public List<Camera.Size> pictureSizes;
        public List<Camera.Size> previewSizes;
        public boolean reservedFlag;
        public int reservedValue;
        public int reservedCount;
        public boolean supportsFaceDetection;
        public boolean supportsAutoExposureLock;
        public boolean isSmoothZoomSupported;
        public boolean isVideoStabilizationSupported;
        public int maxNumFocusAreas;
        public int maxNumMeteringAreas;
        public List<String> supportedAntibandingModes;
        public CameraFeatures() { }
    }

    /**
     * Id of the open camera, found by findCameraId for the requested facing.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Zoom index last applied by setZoom; getZoomIndex reads it.
     */
    private int zoomIndex = 0;
    /**
     * Number of JPEGs the current HDR burst expects. prepareCapture sets it and the picture
     * callback compares pendingBurstImages against it.
     */
    private int burstCount = 0;
    /**
     * Nominal burst length. prepareCapture halves it with integer division (3/2 = 1) when it
     * computes the bracketing step.
     */
    private int burstSize = 3;

    /**
     * EV spread used in the bracketing step calculation in prepareCapture.
     */
    private double evRange = 2.0;
    /**
     * Zoom position as a fraction from 0 to 1. setZoom accumulates it, and restart, switchCamera
     * and closeCamera reset it.
     */
    private double zoomLevel = 0;
    /**
     * Parameter name under which setIso writes the value. It is found by probing the parameters
     * and is null when none is found.
     */
    private String isoKey;

    /**
     * True while an HDR capture runs. It selects the burst branch of the picture callback and
     * suppresses the flash animations.
     */
    private boolean burstMode;
    /**
     * Set once openCamera has configured the camera and cleared by closeCamera; isHdrReady reads
     * it.
     */
    private boolean hdrReady = false;
    /**
     * Makes a second restart or switchCamera call return at once while one is still running.
     */
    private boolean restarting = false;
    /**
     * Handshake flag: onPreviewFrame sets it after copying a frame and CameraWorker clears it
     * after flipping bufferIndex, each while holding this object's monitor.
     */
    private boolean frameReady = false;
    /**
     * Tells CameraWorker to leave its loop. stopPreview sets it and startPreviewAndWorker clears
     * it before starting a new worker.
     */
    private boolean stopRequested = false;

    /**
     * Exposure compensation for each burst shot, indexed by how many images have already arrived.
     */
    private List<Integer> burstExposures;

    /**
     * The single buffer registered with addCallbackBuffer. openCamera sizes it from the preview
     * size and format, and onPreviewFrame returns it to the camera after every frame.
     */
    private byte[] previewBuffer;

    /**
     * Preview dimensions. They stay 640x480 until openCamera replaces them with the chosen preview
     * size.
     */
    private int frameWidth = 640;
    private int frameHeight = 480;

    private Camera camera;
    /**
     * Parameters read once in openCamera and written back after configuration. The setters
     * elsewhere read fresh parameters from the camera instead.
     */
    private Camera.Parameters parameters;
    /**
     * Taken from the saved resolution preference, or chosen by chooseSizeForRatio when none is
     * saved.
     */
    private Size pictureSize;

    /**
     * Last index sent by setZoom, so changes that round to the same index are not sent again.
     */
    private int lastZoomIndex = 0;
    /**
     * Thread running CameraWorker. stopPreview drops this reference after signalling the worker;
     * the thread is not joined.
     */
    private Thread workerThread;
    /**
     * Recreated on each openCamera to feed updateOrientation, and disabled in release.
     */
    private OrientationEventListener orientationListener;

    /**
     * Slot of frameBuffers that onPreviewFrame writes next. CameraWorker flips it between 0 and 1.
     */
    private int bufferIndex;
    /**
     * JPEGs received so far in the current burst. It is cleared by clearBurst and after a full
     * burst is delivered.
     */
    private final List<byte[]> pendingBurstImages = new ArrayList<byte[]>();

    /**
     * Filled in openCamera for the opened id; getCameraOrientation reads its sensor orientation.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    private CameraPreviewActivity activity;

    /**
     * Device orientation rounded to 0, 90, 180 or 270. updateOrientation maintains it and
     * getPreviewRotation maps it.
     */
    private int displayRotation;
    /**
     * JPEG rotation that combines sensor and device orientation; prepareCapture passes it to
     * setRotation before each shot.
     */
    private int deviceOrientation = 90;
    /**
     * Sensor orientation relative to the current display rotation, computed by
     * updateRotationOffset.
     */
    int rotationOffset;

    private Camera.Size previewSize;

    private CameraView.RenderCallback renderCallback;
    private GLRender.PictureTakenCallBack pictureCallback;
    private GLRender.HdrPictureTakenCallBack hdrCallback;
    private CameraView.PreviewSizeChangedCallback sizeChangedCallback;

    /**
     * Texture the camera streams preview frames into; created in initSurfaceTexture.
     */
    private SurfaceTexture surfaceTexture;
    private GLRootView glRootView;
    /**
     * Two frame slots used for double buffering between onPreviewFrame and the renderer;
     * openCamera sizes both to the preview buffer length.
     */
    private FakeMat[] frameBuffers;
    /**
     * Set by setRenderer. It receives frame commands, and its isFrontCamera answer drives flash
     * options, preference keys, orientation and switchCamera.
     */
    private GLRender renderer;

    /**
     * The activity must already have created its GL root view, because that view is captured here
     * and later asked to redraw after captures.
     */
    public CameraEngine(CameraPreviewActivity activity) {
        this.activity = activity;
        bufferIndex = 0;
        frameBuffers = new FakeMat[2];
        frameBuffers[0] = new FakeMat();
        frameBuffers[1] = new FakeMat();
        glRootView = activity.getGlRootView();
    }

    /**
     * Picks a picture size between the screen and the tallest size. The target height is the mean
     * of the tallest height and the height nearest the screen width from above. Example with
     * heights 3000, 2448, 1080, 720 and a screen width of 1080: the target is (3000+1080)/2 =
     * 2040. The sizes at or above it are 3000 and 2448, and 2448 wins at 408 away against 960. An
     * empty list returns null.
     */
    public Camera.Size chooseBestSize(List<Camera.Size> sizes) {
        if (sizes.size() == 0) {
            return null;
        }
        // The screen width serves as the minimum height for a candidate in both filters below.
        int screenHeight = ScreenUtils.getScreenWidth();
        Camera.Size largestFull = largestByHeight(sizes);
        Camera.Size closestAbove = smallestAboveScreen(sizes);
        int targetHeight = (largestFull.height + closestAbove.height) / 2;

        List<Camera.Size> largerOrEqual = new ArrayList<>();
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            if (size.height >= targetHeight && size.height >= screenHeight) {
                largerOrEqual.add(size);
            }
        }

        Camera.Size chosen;
        // Two or more sizes at or above the target go to the nearest-target loop further down.
        // With one or none, the search moves to sizes between the screen width and the target.
        // Example: heights 3000, 1080, 720 give target 2040, only 3000 qualifies, so the smaller
        // list is [1080] and 1080 is returned.
        if (largerOrEqual.size() > 1) {
            chosen = largerOrEqual.get(0);
        } else {
            List<Camera.Size> smaller = new ArrayList<>();
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);
                if (size.height <= targetHeight && size.height >= screenHeight) {
                    smaller.add(size);
                }
            }
            if (smaller.size() > 0) {
                Camera.Size bestSmaller = smaller.get(0);
                for (int i = 1; i < smaller.size(); i++) {
                    Camera.Size candidate = smaller.get(i);
                    // Keeps the candidate whose height is closest to the target; on a tie the
                    // earlier entry stays.
                    if (Math.abs(targetHeight - candidate.height) < Math.abs(targetHeight - bestSmaller.height)) {
                        bestSmaller = candidate;
                    }
                }
                return bestSmaller;
            }
            // No size lies between the screen width and the target, so the size nearest the screen
            // width from above is returned.
            return closestAbove;
        }

        // Starts from the first qualifying size and replaces it only with one strictly closer to
        // the target height.
        for (int i = 1; i < largerOrEqual.size(); i++) {
            Camera.Size candidate = largerOrEqual.get(i);
            if (Math.abs(candidate.height - targetHeight) < Math.abs(chosen.height - targetHeight)) {
                chosen = candidate;
            }
        }
        // This device misbehaves with 4K pictures, so another size is preferred.
        if (Build.MODEL.equals("MI MAX")
                && Build.MANUFACTURER.equals("Xiaomi")
                && chosen.height == 2160
                && chosen.width == 3840) {
            // Takes the first candidate at or above the target whose width differs from 3840 and
            // whose height differs from 2160. If none is found, the 4K size stays.
            for (int i = 0; i < largerOrEqual.size(); i++) {
                Camera.Size candidate = largerOrEqual.get(i);
                if (candidate.height != 2160 && candidate.width != 3840) {
                    chosen = candidate;
                    break;
                }
            }
        }
        return chosen;
    }

    /**
     * Returns the tallest size, keeping the earliest on ties; an empty list gives null.
     */
    public Camera.Size largestByHeight(List<Camera.Size> sizes) {
        if (sizes.size() == 0) {
            return null;
        }
        Camera.Size largest = sizes.get(0);
        for (int i = 1; i < sizes.size(); i++) {
            Camera.Size candidate = sizes.get(i);
            if (candidate.height > largest.height) {
                largest = candidate;
            }
        }
        return largest;
    }

    /**
     * Finds the height nearest the screen width without going below it. The first entry is the
     * seed and remains the result when no later entry qualifies, even if it is shorter than the
     * screen. Example: heights 3000, 1200, 1080 with a width of 1080 give 1080, because its
     * difference is 0.
     */
    public Camera.Size smallestAboveScreen(List<Camera.Size> sizes) {
        if (sizes.size() == 0) {
            return null;
        }
        int screenHeight = ScreenUtils.getScreenWidth();
        Camera.Size closest = sizes.get(0);
        for (int i = 1; i < sizes.size(); i++) {
            Camera.Size candidate = sizes.get(i);
            if (Math.abs(candidate.height - screenHeight) < Math.abs(closest.height - screenHeight)
                    && candidate.height >= screenHeight) {
                closest = candidate;
            }
        }
        return closest;
    }

    /**
     * Tells whether some size from index 1 onward has a width/height ratio within 0.05 of the
     * target; a null list gives false. Example: 1920x1080 is 1.778, so it matches 16:9 (1.7778)
     * but not 4:3 (1.3333).
     */
    public boolean hasSizeForRatio(List<Camera.Size> availableSizes, double ratio) {
        if (availableSizes == null) {
            return false;
        }
        for (int i = 1; i < availableSizes.size(); i++) {
            Camera.Size size = availableSizes.get(i);
            double currentRatio = (double) size.width / (double) size.height;
            if (!(Math.abs(currentRatio - ratio) > 0.05)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Among sizes within 0.05 of the ratio, picks the one whose height is nearest the display's
     * shorter side. If none is in tolerance, it falls back to the closest ratio. Example: a
     * 1080x2340 display and ratio 1.7778 give target 1080, and 1920x1080 (difference 0) beats
     * 1280x720 (difference 360).
     */
    public Camera.Size chooseClosestPreview(List<Camera.Size> availableSizes, double ratio) {
        if (availableSizes == null) {
            return null;
        }
        double bestDiff = Double.MAX_VALUE;
        Camera.Size best = null;
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int targetHeight = Math.min(screenSize.y, screenSize.x);
        // If the shorter side reads as zero or negative, the y dimension is used unchanged.
        if (targetHeight <= 0) {
            targetHeight = screenSize.y;
        }
        for (int i = 0; i < availableSizes.size(); i++) {
            Camera.Size size = availableSizes.get(i);
            double currentRatio = (double) size.width / (double) size.height;
            if (!(Math.abs(currentRatio - ratio) > 0.05)) {
                double heightDiff = Math.abs(size.height - targetHeight);
                if (heightDiff < bestDiff) {
                    bestDiff = heightDiff;
                    best = size;
                }
            }
        }
        if (best == null) {
            best = findClosestRatio(availableSizes, ratio);
        }
        return best;
    }

    /**
     * Returns the size whose ratio is nearest the target, ignoring height and keeping the earliest
     * on ties; an empty list gives null.
     */
    private Camera.Size findClosestRatio(List<Camera.Size> availableSizes, double ratio) {
        double bestDiff = Double.MAX_VALUE;
        Camera.Size best = null;
        for (Camera.Size size : availableSizes) {
            double currentRatio = (double) size.width / (double) size.height;
            if (Math.abs(currentRatio - ratio) < bestDiff) {
                bestDiff = Math.abs(currentRatio - ratio);
                best = size;
            }
        }
        return best;
    }

    private int getDeviceOrientation() {
        return deviceOrientation;
    }

    /**
     * Called by the orientation listener with degrees from 0 to 359 and ignores unknown readings.
     * It rounds to the nearest multiple of 90 and derives the JPEG rotation. A back camera adds
     * the sensor orientation; when the renderer reports a front camera, the sensor orientation is
     * subtracted instead.
     */
    private void updateOrientation(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // Example: 310 becomes (355/90)*90 = 270, and 350 becomes 360, which the modulo below
        // turns into 0. With sensor orientation 90 and 270 rounded, a back camera gets
        // (90+270)%360 = 0 and a front camera gets (90-270+360)%360 = 180.
        orientation = (orientation + 45) / 90 * 90;
        int cameraOrientation = getCameraOrientation();
        int newOrientation;
        if (renderer != null) {
            newOrientation = renderer.isFrontCamera() ? (cameraOrientation - orientation + 360) % 360 : (cameraOrientation + orientation) % 360;
        } else {
            // Without a renderer the facing is unknown here, so the back-camera formula applies.
            newOrientation = (cameraOrientation + orientation) % 360;
        }
        if (newOrientation != deviceOrientation) {
            deviceOrientation = newOrientation;
        }
        int newRotation = orientation % 360;
        if (newRotation != displayRotation) {
            displayRotation = newRotation;
        }
    }

    /**
     * Takes a JPEG and routes it. In burst mode images collect until burstCount have arrived and
     * then go to hdrCallback; otherwise the bytes go to pictureCallback. Some activity modes take
     * a picture whose data is discarded and report onPictureFailed instead.
     */
    private void captureWithBurst() {
        final boolean playSound = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                .getBoolean(PreferenceKeys.getShutterSoundPrefKey(), false);
        // A shutter callback is passed only when the sound preference is on; its body does
        // nothing.
        Camera.ShutterCallback shutterCallback = playSound ? new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        } : null;
        // enableShutterSound exists from API 17. It applies the same preference, and any exception
        // it throws is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                if (camera != null) {
                    camera.enableShutterSound(playSound);
                }
            } catch (Exception ignored) {
            }
        }
        Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The camera stops its preview after takePicture, so the preview is restarted as
                // soon as the JPEG arrives.
                startPreview();
                // The JPEG is processed on a new thread so the work does not run inside the camera
                // callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (burstMode) {
                            try {
                                pendingBurstImages.add(data);
                                // Example with the single exposure prepareCapture sets up:
                                // burstCount is 1, so the first image completes the burst. mid is
                                // 0, both loops add nothing, and ordered holds just that image.
                                if (pendingBurstImages.size() >= burstCount) {
                                    if (pendingBurstImages.size() > burstCount) {
                                        Log.e("CameraEngine",
                                                "pending_burst_images size " + pendingBurstImages.size()
                                                        + " is greater than n_burst " + burstCount);
                                    }
                                    // Restores the first burst exposure before the images are
                                    // handed over.
                                    if (burstExposures != null && burstExposures.size() > 0) {
                                        setExposureCompensation(burstExposures.get(0));
                                    }
                                    int mid = pendingBurstImages.size() / 2;
                                    List<byte[]> ordered = new ArrayList<>();
                                    for (int i = 0; i < mid; i++) {
                                        ordered.add(pendingBurstImages.get(i + 1));
                                    }
                                    if (pendingBurstImages.size() > 0) {
                                        ordered.add(pendingBurstImages.get(0));
                                    }
                                    for (int i = 0; i < mid; i++) {
                                        ordered.add(pendingBurstImages.get(mid + 1));
                                    }
                                    hdrCallback.onHdrPictureTaken(ordered);
                                    pendingBurstImages.clear();
                                } else {
                                    // The burst is not complete: this applies the exposure for the
                                    // next shot, indexed by the number of images received, and
                                    // triggers another capture.
                                    setExposureCompensation(burstExposures.get(pendingBurstImages.size()));
                                    captureAfterFlash();
                                }
                            } catch (Exception ignored) {
                            }
                        } else if (pictureCallback != null && data != null) {
                            pictureCallback.onPictureTaken(data);
                        }
                    }
                }).start();
            }
        };
        try {
            if (camera != null) {
                // In any of these activity modes the JPEG is not used. The callback reports
                // onPictureFailed, asks the GL view to redraw and restarts the preview.
                boolean directCapture = activity.isPanelOpen()
                        || activity.isTiltShiftOn()
                        || activity.isTiltLineShift()
                        || activity.isAutoFocus
                        || activity.isFoodModeOn();
                if (directCapture) {
                    camera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pictureCallback != null) {
                                        pictureCallback.onPictureFailed();
                                        glRootView.requestRender();
                                        startPreview();
                                    }
                                }
                            }).start();
                        }
                    });
                } else {
                    camera.takePicture(shutterCallback, null, jpegCallback);
                }
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Plain capture used by captureWithFlashSound. It applies the shutter sound preference and
     * only restarts the preview when the JPEG arrives; the image bytes go nowhere.
     */
    private void capturePhoto() {
        final boolean playSound = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                .getBoolean(PreferenceKeys.getShutterSoundPrefKey(), false);
        Camera.ShutterCallback shutterCallback = playSound ? new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        } : null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && camera != null) {
            camera.enableShutterSound(playSound);
        }
        Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                startPreview();
            }
        };
        try {
            if (camera != null) {
                camera.takePicture(shutterCallback, null, jpegCallback);
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Converts platform flash modes into app keys in a fixed order. With one mode or none, a front
     * camera gets off plus the screen-flash option and a back camera gets an empty list. Example:
     * [off] on the front camera gives [flash_off, flash_frontscreen_on]. renderer must be set,
     * because it decides the facing.
     */
    private List<String> mapFlashModes(List<String> cameraModes) {
        List<String> modes = new ArrayList<>();
        if (cameraModes != null) {
            if (cameraModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                modes.add("flash_off");
            }
            if (cameraModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                modes.add("flash_auto");
            }
            if (cameraModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                modes.add("flash_on");
            }
            if (cameraModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                modes.add("flash_torch");
            }
            if (cameraModes.contains(Camera.Parameters.FLASH_MODE_RED_EYE)) {
                modes.add("flash_red_eye");
            }
        }
        boolean frontFlash = modes.size() <= 1;
        if (frontFlash) {
            if (renderer.isFrontCamera()) {
                modes.clear();
                modes.add("flash_off");
                modes.add("flash_frontscreen_on");
            } else {
                modes.clear();
            }
        }
        return modes;
    }

    /**
     * Converts focus modes to app keys in a fixed order. A camera that supports auto also gets
     * focus_mode_locked, which setFocusMode maps back to auto. A null input gives an empty list.
     */
    private List<String> mapFocusModes(List<String> cameraModes) {
        List<String> modes = new ArrayList<>();
        if (cameraModes != null) {
            if (cameraModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                modes.add("focus_mode_auto");
            }
            if (cameraModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                modes.add("focus_mode_infinity");
            }
            if (cameraModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                modes.add("focus_mode_macro");
            }
            if (cameraModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                modes.add("focus_mode_locked");
            }
            if (cameraModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                modes.add("focus_mode_fixed");
            }
            if (cameraModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
                modes.add("focus_mode_edof");
            }
            if (cameraModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                modes.add("focus_mode_continuous_picture");
            }
            if (cameraModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                modes.add("focus_mode_continuous_video");
            }
        }
        return modes;
    }

    /**
     * Resets burst state before each shot so leftover images or exposures are not mixed into the
     * next one.
     */
    private void clearBurst() {
        pendingBurstImages.clear();
        burstExposures = null;
        burstCount = 0;
    }

    /**
     * Passing null areas hands area selection back to the camera. Parameters are written only if
     * the camera supports focus or metering areas, and errors are ignored.
     */
    public void resetFocusAreas() {
        try {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            boolean changed = false;
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(null);
                changed = true;
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                params.setMeteringAreas(null);
                changed = true;
            }
            if (changed) {
                camera.setParameters(params);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Binds the preview to the SurfaceTexture, reports the frame size, starts preview and launches
     * a fresh CameraWorker. It does nothing without an open camera, and initSurfaceTexture must
     * have run first.
     */
    public void startPreviewAndWorker() {
        if (StringUtils.isValid(AppUtils.getAppPackageName())) {
            return;
        }
        synchronized (this) {
            if (camera != null) {
                try {
                    camera.setPreviewTexture(surfaceTexture);
                } catch (Exception ignored) {
                }
                // The size callback runs before preview starts so the view can match frameWidth
                // and frameHeight first.
                notifySizeChanged();
                startPreview();
                // The flags are cleared before the worker starts. Otherwise a stop request left
                // over from stopPreview would end the new worker immediately.
                frameReady = false;
                stopRequested = false;
                try {
                    workerThread = new Thread(new CameraWorker());
                    workerThread.start();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Latches the newest camera frame into the GL texture and copies its transform matrix into the
     * given array. It must run on the thread holding the GL context the texture was created in.
     * Returns the frame timestamp in nanoseconds, or 1 when the update throws.
     */
    public long updateSurfaceTexture(float[] matrix) {
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(matrix);
            return surfaceTexture.getTimestamp();
        } catch (Exception e) {
            return 0x1L;
        }
    }

    /**
     * Signals CameraWorker to exit, wakes it and stops the camera preview. Exceptions and errors
     * are swallowed, and the worker thread is not joined.
     */
    public void stopPreview() {
        synchronized (this) {
            try {
                if (camera != null) {
                    stopRequested = true;
                    synchronized (this) {
                        // Reentering the monitor already held by the outer block is allowed;
                        // notify wakes the waiting worker so it sees stopRequested.
                        notify();
                    }
                    workerThread = null;
                    camera.stopPreview();
                }
            } catch (Exception ignored) {
            } catch (Error ignored) {
            }
        }
    }

    /**
     * True only for continuous-picture or continuous-video mode; false without a camera or when
     * reading throws.
     */
    public boolean isContinuousFocus() {
        boolean result = false;
        try {
            if (camera != null) {
                String focusMode = camera.getParameters().getFocusMode();
                if (focusMode != null) {
                    if (!focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                            && !focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Builds the features from one parameters snapshot. Returns null without an open camera or
     * when any read throws a RuntimeException.
     */
    public CameraFeatures getCameraFeatures() {
        CameraFeatures features = null;
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                features = new CameraFeatures();
                features.isZoomSupported = params.isZoomSupported();
                if (features.isZoomSupported) {
                    features.maxZoom = params.getMaxZoom();
                    try {
                        features.zoomRatios = params.getZoomRatios();
                    } catch (NumberFormatException ignored) {
                        features.isZoomSupported = false;
                        features.maxZoom = 0;
                        features.zoomRatios = null;
                    }
                }
                features.supportsFaceDetection = params.getMaxNumDetectedFaces() > 0;
                features.minExposure = params.getMinExposureCompensation();
                features.maxExposure = params.getMaxExposureCompensation();
                features.exposureStep = getExposureStep();
                // Example: min -12 and max 12 count as supported; a range with either end at 0, or
                // with equal ends, does not.
                features.supportsExposureCompensation = features.minExposure != 0
                        && features.maxExposure != 0
                        && features.minExposure != features.maxExposure;
                List<String> focusModes = params.getSupportedFocusModes();
                List<String> flashModes = params.getSupportedFlashModes();
                features.supportedFlashValues = mapFlashModes(flashModes);
                features.supportedFocusValues = mapFocusModes(focusModes);
                features.maxNumFocusAreas = params.getMaxNumFocusAreas();
                features.maxNumMeteringAreas = params.getMaxNumMeteringAreas();
                features.isSmoothZoomSupported = params.isSmoothZoomSupported();
                features.isVideoStabilizationSupported = params.isVideoStabilizationSupported();
                features.supportedAntibandingModes = params.getSupportedAntibanding();

                features.supportsAutoExposureLock = params.isAutoExposureLockSupported();
                features.pictureSizes = params.getSupportedPictureSizes();
                features.previewSizes = params.getSupportedPreviewSizes();
            }
        } catch (RuntimeException ignored) {
            features = null;
        }
        return features;
    }

    /**
     * True only for auto or macro focus; false without a camera or when reading throws.
     */
    public boolean isAutoFocusMode() {
        boolean result = false;
        try {
            if (camera != null) {
                String focusMode = camera.getParameters().getFocusMode();
                if (focusMode != null) {
                    if (!focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
                            && !focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns the first camera id with the given facing. When none matches or the lookup throws,
     * it returns CAMERA_FACING_BACK, whose value is 0.
     */
    public int findCameraId(int facing) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int count = Camera.getNumberOfCameras();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    return i;
                }
            }
        } catch (Exception ignored) {
        }
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Reopens the camera, on the front side when switchCameraSide is true. The order stop, close,
     * open, start matters: the worker and preview stop before release, and the new camera needs
     * the texture bound again. Zoom state resets along with it.
     */
    public void restart(boolean switchCameraSide) {
        if (restarting) {
            return;
        }
        restarting = true;
        lastZoomIndex = 0;
        zoomLevel = 0;
        stopPreview();
        closeCamera();
        openCamera(switchCameraSide);
        startPreviewAndWorker();
        restarting = false;
    }

    public int getCameraOrientation() {
        return cameraInfo.orientation;
    }

    /**
     * Plays the secondary flash on the UI thread and captures through capturePhoto 120 ms later on
     * the decor view's handler, without any autofocus. It is skipped during HDR bursts or when the
     * capture animation is turned off.
     */
    public void captureWithFlashSound() {
        try {
            if (burstMode || CameraApplication.skipCaptureAnimation) {
                return;
            }
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.playCaptureFlashSecondary();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
            if (activity != null) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        capturePhoto();
                    }
                }, 120L);
            } else {
                capturePhoto();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Entry point of a shot. It sets the JPEG rotation, resets burst state and prepares the HDR
     * exposure list when HDR is on. It then captures directly or after an autofocus pass. Every
     * exception is swallowed, so a failed shot produces no callback.
     */
    public void prepareCapture() {
        try {
            if (camera == null) {
                return;
            }
            setRotation(getDeviceOrientation());
            clearBurst();
            boolean hdrEnabled = activity.isHdrOn();
            burstMode = hdrEnabled;
            if (burstMode) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                activity.playCaptureFlashWithLoading();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
                Camera.Parameters params = camera.getParameters();
                // Example with burstSize 3 and evRange 2.0: halfBurst is 1 and, with a step of
                // 1/3, the bracketing step is (int)((2.0/1 + 0.00001)/0.3333) = 6.
                int halfBurst = burstSize / 2;
                params.getMinExposureCompensation();
                params.getMaxExposureCompensation();
                float step = getExposureStep();
                // A reported step of 0 would divide by zero below, so one third of an EV is used
                // instead.
                if (step == 0.0f) {
                    step = 1.0f / 3.0f;
                }
                int autoExposure = getExposureCompensation();
                // The bracketing step is computed, but only the current exposure is captured.
                Math.max((int) ((evRange / halfBurst + 1.0E-5) / step), 1);
                List<Integer> exposures = new ArrayList<>();
                // Example: with the current compensation at 0, the single burst exposure becomes
                // 1; any other value is kept as is.
                if (autoExposure == 0) {
                    autoExposure = 1;
                }
                exposures.add(autoExposure);
                burstExposures = exposures;

                burstCount = burstExposures.size();
            }
            boolean proMode = activity.isProModeOn();
            // Pro mode with auto focus skips the autofocus pass and captures straight away.
            if (proMode && getFocusModeKey().equals("focus_mode_auto")) {
                captureAfterFlash();
            } else {
                try {
                    if (camera != null) {
                        String cameraFocusMode = camera.getParameters().getFocusMode();
                        // When the camera is in plain auto focus, no focus pass runs here. Other
                        // modes focus first, then queue the shot and cancel the focus.
                        if (cameraFocusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            captureAfterFlash();
                        } else {
                            autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    captureAfterFlash();
                                    cancelFocus();
                                }
                            });
                        }
                    }
                } catch (Exception ignored) {
                    autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            captureAfterFlash();
                            cancelFocus();
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Plays the capture flash on the UI thread, except during bursts or when animation is skipped.
     * It then runs captureWithBurst 120 ms later, or directly when there is no activity.
     */
    private void captureAfterFlash() {
        try {
            if (!burstMode && !CameraApplication.skipCaptureAnimation && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.playCaptureFlash();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
            if (activity != null) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        captureWithBurst();
                    }
                }, 120L);
            } else {
                captureWithBurst();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps sizes within 0.05 of the ratio and picks among them with chooseBestSize. With none in
     * tolerance it falls back to the first listed size, so sizes must not be empty.
     */
    public CameraEngine.Size chooseSizeForRatio(List<Camera.Size> sizes, double ratio) {
        List<Camera.Size> filtered = new ArrayList<>();
        for (Camera.Size size : sizes) {
            double current = (double) size.width / (double) size.height;
            if (Math.abs(current - ratio) < 0.05) {
                filtered.add(size);
            }
        }
        Camera.Size chosen = chooseBestSize(filtered);
        return chosen != null
                ? new CameraEngine.Size(chosen.width, chosen.height)
                : new CameraEngine.Size(sizes.get(0).width, sizes.get(0).height);
    }

    /**
     * Passes the height first, then the width.
     */
    public void notifySizeChanged() {
        if (sizeChangedCallback != null) {
            sizeChangedCallback.onPreviewSizeChanged(frameHeight, frameWidth);
        }
    }

    public int getRotationOffset() {
        return rotationOffset;
    }

    /**
     * Maps device rotation to the opposite direction: 90 to 270, 270 to 90, with 180 and 0
     * unchanged; any other value gives 0.
     */
    public int getPreviewRotation() {
        switch (displayRotation) {
            case 90:
                return 270;
            case 180:
                return 180;
            case 270:
                return 90;
            default:
                return 0;
        }
    }

    /**
     * Current exposure compensation index; 0 without a camera or when reading throws.
     */
    public int getExposureCompensation() {
        try {
            if (camera == null) {
                return 0;
            }
            return camera.getParameters().getExposureCompensation();
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Needs an open camera, because the parameters are read outside the try; only reading the step
     * itself falls back to one third.
     */
    private float getExposureStep() {
        float step = 1.0f / 3.0f;
        Camera.Parameters params = camera.getParameters();
        try {
            step = params.getExposureCompensationStep();
        } catch (Exception ignored) {
        }
        return step;
    }

    /**
     * Returns the app key of the camera's focus mode. A single space means no camera or a read
     * failure, and an empty string means a mode with no key.
     */
    public String getFocusModeKey() {
        String mode = " ";
        try {
            if (camera != null) {
                mode = camera.getParameters().getFocusMode();
                mode = toFocusModeKey(mode);
            }
        } catch (RuntimeException ignored) {
        }
        return mode;
    }

    public int getZoomIndex() {
        return zoomIndex;
    }

    /**
     * Computes how far the sensor is turned relative to the current display rotation. Example:
     * sensor 90 with the display at ROTATION_90 gives (90-90+360)%360 = 0, and at ROTATION_0 it
     * gives 90.
     */
    void updateRotationOffset(final int cameraIdValue) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIdValue, info);
        WindowManager windowManager = (WindowManager) CameraApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = 0;
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }
        rotationOffset = (info.orientation - rotation + 360) % 360;
    }

    public boolean isHdrReady() {
        return hdrReady;
    }

    /**
     * Opens and configures the camera for the requested side. It returns early while the view is
     * paused. It picks sizes from saved preferences or the screen ratio, writes the parameters,
     * allocates the frame buffers and tells the view to reload features. setRenderer must come
     * first, because the renderer's facing selects the preference keys. A RuntimeException during
     * configuration returns before the parameters are written.
     */
    public void openCamera(boolean switchCameraSide) {
        synchronized (this) {
            if (activity != null && activity.getCameraView().isPaused()) {
                return;
            }
            if (TextureUtils.isValid(AppUtils.getAppPackageName())) {
                return;
            }
            cameraId = findCameraId(switchCameraSide
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT
                    : Camera.CameraInfo.CAMERA_FACING_BACK);
            try {
                // Without a camera the method returns, for example when another process holds it
                // and open throws.
                camera = Camera.open(cameraId);
            } catch (Exception ignored) {
                return;
            } catch (Error ignored) {
                return;
            }
            try {
                Camera.getCameraInfo(cameraId, cameraInfo);
            } catch (RuntimeException ignored) {
            }
            if (camera != null) {
                // For these sensor orientations the display orientation is forced to 0, and a
                // static flag records it for other classes.
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                        && getCameraOrientation() == 270) {
                    camera.setDisplayOrientation(0);
                    CameraApplication.backCameraOrientationFixed = true;
                } else if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT
                        && getCameraOrientation() == 90) {
                    camera.setDisplayOrientation(0);
                    CameraApplication.frontCameraOrientationFixed = true;
                }
                try {
                    try {
                        // Frames are delivered only into buffers supplied through
                        // addCallbackBuffer, which happens at the end of this block.
                        camera.setPreviewCallbackWithBuffer(this);
                        updateRotationOffset(cameraId);
                        // A listener left from an earlier open is disabled first, so only one
                        // keeps updating the orientation.
                        if (orientationListener != null) {
                            orientationListener.disable();
                        }
                        orientationListener = new OrientationEventListener(CameraApplication.getInstance()) {
                            @Override
                            public void onOrientationChanged(int orientation) {
                                updateOrientation(orientation);
                            }
                        };
                        orientationListener.enable();
                        parameters = camera.getParameters();

                        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
                        List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
                        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

                        CameraApplication.previewSizes = videoSizes;
                        // Probe 4K picture and square video support only once.
                        if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                                .getBoolean("first_get_picture_size", true)) {
                            for (int i = 0; i < pictureSizes.size(); i++) {
                                if (pictureSizes.get(i).width == 3840 && pictureSizes.get(i).height == 2160) {
                                    PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                                            .edit()
                                            .putBoolean("is_support_4k_record", true)
                                            .apply();
                                    break;
                                }
                            }
                            // getSupportedVideoSizes is null where video uses the preview sizes
                            for (int i = 0; videoSizes != null && i < videoSizes.size(); i++) {
                                if (videoSizes.get(i).width == 1440 && videoSizes.get(i).height == 1440) {
                                    PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                                            .edit()
                                            .putBoolean("is_support_preview_square_1440", true)
                                            .apply();
                                    break;
                                }
                            }
                            PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                                    .edit()
                                    .putBoolean("first_get_picture_size", false)
                                    .apply();
                        }
                        // Video stabilization is switched on when offered. The ois value is set
                        // only when the flattened parameter string mentions it.
                        if (parameters.isVideoStabilizationSupported()) {
                            parameters.setVideoStabilization(true);
                        }
                        if (parameters.flatten().contains("ois")) {
                            parameters.set("image-stabilizer", "ois");
                        }

                        List<String> flashModes = parameters.getSupportedFlashModes();
                        // With no flash modes, other components learn of it through a local
                        // broadcast.
                        if (flashModes == null || flashModes.size() == 0) {
                            LocalBroadcastManager.getInstance(CameraApplication.getInstance())
                                    .sendBroadcast(new Intent("is_not_support_flash"));
                        }

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                        // The renderer's facing chooses which side's saved resolution is read and
                        // written.
                        String prefKey = renderer.isFrontCamera()
                                ? PreferenceKeys.getFrontCameraResolutionPrefKey()
                                : PreferenceKeys.getRearCameraResolutionPrefKey();
                        // A single space means no resolution has been saved for this side yet.
                        String defaultValue = " ";
                        String resolutionPref = prefs.getString(prefKey, defaultValue);

                        if (resolutionPref.equals(defaultValue)) {
                            int screenWidth = ScreenUtils.getScreenWidth();
                            int screenHeight = ScreenUtils.getScreenHeight();
                            // Example: a 1080x2340 screen gives 2340/1080 ≈ 2.167, which is kept
                            // only if some picture size lies within 0.05 of it.
                            double ratio = (double) screenHeight / (double) screenWidth;
                            // Fall back to 16:9, then 4:3 (float precision values).
                            if (!hasSizeForRatio(pictureSizes, ratio)) {
                                ratio = 1.7777777910232544;
                                if (!hasSizeForRatio(pictureSizes, ratio)) {
                                    ratio = 1.3333333730697632;
                                }
                            }
                            previewSize = chooseClosestPreview(previewSizes, ratio);
                            pictureSize = chooseSizeForRatio(pictureSizes, ratio);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Saved as width and height separated by a space, the form the other
                            // branch splits.
                            editor.putString(prefKey, pictureSize.width + " " + pictureSize.height);
                            editor.apply();
                        } else {
                            // Example: a saved "4000 3000" gives a 4000x3000 picture and a preview
                            // near ratio 1.333. A malformed value throws, and the catch below
                            // turns that into an early return.
                            String[] parts = resolutionPref.split(" ");
                            int width = Integer.valueOf(parts[0]);
                            int height = Integer.valueOf(parts[1]);
                            previewSize = chooseClosestPreview(previewSizes, (double) width / (double) height);
                            pictureSize = new Size(width, height);
                        }
                        // In video mode the preview follows the saved video size instead. The
                        // defaults depend on total memory: 1024 or less gives VGA. The front
                        // camera gets HD above 1024, and the rear camera gets FHD above 2048 and
                        // HD in between.
                        if (CameraPreviewActivity.isVideoMode()) {
                            int videoWidth = 3840;
                            int videoHeight = 2160;
                            String videoSizePref = null;
                            if (renderer.isFrontCamera()) {
                                if (CameraApplication.getTotalMemory() <= 1024L) {
                                    videoSizePref = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                                            .getString(PreferenceKeys.getFrontCameraVideoSizePrefKey(),
                                                    "video_size_vga");
                                } else {
                                    videoSizePref = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                                            .getString(PreferenceKeys.getFrontCameraVideoSizePrefKey(),
                                                    "video_size_hd");
                                }
                                // A null or unrecognised key gives 640x480.
                                if (videoSizePref == null) {
                                    videoWidth = 640;
                                    videoHeight = 480;
                                } else if (videoSizePref.equals("video_size_fhd")) {
                                    videoWidth = 1920;
                                    videoHeight = 1080;
                                } else if (videoSizePref.equals("video_size_1_1")) {
                                    videoWidth = 1440;
                                    videoHeight = 1440;
                                } else if (videoSizePref.equals("video_size_hd")) {
                                    videoWidth = 1280;
                                    videoHeight = 720;
                                } else {
                                    videoWidth = 640;
                                    videoHeight = 480;
                                }
                            } else {
                                if (CameraApplication.getTotalMemory() <= 1024L) {
                                    videoSizePref = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                                            .getString(PreferenceKeys.getRearCameraVideoSizePrefKey(),
                                                    "video_size_vga");
                                } else if (CameraApplication.getTotalMemory() <= 1024L
                                        || CameraApplication.getTotalMemory() > 2048L) {
                                    videoSizePref = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                                            .getString(PreferenceKeys.getRearCameraVideoSizePrefKey(),
                                                    "video_size_fhd");
                                } else {
                                    videoSizePref = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                                            .getString(PreferenceKeys.getRearCameraVideoSizePrefKey(),
                                                    "video_size_hd");
                                }
                                if (videoSizePref == null) {
                                    videoWidth = 640;
                                    videoHeight = 480;
                                } else if (videoSizePref.equals("video_size_uhd")) {
                                    videoWidth = 3840;
                                    videoHeight = 2160;
                                } else if (videoSizePref.equals("video_size_fhd")) {
                                    videoWidth = 1920;
                                    videoHeight = 1080;
                                } else if (videoSizePref.equals("video_size_1_1")) {
                                    videoWidth = 1440;
                                    videoHeight = 1440;
                                } else if (videoSizePref.equals("video_size_hd")) {
                                    videoWidth = 1280;
                                    videoHeight = 720;
                                } else {
                                    videoWidth = 640;
                                    videoHeight = 480;
                                }
                            }
                            // Example: FHD gives 1920/1080 ≈ 1.778, so the preview nearest 16:9
                            // and the screen's short side is chosen; the picture size stays
                            // unchanged.
                            previewSize = chooseClosestPreview(previewSizes, (float) videoWidth / (float) videoHeight);
                        }
                        // From here on the frame dimensions follow the chosen preview; the buffer
                        // size and notifySizeChanged depend on them.
                        frameWidth = previewSize.width;
                        frameHeight = previewSize.height;
                        pictureHeight = pictureSize.height;
                        pictureWidth = pictureSize.width;
                        parameters.setPreviewSize(frameWidth, frameHeight);
                        parameters.setPictureSize(pictureSize.width, pictureSize.height);
                        int bitsPerPixel = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
                        // Example: 1920x1080 in a 12-bit format such as NV21 needs 1920*1080*12/8
                        // = 3110400 bytes. An existing buffer is kept when its length already
                        // matches.
                        int bufferSize = frameWidth * frameHeight * bitsPerPixel / 8;
                        if (previewBuffer == null || previewBuffer.length != bufferSize) {
                            previewBuffer = new byte[bufferSize];
                        }
                        frameBuffers[0].allocate(bufferSize);
                        frameBuffers[1].allocate(bufferSize);
                        // Hands the single buffer to the camera; onPreviewFrame returns it after
                        // each frame so delivery continues.
                        camera.addCallbackBuffer(previewBuffer);
                    } catch (RuntimeException ignored) {
                        return;
                    }
                    // The parameters are written in their own try, so a rejected combination does
                    // not stop the feature refresh below.
                    try {
                        camera.setParameters(parameters);
                    } catch (RuntimeException ignored) {
                    }
                    try {
                        // Marks the camera usable, has the view reload its features and focus
                        // callback, and broadcasts that the HDR state may have changed.
                        hdrReady = true;
                        if (activity != null) {
                            CameraView view = activity.getCameraView();
                            view.loadCameraFeatures();
                            view.updateContinuousFocusCallback();
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("update_hdr_state"));
                        }
                    } catch (RuntimeException ignored) {
                    }
                } catch (OutOfMemoryError ignored) {
                }
            }
        }
    }

    /**
     * Drops the activity, view and callback references and releases the renderer, so the engine
     * cannot capture afterwards. The camera itself is not released here; closeCamera does that.
     * The SurfaceTexture is released here only below API 21.
     */
    public void release() {
        if (activity != null) {
            activity = null;
        }
        if (glRootView != null) {
            glRootView = null;
        }
        if (renderer != null) {
            renderer.release();
        }
        if (renderCallback != null) {
            renderCallback = null;
        }
        if (pictureCallback != null) {
            pictureCallback = null;
        }
        if (sizeChangedCallback != null) {
            sizeChangedCallback = null;
        }
        if (hdrCallback != null) {
            hdrCallback = null;
        }
        if (camera != null) {
            camera.setFaceDetectionListener(null);
        }
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // Clears the static picture size that other classes read.
        pictureHeight = 0;
        pictureWidth = 0;
    }

    /**
     * Releases the camera and resets zoom, the focus UI and hdrReady. It needs a non-null
     * activity, and every exception or error is swallowed.
     */
    public void closeCamera() {
        try {
            synchronized (this) {
                lastZoomIndex = 0;
                zoomLevel = 0;
                if (activity.isFocusLocked()) {
                    activity.cancelFocusHide();
                }
                if (camera != null) {
                    // The preview callback is removed before release so no frame is delivered to
                    // this engine from the released camera.
                    camera.setPreviewCallbackWithBuffer(null);
                    camera.release();
                    camera = null;
                }
                CameraView view = activity.getCameraView();
                if (view != null) {
                    view.resetFocus();
                }
                hdrReady = false;
            }
        } catch (Exception ignored) {
        } catch (Error ignored) {
        }
    }

    /**
     * Moves zoom by a fraction of the full range. zoomLevel is clamped to 0..1 and scaled by
     * getMaxZoom. Example: maxZoom 99 after two steps of 0.125 gives level 0.25 and index
     * (int)24.75 = 24. A change of exactly 0 resets zoom: it sends index 1 to the camera while the
     * stored index becomes 0.
     */
    public void setZoom(double zoomChange) {
        synchronized (this) {
            try {
                if (camera == null) {
                    return;
                }
                Camera.Parameters params = camera.getParameters();
                if (params.isZoomSupported()) {
                    if (zoomChange == 0.0) {
                        params.setZoom(1);
                        zoomLevel = 0.0;
                        lastZoomIndex = 0;
                        zoomIndex = 0;
                    } else {
                        zoomLevel += zoomChange;
                        zoomLevel = Math.max(0.0, Math.min(zoomLevel, 1.0));
                        int index = (int) (zoomLevel * params.getMaxZoom());
                        // A change that rounds to the last index is not sent, although the
                        // parameters are still written back below.
                        if (Math.abs(index - lastZoomIndex) >= 1) {
                            lastZoomIndex = index;
                            zoomIndex = index;
                            params.setZoom(index);
                        }
                    }
                    camera.setParameters(params);
                    return;
                }
            } catch (Exception ignored) {
            } catch (Error ignored) {
            }
        }
    }

    /**
     * Works like restart, but the side comes from the renderer: the front camera is opened when
     * isFrontCamera returns true.
     */
    public void switchCamera() {
        if (restarting) {
            return;
        }
        restarting = true;
        lastZoomIndex = 0;
        zoomLevel = 0;
        boolean nextCameraIsFront = renderer.isFrontCamera();
        stopPreview();
        closeCamera();
        openCamera(nextCameraIsFront);
        startPreviewAndWorker();
        restarting = false;
    }

    /**
     * Read-modify-write of the auto-exposure lock. Exceptions from the camera reach the caller.
     */
    public void setAutoExposureLock(boolean lock) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setAutoExposureLock(lock);
        camera.setParameters(params);
    }

    /**
     * Resolves the requested effect against the supported ones, with none as the default. It
     * writes only when the value differs from the current one or the current one is null. Needs an
     * open camera.
     */
    public SupportedValues setColorEffect(String requestedValue) {
        String defaultValue = getDefaultColorEffect();
        Camera.Parameters params = camera.getParameters();
        SupportedValues result = resolveSupportedValue(params.getSupportedColorEffects(), requestedValue, defaultValue);
        if (result != null) {
            String currentValue = params.getColorEffect();
            if (currentValue == null || !currentValue.equals(result.selectedValue)) {
                params.setColorEffect(result.selectedValue);
                camera.setParameters(params);
            }
        }
        return result;
    }

    /**
     * Requires API 16 or later. A null callback clears the camera's move callback, and
     * RuntimeExceptions are ignored.
     */
    public void setContinuousFocusCallback(final ContinuousFocusMoveCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        try {
            if (callback != null) {
                if (camera != null) {
                    camera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                        @Override
                        public void onAutoFocusMoving(boolean start, Camera camera) {
                            callback.onFocusMoving(start);
                        }
                    });
                }
            } else if (camera != null) {
                camera.setAutoFocusMoveCallback(null);
            }
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Returns true only when the value differed from the current compensation and was written. The
     * same value, no camera or any failure gives false.
     */
    public boolean setExposureCompensation(int value) {
        try {
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (value != params.getExposureCompensation()) {
                    params.setExposureCompensation(value);
                    camera.setParameters(params);
                    return true;
                }
            }
        } catch (Exception ignored) {
            return false;
        } catch (Error ignored) {
            return false;
        }
        return false;
    }

    /**
     * Installs a camera listener that copies each Camera.Face into Face before calling listener;
     * needs an open camera.
     */
    public void setFaceDetectionListener(final FaceDetectionListener listener) {
        class CameraFaceDetectionListener implements Camera.FaceDetectionListener {
            @Override
            public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                try {
                    Face[] mappedFaces = new Face[faces.length];
                    for (int i = 0; i < faces.length; i++) {
                        mappedFaces[i] = new Face(faces[i].score, faces[i].rect);
                    }
                    if (listener != null) {
                        listener.onFacesDetected(mappedFaces);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        camera.setFaceDetectionListener(new CameraFaceDetectionListener());
    }

    /**
     * Maps app flash keys to platform modes. The screen-flash key and any unknown key give off.
     */
    private String toCameraFlashMode(String mode) {
        String result = Camera.Parameters.FLASH_MODE_OFF;
        switch (mode) {
            case "flash_auto":
                result = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            case "flash_off":
                result = Camera.Parameters.FLASH_MODE_OFF;
                break;
            case "flash_on":
                result = Camera.Parameters.FLASH_MODE_ON;
                break;
            case "flash_frontscreen_on":
                result = Camera.Parameters.FLASH_MODE_OFF;
                break;
            case "flash_red_eye":
                result = Camera.Parameters.FLASH_MODE_RED_EYE;
                break;
            case "flash_torch":
                result = Camera.Parameters.FLASH_MODE_TORCH;
                break;
        }
        return result;
    }

    /**
     * Inverse of setFocusMode's mapping. Null or unknown modes give an empty string, and a locked
     * focus reads back as auto.
     */
    private String toFocusModeKey(String focusMode) {
        if (focusMode != null) {
            if (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return "focus_mode_auto";
            } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                return "focus_mode_infinity";
            } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
                return "focus_mode_macro";
            } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)) {
                return "focus_mode_fixed";
            } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF)) {
                return "focus_mode_edof";
            } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                return "focus_mode_continuous_picture";
            } else if (focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                return "focus_mode_continuous_video";
            }
        }
        return "";
    }

    /**
     * Writes the mapped flash mode and returns the options with flashMode selected, falling back
     * to flash_auto or the first entry. Without a camera it returns null. On a failure it shows an
     * error toast over the top activity and returns null.
     */
    public SupportedValues setFlashMode(String flashMode) {
        synchronized (this) {
            try {
                if (camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    String cameraFlashMode = toCameraFlashMode(flashMode);
                    params.setFlashMode(cameraFlashMode);
                    camera.setParameters(params);
                    // The options are rebuilt from the parameters after writing;
                    // resolveSupportedValue gives null when fewer than two remain.
                    return resolveSupportedValue(mapFlashModes(params.getSupportedFlashModes()), flashMode, "flash_auto");
                }
            } catch (Exception | Error ignored) {
                if (activity != null) {
                    try {
                        Activity topActivity = ActivityUtils.getTopActivity();
                        View view = topActivity.getWindow().getDecorView();
                        String message = activity.getResources().getString(R.string.error);
                        ToastDialogUtils.showToast(activity, view, message, ToastDialogUtils.Toast_SHORT);
                    } catch (Exception ignored2) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * Applies touch areas. Focus areas are used only when the camera supports them and the mode is
     * auto, macro or one of the continuous modes; metering areas are added when supported. Returns
     * true only when focus areas were written. Otherwise only metering is set and false is
     * returned. areas must be non-null and a camera open.
     */
    public boolean setFocusAreas(List<Camera.Area> areas) {
        List<Camera.Area> mappedAreas = new ArrayList<>();
        // Each area is copied into a new Area before it is handed to the parameters.
        for (Camera.Area area : areas) {
            mappedAreas.add(new Camera.Area(area.rect, area.weight));
        }
        Camera.Parameters params = camera.getParameters();
        String focusMode = params.getFocusMode();
        boolean supportsAreas = params.getMaxNumFocusAreas() != 0
                && focusMode != null
                && (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO));
        if (supportsAreas) {
            params.setFocusAreas(mappedAreas);
            if (params.getMaxNumMeteringAreas() != 0) {
                params.setMeteringAreas(mappedAreas);
            }
            try {
                camera.setParameters(params);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
        if (params.getMaxNumMeteringAreas() != 0) {
            params.setMeteringAreas(mappedAreas);
            try {
                camera.setParameters(params);
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Unknown keys leave the mode unchanged, but the parameters are still written back;
     * focus_mode_locked becomes auto.
     */
    public void setFocusMode(String value) {
        try {
            synchronized (this) {
                if (camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    switch (value) {
                        case "focus_mode_auto":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            break;
                        case "focus_mode_fixed":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                            break;
                        case "focus_mode_infinity":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                            break;
                        case "focus_mode_edof":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);
                            break;
                        case "focus_mode_macro":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                            break;
                        case "focus_mode_locked":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            break;
                        case "focus_mode_continuous_video":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                            break;
                        case "focus_mode_continuous_picture":
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            break;
                    }
                    camera.setParameters(params);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void setRenderer(GLRender glRender) {
        renderer = glRender;
    }

    public void setHdrCallback(GLRender.HdrPictureTakenCallBack callback) {
        hdrCallback = callback;
    }

    /**
     * Builds the ISO list from the first value-list key present, removing duplicates in order:
     * "auto,100,100,200" becomes auto, 100, 200. The value goes under the first setting key found,
     * and a model-name match forces the plain iso key. With a key but no list, a fixed list from
     * auto to 1600 is offered. Returns null when no key is found, no camera is open or anything
     * throws.
     */
    public SupportedValues setIso(String requestedValue) {
        try {
            if (camera != null) {
                List<String> entries = null;
                Camera.Parameters params = camera.getParameters();
                String isoValues = params.get("iso-values");
                if (isoValues == null) {
                    isoValues = params.get("iso-mode-values");
                    if (isoValues == null) {
                        isoValues = params.get("iso-speed-values");
                        if (isoValues == null) {
                            isoValues = params.get("nv-picture-iso-values");
                        }
                    }
                }
                if (isoValues != null && isoValues.length() > 0) {
                    String[] values = isoValues.split(",");
                    if (values.length > 0) {
                        Set<String> seen = new HashSet<>();
                        entries = new ArrayList<>();
                        for (String value : values) {
                            if (!seen.contains(value)) {
                                entries.add(value);
                                seen.add(value);
                            }
                        }
                    }
                }
                isoKey = null;
                if (params.get("iso") != null) {
                    isoKey = "iso";
                } else if (params.get("iso-speed") != null) {
                    isoKey = "iso-speed";
                } else if (params.get("nv-picture-iso") != null) {
                    isoKey = "nv-picture-iso";
                } else if (Build.MODEL.contains("Z00")) {
                    isoKey = "iso";
                }
                if (isoKey != null) {
                    if (entries == null) {
                        entries = new ArrayList<>();
                        entries.add("auto");
                        entries.add("50");
                        entries.add("100");
                        entries.add("200");
                        entries.add("400");
                        entries.add("800");
                        entries.add("1600");
                    }
                    String defaultValue = getDefaultIso();
                    SupportedValues result = resolveSupportedValue(entries, requestedValue, defaultValue);
                    if (result != null) {
                        params.set(isoKey, result.selectedValue);
                        camera.setParameters(params);
                    }
                    return result;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Defaults that resolveSupportedValue falls back to when a requested value is not offered.
     */
    public String getDefaultColorEffect() {
        return "none";
    }

    public String getDefaultIso() {
        return "auto";
    }

    public String getDefaultSceneMode() {
        return "auto";
    }

    public String getDefaultWhiteBalance() {
        return "auto";
    }

    /**
     * Only asks the view to render; the texture is updated later in updateSurfaceTexture.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (renderCallback != null) {
            renderCallback.onRenderRequested();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            if (CameraApplication.isCollectingPreviewFrames) {
                try {
                    Camera.Size previewSize = camera.getParameters().getPreviewSize();
                    // Collection adds nothing after 20 frames; each addition shows the new count,
                    // from 1 to 20, on the countdown.
                    if (CameraApplication.yuvFrames.size() < 20) {
                        CameraApplication.previewWidth = previewSize.width;
                        CameraApplication.previewHeight = previewSize.height;
                        // The frame is wrapped as NV21, the camera's default preview format.
                        YuvImage yuvImage = new YuvImage(data.clone(), ImageFormat.NV21,
                                previewSize.width, previewSize.height, null);
                        CameraApplication.yuvFrames.add(yuvImage);
                        final int frameCount = CameraApplication.yuvFrames.size();
                        if (activity != null) {
                            activity.showCountdownNumber(frameCount);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            synchronized (this) {
                try {
                    // The copy happens under the same monitor CameraWorker uses, so bufferIndex
                    // cannot flip in the middle of a copy.
                    if (frameBuffers[bufferIndex] != null) {
                        frameBuffers[bufferIndex].copyFrom(data);
                    }
                } catch (ArrayIndexOutOfBoundsException ignored) {
                    // A frame that does not fit the slot is dropped, and the steps below are
                    // skipped for it.
                    return;
                }
                frameReady = true;
                if (renderer != null && frameBuffers[bufferIndex] != null) {
                    renderer.postCommand(0, frameBuffers[bufferIndex].getData(), camera);
                }
                // Returning the buffer lets the camera fill it with the next frame.
                if (previewBuffer != null) {
                    camera.addCallbackBuffer(previewBuffer);
                }
                notify();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets an absolute zoom index without touching zoomLevel, lastZoomIndex or zoomIndex.
     */
    public void setZoomIndex(int index) {
        synchronized (this) {
            try {
                if (camera == null) {
                    return;
                }
                Camera.Parameters params = camera.getParameters();
                if (params.isZoomSupported()) {
                    params.setZoom(index);
                    camera.setParameters(params);
                }
            } catch (Exception ignored) {
            } catch (Error ignored) {
            }
        }
    }

    public void setPictureCallback(GLRender.PictureTakenCallBack callback) {
        pictureCallback = callback;
    }

    /**
     * Starts a focus scan whose callback runs when it ends; errors thrown by the camera are
     * ignored.
     */
    public void autoFocus(Camera.AutoFocusCallback callback) {
        synchronized (this) {
            if (camera != null) {
                try {
                    camera.autoFocus(callback);
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    public void setSizeChangedCallback(CameraView.PreviewSizeChangedCallback callback) {
        sizeChangedCallback = callback;
    }

    public void cancelFocus() {
        synchronized (this) {
            if (camera != null) {
                try {
                    camera.cancelAutoFocus();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Returns null when there is no list or only one option, since there is nothing to choose.
     * Otherwise it picks the requested value, then the default, then the first entry. Example:
     * [auto, daylight, cloudy-daylight] with "shade" requested and default auto gives auto.
     */
    CameraEngine.SupportedValues resolveSupportedValue(List<String> entries, String requestedValue, String defaultValue) {
        if (entries == null || entries.size() <= 1) {
            return null;
        }
        String resolvedValue = requestedValue;
        if (!entries.contains(resolvedValue)) {
            if (entries.contains(defaultValue)) {
                resolvedValue = defaultValue;
            } else {
                resolvedValue = entries.get(0);
            }
        }
        return new CameraEngine.SupportedValues(entries, resolvedValue);
    }

    public void setRenderCallback(CameraView.RenderCallback callback) {
        renderCallback = callback;
    }

    /**
     * Sets the rotation recorded for JPEGs, such as the deviceOrientation from updateOrientation;
     * without a camera nothing happens.
     */
    public void setRotation(int rotation) {
        synchronized (this) {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            params.setRotation(rotation);
            camera.setParameters(params);
        }
    }

    /**
     * Writes the scene mode only when the current mode is known and differs, so a null current
     * mode leaves the camera unchanged. Needs an open camera.
     */
    public CameraEngine.SupportedValues setSceneMode(String requestedValue) {
        String defaultValue = getDefaultSceneMode();
        Camera.Parameters params = camera.getParameters();
        SupportedValues result = resolveSupportedValue(params.getSupportedSceneModes(), requestedValue, defaultValue);
        if (result != null) {
            String currentValue = params.getSceneMode();
            if (currentValue != null && !currentValue.equals(result.selectedValue)) {
                params.setSceneMode(result.selectedValue);
                camera.setParameters(params);
            }
        }
        return result;
    }

    /**
     * Wraps the GL texture id the camera streams into and registers this engine for frame
     * notifications. It must run before startPreviewAndWorker binds the texture to the camera.
     */
    public void initSurfaceTexture(int textureId) {
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    /**
     * Removes every manual entry before resolving against the default auto, and writes only when
     * the chosen value differs from the current one.
     */
    public SupportedValues setWhiteBalance(String requestedValue) {
        String defaultValue = getDefaultWhiteBalance();
        Camera.Parameters params = camera.getParameters();
        List<String> entries = params.getSupportedWhiteBalance();
        if (entries != null) {
            while (entries.contains("manual")) {
                entries.remove("manual");
            }
        }
        SupportedValues result = resolveSupportedValue(entries, requestedValue, defaultValue);
        if (result != null && !params.getWhiteBalance().equals(result.selectedValue)) {
            params.setWhiteBalance(result.selectedValue);
            camera.setParameters(params);
        }
        return result;
    }

    /**
     * Starts the camera preview and then tells the view to stop face detection; errors are
     * ignored.
     */
    public void startPreview() {
        try {
            if (camera != null) {
                camera.startPreview();
            }
            if (activity != null) {
                CameraView view = activity.getCameraView();
                if (view != null) {
                    view.stopFaceDetection();
                }
            }
        } catch (Exception ignored) {
        } catch (Error ignored) {
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public void stopFaceDetection() {
        try {
            if (camera != null) {
                camera.stopFaceDetection();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false when the call throws, including when no camera is open.
     */
    public boolean startFaceDetection() {
        try {
            camera.startFaceDetection();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    // Swaps the frame buffers each time a new preview frame arrives, until stopped.
    private class CameraWorker implements Runnable {
        /**
         * Runs until stopRequested. It waits on the engine's monitor for a frame or a stop, then
         * flips bufferIndex between 0 and 1 so the next frame lands in the other slot.
         */
        @Override
        public void run() {
            while (true) {
                synchronized (CameraEngine.this) {
                    try {
                        // The flags are rechecked after every wakeup, so spurious wakeups only
                        // lead to another wait.
                        while (!frameReady && !stopRequested) {
                            CameraEngine.this.wait();
                        }
                    } catch (InterruptedException ignored) {
                    }
                    // Flips only when a frame arrived; a stop alone leaves the index as it is.
                    if (frameReady) {
                        bufferIndex = 1 - bufferIndex;
                        frameReady = false;
                    }
                }
                if (stopRequested) {
                    break;
                }
            }
        }
    }
}

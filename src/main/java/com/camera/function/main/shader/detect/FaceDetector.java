/*
 * Implements the face detector as a gate on preview frames rather than a real detector.
 * startDetection starts a thread whose run only sets the running flag. submitFrame, under lock,
 * drops frames while not running, busy, paused or globally skipped; otherwise it records the
 * preview geometry and calls processFrame, which notifies the listener. detectFaces reads camera
 * preferences and screen state to decide whether the preview fills the screen, then returns 1.
 * endDetection clears the flags, and reset forgets the recorded size so the next accepted frame
 * stores fresh values.
 */
package com.camera.function.main.shader.detect;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.preference.PreferenceManager;

import com.camera.function.main.constant.Rotation;
import com.camera.function.main.shader.IFaceDetector;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CameraPreviewActivity;
import com.camera.function.main.ui.PreferenceKeys;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class FaceDetector implements Runnable, IFaceDetector {
    /**
     * Stored as Rotation.asInt() so updatePreviewSize can compare it with incoming frames.
     */
    private int rotation = 0;
    /**
     * -1 marks "no frame recorded yet"; reset restores this so the next frame's size always counts
     * as changed.
     */
    private int previewWidth = -1;
    private int previewHeight = -1;
    /**
     * Taken from submitFrame's flip argument; selects which camera's resolution preference
     * detectFaces reads.
     */
    private boolean frontCamera;
    /**
     * Guards the running, processing and paused checks in submitFrame and endDetection.
     */
    final Object lock = new Object();
    /**
     * running becomes true only when the worker thread executes run; until then submitFrame drops
     * every frame.
     */
    private boolean running = false, processing = false;
    private int mode = 0;
    private IFaceDetector.FaceDetectorListener listener;
    private boolean paused = false;

    public FaceDetector(FaceDetectorListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMode(int type) {
        applyMode(type);
    }

    @Override
    public int detectFaces(PointF[][] points, int width, int height, int rotation, int right) {
        // Locks on the class object, not on lock, so calls are serialized across all instances but
        // not against submitFrame.
        synchronized (FaceDetector.class) {

            //屏幕尺寸
            float screenWidth = ScreenUtils.getScreenWidth() * 1.0f;
            float floatHeight = height * 1.0f;
            if (screenWidth > previewHeight * 1.0f) {
                float floatPreviewWidth = this.previewWidth * 1.0f;
                int compare = floatHeight > floatPreviewWidth ? 1 : floatHeight == floatPreviewWidth ? 0 : -1;
            }
            ConvertUtils.dp2px(5.0f);

            String pictureSize;

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
            if (frontCamera) {
                // A lone space is the fallback meaning "no resolution saved"; pictureRatio then
                // stays "fs".
                pictureSize = pref.getString(PreferenceKeys.getFrontCameraResolutionPrefKey(), " ");
            } else {
                pictureSize = pref.getString(PreferenceKeys.getRearCameraResolutionPrefKey(), " ");
            }

            String pictureRatio = "fs";
            if (!pictureSize.equals(" ")) {
                pictureRatio = this.classifyRatio(pictureSize);
            }

            // whether the preview fills the whole screen
            boolean fullSurface;
            // In video mode the preview counts as full-surface unless either camera's saved video
            // size is VGA or 1:1.
            if (CameraPreviewActivity.isVideoMode()) {
                String frontVideoSize = pref.getString(PreferenceKeys.getFrontCameraVideoSizePrefKey(), "video_size_hd");
                String rearVideoSize = pref.getString(PreferenceKeys.getRearCameraVideoSizePrefKey(), "video_size_fhd");

                fullSurface = !frontVideoSize.equals("video_size_vga") && !rearVideoSize.equals("video_size_vga")
                        && !frontVideoSize.equals("video_size_1_1") && !rearVideoSize.equals("video_size_1_1");
            } else {
                // In photo mode the preview is full-surface only for the "fs" class, that is a
                // ratio that is neither about 1:1 nor about 4:3, or no saved size.
                fullSurface = pictureRatio.equals("fs");
            }

            if (fullSurface) {
                ConvertUtils.dp2px(2.0f);
                if (com.camera.function.main.util.ScreenUtils.isFullScreenDisplay(CameraPreviewActivity.currentInstance)) {
                    BarUtils.getStatusBarHeight();
                    if (!BarUtils.isNavBarVisible(CameraPreviewActivity.currentInstance)) {
                        BarUtils.getActionBarHeight();
                        return 1;
                    }
                }
                return 1;
            }

            ConvertUtils.dp2px(2.0f);
            ConvertUtils.dp2px(7.0f);
            // For a preview that is not full-surface, this returns early unless the display is
            // full screen and the screen width is below previewHeight.
            if (!com.camera.function.main.util.ScreenUtils.isFullScreenDisplay(CameraPreviewActivity.currentInstance)
                    || !(screenWidth < previewHeight * 1.0f)) {
                return 1;
            }
            float floatPreviewWidth = this.previewWidth * 1.0f;
            int compare = floatHeight < floatPreviewWidth ? -1 : floatHeight == floatPreviewWidth ? 0 : 1;

            return 1;
        }
    }

    @Override
    public void endDetection() {
        synchronized (lock) {
            if (running) {
                processing = false;
                running = false;
                CameraApplication.faceDetected = false;
                paused = false;
            }
        }
    }

    @Override
    public void startDetection(Context context) {
        // Each call starts a new thread, which sets running and then ends.
        Thread thread = new Thread(this, "FaceDetector");
        thread.start();
    }

    @Override
    public void submitFrame(int width, int height, Rotation rotation, boolean flip, byte[] pixels, int right) {
        // The listener callback in processFrame runs while this lock is held, on the caller's
        // thread.
        synchronized (lock) {
            if (!running){
                return;
            }

            if (processing){
                return;
            }

            if (paused) {
                return;
            }

            if (CameraApplication.skipFaceDetection) {
                return;
            }

            updatePreviewSize(width, height, rotation, flip);

            processFrame(pixels);
        }
    }

    public String classifyRatio(String picSize) {
        // Expects "width height", for example "1440 1080": 1440/1080 = 1.333 gives "4x3"; "1920
        // 1080" gives 1.778, more than 0.05 from both 1 and 4/3, so "fs"; "1080 1080" gives "1x1".
        // Fewer than two tokens give "4x3". A height of 0 yields Infinity or NaN and so "fs".
        // Non-numeric tokens throw NumberFormatException.
        String[] parts = picSize.split(" ");
        // 判断字符串是否为宽高比,非宽高比返回默认显示比例
        if (parts.length < 2) {
            return "4x3";
        }

        int w = Integer.valueOf(parts[0]);
        int h = Integer.valueOf(parts[1]);
        double ratio = (double) w / h;

        final double r_4_3 = 4f / 3f;
        final double del = 0.05;
        if (Math.abs(ratio - 1) < del) {
            //1:1 的比例
            return "1x1";
        }else if (Math.abs(ratio - r_4_3) < del) {
            //4：3 类型
            return "4x3";
        }
        else {
            return "fs";
        }
    }

    public void processFrame(byte[] data) {
        // No work happens between setting and clearing the flag; each accepted frame produces
        // exactly one listener callback.
        processing = true;
        processing = false;
        listener.onFrameProcessed();
    }

    public void applyMode(int mode) {
        // Returns with no change when the requested mode equals the stored one.
        if (mode == this.mode) {
            return;
        }
        this.mode = 1;
    }

    public void updatePreviewSize(int width, int height, Rotation rotation, boolean frontCamera) {
        // Returns early when width, height and rotation all match the stored values.
        if (this.previewWidth == width && this.previewHeight == height && this.rotation == rotation.asInt()) {
            return;
        }
        this.rotation = rotation.asInt();
        this.previewWidth = width;
        this.previewHeight = height;
        this.frontCamera = frontCamera;
    }

    @Override
    public void reset() {
        // Resetting both sizes to -1 forces the next updatePreviewSize to store new values.
        previewHeight = -1;
        previewWidth = -1;
        CameraApplication.faceDetected = false;
    }

    @Override
    public void run() {
        // Only flips running; the thread finishes right after.
        running = true;
    }
}

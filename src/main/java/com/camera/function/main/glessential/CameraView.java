/*
 * Puts a GL camera preview on screen and drives a CameraEngine through it. initialize builds the
 * engine, the GLRender renderer, the pinch detector, the touch handlers and the blur overlays.
 * loadCameraFeatures is then called to fill the capability lists and pick a focus mode. A touch on
 * the GL view goes to pinch zoom first, then to any active blur overlay, and is then treated as a
 * swipe, a drag or a release. Focus is a small state machine (focusState, focusStartTime,
 * focusOverridden, pendingFocusRunnable) shared by touch focus, autofocus callbacks and
 * drawOverlay, which returns the indicator to idle after a delay. Recording timers, aspect-ratio
 * checks and the pause, resume and release lifecycle are here too.
 */
package com.camera.function.main.glessential;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.camera.CameraEngine;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CameraPreviewActivity;
import com.camera.function.main.ui.CanvasView;
import com.camera.function.main.ui.DrawPreview;
import com.camera.function.main.ui.PreferenceKeys;
import com.camera.function.main.ui.module.CollageMaskView;
import com.camera.function.main.ui.module.LineView;
import com.camera.function.main.ui.module.RoundView;
import com.camera.function.main.util.FileUtils;
import com.camera.function.main.util.LineBlurUtil;
import com.camera.function.main.util.RoundBlurUtil;
import com.camera.function.main.util.StringUtils;
import com.camera.function.main.util.TextureUtils;
import com.camera.s9.camera.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CameraView {

    /**
     * The four focusState values. SCANNING lasts while an autofocus request is outstanding,
     * SUCCESS and FAILED hold a result that is still on display, and IDLE means no indicator is
     * drawn.
     */
    private static final int FOCUS_STATE_SCANNING = 0;
    private static final int FOCUS_STATE_SUCCESS = 1;
    private static final int FOCUS_STATE_FAILED = 2;
    private static final int FOCUS_STATE_IDLE = 3;
    /**
     * Static, so every instance shares it. Pinch callbacks set it, and resetScaleHandler clears it
     * 200 ms after a later qualifying release, so a finger lifting just after a pinch is not
     * reported as a touch release.
     */
    public static boolean gestureActive = false;
    /**
     * Static because MyFaceDetectionListener is a static nested class and writes it with no
     * instance. getFaces reads it, and loadCameraFeatures and stopFaceDetection clear it.
     */
    private static CameraEngine.Face[] detectedFaces;
    /**
     * Runs the delayed continuous-focus restore on the looper of the thread that built this
     * object.
     */
    private final Handler mainHandler;
    private GLRootView glView;
    private GLRender renderer;
    private CanvasView canvasView;
    private FrameLayout previewContainer;
    private CameraPreviewActivity activity;
    private CollageMaskView collageMaskView;
    private CameraEngine engine;
    private boolean paused;
    private List<Integer> zoomRatios;
    private boolean smoothZoomSupported;
    private List<String> supportedFlashModes;
    private List<String> focusModes;
    private List<String> supportedColorEffects;
    private List<String> supportedSceneModes;
    private List<String> supportedWhiteBalances;
    private List<String> supportedAntibandingModes;
    private boolean faceDetectionSupported;
    private boolean faceDetectionEnabled;
    private ScreenSizeChangedListener screenSizeListener;
    private boolean autoExposureLockSupported;
    private boolean autoExposureLocked;
    /**
     * Wall-clock milliseconds when the last autofocus request began. It stays -1 until one is
     * made, and getAutoFocusElapsed then reports -1.
     */
    public long autoFocusStartTime = -1;
    /**
     * Time the current focus result started showing. -1 means no timeout is running, so
     * drawOverlay leaves a scanning indicator up until a result arrives.
     */
    private long focusStartTime = -1;
    /**
     * Holds the moment a recording pause began until markRecordEnd replaces it with the pause
     * length.
     */
    private long pauseStartTime;
    /**
     * Start of recording, moved forward by each pause length so getActiveTime leaves paused time
     * out.
     */
    private long activeStartTime;
    private boolean touchFocusActive;
    private boolean zoomSupported;
    private int focusState = FOCUS_STATE_IDLE;
    /**
     * touchMatrix is the inverse of previewMatrix. It maps view pixels back into the camera's
     * -1000..1000 area space.
     */
    private Matrix touchMatrix = new Matrix();
    /**
     * Maps camera area coordinates (-1000..1000 on both axes) to GL view pixels.
     * updatePreviewMatrix rebuilds it in place.
     */
    private Matrix previewMatrix = new Matrix();
    private int focusX;
    private int focusY;
    private DrawPreview drawPreview;
    private int minExposure;
    private int maxExposure;
    private float exposureStep;
    /**
     * Position in focusModes of the chosen mode. -1 means none is chosen, so the next
     * setFocusModeByIndex call applies whatever index it gets.
     */
    private int focusIndex = -1;
    private RoundBlurUtil roundBlur;
    private LineBlurUtil lineBlur;
    private ScaleGestureDetector scaleDetector;
    private RootViewClickListener clickListener;
    private RootViewSwipeListener swipeListener;
    /**
     * Delayed task on mainHandler that brings back the chosen continuous mode. cancelPendingFocus
     * removes it.
     */
    private Runnable pendingFocusRunnable;
    /**
     * Anchor of the current gesture in view pixels. Swipe distance on release is measured from it.
     */
    private float downX;
    private float downY;
    /**
     * True while pinch updates arrive. The touch handler keeps moving the anchor during a pinch so
     * finger travel is not later read as a swipe.
     */
    private boolean zoomGestureActive;
    /**
     * Set when startAutoFocus swaps a continuous mode for auto. restoreContinuousFocus acts only
     * while it is set.
     */
    private boolean focusOverridden;
    /**
     * Last moving state reported by the continuous-focus callback, mirrored to drawPreview. Only
     * changes are forwarded.
     */
    private boolean focusMoving;
    /**
     * When it equals 2, setFocusModeIfIdle ignores requests. It is volatile so reads from other
     * threads see the latest write.
     */
    private volatile int recordingState = 0;
    private List<android.hardware.Camera.Size> pictureSizes;
    private List<android.hardware.Camera.Size> previewSizes;
    /**
     * Created without an explicit looper, so it binds to the looper of the constructing thread.
     * Message 0 clears the shared gestureActive flag.
     */
    private Handler resetScaleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                gestureActive = false;
            }
        }
    };

    /**
     * paused starts true, so drawOverlay draws nothing before onResume. canvasView stays invisible
     * until the engine reports a preview size. The canvas and collage mask are added to the
     * preview container before initialize stacks the blur overlays above them.
     */
    public CameraView(CameraPreviewActivity activity, GLRootView glView) {
        mainHandler = new Handler();
        paused = true;
        this.glView = glView;
        this.activity = activity;
        canvasView = new CanvasView(activity.getApplicationContext(), this);
        canvasView.setVisibility(View.INVISIBLE);
        previewContainer = activity.findViewById(R.id.preview);
        drawPreview = new DrawPreview(activity);
        previewContainer.addView(canvasView);
        collageMaskView = new CollageMaskView(activity);
        previewContainer.addView(collageMaskView);
        initialize();
    }

    /**
     * inverse is the same object as previewMatrix, not a copy. If the matrix cannot be inverted,
     * for example when a zero-size view scales by 0, Matrix.invert returns false and touchMatrix
     * keeps its previous value.
     */
    private void computeInverseMatrix() {
        updatePreviewMatrix();
        android.graphics.Matrix inverse = previewMatrix;
        inverse.invert(touchMatrix);
    }

    /**
     * Outside pro mode, or on the front camera, the mode is forced to continuous video or
     * continuous picture to match the capture mode. If that mode is unsupported, nothing changes.
     * In pro mode on the rear camera the saved preference is used (default auto), and if it is
     * unsupported the first listed mode is used. Autofocus is never triggered from here.
     */
    private void resetFocusMode() {
        if (!activity.isProMode() || renderer.isFrontCamera()) {
            String mode = CameraPreviewActivity.isVideoMode() ? "focus_mode_continuous_video" : "focus_mode_continuous_picture";
            setFocusModeByName(mode, true, true, false);
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String mode = prefs.getString(PreferenceKeys.getFocusModePrefKey(), "focus_mode_auto");
            if (!setFocusModeByName(mode, true, true, false)) {
                setFocusModeByIndex(0, true, true, false);
            }
        }
    }

    /**
     * The steps run in this order. Hardware focus is cancelled. onFocusResult(false, true) clears
     * the indicator, and because it may post a restore task while the engine is in auto mode,
     * cancelPendingFocus drops that task at once. The override flag is cleared before the new mode
     * is set. The continuous callback is then registered again, which depends on the caller having
     * updated focusIndex. Finally the areas are reset, and autofocus starts only if asked for and
     * the mode is not locked.
     */
    private void applyFocusMode(String focusMode, boolean autoFocus) {
        if (engine == null) {
            return;
        }
        engine.cancelFocus();
        onFocusResult(false, true);
        cancelPendingFocus();
        focusOverridden = false;
        engine.setFocusMode(focusMode);
        updateContinuousFocusCallback();
        cancelFocus();
        if (autoFocus && !focusMode.equals("focus_mode_locked")) {
            startAutoFocus();
        }
    }

    /**
     * The two arrays are parallel. The entry at the index of the first matching value is returned,
     * or null when no value matches. entries must hold at least as many items as values.
     */
    private String findEntryByValue(String value, int entriesResId, int valuesResId) {
        Resources res = activity.getResources();
        String[] entries = res.getStringArray(entriesResId);
        String[] values = res.getStringArray(valuesResId);
        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                return entries[i];
            }
        }
        return null;
    }

    /**
     * Whole values print with no decimals and others with two, in the default locale. For example
     * 12.0 gives "12" and 8.5 gives "8.50". The separator can be a comma in some locales.
     */
    private static String formatDecimal(float value) {
        int intVal = (int) value;
        return value == intVal ? Integer.toString(intVal) : String.format(Locale.getDefault(), "%.2f", value);
    }

    // Maps a view point into a 100x100 area of the camera's -1000..1000 coordinate space.
    private ArrayList<Camera.Area> buildFocusArea(float viewX, float viewY) {
        // The point is first mapped through the freshly built inverse matrix, so view rotation and
        // front-camera mirroring are undone before the square is built around it.
        float[] point = new float[]{viewX, viewY};
        computeInverseMatrix();
        touchMatrix.mapPoints(point);
        float coordX = point[0];
        float coordY = point[1];
        int halfSize = 50;
        Rect focusRect = new Rect();
        focusRect.left = (int) coordX - halfSize;
        focusRect.right = (int) coordX + halfSize;
        focusRect.top = (int) coordY - halfSize;
        focusRect.bottom = (int) coordY + halfSize;
        // Clamping moves the square instead of shrinking it, so it stays 100 units wide. Example:
        // a mapped x of 980 gives left 930 and right 1030; right is set to 1000 and left to 900.
        if (focusRect.left < -1000) {
            focusRect.left = -1000;
            focusRect.right = focusRect.left + 2 * halfSize;
        } else if (focusRect.right > 1000) {
            focusRect.right = 1000;
            focusRect.left = focusRect.right - 2 * halfSize;
        }
        if (focusRect.top < -1000) {
            focusRect.top = -1000;
            focusRect.bottom = focusRect.top + 2 * halfSize;
        } else if (focusRect.bottom > 1000) {
            focusRect.bottom = 1000;
            focusRect.top = focusRect.bottom - 2 * halfSize;
        }
        // A single area with weight 1000, the highest weight Camera.Area accepts.
        ArrayList<Camera.Area> focusAreas = new ArrayList();
        focusAreas.add(new Camera.Area(focusRect, 1000));
        return focusAreas;
    }

    /**
     * Ratios within 0.05 of 1:1, 4:3 or 16:9 get those labels. Other ratios are reduced by their
     * gcd. Example: 1920x1080 is 1.778, which gives "16:9". 2560x1080 is 2.370, and gcd 40 gives
     * "64:27". A height of 0 gives "1:0", and 0x0 gives "0:0" because gcd returns 0 and nothing is
     * divided.
     */
    private static String aspectRatioLabel(int width, int height) {
        double ratio = width / (double) height;
        double eps = 0.05;
        if (Math.abs(ratio - 1.0) < eps) {
            return "1:1";
        } else if (Math.abs(ratio - 4.0f / 3.0f) < eps) {
            return "4:3";
        } else if (Math.abs(ratio - 16.0f / 9.0f) < eps) {
            return "16:9";
        } else {
            int divisor = gcd(width, height);
            if (divisor > 0) {
                width /= divisor;
                height /= divisor;
            }
            return width + ":" + height;
        }
    }

    public static String getAspectRatio(int width, int height) {
        return aspectRatioLabel(width, height);
    }

    /**
     * Null-safe. Before loadCameraFeatures, or after it nulls a short list, every mode counts as
     * unsupported.
     */
    private boolean isFocusModeSupported(String focusMode) {
        return focusModes != null && focusModes.indexOf(focusMode) != -1;
    }

    /**
     * A continuous mode cannot run a one-shot scan, so it is swapped for auto when auto is listed,
     * and focusOverridden records the swap for a later restore. In auto mode the state becomes
     * SCANNING, and focusStartTime -1 stops drawOverlay from timing it out. Any earlier request is
     * cancelled, and the result comes back through onFocusResult(success, false). In other modes
     * an accepted touch area shows success at once and starts the timeout. Exceptions and Errors
     * from the engine are swallowed.
     */
    private void startAutoFocus() {
        try {
            if (engine != null) {
                cancelPendingFocus();
                if (engine.isContinuousFocus() && isFocusModeSupported("focus_mode_auto")) {
                    engine.setFocusMode("focus_mode_auto");
                    focusOverridden = true;
                }
                if (engine.isAutoFocusMode()) {
                    focusState = FOCUS_STATE_SCANNING;
                    focusStartTime = -1;
                    autoFocusStartTime = System.currentTimeMillis();
                    engine.cancelFocus();
                    Camera.AutoFocusCallback cb = new Camera.AutoFocusCallback() {
                        public void onAutoFocus(boolean focused, Camera camera) {
                            CameraView.this.onFocusResult(focused, false);
                        }
                    };
                    engine.autoFocus(cb);
                } else if (touchFocusActive) {
                    focusState = FOCUS_STATE_SUCCESS;
                    focusStartTime = System.currentTimeMillis();
                }
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Asking for the index already active does nothing, not even the autofocus trigger. focusIndex
     * is stored before applyFocusMode so updateContinuousFocusCallback reads the new mode. index
     * must be inside focusModes, or List.get throws.
     */
    private void setFocusModeByIndex(int index, boolean updateUI, boolean awaitFocus, boolean autoTrigger) {
        if (focusModes != null && index != focusIndex) {
            focusIndex = index;
            String focusMode = focusModes.get(index);
            if (!updateUI) {
                getFocusModeEntry(focusMode);
            }
            applyFocusMode(focusMode, autoTrigger);
        }
    }

    /**
     * Returns true whenever the name is in the list, even if it was already active and nothing was
     * applied. Returns false when the list is null or the name is missing.
     */
    private boolean setFocusModeByName(String focusMode, boolean updateUI, boolean awaitFocus, boolean autoTrigger) {
        if (focusModes != null) {
            int idx = focusModes.indexOf(focusMode);
            if (idx != -1) {
                setFocusModeByIndex(idx, updateUI, awaitFocus, autoTrigger);
                return true;
            }
        }
        return false;
    }

    /**
     * Pixel count in millions, formatted by formatDecimal. Example: 4000x3000 gives 12.0, printed
     * "12MP". 1920x1080 gives 2.0736, printed "2.07MP".
     */
    public static String formatMegapixels(int width, int height) {
        float mp = (width * height) / 1000000.0f;
        return formatDecimal(mp) + "MP";
    }

    /**
     * Euclid's algorithm. When b is 0 or negative the loop is skipped and a is returned unchanged,
     * so gcd(x, 0) is x.
     */
    private static int gcd(int a, int b) {
        while (b > 0) {
            int temp = a % b;
            a = b;
            b = temp;
        }
        return a;
    }

    private void initialize() {
        if (glView != null) {
            // GLSurfaceView needs the context version and config chooser set before setRenderer is
            // called. The config is RGBA 8888 with a 16-bit depth buffer and no stencil.
            glView.setEGLContextClientVersion(2);
            glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        engine = new CameraEngine(activity);
        // The view renders only when dirty, so this callback is the only thing that makes camera
        // frames appear.
        engine.setRenderCallback(new RenderCallback() {
            @Override
            public void onRenderRequested() {
                if (glView != null) {
                    glView.requestRender();
                }
            }
        });
        engine.setSizeChangedCallback(new PreviewSizeChangedCallback() {
            @Override
            public void onPreviewSizeChanged(final int width, final int height) {
                // The engine can report from another thread, and views must be touched on the UI
                // thread, so the update is moved there. The canvas becomes visible only once a
                // real preview size is known.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (glView != null) {
                            glView.setPreviewSize(width, height);
                        }
                        if (canvasView != null) {
                            canvasView.setViewSize(width, height);
                            canvasView.setVisibility(View.VISIBLE);
                        }
                        if (screenSizeListener != null && glView != null) {
                            screenSizeListener.onScreenSizeChanged(glView.getWidth(), glView.getHeight());
                        }
                    }
                });
            }
        });
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.OnScaleGestureListener() {
            public boolean onScale(ScaleGestureDetector detector) {
                // Turns the per-event scale factor into a signed delta around zero, which the
                // engine applies as a zoom step. Example: 1.05 gives +0.05 and 0.95 gives -0.05.
                // The new ratio is then shown as a short message.
                float scaleFactor = detector.getScaleFactor() - 1.0f;
                zoomGestureActive = true;
                engine.setZoom(scaleFactor);
                activity.showMessage("x " + StringUtils.formatOneDecimal(getZoom()), 16);
                gestureActive = true;
                return true;
            }

            public boolean onScaleBegin(ScaleGestureDetector detector) {
                gestureActive = true;
                return true;
            }

            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
        // The renderer takes the engine, so it is created after it. Preserving the EGL context
        // across pause is requested only from Honeycomb on, where the call exists.
        renderer = new GLRender(activity, engine);
        if (glView != null) {
            glView.setRenderer(renderer);
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            glView.setClickable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                glView.setPreserveEGLContextOnPause(true);
            }
            glView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (scaleDetector != null) {
                        scaleDetector.onTouchEvent(event);
                    }
                    // handled stays true unless an active blur overlay's onTouchEvent returns
                    // false. While capture is locked or HDR is selected, round-blur mode skips the
                    // overlay and keeps handled true.
                    boolean handled = true;
                    if (activity != null) {
                        boolean allowInteract = true;
                        if (activity.isTiltShiftOn()) {
                            if (!activity.isCaptureLocked() && !activity.isHdrButtonSelected()) {
                                allowInteract = roundBlur.onTouchEvent(event);
                            }
                            handled = allowInteract;
                        } else if (activity.isTiltLineShift() && !activity.isCaptureLocked() && !activity.isHdrButtonSelected()) {
                            allowInteract = lineBlur.onTouchEvent(event);
                            handled = allowInteract;
                        }
                    }
                    if (handled) {
                        // For any event but UP, only a single-pointer DOWN sets the anchor, and
                        // during a pinch the anchor follows each event. Returning true keeps the
                        // rest of the stream coming to this listener.
                        if (event.getAction() != MotionEvent.ACTION_UP) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_DOWN) {
                                downX = event.getX();
                                downY = event.getY();
                            }
                            if (zoomGestureActive) {
                                downX = event.getX();
                                downY = event.getY();
                            }
                            return true;
                        }
                        // On release the travel from the anchor is measured. Example at density 2:
                        // base slop 62, vertical threshold 248.5, horizontal 186.5, drag slop
                        // 62.5. Vertical is checked first, so a long diagonal move counts as
                        // vertical. A move longer than the slop but shorter than the thresholds is
                        // consumed with no callback. distance is already squared, so it is
                        // compared with the slop squared.
                        float releaseX = event.getX();
                        float releaseY = event.getY();
                        float moveX = releaseX - downX;
                        float moveY = releaseY - downY;
                        float distance = moveX * moveX + moveY * moveY;
                        float density = CameraApplication.getInstance().getResources().getDisplayMetrics().density;
                        // Vertical swipes need four times the base slop, horizontal swipes three times.
                        float touchSlop = 31.0f * density;
                        float swipeThreshold = (4.0f * touchSlop) + 0.5f;
                        float horizontalThreshold = (3.0f * touchSlop) + 0.5f;
                        touchSlop += 0.5f;
                        if (moveY > 0.0f) {
                            if (moveY > swipeThreshold) {
                                if (swipeListener != null) {
                                    swipeListener.onSwipeDown();
                                }
                                return true;
                            }
                        } else if (-moveY > swipeThreshold) {
                            if (swipeListener != null) {
                                swipeListener.onSwipeUp();
                            }
                            return true;
                        }
                        if (moveX > 0.0f) {
                            if (moveX > horizontalThreshold) {
                                if (swipeListener != null) {
                                    swipeListener.onSwipeRight();
                                }
                                return true;
                            }
                        } else if (-moveX > horizontalThreshold) {
                            if (swipeListener != null) {
                                swipeListener.onSwipeLeft();
                            }
                            return true;
                        }
                        if (distance > touchSlop * touchSlop) {
                            return true;
                        }
                    }
                    // Any event that gets past the swipe checks ends the pinch anchoring.
                    if (zoomGestureActive) {
                        zoomGestureActive = false;
                    }
                    // Runs only on a release with no pinch in progress and a listener set. The
                    // overlay's current centre and radius are first pushed to the renderer so the
                    // blur shader follows the dragged overlay. If the overlay rejected the event,
                    // nothing more happens. After a recent pinch the 200 ms reset is restarted and
                    // the release is swallowed. Otherwise the release goes to the listener.
                    if (scaleDetector != null && !scaleDetector.isInProgress() && clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        if (activity != null) {
                            if (activity.isTiltShiftOn()) {
                                float cx = roundBlur.getCenterX();
                                float cy = roundBlur.getCenterY();
                                float radius = roundBlur.getRadius();
                                renderer.setZoomBlurParams(cx, cy, radius);
                            } else if (activity.isTiltLineShift()) {
                                float cx = lineBlur.getCenterX();
                                float cy = lineBlur.getCenterY();
                                float radius = lineBlur.getRadius();
                                renderer.setLineBlurParams(cx, cy, radius);
                            }
                        }
                        if (!handled) {
                            return true;
                        }
                        if (gestureActive) {
                            resetScaleHandler.removeMessages(0);
                            resetScaleHandler.sendEmptyMessageDelayed(0, 200);
                            return true;
                        }
                        clickListener.onTouchRelease(event);
                    }
                    // False lets a single-pointer event go on to the view's own touch handling.
                    // Multi-pointer events are consumed here.
                    return event.getPointerCount() != 1;
                }
            });
            glView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Taps and long presses during a pinch are dropped. A long press still returns
                    // true so it counts as consumed.
                    if (scaleDetector.isInProgress()) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onTap();
                    }
                }
            });
            glView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    if (scaleDetector.isInProgress()) {
                        return true;
                    }
                    if (clickListener != null) {
                        clickListener.onLongPress();
                    }
                    return true;
                }
            });
        }
        // Failures while attaching the renderer to the engine are ignored, so setup continues.
        try {
            engine.setRenderer(renderer);
        } catch (Exception e) {
        }
        // The screen size comes from the library helper, with the app's own helper as a fallback.
        // If both throw, initialize returns and roundBlur and lineBlur stay null.
        try {
            int width;
            int height;
            try {
                width = ScreenUtils.getScreenWidth();
                height = ScreenUtils.getScreenHeight();
            } catch (Exception e2) {
                try {
                    width = com.camera.function.main.util.ScreenUtils.getScreenWidth();
                    height = com.camera.function.main.util.ScreenUtils.getScreenHeight();
                } catch (Exception e3) {
                    return;
                }
            }
            // Each overlay is screen-sized, centred and hidden (GONE) until its blur is enabled.
            // Its util object handles the overlay's touches and reports centre and radius.
            try {
                FrameLayout.LayoutParams roundParams = new FrameLayout.LayoutParams(width, height);
                roundParams.gravity = Gravity.CENTER;
                RoundView roundView = new RoundView(activity, width, height);
                roundView.setVisibility(View.GONE);
                roundView.setLayoutParams(roundParams);
                previewContainer.addView(roundView);
                roundBlur = new RoundBlurUtil(activity);
                roundBlur.attachView(roundView);
                FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(width, height);
                lineParams.gravity = Gravity.CENTER;
                LineView lineView = new LineView(activity, width, height);
                lineView.setVisibility(View.GONE);
                lineView.setLayoutParams(lineParams);
                previewContainer.addView(lineView);
                lineBlur = new LineBlurUtil(activity);
                lineBlur.attachView(lineView);
            } catch (Exception e2) {
            }
        } catch (OutOfMemoryError e4) {
        }
    }

    /**
     * Builds the camera-to-view mapping: Y is mirrored for the front camera, then rotated by the
     * engine offset, then the 2000-unit span is scaled to the view size, then the centre is moved
     * to the view centre. Example: a 1000x2000 view, rear camera, rotation 90. Point (1000, 0)
     * rotates to (0, 1000), scales to (0, 1000) and moves to (500, 2000), the bottom centre.
     * Without glView only the flip and rotation apply.
     */
    private void updatePreviewMatrix() {
        previewMatrix.reset();
        boolean isFrontCamera = renderer.isFrontCamera();
        float flipY = isFrontCamera ? -1.0f : 1.0f;
        previewMatrix.setScale(1.0f, flipY);
        int rotation = engine.getRotationOffset();
        previewMatrix.postRotate(rotation);
        if (glView != null) {
            previewMatrix.postScale(glView.getWidth() / 2000.0f, glView.getHeight() / 2000.0f);
            previewMatrix.postTranslate(glView.getWidth() / 2.0f, glView.getHeight() / 2.0f);
        }
    }

    public void setCollageMode(int mode) {
        if (collageMaskView != null) {
            collageMaskView.setCollageFlag(mode);
        }
    }

    /**
     * Clears the engine's focus areas and the indicator state. A running hardware autofocus and
     * any pending restore task are left alone.
     */
    public void cancelFocus() {
        if (engine == null) {
            return;
        }
        engine.resetFocusAreas();
        touchFocusActive = false;
        focusState = FOCUS_STATE_IDLE;
    }

    /**
     * Works only when an override is pending, a chosen mode exists and differs from the engine's
     * current mode, and continuous picture is supported. The flag is cleared before the mode is
     * switched back. A RuntimeException from the engine is ignored, and the state is still left at
     * idle.
     */
    public void restoreContinuousFocus() {
        String activeMode = getCurrentFocusMode();
        if (engine == null || activeMode == null || engine.getFocusModeKey().equals(activeMode) || !isFocusModeSupported("focus_mode_continuous_picture") || !focusOverridden) {
            return;
        }
        focusOverridden = false;
        engine.cancelFocus();
        focusState = FOCUS_STATE_IDLE;
        try {
            engine.setFocusMode(activeMode);
        } catch (RuntimeException e) {
        }
    }

    /**
     * Draws nothing while paused. A shown result is returned to idle after 1100 ms, or 3100 ms
     * when the keep-indicator preference is on outside video mode. Example: a result at t=10,000
     * is cleared on the first draw after 11,100. The preference is read on every frame, and a read
     * failure keeps 1100.
     */
    public void drawOverlay(Canvas canvas) {
        if (paused) {
            return;
        }
        if (focusState != FOCUS_STATE_IDLE) {
            long delay = 1100;
            try {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                String key = PreferenceKeys.getKeepFocusIndicatorKey();
                boolean longDelay = preferences.getBoolean(key, false) && !CameraPreviewActivity.isVideoMode();
                if (longDelay) {
                    delay = 3100;
                }
            } catch (Exception e) {
            }
            if (focusStartTime != -1 && System.currentTimeMillis() > focusStartTime + delay) {
                focusState = FOCUS_STATE_IDLE;
            }
        }
        drawPreview.draw(canvas);
    }

    public void setClickListener(RootViewClickListener listener) {
        clickListener = listener;
    }

    public void setSwipeListener(RootViewSwipeListener listener) {
        swipeListener = listener;
    }

    public String getFocusModeEntry(String focusModeValue) {
        return findEntryByValue(focusModeValue, R.array.focus_mode_entries, R.array.focus_mode_values);
    }

    /**
     * Fills the capability lists from the engine. Each engine setter applies a value and returns
     * the supported values, and a null return leaves the earlier list in place. Pro mode applies
     * the saved scene, white balance, colour and flash. Otherwise everything is auto or none,
     * except that a remembered flash mode is restored when that option is on.
     */
    public void loadCameraFeatures() {
        zoomSupported = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String sceneMode;
        String whiteBalance;
        String colorEffect;
        String flashMode;
        if (activity.isProMode()) {
            sceneMode = prefs.getString(PreferenceKeys.getScenePrefKey(), "auto");
            whiteBalance = prefs.getString(PreferenceKeys.getWhiteBalancePrefKey(), "auto");
            colorEffect = prefs.getString(PreferenceKeys.getColorPrefKey(), "none");
            flashMode = prefs.getString(PreferenceKeys.getFlashPrefKey(), "auto");
        } else if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PreferenceKeys.getRememberFlashKey(), false)) {
            flashMode = PreferenceManager.getDefaultSharedPreferences(activity).getString(PreferenceKeys.getSavedFlashModeKey(), "auto");
            sceneMode = "auto";
            whiteBalance = "auto";
            colorEffect = "none";
        } else {
            sceneMode = "auto";
            whiteBalance = "auto";
            colorEffect = "none";
            flashMode = "auto";
        }
        CameraEngine.SupportedValues sceneValues = engine.setSceneMode(sceneMode);
        if (sceneValues != null) {
            supportedSceneModes = sceneValues.values;
        }
        CameraEngine.CameraFeatures features = engine.getCameraFeatures();
        if (features != null) {
            zoomSupported = features.isZoomSupported;
            if (zoomSupported) {
                int maxZoom = features.maxZoom;
                zoomRatios = features.zoomRatios;
            }
            supportedAntibandingModes = features.supportedAntibandingModes;
            focusModes = features.supportedFocusValues;
            previewSizes = features.previewSizes;
            pictureSizes = features.pictureSizes;
            smoothZoomSupported = features.isSmoothZoomSupported;
            faceDetectionSupported = features.supportsFaceDetection;
            minExposure = features.minExposure;
            maxExposure = features.maxExposure;
            exposureStep = features.exposureStep;
            boolean supportsVideoStabilization = features.isVideoStabilizationSupported;
            int maxNumFocusAreas = features.maxNumFocusAreas;
            int maxNumMeteringAreas = features.maxNumMeteringAreas;
            autoExposureLockSupported = features.supportsAutoExposureLock;
        }
        CameraEngine.SupportedValues colorValues = engine.setColorEffect(colorEffect);
        if (colorValues != null) {
            supportedColorEffects = colorValues.values;
        }
        CameraEngine.SupportedValues whiteBalanceValues = engine.setWhiteBalance(whiteBalance);
        if (whiteBalanceValues != null) {
            supportedWhiteBalances = whiteBalanceValues.values;
        }
        CameraEngine.SupportedValues flashValues = engine.setFlashMode(flashMode);
        if (flashValues != null) {
            supportedFlashModes = flashValues.values;
            boolean flashAuto = flashValues.selectedValue.equals("auto");
        }
        // Setting focusIndex to -1 makes resetFocusMode apply its mode even when the index matches
        // the one used before. A list with zero or one mode is nulled, which turns every
        // focus-mode method into a no-op.
        focusIndex = -1;
        drawPreview.resetFocus();
        if (focusModes != null && focusModes.size() > 1) {
            resetFocusMode();
        } else {
            focusModes = null;
        }
        // Old faces are dropped. The listener is registered only when the hardware supports
        // detection and the preference is on, and detection itself is started separately by
        // startFaceDetection.
        detectedFaces = null;
        if (faceDetectionSupported) {
            SharedPreferences faceDetectionPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String faceKey = PreferenceKeys.getFaceDetectionPrefKey();
            faceDetectionEnabled = faceDetectionPrefs.getBoolean(faceKey, false);
        } else {
            faceDetectionEnabled = false;
        }
        if (faceDetectionEnabled) {
            engine.setFaceDetectionListener(new MyFaceDetectionListener());
        }
    }

    /**
     * touchFocusActive and the indicator point (in view pixels) are set only when the engine
     * accepts the area. Autofocus runs either way.
     */
    public void focusOnTouch(MotionEvent event) {
        if (engine != null) {
            touchFocusActive = false;
            ArrayList<Camera.Area> focusAreas = buildFocusArea(event.getX(), event.getY());
            if (engine.setFocusAreas(focusAreas)) {
                touchFocusActive = true;
                focusX = (int) event.getX();
                focusY = (int) event.getY();
            }
            startAutoFocus();
        }
    }

    /**
     * Any moving indicator is cleared first. The move callback is registered only in
     * continuous-picture mode outside video, and in every other case it is removed. The callback
     * forwards only changes, so repeated identical reports do not restart the indicator.
     */
    public void updateContinuousFocusCallback() {
        if (focusMoving) {
            focusMoving = false;
            drawPreview.startFocus(false);
        }
        String focusMode = focusIndex != -1 ? focusModes.get(focusIndex) : null;
        if (engine != null && focusMode != null && focusMode.equals("focus_mode_continuous_picture") && !CameraPreviewActivity.isVideoMode()) {
            CameraEngine.ContinuousFocusMoveCallback moveCallback = new CameraEngine.ContinuousFocusMoveCallback() {
                @Override
                public void onFocusMoving(boolean isMoving) {
                    if (isMoving != focusMoving) {
                        focusMoving = isMoving;
                        if (drawPreview != null) {
                            drawPreview.startFocus(isMoving);
                        }
                    }
                }
            };
            engine.setContinuousFocusCallback(moveCallback);
        } else if (engine != null) {
            engine.setContinuousFocusCallback(null);
        }
    }

    /**
     * No effect unless detection was enabled by loadCameraFeatures.
     */
    public void stopFaceDetection() {
        if (faceDetectionEnabled) {
            engine.stopFaceDetection();
            detectedFaces = null;
        }
    }

    /**
     * Returns at once when FileUtils.isRestricted is true. Otherwise it marks the start time for
     * getActiveTime, starts the renderer's recording and broadcasts "stop_sleep_timer" through
     * LocalBroadcastManager.
     */
    public void stopSleepTimer() {
        if (FileUtils.isRestricted(Utils.getApp())) {
            return;
        }
        activeStartTime = System.currentTimeMillis();
        if (renderer != null) {
            renderer.startRecording();
        }
        Intent intent = new Intent("stop_sleep_timer");
        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(intent);
        if (CameraApplication.flagN) {
        }
    }

    /**
     * Returns at once when TextureUtils.isValid is true. Otherwise it clears the pause state,
     * broadcasts "end_record_video", stops the renderer's recording and then broadcasts
     * "start_sleep_timer", in that order.
     */
    public void endRecordVideo() {
        if (TextureUtils.isValid(Utils.getApp())) {
            return;
        }
        CameraPreviewActivity.isRecordPaused = false;
        pauseStartTime = 0;
        Intent intent = new Intent("end_record_video");
        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(intent);
        if (renderer != null) {
            renderer.stopRecording();
        }
        Intent startIntent = new Intent("start_sleep_timer");
        LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(startIntent);
    }

    public boolean isAntibandingModeSupported(String value) {
        return supportedAntibandingModes != null && supportedAntibandingModes.indexOf(value) != -1;
    }

    public CameraEngine getEngine() {
        return engine;
    }

    /**
     * Returns the same Matrix object each time, rebuilt in place, so a caller holding it sees
     * later rebuilds.
     */
    public Matrix getPreviewMatrix() {
        updatePreviewMatrix();
        return previewMatrix;
    }

    public boolean isSmoothZoomSupported() {
        return smoothZoomSupported;
    }

    /**
     * Null when there is no engine or list, no mode is chosen, or the index is outside the list.
     */
    public String getCurrentFocusMode() {
        if (engine == null || focusModes == null || focusIndex == -1 || focusModes.size() <= focusIndex) {
            return null;
        }
        return focusModes.get(focusIndex);
    }

    public long getAutoFocusElapsed() {
        if (autoFocusStartTime != -1) {
            return System.currentTimeMillis() - autoFocusStartTime;
        }
        return -1L;
    }

    /**
     * Multiplies the index by exposureStep from loadCameraFeatures. Example: step 0.5 and index -4
     * give -2.0.
     */
    public float indexToZoom(int index) {
        return index * exposureStep;
    }

    /**
     * Does nothing when the camera has no auto-exposure lock. The flag is flipped and focus and
     * its indicator are cleared before the lock is sent to the engine. Engine exceptions are
     * swallowed.
     */
    public void toggleExposureLock() {
        if (engine == null) {
            return;
        }
        try {
            if (autoExposureLockSupported) {
                autoExposureLocked = !autoExposureLocked;
                engine.cancelFocus();
                onFocusResult(false, true);
                engine.setAutoExposureLock(autoExposureLocked);
            }
        } catch (Exception e) {
        }
    }

    public CameraEngine.Face[] getFaces() {
        return detectedFaces;
    }

    /**
     * The last accepted touch-focus point in view pixels, (0, 0) before any.
     */
    public Pair<Integer, Integer> getFocusPoint() {
        return new Pair(focusX, focusY);
    }

    public GLRender getRenderer() {
        return renderer;
    }

    /**
     * Ignored while recordingState is 2. Unlike setFocusModeByName, it does not report whether the
     * mode existed.
     */
    public void setFocusModeIfIdle(String focusMode, boolean updateUI, boolean autoTrigger) {
        if (recordingState == 2) {
            return;
        }
        setFocusModeByName(focusMode, updateUI, true, autoTrigger);
    }

    public LineBlurUtil getLineBlur() {
        return lineBlur;
    }

    public int getMaxExposure() {
        return maxExposure;
    }

    public int getMinExposure() {
        return minExposure;
    }

    public RoundBlurUtil getRoundBlur() {
        return roundBlur;
    }

    public List<String> getSupportedColorEffects() {
        return supportedColorEffects;
    }

    public List<String> getFocusModes() {
        return focusModes;
    }

    public List<String> getSupportedFlashModes() {
        return supportedFlashModes;
    }

    public List<android.hardware.Camera.Size> getPreviewSizes() {
        return previewSizes;
    }

    public List<String> getSupportedSceneModes() {
        return supportedSceneModes;
    }

    public List<String> getSupportedWhiteBalances() {
        return supportedWhiteBalances;
    }

    public long getActiveTime() {
        return System.currentTimeMillis() - activeStartTime;
    }

    /**
     * Camera zoom ratios are stored in hundredths, so 150 means 1.5x. An engine index past the end
     * of the list uses the last ratio. Without ratios or an engine the result is 1.0.
     */
    public float getZoom() {
        if (zoomRatios == null) {
            return 1.0f;
        }
        if (engine == null) {
            return 1.0f;
        }
        int ratio;
        int zoomIndex = engine.getZoomIndex();
        if (zoomRatios.size() > zoomIndex) {
            ratio = zoomRatios.get(zoomIndex);
        } else {
            ratio = zoomRatios.get(zoomRatios.size() - 1);
        }
        return ratio / 100.0f;
    }

    public boolean isTouchFocusActive() {
        return touchFocusActive;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isAutoExposureLocked() {
        return autoExposureLocked;
    }

    public boolean isFocusFailed() {
        return focusState == FOCUS_STATE_FAILED;
    }

    public boolean isFocusSucceeded() {
        return focusState == FOCUS_STATE_SUCCESS;
    }

    public boolean isFocusScanning() {
        return focusState == FOCUS_STATE_SCANNING;
    }

    /**
     * Reports whether any preview size fits the filter. "4x3" and "1x1" compare width/height with
     * 4:3 or 1:1 within 0.05. "fs" accepts sizes near the screen's height/width ratio or near
     * 16:9. Any other string matches nothing and returns false. The screen size is read on each
     * call.
     */
    public boolean hasPreviewSizeForRatio(String filterType) {
        int screenWidth = com.camera.function.main.util.ScreenUtils.getScreenWidth();
        int screenHeight = com.camera.function.main.util.ScreenUtils.getScreenHeight();
        if (previewSizes != null) {
            List<android.hardware.Camera.Size> matched = new ArrayList();
            for (android.hardware.Camera.Size size : previewSizes) {
                double actualRatio = (double) size.width / (double) size.height;
                double errorAllowed = 0.05;
                double aspectA = 1.3333333333333333;
                byte matchAspectA = -1;
                // The hash only picks a candidate case, and the equals check confirms it, so only
                // the exact strings set matchAspectA. Anything else leaves -1, which no case below
                // handles.
                switch (filterType.hashCode()) {
                    case 53743:
                        if (filterType.equals("4x3")) {
                            matchAspectA = 0;
                            break;
                        }
                        break;
                    case 50858:
                        if (filterType.equals("1x1")) {
                            matchAspectA = 1;
                            break;
                        }
                        break;
                    case 3277:
                        if (filterType.equals("fs")) {
                            matchAspectA = 2;
                            break;
                        }
                        break;
                }
                switch (matchAspectA) {
                    case 0:
                        aspectA = 1.3333333333333333;
                        if (Math.abs(actualRatio - aspectA) < errorAllowed) {
                            matched.add(size);
                        }
                        break;
                    case 1:
                        aspectA = 1.0;
                        if (Math.abs(actualRatio - aspectA) < errorAllowed) {
                            matched.add(size);
                        }
                        break;
                    case 2:
                        // Height over width, so on a portrait screen the value is above 1 and
                        // comparable with the sizes' width/height. Example: 1080x2340 gives 2.167.
                        double screenAspect = (double) screenHeight / (double) screenWidth;
                        aspectA = 1.7777777777777777;
                        if ((Math.abs(actualRatio - screenAspect) < errorAllowed) || (Math.abs(actualRatio - aspectA) < errorAllowed)) {
                            matched.add(size);
                        }
                        break;
                }
            }
            return matched.size() != 0;
        }
        return false;
    }

    /**
     * Same filter over picture sizes. It is true only when a picture size and a preview size both
     * fit.
     */
    public boolean hasPictureSizeForRatio(String filterType) {
        int screenWidth = com.camera.function.main.util.ScreenUtils.getScreenWidth();
        int screenHeight = com.camera.function.main.util.ScreenUtils.getScreenHeight();
        if (pictureSizes != null) {
            List<android.hardware.Camera.Size> matched = new ArrayList();
            for (android.hardware.Camera.Size size : pictureSizes) {
                double actualRatio = (double) size.width / (double) size.height;
                double errorAllowed = 0.05;
                double aspectA = 1.3333333333333333;
                byte matchAspectA = -1;
                switch (filterType.hashCode()) {
                    case 53743:
                        if (filterType.equals("4x3")) {
                            matchAspectA = 0;
                            break;
                        }
                        break;
                    case 50858:
                        if (filterType.equals("1x1")) {
                            matchAspectA = 1;
                            break;
                        }
                        break;
                    case 3277:
                        if (filterType.equals("fs")) {
                            matchAspectA = 2;
                            break;
                        }
                        break;
                }
                switch (matchAspectA) {
                    case 0:
                        aspectA = 1.3333333333333333;
                        if (Math.abs(actualRatio - aspectA) < errorAllowed) {
                            matched.add(size);
                        }
                        break;
                    case 1:
                        aspectA = 1.0;
                        if (Math.abs(actualRatio - aspectA) < errorAllowed) {
                            matched.add(size);
                        }
                        break;
                    case 2:
                        double screenAspect = (double) screenHeight / (double) screenWidth;
                        aspectA = 1.7777777777777777;
                        if ((Math.abs(actualRatio - screenAspect) < errorAllowed) || (Math.abs(actualRatio - aspectA) < errorAllowed)) {
                            matched.add(size);
                        }
                        break;
                }
            }
            return matched.size() != 0 && hasPreviewSizeForRatio(filterType);
        }
        return false;
    }

    /**
     * Hands off to renderer.focusCamera. It does nothing before a renderer exists.
     */
    public void resumeGlRender() {
        if (renderer != null) {
            renderer.focusCamera();
        }
    }

    /**
     * paused is set first so drawOverlay stops at once. Then the GL thread is paused, the
     * renderer's focus is cancelled and the canvas stops redrawing.
     */
    public void onPause() {
        paused = true;
        if (glView != null) {
            glView.onPause();
        }
        if (renderer != null) {
            renderer.cancelFocus();
        }
        if (canvasView != null) {
            canvasView.stopInvalidating();
        }
    }

    /**
     * The reverse of onPause: the GL thread resumes, the renderer restarts the camera, and canvas
     * redraws start again before frames are drawn.
     */
    public void onResume() {
        paused = false;
        if (glView != null) {
            glView.onResume();
        }
        if (renderer != null) {
            renderer.restartCamera();
        }
        if (canvasView != null) {
            canvasView.startInvalidating();
        }
    }

    /**
     * When enabled, the line is centred in the GL view with a length of 40% of its height, and it
     * is positioned only if glView exists. Exceptions are swallowed, including the case where
     * lineBlur was never built.
     */
    public void setLineBlurEnabled(boolean visible) {
        try {
            if (visible) {
                renderer.setLineBlurEnabled(true);
                if (glView != null) {
                    int centerX = glView.getWidth() / 2;
                    int centerY = glView.getHeight() / 2;
                    float lineWidth = glView.getHeight() * 0.4f;
                    lineBlur.setLinePosition(centerX, centerY, lineWidth);
                    lineBlur.showLine();
                }
            } else {
                renderer.setLineBlurEnabled(false);
                lineBlur.hide();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The circle sits at the screen centre with a radius of 40% of the screen width. Example:
     * 1080x2340 gives centre (540, 1170) and radius 432. Exceptions are swallowed, including when
     * roundBlur was never built.
     */
    public void setRoundBlurEnabled(boolean flag) {
        try {
            if (flag) {
                renderer.setZoomBlurEnabled(true);
                int screenWidth = com.camera.function.main.util.ScreenUtils.getScreenWidth();
                int screenHeight = com.camera.function.main.util.ScreenUtils.getScreenHeight();
                float radius = com.camera.function.main.util.ScreenUtils.getScreenWidth() * 0.4f;
                int centerX = screenWidth / 2;
                int centerY = screenHeight / 2;
                roundBlur.setRoundPosition(centerX, centerY, radius);
                roundBlur.showRound();
            } else {
                renderer.setZoomBlurEnabled(false);
                roundBlur.hide();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records when the pause began and pauses the renderer's recording. markRecordEnd turns the
     * recorded time into a pause length.
     */
    public void markRecordStart() {
        pauseStartTime = System.currentTimeMillis();
        if (renderer != null) {
            renderer.pauseRecording();
        }
    }

    /**
     * The engine is released before the renderer. References are then dropped so listeners and the
     * activity can be collected. The queued gesture reset is removed, and all views added to the
     * preview container are taken off it.
     */
    public void release() {
        if (engine != null) {
            engine.release();
        }
        if (renderer != null) {
            renderer.release();
        }
        if (activity != null) {
            activity = null;
        }
        if (scaleDetector != null) {
            scaleDetector = null;
        }
        if (screenSizeListener != null) {
            screenSizeListener = null;
        }
        if (collageMaskView != null) {
            collageMaskView = null;
        }
        if (clickListener != null) {
            clickListener = null;
        }
        if (swipeListener != null) {
            swipeListener = null;
        }
        if (roundBlur != null) {
            roundBlur = null;
        }
        if (lineBlur != null) {
            lineBlur = null;
        }
        if (resetScaleHandler != null) {
            resetScaleHandler.removeMessages(0);
        }
        if (drawPreview != null) {
            drawPreview.release();
        }
        if (previewContainer != null) {
            previewContainer.removeAllViews();
            previewContainer = null;
        }
    }

    /**
     * Drops any pending restore, clears the indicator and its timeout, and turns off a moving
     * indicator before resetting the drawn focus.
     */
    public void resetFocus() {
        cancelPendingFocus();
        focusStartTime = -1;
        focusState = FOCUS_STATE_IDLE;
        if (focusMoving) {
            focusMoving = false;
            drawPreview.startFocus(false);
        }
        drawPreview.resetFocus();
    }

    /**
     * Removes only the task this object last stored.
     */
    public void cancelPendingFocus() {
        if (pendingFocusRunnable != null) {
            mainHandler.removeCallbacks(pendingFocusRunnable);
            pendingFocusRunnable = null;
        }
    }

    /**
     * With skipDelay the indicator is cleared at once with no timeout. Otherwise the result is
     * shown and its timeout starts. The restore is scheduled whenever the engine reports auto and
     * a mode is chosen. If the chosen mode is plain auto, the restore later finds the modes equal
     * and does nothing. With face detection on, focus is cancelled after a real result.
     */
    public void onFocusResult(boolean success, boolean skipDelay) {
        if (skipDelay) {
            focusState = FOCUS_STATE_IDLE;
        } else {
            focusState = success ? FOCUS_STATE_SUCCESS : FOCUS_STATE_FAILED;
            focusStartTime = System.currentTimeMillis();
        }
        // A temporary switch to auto focus is reverted after three seconds.
        if (getCurrentFocusMode() != null && engine.getFocusModeKey().equals("focus_mode_auto")) {
            pendingFocusRunnable = new Runnable() {
                public void run() {
                    pendingFocusRunnable = null;
                    restoreContinuousFocus();
                }
            };
            mainHandler.postDelayed(pendingFocusRunnable, 3000);
        }
        if (faceDetectionEnabled && !skipDelay && engine != null) {
            engine.cancelFocus();
        }
    }

    /**
     * Assumes initialize has created the engine. It does not check whether detection was enabled.
     */
    public void startFaceDetection() {
        engine.startFaceDetection();
    }

    /**
     * Turns the stored pause start into a pause length and moves the active start forward by it.
     * Example: start 0, pause from 10,000 to 13,000 gives activeStartTime 3,000, so at 20,000
     * getActiveTime returns 17,000.
     */
    public void markRecordEnd() {
        pauseStartTime = System.currentTimeMillis() - pauseStartTime;
        activeStartTime += pauseStartTime;
        if (renderer != null) {
            renderer.resumeRecording();
        }
    }

    /**
     * onLongPress comes from the view's long click and onTap from its click. onTouchRelease comes
     * from a release that is neither a swipe, a drag past the slop nor the end of a pinch.
     */
    public interface RootViewClickListener {
        void onLongPress();

        void onTap();

        void onTouchRelease(MotionEvent event);
    }

    /**
     * Called on release once vertical or horizontal travel passes its threshold. Vertical
     * directions are checked first.
     */
    public interface RootViewSwipeListener {
        void onSwipeLeft();

        void onSwipeUp();

        void onSwipeRight();

        void onSwipeDown();
    }

    /**
     * Called on the UI thread after each preview size change, with the GL view's current width and
     * height.
     */
    public interface ScreenSizeChangedListener {
        void onScreenSizeChanged(int width, int height);
    }

    /**
     * Set on the engine in initialize. Implementations move the work to the UI thread before
     * touching views.
     */
    public interface PreviewSizeChangedCallback {
        void onPreviewSizeChanged(int width, int height);
    }

    public interface RenderCallback {
        void onRenderRequested();
    }

    /**
     * Copies the array into the shared static field so getFaces does not hold the engine's array.
     * A null report keeps the previous faces.
     */
    static class MyFaceDetectionListener implements CameraEngine.FaceDetectionListener {
        @Override
        public void onFacesDetected(CameraEngine.Face[] faces) {
            if (faces != null) {
                detectedFaces = new CameraEngine.Face[faces.length];
                System.arraycopy(faces, 0, detectedFaces, 0, faces.length);
            }
        }
    }
}

/*
 * Drives the camera preview through OpenGL and turns captures into saved photos and videos. On the
 * GL thread, onDrawFrame first runs queued commands. It then draws the camera's external texture
 * through rootFilterGroup: the OES input, an effect chain whose slots groupKeys tracks, and an
 * output group that holds textureSaver. Next it runs gpuFilterGroup into screenFbo, copies that to
 * the surface, and finally runs deferred commands that need the finished frame. Setter methods
 * edit the effect chain and record each choice (filterType, lutPath, beautifyLevel, toneLevel,
 * vignetteIntensity), which saveCapturedPicture reads to rebuild the same look at full picture
 * size. The picture, HDR and screenshot paths decode or read pixels, apply the mirroring, sticker
 * and time-stamp steps they support in that order, write the file and pass a thumbnail to the
 * preview activity.
 */
package com.camera.function.main.glessential;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.renderscript.RSRuntimeException;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.camera.function.main.camera.CameraEngine;
import com.camera.function.main.camera.IWorkerCallback;
import com.camera.function.main.codec.MediaAudioEncoder;
import com.camera.function.main.codec.MediaEncoder;
import com.camera.function.main.codec.MediaMuxerWrapper;
import com.camera.function.main.codec.MediaVideoEncoder;
import com.camera.function.main.constant.Rotation;
import com.camera.function.main.encoder.gles.EGLFilterDispatcher;
import com.camera.function.main.encoder.gles.GLTextureSaver;
import com.camera.function.main.filter.base.AbsFilter;
import com.camera.function.main.filter.base.FBO;
import com.camera.function.main.filter.base.FilterGroup;
import com.camera.function.main.filter.base.OESFilter;
import com.camera.function.main.filter.base.OrthoFilter;
import com.camera.function.main.filter.base.PassThroughFilter;
import com.camera.function.main.filter.base.Rotate2DFilter;
import com.camera.function.main.filter.beautify.BeautifyFilterA1;
import com.camera.function.main.filter.beautify.BeautifyFilterA2;
import com.camera.function.main.filter.beautify.BeautifyFilterA3;
import com.camera.function.main.filter.beautify.BeautifyFilterA4;
import com.camera.function.main.filter.beautify.BeautifyFilterA5;
import com.camera.function.main.filter.beautify.ToneFilter;
import com.camera.function.main.filter.effect.mx.VignetteFilter;
import com.camera.function.main.filter.helper.FilterFactory;
import com.camera.function.main.filter.helper.FilterResourceHelper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.filter.lut.LutFilter;
import com.camera.function.main.filter.wb.WhiteBalanceFilter;
import com.camera.function.main.filter.zb.LineBlur;
import com.camera.function.main.filter.zb.ZoomBlur;
import com.camera.function.main.hdr.HDRProcessor;
import com.camera.function.main.hdr.HDRProcessorException;
import com.camera.function.main.shader.IFaceDetector;
import com.camera.function.main.shader.detect.FaceDetector;
import com.camera.function.main.shader.openglfilter.detector.DirectionDetector;
import com.camera.function.main.shader.openglfilter.gpuimage.base.GPUImageFilter;
import com.camera.function.main.shader.openglfilter.gpuimage.base.GPUImageFilterGroupBase;
import com.camera.function.main.shader.openglfilter.gpuimage.draw.OpenGlUtils;
import com.camera.function.main.shader.openglfilter.gpuimage.filtergroup.GPUImageFilterGroup;
import com.camera.function.main.shader.sdk.utils.ObjectCache;
import com.camera.function.main.sticker.StickerItem;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CameraPreviewActivity;
import com.camera.function.main.ui.PreferenceKeys;
import com.camera.function.main.ui.TextFormatter;
import com.camera.function.main.util.BitmapUtils;
import com.camera.function.main.util.FileUtils;
import com.camera.function.main.util.PlaneTextureRotationUtils;
import com.camera.function.main.util.ScreenUtils;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import com.camera.s9.camera.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRender implements GLSurfaceView.Renderer, IFaceDetector.FaceDetectorListener
    , MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    /**
     * Command types for the two queues that drainCommandQueue runs. CMD_NONE carries a preview
     * frame with its Camera as extra, and CMD_SWITCH_FILTER carries a replacement gpuFilterGroup.
     * The two runnable types carry a Runnable and differ only in the queue they are posted to:
     * CMD_RUNNABLE goes to pendingCommands, CMD_RUNNABLE2 to deferredCommands.
     */
    static final int CMD_NONE = 0;
    static final int CMD_SWITCH_FILTER = 2;
    static final int CMD_RUNNABLE = 5;
    static final int CMD_RUNNABLE2 = 6;
    /**
     * Four x,y corners of the full clip-space square, in the order top-left, bottom-left,
     * top-right, bottom-right, to match the four texture coordinate pairs. updateBuffers divides
     * these values when the scale type is not CENTER_CROP, and uses them unchanged otherwise.
     */
    static final float[] VERTEX_COORDS = {
            -1f, 1f,
            -1f, -1f,
            1f, 1f,
            1f, -1f
    };
    private static final String TAG = "GLRender";
    /**
     * Path of the last HDR picture copied to DCIM on Android 10 and later. It is static, so every
     * instance shares it.
     */
    public static String lastSavedPath = null;
    /**
     * Guards faceDetector, which is created, reset, fed frames, queried and ended from different
     * threads. Each access to faceDetector in this class holds this lock.
     */
    final Object faceDetectorLock = new Object();
    /**
     * Commands run at the start of each onDrawFrame, before the camera texture is drawn. Any
     * thread may post, because posting and draining both synchronize on the queue itself.
     */
    final Queue<CmdItem> pendingCommands;
    /**
     * Commands run at the end of onDrawFrame, after the frame has been drawn into screenFbo.
     * Screenshot runnables rely on this to read the finished frame instead of an empty or stale
     * one.
     */
    final Queue<CmdItem> deferredCommands;
    /**
     * Eight floats of quad positions, four bytes each, rewritten in place by updateBuffers.
     */
    final FloatBuffer vertexBuffer;
    /**
     * Texture coordinates paired with vertexBuffer. They hold the rotation, the flips and the
     * center-crop offsets that updateBuffers computes.
     */
    final FloatBuffer textureBuffer;
    IFaceDetector faceDetector;
    DirectionDetector directionDetector;
    /**
     * Space for up to five faces of 106 points each, every point created at (0,0) in the
     * constructor. The same arrays are passed to the detector and to gpuFilterGroup on every
     * frame.
     */
    PointF[][] faceLandmarks;
    /**
     * Flip and rotation state read by updateBuffers and processFrame; setRotationWithFlip sets all
     * three together.
     */
    boolean flipHorizontal;
    boolean flipVertical;
    Rotation rotation;
    /**
     * Camera whose preview size is cached in previewSize. processFrame refreshes the cache only
     * when a different Camera object arrives, so getParameters is not called on every frame.
     */
    Camera camera = null;
    /**
     * Pool of command items created with a size of 20. drainCommandQueue clears each item and
     * returns it here after running it, so posting frames does not allocate a new item each time.
     */
    ObjectCache<CmdItem> cmdPool =
        new ObjectCache<CmdItem>(20) {
            @Override
            public CmdItem create() {
                return new CmdItem();
            }
        };
    /**
     * Second filter stage, which draws textureSaver's texture into screenFbo using the two buffers
     * above. It is replaced only through switchGroupFilter on the GL thread.
     */
    GPUImageFilterGroupBase gpuFilterGroup;
    private Context appContext;
    private CameraEngine cameraEngine;
    GLSurfaceView glSurfaceView;
    /**
     * Input stage that owns the external camera texture; onSurfaceCreated passes its texture id to
     * the camera engine.
     */
    private OESFilter oesFilter;
    private Rotate2DFilter rotateFilter;
    /**
     * Top-level chain, which runs the OES input, then effectFilterGroup, then outputFilterGroup,
     * in the order the constructor adds them.
     */
    private FilterGroup rootFilterGroup;
    private FilterGroup effectFilterGroup;
    /**
     * Output stage, which holds a pass-through filter at position 0 and textureSaver at position
     * 1. setVideoEncoder hands textureSaver's encoder texture to the video encoder.
     */
    private FilterGroup outputFilterGroup;
    private GLTextureSaver textureSaver;
    /**
     * Framebuffer at render size that holds the final frame. onSurfaceChanged recreates it for
     * each new surface size, and screenshots and getCurrentBitmap read from it.
     */
    private FBO screenFbo;
    /**
     * Texture drawn in place of the camera texture when drawing the camera texture throws;
     * switchCamera resets it to 0.
     */
    int fallbackTextureId;
    /**
     * The render size equals the surface size; onSurfaceChanged sets both, and they are 0 until it
     * runs.
     */
    int renderWidth = 0;
    int renderHeight = 0;
    private int surfaceWidth;
    private int surfaceHeight;
    private MediaVideoEncoder videoEncoder;
    private PassThroughFilter passThroughFilter;
    private boolean frontCamera;
    Point previewSize;
    /**
     * Preview frame size. It starts at 1 so that the first real preview size counts as a change,
     * and so that updateBuffers never divides by zero before a frame arrives.
     */
    int frameWidth = 1;
    int frameHeight = 1;
    /**
     * Camera image size scaled to match the view on one side, computed at the end of updateBuffers
     * and passed to the face detector; it is -1 until then.
     */
    int outputWidth = -1;
    int outputHeight = -1;
    /**
     * CENTER_CROP keeps the quad full-screen and moves the texture coordinates inward. Any other
     * type keeps the whole texture and shrinks the quad instead.
     */
    GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;

    private HDRProcessor hdrProcessor;
    // normalized center of the blur effects
    private float blurCenterX;
    private float blurCenterY;
    /**
     * Blur sizes as fractions: the zoom radius is relative to the surface width and the line
     * height to the surface height.
     */
    private float zoomBlurSize;
    private float lineBlurSize;
    /**
     * Vertical flip matrix, scale (1, -1), used by flipBitmap.
     */
    private Matrix flipMatrix;
    int faceCount = 0;
    private MediaRecorder mediaRecorder;
    /**
     * 0 turns beauty off. Levels 1 to 5 select BeautifyFilterA1 to BeautifyFilterA5, both in the
     * preview and at capture.
     */
    private int beautifyLevel = 0;
    /**
     * 0 turns tone off, as isToneEnabled checks. Levels 1 to 5 map to strengths that differ
     * between the preview slot and the capture render.
     */
    private int toneLevel = 0;
    private final Rect textBounds = new Rect();
    private File outputFile;
    private ZoomBlur zoomBlurFilter = null;
    private LineBlur lineBlurFilter = null;
    /**
     * Vignette strength used at capture time. It is kept even while the vignette is off.
     */
    private float vignetteIntensity = 0.6f;
    /**
     * Current color filter. Together with beautifyLevel, the vignette and the tone, it decides
     * whether a JPEG capture needs the GL render.
     */
    private FilterType filterType = FilterType.NONE;
    /**
     * LUT file used when filterType is a LUT type, both for the preview slot and at capture.
     */
    private String lutPath = "";
    private String beautyGroupKey = "group_beauty";
    private String filterGroupKey = "group_filter";
    private String vignetteGroupKey = "group_vignette ";
    private String tiltShiftGroupKey = "group_tilt_shift";
    private String toneGroupKey = "group_tone";
    private String whiteBalanceGroupKey = "group_white_balance";
    /**
     * Effect slot names whose positions match the filter positions in effectFilterGroup. The
     * constructor puts "none" first, next to the NONE filter at position 0. Every add, replace and
     * remove below uses the same index on both lists, which keeps them aligned.
     */
    private List<String> groupKeys = new ArrayList<>();
    /**
     * DCIM path reported to fileSavedCallback after a recording on Android 10 and later.
     */
    private String dcimVideoPath = null;
    /**
     * Set from the constructor's context, which must be a CameraPreviewActivity or the cast
     * throws. release sets it to null, and the paths that check it then skip their UI work.
     */
    CameraPreviewActivity previewActivity;
    FileUtils.FileSavedCallback fileSavedCallback;

    /**
     * Builds the three filter groups, registers the picture and HDR callbacks with the engine,
     * reads the default camera and prepares the coordinate buffers. GL objects are made later,
     * when onSurfaceCreated calls init and onSurfaceChanged sizes them.
     */
    public GLRender(Context context, CameraEngine ce) {
        new Random();
        appContext = context;
        cameraEngine = ce;
        previewActivity = (CameraPreviewActivity) context;
        rootFilterGroup = new FilterGroup();
        outputFilterGroup = new FilterGroup();
        oesFilter = new OESFilter(context);
        rotateFilter = new Rotate2DFilter(context);
        // The OES filter is added first, so the camera texture id passed to
        // rootFilterGroup.onDrawFrame reaches it before the effect and output groups that are
        // added below.
        rootFilterGroup.addFilter(oesFilter);
        new OrthoFilter(context);
        effectFilterGroup = new FilterGroup();
        // Position 0 of the effect chain. It is paired with the "none" key so that the index
        // lookups in the setters line up.
        effectFilterGroup.addFilter(FilterFactory.createFilter(FilterType.NONE, context));
        groupKeys.add("none");
        // A single white balance filter is kept for the whole life of this object, so its
        // temperature survives turning the slot off and on.
        whiteBalanceFilter = new WhiteBalanceFilter(context);
        outputFilterGroup.addFilter(new PassThroughFilter(CameraApplication.getInstance()));
        textureSaver = new GLTextureSaver(CameraApplication.getInstance());
        // textureSaver goes last in the output group. onDrawFrame reads its texture as
        // gpuFilterGroup's input, and setVideoEncoder gives its encoder texture to the encoder.
        outputFilterGroup.addFilter(textureSaver);
        rootFilterGroup.addFilter(effectFilterGroup);
        rootFilterGroup.addFilter(outputFilterGroup);
        // The HDR processor gets the activity as its context when there is one, and the
        // application otherwise.
        if (previewActivity != null) {
            hdrProcessor = new HDRProcessor(previewActivity);
        } else {
            hdrProcessor = new HDRProcessor(CameraApplication.getInstance());
        }
        flipMatrix = new Matrix();
        flipMatrix.postScale(1, -1);
        passThroughFilter = new PassThroughFilter(context);
        // Callback for a normal JPEG capture. It chooses between a deferred screenshot, a quick
        // screenshot, or decoding and processing the JPEG itself.
        ce.setPictureCallback(new PictureTakenCallBack() {
            @Override
            public void onPictureTaken(final byte[] data) {
                try {
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                    // Screenshot mode saves the rendered preview instead of the JPEG. It is posted
                    // as a deferred runnable, so it runs after onDrawFrame has drawn into
                    // screenFbo.
                    if (defaultSharedPreferences.getBoolean(PreferenceKeys.getScreenshotModeKey(), false)) {
                        postDeferredRunnable(new Runnable() {
                            @Override
                            public void run() {
                                GLRender.this.saveScreenshot();
                            }
                        });
                    } else if (!CameraApplication.legacyMode && previewActivity.isQuickCaptureEnabled()) {
                        postDeferredRunnable(new Runnable() {
                            @Override
                            public void run() {
                                GLRender.this.saveScreenshotSimple();
                            }
                        });
                    } else if (previewActivity != null) {
                        // Raised here and cleared by the save method or by the catch below, so the
                        // UI knows a picture is in progress.
                        previewActivity.setProcessing(true);
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(previewActivity);
                        // Front-camera mirror preference, true by default. Here it also decides
                        // whether a temp copy of the JPEG is written.
                        final boolean useZsd = sharedPreferences.getBoolean(PreferenceKeys.getFrontCameraMirrorPrefKey(), true);
                        // has_filters covers only the color filter and beauty; vignette and tone
                        // are checked separately where the save path is chosen.
                        final boolean has_filters = filterType != FilterType.NONE || beautifyLevel != 0;
                        final boolean has_stickers = previewActivity.hasStickers();
                        String preference_stamp_dateformat = sharedPreferences.getString(PreferenceKeys.getStampDateFormatPrefKey(), "preference_stamp_dateformat_none");
                        String preference_stamp_timeformat = sharedPreferences.getString(PreferenceKeys.getStampTimeFormatPrefKey(), "preference_stamp_timeformat_none");
                        // A stamp is wanted when either the date format or the time format differs
                        // from its "none" value.
                        boolean has_stamp = !preference_stamp_dateformat.equals("preference_stamp_dateformat_none") || !preference_stamp_timeformat.equals("preference_stamp_timeformat_none");

                        Bitmap bitmap = null;
                        //need to keep a copy for exif data
                        File tempFile = null;
                        // Below Android N, applyExifRotation can read EXIF only from a file, so
                        // the raw JPEG is copied to a temp file whenever a step below may decode
                        // it. A failed write is ignored.
                        if (useZsd || has_stickers || has_filters) {
                            try {
                                tempFile = File.createTempFile("scamera" + "_exif", "");
                                FileOutputStream tempOut = new FileOutputStream(tempFile);
                                try {
                                    tempOut.write(data);
                                } finally {
                                    tempOut.flush();
                                    tempOut.close();
                                }
                            } catch (IOException e) {
                            }
                        }

                        // Each step takes the bitmap from the step before, or decodes data itself
                        // when none exists yet, so one successful decode is reused by the later
                        // steps.
                        if (frontCamera && useZsd) {
                            bitmap = mirrorBitmap(data, null, tempFile);
                        }

                        if (has_stickers) {
                            bitmap = addStickers(data, bitmap, tempFile);
                        }

                        if (has_stamp) {
                            bitmap = applyTimeStamp(data, bitmap, tempFile, new Date());
                        }

                        // Without a color filter, beauty, vignette or tone, the picture needs no
                        // GL render and is saved on this thread. Otherwise the work moves to the
                        // GL thread.
                        if ((filterType == FilterType.NONE && beautifyLevel == 0) && !previewActivity.isVignetteEnabled() && !isToneEnabled()) {
                            saveLowResPhoto(data, bitmap);
                        } else {
                            // Copied into final locals so the queued runnable can capture them.
                            final Bitmap finalBitmap = bitmap;
                            final File exifFile = tempFile;
                            // saveCapturedPicture creates textures and framebuffers, so it must
                            // run on the GLSurfaceView's GL thread through queueEvent.
                            previewActivity.getGlSurfaceView().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    saveCapturedPicture(data, finalBitmap, exifFile);
                                }
                            });
                        }
                    }
                } catch (Exception | OutOfMemoryError e) {
                    if (previewActivity != null) {
                        previewActivity.setProcessing(false);
                    }
                }
            }

            @Override
            public void onPictureFailed() {
                // When the camera fails to deliver a picture, the rendered preview frame is saved
                // instead, after the next draw.
                postDeferredRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GLRender.this.saveScreenshot();
                    }
                });
            }
        });
        // HDR callback. It decodes the bracketed JPEGs, merges them, then rotates, mirrors, stamps
        // and saves the result, and clears the processing state on every exit it reaches.
        ce.setHdrCallback(new HdrPictureTakenCallBack() {
            @Override
            public void onHdrPictureTaken(List<byte[]> datas) {
                try {
                    if (previewActivity != null) {
                        previewActivity.setProcessing(true);
                    }
                    SharedPreferences sharedPreferences = previewActivity != null ? PreferenceManager.getDefaultSharedPreferences(previewActivity) : PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                    final boolean useZsd = sharedPreferences.getBoolean(PreferenceKeys.getFrontCameraMirrorPrefKey(), true);
                    File tempFile = null;
                    // Only the first frame is copied, because its EXIF is the one used for
                    // rotation below.
                    if (useZsd) {
                        try {
                            tempFile = File.createTempFile("scamera" + "_exif", "");
                            FileOutputStream tempOut = new FileOutputStream(tempFile);
                            try {
                                if (datas.size() > 0) {
                                    tempOut.write(datas.get(0));
                                }
                            } finally {
                                tempOut.flush();
                                tempOut.close();
                            }
                        } catch (IOException exception) {
                            if (previewActivity != null) {
                                //Notify any state handlers that the HDR processing is complete
                                previewActivity.setProcessing(false);
                                previewActivity.onHdrProcessingDone();
                            }
                        }
                    }
                    // Index of the middle exposure. With 3 frames it is (3 - 1) / 2 = 1, and with
                    // 5 frames it is 2. Only this frame is decoded as a mutable bitmap.
                    int iMiddle = (datas.size() - 1) / 2;
                    // Returns null when any decode failed or the wait was interrupted, after
                    // recycling whatever it had decoded.
                    List<Bitmap> processBitmaps = loadBitmapsParallel(datas, iMiddle);
                    if (processBitmaps == null) {
                        //will have relased bitmaps
                        if (previewActivity != null) {
                            //Notify any state handlers that the HDR processing is complete
                            previewActivity.setProcessing(false);
                            previewActivity.onHdrProcessingDone();
                        }
                        return;
                    }
                    try {
                        // On Lollipop and later, processHDR runs with Reinhard tonemapping and
                        // sigma 0.5; older versions only log.
                        float sigma = 0.5f;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            hdrProcessor.processHDR(processBitmaps, true, null, true, null, sigma, HDRProcessor.TonemappingAlgorithm.TONEMAPALGORITHM_REINHARD);
                        } else {
                            Log.e(TAG, "shouldn't have offered HDR as an option if not on Android 5");
                        }
                    } catch (HDRProcessorException e) {
                        Log.e(TAG, "HDRProcessorException from processHDR: " + e.getCode());
                        // Code 1, unequal sizes, clears the list, so nothing below is saved. For
                        // other codes and for RenderScript errors the list is kept, so the save
                        // below still runs after the flags are reset.
                        if (e.getCode() == 1) {
                            Log.e(TAG, "UNEQUAL_SIZES");
                            processBitmaps.clear();
                            if (previewActivity != null) {
                                //Notify any state handlers that the HDR processing is complete
                                previewActivity.setProcessing(false);
                                previewActivity.onHdrProcessingDone();
                            }
                        } else {
                            if (previewActivity != null) {
                                //Notify any state handlers that the HDR processing is complete
                                previewActivity.setProcessing(false);
                                previewActivity.onHdrProcessingDone();
                            }
                        }
                    } catch (RSRuntimeException e) {
                        if (previewActivity != null) {
                            //Notify any state handlers that the HDR processing is complete
                            previewActivity.setProcessing(false);
                            previewActivity.onHdrProcessingDone();
                        }
                    }
                    if (processBitmaps.size() > 0) {
                        // The first bitmap in the list is taken as the merged result.
                        Bitmap hdrBitmap = processBitmaps.get(0);
                        try {
                            // Without an activity, nothing is saved.
                            if (previewActivity == null) return;

                            // On Android 10 and later the file is first written to tempImagePath
                            // in app storage and copied to DCIM later. Earlier versions write
                            // straight to the file from the storage utils.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                outputFile = new File(tempImagePath);
                            } else {
                                outputFile = previewActivity.getStorageUtils().getImageFile(FileUtils.getImageFileName());
                            }
                        } catch (IOException e) {
                            if (previewActivity != null) {
                                //Notify any state handlers that the HDR processing is complete
                                previewActivity.setProcessing(false);
                                previewActivity.onHdrProcessingDone();
                            }
                            return;
                        } catch (Exception e) {
                            if (previewActivity != null) {
                                //Notify any state handlers that the HDR processing is complete
                                previewActivity.setProcessing(false);
                                previewActivity.onHdrProcessingDone();
                            }
                            return;
                        }
                        // Save failures reported to this callback are ignored.
                        IWorkerCallback workerCallback = new IWorkerCallback() {
                            @Override
                            public void onFailed(Exception e) {

                            }
                        };
                        // The rotation comes from the first frame's EXIF: read from its bytes on
                        // Android N and later, or from tempFile before that.
                        Bitmap flipHdrBitmap = applyExifRotation(hdrBitmap, datas.get(0), tempFile);
                        final String preference_stamp_dateformat = sharedPreferences.getString(PreferenceKeys.getStampDateFormatPrefKey(), "preference_stamp_dateformat_none");
                        final String preference_stamp_timeformat = sharedPreferences.getString(PreferenceKeys.getStampTimeFormatPrefKey(), "preference_stamp_timeformat_none");
                        final boolean has_stamp = !preference_stamp_dateformat.equals("preference_stamp_dateformat_none") || !preference_stamp_timeformat.equals("preference_stamp_timeformat_none");
                        // The front camera is mirrored only when the mirror preference is on.
                        if (frontCamera && useZsd) {
                            flipHdrBitmap = mirrorBitmap(null, flipHdrBitmap, tempFile);
                        }
                        if (has_stamp) {
                            flipHdrBitmap = applyTimeStamp(null, flipHdrBitmap, tempFile, new Date());
                        }
                        BitmapUtils.saveBitmap(flipHdrBitmap, outputFile.getAbsolutePath(), workerCallback);

                        // Registers the new file with the gallery before the thumbnail is shown.
                        updateMediaStore(outputFile);
                        // Makes a thumbnail 100 px wide. A 4000×3000 result gives a scale of 0.025
                        // and a 100×75 thumbnail.
                        float scale = (float) 100 / flipHdrBitmap.getWidth();
                        Matrix m = new Matrix();
                        m.postScale(scale, scale);
                        Bitmap thumb = Bitmap.createBitmap(flipHdrBitmap, 0, 0, flipHdrBitmap.getWidth(), flipHdrBitmap.getHeight(), m, true);
                        showResultImage(outputFile.getAbsolutePath(), thumb);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // 存储到相册
                            if (previewActivity != null) {
                                try {
                                    String filename = FileUtils.getImageFileName();
                                    String folder_name = previewActivity.getStorageUtils().getFolderName();
                                    lastSavedPath = previewActivity.getStorageUtils().getImageFile(FileUtils.getImageFileName()).getAbsolutePath();
                                    // Copies the private temp file into the album folder named by
                                    // the storage utils.
                                    SaveBitmapUtils.copyImageFromPrivateToDCIM(previewActivity,
                                        tempImagePath, filename, folder_name);
                                } catch (Exception e) {

                                }
                            } else {
                                if (ConfigUtils.isXiaomiDevice()) {
                                    String filename = FileUtils.getImageFileName();
                                    String folder_name = "Camera";
                                    String saveFilePath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                                    lastSavedPath = saveFilePath;
                                    SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(),
                                        tempImagePath, filename, folder_name);
                                } else {
                                    String filename = FileUtils.getImageFileName();
                                    String folder_name = "CoolVideoEditor";
                                    String saveFilePath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                                    lastSavedPath = saveFilePath;
                                    SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(),
                                        tempImagePath, filename, folder_name);
                                }
                            }
                        }
                        // Signals the end of HDR work on the success path; the failure paths above
                        // do the same before they return.
                        if (previewActivity != null) {
                            //Notify any state handlers that the HDR processing is complete
                            previewActivity.setProcessing(false);
                            previewActivity.onHdrProcessingDone();
                        }
                    }
                } catch (OutOfMemoryError e) {
                    if (previewActivity != null) {
                        //Notify any state handlers that the HDR processing is complete
                        previewActivity.setProcessing(false);
                        previewActivity.onHdrProcessingDone();
                    }
                } catch (Exception e) {
                    if (previewActivity != null) {
                        //Notify any state handlers that the HDR processing is complete
                        previewActivity.setProcessing(false);
                        previewActivity.onHdrProcessingDone();
                    }
                }
            }
        });
        // Any default-camera preference other than "default_rear_camera" starts on the front
        // camera.
        frontCamera = !PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString(PreferenceKeys.getDefaultCameraPrefKey(), "default_rear_camera").equals("default_rear_camera");

        // Starts with a GPUImageFilterGroup, so onDrawFrame has a second stage before any switch
        // command arrives.
        gpuFilterGroup = new GPUImageFilterGroup();
        pendingCommands = new LinkedList<>();
        deferredCommands = new LinkedList<>();

        // Four bytes per float in native byte order, because OpenGL reads the buffer directly.
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(VERTEX_COORDS).position(0);
        textureBuffer = ByteBuffer.allocateDirect(PlaneTextureRotationUtils.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Fills textureBuffer for the first time. The render size is still 0 here, so the values
        // only become usable once onSurfaceChanged calls updateBuffers again.
        setRotationWithFlip(Rotation.NORMAL, false, false);

        // Five faces of 106 points each, all allocated once up front.
        faceLandmarks = new PointF[5][106];
        for (PointF[] faceLandmark : faceLandmarks) {
            for (int j = 0; j < faceLandmark.length; j++) {
                faceLandmark[j] = new PointF(0, 0);
            }
        }
    }

    /**
     * Recomputes the quad and texture coordinates so the preview frame covers the render area
     * (CENTER_CROP) or shrinks inside it, then sets outputWidth and outputHeight for face
     * detection. It must run again after the render size, the frame size or the rotation changes;
     * onSurfaceChanged, processFrame and setRotation call it for those cases.
     */
    private void updateBuffers() {
        try {
            float imageWidth = renderWidth;
            float imageHeight = renderHeight;

            // A 90 or 270 degree rotation swaps the view's axes relative to the camera frame.
            if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
                imageWidth = renderHeight;
                imageHeight = renderWidth;
            }

            // Scales the frame by the larger ratio so that it covers the view. A 1920×1080 view,
            // after the swap, against a 1440×1080 frame gives ratios 1.333 and 1.0. The larger is
            // 1.333, so the scaled frame is 1920×1440.
            float ratio1 = imageWidth / frameWidth;
            float ratio2 = imageHeight / frameHeight;
            float ratioMax = Math.max(ratio1, ratio2);
            int imageWidthNew = Math.round(frameWidth * ratioMax);
            int imageHeightNew = Math.round(frameHeight * ratioMax);

            // How far the scaled frame overhangs on each axis. In the example, 1920 / 1920 = 1 and
            // 1440 / 1080 = 1.333.
            ratio1 = imageWidthNew / imageWidth;
            ratio2 = imageHeightNew / imageHeight;

            float[] cube = VERTEX_COORDS;
            float[] textureCords = PlaneTextureRotationUtils.getRotation(rotation, flipHorizontal, flipVertical);
            if (scaleType == GPUImage.ScaleType.CENTER_CROP) {
                // Each side is cropped by (1 - 1/ratio) / 2 of the texture. In the example that is
                // 0 on one axis and (1 - 0.75) / 2 = 0.125 on the other, so texture coordinates 0
                // and 1 become 0.125 and 0.875.
                float distHorizontal = (1 - 1 / ratio1) / 2;
                float distVertical = (1 - 1 / ratio2) / 2;
                textureCords = new float[]{
                        flipCoordinate(textureCords[0], distHorizontal), flipCoordinate(textureCords[1], distVertical),
                        flipCoordinate(textureCords[2], distHorizontal), flipCoordinate(textureCords[3], distVertical),
                        flipCoordinate(textureCords[4], distHorizontal), flipCoordinate(textureCords[5], distVertical),
                        flipCoordinate(textureCords[6], distHorizontal), flipCoordinate(textureCords[7], distVertical),
                };
            } else {
                // Otherwise the texture stays whole and the quad is divided by the ratios: x by
                // ratio2 and y by ratio1.
                cube = new float[]{
                        VERTEX_COORDS[0] / ratio2, VERTEX_COORDS[1] / ratio1,
                        VERTEX_COORDS[2] / ratio2, VERTEX_COORDS[3] / ratio1,
                        VERTEX_COORDS[4] / ratio2, VERTEX_COORDS[5] / ratio1,
                        VERTEX_COORDS[6] / ratio2, VERTEX_COORDS[7] / ratio1,
                };
            }
            // clear() resets the position and limit before the new values are written, and
            // position(0) makes them readable from the start.
            vertexBuffer.clear();
            vertexBuffer.put(cube).position(0);
            textureBuffer.clear();
            textureBuffer.put(textureCords).position(0);

            // Frame size in the orientation used for output. Width and height are swapped from the
            // frame, except at 90 or 270 degrees, where they keep the frame's order.
            float imageWidth1 = frameHeight;
            float imageHeight1 = frameWidth;
            if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
                imageWidth1 = frameWidth;
                imageHeight1 = frameHeight;
            }
            // Matches the view on one side. With a 1080×1920 view (ratio 1.778), rotation 90 and a
            // 1440×1080 frame (ratio 1.333), the height is matched: outputHeight is 1920 and
            // outputWidth is 1080 × 1920 / 1440 = 1440.
            float viewRatio = 1.0f * renderHeight / renderWidth;
            float ratioP = imageWidth1 * 1.0f / imageHeight1;
            if (viewRatio > ratioP) {
                outputHeight = renderHeight;
                outputWidth = (int) ((1.0f * imageHeight1 * outputHeight / imageWidth1));
            } else {
                outputWidth = renderWidth;
                outputHeight = (int) ((1.0f * imageWidth1 * outputWidth / imageHeight1));
            }
        } catch (BufferOverflowException e) {
        }
    }

    /**
     * Moves a texture coordinate inward by distance. A 0 becomes distance, and any other value,
     * expected to be 1, becomes 1 - distance.
     */
    private float flipCoordinate(final float source, final float distance) {
        if (source == 0.0f) {
            return distance;
        }
        return 1.0f - distance;
    }

    /**
     * Runs the runnable on the GL thread before the next draw.
     *
     * @param runnable
     */
    public void queueRunnable(Runnable runnable) {
        rootFilterGroup.runOnDraw(runnable);
    }

    /**
     * Deletes the file at that path if it exists. A null or missing path does nothing, and a
     * failed delete is ignored.
     */
    private void deleteFile(String file) {
        if (file != null) {
            File f = new File(file);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * @param encoder
     */
    public void setVideoEncoder(final MediaVideoEncoder encoder) {
        // Runs on the draw thread, because eglGetCurrentContext returns the GL context only on the
        // thread where it is current. The encoder shares that context to read textureSaver's
        // encoder texture. A null encoder is ignored.
        rootFilterGroup.runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (encoder != null) {
                    encoder.getRenderer().setFilterDispatcher(new EGLFilterDispatcher(appContext));
                    encoder.setEglContext(getEglContext(), textureSaver.getEncoderTextureId());
                    videoEncoder = encoder;
                }
            }
        });
    }

    /**
     * EGL14 needs API level 18.
     */
    @TargetApi(18)
    private EGLContext getEglContext() {
        return EGL14.eglGetCurrentContext();
    }

    /**
     * Records the type for captures and updates the color slot. NONE removes the slot. Any other
     * type gets a new filter from FilterFactory, which replaces the existing slot or is appended
     * at the end of the chain.
     */
    public void setFilterType(FilterType filterType) {
        if (filterType == null) {
            return;
        }
        this.filterType = filterType;
        if (filterType == FilterType.NONE) {
            int index = groupKeys.indexOf(filterGroupKey);
            if (index != -1) {
                groupKeys.remove(index);
                effectFilterGroup.removeFilter(index);
            }
        } else {
            int index = groupKeys.indexOf(filterGroupKey);
            if (index != -1) {
                AbsFilter filter = FilterFactory.createFilter(filterType, appContext);
                effectFilterGroup.replaceFilter(filter, index);
            } else {
                groupKeys.add(filterGroupKey);
                AbsFilter filter = FilterFactory.createFilter(filterType, appContext);
                effectFilterGroup.addFilter(filter);
            }
        }
    }

    /**
     * Reads screenFbo into the shared screenBitmap, which initScreenBitmap must already have sized
     * to the render size. glReadPixels needs the GL context, so this runs on the GL thread. Each
     * call overwrites the same bitmap, and rows arrive bottom-up, so the image is upside down
     * compared with the screen.
     */
    public Bitmap getCurrentBitmap() {
        screenFbo.bind();
        IntBuffer pixelBuf = IntBuffer.allocate(renderWidth * renderHeight);
        GLES20.glReadPixels(0, 0, renderWidth, renderHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuf);
        screenBitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixelBuf.array()));
        screenFbo.unbind();
        return screenBitmap;
    }

    /**
     * Ends face detection only; GL objects are not freed here.
     */
    public void releaseResources() {
        releaseFaceDetector();
    }

    private Bitmap screenBitmap;

    /**
     * Must run after onSurfaceChanged, because renderWidth and renderHeight are 0 before that and
     * createBitmap rejects a zero size.
     */
    public void initScreenBitmap() {
        screenBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
    }

    private MediaMuxerWrapper mediaMuxerWrapper;

    /**
     * Chooses the final video path. With an activity, it then starts a muxer with audio and video
     * encoders; on Android 10 and later the muxer writes to tempVideoPath, and stopRecording
     * copies that file to DCIM. Without an activity only the path is set. Any exception is
     * dropped, and no recording starts.
     */
    public void startRecording() {
        try {
            if (previewActivity != null) {
                outputPath = previewActivity.getStorageUtils().getSaveDirectory().getAbsolutePath() + File.separator + FileUtils.getVideoFileName();
            } else {
                // Without an activity, ConfigUtils' device check picks one of two fixed DCIM
                // folder names.
                if (ConfigUtils.isXiaomiDevice()) {
                    String filename = FileUtils.getVideoFileName();
                    String folder_name = "Camera";
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                } else {
                    String filename = FileUtils.getVideoFileName();
                    String folder_name = "CoolVideoEditor";
                    outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                }
            }

            if (previewActivity != null) {
                previewActivity.onRecordingStarted();

                // The device rotation becomes the file's orientation hint, so the stored frames
                // keep the preview's orientation.
                final int fileRotation = previewActivity.getOrientationListener().getRotation();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mediaMuxerWrapper = new MediaMuxerWrapper(tempVideoPath);
                } else {
                    mediaMuxerWrapper = new MediaMuxerWrapper(outputPath);
                }
                mediaMuxerWrapper.setOrientationHint(fileRotation);
                // The encoders are built with the muxer and encoderListener and are not kept here.
                // The video encoder reaches this class later through onPrepared.
                new MediaVideoEncoder(mediaMuxerWrapper, encoderListener, frontCamera);
                new MediaAudioEncoder(mediaMuxerWrapper, encoderListener);
                mediaMuxerWrapper.prepare();
                mediaMuxerWrapper.startRecording();
                if (!CameraApplication.legacyMode) {
                    // Outside legacy mode, a local broadcast tells the UI that pausing is now
                    // possible.
                    LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("enable_pause_record_video"));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Links the video encoder's life cycle to rendering. onPrepared passes it to setVideoEncoder,
     * which attaches it on the GL thread. onStopped posts a null, which setVideoEncoder ignores.
     */
    private final MediaEncoder.MediaEncoderListener encoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onStopped(MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder)
                setVideoEncoder(null);
        }

        @Override
        public void onPrepared(final MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder)
                setVideoEncoder((MediaVideoEncoder) encoder);
        }
    };

    /**
     * Both do nothing until startRecording has created a muxer.
     */
    public void pauseRecording() {
        if (mediaMuxerWrapper != null) {
            mediaMuxerWrapper.pauseRecording();
        }
    }

    public void resumeRecording() {
        if (mediaMuxerWrapper != null) {
            mediaMuxerWrapper.resumeRecording();
        }
    }


    /**
     * Stops the muxer and reports the saved path through fileSavedCallback. With no muxer, or on
     * an exception, it reports null, clears the processing flag and deletes the file at the
     * current path.
     */
    public void stopRecording() {
        if (previewActivity != null) {
            previewActivity.setProcessing(true);
        }
        if (previewActivity != null) {
            try {
                previewActivity.onRecordingStopped();
                if (mediaMuxerWrapper != null) {
                    mediaMuxerWrapper.stopRecording();
                    if (fileSavedCallback != null) {
                        // On Android 10 and later the temp video is copied to DCIM, and the DCIM
                        // path is reported instead of outputPath.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (previewActivity != null) {
                                final String filename = FileUtils.getVideoFileName();
                                final String folder_name = previewActivity.getStorageUtils().getFolderName();
                                dcimVideoPath = previewActivity.getStorageUtils().getSaveDirectory().getAbsolutePath() + File.separator + filename;
                                // Handler() binds to the calling thread's Looper, so stopRecording
                                // must be called from a thread that has one, such as the main
                                // thread. In this branch the copy runs on that thread after 500
                                // ms.
                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            SaveBitmapUtils.copyVideoFromPrivateToDCIM(previewActivity,
                                                tempVideoPath, filename, folder_name);
                                        } catch (Exception ex) {

                                        }
                                    }
                                }, 500);
                            } else {
                                if (ConfigUtils.isXiaomiDevice()) {
                                    final String filename = FileUtils.getVideoFileName();
                                    final String folder_name = "Camera";
                                    dcimVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // In these branches the copy runs on a new thread,
                                            // started 500 ms after the stop.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SaveBitmapUtils.copyVideoFromPrivateToDCIM(CameraApplication.getInstance(),
                                                        tempVideoPath, filename, folder_name);
                                                }
                                            }).start();
                                        }
                                    }, 500);
                                } else {
                                    final String filename = FileUtils.getVideoFileName();
                                    final String folder_name = "CoolVideoEditor";
                                    dcimVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SaveBitmapUtils.copyVideoFromPrivateToDCIM(CameraApplication.getInstance(),
                                                        tempVideoPath, filename, folder_name);
                                                }
                                            }).start();
                                        }
                                    }, 500);
                                }
                            }

                            // 主线程延时启动
                            new android.os.Handler().postDelayed(new Runnable() {
                                // The 800 ms delay is longer than the 500 ms copy delay, so the
                                // DCIM path is reported after the copy has started.
                                @Override
                                public void run() {
                                    if (fileSavedCallback != null) {
                                        fileSavedCallback.onFileSaved(dcimVideoPath);
                                    }
                                }
                            }, 800);
                            // Returns here, so the failure toast at the end is skipped on success.
                            return;
                        }
                        if (fileSavedCallback != null) {
                            fileSavedCallback.onFileSaved(outputPath);
                            return;
                        }
                    }
                    // Also reached when no callback is set, in which case nothing is reported.
                    return;
                }
                // Reached only when no muxer was ever created.
                if (fileSavedCallback != null) {
                    fileSavedCallback.onFileSaved(null);
                }
                if (previewActivity != null) {
                    previewActivity.setProcessing(false);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    deleteFile(tempVideoPath);
                } else {
                    deleteFile(outputPath);
                }
            } catch (Exception e) {
                if (fileSavedCallback != null) {
                    fileSavedCallback.onFileSaved(null);
                }

                if (previewActivity != null) {
                    previewActivity.setProcessing(false);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    deleteFile(tempVideoPath);
                } else {
                    deleteFile(outputPath);
                }
            }
            // Shown after the no-muxer and exception paths, because every path that stopped a
            // muxer has already returned.
            try {
                ToastDialogUtils.showToast(previewActivity, ActivityUtils.getTopActivity().getWindow().getDecorView(), previewActivity.getResources().getString(R.string.failed_to_save_video), ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ef) {

            }
        }
    }

    /**
     * Called on the GL thread for each CMD_NONE command, with a preview frame and its Camera. It
     * caches the preview size per Camera object, rebuilds the buffers when the size changes, and
     * passes the frame to face detection when that is enabled.
     */
    void processFrame(final byte[] data, final Camera camera) {
        if (camera == null) return;

        try {
            // getParameters is called only when the Camera object changes. If it throws, camera is
            // cleared so the next frame tries again.
            if (this.camera != camera) {
                this.camera = camera;
                Camera.Size size = camera.getParameters().getPreviewSize();
                this.previewSize = new Point(size.width, size.height);
            }
        } catch (final Exception e) {
            this.camera = null;
            return;
        }
        // A new preview size rebuilds the coordinate buffers and resets the face detector.
        if (frameWidth != previewSize.x || frameHeight != previewSize.y) {
            frameWidth = previewSize.x;
            frameHeight = previewSize.y;
            updateBuffers();
            if (previewActivity != null && previewActivity.isFaceDetectionEnabled()) {
                synchronized (faceDetectorLock) {
                    if (faceDetector != null) {
                        faceDetector.reset();
                    }
                }
            }
        }

        if (previewActivity != null && previewActivity.isFaceDetectionEnabled()) {
            synchronized (faceDetectorLock) {
                if (faceDetector != null) {
                    // directionDetector must be set through setDirectionDetector before face
                    // detection is enabled, because its orientation goes with every frame.
                    faceDetector.submitFrame(previewSize.x, previewSize.y, rotation, flipVertical, data, directionDetector.getOrientation());
                }
            }
        }
    }

    /**
     * Takes a pooled item and queues it for the start of the next frame. Any thread may call this.
     */
    public void postCommand(int type, Object payload, Object extra) {
        CmdItem cmdItem = cmdPool.obtain();
        cmdItem.type = type;
        cmdItem.payload = payload;
        cmdItem.extra = extra;
        synchronized (pendingCommands) {
            pendingCommands.add(cmdItem);
        }
    }

    /**
     * Like postCommand, but the item runs after the frame has been drawn into screenFbo.
     */
    void postDeferredCommand(int type, Object payload, Object extra) {
        CmdItem cmdItem = cmdPool.obtain();
        cmdItem.type = type;
        cmdItem.payload = payload;
        cmdItem.extra = extra;
        synchronized (deferredCommands) {
            deferredCommands.add(cmdItem);
        }
    }

    /**
     * Runs and recycles every queued item while holding the queue's lock, so threads that post
     * wait until the drain ends. The lock is reentrant, so a command that posts to the same queue
     * from inside runs in the same pass. An unknown type throws, which leaves that item unrecycled
     * and the rest still queued.
     */
    void drainCommandQueue(final Queue<CmdItem> queue) {
        //noinspection SynchronizeOnNonFinalField
        synchronized (queue) {
            while (!queue.isEmpty()) {
                final CmdItem cmdItem = queue.poll();
                final int type = cmdItem.type;
                switch (type) {
                    case CMD_NONE:
                        processFrame((byte[]) cmdItem.payload, (Camera) cmdItem.extra);
                        break;
                    case CMD_SWITCH_FILTER:
                        switchGroupFilter((GPUImageFilterGroupBase) cmdItem.payload);
                        break;
                    case CMD_RUNNABLE:
                    case CMD_RUNNABLE2:
                        final Runnable runnable = (Runnable) cmdItem.payload;
                        runnable.run();
                        break;
                    default:
                        throw new RuntimeException("can't find command");
                }
                // clean up to reuse
                cmdItem.extra = null;
                cmdItem.payload = null;
                cmdPool.recycle(cmdItem);
            }
        }
    }

    /**
     * Swaps gpuFilterGroup on the GL thread. It calls destroyFramebuffers and destroy on the old
     * group, then initializes the new one and sizes it to the render size. Only drainCommandQueue
     * calls this.
     */
    void switchGroupFilter(final GPUImageFilterGroupBase filter) {
        GPUImageFilterGroupBase oldFilterGroup = gpuFilterGroup;
        gpuFilterGroup = filter;
        if (oldFilterGroup != null) {
            oldFilterGroup.destroyFramebuffers();
            oldFilterGroup.destroy();
        }
        gpuFilterGroup.init();
        GLES20.glUseProgram(gpuFilterGroup.getProgram());
        gpuFilterGroup.onOutputSizeChanged(renderWidth, renderHeight);
        gpuFilterGroup.setFilterDrawListener(new GPUImageFilterGroupBase.IFilterDrawListener() {
            @Override
            public void onFilterDraw(int first, int second) {

            }
        });
    }

    /**
     * Each frame runs in this order: queued commands before the draw, the camera texture update
     * before the root draw, gpuFilterGroup's draw into screenFbo before the copy to the screen,
     * and deferred commands last, so they see the finished frame. An exception at any step skips
     * the rest of the frame, the deferred commands included.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            drainCommandQueue(pendingCommands);

            // Asks the engine to update the camera texture, passing the OES filter's texture
            // matrix.
            cameraEngine.updateSurfaceTexture(oesFilter.getTextureMatrix());
            if (rootFilterGroup != null && oesFilter != null) {
                try {
                    // If drawing the camera texture throws, the OES matrix is copied into the
                    // rotate filter and the chain is drawn from fallbackTextureId instead.
                    rootFilterGroup.onDrawFrame(oesFilter.getGlOESTexture().getTextureId());
                } catch (RuntimeException e) {
                    System.arraycopy(oesFilter.getTextureMatrix(), 0, rotateFilter.getRotateMatrix(), 0, oesFilter.getTextureMatrix().length);
                    if (rootFilterGroup != null) {
                        rootFilterGroup.onDrawFrame(fallbackTextureId);
                    }
                }
            }
            // Signals the encoder once for each drawn frame while recording.
            if (videoEncoder != null) {
                videoEncoder.frameAvailableSoon();
            }

            if (previewActivity != null && previewActivity.isFaceDetectionEnabled()) {
                synchronized (faceDetectorLock) {
                    // Passes faceLandmarks together with the output and render sizes from
                    // updateBuffers. The returned count goes to gpuFilterGroup next.
                    faceCount = faceDetector.detectFaces(faceLandmarks, outputWidth, outputHeight, renderWidth, renderHeight);
                }
            }
            gpuFilterGroup.setFaceData(faceCount, faceLandmarks, renderWidth, renderHeight);

            // Draws textureSaver's texture into screenFbo, using the crop or fit buffers from
            // updateBuffers.
            gpuFilterGroup.onDraw(textureSaver.getTextureId(), screenFbo.getFrameBufferId(), vertexBuffer, textureBuffer);

            screenFbo.unbind();

            // Hands the finished frame's texture to textureSaver.
            textureSaver.setTextureId(screenFbo.getTextureId());

            // Resized on every frame to the surface size before screenFbo's texture is drawn to
            // the screen.
            passThroughFilter.onFilterChanged(surfaceWidth, surfaceHeight);
            passThroughFilter.onDrawFrame(screenFbo.getTextureId());
            // Runs screenshot and other deferred runnables while screenFbo holds this frame.
            drainCommandQueue(deferredCommands);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on each surface size change. It sets the viewport and sizes, makes a new screenFbo at
     * the new size, resizes gpuFilterGroup and recomputes the buffers with the new render size.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        rootFilterGroup.onFilterChanged(width, height);
        screenFbo = FBO.newInstance();
        screenFbo.create(surfaceWidth, surfaceHeight);
        renderWidth = width;
        renderHeight = height;
        if (gpuFilterGroup != null) {
            gpuFilterGroup.onOutputSizeChanged(width, height);
        }
        updateBuffers();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Skips all GL and camera setup while the screen is locked.
        if (ScreenUtils.isScreenLocked(Utils.getApp())) {
            return;
        }
        if (rootFilterGroup != null) {
            rootFilterGroup.init();
        }

        if (passThroughFilter != null) {
            passThroughFilter.init();
        }
        // A camera that is still open is stopped and closed first, so it can be reopened onto this
        // surface's OES texture.
        if (cameraEngine.isCameraOpened()) {
            cameraEngine.stopPreview();
            cameraEngine.closeCamera();
        }
        cameraEngine.initSurfaceTexture(oesFilter.getGlOESTexture().getTextureId());
        cameraEngine.openCamera(frontCamera);
        cameraEngine.startPreviewAndWorker();
        // The rear camera gets invertPortrait true and the front camera false; setOrientation
        // turns that value into the horizontal flip.
        if (!frontCamera) {
            setOrientation(cameraEngine.getRotationOffset(), frontCamera, true);
        } else {
            setOrientation(cameraEngine.getRotationOffset(), frontCamera, false);
        }
    }

    /**
     * Stores the rotation and rebuilds both buffers at once.
     */
    public void setRotation(final Rotation rotation) {
        this.rotation = rotation;
        updateBuffers();
    }

    /**
     * The flips are stored before setRotation, because setRotation calls updateBuffers, which
     * reads them.
     */
    public void setRotationWithFlip(Rotation rotation,
                                    boolean flipHorizontal, boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        setRotation(rotation);
    }

    /**
     * Forwards the flags crossed: the third argument becomes the horizontal flip and the second
     * the vertical flip. Through setOrientation, this flips the rear camera horizontally and the
     * front camera vertically.
     */
    public void applyCameraRotation(Rotation rotation,
                                    boolean flipHorizontal, boolean flipVertical) {
        setRotationWithFlip(rotation, flipVertical, flipHorizontal);
    }

    /**
     * Like setFilterType, but fills the color slot with a LutFilter for lutPath and keeps the path
     * for captures. The LutFilter is built even when filterType is NONE, and is then unused.
     */
    public void setLutFilter(String lutPath, FilterType filterType) {
        if (filterType == null) {
            return;
        }
        this.filterType = filterType;
        this.lutPath = lutPath;
        LutFilter lutFilter = new LutFilter(appContext, lutPath);
        if (filterType == FilterType.NONE) {
            int index = groupKeys.indexOf(filterGroupKey);
            if (index != -1) {
                groupKeys.remove(index);
                effectFilterGroup.removeFilter(index);
            }
        } else {
            int index = groupKeys.indexOf(filterGroupKey);
            if (index != -1) {
                effectFilterGroup.replaceFilter(lutFilter, index);
            } else {
                groupKeys.add(filterGroupKey);
                effectFilterGroup.addFilter(lutFilter);
            }
        }

    }

    /**
     * Replaces an output filter by position: 0 is the pass-through filter and 1 is textureSaver. A
     * null filter is ignored.
     */
    public void replaceOutputFilter(AbsFilter absFilter, int index) {
        if (absFilter == null) {
            return;
        }
        outputFilterGroup.replaceFilter(absFilter, index);
    }

    /**
     * Queued so that the switch runs on the GL thread at the start of the next frame.
     */
    public void setGpuFilter(GPUImageFilter filter) {
        postCommand(CMD_SWITCH_FILTER, filter, null);
    }

    public void setDirectionDetector(DirectionDetector directionDetector) {
        this.directionDetector = directionDetector;
    }

    public void setFileSavedCallback(FileUtils.FileSavedCallback fileSavedCallback) {
        this.fileSavedCallback = fileSavedCallback;
    }

    public void switchCamera() {
        // Runs inside rootFilterGroup's draw, on the GL thread, so the engine switch and the new
        // orientation take effect between frames.
        rootFilterGroup.runOnDraw(new Runnable() {
            @Override
            public void run() {
                frontCamera = !frontCamera;
                fallbackTextureId = 0;
                cameraEngine.switchCamera();
                if (!frontCamera) {
                    setOrientation(cameraEngine.getRotationOffset(), frontCamera, true);
                } else {
                    setOrientation(cameraEngine.getRotationOffset(), frontCamera, false);
                }
            }
        });
    }

    /**
     * Ignored until initFaceDetector has created a detector.
     */
    public void setFaceDetectMode(int mode) {
        synchronized (faceDetectorLock) {
            if (faceDetector != null) {
                faceDetector.setMode(mode);
            }
        }
    }

    /**
     * Alignment to apply to text.
     */
    public enum Alignment {ALIGNMENT_TOP, ALIGNMENT_CENTRE, ALIGNMENT_BOTTOM}

    /**
     * Level 0 removes the beauty slot. Levels 1 to 5 create BeautifyFilterA1 to BeautifyFilterA5,
     * which replace the slot when it exists or are appended otherwise.
     */
    public void setBeautifyLevel(Context context, int level) {
        this.beautifyLevel = level;

        if (level == 0) {
            int index = groupKeys.indexOf(beautyGroupKey);
            if (index != -1) {
                groupKeys.remove(index);
                effectFilterGroup.removeFilter(index);
            }
        } else {
            int index = groupKeys.indexOf(beautyGroupKey);
            if (index != -1) {
                switch (level) {
                    case 1:
                        BeautifyFilterA1 beautifyFilterA1 = new BeautifyFilterA1(context);
                        effectFilterGroup.replaceFilter(beautifyFilterA1, index);
                        break;
                    case 2:
                        BeautifyFilterA2 beautifyFilterA2 = new BeautifyFilterA2(context);
                        effectFilterGroup.replaceFilter(beautifyFilterA2, index);
                        break;
                    case 3:
                        BeautifyFilterA3 beautifyFilterA3 = new BeautifyFilterA3(context);
                        effectFilterGroup.replaceFilter(beautifyFilterA3, index);
                        break;
                    case 4:
                        BeautifyFilterA4 beautifyFilterA4 = new BeautifyFilterA4(context);
                        effectFilterGroup.replaceFilter(beautifyFilterA4, index);
                        break;
                    case 5:
                        BeautifyFilterA5 beautifyFilterA5 = new BeautifyFilterA5(context);
                        effectFilterGroup.replaceFilter(beautifyFilterA5, index);
                        break;
                    default:
                        break;
                }
            } else {
                groupKeys.add(beautyGroupKey);
                switch (level) {
                    case 1:
                        BeautifyFilterA1 beautifyFilterA1 = new BeautifyFilterA1(context);
                        effectFilterGroup.addFilter(beautifyFilterA1);
                        break;
                    case 2:
                        BeautifyFilterA2 beautifyFilterA2 = new BeautifyFilterA2(context);
                        effectFilterGroup.addFilter(beautifyFilterA2);
                        break;
                    case 3:
                        BeautifyFilterA3 beautifyFilterA3 = new BeautifyFilterA3(context);
                        effectFilterGroup.addFilter(beautifyFilterA3);
                        break;
                    case 4:
                        BeautifyFilterA4 beautifyFilterA4 = new BeautifyFilterA4(context);
                        effectFilterGroup.addFilter(beautifyFilterA4);
                        break;
                    case 5:
                        BeautifyFilterA5 beautifyFilterA5 = new BeautifyFilterA5(context);
                        effectFilterGroup.addFilter(beautifyFilterA5);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void setToneLevel(int level) {
        // Preview strengths are 0.2, 0.3, 0.4, 0.5 and 0.6 for levels 1 to 5; saveCapturedPicture
        // uses 0.2, 0.3, 0.45, 0.6 and 0.7 instead. A new ToneFilter is created on each call.
        ToneFilter toneFilter = new ToneFilter(appContext);
        this.toneLevel = level;
        if (level == 0) {
            int index = groupKeys.indexOf(toneGroupKey);
            if (index != -1) {
                groupKeys.remove(index);
                effectFilterGroup.removeFilter(index);
            }
        } else {
            int index = groupKeys.indexOf(toneGroupKey);
            if (index != -1) {
                switch (level) {
                    case 1:
                        toneFilter.setLevel(0.2f);
                        effectFilterGroup.replaceFilter(toneFilter, index);
                        break;
                    case 2:
                        toneFilter.setLevel(0.3f);
                        effectFilterGroup.replaceFilter(toneFilter, index);
                        break;
                    case 3:
                        toneFilter.setLevel(0.4f);
                        effectFilterGroup.replaceFilter(toneFilter, index);
                        break;
                    case 4:
                        toneFilter.setLevel(0.5f);
                        effectFilterGroup.replaceFilter(toneFilter, index);
                        break;
                    case 5:
                        toneFilter.setLevel(0.6f);
                        effectFilterGroup.replaceFilter(toneFilter, index);
                        break;
                    default:
                        break;
                }
            } else {
                groupKeys.add(toneGroupKey);
                switch (level) {
                    case 1:
                        toneFilter.setLevel(0.2f);
                        effectFilterGroup.addFilter(toneFilter);
                        break;
                    case 2:
                        toneFilter.setLevel(0.3f);
                        effectFilterGroup.addFilter(toneFilter);
                        break;
                    case 3:
                        toneFilter.setLevel(0.4f);
                        effectFilterGroup.addFilter(toneFilter);
                        break;
                    case 4:
                        toneFilter.setLevel(0.5f);
                        effectFilterGroup.addFilter(toneFilter);
                        break;
                    case 5:
                        toneFilter.setLevel(0.6f);
                        effectFilterGroup.addFilter(toneFilter);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Rotates clockwise by the given degrees. createBitmap moves the result back into view, so 90
     * turns a 1920×1080 bitmap into 1080×1920. A null bitmap gives null.
     */
    public Bitmap rotateBitmap(int orientation, Bitmap origBitmap) {
        if (origBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            Bitmap rotatedBitmap = Bitmap.createBitmap(origBitmap, 0, 0, origBitmap.getWidth(), origBitmap.getHeight(), matrix, true);

            return rotatedBitmap;
        }
        return null;
    }

    /**
     * Engine callbacks that the constructor registers.
     */
    public interface HdrPictureTakenCallBack {
        void onHdrPictureTaken(List<byte[]> datas);
    }

    public interface PictureTakenCallBack {
        void onPictureTaken(byte[] data);

        void onPictureFailed();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    private String outputPath;

    /**
     * Video temp path in app storage, used on Android 10 and later before the copy to DCIM.
     */
    String tempVideoPath = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "temp.mp4";

    /**
     * Maps the camera orientation in degrees to a rotation and applies it.
     *
     * @param orientation
     * @param frontCamera
     */
    public void setOrientation(int orientation, boolean frontCamera, boolean invertPortrait) {
        final int degrees;
        degrees = orientation;
        Rotation rotation;
        // Only 90, 180 and 270 map to rotations; any other value, including 360 or a negative one,
        // becomes NORMAL.
        switch (degrees) {
            case 90:
                rotation = Rotation.ROTATION_90;
                break;
            case 180:
                rotation = Rotation.ROTATION_180;
                break;
            case 270:
                rotation = Rotation.ROTATION_270;
                break;
            default:
                rotation = Rotation.NORMAL;
                break;
        }
        applyCameraRotation(rotation, frontCamera, invertPortrait);
    }

    /**
     * Decodes one JPEG on its own thread. Running out of memory leaves bitmap null, which
     * loadBitmapsParallel counts as a failure; the result is read only after join, which makes it
     * visible to the reader.
     */
    private static class LoadBitmapThread extends Thread {
        final BitmapFactory.Options options;
        final byte[] data;
        Bitmap bitmap; // output

        LoadBitmapThread(BitmapFactory.Options options, byte[] data) {
            this.options = options;
            this.data = data;
        }

        @Override
        public void run() {
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (OutOfMemoryError e) {
            }
        }
    }

    /**
     * Decodes a JPEG as mutable or immutable, and logs and returns null when the bytes cannot be
     * decoded. inPurgeable is set only up to KitKat, where it lets the system drop pixel memory
     * and decode it again.
     */
    private Bitmap decodeBitmap(byte[] data, boolean isMutable) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = isMutable;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            //noinspection deprecation
            options.inPurgeable = true;
        }
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bmp == null) {
            Log.e(TAG, "failed to decode bitmap");
        }
        return bmp;
    }

    /**
     * Starts every thread before joining any, so all decodes run at once; the middle index gets
     * the mutable options. An interrupt, or any null result, recycles everything decoded and
     * returns null. Otherwise the list keeps the input order.
     */
    private List<Bitmap> loadBitmapsParallel(List<byte[]> images, int iMiddle) {
        BitmapFactory.Options middle_options = new BitmapFactory.Options();
        middle_options.inMutable = true;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = false;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            //noinspection deprecation
            middle_options.inPurgeable = true;
            //noinspection deprecation
            options.inPurgeable = true;
        }

        LoadBitmapThread[] threads = new LoadBitmapThread[images.size()];
        for (int i = 0; i < images.size(); i++) {
            threads[i] = new LoadBitmapThread(i == iMiddle ? middle_options : options, images.get(i));
        }
        for (int i = 0; i < images.size(); i++) {
            threads[i].start();
        }
        boolean success = true;
        try {
            for (int i = 0; i < images.size(); i++) {
                threads[i].join();
            }
        } catch (InterruptedException e) {
            success = false;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        // Stops at the first null bitmap, and success then sends the method into the cleanup
        // below.
        for (int i = 0; i < images.size() && success; i++) {
            bitmaps.add(threads[i].bitmap);
            if (threads[i].bitmap == null) {
                Log.e(TAG, "failed to decode bitmap in thread: " + i);
                success = false;
            }
        }
        if (!success) {
            for (int i = 0; i < images.size(); i++) {
                if (threads[i].bitmap != null && !threads[i].bitmap.isRecycled()) {
                    threads[i].bitmap.recycle();
                    threads[i].bitmap = null;
                }
            }
            bitmaps.clear();
            return null;
        }
        return bitmaps;
    }

    /**
     * Draws the stickers shown in the preview onto the picture.
     *
     * @param data
     * @param bitmap
     * @param exif_temp_file
     * @return
     */
    private Bitmap addStickers(byte[] data, Bitmap bitmap, File exif_temp_file) {
        // Draws every sticker from the preview's StickerView onto a copy of the picture, mapping
        // view coordinates to picture pixels for the current device rotation. When no bitmap is
        // passed it decodes and EXIF-rotates data. If that decode fails, it shows a toast and
        // returns null.
        if (bitmap == null) {
            bitmap = decodeBitmap(data, true);
            if (bitmap == null) {
                if (previewActivity != null) {
                    try {
                        ToastDialogUtils.showToast(previewActivity, ActivityUtils.getTopActivity().getWindow().getDecorView(), previewActivity.getResources().getString(R.string.failed_to_sticker_image), ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e) {

                    }
                }
            }
            if (bitmap != null) {
                bitmap = applyExifRotation(bitmap, data, exif_temp_file);
            }
        }
        if (bitmap != null && previewActivity != null) {
            int orientation = previewActivity.getOrientationListener().getRotation();
            // With the device upright in portrait, a landscape picture is turned 90 degrees, so
            // sticker positions line up with the portrait view.
            if (orientation == 0) {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    Matrix m = new Matrix();
                    m.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                }
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.previewActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // The overlay has the picture's size and config, and the picture is drawn into it
            // first so the stickers land on top.
            Bitmap overlayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(overlayBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);

            StickerView stickerView = (StickerView) previewActivity.findViewById(R.id.sticker_view);
            LinkedHashMap<Integer, StickerItem> imageBank = stickerView.getBank();
            int viewHeight = stickerView.getHeight();
            int viewWidth = stickerView.getWidth();
            // LinkedHashMap keeps insertion order, so later stickers are drawn over earlier ones.
            for (Integer key : imageBank.keySet()) {
                StickerItem ele = imageBank.get(key);

                RectF frame = ele.getDstRect();

                float left = frame.left;
                float right = frame.right;
                float top = frame.top;
                float bottom = frame.bottom;

                float centerX = frame.centerX();
                float centerY = frame.centerY();

                float final_scale;
                float dx;
                float dy;
                // Screen width in pixels is mapped to the picture edge that was horizontal on
                // screen: the width at 0 and 180 degrees, the height at 90 and 270. For example, a
                // 3024-wide picture on a 1080-pixel screen gives 2.8. Each rotated case also turns
                // the sticker matrix around the sticker's center and offsets it into the rotated
                // picture's frame.
                if (orientation == 0) {
                    final_scale = (float) bitmap.getWidth() / displayMetrics.widthPixels;
                    dx = 0;
                    dy = 0;
                } else if (orientation == 90) {
                    final_scale = (float) bitmap.getHeight() / displayMetrics.widthPixels;
                    dx = (viewHeight - bottom - left) * final_scale;
                    dy = (left - top) * final_scale;
                    ele.matrix.postRotate(90, centerX, centerY);
                } else if (orientation == 180) {
                    final_scale = (float) bitmap.getWidth() / displayMetrics.widthPixels;
                    dy = (viewHeight - bottom - top) * final_scale;
                    ele.matrix.postRotate(180, centerX, centerY);
                    dx = (viewWidth - right - left) * final_scale;
                } else if (orientation == 270) {
                    final_scale = (float) bitmap.getHeight() / displayMetrics.widthPixels;
                    dx = (top - left) * final_scale;
                    dy = (viewWidth - right - top) * final_scale;
                    ele.matrix.postRotate(-90, centerX, centerY);
                } else {
                    final_scale = 1.0f;
                    dx = 0;
                    dy = 0;
                }

                // Scaling about the origin after the rotation maps view pixels to picture pixels,
                // then the offset moves the sticker into place.
                ele.matrix.postScale(final_scale, final_scale);
                ele.matrix.postTranslate(dx, dy);
                canvas.drawBitmap(ele.bitmap, ele.matrix, null);

                // undo the transformation so the sticker stays unchanged in the preview
                ele.matrix.postTranslate(-dx, -dy);
                ele.matrix.postScale(1 / final_scale, 1 / final_scale);
                // The steps are undone in reverse order with inverse values, because each post
                // call applies after the calls before it.
                switch (orientation) {
                    case 90:
                        ele.matrix.postRotate(-90, centerX, centerY);
                        break;
                    case 180:
                        ele.matrix.postRotate(-180, centerX, centerY);
                        break;
                    case 270:
                        ele.matrix.postRotate(90, centerX, centerY);
                        break;
                }
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            overlayBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // The overlay, not the input bitmap, is returned.
            bitmap = overlayBitmap;
        }
        return bitmap;
    }

    /**
     * Draws the date and time stamp onto the picture.
     *
     * @param data
     * @param bitmap
     * @param exif_temp_file
     * @return
     */
    private Bitmap applyTimeStamp(byte[] data, Bitmap bitmap, File exif_temp_file, Date current_date) {
        // Writes the date and/or the time at the bottom right, sized to the picture. When no
        // bitmap is passed it decodes data, and returns null if that fails. Canvas needs the
        // bitmap to be mutable.
        SharedPreferences sharedPreferences = previewActivity != null ? PreferenceManager.getDefaultSharedPreferences(previewActivity) : PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());

        if (bitmap == null) {
            bitmap = decodeBitmap(data, true);
            if (bitmap == null) {
                if (previewActivity != null) {
                    try {
                        ToastDialogUtils.showToast(previewActivity, ActivityUtils.getTopActivity().getWindow().getDecorView(), previewActivity.getResources().getString(R.string.failed_to_stamp), ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e) {

                    }
                }
            }
            if (bitmap != null) {
                bitmap = applyExifRotation(bitmap, data, exif_temp_file);
            }
        }
        if (bitmap != null) {
            String preference_stamp_dateformat = sharedPreferences.getString(PreferenceKeys.getStampDateFormatPrefKey(), "preference_stamp_dateformat_none");
            String preference_stamp_timeformat = sharedPreferences.getString(PreferenceKeys.getStampTimeFormatPrefKey(), "preference_stamp_timeformat_none");
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(0xAAFFFFFF);
            // Everything scales with the short side over 288. A 3000×4000 picture gives a scale of
            // 10.42, a text size of (int)(125.0 + 0.5) = 125 and a padding of (int)(83.3 + 0.5) =
            // 83, so the text's right end sits at x 2917 and its baseline at y 3917.
            float scale = (float) (width < height ? width : height) / 288.0f;
            paint.setTextSize((int) (12 * scale + 0.5f));
            int padding = (int) (8 * scale + 0.5f);
            final int text_x = width - padding;
            final int text_y = height - padding;
            paint.setTextAlign(Paint.Align.RIGHT);
            String datetext = TextFormatter.getDateString(preference_stamp_dateformat, current_date);
            String timetext = TextFormatter.getTimeString(preference_stamp_timeformat, current_date);
            // The date comes first, then a space, then the time. When both formats produce empty
            // text, nothing is drawn.
            if (datetext.length() > 0 || timetext.length() > 0) {
                String stampText = "";
                if (datetext.length() > 0) {
                    stampText += datetext;
                }
                if (timetext.length() > 0) {
                    if (stampText.length() > 0) {
                        stampText += " ";
                    }
                    stampText += timetext;
                }
                // Semi-transparent white text. Black is passed as the background color, but only
                // the bounds are measured with it.
                drawTextWithBackground(canvas, paint, stampText, 0xAAFFFFFF, Color.BLACK, text_x, text_y, Alignment.ALIGNMENT_BOTTOM, null, false);
            }
        }
        return bitmap;
    }

    /**
     * Draws a text; the bounds of its background are measured but the background itself is not drawn.
     *
     * @param canvas
     * @param paint
     * @param text
     * @param textColor
     * @param bgColor
     * @param x
     * @param y
     * @param align
     * @param overflow_text single line of text used for the height of the bounds
     * @param want_shadow   unused
     */
    public void drawTextWithBackground(Canvas canvas, Paint paint, String text, int textColor, int bgColor, int x, int y, Alignment align, String overflow_text, boolean want_shadow) {
        // Display density for the 2 dp padding: a density of 3 gives (int)(6 + 0.5) = 6 px.
        final float scale = this.previewActivity != null ? this.previewActivity.getResources().getDisplayMetrics().density : CameraApplication.getInstance().getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);

        // The later setColor(textColor) replaces both this color and this alpha, since setColor
        // also sets alpha.
        paint.setColor(bgColor);
        paint.setAlpha(64);
        int diff_y = 0;
        // With overflow_text, the bounds take that text's height instead of the height of the
        // drawn text.
        if (overflow_text != null) {
            paint.getTextBounds(overflow_text, 0, overflow_text.length(), textBounds);
            diff_y = textBounds.bottom - textBounds.top;
        }
        paint.getTextBounds(text, 0, text.length(), textBounds);

        if (overflow_text != null) {
            textBounds.bottom = textBounds.top + diff_y;
        }
        final int padding = (int) (2 * scale + 0.5f); // convert dps to pixels
        // getTextBounds measures from a left-aligned origin. For RIGHT alignment the bounds move
        // left by the full text width, and for CENTER by half of it.
        if (paint.getTextAlign() == Paint.Align.RIGHT || paint.getTextAlign() == Paint.Align.CENTER) {
            float text_width_offset = paint.measureText(text);
            if (paint.getTextAlign() == Paint.Align.CENTER) {
                text_width_offset /= 2.0f;
            }
            textBounds.left -= text_width_offset;
            textBounds.right -= text_width_offset;
        }

        textBounds.left += x - padding;
        textBounds.right += x + padding;
        int top = textBounds.top;
        // extra moves the baseline so that the top of the text lies padding below y. With a top of
        // -30 and a padding of 6, extra is 35.
        int extra = -top + padding - 1;
        if (align == Alignment.ALIGNMENT_TOP) {
            int height = textBounds.bottom - top + 2 * padding;
            textBounds.top = y - 1;
            textBounds.bottom = textBounds.top + height;
            y += extra;
        } else if (align == Alignment.ALIGNMENT_CENTRE) {
            int height = textBounds.bottom - top + 2 * padding;
            textBounds.top = (int) ((y - 1 + (top + y - padding)) * 0.5);
            textBounds.bottom = textBounds.top + height;
            y += (int) (extra * 0.5);
        } else {
            // Bottom alignment keeps y as the baseline and widens the box by the padding around
            // it.
            textBounds.top = top + (y - padding);
            textBounds.bottom += padding + y;
        }

        // textBounds now holds the measured box, but only the text is drawn.
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Saves the picture as taken, without rendering it through the filters.
     *
     * @param data
     * @param bitmap
     */
    public void saveLowResPhoto(byte[] data, Bitmap bitmap) {
        // Writes the bitmap if one is given, or the untouched JPEG bytes otherwise, then builds a
        // thumbnail, shows it, and on Android 10 and later copies the file to DCIM. It returns
        // early, before saving, when there is no activity or no file can be made.
        try {
            if (previewActivity == null) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                outputFile = new File(tempImagePath);
            } else {
                outputFile = previewActivity.getStorageUtils().getImageFile(FileUtils.getImageFileName());
            }
        } catch (Exception e) {
            return;
        }

        IWorkerCallback workerCallback = new IWorkerCallback() {
            @Override
            public void onFailed(Exception e) {
            }
        };

        // Stickers, stamp and mirroring exist only in the bitmap, so the raw bytes are saved only
        // when none of them ran.
        if (bitmap != null) {
            BitmapUtils.saveBitmap(bitmap, outputFile.getAbsolutePath(), workerCallback);
        } else {
            BitmapUtils.saveBytes(data, outputFile.getAbsolutePath(), workerCallback);
        }

        updateMediaStore(outputFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = false;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            //noinspection deprecation
            options.inPurgeable = true;
        }

        // set options.inSampleSize to display a thumbnail version to UI; a capture for another
        // app keeps the full size, since that bitmap is also written to the caller's output.
        options.inSampleSize = 16;
        if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
            .getBoolean("deal_with_third_party_camera_photo", false)) {
            options.inSampleSize = 1;
        }
        // With a bitmap, the thumbnail is decoded from a quality 60 JPEG of that bitmap, not from
        // the camera bytes.
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 60;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            data = baos.toByteArray();
        }
        // A sample size of 16 divides each side, so a 4000×3200 JPEG decodes as 250×200.
        Bitmap thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // The rotation is read from the bytes on Android N and later, or from the saved file
        // before that.
        thumbnail = applyExifRotation(thumbnail, data, outputFile);
        showResultImage(outputFile.getAbsolutePath(), thumbnail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 存储到相册
            if (previewActivity != null) {
                try {
                    String filename = FileUtils.getImageFileName();
                    String folder_name = previewActivity.getStorageUtils().getFolderName();
                    String outputFilePath = previewActivity.getStorageUtils().getImageFile(FileUtils.getImageFileName()).getAbsolutePath();
                    SaveBitmapUtils.copyImageFromPrivateToDCIM(previewActivity,
                        tempImagePath, filename, folder_name);
                } catch (Exception ex) {

                }
            } else {
                if (ConfigUtils.isXiaomiDevice()) {
                    String filename = FileUtils.getImageFileName();
                    String folder_name = "Camera";
                    String outputFilePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                    SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(),
                        tempImagePath, filename, folder_name);
                } else {
                    String filename = FileUtils.getImageFileName();
                    String folder_name = "CoolVideoEditor";
                    String outputFilePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                    SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(),
                        tempImagePath, filename, folder_name);
                }
            }
        }
        if (previewActivity != null) {
            // Notify any state handlers that the photo is complete
            previewActivity.setProcessing(false);
        } else {
            LocalBroadcastManager.getInstance(CameraApplication.getInstance())
                .sendBroadcast(new Intent("close_gallery_animation"));
        }
    }

    /**
     * Renders the picture through the beauty, color, vignette and tone filters and saves it.
     *
     * @param data
     * @param bitmap
     * @param exifTempFile
     */
    public void saveCapturedPicture(byte[] data, Bitmap bitmap, File exifTempFile) {
        // Needs the GL thread, so callers reach it through queueEvent. The picture goes through
        // four passes, each into its own framebuffer at picture size: beauty, then color, then
        // vignette, then tone. A disabled pass uses the NONE filter, so the chain always has four
        // steps.
        Bitmap resultBitmap;
        try {
            // Runs the commands posted so far, the same first step as onDrawFrame.
            drainCommandQueue(pendingCommands);
            Bitmap sourceBitmap;
            if (bitmap == null) {
                sourceBitmap = decodeBitmap(data, true);
                if (sourceBitmap == null && previewActivity != null) {
                    try {
                        ToastDialogUtils.showToast(previewActivity, ActivityUtils.getTopActivity().getWindow().getDecorView(), previewActivity.getResources().getString(R.string.failed_to_take_picture), ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e) {

                    }
                }
                if (sourceBitmap != null) {
                    sourceBitmap = applyExifRotation(sourceBitmap, data, exifTempFile);
                }
            } else {
                sourceBitmap = bitmap;
            }
            // Nothing is saved when the picture cannot be decoded.
            if (sourceBitmap == null) {
                return;
            }
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            int textureId = OpenGlUtils.loadTexture(sourceBitmap, -1, false);
            FBO beautyFbo = FBO.newInstance();
            beautyFbo.create(width, height);
            AbsFilter colorFilter;
            // LUT types use the stored lutPath; the other types come from FilterFactory.
            if (FilterResourceHelper.isLutFilter(filterType)) {
                colorFilter = new LutFilter(previewActivity, lutPath);
            } else {
                colorFilter = FilterFactory.createFilter(filterType, previewActivity);
            }
            AbsFilter beautyFilter;
            switch (beautifyLevel) {
                case 1:
                    beautyFilter = new BeautifyFilterA1(appContext);
                    break;
                case 2:
                    beautyFilter = new BeautifyFilterA2(appContext);
                    break;
                case 3:
                    beautyFilter = new BeautifyFilterA3(appContext);
                    break;
                case 4:
                    beautyFilter = new BeautifyFilterA4(appContext);
                    break;
                case 5:
                    beautyFilter = new BeautifyFilterA5(appContext);
                    break;
                default:
                    beautyFilter = FilterFactory.createFilter(FilterType.NONE, previewActivity);
                    break;
            }
            AbsFilter vignetteFilter;
            // The vignette intensity is applied only when the factory returns a VignetteFilter.
            if (previewActivity != null && previewActivity.isVignetteEnabled()) {
                vignetteFilter = FilterFactory.createFilter(FilterType.VIGNETTE_FILTER, previewActivity);
                if (vignetteFilter instanceof VignetteFilter) {
                    ((VignetteFilter) vignetteFilter).setIntensity(vignetteIntensity);
                }
            } else {
                vignetteFilter = FilterFactory.createFilter(FilterType.NONE, previewActivity);
            }
            AbsFilter toneFilter;
            if (isToneEnabled()) {
                ToneFilter tone = new ToneFilter(previewActivity);
                toneFilter = tone;
                float level;
                // Capture strengths are 0.2, 0.3, 0.45, 0.6 and 0.7 for levels 1 to 5, and 0.1 for
                // any other level.
                switch (toneLevel) {
                    case 1:
                        level = 0.2f;
                        break;
                    case 2:
                        level = 0.3f;
                        break;
                    case 3:
                        level = 0.45f;
                        break;
                    case 4:
                        level = 0.6f;
                        break;
                    case 5:
                        level = 0.7f;
                        break;
                    default:
                        level = 0.1f;
                        break;
                }
                tone.setLevel(level);
            } else {
                toneFilter = FilterFactory.createFilter(FilterType.NONE, previewActivity);
            }
            // For each pass: init the filter, bind its framebuffer, size the filter to the
            // picture, and draw the previous pass's texture.
            beautyFilter.init();
            beautyFbo.bind();
            beautyFilter.onFilterChanged(width, height);
            beautyFilter.onDrawFrame(textureId);
            beautyFbo.unbind();
            int beautyTexture = beautyFbo.getTextureId();
            FBO colorFbo = FBO.newInstance();
            colorFbo.create(width, height);
            colorFilter.init();
            colorFbo.bind();
            colorFilter.onFilterChanged(width, height);
            colorFilter.onDrawFrame(beautyTexture);
            colorFbo.unbind();
            int colorTexture = colorFbo.getTextureId();
            FBO vignetteFbo = FBO.newInstance();
            vignetteFbo.create(width, height);
            vignetteFilter.init();
            vignetteFbo.bind();
            vignetteFilter.onFilterChanged(width, height);
            vignetteFilter.onDrawFrame(colorTexture);
            vignetteFbo.unbind();
            int vignetteTexture = vignetteFbo.getTextureId();
            FBO toneFbo = FBO.newInstance();
            toneFbo.create(width, height);
            toneFilter.init();
            toneFbo.bind();
            toneFilter.onFilterChanged(width, height);
            toneFilter.onDrawFrame(vignetteTexture);
            // The pixels are read while the tone framebuffer is still bound, one int per RGBA
            // pixel.
            IntBuffer pixelBuf = IntBuffer.allocate(width * height);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuf);
            int[] pixels = pixelBuf.array();
            // the pixels are read: the picture's texture, framebuffers and programs go, before a
            // retry below makes its own
            toneFbo.unbind();
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            beautyFbo.destroy();
            colorFbo.destroy();
            vignetteFbo.destroy();
            toneFbo.destroy();
            beautyFilter.destroy();
            colorFilter.destroy();
            vignetteFilter.destroy();
            toneFilter.destroy();
            // nothing was rendered: retry with the picture scaled to a supported picture size
            if (pixels[0] == 0 && pixels[pixels.length - 1] == 0 && pixels[pixels.length / 2] == 0) {
                // Long side over short side, so 4000×3000 gives 1.333.
                double longSide;
                double shortSide;
                if (width - height > 0) {
                    longSide = width;
                    shortSide = height;
                } else {
                    longSide = height;
                    shortSide = width;
                }
                double aspectRatio = longSide / shortSide;
                CameraEngine.CameraFeatures features = cameraEngine.getCameraFeatures();
                // Without camera features no size can be chosen, so the capture fails with a
                // toast.
                if (features == null) {
                    try {
                        if (previewActivity != null) {
                            previewActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ToastDialogUtils.showToast(previewActivity, ActivityUtils.getTopActivity().getWindow().getDecorView(), previewActivity.getResources().getString(R.string.failed_to_take_picture), ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    } catch (Exception | OutOfMemoryError e) {

                    }
                    return;
                }
                // The scale is the chosen picture size's height over the short side: a size 2448
                // high against a short side of 3000 gives 0.816. Equal sizes, within 0.01, use the
                // screen width instead, for example 1080 / 3000 = 0.36. A scale above 1 fails with
                // a toast.
                float sizeHeight = cameraEngine.chooseSizeForRatio(features.pictureSizes, aspectRatio).height;
                float shortSideF = (float) shortSide;
                float scale = sizeHeight / shortSideF;
                if (Math.abs(scale - 1.0f) < 0.01f) {
                    if (previewActivity != null) {
                        scale = ScreenUtils.getScreenWidth() / shortSideF;
                    }
                } else if (scale > 1.0f) {
                    if (previewActivity != null) {
                        previewActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ToastDialogUtils.showToast(previewActivity, ActivityUtils.getTopActivity().getWindow().getDecorView(), previewActivity.getResources().getString(R.string.failed_to_take_picture), ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // Retries with the scaled bitmap. No data or EXIF file is passed, because the
                // bitmap is already rotated.
                saveCapturedPicture(null, Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true), null);
                return;
            }
            // ARGB_8888 memory is laid out as R, G, B, A bytes, which matches the GL_RGBA read, so
            // the pixels copy in without conversion.
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            resultBitmap.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
        } catch (OutOfMemoryError e) {
            return;
        } catch (Exception e) {
            if (previewActivity != null) {
                previewActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ToastDialogUtils.showToast(previewActivity, ActivityUtils.getTopActivity().getWindow().getDecorView(), previewActivity.getResources().getString(R.string.failed_to_take_picture), ToastDialogUtils.Toast_LENGTH);
                        } catch (Exception ex) {

                        }
                    }
                });
            }
            return;
        }

        try {
            // Without an activity the rendered picture is not saved.
            if (previewActivity == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                outputFile = new File(tempImagePath);
            } else {
                outputFile = previewActivity.getStorageUtils().getImageFile(FileUtils.getImageFileName());
            }
        } catch (Exception | OutOfMemoryError e) {
            return;
        }

        try {
            IWorkerCallback workerCallback = new IWorkerCallback() {
                @Override
                public void onFailed(Exception e) {

                }
            };
            BitmapUtils.saveBitmap(resultBitmap, outputFile.getAbsolutePath(), workerCallback);
            updateMediaStore(outputFile);
            // Integer division before rounding, so a 4000×3000 result gives a 250×187 thumbnail.
            Bitmap thumbnail = Bitmap.createScaledBitmap(resultBitmap, Math.round(resultBitmap.getWidth() / 16), Math.round(resultBitmap.getHeight() / 16), true);
            if (PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance())
                .getBoolean("deal_with_third_party_camera_photo", false)) {
                // For another app the full bitmap goes to showResultImage, because showResultImage
                // writes that bitmap to the caller's output.
                showResultImage(outputFile.getAbsolutePath(), resultBitmap);
            } else {
                showResultImage(outputFile.getAbsolutePath(), thumbnail);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 存储到相册
                if (previewActivity != null) {
                    try {
                        String filename = FileUtils.getImageFileName();
                        String folder_name = previewActivity.getStorageUtils().getFolderName();
                        String outputFilePath = previewActivity.getStorageUtils().getImageFile(FileUtils.getImageFileName()).getAbsolutePath();
                        SaveBitmapUtils.copyImageFromPrivateToDCIM(previewActivity,
                            tempImagePath, filename, folder_name);
                    } catch (Exception ex) {

                    }
                } else {
                    if (ConfigUtils.isXiaomiDevice()) {
                        String filename = FileUtils.getImageFileName();
                        String folder_name = "Camera";
                        String outputFilePath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                        SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(),
                            tempImagePath, filename, folder_name);
                    } else {
                        String filename = FileUtils.getImageFileName();
                        String folder_name = "CoolVideoEditor";
                        String outputFilePath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                        SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(),
                            tempImagePath, filename, folder_name);
                    }
                }
            }
            // With an activity, only its processing flag is cleared; the close_gallery_animation
            // broadcast goes out only without one.
            if (previewActivity != null) {
                previewActivity.setProcessing(false);
                return;
            }
            LocalBroadcastManager.getInstance(CameraApplication.getInstance())
                .sendBroadcast(new Intent("close_gallery_animation"));
        } catch (OutOfMemoryError e) {
            return;
        } catch (Exception e) {
            if (previewActivity != null) {
                previewActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ToastDialogUtils.showToast(previewActivity, ActivityUtils.getTopActivity().getWindow().getDecorView(), previewActivity.getResources().getString(R.string.failed_to_take_picture), ToastDialogUtils.Toast_LENGTH);
                        } catch (Exception ex) {

                        }
                    }
                });
            }
        }
    }

    /**
     * Rotates the bitmap according to the exif orientation of the jpeg.
     *
     * @param bitmap
     * @param source
     * @param exif_temp_file
     * @return
     */
    private Bitmap applyExifRotation(Bitmap bitmap, byte[] source, File exif_temp_file) {
        InputStream inputStream = null;
        try {
            ExifInterface exif;
            // ExifInterface can read a stream from Android N on. Earlier versions need the temp
            // file, and without one the bitmap is returned unrotated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                inputStream = new ByteArrayInputStream(source);
                exif = new ExifInterface(inputStream);
            } else {
                if (exif_temp_file == null) {
                    return bitmap;
                }
                exif = new ExifInterface(exif_temp_file.getAbsolutePath());
            }
            int exif_orientation_s = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            boolean needs_tf = false;
            int exif_orientation;
            // Only the three pure rotations are applied; mirrored and transposed orientations
            // leave the bitmap as it is.
            switch (exif_orientation_s) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    needs_tf = true;
                    exif_orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    needs_tf = true;
                    exif_orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    needs_tf = true;
                    exif_orientation = 270;
                    break;
                default:
                    exif_orientation = 0;
                    break;
            }
            if (needs_tf) {
                Matrix m = new Matrix();
                m.postRotate(exif_orientation);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap rotated_bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);

                // The input is recycled when a new bitmap comes back, so callers must use the
                // returned one. On an EXIF read failure the bitmap is returned unchanged.
                if (rotated_bitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated_bitmap;
                }
            }
        } catch (NoClassDefFoundError exception) {
        } catch (IOException exception) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Creates the detector only once, with this class as its listener so onFrameProcessed can
     * request a render, and starts it with the application context.
     */
    public void initFaceDetector() {
        synchronized (faceDetectorLock) {
            if (faceDetector == null) {
                faceDetector = new FaceDetector(this);
                faceDetector.startDetection(CameraApplication.getInstance());
            }
        }
    }

    /**
     * Closes an open camera without stopping its preview first, unlike cancelFocus.
     */
    public void focusCamera() {
        if (cameraEngine.isCameraOpened()) {
            cameraEngine.closeCamera();
        }
    }

    public void cancelFocus() {
        if (cameraEngine.isCameraOpened()) {
            cameraEngine.stopPreview();
            cameraEngine.closeCamera();
        }
    }

    /**
     * Reopens the camera with the current facing, reusing the surface texture that
     * onSurfaceCreated set up, then reapplies the orientation and broadcasts show_camera_preview.
     * All errors are dropped.
     */
    public void restartCamera() {
        try {
            if (cameraEngine.isCameraOpened()) {
                cameraEngine.stopPreview();
                cameraEngine.closeCamera();
            }
            cameraEngine.openCamera(frontCamera);
            cameraEngine.startPreviewAndWorker();
            if (!frontCamera) {
                setOrientation(cameraEngine.getRotationOffset(), frontCamera, true);
            } else {
                setOrientation(cameraEngine.getRotationOffset(), frontCamera, false);
            }

            LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(new Intent("show_camera_preview"));
        } catch (Exception | Error e) {
        }
    }

    private WhiteBalanceFilter whiteBalanceFilter;

    /**
     * Enabling resets the center to the middle and the height to 0.4, and fills the tilt-shift
     * slot. Zoom blur shares that slot, so enabling one replaces the other. The filter is created
     * once and reused.
     */
    public void setLineBlurEnabled(boolean enable) {
        if (enable) {
            if (lineBlurFilter == null) {
                lineBlurFilter = new LineBlur(CameraApplication.getInstance());
            }
            blurCenterX = 0.5f;
            blurCenterY = 0.5f;
            lineBlurSize = 0.4f;
            lineBlurFilter.setCenter(0.5f, 0.5f);
            lineBlurFilter.setTiltHeight(lineBlurSize);

            int index = groupKeys.indexOf(tiltShiftGroupKey);
            if (index != -1) {
                effectFilterGroup.replaceFilter(lineBlurFilter, index);
            } else {
                groupKeys.add(tiltShiftGroupKey);
                effectFilterGroup.addFilter(lineBlurFilter);
            }
        } else {
            int index = groupKeys.indexOf(tiltShiftGroupKey);
            if (index != -1) {
                groupKeys.remove(index);
                effectFilterGroup.removeFilter(index);
            }
        }
    }

    /**
     * Same slot handling as setLineBlurEnabled, with a radius of 0.4 in place of a tilt height.
     */
    public void setZoomBlurEnabled(boolean enable) {
        if (enable) {
            if (zoomBlurFilter == null) {
                zoomBlurFilter = new ZoomBlur(CameraApplication.getInstance());
            }
            blurCenterX = 0.5f;
            blurCenterY = 0.5f;
            zoomBlurSize = 0.4f;
            zoomBlurFilter.setCenter(0.5f, 0.5f);
            zoomBlurFilter.setRadius(zoomBlurSize);

            int index = groupKeys.indexOf(tiltShiftGroupKey);
            if (index != -1) {
                effectFilterGroup.replaceFilter(zoomBlurFilter, index);
            } else {
                groupKeys.add(tiltShiftGroupKey);
                effectFilterGroup.addFilter(zoomBlurFilter);
            }
        } else {
            int index = groupKeys.indexOf(tiltShiftGroupKey);
            if (index != -1) {
                groupKeys.remove(index);
                effectFilterGroup.removeFilter(index);
            }
        }
    }

    /**
     * Turns surface pixels into normalized values, with y flipped. On a 1080×1920 surface, a touch
     * at (540, 480) gives a center of (0.5, 0.75), and ss 400 gives a height of 400 / 1920 =
     * 0.208. setLineBlurEnabled(true) must have run first, so the filter exists.
     */
    public void setLineBlurParams(float x, float y, float ss) {
        int surfaceHeight = this.surfaceHeight;
        blurCenterX = x / surfaceWidth;
        blurCenterY = 1.0f - y / surfaceHeight;
        lineBlurSize = ss / surfaceHeight;
        lineBlurFilter.setCenter(blurCenterX, blurCenterY);
        lineBlurFilter.setTiltHeight(lineBlurSize);
    }

    /**
     * The radius is relative to the width: ss 400 on a 1080-wide surface gives 0.370.
     * setZoomBlurEnabled(true) must have run first.
     */
    public void setZoomBlurParams(float x, float y, float ss) {
        blurCenterX = x / surfaceWidth;
        blurCenterY = 1.0f - y / surfaceHeight;
        zoomBlurSize = ss / surfaceWidth;
        zoomBlurFilter.setCenter(blurCenterX, blurCenterY);
        zoomBlurFilter.setRadius(zoomBlurSize);
    }

    /**
     * Each enable fills the slot with a new vignette filter from FilterFactory.
     */
    public void setVignetteEnabled(boolean enable) {
        if (enable) {
            int index = groupKeys.indexOf(vignetteGroupKey);
            if (index != -1) {
                AbsFilter filter = FilterFactory.createFilter(FilterType.VIGNETTE_FILTER, appContext);
                effectFilterGroup.replaceFilter(filter, index);
            } else {
                groupKeys.add(vignetteGroupKey);
                AbsFilter filter = FilterFactory.createFilter(FilterType.VIGNETTE_FILTER, appContext);
                effectFilterGroup.addFilter(filter);
            }
        } else {
            int index = groupKeys.indexOf(vignetteGroupKey);
            if (index != -1) {
                groupKeys.remove(index);
                effectFilterGroup.removeFilter(index);
            }
        }
    }

    /**
     * Records the intensity for captures, and swaps in a new vignette with that intensity only
     * when the slot exists. The cast requires FilterFactory to return a VignetteFilter for this
     * type.
     */
    public void setVignetteIntensity(float strength) {
        VignetteFilter vignette = (VignetteFilter) FilterFactory.createFilter(FilterType.VIGNETTE_FILTER, appContext);
        vignette.setIntensity(strength);
        this.vignetteIntensity = strength;
        int index = groupKeys.indexOf(vignetteGroupKey);
        if (index != -1) {
            effectFilterGroup.replaceFilter(vignette, index);
        }
    }

    /**
     * Reuses the single whiteBalanceFilter, so the last temperature is kept.
     */
    public void setWhiteBalanceEnabled(boolean enable) {
        if (enable) {
            int index = groupKeys.indexOf(whiteBalanceGroupKey);
            if (index != -1) {
                effectFilterGroup.replaceFilter(whiteBalanceFilter, index);
            } else {
                groupKeys.add(whiteBalanceGroupKey);
                effectFilterGroup.addFilter(whiteBalanceFilter);
            }
        } else {
            int index = groupKeys.indexOf(whiteBalanceGroupKey);
            if (index != -1) {
                groupKeys.remove(index);
                effectFilterGroup.removeFilter(index);
            }
        }
    }

    /**
     * Applies to the shared filter whether or not its slot is in the chain.
     */
    public void setWhiteBalanceTemperature(float temperature) {
        whiteBalanceFilter.setTemperature(temperature);
    }

    public boolean isToneEnabled() {
        return this.toneLevel != 0;
    }

    /**
     * Returns a new copy flipped top to bottom.
     */
    public Bitmap flipBitmap(Bitmap source) {
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), flipMatrix, true);
    }

    /**
     * Saves the current preview frame as the picture.
     */
    public void saveScreenshot() {
        // Must run on the GL thread after a draw, which is why callers post it as a deferred
        // runnable. It reads screenFbo, rotates by the preview rotation, scales to the picture
        // size and flips the rows, then applies mirroring, stickers and stamp before saving.
        try {
            if (previewActivity != null) {
                previewActivity.setProcessing(true);
            }
            screenFbo.bind();
            IntBuffer pixelBuf = IntBuffer.allocate(renderWidth * renderHeight);
            GLES20.glReadPixels(0, 0, renderWidth, renderHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuf);
            Bitmap bmp = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(IntBuffer.wrap(pixelBuf.array()));
            screenFbo.unbind();

            if (bmp != null) {
                Bitmap rotateBitmap = null;
                rotateBitmap = rotateBitmap(cameraEngine.getPreviewRotation(), bmp);

                try {
                    int camera_orientation = previewActivity.getOrientationListener().getRotation();
                    // Portrait and upside-down devices get pictureWidth×pictureHeight, and
                    // landscape devices get the swapped size. Running out of memory keeps the
                    // unscaled bitmap.
                    if (camera_orientation == 0 || camera_orientation == 180) {
                        rotateBitmap = Bitmap.createScaledBitmap(rotateBitmap, CameraEngine.pictureWidth, CameraEngine.pictureHeight, true);
                    } else if (camera_orientation == 90 || camera_orientation == 270) {
                        rotateBitmap = Bitmap.createScaledBitmap(rotateBitmap, CameraEngine.pictureHeight, CameraEngine.pictureWidth, true);
                    }
                } catch (OutOfMemoryError error) {

                }

                try {
                    if (previewActivity == null) return;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        outputFile = new File(tempImagePath);
                    } else {
                        outputFile = previewActivity.getStorageUtils().getImageFile(FileUtils.getImageFileName());
                    }
                } catch (Exception e) {
                    return;
                }

                IWorkerCallback workerCallback = new IWorkerCallback() {
                    @Override
                    public void onFailed(Exception e) {

                    }
                };
                // glReadPixels returns rows bottom-up, so the bitmap is flipped vertically.
                Matrix matrix = new Matrix();
                matrix.postScale(1F, -1F);
                rotateBitmap = Bitmap.createBitmap(rotateBitmap,
                    0,
                    0,
                    rotateBitmap.getWidth(),
                    rotateBitmap.getHeight(),
                    matrix,
                    true
                );
                SharedPreferences sharedPreferences = previewActivity != null ? PreferenceManager.getDefaultSharedPreferences(previewActivity) : PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                final boolean useZsd = sharedPreferences.getBoolean(PreferenceKeys.getFrontCameraMirrorPrefKey(), true);
                String preference_stamp_dateformat = sharedPreferences.getString(PreferenceKeys.getStampDateFormatPrefKey(), "preference_stamp_dateformat_none");
                String preference_stamp_timeformat = sharedPreferences.getString(PreferenceKeys.getStampTimeFormatPrefKey(), "preference_stamp_timeformat_none");
                boolean has_stamp = !preference_stamp_dateformat.equals("preference_stamp_dateformat_none") || !preference_stamp_timeformat.equals("preference_stamp_timeformat_none");
                // Mirrors the front camera only when the mirror preference is off, the opposite of
                // the JPEG path's condition.
                if (frontCamera && !useZsd) {
                    rotateBitmap = mirrorBitmap(null, rotateBitmap, null);
                }
                if (previewActivity != null && previewActivity.hasStickers()) {
                    rotateBitmap = addStickers(null, rotateBitmap, null);
                }
                if (has_stamp) {
                    rotateBitmap = applyTimeStamp(null, rotateBitmap, null, new Date());
                }

                BitmapUtils.saveBitmap(rotateBitmap, outputFile.getAbsolutePath(), workerCallback);

                updateMediaStore(outputFile);
                // A thumbnail of one sixteenth on each side.
                Bitmap thumbnail = Bitmap.createScaledBitmap(rotateBitmap, Math.round(rotateBitmap.getWidth() / 16), Math.round(rotateBitmap.getHeight() / 16), true);
                showResultImage(outputFile.getAbsolutePath(), thumbnail);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 存储到相册
                    if (previewActivity != null) {
                        try {
                            String filename = FileUtils.getImageFileName();
                            String folder_name = previewActivity.getStorageUtils().getFolderName();
                            String outputFilePath = previewActivity.getStorageUtils().getImageFile(FileUtils.getImageFileName()).getAbsolutePath();
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(previewActivity,
                                tempImagePath, filename, folder_name);
                        } catch (Exception ex) {

                        }
                    } else {
                        if (ConfigUtils.isXiaomiDevice()) {
                            String filename = FileUtils.getImageFileName();
                            String folder_name = "Camera";
                            String outputFilePath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(),
                                tempImagePath, filename, folder_name);
                        } else {
                            String filename = FileUtils.getImageFileName();
                            String folder_name = "CoolVideoEditor";
                            String outputFilePath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(),
                                tempImagePath, filename, folder_name);
                        }
                    }
                }

                // Clears the processing flag raised at the start.
                if (previewActivity != null) {
                    previewActivity.setProcessing(false);
                } else {
                    LocalBroadcastManager.getInstance(CameraApplication.getInstance())
                        .sendBroadcast(new Intent("close_gallery_animation"));
                }
            }
        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * Saves the current preview frame without showing a thumbnail.
     */
    public void saveScreenshotSimple() {
        // Reads, rotates and flips the frame like saveScreenshot, but without scaling to the
        // picture size, a thumbnail, the processing flag or delivery to another app. The stamp is
        // applied inline while saving.
        try {
            screenFbo.bind();
            IntBuffer pixelBuf = IntBuffer.allocate(renderWidth * renderHeight);
            GLES20.glReadPixels(0, 0, renderWidth, renderHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuf);
            Bitmap bmp = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(IntBuffer.wrap(pixelBuf.array()));
            screenFbo.unbind();

            if (bmp != null) {
                Bitmap rotateBitmap = null;
                rotateBitmap = rotateBitmap(cameraEngine.getPreviewRotation(), bmp);

                try {
                    if (previewActivity == null) return;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        outputFile = new File(tempImagePath);
                    } else {
                        outputFile = previewActivity.getStorageUtils().getImageFile(FileUtils.getImageFileName());
                    }
                } catch (IOException e) {
                    return;
                } catch (Exception e) {
                    return;
                }

                Matrix matrix = new Matrix();
                matrix.postScale(1, -1);
                rotateBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0, rotateBitmap.getWidth(), rotateBitmap.getHeight(), matrix, true);
                SharedPreferences sharedPreferences = previewActivity != null ?
                    PreferenceManager.getDefaultSharedPreferences(previewActivity) : PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance());
                final boolean useZsd = sharedPreferences.getBoolean(PreferenceKeys.getFrontCameraMirrorPrefKey(), true);
                String preference_stamp_dateformat = sharedPreferences.getString(PreferenceKeys.getStampDateFormatPrefKey(), "preference_stamp_dateformat_none");
                String preference_stamp_timeformat = sharedPreferences.getString(PreferenceKeys.getStampTimeFormatPrefKey(), "preference_stamp_timeformat_none");
                boolean has_stamp = !preference_stamp_dateformat.equals("preference_stamp_dateformat_none") || !preference_stamp_timeformat.equals("preference_stamp_timeformat_none");
                // 前置摄像头且非镜像
                if (frontCamera && !useZsd) {
                    rotateBitmap = mirrorBitmap(null, rotateBitmap, null);
                }

                if (previewActivity != null) {
                    if (previewActivity.hasStickers()) {
                        rotateBitmap = addStickers(null, rotateBitmap, null);
                    }
                }

                // Saved with no callback, so save failures are not reported.
                BitmapUtils.saveBitmap(has_stamp ? applyTimeStamp(null, rotateBitmap, null, new Date()) : rotateBitmap, outputFile.getAbsolutePath(), null);

                updateMediaStore(outputFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 存储到相册
                    if (previewActivity != null) {
                        try {
                            String filename = FileUtils.getImageFileName();
                            String folder_name = previewActivity.getStorageUtils().getFolderName();
                            String outputFilePath = previewActivity.getStorageUtils().getImageFile(FileUtils.getImageFileName()).getAbsolutePath();
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(previewActivity,
                                tempImagePath, filename, folder_name);
                        } catch (Exception ex) {

                        }
                    } else {
                        if (ConfigUtils.isXiaomiDevice()) {
                            String filename = FileUtils.getImageFileName();
                            String folder_name = "Camera";
                            String outputFilePath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(),
                                tempImagePath, filename, folder_name);
                        } else {
                            String filename = FileUtils.getImageFileName();
                            String folder_name = "CoolVideoEditor";
                            String outputFilePath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM) + File.separator + folder_name + File.separator + filename;
                            SaveBitmapUtils.copyImageFromPrivateToDCIM(CameraApplication.getInstance(),
                                tempImagePath, filename, folder_name);
                        }
                    }
                }
            }

        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * Reusable queue entry; what payload and extra hold depends on type.
     */
    static class CmdItem {
        int type;
        Object payload;
        Object extra;
    }

    /**
     * Runs on the GL thread before the next frame's draw.
     */
    public void postRunnable(Runnable runnable) {
        postCommand(CMD_RUNNABLE, runnable, null);
    }

    /**
     * Runs on the GL thread after the next frame has been drawn into screenFbo.
     */
    public void postDeferredRunnable(Runnable runnable) {
        postDeferredCommand(CMD_RUNNABLE2, runnable, null);
    }

    /**
     * Ends detection and drops the detector; initFaceDetector can create a new one later.
     */
    public void releaseFaceDetector() {
        synchronized (faceDetectorLock) {
            if (faceDetector != null) {
                faceDetector.endDetection();
                faceDetector = null;
            }
        }
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {

    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // On a recorder error the recorder is reset and released, and failures while doing so are
        // ignored.
        if (mr != null) {
            try {
                mr.reset();
                mr.release();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onFrameProcessed() {
        // Detector callback: asks the surface view for a new frame when glSurfaceView is set.
        GLSurfaceView surfaceView = this.glSurfaceView;
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }


    /**
     * Drops references and releases mediaRecorder; GL objects and the camera are not touched.
     * Callbacks that still run afterwards see previewActivity as null.
     */
    public void release() {
        if (previewActivity != null) {
            previewActivity = null;
        }
        if (appContext != null) {
            appContext = null;
        }
        if (gpuFilterGroup != null) {
            gpuFilterGroup = null;
        }
        if (mediaRecorder != null) {
            try {
                mediaRecorder.release();
            } catch (Exception e) {

            }
            mediaRecorder = null;
        }
        if (mediaMuxerWrapper != null) {
            mediaMuxerWrapper = null;
        }
        if (videoEncoder != null) {
            videoEncoder = null;
        }
        if (hdrProcessor != null) {
            hdrProcessor = null;
        }
        if (passThroughFilter != null) {
            passThroughFilter = null;
        }
        if (fileSavedCallback != null) {
            fileSavedCallback = null;
        }
    }

    public int getFaceCount() {
        return faceCount;
    }

    /**
     * Image temp path in app storage, used on Android 10 and later before the copy to DCIM.
     */
    private String tempImagePath = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "temp.jpg";

    public void showResultImage(String imagePth, final Bitmap bitmap) {
        // Shows the thumbnail on the UI thread. When another app asked for the capture, it also
        // writes the bitmap to the caller's EXTRA_OUTPUT uri as a quality 100 JPEG, or returns the
        // file path as data when there are no extras. It then finishes the activity and clears the
        // request preference.
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (previewActivity != null) {
                previewActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (previewActivity != null) {
                            previewActivity.showThumbnail(bitmap);
                        }
                    }
                });
            }

            if (previewActivity != null
                && PreferenceManager.getDefaultSharedPreferences(previewActivity).getBoolean("deal_with_third_party_camera_photo", false)) {
                try {
                    Bundle bundle = previewActivity.getIntent().getExtras();
                    if (bundle != null) {
                        Uri uri = (Uri) bundle.getParcelable(MediaStore.EXTRA_OUTPUT);
                        OutputStream outputStream = null;
                        outputStream = previewActivity.getApplicationContext().getContentResolver().openOutputStream(uri);
                        if (outputStream != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        }
                        // -1 is Activity.RESULT_OK.
                        previewActivity.setResult(-1);
                        previewActivity.finish();
                    } else {
                        Uri uri = Uri.parse(imagePth);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        previewActivity.setResult(-1, intent);
                        previewActivity.finish();
                    }

                    // The request flag is cleared both on success and on failure, so the next
                    // capture is saved normally.
                    PreferenceManager.getDefaultSharedPreferences(previewActivity)
                        .edit()
                        .putBoolean("deal_with_third_party_camera_photo", false)
                        .apply();
                } catch (Exception e) {
                    try {
                        PreferenceManager.getDefaultSharedPreferences(previewActivity)
                            .edit()
                            .putBoolean("deal_with_third_party_camera_photo", false)
                            .apply();
                        previewActivity.finish();
                    } catch (Exception ex) {

                    }
                }
            }
        }
    }

    private Bitmap mirrorBitmap(byte[] data, Bitmap bitmap, File exif_temp_file) {
        // Mirrors left to right. When no bitmap is passed it decodes an immutable one and applies
        // EXIF rotation, and it recycles the input when a new bitmap is made.
        if (bitmap == null) {
            bitmap = decodeBitmap(data, false);
            if (bitmap != null) {
                bitmap = applyExifRotation(bitmap, data, exif_temp_file);
            }
        }
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // preScale(-1, 1) mirrors across x = 0, and createBitmap moves the result back into
            // view.
            matrix.preScale(-1.0f, 1.0f);
            Bitmap mirrored_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (mirrored_bitmap != bitmap) {
                bitmap.recycle();
                bitmap = mirrored_bitmap;
            }
        }
        return bitmap;
    }

    /**
     * Adds the file to the gallery; falls back to a media scanner broadcast on failure.
     *
     * @param imageFile
     */
    public void updateMediaStore(File imageFile) {
        // On failure the scan intent goes through LocalBroadcastManager, so it reaches only
        // receivers registered with LocalBroadcastManager in this process.
        try {
            SaveBitmapUtils.ablumUpdate(CameraApplication.getInstance(), imageFile.getAbsolutePath());
        } catch (Exception ex) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(imageFile));
            if (previewActivity != null) {
                LocalBroadcastManager.getInstance(previewActivity).sendBroadcast(intent);
            } else {
                LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(intent);
            }
        }
    }
}

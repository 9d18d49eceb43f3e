/*
 * Shows edited video through OpenGL. A TextureView sits inside a black container FrameLayout. A
 * render thread takes the player's decoded frames through a DecoderOutputSurface, runs them
 * through several timed filter lists and a TestFliter, then swaps the result onto the
 * TextureView's surface via an EncoderSurface. start() creates and attaches the TextureView. When
 * its surface becomes available, onSurfaceTextureAvailable builds the GL surfaces, hands the
 * decoder's input Surface to the player in notifyLoadFinish, applies the first clip's aspect
 * ratio, and runs renderLoop until release() clears active. applyVideoRatio resizes the container
 * to a chosen ratio and sets normalized draw and crop rectangles so a clip of one ratio fills a
 * preview of another. The main thread and render thread share active, surfaceReady,
 * passFirstFrame, previewRatio and the frameAvailable flag.
 */
package com.video.editor.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.destureview.GestureViewManager;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ColorUtils;
import com.filter.more.filter.GlAdjustmentFilterList;
import com.filter.more.filter.GlFilter;
import com.filter.more.filter.TestFliter;
import com.filter.mp4compose.FillMode;
import com.filter.mp4compose.composer.FrameBufferObjectOutputSurface;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.util.egl.DecoderOutputSurface;
import com.util.egl.EncoderSurface;
import com.util.egl.GlFilterList;
import com.util.egl.GlFilterPeriod;
import com.util.egl.GlFxFilterList;
import com.util.egl.GlImageFilterList;
import com.util.egl.GlStickerFilterList;
import com.util.egl.GlTransitionFilterList;
import com.util.egl.Resolution;
import com.video.editor.VideoEditActivity;
import com.video.editor.adapter.RecyclerAdapter;
import com.video.editor.util.DraftConfig;

import java.util.Vector;

public abstract class MPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Static, so every instance shares it; setCurrentVideoIndex writes it and
     * updateTextureViewSizeCenter reads it to pick the clip whose original ratio sizes the
     * container. renderLoop draws with CustomPlayerControlView.currentVideoIndex instead.
     */
    public static int currentVideoIndex;
    /**
     * Static preview ratio (width over height). The main thread sets it and the render thread
     * passes it to drawImage on every frame.
     */
    public static float previewRatio;
    /**
     * Clips in timeline order. Set it through setVideoBeanList before the surface becomes
     * available, because the render thread's setup and the posted startup code read its size and
     * first element.
     */
    public Vector<VideoBean> videoBeans;
    private float videoOrgRatio;
    /**
     * Start as the surface size. applyVideoRatio overwrites them with this view's measured size,
     * and updateTextureViewSizeCenter uses them as the base for the container size.
     */
    private int viewWidth, viewHeight;
    private RecyclerAdapter sectionAdapter;
    /**
     * Boxed flag, set to false just before the render thread starts. If it is true when setup
     * finishes, the thread returns without entering renderLoop.
     */
    Boolean stopped;
    private ConcatenatingMediaSource concatSource;
    /**
     * Read only once, when setup copies it into the test filter, so later writes do not reach the
     * filter.
     */
    private volatile boolean pauseOnFrame;
    /**
     * Container size in pixels chosen by the ratio methods. It is handed to decoderSurface.setSize
     * so the GL output matches the visible container.
     */
    private int outputWidth, outputHeight;
    private FrameLayout loadingView;
    private FrameLayout containerLayout;
    public CustomTextureView textureView;
    public SimpleExoPlayer player;
    private int surfaceWidth;
    private int surfaceHeight;
    private EncoderSurface encoderSurface;
    private DecoderOutputSurface decoderSurface;
    private int videoRotation;
    /**
     * The SurfaceTexture kept when onSurfaceTextureDestroyed returns false. It is put back on the
     * TextureView at the next availability and released in onDetachedFromWindow.
     */
    private SurfaceTexture pendingSurfaceTexture;
    /**
     * The decoder's input Surface the player renders into. It is assigned on the render thread
     * before notifyLoadFinish is posted, so that method sees it.
     */
    public Surface outputSurface;
    /**
     * Created on the render thread but bound to the main looper. A message with what 1 pauses
     * playback on the UI thread. It is assigned before decoderSurface, so whenever decoderSurface
     * is non-null this is too.
     */
    private Handler handler;

    /**
     * Passed to awaitNewImage on each loop pass; resetFirstFrame sets it back to false.
     */
    public boolean passFirstFrame = false;

    /**
     * Each list below is handed to decoderSurface as one stage during setup, and the add*Period
     * methods append time-bounded filters to them. Most are built in initViews; adjust and
     * transition are built here.
     */
    private GlFilterList filterList = null;
    private GlFxFilterList fxFilterList = null;
    private GlFxFilterList scaleFxFilterList = null;
    private GlFxFilterList artFxFilterList = null;
    private GlImageFilterList imageTypeVideoFilterList = null;
    /**
     * setup passes this reference to decoderSurface once. Replacing it with setAdjustFilterList
     * after the surface exists changes what addAdjustPeriod appends to, not what is rendered.
     */
    public GlAdjustmentFilterList adjustFilterList = new GlAdjustmentFilterList();
    private GlFilterList stickerFilterList = null;
    private GlFilterList extraFilterList = null;
    private GlFilterList transitionFilterList = new GlTransitionFilterList();
    /**
     * Refreshed on every loop pass from the activity's getPlayPosition, cast to int, and passed to
     * drawImage.
     */
    protected int playbackPosition = 0;
    float videoScale = 0f;
    /**
     * Set once the surface is destroyed; from then on each availability re-attaches
     * pendingSurfaceTexture.
     */
    private boolean surfaceWasDestroyed = false;
    /**
     * Non-null means the loop has started. Later availability callbacks then only update the
     * recorded sizes.
     */
    Thread renderThread = null;
    /**
     * Label passed to applyVideoRatio for drafts. It keeps its previous value when the draft ratio
     * matches none of the four known values.
     */
    String aspectRatioLabel = "9:16";
    /**
     * Set by start(). Until then the render loop keeps checking without drawing.
     */
    private volatile boolean surfaceReady = false;
    /**
     * Loop condition for renderLoop; release() clears it so the loop exits after its current pass.
     */
    protected volatile boolean active = true;

    /**
     * Reset and pre-scaled around the view centre in applyVideoRatio, and recreated there if null.
     */
    private Matrix transformMatrix = new Matrix();
    private Context appContext;

    public interface OnMediaPlayerPreParedListener {
    }

    /**
     * Builds only the container and filter lists. The TextureView, and with it the GL pipeline,
     * comes later from start().
     */
    public MPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        initViews();
    }

    /**
     * True when the device reports neither a permanent menu key nor a hardware back key.
     * onSurfaceTextureAvailable then adds the navigation bar height to the surface height.
     */
    public static boolean hasSoftNavigationKeys(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * Walks the ContextWrapper chain until it finds an Activity. It returns null for a null view
     * or when no Activity is in the chain; renderLoop casts the result to VideoEditActivity.
     */
    public static Activity getActivity(View view) {
        if (view == null)
            return null;
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Checks only that the framework bool resource config_showNavigationBar exists (non-zero id),
     * not its value. If it exists, it returns the framework navigation_bar_height dimension in
     * pixels; otherwise 0.
     */
    public static int getNavigationBarHeight(Context content) {
        int result = 0;
        int resourceId = content.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            resourceId = content.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return content.getResources().getDimensionPixelSize(resourceId);
        } else {
            return result;
        }
    }

    /**
     * The container fills this view, centred, on black. applyVideoRatio later shrinks it to the
     * preview ratio, and the TextureView fills the container.
     */
    private void initViews() {
        containerLayout = new FrameLayout(appContext);
        containerLayout.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(containerLayout, params);
        filterList = new GlFilterList();
        fxFilterList = new GlFxFilterList();
        scaleFxFilterList = new GlFxFilterList();
        artFxFilterList = new GlFxFilterList();
        imageTypeVideoFilterList = new GlImageFilterList();
        stickerFilterList = new GlStickerFilterList();
    }

    public void checkSurfaceRecovery() {
        if (!surfaceWasDestroyed) {
        }
    }

    /**
     * Points the player's video output at the decoder surface, so frames pass through the GL
     * filters. After 500 ms it hides the loading view, broadcasts "load_video_finish", lets the
     * gesture manager fit the TextureView to the container, and clears
     * ConfigUtils.sIsCanPinchScreenToZoom. Without a player set first, the surface is not attached
     * here.
     */
    private void notifyLoadFinish() {
        if (player != null) {
            player.setVideoSurface(outputSurface);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != loadingView) {
                    loadingView.setVisibility(View.GONE);
                }
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("load_video_finish"));
                GestureViewManager.create(appContext, containerLayout, textureView).setFitToContainer(true);
                ConfigUtils.sIsCanPinchScreenToZoom = false;

            }
        }, 500);

    }

    /**
     * Call this before the surface becomes available; notifyLoadFinish reads it once to attach
     * outputSurface.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /**
     * The kept texture belongs to this view because onSurfaceTextureDestroyed returned false, so
     * it is released here and cleared.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingSurfaceTexture != null) {
            pendingSurfaceTexture.release();
            pendingSurfaceTexture = null;
        }
    }

    /**
     * Creates the TextureView only once and registers this view as its listener, so the surface
     * callbacks below drive the pipeline.
     */
    private void ensureTextureView() {
        if (textureView == null) {
            textureView = new CustomTextureView(appContext);
            textureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * Records sizes on every call, but builds the GL pipeline and starts the render thread only on
     * the first call.
     */
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
        // Puts the texture kept at destruction back on the view, so the existing EGL surface and
        // render thread keep drawing into the same texture.
        if (surfaceWasDestroyed && textureView != null && pendingSurfaceTexture != null) {
            textureView.setSurfaceTexture(pendingSurfaceTexture);
        }
        surfaceWidth = width;
        // With soft keys present the navigation bar height is added; for example height 1920 plus
        // a bar of 126 gives surfaceHeight 2046.
        if (!hasSoftNavigationKeys(getContext())) {
            surfaceHeight = height;
        } else {
            surfaceHeight = height + getNavigationBarHeight(getContext());
        }
        viewWidth = surfaceWidth;
        viewHeight = surfaceHeight;
        outputHeight = viewHeight;
        outputWidth = viewWidth;
        // The thread already exists, so only the sizes above change.
        if (renderThread != null) {
            return;
        }
        renderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the render thread but posts to the main looper, so pausePlayback, which
                // the test filter triggers with what 1, touches the player on the UI thread.
                handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            pausePlayback();
                        }
                    }
                };
                // Wraps the TextureView's texture as the EGL window surface. makeCurrent binds the
                // GL context to this thread, which must happen before setup because every later GL
                // call runs here.
                encoderSurface = new EncoderSurface(new Surface(surfaceTexture));
                encoderSurface.makeCurrent();
                // The decoder surface receives player frames and applies the filter lists set
                // below as its stages. The transition list needs the clip list, so videoBeans must
                // already be set.
                decoderSurface = new DecoderOutputSurface(new GlFilter(), filterList);
                decoderSurface.setOutputFilters(stickerFilterList);
                decoderSurface.setExtraFilters(extraFilterList);
                decoderSurface.setSourceFilters(fxFilterList);
                decoderSurface.setColorFilters(scaleFxFilterList);
                decoderSurface.setEffectFilters(artFxFilterList);
                decoderSurface.setInputFilters(imageTypeVideoFilterList);
                decoderSurface.setAdjustmentFilters(adjustFilterList);
                transitionFilterList.setVideoBeans(videoBeans);
                decoderSurface.setOverlayFilters(transitionFilterList);
                // Resolution starts at the surface size, applyResolution gets a fixed 540 by 960,
                // and after setup the filters are resized to the surface size.
                decoderSurface.setResolution(new Resolution(surfaceWidth, surfaceHeight));
                decoderSurface.applyResolution(new Resolution(540,960));
                decoderSurface.setFillMode(FillMode.CUSTOM);
                decoderSurface.setContext(appContext.getApplicationContext());
                decoderSurface.setup();
                decoderSurface.resizeFilters(surfaceWidth, surfaceHeight);
                // Draw and crop rects are normalized 0 to 1, so these values show the whole frame
                // until applyVideoRatio narrows them.
                decoderSurface.getTestFilter().setDrawRect(0.0f, 0.0f, 1.0f, 1.0f);
                decoderSurface.getTestFilter().setColor(0.223f, 0.235f, 0.29f, 1.0f);
                decoderSurface.getTestFilter().setCropRect(0.0f, 0.0f, 1.0f, 1.0f);
                // Overrides the colour set two lines above: "#ffffff" gives 255/255 = 1.0 per
                // channel, and the blend mode becomes 1.
                setClearColor(ColorUtils.string2Int("#ffffff"), 1);
                decoderSurface.getTestFilter().setRatioMode(1);
                decoderSurface.getTestFilter().setHandler(handler);
                decoderSurface.getTestFilter().setPauseOnFrame(pauseOnFrame);
                // Assigned before the post below, so notifyLoadFinish on the main thread sees a
                // non-null surface.
                outputSurface = decoderSurface.getSurface();
                // Layout, player and broadcast calls are posted to the main thread, after the GL
                // setup above.
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadFinish();
                        // With several clips, previewRatio is set to 1.0 while the first clip's
                        // own label and ratio size the container. The call repeats 300 ms later so
                        // it reruns with the sizes measured after the first call's layout change;
                        // exceptions there are dropped.
                        if (videoBeans.size() > 1) {
                            Log.d("MPlayerView", "run: mVideoBeanList.get(0) = " + videoBeans.get(0).getRatioLabel());
                            previewRatio = 1.0f;
                            final VideoBean bean = videoBeans.get(0);
                            applyVideoRatio(bean.getRatioLabel(), bean.getRatioValue(),bean);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        applyVideoRatio(bean.getRatioLabel(), bean.getRatioValue(),bean);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }, 300);
                        } else if (videoBeans.size() == 1) {
                            // Maps the activity's draft ratio to a label by exact float match; for
                            // example 0.5625 gives "9:16". Any other value keeps the current
                            // label.
                            if (DraftConfig.isModified) {// if select video is from draft
                                float draftRatio = VideoEditActivity.getRatio();
                                if (draftRatio == 1.0f) {
                                    aspectRatioLabel = "1:1";
                                } else if (draftRatio == 0.8f) {
                                    aspectRatioLabel = "4:5";
                                } else if (draftRatio == 1.7777778f) {
                                    aspectRatioLabel = "16:9";
                                } else if (draftRatio == 0.5625f) {
                                    aspectRatioLabel = "9:16";
                                }

                                final VideoBean bean = videoBeans.get(0);
                                previewRatio = VideoEditActivity.getRatio();
                                applyVideoRatio(aspectRatioLabel, previewRatio,bean);
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            applyVideoRatio(aspectRatioLabel, previewRatio,bean);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }, 200);
                            } else {
                                // A single clip that is not from a draft uses the "original"
                                // label, which applyVideoRatio routes to
                                // updateTextureViewSizeCenter with the clip's own ratio.
                                final VideoBean bean = videoBeans.get(0);
                                previewRatio = bean.getOrgRatio();
                                applyVideoRatio("original", previewRatio,bean);
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            applyVideoRatio("original", previewRatio,bean);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }, 200);
                            }
                        }
                    }
                });
                // Applies the current output size, which the posted runnable may already have
                // changed by the time this runs.
                if (decoderSurface != null) {
                    decoderSurface.setResolution(new Resolution(outputWidth, outputHeight));
                }
                Log.d("MPlayerView", "run: stop = " + stopped);
                if (stopped) {
                    return;
                }
                renderLoop();
            }
        });
        // Set before start so the new thread reads false after setup.
        stopped = false;
        renderThread.start();
        // Does nothing while decoderSurface is still null. The repeat 200 ms later covers the case
        // where the render thread has not finished setup yet.
        requestFrameUpdate();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                requestFrameUpdate();
            }
        }, 200);
    }

    /**
     * Besides the viewport call it only logs; the recorded sizes and the decoder resolution stay
     * unchanged.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        Log.d("MPlayerView", "onSurfaceTextureSizeChanged: height = " + height);
    }

    /**
     * Returning false tells the TextureView not to release the texture, so it can be re-attached
     * later; onDetachedFromWindow then owns its release.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            surfaceWasDestroyed = true;
            pendingSurfaceTexture = surfaceTexture;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
    }

    /**
     * Releases the output surface, then clears active so the loop stops, releases the player, and
     * sets the decoder to waiting and skip-wait so a blocked awaitNewImage can return. It then
     * releases the EGL surface and interrupts the thread. If no thread was ever started, the
     * resulting exception is caught and logged.
     */
    public void release() {
        if (outputSurface != null) {
            outputSurface.release();
        }
        active = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (decoderSurface != null) {
            decoderSurface.startWaiting();
            decoderSurface.setSkipWait(true);
        }
        if (encoderSurface != null) {
            encoderSurface.release();
        }
        try {
            renderThread.interrupt();
        } catch (Exception e) {
            Log.d("GlPlayer", "Exception e = " + e);
        }
    }

    public GlFxFilterList getArtFxFilterList() {
        return artFxFilterList;
    }

    public FrameLayout getContainerLayout() {
        return containerLayout;
    }

    public GlFxFilterList getFxFilterList() {
        return fxFilterList;
    }

    public GlFxFilterList getScaleFxFilterList() {
        return scaleFxFilterList;
    }

    public GlImageFilterList getImageTypeVideoFilterList() {
        return imageTypeVideoFilterList;
    }

    public GlFilterList getFilterList() {
        return filterList;
    }

    /**
     * Sets the decoder's frameAvailable flag while holding its frameSyncObject, so the render
     * thread draws again even without a new decoded frame. Before setup it does nothing.
     */
    public void requestFrameUpdate() {
        if (decoderSurface != null) {
            synchronized (decoderSurface.frameSyncObject) {
                decoderSurface.frameAvailable = true;
            }
        }
    }

    /**
     * Attaching the TextureView to the container is what later triggers onSurfaceTextureAvailable;
     * surfaceReady lets the render loop start drawing.
     */
    public void start() {
        ensureTextureView();
        reattachTextureView();
        surfaceReady = true;
    }


    /**
     * No null check, so this must not be called before setPlayer or after release.
     */
    public void seekToStart() {
        player.seekTo(0);
    }
    /**
     * Only acts when the player exists and is not already playing; it rewinds to 0 and resumes.
     */
    public void playFromStart() {
        if (player != null && !player.isPlaying()) {
            player.seekTo(0);
            player.setPlayWhenReady(true);
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Always rewinds to 0; lastRun decides whether playback resumes afterwards.
     */
    public void restartPlayback(boolean lastRun) {
        if (player != null) {
            player.seekTo(0);
            player.setPlayWhenReady(lastRun);
        }
    }

    /**
     * Writes the static frameWaitMs on FrameBufferObjectOutputSurface, shared by all its users,
     * but only once this view's decoder exists.
     */
    public void setFrameRotation(int frameRotation) {
        if (decoderSurface != null) {
            FrameBufferObjectOutputSurface.frameWaitMs = frameRotation;
        }
    }

    public void setVideoBeanList(Vector<VideoBean> videoBeans) {
        this.videoBeans = videoBeans;
    }

    public void setOnMediaPlayerPreParedListener(OnMediaPlayerPreParedListener listener){
    }

    public void setLoadingView(FrameLayout layout) {
        loadingView = layout;
    }

    public void setAdjustFilterList(GlAdjustmentFilterList adjustFilterList) {
        this.adjustFilterList = adjustFilterList;
    }

    public float getVideoOrgRatio() {
        return videoOrgRatio;
    }

    public float getVideoScale() {
        return videoScale;
    }

    public int getDuration() {
        return 0;
    }

    public int getPlayerCurrentPosition() {
        return 0;
    }

    /**
     * Before setup, decoderSurface is null and the exception is swallowed, so the overlay is not
     * applied.
     */
    public void setOverlayBitmap(Bitmap bitmap, int mode) {
        try {
            decoderSurface.getTestFilter().setBlendMode(mode);
            decoderSurface.getTestFilter().setBlendBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    /**
     * Blocks in awaitNewImage until a frame or request arrives; any throwable there ends the loop
     * and the thread. Each frame then draws at the activity's play position with the clip list,
     * index and previewRatio, stamps wall-clock milliseconds and swaps buffers. A failure while
     * drawing skips only that frame.
     */
    private void renderLoop() {
        while (active) {
            if (surfaceReady) {
                try {
                    Log.d("MPlayerView", "poll: passFirstFrame = " + passFirstFrame);
                    decoderSurface.awaitNewImage(passFirstFrame);
                } catch (Exception | Error e) {
                    break;
                }
                try {
                    // The cast needs the host activity to be VideoEditActivity. Otherwise the
                    // exception is caught and the frame is skipped.
                    long time = ((VideoEditActivity) getActivity(MPlayerView.this)).getPlayPosition();
                    playbackPosition = (int) time;
                    decoderSurface.drawImage(playbackPosition, videoBeans, CustomPlayerControlView.currentVideoIndex, previewRatio);
                    encoderSurface.setPresentationTime(System.currentTimeMillis());
                    encoderSurface.swapBuffers();
                } catch (Exception | Error e) {
                }
            }
        }
    }

    /**
     * Wraps the filter with its start and end in a GlFilterPeriod, appends it, and returns it so
     * the caller can change it later. Unlike addFilterPeriod, it does not request a redraw.
     */
    public GlFilterPeriod addArtFxPeriod(long startFrame, long endFrame, GlFilter inputFilter) {
        GlFilterPeriod newPeriod = new GlFilterPeriod(startFrame, endFrame, inputFilter);
        artFxFilterList.addPeriod(newPeriod);
        return newPeriod;
    }

    /**
     * Same as addArtFxPeriod, but appends to the fx list; no redraw is requested.
     */
    public GlFilterPeriod addFxPeriod(long startFrame, long endFrame, GlFilter inputFilter) {
        GlFilterPeriod newPeriod = new GlFilterPeriod(startFrame, endFrame, inputFilter);
        fxFilterList.addPeriod(newPeriod);
        return newPeriod;
    }

    /**
     * Same pattern for the scale fx list; no redraw is requested.
     */
    public GlFilterPeriod addScaleFxPeriod(long startFrame, long endFrame, GlFilter inputFilter) {
        GlFilterPeriod newPeriod = new GlFilterPeriod(startFrame, endFrame, inputFilter);
        scaleFxFilterList.addPeriod(newPeriod);
        return newPeriod;
    }

    /**
     * Same pattern for the image-type video list.
     */
    public GlFilterPeriod addImageFilterPeriod(long startFrame, long endFrame, GlFilter inputFilter) {
        GlFilterPeriod newPeriod = new GlFilterPeriod(startFrame, endFrame, inputFilter);
        imageTypeVideoFilterList.addPeriod(newPeriod);
        return newPeriod;
    }

    /**
     * Appends to whichever adjustment list the field holds now, which may not be the one setup
     * gave the decoder.
     */
    public GlFilterPeriod addAdjustPeriod(long startFrame, long endFrame, GlFilter inputFilter) {
        GlFilterPeriod newPeriod = new GlFilterPeriod(startFrame, endFrame, inputFilter);
        adjustFilterList.addPeriod(newPeriod);
        return newPeriod;
    }

    /**
     * Appends to the transition list that setup passed to the decoder.
     */
    public GlFilterPeriod addTransitionPeriod(long startFrame, long endFrame, GlFilter inputFilter) {
        GlFilterPeriod newPeriod = new GlFilterPeriod(startFrame, endFrame, inputFilter);
        transitionFilterList.addPeriod(newPeriod);
        return newPeriod;
    }
    //get video rotation
    public int getVideoRotation(Context context, String videoUri) {
        // On API 29 and later, a path containing the app's package name is read directly and any
        // other is resolved to a content Uri first; older APIs always read the path. It returns
        // the rotation metadata parsed as an int, for example "90" gives 90, and 0 when it is
        // missing or anything fails.
        MediaMetadataRetriever mdr = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                if (videoUri.contains(context.getPackageName())) {
                    mdr.setDataSource(videoUri);
                } else {
                    mdr.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, videoUri));
                }
            } else {
                mdr.setDataSource(videoUri);
            }
            String rotation = mdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotation == "null") {
                return 0;
            }
            if (rotation == null) {
                return 0;
            } else {
                mdr.release();
                return Integer.valueOf(rotation);
            }
        } catch (Exception e) {
        }
        return 0;
    }
    /**
     * Clears the list, then adds one period with a plain GlFilter from 0 to a fixed end, so the
     * list is not empty after a reset.
     */
    public void resetTransitionFilter() {
        transitionFilterList.clear();
        GlFilterPeriod newFilterPeriod = new GlFilterPeriod(0, 10000000000L, new GlFilter());
        transitionFilterList.addPeriod(newFilterPeriod);
    }

    /**
     * Same reset as resetTransitionFilter, applied to the image-type list.
     */
    public void resetImageFilter() {
        imageTypeVideoFilterList.clear();
        GlFilterPeriod newFilterPeriod = new GlFilterPeriod(0, 10000000000L, new GlFilter());
        imageTypeVideoFilterList.addPeriod(newFilterPeriod);
    }
    /**
     * Restores scale 1 and zero translation on the TextureView; it needs start() to have created
     * the view.
     */
    public void resetTransform() {
        textureView.setScaleX(1.0f);
        textureView.setScaleY(1.0f);
        textureView.setTranslationX(0);
        textureView.setTranslationY(0);
    }
    /**
     * Asks the concatenated source to move a child, then updates the clip list in the completion
     * callback. new Handler() uses the caller's looper, so call it on a looper thread. Without a
     * source set, the exception is swallowed and nothing moves.
     */
    public void moveVideoBean(Vector<VideoBean> videoBeans, int fromSection, int toSection) {
        try{
            int finalToSection = toSection;
            int finalFromSection = fromSection;
            concatSource.moveMediaSource(fromSection, toSection, new Handler(), new Runnable() {
                @Override
                public void run() {
                    try{
                        VideoBean removedItem = videoBeans.get(finalFromSection);
                        VideoBean item = videoBeans.get(finalToSection);
                        // Remove then insert matches a move: A,B,C moving 0 to 2 becomes B,C and
                        // then B,C,A.
                        videoBeans.remove(finalFromSection);
                        videoBeans.add(finalToSection, removedItem);
                        // Recomputes contiguous times from durations; for example 3000 and 5000
                        // give 0 to 3000 and 3000 to 8000.
                        long startTime = 0;
                        for (int i = 0; i < videoBeans.size(); i++) {
                            videoBeans.get(i).setStartTime(startTime);
                            videoBeans.get(i).setEndTime(videoBeans.get(i).getDuration() + startTime);
                            startTime += videoBeans.get(i).getDuration();
                        }
                        if (player!=null){
                            try {
                                // Jumps to the start of the moved clip's window; an index out of
                                // range is ignored.
                                player.seekTo(finalToSection, 0);
                            } catch (IllegalSeekPositionException ignored) {
                            }
                        }

                        if (sectionAdapter!=null){
                            sectionAdapter.notifyDataSetChanged();
                        }
                        // Resizes the preview for the moved clip's ratio and forces a redraw.
                        applyVideoRatio(videoBeans.get(finalToSection).getRatioLabel(), videoBeans.get(finalToSection).getRatioValue(),videoBeans.get(finalToSection));
                        requestFrameUpdate();
                    }catch (Exception ignored){
                    }
                }
            });
        }catch (Exception ignored){

        }
    }
    public void setConcatenatingMediaSource(ConcatenatingMediaSource source) {
        this.concatSource = source;
    }
    public void setSectionVideoAdapter(RecyclerAdapter recyclerAdapter) {
        this.sectionAdapter = recyclerAdapter;
    }

    /**
     * ratio is the chosen preview's width over height. It first sizes the container to that ratio
     * and then sets draw and crop rects so the clip, with its own ratio and rotation, fills it. It
     * returns early before setup, and any exception aborts it silently.
     */
    public void applyVideoRatio(String ratioLabel, float ratio, VideoBean item) {
        int width = 0;
        int height = 0;
        try {
            if (textureView == null || decoderSurface == null) {
                return;
            }

            videoOrgRatio = item.getOrgRatio();
            videoRotation = item.getRotation();

            if (transformMatrix != null) {
                transformMatrix.reset();
            } else {
                transformMatrix = new Matrix();
            }
            // Uses this view's measured size, not the surface size recorded earlier.
            viewWidth = getWidth();
            viewHeight = getHeight();
            float w = viewWidth * 1.0f;
            float h = viewHeight * 1.0f;

            // The "original" label skips the math below; updateTextureViewSizeCenter fits the
            // clip's own ratio and ignores the ratio argument.
            if (ratioLabel == "original") {//original
                updateTextureViewSizeCenter();
            } else {
                ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
                float viewRatio = w / h;
                float scale;
                // fit the container to the chosen ratio
                if (ratio > 1) {//Landscape:
                    scale = w / ratio / h;
                    width = viewWidth * 1;
                    height = (int) (viewHeight * scale);
                    layoutParams.width = width;
                    layoutParams.height = height;
                    outputWidth = width;
                    outputHeight = height;
                    containerLayout.setLayoutParams(layoutParams);
                    transformMatrix.preScale(1, scale, w / 2, h / 2);
                } else if (ratio == 1) {//Square:
                    // On a landscape view, the height stays full and the width shrinks to the
                    // height.
                    if (w >= h) {//width >= height
                        scale = h / w;
                        width = (int) (viewWidth * scale);
                        height = viewHeight;
                        layoutParams.width = width;
                        layoutParams.height = height;

                        outputWidth = width;
                        outputHeight = height;

                        containerLayout.setLayoutParams(layoutParams);

                        transformMatrix.preScale(scale, 1, w / 2, h / 2);
                    } else if (w < h) {//width < height
                        width = viewWidth;
                        height = (int) (viewHeight * viewRatio);
                        layoutParams.width = width;
                        layoutParams.height = height;

                        outputWidth = width;
                        outputHeight = height;

                        containerLayout.setLayoutParams(layoutParams);

                        transformMatrix.preScale(1, viewRatio, w / 2, h / 2);
                        scale = viewRatio;
                    } else {
                        scale = 0.0f;
                    }
                } else if (ratio < 1) {//Portrait:
                    // A view narrower than the ratio keeps full width: 1080 by 1920 (0.5625) with
                    // ratio 0.8 gives scale 0.703 and height 1350. Otherwise full height: 1080 by
                    // 1700 with ratio 0.5625 gives scale 0.885 and width 956.
                    if (viewRatio <= ratio) {
                        scale = w / ratio / h;
                        width = viewWidth;
                        height = (int) (viewHeight * scale);
                        layoutParams.width = width;
                        layoutParams.height = height;
                        outputWidth = width;
                        outputHeight = height;
                        containerLayout.setLayoutParams(layoutParams);
                        transformMatrix.preScale(1, scale, w / 2, h / 2);
                    } else {
                        scale = h * ratio / w;
                        width = (int) (viewWidth * scale);
                        height = viewHeight;
                        layoutParams.width = width;
                        layoutParams.height = height;
                        outputWidth= width;
                        outputHeight = height;
                        containerLayout.setLayoutParams(layoutParams);
                        transformMatrix.preScale(scale, 1, w / 2, h / 2);
                    }
                } else {
                    // Any ratio not matched above, such as NaN, leaves scale at 0 and the
                    // container unchanged.
                    scale = 0.0f;
                }

                // Requests layout so the new container size takes effect; this view's own getWidth
                // and getHeight do not change.
                containerLayout.requestLayout();
                containerLayout.invalidate();
                invalidate();

                // crop the video into the container by its own ratio and rotation
                if (videoOrgRatio < 1) {//Portrait video
                    // Rects are normalized and centred on 0.5: the draw rect narrows along one
                    // axis by drawSpan and the crop rect along the other by cropSpan. Rotation 90
                    // or 270 swaps the axes, and any other rotation leaves the previous rects in
                    // place.
                    if (ratio >= videoOrgRatio) {
                        if (ratio < 1) {
                            if (viewRatio <= ratio) {
                                // Example with a view of 1080 by 1920, ratio 0.8, scale 0.703 and
                                // clip 0.5625: cropSpan = 1080 × 0.703/0.5625/1920 = 0.703 and
                                // drawSpan = 1920 × 0.703 × 0.5625/1080 = 0.703. For rotation 0
                                // this gives draw x 0.148 to 0.852 and crop y 0.148 to 0.852.
                                float cropSpan = w * scale / videoOrgRatio / h;
                                float drawSpan = h * scale * videoOrgRatio / w;
                                if (videoRotation==90 || videoRotation==270){
                                    decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                                    decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                                }
                                if (videoRotation==0 || videoRotation==180){
                                    decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                                    decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                                }
                            } else {
                                // When the width was shrunk instead, drawSpan divides by scale
                                // rather than multiplying by it.
                                float cropSpan = w * scale / videoOrgRatio / h;
                                float drawSpan = h * videoOrgRatio / w / scale;
                                if (videoRotation==90 || videoRotation==270){
                                    decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                                    decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                                }
                                if (videoRotation==0 || videoRotation==180){
                                    decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                                    decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                                }
                            }
                        } else if (ratio >= 1) {
                            float drawSpan = h * scale * videoOrgRatio / w;
                            float cropSpan = w / videoOrgRatio / h / scale;
                            if (videoRotation==90 || videoRotation==270){
                                decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                                decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                            }
                            if (videoRotation==0 || videoRotation==180){
                                decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                                decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                            }
                        }
                    } else if (ratio < videoOrgRatio) {
                        float drawSpan = w * scale / videoOrgRatio / h;
                        float cropSpan = h * videoOrgRatio / w / scale;
                        if (videoRotation==90 || videoRotation==270){
                            decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                            decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                        }
                        if (videoRotation==0 || videoRotation==180){
                            decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                            decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                        }
                    }
                } else if (videoOrgRatio == 1) {// square video
                    // A square clip uses the landscape formulas for ratios of 1 or more, and the
                    // view-ratio split for portrait ratios.
                    if (ratio >= 1) {
                        float drawSpan = h * scale * videoOrgRatio / w;
                        float cropSpan = w / videoOrgRatio / h / scale;
                        if (videoRotation==90 || videoRotation==270){
                            decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                            decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                        }
                        if (videoRotation==0 || videoRotation==180){
                            decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                            decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                        }
                    } else if (ratio < 1) {
                        if (viewRatio <= ratio) {
                            float drawSpan = w / videoOrgRatio / h / scale;
                            float cropSpan = h * videoOrgRatio / w / scale;
                            if (videoRotation==90 || videoRotation==270){
                                decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                                decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                            }
                            if (videoRotation==0 || videoRotation==180){
                                decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                                decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                            }
                        } else {
                            float drawSpan = w * scale / videoOrgRatio / h;
                            float cropSpan = h * videoOrgRatio / w / scale;
                            if (videoRotation==90 || videoRotation==270){
                                decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                                decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                            }
                            if (videoRotation==0 || videoRotation==180){
                                decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                                decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                            }
                        }
                    }
                } else if (videoOrgRatio > 1) {// landscape video
                    // A landscape clip in a landscape preview has spans derived from scale and the
                    // clip ratio, as for square previews of portrait clips.
                    if (ratio > 1) {
                        float drawSpan = h * scale * videoOrgRatio / w;
                        float cropSpan = w / videoOrgRatio / h / scale;
                        if (videoRotation==90 || videoRotation==270){
                            decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                            decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                        }
                        if (videoRotation==0 || videoRotation==180){
                            decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                            decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                        }
                    } else if (ratio < 1) {
                        // Same split on the view's own ratio as in the container sizing above, so
                        // the spans match whichever side stayed full.
                        if (viewRatio <= ratio) {
                            float drawSpan = w / videoOrgRatio / h / scale;
                            float cropSpan = h * videoOrgRatio / w / scale;
                            if (videoRotation==90 || videoRotation==270){
                                decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                                decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                            }
                            if (videoRotation==0 || videoRotation==180){
                                decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                                decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                            }
                        } else {
                            float drawSpan = w * scale / videoOrgRatio / h;
                            float cropSpan = h * videoOrgRatio / w / scale;
                            if (videoRotation==90 || videoRotation==270){
                                decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                                decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                            }
                            if (videoRotation==0 || videoRotation==180){
                                decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                                decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                            }
                        }
                    } else if (ratio == 1) {
                        // In a square preview, the crop span is the clip ratio itself.
                        float drawSpan = w / videoOrgRatio / h / scale;
                        float cropSpan = videoOrgRatio;
                        if (videoRotation==90 || videoRotation==270){
                            decoderSurface.getTestFilter().setDrawRect(0.5f - drawSpan / 2, 0, 0.5f + drawSpan / 2, 1);
                            decoderSurface.getTestFilter().setCropRect(0, 0.5f - cropSpan / 2, 1, 0.5f + cropSpan / 2);
                        }
                        if (videoRotation==0 || videoRotation==180){
                            decoderSurface.getTestFilter().setDrawRect(0, 0.5f - drawSpan / 2, 1, 0.5f + drawSpan / 2);
                            decoderSurface.getTestFilter().setCropRect(0.5f - cropSpan / 2, 0, 0.5f + cropSpan / 2, 1);
                        }
                    }
                }

                // The decoder gets the preview ratio and the new output size so its framebuffers
                // follow the container.
                if (decoderSurface != null) {
                    decoderSurface.getTestFilter().setPreviewRatio(ratio);
                    decoderSurface.setSize(outputWidth, outputHeight);
                }

                // Two frame requests 20 ms apart on the main thread, so the render loop redraws
                // with the new rects even while the player is paused.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestFrameUpdate();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestFrameUpdate();
                            }
                        },20);
                    }
                },20);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Fits the container to the current clip's own ratio, using the static currentVideoIndex, and
     * resets the rects to the whole frame. The sizes come from viewWidth and viewHeight, which
     * applyVideoRatio has just refreshed. For example, a 16:9 clip on 1080 by 1920 gives height
     * 607.
     */
    private void updateTextureViewSizeCenter() {
        try {
            ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
            videoOrgRatio = videoBeans.get(currentVideoIndex).getOrgRatio();
            Matrix matrix = new Matrix();
            float w = getWidth() * 1.0f;
            float h = getHeight() * 1.0f;
            Log.d("MPlayerView", "updateTextureViewSizeCenter: w = " + w);
            Log.d("MPlayerView", "updateTextureViewSizeCenter: h = " + h);
            float videoProportion = (float) w / (float) h;
            // For a landscape clip the width stays full and the height is w divided by the clip
            // ratio.
            if (videoOrgRatio > 1) {//Horizontal
                float sx = ((float) w / videoOrgRatio / h);
                layoutParams.width = 1 * viewWidth;
                layoutParams.height = (int) (sx * viewHeight);
                outputWidth = layoutParams.width;
                outputHeight = layoutParams.height;
                containerLayout.setLayoutParams(layoutParams);
                matrix.preScale(1f, sx, w / 2, h / 2);
            } else if (videoOrgRatio == 1) {//Square
                // For a square clip, the shorter side of the view sets both dimensions.
                if (w >= h) {//width >= height
                    float sy = ((float) h / w);
                    layoutParams.width = (int) (sy * viewWidth);
                    layoutParams.height = 1 * viewHeight;
                    outputWidth = layoutParams.width;
                    outputHeight = layoutParams.height;
                    containerLayout.setLayoutParams(layoutParams);
                    matrix.preScale(sy, 1f, w / 2, h / 2);
                } else if (w < h) {//width < height
                    layoutParams.width = 1 * viewWidth;
                    layoutParams.height = (int) (videoProportion * viewHeight);
                    outputWidth = layoutParams.width;
                    outputHeight = layoutParams.height;
                    containerLayout.setLayoutParams(layoutParams);
                    matrix.preScale(1f, videoProportion, w / 2, h / 2);
                }
            } else if (videoOrgRatio < 1) {//Portrait
                Log.d("MPlayerView", "setRatio123: ratio = " + videoOrgRatio);
                Log.d("MPlayerView", "setRatio123: viewRatio = " + videoProportion);
                // A view narrower than the clip keeps full width: a 0.5625 clip on 1080 by 2000
                // (0.54) gives height 1920.
                if (videoProportion <= videoOrgRatio) {
                    float sx = ((float) w / videoOrgRatio / h);
                    layoutParams.width = 1 * viewWidth;
                    layoutParams.height = (int) (sx * viewHeight);
                    outputWidth = layoutParams.width;
                    outputHeight = layoutParams.height;
                    containerLayout.setLayoutParams(layoutParams);
                    matrix.preScale(1f, sx, w / 2, h / 2);
                } else {
                    float sy = ((float) h * videoOrgRatio / w);
                    layoutParams.width = (int) (sy * viewWidth);
                    layoutParams.height = 1 * viewHeight;
                    outputWidth = layoutParams.width;
                    outputHeight = layoutParams.height;
                    containerLayout.setLayoutParams(layoutParams);
                    matrix.preScale(sy, 1f, w / 2, h / 2);
                }
            }
            // The container already matches the clip's ratio, so full draw and crop rects show the
            // frame uncropped.
            if (decoderSurface != null) {
                decoderSurface.getTestFilter().setDrawRect(0.0f, 0.0f, 1.0f, 1.0f);
                decoderSurface.getTestFilter().setCropRect(0.0f, 0.0f, 1.0f, 1.0f);
                decoderSurface.setSize(outputWidth, outputHeight);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 50);
            // postInvalidate can be called from any thread, unlike invalidate.
            postInvalidate();
        } catch (Exception ignored) {
        }
    }

    /**
     * Passes the mode to the test filter once it exists, then requests a redraw.
     */
    public void setRatioMode(int mode) {
        if (getTestFilter() != null) {
            getTestFilter().setRatioMode(mode);
        }
        requestFrameUpdate();
    }

    /**
     * Turns packed channels 0 to 255 into 0 to 1 floats and always uses alpha 1; for example
     * 0xFF336699 gives 0.2, 0.4, 0.6. type becomes the blend mode. Before setup, the exception is
     * swallowed.
     */
    public void setClearColor(int color, int type) {
        try {

            float r = Color.red(color) * 1.0f;
            float g = Color.green(color) * 1.0f;
            float b = Color.blue(color) * 1.0f;
            decoderSurface.getTestFilter().setBlendMode(type);
            decoderSurface.getTestFilter().setColor(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
        } catch (Exception e) {
        }
    }

    /**
     * Seeks within the player's current window.
     */
    public void setPlayVideoPosition(final long progress) {
        if (player != null) {
            player.seekTo(progress);
        }
    }
    public void setPlayerWhenReady(boolean b) {
        if (player != null) {
            player.setPlayWhenReady(b);
        }
    }
    /**
     * Changes speed only, without a null check, so the player must be set.
     */
    public void setPlayVideoSpeedAtRange(final float speed){
        PlaybackParameters param = new PlaybackParameters(speed);
        player.setPlaybackParameters(param);
    }

    /**
     * Also rewinds to 0 and pauses after changing the speed.
     */
    public void setPlayVideoSpeed(final float speed){
        PlaybackParameters param = new PlaybackParameters(speed);
        player.setPlaybackParameters(param);
        player.seekTo(0);
        player.setPlayWhenReady(false);
    }
    /**
     * Forwards the volume to the player when one is set.
     */
    public void setVoice(float volume){
        if (player != null) {
            player.setVolume(volume);
        }
    }
    /**
     * Forwards the flag to the decoder's skip-wait once it exists.
     */
    public void setDestroy(boolean b){
        if (decoderSurface!=null){
            decoderSurface.setSkipWait(b);
        }
    }
    /**
     * Writes the static field, so every instance sees the new index.
     */
    public void setCurrentVideoIndex(int currentVideoIndex) {
        this.currentVideoIndex = currentVideoIndex;
    }

    /**
     * Unlike the other add methods, this one also requests a redraw so the new filter shows at
     * once.
     */
    public GlFilterPeriod addFilterPeriod(long startFrame, long endFrame, GlFilter inputFilter) {
        GlFilterPeriod newPeriod = new GlFilterPeriod(startFrame, endFrame, inputFilter);
        filterList.addPeriod(newPeriod);
        requestFrameUpdate();
        return newPeriod;
    }

    /**
     * Null until the render thread has built the decoder surface.
     */
    public TestFliter getTestFilter() {
        return decoderSurface != null ? decoderSurface.getTestFilter() : null;
    }

    public DecoderOutputSurface getDecoderSurface() {
        return decoderSurface;
    }

    /**
     * Puts the decoder into its waiting state; resetFirstFrame leaves it.
     */
    public void suspendRender() {
        if (decoderSurface != null) {
            decoderSurface.startWaiting();
        }
    }

    //render again from the first frame
    public void resetFirstFrame() {
        // Stops waiting, and passFirstFrame false is what the next awaitNewImage call receives.
        if (decoderSurface != null) {
            decoderSurface.stopWaiting();
        }
        passFirstFrame = false;
    }

    //re-add the texture view to the container
    public void reattachTextureView() {
        // Removing first avoids the exception Android throws when adding a view that already has a
        // parent; removing a non-child does nothing.
        try {
            containerLayout.removeView(textureView);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            containerLayout.addView(textureView, params);
        } catch (Exception ignored) {
        }
    }

    //handle resizing
    public void resizeOutput(int width, int height) {
        // Resets the rects to the whole frame and sets the output size directly, bypassing the
        // ratio math.
        if (decoderSurface != null) {
            decoderSurface.getTestFilter().setDrawRect(0.0f, 0.0f, 1.0f, 1.0f);
            decoderSurface.getTestFilter().setCropRect(0.0f, 0.0f, 1.0f, 1.0f);
            decoderSurface.setSize(width, height);
        }
    }

    /**
     * No null check, so it must not be called before setup.
     */
    public void setSegValue(int progress) {
        decoderSurface.getTestFilter().setSegment(progress);
    }
}

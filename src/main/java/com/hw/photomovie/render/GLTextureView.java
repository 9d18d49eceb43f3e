/*
 * Draws OpenGL ES 2 frames into a TextureView from one private HandlerThread that holds all EGL
 * state. The SurfaceTexture callbacks post work to that thread. When the texture appears, the task
 * builds the display, context and window surface, makes them current and tells the renderer; size
 * changes tell it again; destruction or detach tears EGL down. requestRender and queueEvent post
 * to the same looper, so every GL call runs in posting order on one thread where the context is
 * current.
 */
package com.hw.photomovie.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView drawn with OpenGL ES 2 on its own thread, as a GLSurfaceView is: the renderer is
 * told when the surface is there and draws a frame on each requestRender(). While paused it draws
 * nothing.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Started in the constructor and quit only by the task posted in onDetachedFromWindow; after
     * that, posts to glHandler no longer run.
     */
    private final HandlerThread glThread = new HandlerThread("GLTextureView");

    private final Handler glHandler;

    private GLSurfaceView.Renderer renderer;

    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;

    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;

    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    private volatile boolean paused;

    /**
     * Shared by requestRender and the surface callbacks. It does nothing until a window surface
     * exists and a renderer is set, and it also does nothing while paused, so early or paused
     * requests draw nothing.
     */
    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            if (eglSurface != EGL14.EGL_NO_SURFACE && renderer != null && !paused) {
                renderer.onDrawFrame(null);
                EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            }
        }
    };

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        setSurfaceTextureListener(this);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    /** Runs the task on the GL thread, where the surface's context is current. */
    public void queueEvent(Runnable task) {
        // Tasks run in posting order on the GL thread; ones posted before the surface texture is
        // available run with no context current.
        glHandler.post(task);
    }

    /** Draws one frame on the GL thread; frames asked for faster than it draws are merged. */
    public void requestRender() {
        // Removing the pending draw first keeps at most one drawFrame in the queue, so ten calls
        // made before the thread gets to it give one frame.
        glHandler.removeCallbacks(drawFrame);
        glHandler.post(drawFrame);
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        requestRender();
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
                EGLConfig config = chooseConfig(eglDisplay);
                eglContext = EGL14.eglCreateContext(eglDisplay, config, EGL14.EGL_NO_CONTEXT,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, config, surface, new int[]{EGL14.EGL_NONE}, 0);
                // The context stays current on this thread, which is what lets later queued tasks
                // and drawFrame make GL calls.
                EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
                if (renderer != null) {
                    // The GL10 and EGLConfig arguments are passed as null here, so the renderer
                    // must not use them.
                    renderer.onSurfaceCreated(null, null);
                    renderer.onSurfaceChanged(null, width, height);
                }
                drawFrame.run();
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.onSurfaceChanged(null, width, height);
                }
                drawFrame.run();
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseEgl();
            }
        });
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseEgl();
                // Quitting comes after the release in the same task, so the EGL objects are freed
                // before the thread stops.
                glThread.quit();
            }
        });
    }

    private void releaseEgl() {
        // The display check makes a second call, from destroy and then detach, skip the EGL calls;
        // the handles are reset to the no-object values either way.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    /** An RGBA 8888 config that OpenGL ES 2 can draw to. */
    static EGLConfig chooseConfig(EGLDisplay display) {
        // At most one config is asked for; the first one EGL lists is returned, and the count is
        // not checked.
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, new int[]{
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
        return configs[0];
    }
}

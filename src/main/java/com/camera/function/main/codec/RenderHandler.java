/*
 * Draws a GL texture into an output Surface on a dedicated thread whose EGL context shares objects
 * with a given context. createHandler starts the thread and waits until run has reset its flags.
 * setEglContext hands over the shared context, texture, surface and size, then blocks until the
 * thread has rebuilt its EGL objects. draw counts frame requests, and release asks the loop to end
 * and blocks until EGL is torn down. Request fields are guarded by sync, and all EGL calls happen
 * on the handler thread.
 */
package com.camera.function.main.codec;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.camera.function.main.encoder.gles.EGLFilterDispatcher;

/**
 * A thread with its own EGL context, shared with the preview's, that draws the preview texture
 * into the encoder's input surface on each draw() call.
 */
public class RenderHandler implements Runnable {
    private final Object sync = new Object();
    private EGLContext sharedContext;
    private Surface surface;
    /**
     * -1 means there is no texture yet; draws are skipped until setEglContext supplies one.
     */
    private int textureId = -1;
    private int width, height;
    /**
     * A counter, so draws requested while a frame renders each get their own frame.
     */
    private int requestDraw;
    private boolean requestSetEglContext;
    private boolean requestRelease;
    private EGLFilterDispatcher dispatcher;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public static RenderHandler createHandler(final String name) {
        final RenderHandler handler = new RenderHandler();
        // The lock is held across the start, so run's notifyAll cannot come before this wait.
        synchronized (handler.sync) {
            new Thread(handler, name).start();
            try {
                handler.sync.wait();
            } catch (final InterruptedException ignored) {
            }
        }
        return handler;
    }

    /**
     * May be set before or after the context; draws are skipped while it is null.
     */
    public void setFilterDispatcher(EGLFilterDispatcher dispatcher) {
        synchronized (sync) {
            this.dispatcher = dispatcher;
        }
    }

    public void setEglContext(final EGLContext sharedContext, final int textureId, final Surface surface, int width, int height) {
        synchronized (sync) {
            // Once release is requested no thread answers the handshake, so waiting here would
            // block for good.
            if (requestRelease) {
                return;
            }
            this.sharedContext = sharedContext;
            this.textureId = textureId;
            this.surface = surface;
            this.width = width;
            this.height = height;
            requestSetEglContext = true;
            sync.notifyAll();
            // Returns after the thread's notifyAll following internalPrepare, so the new surface
            // is ready when this call returns.
            try {
                sync.wait();
            } catch (final InterruptedException ignored) {
            }
        }
    }

    public void draw() {
        synchronized (sync) {
            if (requestRelease) {
                return;
            }
            requestDraw++;
            sync.notifyAll();
        }
    }

    /**
     * Blocks until run has called internalRelease and sent its final notifyAll.
     */
    public void release() {
        synchronized (sync) {
            if (requestRelease) {
                return;
            }
            requestRelease = true;
            sync.notifyAll();
            try {
                sync.wait();
            } catch (final InterruptedException ignored) {
            }
        }
    }

    @Override
    public void run() {
        synchronized (sync) {
            requestSetEglContext = requestRelease = false;
            requestDraw = 0;
            sync.notifyAll();
        }
        boolean localRequestDraw;
        while (true) {
            synchronized (sync) {
                if (requestRelease) {
                    break;
                }
                // internalPrepare runs while the lock is held, so the caller waiting in
                // setEglContext resumes only after the EGL objects exist.
                if (requestSetEglContext) {
                    requestSetEglContext = false;
                    internalPrepare();
                    sync.notifyAll();
                }
                localRequestDraw = requestDraw > 0;
                if (localRequestDraw) {
                    requestDraw--;
                }
            }
            if (localRequestDraw) {
                // A frame needs a surface, a texture and a dispatcher. A skipped frame still uses
                // up its request.
                if (eglSurface != EGL14.EGL_NO_SURFACE && textureId >= 0 && dispatcher != null) {
                    EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
                    dispatcher.draw(textureId, width, height);
                    EGL14.eglSwapBuffers(eglDisplay, eglSurface);
                }
            } else {
                synchronized (sync) {
                    try {
                        // Checks again under the lock so a request made since the snapshot is not
                        // missed.
                        if (!requestRelease && !requestSetEglContext && requestDraw == 0) {
                            sync.wait();
                        }
                    } catch (final InterruptedException e) {
                        break;
                    }
                }
            }
        }
        // Also reached on interrupt. Setting requestRelease makes later setEglContext, draw and
        // release calls return at once, and the notify frees a caller blocked in release.
        synchronized (sync) {
            requestRelease = true;
            internalRelease();
            sync.notifyAll();
        }
    }

    /**
     * Frees the previous EGL objects first, so a second setEglContext replaces them instead of
     * keeping both. On a failed step, the fields not yet set stay at their NO_ values.
     */
    private void internalPrepare() {
        internalRelease();
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Major and minor versions are written into indices 0 and 1.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            eglDisplay = EGL14.EGL_NO_DISPLAY;
            return;
        }
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                0x3142 /* EGL_RECORDABLE_ANDROID */, 1,
                EGL14.EGL_NONE};
        // Asks for at most one matching config and uses the first.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, 1, numConfigs, 0)) {
            return;
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Sharing with sharedContext is what lets this context sample textureId, which was created
        // in the other context.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0],
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        // With no surface, only a context is made, and eglSurface stays NO_SURFACE, so every draw
        // is skipped.
        if (surface != null) {
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        }
    }

    private void internalRelease() {
        // The dispatcher's GL objects are freed while this context is current.
        if (dispatcher != null && eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
            dispatcher.release();
        }
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds before destroying, so the surface and context are not current when they are
            // destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
            }
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
            }
        }
        // Resets the fields to their empty values even when the display was never set, so checks
        // elsewhere see a clean state.
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
    }
}

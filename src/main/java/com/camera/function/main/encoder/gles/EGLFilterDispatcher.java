/*
 * Wraps one pass-through filter and puts off its GL setup until the first draw, so construction
 * needs no current context; release undoes the setup, and the next draw redoes it.
 */
package com.camera.function.main.encoder.gles;

import android.content.Context;

import com.camera.function.main.filter.base.PassThroughFilter;

/**
 * Draws a texture into the encoder's input surface, in the encoder's own EGL context.
 */
public class EGLFilterDispatcher {
    private final PassThroughFilter filter;
    private boolean initialized;

    public EGLFilterDispatcher(Context context) {
        filter = new PassThroughFilter(context);
    }

    public void draw(int textureId, int width, int height) {
        if (!initialized) {
            filter.init();
            initialized = true;
        }
        // The size is applied on every frame, so a changed surface size takes effect on the next
        // draw.
        filter.onFilterChanged(width, height);
        filter.onDrawFrame(textureId);
    }

    public void release() {
        if (initialized) {
            filter.destroy();
            initialized = false;
        }
    }
}

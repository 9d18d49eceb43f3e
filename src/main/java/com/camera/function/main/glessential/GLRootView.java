/*
 * Hosts the GL surface for the preview. Besides the two standard view constructors, it only asks
 * for a new layout pass when the preview size changes.
 */
package com.camera.function.main.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL surface the camera preview is drawn on; a new preview size lays it out again.
 */
public class GLRootView extends GLSurfaceView {
    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewSize(int width, int height) {
        requestLayout();
    }
}

/*
 * Applies pinch scaling to the target's scaleX and scaleY as the scale at gesture start times the
 * detector's factor. It also copies the scale into ConfigUtils.sTemplateFilterScale, raising
 * values below 1 to 1. resetScale snaps the view back to 1 only when reset-on-release is on and
 * the view ended below 1.
 */
package com.base.common.destureview;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.base.common.utils.ConfigUtils;

public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    private View targetView;
    private float scale = 1.0f;
    private float baseScale = 1.0f;
    private boolean resetOnRelease = false;

    ScaleGestureListener(View child, ViewGroup container) {
        targetView = child;
    }

    float getScale() {
        return scale;
    }

    void resetScale() {
        if (resetOnRelease) {
            if (baseScale < 1.0f) {
                scale = 1.0f;
                targetView.setScaleX(scale);
                targetView.setScaleY(scale);
                baseScale = scale;
            }
        }
    }

    void setResetOnRelease(boolean reset) {
        resetOnRelease = reset;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale = baseScale * detector.getScaleFactor();
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
        ConfigUtils.sTemplateFilterScale = scale;
        if(ConfigUtils.sTemplateFilterScale < 1.0f){
            ConfigUtils.sTemplateFilterScale = 1.0f;
        }
        // Returning false keeps the detector accumulating, so getScaleFactor stays relative to
        // onScaleBegin; that is why it multiplies baseScale.
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        baseScale = scale;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        baseScale = targetView.getScaleX();
        return true;
    }
}

/*
 * Inflates the blend layout into itself and exposes the inner frame and middle image for callers
 * to fill. Touch dispatch is wrapped so that any exception thrown while dispatching to children is
 * swallowed and the event is reported as unhandled.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nice.video.editor.R;

public class BlendContentLayout extends FrameLayout {

    public ImageView middleView;
    private View inflatedView;
    public FrameLayout frameLayoutView;

    public BlendContentLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public BlendContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BlendContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the children just added.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.blend_layout, this, true);
        // These fields stay null if blend_layout lacks the matching ids, and the getters would
        // then return null.
        frameLayoutView = inflatedView.findViewById(R.id.blend_layout);
        middleView = inflatedView.findViewById(R.id.blend_middle);
    }

    public FrameLayout getFrameLayoutView() {
        return frameLayoutView;
    }

    public ImageView getMiddleView() {
        return middleView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only delegates to FrameLayout; touch handling is unchanged.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }
}

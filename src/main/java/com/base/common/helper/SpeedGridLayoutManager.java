/*
 * A GridLayoutManager whose smooth scrolls run at a fixed pace set by speedFactor rather than at
 * the default pace of LinearSmoothScroller. Only the attribute-set constructor is provided, and it
 * multiplies speedFactor by the screen density once. calculateSpeedPerPixel then divides by the
 * density again, so on the same display each pixel takes 0.5 ms and a 1000 px scroll takes about
 * 500 ms.
 */
package com.base.common.helper;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedGridLayoutManager extends GridLayoutManager {
    private float speedFactor = 0.5f;

    public SpeedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        scaleSpeedToDensity(context);
    }

    private void scaleSpeedToDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        speedFactor = speedFactor * density;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller mSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The value is milliseconds per pixel, so a larger speedFactor gives a slower
                // scroll.
                return speedFactor / displayMetrics.density;
            }

            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroller delegates direction to this layout manager, so it knows which way
                // to move toward a target that is not yet laid out.
                return SpeedGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        mSmoothScroller.setTargetPosition(position);
        startSmoothScroll(mSmoothScroller);
    }
}

/*
 * An overlay view whose drawing is handed to CameraView.drawOverlay, redrawn about every 100 ms by
 * a self-reposting handler task between startInvalidating and stopInvalidating. setViewSize stores
 * a size whose aspect ratio decides the measured height.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.camera.function.main.glessential.CameraView;

public class CanvasView extends View {
    private final CameraView cameraView;
    private int viewWidth, viewHeight;
    private double aspectRatio;
    /**
     * Bound to the looper of the thread that constructs the view.
     */
    private final Handler handler = new Handler();
    private final Runnable invalidateRunnable;

    public CanvasView(Context context, CameraView cameraView) {
        super(context);
        this.cameraView = cameraView;
        invalidateRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
                // Reposts itself, so redraws continue until stopInvalidating removes it.
                handler.postDelayed(this, 100);
            }
        };
    }

    public void stopInvalidating() {
        handler.removeCallbacks(invalidateRunnable);
    }

    public void startInvalidating() {
        // Runs the first redraw at once on the calling thread. Calling this twice without stopping
        // starts two chains, but one removeCallbacks clears both.
        invalidateRunnable.run();
    }

    public void setViewSize(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        viewWidth = width;
        viewHeight = height;
        // A height of 0 makes this ratio infinite or NaN. onMeasure does not use the ratio when
        // either stored size is 0.
        aspectRatio = (double) width / height;
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            cameraView.drawOverlay(canvas);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (viewWidth == 0 || viewHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // For example, a stored size of 1080x1920 gives a ratio of 0.5625, so a measured width
            // of 1080 gives a height of 1920.
            setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }

}

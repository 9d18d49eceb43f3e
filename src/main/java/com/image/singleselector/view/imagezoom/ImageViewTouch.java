/*
 * Turns touches into zoom and pan on the user matrix of ImageViewTouchBase. Pinches and double
 * taps go through zoomBy, which keeps the scale between 1x and 4x. Drags move a zoomed picture.
 * After each change, keepInside holds the picture against the view's edges before the combined
 * matrix is applied. While scaling is disabled, the zoom is reset and only taps and drags reach
 * the gesture detector.
 */
package com.image.singleselector.view.imagezoom;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The zoomable picture of the viewers: pinch or double tap to zoom (1x to 4x), drag to pan a
 * zoomed picture, single tap reported to the listener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTap();
    }

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean scaleEnabled = true;
    private OnImageViewTouchSingleTapListener singleTapListener;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scaleEnabled) {
                    // Toggles the zoom: when zoomed in, the factor 1 / scale returns to 1x; at 1x,
                    // it zooms to 2x about the tap point. For example, at 3x the factor 1/3 resets
                    // the zoom.
                    zoomBy((getScale() > 1f ? 1f : DOUBLE_TAP_SCALE) / getScale(), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans only when zoomed; at 1x the fitted picture stays where it is.
                if (getScale() > 1f) {
                    // The gesture distances are the previous position minus the current one, so
                    // they are negated to make the picture follow the finger.
                    userMatrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
        if (!enabled) {
            // Disabling also drops any current zoom and pan, so the picture returns to its fitted
            // place.
            userMatrix.reset();
            applyMatrix();
        }
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        // Taps and drags are ignored while a pinch is in progress, so a two-finger gesture does
        // not also pan or count as a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always claims the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (!scaleEnabled) {
            return;
        }
        // The factor is clamped so the result stays within 1x to 4x. For example, at 3.5x a pinch
        // factor of 1.5 would give 5.25; this is capped at 4, so the factor becomes 4 / 3.5.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        userMatrix.postScale(factor, factor, focusX, focusY);
        // Back at 1x the matrix is reset, which also clears any pan that the focus point left
        // behind.
        if (target == 1f) {
            userMatrix.reset();
        }
        keepInside();
        applyMatrix();
    }

    /** A zoomed picture is not dragged away from the view's edges. */
    private void keepInside() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        // Only a side that is larger than the view is corrected. A gap on the left, with left at
        // 30, gives dx -30; a gap on the right moves the right edge out to the view width.
        if (rect.width() > getWidth()) {
            dx = rect.left > 0 ? -rect.left : (rect.right < getWidth() ? getWidth() - rect.right : 0);
        }
        if (rect.height() > getHeight()) {
            dy = rect.top > 0 ? -rect.top : (rect.bottom < getHeight() ? getHeight() - rect.bottom : 0);
        }
        userMatrix.postTranslate(dx, dy);
    }
}

/*
 * Wires pinch-to-zoom and one-finger panning of a child view inside its container. Each listener
 * is fed by its own detector, and one touch listener on the container routes events only while
 * ConfigUtils.sIsCanPinchScreenToZoom is true. One-finger events go to the pan detector until a
 * second finger appears. After that, every event goes to the pinch path, which also passes the
 * scale to the scroll listener, until the final ACTION_UP.
 */
package com.base.common.destureview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.base.common.utils.ConfigUtils;

public class GestureViewManager {

    private View targetView;
    private ViewGroup container;
    private ScaleGestureListener scaleListener;
    private ScrollGestureListener scrollListener;
    private ScaleGestureManager scaleManager;
    private ScrollGestureManager scrollManager;
    /**
     * Goes false once a gesture uses two fingers and stays false until ACTION_UP; while it is
     * false, even one-pointer events take the scale path.
     */
    private boolean canScroll = true;

    public static GestureViewManager create(Context context, ViewGroup viewGroup, View view) {
        return new GestureViewManager(context, viewGroup, view);
    }

    private GestureViewManager(Context context, ViewGroup viewGroup, View view) {
        this.targetView = view;
        this.container = viewGroup;
        scaleListener = new ScaleGestureListener(targetView, container);
        scrollListener = new ScrollGestureListener(targetView, container);
        scaleManager = new ScaleGestureManager(context, scaleListener);
        scrollManager = new ScrollGestureManager(context, scrollListener);

        // Makes the target not claim touches as a clickable view, so a tap reaches the container
        // and becomes a click only through the scroll listener's onSingleTapUp.
        targetView.setClickable(false);

        container.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (ConfigUtils.sIsCanPinchScreenToZoom) {
                    if (event.getPointerCount() == 1 && canScroll) {
                        return scrollManager.onTouchEvent(event);
                    } else {
                        if (event.getPointerCount() == 2 || !canScroll) {
                            // Only the last finger's ACTION_UP matches here; when the second
                            // finger lifts, the event is ACTION_POINTER_UP, so panning stays off
                            // for the rest of the gesture.
                            canScroll = event.getAction() == MotionEvent.ACTION_UP;
                            if (canScroll) {
                                scaleListener.resetScale();
                            }
                            // Called before the detector handles this event, so the scroll limits
                            // use the scale left by the previous event.
                            scrollListener.applyScale(scaleListener.getScale());
                            OnScaleListener listener = scaleCallback;
                            return scaleManager.onTouchEvent(event);
                        }
                    }
                }
                return false;
            }
        });
    }

    //调整view的大小以适合容器
    private void fitViewToContainer() {
        // Runs once on the next pre-draw, when sizes are laid out, and first widens the view to
        // the container's width, keeping its aspect ratio. Example: a 200x100 view in a 400x400
        // container gets scaledHeight 200, which fits, so it becomes 400x200. If that height would
        // not fit, it tries matching the container's height instead.
        targetView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                float width = targetView.getWidth();
                float height = targetView.getHeight();
                float containerWidth = container.getWidth();
                float containerHeight = container.getHeight();
                ViewGroup.LayoutParams lp = targetView.getLayoutParams();
                float scaledHeight;
                if (width < containerWidth && (scaledHeight = containerWidth / width * height) <= containerHeight) {
                    lp.width = (int) containerWidth;
                    lp.height = (int) scaledHeight;
                } else if (height < containerHeight) {
                    float scaledWidth = containerHeight / height * width;
                    if (scaledWidth <= containerWidth) {
                        lp.height = (int) containerHeight;
                        lp.width = (int) scaledWidth;
                    }
                }
                targetView.setLayoutParams(lp);
                return true;
            }
        });
    }

    /**
     * 设置view的大小是否总是在缩放事件结束时适合容器
     */
    public void setFitToContainer(boolean zoomOutAtEnd) {
        // One flag turns on both snap-back to scale 1 on release and translation reset while the
        // view is smaller than the container; the fit is scheduled whatever the flag is.
        scaleListener.setResetOnRelease(zoomOutAtEnd);
        scrollListener.setResetOnZoom(zoomOutAtEnd);
        fitViewToContainer();
    }

    public interface OnScaleListener {

    }

    private OnScaleListener scaleCallback;

}

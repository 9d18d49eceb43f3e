/*
 * Pans the target inside its container by setting translationX and translationY, clamping each
 * axis between limits taken from the view's layout position and from the scale passed to
 * applyScale. The first onDown captures the unscaled view size, the container size and the
 * starting limits. applyScale recomputes the limits for the scaled size and pulls the view back
 * when a scale change leaves it past one. Single taps inside the scaled view's area become clicks
 * on the target.
 */
package com.base.common.destureview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.base.common.utils.ConfigUtils;

public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    private View targetView; //目标视图
    private ViewGroup container; //容器
    private float currentScale = 1.0f; //当前缩放比例
    private float translationX = 0; //水平移动距离
    private float translationY = 0; //垂直移动距离

    private float scaledWidth = 0; //按当前缩放比例控制的宽度
    private float scaledHeight = 0; //按当前缩放比例控制的高度
    private float lastWidth = 0; //之前的宽度
    private float lastHeight = 0; //之前的高度

    private boolean initialized = false; //是否已初始化
    private int viewWidth = 0; //控制宽度
    private int viewHeight = 0; //控制高度
    private int containerWidth = 0; //容器宽度
    private int containerHeight = 0; //容器高度
    /**
     * maxTranslateX/Y hold how far the view may move left or up, as a positive amount, so
     * translation stays at or above its negative; minTranslateX/Y hold how far it may move right
     * or down. Example: a view spanning 200 to 800 in a 1000 px container starts with both at 200,
     * giving -200 to 200.
     */
    private float maxTranslateX = 0;
    private float maxTranslateY = 0;
    private float minTranslateX = 0;
    private float minTranslateY = 0;

    /**
     * When true, a zoom that leaves an axis smaller than the container zeroes that axis's
     * translation, and scrolling only moves axes that overflow the container.
     */
    private boolean resetOnZoom = false;

    ScrollGestureListener(View child, ViewGroup parent) {
        targetView = child;
        container = parent;

    }

    /**
     * A negative distance moves left and is added while the result stays inside the limit; past
     * it, the view is pinned at -maxTranslateX. A positive distance is capped at minTranslateX the
     * same way.
     */
    private void applyHorizontalScroll(float distance) {
        if (distance < 0 && Math.abs(translationX + distance) < maxTranslateX
                || distance > 0 && translationX + distance < minTranslateX) {
            translationX += distance;
            targetView.setTranslationX(translationX);
        } else if (distance < 0 && Math.abs(translationX + distance) > maxTranslateX) {
            translationX = -maxTranslateX;
            targetView.setTranslationX(-maxTranslateX);
        } else if (distance > 0 && (translationX + distance) > minTranslateX) {
            translationX = minTranslateX;
            targetView.setTranslationX(minTranslateX);
        }
    }

    private void applyVerticalScroll(float distance) {
        if (distance < 0 && Math.abs(translationY + distance) < maxTranslateY
                || distance > 0 && translationY + distance < minTranslateY) {
            translationY += distance;
            targetView.setTranslationY(translationY);
        } else if (distance < 0 && Math.abs(translationY + distance) > maxTranslateY) {
            translationY = -maxTranslateY;
            targetView.setTranslationY(-maxTranslateY);
        } else if (distance > 0 && translationY + distance > minTranslateY) {
            translationY = minTranslateY;
            targetView.setTranslationY(minTranslateY);
        }
    }

    //设置缩小时是否重置View的位置，默认不是
    void setResetOnZoom(boolean reset) {
        resetOnZoom = reset;
    }

    //应用动态缩放
    void applyScale(float scale) {
        scaledWidth = viewWidth * scale;
        scaledHeight = viewHeight * scale;

        if (scaledWidth < containerWidth) {

            if (resetOnZoom) {
                translationX = 0;
                targetView.setTranslationX(0);
            }
            // The view scales about its center, so each side grows by (scaledWidth - viewWidth)/2
            // and each free gap shrinks by that much. Example: a 600 px view at left 200 in 1000
            // px, at scale 1.5, grows 150 per side, leaving both limits at 50.
            maxTranslateX = targetView.getLeft() - (scaledWidth - viewWidth) / 2f;
            minTranslateX = container.getWidth() - targetView.getRight() - (scaledWidth - viewWidth) / 2f;

            // When zooming in leaves the view past a limit, it is pulled back toward center by
            // half the width growth since the last call.
            if (scale > currentScale && translationX < 0 && -translationX > maxTranslateX) {
                float offset = (scaledWidth - lastWidth) / 2f;
                targetView.setTranslationX(targetView.getTranslationX() + offset);
                translationX += offset;
            } else if (scale > currentScale && translationX > 0 && translationX > minTranslateX) {
                float offset = (scaledWidth - lastWidth) / 2f;
                targetView.setTranslationX(targetView.getTranslationX() - offset);
                translationX -= offset;
            }
        } else {
            // Wider than the container: the limits now count how far each scaled edge overhangs.
            // Example: the same view at scale 2 grows 300 per side and overhangs by 100, so
            // translation stays within -100 to 100.
            maxTranslateX = (scaledWidth - viewWidth) / 2f - (container.getWidth() - targetView.getRight());
            minTranslateX = (scaledWidth - viewWidth) / 2f - targetView.getLeft();

            // When zooming out shrinks the overhang below the current translation, the view is
            // shifted back by half the width lost.
            if (scale < currentScale && translationX < 0 && -translationX > maxTranslateX) {
                float offset = (lastWidth - scaledWidth) / 2f;
                targetView.setTranslationX(targetView.getTranslationX() + offset);
                translationX += offset;
            } else if (scale < currentScale && translationX > 0 && translationX > minTranslateX) {
                float offset = (lastWidth - scaledWidth) / 2f;
                targetView.setTranslationX(targetView.getTranslationX() - offset);
                translationX -= offset;
            }
        }

        if (scaledHeight < containerHeight) {

            maxTranslateY = targetView.getTop() - (scaledHeight - viewHeight) / 2f;
            minTranslateY = container.getHeight() - targetView.getBottom() - (scaledHeight - viewHeight) / 2f;

            if (resetOnZoom) {
                translationY = 0;
                targetView.setTranslationY(0);
            }

            if (scale > currentScale && translationY < 0 && -translationY > maxTranslateY) {
                float offset = (scaledHeight - lastHeight) / 2f;
                targetView.setTranslationY(targetView.getTranslationY() + offset);
                translationY += offset;
            } else if (scale > currentScale && translationY > 0 && translationY > minTranslateY) {
                float offset = (scaledHeight - lastHeight) / 2f;
                targetView.setTranslationY(targetView.getTranslationY() - offset);
                translationY -= offset;
            }

        } else {
            maxTranslateY = (scaledHeight - viewHeight) / 2f - (container.getHeight() - targetView.getBottom());
            minTranslateY = (scaledHeight - viewHeight) / 2f - targetView.getTop();

            if (scale < currentScale && translationY < 0 && -translationY > maxTranslateY) {
                float offset = (lastHeight - scaledHeight) / 2f;
                targetView.setTranslationY(targetView.getTranslationY() + offset);
                translationY += offset;
            } else if (scale < currentScale && translationY > 0 && translationY > minTranslateY) {
                float offset = (lastHeight - scaledHeight) / 2f;
                targetView.setTranslationY(targetView.getTranslationY() - offset);
                translationY -= offset;
            }
        }

        // Saved so that the next call can measure the size change and tell zoom-in from zoom-out.
        lastWidth = scaledWidth;
        lastHeight = scaledHeight;
        currentScale = scale;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        //在实际手势事件前计算初始宽高和边界，只计算一次
        if (!initialized) {
            // These values reflect the layout as it was at the first touch.
            initialized = true;
            maxTranslateX = targetView.getLeft();
            maxTranslateY = targetView.getTop();
            minTranslateX = container.getWidth() - targetView.getRight();
            minTranslateY = container.getHeight() - targetView.getBottom();

            viewWidth = targetView.getWidth();
            viewHeight = targetView.getHeight();

            scaledWidth = lastWidth = viewWidth;
            scaledHeight = lastHeight = viewHeight;

            containerWidth = container.getWidth();
            containerHeight = container.getHeight();
        }
        // Returning true makes the container's listener consume ACTION_DOWN, which keeps the rest
        // of the gesture coming to it.
        return true;

    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector reports distance as previous minus current position, so negating it
        // gives the direction the finger moved.
        float distX = -distanceX;
        float distY = -distanceY;

        // When zoomed in, or with resetOnZoom on, only an axis whose scaled size exceeds the
        // container pans; otherwise both axes pan within the gaps around the view.
        if (resetOnZoom || currentScale > 1.0f) {
            if (scaledWidth > containerWidth) {
                applyHorizontalScroll(distX);
            }
            if (scaledHeight > containerHeight) {
                applyVerticalScroll(distY);
            }
        } else {
            applyHorizontalScroll(distX);
            applyVerticalScroll(distY);
        }
        ConfigUtils.sTemplateFilterTransX = targetView.getTranslationX();
        ConfigUtils.sTemplateFilterTransY = targetView.getTranslationY();
        return super.onScroll(e1, e2, distX, distY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        // Builds the area the scaled view covers by growing its layout edges by half the size
        // change per side, or using the container's full span on an axis it overflows. Right
        // reduces to getRight() plus that half growth.
        float left = (scaledWidth > containerWidth) ? 0 : targetView.getLeft() - (scaledWidth - viewWidth) / 2f;
        float top = (scaledHeight > containerHeight) ? 0 : targetView.getTop() - (scaledHeight - viewHeight) / 2f;
        float right = (scaledWidth > containerWidth) ? containerWidth : container.getWidth() - (container.getWidth() - targetView.getRight() - (scaledWidth - viewWidth) / 2f);
        float bottom = (scaledHeight > containerHeight) ? containerHeight : container.getHeight() - (container.getHeight() - targetView.getBottom() - (scaledHeight - viewHeight) / 2f);
        RectF scaleRect = new RectF(left, top, right, bottom);
        if (scaleRect.contains(e.getX(), e.getY())) {
            targetView.performClick();
        }
        return super.onSingleTapUp(e);
    }
}

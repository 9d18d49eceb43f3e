/*
 * Drives a selection drawn on an attached LineView from touch input, with its top and bottom edges
 * at center.y minus and plus radius / 2. A tap places the selection, a drag inside it moves it,
 * and a drag just beyond the top or bottom edge resizes it. Every visual change goes through
 * startAnimation, which records a phase in animState before starting one of three view animations.
 * A listener shared by all three reads that phase, drawing the selection when an animation starts
 * and the dashed lines when it ends. attachView must run before any touch, show or size call,
 * since it sets the view and loads the animations.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.camera.function.main.ui.module.LineView;
import com.camera.s9.camera.R;

public class LineBlurUtil {

    /**
     * Animation phases. startAnimation stores one in animState so the shared listener knows what
     * to draw at start and at end.
     */
    private final int NONE = 0;
    private final int SHOW = 1;
    private final int MOVE = 2;
    private final int HIDE = 3;

    private Context context;
    private LineView lineView;
    private int animState;
    private float density;

    private int screenWidth;
    private int screenHeight;

    /**
     * lastTouch anchors incremental moves. (-1, -1) is the value set when a secondary pointer
     * lifts, and it tells the next move to re-anchor instead of jumping.
     */
    private Point lastTouch = new Point();
    private Point currentTouch = new Point();
    private Point center = new Point();
    private float radius;

    /**
     * Becomes true once a drag has started its move animation in the current gesture. Each
     * single-pointer down resets it, and the up handler reads it to tell a tap from a drag.
     */
    private boolean animating;

    private float downX;
    private float downY;
    private boolean dragHandle;
    /**
     * Y of the previous move event while resizing, so each move applies only the distance since
     * the last one.
     */
    private float handleOffsetY;
    /**
     * The edge being dragged, as returned by hitTestHandle: 1 is the top edge, 2 the bottom edge.
     */
    private int handleSide;
    private Animation lineAlphaInAnim;
    private Animation alphaInLineAnim;
    private Animation lineAlphaOutAnim;

    public LineBlurUtil(Context context) {
        this.context = context;

        screenWidth = Utils.getScreenWidth(context);
        screenHeight = Utils.getScreenHeight(context);

        // Default geometry: on a 1080 x 2160 screen the center starts at (540, 540) with radius
        // 864, so the edges sit 432 px above and below it.
        center.set(screenWidth / 2, screenWidth / 2);
        radius = screenHeight * 0.4f;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Every active phase ends by drawing the dashed lines at the current center.y and radius. NONE
     * draws nothing.
     */
    private void handleAnimationEnd() {
        switch (animState) {
            case SHOW:
                drawCenter();
                break;
            case HIDE:
                drawCenter();
                break;
            case MOVE:
                drawCenter();
                break;
            case NONE:
            default:
                break;
        }
    }

    /**
     * At start, SHOW and MOVE draw the selection and make the view visible. HIDE only redraws it
     * and leaves visibility as it was.
     */
    private void handleAnimationStart() {
        switch (animState) {
            case SHOW:
                drawLine();
                lineView.setVisibility(View.VISIBLE);
                break;
            case HIDE:
                drawLine();
                break;
            case MOVE:
                drawLine();
                lineView.setVisibility(View.VISIBLE);
                break;
            case NONE:
            default:
                break;
        }
    }

    private void loadAnimations() {
        lineAlphaInAnim = AnimationUtils.loadAnimation(context,
                R.anim.line_alpha_in);
        alphaInLineAnim = AnimationUtils.loadAnimation(context,
                R.anim.alpha_in_line);
        lineAlphaOutAnim = AnimationUtils.loadAnimation(context,
                R.anim.line_alpha_out);

        setupAnimation(lineAlphaInAnim);
        setupAnimation(alphaInLineAnim);
        setupAnimation(lineAlphaOutAnim);
    }

    /**
     * Fill-after keeps each animation's final state on the view until hide clears it. All three
     * animations share this listener, so they rely on animState being set before they start.
     */
    private void setupAnimation(Animation animation) {
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handleAnimationStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handleAnimationEnd();
            }
        });
    }

    private void drawCenter() {
        lineView.drawDashLines(center.y, radius);
        lineView.invalidate();
    }

    private void drawLine() {
        lineView.drawSelection(center.x, center.y, radius);
        lineView.invalidate();
    }

    /**
     * The phase must be written before the view starts the animation, because the start callback
     * reads it.
     */
    private void startAnimation(View view, Animation animation, int animState) {
        this.animState = animState;
        view.startAnimation(animation);
    }

    /**
     * Moves and resizes at once, drawing the selection with no animation and no change of phase.
     */
    public void setLinePosition(float x, float y, float radius) {
        center.x = x;
        center.y = y;
        this.radius = radius;
        lineView.drawSelection(center.x, center.y, radius);
        lineView.invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public float getCenterX() {
        return center.x;
    }

    public float getCenterY() {
        return center.y;
    }

    /**
     * Only single-pointer gestures change the geometry. Returns false after a move or resize step,
     * and on a release that ends a real drag. Otherwise it returns true.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN: {
            lastTouch.x = event.getX();
            lastTouch.y = event.getY();

            // A single-pointer down resets animating. If the touch lands in an edge zone, the
            // gesture switches to resizing.
            if (event.getPointerCount() == 1) {
                downX = event.getX();
                downY = event.getY();
                animating = false;

                long startTime = System.currentTimeMillis();

                int hit = hitTestHandle(event);

                if (hit != 0) {
                    dragHandle = true;
                    handleSide = hitTestHandle(event);
                    event.getX();
                    handleOffsetY = event.getY();
                }
            }
        }
            return true;
        case MotionEvent.ACTION_POINTER_UP: {
            lastTouch.x = -1;
            lastTouch.y = -1;
        }
        break;
        case MotionEvent.ACTION_MOVE: {
            if (lastTouch.x == -1 && lastTouch.y == -1) {
                lastTouch.x = event.getX();
                lastTouch.y = event.getY();
                return true;
            }

            if (event.getPointerCount() == 1) {
                currentTouch.x = event.getX();
                currentTouch.y = event.getY();
                if (dragHandle) {
                    if (!animating) {
                        animating = true;
                        startAnimation(lineView, lineAlphaInAnim, MOVE);
                    }

                    // py is the vertical distance since the previous move event, because
                    // handleOffsetY is advanced at the end of every resize step.
                    float py = currentTouch.y - handleOffsetY;

                    float centerY = center.y;

                    float borderY;
                    if (handleSide == 1) {
                        borderY = center.y - radius / 2;
                    } else if (handleSide == 2) {
                        borderY = center.y + radius / 2;
                    } else {
                        borderY = center.y;
                    }

                    // vy1 is the edge's offset from the center (minus or plus radius / 2), and vy2
                    // is that offset after applying py. Comparing their magnitudes tells whether
                    // the edge moved outward or inward, and the radius changes by |py| either way.
                    // Example: radius 800 and the top edge give vy1 = -400. A move of 30 px up
                    // gives py = -30 and vy2 = -430, so the radius becomes 830.
                    float vy1 = borderY - centerY;

                    float vy2 = py + borderY - centerY;

                    // Grow or shrink the band by how far the dragged edge moved away from or toward the center
                    float dradius = (vy2 - vy1) / 2;
                    dradius = (float) Math.sqrt(dradius * dradius);
                    if (Math.sqrt(vy2 * vy2) > Math.sqrt(vy1 * vy1)) {
                        radius += dradius * 2;
                    } else if (Math.sqrt(vy2 * vy2) < Math.sqrt(vy1 * vy1)) {
                        radius -= dradius * 2;
                    }

                    // Clamped to 20% to 60% of screen height, e.g. 432 to 1296 px on a 2160 px
                    // tall screen.
                    radius = Math.max(radius, screenHeight * 0.2f);
                    radius = Math.min(radius, screenHeight * 0.6f);
                    drawLine();

                    handleOffsetY = currentTouch.y;
                    return false;
                } else {
                    // Compares the finger's y with center.y, not with the previous touch. A finger
                    // within 5 px of center.y therefore moves nothing, and the event falls through
                    // to return true.
                    boolean handleAnim = Math.abs(currentTouch.y - center.y) > 5;

                    if (handleAnim) {
                        if (!animating) {
                            animating = true;
                            startAnimation(lineView, alphaInLineAnim, MOVE);
                        }

                        currentTouch.x = event.getX();
                        currentTouch.y = event.getY();

                        // Shifts the center by the delta since lastTouch and then re-anchors, so
                        // successive moves add up.
                        center.x = center.x + (currentTouch.x - lastTouch.x);
                        center.y = center.y + (currentTouch.y - lastTouch.y);

                        lastTouch.x = currentTouch.x;
                        lastTouch.y = currentTouch.y;

                        drawLine();
                        return false;
                    }
                }
            }
        }
        break;
        case MotionEvent.ACTION_UP: {
            if (dragHandle) {
                dragHandle = false;
            }

            if (event.getPointerCount() == 1) {
                float x = event.getX();
                float y = event.getY();

                float distX = Math.abs(x - downX);
                float distY = Math.abs(y - downY);

                // Two cases count as a tap: a lift with no move animation started, or a lift
                // within 20 px of the down point on both axes. A tap puts the center at the
                // finger's x and radius / 2 below the finger, so the top edge lands under the
                // finger. Example: a tap at (300, 1000) with radius 800 gives center (300, 1400).
                if (!animating) {
                    center.x = x;
                    center.y = y + radius / 2;
                    startAnimation(lineView, alphaInLineAnim, SHOW);
                } else if (distX < 20 && distY < 20) {
                    center.x = x;
                    center.y = y + radius / 2;
                    startAnimation(lineView, alphaInLineAnim, SHOW);
                } else {
                    // A finished drag leaves the selection where it is and returns false.
                    return false;
                }
            }
        }
        break;
        }
        return true;
    }

    public void hide() {
        // Clearing the animation also drops the fill-after state before the view is hidden.
        lineView.clearAnimation();
        lineView.setVisibility(View.GONE);
    }

    /**
     * Must run before any call that draws or animates, since every draw uses lineView and the
     * animations are loaded here.
     */
    public void attachView(LineView lineView) {
        this.lineView = lineView;
        loadAnimations();
    }

    /**
     * The handle zones lie outside the selection. It returns 1 when y is above the top edge by
     * less than 40 dp, and 2 when y is below the bottom edge by less than 40 dp. Touches between
     * the edges return 0. Example: density 3, center.y 1000 and radius 800 give 1 for y in (480,
     * 600) and 2 for y in (1400, 1520).
     */
    public int hitTestHandle(MotionEvent event) {
        double y = event.getY();

        double minDistance = 40 * density;
        if ((center.y - radius / 2.0) - y < minDistance) {
            if (y < center.y - radius / 2.0) {
                return 1;
            }
        }
        if (y - (center.y + radius / 2.0) < minDistance) {
            if (y > center.y + radius / 2.0) {
                return 2;
            }
        }

        return 0;
    }

    public void showLine() {
        startAnimation(lineView, lineAlphaInAnim, SHOW);
    }

    /**
     * Passes the new size on to the view's resetBitmap.
     */
    public void onSizeChanged(int width, int height) {
        lineView.resetBitmap(width, height);
    }
}

/*
 * Drives a circular selection on an attached RoundView from touch input. A tap places the circle,
 * a drag moves it, and dragging near one of the four corners of its bounding square rescales it.
 * The geometry is a center plus a radius, shared with the getters and setRoundPosition. Every
 * visual change goes through startAnimation, which records one of five phases before starting one
 * of three animations. One listener then draws the focus frame or the dashed circle at the start
 * and end of each animation. attachView must run before any touch, show or size call, since it
 * sets the view and loads the animations.
 */
package com.camera.function.main.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.camera.function.main.ui.module.RoundView;
import com.camera.s9.camera.R;

public class RoundBlurUtil {

    /**
     * Animation phases, stored in animState by startAnimation and read by the listener. EXPAND is
     * the phase used when a tap places the circle.
     */
    private final int NONE = 0;
    private final int SHOW = 1;
    private final int MOVE = 2;
    private final int HIDE = 3;
    private final int EXPAND = 4;

    private Context context;
    private RoundView roundView;
    private int animState;
    private float density;

    private Point center = new Point();
    private float radius;
    private int size;

    /**
     * Position of the previous resize event. It is set only when a down lands on a corner, then
     * advanced after each resize step.
     */
    private float downX;
    private float downY;
    private boolean dragHandle;
    /**
     * The corner being dragged, as returned by hitTestHandle: 1 top-left, 2 top-right, 3
     * bottom-left, 4 bottom-right.
     */
    private int handleIndex;

    /**
     * touchDown anchors moves and is advanced after each handled move, so it holds the last
     * handled position. (-1, -1) means the next move should re-anchor.
     */
    private Point touchDown = new Point();
    private Point touchCurrent = new Point();

    private boolean animating;
    /**
     * Time of the last single-pointer down. A move counts as a drag only once more than 100 ms
     * have passed since it.
     */
    private long downTime;

    private Animation alphaInAnim;
    private Animation photoAlphaOutAnim;
    private Animation photoAlphaInAnim;

    public RoundBlurUtil(Context context) {
        this.context = context;

        // The defaults scale with screen width only. A 1080 px wide screen gives center (540, 540)
        // and radius 216.
        size = Utils.getScreenWidth(context);

        center.set(size / 2, size / 2);
        radius = size * 0.2f;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Every active phase ends by showing the dashed circle. HIDE first redraws the focus frame.
     */
    private void handleAnimationEnd() {
        switch (animState) {
            case SHOW:
                drawRoundBorder();
                break;
            case HIDE:
                drawRoundFill();
                drawRoundBorder();
                break;
            case MOVE:
                drawRoundBorder();
                break;
            case EXPAND:
                drawRoundBorder();
                break;
            case NONE:
            default:
                break;
        }
    }

    /**
     * At start, SHOW and EXPAND draw the focus frame and make the view visible. MOVE only makes
     * the view visible, and HIDE only draws the frame.
     */
    private void handleAnimationStart() {
        switch (animState) {
            case SHOW:
                drawRoundFill();
                roundView.setVisibility(View.VISIBLE);
                break;
            case HIDE:
                drawRoundFill();
                break;
            case MOVE:
                roundView.setVisibility(View.VISIBLE);
                break;
            case EXPAND:
                drawRoundFill();
                roundView.setVisibility(View.VISIBLE);
                break;
            case NONE:
            default:
                break;
        }
    }

    private void loadAnimations() {
        alphaInAnim = AnimationUtils.loadAnimation(context,
                R.anim.anim_alpha_in);
        photoAlphaOutAnim = AnimationUtils.loadAnimation(context,
                R.anim.anim_photo_alpha_out);
        photoAlphaInAnim = AnimationUtils.loadAnimation(context,
                R.anim.anim_photo_alpha_in);

        setupAnimation(alphaInAnim);
        setupAnimation(photoAlphaOutAnim);
        setupAnimation(photoAlphaInAnim);
    }

    /**
     * Fill-after keeps the final animation state on the view until hide clears it. All three
     * animations share this listener, so animState must be set before each one starts.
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

    private void drawRoundBorder() {
        roundView.drawDashCircle(center.x, center.y, radius);
        roundView.invalidate();
    }

    private void drawRoundFill() {
        roundView.drawFocusFrame(center.x, center.y, radius);
        roundView.invalidate();
    }

    /**
     * The phase is written before starting, because the start callback reads it.
     */
    private void startAnimation(View view, Animation animation, int animState) {
        this.animState = animState;
        view.startAnimation(animation);
    }

    /**
     * Updates the center and radius and draws the focus frame at once, with no animation and no
     * change of phase.
     */
    public void setRoundPosition(float x, float y, float radius) {
        center.x = x;
        center.y = y;
        this.radius = radius;
        roundView.drawFocusFrame(center.x, center.y, radius);
        roundView.invalidate();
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
     * Returns false after a resize step, after a move of a visible circle, and after a release
     * that shows the circle again. Other events return true.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touchDown.x = event.getX();
                touchDown.y = event.getY();
                // A single-pointer down resets the gesture. On a corner hit it switches to
                // resizing, with downX and downY as the first reference point.
                if (event.getPointerCount() == 1) {

                    animating = false;
                    downTime = System.currentTimeMillis();

                    int hit = hitTestHandle(event);
                    if (hit != 0) {
                        dragHandle = true;
                        handleIndex = hitTestHandle(event);
                        downX = event.getX();
                        downY = event.getY();
                    }
                }
            }
            return true;
            case MotionEvent.ACTION_POINTER_UP: {
                touchDown.x = -1;
                touchDown.y = -1;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (touchDown.x == -1 && touchDown.y == -1) {
                    touchDown.x = event.getX();
                    touchDown.y = event.getY();
                    return true;
                }
                if (event.getPointerCount() == 1) {
                    touchCurrent.x = event.getX();
                    touchCurrent.y = event.getY();
                    if (dragHandle) {
                        if (!animating) {
                            animating = true;
                            startAnimation(roundView, photoAlphaInAnim, MOVE);
                        }

                        float borderX;
                        float borderY;

                        float centerX = center.x;
                        float centerY = center.y;

                        // Picks the dragged corner of the bounding square, at (±radius, ±radius)
                        // from the center.
                        switch (handleIndex) {
                            case 1:
                                borderX = centerX - radius;
                                borderY = centerY - radius;
                                break;
                            case 2:
                                borderX = centerX + radius;
                                borderY = centerY - radius;
                                break;
                            case 3:
                                borderX = centerX - radius;
                                borderY = centerY + radius;
                                break;
                            case 4:
                                borderX = centerX + radius;
                                borderY = centerY + radius;
                                break;
                            default:
                                borderX = centerX;
                                borderY = centerY;
                                break;
                        }

                        // dx and dy are the motion since the previous resize step. len1 is the
                        // corner's distance from the center (radius times √2), and len2 is that
                        // distance after applying the motion. Example: radius 200, corner 4, a
                        // drag by (30, 30): len1 ≈ 282.8, len2 ≈ 325.3, scale 1.15, new radius
                        // 230.
                        float dx = touchCurrent.x - downX;
                        float dy = touchCurrent.y - downY;

                        float vx2 = borderX - centerX;
                        float vy2 = borderY - centerY;

                        float vx3 = dx + borderX - centerX;
                        float vy3 = dy + borderY - centerY;

                        float len1 = (float)Math.sqrt(vx2 * vx2 + vy2 * vy2);
                        float len2 = (float)Math.sqrt(vx3 * vx3 + vy3 * vy3);

                        // Scale the radius by how far the dragged corner moved relative to the center
                        float scale = len2 / len1;

                        radius = radius * scale;
                        // The floor of 40 px also keeps len1 above zero for the next step.
                        radius = Math.max(radius, 40f);

                        drawRoundFill();

                        // Advancing the reference makes each step scale by this event's motion
                        // only.
                        downX = touchCurrent.x;
                        downY = touchCurrent.y;
                        return false;
                    } else {
                        // A move qualifies only if the finger moved on both axes since the last
                        // anchor and more than 100 ms have passed since the down. A purely
                        // horizontal or purely vertical step does not count.
                        boolean handleAnim = Math.abs(touchCurrent.x - touchDown.x) > 0.00000001 && Math.abs(touchCurrent.y - touchDown.y) > 0.00000001 && System.currentTimeMillis() - downTime > 100;

                        if (handleAnim) {
                            if (!animating) {
                                animating = true;
                                // Both the move animation and the center update require the view
                                // to be visible. A hidden circle is not dragged, and the event
                                // falls through to return true.
                                if (roundView.getVisibility() == View.VISIBLE) {
                                    startAnimation(roundView, photoAlphaInAnim, MOVE);
                                }
                            }

                            if (roundView.getVisibility() == View.VISIBLE) {
                                // Shifts the center by the delta since the last anchor, then
                                // re-anchors.
                                center.x = center.x + (touchCurrent.x - touchDown.x);
                                center.y = center.y + (touchCurrent.y - touchDown.y);

                                touchDown.x = touchCurrent.x;
                                touchDown.y = touchCurrent.y;

                                drawRoundFill();
                                return false;
                            }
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
                    // If no drag started, the release places the circle at the finger and plays
                    // the EXPAND animation. After a drag or resize, a visible circle is shown
                    // again, its frame drawn, and false returned.
                    if (!animating) {
                        center.x = event.getX();
                        center.y = event.getY();
                        startAnimation(roundView, alphaInAnim, EXPAND);
                    } else if (roundView.getVisibility() == View.VISIBLE) {
                        startAnimation(roundView, photoAlphaInAnim, SHOW);
                        drawRoundFill();
                        return false;
                    }
                }
            }
            break;
        }
        return true;
    }

    public void hide() {
        roundView.clearAnimation();
        // Clearing the animation also drops the fill-after state before the view is hidden.
        roundView.setVisibility(View.GONE);
    }

    public void attachView(RoundView roundView) {
        this.roundView = roundView;
        loadAnimations();
    }

    /**
     * Tests the four corners of the bounding square in order, each against a 40 dp circle around
     * it, comparing squared distances so no square root is needed. The first match wins, which
     * matters when a small radius makes the zones overlap. Example: density 3 gives 120 px. With
     * center (540, 540) and radius 216, a touch at (350, 350) is 26 px from corner (324, 324) on
     * each axis, and 1352 < 14400, so it returns 1.
     */
    public int hitTestHandle(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float left = center.x - radius;
        float right = center.x + radius;
        float top = center.y - radius;
        float bottom = center.y + radius;

        float minDistanceSq = density * 40 * 40 * density;
        if ((x - left) * (x - left) + (y - top) * (y - top) < minDistanceSq) {
            return 1;
        }
        if ((x - right) * (x - right) + (y - top) * (y - top) < minDistanceSq) {
            return 2;
        }
        if ((x - left) * (x - left) + (y - bottom) * (y - bottom) < minDistanceSq) {
            return 3;
        }
        if ((x - right) * (x - right) + (y - bottom) * (y - bottom) < minDistanceSq) {
            return 4;
        }

        return 0;
    }

    public void showRound() {
        // Starts photoAlphaInAnim in the SHOW phase: the focus frame is drawn and the view made
        // visible at start, and the dashed circle is drawn at the end.
        startAnimation(roundView, photoAlphaInAnim, SHOW);
    }

    public void onSizeChanged(int width, int height) {
        roundView.resetCanvas(width, height);
    }
}

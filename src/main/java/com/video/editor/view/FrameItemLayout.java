/*
 * Lets the user move a frame layer with one finger and scale and rotate it with two, applying the
 * result through the view's own translation, scale and rotation properties. A one-finger tap
 * inside bounds hands editing to the FrameItemView: the child shows its border and the static
 * frameTouchEnabled flag turns false. A tap outside bounds sets the flag back to true and turns
 * the child's editing off. FrameItemView also sets the flag back to true when a tap ends its
 * editing, so the flag coordinates which of the two views handles touches. setFrameItemView must
 * be called before a tap inside bounds arrives, because that branch uses the child without a null
 * check.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class FrameItemLayout extends FrameLayout {
    private float downX;
    private float downY;
    private FrameItemView frameItemView;
    private float lastRawX;
    private float lastRawY;
    /**
     * Static, so it is shared by every instance and by FrameItemView; onTouchEvent returns it, and
     * a false return on ACTION_DOWN means this view gets no further events of that gesture.
     */
    public static boolean frameTouchEnabled = true;
    /**
     * Compared with the down point in this view's local coordinates; the default empty RectF
     * contains no point, so every tap counts as outside until setRectF is called.
     */
    private RectF bounds;
    private float rotation;
    private float scale;
    private float startAngle;
    private float startSpan;
    private float translateX;
    private float translateY;
    public boolean touchedOutside;
    /**
     * 0 idle, 1 one-finger drag, 2 two-finger pinch, 3 a finger has lifted during the gesture.
     */
    private int touchMode;

    public FrameItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.bounds = new RectF();
        this.scale = 1.0F;
        this.touchedOutside = false;
    }

    public FrameItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bounds = new RectF();
        this.scale = 1.0F;
        this.touchedOutside = false;
    }

    /**
     * Angle in degrees from pointer 1 to pointer 0, in the range -180 to 180; pointer 0 at (100,
     * 0) and pointer 1 at (0, 0) gives 0, and swapping them gives 180.
     */
    private float angleBetween(MotionEvent event) {
        return (float)Math.toDegrees(Math.atan2((double)(event.getY(0) - event.getY(1)), (double)(event.getX(0) - event.getX(1))));
    }

    private float spanBetween(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float)Math.sqrt((double)(dx * dx + dy * dy));
    }

    /**
     * Acts only after a tap outside; the inside branch of onTouchEvent clears touchedOutside
     * first, so calling this there does nothing.
     */
    public void resetFrameBitmap() {
        if (this.touchedOutside) {
            frameTouchEnabled = true;
            FrameItemView view = this.frameItemView;
            if (view != null) {
                view.setIsCanDrawBitmap(false);
            }
        }

    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK removes the pointer index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action != MotionEvent.ACTION_POINTER_DOWN) {
                        if (action == MotionEvent.ACTION_POINTER_UP) {
                            // After any finger lifts, moves are ignored until the next down; the
                            // remaining finger does not go back to dragging, and its lift is no tap.
                            this.touchMode = 3;
                        }
                    } else {
                        this.touchMode = 2;
                        this.startSpan = this.spanBetween(event);
                        this.startAngle = this.angleBetween(event);
                    }
                } else {
                    if (this.touchMode == 1) {
                        // Raw screen coordinates are used because setTranslation moves this view's
                        // local frame, so getX would shift with every step; each delta is added to
                        // the running translation.
                        this.translateX = this.translateX + event.getRawX() - this.lastRawX;
                        this.translateY = this.translateY + event.getRawY() - this.lastRawY;
                        this.setTranslationX(this.translateX);
                        this.setTranslationY(this.translateY);
                        this.lastRawX = event.getRawX();
                        this.lastRawY = event.getRawY();
                    } else if (this.touchMode == 2) {
                        this.scale *= this.spanBetween(event) / this.startSpan;
                        this.setScaleX(this.scale);
                        this.setScaleY(this.scale);
                        float newRotation = this.rotation + this.angleBetween(event) - this.startAngle;
                        this.rotation = newRotation;
                        // A rotation past plus or minus 360 is folded back once, so 370 becomes 10
                        // and -365 becomes -5.
                        if (newRotation > 360.0F) {
                            this.rotation = newRotation - 360.0F;
                        }

                        newRotation = this.rotation;
                        if (newRotation < -360.0F) {
                            this.rotation = newRotation + 360.0F;
                        }

                        this.setRotation(this.rotation);
                    }
                }
            } else {
                // A gesture in which any finger lifted early never counts as a tap, even if the
                // last finger ends near the down point.
                boolean multiTouch = this.touchMode == 3;
                this.touchMode = 0;
                // A one-finger release less than 10 px from the down point on both axes counts as
                // a tap.
                if (!multiTouch && Math.abs(event.getX() - this.downX) < 10.0F && Math.abs(event.getY() - this.downY) < 10.0F) {
                    if (this.bounds.contains(this.downX, this.downY)) {
                        // A tap inside passes editing to the child and clears the shared flag, so
                        // this layout's later ACTION_DOWN returns false and the child gets the
                        // gesture.
                        this.frameItemView.setIsCanDrawBitmap(true);
                        frameTouchEnabled = false;
                        this.touchedOutside = false;
                    } else {
                        this.touchedOutside = true;
                    }

                    this.resetFrameBitmap();
                }
            }
        } else {
            // Every gesture starts as a drag; the raw point feeds the drag deltas and the local
            // point feeds the tap test and the bounds check.
            this.touchMode = 1;
            this.lastRawX = event.getRawX();
            this.lastRawY = event.getRawY();
            this.downX = event.getX();
            this.downY = event.getY();
            // downX and downY were just set from this same event, so the distance test always
            // passes and the shared flag alone decides whether this branch runs.
            if (!frameTouchEnabled && Math.abs(event.getX() - this.downX) < 10.0F && Math.abs(event.getY() - this.downY) < 10.0F) {
                // While the child is editing, a down outside bounds, or a down inside bounds when
                // the child is already editing, ends the editing through resetFrameBitmap.
                if (!this.bounds.contains(this.downX, this.downY)) {
                    this.touchedOutside = true;
                } else if (this.bounds.contains(this.downX, this.downY) && this.frameItemView.isCanDrawBitmap()) {
                    this.touchedOutside = true;
                }

                this.resetFrameBitmap();
            }
        }

        return frameTouchEnabled;
    }

    public void setFrameItemView(FrameItemView frameItemView) {
        this.frameItemView = frameItemView;
    }

    /**
     * Stores the caller's RectF itself, so later changes the caller makes to it also change the
     * hit test.
     */
    public void setRectF(RectF rectF) {
        this.bounds = rectF;
    }
}

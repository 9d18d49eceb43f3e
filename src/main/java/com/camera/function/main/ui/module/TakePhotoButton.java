/*
 * Draws a camera shutter button that also works as a horizontal zoom slider, and turns touches
 * into tap, long-press and zoom callbacks. onTouchEvent is the single entry point. A down inside
 * the button starts a 300 ms long-press timer on longPressHandler. Sideways movement beyond the
 * touch slop switches to zooming and moves thumbX. The up event calls one of the zoom-end,
 * long-press-end or click callbacks. onDraw reads the shared geometry fields (thumbX, centerX,
 * radius, zoomOffset) and the zooming flag to choose between small idle dots and the larger slider
 * track; init and setImageResource derive that geometry from the record bitmap.
 */
package com.camera.function.main.ui.module;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;

import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CameraPreviewActivity;
import com.camera.s9.camera.R;
import com.blankj.utilcode.util.ScreenUtils;

public class TakePhotoButton extends View {

    private Context context;
    private Bitmap circleSmallBitmap;
    private Bitmap circleBigBitmap;
    private Bitmap recordBitmap;
    private Bitmap zoomIncreaseBitmap; // 放大图标
    private Bitmap zoomDecreaseBitmap; // 缩小图标
    private float circleSmallHalfWidth;
    private float circleBigHalfWidth;
    private float centerY;
    private float centerX;
    /**
     * Horizontal centre of the draggable thumb: it equals centerX at rest and stays within centerX
     * ± zoomOffset while the finger drags it.
     */
    private float thumbX;
    private int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * longPressed and zooming never stay true together, because starting a zoom ends any active
     * long press.
     */
    private boolean longPressed;
    private boolean zooming;
    private float zoomOffset;
    /**
     * Zoom step computed from the last horizontal movement, in hundredths per 5 px. It is reset to
     * 0 when the drag ends.
     */
    private float zoomValue = 0.0f;
    private float radius;
    private Resources resources;
    private Paint paint;
    private ScrollListener scrollListener;
    private float circleCenterY;
    private int buttonHeight;
    private boolean showCircles = true;

    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;
    private OnTouchListener touchListener;
    private ValueAnimator bounceAnimator;
    /**
     * Moves thumbX through the bounce animation that returns the thumb to centre after a drag.
     */
    private ValueAnimator.AnimatorUpdateListener positionUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            thumbX = (float) animation.getAnimatedValue();
            invalidate();
        }
    };
    /**
     * Feeds the animation started by setScale into the scale field, redrawing on every frame.
     */
    private ValueAnimator.AnimatorUpdateListener scaleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            scale = (float) animation.getAnimatedValue();
            invalidate();
        }
    };
    private ValueAnimator scaleAnimator;
    private float scale = 1;
    /**
     * Delivers the delayed long-press message on the looper of the thread that created the view.
     * What 0 is the only message posted, and it is removed when the finger lifts early or a drag
     * begins.
     */
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // obj is the copy made on ACTION_DOWN, so its X is the press position, not the
                    // current one.
                    MotionEvent event = (MotionEvent) msg.obj;
                    float moveX = event.getX();
                    if (Math.abs(moveX - downX) <= 20) {
                        longPressed = true;
                        if (longClickListener != null) {
                            longClickListener.onLongPressStart(event);
                        }
                    }
                    break;
            }
        }
    };


    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TakePhotoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        resources = getResources();
        // Taller screens get a different record drawable: 2160/1080 = 2.0 exceeds 1.8, while
        // 1920/1080 ≈ 1.78 does not.
        float screenRatio = (getResources().getDisplayMetrics().heightPixels * 1.0f)
                / (getResources().getDisplayMetrics().widthPixels * 1.0f);
        if (screenRatio > 1.8) {
            recordBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_record_s8);
        } else {
            recordBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_record);
        }
        zoomIncreaseBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_zoom_increase);
        zoomDecreaseBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_zoom_decrease);

        // Half the record bitmap's height serves as the thumb radius on both axes, both for
        // drawing and for the ACTION_DOWN hit test.
        radius = recordBitmap.getHeight() / 2f;
        buttonHeight = (int) Math.ceil(recordBitmap.getHeight());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The centre comes from the full display width, not the view's measured width, so the
        // thumb is centred on the display rather than within the view.
        thumbX = width / 2f;
        centerY = radius;
        centerX = thumbX;
        circleCenterY = radius;

        // Example: a 120 px tall record bitmap gives radius 60 and zoomOffset 180, so the thumb
        // can travel 180 px either side of centre.
        zoomOffset = 3 * radius;

        circleSmallBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_circle_s);
        circleBigBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_take_photo_circle_b);

        circleSmallHalfWidth = circleSmallBitmap.getWidth() / 2f;
        circleBigHalfWidth = circleBigBitmap.getWidth() / 2f;

        Matrix matrix = new Matrix();
    }

    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Turns on antialiasing and bitmap filtering for every bitmap drawn in this frame.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (zooming) {
            // Eight large dots per side, spaced 3 half-widths apart. With half-width h, the first
            // right dot spans centerX + 0.5h to + 2.5h and the next starts at + 3.5h, leaving a
            // gap of h; the left row mirrors this.
            for (int i = 0; i < 8; i++) {
                canvas.drawBitmap(circleBigBitmap,
                        centerX - (circleBigHalfWidth * (3 * i + 2.5f)),
                        circleCenterY - circleBigHalfWidth,
                        paint);
                canvas.drawBitmap(circleBigBitmap,
                        centerX + (circleBigHalfWidth * (3 * i + 0.5f)),
                        circleCenterY - circleBigHalfWidth,
                        paint);
            }
            // The + and − icons sit just beyond the thumb's extreme positions. At centerX +
            // zoomOffset the thumb's edge reaches + radius, which is where the increase icon's
            // left edge begins.
            canvas.drawBitmap(zoomIncreaseBitmap, centerX + zoomOffset + radius, centerY - zoomIncreaseBitmap.getHeight() / 2, paint);
            canvas.drawBitmap(zoomDecreaseBitmap, centerX - zoomOffset - zoomDecreaseBitmap.getWidth() - radius, centerY - zoomDecreaseBitmap.getHeight() / 2, paint);
        } else {
            if (showCircles) {
                // Idle state: four small dots per side, the nearest one starting a gap of one
                // small half-width outside the button's edge.
                for (int i = 0; i < 4; i++) {
                    canvas.drawBitmap(circleSmallBitmap,
                            centerX - radius - (3 * i + 3) * circleSmallHalfWidth,
                            circleCenterY - circleSmallHalfWidth,
                            paint);
                    canvas.drawBitmap(circleSmallBitmap,
                            centerX + radius + (3 * i + 1) * circleSmallHalfWidth,
                            circleCenterY - circleSmallHalfWidth,
                            paint);
                }
            }
        }

        // The thumb is drawn last so it covers any track dot beneath it.
        canvas.drawBitmap(recordBitmap, thumbX - radius, centerY - radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is fixed to the record bitmap's height, which is why centerY equals radius.
        setMeasuredDimension(widthMeasureSpec, buttonHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the camera is disabled, every event is consumed and ignored, so no callback fires.
        if (!CameraPreviewActivity.cameraEnabled) return true;
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                // A down outside the thumb's square returns false, so the view receives no further
                // events from that gesture.
                if (downY < centerY - radius || downY > centerY + radius) {
                    return false;
                }
                if (downX < thumbX - radius || downX > thumbX + radius) {
                    return false;
                }
                downTime = System.currentTimeMillis();
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                Message msg = longPressHandler.obtainMessage();
                msg.what = 0;
                // A copy of the event is read by the long-press message 300 ms later.
                msg.obj = MotionEvent.obtain(event);
                longPressHandler.sendMessageDelayed(msg, 300);
                break;
            case MotionEvent.ACTION_UP:
                // A release within 300 ms cancels the pending long press. Later releases leave it
                // alone because the delayed message has already been delivered.
                if (System.currentTimeMillis() - downTime < 300) {
                    longPressHandler.removeMessages(0);
                }

                if (touchListener != null) {
                    touchListener.onTouchUp();
                }

                // A finished drag bounces the thumb back to centre over 500 ms, resets zoomValue
                // and returns before the click branch, so a drag never also counts as a click.
                if (zooming) {
                    zooming = false;
                    bounceAnimator = ValueAnimator.ofFloat(thumbX, centerX);
                    bounceAnimator.addUpdateListener(positionUpdateListener);
                    bounceAnimator.setDuration(500);
                    bounceAnimator.start();
                    bounceAnimator.setInterpolator(new BounceInterpolator());

                    zoomValue = 0;
                    if (scrollListener != null) {
                        scrollListener.onScrollEnd();
                    }

                    return true;
                }
                // A long press ends here and likewise skips the click.
                if (longPressed) {

                    longPressed = false;
                    if (longClickListener != null) {
                        longClickListener.onLongPressEnd(event);
                    }
                    return true;
                }

                if (clickListener != null) {
                    clickListener.onClick();
                }
                break;
            default:
                break;
        }

        // Down and move events drive the zoom slider
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Dragging is ignored while CameraApplication.flagO or flagH is true.
            if (!CameraApplication.flagO && !CameraApplication.flagH) {
                float moveX = event.getX();
                float moveY = event.getY();

                // On ACTION_DOWN moveX equals downX, so zooming starts only on a later move more
                // than touchSlop px sideways, and then continues for the rest of the gesture.
                if (zooming || Math.abs(moveX - downX) > touchSlop) {
                    longPressHandler.removeMessages(0);
                    if (longPressed) {
                        longPressed = false;
                        if (longClickListener != null) {
                            longClickListener.onLongPressEnd(event);
                        }
                    }

                    zooming = true;
                    // Outside centerX ± zoomOffset the thumb stays put and no step is computed,
                    // but lastX is still updated below.
                    if (moveX >= centerX - zoomOffset && moveX <= centerX + zoomOffset) {

                        thumbX = moveX;
                        float dif = moveX - lastX;
                        // Rightward steps round away from zero: +12 px gives ceil(2.4) = 3 → 0.03,
                        // and +2 px still gives 0.01. Leftward steps round: −12 px gives
                        // round(−2.4) = −2 → −0.02, and −2 px gives 0. A zero difference keeps the
                        // previous value.
                        if (dif > 0) {
                            zoomValue = (float) Math.ceil((moveX - lastX) / 5.0) / 100.0f;
                        } else if (dif < 0) {
                            zoomValue = Math.round((moveX - lastX) / 5.0) / 100.0f;
                        }
                        // Only a finger in the right half of the screen reports the computed step;
                        // in the left half the step is reported as 0.
                        if (moveX >= (ScreenUtils.getScreenWidth() / 2)) {
                            if (scrollListener != null) {
                                scrollListener.onScroll(zoomValue);
                            }
                        } else {
                            zoomValue = 0;
                            if (scrollListener != null) {
                                scrollListener.onScroll(zoomValue);
                            }
                        }
                    }
                }
                // lastX follows every down and move event, so each step measures the distance
                // since the previous event.
                lastX = moveX;
            }
        }
        // While zooming, the current zoomValue is reported again here. Each in-range move
        // therefore sends it twice, and a finger beyond the slider's ends keeps repeating the last
        // step.
        if (zooming) {

            float x = event.getX();
            float y = event.getY();
            // An x exactly at the right end of the travel forces a +0.01 step.
            if (x == centerX + zoomOffset) {
                zoomValue = 0.01f;
            }
            if (y == centerX - zoomOffset) {
                zoomValue = -0.01f;
            }
            if (scrollListener != null) {
                scrollListener.onScroll(zoomValue);
            }
        }
        invalidate();
        return true;
    }


    /**
     * Swaps the thumb bitmap and recomputes the same geometry as init, re-centring the thumb. The
     * circle bitmaps are kept.
     */
    public void setImageResource(int resource) {
        recordBitmap = BitmapFactory.decodeResource(resources, resource);
        radius = recordBitmap.getHeight() / 2f;
        buttonHeight = (int) Math.ceil(recordBitmap.getHeight());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        thumbX = width / 2f;
        centerY = radius;
        centerX = thumbX;
        circleCenterY = radius;
        zoomOffset = 3 * radius;
        circleSmallHalfWidth = circleSmallBitmap.getWidth() / 2f;
        circleBigHalfWidth = circleBigBitmap.getWidth() / 2f;
        invalidate();
    }

    /**
     * Time of the last accepted ACTION_DOWN, compared on release with the 300 ms long-press delay.
     */
    private long downTime;

    /**
     * Takes this class's own listener type, so it overloads rather than overrides View's setter;
     * onTouchEvent calls the listener directly.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Animates the scale field from its current value to the target over 500 ms. Cancelling a
     * running animation first makes the new one start from wherever the old one stopped.
     */
    public void setScale(float scale) {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(this.scale, scale);
        scaleAnimator.addUpdateListener(scaleUpdateListener);
        scaleAnimator.setDuration(500);
        scaleAnimator.start();
    }

    public interface OnClickListener {
        void onClick();
    }

    /**
     * onLongPressStart fires from the delayed message with the copied down event. onLongPressEnd
     * fires on release, or when a drag turns the gesture into a zoom.
     */
    public interface OnLongClickListener {
        void onLongPressEnd(MotionEvent event);

        void onLongPressStart(MotionEvent event);
    }

    public interface OnTouchListener {
        void onTouchUp();

        void onTouchDown();
    }

    /**
     * onScroll receives a per-event zoom step, not an absolute level; onScrollEnd follows the
     * release of a drag.
     */
    public interface ScrollListener {
        void onScrollEnd();

        void onScroll(float zoom);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}

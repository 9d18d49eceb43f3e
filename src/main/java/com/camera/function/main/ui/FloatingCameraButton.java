/*
 * Draws one bitmap centred at a movable point and lets the user either drag it around the screen
 * or tap it. init loads the image, reads the screen size, and restores the centre from default
 * SharedPreferences, falling back to the left edge and mid-height. A touch must start inside the
 * bitmap's square; it then shows the pressed image. Moving past the touch slop turns the gesture
 * into a drag that moves the centre within the screen bounds. Lifting without a drag calls the
 * click listener, and lifting always restores the normal image.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.camera.s9.camera.R;

public class FloatingCameraButton extends View {
    Context context;
    /**
     * Half the bitmap height, used as the half extent on both axes for drawing, hit testing and
     * clamping.
     */
    private float bitmapHalfSize = 0.0F;
    private Bitmap bitmap;
    private float positionX;
    private float positionY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set once a move exceeds touchSlop. It is cleared on ACTION_UP, so the next gesture starts as
     * a possible tap.
     */
    private boolean dragging = false;
    private float downY;
    private float downX;
    private int touchSlop;
    private Paint paint;
    private int imageRes;
    private OnFloatingCBClickListener clickListener;

    public FloatingCameraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        imageRes = R.drawable.ic_take_photo;
        bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
        // Integer division: a 145-pixel-high bitmap gives 72.
        bitmapHalfSize = bitmap.getHeight() / 2;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();

        // The default X of bitmapHalfSize puts the bitmap flush against the left edge.
        positionX = PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("float_button_position_x", bitmapHalfSize);
        positionY = PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat("float_button_position_y", screenHeight / 2);
    }

    public float getFloatButtonPositionX() {
        return positionX;
    }

    public float getFloatButtonPositionY() {
        return positionY;
    }

    public int getPressedRes() {
        int pressedRes;

        // Any image other than the three known ones falls back to the take-photo pressed image.
        if (imageRes == R.drawable.ic_take_photo) {
            pressedRes = R.drawable.ic_take_photo_pressed;
        } else if (imageRes == R.drawable.ic_record) {
            pressedRes = R.drawable.ic_record_pressed;
        } else if (imageRes == R.drawable.ic_record_end) {
            pressedRes = R.drawable.ic_record_end_pressed;
        } else {
            pressedRes = R.drawable.ic_take_photo_pressed;
        }

        return pressedRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.RED);
        // Recomputed on every draw so the size follows any bitmap set through setImageResource.
        bitmapHalfSize = bitmap.getHeight() / 2;
        // Subtracts the half size because the position is the centre, while drawBitmap takes the
        // top-left corner.
        canvas.drawBitmap(bitmap, positionX - bitmapHalfSize, positionY - bitmapHalfSize, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A down event outside the bitmap square returns false, so the view does not
                // receive the rest of that gesture.
                if (downY < positionY - bitmapHalfSize ||
                        downY > positionY + bitmapHalfSize) {
                    return false;
                }
                if (downX < positionX - bitmapHalfSize ||
                        downX > positionX + bitmapHalfSize) {
                    return false;
                }

                bitmap = BitmapFactory.decodeResource(getResources(), getPressedRes());
                // falls through to the move handling
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // On the fallthrough from ACTION_DOWN, the move point equals the down point, so
                // this test is false and no drag starts.
                if (Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop) {
                    dragging = true;
                    // Each axis updates only when the finger is strictly inside the screen minus
                    // the half size. With width 1080 and half size 72, x is accepted only in (72,
                    // 1008); otherwise the old value stays.
                    if (moveX > bitmapHalfSize && moveX < screenWidth - bitmapHalfSize) {
                        positionX = moveX;
                    }
                    if (moveY > bitmapHalfSize && moveY < screenHeight - bitmapHalfSize) {
                        positionY = moveY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    clickListener.onClick();
                } else {
                    dragging = false;
                }
                // Restores the unpressed image for imageRes whether the gesture was a tap or a
                // drag.
                bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
                invalidate();
                return true;
        }

        invalidate();
        return true;
    }

    public void setImageResource(int resourceId) {
        imageRes = resourceId;
        // Decodes the new image at once, and also changes the pressed image that getPressedRes
        // picks.
        bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        invalidate();
    }

    public void setOnFloatingCBClickListener(OnFloatingCBClickListener clickListener) {
        this.clickListener = clickListener;
    }

    interface OnFloatingCBClickListener {
        void onClick();
    }
}

/*
 * Horizontal slider that draws a color-temperature bitmap stretched across its width, with a round
 * white thumb whose radius is half the view height. position is the thumb center's x in pixels,
 * kept between viewHeight/2 and trackLength, and progress is converted to and from it. onLayout
 * works out the sizes and places the thumb from the stored progress. Touch events move the thumb
 * and call the listener's start, change and stop callbacks. setProgress clamps a value, moves the
 * thumb and reports the change with fromUser false.
 */
package com.camera.function.main.ui.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.camera.s9.camera.R;

public class ColorTemperatureSeekBar extends View {
    private int max = 100;
    private int min = 0;

    private int progress;
    private Matrix matrix = new Matrix();
    private int viewWidth;
    private int viewHeight;
    private int position;
    private Paint paint;

    /**
     * viewHeight is still 0 when this initializer runs, so this starts at 1; onLayout sets the
     * real value.
     */
    private int trackLength = viewHeight / 2 + 1;
    private Bitmap temperatureBitmap;
    private OnProgressChangedListener listener;

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Keeps the thumb center between one radius from the left edge and one radius from the right,
     * so the whole circle stays inside the view.
     */
    private void clampPosition() {
        if (position <= viewHeight / 2) {
            position = viewHeight / 2;
        }
        if (position > trackLength) {
            position = trackLength;
        }
        if (position > trackLength) {
            position = trackLength;
        }
    }

    private int calcPosition(int position) {
        int halfHeight = this.viewHeight / 2;
        // Width 600, height 40, position 320: (300 / 560) * 20 = 10.7, cast to 10.
        return (int) ((position - halfHeight) * 1.0f / (this.viewWidth - halfHeight - halfHeight) * this.viewHeight / 2.0f);
    }

    private void initView() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Decoded once; onLayout reads its width and height to build the scale matrix.
        temperatureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_color_temperature);
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getProgress() {
        if (max != 0) {
            // Width 600, height 40 gives trackLength 580 and a span of 560; position 300 gives
            // (280 / 560) * 100 = 50. min is not used here, so the left stop always maps to 0.
            // When max is 0 the stored progress is returned unchanged.
            progress = (int) ((position - viewHeight / 2) * 1.0f / (trackLength - viewHeight / 2) * max);
        }
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Turns on antialiasing and bitmap filtering, so the stretched bitmap and the circle draw
        // smoothly.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 画色度条
        canvas.drawBitmap(temperatureBitmap, matrix, paint);
        // 画移动center
        canvas.drawCircle(position, viewHeight / 2, viewHeight / 2, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
        // The rightmost thumb center: the width minus one radius.
        trackLength = (int) Math.abs(viewWidth - viewHeight / 2 * 1.0f);
        // Progress 25 of 100, width 600, height 40: 0.25 * 560 = 140, plus 20 gives x = 160.
        int defalutPosition = (int) (progress * 1.0f / max * (trackLength - viewHeight / 2 * 1.0f)) + viewHeight / 2;
        position = defalutPosition;
        calcPosition(position);
        // Stretches the bitmap horizontally to width minus height, so it runs between the two
        // extreme thumb centers. It is then shifted right by one radius and centered vertically,
        // and its height stays unscaled.
        matrix.setScale((viewWidth * 1.0f - viewHeight) / temperatureBitmap.getWidth(), 1f);
        matrix.postTranslate(viewHeight / 2, viewHeight / 2 - temperatureBitmap.getHeight() / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // requestLayout makes onLayout recompute the track, thumb and matrix for the new size.
        requestLayout();
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each event moves the thumb to the finger's x, clamped to the track.
                position = (int) event.getX();
                clampPosition();
                calcPosition(position);
                if (listener != null) {
                    listener.onStartTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                position = (int) event.getX();
                clampPosition();
                calcPosition(position);
                if (listener != null) {
                    listener.onProgressChanged(this, getProgress(), true);
                }

                break;
            case MotionEvent.ACTION_UP:
                position = (int) event.getX();
                clampPosition();
                calcPosition(position);
                // On release the thumb snaps to the position of the whole-number progress. The
                // listener gets onProgressChanged with fromUser false before onStopTouch.
                setProgress(getProgress());
                if (listener != null) {
                    listener.onStopTouch(this);
                }
                break;
            default:
                break;
        }
        // 重画
        invalidate();
        // Returning true for every event keeps MOVE and UP coming to this view.
        return true;
    }

    public void setMax(int max) {
        // max can only be lowered, never below min; any value above the current max is ignored.
        if (max <= this.max && max >= min) {
            this.max = max;
        }
    }

    public void setMin(int min) {
        // min can only be raised, and only up to max.
        if (min <= max && min >= this.min) {
            this.min = min;
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setProgress(int progress) {
        if (progress < min) {
            this.progress = min;
        } else if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        float percent = this.progress * 1.0f / max;
        // Before the first layout the sizes are still zero, but onLayout places the thumb again
        // from the stored progress.
        int defalutPosition = (int) (percent * (float) (trackLength - viewHeight / 2)) + viewHeight / 2;
        position = defalutPosition;
        calcPosition(position);
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, false);
        }
        invalidate();
    }

    public interface OnProgressChangedListener {

        void onProgressChanged(ColorTemperatureSeekBar seekBar, int progress, boolean fromUser);

        void onStartTouch(ColorTemperatureSeekBar seekBar);

        void onStopTouch(ColorTemperatureSeekBar seekBar);
    }

}

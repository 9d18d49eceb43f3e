/*
 * Draws a seek bar as a wedge-shaped track: a grey triangle runs from the left centre to full
 * height at trackEnd and ends in a round cap, and a coloured wedge grows out to the thumb. The
 * thumb circle's radius grows with its x position. Geometry lives in thumbX, trackEnd, height and
 * width, which stay 0 until onLayout runs. Touch input moves thumbX and getProgress derives
 * progress from it, while onLayout and setProgress map progress back to thumbX.
 */
package com.base.common.imageanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MySeekBarView extends View {
    /**
     * seek bar高度
     */
    private int height;

    /**
     * seek bar宽度
     */
    private int width;

    /**
     * 画笔颜色
     */
    private Paint thumbPaint;
    /**
     * pressPaint fills the progress wedge and the inner thumb circle; backgroundPaint fills the
     * track triangle and its end cap.
     */
    private Paint pressPaint;
    private Paint backgroundPaint;

    /**
     * thumb 半径
     */
    private int thumbRadius;

    /**
     * 滑块X坐标
     */
    private int thumbX;

    /**
     * 轨道X结束坐标
     */
    private int trackEnd = height / 2 + 1;

    /**
     * 进度条最大值
     */
    private int max = 200;

    /**
     * 进度条最小值
     */
    private int min = 0;

    /**
     * 当前进度
     */
    private int progress = 0;

    /**
     * 进度条监听事件
     */
    private OnProgressChangedListener progressListener;
    private Path progressPath;
    private Path backgroundPath;


    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getProgress() {
        if (max != 0) {
            // Progress is recomputed from thumbX and stored: (thumbX - height/2) / (trackEnd -
            // height/2) * max. Example: height 40, width 440, trackEnd 420 and thumbX 220 give 200
            // / 400 * 200 = 100. min takes no part in this mapping.
            progress = (int) ((thumbX - height / 2) * 1F / (trackEnd - height / 2) * max);
        }
        return progress;
    }

    public interface OnProgressChangedListener {
        /**
         * 开始拖动
         *
         * @param mySeekBarView 当前滑块
         */
        void onStartTrackingTouch(MySeekBarView mySeekBarView);

        /**
         * 停止拖动
         *
         * @param mySeekBarView 当前滑块
         */
        void onStopTrackingTouch(MySeekBarView mySeekBarView);

        /**
         * 进度发生变化
         *
         * @param mySeekBarView 当前滑块
         * @param progress        进度
         * @param fromUser        是否通过人为的拖动来改变的进度
         */
        void onProgressChanged(MySeekBarView mySeekBarView, int progress, boolean fromUser);
    }

    /**
     * @param context 上下文
     * @param attrs   属性集合
     */
    public MySeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * @param context  上下文
     * @param attrs    属性集合
     * @param defStyle 自定义默认style
     */
    public MySeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Keeps thumbX within [height/2, trackEnd], so the thumb centre stays between the left tip of
     * the track and the centre of the end cap.
     */
    private void clampThumbX() {
        if (thumbX <= height / 2) {
            thumbX = height / 2;
        }
        if (thumbX > trackEnd) {
            thumbX = trackEnd;
        }
        if (thumbX > trackEnd) {
            thumbX = trackEnd;
        }

    }

    /**
     * 画笔初始化
     */
    private void initPaints() {
        // 进度条画笔
        thumbPaint = new Paint();
        thumbPaint.setColor(0xa8ffffff);
        thumbPaint.setDither(true);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        pressPaint = new Paint();
        pressPaint.setDither(true);
        pressPaint.setAntiAlias(true);
        pressPaint.setStyle(Paint.Style.FILL);
        pressPaint.setColor(0xff24c092);
        backgroundPaint = new Paint();
        backgroundPaint.setDither(true);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle( Paint.Style.FILL);
        backgroundPaint.setColor(0xff7a7979);
        progressPath = new Path();
        backgroundPath = new Path();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw filter turns on anti-aliasing and bitmap filtering for everything drawn on this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));


        // The end cap is centred at trackEnd with radius height/2, so it rounds off the wide end
        // of the triangle.
        canvas.drawCircle(trackEnd, height / 2, height / 2, backgroundPaint);

        if (backgroundPath != null) {
            backgroundPath.reset();
            // The background triangle has its tip at the left centre and spans the full height at
            // trackEnd.
            backgroundPath.moveTo(height / 2, height / 2);
            backgroundPath.lineTo(trackEnd,0);
            backgroundPath.lineTo(trackEnd,height);
            backgroundPath.close();// 路径闭合
            canvas.drawPath(backgroundPath, backgroundPaint);
        }
        if (progressPath != null) {
            progressPath.reset();
            progressPath.moveTo(height / 2, height / 2);
            // The progress wedge shares the same tip, and its height at thumbX is 2 * thumbRadius,
            // so it widens as the thumb moves right.
            progressPath.lineTo(thumbX, height / 2-thumbRadius);
            progressPath.lineTo(thumbX, height / 2+thumbRadius);
            progressPath.close();// 路径闭合
            canvas.drawPath(progressPath, pressPaint);
        }
        // When the thumb is at full radius, the translucent thumb circle is drawn on top;
        // otherwise the larger translucent circle is drawn first and the smaller coloured one over
        // it.
        if (thumbRadius == height / 2) {
            canvas.drawCircle(thumbX, height/2, thumbRadius, pressPaint);
            canvas.drawCircle(thumbX, height/2, height/2, thumbPaint);
        } else {
            canvas.drawCircle(thumbX, height/2, height/2, thumbPaint);
            canvas.drawCircle(thumbX, height/2, thumbRadius, pressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = bottom - top;
        width = right - left;
        // Example: width 440 and height 40 give trackEnd 420, leaving room for the end cap inside
        // the right edge.
        trackEnd = Math.abs(width - height / 2);
        // The stored progress is mapped to a thumb position. Example: progress 100 with max 200
        // gives 0.5 * 400 + 20 = 220.
        thumbX = (int) (progress * 1F / max * (trackEnd - height / 2)) + height / 2;
        thumbRadius = calculateThumbRadius(thumbX);
        progressPath.moveTo(0,height/2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Requesting layout makes onLayout recompute the geometry for the new size.
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb jumps straight to the touch x; each action clamps it and recomputes
                // the radius.
                thumbX = (int) event.getX();
                clampThumbX();
                thumbRadius = calculateThumbRadius(thumbX);
                if (progressListener != null) {
                    progressListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                thumbX = (int) event.getX();
                clampThumbX();
                thumbRadius = calculateThumbRadius(thumbX);
                if (progressListener != null) {
                    progressListener.onProgressChanged(this, getProgress(), true);
                }
                break;
            case MotionEvent.ACTION_UP:
                thumbX = (int) event.getX();
                clampThumbX();
                thumbRadius = calculateThumbRadius(thumbX);
                // On release, the position is rounded to an integer progress and the thumb snaps
                // to it. This fires onProgressChanged with fromUser false before
                // onStopTrackingTouch.
                setProgress(getProgress());
                if (progressListener != null) {
                    progressListener.onStopTrackingTouch(this);
                }
                break;
        }
        invalidate();
        // Returning true consumes ACTION_DOWN, so the MOVE and UP events of the gesture keep
        // arriving.
        return true;
    }


    /**
     * 根据滑块X坐标计算滑块半径
     */
    private int calculateThumbRadius(int progress) {
        // The parameter is a thumb x position. The radius scales from 0 at height/2 to height/2 at
        // width - height/2. Example: x 220, height 40 and width 440 give 200 / 400 * 40 / 2 = 10.
        return (int) ((progress - height / 2) * 1F / (width - height / 2 - height / 2) * height / 2);
    }

    /**
     * 设置最大值
     *
     * @param max 最大值
     */
    public void setMax(int max) {
        // max can never be set below min.
        if (max < min) {
            return;
        }
        this.max = max;
    }
    /**
     * 设置最小值
     *
     * @param min 最小值
     */
    public void setMin(int min) {
        // A new min is accepted only between the current min and max, so min can only grow.
        if (min >this.max  || min < this.min) {
            return;
        }
        this.min = min;
    }

    /**
     * 设置当前进度
     *
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // The value is clamped into [min, max] before the thumb is moved and listeners are
        // notified.
        if (progress < min) {
            this.progress = min;
        } else if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        //这里需要考虑滑块宽度的问题
        thumbX = (int) (this.progress * 1F / max * (trackEnd - height / 2)) + height / 2;
        thumbRadius = calculateThumbRadius(thumbX);
        if (progressListener != null) {
            progressListener.onProgressChanged(this, this.progress, false);
        }
        invalidate();
    }

    /**
     * 设置进度条监听事件
     *
     * @param progressListener 进度条监听
     */
    public void setOnProgressChangedListener(OnProgressChangedListener progressListener) {
        this.progressListener = progressListener;
    }
    public void setmPaintColor(int paintColor) {
        // The colour setters do not call invalidate, so the new colour shows on the next draw.
        this.thumbPaint.setColor(paintColor);
    }
    public void setPressPaintColor(int paintColor) {
        this.pressPaint.setColor(paintColor);
    }
    public void setBackgroundPaint(int paintColor) {
        this.backgroundPaint.setColor(paintColor);
    }
}

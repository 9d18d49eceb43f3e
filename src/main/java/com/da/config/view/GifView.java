/*
 * Plays an animated GIF by decoding it into a Movie and drawing one frame per draw pass. onMeasure
 * turns the movie's size and the parent's limits into a single scale factor and the view's size,
 * onLayout centres that scaled size, and onDraw picks the frame from elapsed uptime. Each unpaused
 * draw posts another invalidate, so the animation keeps looping for as long as isActive stays
 * true. Visibility and screen callbacks set isActive to start or stop that loop. The setters swap
 * the movie and request a new layout so the scale is measured again.
 */
package com.da.config.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.da.config.R;

import java.io.File;

public class GifView extends View {
    /**
     * Id read from the gif attribute, or -1 when the layout sets none.
     */
    private int resourceId = 0;
    //电影对象
    private Movie movie = null;
    //动画起始时间
    private long startTime = 0;
    //动画当前显示时间
    private int currentTime = 0;

    //X轴起始位置
    private float offsetX = 0;
    //Y轴起始位置
    private float offsetY = 0;

    /**
     * Stays 0 until the first measure with a movie present, and is used both to scale the canvas
     * and to divide the draw offsets.
     */
    private float scale = 0;

    /**
     * Scaled movie size from onMeasure, which onLayout uses to centre the frame.
     */
    private int movieWidth = 0;
    private int movieHeight = 0;
    private boolean isActive = true;

    /**
     * When true, onDraw still draws the frame at currentTime but never advances time or posts a
     * redraw.
     */
    private boolean paused = false;

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * The canvas is scaled before drawing, so the offsets are divided by scale to land at the same
     * on-screen point. The save/restore pair keeps the scale from leaking into later drawing.
     */
    private void drawMovie(Canvas canvas) {
        movie.setTime(currentTime);
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    //刷新界面
    @SuppressLint("NewApi")
    private void postFrameUpdate() {
        // Scheduling only while active is what stops the draw loop: once the view is hidden or the
        // screen is off, no further frame is requested.
        if (isActive) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.postInvalidateOnAnimation();
            } else {
                this.invalidate();
            }
        }
    }

    @SuppressLint("NewApi")
    private void init(Context ctx, AttributeSet attrs, int defStyle) {
        //默认支持硬件加速的，但是Movie不支持硬件加速
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray array = ctx.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, R.style.Widget_GifView);
        resourceId = array.getResourceId(R.styleable.GifView_gif, -1);
        paused = array.getBoolean(R.styleable.GifView_paused, false);
        array.recycle();

        // Without a gif attribute, movie stays null until one of the setters is called, and the
        // view measures to its suggested minimum.
        if (resourceId != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(resourceId));
        }


    }

    //更新动画时间
    private void updateTime() {
        // Uptime is used rather than wall time, so clock changes don't jump the animation.
        long time = SystemClock.uptimeMillis();
        // The start is taken on the first animated draw, not at construction. startTime is never
        // reset, so a new movie set later continues from the same elapsed time.
        if (startTime == 0) {//first time
            startTime = time;
        }
        long dur = movie.duration();
        // A zero duration becomes 1000 so the modulo below cannot divide by zero.
        if (dur == 0) {
            dur = 1000;
        }
        // Elapsed time wraps over the duration to loop; for example, a 800 ms GIF at 2000 ms
        // elapsed shows time 2000 % 800 = 400.
        currentTime = (int) ((time - startTime) % dur);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any error from drawing is swallowed so onDraw never throws; because the redraw is posted
        // after drawMovie, an error there also stops the loop.
        try {
            if (movie != null) {
                if (!paused) {
                    updateTime();
                    drawMovie(canvas);
                    postFrameUpdate();
                } else {
                    drawMovie(canvas);
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Centres the scaled movie inside whatever size the parent finally assigned, which may be
        // larger than the measured size.
        offsetX = (getWidth() - movieWidth) / 2.0f;
        offsetY = (getHeight() - movieHeight) / 2.0f;
        // Layout also refreshes isActive, so a view that is laid out while hidden will not keep
        // posting frames.
        isActive = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleH = 1.0f;
            float scaleW = 1.0f;
            //检测模式
            int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                // The ratio of movie size to available size; a limit given as EXACTLY or AT_MOST
                // is treated the same way.
                scaleW = movieWidth * 1.0f / maximumWidth;
            }

            int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
            if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                scaleH = movieHeight * 1.0f / maximumHeight;
            }

            // Using the larger ratio fits both sides within the limits, and it can enlarge as well
            // as shrink. For example, a 200x100 movie with limits of 400x300 gives ratios 0.5 and
            // 0.333, so scale = 2 and the view measures 400x200. When both modes are UNSPECIFIED,
            // scale is 1.
            scale = 1.0f / Math.max(scaleW, scaleH);

            this.movieWidth = (int) (movieWidth * scale);
            this.movieHeight = (int) (movieHeight * scale);
            this.setMeasuredDimension(this.movieWidth, this.movieHeight);

        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        isActive = screenState == SCREEN_STATE_ON;
        // Posting here restarts the draw loop when the screen turns back on, because an earlier
        // inactive frame stopped requesting redraws.
        postFrameUpdate();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        isActive = visibility == View.VISIBLE;
        postFrameUpdate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setMovieFile(File file) {
        movie = Movie.decodeFile(file.getAbsolutePath());
        // A relayout is needed so onMeasure computes a scale and size for the new movie's
        // dimensions.
        requestLayout();
    }

    public void setMovieMovieResourceId(int resourceId) {
        this.resourceId = resourceId;
        movie = Movie.decodeStream(getResources().openRawResource(resourceId));
        requestLayout();
    }
}

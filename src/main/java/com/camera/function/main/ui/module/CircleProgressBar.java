/*
 * Custom view that draws a circular progress indicator over an optional filled circle, in one of
 * three styles: radial tick lines, a ring arc, or a pie wedge. The constructor reads XML
 * attributes and then configures the paints. onSizeChanged works out the centre, the radius and
 * the arc bounds, builds the gradient shader from the full-size bounds, and then insets the bounds
 * by half the stroke width. Setters change fields or paints and then invalidate, and onDraw paints
 * the background circle before the progress. Only the progress value is kept across instance-state
 * save and restore.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.camera.s9.camera.R;
import com.image.singleselector.utils.DensityUtil;

public class CircleProgressBar extends View {

    public interface ProgressFormatter {

    }

    /**
     * Values for shaderType, read from the progress_shader attribute. Any other value leaves the
     * gradient unset and the paint uses its plain colour.
     */
    private static final int SHADER_HORIZONTAL = 0;
    private static final int SHADER_RADIAL = 1;
    private static final int SHADER_SWEEP = 2;

    /**
     * Values for style. drawProgress treats any value other than PIE or RING as LINE.
     */
    private static final int STYLE_LINE = 0;
    private static final int STYLE_PIE = 1;
    private static final int STYLE_RING = 2;

    private int progress;
    /**
     * Progress is drawn as the fraction progress / max. Neither value is clamped.
     */
    private int max = 100;

    private int backgroundColor;
    private int lineCount;
    private int style;
    private int shaderType;
    private Paint.Cap strokeCap;

    private float lineWidth;
    private float progressTextSize;
    private float progressStrokeWidth;
    private int progressStartColor;
    private int progressEndColor;
    private int progressBackgroundColor;

    /**
     * These stay zero until onSizeChanged runs on the first layout.
     */
    private float centerX;
    private float centerY;
    private float radius;
    /**
     * Arc bounds for the ring and pie styles, inset by half the stroke width so that the stroke
     * stays inside the view.
     */
    private final RectF rect = new RectF();
    private final Rect textBounds = new Rect();

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
        setupPaints();
    }

    /**
     * Fills a circle with the full radius, not the inset rect. It is skipped when the colour is
     * transparent.
     */
    private void drawBackground(final Canvas canvas) {
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(centerX, centerY, radius, centerPaint);
        }
    }

    /**
     * Angles run clockwise from 12 o'clock, using sin for x and minus cos for y, so tick 0 points
     * straight up. With the default 45 lines, fullAngle is 2π/45, about 8 degrees.
     */
    private void drawLines(final Canvas canvas) {
        // the angle between two neighbouring lines
        final float fullAngle = (float) (2 * Math.PI / lineCount);
        // radius of outer circle
        final float r2 = radius;
        // radius of inner circle
        final float r1 = r2 - lineWidth;

        // Truncates toward zero. With 45 lines and progress 50 of 100, lines = (int)22.5 = 22, so
        // ticks 0 to 21 use the progress paint and the other 23 use the background paint. If
        // progress is above max, every tick is painted as progress.
        int lines = (int) (lineCount * ((float) progress / max));

        for (int i = 0; i < lineCount; i++) {
            // the coordinates of the start and end points of the current line
            final float x1 = centerX + r1 * (float) Math.sin(i * fullAngle);
            final float y1 = centerY - r1 * (float) Math.cos(i * fullAngle);
            final float x2 = centerX + r2 * (float) Math.sin(i * fullAngle);
            final float y2 = centerY - r2 * (float) Math.cos(i * fullAngle);

            if (i < lines) {
                canvas.drawLine(x1, y1, x2, y2, progressPaint);
            } else {
                canvas.drawLine(x1, y1, x2, y2, backgroundPaint);
            }
        }
    }

    private void drawProgress(final Canvas canvas) {
        switch (style) {
            case STYLE_PIE:
                drawPie(canvas);
                break;
            case STYLE_RING:
                drawRing(canvas);
                break;
            case STYLE_LINE:
            default:
                drawLines(canvas);
                break;
        }
    }

    /**
     * A start of -90 degrees is 12 o'clock. The sweep is progress * 360 / max, so 25 of 100 gives
     * a 90 degree arc. useCenter is false, so only the stroked arc is drawn.
     */
    private void drawRing(final Canvas canvas) {
        // Draw background
        canvas.drawArc(rect, -90f, 360f, false, backgroundPaint);

        // Draw progress
        canvas.drawArc(rect, -90f, progress * 360f / max, false, progressPaint);
    }

    /**
     * Same angles as the ring, but useCenter is true, which closes the arc through the centre into
     * a wedge. The paints are FILL in this style.
     */
    private void drawPie(final Canvas canvas) {
        // Draw background
        canvas.drawArc(rect, -90f, 360f, false, backgroundPaint);

        // Draw progress
        canvas.drawArc(rect, -90f, progress * 360f / max, true, progressPaint);
    }

    /**
     * Defaults: transparent background, 45 lines, line style, shader type 0, a 4dp line width and
     * a 1dp stroke. The TypedArray is recycled only after every value has been read.
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        backgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_background_color, Color.TRANSPARENT);
        lineCount = typedArray.getInt(R.styleable.CircleProgressBar_line_count, 45);
        style = typedArray.getInt(R.styleable.CircleProgressBar_style, 0);
        shaderType = typedArray.getInt(R.styleable.CircleProgressBar_progress_shader, 0);
        // The integer attribute indexes Paint.Cap.values() in declaration order (BUTT, ROUND,
        // SQUARE). A value outside 0 to 2 throws ArrayIndexOutOfBoundsException. When the
        // attribute is absent, BUTT is used.
        strokeCap = typedArray.hasValue(R.styleable.CircleProgressBar_progress_stroke_cap)
                ? Paint.Cap.values()[typedArray.getInt(R.styleable.CircleProgressBar_progress_stroke_cap, 0)]
                : Paint.Cap.BUTT;

        lineWidth = (float) typedArray.getDimensionPixelSize(R.styleable.CircleProgressBar_line_width, Math.round(DensityUtil.dipToPx(getContext(), 4.0f)));
        // The text size is fixed at 11dp and is not read from the attributes.
        progressTextSize = Math.round(DensityUtil.dipToPx(getContext(), 11.0f));
        progressStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_stroke_width, Math.round(DensityUtil.dipToPx(getContext(), 1.0f)));

        progressStartColor = typedArray.getColor(R.styleable.CircleProgressBar_progress_start_color, Color.parseColor("#fff2a670"));
        progressEndColor = typedArray.getColor(R.styleable.CircleProgressBar_progress_end_color, Color.parseColor("#fff2a670"));
        progressBackgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_progress_background_color, Color.parseColor("#ffe3e3e5"));

        typedArray.recycle();
    }

    /**
     * The progress and background paints share the stroke width, the cap, and the fill-or-stroke
     * choice, which is FILL only for the pie style. The progress colour set here is the fallback
     * used when updateShader sets no gradient.
     */
    private void setupPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(progressTextSize);

        progressPaint.setStyle(style == STYLE_PIE ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressStartColor);
        progressPaint.setStrokeCap(strokeCap);

        backgroundPaint.setStyle(style == STYLE_PIE ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(progressStrokeWidth);
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setStrokeCap(strokeCap);

        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(backgroundColor);
    }

    /**
     * Builds a gradient only when the start and end colours differ. Otherwise it clears the shader
     * and uses the solid start colour. It reads rect, centre and radius, so the result depends on
     * the geometry from the last onSizeChanged.
     */
    private void updateShader() {
        Shader shader = null;
        if (progressStartColor != progressEndColor) {
            switch (shaderType) {
                case SHADER_HORIZONTAL:
                    // Despite the constant's name, x is the same at both ends and y runs from
                    // rect.top to rect.bottom, so the colours change from top to bottom.
                    shader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, progressStartColor, progressEndColor, Shader.TileMode.CLAMP);
                    break;
                case SHADER_RADIAL:
                    shader = new RadialGradient(centerX, centerY, radius, progressStartColor, progressEndColor, Shader.TileMode.CLAMP);
                    break;
                case SHADER_SWEEP:
                    // Angular offset in radians taken from the stroke width and radius. For a
                    // stroke of 4 and a radius of 100: 4 / π * 2 / 100 ≈ 0.0255 rad ≈ 1.46°, so
                    // degree = -91.46.
                    float arc = (float) (progressStrokeWidth / Math.PI * 2 / radius);
                    // Only a ring drawn with BUTT caps gets no offset, so its gradient starts
                    // exactly at 12 o'clock.
                    if (strokeCap == Paint.Cap.BUTT && (style == STYLE_RING)) {
                        arc = 0;
                    }

                    float degree = (float) (-90 - Math.toDegrees(arc));
                    shader = new SweepGradient(centerX, centerY, new int[]{progressStartColor, progressEndColor}, new float[]{0f, 1f});

                    Matrix matrix = new Matrix();
                    // A sweep gradient begins at 3 o'clock. Rotating it by about -90 degrees
                    // around the centre lines its start up with the arcs, which also start at -90.
                    matrix.postRotate(degree, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
            }
            // If shaderType has no matching case, shader is still null here and the paint falls
            // back to its colour.
            progressPaint.setShader(shader);
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(progressStartColor);
        }
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The background is drawn first so that the progress is painted on top of it.
     */
    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        drawBackground(canvas);
        drawProgress(canvas);
    }

    /**
     * If the state is not a SavedState, the cast throws, the exception is swallowed, and neither
     * the superclass state nor the progress is restored.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            setProgress(savedState.progress);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        try {
            Parcelable superState = super.onSaveInstanceState();
            SavedState savedState = new SavedState(superState);
            savedState.progress = progress;
            return savedState;
        } catch (Exception e) {
            // do nothing
        }

        return null;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(centerX, centerY);

        rect.top = centerY - radius;
        rect.bottom = centerY + radius;
        rect.left = centerX - radius;
        rect.right = centerX + radius;

        // The shader is built from the rect before the inset below. With a stroke of 4, the inset
        // then trims 2 pixels from each side.
        updateShader();

        rect.inset(progressStrokeWidth / 2, progressStrokeWidth / 2);
    }

    /**
     * Overrides View's setter without calling super, so it changes only the fill of the centre
     * circle and not the view's own background.
     */
    @Override
    public void setBackgroundColor(final int backgroundColor) {
        this.backgroundColor = backgroundColor;
        centerPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setCap(final Paint.Cap cap) {
        strokeCap = cap;
        progressPaint.setStrokeCap(cap);
        backgroundPaint.setStrokeCap(cap);
        invalidate();
    }

    /**
     * Used only by the line style. The value is read on the next draw.
     */
    public void setLineCount(final int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public void setLineWidth(final float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setMax(final int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBackgroundColor(final int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        backgroundPaint.setColor(progressBackgroundColor);
        invalidate();
    }

    public void setProgressEndColor(final int progressEndColor) {
        this.progressEndColor = progressEndColor;
        updateShader();
        invalidate();
    }

    public void setProgressFormatter(final ProgressFormatter formatter) {
        invalidate();
    }

    public void setProgressStartColor(final int progressStartColor) {
        this.progressStartColor = progressStartColor;
        updateShader();
        invalidate();
    }

    /**
     * Updates both stroke paints but does not rebuild the shader, whose sweep offset also depends
     * on the stroke width.
     */
    public void setProgressStrokeWidth(final float progressStrokeWidth) {
        this.progressStrokeWidth = progressStrokeWidth;
        progressPaint.setStrokeWidth(progressStrokeWidth);
        backgroundPaint.setStrokeWidth(progressStrokeWidth);
        // Rebuilds the rect from the current centre and radius, then insets it for the new width.
        rect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        rect.inset(progressStrokeWidth / 2, progressStrokeWidth / 2);
        invalidate();
    }

    public void setProgressTextColor(final int color) {
        invalidate();
    }

    public void setProgressTextSize(final float textSize) {
        progressTextSize = textSize;
        invalidate();
    }

    /**
     * Expects one of the SHADER_ constants. The gradient is rebuilt at once from the current
     * geometry.
     */
    public void setShader(final int shaderType) {
        this.shaderType = shaderType;
        updateShader();
        invalidate();
    }

    /**
     * Switches both paints between fill for the pie style and stroke for the others, matching
     * setupPaints.
     */
    public void setStyle(final int style) {
        this.style = style;
        progressPaint.setStyle(this.style == STYLE_PIE ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStyle(this.style == STYLE_PIE ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    /**
     * Saves only the progress value. writeToParcel writes the superclass data first and then the
     * int, and the parcel constructor must read them back in that same order.
     */
    private static final class SavedState extends BaseSavedState {
        int progress;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.progress);
        }

        /**
         * Parcelable needs this static creator to rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
        }
    }
}

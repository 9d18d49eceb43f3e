/*
 * Keeps the value as a float clamped between min and max and maps it to and from an x position on
 * a horizontal track inset by the thumb radius. Touches move the value through moveTo, which
 * reports each change to the listener, and release or cancel sends the up and finished callbacks.
 * setProgress reports the same way with fromUser false. onDraw paints everything from these fields
 * alone, and the dragging flag set by touches decides whether the enlarged thumb and value bubble
 * appear.
 */
package com.video.editor.view.bubbleseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Locale;

import nice.video.editor.R;

/**
 * A seek bar over a float range [min, max] that shows the value in a bubble above the thumb while
 * it is dragged, with optional labels under its section marks.
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void onProgressActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void onProgressFinished(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * Gives the labels of the section marks: keys are section indices, values the texts shown.
     */
    public interface CustomSectionTextArray {
        @NonNull
        SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array);
    }

    /**
     * min need not be below max: clamp orders the pair, and the track still puts min at its left
     * end.
     */
    private float min;
    private float max;
    /**
     * getProgress rounds this, so 25.5 reads as 26 and 25.4 as 25.
     */
    private float progress;
    /**
     * A label with key k sits k/sectionCount of the way along; zero is raised to one when drawing.
     */
    private int sectionCount;
    private int trackColor;
    private int secondTrackColor;
    private int thumbRadius;
    private int trackSize;
    private int textSize;
    /**
     * True only from a down until an up or cancel.
     */
    private boolean dragging;
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        min = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0f);
        max = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100f);
        // Read as given and not clamped; clamping runs only in setProgress, refresh and touch
        // handling.
        progress = a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, min);
        sectionCount = a.getInt(R.styleable.BubbleSeekBar_bsb_section_count, 10);
        trackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_track_color, Color.GRAY);
        secondTrackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_second_track_color, Color.WHITE);
        a.recycle();
        thumbRadius = BubbleUtils.dpToPx(8);
        trackSize = BubbleUtils.dpToPx(2);
        textSize = BubbleUtils.spToPx(12);
        // Centre alignment makes every drawText x the middle of its text, for labels and bubble
        // alike.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public float getMin() {
        return min;
    }

    /**
     * Progress is not re-clamped here; refresh does that after a range change.
     */
    public void setMin(float min) {
        this.min = min;
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    /**
     * Moves the thumb without a touch: the listener hears fromUser false.
     */
    public void setProgress(float progress) {
        // Both callbacks fire on every call, even when the value is unchanged: with range 0 to
        // 100, setProgress(150) stores 100 and reports 100 to each.
        this.progress = clamp(progress);
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), this.progress, false);
            listener.onProgressFinished(this, getProgress(), this.progress, false);
        }
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setCustomSectionTextArray(@NonNull CustomSectionTextArray customSectionTextArray) {
        // The customizer gets sectionCount and a new empty array; whatever it returns replaces the
        // labels.
        sectionTexts = customSectionTextArray.onCustomize(sectionCount, new SparseArray<String>());
        requestLayout();
        invalidate();
    }

    /**
     * Redraws after the range or the value was changed from code.
     */
    public void refresh() {
        progress = clamp(progress);
        invalidate();
    }

    /**
     * With min 100 and max 0, 150 becomes 100 and -5 becomes 0.
     */
    private float clamp(float value) {
        float low = Math.min(min, max);
        float high = Math.max(min, max);
        return Math.max(low, Math.min(high, value));
    }

    private float trackLeft() {
        // Insetting by the thumb radius keeps the thumb inside the padding at both extremes.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float trackY() {
        // Leaves two text heights above the thumb for the value bubble.
        return getPaddingTop() + textSize * 2 + thumbRadius;
    }

    private float progressToX(float value) {
        // Equal bounds would divide by zero, so the thumb then sits at the left end.
        if (max == min) {
            return trackLeft();
        }
        // With min 0, max 100 and a track from 20 to 220, value 25 gives 20 + 0.25 * 200 = 70.
        return trackLeft() + (value - min) / (max - min) * (trackRight() - trackLeft());
    }

    private float xToProgress(float x) {
        // The width is floored at 1 so a view not yet laid out does not divide by zero; x 70 on
        // the track above gives fraction 0.25, so value 25.
        float fraction = (x - trackLeft()) / Math.max(1f, trackRight() - trackLeft());
        // Clamping catches touches beyond the ends, e.g. x 10 gives a negative fraction and then
        // min.
        return clamp(min + fraction * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four text heights plus the thumb diameter; resolveSize lets the parent's limit override
        // it.
        int height = getPaddingTop() + getPaddingBottom() + textSize * 4 + thumbRadius * 2;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        float thumbX = progressToX(progress);
        paint.setStrokeWidth(trackSize);
        paint.setColor(trackColor);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setColor(secondTrackColor);
        // Drawn over the full track, so only the part left of the thumb shows this colour.
        canvas.drawLine(trackLeft(), y, thumbX, y, paint);
        paint.setTextSize(textSize);
        for (int i = 0; i < sectionTexts.size(); i++) {
            int section = sectionTexts.keyAt(i);
            // With 10 sections, key 3 puts the mark 30% along the track.
            float x = trackLeft() + (trackRight() - trackLeft()) * section / Math.max(1, sectionCount);
            paint.setColor(trackColor);
            canvas.drawCircle(x, y, trackSize * 2, paint);
            canvas.drawText(sectionTexts.valueAt(i), x, y + thumbRadius + textSize * 1.5f, paint);
        }
        paint.setColor(secondTrackColor);
        canvas.drawCircle(thumbX, y, dragging ? thumbRadius * 1.3f : thumbRadius, paint);
        if (dragging) {
            canvas.drawCircle(thumbX, y - thumbRadius - textSize, textSize, paint);
            paint.setColor(Color.BLACK);
            // Dropping the baseline by a third of the text size roughly centres the digits in the
            // bubble circle.
            canvas.drawText(formatProgress(), thumbX, y - thumbRadius - textSize + textSize / 3f, paint);
        }
    }

    private String formatProgress() {
        // 25.0 prints as 25 and 25.37 as 25.4; Locale.US keeps the dot separator.
        if (progress == Math.round(progress)) {
            return String.valueOf(Math.round(progress));
        }
        return String.format(Locale.US, "%.1f", progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets a disabled bar's touches pass on.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag; released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                moveTo(event.getX());
                // Cleared here so the redraw shows the normal thumb without the bubble.
                dragging = false;
                if (listener != null) {
                    // These fire once per gesture even if the value never changed.
                    listener.onProgressActionUp(this, getProgress(), progress);
                    listener.onProgressFinished(this, getProgress(), progress, true);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float newProgress = xToProgress(x);
        // Exact comparison: only a move to a different value notifies; the view redraws either
        // way.
        if (newProgress != progress) {
            progress = newProgress;
            if (listener != null) {
                listener.onProgressChanged(this, getProgress(), progress, true);
            }
        }
        invalidate();
    }
}

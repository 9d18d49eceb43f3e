// Stand-in for IndicatorSeekBar (com.warkiz.widget), which is not served here: a SeekBar whose stops
// are its tick texts (progress 0 .. texts - 1), drawn under the bar; 0..100 without texts. Layouts
// declare it with no attributes of its own.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * Built on the platform SeekBar, unlike the library's IndicatorSeekBar, which extends View and
 * draws its own track, thumb and ticks.
 */
public class IndicatorSeekBar extends SeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String[] tickTexts = new String[0];

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // room for the tick texts under the bar
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) Math.ceil(metrics.descent - metrics.ascent));
    }

    /** One stop per text, from left to right. */
    public void customTickTexts(String[] tickTexts) {
        this.tickTexts = tickTexts.clone();
        setMax(Math.max(0, tickTexts.length - 1));
        invalidate();
    }

    /**
     * Rounds to a whole step, unlike the library, which keeps the float progress (2.6 becomes 3
     * here).
     */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        if (listener == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tickTexts.length;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() - textPaint.getFontMetrics().descent;
        for (int i = 0; i < count; i++) {
            float x = count == 1 ? left + width / 2 : left + width * i / (count - 1);
            canvas.drawText(tickTexts[i], x, y, textPaint);
        }
    }
}

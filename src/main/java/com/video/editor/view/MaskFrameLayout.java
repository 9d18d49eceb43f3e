/*
 * A FrameLayout that paints full-height coloured strips over its children: one live strip while
 * drawing is active, and one for each finished FxEditBean. Callers call setStartDraw, then
 * setPosition as the end moves, then setEndDraw to record the strip with the current default
 * colour.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.video.editor.bean.FxEditBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaskFrameLayout extends FrameLayout {
    private Paint defaultPaint;
    private boolean drawingActive;
    private Paint editPaint;
    /**
     * Finished strips in the order they were recorded; later ones are painted over earlier ones.
     */
    private List<FxEditBean> fxEditBeans = new ArrayList<>();
    private int position;
    private int startPosition;

    public MaskFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MaskFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        this.defaultPaint = new Paint();
        this.defaultPaint.setStyle(Paint.Style.FILL);
        this.editPaint = new Paint();
        this.editPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The live strip is drawn before the finished ones, so finished strips cover it where they
        // overlap.
        if (this.drawingActive)
            canvas.drawRect(new Rect(this.startPosition, 0, this.position, getHeight()), this.defaultPaint);
        Iterator<FxEditBean> iterator = this.fxEditBeans.iterator();
        while (true) {
            if (!iterator.hasNext())
                return;
            FxEditBean fxEditBean = iterator.next();
            // One paint is reused, with its colour reset for each strip.
            this.editPaint.setColor(fxEditBean.getColor());
            canvas.drawRect(new Rect(fxEditBean.getStart(), 0, fxEditBean.getEnd(), getHeight()), this.editPaint);
        }
    }

    public void setDefaultPaintColor(int color) {
        this.defaultPaint.setColor(color);
        invalidate();
    }

    /**
     * The colour is copied into the bean here, so later setDefaultPaintColor calls change only the
     * live strip. Nothing is invalidated, so the recorded strip appears on the next redraw, such
     * as the one from the next setPosition.
     */
    public void setEndDraw(int endPosition) {
        this.drawingActive = false;
        this.fxEditBeans.add(new FxEditBean(this.startPosition, endPosition, this.defaultPaint.getColor()));
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setStartDraw(int startPosition) {
        this.startPosition = startPosition;
        this.drawingActive = true;
    }
}

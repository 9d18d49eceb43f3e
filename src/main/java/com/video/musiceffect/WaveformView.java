/*
 * Draws the latest energy array as a zigzag polyline around the view's vertical center.
 * onEnergyUpdate turns each byte into a point with alternating up and down offsets. onDraw joins
 * the stored points and requests another frame, so the view keeps showing whatever points the most
 * recent update left.
 */
package com.video.musiceffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WaveformView extends View implements VisualizerHelper.OnVisualizerEnergyCallBack {

    private int xStep = 5;
    private Paint paint = new Paint();
    private int offset = 0;
    private List<Point> points = new ArrayList<>();

    private int centerY;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 波形符号控制：偶数下标取正，奇数下标取负
     */
    private int applySign(int index, int value) {
        // For index 3, value 10 and FFT scale 3, this gives -30, which is drawn 30 pixels above
        // center; with scale 0, every point sits on the center line.
        return index % 2 == 0 ? value * AppConstant.waveScale : -value * AppConstant.waveScale;
    }

    @Override
    public void onEnergyUpdate(byte[] bytes, float totalEnergy) {

        paint.setStrokeWidth(3f);
        paint.setColor(AppConstant.waveColor);

        // Integer division means a 1080-pixel width gives 4 plus offset, and widths under 256 give
        // only the offset.
        xStep = getWidth() / 256 + offset;
        centerY = getHeight() / 2;

        points.clear();

        for (int i = 0; i < bytes.length; i++) {

            // Point 0 is pinned to the left edge on the center line.
            if (i == 0 || i == i - 1) {
                points.add(new Point(0, centerY));
                continue;
            }

            int x = xStep * i;
            int y = centerY + applySign(i, bytes[i]);

            points.add(new Point(x, y));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < points.size(); i++) {
            // Segments start from point 1 to point 2, so point 0 is never joined.
            if (i > 1) {
                canvas.drawLine(
                        points.get(i - 1).x,
                        points.get(i - 1).y,
                        points.get(i).x,
                        points.get(i).y,
                        paint
                );
            }
        }

        // Schedules the next draw from inside onDraw, giving a continuous redraw loop.
        invalidate();
    }

    public void setOffset(int offset) {
        // Takes effect at the next onEnergyUpdate, where it widens or narrows the x spacing.
        this.offset = offset;
    }
}

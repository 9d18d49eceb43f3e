/*
 * Draws guide marks over its whole area: short accent segments at the ends of the vertical and
 * horizontal centre lines, and optionally the current rotation in whole degrees, centred at the
 * top. Each setter changes one flag or the angle and calls invalidate, so onDraw always reflects
 * the latest state.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

import nice.video.editor.R;

/**
 * 定制辅助线，提供辅助线是否显示选项
 *
 */
public class OverlayCenterHelpView extends View {

    private Paint accentPaint;//辅助线
    private Paint textPaint;
    private boolean isCenterHorizontal = true;
    private boolean isCenterVertical = true;
    private boolean isShowRotateValue = false;

    /**
     * Held already rounded to whole degrees by setRotateValue.
     */
    private float rotateValue;//旋转角度

    public OverlayCenterHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    private void initPaints() {
        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setColor(getResources().getColor(R.color.nice_accent_color));
        accentPaint.setStrokeWidth(ConvertUtils.dp2px(2));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        // -1 is the ARGB int for opaque white.
        textPaint.setColor(-1);
        textPaint.setTextSize(ConvertUtils.dp2px(16));
    }

    /**
     * 绘图函数
     *
     * @param canvas 绘图类
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isCenterHorizontal) {
            // The horizontal-centre flag draws two 50dp segments on the vertical centre line, one
            // from the top edge and one ending at the bottom edge, leaving the middle clear.
            canvas.drawLine(canvas.getWidth() / 2, 0,
                    canvas.getWidth() / 2, ConvertUtils.dp2px(50), accentPaint);
            canvas.drawLine(canvas.getWidth() / 2, canvas.getHeight() - ConvertUtils.dp2px(50),
                    canvas.getWidth() / 2, canvas.getHeight(), accentPaint);
        }
        if (isCenterVertical) {
            // The vertical-centre flag draws 50dp ticks at the left and right ends of the
            // horizontal centre line.
            canvas.drawLine(0, canvas.getHeight() / 2,
                    ConvertUtils.dp2px(50), canvas.getHeight() / 2, accentPaint);
            canvas.drawLine(canvas.getWidth() - ConvertUtils.dp2px(50), canvas.getHeight() / 2,
                    canvas.getWidth(), canvas.getHeight() / 2, accentPaint);
        }

        if (isShowRotateValue) {
            // The value is already rounded, so the int cast just drops ".0". For example, 44.6 is
            // stored as 45 and shows as "45°".
            String rotateValueText = String.valueOf((int) rotateValue) + "°";
            // The x position subtracts half the measured width to centre the text. The y of 16dp
            // is the baseline and equals the text size, so the digits sit just below the top edge.
            canvas.drawText(rotateValueText, canvas.getWidth() / 2 - textPaint.measureText(rotateValueText) / 2, ConvertUtils.dp2px(16), textPaint);
        }
    }

    /**
     * 是否显示水平居中辅助线
     *
     * @param isCenterHorizontal 是否显示
     */
    public void setIsCenterHorizontal(boolean isCenterHorizontal) {
        this.isCenterHorizontal = isCenterHorizontal;
        invalidate();
    }

    /**
     * 是否显示垂直居中辅助线
     *
     * @param isCenterVertical 是否显示
     */
    public void setIsCenterVertical(boolean isCenterVertical) {
        this.isCenterVertical = isCenterVertical;
        invalidate();
    }

    /**
     * 是否显示旋转角度
     *
     *
     */
    public void setIsShowRotateValue(boolean isShowRotateValue) {
        this.isShowRotateValue = isShowRotateValue;
        invalidate();
    }

    /**
     * 设置当前旋转角度
     *
     * @param rotateValue 旋转角度
     */
    public void setRotateValue(float rotateValue) {
        // Math.round on a float yields an int, which is stored back as a whole-number float.
        this.rotateValue = Math.round(rotateValue);
        invalidate();

    }

}

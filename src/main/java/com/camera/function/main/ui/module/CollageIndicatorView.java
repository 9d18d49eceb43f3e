/*
 * View that draws a small diagram of a collage grid and fills one cell to mark it as selected.
 * collageFlag picks the layout: 1 is two columns, 2 is two rows, 3 is a 2x2 grid, 4 is three
 * columns, 5 is three rows and 6 is a 3x3 grid; any other value draws nothing. Each layout fills
 * the cell chosen by index with the accent colour, outlines every cell with a thin white stroke,
 * and then outlines the whole view with a thicker stroke. Changing the layout resets the selection
 * to the first cell.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.camera.s9.camera.R;

public class CollageIndicatorView extends View {
    private Paint paint;
    /**
     * Display density, used to scale stroke widths. At a density of 3, the cell lines are 3.5
     * pixels wide and the outer border is 6.5 pixels.
     */
    private float density;
    /**
     * Starts at 0, which matches no layout, so nothing is drawn until a flag is set.
     */
    private int collageFlag = 0;
    /**
     * Selected cell, numbered row by row from the top left, starting at 0.
     */
    private int index = 0;

    public CollageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CollageIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Both constructors call this, so the paint and the density are ready before the first draw.
     */
    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(collageFlag == 1){
            paint.setColor(getResources().getColor(R.color.nice_accent_color));
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.FILL);
            // An index with no cell in the current layout skips the fill, and only the outlines
            // are drawn.
            if(index==0){
                // The width is halved with integer division. For a width of 101, the left cell
                // covers 0 to 50 and the right cell covers 50 to 101.
                canvas.drawRect(0,0,canvas.getWidth()/2,canvas.getHeight(),paint);
            }else if(index == 1){
                canvas.drawRect(canvas.getWidth()/2,0,canvas.getWidth(),canvas.getHeight(),paint);
            }
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0,0,canvas.getWidth()/2,canvas.getHeight(),paint);
            canvas.drawRect(canvas.getWidth()/2,0,canvas.getWidth(),canvas.getHeight(),paint);

            // The stroke is centred on the view's edge, so about half of this thicker border falls
            // outside the canvas.
            paint.setStrokeWidth(density*2f+0.5f);
            canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(),paint);
        }else if(collageFlag == 2){
            paint.setColor(getResources().getColor(R.color.nice_accent_color));
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.FILL);
            if(index==0){
                canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight()/2,paint);
            }else if(index == 1){
                canvas.drawRect(0,canvas.getHeight()/2,canvas.getWidth(),canvas.getHeight(),paint);
            }
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight()/2,paint);
            canvas.drawRect(0,canvas.getHeight()/2,canvas.getWidth(),canvas.getHeight(),paint);

            paint.setStrokeWidth(density*2f+0.5f);
            canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(),paint);
        }else if(collageFlag ==3){
            paint.setColor(getResources().getColor(R.color.nice_accent_color));
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.FILL);
            if(index==0){
                canvas.drawRect(0,0,canvas.getWidth()/2,canvas.getHeight()/2,paint);
            }else if(index == 1){
                canvas.drawRect(canvas.getWidth()/2,0,canvas.getWidth(),canvas.getHeight()/2,paint);
            }else if(index == 2){
                canvas.drawRect(0,canvas.getHeight()/2,canvas.getWidth()/2,canvas.getHeight(),paint);
            }else if(index == 3){
                canvas.drawRect(canvas.getWidth()/2,canvas.getHeight()/2,canvas.getWidth(),canvas.getHeight(),paint);
            }
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0,0,canvas.getWidth()/2,canvas.getHeight()/2,paint);
            canvas.drawRect(canvas.getWidth()/2,0,canvas.getWidth(),canvas.getHeight()/2,paint);
            canvas.drawRect(0,canvas.getHeight()/2,canvas.getWidth()/2,canvas.getHeight(),paint);
            canvas.drawRect(canvas.getWidth()/2,canvas.getHeight()/2,canvas.getWidth(),canvas.getHeight(),paint);

            paint.setStrokeWidth(density*2f+0.5f);
            canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(),paint);
        }else if(collageFlag == 4){

            paint.setColor(getResources().getColor(R.color.nice_accent_color));
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.FILL);
            if(index==0){
                canvas.drawRect(0,0,canvas.getWidth()/3,canvas.getHeight(),paint);
            }else if(index == 1){
                canvas.drawRect(canvas.getWidth()/3,0,canvas.getWidth()*2/3,canvas.getHeight(),paint);
            }else if(index == 2){
                canvas.drawRect(canvas.getWidth()*2/3,0,canvas.getWidth(),canvas.getHeight(),paint);
            }

            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0,0,canvas.getWidth()/3,canvas.getHeight(),paint);
            canvas.drawRect(canvas.getWidth()/3,0,canvas.getWidth()*2/3,canvas.getHeight(),paint);
            canvas.drawRect(canvas.getWidth()*2/3,0,canvas.getWidth(),canvas.getHeight(),paint);

            paint.setStrokeWidth(density*2f+0.5f);
            canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(),paint);
        }else if(collageFlag == 5){

            paint.setColor(getResources().getColor(R.color.nice_accent_color));
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.FILL);
            if(index==0){
                canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight()/3,paint);
            }else if(index == 1){
                canvas.drawRect(0,canvas.getHeight()/3,canvas.getWidth(),canvas.getHeight()*2/3,paint);
            }else if(index == 2){
                canvas.drawRect(0,canvas.getHeight()*2/3,canvas.getWidth(),canvas.getHeight(),paint);
            }

            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight()/3,paint);
            canvas.drawRect(0,canvas.getHeight()/3,canvas.getWidth(),canvas.getHeight()*2/3,paint);
            canvas.drawRect(0,canvas.getHeight()*2/3,canvas.getWidth(),canvas.getHeight(),paint);

            paint.setStrokeWidth(density*2f+0.5f);
            canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(),paint);
        }else if(collageFlag == 6){

            paint.setColor(getResources().getColor(R.color.nice_accent_color));
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.FILL);
            if(index==0){
                canvas.drawRect(0,0,canvas.getWidth()/3,canvas.getHeight()/3,paint);
            }else if(index == 1){
                canvas.drawRect(canvas.getWidth()/3,0,canvas.getWidth()*2/3,canvas.getHeight()/3,paint);
            }else if(index == 2){
                canvas.drawRect(canvas.getWidth()*2/3,0,canvas.getWidth(),canvas.getHeight()/3,paint);
            }else if(index == 3){
                canvas.drawRect(0,canvas.getHeight()/3,canvas.getWidth()/3,canvas.getHeight()*2/3,paint);
            }else if(index == 4){
                canvas.drawRect(canvas.getWidth()/3,canvas.getHeight()/3,canvas.getWidth()*2/3,canvas.getHeight()*2/3,paint);
            }else if(index == 5){
                canvas.drawRect(canvas.getWidth()*2/3,canvas.getHeight()/3,canvas.getWidth(),canvas.getHeight()*2/3,paint);
            }else if(index == 6){
                canvas.drawRect(0,canvas.getHeight()*2/3,canvas.getWidth()/3,canvas.getHeight(),paint);
            }else if(index == 7){
                canvas.drawRect(canvas.getWidth()/3,canvas.getHeight()*2/3,canvas.getWidth()*2/3,canvas.getHeight(),paint);
            }else if(index == 8){
                canvas.drawRect(canvas.getWidth()*2/3,canvas.getHeight()*2/3,canvas.getWidth(),canvas.getHeight(),paint);
            }

            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(density+0.5f);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0,0,canvas.getWidth()/3,canvas.getHeight()/3,paint);
            canvas.drawRect(canvas.getWidth()/3,0,canvas.getWidth()*2/3,canvas.getHeight()/3,paint);
            canvas.drawRect(canvas.getWidth()*2/3,0,canvas.getWidth(),canvas.getHeight()/3,paint);
            canvas.drawRect(0,canvas.getHeight()/3,canvas.getWidth()/3,canvas.getHeight()*2/3,paint);
            canvas.drawRect(canvas.getWidth()/3,canvas.getHeight()/3,canvas.getWidth()*2/3,canvas.getHeight()*2/3,paint);
            canvas.drawRect(canvas.getWidth()*2/3,canvas.getHeight()/3,canvas.getWidth(),canvas.getHeight()*2/3,paint);
            canvas.drawRect(0,canvas.getHeight()*2/3,canvas.getWidth()/3,canvas.getHeight(),paint);
            canvas.drawRect(canvas.getWidth()/3,canvas.getHeight()*2/3,canvas.getWidth()*2/3,canvas.getHeight(),paint);
            canvas.drawRect(canvas.getWidth()*2/3,canvas.getHeight()*2/3,canvas.getWidth(),canvas.getHeight(),paint);

            paint.setStrokeWidth(density*2f+0.5f);
            canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(),paint);
        }
    }

    /**
     * Resets index to 0 because the old selection may not exist in the new layout.
     */
    public void setCollageFlag(int flag){
        collageFlag = flag;
        index = 0;
        invalidate();
    }

    /**
     * Not range-checked. A value outside the current layout leaves no cell highlighted.
     */
    public void setIndex(int index){
        this.index = index;
        invalidate();
    }
}

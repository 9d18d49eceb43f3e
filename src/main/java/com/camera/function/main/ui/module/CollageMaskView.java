/*
 * Shades the view with translucent white everywhere except a centered clear region, and the
 * region's shape comes from the flag. setCollageFlag stores the flag and forces a redraw. Flags 1
 * and 4 leave a vertical band of width height/2 or height/3. Flags 2 and 5 leave a horizontal band
 * of height width/2 or width/3. Flags 3 and 6 leave a square whose side is the width. Any other
 * value, including the default 0, draws nothing.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 类描述： 拼图遮罩View
 */

public class CollageMaskView extends View {

    private int collageFlag = 0;
    private Paint paint;

    public CollageMaskView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 0xB2 is 178 of 255, so the shade is about 70% opaque white.
        paint.setColor(0xB2FFFFFF);

    }

    @Override
    public void onDraw(Canvas canvas) {
        if (collageFlag == 1) {
            // Integer division; on a 1080x1920 canvas the clear band is 960 wide, so the left
            // shade spans 0..60 and the right shade 1020..1080.
            canvas.drawRect(0, 0, (canvas.getWidth() - canvas.getHeight() / 2) / 2, canvas.getHeight(), paint);
            canvas.drawRect((canvas.getWidth() + canvas.getHeight() / 2) / 2, 0, canvas.getWidth(), canvas.getHeight(), paint);
        } else if (collageFlag == 2) {
            canvas.drawRect(0, 0, canvas.getWidth(), (canvas.getHeight() - canvas.getWidth() / 2) / 2, paint);
            canvas.drawRect(0, (canvas.getHeight() + canvas.getWidth() / 2) / 2, canvas.getWidth(), canvas.getHeight(), paint);
        } else if (collageFlag == 3) {
            // On a 1080x1920 canvas the square is 1080 tall, so the top shade covers 0..420 and
            // the bottom shade 1500..1920.
            canvas.drawRect(0, 0, canvas.getWidth(), (canvas.getHeight() - canvas.getWidth()) / 2, paint);
            canvas.drawRect(0, (canvas.getHeight() + canvas.getWidth()) / 2, canvas.getWidth(), canvas.getHeight(), paint);
        } else if (collageFlag == 4) {
            canvas.drawRect(0, 0, (canvas.getWidth() - canvas.getHeight() / 3) / 2, canvas.getHeight(), paint);
            canvas.drawRect((canvas.getWidth() + canvas.getHeight() / 3) / 2, 0, canvas.getWidth(), canvas.getHeight(), paint);
        } else if (collageFlag == 5) {
            canvas.drawRect(0, 0, canvas.getWidth(), (canvas.getHeight() - canvas.getWidth() / 3) / 2, paint);
            canvas.drawRect(0, (canvas.getHeight() + canvas.getWidth() / 3) / 2, canvas.getWidth(), canvas.getHeight(), paint);
        } else if (collageFlag == 6) {
            canvas.drawRect(0, 0, canvas.getWidth(), (canvas.getHeight() - canvas.getWidth()) / 2, paint);
            canvas.drawRect(0, (canvas.getHeight() + canvas.getWidth()) / 2, canvas.getWidth(), canvas.getHeight(), paint);
        }
    }

    public void setCollageFlag(int collageFlag) {
        this.collageFlag = collageFlag;
        // Invalidating makes onDraw run again with the new flag.
        invalidate();
    }
}

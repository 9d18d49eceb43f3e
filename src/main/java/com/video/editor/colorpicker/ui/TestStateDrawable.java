/*
 * Draws a color swatch as a circle sized to the smaller side of its bounds. It paints a tiled
 * pattern bitmap behind colors that are not fully opaque, then a stroked outline, then a filled
 * disc in the color. Despite its name, borderPaint is the fill paint; its stroke width only
 * shrinks the disc's radius.
 */
package com.video.editor.colorpicker.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import nice.video.editor.R;

public class TestStateDrawable extends Drawable {

  /**
   * Paint used to fill the circle with the color.
   */
  protected Paint borderPaint = null;

  /**
   * Paint used to draw the pattern for transparent colors.
   */
  public Paint patternPaint = null;

  /**
   * Paint used to draw the circle outline.
   */
  public Paint outlinePaint;

  public int color;

  protected final BitmapShader patternShader;

  public TestStateDrawable(Resources res, int color) {
    outlinePaint = new Paint();
    outlinePaint.setAntiAlias(true);
    outlinePaint.setStyle(Paint.Style.STROKE);

    // Casts the resource to BitmapDrawable, so it must be a bitmap. The REPEAT shader tiles it
    // inside the circle.
    Bitmap bitmap = ((BitmapDrawable) res.getDrawable(R.drawable.colorpicker_alpha)).getBitmap();
    patternPaint = new Paint();
    patternPaint.setAntiAlias(true);
    patternShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    patternPaint.setShader(patternShader);

    final float density = res.getDisplayMetrics().density;
    Paint borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    // Scaled by screen density, so the inset is BORDER_WIDTH_PX in density-independent units.
    borderPaint.setStrokeWidth(BORDER_WIDTH_PX * density);
    borderPaint.setColor(color);
    this.borderPaint = borderPaint;

    setColor(color);
  }

  private static final int BORDER_WIDTH_PX = 2;

  /**
   * The filter and alpha reach only the outline and the pattern; the fill paint is left untouched.
   */
  @Override
  public void setColorFilter(ColorFilter cf) {
    outlinePaint.setColorFilter(cf);
    patternPaint.setColorFilter(cf);
  }

  @Override
  protected boolean onStateChange(int[] state) {
    return handleStateChange(state);
  }

  private boolean handleStateChange(int[] state) {
    return false;
  }


  @Override
  public void draw(Canvas canvas) {
    final Rect bounds = getBounds();
    final int centerX = bounds.centerX();
    final int centerY = bounds.centerY();
    // Example: 48x40 bounds at density 2 give radius 20, the pattern at 18.4, the outline at 19
    // and the fill at 19 - 4/2 = 17.
    final int radius = Math.min(bounds.width(), bounds.height()) / 2;

    // Draw transparency pattern.
    if (Color.alpha(color) < 255) {
      canvas.drawCircle(centerX, centerY, radius - 1 - 0.6F,
          patternPaint);
    }

    // Draw the outline.
    canvas.drawCircle(centerX, centerY, radius - 1,
        outlinePaint);

    // Fill the circle with the color.
    if (borderPaint != null) {
      canvas.drawCircle(centerX, centerY, (radius - 1) - borderPaint.getStrokeWidth() / 2.0F,
          borderPaint);
    }

  }

  @Override
  public void setAlpha(int alpha) {
    outlinePaint.setAlpha(alpha);
    patternPaint.setAlpha(alpha);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public boolean isStateful() {
    return true;
  }

  /**
   * Updates both the stored color, which decides whether the pattern is drawn, and the fill paint,
   * then requests a redraw.
   */
  public final void setColor(int color) {
    this.color = color;
    borderPaint.setColor(color);
    invalidateSelf();
  }
}

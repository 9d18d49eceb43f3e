/*
 * Hue picker drawn as a horizontal rainbow strip with a tracker, backed by an alpha value and an
 * HSV triple. onMeasure sizes the view from padding and slider dimensions, onSizeChanged derives
 * contentRect and huePanelRect and drops the cached strip, and onDraw paints the strip plus a
 * tracker at the current hue. A touch starting inside the strip maps x to a hue and, when a
 * listener is set, reports that hue at full saturation and value. applyColor and setColor load
 * state from an ARGB int, and state round-trips through a Bundle. Drawing and touch need
 * onSizeChanged to have run first.
 */
package com.video.editor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

import nice.video.editor.R;

public class PickColorView extends View {
    /**
     * Holds the rendered strip between draws; null means it is rebuilt on the next draw.
     */
    private BitmapCache hueBitmapCache;
    private int alpha = 0xff;
    /**
     * A starting hue of 360 puts the tracker at the strip's left edge, where hueToPoint maps 360.
     */
    private float hue = 360f;
    private float saturation = 0.99f;
    private float value = 0.99f;
    /**
     * Shift applied to the canvas in onDraw and removed from touch x in handleHueTouch, so both
     * work in the same coordinates.
     */
    private int translationX;

    private Paint trackerPaint; //Paints


    private Paint textPaint;
    private Paint borderPaint;
    private Paint panelBorderPaint;

    /**
     * Strip bounds in view coordinates, set by computeHuePanelRect.
     */
    private Rect huePanelRect; //Rects.

    private OnNewColorChangedListener colorChangedListener;


    private Rect contentRect;

    private boolean showAlphaSlider = false;

    /**
     * Also sets the strip height: computeHuePanelRect makes the strip sliderWidth − 2 pixels tall.
     */
    private int sliderWidth;

    private int alphaSliderHeight;

    private int gap;

    private int trackerMargin;
    private int trackerWidth;

    /**
     * Lower bound for each side's padding through the getPadding overrides.
     */
    private int requiredPadding;
    private String alphaSliderText = null;
    private int sliderTrackerColor = 0xFFFD8D99;
    private int borderColor = 0xFF6E6E6E;

    /**
     * Where the current gesture went down, or null when none is active; hue changes only while
     * this point lies in the strip.
     */
    private Point touchPoint = null;


    public interface OnNewColorChangedListener {
        void onColorChanged(int color);
    }


    public PickColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Replaces border and tracker colors with the theme's textColorSecondary, but only where they
     * still equal their built-in defaults; getColor keeps the default when the theme defines no
     * value.
     */
    private void initColorsFromTheme(Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(new TypedValue().data, new int[] { android.R.attr.textColorSecondary });
        if (borderColor == 0xFF6E6E6E)
            borderColor = typedArray.getColor(0, borderColor);
        if (sliderTrackerColor == 0xFFFD8D99)
            sliderTrackerColor = typedArray.getColor(0, sliderTrackerColor);
        typedArray.recycle();
    }



    private void initAttributes(Context context, AttributeSet attributeSet) {
        // Get Specified Attributes.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, com.video.editor.R.styleable.ColorPickerView);

        // Styleable entries are read by index: 0 slider text, 1 show alpha slider, 2 border color,
        // 3 tracker color.
        showAlphaSlider = a.getBoolean(1, false);
        alphaSliderText = a.getString(0);
        sliderTrackerColor = a.getColor(3, 0xFFFD8D99);
        borderColor = a.getColor(2, 0xFF6E6E6E);

        a.recycle();

        // Runs after the XML values are read, so an XML color equal to the default is still
        // replaced by the theme color.
        initColorsFromTheme(context);

        sliderWidth = ConvertUtils.dp2px(30);
        alphaSliderHeight = ConvertUtils.dp2px(20);
        gap = ConvertUtils.dp2px(10);
        ConvertUtils.dp2px(5);
        trackerWidth = ConvertUtils.dp2px(4);
        trackerMargin = ConvertUtils.dp2px(2);
        requiredPadding = getResources().getDimensionPixelSize(R.dimen.cpv_required_padding);

        // Init Paints.
        initPaints();

        setFocusable(true);
        setFocusableInTouchMode(true);
    }


    private void initPaints() {
        borderPaint = new Paint();
        trackerPaint = new Paint();
        textPaint = new Paint();
        panelBorderPaint = new Paint();

        // Init paint values.

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ConvertUtils.dp2px(2));
        borderPaint.setAntiAlias(true);

        // The tracker paint starts with this fixed color; setSliderTrackerColor is what changes it
        // later.
        trackerPaint.setColor(0xFFFD8D99);
        trackerPaint.setStyle(Paint.Style.STROKE);
        trackerPaint.setStrokeWidth(ConvertUtils.dp2px(2));
        trackerPaint.setAntiAlias(true);

        textPaint.setColor(0xff1c1c1c);
        textPaint.setTextSize(ConvertUtils.dp2px(14));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

    }

    public PickColorView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttributes(context, attributeSet);
    }


    /**
     * Tests the down point, not the current one, so a drag that starts inside the strip keeps
     * changing hue after leaving it, with pointToHue clamping to the strip ends. Returns false
     * when no gesture is active.
     */
    private boolean handleHueTouch(MotionEvent event) {
        if(touchPoint == null) {
            return false;
        }
        int x = touchPoint.x;
        int y = touchPoint.y;
        boolean update = false;

        if (huePanelRect.contains(x, y)) {
            hue = pointToHue(event.getX() - translationX);
            Log.d("PickColorView", ": hue,,,," + hue);
            update = true;
        }
        return update;
    }

    //绘制色相面板
    private void drawHuePanel(Canvas canvas) {
        // Builds the strip bitmap once per cache lifetime, scales it into the panel, then draws a
        // rounded tracker reaching trackerMargin above and below the strip.
        final Rect rect = huePanelRect;
        Log.d("PickColorView", "newDrawHuepanel: " +rect.width() + ",,,," + getWidth() + ",,,," + getMeasuredWidth());

        panelBorderPaint.setColor(borderColor);
        // With the paint's default fill style this rect is one pixel larger on each side than the
        // bitmap drawn over it, so only a one-pixel frame in the border color shows.
        canvas.drawRect(rect.left - 1, rect .top - 1, rect.right + 1, rect.bottom + 1, panelBorderPaint);


        if (hueBitmapCache== null) {
            hueBitmapCache= new BitmapCache();

            /*
             * Create hue bitmap.
             */
            hueBitmapCache.bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            hueBitmapCache.canvas = new Canvas(hueBitmapCache.bitmap);

            // One color per pixel column; the angle falls from 360 by 360 / length per column, so
            // column 0 is hue 360 and the last is 360 / length. A 300px strip steps 1.2 degrees
            // per column, matching hueToPoint's right-to-left rising hue.
            int length = (int) (rect.width() + 0.5f);
            int[] hueColors = new int[length];
            Log.d("PickColorView", "newDrawHuepanel: hueColors,," + rect.width() + ",,," + length);
            float angle = 360f;
            for (int i = 0; i < hueColors.length; i++) {
                hueColors[i] = Color.HSVToColor(new float[] { angle, 1f, 1f });
                angle -= 360f / hueColors.length;
            }

            // Update the Hue bitmap cycle bitmap.
            Paint linePaint = new Paint();
            linePaint.setStrokeWidth(0);
            Log.d("PickColorView", "newDrawHuepanel: length,,,," + length);
            for (int i = 0; i < hueColors.length; i++) {
                linePaint.setColor(hueColors[i]);
                hueBitmapCache.canvas.drawLine(i, 0, i, hueBitmapCache.bitmap.getWidth(), linePaint);
            }
        }

        // A null source rect stretches the whole bitmap into rect.
        canvas.drawBitmap(hueBitmapCache.bitmap, null, rect, null);

        Point p = hueToPoint(hue);

        RectF trackerRect = new RectF();
        // trackerWidth / 2 is integer division, so an odd pixel width loses half a pixel on each
        // side.
        trackerRect.left = p.x - trackerWidth / 2;
        trackerRect.right = p.x + trackerWidth / 2;
        trackerRect.top = rect.top - trackerMargin;
        trackerRect.bottom = rect.bottom + trackerMargin;

        canvas.drawRoundRect(trackerRect, 2, 2, trackerPaint);
    }

    /**
     * Convert a hue angle to a position in the hue panel.
     *
     * @param hue the hue angle in degrees to convert into a co-ordinate.
     * @return a {@link Point} with the mapped co-ordinates of the given hue angle.
     */
    private Point hueToPoint(final float hue) {
        final Rect rect = huePanelRect;
        final float width = rect.width();

        Point p = new Point();

        // Hue 360 maps to the left edge and 0 to the right. Example: width 300, left 10 gives hue
        // 360 → 10, hue 180 → 160, hue 0 → 310.
        p.x = (int)(width - hue*width / 360f + rect.left);
        p.y = rect.top;

        return p;
    }

    /**
     * Convert a horizontal position in the hue panel to a hue angle.
     *
     * @return a hue angle corresponding to the given x coordinate.
     */
    private float pointToHue(float x) {
        final Rect rect = huePanelRect;
        final float width = rect.width();

        // x is made relative to the strip, clamped to 0..width, then turned into 360 − x × 360 /
        // width. Example: left 10, width 300, x 160 gives 150, then hue 180; any x left of the
        // strip gives 360 and any x right of it gives 0.
        if (x < rect.left) {
            x = 0;
        } else if (x > rect.right) {
            x = width;
        } else {
            x = x - rect.left;
        }

        float d = x * 360 / width;
        return 360 - d;
    }

    private void computeAlphaSliderRect() {
        if (!showAlphaSlider)
            return;

        final Rect rect = contentRect;
        final int l = rect.left + 1;
        final int b = rect.bottom;
        final int t = b - alphaSliderHeight + 1;
        final int r = rect.right - 1;

        new Rect(l, t, r, b - 1);
    }

    /**
     * The strip spans the content width, sits on the content bottom, and is inset by one pixel.
     * Example: contentRect (0,0,400,100) and sliderWidth 90 give l = 311 and r = 399, so the
     * height is 88; b − t + panelLeft = 99 is below 399, so huePanelRect = (1, 11, 399, 99).
     */
    private void computeHuePanelRect() {
        final Rect rect = contentRect;
        final int l = rect.right - sliderWidth + 1;
        final int t = rect.top + 1;
        final int b = rect.bottom - 1 - (showAlphaSlider ? (gap + alphaSliderHeight) : 0);
        final int r = rect.right - 1;

        new Rect(l, t, r, b);
        final int panelLeft = rect.left + 1;
        final int panelBottom = rect.bottom - 1;

        // 色相面板铺满可用宽度，高度取滑块宽度
        final int panelRight =  Math.max(b - t + panelLeft, rect.right - 1);
        final int panelHeight =  r - l;

        huePanelRect = new Rect(panelLeft, panelBottom - panelHeight, panelRight, panelBottom);

        // dp2px(0) is 0, so translationX is 0 and the strip is not shifted.
        translationX = - ConvertUtils.dp2px(0);
        Log.d("PickColorView", "onDraw: " +  translationX);
    }

    private void computeInnerRect() {
        final Rect rect = contentRect;
        final int l = rect.left + 1;
        final int t = rect.top + 1;
        final int b = rect.bottom - 1 ;
        final int r = rect.right - 1;

        int sliderR = r - gap - sliderWidth;
        int sliderB = showAlphaSlider ? b - (alphaSliderHeight + gap) : b;

        new Rect(l, t, sliderR, sliderB);
    }


    /**
     * Get the alpha slider text.
     *
     * @return the current alpha slider text.
     */
    public String getAlphaSliderText() {
        return alphaSliderText;
    }

    /**
     * Get the border color of the hue panel.
     *
     * @return the hue panel border color.
     */
    public int getBorderColor() {
        return borderColor;
    }


    /**
     * Get the currently selected color in argb format.
     *
     * @return the selected color in argb format.
     */
    public int getColor() {
        // After a touch with a listener set, saturation and value are 1, so this returns the fully
        // saturated hue with the stored alpha.
        return Color.HSVToColor(alpha, new float[] { hue, saturation, value });
    }


    /**
     * Each side returns at least requiredPadding; onMeasure and onSizeChanged read padding only
     * through these overrides.
     */
    @Override
    public int getPaddingBottom() {
        return Math.max(super.getPaddingBottom(), requiredPadding);
    }



    @Override
    public int getPaddingLeft() {
        return Math.max(super.getPaddingLeft(), requiredPadding);
    }

    @Override
    public int getPaddingRight() {
        return Math.max(super.getPaddingRight(), requiredPadding);
    }



    @Override
    public int getPaddingTop() {
        return Math.max(super.getPaddingTop(), requiredPadding);
    }

    /**
     * Get the color of the hue slider tracker.
     *
     * @return the current slider tracker color.
     */
    public int getSliderTrackerColor() {
        return sliderTrackerColor;
    }

    /**
     * Set the color.
     *
     * @param color the color to set.
     * @param moveTracker true to notify the listener of the new color.
     */
    public void applyColor(int color, boolean moveTracker) {
        // Splits the ARGB int into alpha and HSV; 0xFF00FF00 gives alpha 255, hue 120, saturation
        // 1, value 1. The tracker moves to the new hue on the next draw.
        alpha = Color.alpha(color);

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        float[] hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);

        hue = hsv[0];
        saturation = hsv[1];
        value = hsv[2];
        Log.d("PickColorView", "setColor: ,,,," + color + ",,,," + hue + ",,,," + saturation + ",,,," + value);

        if (moveTracker && colorChangedListener != null) {
            colorChangedListener.onColorChanged(Color.HSVToColor(alpha, new float[] { hue, saturation, value }));
        }

        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // An empty content area draws nothing.
        final Rect r = contentRect;
        if (r.width() <= 0 || r.height() <= 0)
            return;

        // The translation holds for the rest of this draw; handleHueTouch subtracts the same value
        // from touch x.
        canvas.translate(translationX, 0);

        /*
         * Draw hue panel.
         */
        drawHuePanel(canvas);
    }

    /**
     * Works on the space inside padding. With neither side exact it tries w = height + gap +
     * sliderWidth and h = width − gap − sliderWidth, the alpha slider moving gap +
     * alphaSliderHeight from w to h. If both fit, only height becomes h; if one fits, that one is
     * used; if neither, both stay. Example: width 400, gap 30, sliderWidth 90 give h = 280, so a
     * 500px height bound becomes 280.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();
        final boolean exactWidth = (widthMode == MeasureSpec.EXACTLY);
        final boolean exactHeight = (heightMode == MeasureSpec.EXACTLY);

        if (!exactWidth && !exactHeight) {
            int w = height + gap + sliderWidth;
            int h = width - gap - sliderWidth;

            if (showAlphaSlider) {
                w -= gap + alphaSliderHeight;
                h += gap + alphaSliderHeight;
            }

            boolean widthUsed = w <= width;
            boolean heightUsed = h <= height;

            if (!widthUsed || !heightUsed) {
                if (!heightUsed && widthUsed) {
                    width = w;
                } else if (!widthUsed && heightUsed) {
                    height = h;
                }
            } else {
                height = h;
            }
        } else if (exactWidth && !exactHeight) {
            // Exact width: height becomes the smaller of the bound and width − gap − sliderWidth.
            int h = width - gap - sliderWidth;
            if (showAlphaSlider) {
                h += gap + alphaSliderHeight;
            }

            height = h > height ?  height : h;
        } else if (!exactWidth && exactHeight) {
            // Exact height: width becomes the smaller of the bound and height + gap + sliderWidth;
            // with both exact nothing changes.
            int w = height + gap + sliderWidth;
            if (showAlphaSlider) {
                w -= gap + alphaSliderHeight;
            }

            width = w > width ?  width : w;
        }
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Non-Bundle state goes straight to super; for a Bundle, super's state is unwrapped from
        // the "instanceState" key that onSaveInstanceState wrote.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            alpha = bundle.getInt("alpha");
            hue = bundle.getFloat("hue");
            saturation = bundle.getFloat("sat");
            value = bundle.getFloat("val");
            showAlphaSlider = bundle.getBoolean("show_alpha");
            alphaSliderText = bundle.getString("alpha_text");

            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Keys must match those read in onRestoreInstanceState; super's state travels inside this
        // Bundle.
        final Bundle state = new Bundle();
        state.putParcelable("instanceState", super.onSaveInstanceState());
        state.putInt("alpha", alpha);
        state.putFloat("hue", hue);
        state.putFloat("sat", saturation);
        state.putFloat("val", value);
        state.putBoolean("show_alpha", showAlphaSlider);
        state.putString("alpha_text", alphaSliderText);
        return state;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Content area is the view minus padding, in view coordinates.
        contentRect = new Rect();

        contentRect.left = getPaddingLeft() ;
        contentRect.right = w - getPaddingRight() ;
        contentRect.top = getPaddingTop() ;
        contentRect.bottom = h - getPaddingBottom() ;
        Log.d("PickColorView", "onSizeChanged: " +  contentRect.top + ",,,," + contentRect.bottom + ",,,," + h);

        // Dropped so the strip is rebuilt at the new size on the next draw.
        hueBitmapCache = null;

        // Fill the rectangle instances.
        computeInnerRect();
        // huePanelRect, set here, must be in place before onDraw or a touch reads it.
        computeHuePanelRect();
        computeAlphaSliderRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean update;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept for the whole gesture and decides whether later moves
                // change hue.
                touchPoint = new Point((int)event.getX(), (int)event.getY());
                update = handleHueTouch(event);
                break;

            case MotionEvent.ACTION_MOVE:
                update = handleHueTouch(event);
                break;

            case MotionEvent.ACTION_UP:
                // Cleared before the check, so the release itself returns false from
                // handleHueTouch and hue stays as the last move set it.
                touchPoint = null;
                update = handleHueTouch(event);
                break;

            default:
                update = false;
                break;
        }

        if (update) {
            if (colorChangedListener != null) {
                // Saturation and value become 1 only when a listener is set; the reported color is
                // the new hue at full saturation and value with the stored alpha.
                saturation =1;
                value = 1;
                colorChangedListener.onColorChanged(Color.HSVToColor(alpha, new float[] { hue, 1f, 1f }));
            }

            invalidate();
            return true;
        }else {
            // Events that changed nothing fall through to View's default handling.
            return  super.onTouchEvent(event);
        }
    }

    /**
     * Set the alpha slider text.
     *
     * @param res the text resource.
     */
    public void setAlphaSliderText(final int res) {
        setAlphaSliderText(getContext().getString(res));
    }

    /**
     * Set the visibility of the alpha slider.
     *
     * @param visible true to show, false to hide.
     */
    public void setAlphaSliderVisible(final boolean visible) {
        // The slider changes the space onMeasure allots, so a change drops the cached strip and
        // requests a new layout; setting the current value does nothing.
        if (showAlphaSlider != visible) {
            showAlphaSlider = visible;
            hueBitmapCache = null;
            requestLayout();
        }
    }

    /**
     * Set the border color of the hue panel.
     *
     * @param color the color of the border.
     */
    public void setBorderColor(final int color) {
        borderColor = color;
        invalidate();
    }

    /**
     * Set the currently selected color.
     *
     * @param color the color to set.
     */
    public void setColor(final int color) {
        applyColor(color, false);
    }

    /**
     * Set the listener that will be notified of changes to the currently selected color.
     *
     * @param listener the {@link OnNewColorChangedListener} that will be notified of changes.
     */
    public void setOnColorChangedListener(OnNewColorChangedListener listener) {
        colorChangedListener = listener;
    }

    /**
     * Set the color of the hue slider tracker.
     *
     * @param color the color to set.
     */
    public void setSliderTrackerColor(final int color) {
        sliderTrackerColor = color;

        // The paint is updated too, since drawHuePanel draws the tracker with trackerPaint, not
        // the stored color.
        trackerPaint.setColor(color);
        invalidate();
    }

    /**
     * Set the alpha slider text.
     *
     * @param text the text to set.
     */
    public void setAlphaSliderText(final String text) {
        alphaSliderText = text;
        invalidate();
    }

    /**
     * Bitmap cache used for the hue panel.
     */
    private class BitmapCache {
        /**
         * Draws into bitmap; both are created together in drawHuePanel.
         */
        public Canvas canvas;
        public Bitmap bitmap;
    }


}

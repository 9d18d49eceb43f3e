/*
 * Wraps one full-width PickColorView in a vertical LinearLayout and forwards the colour and
 * alpha-slider calls to it. getColor therefore returns whatever the view holds at that moment.
 */
package com.video.editor.colorpicker;

import android.content.Context;
import android.widget.LinearLayout;

import com.video.editor.view.PickColorView;

/**
 * The content of a colour picking dialog: a PickColorView (saturation/value panel, hue slider and
 * an optional alpha slider) that starts at the colour given by setColor.
 */
public class ColorPickerLayout extends LinearLayout {

    private PickColorView pickColorView;

    public ColorPickerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Built with no attributes, so the view shows its own defaults until setColor is called.
        pickColorView = new PickColorView(context, null);
        addView(pickColorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static ColorPickerLayout newInstance(Context context) {
        return new ColorPickerLayout(context);
    }

    public void setAlphaSliderVisible(boolean visible) {
        pickColorView.setAlphaSliderVisible(visible);
    }

    public void setColor(int color) {
        pickColorView.setColor(color);
    }

    public int getColor() {
        return pickColorView.getColor();
    }

    /**
     * The picked colour as #AARRGGBB, e.g. "#FFFF0000" for opaque red.
     */
    public String getColorValue() {
        // This goes through ColorPickerPreference.convertToARGB, so convertToColorInt reads the
        // text back to the same int.
        return ColorPickerPreference.convertToARGB(getColor());
    }
}

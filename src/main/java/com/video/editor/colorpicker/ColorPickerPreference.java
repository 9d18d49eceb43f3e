/*
 * Both methods are stateless statics.
 */
package com.video.editor.colorpicker;

import android.graphics.Color;

/**
 * Converts colours between int and their #AARRGGBB text.
 */
public class ColorPickerPreference {

    /**
     * "#FFFFFFFF" gives -1; "#RRGGBB" is taken as opaque.
     */
    public static int convertToColorInt(String argb) {
        // A missing "#" is added before parsing, so "FF0000" and "#FF0000" both give opaque red.
        // Color.parseColor throws IllegalArgumentException on text it cannot read.
        return Color.parseColor(argb.startsWith("#") ? argb : "#" + argb);
    }

    /**
     * -1 gives "#FFFFFFFF".
     */
    public static String convertToARGB(int color) {
        // %08X prints a negative int as its unsigned 32-bit hex padded to eight digits, so the
        // alpha byte is always present.
        return String.format("#%08X", color);
    }
}

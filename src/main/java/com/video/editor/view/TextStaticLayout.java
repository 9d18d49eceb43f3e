/*
 * Makes StaticLayout instances through a static create method, which passes every argument
 * unchanged to StaticLayout's constructor.
 */
package com.video.editor.view;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextStaticLayout extends StaticLayout {
    /**
     * The private constructor means create is the only way to make an instance.
     */
    private TextStaticLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment align, float spacingmult, float spacingadd, boolean includepad) {
        super(text, paint, width, align, spacingmult, spacingadd, includepad);
    }


    public static TextStaticLayout create(CharSequence text, TextPaint paint, int width, Alignment align, float spacingmult, float spacingadd, boolean includepad) {
        return new TextStaticLayout(text, paint, width, align, spacingmult, spacingadd, includepad);
    }
}

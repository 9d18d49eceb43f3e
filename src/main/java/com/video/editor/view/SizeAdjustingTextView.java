/*
 * An AppCompatTextView with only the code and XML constructors; its text sizing is
 * AppCompatTextView's own.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view inside a text sticker.
 */
public class SizeAdjustingTextView extends AppCompatTextView {

    public SizeAdjustingTextView(Context context) {
        super(context);
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

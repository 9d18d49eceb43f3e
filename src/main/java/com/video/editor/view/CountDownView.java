/*
 * A BaseImageView with the three standard view constructors, each passing straight to the
 * superclass, so it can be made in code or inflated from XML with or without a style.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The count-down sticker on the track; like the other effect views it adds no behaviour of its own.
 */
public class CountDownView extends BaseImageView {

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Adds no behavior to BaseImageView; its three constructors forward to the matching superclass
 * constructors, so it can be created from code or inflated from XML.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;

public class EffectView extends BaseImageView {

    public EffectView(Context context) {
        super(context);
    }

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

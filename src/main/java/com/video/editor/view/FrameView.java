/*
 * Adds nothing to BaseImageView; each of its three constructors just passes its arguments on to
 * the matching superclass constructor.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;

public class FrameView extends BaseImageView {
    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameView(Context context) {
        super(context);
    }

    public FrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

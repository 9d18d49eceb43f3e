/*
 * BaseImageView with all three standard constructors and no added behaviour; all state and gesture
 * math come from the base class.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;

public class BlendView extends BaseImageView {
    public BlendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlendView(Context context) {
        super(context);
    }

    public BlendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

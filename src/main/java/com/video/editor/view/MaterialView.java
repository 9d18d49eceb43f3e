/*
 * A BaseImageView subclass with no behaviour of its own. Its three constructors only pass their
 * arguments to the matching BaseImageView constructors.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialView extends BaseImageView {
    public MaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialView(Context context) {
        super(context);
    }

    public MaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

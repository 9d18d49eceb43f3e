/*
 * Plain View subclass that offers the two attribute-taking constructors and a setIsAlpha0 method
 * whose body here is empty.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class BaseView extends View {
    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsAlpha0(boolean value) {
    }
}

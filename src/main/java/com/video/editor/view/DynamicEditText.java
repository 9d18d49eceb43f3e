/*
 * Edit text that takes focus, selects all its text and opens the soft keyboard when attached, then
 * hides the keyboard when detached. Adding it to a layout starts text editing, and removing it
 * ends editing. The other overrides pass through to the base class or only log.
 */
package com.video.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.video.editor.VideoEditActivity;

public class DynamicEditText extends AppCompatEditText {
    /**
     * The lookup can return null, so both uses are guarded.
     */
    InputMethodManager inputMethodManager = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    public DynamicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selecting all means the first keystroke replaces the old text.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.requestFocus();
        this.selectAll();
        if (this.inputMethodManager != null) {
            this.inputMethodManager.showSoftInput(this, 0);
        }

        boolean isEditActivity = this.getContext() instanceof VideoEditActivity;
    }

    /**
     * Hides the soft keyboard for this view's window.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.inputMethodManager != null) {
            this.inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }

        boolean isEditActivity = this.getContext() instanceof VideoEditActivity;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * Logs every draw pass under a fixed tag.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("DynamicEdittext", "onDraw: ");
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("DynamicEdittext", "onLayout: ");
    }

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}

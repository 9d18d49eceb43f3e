/*
 * Frame layout that hosts an in-place editor for a text sticker and sizes itself to a set
 * width-to-height ratio. Each touch checks whether it lands on the DynamicEditText in child slot
 * 0. A touch elsewhere copies the typed text into the activity's current StickerTextView, shows
 * that sticker and removes the editor, which closes the keyboard through the editor's detach
 * handling.
 */
package com.video.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.video.editor.VideoEditActivity;

public class DynamicEditTextFrameLayout extends FrameLayout {
    /**
     * Stays null when the context is not a VideoEditActivity. dispatchTouchEvent uses it whenever
     * a child exists, so the layout must live in that activity to host an editor.
     */
    private VideoEditActivity activity;
    private StickerTextView stickerTextView;
    private DynamicEditText editText;
    private float ratio;

    public DynamicEditTextFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof VideoEditActivity) {
            this.activity = ((VideoEditActivity)this.getContext());
        }
    }

    public DynamicEditTextFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof VideoEditActivity) {
            this.activity = ((VideoEditActivity)this.getContext());
        }
    }

    /**
     * Compares screen coordinates, which match getRawX and getRawY; the edges count as inside.
     */
    private boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int)ev.getRawX();
        int y = (int)ev.getRawY();
        if (this.getChildAt(0) != null) {
            // Child 0 is cast to DynamicEditText, so only that editor may be placed here.
            this.editText = ((DynamicEditText)this.getChildAt(0));
            // If the current sticker is not a text sticker, the one kept from an earlier touch is
            // used.
            if (this.activity.getCurrentSticker() != null && this.activity.getCurrentSticker() instanceof StickerTextView) {
                this.stickerTextView = ((StickerTextView)this.activity.getCurrentSticker());
            }

            if (this.isPointInView(this.editText, x, y)) {
                return super.dispatchTouchEvent(ev);
            } else {
                // A touch outside the editor commits the text to the sticker and closes the editor
                if (this.stickerTextView != null) {
                    this.stickerTextView.updateText(this.editText.getText().toString());
                    this.stickerTextView.setVisibility(View.VISIBLE);
                    this.stickerTextView.invalidate();
                }

                // The touch is still dispatched normally after the editor is removed.
                this.removeAllViews();
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width when the measured shape is no wider than the ratio, otherwise keeps the
        // height. For 1080x1920 with ratio 1.5, 0.5625 <= 1.5, so the width stays 1080 and the
        // height becomes 1080/1.5 = 720. A ratio of 0 leaves the measured size unchanged.
        int widthSize = this.getMeasuredWidth();
        int heightSize = this.getMeasuredHeight();
        float whRatio = (float)widthSize * 1.0F / (float)heightSize;
        int mode = whRatio <= this.ratio ? widthSize : heightSize;
        if (this.ratio != 0.0F) {
            if (mode == widthSize) {
                heightSize = Math.round((float)mode * 1.0F / this.ratio);
            } else if (mode == heightSize) {
                widthSize = Math.round((float)mode * this.ratio);
            }
        }

        this.setMeasuredDimension(widthSize, heightSize);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Width divided by height; 0 turns the resizing in onMeasure off.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return this.ratio;
    }

    /**
     * Scales both axes equally about the view's pivot.
     */
    public void setScale(float scale) {
        this.setScaleX(scale);
        this.setScaleY(scale);
    }
}

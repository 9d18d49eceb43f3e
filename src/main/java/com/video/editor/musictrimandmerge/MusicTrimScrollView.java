/*
 * A ScrollView whose touch scrolling can be switched on or off through setScroll; scrolling is
 * enabled after either constructor.
 */
package com.video.editor.musictrimandmerge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MusicTrimScrollView extends ScrollView {
    private boolean scrollEnabled;

    public MusicTrimScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollEnabled = true;
    }

    public MusicTrimScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollEnabled = true;
    }

    /**
     * When scrolling is disabled, touches are consumed here and never reach ScrollView's scrolling
     * code.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled)
            return super.onTouchEvent(event);
        return true;
    }

    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
    }
}

/*
 * Vertical ScrollView whose touch scrolling can be switched off and on with setScroll.
 */
package com.video.editor.videotrimandcrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VideoTrimScrollView extends ScrollView {
    private boolean scrollEnabled = true;

    public VideoTrimScrollView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    public VideoTrimScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When disabled, every touch is reported as handled without scrolling, so parents'
     * onTouchEvent never receives it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (scrollEnabled) {
            return super.onTouchEvent(ev);

        } else {
            return true;
        }

    }

    public void setScroll(boolean ifSCroll) {
        scrollEnabled = ifSCroll;
    }
}

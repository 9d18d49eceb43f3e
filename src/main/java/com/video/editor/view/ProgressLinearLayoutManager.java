/*
 * A LinearLayoutManager with only the orientation and reverse-layout constructor, passing both on
 * and adding no behaviour.
 */
package com.video.editor.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager of the time-line strips, which the editor scrolls along with playback.
 */
public class ProgressLinearLayoutManager extends LinearLayoutManager {

    public ProgressLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

/*
 * Adds no behaviour to LinearLayoutManager: both constructors hand their arguments to the
 * superclass, and the one-argument form gives its default of a vertical, non-reversed list.
 */
package com.video.editor.gallery.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The linear layout manager of the works pager and of the selectors' preview strips.
 */
public class PhotoLinearLayoutManager extends LinearLayoutManager {

    public PhotoLinearLayoutManager(Context context) {
        super(context);
    }

    public PhotoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

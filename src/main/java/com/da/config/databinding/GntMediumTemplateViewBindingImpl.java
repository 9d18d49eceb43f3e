/*
 * Finds the template's media view and body text under the root once, at construction, so later
 * access needs no lookups.
 */
package com.da.config.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.da.config.R;

/**
 * Binding of the gnt_medium_template_view layout: the media area and the body text under it.
 */
public class GntMediumTemplateViewBindingImpl extends ViewDataBinding {
    public final View mediumView;
    public final TextView bodyView;

    /**
     * The layout has one root view, views[0].
     */
    public GntMediumTemplateViewBindingImpl(DataBindingComponent component, View[] views) {
        super(component, views[0]);
        // findViewById gives null when the id is not under the root, and the field then stays
        // null.
        mediumView = views[0].findViewById(R.id.medium_view);
        bodyView = views[0].findViewById(R.id.body_view);
    }
}

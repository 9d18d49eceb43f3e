/*
 * Looks up the logo and the nested template root inside views[0] and wraps the template in its own
 * binding, so both bindings point into one view tree.
 */
package com.da.config.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.da.config.R;

public class GntAdNativeLayoutBindingImpl extends GntAdNativeLayoutBinding {

    /**
     * The layout has one root view, views[0].
     */
    public GntAdNativeLayoutBindingImpl(DataBindingComponent component, View[] views) {
        super(component, views[0], views[0].findViewById(R.id.logo_image),
                new GntMediumTemplateViewBindingImpl(component, new View[]{views[0].findViewById(R.id.medium_template_view)}));
    }
}

/*
 * Declares the views of the native ad layout that code reaches through the binding. A concrete
 * subclass looks them up from the inflated views and passes them to the constructor.
 */
package com.da.config.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the gnt_ad_native_layout layout: the close logo and the included medium template.
 */
public abstract class GntAdNativeLayoutBinding extends ViewDataBinding {
    public final ImageView logoImage;
    public final GntMediumTemplateViewBindingImpl mediumTemplateView;

    protected GntAdNativeLayoutBinding(DataBindingComponent component, View root, ImageView logoImage,
                                       GntMediumTemplateViewBindingImpl mediumTemplateView) {
        // The views are final and set only here.
        super(component, root);
        this.logoImage = logoImage;
        this.mediumTemplateView = mediumTemplateView;
    }
}

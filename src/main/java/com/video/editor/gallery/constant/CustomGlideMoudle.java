/*
 * Sets up Glide before it is built: ViewTarget's request tag id is set here, and no components are
 * added.
 */
package com.video.editor.gallery.constant;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import nice.video.editor.R;

/**
 * Glide的初始化操作
 */
public class CustomGlideMoudle implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ViewTarget stores its request in a view tag under this resource id rather than the plain
        // tag.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}

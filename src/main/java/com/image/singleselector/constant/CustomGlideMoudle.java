/*
 * Sets a dedicated view tag id for Glide's view targets, so Glide stores its requests under that
 * id and leaves each view's plain tag free; it registers no extra components.
 */
package com.image.singleselector.constant;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.image.singleselector.R;

public class CustomGlideMoudle implements GlideModule {

  @Override public void applyOptions(Context context, GlideBuilder builder) {
    ViewTarget.setTagId(R.id.glide_tag_id);
  }

  @Override public void registerComponents(Context context, Glide glide, Registry registry) {
  }
}

/*
 * Applies a lookup-table fragment shader that uses one extra texture; init runs the parent's setup
 * first, then loads that texture's image from lutPath.
 */
package com.camera.function.main.filter.lut;

import android.content.Context;

import com.camera.function.main.filter.base.MultipleTextureFilter;

public class LutFilter extends MultipleTextureFilter {
    private String lutPath;
    public LutFilter(Context context, String lutPath) {
        super(context, "filter/fsh/insta/look_up.glsl");
        textureCount = 1;
        this.lutPath = lutPath;
    }

    @Override
    public void init() {
        super.init();
        textures[0].loadFromFile(lutPath);
    }
}

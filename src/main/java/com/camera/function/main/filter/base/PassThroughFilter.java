/*
 * Adds nothing to its parent but the shader path, so it draws its input through the plain vertex
 * shader.
 */
package com.camera.function.main.filter.base;

import android.content.Context;

/** Copies its input unchanged. */
public class PassThroughFilter extends SimpleFragmentShaderFilter {
    public PassThroughFilter(Context context) {
        super(context, "filter/fsh/pass_through.glsl");
    }
}

/*
 * Draws with the beauty shader, passing the fixed smoothness from each level subclass and a
 * sampling step of two texels.
 */
package com.camera.function.main.filter.beautify;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.filter.base.SimpleFragmentShaderFilter;
import com.camera.function.main.util.TextureUtils;

/**
 * Skin smoothing: a bilateral-like blur of the neighbourhood blended in by smoothness, stronger
 * for each level A1 to A5.
 */
class BeautifyFilter extends SimpleFragmentShaderFilter {
    private final float smoothness;

    BeautifyFilter(Context context, float smoothness) {
        super(context, "filter/fsh/beautify/beautify.glsl");
        this.smoothness = smoothness;
    }

    @Override
    public void onDraw(int texture) {
        prepareDraw();
        setFloat(program.getProgram(), "smoothness", smoothness);
        // At 720 by 1280 the step is about 0.0028 by 0.0016; the max with 1 keeps a zero size from
        // dividing by zero.
        setFloatVec2(program.getProgram(), "singleStepOffset",
                new float[]{2.0f / Math.max(width, 1), 2.0f / Math.max(height, 1)});
        TextureUtils.bindTexture2D(texture, GLES20.GL_TEXTURE0, program.getSamplerHandle(), 0);
        GLES20.glViewport(0, 0, width, height);
        plane.draw();
    }
}

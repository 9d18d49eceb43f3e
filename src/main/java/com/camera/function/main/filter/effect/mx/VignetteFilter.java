/*
 * Passes intensity to the vignette shader as a uniform on every draw; it starts at 0.6, and
 * setIntensity takes effect on the next frame.
 */
package com.camera.function.main.filter.effect.mx;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.filter.base.SimpleFragmentShaderFilter;
import com.camera.function.main.util.TextureUtils;

/** Darkens the corners; intensity 0 leaves the picture as it is. */
public class VignetteFilter extends SimpleFragmentShaderFilter {
    private float intensity = 0.6f;

    public VignetteFilter(Context context) {
        super(context, "filter/fsh/mx/vignette.glsl");
    }

    /**
     * Not clamped: the value reaches the shader exactly as given, with nothing stopping negative
     * values.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public void onDraw(int texture) {
        prepareDraw();
        setFloat(program.getProgram(), "intensity", intensity);
        TextureUtils.bindTexture2D(texture, GLES20.GL_TEXTURE0, program.getSamplerHandle(), 0);
        GLES20.glViewport(0, 0, width, height);
        plane.draw();
    }
}

/*
 * Passes level to the tone shader as a uniform on every draw, starting at 0.2; setLevel takes
 * effect on the next frame without rebuilding the program.
 */
package com.camera.function.main.filter.beautify;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.filter.base.SimpleFragmentShaderFilter;
import com.camera.function.main.util.TextureUtils;

/** Brightens and warms skin tones by level (0 to 1). */
public class ToneFilter extends SimpleFragmentShaderFilter {
    private float level = 0.2f;

    public ToneFilter(Context context) {
        super(context, "filter/fsh/beautify/tone.glsl");
    }

    /**
     * Not clamped: values outside 0 to 1 reach the shader as given.
     */
    public void setLevel(float level) {
        this.level = level;
    }

    @Override
    public void onDraw(int texture) {
        prepareDraw();
        setFloat(program.getProgram(), "level", level);
        TextureUtils.bindTexture2D(texture, GLES20.GL_TEXTURE0, program.getSamplerHandle(), 0);
        GLES20.glViewport(0, 0, width, height);
        plane.draw();
    }
}

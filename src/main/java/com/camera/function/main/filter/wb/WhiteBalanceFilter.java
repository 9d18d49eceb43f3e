/*
 * Runs a white-balance fragment shader, uploading temperature and tint as uniforms on every draw
 * after prepareDraw, then binding the input to texture unit 0 and drawing over a viewport of the
 * current size.
 */
package com.camera.function.main.filter.wb;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.filter.base.SimpleFragmentShaderFilter;
import com.camera.function.main.util.TextureUtils;

public class WhiteBalanceFilter extends SimpleFragmentShaderFilter {
    private float temperature = 0f;
    private float tint = 0f;

    public WhiteBalanceFilter(Context context) {
        super(context, "filter/fsh/wb/white_balance.glsl");
    }

    @Override
    public void onDraw(int texture) {
        prepareDraw();
        setFloat(program.getProgram(), "temperature", temperature);
        setFloat(program.getProgram(), "tint", tint);
        TextureUtils.bindTexture2D(texture, GLES20.GL_TEXTURE0, program.getSamplerHandle(), 0);
        GLES20.glViewport(0, 0, width, height);
        plane.draw();
    }

    /**
     * Only stores the value; it reaches the shader on the next onDraw.
     */
    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}

/*
 * Draws a time-varying line blur shader: each onDraw uploads the target resolution, seconds since
 * construction, the center point, the tiltHeight value and the height-to-width ratio, then draws
 * the input from texture unit 0.
 */
package com.camera.function.main.filter.zb;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.filter.base.MultipleTextureFilter;
import com.camera.function.main.util.TextureUtils;

import java.nio.FloatBuffer;

public class LineBlur extends MultipleTextureFilter {
    private float[] center = {0.5f, 0.5f};
    private float tiltHeight = 0.4f;
    /**
     * Construction time in milliseconds; onDraw turns the elapsed time into seconds, so 1500 ms
     * elapsed uploads 1.5.
     */
    private final long startTime;
    public LineBlur(Context context) {
        super(context, "filter/fsh/shadertoy/line_blur.glsl");
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDraw(int texture) {
        prepareDraw();
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program.getProgram(),"iResolution"),1,FloatBuffer.wrap(new float[]{width,height,1}));
        setFloat(program.getProgram(), "iGlobalTime", (System.currentTimeMillis()-startTime)/1000f);
        setFloatVec2(program.getProgram(), "center", center);
        setFloat(program.getProgram(), "tiltHeight", tiltHeight);
        // Casting before dividing keeps the fraction: 1920 over 1080 gives about 1.78, not 1.
        setFloat(program.getProgram(), "ratio", (float) height/width);
        TextureUtils.bindTexture2D(texture, GLES20.GL_TEXTURE0, program.getSamplerHandle(), 0);
        GLES20.glViewport(0, 0, width, height);
        plane.draw();
    }

    public void setCenter(float x, float y) {
        center[0] = x;
        center[1] = y;
    }

    public void setTiltHeight(float tiltHeight) {
        this.tiltHeight = tiltHeight;
    }
}

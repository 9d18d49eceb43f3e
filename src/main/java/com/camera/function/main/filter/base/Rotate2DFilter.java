/*
 * Uses the rotate vertex shader and passes rotateMatrix to it on every draw. The matrix starts as
 * identity, so the input is copied as it is until a caller writes into the array.
 */
package com.camera.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.camera.function.main.glessential.program.GLSimpleProgram;
import com.camera.function.main.util.TextureUtils;

/** Draws its input with the texture coordinates turned by rotateMatrix. */
public class Rotate2DFilter extends SimpleFragmentShaderFilter {
    private final float[] rotateMatrix = new float[16];

    public Rotate2DFilter(Context context) {
        super(context, "filter/fsh/pass_through.glsl");
        program = new GLSimpleProgram(context, "filter/vsh/rotate.glsl", "filter/fsh/pass_through.glsl");
        Matrix.setIdentityM(rotateMatrix, 0);
    }

    /**
     * Returns the live array, not a copy; draws read it with no lock around it.
     */
    public float[] getRotateMatrix() {
        return rotateMatrix;
    }

    @Override
    public void onDraw(int texture) {
        prepareDraw();
        setUniformMatrix4f(program.getProgram(), "uRotateMatrix", rotateMatrix);
        TextureUtils.bindTexture2D(texture, GLES20.GL_TEXTURE0, program.getSamplerHandle(), 0);
        GLES20.glViewport(0, 0, width, height);
        plane.draw();
    }
}

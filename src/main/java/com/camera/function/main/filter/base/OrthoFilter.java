/*
 * Recomputes a projection matrix whenever the size is set and passes it to the rotate vertex
 * shader on each draw of its 2D input, so the plane keeps its shape on a non-square target.
 */
package com.camera.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.camera.function.main.glessential.program.GLSimpleProgram;
import com.camera.function.main.util.TextureUtils;

/** Draws its input through an orthographic projection that keeps the square aspect of the frame. */
public class OrthoFilter extends SimpleFragmentShaderFilter {
    private final float[] projectionMatrix = new float[16];

    public OrthoFilter(Context context) {
        super(context, "filter/fsh/pass_through.glsl");
        program = new GLSimpleProgram(context, "filter/vsh/rotate.glsl", "filter/fsh/pass_through.glsl");
        Matrix.setIdentityM(projectionMatrix, 0);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Widens the view volume along the longer side: at 1280 by 720 the ratio is about 1.78 and
        // x spans -1.78 to 1.78, while at 720 by 1280 the ratio is 0.5625 and y spans about -1.78
        // to 1.78. A zero height uses a ratio of 1.
        float ratio = height == 0 ? 1f : (float) width / height;
        if (ratio >= 1f) {
            Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1f, 1f, -1f, 1f);
        } else {
            Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -1f / ratio, 1f / ratio, -1f, 1f);
        }
    }

    @Override
    public void onDraw(int texture) {
        prepareDraw();
        setUniformMatrix4f(program.getProgram(), "uRotateMatrix", projectionMatrix);
        TextureUtils.bindTexture2D(texture, GLES20.GL_TEXTURE0, program.getSamplerHandle(), 0);
        GLES20.glViewport(0, 0, width, height);
        plane.draw();
    }
}

/*
 * Owns the external texture and the coordinate matrix used to sample it; the getters hand out the
 * texture object and the live matrix array. onDraw binds the given id as an external texture on
 * unit 0, sets the matrix uniform and draws the full plane at the filter's size. init and
 * onDestroy create and free the texture and the program on the GL thread.
 */
package com.camera.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.camera.function.main.glessential.program.GLSimpleProgram;
import com.camera.function.main.glessential.texture.GLOESTexture;

/**
 * First step of the chain: samples the camera's external texture through the SurfaceTexture's
 * transform matrix.
 */
public class OESFilter extends AbsFilter {
    private final GLSimpleProgram program;
    private final GLOESTexture glOESTexture = new GLOESTexture();
    /**
     * Starts as identity, and the array itself is handed out, so writes through getTextureMatrix
     * change what the next draw uses.
     */
    private final float[] textureMatrix = new float[16];

    public OESFilter(Context context) {
        program = new GLSimpleProgram(context, "filter/vsh/oes.glsl", "filter/fsh/oes.glsl");
        Matrix.setIdentityM(textureMatrix, 0);
    }

    @Override
    public void init() {
        glOESTexture.createTexture();
        program.initProgram();
    }

    @Override
    public void onDestroy() {
        program.deleteProgram();
        glOESTexture.deleteTexture();
    }

    public float[] getTextureMatrix() {
        return textureMatrix;
    }

    public GLOESTexture getGlOESTexture() {
        return glOESTexture;
    }

    @Override
    public void onDraw(int texture) {
        prepareDraw();
        program.useProgram();
        plane.bindTextureAttribute(program.getTextureCoordHandle());
        plane.bindPositionAttribute(program.getPositionHandle());
        setUniformMatrix4f(program.getProgram(), "uSTMatrix", textureMatrix);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bound to the external target rather than TEXTURE_2D, so the shader's external sampler
        // can read it.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glUniform1i(program.getSamplerHandle(), 0);
        GLES20.glViewport(0, 0, width, height);
        plane.draw();
    }
}

/*
 * Extends the base program setup with a lookup of the sTexture sampler uniform, which the caller
 * uses to point the shader at a texture unit.
 */
package com.camera.function.main.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.util.ShaderUtils;

public class GLSimpleProgram extends GLAbsProgram {
    private int samplerHandle;

    public GLSimpleProgram(String vertex, String fragment) {
        super(vertex, fragment);
    }

    public GLSimpleProgram(Context context, String vertex, String fragment) {
        super(context, vertex, fragment);
    }

    @Override
    public void initProgram() {
        super.initProgram();

        // Unlike the attributes, a missing uniform is not checked here. The handle may be -1, and
        // GL ignores uniform calls made with that location.
        samplerHandle = GLES20.glGetUniformLocation(getProgram(), "sTexture");
        ShaderUtils.checkGlError("glGetUniformLocation uniform samplerExternalOES sTexture");
    }

    public int getSamplerHandle() {
        return samplerHandle;
    }
}

/*
 * Compiles and links a shader pair into a GL program, then looks up the aPosition and
 * aTextureCoord attribute handles that Plane's bind methods expect. initProgram must run on a
 * thread with a current GL context before useProgram or any getter. Until then every handle reads
 * 0. If createProgram returns 0, the handles stay unset and no exception is thrown.
 */
package com.camera.function.main.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.util.ShaderUtils;

public abstract class GLAbsProgram {
    private int positionHandle;
    private int textureCoordHandle;
    private int programHandle;
    private String vertexShaderSource;
    private String fragmentShaderSource;

    public GLAbsProgram(String vertex, String fragment) {
        vertexShaderSource = vertex;
        fragmentShaderSource = fragment;
    }

    public GLAbsProgram(Context context, String vertex, String fragment) {
        // If the context is null, both sources stay null and whatever createProgram does with null
        // sources decides the outcome.
        if (context != null) {
            vertexShaderSource = ShaderUtils.loadAssetText(context, vertex);
            fragmentShaderSource = ShaderUtils.loadAssetText(context, fragment);
        }
    }

    public void initProgram() {
        programHandle = ShaderUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        if (programHandle != 0) {
            positionHandle = GLES20.glGetAttribLocation(getProgram(), "aPosition");
            ShaderUtils.checkGlError("glGetAttribLocation aPosition");
            // A location of -1 means the shader has no active attribute with that name, so binding
            // would silently do nothing. The code fails fast instead.
            if (positionHandle == -1) {
                throw new RuntimeException("Could not get attrib location for aPosition");
            }
            textureCoordHandle = GLES20.glGetAttribLocation(getProgram(), "aTextureCoord");
            ShaderUtils.checkGlError("glGetAttribLocation aTextureCoord");
            if (textureCoordHandle == -1) {
                throw new RuntimeException("Could not get attrib location for aTextureCoord");
            }
        }
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getProgram() {
        return programHandle;
    }

    public int getTextureCoordHandle() {
        return textureCoordHandle;
    }

    public void deleteProgram() {
        // The stored handle is not cleared, so getProgram still returns the deleted name
        // afterwards.
        GLES20.glDeleteProgram(programHandle);
    }

    public void useProgram() {
        GLES20.glUseProgram(getProgram());
        ShaderUtils.checkGlError("glUseProgram");
    }
}

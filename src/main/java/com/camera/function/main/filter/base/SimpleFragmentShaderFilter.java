/*
 * Gives the common draw used by most filters. prepareDraw clears the target, selects the program
 * and binds the plane's position and texture attributes; onDraw then binds the input on unit 0,
 * sets the viewport to the filter's size and draws. Subclasses needing uniforms set them after
 * prepareDraw, once the program is in use.
 */
package com.camera.function.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.glessential.program.GLSimpleProgram;
import com.camera.function.main.util.TextureUtils;

/**
 * A filter made of one fragment shader from the assets over the plain vertex shader.
 */
public class SimpleFragmentShaderFilter extends AbsFilter {
    public static final String VERTEX_SHADER = "filter/vsh/simple.glsl";
    /**
     * Protected and not final, so a subclass constructor may swap in a program with another vertex
     * shader before init.
     */
    protected GLSimpleProgram program;

    public SimpleFragmentShaderFilter(Context context, String fragmentShaderPath) {
        program = new GLSimpleProgram(context, VERTEX_SHADER, fragmentShaderPath);
    }

    @Override
    public void init() {
        program.initProgram();
    }

    @Override
    public void onDestroy() {
        program.deleteProgram();
    }

    @Override
    public void prepareDraw() {
        super.prepareDraw();
        program.useProgram();
        plane.bindTextureAttribute(program.getTextureCoordHandle());
        plane.bindPositionAttribute(program.getPositionHandle());
    }

    @Override
    public void onDraw(int texture) {
        prepareDraw();
        TextureUtils.bindTexture2D(texture, GLES20.GL_TEXTURE0, program.getSamplerHandle(), 0);
        GLES20.glViewport(0, 0, width, height);
        plane.draw();
    }
}

/*
 * Holds a flat quad of four corner vertices and builds a position buffer and a texture-coordinate
 * buffer for it. The constructor chooses between the default coordinates and a flipped set taken
 * from PlaneTextureRotationUtils. Callers pass a program's attribute handles to the two bind
 * methods and then call draw. Those calls need a current GL context, and draw reads whatever
 * attribute arrays were bound last.
 */
package com.camera.function.main.glessential.object;

import android.opengl.GLES20;

import com.camera.function.main.constant.Rotation;
import com.camera.function.main.util.BufferUtils;
import com.camera.function.main.util.PlaneTextureRotationUtils;
import com.camera.function.main.util.ShaderUtils;

import java.nio.FloatBuffer;

public class Plane {
    /**
     * The corners run bottom-left, bottom-right, top-left, top-right at z = 0 and span -1 to 1 on
     * x and y, so a triangle strip turns them into two triangles that cover the square.
     */
    private final float[] vertices = new float[] {
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 0.0f };

    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    public Plane(boolean isFlip) {
        vertexBuffer = BufferUtils.createFloatBuffer(vertices, 0);

        if (isFlip) {
            textureBuffer = BufferUtils.createFloatBuffer(PlaneTextureRotationUtils.getRotation(Rotation.NORMAL, false, true), 0);
        } else {
            textureBuffer = BufferUtils.createFloatBuffer(PlaneTextureRotationUtils.DEFAULT_TEXTURE_COORDS, 0);
        }
    }

    public void draw() {
        // Four vertices match the four corners above. Unless both bind methods have run, the strip
        // uses whatever attribute state was set before.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    /**
     * Each call scales the original corners rather than the current buffer, so calls do not stack.
     * scale(2) followed by scale(0.5) gives corners at ±0.5, not ±1. The z values stay 0, and the
     * method returns this so it can be chained after the constructor.
     */
    public Plane scale(float scale) {
        int count = vertices.length;
        float[] results = new float[count];
        System.arraycopy(vertices, 0, results, 0, vertices.length);
        for (int i=0; i<count; ++i) {
            results[i] *= scale;
        }

        vertexBuffer = BufferUtils.createFloatBuffer(results, 0);
        return this;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public void bindTextureAttribute(int maTextureHandle) {
        FloatBuffer coordBuffer = getTextureBuffer();
        // A null buffer, for example after setVertexBuffer(null), skips binding and leaves the
        // attribute's previous state in place.
        if (coordBuffer == null)
            return;

        // glVertexAttribPointer reads from the buffer's current position, so it is reset to the
        // first float.
        coordBuffer.position(0);
        // Each vertex has two floats (s, t), tightly packed, so the stride is 0.
        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        ShaderUtils.checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(maTextureHandle);
        ShaderUtils.checkGlError("glEnableVertexAttribArray maTextureHandle");

    }

    public void bindPositionAttribute(int maPositionHandle) {
        FloatBuffer posBuffer = getVertexBuffer();
        if (posBuffer == null)
            return;

        posBuffer.position(0);
        // Each position is three floats (x, y, z), which matches the layout of the vertices array.
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 0, posBuffer);
        ShaderUtils.checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        ShaderUtils.checkGlError("glEnableVertexAttribArray maPositionHandle");
    }
}

/*
 * Chains GPUImageFilter passes: each filter's output texture feeds the next, and only the last
 * draws into the caller's framebuffer. Filters must be added before init, which builds the group's
 * own pass-through program and then each child's. onOutputSizeChanged must follow, so the
 * intermediate framebuffers exist before a chain of two or more draws. Face landmarks from
 * setFaceData are kept for subclasses, and an optional listener hears after every pass.
 */
package com.camera.function.main.shader.openglfilter.gpuimage.base;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Face-effect filters run one after another, the last into the caller's framebuffer. With no
 * filter it copies its input there.
 */
public class GPUImageFilterGroupBase extends GPUImageFilter {

    public interface IFilterDrawListener {
        void onFilterDraw(int first, int second);
    }

    /**
     * Kept in draw order; null filters are never added.
     */
    protected final List<GPUImageFilter> filters = new ArrayList<>();
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private IFilterDrawListener filterDrawListener;
    protected int faceCount;
    protected PointF[][] faceData;

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        // Runs after destroy has deleted the group's program. It frees the intermediate targets
        // and then every child.
        destroyFramebuffers();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    public void destroyFramebuffers() {
        // The arrays are set to null, so a second call deletes nothing twice.
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The old targets are freed first, so a resize leaves no textures of the previous size
        // allocated.
        destroyFramebuffers();
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // Every pass but the last gets a framebuffer. With 3 filters, 2 are made: filter 0 renders
        // into texture 0, filter 1 reads that into texture 1, and filter 2 reads that into the
        // target. With 0 or 1 filters, none are made.
        int count = filters.size() - 1;
        if (count > 0) {
            frameBuffers = new int[count];
            frameBufferTextures = new int[count];
            for (int i = 0; i < count; i++) {
                GLES20.glGenFramebuffers(1, frameBuffers, i);
                GLES20.glGenTextures(1, frameBufferTextures, i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
                // A null data pointer allocates width x height of RGBA storage without uploading
                // anything.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            }
            // Unbinds, so later GL calls don't draw into the last framebuffer made.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public void setFilterDrawListener(IFilterDrawListener listener) {
        filterDrawListener = listener;
    }

    /** Landmarks of the faces found in this frame, in render pixels. */
    public void setFaceData(int faceCount, PointF[][] faceData, int width, int height) {
        this.faceCount = faceCount;
        // The landmark array is stored by reference for subclasses to read while drawing.
        this.faceData = faceData;
    }

    /** Draws textureId through the filters into targetFrameBuffer. */
    public void onDraw(int textureId, int targetFrameBuffer, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        // With no filters, the group's own pass-through program copies the input into the target.
        if (filters.isEmpty()) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFrameBuffer);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            // The viewport is set before each pass, and every target has the output size.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? targetFrameBuffer : frameBuffers[i]);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            filters.get(i).onDraw(input, cubeBuffer, textureBuffer);
            if (filterDrawListener != null) {
                // Reports the pass index and the total, for example (2, 3) for the last of three.
                filterDrawListener.onFilterDraw(i, filters.size());
            }
            if (!last) {
                // The next pass samples what this one just rendered.
                input = frameBufferTextures[i];
            }
        }
    }
}

/*
 * Wraps one GL framebuffer and its colour texture so a filter chain can render offscreen. setup
 * allocates both at a given size and leaves nothing bound; enable binds the framebuffer for
 * drawing; getTextureId lets the next pass sample the result; release frees both and resets the
 * names to 0. Every call needs the GL context that created the names to be current on the calling
 * thread.
 */
package com.filter.more;

import android.opengl.GLES20;

/**
 * An offscreen render target: a framebuffer with one RGBA texture attached as its colour buffer.
 * Filters draw into it and the next filter samples its texture.
 */
public class EFramebufferObject {
    private int width;
    private int height;
    private int framebufferName;
    private int textureName;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTextureId() {
        return textureName;
    }

    public int getFramebufferName() {
        return framebufferName;
    }

    /**
     * Allocates the framebuffer and its texture at the given size, releasing any earlier ones.
     */
    public void setup(int width, int height) {
        // Any earlier allocation is freed before new names are generated. On the first call both
        // names are 0, which GL's delete calls silently ignore.
        release();
        this.width = width;
        this.height = height;
        int[] args = new int[1];
        GLES20.glGenFramebuffers(1, args, 0);
        framebufferName = args[0];
        GLES20.glGenTextures(1, args, 0);
        textureName = args[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureName);
        // The minifying filter is not a mipmap mode because no mipmaps are ever generated; a
        // mipmap mode would leave the texture incomplete.
        EglUtil.setupSampler(GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_NEAREST);
        // A null pixel pointer only allocates width by height RGBA storage, whose contents stay
        // undefined until something draws into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferName);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureName, 0);
        // Unbinding both keeps later texture and draw calls from touching this object until enable
        // is called.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Makes this the draw target, with the viewport covering all of it.
     */
    public void enable() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferName);
        // The viewport is not part of framebuffer state, so it is reset here; otherwise drawing
        // would use the size set for the previous target.
        GLES20.glViewport(0, 0, width, height);
    }

    public void release() {
        GLES20.glDeleteFramebuffers(1, new int[]{framebufferName}, 0);
        GLES20.glDeleteTextures(1, new int[]{textureName}, 0);
        framebufferName = 0;
        textureName = 0;
    }
}

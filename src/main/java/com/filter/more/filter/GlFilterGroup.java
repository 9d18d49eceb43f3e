/*
 * Chains child filters so each one's output feeds the next, alternating between the two textures
 * in pixels. addFilter adds a filter to the draw list. It also adds an entry that pairs the filter
 * with the group's outputFramebuffer as it was at that moment, and release walks those entries.
 * setTime, setSize, setOutSize and initialize call the superclass and then forward to every child
 * in the list. Children added after initialize are therefore not set up by it.
 */
package com.filter.more.filter;

import android.opengl.GLES20;
import android.util.Log;

import com.filter.more.EFramebufferObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GlFilterGroup extends GlFilter {
    private final List<GlFilter> filters;
    /**
     * Holds one entry per added filter, in the same order as filters; only release reads it.
     */
    private final ArrayList<GlFilterEntry> entries;
    private int entryCount;


    protected int textureCount = 2;


    /**
     * Counts the passes in draw; currentIndex % 2 picks which pixels texture the pass renders
     * into.
     */
    protected int currentIndex = 0;
    private String TAG = getClass().getName();

    public GlFilterGroup() {
        this.filters = new ArrayList();
        this.entries = new ArrayList();
        this.entryCount = 0;

    }

    @Override
    public void setTime(long time) {
        super.setTime(time);

        for (int i = 0; i < this.filters.size(); i++) {
            this.filters.get(i).setTime(time);
        }

    }

    @Override
    public void initialize() {
        super.initialize();


        if (filters != null) {
            for (GlFilter filter : filters) {
                filter.initialize();
            }
        }
    }


    public void addFilter(GlFilter filter) {
        if (filter != null) {
            this.filters.add(filter);
            // Stores the framebuffer that outputFramebuffer holds now, so a later change to that
            // field does not reach this entry.
            this.entries.add(new GlFilterEntry(filter, this.outputFramebuffer, filter.getName()));
            ++this.entryCount;
        }
    }


    @Override
    public int draw(int texture, EFramebufferObject framebufferObject, Map<String, Integer> params) {

        this.currentIndex = 0;

        // Pass i renders into pixels[i % 2] and reads pixels[(i - 1) % 2], which the previous pass
        // wrote; only the first pass reads the incoming texture. For three filters the targets are
        // pixels[0], pixels[1], pixels[0].
        for (GlFilter filter : filters) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, textureIds[0]);

            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, pixels[currentIndex % 2], 0);
            GLES20.glViewport(0, 0, outWidth, outHeight);
            if (this.currentIndex == 0) {
                filter.draw(texture, framebufferObject, params);
            } else {
                // 传入上个滤镜滤镜运算后的Texture编号
                // 再进行当前滤镜的运算
                filter.draw(pixels[(currentIndex - 1) % 2], framebufferObject, params);
            }
            currentIndex++;
        }
        Log.d(TAG, "draw:  (textureIndex - 1) % 2 = " + (currentIndex - 1) % 2);
        // Returns an index into pixels, not a texture id: 0 after an odd number of filters, 1
        // after an even number. With no filters currentIndex stays 0 and Java's remainder gives
        // -1.
        return (currentIndex - 1) % 2;
    }


    @Override
    public void release() {
        Iterator iterator = this.entries.iterator();

        while (iterator.hasNext()) {
            GlFilterEntry entry = (GlFilterEntry) iterator.next();
            if (entry.filter != null) {
                entry.filter.release();
            }

            if (entry.framebuffer != null) {
                entry.framebuffer.release();
            }
        }

        // Only entries is cleared here; the filters list keeps its references.
        this.entries.clear();
        super.release();
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        Iterator iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GlFilter filter = (GlFilter) iterator.next();
            filter.setSize(width, height);
        }

    }

    @Override
    public void setOutSize(int width, int height) {
        super.setOutSize(width, height);
        Iterator iterator = this.filters.iterator();

        while (iterator.hasNext()) {
            GlFilter filter = (GlFilter) iterator.next();
            filter.setOutSize(width, height);
        }

    }


    static class GlFilterEntry {
        GlFilter filter;
        EFramebufferObject framebuffer;

        public GlFilterEntry(GlFilter filter, EFramebufferObject framebuffer, String name) {
            this.filter = filter;
            this.framebuffer = framebuffer;
        }
    }
}

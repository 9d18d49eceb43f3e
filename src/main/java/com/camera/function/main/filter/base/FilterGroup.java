/*
 * Chains filters so that each one's output texture feeds the next. The list may be edited from any
 * thread under its lock. On the GL thread, each draw calls syncFilters, which destroys filters
 * taken out, inits new ones at the group's size, and keeps one FBO for every filter but the last.
 * Nothing draws until init has run.
 */
package com.camera.function.main.filter.base;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after another: each but the last draws into a framebuffer that feeds the
 * next, the last draws into whatever is bound. The list may be changed from any thread; the GL
 * side (init, sizes, destroying removed filters) catches up at the next draw.
 */
public class FilterGroup extends AbsFilter {
    private final List<AbsFilter> filters = new ArrayList<>();
    private final List<AbsFilter> initialized = new ArrayList<>();
    /**
     * Filters taken out since the last sync, left for the GL thread to destroy.
     */
    private final List<AbsFilter> removed = new ArrayList<>();
    private final List<FBO> fbos = new ArrayList<>();
    private boolean glReady = false;
    private boolean sizeChanged = false;

    public void addFilter(AbsFilter filter) {
        synchronized (filters) {
            filters.add(filter);
        }
    }

    public void removeFilter(int index) {
        synchronized (filters) {
            if (index >= 0 && index < filters.size()) {
                removed.add(filters.remove(index));
            }
        }
    }

    public void replaceFilter(AbsFilter filter, int index) {
        synchronized (filters) {
            if (index >= 0 && index < filters.size()) {
                AbsFilter old = filters.set(index, filter);
                // Setting the same filter back into its own slot does not count as a removal.
                if (old != filter) {
                    removed.add(old);
                }
            }
        }
    }

    public int size() {
        synchronized (filters) {
            return filters.size();
        }
    }

    @Override
    public void init() {
        glReady = true;
        syncFilters();
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        sizeChanged = true;
    }

    /** Brings the GL side in line with the list: runs on the GL thread. */
    private List<AbsFilter> syncFilters() {
        List<AbsFilter> current;
        synchronized (filters) {
            for (AbsFilter filter : removed) {
                // Only initialised filters that are no longer listed get destroyed. A filter
                // removed and then added back is only dropped from initialized, so it is
                // initialised again below.
                if (initialized.remove(filter) && !filters.contains(filter)) {
                    filter.destroy();
                }
            }
            removed.clear();
            current = new ArrayList<>(filters);
        }
        for (AbsFilter filter : current) {
            if (!initialized.contains(filter)) {
                filter.init();
                filter.onFilterChanged(width, height);
                initialized.add(filter);
            }
        }
        // A size change resizes every filter and frees all FBOs, so the loop below rebuilds them
        // at the new size.
        if (sizeChanged) {
            sizeChanged = false;
            for (AbsFilter filter : current) {
                filter.onFilterChanged(width, height);
            }
            for (FBO fbo : fbos) {
                fbo.destroy();
            }
            fbos.clear();
        }
        // One FBO for every filter but the last: three filters need two. This loop only adds, so
        // spare FBOs stay until the next size change.
        while (fbos.size() < current.size() - 1) {
            fbos.add(FBO.newInstance().create(width, height));
        }
        return current;
    }

    @Override
    public void onDrawFrame(int textureId) {
        runPendingOnDrawTasks();
        onDraw(textureId);
    }

    @Override
    public void onDraw(int texture) {
        if (!glReady) {
            return;
        }
        List<AbsFilter> current = syncFilters();
        int[] previous = new int[1];
        // The caller's framebuffer: the last filter draws into it, and it is rebound after each
        // step because unbind goes to 0.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        int input = texture;
        for (int i = 0; i < current.size(); i++) {
            AbsFilter filter = current.get(i);
            if (i < current.size() - 1) {
                FBO fbo = fbos.get(i);
                fbo.bind();
                filter.onDrawFrame(input);
                fbo.unbind();
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
                // With filters A, B and C, A draws into FBO 0, B samples that into FBO 1, and C
                // samples FBO 1 into the caller's framebuffer.
                input = fbo.getTextureId();
            } else {
                filter.onDrawFrame(input);
            }
        }
    }

    @Override
    public void onDestroy() {
        synchronized (filters) {
            // The filters stay listed, so a later init on this group initialises them all again.
            for (AbsFilter filter : initialized) {
                filter.destroy();
            }
            initialized.clear();
            removed.clear();
        }
        for (FBO fbo : fbos) {
            fbo.destroy();
        }
        fbos.clear();
        glReady = false;
    }
}

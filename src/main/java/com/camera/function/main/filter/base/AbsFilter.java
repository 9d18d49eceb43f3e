/*
 * Base for every filter: it holds the target size, a full-frame plane to draw on, and a queue of
 * tasks for the GL thread. Subclasses create GL objects in init, draw in onDraw and free them in
 * onDestroy. onDrawFrame drains the queue before drawing, so queued changes apply to the very next
 * frame. setSize only stores the values, so subclasses that derive state from the size override
 * it.
 */
package com.camera.function.main.filter.base;

import android.opengl.GLES20;

import com.camera.function.main.glessential.object.Plane;

import java.util.LinkedList;

/**
 * One step of the GL filter chain: it draws its input texture into whatever framebuffer is bound.
 * All GL work happens on the GL thread; runOnDraw hands work over to it.
 */
public abstract class AbsFilter {
    protected int width;
    protected int height;
    protected Plane plane;
    /**
     * Guarded by its own lock, since runOnDraw may be called from any thread while the GL thread
     * drains the queue.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();

    public AbsFilter() {
        plane = new Plane(true);
    }

    /** Creates the GL objects; runs on the GL thread. */
    public abstract void init();

    public abstract void onDraw(int texture);

    public void onDestroy() {
    }

    public void destroy() {
        onDestroy();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onFilterChanged(int width, int height) {
        setSize(width, height);
    }

    public void onDrawFrame(int textureId) {
        runPendingOnDrawTasks();
        onDraw(textureId);
    }

    /** Clears the target before a full-frame draw. */
    public void prepareDraw() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    /**
     * Pops one task at a time under the lock and runs it outside the lock, so a task may queue
     * another without blocking; that new task also runs in this same drain.
     */
    protected void runPendingOnDrawTasks() {
        while (true) {
            Runnable task;
            synchronized (runOnDraw) {
                if (runOnDraw.isEmpty()) {
                    return;
                }
                task = runOnDraw.removeFirst();
            }
            task.run();
        }
    }

    /**
     * glUniform acts on the program in use, and the location is looked up by name on each call, so
     * these helpers must follow useProgram.
     */
    protected void setFloat(int program, String name, float value) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
    }

    protected void setFloatVec2(int program, String name, float[] value) {
        GLES20.glUniform2fv(GLES20.glGetUniformLocation(program, name), 1, value, 0);
    }

    protected void setUniformMatrix4f(int program, String name, float[] matrix) {
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, name), 1, false, matrix, 0);
    }
}

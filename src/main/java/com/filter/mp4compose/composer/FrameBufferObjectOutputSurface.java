/*
 * Hands frames from a producer thread to a drawing thread through one monitor, frameSyncObject,
 * which guards frameAvailable, waiting and skipWait. Every notify is a notifyAll, so both wait
 * loops in awaitNewImage wake and recheck their own conditions.
 */
package com.filter.mp4compose.composer;

import android.graphics.SurfaceTexture;

/**
 * The frame hand-over of a decoder output surface: the decoder (or the player) renders into a
 * SurfaceTexture, onFrameAvailable signals it under frameSyncObject, and the drawing thread waits
 * for that signal in awaitNewImage before latching the frame. startWaiting parks the drawing
 * thread until stopWaiting; setSkipWait(true) lets it run on without waiting, so that no thread
 * stays blocked when the surface goes away.
 */
public abstract class FrameBufferObjectOutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Longest wait for a frame, in milliseconds, shared by all surfaces.
     */
    public static int frameWaitMs = 500;

    public final Object frameSyncObject = new Object();
    public boolean frameAvailable;
    private boolean waiting;
    private boolean skipWait;

    /**
     * Latches the newest frame of the SurfaceTexture; runs on the drawing thread.
     */
    protected abstract void updateTexImage();

    /**
     * Waits until a frame is signalled, at most frameWaitMs, then latches it. While parked by
     * startWaiting it waits for stopWaiting first. When no frame comes in time it returns
     * without one, unless passFirstFrame is set: then the missing frame is an error.
     */
    public void awaitNewImage(boolean passFirstFrame) {
        synchronized (frameSyncObject) {
            try {
                // A loop, not a single wait: the notifyAll in onFrameAvailable also wakes this
                // thread while waiting is still true.
                while (waiting && !skipWait) {
                    frameSyncObject.wait();
                }
                // The deadline starts after the park, so time spent parked does not count against
                // frameWaitMs.
                long deadline = System.currentTimeMillis() + frameWaitMs;
                while (!frameAvailable && !skipWait) {
                    long left = deadline - System.currentTimeMillis();
                    // Checked before waiting because wait(0) would block with no limit; the
                    // remaining time is recomputed on each pass, so wakeups without a frame do not
                    // restart the full wait.
                    if (left <= 0) {
                        if (passFirstFrame) {
                            throw new RuntimeException("frame wait timed out");
                        }
                        break;
                    }
                    frameSyncObject.wait(left);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag before wrapping, so code further up the stack can
                // still see it.
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            }
            // Cleared even after a timeout or a skip, so the next call waits for a fresh signal.
            frameAvailable = false;
        }
        // Runs outside the lock, so onFrameAvailable is not held up by the latch; it runs even
        // when no frame came.
        updateTexImage();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameSyncObject) {
            frameAvailable = true;
            frameSyncObject.notifyAll();
        }
    }

    /**
     * Takes effect at the next awaitNewImage call; a call already in the frame loop is not parked.
     */
    public void startWaiting() {
        synchronized (frameSyncObject) {
            waiting = true;
        }
    }

    public void stopWaiting() {
        synchronized (frameSyncObject) {
            waiting = false;
            frameSyncObject.notifyAll();
        }
    }

    /**
     * true releases both loops at once and keeps every later call from waiting until it is set
     * back to false.
     */
    public void setSkipWait(boolean skipWait) {
        synchronized (frameSyncObject) {
            this.skipWait = skipWait;
            frameSyncObject.notifyAll();
        }
    }
}

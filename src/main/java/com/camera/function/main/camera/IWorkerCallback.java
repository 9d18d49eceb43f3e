/*
 * Single-method callback that receives the exception from a failed background job.
 */
package com.camera.function.main.camera;

/**
 * Told when a background save fails.
 */
public interface IWorkerCallback {
    void onFailed(Exception e);
}

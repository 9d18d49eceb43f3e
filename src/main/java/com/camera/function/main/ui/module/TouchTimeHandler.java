/*
 * Runs a task repeatedly on a given looper. startRepeating schedules the first run after
 * delayToStart, and each handleMessage runs the task and then reposts itself after delay for as
 * long as running stays true.
 */
package com.camera.function.main.ui.module;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TouchTimeHandler extends Handler {
    public interface Task {
        void run();
    }
    private Task task;
    private long delay;
    private boolean running;
    public TouchTimeHandler(Looper looper, Task task) {
        super(looper);
        this.task = task;
        this.running = false;
    }

    /**
     * Clears pending runs and stops rescheduling, even when called from inside the task.
     */
    public void cancel() {
        while(this.hasMessages(0)) {
            this.removeMessages(0);
        }
        running = false;
    }

    public void startRepeating(long delayToStart, long delay) {
        cancel();
        this.delay = delay;
        running = true;
        this.sendEmptyMessageDelayed(0, delayToStart);
    }

    @Override
    public void handleMessage(Message msg) {
        if(task != null) {
            task.run();
        }
        if(running) {
            this.sendEmptyMessageDelayed(0, delay);
        }
    }
}

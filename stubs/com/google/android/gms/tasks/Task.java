// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), which is not served here: the
// outcome of some work, handed to listeners on the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task<TResult> {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final TResult result;

    private final Exception exception;

    /**
     * A stub Task is complete from the moment it is made, so a listener is posted at once; a real
     * Task can still be pending and calls listeners when it finishes.
     */
    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            handler.post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            handler.post(() -> listener.onFailure(exception));
        }
        return this;
    }
}

// Stand-in for the Play services Task: a finished result or failure, handed to listeners on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;

    /** A task that succeeded with result when exception is null, else one that failed with it. */
    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** isSuccessful */
    public boolean p() {
        return exception == null;
    }

    /** getResult */
    public T m() {
        return result;
    }

    /** getException */
    public Exception l() {
        return exception;
    }

    /** addOnCompleteListener */
    public Task<T> c(OnCompleteListener<T> listener) {
        post(() -> listener.onComplete(this));
        return this;
    }

    /** addOnCompleteListener scoped to an activity: dropped once the activity is destroyed. */
    public Task<T> b(Activity activity, OnCompleteListener<T> listener) {
        post(() -> {
            if (!activity.isDestroyed()) {
                listener.onComplete(this);
            }
        });
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (p()) {
            post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> g(OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(listener);
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (!p()) {
            post(() -> listener.onFailure(exception));
        }
        return this;
    }

    public Task<T> e(OnFailureListener listener) {
        return addOnFailureListener(listener);
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

/*
 * Holds one shared background executor and a main-thread handler for answering back.
 */
package com.obbevel.common.codec;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background pool for short network checks, and the main thread to answer on.
 */
public final class ThreadPools {
    private static ThreadPools instance;
    /**
     * A cached pool starts a new thread when none is idle and lets idle threads end after sixty
     * seconds, so quiet periods hold no threads.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    private ThreadPools() {
    }

    public static synchronized ThreadPools getInstance() {
        if (instance == null) {
            instance = new ThreadPools();
        }
        return instance;
    }

    public void runInBackground(Runnable task) {
        background.execute(task);
    }

    public void runOnMain(Runnable task) {
        main.post(task);
    }
}

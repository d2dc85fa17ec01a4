package com.obbevel.common.perf;

public class PerfTracker {

    static PerfTracker instance;

    /**
     * Throws IllegalStateException until instance is set, so this never returns null.
     */
    public static PerfTracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PerfTracker not instanciated. Call initInstance from your main activity.");
        }
        return instance;
    }

    public void release() {
        throw null;
    }

    public void trackAdClick() {
    }
}

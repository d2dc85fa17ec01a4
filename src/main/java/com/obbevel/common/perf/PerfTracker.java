/*
 * Keeps one lazily created instance: initInstance must run before getInstance, which otherwise
 * throws IllegalStateException.
 */
package com.obbevel.common.perf;

import com.obbevel.common.tracking.EventTracker;

public class PerfTracker {

    /**
     * Null until initInstance runs; getInstance only reads it.
     */
    static PerfTracker instance;

    public static PerfTracker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PerfTracker not instanciated. Call initInstance from your main activity.");
        }
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls do nothing.
     */
    public static void initInstance() {
        if (instance == null) {
            instance = new PerfTracker();
        }
    }

    public void release() {
        throw null;
    }

    /**
     * Needs EventTracker.init first.
     */
    public void trackAdClick() {
        // Sends a monetization click event labelled show, with value 0, through the EventTracker
        // singleton.
        EventTracker.getInstance().sendEventWithEnums(EventTracker.EventCategory.MONETIZATION,
                EventTracker.EventAction.CLICK, EventTracker.EventLabel.SHOW, 0);
    }
}

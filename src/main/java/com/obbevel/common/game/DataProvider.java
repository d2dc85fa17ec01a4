package com.obbevel.common.game;

import com.obbevel.common.PlatformServices;

/**
 * Process-wide holder of the running game screen and its data key. init must run before any
 * getInstance call, or getInstance throws.
 */
public class DataProvider {

    static DataProvider INSTANCE = null;

    private final PlatformServices app;

    private final String dataKey;

    private DataProvider(PlatformServices app, String dataKey) {
        this.app = app;
        this.dataKey = dataKey;
    }

    public static DataProvider getInstance() {
        if (INSTANCE == null)
            throw new IllegalStateException(
                    "Data provider not instanciated. Call init from your main activity.");

        return INSTANCE;
    }

    /**
     * Each call replaces the previous instance, so the newest screen is the one handed out.
     */
    public static void init(PlatformServices app, String dataKey) {
        INSTANCE = new DataProvider(app, dataKey);
    }

    public PlatformServices getApp() {
        return app;
    }

    public String getDataKey() {
        return dataKey;
    }
}

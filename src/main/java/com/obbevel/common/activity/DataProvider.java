/*
 * Holds one process-wide pair of a game name and its ICommonHandler, so screens can reach them
 * without having them passed in. initInstance must run before getInstance, which otherwise throws
 * IllegalStateException. A second initInstance call replaces the held instance.
 */
package com.obbevel.common.activity;

import com.obbevel.common.ICommonHandler;

public class DataProvider {

    /**
     * Stays null until initInstance runs; package-private, so classes in this package can also
     * read or reset it directly.
     */
    static DataProvider INSTANCE = null;

    private ICommonHandler commonHandler;

    private String gameName;

    private DataProvider(ICommonHandler commonHandler, String gameName) {
        this.commonHandler = commonHandler;
        this.gameName = gameName;
    }

    public static DataProvider getInstance() {
        if (INSTANCE == null)
            throw new IllegalStateException(
                    "Data provider not instanciated. Call initInstance from your main activity.");

        return INSTANCE;
    }

    public static void initInstance(ICommonHandler commonHandler,
                                    String gameName) {
        INSTANCE = new DataProvider(commonHandler, gameName);
    }

    public String getGameName() {
        return gameName;
    }

    public ICommonHandler getCommonHandler() {
        return commonHandler;
    }
}

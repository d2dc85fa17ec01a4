/*
 * Keeps the running Application in a static field set in onCreate, so any code can reach it and
 * its context; getInstance returns null before onCreate, so call getAppContext only afterwards.
 */
package com.obbevel.common;

import android.app.Application;
import android.content.Context;

public class BaseGameApplication extends Application {
    private static Application instance = null;

    private void exitIfResourcesMissing() {
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getAppContext() {
    	System.err.println("TestGame getContext" + instance);
    	return getInstance().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        System.err.println("TestGame onCreate " + instance);

        // Ends the process at once when no Resources object is available.
        exitIfResourcesMissing();
    }
}

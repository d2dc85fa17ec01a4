package com.obbevel.common.codec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.function.Consumer;

/**
 * Asks the system whether a network is connected, off the main thread, and answers once on the
 * main thread.
 */
public class InternetChecker {
    private final Context context;
    private final ThreadPools pools;

    public InternetChecker(Context context, ThreadPools pools) {
        this.context = context.getApplicationContext();
        this.pools = pools;
    }

    public void checkConnectivity(Consumer<Boolean> callback) {
        pools.runInBackground(() -> {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean online = info != null && info.isConnected();
            pools.runOnMain(() -> callback.accept(online));
        });
    }
}

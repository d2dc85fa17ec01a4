/*
 * Packs a game name and an activity class name into WorkManager input data and enqueues a single
 * NotificationWorker run to read them.
 */
package com.obbevel.notification;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

/**
 * Hands the record notification to NotificationWorker through WorkManager.
 */
public class RecordPush {

    public static void schedule(String gamename, String classname, Context context) {
        Data input = new Data.Builder()
                .putString("gamename", gamename)
                .putString("classname", classname)
                .build();
        // Enqueuing returns at once; the worker runs later on WorkManager's own thread, and the
        // request sets no constraints, so it may start right away.
        WorkManager.getInstance(context).enqueue(
                new OneTimeWorkRequest.Builder(NotificationWorker.class).setInputData(input).build());
    }
}

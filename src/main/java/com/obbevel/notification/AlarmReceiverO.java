/*
 * Schedules the reminder alarm used from Android O. scheduleAlarm stores the game and activity
 * class names from an intent in static fields, cancels the pending alarm and sets an exact wake-up
 * alarm for now or 24 hours ahead. When the alarm fires, onReceive hands the intent to
 * MyJobIntentService, which calls scheduleAlarm again after its work. The static names are shared
 * by all methods and end up in buildPendingIntent's extras.
 */
package com.obbevel.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class AlarmReceiverO extends BroadcastReceiver {
    /**
     * Static, so an intent without extras reuses the names from the last one that had them.
     */
    private static String gamename = null;
    private static String classname = null;

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildPendingIntent(context));
    }

    /**
     * The component, action and request code 0 stay the same on every call, and intent matching
     * ignores extras, so cancel finds the alarm that scheduleAlarm set. FLAG_UPDATE_CURRENT writes
     * the current names into its extras.
     */
    private static PendingIntent buildPendingIntent(Context context) {
        Intent intent1 = new Intent(context, AlarmReceiverO.class);
        intent1.setAction("com.test.intent.action.ALARM");

        Bundle bundle = new Bundle();
        bundle.putString("gamename", gamename);
        bundle.putString("classname", classname);
        intent1.putExtras(bundle);
        return PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void scheduleAlarm(boolean today, Intent loadIntent, Context context) {
        Bundle extras = loadIntent.getExtras();
        if (extras != null) {
            gamename = (String) extras.get("gamename");
            classname = (String) extras.get("classname");
        }

        // If either name is unknown, nothing is cancelled or scheduled.
        if (gamename == null || classname == null) {
            return;
        }

        cancelAlarm(context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pintent = buildPendingIntent(context);
        long currentTimeMillis = System.currentTimeMillis();
        if (!today) {
            // 86,400,000 ms is 24 hours, so a call at 09:00 with today false fires at 09:00 the
            // next day.
            currentTimeMillis += 86400000;
        }//next day

        // From API 19 plain set may be deferred, so setExact is used; from API 23
        // setExactAndAllowWhileIdle also fires during Doze.
        if (Build.VERSION.SDK_INT < 19) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, currentTimeMillis, pintent);
        } else if (19 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 23) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, currentTimeMillis, pintent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currentTimeMillis, pintent);
        }


    }

    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            gamename = (String) extras.get("gamename");
            classname = (String) extras.get("classname");
        }
        // The received intent is passed on unchanged, so the job reads the same extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && gamename != null && classname != null) {
            MyJobIntentService.enqueueWork(context, intent);
        }
    }
}

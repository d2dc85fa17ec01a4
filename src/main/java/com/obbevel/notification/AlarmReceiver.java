/*
 * Handles the alarm broadcast below Android O. When both the gamename and classname extras are
 * present, it starts NotificationService with them and, from Android M, calls RecordPush.schedule.
 * On O and later it does nothing, because AlarmReceiverO acts only from O.
 */
package com.obbevel.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service1 = new Intent(context, NotificationService.class);
        String gamename = null;
        String classname = null;

        Bundle extras = intent.getExtras();
        if (extras != null) {
            gamename = (String) extras.get("gamename");
            classname = (String) extras.get("classname");
        }

        if (gamename != null && classname != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Bundle bundle = new Bundle();
            bundle.putString("gamename", gamename);
            bundle.putString("classname", classname);
            service1.putExtras(bundle);
            try {
                // If startService throws, the catch also skips RecordPush.schedule.
                context.startService(service1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RecordPush.schedule(gamename, classname, context);
                }
            } catch (Exception ignored) {
            }
        }
    }
}

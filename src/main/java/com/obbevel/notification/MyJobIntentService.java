/*
 * Builds the reminder notification on Android O and later as a JobIntentService job. onHandleWork
 * reads the game name, optionally in the form "name=custom text", and an activity class from the
 * intent. With custom text it shows that text at once. Otherwise scheduleCheck tests connectivity,
 * requestCount fetches a number through WorkerThread, and notifyCurrent turns it into record or
 * reminder text while the job thread waits on the shown latch. The job then re-arms the next day's
 * alarm through AlarmReceiverO.
 */
package com.obbevel.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.obbevel.common.DrawableIds;
import com.obbevel.common.Strings;
import com.obbevel.common.codec.InternetChecker;
import com.obbevel.common.codec.ThreadPools;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.scores.RecordClient;
import com.obbevel.common.scores.WorkerThread;

import java.util.concurrent.CountDownLatch;

public class MyJobIntentService extends JobIntentService {

    /**
     * These fields are set per work item from the extras; without extras, values from an earlier
     * item on this instance remain.
     */
    String gamename = null;
    Class activityClass = null;
    String pushText = null;
    /**
     * -1 means no usable count; otherwise it holds the fetched number plus one. It is static, so
     * the last value carries into later jobs.
     */
    private static int pendingCount = -1;
    /**
     * Counted down once the fetched count is shown; onHandleWork waits for it, since the job ends
     * as soon as that returns.
     */
    private CountDownLatch shown;

    public static void enqueueWork(Context context, Intent work) {
        // JobIntentService needs the same job id for all work enqueued for this class, hence the
        // fixed 1000.
        int JOB_ID = 1000;
        enqueueWork(context, MyJobIntentService.class, JOB_ID, work);
    }

    /**
     * Runs as the connectivity callback. When connected, WorkerThread queries with the
     * RecordClient and delivers a Message whose obj is parsed as an integer: "4" becomes 5, while
     * unparseable text or a null obj give -1. Every path calls notifyCurrent and then releases the
     * latch.
     */
    private void requestCount(RecordClient c, boolean connected) {
        if (connected) {
            WorkerThread wt = new WorkerThread(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj != null) {
                        final String s = "" + msg.obj;
                        try {
                            pendingCount = Integer.parseInt(s);
                            // After the increment even a result of 0 passes notifyCurrent's
                            // pendingCount > 0 check.
                            if (pendingCount >= 0)
                                pendingCount++;
                        } catch (Exception e) {
                            pendingCount = -1;
                        }

                    } else
                        pendingCount = -1;

                    notifyCurrent();
                    shown.countDown();
                }
            }, c);
            wt.start();
        } else {
            // Offline, notifyCurrent sees whatever pendingCount held before, and only then is it
            // reset to -1.
            notifyCurrent();
            pendingCount = -1;
            shown.countDown();
        }
    }

    private void showNotification(final String text, boolean recordPush) {

        // The truncated current time serves as the PendingIntent request code, so each
        // notification gets its own PendingIntent.
        int notificationId = (int) System.currentTimeMillis();

        NotificationManager mNotificationManager;
        mNotificationManager = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);

        Intent intent = new Intent(getApplicationContext(), activityClass);
        if (recordPush)
            intent.putExtra("PushRecord", true);
        else
            intent.putExtra("PushSimple", true);
        // NEW_TASK is needed to start an activity from a service; CLEAR_TOP with SINGLE_TOP reuses
        // a running instance, which receives the intent through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(MyJobIntentService.this,
                notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Below O nothing is posted; onHandleWork only reaches here from O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        } else {
            // The id is derived from the game name, so "game" gives "game_channel_01"; creating an
            // existing channel again keeps the user's settings for it.
            String channelId = gamename + "_channel_01";// The id of the channel.
            CharSequence name = gamename;// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

            // Configure the notification channel.
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mChannel.enableLights(true);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            } else {
                stopForeground(true);
                stopSelf();
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            builder.setSmallIcon(DrawableIds.notificationIcon);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setOngoing(false);
            builder.setCategory("reminder");
            builder.setContentTitle(MyJobIntentService.this.getApplicationContext().getResources().getString(Strings.notificationTitle));
            NotificationCompat.BigTextStyle st = new NotificationCompat.BigTextStyle();
            st.bigText(text);
            builder.setStyle(st);
            builder.setContentText(text);
            builder.setAutoCancel(true);
            builder.setContentIntent(contentIntent);
            Notification notification;
            notification = builder.build();
            // The id is the game name's hash, so a new notification for the same game replaces the
            // previous one; the time-based id only separates PendingIntents.
            mNotificationManager.notify(gamename.hashCode(), notification);
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Bundle extras = intent.getExtras();
        // An earlier work item's custom text does not carry over to this one.
        pushText = null;
        try {
            if (extras != null) {
                String gn = (String) extras.get("gamename");
                // "game=See you" gives gamename "game" and pushText "See you". "game=" splits into
                // one part because split drops trailing empty strings, so pushText stays null; for
                // "a=b=c" only "b" is kept.
                if (gn.contains("=")) {
                    String[] names = gn.split("=");
                    gamename = names[0];
                    if (names.length > 1)
                        pushText = names[1];
                } else gamename = gn;

                String cln = (String) extras.get("classname");
                // A class that cannot be found throws here; the catch below skips the
                // notification, but the alarm is still rescheduled.
                activityClass = Class.forName(cln);
            }

            GameProgress gd = new GameProgress(this, gamename);
            // The push setting stored in the game's progress must be on.
            if (gamename != null && activityClass != null && gd.isPushNotif() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (pushText == null) {
                    shown = new CountDownLatch(1);
                    scheduleCheck();
                    // await has no timeout, so the job thread stays here until requestCount
                    // releases the latch.
                    shown.await();
                } else
                    notifyCurrent();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after every outcome, including exceptions; false sets the alarm 24 hours ahead
        // using the names in this intent.
        AlarmReceiverO.scheduleAlarm(false, intent, getApplicationContext());

        stopSelf();
    }

    public void scheduleCheck() {
        GameProgress mGameProgress = new GameProgress(this, gamename);
        // The query carries the saved score, the game name and the fixed mode "classic".
        RecordClient c = new RecordClient(mGameProgress.getSavedScore(), gamename, "classic");

        InternetChecker ic = new InternetChecker(this, ThreadPools.getInstance());
        ic.checkConnectivity(aBoolean -> requestCount(c, aBoolean));
    }

    /**
     * Custom text wins. Otherwise, with a positive pendingCount, saved position 3 and pendingCount
     * 5 give the suffix " (-2)", store 5 and show the record text with "5 (-2)". A saved position
     * of 0 stores the count but shows the reminder text. A pendingCount of 0 or below shows the
     * reminder text and leaves the saved position unchanged.
     */
    public void notifyCurrent() {
        GameProgress mGameProgress = new GameProgress(this, gamename);
        int savedPos = mGameProgress.getSavedPosition();

        if (pushText != null) {
            showNotification(pushText, false);
        } else if (pendingCount > 0) {
            String add = "";
            if (pendingCount > savedPos) {
                add = " (-" + (pendingCount - savedPos) + ")";
            }
            mGameProgress.setSavedPosition(pendingCount);
            if (savedPos > 0 && pendingCount > 0)
                showNotification(String.format(this.getResources().getString(Strings.recordPushFormat), pendingCount + add), true);
            else
                showNotification(this.getResources().getString(Strings.reminderText), false);
        } else {
            showNotification(this.getResources().getString(Strings.reminderText), false);
        }
    }

}

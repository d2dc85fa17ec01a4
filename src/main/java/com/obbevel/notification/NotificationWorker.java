/*
 * Shows the same record-or-reminder notification as a WorkManager Worker, reading gamename,
 * classname and an optional pushtext from its input Data. doWork runs on WorkManager's background
 * thread and resolves the activity class. It then either posts pushText directly or checks
 * connectivity, fetches a number through WorkerThread and waits on the latch until notifyCurrent
 * has posted. The notification opens the activity through a TaskStackBuilder back stack and uses a
 * per-game channel from createChannel. The worker schedules nothing itself.
 */
package com.obbevel.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obbevel.common.DrawableIds;
import com.obbevel.common.Strings;
import com.obbevel.common.codec.InternetChecker;
import com.obbevel.common.codec.ThreadPools;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.scores.RecordClient;
import com.obbevel.common.scores.WorkerThread;

import java.util.concurrent.CountDownLatch;

public class NotificationWorker extends Worker {
    String gamename = null;
    Class activityClass = null;
    String pushText = null;
    /**
     * Set in showNotification; the PendingIntent's request code.
     */
    int notificationId = 0;
    /**
     * Static, so the last fetched value, or -1, carries into later runs.
     */
    private static int pendingCount = -1;
    /**
     * Counted down once the fetched count is shown; doWork waits for it, since the work may be
     * stopped as soon as that returns.
     */
    private CountDownLatch shown;

    public NotificationWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * When connected, the result obj is parsed and incremented, so "2" becomes 3; a null or
     * unparseable obj gives -1. Every path calls notifyCurrent and then counts the latch down.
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
            // Offline, notifyCurrent uses the previous pendingCount, which is reset to -1 only
            // afterwards.
            notifyCurrent();
            pendingCount = -1;
            shown.countDown();
        }
    }

    private void showNotification(final String text, boolean recordPush) {

        Context context = getApplicationContext();

        // The truncated current time serves as the PendingIntent request code.
        notificationId = (int) System.currentTimeMillis();

        Intent intent = new Intent(context, activityClass);
        if (recordPush)
            intent.putExtra("PushRecord", true);
        else
            intent.putExtra("PushSimple", true);

        // addParentStack adds the parent activities declared for activityClass, so Back from the
        // opened activity goes to its parent rather than leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(activityClass);
        stackBuilder.addNextIntent(intent);
        PendingIntent contentIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel is created on every post, before the builder needs its id.
        String channelId = createChannel(context);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        // DEFAULT_ALL asks for the default sound, vibration and lights; from O the channel's
        // settings govern these.
        mBuilder.setSmallIcon(DrawableIds.notificationIcon).setContentTitle(context.
                        getResources().getString(Strings.notificationTitle)).
                setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent);

        NotificationCompat.BigTextStyle st = new NotificationCompat.BigTextStyle();
        st.bigText(text);
        mBuilder.setStyle(st);

        mBuilder.setContentText(text);
        mBuilder.setAutoCancel(true);

        // The id is the game name's hash, so a newer notification for the same game replaces the
        // older one.
        NotificationManagerCompat.from(context).notify(gamename.hashCode(), mBuilder.build());
    }

    public void startRequest() {
        GameProgress mGameProgress = new GameProgress(getApplicationContext(), gamename);
        RecordClient c = new RecordClient(mGameProgress.getSavedScore(), gamename, "classic");

        InternetChecker ic = new InternetChecker(getApplicationContext(), ThreadPools.getInstance());
        ic.checkConnectivity(aBoolean -> requestCount(c, aBoolean));
    }

    @Override
    public Result doWork() {
        gamename = getInputData().getString("gamename");
        // Custom text comes from its own key, so no "=" splitting is done here.
        pushText = getInputData().getString("pushtext");

        try {
            String cln = getInputData().getString("classname");
            // A missing classname makes Class.forName throw NullPointerException, which the catch
            // below does not cover.
            activityClass = Class.forName(cln);

            GameProgress gd = new GameProgress(getApplicationContext(), gamename);

            // activityClass needs no null check: forName either returns a class or throws.
            if (gamename != null && gd.isPushNotif()) {
                if (pushText == null) {
                    shown = new CountDownLatch(1);
                    startRequest();
                    shown.await();
                } else
                    notifyCurrent();
            }

        } catch (ClassNotFoundException | InterruptedException e) {

        }
        return Result.success();
    }

    public String createChannel(Context context) {
        // One channel per game, "game_notification" for game "game": from O it is created, which
        // adds nothing once it exists. Below O, no channel is created.
        String channelId = gamename + "_notification";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel =
                    new NotificationChannel(channelId, gamename, NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // The id is returned on every version; below O the builder ignores it.
        return channelId;
    }

    /**
     * Custom text wins. Saved position 2 with pendingCount 6 stores 6 and shows the record text
     * with "6 (-4)". A saved position of 0 stores the count but shows the reminder text. A
     * pendingCount of 0 or below shows the reminder text without storing anything.
     */
    public void notifyCurrent() {
        GameProgress mGameProgress = new GameProgress(getApplicationContext(), gamename);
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
                showNotification(String.format(getApplicationContext().getResources().getString(Strings.recordPushFormat), pendingCount + add), true);
            else
                showNotification(getApplicationContext().getResources().getString(Strings.reminderText), false);
        } else {
            showNotification(getApplicationContext().getResources().getString(Strings.reminderText), false);
        }
    }
}

/*
 * Posts the reminder notification below Android O. AlarmReceiver starts it as an IntentService,
 * whose onHandleIntent runs on a background thread. It parses the game name and optional custom
 * text, then either shows the text directly or checks connectivity and fetches a number through
 * WorkerThread. notifyCurrent picks record or reminder text while the background thread waits on
 * the latch. It creates no channel and schedules no follow-up alarm; AlarmReceiver calls
 * RecordPush.schedule itself.
 */
package com.obbevel.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.obbevel.common.DrawableIds;
import com.obbevel.common.Strings;
import com.obbevel.common.codec.InternetChecker;
import com.obbevel.common.codec.ThreadPools;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.scores.RecordClient;
import com.obbevel.common.scores.WorkerThread;

import java.util.concurrent.CountDownLatch;

public class NotificationService extends IntentService {

    Class activityClass = null;
    String gamename = null;
    String pushText = null;
    /**
     * Static: the last fetched value (number plus one), or -1, survives into later intents.
     */
    private static int pendingCount = -1;
    /**
     * Counted down once the fetched count is shown; onHandleIntent waits for it, since the service
     * may be stopped as soon as that returns.
     */
    private CountDownLatch shown;

    public NotificationService() {
        // Names the IntentService's background thread.
        super("NotificationService");
    }

    /**
     * When connected, the WorkerThread result is parsed and incremented, so an obj of 9 gives 10;
     * a null or non-numeric obj gives -1. Offline, notifyCurrent runs with the previous value
     * before it is reset to -1. Every path releases the latch after posting.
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
            notifyCurrent();
            pendingCount = -1;
            shown.countDown();
        }
    }

    private void showNotification(final String text, boolean recordPush) {

        // The truncated time is the request code, so each PendingIntent stays separate.
        int notificationId = (int) System.currentTimeMillis();

        NotificationManager mNotificationManager;
        mNotificationManager = (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);

        Intent intent = new Intent(getApplicationContext(), activityClass);
        if (recordPush)
            intent.putExtra("PushRecord", true);
        else
            intent.putExtra("PushSimple", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(NotificationService.this,
                notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // No channel id is given; below O channels do not exist.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(DrawableIds.notificationIcon);

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setOngoing(false);
        builder.setCategory("reminder");
        builder.setContentTitle(this.getApplicationContext().getResources().getString(Strings.notificationTitle));
        NotificationCompat.BigTextStyle st = new NotificationCompat.BigTextStyle();
        st.bigText(text);
        builder.setStyle(st);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);

        // The id is the game name's hash, so each post replaces the game's previous notification.
        mNotificationManager.notify(gamename.hashCode(), builder.build());


    }


    public void startRequest() {
        GameProgress mGameProgress = new GameProgress(this, gamename);
        RecordClient c = new RecordClient(mGameProgress.getSavedScore(), gamename, "classic");

        InternetChecker ic = new InternetChecker(this, ThreadPools.getInstance());
        ic.checkConnectivity(aBoolean -> requestCount(c, aBoolean));
    }

    /**
     * Saved position 7 with pendingCount 4 adds no suffix, stores 4 and shows the record text with
     * "4". Without custom text and with pendingCount of 0 or below, the reminder text is shown.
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

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // An earlier intent's custom text does not carry over to this one.
        pushText = null;
        try {
            if (extras != null) {
                String gn = (String) extras.get("gamename");
                // "game=Hi" gives gamename "game" and pushText "Hi"; a name without "=" is used
                // whole.
                if (gn.contains("=")) {
                    String[] names = gn.split("=");
                    gamename = names[0];
                    if (names.length > 1)
                        pushText = names[1];
                } else gamename = gn;
                String cln = (String) extras.get("classname");
                // A class that cannot be found throws, and the catch below only prints the trace.
                activityClass = Class.forName(cln);
            }

            GameProgress gd = new GameProgress(this, gamename);

            // No version check is made here; AlarmReceiver starts this service only below O.
            if (gamename != null && activityClass != null && gd.isPushNotif()) {
                if (pushText == null) {
                    shown = new CountDownLatch(1);
                    startRequest();
                    // The background thread blocks without timeout until requestCount counts the
                    // latch down.
                    shown.await();
                } else
                    notifyCurrent();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

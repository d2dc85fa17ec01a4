/*
 * Runs the game's background paths without a visible screen: the daily record alarm and the job it
 * queues, the reminder worker, the reminder service used below Android O, and the save-state
 * worker. Handler methods are called directly and the tests check the notification shown or the
 * document written. shownWhenDone runs a handler on its own thread while the test thread keeps
 * settling the main looper, and it checks that the notification exists at the moment the handler
 * returns.
 */
package com.obbevel.pentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.firebase.firestore.FirebaseFirestore;
import com.obbevel.common.Strings;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.scores.RecordClient;
import com.obbevel.notification.AlarmReceiverO;
import com.obbevel.notification.MyJobIntentService;
import com.obbevel.notification.NotificationService;
import com.obbevel.notification.NotificationWorker;
import com.obbevel.pentas.util.Progress;
import com.obbevel.pentas.util.SaveStateWorker;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

    /**
     * Builds WorkerParameters by hand: a random id, the given input, no tags, run attempt 0 and an
     * executor that runs each task inline; the remaining collaborators are left null.
     */
    private static WorkerParameters input(Data data) {
        return new WorkerParameters(UUID.randomUUID(), data, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    }

    /**
     * Runs a handler's work on a thread of its own, as the system does, while the main looper
     * answers it; true when the notification was already shown as the work returned.
     */
    private static boolean shownWhenDone(Application app, Runnable work) {
        // supplyAsync runs the work on the common pool, so the test thread is free to drive the
        // looper the work waits on.
        CompletableFuture<Boolean> done = CompletableFuture.supplyAsync(() -> {
            work.run();
            return !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty();
        });
        // getNow(null) stays null until the work ends, so await keeps settling; if the work
        // throws, getNow rethrows it as a CompletionException and the test fails.
        return GameStart.await(() -> done.getNow(null));
    }

    /** The service's own handler method called with the intent, as the system calls it. */
    private static Runnable handle(Object service, String handler, Intent intent) {
        return () -> {
            try {
                // getDeclaredMethod finds only methods declared on the service's own class, so the
                // handler must be overridden there and not just inherited.
                Method method = service.getClass().getDeclaredMethod(handler, Intent.class);
                // Needed because handler methods such as onHandleWork are protected.
                method.setAccessible(true);
                method.invoke(service, intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /**
     * The game's notification text, once a background answer has shown it.
     */
    private static String shownText(Application app) {
        // Takes the first notification shown, so each test expects only the game's one
        // notification.
        Notification shown = GameStart.await(() -> shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications().stream().findFirst().orElse(null));
        return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void theDailyAlarmShowsTheRecordPlaceAndArmsTheNextDay() throws Exception {
        // Clears the server's records so only the two stored below count.
        GameStart.scoreServer().clear();
        // Records of 100 and 80 above a local score of 50 put the player in third place.
        assertTrue(new RecordClient("pentas", "classic", "u1", "Ann", 100, null).storeRecord());
        assertTrue(new RecordClient("pentas", "classic", "u2", "Bob", 80, null).storeRecord());
        Pentas pentas = GameStart.launch().get();
        GameProgress saves = new GameProgress(pentas, "pentas");
        saves.setSavedScore(50);
        saves.setSavedPosition(1);

        ShadowAlarmManager alarms = shadowOf(pentas.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Integer division floors, so a trigger a little under 24 hours away gives 23.
        long inHours = (alarm.triggerAtTime - System.currentTimeMillis()) / 3600000;
        assertEquals(23, inHours);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Clearing the list lets the last check see only an alarm armed while the alarm was
        // handled.
        alarms.getScheduledAlarms().clear();

        // The system delivers the alarm, and the job scheduler runs the queued job.
        Application app = RuntimeEnvironment.getApplication();
        new AlarmReceiverO().onReceive(app, fired);
        // A pending job shows the receiver handed the work to the job scheduler rather than doing
        // it itself.
        assertFalse(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
        assertTrue(shownWhenDone(app, handle(Robolectric.setupService(MyJobIntentService.class), "onHandleWork", fired)));

        // 3 is the place found above; -2 is the change from the saved position 1 to place 3.
        assertEquals(String.format(app.getString(Strings.recordPushFormat), "3 (-2)"), shownText(app));
        // The handled alarm has armed the next day's alarm.
        assertTrue(alarms.getNextScheduledAlarm() != null);
    }

    @Test
    public void theNotificationWorkerRemindsToPlay() {
        GameStart.scoreServer().clear();
        Application app = RuntimeEnvironment.getApplication();
        Data data = new Data.Builder().putString("gamename", "pentas")
                .putString("classname", Pentas.class.getName()).build();

        NotificationWorker worker = new NotificationWorker(app, input(data));
        // doWork must return success, with the reminder already shown when it returns.
        assertTrue(shownWhenDone(app, () -> assertEquals(ListenableWorker.Result.success(), worker.doWork())));
        assertEquals(app.getString(Strings.reminderText), shownText(app));
    }

    @Test
    public void theServiceBelowOShowsTheReminderBeforeItEnds() {
        GameStart.scoreServer().clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent alarm = new Intent().putExtra("gamename", "pentas").putExtra("classname", Pentas.class.getName());
        // The service is only created, so onHandleIntent is called by hand rather than through a
        // start command.
        NotificationService service = Robolectric.buildIntentService(NotificationService.class, alarm).create().get();

        assertTrue(shownWhenDone(app, handle(service, "onHandleIntent", alarm)));
        assertEquals(app.getString(Strings.reminderText), shownText(app));
    }

    @Test
    public void theSaveStateWorkerStoresTheProgressInTheUsersDocument() {
        Application app = RuntimeEnvironment.getApplication();
        Data data = new Data.Builder().putInt("TotalScore", 300).putInt("HighScore", 90)
                .putInt("SavedTotalGames", 4).putBoolean("NoAds", false)
                .putString("FirebaseUID", "saved-user").build();

        // doWork runs on the test thread and stores the input under the document named by
        // FirebaseUID.
        new SaveStateWorker(app, input(data)).doWork();

        Progress stored = FirebaseFirestore.getInstance().collection("users_game_progress")
                .document("saved-user").get().getResult().toObject(Progress.class);
        assertEquals(300, stored.getTotalScore());
        assertEquals(90, stored.getHighScore());
        assertEquals(4, stored.getSavedTotalGames());
        // The class has no @After, so without this call the document would stay for later tests in
        // the same JVM.
        GameStart.clearCloud();
    }
}

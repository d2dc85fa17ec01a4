package com.obbevel.pentas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.google.firebase.firestore.FirebaseFirestore;
import com.obbevel.common.save.GameProgress;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import scoreserver.ScoreServer;

/**
 * Starts Pentas as a person would on this host, and reads and touches its board.
 */
final class GameStart {

    private GameStart() {
    }

    /**
     * Creates Pentas, closes the Google sign-in screen if it opens, and waits until the splash has
     * faded.
     */
    static ActivityController<Pentas> launch() {
        scoreServer();
        ActivityController<Pentas> controller = Robolectric.buildActivity(Pentas.class).setup();
        settle();
        ShadowActivity.IntentForResult signIn = shadowOf(controller.get()).getNextStartedActivityForResult();
        if (signIn != null) {
            shadowOf(controller.get()).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        }
        settle();
        idle(Duration.ofSeconds(4));
        return controller;
    }

    private static ScoreServer server;

    /**
     * The score server stand-in on this machine, where the JVM's proxy setting sends the game's
     * requests.
     */
    static ScoreServer scoreServer() {
        if (server == null) {
            try {
                server = ScoreServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set each time: a test run in another Robolectric sandbox has a server of its own.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /**
     * Runs the main looper until background checks have answered on it.
     */
    static void settle() {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Settles until the supplier gives a non-null value, or fails.
     */
    static <T> T await(Supplier<T> state) {
        for (int i = 0; i < 100; i++) {
            settle();
            T value = state.get();
            if (value != null) {
                return value;
            }
        }
        throw new AssertionError("never came");
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    /**
     * The display's part: a frame every 100 ms moves each running view animation on, as drawing
     * the window would.
     */
    static void drawFrames(Activity activity, int count) {
        for (int i = 0; i < count; i++) {
            animate(activity.getWindow().getDecorView());
            idle(Duration.ofMillis(100));
        }
    }

    private static void animate(View view) {
        Animation animation = view.getAnimation();
        if (animation != null) {
            if (!animation.isInitialized()) {
                animation.initialize(view.getWidth(), view.getHeight(), view.getWidth(), view.getHeight());
            }
            animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                animate(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Forgets the Firestore stand-in's documents, which it keeps for the whole JVM, so that later
     * tests start clean.
     */
    static void clearCloud() {
        try {
            Field store = FirebaseFirestore.class.getDeclaredField("STORE");
            store.setAccessible(true);
            ((Map<?, ?>) store.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the game's menu with the Back key.
     */
    static Dialog menu(Pentas pentas) {
        assertTrue(pentas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }

    static GameProgress saves(Pentas pentas) {
        return field(pentas, "saves");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * A finger put down on the middle of a board cell.
     */
    static boolean touch(Pentas pentas, int row, int col) {
        int border = pentas.displayMetrics.widthPixels * 10 / 720;
        int cell = (pentas.boardView.getWidth() - 2 * border) / Pentas.sizeX;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                border + col * cell + cell / 2f, border + row * cell + cell / 2f, 0);
        return pentas.boardView.onTouchEvent(down);
    }
}

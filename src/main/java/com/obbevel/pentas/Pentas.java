/*
 * An Android activity for a board game in which the player taps board cells to trace the current
 * five-cell figure; each completed trace turns those cells into GhostCells, adds score and draws
 * the next figure. Any board line with no element cell left is faded out, scored and refilled, and
 * the game ends once the current figure fits nowhere. Startup runs onResume, then signInSilently,
 * then firebaseAuthWithGoogle, then loadDataFirestore, and only then startGame. Progress is merged
 * from Firestore or the instant-app cookie into GameProgress, and the board is saved as JSON in
 * GameProgress.
 */
package com.obbevel.pentas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.work.Data;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.instantapps.InstantApps;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.BoardController;
import com.obbevel.common.ads.AdHandler;
import com.obbevel.common.ads2.InterstitialListener;
import com.obbevel.common.animation.AnimationFactory;
import com.obbevel.common.dialog.GameDialogs;
import com.obbevel.common.feedback.FeedbackManager;
import com.obbevel.common.game.DataProvider;
import com.obbevel.common.layout.ButtonLayouts;
import com.obbevel.common.layout.DialogHelper;
import com.obbevel.common.save.GameProgress;
import com.obbevel.common.scores.ScoreRowView;
import com.obbevel.common.sound.MusicPlayer;
import com.obbevel.common.sound.SoundPlayer;
import com.obbevel.common.sound.SoundType;
import com.obbevel.common.t.GameMode;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.common.ui.AutoResizeTextViewNew;
import com.obbevel.common.ui.Cell;
import com.obbevel.common.ui.ElementCell;
import com.obbevel.common.ui.ElementType;
import com.obbevel.common.ui.EmptyCell;
import com.obbevel.common.ui.GameBoard;
import com.obbevel.common.ui.GhostCell;
import com.obbevel.common.counter.ItemCounter;
import com.obbevel.common.popup.PopupToast;
import com.obbevel.pentas.figure.Figure;
import com.obbevel.pentas.figure.FigureLayout;
import com.obbevel.pentas.figure.Point;
import com.obbevel.pentas.util.Progress;
import com.shobhitpuri.custombuttons.GoogleSignInButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Extends ObbevelActivity and listens for interstitial open, close and failure so that onStop
 * knows when an ad covers the screen.
 */
public class Pentas extends ObbevelActivity implements InterstitialListener {


    public static int LEVEL_STATUS_NO_MOVES = 1;
    static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    static final String MY_NATIVE_ID = "ca-app-pub-0000000000000000/1111111111";
    static final String GAME_NAME = "pentas";
    public int levelColor = Color.YELLOW;
    public int posColor = Color.GREEN;
    /**
     * The board is built as new GameBoard(sizeY, sizeX); sizeX also becomes the GridView column
     * count, and both bound the figure match in isNearSelection.
     */
    public static int sizeX = 8;
    public static int sizeY = 9;
    /**
     * SCORE_FIGURE is added for every completed figure, and the SCORE_nROW values are chosen by
     * how many lines clear at once. For example, a figure that clears two lines scores 5 + 25 =
     * 30.
     */
    private static int SCORE_FIGURE = 5;
    private static int SCORE_1ROW = 8;
    private static int SCORE_2ROW = 25;
    private static int SCORE_3ROW = 70;
    private static int SCORE_4ROW = 190;
    private static int SCORE_5ROW = 450;
    public int gameMode = 100;
    GoogleSignInOptions signInOptions;
    private TextView nextView;
    private ScoreRowView scoreFlipper;
    private ResourceHandler resHandler;
    private GameBoard board = null;
    /**
     * Replaced with a fresh controller on every start(); the busy flag it holds makes the grid's
     * onTouchEvent ignore touches.
     */
    private BoardController game = new BoardController(this);
    /**
     * Total lines cleared in the current game; it is shown in rowsView, passed to the result
     * dialog and saved under the "rows" key.
     */
    int rowsDropped = 0;
    /**
     * Starts at 1 and grows in levelComplete; only a value above 1 lets start() and endGame() show
     * interstitial or offer ads, so the first game of a session runs without one.
     */
    private int levelsPerSession = 1;
    private ViewFlipper nextFlipper;
    private TextView rowsView;
    public LinearLayout gameLayout;
    GridView boardView = null;
    /**
     * Posts the delayed flip that returns the header flipper from the rows counter to the next
     * figure.
     */
    private final Handler mHandler = new Handler();
    private LinearLayout scoreLayout;
    private LinearLayout fadeLayout;
    FigureLayout newElemView;
    FigureLayout nextElemView;
    int curAngle = 0;
    boolean initialImage = true;
    /**
     * initNewFigure moves nextFigure into currentFigure and draws a new nextFigure, so the header
     * preview always shows the figure that comes after this one.
     */
    Figure currentFigure = null;
    Figure nextFigure = null;
    /**
     * Cells picked so far for currentFigure; actionOnCell rebuilds it whenever a pick breaks the
     * shape, and destroyCells clears it after a completed figure.
     */
    Vector<Point> selectedPoints = new Vector<>();

    int lastPos = 0;
    /**
     * Set by interOpened and cleared by interClosed and interFailed; onStop skips saving progress
     * while it is true.
     */
    private boolean isAdOpened = false;

    FirebaseFirestore db;
    FirebaseAuth mAuth;
    /**
     * Firebase UID of the signed-in user, which keys the Firestore progress document; setUID only
     * accepts a non-empty value, and sign-out sets it to null.
     */
    String uID;
    private static int FIGURE_VOLUME_5 = 5;

    /**
     * Request code for the Google sign-in intent, matched in onActivityResult.
     */
    public static final int RC_SIGN_IN = 10012;
    /**
     * Request code checked in onActivityResult; a RESULT_OK under it retries silent sign-in when
     * either account is missing.
     */
    public static final int RC_SAVE_GAMES = 10013;


    BoardAdapter adapter;
    /**
     * Cached Firestore document for uID, built by getDocument; sign-out nulls it together with
     * uID.
     */
    private DocumentReference progress;

    FirebaseUser user = null;
    GoogleSignInAccount signedInAccount = null;

    /**
     * Set when the sign-in result carries status code 4; start() then takes the ad branch and
     * skips another sign-in attempt.
     */
    boolean sign_in_required = false;
    /**
     * Becomes true in startGame; from then on the Firestore loaders only refresh the score, and
     * onResume no longer starts sign-in.
     */
    boolean gameAlreadyStarted = false;
    /**
     * True from signInSilently until the splash fade ends, which keeps onResume from starting a
     * second sign-in while one is running.
     */
    boolean signInStarted = false;

    /**
     * Builds the shared helpers (resources, data provider, sound, music, feedback, saves, ads and
     * dialogs). onCreate must call it before anything that touches saves or adHandler.
     */
    private void initCommonUtils() {
        resHandler = new ResourceHandler(this);
        DataProvider.init(this, GAME_NAME);
        SoundPlayer.getInstance().init(this);
        MusicPlayer.getInstance().init(this, R.raw.music);
        FeedbackManager.getInstance().init(this);

        saves = new GameProgress(this, GAME_NAME);
        adHandler = new AdHandler(this, MY_AD_UNIT_ID, MY_NATIVE_ID,  "",
                "0000000000000001", 100000L, "0000000000000002", "", isInstant());
        adHandler.setInterstitialListener(this);
        // The ad loader starts disabled.
        adHandler.getAdLoader().setEnabled(false);
        recordHandler = new GameDialogs(saves, adHandler);
        adHandler.setExtraAdUnitId("ca-app-pub-0000000000000000/2222222222");
        isAdMobInterReady();

        // The score view is a square one third of the screen width minus a twelfth; on a
        // 720-pixel-wide screen that is 240 - 60 = 180 pixels a side.
        scoreFlipper = new ScoreRowView(displayMetrics.widthPixels / 3 - displayMetrics.widthPixels
                / 12, displayMetrics.widthPixels / 3 - displayMetrics.widthPixels / 12);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void levelComplete() {
        FeedbackManager.getInstance().vibrateDefault();
        MusicPlayer.getInstance().stop();
        levelsPerSession++;
        saves.setString("SaveState", null);
        recordHandler.showResult(R.string.game_over_moves, 100, game,
                "" +rowsDropped);
    }

    @Override
    public boolean processSingleClickDown(Cell c) {
        return true;
    }


    /**
     * Handles a touch action on a cell that the grid has already checked is not null, busy or a
     * GhostCell. A down event cancels the pending inactivity timer and an up event rearms it. A
     * new cell is appended to the selection; if the selection no longer matches the figure, the
     * old picks are reset and the selection restarts at this cell. Move events over new cells also
     * append, so dragging traces a figure. Reaching the figure's volume, 5 for generated figures,
     * completes it through destroyCells.
     */
    private boolean actionOnCell(Cell c, int action) {
        Point p = new Point(c.getRow(), c.getCol());
        if (action == MotionEvent.ACTION_DOWN) {
            hintHandler.removeCallbacks(hintThread);
        } else if (action == MotionEvent.ACTION_UP) {
            checkIfUserStuck();
        }
        // Special, empty and already selected cells are never added. Only a down event on a
        // selected cell removes it and resets its image to ball_0; any other action on these cells
        // falls through and returns true.
        if (c.isSpecialType()
                || checkAlreadySelected(p) || (c instanceof EmptyCell)) {
            if (checkAlreadySelected(p) && action == MotionEvent.ACTION_DOWN) {
                game.setBusy(true);
                removeSelected(p);
                board.getCell(c.getRow(), c.getCol()).setImage(getResources()
                        .getDrawable(R.drawable.ball_0));
                game.setBusy(false);
                notifyBoardAdapter();
                return false;
            }
        } else {
            selectedPoints.add(p);
            // The selection has already grown by p, so a shape that p breaks is discarded and p
            // becomes the first cell of a new trace.
            if (!isNearSelection()) {
                deselectCells(selectedPoints);
                selectedPoints.removeAllElements();
                selectedPoints.add(p);
            }
            board.getCell(c.getRow(), c.getCol()).setImage(
                    resHandler.getResource(currentFigure.getColorType()));
            // The count can only reach the volume after matchFigure has accepted the selection,
            // because any reset leaves a single cell, so a full selection is always a valid
            // placement.
            if (selectedPoints.size() == currentFigure.getVolume()) {
                return destroyCells(selectedPoints, 1);
            }
            notifyBoardAdapter();
        }
        game.setBusy(false);
        return true;
    }

    /**
     * Linear scan using Point.equals, so a point counts as selected by value and not by reference.
     */
    private boolean checkAlreadySelected(Point p) {
        for (Point point : selectedPoints) {
            if (point.equals(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first equal point and returns at once, so the loop never continues over the
     * changed vector.
     */
    private void removeSelected(Point p) {
        for (Point point : selectedPoints) {
            if (point.equals(p)) {
                selectedPoints.remove(point);
                return;
            }
        }
    }

    /**
     * Resets the image of every point currently in selectedPoints to ball_0; callers clear or
     * rebuild the vector afterwards.
     */
    private void deselectCells(Vector<Point> points) {
        for (Point point : selectedPoints) {
            board.getCell(point.getRow(), point.getCol()).setImage(
                    getResources().getDrawable(R.drawable.ball_0));
        }
    }

    /**
     * An empty selection is always accepted; otherwise currentFigure decides, given the board
     * bounds, whether the picked points still fit its shape.
     */
    private boolean isNearSelection() {
        if (selectedPoints.size() > 0) {
            return currentFigure.matchFigure(selectedPoints, sizeX, sizeY);
        } else {
            return true;
        }
    }

    /**
     * Replaces every point with a GhostCell, which the grid's touch handler refuses and which ends
     * that cell's element state. The selection is cleared and the next figure drawn before
     * checkSolutions runs, so figureExist tests the new figure and not the one just placed. Each
     * completed figure adds SCORE_FIGURE (5) before any line bonus; num is only passed on as the
     * sound to play.
     */
    public boolean destroyCells(Vector<Point> points, int num) {
        SoundPlayer.getInstance().play(num);
        FeedbackManager.getInstance().vibrateDefault();
        for (int i = 0; i < points.size(); i++) {
            board.setCell(points.get(i).getRow(), points.get(i).getCol(),
                    new GhostCell(this, game, points.get(i).getRow(), points
                            .get(i).getCol()));
        }
        notifyBoardAdapter();
        selectedPoints.clear();
        initNewFigure();

        game.addScore(SCORE_FIGURE);
        updateScore();
        checkSolutions(true);
        return true;
    }

    @Override
    public boolean checkSolutions(boolean byUser) {
        notifyBoardAdapter();
        Vector<Integer> rows = getCleanedRows();
        if (rows.size() > 0) {
            fillRows(rows);
        } else {
            if (figureExist()) {
                checkIfUserStuck();
                game.setBusy(false);
            } else {
                // Cancels the inactivity timer before the result screen, so an interstitial cannot
                // fire over it.
                hintHandler.removeCallbacks(hintThread);
                endGame();
            }

        }
        return false;
    }

    // Schedules an interstitial after a period without user interaction.
    @Override
    public void checkIfUserStuck() {
        // When ads are hidden by purchase, no timer is scheduled, and the "NoAds" event is sent
        // once per noAdsEventSent flag.
        if (ObbevelCBAndTrackActivity.NO_AD_NO_LINKS && saves.shouldHideAds()) {
            if (!noAdsEventSent) {
                noAdsEventSent = true;
                EventTracker.getInstance().sendEvent("Inactive", "ShowAd", "NoAds", 0L);
            }
            return;
        }
        // The runnable is created once and reused, so removeCallbacks can always cancel the single
        // pending instance.
        if (hintThread == null) {
            hintThread = new Runnable() {
                // Used when no interstitial is loaded yet: it retries every 10 seconds and logs
                // whether the device was online or offline.
                private void rescheduleHint(boolean online) {
                    hintHandler.removeCallbacks(hintThread);
                    hintHandler.postDelayed(hintThread, 10000L);
                    if (online) {
                        EventTracker.getInstance().sendEvent("Inactive", "ShowAd", "NotReady", 0L);
                    } else {
                        EventTracker.getInstance().sendEvent("Inactive", "ShowAd", "NoInternet", 0L);
                    }
                }

                @Override
                public void run() {
                    // Instant apps never get the interstitial; in that case the runnable neither
                    // shows an ad nor reschedules.
                    if (!isInstant()) {
                        if (isInterstitialAdLoaded()) {
                            EventTracker.getInstance().sendEvent("Inactive", "ShowAd", "Inter", 0L);
                            showAd();
                        } else {
                            ObbevelActivity.isOnline(online -> rescheduleHint(online));
                        }
                    }
                }
            };
        }
        // Each call replaces the pending timer with a fresh 30-second one, so every touch-up
        // pushes the deadline back.
        hintHandler.removeCallbacks(hintThread);
        hintHandler.postDelayed(hintThread, 30000L);
    }

    /**
     * Brute-force placement test: it tries each origin (i, k) on the board and each point set
     * returned by currentFigure.getPoints(). It counts the shifted points that stay inside the
     * board and land on element cells, and returns true as soon as the count equals the volume.
     * Points outside the board are not counted, so a placement that overhangs fails; with volume
     * 5, four inside points give 4 and no match. If nothing matches, it returns false and
     * checkSolutions ends the game.
     */
    private boolean figureExist() {
        for (int i = 0; i < board.getWidth(); i++) {
            for (int k = 0; k < board.getHeight(); k++) {
                for (Vector<Point> vector : currentFigure.getPoints()) {
                    int fig_cnt = 0;
                    for (Point point : vector) {
                        if (point.getRow() + i < board.getWidth()
                                && point.getCol() + k < board
                                .getHeight()) {
                            if (board
                                    .isElementAt(point.getRow() + i, point.getCol() + k)) {
                                fig_cnt++;
                            }
                        }
                    }
                    if (currentFigure.getVolume() == fig_cnt) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Offer ads replace the result screen only in an instant app that has offers and has already
     * finished a level this session; in every other case levelComplete shows the result directly.
     */
    public void endGame() {
        if (adHandler.hasOfferAds() && isInstant() && levelsPerSession > 1) {
            showObbevelOfferAds();
        } else {
            levelComplete();
        }
    }

    /**
     * One 300 ms fade_out animation is shared by every cell of every cleared line. The board is
     * refilled in onAnimationEnd, so new cells appear only after the fade has finished.
     */
    private void animateRows(final Vector<Integer> rows) {
        Animation anim = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out);
        anim.setDuration(300);

        anim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                notifyBoardAdapter();
                game.refillColumns(rows);
            }
        });
        // Line index rows.get(k) is the first getCell argument and c runs over board.getHeight(),
        // matching how getCleanedRows found the line.
        for (int k = 0; k < rows.size(); k++) {
            for (int c = 0; c < board.getHeight(); c++) {
                board.getCell(rows.get(k), c).setAnimation(anim);
            }
        }
        anim.startNow();
        gameLayout.invalidate();
    }

    /**
     * Starts the fade and refill, then immediately adds the score, updates the counter and shows a
     * "+N" toast; the refill finishes later, when the animation ends.
     */
    private void fillRows(Vector<Integer> rows) {
        animateRows(rows);
        int deltaScore = 0;
        // The bonus depends only on how many lines clear at once: 1 gives 8, 3 gives 70, and 5 or
        // more give 450. fillRows is only called with at least one line.
        if (rows.size() == 1) {
            deltaScore = SCORE_1ROW;
        } else if (rows.size() == 2) {
            deltaScore = SCORE_2ROW;
        } else if (rows.size() == 3) {
            deltaScore = SCORE_3ROW;
        } else if (rows.size() == 4) {
            deltaScore = SCORE_4ROW;
        } else {
            deltaScore = SCORE_5ROW;
        }
        game.addScore(deltaScore);
        rowsDropped+=rows.size();
        // Passing true flips the header from the next-figure preview to the rows counter, unless
        // the flipper is already flipping.
        updateRows(true);

        PopupToast.showToast(this, findViewById(R.id.l), "+" + deltaScore, PopupToast.defaultColor, 26, 1000, GAME_FONT);

        updateScore();
    }

    /**
     * Collects each first-index line i in which no cell reports isElement(), scanning k across the
     * board height; the result is empty when every line still holds an element.
     */
    private Vector<Integer> getCleanedRows() {
        Vector<Integer> res = new Vector<>();
        for (int i = 0; i < board.getWidth(); i++) {
            boolean free = true;
            for (int k = 0; k < board.getHeight(); k++) {
                if (board.getCell(i, k).isElement()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                res.add(i);
            }
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(getApplicationContext());
        mAuth = FirebaseAuth.getInstance();

        initCommonUtils();
        setWindowFlags();

        saves.setBoolean("hasAdapter", true);

        // Runs once per install: the first launch stores the marker and turns music off, and later
        // launches keep whatever music setting the user chose.
        if (saves.getBoolean("DefaultMusicStateDisabled", false) == false) {
            saves.setBoolean("DefaultMusicStateDisabled", true);
            saves.setCanPlayMusic(false);
        }
        setContentView(R.layout.main);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mainGameView = findViewById(R.id.main);
        gameLayout = findViewById(R.id.l);
        gameLayout.setOrientation(LinearLayout.VERTICAL);
        gameLayout.setGravity(Gravity.FILL_VERTICAL);
        // The banner is attached only when the display is at least 320 pixels tall.
        if (displayMetrics.heightPixels >= 320) {
            RelativeLayout rl = findViewById(R.id.adLayout);
            adHandler.attachBanner(rl);
        }
        fadeLayout = findViewById(R.id.l2);
        LinearLayout splash = findViewById(R.id.splash);
        // The splash image sits in a separate view; startGame later fades out fadeLayout and
        // empties it.
        splash.setBackgroundDrawable(getResources().getDrawable(R.drawable.label));
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Handler h = new Handler();
        h.post(new Runnable() {
            public void run() {
                try {
                    if (savedInstanceState.getBoolean("loadgame")) {
                        onRestoreState(savedInstanceState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        System.out.println("TestGame!!! onSaveState");
        saveFieldState();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        System.out.println("TestGame OnPause");
        super.onPause();
    }

    /**
     * Java deserialization of one object; try-with-resources closes both streams even when
     * readObject throws.
     */
    private Object convertFromBytes(byte[] bytes) throws IOException, ClassNotFoundException {
        try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
             ObjectInputStream in = new ObjectInputStream(bis)) {
            return in.readObject();
        }
    }

    private byte[] convertToBytes(Object object) throws IOException {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bos)) {
            out.writeObject(object);
            return bos.toByteArray();
        }
    }

    /**
     * Packs the saved totals, the high score, the games count, the ad-free flag and the UID into a
     * WorkManager Data object. The ad-free value is true only when the global flag and the saved
     * preference agree.
     */
    private Data createStoreData() {
        Data.Builder builder = new Data.Builder();
        builder.putInt("TotalScore", saves.getTotalSavedScore());
        builder.putInt("HighScore", saves.getSavedScore());
        builder.putInt("SavedTotalGames", saves.getTotalSavedGames());
        builder.putBoolean("NoAds", ObbevelCBAndTrackActivity.NO_AD_NO_LINKS && saves.shouldHideAds());
        builder.putString("FirebaseUID", uID);
        return builder.build();
    }

    private void migrateDataFromInstantApp() {
        // Only the installed app reads the cookie, which the instant app writes in storeCookie.
        if (!isInstant()) {
            try {
                byte[] bytes = InstantApps.getPackageManagerCompat(this).getInstantAppCookie();
                if (bytes != null && bytes.length > 0) {
                    Progress progress = (Progress) convertFromBytes(bytes);
                    // Each counter keeps the larger of the local and cookie values. For example, a
                    // local games total of 3 and a cookie value of 7 store 7, while a local 9
                    // stays 9.
                    if (saves.getTotalSavedGames() <= progress.getSavedTotalGames()) {
                        saves.setTotalSavedGames(progress.getSavedTotalGames());
                        saves.setGamesNum(progress.getSavedTotalGames());
                    }
                    if (saves.getTotalSavedScore() <= progress.getTotalScore()) {
                        saves.setTotalSavedScore(progress.getTotalScore());
                    }
                    if (saves.getSavedScore() <= progress.getHighScore()) {
                        saves.setSavedScore(progress.getHighScore());
                    }
                    // The cookie's ad-free flag is applied only when ads are not already hidden
                    // locally, so an existing purchase is never turned off here.
                    if (!saves.shouldHideAds()) {
                        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = progress.getNoAds();
                        saves.setAdRemoved(progress.getNoAds());
                    }
                    // The cookie is cleared after a successful merge, so the merge runs only once.
                    // If deserialization throws, this line is skipped and the cookie stays.
                    InstantApps.getPackageManagerCompat(this).setInstantAppCookie(null);
                }
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the instant app writes its progress here. The serialized Progress is stored only when
     * its length does not exceed the value returned by getInstantAppCookieMaxSize(). Larger data is silently not written.
     */
    private void storeCookie() {
        if (isInstant()) {
            try {
                // Records the same counters and the same combined ad-free flag that the Firestore
                // save uses.
                Progress progress = new Progress(saves.getTotalSavedScore(), saves.getSavedScore(), saves.getTotalSavedGames(), ObbevelCBAndTrackActivity.NO_AD_NO_LINKS && saves.shouldHideAds());
                byte[] bytes = convertToBytes(progress);
                if (bytes.length <= InstantApps.getPackageManagerCompat(this).getInstantAppCookieMaxSize()) {
                    InstantApps.getPackageManagerCompat(this).setInstantAppCookie(bytes);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Ignores null and empty values, so loadDataFirestore(null), which passes "", keeps any UID
     * set earlier.
     */
    private void setUID(String uID) {
        if (uID != null && !uID.isEmpty()) {
            this.uID = uID;
        }
    }


    /**
     * Lazily built and cached. It returns null while uID is unset; signing out clears the cached
     * reference with uID, so the next account gets its own document.
     */
    private DocumentReference getDocument() {
        if (progress == null) {
            if (uID != null && !uID.isEmpty()) {
                // One document per UID in the "users_game_progress" collection;
                // loadOfflineDataFirestore reads the same collection from the local cache.
                progress = db.collection("users_game_progress").document(this.uID);
            }
        }
        return progress;
    }


    /**
     * Reads the whole progress collection from the local Firestore cache only and merges the last
     * document returned. Success and failure both start the game if it has not started yet, so the
     * game always begins even without cached data.
     */
    private void loadOfflineDataFirestore() {
        Source source = Source.CACHE;
        db.collection("users_game_progress").get(source).addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot querySnapshot) {
                System.out.println("TestGame!!! load offline data firestore");
                Progress progress = null;
                if (querySnapshot.getDocuments().size() > 0) {
                    progress = querySnapshot.getDocuments().get(querySnapshot.size() - 1).toObject(Progress.class);
                }
                if (progress != null) {
                    if (saves.getTotalSavedGames() <= progress.getSavedTotalGames()) {
                        saves.setTotalSavedGames(progress.getSavedTotalGames());
                        saves.setGamesNum(progress.getSavedTotalGames());
                    }
                    if (saves.getTotalSavedScore() <= progress.getTotalScore()) {
                        saves.setTotalSavedScore(progress.getTotalScore());
                    }
                    if (saves.getSavedScore() <= progress.getHighScore()) {
                        saves.setSavedScore(progress.getHighScore());
                    }


                    // The ad-free flag is accepted only when the stored flag and noAdsPurchased
                    // are both true; in any other case both the global flag and the saved
                    // preference are cleared.
                    if (progress.getNoAds() && noAdsPurchased) {
                        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = progress.getNoAds();
                        saves.setAdRemoved(progress.getNoAds());
                    } else {
                        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = false;
                        saves.setAdRemoved(false);
                    }
                }
                if (!gameAlreadyStarted) {
                    startGame();
                } else {
                    updateScore();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (!gameAlreadyStarted) {
                    startGame();
                } else {
                    updateScore();
                }
            }
        });
    }


    /**
     * The caller must first check that getDocument() is non-null. A missing document gives a null
     * Progress, which skips the merge but still starts the game; a failed read falls back to the
     * cache, which then starts the game.
     */
    private void loadOnlineDataFirestore() {
        getDocument().get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot snapshot) {
                System.out.println("TestGame!!! load online data firestore");
                Progress progress = snapshot.toObject(Progress.class);
                if (progress != null) {
                    // Same larger-value merge as the cookie and cache paths, so a remote value can
                    // only raise local counters and never lower them.
                    if (saves.getTotalSavedGames() <= progress.getSavedTotalGames()) {
                        saves.setTotalSavedGames(progress.getSavedTotalGames());
                        saves.setGamesNum(progress.getSavedTotalGames());
                    }
                    if (saves.getTotalSavedScore() <= progress.getTotalScore()) {
                        saves.setTotalSavedScore(progress.getTotalScore());
                    }
                    if (saves.getSavedScore() <= progress.getHighScore()) {
                        saves.setSavedScore(progress.getHighScore());
                    }

                    if (progress.getNoAds() && noAdsPurchased) {
                        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = progress.getNoAds();
                        saves.setAdRemoved(progress.getNoAds());
                    } else {
                        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = false;
                        saves.setAdRemoved(false);
                    }

                }
                if (!gameAlreadyStarted) {
                    startGame();
                } else {
                    updateScore();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                loadOfflineDataFirestore();
            }
        });
    }


    /**
     * Writes only while both a UID and a Google account are present, and set() replaces the whole
     * document with the current local totals. Success and failure are only logged, so nothing
     * retries a failed write.
     */
    private void storeDataFirestore() {
        if (uID != null && signedInAccount != null) {
            if (getDocument() != null) {
                Progress progress = new Progress(saves.getTotalSavedScore(),
                        saves.getSavedScore(), saves.getTotalSavedGames(), ObbevelCBAndTrackActivity.NO_AD_NO_LINKS && saves.shouldHideAds());
                getDocument().set(progress).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        System.out.println("TestGame!!!!!!  StoreSuccess");
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        System.out.println("TestGame!!!!!!  StoreFailed");
                    }
                });
            }
        }
    }


    /**
     * Callback for the connectivity check in start(); when offline, no sign-in is attempted.
     */
    private void signInIfAllowed(boolean allowed) {
        if (allowed) {
            signInSilently();
        }
    }

    /**
     * Stores the UID and creates Firestore once, with local persistence enabled, before any read,
     * because settings must be applied before first use. Remote data is loaded only when there is
     * a Firebase user and a document; otherwise the cache is read, even if a UID from an earlier
     * sign-in is still set.
     */
    private void loadDataFirestore(FirebaseUser fUser) {
        setUID(fUser != null ? fUser.getUid() : "");
        if (db == null) {
            db = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings.Builder builder = new FirebaseFirestoreSettings.Builder();
            builder.setPersistenceEnabled(true);
            FirebaseFirestoreSettings settings = builder.build();
            db.setFirestoreSettings(settings);
        }
        if (fUser != null && getDocument() != null) {
            loadOnlineDataFirestore();
        } else {
            loadOfflineDataFirestore();
        }
    }


    /**
     * Options are built once: the default games sign-in plus an ID token for the web client, which
     * firebaseAuthWithGoogle needs. A recorded cancel skips Google and loads cached progress. With
     * no Firebase user or no last Google account, a silent sign-in is tried, and if it fails the
     * interactive intent follows. With both present, the account's scopes are checked.
     */
    private void signInSilently() {
        signInStarted = true;
        if (signInOptions == null) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            builder.requestIdToken(getString(R.string.default_web_client_id));
            signInOptions = builder.build();
        }
        if (saves.getBoolean("SignInWasCancelled", false)) {
            loadDataFirestore(null);
        } else {
            GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);
            signedInAccount = lastSignedInAccount;
            if (user == null || lastSignedInAccount == null) {
                GoogleSignIn.getClient(getContext(), signInOptions).silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            signedInAccount = task.getResult();
                            setViewForPopups(signedInAccount);
                            System.out.println("TestGame!!!! silent signed in: success " + signedInAccount.getEmail());
                            // The Firebase exchange continues the chain, and its completion loads
                            // the data that starts the game.
                            firebaseAuthWithGoogle(signedInAccount.getIdToken());
                        } else {
                            System.err.println("TestGame!!!!+" + "silent signed in: failture");
                            startSignInIntent();
                        }
                    }
                });
            } else {
                // An account that lacks the requested permissions is asked to sign in again.
                if (GoogleSignIn.hasPermissions(signedInAccount, signInOptions.getScopeArray())) {
                    setViewForPopups(signedInAccount);
                    System.out.println("TestGame!!!! already signed in: " + signedInAccount.getEmail());
                    loadDataFirestore(user);
                } else {
                    startSignInIntent();
                }
            }
        }
    }


    /**
     * Uses the signInOptions built by signInSilently; the result arrives in onActivityResult under
     * RC_SIGN_IN.
     */
    private void startSignInIntent() {
        Intent intent = GoogleSignIn.getClient(getContext(), signInOptions).getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Play Games popups are drawn over the activity's content view, at the top center.
     */
    private void setViewForPopups(GoogleSignInAccount signedInAccount) {
        GamesClient gamesClient = Games.getGamesClient(getContext(), signedInAccount);
        gamesClient.setViewForPopups(findViewById(android.R.id.content));
        gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }


    @Override
    public void onStop() {
        // Progress is pushed to the cookie and to Firestore only after the game has started and
        // not while an interstitial is open; storeCookie itself does nothing outside an instant
        // app.
        if (!isAdOpened() && gameAlreadyStarted) {
            storeCookie();
            storeDataFirestore();
        }
        System.out.println("TestGameOn Stop");
        super.onStop();

    }


    /**
     * Rebuilds the header row: a spacer, the score view, a second spacer, the current-figure view
     * and a flipper holding the next-figure preview and the rows counter. Sizes are fractions of
     * the screen width; on a 720-pixel screen the current-figure slot is 240 - 36 = 204 pixels,
     * with a figure width of 240 - 90 = 150. It creates newElemView and nextElemView, so it must
     * run before initNewFigure.
     */
    public void updateHeader() {
        scoreLayout.removeAllViews();
        TableLayout gameTable = new TableLayout(this);
        gameTable.setStretchAllColumns(true);
        TableRow tableRow = new TableRow(this);
        tableRow.setGravity(Gravity.CENTER);
        tableRow.setPadding(0, displayMetrics.widthPixels / 120, 0, 0);


        View v = new View(this);
        tableRow.addView(v, displayMetrics.widthPixels / 16, displayMetrics.widthPixels / 16);

        scoreFlipper.buildRow(tableRow, game.getScore());
        newElemView = new FigureLayout(this, displayMetrics.widthPixels / 3 - displayMetrics.widthPixels / 8);

        View v2 = new View(this);
        tableRow.addView(v2, displayMetrics.widthPixels / 8, displayMetrics.widthPixels / 8);
        tableRow.addView(newElemView, displayMetrics.widthPixels / 3 - displayMetrics.widthPixels / 20, displayMetrics.widthPixels / 3 - displayMetrics.widthPixels / 20);

        nextElemView = new FigureLayout(this, displayMetrics.widthPixels / 6 - displayMetrics.widthPixels / 50);

        // Flips between the next figure and the rows counter
        nextFlipper = new ViewFlipper(this);
        // When the counter's animation ends while the counter is showing, the flipper moves back
        // to the preview after 1.5 seconds; when the preview is showing, flipping stops.
        rowsView = new AppCompatTextView(this) {
            @Override
            protected void onAnimationEnd() {
                super.onAnimationEnd();
                if (!(nextFlipper.getCurrentView() instanceof TableLayout)) {
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            nextFlipper.showNext();
                        }
                    }, 1500);
                    return;
                }
                nextFlipper.stopFlipping();
            }
        };
        nextFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
        nextFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
        TableLayout nextTable = new TableLayout(this);
        nextTable.setStretchAllColumns(true);
        TableRow row = new TableRow(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(nextElemView, displayMetrics.widthPixels / 6 - displayMetrics.widthPixels / 12, displayMetrics.widthPixels / 3 - displayMetrics.widthPixels / 12);
        nextTable.addView(row);
        nextFlipper.addView(nextTable, displayMetrics.widthPixels / 3, displayMetrics.widthPixels / 3);
        rowsView.setGravity(Gravity.CENTER);
        rowsView.setTextSize(9);
        rowsView.setTextColor(Color.WHITE);
        rowsView.setTypeface(GAME_FONT);
        nextFlipper.addView(rowsView, displayMetrics.widthPixels / 5, displayMetrics.widthPixels / 5);
        updateRows(false);
        tableRow.addView(nextFlipper);
        // Tapping the preview shows the counter, but only when no flip is already running.
        nextTable.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!nextFlipper.isFlipping()) {
                    nextFlipper.showNext();
                }
            }
        });
        gameTable.addView(tableRow, displayMetrics.widthPixels, displayMetrics.widthPixels / 4);
        scoreLayout.addView(gameTable, displayMetrics.widthPixels, displayMetrics.widthPixels / 4);
        scoreLayout.setBackgroundDrawable(getSafeDrawable(R.drawable.header,
                displayMetrics.widthPixels, displayMetrics.widthPixels / 4));
        // Posted with zero delay so that the score result is shown in a later message, after the
        // header views have been added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scoreFlipper.showResult(saves);
            }
        }, 0);
    }

    private void updateScore() {
        scoreFlipper.setPoints(game.getScore());
    }

    /**
     * Always refreshes the counter text; with anim true the flipper also moves to the counter,
     * unless it is mid-flip.
     */
    private void updateRows(boolean anim) {
        rowsView.setText(String.format(getResources().getString(R.string.rows_no), rowsDropped));
        if (!nextFlipper.isFlipping() && anim) {
            nextFlipper.showNext();
        }
    }

    /**
     * Draws only the first point set of the figure. w and h are the bounding box in cells, taken
     * from the largest column and row plus one. Cell size is the figure width divided by the
     * volume, so width 150 and volume 5 give 30-pixel cells. A shape 3 cells wide spans 90 pixels
     * and gets (150 - 90) / 2 = 30 pixels of left padding plus a hundredth of the screen height.
     * Each cell is then offset by its column and row times the cell size.
     */
    private void addFigureCells(FigureLayout layout, Figure figure) {
        int w = 0;
        int h = 0;
        for (Point p : figure.getPoints().get(0)) {
            if (p.getCol() + 1 > w) {
                w = p.getCol() + 1;
            }
            if (p.getRow() + 1 > h) {
                h = p.getRow() + 1;
            }
        }
        int cellW = layout.getFigureWidth() / figure.getVolume();
        int cellH = layout.getFigureWidth() / figure.getVolume();
        int leftPadding = (layout.getFigureWidth() - w * cellW) / 2 + displayMetrics.heightPixels / 100;
        int topPadding = (layout.getFigureWidth() - h * cellH) / 2 + displayMetrics.heightPixels / 100 + displayMetrics.widthPixels / 60;
        layout.setPadding(leftPadding, topPadding, 0, 0);

        for (Point p : figure.getPoints().get(0)) {
            // These ElementCells are only for display; their board coordinates are 0, 0 and they
            // are not on the board.
            Cell cell = new ElementCell(this, game, 0, 0,
                    figure.getColorType());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellW, cellW);
            params.leftMargin = p.getCol() * cellW;
            params.topMargin = p.getRow() * cellH;
            layout.addView(cell, params);
        }
    }

    /**
     * Rebuilds the screen in a fixed order. The header comes first because initNewFigure draws
     * into views the header creates. The board is filled before the adapter is made, a spacer
     * centres the board vertically, and the busy flag is cleared last so that touches are
     * accepted.
     */
    private void initGameField(int numColumns) {
        gameLayout.removeAllViews();
        scoreLayout = new LinearLayout(this);
        scoreLayout.setGravity(Gravity.CENTER);
        updateHeader();
        initNewFigure();
        gameLayout.addView(scoreLayout, displayMetrics.widthPixels, displayMetrics.widthPixels / 4);

        boardView = new GridView(this) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Touches are mapped to cells with a border inset of width × 10 / 720, which is 10
                // pixels on a 720-pixel-wide screen. Points outside the grid return -1 and are
                // rejected before any cell lookup.
                int row = getGridRowRamka(event, this, board, displayMetrics.widthPixels*10/720);
                int col = getGridColRamka(event, this, board, displayMetrics.widthPixels*10/720);
                if (col == -1 || row == -1)
                    return false;
                if (board.getCell(row, col) == null
                        || game.isBusy()
                        || board.getCell(row, col)
                        instanceof GhostCell) {
                    return false;
                }
                return actionOnCell(board.getCell(row, col), event.getAction());
            }
        };

        setupGrid(boardView, scoreLayout, null, board, displayMetrics.widthPixels/4, false);
        boardView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        boardView.setNumColumns(numColumns);
        boardView.setStretchMode(android.widget.GridView.STRETCH_COLUMN_WIDTH);
        boardView.setBackgroundDrawable(getSafeDrawable(
                R.drawable.ramka, displayMetrics.widthPixels, getBoardHeight()));
        game.fillBoard();
        adapter = new BoardAdapter(board);
        boardView.setAdapter(adapter);
        View v = new View(this);
        gameLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        gameLayout
                .addView(v, displayMetrics.widthPixels, getInvisibleHeight());
        float scale =1.0f;
        // When paddingX is positive, the board height shrinks in proportion to its width; for
        // example, width 720 with paddingX 72 gives scale 0.9, and a board height of 802 becomes
        // 721.
        if (paddingX > 0){
            scale = ((float) (displayMetrics.widthPixels - paddingX) / displayMetrics.widthPixels);
        }

        gameLayout.addView(boardView, displayMetrics.widthPixels-paddingX,  (int)(getBoardHeight() *scale));
        boardView.setPadding(displayMetrics.widthPixels*10/720,displayMetrics.widthPixels*10/720,displayMetrics.widthPixels*10/720,displayMetrics.widthPixels*10/720);
        gameLayout.invalidate();
        game.setBusy(false);
    }

    private int getHeaderPadding() {
        return displayMetrics.widthPixels / 24;
    }

    /**
     * Returns half of the height left after the board, the header (a quarter of the width) and a
     * smart banner, or 0 when nothing is left. A 720×1280 screen with a 100-pixel banner gives
     * (1280 - 802 - 180 - 100) / 2 = 99.
     */
    private int getInvisibleHeight() {
        int occupiedHeight;
        AdSize bannerAdSize = AdSize.SMART_BANNER;
        bannerAdSize.getWidthInPixels(this);
        int bannerAdHeightPixels = bannerAdSize.getHeightInPixels(this);
        occupiedHeight = getBoardHeight() + displayMetrics.widthPixels / 4 + bannerAdHeightPixels;
        if (displayMetrics.heightPixels > occupiedHeight) {
            return (displayMetrics.heightPixels - occupiedHeight) / 2;
        }
        return 0;
    }

    /**
     * The board keeps an aspect ratio of 802 to 720, so 720 pixels of width give 802 and 1080 give
     * 1203.
     */
    public int getBoardHeight() {
        return displayMetrics.widthPixels * 802 / 720;
    }

    public int getBoardHeight2() {
        return displayMetrics.widthPixels + displayMetrics.widthPixels * 700/4320;
    }

    /**
     * On the first call there is no preview, so the current figure is also generated; after that
     * the previous preview becomes current. The restore paths overwrite both figures right after
     * this call.
     */
    private void initNewFigure() {
        currentFigure = nextFigure==null?Figure.genRandomFigure(FIGURE_VOLUME_5):nextFigure;
        nextFigure = Figure.genRandomFigure(FIGURE_VOLUME_5);
        newElemView.removeAllViews();
        addFigureCells(newElemView, currentFigure);
        newElemView.startAnimation(AnimationFactory.createScaleAnimation(200, 0.5f));
        initialImage = true;
        nextElemView.removeAllViews();
        addFigureCells(nextElemView, nextFigure);
    }

    /**
     * Adapter that serves the board's Cell views straight to the GridView; each cell is its own
     * view, so convertView is never reused.
     */
    class BoardAdapter extends BaseAdapter {
        private GameBoard board;

        public BoardAdapter(GameBoard b) {
            board = b;
        }

        @Override
        public int getCount() {
            return board.getWidth() * board.getHeight();
        }

        @Override
        public Object getItem(int position) {
            // Position maps to a cell in row-major order by the board height: with a height of 9,
            // position 20 gives row 2 and column 2.
            int row = (int) Math.floor(position / board.getHeight());
            int col = position - board.getHeight() * row;
            return board.getCell(row, col);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int row = (int) Math.floor(position / board.getHeight());
            int col = position - board.getHeight() * row;
            return board.getCell(row, col);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are not consumed until the game has started, so back and menu do nothing during the
        // splash and sign-in.
        if (!gameAlreadyStarted){
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                showMenuDialogNew();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMenuDialogNew() {
        final Dialog dialog = new Dialog(DataProvider.getInstance().getApp()
                .getContext());
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    arg0.cancel();
                    finish();
                    return true;
                }
                return false;
            }
        });
        boolean showBanner = false;
        displayMetrics = new DisplayMetrics();
        ((Activity) DataProvider.getInstance().getApp().getContext())
                .getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        Button[] btns = new Button[7];
        // Integer division happens before scaling: width 720 gives 720 × 11 / 14 = 565, then ×
        // 1.15 = 649 pixels wide, and the height is 800 × 1.15 = 920.
        int menuWidth = (int) (displayMetrics.widthPixels * 11 / 14 * 1.15f);
        int menuHeight = (int) (displayMetrics.widthPixels * 10 / 9 * 1.15f);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                menuWidth, menuHeight);
        dialog.setContentView(R.layout.dialog);

        LinearLayout menuContent = dialog
                .findViewById(R.id.scroll_linear);
        if (adHandler.getMenuBanners() != null && adHandler.getMenuBanners().size() > 0) {
            menuContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.cancel();
                }

            });
        }
        LinearLayout.LayoutParams childParams = null;
        // With menu banners, the menu is pushed down by one banner height per banner, and the
        // dialog takes the full height.
        if (adHandler.getMenuBanners() != null && adHandler.getMenuBanners().size() > 0) {
            showBanner = true;
            int bannerHeight = (int) (displayMetrics.widthPixels * 8.8 / 36 * 1.15f);
            mainParams.setMargins(0, adHandler.getMenuBanners().size() * bannerHeight, 0, 0);
            dialog.getWindow().setLayout(menuWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            childParams = new LinearLayout.LayoutParams(menuWidth, bannerHeight);
            for (int i = 0; i < adHandler.getMenuBanners().size(); i++) {
                // Banners are detached from any earlier parent first, because a view can only be
                // added to one parent.
                if (adHandler.getMenuBanners().get(i).getParent() != null) {
                    ((ViewGroup) adHandler.getMenuBanners().get(i).getParent())
                            .removeView(adHandler.getMenuBanners().get(i));
                }

                menuContent.addView(adHandler.getMenuBanners().get(i), childParams);
            }
        } else {
            dialog.getWindow().setLayout(menuWidth, (int) (displayMetrics.widthPixels * 10.2 / 9 * 1.15f));
        }

        mainParams.gravity = Gravity.CENTER;
        dialog.getWindow().findViewById(R.id.menu).setLayoutParams(mainParams);

        AutoResizeTextViewNew title = dialog
                .findViewById(R.id.title);
        title.setTextSize(200);
        title.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        title.setShadowLayer(0f, 0f, 0f, 0);
        title.setGravity(Gravity.LEFT);
        int titleHeight = (int) (displayMetrics.widthPixels / 8 * 1.15f);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((20 * displayMetrics.widthPixels) / 27, titleHeight);
        titleParams.gravity = Gravity.LEFT;
        title.setLayoutParams(titleParams);
        int paddingTop = displayMetrics.widthPixels / 50;
        title.setPadding(displayMetrics.widthPixels / 15, paddingTop,
                displayMetrics.widthPixels / 15, displayMetrics.widthPixels / 40);
        ImageView image = dialog.findViewById(R.id.exit);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                displayMetrics.widthPixels / 15, displayMetrics.widthPixels / 15);
        imageParams.gravity = Gravity.CENTER;
        image.setLayoutParams(imageParams);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button b = dialog.findViewById(R.id.menu_play);
        b.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, 0, 0, displayMetrics.widthPixels/144);
        btns[0]= b;
        // In menu mode this button opens the duel dialog. Otherwise it dismisses any offer popup,
        // clears the saved board and starts a new game with an interstitial.
        if (inMenu){
            b.setText(R.string.duel_menu_item);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventTracker.getInstance().sendMenuClick("DuelRule");
                    DialogHelper.showCountDialog();
                    dialog.cancel();
                }
            });
        }else {
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (obbevelOfferAdsPopup != null) {
                        obbevelOfferAdsPopup.dismiss();
                        obbevelOfferAdsPopup = null;
                    }
                    EventTracker.getInstance().sendMenuClick("NewGame");
                    dialog.cancel();
                    saves.setString("SaveState", null);
                    start(true);
                }
            });
        }



        final boolean finalHasbanner = showBanner;
        Button b2 = dialog.findViewById(R.id.menu_settings);
        b2.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        b2.setGravity(Gravity.CENTER);
        btns[1]= b2;
        b2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventTracker.getInstance().sendMenuClick("Settings");
                recordHandler.showSettingsDialog(Pentas.this, finalHasbanner);
            }
        });


        Button b3 = dialog.findViewById(R.id.menu_help);
        b3.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        b3.setGravity(Gravity.CENTER);
        btns[2]= b3;
        b3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventTracker.getInstance().sendMenuClick("Help");
                DialogHelper.showResourceDialog(R.string.help,
                        R.string.help_content,
                        R.string.dialog_ok, finalHasbanner);

            }
        });


        Button b4 = dialog.findViewById(R.id.menu_about_noads);
        b4.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        b4.setGravity(Gravity.CENTER);
        // Without a purchase the fourth button sells ad removal; once ads are hidden it turns into
        // the About link with the restyled background.
        if (!ObbevelCBAndTrackActivity.NO_AD_NO_LINKS && !saves.shouldHideAds()) {
            b4.setText(R.string.menu_no_ads);
            btns[3]= b4;
            b4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseNoAds();
                    EventTracker.getInstance().sendMenuClick("NoAds");
                    dialog.cancel();
                }
            });
        } else {

            b4.setText(R.string.menu_about);

            b4.setBackgroundResource(R.drawable.b_menu_no_fill2);
            b4.setTextColor(Color.parseColor("#2e6fba"));
            btns[3]= b4;
            b4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    EventTracker.getInstance().sendMenuClick("About");
                    DialogHelper.showInfoDialog(finalHasbanner);
                }
            });
        }

        Button b5 = dialog.findViewById(R.id.menu_record);
        b5.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        b5.setGravity(Gravity.CENTER);
        btns[4]= b5;
        b5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventTracker.getInstance().sendMenuClick("Highscores");
                recordHandler.showDefaultStatsDialog(finalHasbanner);
            }
        });

        Button b15 = dialog.findViewById(R.id.menu_global);
        b15.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        b15.setGravity(Gravity.CENTER);
        btns[5]= b15;




        b15.setText(getResources().getString(R.string.menu_global_scores).toUpperCase());
        b15.setSingleLine(true);
        b15.setLines(1);

        b15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventTracker.getInstance().sendMenuClick("GlobalScores");
                showRecords("classic", false, true);

            }
        });



        final TextView privacy = dialog
                .findViewById(R.id.menu_privacy);
        privacy.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        privacy.setGravity(Gravity.CENTER);
        privacy.setPaintFlags(privacy.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                try {
                    EventTracker.getInstance().sendMenuClick("Privacy");
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://games.example/?page_id=583"));
                    try {
                        // External links open only when some activity can handle the intent;
                        // afterwards the link text turns red.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    privacy.setTextColor(Color.RED);
                } catch (Exception ex) {
                }
            }
        });

        final TextView tos = dialog
                .findViewById(R.id.menu_tos);
        tos.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        tos.setGravity(Gravity.CENTER);
        tos.setPaintFlags(privacy.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        tos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                try {
                    EventTracker.getInstance().sendMenuClick("ToS");
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://games.example/?page_id=991"));
                    try {
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    tos.setTextColor(Color.RED);
                } catch (Exception ex) {
                }
            }
        });

        Button b8 = dialog.findViewById(R.id.menu_exit);
        b8.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        b8.setGravity(Gravity.CENTER);
        btns[6] = b8;
        // The board is saved before the exit, and finishing is delayed by 50 ms after the quit
        // events are sent.
        b8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                saveFieldState();
              EventTracker.getInstance().sendMenuClick("Quit");
                EventTracker.getInstance().sendEvent("Session", "Stop", "menu", 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 50);
            }
        });

        Button b9 = dialog.findViewById(R.id.menu_share);
        b9.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        b9.setGravity(Gravity.CENTER);

        b9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
                EventTracker.getInstance().sendMenuClick("Share");
                   EventTracker.getInstance().sendEventWithEnums(EventTracker.EventCategory.FEATURE, EventTracker.EventAction.REFER, EventTracker.EventLabel.ACCEPT, 1);
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                // The share text includes the app name, the saved total score and the package
                // name.
                email.putExtra(
                        Intent.EXTRA_TEXT,
                        String.format(
                                getString(R.string.send_text),
                                getText(R.string.app_name),
                                saves.getTotalSavedScore(), getPackageName()));
                email.putExtra(
                        Intent.EXTRA_SUBJECT,
                        String.format(getText(R.string.send_subj) + "",
                                getText(R.string.app_name)));

                try {
                    if (email.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(email,
                                getText(R.string.send_to)));
                    }
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }

            }
        });




        Button ratebtn = dialog.findViewById(R.id.menu_rate);
        ratebtn.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        ratebtn.setGravity(Gravity.CENTER);

        ratebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                EventTracker.getInstance().sendMenuClick("Rate");
                EventTracker.getInstance().sendEventWithEnums(EventTracker.EventCategory.FEATURE, EventTracker.EventAction.RATE, EventTracker.EventLabel.ACCEPT, 1);
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getPackageName()));
                try {
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        });


        LinearLayout.LayoutParams bParams = ButtonLayouts.createLeftEdgeParams(displayMetrics);
        LinearLayout.LayoutParams b2Params = ButtonLayouts.createRightEdgeParams(displayMetrics);

        b.setLayoutParams(ButtonLayouts.createLeftPanelParams(displayMetrics));
        b2.setLayoutParams(b2Params);
        b3.setLayoutParams(bParams);
        b4.setLayoutParams(b2Params);
        b5.setLayoutParams(bParams);
        b15.setLayoutParams(b2Params);
        privacy.setLayoutParams(bParams);
        tos.setLayoutParams(b2Params);
        b8.setLayoutParams(bParams);
        b9.setLayoutParams(ButtonLayouts.createRightIconParams(displayMetrics));
        ratebtn.setLayoutParams(ButtonLayouts.createLeftIconParams(displayMetrics));

        SignInButton signInButton = dialog
                .findViewById(R.id.sign_in_button);
        signInButton.setStyle(SignInButton.SIZE_STANDARD, SignInButton.COLOR_DARK);
        GoogleSignInButton signOutButton = dialog
                .findViewById(R.id.sign_out_button);

        signOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Progress is written before the sign-out, while uID and the account are still
                // set. Recording SignInWasCancelled makes later launches skip silent sign-in and
                // use cached data.
                storeDataFirestore();
                GoogleSignIn.getClient(getContext(), signInOptions).signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        System.err.println("TestGame: sign out: success= " + task.isSuccessful());
                        signedInAccount = null;
                        signOutButton.setVisibility(View.GONE);
                        signInButton.setVisibility(View.VISIBLE);
                    }
                });
                if (mAuth != null) {
                    mAuth.signOut();
                }
                uID = null;
                progress = null;
                saves.setBoolean("SignInWasCancelled", true);
            }
        });
        signInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
                startSignInIntent();
            }
        });

        if (signedInAccount!=null) {
            signInButton.setVisibility(View.GONE);
            signOutButton.setVisibility(View.VISIBLE);
        }else {
            signInButton.setVisibility(View.VISIBLE);
            signOutButton.setVisibility(View.GONE);
        }
        AutoResizeTextViewNew version_code = dialog.findViewById(R.id.version_code);
        version_code.setTextSize(200);
        version_code.setText("v3.07");
        version_code.setShadowLayer(0f, 0f, 0f, 0);
        version_code.setTypeface(DataProvider.getInstance().getApp().getDialogFont());
        version_code.setLayoutParams(new LinearLayout.LayoutParams(menuWidth, (int) (displayMetrics.widthPixels / 30 * 1.15f)));
        version_code.setPadding(0, 0, (displayMetrics.widthPixels / 25), 0);
        version_code.setGravity(Gravity.END);

        animateButton(b);
        animateButton(b8);
        animateButton(b9);
        animateButton(ratebtn);
        animateButton(b2);
        animateButton(b3);
        animateButton(b4);
        animateButton(b5);
        animateButton(b15);

        int length = 0;
        int buttonIndex = 0;
        // Only btns[0] to btns[6] are compared; the icon-only share and rate buttons keep their
        // own size. The longest label decides a single text size shared by the text buttons.
        for (int i = 0; i < 7; i++) {
            if (btns[i].getText().length() > length) {
                length = btns[i].getText().length();
                buttonIndex = i;
            }
        }

        float sz = getButtonTextSize(btns[buttonIndex]);
        b.setTextSize(sz);
        b2.setTextSize(sz);
        b4.setTextSize(sz);
        b3.setTextSize(sz);
        b5.setTextSize(sz);
        tos.setTextSize(sz);
        b15.setTextSize(sz);
        b8.setTextSize(sz);
        privacy.setTextSize(sz);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        DialogHelper.showFullscreen(dialog);
    }

    /**
     * Saves only a classic game with a board, outside the menu. It stores score, line count,
     * figure indices and one boolean per cell keyed "row x column", such as "3x5", which is true
     * for a GhostCell. Every other case saves just loadgame=false.
     */
    private void saveFieldState() {
        Map<String, Object> map = new HashMap<>();

        if (!inMenu && (GameMode.CLASSIC == currentMode) && board != null) {
            map.put("loadgame", true);
            map.put("score", game.getScore());
            map.put("rows", rowsDropped);
            map.put("nextFigure", Figure.figureIndex(nextFigure));
            map.put("currentFigure", Figure.figureIndex(currentFigure));
            for (int i = 0; i < board.getWidth(); i++) {
                for (int k = 0; k < board.getHeight(); k++) {
                    map.put(i + "x" + k, board.getCell(i, k) instanceof GhostCell);
                }
            }
        }else {
            map.put("loadgame", false);
        }
        JSONObject jsonObj = new JSONObject(map);
        saves.setString("SaveState", jsonObj.toString());
    }

    /**
     * The save is cleared as soon as it is read, so a broken save is not tried again. An existing
     * board is rebuilt and refilled before the saved GhostCells are laid over it. The final
     * checkSolutions(false) at once clears finished lines or ends a game in which no figure fits.
     * A missing key or bad JSON is caught and only logged.
     */
    private void restoreState() {
        if(saves.getCustomString("SaveState", null)!=null) {
            try {
                JSONObject jObj = new JSONObject(saves.getCustomString("SaveState", null));
                saves.setString("SaveState", null);
                if(jObj.getBoolean("loadgame")) {
                    if (board == null) {
                        board = new GameBoard(sizeY, sizeX);
                        game.setBoard(board);
                        initGameField(sizeX);
                    }else {
                        game.setBoard(board);
                        initGameField(sizeX);
                        game.fillBoard();

                    }
                    game.setScore(jObj.getInt("score"));
                    rowsDropped = jObj.getInt("rows");
                    nextFigure = Figure.getFigureByIndex(jObj.getInt("nextFigure"));
                    currentFigure = Figure.getFigureByIndex(jObj.getInt("currentFigure"));
                    for (int i = 0; i < board.getWidth(); i++) {
                        for (int k = 0; k < board.getHeight(); k++) {
                            if (jObj.getBoolean(i + "x" + k)) {
                                board.setCell(i, k, new GhostCell(this, game, i, k));
                            }
                        }
                    }
                    newElemView.removeAllViews();
                    nextElemView.removeAllViews();
                    addFigureCells(newElemView, currentFigure);
                    addFigureCells(nextElemView, nextFigure);
                    notifyBoardAdapter();

                    checkSolutions(false);


                }
            } catch (Throwable tx) {
                System.out.println("TestGame!  Could not parse malformed JSON");
            }
        }

    }

    /**
     * Restores the same keys from a Bundle, where missing ints read as 0 and missing booleans as
     * false. The field is built only when there is no board yet, and fillBoard resets the cells
     * before the GhostCells are applied.
     */
    protected void onRestoreState(Bundle savedInstanceState) {
        int i;
        int r;
        super.onRestoreInstanceState(savedInstanceState);
        if (board == null) {
            initGameField(sizeX);
        }
        game.setBoard(board);
        game.fillBoard();
        game.setScore(savedInstanceState.getInt("score"));
        rowsDropped = savedInstanceState.getInt("rows");

        nextFigure = Figure.getFigureByIndex(savedInstanceState.getInt("nextFigure"));
        currentFigure = Figure.getFigureByIndex(savedInstanceState.getInt("currentFigure"));
        for (i = 0; i < board.getWidth(); i++) {
            for (r = 0; r < board.getHeight(); r++) {
                if (savedInstanceState.getBoolean(i + "x" + r)) {
                    board.setCell(i, r, new GhostCell(this, game, i, r));
                }
            }
        }
        updateScore();
        updateRows(false);
        newElemView.removeAllViews();
        nextElemView.removeAllViews();
        addFigureCells(newElemView, currentFigure);
        addFigureCells(nextElemView, nextFigure);
        notifyBoardAdapter();
        checkSolutions(false);
    }



    @Override
    public void showAd() {
        if (!isInstant()) {
            super.showAd();
        }
    }


    @Override
    public void start(boolean showInter) {
        if (showInter) {
            adHandler.onNewGame();
        }
        game = new BoardController(this);
        curAngle = 0;
        rowsDropped = 0;
        lastPos = 0;
        board = new GameBoard(sizeY, sizeX);
        game.setBoard(board);
        initGameField(sizeX);
        MusicPlayer.getInstance().playResource(R.raw.music);
        checkIfUserStuck();
        restoreState();
        selectedPoints.removeAllElements();
        if (signedInAccount != null && user != null || saves.getBoolean("SignInWasCancelled", false) || sign_in_required || !showInter) {
            if (levelsPerSession > 1 && !isInstant()) {
                if (adHandler != null && adHandler.hasOfferAds()) {
                    showObbevelOfferAds();
                } else {
                    showAd();
                }
            }
        } else {
            ObbevelActivity.isOnline(state -> signInIfAllowed(state));
        }
    }

    /**
     * The flag is set before start(false), so Firestore loads that finish later only refresh the
     * score. The 3-second splash fade ends by clearing signInStarted, refreshing the header and
     * removing the splash. The welcome dialog is shown once, on the first run, unless UPDATE_SHOWN
     * is set.
     */
    private void startGame() {
        gameAlreadyStarted = true;
        System.out.println("TestGame!!! start game");
        start(false);
        Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        anim.setDuration(3000);
        anim.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                signInStarted = false;
                updateScore();
                updateRows(false);

                fadeLayout.removeAllViews();

                if (!saves.isBonusOpen()) {
                    if (!UPDATE_SHOWN) {
                        saves.setBonusOpen(true);
                        showInfoDialog();
                    }
                }
            }
        });
        fadeLayout.startAnimation(anim);
    }

    /**
     * The dialog cannot be cancelled; its OK button only closes it.
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.welcome);
        builder.setMessage(R.string.help_content).setCancelable(
                false).setIcon(getResource(ElementType.BONUS_1))
                .setPositiveButton(R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    private void setViewPadding(View parent, int padding) {
        parent.setPadding(padding, padding, padding, padding);
    }

    private void setViewPadding(View parent) {
        int padding = displayMetrics.widthPixels / 24;
        setViewPadding(parent, padding);
    }

    @Override
    public Drawable getResource(ElementType elemType) {
        if (resHandler == null) {
            resHandler = new ResourceHandler(this);
        }
        return resHandler.getResource(elemType);
    }

    @Override
    public int getSoundResource(SoundType soundType) {
        if (resHandler == null) {
            resHandler = new ResourceHandler(this);
        }
        return resHandler.getSoundResource(soundType);
    }

    @Override
    public Drawable getResourceSpec(ElementType map, int number) {

        return null;
    }

    @Override
    public ElementType genRandomType() {
        return ElementType.BALL_0;
    }

    public int getNextElems() {
        return 0;
    }


    @Override
    public boolean processSingleClickUp() {
        return false;
    }

    @Override
    public boolean processSingleClickCancel() {
        return false;
    }

    @Override
    public boolean performTwoSelectAction(Cell target, Cell source) {
        return false;
    }

    @Override
    public void notifyBoardAdapter() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void updateProgress(int pc) {
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public ItemCounter getCurrentLevel() {
        return null;
    }

    @Override
    public void activateBonusDone(int i) {

    }


    @Override
    public boolean isAdOpened() {
        return isAdOpened;
    }

    @Override
    public void setAdOpened(boolean b) {
        isAdOpened = b;
    }

    @Override
    protected int getDescMain() {
        return R.string.rows_desc;
    }

    @Override
    public void interOpened() {
        Log.v("TestGame", "Inter OPened");
        setAdOpened(true);
    }

    @Override
    public void interClosed() {
        setAdOpened(false);
    }

    @Override
    public void interFailed() {
        setAdOpened(false);

    }



    @Override
    public void showObbevelOfferAds() {
        if (isInstant()) {
            scoreLayout.removeAllViews();
            boardView.setVisibility(View.INVISIBLE);
        }
        super.showObbevelOfferAds();
    }

    @Override
    public boolean isInstant() {
        return InstantApps.getPackageManagerCompat(this).isInstantApp();
    }


    @Override
    public void skipTurn() {

    }

    @Override
    protected int getMusicMainResource() {
        return R.raw.music;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("TestGame!!! onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            System.out.println("TestGame!!!! google sign in result: " + result.getStatus());
            if (result.isSuccess()) {
                saves.setBoolean("SignInWasCancelled", false);
                signedInAccount = result.getSignInAccount();
                setViewForPopups(signedInAccount);
                System.out.println("TestGame!!!! signed in: success " + signedInAccount.getEmail());

                firebaseAuthWithGoogle(signedInAccount.getIdToken());
            } else {
                System.out.println("TestGame   "+result.getStatus().getStatusCode());
                if (result.getStatus().getStatusCode() == 12501) {
                    saves.setBoolean("SignInWasCancelled", true);
                }
                if (result.getStatus().getStatusCode() == 4) {
                    sign_in_required = true;
                    System.err.println("TestGame!!!! signed in: error " + " sign_in_required ");
                }
                loadDataFirestore(null);
                System.err.println("TestGame!!!!+" + "signed in: error " + result.getStatus().getStatusMessage());
            }
        }else if (requestCode == RC_SAVE_GAMES){
            if (resultCode == Activity.RESULT_OK) {
                if (signedInAccount == null || user == null) {
                    signInSilently();
                }
            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential. The listener is tied to this
     * activity, so it is dropped when the activity stops. Success loads remote progress for the
     * new user; failure or an empty token loads cached progress.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        if (idToken != null && !idToken.isEmpty()) {
            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                System.out.println("TestGame!!!! signInWithCredential:success");
                                user = mAuth.getCurrentUser();
                                loadDataFirestore(user);
                            } else {
                                System.err.println("TestGame!!!! signInWithCredential:failure" + task.getException());
                                loadDataFirestore(null);
                            }

                        }
                    });
        } else {
            loadDataFirestore(null);
        }
    }

    @Override
    protected void onStart() {
        System.out.println("TestGame!!!! OnStart");
        super.onStart();
        // Refreshes the Firebase user before onResume decides whether sign-in is needed.
        user = mAuth.getCurrentUser();
    }

    @Override
    public void onResume() {
        super.onResume();

        System.out.println("TestGame!! onResume");
        // Sign-in starts only when an account is missing, the game has not started and no sign-in
        // is running. The cookie migration comes first, so Firestore values are merged against
        // counters that already include the instant-app progress.
        if (signedInAccount == null || user == null) {
            if (!gameAlreadyStarted && !signInStarted) {
                System.out.println("TestGame!! onResume sign in");
                migrateDataFromInstantApp();
                signInSilently();
            }
        }
    }

}

/*
 * Exercises the game's menu and the dialogs it leads to under Robolectric. Each test launches a
 * Pentas activity through GameStart and opens a dialog, either from the menu or by ending a round.
 * It then clicks views and asserts on the saved settings, the started intents, the round's
 * BoardController or the next dialog shown. The helpers click, menuItem, text, texts and gameOver
 * are shared with other test classes. click and gameOver call GameStart.settle before reading
 * ShadowDialog.getLatestDialog, so the dialog they return is the one shown after queued work has
 * run.
 */
package com.obbevel.pentas;

import static com.obbevel.pentas.GameStart.await;
import static com.obbevel.pentas.GameStart.field;
import static com.obbevel.pentas.GameStart.launch;
import static com.obbevel.pentas.GameStart.menu;
import static com.obbevel.pentas.GameStart.saves;
import static com.obbevel.pentas.GameStart.settle;
import static com.obbevel.pentas.PentasTest.placeFigure;
import static com.obbevel.pentas.PentasTest.score;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevel.common.BoardController;
import com.obbevel.common.ViewIds;
import com.obbevel.common.feedback.FeedbackManager;
import com.obbevel.common.scores.RecordClient;
import com.obbevel.common.scores.ScoreTable;
import com.obbevel.common.sound.MusicPlayer;
import com.obbevel.common.sound.SoundPlayer;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    /**
     * Resets the static ad flag after every test, so a test that switches it on cannot leave it on
     * for the tests that follow.
     */
    @After
    public void adsBackOn() {
        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = false;
    }

    /** Clicks the view of the dialog and returns the dialog shown next (the same one if none). */
    static Dialog click(Dialog dialog, int id) {
        // performClick returns true only when the view has a click listener, so a view with no
        // handler fails here. settle runs what the click queued before the latest dialog is read.
        assertTrue(dialog.findViewById(id).performClick());
        settle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the menu through GameStart.menu and clicks one item, returning the dialog that item
     * brings up (the menu itself if it shows none).
     */
    static Dialog menuItem(Pentas pentas, int id) {
        return click(menu(pentas), id);
    }

    static String text(Dialog dialog, int id) {
        // Assumes the id belongs to a TextView in this dialog: a missing id gives a
        // NullPointerException and another view type a ClassCastException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of every TextView under the view, one a line. */
    static String texts(View view) {
        // A TextView ends the recursion with its own text and a newline. Any view that is neither
        // a TextView nor a ViewGroup adds nothing. A table whose cells hold 42, 317 and 9
        // therefore yields lines "42\n", "317\n" and "9\n", which is what the stats test matches.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Ends the round in play with the given score, as the game does once no figure fits. */
    static Dialog gameOver(Pentas pentas, int score) {
        // The score is set straight on the private "game" controller read through GameStart.field.
        // levelComplete then builds the result dialog from that score.
        GameStart.<BoardController>field(pentas, "game").setScore(score);
        pentas.levelComplete();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Back handling is checked twice. The menu's exit view only closes the menu. A back key sent
     * to a freshly opened menu closes it and finishes the activity. Signed out at start, the
     * sign-in button shows and the sign-out button is gone.
     */
    @Test
    public void backKeyOpensTheMenuAndBackInsideItQuits() {
        Pentas pentas = launch().get();
        Dialog menu = menu(pentas);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.sign_out_button).getVisibility());
        click(menu, R.id.exit);
        assertFalse(menu.isShowing());

        menu = menu(pentas);
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isShowing());
        assertTrue(pentas.isFinishing());
    }

    @Test
    public void headerMenuButtonOpensTheMenuAndCanBePressedAgain() {
        Pentas pentas = launch().get();
        // The header's menu button has no id to look up, so find walks the window's view tree for
        // it.
        View button = find(pentas.getWindow().getDecorView());
        assertTrue(button.performClick());
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.menu_play));
        // The button stays clickable while the menu is open, so the header can open the menu
        // again.
        assertTrue(button.isClickable());
    }

    /** The header's menu button: the one clickable image of the game screen. */
    private static View find(View view) {
        // The first ImageView with a click listener in depth-first order is returned. Null means
        // none exists, and the caller's performClick would then throw.
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newGameDiscardsTheSavedGameAndStartsAFreshBoard() {
        Pentas pentas = launch().get();
        placeFigure(pentas, 2, 2);
        // onSaveInstanceState writes the board into the saves' "SaveState" entry. The menu's new
        // game must clear that entry and reset the score to 0.
        pentas.onSaveInstanceState(new Bundle());
        assertNotNull(saves(pentas).getCustomString("SaveState", null));

        menuItem(pentas, R.id.menu_play);
        assertEquals(0, score(pentas));
        assertNull(saves(pentas).getCustomString("SaveState", null));
    }

    @Test
    public void quitSavesTheGameAndFinishes() throws Exception {
        Pentas pentas = launch().get();
        placeFigure(pentas, 2, 2);
        // Quitting from the menu stores a JSON state with the "loadgame" flag set. One placed
        // five-cell figure scores 5, so "score" is 5.
        menuItem(pentas, R.id.menu_exit);
        JSONObject saved = new JSONObject(saves(pentas).getCustomString("SaveState", null));
        assertTrue(saved.getBoolean("loadgame"));
        assertEquals(5, saved.getInt("score"));
        // The test idles for 100 ms before checking isFinishing, because the finish may be posted
        // rather than done during the click.
        GameStart.idle(Duration.ofMillis(100));
        assertTrue(pentas.isFinishing());
    }

    @Test
    public void settingsShowAndChangeTheSavedSettings() throws Exception {
        Pentas pentas = launch().get();
        // Vibration is switched off in the saves before the dialog opens, so its box must start
        // unchecked. One click turns vibration on in the FeedbackManager singleton.
        saves(pentas).setVibrate(false);
        Dialog settings = menuItem(pentas, R.id.menu_settings);
        CheckBox vibrate = settings.findViewById(ViewIds.vibrate_checkbox);
        assertFalse(vibrate.isChecked());
        vibrate.performClick();
        assertTrue(FeedbackManager.getInstance().isVibrationEnabled());

        // Music starts switched off on a first start; with a volume and a playable track it
        // starts and stops with its box.
        ((AudioManager) pentas.getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Robolectric's media player only prepares data sources it has media info for. Registering
        // the raw music resource's URI with 60000 ms length and no preparation delay lets the
        // track actually start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + pentas.getPackageName() + "/" + R.raw.music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CheckBox music = settings.findViewById(ViewIds.music_checkbox);
        assertFalse(music.isChecked());
        music.performClick();
        assertTrue(saves(pentas).isPlayMusic());
        assertTrue(musicPlayer().isPlaying());
        // A paused track is let go once a new game plays a fresh one.
        MediaPlayer paused = musicPlayer();
        MusicPlayer.getInstance().pause();
        menuItem(pentas, R.id.menu_play);
        // END is the shadow state of a released MediaPlayer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        assertTrue(musicPlayer().isPlaying());
        music.performClick();
        assertFalse(saves(pentas).isPlayMusic());
        // With music off, MusicPlayer's static player field is null, so musicPlayer returns null.
        assertNull(musicPlayer());

        CheckBox sound = settings.findViewById(ViewIds.sound_checkbox);
        // Sound starts enabled, unlike music.
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(saves(pentas).isSoundEnabled());
        // The box mutes the system sounds when off and lets them be heard when on.
        AudioManager audio = (AudioManager) pentas.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        sound.performClick();
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_SYSTEM) > 0);
        // Calling setSystemMuted directly gives the same zero system volume as turning the box
        // off.
        SoundPlayer.getInstance().setSystemMuted(true);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        // Asked again with no board, the player keeps what it has.
        SoundPlayer.getInstance().ensureInit(null);
        assertTrue(SoundPlayer.getInstance().isSoundEnabled());

        // Only the daily record row is supported besides the three fixed ones.
        assertTrue(settings.findViewById(ViewIds.push_caption).getLayoutParams().height > 0);
        // A layout height of 0 is what marks a row as hidden here, so the checks read heights
        // rather than visibility.
        assertEquals(0, settings.findViewById(ViewIds.hint_caption).getLayoutParams().height);
        assertEquals(0, settings.findViewById(ViewIds.video_caption).getLayoutParams().height);
        assertEquals(0, settings.findViewById(ViewIds.popup_caption).getLayoutParams().height);

        // The back button closes the settings dialog.
        click(settings, ViewIds.settings_back_button);
        assertFalse(settings.isShowing());
    }

    private static MediaPlayer musicPlayer() throws ReflectiveOperationException {
        // Reads the private static "player" field of MusicPlayer by reflection. get(null) works
        // only because the field is static, and it yields null when no track is held.
        Field player = MusicPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    @Test
    public void helpShowsTheHelpText() {
        Pentas pentas = launch().get();
        Dialog help = menuItem(pentas, R.id.menu_help);
        assertEquals(pentas.getString(R.string.help), text(help, ViewIds.dialogTitle));
        assertEquals(pentas.getString(R.string.help_content), text(help, ViewIds.dialogText));
    }

    @Test
    public void aboutShowsTheInfoOnceAdsAreOff() {
        Pentas pentas = launch().get();
        // The flag is switched on after launch but before the menu is opened, and the item clicked
        // is the about entry for that mode.
        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = true;
        Dialog about = menuItem(pentas, R.id.menu_about_noads);
        assertEquals(pentas.getString(R.string.infoTitle), text(about, ViewIds.dialogTitle));
        assertTrue(text(about, ViewIds.dialogText).startsWith(pentas.getString(R.string.infoHeader)));
    }

    @Test
    public void highscoresShowTheSavedStatsAndASubmitTheServerMissesGivesTheErrorDialog() throws IOException {
        Pentas pentas = launch().get();
        saves(pentas).setSavedScore(42);
        saves(pentas).setTotalSavedScore(317);
        saves(pentas).setTotalSavedGames(9);
        // A global saved score of -1 means nothing has reached the server. The failed submit below
        // must leave it at -1.
        saves(pentas).setGlobalSavedScore(-1);
        Dialog stats = menuItem(pentas, R.id.menu_record);
        // texts flattens the stats table, so the three saved numbers can be matched as whole
        // lines.
        String table = texts(stats.findViewById(ViewIds.stats_table));
        assertTrue(table, table.contains("42\n") && table.contains("317\n") && table.contains("9\n"));

        // The current proxy port is kept for the restore. http.proxyPort is then pointed at a port
        // taken from a ServerSocket that is closed at once, so requests through the configured
        // proxy reach a port nothing listens on.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // The stats submit opens the name dialog, whose Ok sends the score. Its result arrives
            // asynchronously, so await polls until the error dialog's Ok button is found.
            click(click(stats, ViewIds.stats_submit_button), ViewIds.name_ok_button);
            await(() -> ShadowDialog.getLatestDialog().findViewById(ViewIds.error_ok_button) != null ? true : null);
        } finally {
            // The restore needs the property to have been set before, as System.setProperty
            // rejects a null value.
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(-1, saves(pentas).getGlobalSavedScore());
        // The round is captured before the error dialog closes. Its Ok starts a new game, so a
        // different controller is in the field afterwards.
        BoardController round = field(pentas, "game");
        click(ShadowDialog.getLatestDialog(), ViewIds.error_ok_button);
        assertNotSame(round, field(pentas, "game"));
    }

    /** A browser and a share target, so that resolveActivity finds someone for the menu's intents. */
    private static void installHandlers(Pentas pentas) throws Exception {
        ShadowPackageManager pm = shadowOf(pentas.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // An implicit intent passed to startActivity carries the DEFAULT category, so the browser
        // filter needs it, plus both http and https schemes for the pages.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        view.addDataScheme("https");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, view);
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Main");
        // The share target matches plain-text ACTION_SEND intents, the type the share item sends.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addActivityIfNotPresent(mail);
        pm.addIntentFilterForActivity(mail, send);
    }

    @Test
    public void privacyTermsAndRateOpenTheirPages() throws Exception {
        Pentas pentas = launch().get();
        installHandlers(pentas);
        // The two arrays pair by index: each menu item must start an ACTION_VIEW intent for the
        // page at the same position. getNextStartedActivity consumes one intent per call, so the
        // loop reads them in order.
        int[] items = {R.id.menu_privacy, R.id.menu_tos, R.id.menu_rate};
        String[] pages = {"http://games.example/?page_id=583", "http://games.example/?page_id=991",
                "https://play.google.com/store/apps/details?id=com.obbevel.pentas"};
        for (int i = 0; i < items.length; i++) {
            menuItem(pentas, items[i]);
            Intent intent = shadowOf(pentas).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
    }

    @Test
    public void shareOffersTheTotalScore() throws Exception {
        Pentas pentas = launch().get();
        installHandlers(pentas);
        // The total score 4321 must appear in the SEND intent's text, which reaches the test
        // wrapped in a chooser as its EXTRA_INTENT.
        saves(pentas).setTotalSavedScore(4321);
        menuItem(pentas, R.id.menu_share);
        Intent chooser = shadowOf(pentas).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("4321"));
    }

    @Test
    public void aRoundWithoutPointsShowsScoreAndBestAndOkStartsANewGame() {
        Pentas pentas = launch().get();
        saves(pentas).setSavedScore(7);
        BoardController round = field(pentas, "game");
        // A round of 0 against a best of 7 gives score_with_best formatted with (0, 7) as the
        // whole text. The results button then closes the dialog and replaces the round's
        // controller.
        Dialog result = gameOver(pentas, 0);
        assertEquals(String.format(pentas.getString(R.string.score_with_best), 0, 7),
                text(result, ViewIds.results_text));
        click(result, ViewIds.results_button);
        assertFalse(result.isShowing());
        assertNotSame(round, field(pentas, "game"));
    }

    @Test
    public void aRoundBelowTheBestShowsTotalsAndPlayAgainStartsANewGame() {
        Pentas pentas = launch().get();
        saves(pentas).setSavedScore(50);
        // A round of 5 below a best of 50 is counted into the totals: total score 5 and one game
        // follow the score line. Play again leaves the total global score at -1 and starts at
        // score 0.
        Dialog result = gameOver(pentas, 5);
        String text = text(result, ViewIds.results_text);
        assertTrue(text, text.startsWith(String.format(pentas.getString(R.string.score_with_best), 5, 50)));
        assertTrue(text, text.contains(String.format(pentas.getString(R.string.total_score), 5)));
        assertTrue(text, text.contains(String.format(pentas.getString(R.string.total_games), 1)));

        click(result, ViewIds.results_button);
        assertEquals(-1, saves(pentas).getTotalGlobalSavedScore());
        assertEquals(0, score(pentas));
    }

    @Test
    public void aRecordShowsTotalsAndRankAndSubmitKeepsTheEnteredName() {
        GameStart.scoreServer().clear();
        // One record of 10 is on the cleared server before launch. await then waits until the
        // thresholds the game loads map 20 to bonus level 1.
        assertTrue(new RecordClient(Pentas.GAME_NAME, "classic", "someone", "Ann", 10, null).storeRecord());
        Pentas pentas = launch().get();
        await(() -> ScoreTable.bonusFor(20) == 1 ? true : null); // the server's thresholds have come
        saves(pentas).setScoreName("Kim");
        Dialog result = gameOver(pentas, 20);
        String text = text(result, ViewIds.results_text);
        // The text opens with the new-record line for 20, lists the total score and ends with the
        // bonus level.
        assertTrue(text, text.startsWith(String.format(pentas.getString(R.string.new_record), 20)));
        assertTrue(text, text.contains(String.format(pentas.getString(R.string.total_score), 20)));
        assertTrue(text, text.endsWith(pentas.getString(R.string.bonus_level) + " 1"));

        Dialog name = click(result, ViewIds.results_submit_button);
        EditText field = name.findViewById(ViewIds.name_field);
        // The name field comes prefilled with the saved score name. Ok saves the edited name and
        // sends the score, and the global saved score becomes 20 once the server has answered.
        assertEquals("Kim", field.getText().toString());
        field.setText("Lee");
        click(name, ViewIds.name_ok_button);
        assertEquals("Lee", saves(pentas).getScoreName());
        await(() -> saves(pentas).getGlobalSavedScore() == 20 ? true : null);
    }

    @Test
    public void cancelledNameEntrySendsNothing() {
        Pentas pentas = launch().get();
        Dialog name = click(gameOver(pentas, 20), ViewIds.results_submit_button);
        click(name, ViewIds.name_cancel_button);
        assertFalse(name.isShowing());
        assertEquals(-1, saves(pentas).getGlobalSavedScore());
        assertTrue(ShadowDialog.getLatestDialog() == name);
    }
}

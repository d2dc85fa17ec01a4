/*
 * Tests the online scores against the local score server that GameStart runs, cleared before each
 * test. It covers the place of a new best, submitting with a name, the global-scores dialog
 * marking the player's rows, records with missing fields, the header rank, a server that does not
 * answer and an offline device. Helpers find shown dialogs by a view they hold and turn lists into
 * "name|score" strings. Server answers arrive asynchronously, so results are awaited. Two tests
 * point http.proxyPort elsewhere and restore it afterwards.
 */
package com.obbevel.pentas;

import static com.obbevel.pentas.GameStart.await;
import static com.obbevel.pentas.GameStart.field;
import static com.obbevel.pentas.GameStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbevel.common.ViewIds;
import com.obbevel.common.scores.RecordClient;
import com.obbevel.common.scores.ScoreListView;
import com.obbevel.common.scores.ScoreRowView;
import com.obbevel.common.scores.ScoreTable;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The online scores through the score server stand-in: place, submit, global lists, header rank
 * and the error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoresTest {

    @Before
    public void noRecords() {
        GameStart.scoreServer().clear();
    }

    /** A classic record another device (or this one) sent. */
    static void store(String userId, String name, int score, String rows) {
        // Asserting storeRecord's result makes a store that fails stop the test at once. rows may
        // be null for a record without a row count.
        assertTrue(new RecordClient(Pentas.GAME_NAME, "classic", userId, name, score, rows).storeRecord());
    }

    /** The shown dialog holding view id, latest first. */
    static Dialog shown(int id) {
        // The shown dialogs are copied and scanned from the end, so the most recent open dialog
        // holding the id wins. A null return lets await keep polling.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Game over, submit score, a name, Ok. */
    static void submit(Pentas pentas, String name) {
        PentasTest.endGame(pentas);
        // The results dialog and then the name dialog are each awaited, since each appears only
        // after the previous step's work has run.
        await(() -> shown(ViewIds.results_submit_button)).findViewById(ViewIds.results_submit_button).performClick();
        Dialog nameEntry = await(() -> shown(ViewIds.name_field));
        ((TextView) nameEntry.findViewById(ViewIds.name_field)).setText(name);
        nameEntry.findViewById(ViewIds.name_ok_button).performClick();
    }

    static void openGlobalScores(Pentas pentas) {
        // Clicks the menu's global item without settling; callers await the dialog it opens.
        GameStart.menu(pentas).findViewById(R.id.menu_global).performClick();
    }

    /** The rows a list shows once loaded, as "name|score", the player's (blue) rows marked with "*". */
    static List<String> rows(Dialog scores, int listId) {
        // The list is the first child of the layout with listId, and await waits until its adapter
        // has any row. An empty or unavailable list still shows one message row, such as "No
        // records yet.|". A blue row for a player at place 2 with score 20 and 3 rows reads "*2.
        // Me\nRows: 3|20".
        ScoreListView list = (ScoreListView) ((LinearLayout) scores.findViewById(listId)).getChildAt(0);
        await(() -> list.getAdapter().getCount() > 0 ? list : null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(ViewIds.usernameText);
            TextView score = row.findViewById(ViewIds.scoreText);
            rows.add((name.getCurrentTextColor() == Color.BLUE ? "*" : "") + name.getText() + "|" + score.getText());
        }
        return rows;
    }

    @Test
    public void aNewBestAsksTheServerForItsPlace() {
        // Records of 50 and 2 bracket the game's 5 points, so the new best ranks 2. A saved place
        // of 0 means no answer yet, so await keeps polling.
        store("a", "Ann", 50, null);
        store("b", "Bob", 2, null);
        Pentas pentas = launch().get();
        PentasTest.endGame(pentas);
        assertEquals(Integer.valueOf(2), await(() -> {
            int place = pentas.recordHandler.game.getSavedPosition();
            return place == 0 ? null : place;
        }));
    }

    @Test
    public void submitStoresBothRecordsAndOpensTheGlobalScores() {
        Pentas pentas = launch().get();
        // On an empty server the submitted score takes first place in both lists, with 0 rows in
        // classic and 1 game in total.
        submit(pentas, "Tess");
        Dialog scores = await(() -> shown(ViewIds.tabHost));
        assertEquals(List.of("*1.  Tess\nRows: 0|5"), rows(scores, ViewIds.classicList));
        assertEquals(List.of("*1.  Tess\nGames: 1|5"), rows(scores, ViewIds.totalList));
    }

    @Test
    public void globalScoresListTheRecordsAndMarkTheOwnRow() {
        Pentas pentas = launch().get();
        store("a", "Ann", 50, "7");
        // The player's record is stored under the device id of recordHandler's game, which is what
        // marks its row blue.
        store(pentas.recordHandler.game.getDeviceId(), "Me", 20, "3");
        openGlobalScores(pentas);
        Dialog scores = await(() -> shown(ViewIds.tabHost));
        assertEquals(List.of("1.  Ann\nRows: 7|50", "*2.  Me\nRows: 3|20"), rows(scores, ViewIds.classicList));
        assertEquals(List.of("No records yet.|"), rows(scores, ViewIds.totalList));
    }

    @Test
    public void recordsWithoutANameOrItsMarkAreListedAsOthers() throws IOException {
        Pentas pentas = launch().get();
        // The first record has no username element and is listed with an empty name. The second
        // has one but none of the player's marking.
        byte[] body = ("<records><record><position>1</position><recordvalue>50</recordvalue><description>7</description></record>"
                + "<record><position>2</position><username>Bo</username><recordvalue>20</recordvalue>"
                + "<description>3</description></record></records>").getBytes(StandardCharsets.UTF_8);
        // A local HttpServer on a free loopback port answers every path with this body. Pointing
        // http.proxyPort at it makes the game's requests reach it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            openGlobalScores(pentas);
            Dialog scores = await(() -> shown(ViewIds.tabHost));
            assertEquals(List.of("1.  \nRows: 7|50", "2.  Bo\nRows: 3|20"), rows(scores, ViewIds.classicList));
        } finally {
            System.setProperty("http.proxyPort", port);
            server.stop(0);
        }
    }

    @Test
    public void theHeaderShowsTheRankTheScoreReaches() {
        // Records of 20, 10 and 4 around the 5 points of one figure give rank 3. The thresholds
        // are awaited first, and the header's flipper must then show the rank text.
        store("a", "Ann", 20, null);
        store("b", "Bob", 10, null);
        store("c", "Cid", 4, null);
        Pentas pentas = launch().get();
        await(() -> ScoreTable.bonusFor(5) == 3 ? true : null); // the thresholds have come
        PentasTest.placeFigure(pentas, 2, 2);
        GameStart.settle();
        ScoreRowView header = field(pentas, "scoreFlipper");
        TextView rank = field(header, "rankText");
        assertEquals("Rank 3 ", rank.getText().toString());
        assertSame(rank, GameStart.<ViewFlipper>field(header, "flipper").getCurrentView());
    }

    @Test
    public void aServerNotAnsweringGivesTheErrorDialogAndUnavailableLists() throws IOException {
        Pentas pentas = launch().get();
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            submit(pentas, "Tess");
            Dialog error = await(() -> shown(ViewIds.error_text));
            assertEquals(pentas.getString(R.string.error_text),
                    ((TextView) error.findViewById(ViewIds.error_text)).getText().toString());
            error.findViewById(ViewIds.error_ok_button).performClick();
            openGlobalScores(pentas);
            Dialog scores = await(() -> shown(ViewIds.tabHost));
            assertEquals(List.of("Scores are not available now.|"), rows(scores, ViewIds.classicList));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void offlineTheGlobalScoresGiveTheIntroDialog() {
        Pentas pentas = launch().get();
        ConnectivityManager cm = (ConnectivityManager) pentas.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network as the active network makes the global scores open the
        // intro dialog, and no tab dialog is shown.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        openGlobalScores(pentas);
        Dialog intro = await(() -> shown(ViewIds.dialogTitle));
        assertEquals(pentas.getString(R.string.introTitle),
                ((TextView) intro.findViewById(ViewIds.dialogTitle)).getText().toString());
        assertNull(shown(ViewIds.tabHost));
    }
}

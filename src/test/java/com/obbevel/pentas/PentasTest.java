/*
 * Tests board play under Robolectric: launching, selecting cells by touch, placing figures,
 * clearing a row, swapping onto a bonus, ending the round, restoring a saved game and the ad
 * paths. placeFigure, endGame and score are also used by MenuTest and ScoresTest. They reach
 * private fields through GameStart.field and touch cells through GameStart.touch. A placed figure
 * turns its cells into GhostCell objects and scores 5, which assertions across the test classes
 * rely on.
 */
package com.obbevel.pentas;

import static com.obbevel.pentas.GameStart.field;
import static com.obbevel.pentas.GameStart.launch;
import static com.obbevel.pentas.GameStart.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.obbevel.common.BoardController;
import com.obbevel.common.ViewIds;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.common.ui.ElementCell;
import com.obbevel.common.ui.ElementType;
import com.obbevel.common.ui.GameBoard;
import com.obbevel.common.ui.GhostCell;
import com.obbevel.common.ui.SelectableCell;
import com.obbevel.pentas.figure.Figure;
import com.obbevel.pentas.figure.Point;

import java.time.Duration;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PentasTest {

    @After
    public void adsBackOn() {
        // Resets the static ad flag after each test, as MenuTest does.
        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = false;
    }

    /**
     * Touches the cells of the current figure's first orientation with its corner at (row, col).
     */
    static Vector<Point> placeFigure(Pentas pentas, int row, int col) {
        // The figure's first orientation is offset by (row, col): a shape point (0, 1) with row 2
        // and col 2 touches (2, 3). The touched points are returned so callers can check those
        // cells. The figure must fit there, or the touches select other cells.
        Vector<Point> cells = new Vector<>();
        for (Point p : pentas.currentFigure.getPoints().get(0)) {
            cells.add(new Point(p.getRow() + row, p.getCol() + col));
            touch(pentas, p.getRow() + row, p.getCol() + col);
        }
        return cells;
    }

    /**
     * Leaves only the current figure's cells and one lone ball a row, then places the figure:
     * nothing fits any more.
     */
    static void endGame(Pentas pentas) {
        GameBoard board = field(pentas, "board");
        Vector<Point> shape = pentas.currentFigure.getPoints().get(0);
        for (int r = 0; r < Pentas.sizeY; r++) {
            for (int c = 0; c < Pentas.sizeX; c++) {
                // Every cell outside the shape at (0, 0) becomes a GhostCell, except column 7 on
                // even rows and column 5 on odd rows. Row 0 keeps (0, 7) and row 1 keeps (1, 5),
                // so only lone cells remain once the figure is placed.
                if (!shape.contains(new Point(r, c)) && c != (r % 2 == 0 ? 7 : 5)) {
                    board.setCell(r, c, new GhostCell(pentas, field(pentas, "game"), r, c));
                }
            }
        }
        placeFigure(pentas, 0, 0);
    }

    static int score(Pentas pentas) {
        return GameStart.<BoardController>field(pentas, "game").getScore();
    }

    @Test
    public void startShowsAFullBoardAndBothFigures() {
        Pentas pentas = launch().get();
        ListAdapter cells = pentas.boardView.getAdapter();
        // The board holds sizeX times sizeY ElementCells. Each preview has five children, one per
        // cell of a figure.
        assertEquals(Pentas.sizeX * Pentas.sizeY, cells.getCount());
        for (int i = 0; i < cells.getCount(); i++) {
            assertTrue(cells.getItem(i) instanceof ElementCell);
        }
        assertEquals(0, score(pentas));
        assertEquals(5, pentas.newElemView.getChildCount());
        assertEquals(5, pentas.nextElemView.getChildCount());
    }

    @Test
    public void touchesSelectDeselectRestartAndPlace() {
        Pentas pentas = launch().get();
        Figure next = pentas.nextFigure;
        Point first = pentas.currentFigure.getPoints().get(0).get(0);

        // Touching the same cell twice deselects it, leaving the selection empty.
        touch(pentas, first.getRow() + 2, first.getCol() + 2);
        touch(pentas, first.getRow() + 2, first.getCol() + 2);
        assertTrue(pentas.selectedPoints.isEmpty());

        touch(pentas, first.getRow() + 2, first.getCol() + 2);
        // A touch that does not continue the selection starts a new one holding just that cell.
        // Touching (8, 7) again clears it before the real placement.
        touch(pentas, 8, 7);
        assertEquals(1, pentas.selectedPoints.size());
        assertEquals(new Point(8, 7), pentas.selectedPoints.get(0));
        touch(pentas, 8, 7);

        Vector<Point> placed = placeFigure(pentas, 2, 2);
        GameBoard board = field(pentas, "board");
        for (Point p : placed) {
            assertTrue(board.getCell(p.getRow(), p.getCol()) instanceof GhostCell);
        }
        assertEquals(5, score(pentas));
        // The next figure becomes the current one after a placement.
        assertSame(next, pentas.currentFigure);
    }

    @Test
    public void aRowOfPlacedCellsClearsAndTheColumnsDrop() {
        Pentas pentas = launch().get();
        GameBoard board = field(pentas, "board");
        // The ghost at (5, 0) shows the column drop: after row 8 is destroyed it must sit one row
        // lower, at (6, 0).
        board.setCell(5, 0, new GhostCell(pentas, field(pentas, "game"), 5, 0));
        Vector<Point> row = new Vector<>();
        for (int c = 0; c < Pentas.sizeX; c++) {
            row.add(new Point(8, c));
        }

        pentas.destroyCells(row, 1);
        // The checks come after drawFrames, so they read the board once the drawn frames have run
        // the animations.
        GameStart.drawFrames(pentas, 10);

        assertTrue(board.getCell(6, 0) instanceof GhostCell);
        assertTrue(board.getCell(5, 0).isElement());
        for (int c = 0; c < Pentas.sizeX; c++) {
            assertTrue(board.getCell(8, c).isElement());
            assertTrue(board.getCell(0, c).isElement());
        }
        // The score is 13, and rowsDropped counts the one row cleared.
        assertEquals(5 + 8, score(pentas));
        assertEquals(1, pentas.rowsDropped);
    }

    @Test
    public void aBallSwappedOntoABonusGoesOnToTheSolutionCheck() {
        Pentas pentas = launch().get();
        BoardController game = field(pentas, "game");
        GameBoard board = field(pentas, "board");
        board.setCell(3, 3, new SelectableCell(pentas, game, 3, 3, ElementType.BONUS_1));
        game.swapTiles(new ElementCell(pentas, game, 3, 2, ElementType.BALL_0), board.getCell(3, 3));
        // The swap leaves the game busy while the slide animation runs.
        assertTrue(game.isBusy());

        Animation slide = board.getCell(3, 3).getAnimation();
        // The animation is driven by hand: a transformation at time 0 starts it, and one past its
        // duration ends it. Ending it runs the end handling that clears the busy state.
        slide.initialize(1, 1, 1, 1);
        slide.getTransformation(0, new Transformation());
        slide.getTransformation(slide.getDuration() + 1, new Transformation());
        assertFalse(game.isBusy());
    }

    @Test
    public void whenNoFigureFitsTheResultDialogShowsTheScore() {
        Pentas pentas = launch().get();
        endGame(pentas);
        GameStart.settle();

        Dialog result = ShadowDialog.getLatestDialog();
        // The round ends after one placed figure, so the result text contains its 5 points.
        assertTrue(result.isShowing());
        TextView text = result.findViewById(ViewIds.results_text);
        assertTrue(text.getText().toString(), text.getText().toString().contains("5"));
    }

    @Test
    public void aGameLeftUnfinishedComesBack() {
        ActivityController<Pentas> controller = launch();
        Pentas pentas = controller.get();
        Vector<Point> placed = placeFigure(pentas, 2, 2);
        Figure current = pentas.currentFigure;
        Figure next = pentas.nextFigure;
        // Pausing, saving, stopping and destroying the activity writes the saved game that the
        // next launch loads.
        controller.pause().saveInstanceState(new Bundle()).stop().destroy();

        Pentas again = launch().get();
        GameBoard board = field(again, "board");
        for (int r = 0; r < Pentas.sizeY; r++) {
            for (int c = 0; c < Pentas.sizeX; c++) {
                // Exactly the placed cells come back as GhostCells. assertSame below shows the
                // figures return as the very same objects.
                assertEquals(placed.contains(new Point(r, c)), board.getCell(r, c) instanceof GhostCell);
            }
        }
        assertEquals(5, score(again));
        assertSame(current, again.currentFigure);
        assertSame(next, again.nextFigure);
    }

    @Test
    public void aTappedBannerReachesTheTrackerAndTheGameGoesOn() {
        Pentas pentas = launch().get();
        // The banner view sits three private fields deep: adHandler, its controller, then
        // bannerView.
        MaxAdView banner = field(field(field(pentas, "adHandler"), "controller"), "bannerView");
        assertTrue(banner.isShown());
        banner.performClick();
        GameStart.settle();

        // The click must log an Analytics event with category Monetization and action Click, and
        // placing a figure afterwards still scores.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.contains("&ec=Monetization") && log.msg.contains("&ea=Click")));
        placeFigure(pentas, 2, 2);
        assertEquals(5, score(pentas));
    }

    @Test
    public void thirtyIdleSecondsShowTheInterstitial() {
        Pentas pentas = launch().get();
        // Idling 31 seconds must log "Inter OPened" under the TestGame tag, while isAdOpened is
        // false afterwards.
        GameStart.idle(Duration.ofSeconds(31));
        assertTrue(ShadowLog.getLogsForTag("TestGame").stream()
                .anyMatch(log -> log.msg.equals("Inter OPened")));
        assertFalse(pentas.isAdOpened());
    }
}

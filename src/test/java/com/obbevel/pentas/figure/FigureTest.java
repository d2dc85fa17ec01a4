/*
 * Checks figure matching and saved indexes. Orientation 1 of a Figure5_1, moved by shifted, must
 * match with the arguments 8 and 9, both whole and with its first cell removed. Four cells in row
 * 5 must not match. Each index 0 to 11 must survive getFigureByIndex then figureIndex, -1 must
 * give null, and a Figure5_4_1 must give -1.
 */
package com.obbevel.pentas.figure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class FigureTest {

    /**
     * Builds a new vector with each cell moved by row and col, so (0,1) moved by 4,3 becomes
     * (4,4).
     */
    private static Vector<Point> shifted(Vector<Point> shape, int row, int col) {
        Vector<Point> cells = new Vector<>();
        for (Point p : shape) {
            cells.add(new Point(p.getRow() + row, p.getCol() + col));
        }
        return cells;
    }

    @Test
    public void selectionMatchesOnlyWhileItFitsAnOrientation() {
        Figure t = new Figure5_1();
        Vector<Point> selection = shifted(t.getPoints().get(1), 4, 3);
        assertTrue(t.matchFigure(selection, 8, 9));

        // Part of an orientation still matches, whatever the order the cells were picked in.
        selection.remove(0);
        assertTrue(t.matchFigure(selection, 8, 9));

        // Four in a line is no part of a T.
        Vector<Point> line = new Vector<>();
        for (int c = 2; c < 6; c++) {
            line.add(new Point(5, c));
        }
        assertFalse(t.matchFigure(line, 8, 9));
    }

    @Test
    public void savedIndexGivesBackTheSameFigure() {
        for (int i = 0; i < 12; i++) {
            assertEquals(i, Figure.figureIndex(Figure.getFigureByIndex(i)));
        }
        assertNull(Figure.getFigureByIndex(-1));
        assertEquals(-1, Figure.figureIndex(new Figure5_4_1()));
    }
}

/*
 * Collects moves and rejects a second move to a target that is already used. addUnique relies on
 * the overridden contains, which matches a Cell by row and column against each stored move's
 * target only.
 */
package com.obbevel.common;

import com.obbevel.common.ui.Cell;

import java.util.ArrayList;
import java.util.Iterator;

public class MoveList extends ArrayList<Move> {
    public void addUnique(Cell from, Cell to, int size, int newCount) {
        // Example: with a move to row 2, column 3 stored, a new move to that cell is dropped
        // whatever its source.
        if (!this.contains(to)) {
            add(new Move(from, to, size, newCount));
        }
    }

    // A cell is contained when some move targets the same row and column.
    @Override
    public boolean contains(Object object) {
        // Any argument that is not a Cell, including a Move, yields false.
        if (object instanceof Cell) {
            Iterator<Move> iterator = iterator();
            while (iterator.hasNext()) {
                Move move = iterator.next();
                if (move.getTo().getRow() == ((Cell) object).getRow()
                        && move.getTo().getCol() == ((Cell) object).getCol()) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Keeps a list of moves that the four-argument add fills with at most one move per destination
 * cell. It gets this through the overridden contains, which compares the row and column of each
 * stored move's target. The inherited add(Move) bypasses that check.
 */
package com.obbevel.common;

import com.obbevel.common.ui.Cell;

import java.util.ArrayList;

public class MoveHandler extends ArrayList<Move> {

    private static final long serialVersionUID = 1L;

    public void add(Cell from, Cell to, int size, int newCount) {
        if (!contains(to)) {
            Move m = new Move(from, to, size, newCount);
            this.add(m);
        }
    }

    @Override
    public boolean contains(Object obj) {
        // Only a Cell can match, by the row and column of a move's target, so contains(someMove)
        // is always false.
        if (obj instanceof Cell) {
            for (Move m : this) {
                if (m.getTo().getRow() == ((Cell) obj).getRow()
                        && m.getTo().getCol() == ((Cell) obj).getCol()) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * A palette tile that the player selects by tapping; it holds a type of its own, separate from
 * elementType. A press clears the board's last picked tile and any other selected palette tile. A
 * release toggles this tile into or out of board.selected, unless it is disabled, and records its
 * column. It redraws itself with invalidate rather than refreshing the board.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.obbevel.common.BoardController;

public class SelectableCell extends Cell {
    ElementType type;

    public SelectableCell(Context ctx, BoardController bc, int r, int c, ElementType type) {
        super(ctx, bc, r, c);
        setImage(board.getTileDrawable(type));
        this.type = type;
    }

    @Override
    public Cell copyAt(int r, int c) {
        return new SelectableCell(context, board, r, c, getType());
    }

    @Override
    protected int getCustomAlpha() {
        // Disabled tiles draw their image at alpha 100.
        return disabled ? 100 : super.getCustomAlpha();
    }

    public double getPadding() {
        return 0.05;
    }

    public ElementType getType() {
        return type;
    }

    @Override
    public void deselect() {
        bgImage = board.getTileDrawable(ElementType.TRANS);
        highlighted = false;
        invalidate();
    }

    public void highlight() {
        bgImage = board.getTileDrawable(ElementType.SELECTION);
        highlighted = true;
        invalidate();
    }

    public boolean onTouchEvent(MotionEvent event) {
        var action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                if (board.forwardClickUp())
                    return true;
                // Releasing on the tile that is already selected deselects it.
                if (board.selected != null && board.selected == this) {
                    board.selected.deselect();
                    board.selected = null;
                    return true;
                }
                // A disabled tile still consumes the event but cannot become selected.
                if (disabled)
                    return true;
                // The board keeps the selected column.
                board.selectedCol = col;
                if (!highlighted)
                    highlight();
                // Only one palette tile stays selected, so the previous one loses its highlight.
                if (board.selected != null && board.selected != this) {
                    board.selected.deselect();
                }
                board.selected = this;
            }
        } else {
            if (board.forwardClickDown(this))
                return true;
            if (board.lastTile != null)
                board.lastTile.deselect();
            if (board.selected != null && board.selected != this) {
                board.selected.deselect();
                board.selected = null;
            }
        }
        return true;
    }
}

/*
 * An element tile that can be covered: while closed it shows SHADOW, or ROCK on row 0, and the
 * image for its real type appears only once it is opened. Type changes on a closed cell are stored
 * without touching the image.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

public class CoveredCell extends ElementCell {
	boolean opened = false;

	public CoveredCell(Context context, BoardController board, int row, int col, ElementType elementType, boolean opened) {
		super(context, board, row, col, elementType);
        if (!opened) {
            applyImage(row != 0 ? ElementType.SHADOW : ElementType.ROCK);
        }
		setPadding(0);
        setOpened(opened);
    }

	/**
	 * Copies keep the opened state, so a closed cell stays covered after moving.
	 */
	public Cell copyAt(int r, int c) {
		return new CoveredCell(context, board, r, c, getElementType(), opened);
	}

	/**
	 * Zero background inset, so the background fills the cell.
	 */
	public double getPadding() {
		return 0;
	}

    public boolean isOpened() {
		return opened;
	}

	public void setElementType(ElementType type) {
        if(elementType != type && isOpened()) {
			applyImage(type);
        }
        elementType = type;
	}

	public void setOpened(boolean opened) {
		if (this.opened != opened) {
			if (opened) {
				applyImage(elementType);
			} else {
				applyImage(getRow() != 0 ? ElementType.SHADOW : ElementType.ROCK);
			}
		}
		this.opened = opened;
	}
}

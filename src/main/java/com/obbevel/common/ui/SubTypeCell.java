/*
 * An element tile whose image also depends on a sub type: sub type 1 or lower uses the normal
 * tile, and higher values ask the board for a specific variant. It reports isElement as false, so
 * releasing or cancelling on it does not activate a bonus.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.BoardController;

public class SubTypeCell extends ElementCell {

    public int subType = 1;

	public SubTypeCell(Context context, BoardController board, int row, int col, ElementType type, int subType) {
		super(context, board, row, col, type);
        this.subType = subType;
        setImage(loadImage(type));
	}

    public int getSubType() {
        return subType;
    }

    @Override
    protected Drawable loadImage(ElementType type) {
	    if (subType <= 1)
	        return super.loadImage(type);
	    return board.getTileDrawableSpec(type, subType);
    }

    public boolean isElement() {
        return false;
    }

    // the image is set in the constructor once the sub type is known
    protected void applyImage(ElementType elementType) {
        return;
    }

    /**
     * Changing the sub type does not reload the image.
     */
    public void setSubType(int t) {
        subType = t;
    }

}

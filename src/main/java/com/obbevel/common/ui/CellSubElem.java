/*
 * An element variant whose image depends on a sub-type. Board does not count it as a full element.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.Game;

public class CellSubElem extends CellElem {

	public static final int SUB_TYPE_1 = 1;
	public static final int SUB_TYPE_2 = 2;
	public static final int SUB_TYPE_3 = 3;
	public static final int SUB_TYPE_4 = 4;
	public static final int SUB_TYPE_5 = 5;

	public int subType = SUB_TYPE_1;

	public CellSubElem(Context context, Game game, int row, int col, Type type, int subType) {
		super(context, game, row, col, type);
		this.subType = subType;
		setImage(getImage(type));
	}

	/**
	 * Left empty because the base constructor runs before subType is assigned, so the constructor
	 * sets the image afterwards.
	 */
	@Override
	protected void initImage(Type type) {
	}

	@Override
	protected Drawable getImage(Type type) {
		// Sub-type 1 or lower uses the plain image. For example, 3 asks the game for the special
		// image of that type and sub-type.
		return subType <= SUB_TYPE_1 ? super.getImage(type) : game.getResourceSpec(type, subType);
	}

	@Override
	public boolean isFullElem() {
		return false;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

}

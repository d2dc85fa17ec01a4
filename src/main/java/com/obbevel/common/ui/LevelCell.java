/*
 * A tile showing one of the LEVEL_0 to LEVEL_6 images, chosen from a level number capped by the
 * subclass's getMaxLevel. Its drawing alpha follows the same dimming rules as ElementCell.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.BoardController;

public abstract class LevelCell extends Cell {

	int level = 0;

	private int customAlpha = 255;

	public LevelCell(Context context, BoardController board, int row, int col, int level) {
		super(context, board, row, col);

		// getMaxLevel is called during construction, so subclasses must answer it without their
		// own instance fields; with a limit of 6, level 9 becomes 0.
		this.level = level > getMaxLevel() ? 0 : level;
		bgImage = board.getTileDrawable(ElementType.TRANS);
		elementType = getType();
		applyImage(elementType);
	}

	private ElementType getType() {
		// Levels outside 0 to 6, such as negative ones, map to LEVEL_0.
		switch(level) {
			case 0:
				return ElementType.LEVEL_0;
			case 1:
				return ElementType.LEVEL_1;
			case 2:
				return ElementType.LEVEL_2;
			case 3:
				return ElementType.LEVEL_3;
			case 4:
				return ElementType.LEVEL_4;
			case 5:
				return ElementType.LEVEL_5;
			case 6:
				return ElementType.LEVEL_6;
			default:
				return ElementType.LEVEL_0;
		}
	}

	private void applyImage(ElementType elementType) {
		setImage(loadImage(elementType));
	}

	@Override
	protected int getCustomAlpha() {
		if (!inactive)
			return 90;
		if(disabled && !isSpecialType())
			return 140;
		return customAlpha;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Loads the image for the current level again without changing what the cell shows.
	 */
	public Drawable getLevelImage() {
		return loadImage(getType());
	}

	protected Drawable loadImage(ElementType type) {
		return board.getTileDrawable(type);
	}

	public void setCustomAlpha(int alpha) {
		customAlpha = alpha;
	}

	public boolean isElement() {
		return true;
	}

	abstract int getMaxLevel();
}

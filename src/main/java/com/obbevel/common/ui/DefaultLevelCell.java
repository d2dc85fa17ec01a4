/*
 * Level tile with a limit of six, held in a static field so that LevelCell's constructor can read
 * it through getMaxLevel before this subclass is set up.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

public class DefaultLevelCell extends LevelCell {

	static public int maxLevel = 6;

	public DefaultLevelCell(Context context, BoardController board, int row, int col, int level) {
		super(context, board, row, col, level);
    }

	@Override
	int getMaxLevel() {
		return maxLevel;
	}
}

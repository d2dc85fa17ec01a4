/*
 * Declares what a board needs from its host besides PlatformServices: drawables per element type
 * and index, random type creation, progress and bonus updates, turn skipping, single-cell and
 * two-cell click handling, solution checks, adapter refresh, sound resource ids and the current
 * level counter.
 */
package com.obbevel.common;

import android.graphics.drawable.Drawable;

import com.obbevel.common.counter.ItemCounter;
import com.obbevel.common.sound.SoundType;
import com.obbevel.common.ui.Cell;
import com.obbevel.common.ui.ElementType;

public interface GameBoard extends PlatformServices {
	Drawable getResource(ElementType type);

	ElementType genRandomType();

	void updateProgress(int diff);

	void activateBonusDone(int bonus);

	Drawable getResourceSpec(ElementType type, int index);

	void skipTurn();

	boolean processSingleClickCancel();

	boolean processSingleClickDown(Cell cell);

	boolean processSingleClickUp();

	boolean performTwoSelectAction(Cell sel, Cell current);

	boolean checkSolutions(boolean makeMove);

	void notifyBoardAdapter();

	int getSoundResource(SoundType st);

	ItemCounter getCurrentLevel();
}

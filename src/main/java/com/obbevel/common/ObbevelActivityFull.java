/*
 * Makes ObbevelActivity concrete, with the activity itself as its Context. A BoardController built
 * on this host runs its swap and move animations into a checkSolutions that finds nothing. It also
 * creates tiles with a null type and gets null drawables. Click forwarding reports success without
 * doing anything.
 */
package com.obbevel.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.sound.SoundType;
import com.obbevel.common.ui.Cell;
import com.obbevel.common.ui.ElementType;

/**
 * Concrete ObbevelActivity with inert game hooks. Hooks do nothing, lookups return 0 or null, click
 * handlers report true and checks report false.
 */
public class ObbevelActivityFull extends ObbevelActivity {
	@Override
	public Context getContext() {
		// BoardController keeps this as its context, so whether moves are reported or swapped
		// depends on a subclass implementing ItemSelectListener.
		return this;
	}

	@Override
	protected int getDescMain() {
		// Returning 0 makes ObbevelBaseActivity leave out the descMain extra.
		return 0;
	}

	@Override
	public void skipTurn() {
	}

	@Override
	public void activateBonusDone(int bonus) {
	}

	@Override
	public void notifyBoardAdapter() {
	}

	@Override
	public boolean performTwoSelectAction(Cell first, Cell second) {
		return false;
	}

	@Override
	public boolean processSingleClickCancel() {
		return true;
	}

	@Override
	public boolean processSingleClickDown(Cell cell) {
		return true;
	}

	@Override
	public boolean processSingleClickUp() {
		return true;
	}

	@Override
	public boolean checkSolutions(boolean makeMove) {
		return false;
	}

	@Override
	public ElementType genRandomType() {
		return null;
	}

	@Override
	public Drawable getResource(ElementType type) {
		return null;
	}

	@Override
	public Drawable getResourceSpec(ElementType type, int subtype) {
		return null;
	}

	@Override
	protected int getMusicMainResource() {
		return 0;
	}

	@Override
	public int getSoundResource(SoundType soundType) {
		return 0;
	}

	@Override
	public void updateProgress(int diff) {
	}

	@Override
	public void start(boolean clear) {
	}
	
}

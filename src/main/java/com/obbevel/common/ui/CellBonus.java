/*
 * A bonus cell that toggles its own selection on touch and records the chosen bonus in shared game
 * state.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.obbevel.common.Game;

public class CellBonus extends Cell {

	Type type;

	public CellBonus(Context context, Game game, int row, int col, Type type) {
		super(context, game, row, col);
		setImage(game.getResource(type));
		this.type = type;
	}

	/**
	 * Touches go first to the game's single-click handlers, and this cell changes selection only
	 * when they return false. On release, tapping the selected bonus again unselects it. An
	 * enabled cell instead stores its column in game.selectedBonus, becomes selected, unselects
	 * any previous bonus and becomes game.lastClickedBonus. Returning true for every event keeps
	 * the gesture's later events coming here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
		   boolean processed = game.processSingleClickDown(this);
		   if(!processed) {
    			if (game.lastClicked != null) {
    				game.lastClicked.normal();
    			}
    			if (game.lastClickedBonus != null && game.lastClickedBonus != this) {
    				game.lastClickedBonus.normal();
    				game.lastClickedBonus = null;
    			}
		   }
   			break;
		   }
		case MotionEvent.ACTION_UP: {
		   boolean processed = game.processSingleClickUp();
         if(processed) break;
         
		   if (game.lastClickedBonus != null && game.lastClickedBonus == this) {
				game.lastClickedBonus.normal();
				game.lastClickedBonus = null;
			} else if (!disabled) {
				game.selectedBonus = col;
				if (!selected) select();
				if (game.lastClickedBonus != null && game.lastClickedBonus != this) {
					game.lastClickedBonus.normal();
				}
				game.lastClickedBonus = this;
			}
			break;
		   }
		}
		return true;
	}

	public Type getType() {
		return type;
	}

	/**
	 * normal and select only swap the background image and flag, then redraw.
	 */
	public void normal() {
		bkImage = game.getResource(Type.TRANS);
		selected = false;
		invalidate();
	}

	@Override
	public double getPadding() {
		return 0.05;
	}

	/**
	 * Disabled bonuses draw at alpha 100.
	 */
	@Override
	protected int getImageAlpha() {
	   return disabled ? 100 : super.getImageAlpha();
	}
	
	public void select() {
		bkImage = game.getResource(Type.SELECTION);
		selected = true;
		invalidate();
	}

   @Override
   public Cell cloneCellElem(int row, int col) {
      CellBonus ce =  new CellBonus(context, game, row, col, getType());      
      return ce;      
   }
}

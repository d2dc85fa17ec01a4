/*
 * Keeps the state of one grid of cells and drives every animated change to it: single moves,
 * sliding whole columns or rows into gaps, bonus effects and refills. Each animated operation
 * marks the game busy, replaces cells in the Board at once or when its animation ends, and then
 * hands control back through IGameHandler, usually by calling checkSolutions. The multiMove family
 * scans the board, records source and target pairs in a MoveHandler and leaves a shadow where each
 * moved element was, then performMultimove builds the arriving cells and slides them in. initGame
 * must run first, since every method that reads the board uses the Board it stores. Counters for
 * score, levels and per-colour gems live here too, and the handler reads and updates them.
 */
package com.obbevel.common;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.obbevel.common.level.Level;
import com.obbevel.common.move.MoveListener;
import com.obbevel.common.sound.SoundManager;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.Cell;
import com.obbevel.common.ui.CellBonus;
import com.obbevel.common.ui.CellElem;
import com.obbevel.common.ui.CellEmpty;
import com.obbevel.common.ui.CellHelp;
import com.obbevel.common.ui.CellShadow;
import com.obbevel.common.ui.CellSubElem;
import com.obbevel.common.ui.Type;
import com.obbevel.common.ui.TypeUtil;

import java.util.ArrayList;
import java.util.Vector;

public class Game {
	
	/**
	 * Source cell for the fallback path of moveToRight, moveToLeft, moveToTop and moveToBottom,
	 * which pass it to moveTo.
	 */
	public Cell lastClicked = null;
	public int selectedCol = 0;
	public int selectedRow = 0;
	private Board board;
	/**
	 * Preview cells placed by fillHelpElems; fillNewGems turns them into real elements and clears
	 * the list, and checkNewGems puts them back where their spot is empty again.
	 */
	private ArrayList<CellHelp> newgems = new ArrayList<CellHelp>();
	/**
	 * This class only sets the flag to true, at the start of each animated operation; clearing it
	 * is left to callers through setBusy.
	 */
	boolean gameBusy = false;
	int gameScore = 0;
	int level1 = 1;
	int level2 = 1;
	private int curLevelGems = 0;
	/**
	 * activateBonus reads this bonus's column to choose the effect, then disables it and sets the
	 * field to null, so it must be set before each activateBonus call.
	 */
	public CellBonus lastClickedBonus;
	private int levelTotal = 0;
	/**
	 * Counts finished animations for the current performMultimove call and is reset at the start
	 * of each call.
	 */
	int performCount = 0;
	Context context;
	/**
	 * The five gem counters start at their maximum in initGame and are set to 0 when the matching
	 * bonus in activateBonus fires.
	 */
	private int redGemsCount;
	private int greenGemsCount;
	private int blueGemsCount;
	private int yellowGemsCount;
	private int purpleGemsCount;
	public int selectedBonus;
	
	public static final int RED_BONUS_MAX = 9;
	public static final int GREEN_BONUS_MAX = 15;
	public static final int BLUE_BONUS_MAX = 15;
	public static final int YELLOW_BONUS_MAX = 18;
	public static final int PURPLE_BONUS_MAX = 24;
	
	IGameHandler gameHandler;
	
	public Game(IGameHandler iGameHandler) {
		this.gameHandler = iGameHandler;
		context = iGameHandler.getContext();
	}
	
	public int getLevelTotal() {
		return levelTotal;
	}
	
	/**
	 * Stores the board used by later calls and resets per-level state. The gem counters start full
	 * and the help list starts empty.
	 */
	public void initGame(Board b) {
		this.board = b;
		newgems.clear();
		curLevelGems = 0;
		redGemsCount = RED_BONUS_MAX - 0;
		greenGemsCount = GREEN_BONUS_MAX - 0;
		blueGemsCount = BLUE_BONUS_MAX - 0;
		yellowGemsCount = YELLOW_BONUS_MAX - 0;
		purpleGemsCount = PURPLE_BONUS_MAX - 0;
	}
	
	
	public Drawable getResource(Type t) {
		return gameHandler.getResource(t);
	}
	
	/**
	 * Slides a copy of the source element into the target slot. The copy is inserted at the target
	 * first and then animated from (-dX, -dY) back to zero, so it starts drawn over the source.
	 * For example, a source at left 100 and a target at left 160 give dX = 60, so the copy starts
	 * 60 pixels to the left of its own slot.
	 */
	public void moveTo(final Cell from,final Cell to) {
		setBusy(true);
		final View target = from;
		
		from.normal();
		final int dX = to.getLeft() - target.getLeft();
		final int dY = to.getTop() - target.getTop();
		SoundManager.getInstance().playSound(1);
		
		final CellElem c = new CellElem(context, this, to.getRow(), to.getCol(), from.getElementType());
		board.insert(to.getRow(), to.getCol(), c);
		
		Animation a = new TranslateAnimation(-dX, 0, -dY, 0);
		
		a.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// to still holds the cell that was in the target slot before the insert, so a
				// bonus standing there fires with the moved cell as its source.
				if (to instanceof CellBonus) {
					activateFieldBonus((CellBonus)to, from);
				}
				gameHandler.checkSolutions(true);
			}
		});
		
		a.setDuration(200);
		a.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator));
		c.startAnimation(a);
	}
	
	/**
	 * Moves from onto to and leaves a special element there. specType is the subtype plus 1 when
	 * the cell is a CellSubElem, otherwise 2. When from is BONUS_0, the subtype and type are taken
	 * from to instead. For example, a plain element moved onto anything gives specType 2.
	 */
	public void moveToSpec(final Cell from,final Cell to) {
		setBusy(true);
		final int dX = from.getLeft() - to.getLeft();
		final int dY = from.getTop() - to.getTop();
		SoundManager.getInstance().playSound(1);
		
		int specType;
		if (from instanceof CellSubElem) {
			specType = ((CellSubElem)from).getSubType() + 1;
		} else {
			specType = 2;
		}
		Type elType = from.getElementType();
		if (from.getElementType() == Type.BONUS_0) {
			if (to instanceof CellSubElem) {
				specType = ((CellSubElem)to).getSubType() + 1;
			} else {
				specType = 2;
			}
			elType = to.getElementType();
		}
		
		// The animation runs from zero to -dX, where dX = from.left - to.left, so the from view
		// itself travels onto the target slot.
		Animation a = new TranslateAnimation(0, -dX, 0, -dY);
		
		final CellSubElem c = new CellSubElem(context, this, to.getRow(), to.getCol(), elType, specType);
		final CellShadow c1 = new CellShadow(context, this, from.getRow(), from.getCol());
		
		a.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The source slot becomes a shadow before multiMove runs, so that scan sees it as
				// a gap and fills it from above.
				board.insert(from.getRow(), from.getCol(), c1);
				board.insert(to.getRow(), to.getCol(), c);
				notifyBoardChange();
				multiMove(to.getSize(), true);
			}
		});
		
		a.setDuration(200);
		a.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator));
		from.startAnimation(a);
		
		notifyBoardChange();
		
	}
	
	/**
	 * Applies the effect of a bonus cell that an element landed on, chosen by the bonus type.
	 * BONUS_1 removes one random element: if the mover is BALL_0 it removes BALL_1 at CPU level 0
	 * or BALL_2 at any other level, and otherwise it removes BALL_0. Types with no branch do
	 * nothing.
	 */
	protected void activateFieldBonus(CellBonus b, Cell source) {
		Type type = b.getType();
		if (type == Type.BONUS_0) {
			randomCellOnField(source.getElementType());
		} else if (type == Type.BONUS_1) {
			if (source.getElementType() == Type.BALL_0) {
				Level curLevel = gameHandler.getCurrentLevel();
				int l = curLevel.getCPULevel();
				Type t = l == 0 ? Type.BALL_1 : Type.BALL_2; 
				deleteFieldCell(t);
			} else {
				deleteFieldCell(Type.BALL_0);
			}
		} else if (type == Type.BONUS_2) {
			gameHandler.skipTurn();
		} else if (type == Type.BONUS_3) {
			fillEmptyBoardField();
		} else if (type == Type.BONUS_4) {
			invertBoard();
		}
	}

	/**
	 * Collects the inner cells, without the outer ring, in row-major order and writes them back in
	 * reverse order. This turns the inner area half a turn. On a 5x5 board, (1,1) goes to (3,3)
	 * and (1,3) goes to (3,1). The same cell objects are reused and only their row and column
	 * change.
	 */
	private void invertBoard() {
		ArrayList<Cell> toReplace = new ArrayList<Cell>();
		for (int r = 1; r < board.getRows() - 1; r++) {
			for (int c = 1; c < board.getCols() - 1; c++) {
				toReplace.add(board.get(r, c));
			}
		}
		int index = 0;
		for (int r = board.getRows() - 2; r > 0; r--) {
			for (int c = board.getCols() - 2; c > 0; c--) {
				Cell t = toReplace.get(index);
				t.setRow(r);
				t.setCol(c);
				board.insert(r, c, toReplace.get(index));
				index++;
			}
		}
	}

	/**
	 * Two passes over the inner area. The first counts CellElem cells of type t. The second
	 * replaces the pos-th match in row-major order with a shadow, where pos is a random number
	 * from 0 to count - 1. When there is no match, nothing changes.
	 */
	private void deleteFieldCell(Type t) {
		int typeCount = 0;
		for (int r = 1; r < board.getRows() - 1; r++) {
			for (int c = 1; c < board.getCols() - 1; c++) {
				Cell elem = board.get(r, c);
				if (elem instanceof CellElem && elem.getElementType() == t) {
					typeCount++;
				}
			}
		}
		if (typeCount > 0) {
			int pos = (int) (Math.random() * typeCount);
			int index = 0;
			for (int r = 1; r < board.getRows() - 1; r++) {
				for (int c = 1; c < board.getCols() - 1; c++) {
					Cell elem = board.get(r, c);
					if (elem instanceof CellElem && elem.getElementType() == t) {
						if (pos == index) {
							board.insert(r, c, new CellShadow(context, this, r, c));
						}
						index++;
					}
				}
			}
		}
	}

	/**
	 * For each move, builds a fresh cell of the source's kind at the target, inserts it and
	 * animates it from an offset back to zero. Returns the number of moves. The offset of a moved
	 * cell is its distance in cells times its size: from row 2 to row 5 with size 40 gives dY =
	 * 120, so it starts at row 2. A new cell (newCount > 0) starts outside the board edge it
	 * enters from.
	 */
	public int performMultimove(MoveHandler moves, final int direction) {
		performCount = 0;
		final int size = moves.size();
		for (Move move : moves) {
			int dY = 0;
			int dX = 0;
			if (direction == MOVE_DIRECTION_DOWN || direction == MOVE_DIRECTION_UP) {
				if (move.getNewCount() > 0) {
					int newCount = move.getNewCount();
					// Going down, a new cell starts (toRow + newCount) rows higher. With toRow 1,
					// newCount 2 and size 40, dY = 120, so it starts at row -2. Going up, it is
					// measured from the bottom edge and negated, so it starts below the board.
					dY = (direction == MOVE_DIRECTION_UP ? (board.getRows() - 1 - move.getTo().getRow() + newCount) * move.getSize() : (move.getTo().getRow() + newCount) * move.getSize());
					if (direction == MOVE_DIRECTION_UP) {
						dY = -dY;
					}
				} else {
					dY = (move.getTo().getRow() - move.getFrom().getRow()) * move.getSize();
				}
			}
			if (direction == MOVE_DIRECTION_LEFT || direction == MOVE_DIRECTION_RIGHT) {
				if (move.getNewCount() > 0) {
					int newCount = move.getNewCount();
					// Mirrors the vertical case. Going left, new cells start past the right edge,
					// since the value is negated. Going right, they start (toCol + newCount)
					// columns to the left.
					dX = (direction == MOVE_DIRECTION_LEFT ? (board.getCols() - 1 - move.getTo().getCol() + newCount) * move.getSize() : (move.getTo().getCol() + newCount) * move.getSize());
					if (direction == MOVE_DIRECTION_LEFT) {
						dX = -dX;
					}
				} else {
					dX = (move.getTo().getCol() - move.getFrom().getCol()) * move.getSize();
				}
			}
			
			final Cell cell;
			// Keeps the source's class and, for CellSubElem, its subtype. Any source not matched
			// here arrives as a plain CellElem of the source's type.
			if (move.getFrom() instanceof CellSubElem) {
				cell = new CellSubElem(context, this, move.getTo().getRow(), move.getTo().getCol(), move.getFrom().getElementType(), ((CellSubElem)move.getFrom()).getSubType());
			} else if (move.getFrom() instanceof CellEmpty) {
				cell = new CellEmpty(context, this, move.getTo().getRow(), move.getTo().getCol());
			} else if (move.getFrom() instanceof CellShadow) {
				cell = new CellShadow(context, this, move.getTo().getRow(), move.getTo().getCol());
			} else {
				cell = new CellElem(context, this, move.getTo().getRow(), move.getTo().getCol(), move.getFrom().getElementType());
			}
			cell.setDisabled(move.getFrom().isDisabled());
			
			Animation a = new TranslateAnimation(-dX, 0, -dY, 0);
			
			a.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					performCount++;
					// performCount is shared and reset on each call. checkSolutions fires once,
					// when the count reaches size - 1, or at the single end when size is 1. An
					// empty list starts no animation, so nothing here calls checkSolutions for
					// size 0.
					if (performCount == size - 1 || size == 1) {
						gameHandler.checkSolutions(true);
					}
				}
			});
			
			a.setDuration(300);
			a.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
			cell.startAnimation(a);
			
			board.insert(move.getTo().getRow(), move.getTo().getCol(), cell);
		}
		return size;
	}

	/**
	 * Scans column c from row r upward to row 0 and returns the first CellElem, or null. A start
	 * row of -1 skips the loop and returns null.
	 */
	private CellElem findHigher(int c, int r) {
		CellElem ce = null;
		for (int i = r; i >= 0; i--) {
			Cell elem = board.get(i, c);
			if (elem instanceof CellElem) {
				ce = (CellElem)elem;
				break;
			}
		}
		return ce;
	}
	
	/**
	 * Scans column c from row r down to the last row and returns the first CellElem, or null.
	 */
	private CellElem findLower(int c, int r) {
		CellElem ce = null;
		for (int i = r; i < board.getRows(); i++) {
			Cell elem = board.get(i, c);
			if (elem instanceof CellElem) {
				ce = (CellElem)elem;
				break;
			}
		}
		return ce;
	}
	
	/**
	 * Scans row r from column c toward higher column indices and returns the first CellElem, or
	 * null. multiMoveLeft uses it to pull elements in from the right.
	 */
	private CellElem findLeft(int c, int r) {
		CellElem ce = null;
		for (int i = c; i < board.getCols(); i++) {
			Cell elem = board.get(r, i);
			if (elem instanceof CellElem) {
				ce = (CellElem)elem;
				break;
			}
		}
		return ce;
	}

	/**
	 * Scans row r from column c toward lower column indices and returns the first CellElem, or
	 * null. multiMoveRight uses it to pull elements in from the left.
	 */
	private CellElem findRight(int c, int r) {
		CellElem ce = null;
		for (int i = c; i >= 0; i--) {
			Cell elem = board.get(r, i);
			if (elem instanceof CellElem) {
				ce = (CellElem)elem;
				break;
			}
		}
		return ce;
	}
	
	public void notifyBoardChange() {
		gameHandler.notifyBoardAdapter();
	}
	
	/**
	 * Throws IllegalStateException if initGame has not stored a board. Each pass of the loop
	 * places one preview cell on a random empty slot.
	 */
	public void fillHelpElems(int startElems) {
		if (board == null) {
			throw new IllegalStateException();
		}
		for (int c = 0; c < startElems; c++) {
			randomElemOnField(true, null);
		}
		notifyBoardChange();
	}

	/**
	 * Chooses an empty slot of the whole board uniformly in two passes: first it counts the empty
	 * slots, then it finds the pos-th one in row-major order. With 3 empty slots and a random
	 * value of 0.7, pos is 2, so the third empty slot is used. With no empty slot, pos is 0 and
	 * nothing is inserted.
	 */
	private void randomElemOnField(boolean isHelpElem, Type customType) {
		int numFree = 0;
		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getCols(); j++) {
				if (board.isEmptyAt(i, j)) {
					numFree++;
				}
			}
		}
		
		int pos = (int) (Math.random() * numFree);
		
		Type type;
		if (customType != null) {
			type = customType;
		} else {
			type = gameHandler.genRandomType();
		}
		
		numFree = 0;
		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getCols(); j++) {
				if (board.isEmptyAt(i, j)) {
					numFree++;
					// numFree - 1 is the zero-based index of the empty slot just found.
					if (pos == numFree - 1) {
						pos++;
						if (isHelpElem) {
							CellHelp ch = new CellHelp(context, this, i, j, type);
							newgems.add(ch);
							board.insert(i, j, ch);
						} else {
							CellElem ce = new CellElem(context, this, i, j, type);
							board.insert(i, j, ce);
						}
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Same two-pass pick as randomElemOnField, but only over the inner area. TypeUtil decides
	 * whether the new cell is a CellBonus or a CellElem.
	 */
	private void randomCellOnField(Type type) {
		int numFree = 0;
		for (int i = 1; i < board.getRows() - 1; i++) {
			for (int j = 1; j < board.getCols() - 1; j++) {
				if (board.isEmptyAt(i, j)) {
					numFree++;
				}
			}
		}
		int pos = (int) (Math.random() * numFree);
		numFree = 0;
		for (int i = 1; i < board.getRows() - 1; i++) {
			for (int j = 1; j < board.getCols() - 1; j++) {
				if (board.isEmptyAt(i, j)) {
					numFree++;
					if (pos == numFree - 1) {
						pos++;
						if (TypeUtil.isBonusType(type)) {
							CellBonus ch = new CellBonus(context, this, i, j, type);
							board.insert(i, j, ch);
						} else {
							CellElem ce = new CellElem(context, this, i, j, type);
							board.insert(i, j, ce);
						}
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Writes a new random element into every slot, whatever was there.
	 */
	public void fillBoard() {
		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getCols(); j++) {
				board.insert(i, j, genRandomCell(i, j));
			}
		}
	}


	/**
	 * Turns every slot that holds neither a CellElem nor a CellBonus into a shadow.
	 */
	public void fillShadowBoard() {
		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getCols(); j++) {
				if (!(board.get(i, j) instanceof CellElem) && !(board.get(i, j) instanceof CellBonus)) {
					board.insert(i, j, new CellShadow(context, this, i, j));
				}
			}
		}
	}
	
	/**
	 * Sets up the frame around the field. The four corners become CellEmpty and every other slot a
	 * shadow. Then the top row and left column get CPUCell, and the bottom row and right column
	 * get BALL_0, without the corners. The inner loops run once each, with index 0. The side
	 * columns are written to the board field set by initGame, while the top and bottom rows go to
	 * b.
	 */
	public void fillSideBricks(Board b, Type CPUCell) {
		fillEmptyBoard(b, true);
		for (int j = 1; j < b.getCols() - 1; j++) {
			for (int i = 0; i < 1; i++) {
				CellElem cell = new CellElem(context, this, i, j, CPUCell);
				b.insert(i, j, cell);
				cell = new CellElem(context, this, b.getRows() - 1 - i, j, Type.BALL_0);
				b.insert(b.getRows() - 1 - i, j, cell);
			}
		}
		for (int i = 1; i < board.getRows() - 1; i++) {
			for (int j = 0; j < 1; j++) {
				CellElem cell = new CellElem(context, this, i, j, CPUCell);
				board.insert(i, j, cell);
				cell = new CellElem(context, this, i, board.getCols() - 1 - j, Type.BALL_0);
				board.insert(i, board.getCols() - 1 - j, cell);
			}
		}
	}
	
	public void fillEmptyBoard(Board b, boolean empty) {
		for (int i = 0; i < b.getRows(); i++) {
			for (int j = 0; j < b.getCols(); j++) {
				// When empty is true, only the four corner slots become CellEmpty. Everything
				// else, including all corners when empty is false, becomes a shadow.
				if (empty && ((i == 0 && j == 0) || (i == b.getRows() - 1 && j == 0) || (i == 0 && j == b.getCols() - 1) || (i == b.getRows() - 1 && j == b.getCols() - 1))) {
					b.insert(i, j, new CellEmpty(context, this, i, j));
				} else {
					b.insert(i, j, new CellShadow(context, this, i, j));
				}
			}
		}
	}
	
	public void fillTotalEmpty(Board b) {
		for (int i = 0; i < b.getRows(); i++) {
			for (int j = 0; j < b.getCols(); j++) {
				b.insert(i, j, new CellEmpty(context, this, i, j));
			}
		}
	}

	/**
	 * Clears the inner area to shadows and keeps bonus cells in place.
	 */
	public void fillEmptyBoardField() {
		for (int i = 1; i < board.getRows() - 1; i++) {
			for (int j = 1; j < board.getCols() - 1; j++) {
				if (!(board.get(i, j) instanceof CellBonus)) {
					board.insert(i, j, new CellShadow(context, this, i, j));
				}
			}
		}
	}
	
	/**
	 * Other methods often use only the type of this cell and build their own cell for the actual
	 * move.
	 */
	public CellElem genRandomCell(int row, int col) {
		Type type = gameHandler.genRandomType();
		CellElem ce = new CellElem(context, this, row, col, type);
		return ce;
	}

	/**
	 * Makes previews permanent. A slot that still holds a CellHelp gets a real element of that
	 * preview's type. If the preview was displaced, one random element goes on some other empty
	 * slot instead, so the number of added elements stays the same.
	 */
	public void fillNewGems() {
		SoundManager.getInstance().playSound(2);
		for (int ic = 0; ic < newgems.size(); ic++) {
			CellHelp ch = newgems.get(ic);
			// Checks the class of whatever is at the preview's position, not whether it is the
			// same object.
			if (board.get(ch.getRow(), ch.getCol()) instanceof CellHelp) {
				CellElem ce = new CellElem(context, this, ch.getRow(), ch.getCol(), ch.getElementType());
				board.insert(ce.getRow(), ce.getCol(), ce);
			} else {
				randomElemOnField(false, null);
			}
		}
		notifyBoardChange();
		newgems.clear();
	}

	
	/**
	 * Places count elements of the given type, or random types when type is null, on random empty
	 * slots. If the board runs out of empty slots, fewer are placed.
	 */
	public void addRandomCells(int count, Type type) {
		for (int ic = 0; ic < count; ic++) {
			randomElemOnField(false, type);
		}
		notifyBoardChange();
	}
	
	/**
	 * Puts the same preview objects back wherever their original slot is empty again, and leaves
	 * the list unchanged.
	 */
	public void checkNewGems() {
		for (int ic = 0; ic < newgems.size(); ic++) {
			CellHelp ch = newgems.get(ic);
			if (board.isEmptyAt(ch.getRow(), ch.getCol())) {
				board.insert(ch.getRow(), ch.getCol(), ch);
			} 
		}
	}

	public boolean isBusy() {
		return gameBusy;
	}
	public void setBusy(boolean gameBusy) {
		this.gameBusy = gameBusy;
	}
	public int getGameScore() {
		return gameScore;
	}
	public void addGameScore(int gameScore) {
		this.gameScore += gameScore;
	}

	public int getLevel1() {
		return level1;
	}

	public void increaseLevel1() {
		this.level1++;
	}

	public int getLevel2() {
		return level2;
	}
	
	public void increaseLevel2() {
		this.level2++;
	}
	
	public int getCurLevelGems() {
		return curLevelGems;
	}
	
	public void addCurLevelGems(int curLevelGems) {
		this.curLevelGems += curLevelGems;
	}

    public int getRedGemsCount() {
        return redGemsCount;
    }

    /**
     * Adds the signed amount to the current value. The other increment methods work the same way.
     */
    public void incrementRedGemsCount(int redGemsCount) {
        this.redGemsCount += redGemsCount;
    }

    public int getGreenGemsCount() {
        return greenGemsCount;
    }

    public void incrementGreenGemsCount(int greenGemsCount) {
        this.greenGemsCount += greenGemsCount;
    }

    public int getBlueGemsCount() {
        return blueGemsCount;
    }


    public void incrementBlueGemsCount(int blueGemsCount) {
        this.blueGemsCount += blueGemsCount;
    }

    public int getYellowGemsCount() {
        return yellowGemsCount;
    }


    public void incrementYellowGemsCount(int yellowGemsCount) {
        this.yellowGemsCount += yellowGemsCount;
    }

    public int getPurpleGemsCount() {
        return purpleGemsCount;
    }


    public void incrementPurpleGemsCount(int purpleGemsCount) {
        this.purpleGemsCount += purpleGemsCount;
    }

    public void setRedGemsCount(int redGemsCount) {
        this.redGemsCount = redGemsCount;
    }

    public void setGreenGemsCount(int greenGemsCount) {
        this.greenGemsCount = greenGemsCount;
    }

    public void setBlueGemsCount(int blueGemsCount) {
        this.blueGemsCount = blueGemsCount;
    }

    public void setYellowGemsCount(int yellowGemsCount) {
        this.yellowGemsCount = yellowGemsCount;
    }

    public void setPurpleGemsCount(int purpleGemsCount) {
        this.purpleGemsCount = purpleGemsCount;
    }

    /**
     * The bonus's column, 0 to 4, selects what is removed around the target cell: 0 removes just
     * that cell, 1 its row, 2 its column, 3 every full element of its type, and 4 every full
     * element. The matching gem counter goes to 0. For any other column, the list stays empty, so
     * deleteCells starts no animation and activateBonusDone is not called from there.
     */
    public void activateBonus(Cell cell) {
		CellBonus c = lastClickedBonus;
		int num = c.getCol();
		final ArrayList<Cell> cellsToDelete = new ArrayList<Cell>();
		if (num == 0) {
			cellsToDelete.add(cell);
			setRedGemsCount(0);
		} else if (num == 1) {
			int row = cell.getRow();
			for (int ic = 0; ic < board.getCols(); ic++) {
				if (board.get(row, ic).isFullElem())
					cellsToDelete.add(board.get(row, ic));
			}
			setGreenGemsCount(0);
		} else if (num == 2) {
			int col = cell.getCol();
			for (int ic = 0; ic < board.getRows(); ic++) {
				if (board.get(ic, col).isFullElem())
					cellsToDelete.add(board.get(ic, col));
			}
			setBlueGemsCount(0);
		} else if (num == 3) {
			Type type = cell.getElementType();
			for (int i = 0; i < board.getRows(); i++) {
				for (int j = 0; j < board.getCols(); j++) {
					if (board.get(i, j).isFullElem() && board.get(i, j).getElementType() == type) {
						cellsToDelete.add(board.get(i, j));
					}
				}
			}
			setYellowGemsCount(0);
		} else if (num == 4) {
			for (int i = 0; i < board.getRows(); i++) {
				for (int j = 0; j < board.getCols(); j++) {
					if (board.get(i, j).isFullElem()) {
						cellsToDelete.add(board.get(i, j));
					}
				}
			}
			setPurpleGemsCount(0);
		}
		
		gameHandler.updateProgress(num);
		
		deleteCells(cellsToDelete);
		lastClickedBonus.normal();
		lastClickedBonus.setDisabled(true);
		lastClickedBonus = null;
	}
	
	/**
	 * Counts finished fade-outs for the current deleteCells call.
	 */
	int removedCounter = 0;

	/**
	 * Fades out each cell and puts a shadow in its place when its fade ends. When the count of
	 * ended fades reaches the list size, the board is refreshed once and activateBonusDone gets
	 * the getSize value of the cell that finished last.
	 */
	public void deleteCells(final ArrayList<Cell> cells) {
		setBusy(true);
		removedCounter = 0;
		for (int ic = 0; ic < cells.size(); ic++) {
			final Cell cc = cells.get(ic);
			final int size = cc.getSize();
			Animation a = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
			a.setDuration(200);
			a.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					int row = cc.getRow();
					int col = cc.getCol();
					removedCounter++;
					CellShadow c = new CellShadow(context, Game.this, row, col);
					board.insert(row, col, c);
					if (removedCounter == cells.size()) {
						notifyBoardChange();
						gameHandler.activateBonusDone(size);
					}
				}
			});
			
			cc.startAnimation(a);
			
		}
	}
	
	/**
	 * When the context implements MoveListener, the move goes there with code 2 (left uses 1, top
	 * 3, bottom 4). Otherwise lastClicked moves into the right neighbour if that slot holds no
	 * element. No bounds check is done here.
	 */
	public void moveToRight(Cell cell) {
		if (context instanceof MoveListener) {
			((MoveListener)context).performMove(2, cell);
		} else {
			if (!board.isElemAt(cell.getRow(), cell.getCol() + 1)) {
				moveTo(lastClicked, board.get(cell.getRow(), cell.getCol() + 1));
			}
		}
	}

	public void moveToLeft(Cell cell) {
		if (context instanceof MoveListener) {
			((MoveListener)context).performMove(1, cell);
		} else {
			if (!board.isElemAt(cell.getRow(), cell.getCol() - 1)) {
				moveTo(lastClicked, board.get(cell.getRow(), cell.getCol() - 1));
			}
		}
	}

	public void moveToTop(Cell cell) {
		if (context instanceof MoveListener) {
			((MoveListener)context).performMove(3, cell);
		} else {
			if (!board.isElemAt(cell.getRow() - 1, cell.getCol())) {
				moveTo(lastClicked, board.get(cell.getRow() - 1, cell.getCol()));
			}
		}
	}

	public void moveToBottom(Cell cell) {
		if (context instanceof MoveListener) {
			((MoveListener)context).performMove(4, cell);
		} else {
			if (!board.isElemAt(cell.getRow() + 1, cell.getCol())) {
				moveTo(lastClicked, board.get(cell.getRow() + 1, cell.getCol()));
			}
		}
	}

	public int getBoardRows() {
		return board.getRows();
	}
	
	public int getBoardCols() {
		return board.getCols();
	}

	public boolean performTwoSelectAction(Cell c1, Cell c2) {
		return gameHandler.performTwoSelectAction(c1, c2);
	}
	
	public boolean processSingleClickUp() {
		return gameHandler.processSingleClickUp();
	}
	
	public boolean processSingleClickCancel() {
		return gameHandler.processSingleClickCancel();
	}
	
	public boolean processSingleClickDown(Cell cell) {
		return gameHandler.processSingleClickDown(cell);
	}
	
	public void increaseTotalLevel() {
		levelTotal++;
	}

	public void setLevel1(int l) {
		level1 = l;
	}

	/**
	 * Bonus number ic gets BONUS_ic for the first four, and every further bonus gets BONUS_4. For
	 * example, 6 bonuses give BONUS_0 to BONUS_3, then BONUS_4 twice.
	 */
	public void fillRandomBonuses(int bonusesNum) {
		for (int ic = 0; ic < bonusesNum; ic++) {
			randomCellOnField(ic == 0 ? Type.BONUS_0 : ic == 1 ? Type.BONUS_1 :
				ic == 2 ? Type.BONUS_2 : ic == 3 ? Type.BONUS_3  : Type.BONUS_4
			);
		}
	}

	public void fillRandomRocks(int rocksNum) {
		for (int ic = 0; ic < rocksNum; ic++) {
			randomCellOnField(Type.ROCK);
		}
	}

	/**
	 * Fills every empty slot with a random element at once, without animation.
	 */
	public void fillSpaces() {
		for (int i = 0; i < board.getRows(); i++) {
			for (int j = 0; j < board.getCols(); j++) {
				if (board.isEmptyAt(i, j)) {
					board.insert(i, j, genRandomCell(i, j));
				} 
			}
		}
	}
	
	public void clearCurLevelGems() {
		curLevelGems = 0;
	}

	/**
	 * True when any of the four neighbours that lie inside the board holds a CellElem or a
	 * CellBonus. Each neighbour is read only after its bounds test passes.
	 */
	public boolean checkNearElem(int i, int j) {
		return 
		(i > 0 && ((board.get(i - 1, j) instanceof CellElem) || (board.get(i - 1, j) instanceof CellBonus)))
		||
		(j > 0 && ((board.get(i, j - 1) instanceof CellElem) 
				|| (board.get(i, j - 1) instanceof CellBonus)))
		||
		(i < board.getRows() - 1 && ((board.get(i + 1, j) instanceof CellElem) 
				|| (board.get(i + 1, j) instanceof CellBonus)))
		||
		(j < board.getCols() - 1 && ((board.get(i, j + 1) instanceof CellElem) 
				|| (board.get(i, j + 1) instanceof CellBonus)))
		;
	}

	public Drawable getResourceSpec(Type type, int subType) {
		return gameHandler.getResourceSpec(type, subType);
	}
	
	/**
	 * Gravity downward with refill. Each column is scanned bottom-up, and each slot that is not a
	 * CellElem pulls the nearest element above it. The element's old slot becomes a shadow at
	 * once, so the scan later treats it as a gap too. When nothing is above, a new random element
	 * is queued, numbered by newCount. For example, with gaps at rows 3 and 4 and elements at rows
	 * 0 to 2: row 4 pulls row 2, row 3 pulls row 1, row 2 pulls row 0, and rows 1 and 0 get new
	 * elements with newCount 1 and 2, which start at rows -1 and -2.
	 */
	public void multiMove(int sizeForMove, boolean toDisable) {
		setBusy(true);
		MoveHandler listMoves = new MoveHandler();
		SoundManager.getInstance().playSound(2);
		for (int c = 0; c < board.getCols(); c++) {
			int newCount = 0;
			for (int r = board.getRows() - 1; r >= 0; r--) {
				Cell cell = board.get(r, c);
				if (!(cell instanceof CellElem)) {
					CellElem elem = findHigher(c, r - 1);
					if (elem == null) {
						CellElem toElem = genRandomCell(r, c);
						newCount++;
						Cell cc = new CellElem(context, Game.this, r, c, toElem.getElementType());
						listMoves.add(cc, cell, sizeForMove, newCount);
					} else {
						CellShadow fromElem = new CellShadow(context, this, elem.getRow(), c);
						fromElem.setDisabled(toDisable);
						listMoves.add(elem, cell, sizeForMove, -1);
						board.insert(elem.getRow(), c, fromElem);
					}
				}
			}
		}
		performMultimove(listMoves, MOVE_DIRECTION_DOWN);
	}
	
	/**
	 * Like multiMove but adds no new elements. With no moves, performMultimove starts no
	 * animation, so checkSolutions is called here instead.
	 */
	public void multiMoveNoNew(int sizeForMove, boolean toDisable) {
		setBusy(true);
		MoveHandler listMoves = new MoveHandler();
		SoundManager.getInstance().playSound(2);
		for (int c = 0; c < board.getCols(); c++) {
			for (int r = board.getRows() - 1; r >= 0; r--) {
				Cell cell = board.get(r, c);
				if (!(cell instanceof CellElem)) {
					CellElem elem = findHigher(c, r - 1);
					if (elem != null) {
						CellShadow fromElem = new CellShadow(context, this, elem.getRow(), c);
						fromElem.setDisabled(toDisable);
						listMoves.add(elem, cell, sizeForMove, -1);
						board.insert(elem.getRow(), c, fromElem);
					}
				}
			}
		}
		int size = performMultimove(listMoves, MOVE_DIRECTION_DOWN);
		if (size == 0) {
			gameHandler.checkSolutions(true);
		}
	}
	
	/**
	 * Only CellEmpty slots pull, and they take the nearest cell above that is not CellEmpty, of
	 * any kind. The old slot is left as CellEmpty. With no moves, checkSolutions is called
	 * directly.
	 */
	public void dropMove(int sizeForMove) {
		setBusy(true);
		MoveHandler listMoves = new MoveHandler();
		SoundManager.getInstance().playSound(2);
		for (int c = 0; c < board.getCols(); c++) {
			for (int r = board.getRows() - 1; r >= 0; r--) {
				Cell cell = board.get(r, c);
				if (cell instanceof CellEmpty) {
					Cell elem = findHigherNoEmpty(c, r - 1);
					if (elem != null) {
						CellEmpty fromElem = new CellEmpty(context, this, elem.getRow(), c);
						listMoves.add(elem, cell, sizeForMove, -1);
						board.insert(elem.getRow(), c, fromElem);
					}
				}
			}
		}
		if (listMoves.size() > 0) {
			performMultimove(listMoves, MOVE_DIRECTION_DOWN);
		} else {
			gameHandler.checkSolutions(true);
		}
	}
	
	private Cell findHigherNoEmpty(int c, int r) {
		for (int i = r; i >= 0; i--) {
			Cell elem = board.get(i, c);
			if (!(elem instanceof CellEmpty)) {
				return elem;
			}
		}
		return null;
	}

	/**
	 * Each row is scanned from left to right, and a gap pulls the nearest element to its right.
	 * New elements enter from the right edge.
	 */
	public void multiMoveLeft(int sizeForMove, boolean toDisable) {
		setBusy(true);
		MoveHandler listMoves = new MoveHandler();
		SoundManager.getInstance().playSound(2);
		for (int r = 0; r < board.getRows(); r++) {
			int newCount = 0;
			for (int c = 0; c < board.getCols(); c++) {
				Cell cell = board.get(r, c);
				if (!(cell instanceof CellElem)) {
					CellElem elem = findLeft(c + 1, r);
					if (elem == null) {
						CellElem toElem = genRandomCell(r, c);
						newCount++;
						Cell cc = new CellElem(context, Game.this, r, c, toElem.getElementType());
						listMoves.add(cc, cell, sizeForMove, newCount);
					} else {
						CellShadow fromElem = new CellShadow(context, this, r, elem.getCol());
						fromElem.setDisabled(toDisable);
						listMoves.add(elem, cell, sizeForMove, -1);
						board.insert(r, elem.getCol(), fromElem);
					}
				}
			}
		}
		performMultimove(listMoves, MOVE_DIRECTION_LEFT);
	}
	
	/**
	 * Each column is scanned from top to bottom, and a gap pulls the nearest element below it. New
	 * elements enter from the bottom edge.
	 */
	public void multiMoveUp(int sizeForMove, boolean toDisable) {
		setBusy(true);
		MoveHandler listMoves = new MoveHandler();
		SoundManager.getInstance().playSound(2);
		for (int c = 0; c < board.getCols(); c++) {
			int newCount = 0;
			for (int r = 0; r < board.getRows(); r++) {
				Cell cell = board.get(r, c);
				if (!(cell instanceof CellElem)) {
					CellElem elem = findLower(c, r + 1);
					if (elem == null) {
						CellElem toElem = genRandomCell(r, c);
						newCount++;
						Cell cc = new CellElem(context, Game.this, r, c, toElem.getElementType());
						listMoves.add(cc, cell, sizeForMove, newCount);
					} else {
						CellShadow fromElem = new CellShadow(context, this, elem.getRow(), c);
						fromElem.setDisabled(toDisable);
						listMoves.add(elem, cell, sizeForMove, -1);
						board.insert(elem.getRow(), c, fromElem);
					}
				}
			}
		}
		performMultimove(listMoves, MOVE_DIRECTION_UP);
	}
	
	/**
	 * Each row is scanned from right to left, and a gap pulls the nearest element to its left. New
	 * elements enter from the left edge.
	 */
	public void multiMoveRight(int sizeForMove, boolean toDisable) {
		setBusy(true);
		MoveHandler listMoves = new MoveHandler();
		SoundManager.getInstance().playSound(2);
		for (int r = 0; r < board.getRows(); r++) {
			int newCount = 0;
			for (int c = board.getCols() - 1; c >= 0; c--) {
				Cell cell = board.get(r, c);
				if (!(cell instanceof CellElem)) {
					CellElem elem = findRight(c - 1, r);
					if (elem == null) {
						CellElem toElem = genRandomCell(r, c);
						newCount++;
						Cell cc = new CellElem(context, Game.this, r, c, toElem.getElementType());
						listMoves.add(cc, cell, sizeForMove, newCount);
					} else {
						CellShadow fromElem = new CellShadow(context, this, r, elem.getCol());
						fromElem.setDisabled(toDisable);
						listMoves.add(elem, cell, sizeForMove, -1);
						board.insert(r, elem.getCol(), fromElem);
					}
				}
			}
		}
		performMultimove(listMoves, MOVE_DIRECTION_RIGHT);
	}

	
	/**
	 * performMultimove compares these values to choose the axis and the edge that new cells enter
	 * from.
	 */
	public static final int MOVE_DIRECTION_DOWN = 1;
	public static final int MOVE_DIRECTION_UP = 3;
	public static final int MOVE_DIRECTION_LEFT = 2;
	public static final int MOVE_DIRECTION_RIGHT = 4;
	
	
	/**
	 * Shifts every element in a column up by one row and brings a new random element in at the
	 * last row. Columns whose top slot already holds a CellElem are skipped. The new element has
	 * newCount 1, so in the upward case dY = -(0 + 1) * size and it starts one cell below the
	 * board. Both copies of the new element are disabled.
	 */
	public void addRowBelow(int size) {
		setBusy(true);
		MoveHandler listMoves = new MoveHandler();
		SoundManager.getInstance().playSound(2);
		for (int c = 0; c < board.getCols(); c++) {
			if (board.get(0, c) instanceof CellElem) {
				continue;
			}
			for (int r = 1; r < board.getRows(); r++) {
				Cell cell = board.get(r, c);
				if (cell instanceof CellElem) {
					Cell toElem = new CellElem(context, Game.this, r - 1, c, cell.getElementType());
					listMoves.add(cell, toElem, size, -1);
				} 
			}
			CellElem toElem = genRandomCell(board.getRows() - 1, c);
			CellElem fromElem = (CellElem) toElem.cloneCellElem(board.getRows(), c);
			toElem.setDisabled(true);
			fromElem.setDisabled(true);
			listMoves.add(fromElem, toElem, size, 1);
		}
		performMultimove(listMoves, MOVE_DIRECTION_UP);
	}
	
	/**
	 * Removes the listed rows by shifting each kept row down by the number of removed rows below
	 * it, moving only CellElem and CellEmpty cells. New random rows then fill the top. With rows 5
	 * and 7 removed, row 6 moves down 1 and rows 0 to 4 move down 2. New rows 0 and 1 get newCount
	 * 2 and 1, so both start two rows above their slots. This method does not set the busy flag.
	 */
	public void moveFillRows(Vector<Integer> rowsToRemove) {
		MoveHandler listMoves = new MoveHandler();
		SoundManager.getInstance().playSound(2);
		for (int r = board.getRows() - 1; r >= 0; r--) {
			if (!rowsToRemove.contains(r)) {
				int rowShift = countShiftRow(r, rowsToRemove);
				for (int c = 0; c < board.getCols(); c++) {
					if (rowShift != 0) {
						Cell cell = board.get(r, c);
						if (cell instanceof CellElem) {
							Cell cc = new CellElem(context, Game.this, r + rowShift, c, cell.getElementType());
							listMoves.add(cell, cc, cell.getSize(), -1);
						} else if (cell instanceof CellEmpty) {
							Cell cc = new CellEmpty(context, Game.this, r + rowShift, c);
							listMoves.add(cell, cc, cell.getSize(), -1);
						}
					}
				}
			}
		}
		for (int i = 0; i < rowsToRemove.size(); i++) {
			for (int c = 0; c < board.getCols(); c++) {
				CellElem toElem = genRandomCell(i, c);
				CellElem fromElem = (CellElem) toElem.cloneCellElem(i - rowsToRemove.size(), c);
				listMoves.add(fromElem, toElem, board.get(0, c).getSize(), rowsToRemove.size() - i);
			}
		}
		
		performMultimove(listMoves, MOVE_DIRECTION_DOWN);
	}

	/**
	 * Counts removed row indices greater than r, which is how many rows r must move down.
	 */
	private int countShiftRow(int r, Vector<Integer> rowsToRemove) {
		int count = 0;
		for (int i : rowsToRemove) {
			if (i > r) count++;
		}
		return count;
	}
	
	/**
	 * Slides cc from (dx, dy) to the offset that puts it at (centerX, centerY), assuming its
	 * resting position is column and row times its width. For example, column 2, width 50 and
	 * centerX 160 give an x offset of 60. The target offset, cut to int, is returned.
	 */
	public Point moveCell(final Cell cc,final int dx,final int dy,final float centerX, final float centerY) {
		final Point toPoint = new Point( (int)-(cc.getCol() * cc.getWidth() - centerX), 
				(int)-(cc.getRow() *  cc.getWidth() - centerY));
		Animation a = new TranslateAnimation(dx, 
				-(cc.getCol() * cc.getWidth() - centerX), dy,
				-(cc.getRow() *  cc.getWidth() - centerY));
		
		a.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// A translate offset is not kept after its animation ends, so a nearly still
				// animation lasting 100000 ms holds the cell at the target, drifting by only one
				// pixel.
				Animation a1 = new TranslateAnimation(
						-(cc.getCol() * cc.getWidth() - centerX), 
						-(cc.getCol() * cc.getWidth() - centerX) + 1,
						-(cc.getRow() *  cc.getWidth() - centerY),
						-(cc.getRow() *  cc.getWidth() - centerY) + 1
				);
				a1.setDuration(100000);
				a1.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
				cc.startAnimation(a1);
			}
		});
		
		a.setDuration(400);
		a.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator));
		
		cc.startAnimation(a);
		
		return toPoint;
	}
	
}

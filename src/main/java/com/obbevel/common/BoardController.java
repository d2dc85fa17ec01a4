/*
 * Drives a tile-matching board: it edits the cells of a GameBoard and asks the GameHost for tile
 * types, drawables, click handling, progress and solution checks. Every change puts new cell views
 * on the board and animates them. Swaps and refills end in the host's checkSolutions(true), called
 * from an animation listener or a delayed Handler post. Bonus removals instead end in refreshBoard
 * and activateBonusDone. The busy flag is raised at the start of swaps and removals, and nothing
 * in this class lowers it again, so that is left to setBusy. setBoard must run before any method
 * that touches the board.
 */
package com.obbevel.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.obbevel.common.codec.XorCipher;
import com.obbevel.common.listener.ItemSelectListener;
import com.obbevel.common.sound.SoundPlayer;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.ui.Cell;
import com.obbevel.common.ui.CoveredCell;
import com.obbevel.common.ui.DefaultLevelCell;
import com.obbevel.common.ui.ElementCell;
import com.obbevel.common.ui.ElementType;
import com.obbevel.common.ui.ElementUtils;
import com.obbevel.common.ui.EmptyCell;
import com.obbevel.common.ui.GameBoard;
import com.obbevel.common.ui.GhostCell;
import com.obbevel.common.ui.LevelCell;
import com.obbevel.common.ui.SelectableCell;
import com.obbevel.common.ui.SubTypeCell;

import java.util.ArrayList;
import java.util.Vector;

public class BoardController {
	GameHost host;
	Context context;
	public int touchedCol;
	 /**
	  * activateBonus reads this cell's column as the bonus kind and then sets the field back to
	  * null, so it must be set again before each activation.
	  */
	 public SelectableCell selected;
	 public int touchedRow;
	private GameBoard board;

	public Cell lastTile = null;
	private ArrayList<Object> pending = new ArrayList<Object>();
	boolean busy = false;
	/**
	 * The score exists only as the encoded bytes of its decimal string, starting from "0", so
	 * getScore returns 0 before any addScore or setScore.
	 */
	byte[] scoreBytes = XorCipher.encodeXor("0");
	public int selectedCol;
	/**
	 * Padding given to the element cells placed by createRandomTile, placeRandomBonus, animateSwap
	 * and animateMoves.
	 */
	double tilePadding = Cell.defaultPadding;

	/**
	 * The first index of getCell(i, j) runs up to getWidth, so the row count is the board width
	 * and the column count its height.
	 */
	public int getRows() {
		return board.getWidth();
	}

	public int getCols() {
		return board.getHeight();
	}

	/**
	 * Decodes the stored bytes back to the decimal string and parses it.
	 */
	public int getScore() {
		return Integer.parseInt(XorCipher.decodeXor(scoreBytes));
	}

	public Drawable getTileDrawable(ElementType type) {
		return host.getResource(type);
	}

	public Drawable getTileDrawableSpec(ElementType type, int subType) {
		return host.getResourceSpec(type, subType);
	}

	/**
	 * Pending entries belong to the previous board, so they are dropped.
	 */
	public void setBoard(GameBoard board) {
		this.board = board;
		pending.clear();
	}

	public BoardController(GameHost host) {
		this.host = host;
		this.context = host.getContext();
	}

	public boolean isBusy() {
		return busy;
	}

	public void refillColumnsAt(final Vector<Integer> rowsToRemove,
			final boolean sameRandom, final int freq) {
		refillColumnsCore(rowsToRemove, sameRandom, freq, false);
	}

	/**
	 * With sameRandomAll false no ghost column is ever made, so the freq of -1 has no effect here.
	 */
	public void refillColumns(final Vector<Integer> rowsToRemove) {
		refillColumnsAt(rowsToRemove, false, -1);
	}

	/**
	 * drops the cells above the removed rows and fills the top rows with new
	 * cells, then animates all moves from the top
	 */
	@SuppressWarnings("unchecked")
	public void refillColumnsCore(final Vector<Integer> rowsToRemove,
			final boolean sameRandomAll, final int freq,
			final boolean keepBackground) {
		final MoveList moves = new MoveList();
		Cell c;

		SoundPlayer.getInstance().play(2);
		// Walks the kept rows from the bottom up, and each one shifts down by the number of
		// removed rows below it.
		for (int i = board.getWidth() - 1; i >= 0; i--)
			if (!rowsToRemove.contains(i)) {

				final int offset = countGreaterThan(i, rowsToRemove);

				// An offset of 0 means the row stays put, so the inner loop does not run at all.
				for (int j = 0; j < board.getHeight()
						&& (offset != 0); j++) {

					c = board.getCell(i, j);

					// Only element and ghost cells get a move; other cell kinds in a shifted row
					// are not added.
					if (c instanceof ElementCell) {
						final Cell nc = new ElementCell(context, this,i + offset, j,
								c.getElementType());
						// A newCount of -1 marks a cell already on the board, so animateMoves
						// slides it by its row distance.
						moves.addUnique(c, nc, c.getSize(), -1);
					} else if (c instanceof GhostCell) {
						Cell nc = new GhostCell(context, this,i + offset, j);
						// With keepBackground the moved ghost keeps its current image.
						if (keepBackground)
							nc.setImage(c.getImage());
						moves.addUnique(c, nc, c.getSize(), -1);
					}

				}

			}

		// With n removed rows, new cells fill rows 0..n-1. Each starts n rows higher (row i - n)
		// so it enters from above, and gets newCount n - i.
		for (int i = 0; i < rowsToRemove.size(); i++) {
			// The cast truncates toward zero, so with freq 4 this is true when random < 0.25,
			// about one row in four; with freq -1, random * -1 lies in (-1, 0] and casts to 0, so
			// it is true for every row.
			boolean sameRandom = (int) (Math.random() * freq) == 0;

			// -1 matches no column, so a row whose draw fails gets no ghost.
			int ghostCol = (sameRandomAll && sameRandom) ? (int) (Math
					.random() * board.getHeight()) : -1;

			for (int j = 0; j < board.getHeight(); j++) {
				final Cell c1;
				final Cell c2;
				if (sameRandomAll && j == ghostCol) {
					c2 = new GhostCell(context, this,i, j);
					c1 = new GhostCell(context, this,i - rowsToRemove.size(),
							j);
				} else {
					c2 = createRandomTile(i, j);
					// The entering copy starts above the board at a negative row, so its move runs
					// from there down to row i.
					c1 = c2.copyAt(i - rowsToRemove.size(), j);
				}

				// The target cell does not exist yet, so the size is taken from the cell now at
				// row 0 of this column.
				moves.addUnique(c1, c2, board.getCell(0, j).getSize(),
						rowsToRemove.size() - i);

			}
		}

		// Direction 1 slides every move vertically, with new cells entering from the top.
		animateMovesDefault(moves, 1,
				keepBackground);

	}

	/**
	 * bonusTile is the bonus cell that was swapped onto, and newOne is the cell moved onto it.
	 * BONUS_0 places one more cell of the moved type on a random free inner cell. BONUS_1 credits
	 * the current level when a BALL_0 was moved; for any other type it removes a random BALL_0
	 * instead.
	 */
	protected void triggerBonus(SelectableCell bonusTile, Cell newOne) {
		ElementType bType = bonusTile.getType();
		if (bType == ElementType.BONUS_0) {
			placeRandomBonus(newOne.getElementType());
		} else if (bType == ElementType.BONUS_1) {
			if (newOne.getElementType() == ElementType.BALL_0) {
				// A host without levels has no counter to credit.
				if (host.getCurrentLevel() != null)
					host.getCurrentLevel().onBallBonus();
			} else
				convertRandomTileType(ElementType.BALL_0);
		} else if (bType == ElementType.BONUS_2) {
			host.skipTurn();
		} else if (bType == ElementType.BONUS_3) {
			fillWithPlaceholders();
		} else if (bType == ElementType.BONUS_4) {
			reverseTiles();
		}
	}

	// number of finished fade-out animations in removeTiles
	int completedCount;

	/**
	 * fades out the given tiles and replaces each with an empty cell
	 * 
	 * @param tiles
	 *            cells to be removed
	 */
	public void removeTiles(final ArrayList<Cell> tiles) {
		// Busy stays raised here, and the removal reports its end through host.activateBonusDone.
		setBusy(true);
		completedCount = 0;

		for (int i = 0; i < tiles.size(); i++) {
			final Cell tile = tiles.get(i);
			final int size = tile.getSize();

			Animation anim = AnimationUtils.loadAnimation(context,
					android.R.anim.fade_out);
			anim.setDuration(200L);

			anim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// Position is read when the fade ends, so it uses the tile's row and column at
					// that moment.
					int row = tile.getRow();
					int col = tile.getCol();

					++completedCount;
					Cell n = new EmptyCell(context, BoardController.this,row, col);
					board.setCell(row, col, n);

					// Only the listener that finishes last refreshes the board and reports to the
					// host. With an empty list no animation runs, so neither step happens.
					if (completedCount == tiles.size()) {
						refreshBoard();
						// size is that of the tile whose fade ended last.
						host.activateBonusDone(size);
					}
				}
			});

			tile.startAnimation(anim);
		}
	}

	// places a cell of the given type on a random free inner cell
	private void placeRandomBonus(ElementType type) {
		// Counts the free inner cells, leaving out the border rows and columns, and draws an index
		// in [0, count). A second, identical scan then places the cell at that index. For example,
		// 5 free cells and a random 0.5 give index 2, the third free cell. With no free cell,
		// nothing is placed.
		int count = 0;
		for (int i = 1; i < board.getWidth() - 1; i++)
			for (int j = 1; j < board.getHeight() - 1; j++) {
				if (board.isFreeAt(i, j))
					count++;
			}

		int num = (int) (Math.random() * count);

		count = 0;
		for (int i = 1; i < board.getWidth() - 1; i++)
			for (int j = 1; j < board.getHeight() - 1; j++)
				if (board.isFreeAt(i, j)) {
					if (num == count) {
						// Bonus types become SelectableCells, which get no padding.
						if (ElementUtils.isBonus(type)) {
							SelectableCell sc = new SelectableCell(context, this,i, j,
									type);
							board.setCell(i, j, sc);
						} else {
							Cell cl = new ElementCell(context, this,i, j, type);
							cl.setPadding(tilePadding);
							board.setCell(i, j, cl);
						}
						count++;
						return;
					}
					count++;
				}
	}

	/**
	 * replaces a random inner tile of the given type with an empty cell
	 * 
	 * @param type
	 *            item type to look for
	 */
	private void convertRandomTileType(ElementType type) {
		// Uses the same two-pass random pick as placeRandomBonus, over the inner element cells of
		// the type; a count of 0 leaves the board unchanged.
		int count = 0;

		for (int i = 1; i < board.getWidth() - 1; i++)
			for (int j = 1; j < board.getHeight() - 1; j++) {
				Cell c = board.getCell(i, j);
				if (c instanceof ElementCell) {
					if (c.getElementType() == type)
						count++;
				}
			}

		if (count > 0) {
			int num = (int) (Math.random() * count);

			count = 0;
			for (int i = 1; i < board.getWidth() - 1; i++)
				for (int j = 1; j < board.getHeight() - 1; j++) {
					Cell c = board.getCell(i, j);
					if (c instanceof ElementCell) {
						if (c.getElementType() == type) {
							if (num == count)
								board.setCell(i, j, new EmptyCell(context, this,i, j));

							count++;
						}
					}
				}

		}
	}

	/**
	 * replaces every inner cell except bonus cells with an empty cell
	 */
	public void fillWithPlaceholders() {
		// Border rows and columns are left as they are.
		for (int i = 1; i < board.getWidth() - 1; i++)
			for (int j = 1; j < board.getHeight() - 1; j++)
				if (!(board.getCell(i, j) instanceof SelectableCell))
					board.setCell(i, j, new EmptyCell(context, this,i, j));
	}

	/**
	 * Reverses the tiles in the board
	 */
	private void reverseTiles() {
		// Collects the inner cells in row order and writes them back starting from the
		// bottom-right inner corner. This turns the inner area by 180 degrees, and each cell's row
		// and col are updated to its new place.
		ArrayList<Cell> oldTiles = new ArrayList<Cell>();
		for (int i = 1; i < board.getWidth() - 1; i++)
			for (int j = 1; j < board.getHeight() - 1; j++) {
				oldTiles.add(board.getCell(i, j));
			}
		int count = 0;
		for (int i = board.getWidth() - 2; i > 0; i--)
			for (int j = board.getHeight() - 2; j > 0; j--) {
				oldTiles.get(count).setRow(i);
				oldTiles.get(count).setCol(j);
				board.setCell(i, j, oldTiles.get(count));
				count++;

			}
	}

	/**
	 * creates an element tile of a random type
	 * 
	 * @return the new tile at row/col
	 */
	public ElementCell createRandomTile(int row, int col) {
		// The host picks the type; ObbevelActivityFull returns null here, which gives a cell with
		// a null type.
		ElementType type = host.genRandomType();
		ElementCell tile = new ElementCell(context, this,row, col, type);
		tile.setPadding(tilePadding);
		return tile;
	}

	/**
	 * Covers the border too, unlike the bonus helpers, which skip it.
	 */
	public void fillBoard() {
		for (int i = 0; i < board.getWidth(); i++) {
			for (int j = 0; j < board.getHeight(); j++) {
				board.setCell(i, j, createRandomTile(i, j));
			}
		}
	}

	public void moveDown(Cell cell) {
		// When the context is an ItemSelectListener, the move is only reported to it, with codes 4
		// down, 3 up, 1 left and 2 right. Otherwise the cell swaps with its neighbour if that
		// neighbour is not an element.
		if (context instanceof ItemSelectListener) {
			ItemSelectListener listener = (ItemSelectListener) context;
			listener.onItemSelected(4, cell);
		} else if (!board.isElementAt(cell.getRow() + 1, cell.getCol()))
			swapTiles(cell, board.getCell(cell.getRow() + 1, cell.getCol()));
	}

	public void moveUp(Cell cell) {
		if (context instanceof ItemSelectListener) {
			ItemSelectListener listener = (ItemSelectListener) context;
			listener.onItemSelected(3, cell);
		} else if (!board.isElementAt(cell.getRow() - 1, cell.getCol()))
			swapTiles(cell, board.getCell(cell.getRow() - 1, cell.getCol()));
	}

	public void moveLeft(Cell cell) {
		if (context instanceof ItemSelectListener) {
			ItemSelectListener listener = (ItemSelectListener) context;
			listener.onItemSelected(1, cell);
		} else if (!board.isElementAt(cell.getRow(), cell.getCol() - 1))
			swapTiles(cell, board.getCell(cell.getRow(), cell.getCol() - 1));
	}

	public void moveRight(Cell cell) {
		if (context instanceof ItemSelectListener) {
			ItemSelectListener listener = (ItemSelectListener) context;
			listener.onItemSelected(2, cell);
		} else if (!board.isElementAt(cell.getRow(), cell.getCol() + 1))
			swapTiles(cell, board.getCell(cell.getRow(), cell.getCol() + 1));
	}

	/**
	 * Fixed 300 ms, with no scaling by distance.
	 */
	public void swapTiles(final Cell tile1, final Cell tile2) {
		animateSwap(tile1, tile2, 300, false);
	}

	/**
	 * Copies only tile1's type into a new cell at tile2's position; tile1's own cell is not
	 * changed here. With multi, the duration grows with the absolute sum of the row and column
	 * differences: speed 300 and tile2 two rows above gives dist -2, made 2, so 600 ms.
	 */
	public void animateSwap(final Cell tile1, final Cell tile2,
			final int animSpeed, final boolean multi) {
		setBusy(true);
		tile1.deselect();

		int dist;
		int duration = animSpeed;
		if (multi) {
			dist = tile2.getCol() - tile1.getCol() + tile2.getRow()
					- tile1.getRow();
			if (dist < 0)
				dist *= -1;
			duration *= dist;
		}

		// These are pixel offsets between the two views. The translate starts at minus the offset,
		// so the new cell first appears over tile1 and slides into tile2's place.
		int t2x = tile2.getLeft() - tile1.getLeft();
		int t2y = tile2.getTop() - tile1.getTop();
		SoundPlayer.getInstance().play(1);
		ElementCell tile3 = new ElementCell(context, this,tile2.getRow(), tile2.getCol(),
				tile1.getElementType());
		tile3.setPadding(tilePadding);

		// The new cell goes into the board before its animation starts, so the animation runs on
		// the view the board shows.
		board.setCell(tile2.getRow(), tile2.getCol(), tile3);

		Animation anim = new TranslateAnimation(-t2x, 0, -t2y, 0);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// A bonus target has its effect applied before the host checks for solutions.
				if (tile2 instanceof SelectableCell) {
					triggerBonus((SelectableCell) tile2, tile1);
				}

				host.checkSolutions(true);
			}
		});
		anim.setDuration(duration);
		anim.setInterpolator(AnimationUtils.loadInterpolator(context,
				android.R.anim.accelerate_decelerate_interpolator));
		tile3.startAnimation(anim);
	}

	public int animateMovesDefault(final MoveList moves, final int direction,
			final boolean keepBackground) {
		return animateMoves(moves, direction, 300, keepBackground);
	}

	/**
	 * places a copy of each moved cell at its target and slides it in from
	 * the computed offset; directions 1 and 3 move vertically, 2 and 4
	 * horizontally
	 */
	public int animateMoves(final MoveList moves, final int direction,
			final int animSpeed, final boolean keepBackground) {
		// Taken before the loop and returned as the number of animated moves.
		int count = moves.size();

		for (Move m : moves) {
			int x = 0;
			int y = 0;
			if (direction == 1
					|| direction == 3) {
				// For entering cells (newCount > 0): offset = (newCount + rows between target and entry
				// edge) * size. newCount 2, target row 0, size 60 gives 120.
				if (m.getNewCount() > 0) {
					y = (m.getNewCount() + (direction == 3 ? board
							.getWidth() - 1 - m.getTo().getRow() : m.getTo()
							.getRow())) * m.getSize();
					if (direction == 3) {
						y *= -1;
					}
				} else {
					// Cells already on the board travel their row difference times size.
					y = (m.getTo().getRow() - m.getFrom().getRow())
							* m.getSize();
				}
			}
			// This mirrors the vertical case using columns and board height: direction 4 enters
			// from the left and 2 from the right. For example, height 8, newCount 1 and target
			// column 6 give x = (1 + 1) * size, which is then negated.
			if (direction == 4
					|| direction == 2) {
				if (m.getNewCount() > 0) {
					x = (m.getNewCount() + (direction == 2 ? board
							.getHeight() - 1 - m.getTo().getCol() : m.getTo()
							.getCol())) * m.getSize();
					if (direction == 2) {
						x *= -1;
					}
				} else {
					x = (m.getTo().getCol() - m.getFrom().getCol())
							* m.getSize();
				}
			}

			// Rebuilds the source cell's kind at the target, keeping its subtype, opened state or
			// level. The tests run in order, and any other kind becomes a plain ElementCell of the
			// same element type.
			Cell c2;
			if (m.getFrom() instanceof SubTypeCell)
				c2 = new SubTypeCell(context, this,m.getTo().getRow(), m.getTo().getCol(), m
						.getFrom().getElementType(),
						((SubTypeCell) m.getFrom()).getSubType());
			else if (m.getFrom() instanceof GhostCell)
				c2 = new GhostCell(context, this,m.getTo().getRow(), m.getTo().getCol());
			else if (m.getFrom() instanceof EmptyCell)
				c2 = new EmptyCell(context, this,m.getTo().getRow(), m.getTo().getCol());
			else if (m.getFrom() instanceof CoveredCell)
				c2 = new CoveredCell(context, this,m.getTo().getRow(), m.getTo().getCol(), m
						.getFrom().getElementType(),
						((CoveredCell) m.getFrom()).isOpened());
			else if (m.getFrom() instanceof DefaultLevelCell)
				c2 = new DefaultLevelCell(context, this,m.getTo().getRow(), m.getTo()
						.getCol(), ((LevelCell) m.getFrom()).getLevel());
			else
				c2 = new ElementCell(context, this,m.getTo().getRow(), m.getTo().getCol(), m.getFrom().getElementType());

			// setBackground exists from API 16 (JELLY_BEAN), so older versions use
			// setBackgroundDrawable. Any error is sent as a tracking event and the move goes on.
			if (keepBackground) {
				c2.setImage(m.getFrom().getImage());
				try {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						c2.setBackground(null);
					} else {
						// noinspection deprecation
						c2.setBackgroundDrawable(null);
					}
				} catch (Throwable e) {
					EventTracker.getInstance().sendEvent("Error",
							e.getClass().getName(), c2.getClass().getName(),
							0L);
				}
			}

			c2.setPadding(tilePadding);

			c2.setBGImage(m.getFrom().getBGImage());
			// Disabled state is copied only when backgrounds are not kept.
			if (!keepBackground) {
				c2.setDisabled(m.getFrom().isDisabled());
			}

			Animation anim = new TranslateAnimation(-x, 0, -y, 0);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			anim.setDuration(animSpeed);
			anim.setInterpolator(AnimationUtils.loadInterpolator(context,
					android.R.anim.decelerate_interpolator));

			board.setCell(m.getTo().getRow(), m.getTo().getCol(), c2);
			c2.startAnimation(anim);

		}

		// One check for the whole batch, 10 ms after the shared duration, because the
		// per-animation listeners are empty. Handler() binds to the calling thread's Looper, so
		// this must be called on such a thread.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				host.checkSolutions(true);
			}
		}, animSpeed + 10);

		return count;
	}

	/**
	 * Hooks for subclasses; activateBonus always passes them 0.
	 */
	public void onSingleBonus(int times) {
	}

	public void onRowBonus(int times) {
	}

	public void onColumnBonus(int times) {
	}

	public void onTypeBonus(int times) {
	}

	public void onAllBonus(int times) {
	}

	// removes the cells hit by the selected bonus and disables the bonus
	public void activateBonus(Cell cell) {
		int cnt = 0;
		// The bonus kind comes from the selected cell's column: 0 removes the given cell, 1 its
		// row, 2 its column, 3 every element of its type, and 4 every element.
		int bonusType = selected.getCol();
		ArrayList<Cell> tilesToRemove = new ArrayList<Cell>();
		if (bonusType == 0) {
			tilesToRemove.add(cell);
			onSingleBonus(cnt);
		} else if (bonusType == 1) {
			int row = cell.getRow();
			for (int i = 0; i < board.getHeight(); i++) {
				if (board.getCell(row, i).isElement())
					tilesToRemove.add(board.getCell(row, i));
			}
			onRowBonus(cnt);
		} else if (bonusType == 2) {
			int col = cell.getCol();
			for (int i = 0; i < board.getWidth(); i++) {
				if (board.getCell(i, col).isElement())
					tilesToRemove.add(board.getCell(i, col));
			}
			onColumnBonus(cnt);
		} else if (bonusType == 3) {
			ElementType type = cell.getElementType();
			for (int i = 0; i < board.getWidth(); i++)
				for (int j = 0; j < board.getHeight(); j++) {
					if (board.getCell(i, j).isElement()
							&& board.getCell(i, j).getElementType() == type)
						tilesToRemove.add(board.getCell(i, j));
				}
			onTypeBonus(cnt);
		} else if (bonusType == 4) {
			for (int i = 0; i < board.getWidth(); i++)
				for (int j = 0; j < board.getHeight(); j++) {
					if (board.getCell(i, j).isElement())
						tilesToRemove.add(board.getCell(i, j));
				}
			onAllBonus(cnt);
		}

		// The host gets the bonus kind before the tiles start to fade.
		host.updateProgress(bonusType);

		removeTiles(tilesToRemove);
		selected.deselect();
		selected.setDisabled(true);
		selected = null;
	}

	public void refreshBoard() {
		host.notifyBoardAdapter();
	}

	/**
	 * Decodes the current value, adds to it, and stores the re-encoded decimal string.
	 */
	public void addScore(int score) {
		scoreBytes = XorCipher.encodeXor(""
				+ (Integer.parseInt(XorCipher.decodeXor(scoreBytes)) + score));
	}

	public void setScore(int score) {
		scoreBytes = XorCipher.encodeXor("" + score);
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	/**
	 * Cell touch events go straight to the host, and the host's boolean is returned.
	 */
	public boolean forwardClickDown(Cell cell) {
		return host.processSingleClickDown(cell);
	}

	public boolean forwardClickUp() {
		return host.processSingleClickUp();
	}

	public boolean forwardClickCancel() {
		return host.processSingleClickCancel();
	}

	public boolean forwardTwoSelect(Cell cell1, Cell cell2) {
		return host.performTwoSelectAction(cell1, cell2);
	}

	/**
	 * Counts the entries strictly greater than value: with removed rows {3, 5}, value 2 gives 2
	 * and value 4 gives 1.
	 */
	private int countGreaterThan(int value, Vector<Integer> list) {
		int res = 0;

		for (Integer v : list) {
			if (v > value)
				++res;
		}

		return res;
	}
}

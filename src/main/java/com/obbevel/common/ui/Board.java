/*
 * Holds a grid of game cells addressed by two indexes and classifies each position by the cell
 * subclass stored there. Out-of-range reads return null and out-of-range writes are ignored, so
 * edge neighbours need no bounds tests. A null slot or a CellShadow counts as empty. The full,
 * free and empty scans treat only elements and bonuses as occupied, so lock, help and sub-element
 * cells count as free.
 */
package com.obbevel.common.ui;

public class Board implements Cloneable {

   protected Cell[][] board;

	protected int rows;

	protected int cols;

	public final static int DEFAULT_ROWS = 6;

	public final static int DEFAULT_COLS = 6;
	
	public Board() {
		this(DEFAULT_ROWS, DEFAULT_COLS);
	}
	
	/**
	 * The first argument sizes the first index and is stored in rows. For example, Board(8, 5)
	 * accepts get(7, 4) but returns null for get(4, 7).
	 */
	public Board(int cols, int rows) {
		this.rows = cols;
		this.cols = rows;
		board = new Cell[cols][rows];
	}

	public Cell get(int col, int row) {
		if (col < 0 || col >= rows) {
			return null;
		}
		if (row < 0 || row >= cols) {
			return null;
		}
		return board[col][row];
	}

	public int getRows() {
		return rows;
	}

	public int getCols() {
		return cols;
	}

	public void insert(int col, int row, Cell elem) {
		if (col < 0 || col >= rows) {
			return;
		}
		if (row < 0 || row >= cols) {
			return;
		}
		board[col][row] = elem;
	}

	public boolean isNotElem(int col, int row) {
		Cell cell = get(col, row);
		return cell == null || cell instanceof CellShadow || cell instanceof CellBonus;
	}

	public boolean isEmptyAt(int col, int row) {
		Cell cell = get(col, row);
		return cell == null || cell instanceof CellShadow;
	}

	public boolean isElemAt(int col, int row) {
		Cell cell = get(col, row);
		return cell != null && cell.isFullElem();
	}

	public boolean isBonusAt(int col, int row) {
		Cell cell = get(col, row);
		return cell != null && cell instanceof CellBonus;
	}

	public boolean isFull() {
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (!isElemAt(i, j) && !isBonusAt(i, j)) {
					return false;
				}
			}
		}
		return true;
	}

	public int countFreeSpaces() {
		int spaces = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (!isElemAt(i, j) && !isBonusAt(i, j)) {
					spaces++;
				}
			}
		}
		return spaces;
	}
	
	public boolean isEmpty() {
      for (int i = 0; i < rows; i++) {
         for (int j = 0; j < cols; j++) {
            if (isElemAt(i, j) || isBonusAt(i, j)) {
               return false;
            }
         }
      }
      return true;
   }

   public void cleanAt(int row, int col)
   {
      Cell cell = get(row, col);
      cell.destroyDrawingCache();
      board[row][col] = null;
   }
}

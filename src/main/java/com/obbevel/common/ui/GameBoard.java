/*
 * A fixed-size grid of cells indexed as cells[w][h], width index first. Reads outside the grid
 * return null and writes there are ignored. As a result, isFreeAt treats positions off the board
 * as free, while isElementAt treats them as not elements.
 */
package com.obbevel.common.ui;

public class GameBoard implements Cloneable {
	protected Cell cells[][] = null;
	protected int width = 0, height = 0;

	public GameBoard(int w, int h) {
		width = w;
		height = h;
		cells = new Cell[w][h];
	}

	public Cell getCell(int w, int h) {
		if (w < 0 || w >= width || h < 0 || h >= height) {
			return null;
		} else {
			return cells[w][h];
		}
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public void setCell(int w, int h, Cell cell) {
		if (w < 0 || w >= width || h < 0 || h >= height) {
			return;
		} else {
			cells[w][h] = cell;
		}
	}

	public boolean isElementAt(int w, int h) {
		Cell cell = getCell(w, h);
		return cell != null && cell.isElement();
	}

    public boolean isFreeAt(int w, int h) {
        Cell cell = getCell(w, h);
        return cell == null || cell instanceof EmptyCell;
    }
}

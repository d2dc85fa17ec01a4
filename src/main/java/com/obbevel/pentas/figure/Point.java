package com.obbevel.pentas.figure;

/**
 * A board cell as (row, col). Two points are equal when both coordinates are.
 */
public class Point {
	private int row;
	private int col;

	public Point(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Point)) {
			return false;
		}
		Point p = (Point) o;
		return row == p.row && col == p.col;
	}

	@Override
	public int hashCode() {
		return row * 31 + col;
	}
}

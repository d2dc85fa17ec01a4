/*
 * Holds one move as a source cell, a target cell and two integers, exposed through getters only.
 * The fields are package-visible, so code in the same package can reassign them, and toString
 * prints the target before the source.
 */
package com.obbevel.common;

import com.obbevel.common.ui.Cell;

public class Move {
	Cell from;
	Cell to;
	int newCount;
	int size;

	public Move(Cell from, Cell to, int size, int newCount) {
		super();
		this.from = from;
		this.to = to;
		this.size = size;
		this.newCount = newCount;
	}

	public Cell getFrom() {
		return from;
	}

	public int getNewCount() {
		return newCount;
	}

	public int getSize() {
		return size;
	}

	public Cell getTo() {
		return to;
	}

	@Override
	public String toString() {
		return to + "  " + from;
	}

}

package com.obbevel.common;

import com.obbevel.common.ui.Cell;

/**
 * One move from one cell to another; toString prints the target first, then the source.
 */
public class Move {
	Cell from;
	Cell to;
	int value;
	int index;

	public Move(Cell from, Cell to, int idx, int val) {
		super();
		this.from = from;
		this.to = to;
		this.index = idx;
		value = val;
	}

	public Cell getFrom() {
		return from;
	}

	public int getValue() {
		return value;
	}

	public int getIndex() {
		return index;
	}

	public Cell getTo() {
		return to;
	}

	@Override
	public String toString() {
		return to + "  " + from;
	}

}

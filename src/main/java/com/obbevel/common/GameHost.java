package com.obbevel.common;

/**
 * The game screen as BoardController sees it: the callbacks of GameBoard, which is its fullest
 * form.
 */
public interface GameHost extends GameBoard {
}

/*
 * Kinds of cells and images that cells pass to the game's resource lookup.
 */
package com.obbevel.common.ui;

public enum Type {

	EMPTY, LOCK, TRANS, SHADOW, BONUS_0, BONUS_1, BONUS_2, BONUS_3, BONUS_4, SELECTION, BALL_0, BALL_1, BALL_2, BALL_3, BALL_4, BALL_5, BALL_6, BALL_7, BALL_8, BALL_9, BALL_10, BALL_11, ROCK, BOMB, MOVES, TARGETS
}

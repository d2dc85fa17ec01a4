package com.obbevel.common.ui;

/**
 * What a board cell holds: a coloured ball, a bonus, or a special cell.
 */
public enum ElementType {
	BALL_0, BALL_1, BALL_2, BALL_3, BALL_4, BALL_5, BALL_6, BALL_7, BALL_8, BALL_9, BALL_10, BALL_11,
	BONUS_0, BONUS_1, BONUS_2, BONUS_3, BONUS_4,
	TRANS, SHADOW, EMPTY, ROCK, BOMB, SELECTION,
	LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6
}

package com.obbevel.common.t;

/**
 * Enum representing the game mode.
 */
public enum GameMode
{
	CLASSIC, 
	DUEL, WATCH_OPPONENT_DUEL
}

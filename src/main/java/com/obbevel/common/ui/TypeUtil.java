/*
 * Converts between ball indexes and the BALL_ constants, and tests for bonus types.
 */
package com.obbevel.common.ui;

public class TypeUtil {

	/**
	 * Maps 0 to 11 onto BALL_0 to BALL_11. Any other value, such as 12 or -1, gives BALL_0.
	 */
	public static Type getElemType(int elemType) {
		Type type = elemType == 0 ? Type.BALL_0 : elemType == 1 ? Type.BALL_1 : elemType == 2 ? Type.BALL_2 : elemType == 3 ? Type.BALL_3 : elemType == 4 ? Type.BALL_4 : elemType == 5 ? Type.BALL_5 : elemType == 6 ? Type.BALL_6 : elemType == 7 ? Type.BALL_7 : elemType == 8 ? Type.BALL_8 : elemType == 9 ? Type.BALL_9 : elemType == 10 ? Type.BALL_10
		      : elemType == 11 ? Type.BALL_11
		      : Type.BALL_0;
		return type;
	}

	/**
	 * Inverse of getElemType for balls. Any other type, such as ROCK, gives -1.
	 */
	public static int getElemIntType(Type elemType) {
		int type = elemType == Type.BALL_0 ? 0 : elemType == Type.BALL_1 ? 1 : elemType == Type.BALL_2 ? 2 : elemType == Type.BALL_3 ? 3 : elemType == Type.BALL_4 ? 4 : elemType == Type.BALL_5 ? 5 : elemType == Type.BALL_6 ? 6 : elemType == Type.BALL_7 ? 7 : elemType == Type.BALL_8 ? 8 : elemType == Type.BALL_9 ? 9 : elemType == Type.BALL_10 ? 10 : elemType == Type.BALL_11 ? 11 : -1;
		return type;
	}

	/**
	 * True only for the five BONUS_ constants.
	 */
	public static boolean isBonusType(Type type) {
		return type == Type.BONUS_0 
				|| type == Type.BONUS_1
				|| type == Type.BONUS_2
				|| type == Type.BONUS_3
				|| type == Type.BONUS_4;
	}
	
}

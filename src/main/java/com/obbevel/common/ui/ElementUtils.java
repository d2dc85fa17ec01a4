/*
 * Tells whether an element type is one of the five bonus types, BONUS_0 to BONUS_4.
 */
package com.obbevel.common.ui;

public class ElementUtils {
	public static boolean isBonus(ElementType type) {
		return type == ElementType.BONUS_0
				|| type == ElementType.BONUS_1
				|| type == ElementType.BONUS_2
				|| type == ElementType.BONUS_3
				|| type == ElementType.BONUS_4;
	}
}

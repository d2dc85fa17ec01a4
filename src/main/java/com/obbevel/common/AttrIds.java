/*
 * Holds two named integer constants for other code to reference.
 */
package com.obbevel.common;

public final class AttrIds {
    public static final int attrFirst = 2130771998;
    public static final int attrSecond = 2130771999;
}

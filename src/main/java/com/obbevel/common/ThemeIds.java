/*
 * Holds two named integer constants, main and alternate, for other code to reference.
 */
package com.obbevel.common;

public final class ThemeIds {
    public static final int themeMain = 2131886080;
    public static final int themeAlt = 2131886081;
}

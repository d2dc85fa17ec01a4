/*
 * Holds a single named integer constant for other code to reference.
 */
package com.obbevel.common;

public final class ColorIds {
    public static final int colorMain = 2131034159;
}

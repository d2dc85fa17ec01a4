/*
 * Holds integer constants: indexes 0 to 3 for the four entries of styleableValues, an alternate
 * index that is also 0, and a one-entry styleableFlags array.
 */
package com.obbevel.common;

public final class StyleIds {

    public static final int indexNone = 0;
    public static final int indexOne = 1;
    public static final int indexTwo = 2;
    public static final int indexThree = 3;

    public static final int indexAlt = 0;
    public static final int styleableValues[] = {
            2130903242, 2130903386,
            2130903508, 2130903591 };

    public static final int styleableFlags[] = {
            2130903490
    };
}

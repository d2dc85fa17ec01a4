/*
 * Holds two named integer constants, message and title, for other code to reference.
 */
package com.obbevel.common;

public final class StringIds {
    public static final int stringMessage = 2131755185;
    public static final int stringTitle = 2131755014;
}

package com.obbevel.common.codec;

/**
 * Reads an int that holds an unsigned 32-bit count.
 */
public final class UnsignedConverter {
    private UnsignedConverter() {
    }

    public static long toUnsignedLong(int value) {
        return value & 0xFFFFFFFFL;
    }
}

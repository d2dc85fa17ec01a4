package com.obbevel.common.codec;

import java.nio.charset.StandardCharsets;

/**
 * Keeps a value in memory XOR-ed with a fixed key, so it is not stored as plain text.
 */
public final class XorCipher {
    private static final byte[] KEY = {0x5A, 0x13, 0x7C, 0x29, 0x44, 0x0E, 0x61, 0x38};

    private XorCipher() {
    }

    private static byte[] xor(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = (byte) (in[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }

    public static byte[] encodeXor(String value) {
        return xor(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeXor(byte[] data) {
        return new String(xor(data), StandardCharsets.UTF_8);
    }
}

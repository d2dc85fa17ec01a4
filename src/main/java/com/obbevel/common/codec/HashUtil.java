package com.obbevel.common.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signatures over a record's fields: the same fields always give the same signature.
 */
public final class HashUtil {
    private HashUtil() {
    }

    private static byte[] digest(String game, String description, String value, String user)
            throws NoSuchAlgorithmException {
        String text = game + "|" + description + "|" + value + "|" + user;
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String computeIntSignature(String game, String description, int value, String user)
            throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(game, description, String.valueOf(value), user)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * URL-safe Base64 without padding, so it can stand in a query string as it is.
     */
    public static String computeLongSignature(String game, String description, long value, String user) {
        try {
            return Base64.encodeToString(digest(game, description, String.valueOf(value), user),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

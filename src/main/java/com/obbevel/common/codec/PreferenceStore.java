/*
 * Wraps the app's default SharedPreferences: reads return the given default when a key is missing,
 * and each write opens its own editor and applies it.
 */
package com.obbevel.common.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, with keys used exactly as given. A null string removes the
 * key.
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * A key stored with another type makes the getter throw ClassCastException rather than return
     * the default.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * apply updates the in-memory values at once, so a following get sees the new value, while the
     * disk write happens later; two puts in a row are two separate commits.
     */
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}

/*
 * Reads typed values from, and writes String, int and boolean values to, the app's default shared
 * preferences by key.
 */
package com.obbevel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Thin wrapper over the default SharedPreferences, the same store VibroManager reads
 * "obbevel.game.canVibro" from. One editor is reused, and every update commits synchronously.
 */
public class PreferenceUtil {

    private SharedPreferences sharedPreferences = null;
    private SharedPreferences.Editor editor = null;

    public PreferenceUtil(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    public void updatePreference(String prefId, String value) {
        editor.putString(prefId, value);
        editor.commit();
    }

    /**
     * Each getter returns defaultValue only when the key is absent. A key stored with another
     * type, such as a String written by the String overload, makes the SharedPreferences getter
     * throw ClassCastException.
     */
    public int getIntPreference(String prefId, int defaultValue) {
        return sharedPreferences.getInt(prefId, defaultValue);
    }

    public boolean getBooleanPreference(String prefId, boolean defaultValue) {
        return sharedPreferences.getBoolean(prefId, defaultValue);
    }

    public String getStringPreference(String prefId, String defaultValue) {
        return sharedPreferences.getString(prefId, defaultValue);
    }

    /**
     * Writing an int under a key that held a String replaces the stored type, so later
     * getStringPreference calls on that key throw.
     */
    public void updatePreference(String prefId, int value) {
        editor.putInt(prefId, value);
        editor.commit();
    }

    public void updatePreference(String prefId, boolean value) {
        editor.putBoolean(prefId, value);
        editor.commit();
    }
}

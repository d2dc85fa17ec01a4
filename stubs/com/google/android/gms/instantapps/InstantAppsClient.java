// Stand-in for the Instant Apps API: this is the installed app; its cookie lives in SharedPreferences as Base64.
package com.google.android.gms.instantapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class InstantAppsClient {
    private static final int MAX_COOKIE_SIZE = 16384;
    private final SharedPreferences prefs;

    InstantAppsClient(Context context) {
        prefs = context.getSharedPreferences("instant_app_cookie", Context.MODE_PRIVATE);
    }

    /** isInstantApp */
    public boolean b() {
        return false;
    }

    /** getInstantAppCookieMaxSize */
    public int c() {
        return MAX_COOKIE_SIZE;
    }

    /** getInstantAppCookie: the stored bytes, or null. */
    public byte[] d() {
        String cookie = prefs.getString("cookie", null);
        return cookie == null ? null : Base64.decode(cookie, Base64.NO_WRAP);
    }

    /** setInstantAppCookie: null clears; more than the maximum size is refused. */
    public boolean a(byte[] cookie) {
        if (cookie == null) {
            return prefs.edit().remove("cookie").commit();
        }
        if (cookie.length > MAX_COOKIE_SIZE) {
            return false;
        }
        return prefs.edit().putString("cookie", Base64.encodeToString(cookie, Base64.NO_WRAP)).commit();
    }
}

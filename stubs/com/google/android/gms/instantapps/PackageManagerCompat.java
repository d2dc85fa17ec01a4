// Stand-in for the Instant Apps API: this is the installed app; its cookie lives in SharedPreferences as Base64.
package com.google.android.gms.instantapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class PackageManagerCompat {
    private static final int MAX_COOKIE_SIZE = 16384;
    private final SharedPreferences prefs;

    PackageManagerCompat(Context context) {
        prefs = context.getSharedPreferences("instant_app_cookie", Context.MODE_PRIVATE);
    }

    public boolean isInstantApp() {
        return false;
    }

    public int getInstantAppCookieMaxSize() {
        return MAX_COOKIE_SIZE;
    }

    /** The stored bytes, or null. */
    public byte[] getInstantAppCookie() {
        String cookie = prefs.getString("cookie", null);
        return cookie == null ? null : Base64.decode(cookie, Base64.NO_WRAP);
    }

    /** Null clears; more than the maximum size is refused. */
    public boolean setInstantAppCookie(byte[] cookie) {
        if (cookie == null) {
            return prefs.edit().remove("cookie").commit();
        }
        if (cookie.length > MAX_COOKIE_SIZE) {
            return false;
        }
        return prefs.edit().putString("cookie", Base64.encodeToString(cookie, Base64.NO_WRAP)).commit();
    }
}

// Stand-in for Google Sign-In: entry points; the account the sign-in screen returned is kept in this
// stand-in's own preferences on the device until sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Set;

public class GoogleSignIn {
    /** The preferences of the app that last called in; the sign-in screen's result is kept there. */
    private static SharedPreferences store;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        open(context);
        return new GoogleSignInClient(options);
    }

    /** The kept account, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        open(context);
        return kept();
    }

    /** The account was granted every scope. */
    public static boolean hasPermissions(GoogleSignInAccount account, String... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }

    private static void open(Context context) {
        store = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    static GoogleSignInAccount kept() {
        String email = store == null ? null : store.getString("email", null);
        if (email == null) {
            return null;
        }
        Set<String> scopes = store.getStringSet("scopes", null);
        return new GoogleSignInAccount(email, store.getString("idToken", null),
                scopes == null ? null : scopes.toArray(new String[0]));
    }

    static void keep(GoogleSignInAccount account) {
        if (store != null) {
            store.edit().putString("email", account.getEmail()).putString("idToken", account.getIdToken())
                    .putStringSet("scopes", account.grantedScopes).apply();
        }
    }

    static void forget() {
        if (store != null) {
            store.edit().clear().apply();
        }
    }
}

// Stand-in for Google Sign-In: entry points; no account is stored on this machine.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import java.util.Arrays;

public class GoogleSignIn {
    /** getClient */
    public static GoogleSignInClient a(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** getLastSignedInAccount: none, no Google account exists here. */
    public static GoogleSignInAccount b(Context context) {
        return null;
    }

    /** hasPermissions: the account was granted every scope. */
    public static boolean c(GoogleSignInAccount account, String... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }
}

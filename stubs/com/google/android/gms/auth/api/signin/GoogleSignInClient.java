// Stand-in for Google Sign-In: only the sign-in screen gives an account; silent sign-in reuses the kept one.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** Action of the sign-in screen's intent; nothing on this machine answers it. */
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** silentSignIn: the kept account; fails when there is none to reuse. */
    public Task<GoogleSignInAccount> x() {
        GoogleSignInAccount account = GoogleSignIn.kept();
        return account != null ? new Task<>(account, null)
                : new Task<>(null, new IllegalStateException("Sign-in required: no signed-in account on this device"));
    }

    /** getSignInIntent: carries the requested scopes and id token client. */
    public Intent u() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(GoogleSignInApi.EXTRA_SCOPES, options.scopes)
                .putExtra("server_client_id", options.serverClientId);
    }

    /** signOut: the kept account is forgotten. */
    public Task<Void> w() {
        GoogleSignIn.forget();
        return new Task<>(null, null);
    }
}

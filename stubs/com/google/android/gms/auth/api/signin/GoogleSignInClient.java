// Stand-in for Google Sign-In: no Google account exists here, so only the sign-in screen can give one.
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

    /** silentSignIn: fails, there is no signed-in account to reuse. */
    public Task<GoogleSignInAccount> x() {
        return new Task<>(null, new IllegalStateException("Sign-in required: no Google account on this device"));
    }

    /** getSignInIntent: carries the requested scopes and id token client. */
    public Intent u() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(GoogleSignInApi.EXTRA_SCOPES, options.scopes)
                .putExtra("server_client_id", options.serverClientId);
    }

    /** signOut */
    public Task<Void> w() {
        return new Task<>(null, null);
    }
}

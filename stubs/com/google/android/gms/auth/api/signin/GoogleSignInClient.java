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

    /** The kept account; fails when there is none to reuse. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.kept();
        return account != null ? new Task<>(account, null)
                : new Task<>(null, new IllegalStateException("Sign-in required: no signed-in account on this device"));
    }

    /** Carries the requested scopes and id token client. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(GoogleSignInApi.EXTRA_SCOPES, options.scopes)
                .putExtra("server_client_id", options.serverClientId);
    }

    /** The kept account is forgotten. */
    public Task<Void> signOut() {
        GoogleSignIn.forget();
        return new Task<>(null, null);
    }
}

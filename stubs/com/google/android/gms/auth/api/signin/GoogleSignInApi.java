// Stand-in for Google Sign-In: reads the sign-in screen's result from its Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

/**
 * An Intent carries an account when its "account_email" extra is set; "account_id_token" gives
 * its id token and "scopes" (String[], put there by the sign-in intent) its granted scopes.
 */
public class GoogleSignInApi {
    static final String EXTRA_SCOPES = "scopes";

    /** No account means the user cancelled (12501); an account is kept. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("account_email");
        if (email == null) {
            return new GoogleSignInResult(new Status(12501, "Sign-in cancelled"), null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(email,
                data.getStringExtra("account_id_token"), data.getStringArrayExtra(EXTRA_SCOPES));
        GoogleSignIn.keep(account);
        return new GoogleSignInResult(new Status(0, null), account);
    }
}

// Stand-in for Google Sign-In: an account handed back by the sign-in screen.
package com.google.android.gms.auth.api.signin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;
    final Set<String> grantedScopes = new HashSet<>();

    GoogleSignInAccount(String email, String idToken, String[] grantedScopes) {
        this.email = email;
        this.idToken = idToken;
        if (grantedScopes != null) {
            this.grantedScopes.addAll(Arrays.asList(grantedScopes));
        }
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}

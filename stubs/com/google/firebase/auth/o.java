// Stand-in for the Firebase Auth SDK: the Google auth provider that turns an id token into a credential.
package com.google.firebase.auth;

public class o {
    /** getCredential from a Google id token. */
    public static AuthCredential a(String idToken) {
        return new AuthCredential(idToken);
    }
}

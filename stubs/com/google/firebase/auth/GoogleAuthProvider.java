// Stand-in for the Firebase Auth SDK: the Google auth provider that turns an id token into a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /** A credential from a Google id token; the access token is not used. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}

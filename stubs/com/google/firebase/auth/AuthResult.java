// Stand-in for the Firebase Auth SDK: the outcome of a sign-in (no member is read).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}

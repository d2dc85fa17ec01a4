// Stand-in for Google Sign-In: the scopes and id token client an app asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN =
            new GoogleSignInOptions(new String[]{"https://www.googleapis.com/auth/games_lite"}, null);

    final String[] scopes;
    final String serverClientId;

    GoogleSignInOptions(String[] scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public String[] getScopeArray() {
        return scopes.clone();
    }

    public static class Builder {
        private final String[] scopes;
        private String serverClientId;

        public Builder(GoogleSignInOptions base) {
            scopes = base.scopes;
            serverClientId = base.serverClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, serverClientId);
        }
    }
}

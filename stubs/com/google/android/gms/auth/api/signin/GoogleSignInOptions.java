// Stand-in for Google Sign-In: the scopes and id token client an app asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** DEFAULT_GAMES_SIGN_IN */
    public static final GoogleSignInOptions p =
            new GoogleSignInOptions(new String[]{"https://www.googleapis.com/auth/games_lite"}, null);

    final String[] scopes;
    final String serverClientId;

    GoogleSignInOptions(String[] scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    /** getScopeArray */
    public String[] k3() {
        return scopes.clone();
    }

    public static class Builder {
        private final String[] scopes;
        private String serverClientId;

        public Builder(GoogleSignInOptions base) {
            scopes = base.scopes;
            serverClientId = base.serverClientId;
        }

        /** requestIdToken */
        public Builder e(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /** build */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(scopes, serverClientId);
        }
    }
}

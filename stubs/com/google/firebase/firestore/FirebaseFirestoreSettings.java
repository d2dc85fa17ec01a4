// Stand-in for the Cloud Firestore SDK: settings (everything is in memory, so persistence is only recorded).
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    final boolean persistenceEnabled;

    FirebaseFirestoreSettings(boolean persistenceEnabled) {
        this.persistenceEnabled = persistenceEnabled;
    }

    public static class Builder {
        private boolean persistenceEnabled = true;

        /** setPersistenceEnabled */
        public Builder f(boolean enabled) {
            persistenceEnabled = enabled;
            return this;
        }

        /** build */
        public FirebaseFirestoreSettings e() {
            return new FirebaseFirestoreSettings(persistenceEnabled);
        }
    }
}

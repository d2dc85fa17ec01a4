// Stand-in for the Cloud Firestore SDK: documents kept in this process's memory, per collection.
package com.google.firebase.firestore;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    /** collection path -> document id -> fields; documents are ordered by id as in real queries. */
    static final Map<String, TreeMap<String, Map<String, Object>>> STORE = new TreeMap<>();
    private static FirebaseFirestore instance;
    private FirebaseFirestoreSettings settings;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }
}

// Stand-in for the Cloud Firestore SDK: a collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(path, id);
    }

    /** Every document of the collection, ordered by id. */
    public Task<QuerySnapshot> get(Source source) {
        List<DocumentSnapshot> documents = new ArrayList<>();
        synchronized (FirebaseFirestore.STORE) {
            Map<String, Map<String, Object>> collection = FirebaseFirestore.STORE.get(path);
            if (collection != null) {
                for (Map.Entry<String, Map<String, Object>> entry : collection.entrySet()) {
                    documents.add(new DocumentSnapshot(entry.getKey(), entry.getValue()));
                }
            }
        }
        return new Task<>(new QuerySnapshot(documents), null);
    }
}

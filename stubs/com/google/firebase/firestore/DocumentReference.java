// Stand-in for the Cloud Firestore SDK: one document of the in-memory store, written from an object's bean properties.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /** set: replaces the document with the object's getX/isX properties. */
    public Task<Void> set(Object data) {
        Map<String, Object> fields;
        try {
            fields = toMap(data);
        } catch (ReflectiveOperationException e) {
            return new Task<>(null, e);
        }
        synchronized (FirebaseFirestore.STORE) {
            FirebaseFirestore.STORE.computeIfAbsent(collection, k -> new TreeMap<>()).put(id, fields);
        }
        return new Task<>(null, null);
    }

    /** The document as stored now (not existing when never set). */
    public Task<DocumentSnapshot> get() {
        synchronized (FirebaseFirestore.STORE) {
            Map<String, Map<String, Object>> documents = FirebaseFirestore.STORE.get(collection);
            return new Task<>(new DocumentSnapshot(id, documents == null ? null : documents.get(id)), null);
        }
    }

    private static Map<String, Object> toMap(Object data) throws ReflectiveOperationException {
        Map<String, Object> fields = new HashMap<>();
        for (Method m : data.getClass().getMethods()) {
            String name = m.getName();
            if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || name.equals("getClass")) {
                continue;
            }
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix > 0 && name.length() > prefix) {
                fields.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), m.invoke(data));
            }
        }
        return fields;
    }
}

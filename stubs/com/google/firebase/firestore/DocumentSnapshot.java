// Stand-in for the Cloud Firestore SDK: a copy of one document, read back into an object through its setters.
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields == null ? null : new HashMap<>(fields);
    }

    /** Null for a missing document, else a new instance filled through its setX methods. */
    public <T> T toObject(Class<T> type) {
        if (fields == null) {
            return null;
        }
        try {
            T object = type.getConstructor().newInstance();
            for (Method m : type.getMethods()) {
                String name = m.getName();
                if (m.getParameterCount() != 1 || !name.startsWith("set") || name.length() < 4) {
                    continue;
                }
                String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (fields.containsKey(key)) {
                    m.invoke(object, convert(fields.get(key), m.getParameterTypes()[0]));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not map document " + id + " to " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> to) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (to == int.class || to == Integer.class) {
                return n.intValue();
            }
            if (to == long.class || to == Long.class) {
                return n.longValue();
            }
            if (to == double.class || to == Double.class) {
                return n.doubleValue();
            }
        }
        return value;
    }
}

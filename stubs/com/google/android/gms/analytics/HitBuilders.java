// Stand-in for Google Analytics: builds event hits as parameter maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        /** setCategory */
        public EventBuilder d(String category) {
            hit.put("&ec", category);
            return this;
        }

        /** setAction */
        public EventBuilder c(String action) {
            hit.put("&ea", action);
            return this;
        }

        /** setLabel */
        public EventBuilder e(String label) {
            hit.put("&el", label);
            return this;
        }

        /** setValue */
        public EventBuilder f(long value) {
            hit.put("&ev", Long.toString(value));
            return this;
        }

        /** build */
        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}

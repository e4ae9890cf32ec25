/*
 * Stand-in for Google Play services' analytics HitBuilders: builds the hits sent by a Tracker.
 * Not the real library.
 */
package com.google.android.gms.analytics;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * A hit is a map of parameter names to values.
 */
public final class HitBuilders {

    private HitBuilders() {
    }

    /** A screen view hit. */
    public static class AppViewBuilder {
        @NonNull
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    /** An event hit with category and action. */
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("&t", "event");
        }

        @NonNull
        public EventBuilder setCategory(String category) {
            hit.put("&ec", category);
            return this;
        }

        @NonNull
        public EventBuilder setAction(String action) {
            hit.put("&ea", action);
            return this;
        }

        @NonNull
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}

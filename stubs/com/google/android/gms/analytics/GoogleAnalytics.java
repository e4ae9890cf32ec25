/*
 * Stand-in for Google Play services' GoogleAnalytics: the Google Analytics entry point.
 * Not the real library.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * One per process. Trackers it makes send nothing (see Tracker).
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    @NonNull
    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    @NonNull
    public static synchronized GoogleAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    @NonNull
    public Tracker newTracker(@NonNull String trackingId) {
        return new Tracker(trackingId);
    }

    @NonNull
    public Logger getLogger() {
        return logger;
    }
}

/*
 * Stand-in for Google Play services' analytics Tracker: sends hits to Google Analytics.
 * Not the real library.
 */
package com.google.android.gms.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends nothing: each hit is kept in memory, with the screen name set at the time ("&cd").
 */
public final class Tracker {

    @NonNull
    private final String trackingId;
    @Nullable
    private String screenName;
    @NonNull
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(@NonNull String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(@Nullable String screenName) {
        this.screenName = screenName;
    }

    public void send(@NonNull Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("&tid", trackingId);
        if (screenName != null) {
            kept.put("&cd", screenName);
        }
        sentHits.add(kept);
    }

    /** The hits given to send(), oldest first. Only on the stand-in, for tests. */
    @NonNull
    public List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(sentHits);
    }
}

/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message and its data.
 * Not the real library.
 */
package com.google.firebase.messaging;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the data map of a message; a test makes one with the data it wants to push.
 */
public final class RemoteMessage {

    @NonNull
    private final Map<String, String> data;

    public RemoteMessage(@NonNull Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }
}

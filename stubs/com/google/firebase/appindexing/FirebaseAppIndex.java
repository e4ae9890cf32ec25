/*
 * Stand-in for Firebase App Indexing's FirebaseAppIndex: the on-device index of app content.
 * Not the real library.
 */
package com.google.firebase.appindexing;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One per process. Indexes nothing: what update() is given is kept in memory, one entry per URL.
 */
public final class FirebaseAppIndex {

    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    private final List<Indexable> indexables = new ArrayList<>();

    private FirebaseAppIndex() {
    }

    @NonNull
    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public synchronized void update(@NonNull Indexable... updates) {
        for (Indexable indexable : updates) {
            indexables.remove(indexable);
            indexables.add(indexable);
        }
    }

    /** What update() was given, oldest first. Only on the stand-in, for tests. */
    @NonNull
    public synchronized List<Indexable> getIndexables() {
        return Collections.unmodifiableList(new ArrayList<>(indexables));
    }
}

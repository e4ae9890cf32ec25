/*
 * Stand-in for Firebase App Indexing's FirebaseUserActions: reports what the user is looking at.
 * Not the real library.
 */
package com.google.firebase.appindexing;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One per process. Reports nothing: the actions started and not yet ended are kept in memory.
 */
public final class FirebaseUserActions {

    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    private final List<Action> started = new ArrayList<>();

    private FirebaseUserActions() {
    }

    @NonNull
    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public synchronized void start(@NonNull Action action) {
        started.add(action);
    }

    public synchronized void end(@NonNull Action action) {
        started.remove(action);
    }

    /** Actions started and not ended, oldest first. Only on the stand-in, for tests. */
    @NonNull
    public synchronized List<Action> getStartedActions() {
        return Collections.unmodifiableList(new ArrayList<>(started));
    }
}

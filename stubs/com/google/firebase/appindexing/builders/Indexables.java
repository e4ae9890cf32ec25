/*
 * Stand-in for Firebase App Indexing's builders.Indexables: makes index entries.
 * Not the real library.
 */
package com.google.firebase.appindexing.builders;

import android.support.annotation.NonNull;

import com.google.firebase.appindexing.Indexable;

/**
 * Makes a plain entry from a name and URL.
 */
public final class Indexables {

    private Indexables() {
    }

    @NonNull
    public static Indexable newSimple(@NonNull String name, @NonNull String url) {
        return new Indexable(name, url);
    }
}

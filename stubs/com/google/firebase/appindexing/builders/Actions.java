/*
 * Stand-in for Firebase App Indexing's builders.Actions: makes common user actions.
 * Not the real library.
 */
package com.google.firebase.appindexing.builders;

import android.support.annotation.NonNull;

import com.google.firebase.appindexing.Action;

/**
 * Makes a view action for a named URL.
 */
public final class Actions {

    private Actions() {
    }

    @NonNull
    public static Action newView(@NonNull String name, @NonNull String url) {
        return new Action("ViewAction", name, url);
    }
}

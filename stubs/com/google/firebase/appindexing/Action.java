/*
 * Stand-in for Firebase App Indexing's Action: a user action on some content.
 * Not the real library.
 */
package com.google.firebase.appindexing;

import android.support.annotation.NonNull;

/**
 * A kind of action with the name and URL of its object; equal when all three are.
 */
public final class Action {

    @NonNull
    private final String type;
    @NonNull
    private final String name;
    @NonNull
    private final String url;

    public Action(@NonNull String type, @NonNull String name, @NonNull String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Action)) {
            return false;
        }
        Action other = (Action) o;
        return type.equals(other.type) && name.equals(other.name) && url.equals(other.url);
    }

    @Override
    public int hashCode() {
        return (type.hashCode() * 31 + name.hashCode()) * 31 + url.hashCode();
    }

    @Override
    public String toString() {
        return "Action{" + type + " " + name + " " + url + "}";
    }
}

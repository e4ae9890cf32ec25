/*
 * Stand-in for Firebase App Indexing's Indexable: content to put in the on-device index.
 * Not the real library.
 */
package com.google.firebase.appindexing;

import android.support.annotation.NonNull;

/**
 * A name and URL; equal when both are.
 */
public final class Indexable {

    @NonNull
    private final String name;
    @NonNull
    private final String url;

    public Indexable(@NonNull String name, @NonNull String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Indexable)) {
            return false;
        }
        Indexable other = (Indexable) o;
        return name.equals(other.name) && url.equals(other.url);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + url.hashCode();
    }

    @Override
    public String toString() {
        return "Indexable{" + name + " " + url + "}";
    }
}

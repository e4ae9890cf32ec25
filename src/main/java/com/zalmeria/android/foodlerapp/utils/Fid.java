package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Represents a fid in a safe manner. This class can be used to represent a Fid that contains a prefix or not. It is
 * very useful to use this when dealing with collection because it is both type-safe and has equals and hashCode set.
 *
 * Of special note is the {@link Fid#compareTo(Fid)} method, which allows for easily sorting lists of Fids.
 */
public final class Fid<T> implements Comparable<Fid<T>> {
    /**
     * The type of model that the Fid represents.
     */
    private final @NonNull Class<T> modelClass;

    /**
     * A Fid id without any prefix mapping.
     */
    private final @NonNull String rawId;

    /**
     * Constructs a new Fid that has an id with not prefix.
     */
    public Fid(@NonNull Class<T> modelClass, int rawId) {
        this.modelClass = modelClass;
        // The int is stored as its decimal string, so new Fid(c, 42) equals new Fid(c, "42").
        this.rawId = String.valueOf(rawId);
    }

    /**
     * Constructs a new fid.
     *
     * @param rawOrPrefixedId the string representing the fid.
     */
    public Fid(@NonNull Class<T> modelClass, @NonNull String rawOrPrefixedId) {
        this.modelClass = modelClass;
        // Keeps everything after the first ':'. "R:123" becomes "123". With no ':' the index is -1
        // + 1 = 0, so the whole string is kept.
        this.rawId = rawOrPrefixedId.substring(rawOrPrefixedId.indexOf(":") + 1);
    }

    /**
     * Gets the model class for the fid.
     */
    public @NonNull Class<T> getModelClass() {
        return modelClass;
    }

    /**
     * Gets the Fid id without a prefix.
     */
    public @NonNull String getRawId() {
        return rawId;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            Fid<?> fid = (Fid) o;
            // Two fids are equal only if both the model class and the raw id match. The prefix
            // never takes part.
            if (modelClass.equals(fid.modelClass)) {
                result = rawId.equals(fid.rawId);
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Checks if this Fid equals another Fid. This is useful for data-binding.
     */
    public boolean isEqual(@Nullable Fid<T> another) {
        return equals(another);
    }

    @Override
    public int hashCode() {
        // Uses only rawId, which stays consistent with equals because equal fids always share
        // rawId.
        return rawId.hashCode();
    }


    @Override
    public int compareTo(@NonNull Fid<T> another) {
        // Orders by string, not by number, so "10" sorts before "9". The model class is ignored.
        return rawId.compareTo(another.rawId);
    }

    public @NonNull String toString() {
        return rawId;
    }


}

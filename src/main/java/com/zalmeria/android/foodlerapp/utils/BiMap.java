package com.zalmeria.android.foodlerapp.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A basic bidirectional map that supports exactly one value per key. This is useful for mapping custom fid prefixes
 * to model objects.
 */
public class BiMap<T, U> {
    /**
     * Both maps must be changed together; forward holds key to value and inverse holds value to
     * key.
     */
    private Map<T, U> forward = new HashMap<>();
    private Map<U, T> inverse = new HashMap<>();

    /**
     * Adds the given value to the map for the given key.
     */
    public void put(T key, U value) {
        // Each put writes both directions, so get and inverseGet see the same pair straight away.
        U old = forward.put(key, value);
        if (old != null) {
            inverse.remove(old);
        }
        inverse.put(value, key);
    }

    /**
     * Gets the value for the key.
     */
    public U get(T key) {
        return forward.get(key);
    }

    /**
     * Get the key for the given value.
     */
    public T inverseGet(U value) {
        return inverse.get(value);
    }

    /**
     * Gets the set of all keys.
     */
    public Set<T> keySet() {
        return forward.keySet();
    }

    /**
     * Removes the item with the given key from the map.
     */
    public void remove(T key) {
        U val = forward.remove(key);
        // A key with no entry returns null here, so there is nothing to take out of the inverse
        // map.
        if (val != null) {
            inverse.remove(val);
        }
    }

}

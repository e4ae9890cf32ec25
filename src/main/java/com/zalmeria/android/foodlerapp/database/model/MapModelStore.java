package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores models in a simple map, and provides a public interface to add objects to the map.
 */
public class MapModelStore implements ModelStore {

    /**
     * Keyed by each object's Fid, so putting a second object with an equal Fid replaces the first.
     */
    protected Map<Fid<?>, ModelObject> map = new HashMap<>();

    /**
     * Unchecked cast: a Fid whose type differs from the stored object fails only where the result
     * is used.
     */
    @Override
    @Nullable
    public <T> T getModel(@NonNull Fid<T> fid) {
        //noinspection unchecked
        return (T) map.get(fid);
    }


    @Override
    @NonNull
    public <T> List<T> getModels(@NonNull List<Fid<T>> ids) {
        return ModelStoreUtils.collectModels(ids, this);
    }

    /**
     * This removes all elements from the map.
     */
    public void clear() {
        this.map.clear();
    }

    /**
     * This adds an object to the map.
     */
    public void put(@NonNull ModelObject obj) {
        this.map.put(obj.getFid(), obj);
    }


    /**
     * Get a collection of all values in this data store.
     */
    public Collection<ModelObject> all() {
        // Returns the map's live values view, so later put or clear calls show through it.
        return map.values();
    }
}

package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.Collection;
import java.util.List;

/**
 * A {@link ModelStore} that can be populated from outside.
 */
public class ModelCache implements ModelStore {
    // FIXME Should this be populated by listeners to all queries?

    /**
     * The maximum number of model objects kept in the cache.
     */
    private static final int MAX_OBJECTS_IN_CACHE = 2000;


    /**
     * LruCache evicts the least recently used entry once 2000 objects are held; a get counts as a
     * use.
     */
    private final LruCache<Fid<?>, ModelObject> cache = new LruCache<>(MAX_OBJECTS_IN_CACHE);


    @Nullable
    @Override
    public <T> T getModel(@NonNull Fid<T> fid) {
        //noinspection unchecked
        return (T) cache.get(fid);
    }

    @NonNull
    @Override
    public <T> List<T> getModels(@NonNull List<Fid<T>> ids) {
        return ModelStoreUtils.collectModels(ids, this);
    }


    public void putModels(Collection<ModelObject> models) {
        for (ModelObject model : models) {
            // A model whose Fid is already cached replaces the old entry and becomes the most
            // recently used.
            cache.put(model.getFid(), model);
        }
    }


    public void clear() {
        // Empties the cache; the size limit stays the same.
        cache.evictAll();
    }
}

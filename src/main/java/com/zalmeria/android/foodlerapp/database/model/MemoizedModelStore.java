package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link ModelStore} that memoizes any non-null models it gets from the underlying {@link ModelStore}.  Models
 * that were not found are not memoized, so subsequent queries for them will re-fetch from the underlying store.
 */
public class MemoizedModelStore implements ModelStore {

    @NonNull private final ModelStore base;


    /**
     * Entries are never removed, so later changes in the base store are not seen for ids already
     * memoized.
     */
    @NonNull private Map<Fid<?>, Object> memoized = new HashMap<>();


    public MemoizedModelStore(@NonNull ModelStore base) {
        this.base = base;
    }

    @Override
    @Nullable
    public <T> T getModel(@NonNull Fid<T> fid) {
        // A null here means the id is not memoized, since only non-null models are stored.
        T m = (T) memoized.get(fid);
        if (m == null) {
            T b = base.getModel(fid);
            if (b == null) {
                // Misses are not recorded, so each later request asks the base store again.
                m = null;
            } else {
                memoized.put(fid, b);
                m = b;
            }
        }
        return m;
    }

    @Override
    @NonNull
    public <T> List<T> getModels(@NonNull List<Fid<T>> ids) {
        // Each id goes through this store's getModel, so every model found is memoized too.
        return ModelStoreUtils.collectModels(ids, this);
    }
}

/*
 * Answers lookups by asking each wrapped store in constructor order and returning the first
 * non-null model, so earlier stores take precedence over later ones.
 */
package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.List;

/**
 * A {@link ModelStore} that combines the queries of multiple model stores in order.
 */
public class MergedModelStore implements ModelStore {
    private final ModelStore[] stores;


    public MergedModelStore(ModelStore... stores) {
        this.stores = stores;
    }


    @Nullable
    @Override
    public <T> T getModel(@NonNull Fid<T> fid) {
        for (ModelStore store : stores) {
            T model = ModelStoreUtils.getModel(fid, store);
            if (model != null) {
                return model;
            }
        }

        // This is also the result when no stores were given.
        return null;
    }

    @NonNull
    @Override
    public <T> List<T> getModels(@NonNull List<Fid<T>> ids) {
        // Each id is resolved through getModel above, so each id gets the same store precedence.
        return ModelStoreUtils.collectModels(ids, this);
    }
}

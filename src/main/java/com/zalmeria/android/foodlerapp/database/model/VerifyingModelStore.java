/*
 * Wraps another ModelStore and turns a missing model into a ModelNotFoundException, so callers can
 * treat every returned model as present.
 */
package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.List;

/**
 * An object that throws exceptions when requests for nonexisting objects are made.
 */
public class VerifyingModelStore implements ModelStore {

    @NonNull private final ModelStore modelStore;


    public VerifyingModelStore(@NonNull ModelStore modelStore) {
        this.modelStore = modelStore;
    }


    @NonNull
    @Override
    public <T> T getModel(@NonNull Fid<T> fid) {
        // A null fid also reaches the throw, since ModelStoreUtils.getModel returns null for it
        // without querying the wrapped store.
        T t = ModelStoreUtils.getModel(fid, modelStore);
        if (t == null) {
            throw new ModelNotFoundException(fid);
        }

        return t;
    }

    @NonNull
    @Override
    public <T> List<T> getModels(@NonNull List<Fid<T>> ids) {
        // collectModels calls getModel here, so a single missing id throws instead of being
        // skipped as it is in the other stores.
        return ModelStoreUtils.collectModels(ids, this);
    }





    public static class ModelNotFoundException extends RuntimeException {
        public ModelNotFoundException(Fid id) {
            super("No model found with ID " + FidHelper.toPrefixedString(id));
        }
    }
}

package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.List;

/**
 * An object that simply stores model objects that may be referenced by other models.
 */
public interface ModelStore {

    /**
     * Returns the model with the corresponding {@link Fid}.
     */
    @Nullable
    <T> T getModel(@NonNull Fid<T> fid);

    /**
     * Returns the model(s) with the corresponding {@link Fid}s. This method will ignore any {@link Fid} values that do
     * not match an entity in the data store.
     */
    @NonNull
    <T> List<T> getModels(@NonNull List<Fid<T>> ids);
}

/*
 * Holds static helpers shared by the ModelStore implementations. Those implementations delegate
 * their getModels to collectModels, so a batch lookup goes through their own getModel one id at a
 * time.
 */
package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A container for static utility methods used for interacting with {@link ModelStore}s.
 */
public class ModelStoreUtils {

    @NonNull
    public static <T> List<T> collectModels(@NonNull Collection<Fid<T>> ids, @NonNull ModelStore modelStore) {
        List<T> list = new ArrayList<>();
        for (Fid<T> id : ids) {
            T model = getModel(id, modelStore);
            // Missing models are dropped, so the result may be shorter than ids. Order follows
            // ids, and a repeated id yields a repeated entry.
            if (model != null) {
                list.add(model);
            }
        }

        return list;
    }

    @Nullable
    public static <T> T getModel(@Nullable Fid<T> fid, @NonNull ModelStore modelStore) {
        return fid == null ? null : modelStore.getModel(fid);
    }

    @NonNull
    public static <T> List<T> getModels(@NonNull List<Fid<T>> fids, @NonNull ModelStore modelStore) {
        // An empty list returns without calling the store.
        return fids.isEmpty() ? Collections.emptyList() : modelStore.getModels(fids);
    }

}

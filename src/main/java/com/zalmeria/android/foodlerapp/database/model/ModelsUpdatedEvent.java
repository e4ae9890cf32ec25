package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This object is an event dispatched when some set of {@link ModelObject}s change from the last loaded version.  It
 * should include a complete set of changed models, so listeners can track all changes, without breaking causality.
 * Objects that are not listed in the event should be assumed to have not changed.
 */
public class ModelsUpdatedEvent implements ModelStore {
    public interface Listener {
        void onModelsUpdated(@NonNull ModelsUpdatedEvent event);
    }

    /**
     * Keyed by Fid; when two input models share a Fid, the one iterated last is kept.
     */
    @NonNull private final Map<Fid<?>, ModelObject> models = new HashMap<>();


    public ModelsUpdatedEvent(@NonNull Collection<ModelObject> models) {
        for (ModelObject m : models) {
            this.models.put(m.getFid(), m);
        }
    }


    /**
     * Get the updated models. This list will contain every changed model, but not any models that did not change.
     */
    @NonNull
    public Collection<ModelObject> getModels() {
        // A view of the internal map rather than a copy; its order follows the HashMap, not the
        // input.
        return models.values();
    }

    @Nullable
    @Override
    public <T> T getModel(@NonNull Fid<T> fid) {
        //noinspection unchecked
        return (T) models.get(fid);
    }

    @Override
    @NonNull
    public <T> List<T> getModels(@NonNull List<Fid<T>> ids) {
        // Missing ids are skipped, so the result holds only the changed models among ids.
        return ModelStoreUtils.collectModels(ids, this);
    }
}

/*
 * Turns the top-level entries of a response whose keys parse as typed ids into model objects,
 * stores them in the model cache, and optionally tells observers which models changed.
 * processResponseModels drives the work. getResponseModelsFromJson builds a fresh instance for
 * each recognised key through createObject. The cache and the event receive the same collection of
 * models. Observers subscribe through modelUpdates, which exposes the same subject that tests
 * reach through the public field.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.creditcard.ApplePayCreditCard;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.LogConfig;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class ResponseHelper {

    @NonNull @VisibleForTesting public final DataSubject<ModelsUpdatedEvent> modelsUpdatedSubject = new DataSubject<>();
    @NonNull private final ModelCache cache;

    public ResponseHelper(@NonNull ModelCache cache) {
        this.cache = cache;
    }

    @NonNull
    public ObservableData<ModelsUpdatedEvent> modelUpdates() {
        return modelsUpdatedSubject;
    }

    @NonNull
    public Map<Fid<? extends ModelObject>, ModelObject> processResponseModels(@NonNull final JsonObject responseDictionary,
                                                                              boolean shouldNotifyObservers) {
        final Map<Fid<? extends ModelObject>, ModelObject> responseModels = getResponseModelsFromJson(responseDictionary);
        // The cache is filled even when notification is off, and before any event is sent, so a
        // listener reading the cache already sees the new models.
        cache.putModels(responseModels.values());
        // A response with no recognised model entries sends no event, even when notification was
        // asked for.
        if (responseModels.size() > 0 && shouldNotifyObservers) {
            final ModelsUpdatedEvent e = new ModelsUpdatedEvent(responseModels.values());
            modelsUpdatedSubject.notifyObservers(e);
        }
        return responseModels;
    }

    @NonNull
    private Map<Fid<? extends ModelObject>, ModelObject> getResponseModelsFromJson(@NonNull final JsonObject dictionary) {
        final Map<Fid<? extends ModelObject>, ModelObject> responseModels = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : dictionary.entrySet()) {
            final String fid = entry.getKey();
            // Keys that FidHelper.parse cannot turn into a typed id are skipped; the parsed id
            // also supplies the class to instantiate.
            final Fid<? extends ModelObject> typedFid = FidHelper.parse(fid);
            if (typedFid != null) {
                final Class<? extends ModelObject> clazz = typedFid.getModelClass();
                final JsonElement dict = entry.getValue();
                // Only object values become models; a primitive, array or null under a valid id
                // adds nothing.
                if (dict.isJsonObject()) {
                    final JsonObject json = dict.getAsJsonObject();
                    ModelObject object = createObject(clazz);
                    if (object instanceof ApplePayCreditCard && LogConfig.ENABLED) {
                        Log.i("ApplePay", "DICT: ApplePayCard ID id: " + fid);
                    }
                    if (object instanceof CreditCard && LogConfig.ENABLED) {
                        Log.i("ApplePay", "CreditCard ID id: " + fid);
                    }
                    // The model's id is the raw key string, while the result map is keyed by the
                    // parsed Fid.
                    object.setId(fid);
                    // An empty object {} still yields a model, with only its id set and no
                    // dictionary.
                    if (json.size() > 0) {
                        object.setDictionary(json);
                    }
                    responseModels.put(typedFid, object);
                } else if (dict.isJsonPrimitive()) {
                }
            }
        }
        return responseModels;
    }

    /**
     * Needs a no-argument constructor the code can reach; a failure to instantiate is rethrown
     * unchecked, which aborts processing of the whole response.
     */
    private static <T> T createObject(Class<T> cls) {
        try {
            return cls.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;

/**
 * An object that may be retrieved from a {@link ModelStore}.
 */
public interface FidModel {

    /**
     * Get the ID identifying this object.
     */
    @NonNull
    String getId();

    /**
     * Get the {@link Class} that models this object. This can be the same class, however this method allows dynamic
     * subclasses like {@link LatLngAddress} to use the superclass in the key so that they can be shared.
     */
    @NonNull
    Class<? extends ModelObject> getModelClass();
}

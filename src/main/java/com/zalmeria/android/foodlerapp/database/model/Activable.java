package com.zalmeria.android.foodlerapp.database.model;

/**
 * A model object that can be active or inactive, indicating whether it should be shown in the app.
 */
public interface Activable {
    /**
     * Inactive objects are dropped by ModelUtils.activeObjectsFromOrderedArray.
     */
    boolean isActive();
}

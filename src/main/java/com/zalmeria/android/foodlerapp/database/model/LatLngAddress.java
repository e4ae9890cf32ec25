package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.LatLng;

/**
 * An {@link Address} that stores a {@link LatLng} field.
 */
public class LatLngAddress extends Address {

    /**
     * Null until set; this class never derives it from the address fields.
     */
    @Nullable private LatLng location;

    /**
     * The location of this address, if known.
     */
    @Nullable
    public LatLng getLocation() {
        return location;
    }

    public void setLocation(@Nullable LatLng location) {
        this.location = location;
    }
}

/*
 * Holds the last known location, its accuracy and the last known country, written and read through
 * plain setters and getters.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.search.Country;
import com.zalmeria.android.foodlerapp.utils.LatLng;

public class RecentLocationProvider {
    @Nullable
    private volatile LatLng mMostRecentLocation;

    @Nullable
    private volatile Float mMostRecentLocationAccuracy;

    @Nullable
    private Country lastDeterminedCountry;

    @Nullable
    public LatLng getLastDeterminedLocation() {
        return mMostRecentLocation;
    }

    @Nullable
    public Float getLastDeterminedLocationAccuracy() {
        return mMostRecentLocationAccuracy;
    }

    /**
     * Location and accuracy are replaced together; null clears either one.
     */
    public void setLastDeterminedLocation(@Nullable LatLng lastLocation, @Nullable Float accuracy) {
        mMostRecentLocation = lastLocation;
        mMostRecentLocationAccuracy = accuracy;
    }

    public void setLastDeterminedCountry(@Nullable Country lastDeterminedCountry) {
        this.lastDeterminedCountry = lastDeterminedCountry;
    }

    @Nullable
    public Country getLastDeterminedCountry() {
        return lastDeterminedCountry;
    }
}

/*
 * Stand-in for Google Play services' LocationSettingsRequest: the location requests whose
 * settings are to be checked. Not the real library.
 */
package com.google.android.gms.location;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Built from one or more location requests.
 */
public final class LocationSettingsRequest {

    /** Collects the requests. */
    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();

        @NonNull
        public Builder addLocationRequest(@NonNull LocationRequest request) {
            requests.add(request);
            return this;
        }

        @NonNull
        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests);
        }
    }

    @NonNull
    private final List<LocationRequest> requests;

    private LocationSettingsRequest(@NonNull List<LocationRequest> requests) {
        this.requests = Collections.unmodifiableList(new ArrayList<>(requests));
    }

    @Override
    public String toString() {
        return "LocationSettingsRequest" + requests;
    }
}

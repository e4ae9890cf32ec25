/*
 * Stand-in for Google Play services' location LocationListener: receives fused location updates.
 * Not the real library.
 */
package com.google.android.gms.location;

import android.location.Location;

/**
 * Called on the main thread with each location update.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}

/*
 * Stand-in for Google Play services' FusedLocationProviderApi: the fused location provider. There
 * is no location device here, so it gives a location only if one has been set on it with
 * LocationServices.FusedLocationApi.setLocation(location); otherwise no update ever arrives.
 * Not the real library.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * requestLocationUpdates posts the set location (a copy) to the listener on the main looper, once;
 * removeLocationUpdates drops an update that has not been delivered yet. The set location is
 * process-wide: set it back to null when done.
 */
public final class FusedLocationProviderApi {

    @Nullable
    private Location location;
    @Nullable
    private Handler handler;
    @NonNull
    private final Map<LocationListener, Runnable> pending = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * Sets the location that later requests receive, or null for none. Only on the stand-in.
     */
    public void setLocation(@Nullable Location location) {
        this.location = location == null ? null : new Location(location);
    }

    public void requestLocationUpdates(@NonNull GoogleApiClient client, @NonNull LocationRequest request,
                                       @NonNull final LocationListener listener) {
        removeLocationUpdates(client, listener);
        if (location == null) {
            return;
        }
        final Location update = new Location(location);
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                pending.remove(listener);
                listener.onLocationChanged(update);
            }
        };
        pending.put(listener, delivery);
        handler().post(delivery);
    }

    public void removeLocationUpdates(@NonNull GoogleApiClient client, @NonNull LocationListener listener) {
        Runnable delivery = pending.remove(listener);
        if (delivery != null) {
            handler().removeCallbacks(delivery);
        }
    }

    /** Made on first use (and again if the main looper was replaced), so loading this class needs no looper. */
    @NonNull
    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}

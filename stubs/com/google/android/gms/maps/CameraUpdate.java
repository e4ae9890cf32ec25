/*
 * Stand-in for Google Play services' maps CameraUpdate: a camera move for GoogleMap.moveCamera.
 * Not the real library.
 */
package com.google.android.gms.maps;

import android.support.annotation.NonNull;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A move that fits the given bounds with the given padding in pixels. The getters are only on the
 * stand-in, so a test can read the camera a map was given.
 */
public final class CameraUpdate {

    @NonNull
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(@NonNull LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    @NonNull
    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }

    @Override
    public String toString() {
        return "CameraUpdate{bounds=" + bounds + ", padding=" + padding + "}";
    }
}

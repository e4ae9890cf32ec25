/*
 * Stand-in for Google Play services' maps GoogleMap: a map that draws nothing and keeps what the
 * code sets on it (markers, their positions, camera, padding) so a test can read it.
 * Not the real library.
 */
package com.google.android.gms.maps;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map of one SupportMapFragment. getMarkers(), getCameraUpdate(), getPadding() and
 * isMyLocationEnabled() are only on the stand-in, for tests.
 */
public final class GoogleMap {

    @NonNull
    private final List<Marker> markers = new ArrayList<>();
    @NonNull
    private final UiSettings uiSettings = new UiSettings();
    @Nullable
    private CameraUpdate cameraUpdate;
    @NonNull
    private int[] padding = new int[4];
    private boolean myLocationEnabled;

    GoogleMap() {
    }

    @NonNull
    public Marker addMarker(@NonNull MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(@NonNull CameraUpdate update) {
        cameraUpdate = update;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    @NonNull
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[] {left, top, right, bottom};
    }

    /** The markers added and not removed, in the order they were added. */
    @NonNull
    public List<Marker> getMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) {
            if (!marker.isRemoved()) {
                shown.add(marker);
            }
        }
        return Collections.unmodifiableList(shown);
    }

    /** The last camera move, or null if the camera was never moved. */
    @Nullable
    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    /** Left, top, right and bottom padding in pixels. */
    @NonNull
    public int[] getPadding() {
        return padding.clone();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }
}

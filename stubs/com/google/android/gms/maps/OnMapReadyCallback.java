/*
 * Stand-in for Google Play services' maps OnMapReadyCallback: told when a map can be used.
 * Not the real library.
 */
package com.google.android.gms.maps;

/**
 * Receives the map of a SupportMapFragment.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}

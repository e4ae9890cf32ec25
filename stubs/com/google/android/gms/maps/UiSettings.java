/*
 * Stand-in for Google Play services' maps UiSettings: the controls shown on a map.
 * Not the real library.
 */
package com.google.android.gms.maps;

/**
 * The stand-in draws no controls, so these settings are accepted and have no effect.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}

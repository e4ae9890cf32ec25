package com.zalmeria.android.foodlerapp.ui.orders;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gives the position at a fraction of the way between two positions, for animating a marker.
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * A straight line in latitude and longitude, which is close enough over a driver's short hops.
     */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}

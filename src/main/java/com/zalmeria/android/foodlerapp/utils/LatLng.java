/*
 * Immutable latitude/longitude pair with value equality. equals compares both coordinates with
 * Double.compare, so NaN equals NaN and 0.0 differs from -0.0, and equal pairs hash alike.
 */
package com.zalmeria.android.foodlerapp.utils;

public class LatLng  {
    public final double lat;
    public final double lng;

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;

        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            LatLng latLng = (LatLng) o;

            if (Double.compare(latLng.lat, lat) != 0) {
                result = false;
            } else {
                result = Double.compare(latLng.lng, lng) == 0;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each double's 64 bits are folded to 32 by XORing the high and low halves, then combined
        // with the usual multiplier of 31.
        temp = Double.doubleToLongBits(lat);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lng);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}

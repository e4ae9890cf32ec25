/*
 * Stand-in for Google Play services' maps BitmapDescriptor: the image of a marker.
 * Not the real library.
 */
package com.google.android.gms.maps.model;

import android.support.annotation.DrawableRes;

/**
 * Names the drawable resource of a marker image; nothing is drawn.
 */
public final class BitmapDescriptor {

    @DrawableRes
    private final int resourceId;

    BitmapDescriptor(@DrawableRes int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable the image was made from. Only on the stand-in, for tests. */
    @DrawableRes
    public int getResourceId() {
        return resourceId;
    }
}

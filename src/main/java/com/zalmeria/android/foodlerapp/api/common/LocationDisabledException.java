/*
 * Location failure that carries a PendingIntent which the caller can launch to ask the user to
 * turn location on.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.app.PendingIntent;
import android.support.annotation.NonNull;

public class LocationDisabledException extends ResolutionRequiredException {

    public LocationDisabledException(@NonNull PendingIntent resolution) {
        super(resolution);
    }
}

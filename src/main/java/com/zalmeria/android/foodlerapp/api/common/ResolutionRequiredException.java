/*
 * Unchecked exception carrying a PendingIntent that the caller can launch to resolve the problem;
 * no message is passed to the superclass.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.app.PendingIntent;
import android.support.annotation.NonNull;

public abstract class ResolutionRequiredException extends RuntimeException {

    @NonNull
    private PendingIntent resolution;

    public ResolutionRequiredException(@NonNull PendingIntent resolution) {
        this.resolution = resolution;

    }

    @NonNull
    public PendingIntent getResolution() {
        return resolution;
    }
}

/*
 * A ResolutionRequiredException whose only content is a PendingIntent, passed to the superclass,
 * that a caller can launch to resolve the problem.
 */
package com.zalmeria.android.foodlerapp.api.google;

import android.app.PendingIntent;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.ResolutionRequiredException;

public class PlayServicesConnectionException extends ResolutionRequiredException {
    public PlayServicesConnectionException(@NonNull PendingIntent resolution) {
        super(resolution);
    }
}

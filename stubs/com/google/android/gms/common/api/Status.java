/*
 * Stand-in for Google Play services' Status: a status code with an optional resolution intent.
 * Not the real library.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.support.annotation.Nullable;

/**
 * The status of a Play services call.
 */
public final class Status {

    private final int statusCode;
    @Nullable
    private final PendingIntent resolution;

    public Status(int statusCode, @Nullable PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Nullable
    public PendingIntent getResolution() {
        return resolution;
    }
}

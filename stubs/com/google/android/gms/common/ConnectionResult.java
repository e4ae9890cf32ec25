/*
 * Stand-in for Google Play services' ConnectionResult: the outcome of connecting to Play services,
 * with the members the app calls. Not the real library.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.support.annotation.Nullable;

/**
 * A status code and, for a failure the user can fix, the intent that starts the fix.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;
    @Nullable
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, @Nullable PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return errorCode != SUCCESS && resolution != null;
    }

    @Nullable
    public PendingIntent getResolution() {
        return resolution;
    }
}

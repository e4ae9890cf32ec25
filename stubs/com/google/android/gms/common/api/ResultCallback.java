/*
 * Stand-in for Google Play services' ResultCallback: receives the result of a PendingResult.
 * Not the real library.
 */
package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

/**
 * Called on the main thread with the result.
 */
public interface ResultCallback<R> {

    void onResult(@NonNull R result);
}

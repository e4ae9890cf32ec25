/*
 * Receives a request's outcome; each method is annotated to run on the main thread.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public interface RequestCallback<T> {
    @MainThread
    void onSuccess(@NonNull T result);

    @MainThread
    void onFailure(@NonNull Throwable throwable);
}

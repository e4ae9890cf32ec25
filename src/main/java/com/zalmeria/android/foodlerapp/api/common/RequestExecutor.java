/*
 * Starts a Request and returns a handle whose cancel stops it.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.support.annotation.NonNull;

public interface RequestExecutor {

    @NonNull
    <T> Cancelable execute(@NonNull Request<T> request);
}

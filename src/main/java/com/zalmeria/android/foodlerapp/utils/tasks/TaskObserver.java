/*
 * Callbacks for a task's loading, error and result states.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;

public interface TaskObserver<T> {
    void onLoading();

    void onError(@NonNull Throwable ex);

    void onResult(@NonNull T result);
}

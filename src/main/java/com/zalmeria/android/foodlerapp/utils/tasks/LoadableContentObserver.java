/*
 * Receiver for the three loadable content states; onError may receive a null retry listener.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public interface LoadableContentObserver<T> {
    void onLoading();
    void onError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener retryListener);
    void onResult(@NonNull T data);
}

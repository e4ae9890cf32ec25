/*
 * Task whose observers receive loading, error and result callbacks; setObserver is the deprecated
 * single-observer form of addObserver.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.observe.Subscription;

public interface ObservableTask<T> extends Observable<TaskObserver<T>> {
    @NonNull Subscription addObserver(@NonNull TaskObserver<T> observer);

    @Deprecated
    void setObserver(@Nullable TaskObserver<T> observer);
}

/*
 * Data subject that remembers the last non-null value and replays it to each new observer before
 * registering it. Setting null forgets the stored value without notifying anyone.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Subscription;

public class PersistentDataSubject<T> extends DataSubject<T> {
    @Nullable private T data;

    @Override
    public void notifyObservers(@NonNull T data) {
        // Routed through setData, so the value is stored before observers are notified.
        setData(data);
    }

    public void setData(@Nullable T data) {
        if (data != null) {
            this.data = data;
            super.notifyObservers(data);
        } else {
            this.data = data;
        }
    }

    @Nullable
    public T getData() {
        return this.data;
    }

    @Override
    @NonNull
    public Subscription addObserver(@NonNull DataObserver<T> observer) {
        if (data != null) {
            observer.onData(data);
        }
        return super.addObserver(observer);
    }
}

/*
 * Subject of DataObserver callbacks, with a convenience method that pushes one value to every
 * current observer.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.observe.Subject;

public class DataSubject<T> extends Subject<DataObserver<T>> implements ObservableData<T> {
    public void notifyObservers(@NonNull final T data) {
        // Wraps the value in a Notifier, so the inherited snapshot loop calls onData on each
        // observer.
        notifyObservers(new Notifier<DataObserver<T>>() {
            @Override public void notify(@NonNull DataObserver<T> observer) {
                observer.onData(data);
            }
        });
    }
}

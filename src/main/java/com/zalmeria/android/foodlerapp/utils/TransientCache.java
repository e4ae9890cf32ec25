/*
 * Holds at most one value that is handed out once: get atomically returns the stored value and
 * clears it, so a second get without an intervening set returns null.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public class TransientCache<T> {
    private AtomicReference<T> reference = new AtomicReference<>(null);

    @Nullable
    public T get() {
        return reference.getAndSet(null);
    }

    public void set(@Nullable final T value) {
        reference.set(value);
    }
}

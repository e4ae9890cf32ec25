/*
 * Registers an observer and hands back a Subscription for ending that registration.
 */
package com.zalmeria.android.foodlerapp.utils.observe;

import android.support.annotation.NonNull;

public interface Observable<T> {
    @NonNull Subscription addObserver(@NonNull T observer);
}

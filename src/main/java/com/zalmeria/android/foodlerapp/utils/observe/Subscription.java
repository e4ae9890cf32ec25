/*
 * Handle returned on registration; calling unsubscribe ends that registration.
 */
package com.zalmeria.android.foodlerapp.utils.observe;

public interface Subscription {
    void unsubscribe();
}

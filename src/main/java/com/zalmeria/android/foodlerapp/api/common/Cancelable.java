/*
 * Handle with a single cancel operation, returned by RequestExecutor so a started request can be
 * stopped.
 */
package com.zalmeria.android.foodlerapp.api.common;

public interface Cancelable {

    void cancel();
}

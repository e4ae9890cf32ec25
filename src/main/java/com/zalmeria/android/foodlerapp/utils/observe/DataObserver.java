/*
 * Callback interface that receives one non-null data value per notification.
 */
package com.zalmeria.android.foodlerapp.utils.observe;

import android.support.annotation.NonNull;

public interface DataObserver<T> {
    void onData(@NonNull T data);
}

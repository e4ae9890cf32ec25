/*
 * Unchecked wrapper for a transport failure, keeping the original throwable as its cause.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.support.annotation.NonNull;

public class HttpNetworkError extends RuntimeException {

    public HttpNetworkError(@NonNull Throwable e) {
        // RuntimeException(Throwable) sets the message to the cause's toString, so getMessage
        // describes the underlying failure.
        super(e);
    }
}

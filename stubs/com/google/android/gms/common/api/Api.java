/*
 * Stand-in for Google Play services' Api: names a service that a GoogleApiClient is built with.
 * Not the real library.
 */
package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

/**
 * A named service token, such as LocationServices.API.
 */
public final class Api {

    /** Options a service is added with; Braintree's Android Pay client passes the wallet's. */
    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }
    }

    @NonNull
    private final String name;

    public Api(@NonNull String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

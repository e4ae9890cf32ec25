package com.zalmeria.android.foodlerapp.api.google;

import android.support.annotation.NonNull;

/**
 * One Google web request: its full URL and the class its JSON body maps to.
 */
public interface GoogleAPI<T> {
    @NonNull String getURL();
    @NonNull Class<T> getResponseClass();

    /**
     * Base URL of the Places web API. The system property "places.url" replaces it, e.g. with the
     * local stand-in's "http://127.0.0.1:8099"; it is read on each call.
     */
    @NonNull static String placesBaseUrl() {
        return System.getProperty("places.url", "https://maps.googleapis.com");
    }
}

package com.zalmeria.android.foodlerapp.api.google;

import android.support.annotation.NonNull;

/**
 * One Google web request: its full URL and the class its JSON body maps to.
 */
public interface GoogleAPI<T> {
    @NonNull String getURL();
    @NonNull Class<T> getResponseClass();
}

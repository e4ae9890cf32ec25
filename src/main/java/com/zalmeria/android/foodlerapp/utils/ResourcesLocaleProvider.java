/*
 * Supplies the locale of the application's current resource configuration.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import java.util.Locale;

public class ResourcesLocaleProvider implements LocaleProvider {
    private final @NonNull Resources resources;

    public ResourcesLocaleProvider(@NonNull Context context)  {
        // Keeps the application context's Resources, not a reference to the passed context itself.
        this.resources = context.getApplicationContext().getResources();
    }

    /**
     * Reads the deprecated Configuration.locale field, which holds the primary locale.
     */
    @Override
    public @NonNull Locale getLocale() {
        //noinspection deprecation
        return resources.getConfiguration().locale;
    }
}

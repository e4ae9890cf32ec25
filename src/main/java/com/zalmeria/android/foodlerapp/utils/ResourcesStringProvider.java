package com.zalmeria.android.foodlerapp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;

/**
 * {@link StringProvider} that reads the application's resources.
 */
public class ResourcesStringProvider implements StringProvider {
    private final @NonNull Resources resources;

    public ResourcesStringProvider(@NonNull Context context) {
        // Holds application-level resources so that no activity is kept alive through this
        // reference.
        this.resources = context.getApplicationContext().getResources();
    }

    @Override
    public String getString(@StringRes int id, Object... formatArgs) {
        // With no arguments the text is returned as is, so a literal "%" needs no escaping.
        return formatArgs.length == 0 ? resources.getString(id) : resources.getString(id, formatArgs);
    }

    @Override
    public String getQuantityString(@PluralsRes int pluralId, int quantity, Object... formatArgs) {
        return formatArgs.length == 0 ? resources.getQuantityString(pluralId, quantity)
                                      : resources.getQuantityString(pluralId, quantity, formatArgs);
    }
}

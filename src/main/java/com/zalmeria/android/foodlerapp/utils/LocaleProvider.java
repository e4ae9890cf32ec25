/*
 * Abstraction for supplying the current Locale, e.g. from app resources.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;

import java.util.Locale;

public interface LocaleProvider {
    @NonNull Locale getLocale();
}

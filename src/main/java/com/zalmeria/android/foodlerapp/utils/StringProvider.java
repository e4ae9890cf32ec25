/*
 * Declares lookup of formatted text by string resource id and of quantity-dependent text by
 * plurals id.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;

public interface StringProvider {
    String getString(@StringRes int id, Object... formatArgs);

    String getQuantityString(@PluralsRes int pluralId, int quantity, Object... formatArgs);
}

package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class NullUtils {


    /**
     * Given a set of possibly null objects, returns true if the objects are all not null.
     */
    public static boolean objectNotNull(Object ...objects) {
        // Stops at the first null. An empty argument list returns true.
        boolean result = false;
        for (Object obj : objects) {
            if (obj == null) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * Gets the {@code value} if not {@code null} or returns the fallback.
     */
    public static @NonNull <T> T fallback(@Nullable T value, @NonNull T fallback) {
        // Returns fallback only when value is null.
        return value != null ? value : fallback;
    }
}

package com.zalmeria.android.foodlerapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zalmeria.android.foodlerapp.R;

/**
 * Display information helper for quick checks.
 */
public class DisplayInfo {
    /**
     * Converts density-independent pixels to pixels for the given context's display.
     */
    public static int dip(int dps, Context context) {
        // The result depends on the density of the given context's display.
        Resources r = context.getResources();

        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dps,
                r.getDisplayMetrics()
        );

        // The cast truncates instead of rounding. For example, 3 dp at density 1.5 gives 4.5 px,
        // which becomes 4.
        return (int) px;
    }

    /**
     * Returns true if the display size qualifier is tablet, false otherwise (e.g. phone, small tablet).
     */
    public static boolean isTabletSized(@NonNull Resources resources) {
        // This compares against a resource string picked by configuration qualifiers. Any value
        // other than "tablet", ignoring case, counts as not a tablet.
        return "tablet".equalsIgnoreCase(resources.getString(R.string.core_device_size));
    }

    /**
     * @deprecated Use only as a special case otherwise use ratio-based layouts instead.
     */
    @Deprecated
    public static boolean isXHDPI(DisplayMetrics displayMetrics) {
        return displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH;
    }

    /**
     * @deprecated Use only as a special case otherwise use ratio-based layouts instead.
     */
    @Deprecated
    @SuppressLint("InlinedApi")
    public static boolean isXXHDPI(DisplayMetrics displayMetrics) {
        // 480 is the value of DisplayMetrics.DENSITY_XXHIGH, written as a literal so that older
        // API levels resolve it too.
        return displayMetrics.densityDpi == 480;
    }
}

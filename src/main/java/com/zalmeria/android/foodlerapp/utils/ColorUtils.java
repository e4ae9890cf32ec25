package com.zalmeria.android.foodlerapp.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

/**
 * Helpers for packed ARGB colour ints. An enum with no constants, so it cannot be instantiated.
 */
public enum ColorUtils {
    ;

    /**
     * The colour as an HTML hex string without alpha, e.g. 0xFF5EBB41 gives "#5ebb41", for use in
     * font tags of HTML resource text.
     */
    @NonNull
    public static String toHex(@ColorInt int color) {
        return String.format("#%06x", color & 0xFFFFFF);
    }

    /**
     * The same colour with its alpha replaced: 0 is fully transparent and 1 fully opaque; values
     * outside that range are clamped.
     */
    @ColorInt
    public static int setAlpha(@ColorInt int color, float alpha) {
        int alphaByte = Math.round(Math.max(0F, Math.min(alpha, 1F)) * 255);
        return Color.argb(alphaByte, Color.red(color), Color.green(color), Color.blue(color));
    }
}

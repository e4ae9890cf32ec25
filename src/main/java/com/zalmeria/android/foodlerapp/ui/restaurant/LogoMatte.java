/*
 * Converts an optional color string to a color int, returning null when the string is blank or
 * Color.parseColor rejects it.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.StringUtils;

/**
 * Enum with no constants, so it has no instances and serves only as a holder for the static parse.
 */
public enum LogoMatte {;
    @ColorInt
    public static Integer parse(@Nullable String logoMatte) {
        Integer result = null;
        if (!StringUtils.isBlank(logoMatte)) {
            try {
                result = Color.parseColor(logoMatte);
            } catch (IllegalArgumentException err) {
            }
        }
        return result;
    }

}

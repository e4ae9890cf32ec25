package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Null-safe string helpers. An enum with no constants, so it cannot be instantiated.
 */
public enum StringUtils {
    ;

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(@Nullable CharSequence text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(@Nullable CharSequence text) {
        return !isBlank(text);
    }

    /**
     * Trims the text; null or a blank result gives null, e.g. "  a b " gives "a b" and "  " gives
     * null.
     */
    @Nullable
    public static String trimToNull(@Nullable String text) {
        String trimmed = text == null ? null : text.trim();
        return isBlank(trimmed) ? null : trimmed;
    }

    /**
     * Replaces every run of whitespace (spaces, tabs, line breaks) with one space and trims the
     * ends, e.g. " a \n\n b " gives "a b". Null gives null.
     */
    public static String whitespaceToSingleSpace(@Nullable String text) {
        return text == null ? null : text.replaceAll("\\s+", " ").trim();
    }

    /**
     * Text longer than maxLength is cut and ends with an ellipsis, so the result has at most
     * maxLength characters, e.g. ("abcdef", 4) gives "abc\u2026". Shorter text is returned as is.
     */
    @NonNull
    public static String ellipsize(@NonNull String text, int maxLength) {
        return text.length() <= maxLength ? text : text.substring(0, maxLength - 1).trim() + "\u2026";
    }
}

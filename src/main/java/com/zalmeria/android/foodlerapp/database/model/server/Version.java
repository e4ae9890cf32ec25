package com.zalmeria.android.foodlerapp.database.model.server;

import android.support.annotation.NonNull;

/**
 * A dotted app version such as "2.10" or "2.10-DEBUG". Parts compare as numbers, so "2.10" is
 * later than "2.9"; a missing part counts as 0, so "2.10" equals "2.10.0". Text after a part's
 * leading digits, such as a "-DEBUG" build suffix, is ignored.
 */
public class Version implements Comparable<Version> {

    @NonNull
    private final int[] parts;

    public Version(@NonNull String version) {
        String[] strings = version.trim().split("\\.");
        parts = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            parts[i] = leadingNumber(strings[i]);
        }
    }

    /**
     * "10-DEBUG" gives 10; a part with no leading digits gives 0.
     */
    private static int leadingNumber(@NonNull String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    @Override
    public int compareTo(@NonNull Version another) {
        for (int i = 0; i < Math.max(parts.length, another.parts.length); i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < another.parts.length ? another.parts[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }
}

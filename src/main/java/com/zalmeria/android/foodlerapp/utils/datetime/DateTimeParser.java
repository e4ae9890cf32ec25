/*
 * Turns text into a DateTime; the implementations shown signal unparseable text with
 * IllegalArgumentException.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;

public interface DateTimeParser {

    @NonNull
    DateTime parse(@NonNull String text);
}

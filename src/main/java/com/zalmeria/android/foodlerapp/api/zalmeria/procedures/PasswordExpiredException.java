package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.support.annotation.Nullable;

/**
 * Extends Throwable directly rather than Exception, so it is a checked throwable; the wrapped
 * cause may be null.
 */
public class PasswordExpiredException extends Throwable {
    public PasswordExpiredException(@Nullable Throwable error) {
        super(error);
    }
}

/*
 * Route that hands a phone number to whatever app views tel: URIs. Uri.fromParts encodes the
 * number as the scheme-specific part, so characters such as # or spaces need no manual escaping
 * before launch.
 */
package com.zalmeria.android.foodlerapp.ui.common.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

public class CallRoute implements Router.Route {
    @android.support.annotation.NonNull
    private final String number;

    public CallRoute(@android.support.annotation.NonNull String number) {
        this.number = number;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.fromParts("tel", number, null));
    }
}

/*
 * Router route whose launch intent is the SMS intent that IntentUtils builds for the stored
 * number. The context argument plays no part in building it.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

public class SmsRoute implements Router.Route {

    /**
     * The SMS number to use.
     */
    private final @NonNull String number;

    /**
     * Constructs a new {@link SmsRoute}
     */
    public SmsRoute(@NonNull String number) {
        this.number = number;
    }

    @Override
    public @NonNull Intent getLaunchIntent(@NonNull Context context) {
        return IntentUtils.getSmsIntent(number);
    }
}

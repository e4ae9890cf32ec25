/*
 * Route that opens the store listing for a given package name. It delegates to
 * IntentUtils.getAppStoreIntent, which falls back to a browser install page when no store app
 * resolves.
 */
package com.zalmeria.android.foodlerapp.ui.common.route;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class AppStoreRoute implements Router.Route {
    @NonNull
    private final String packageName;

    public AppStoreRoute(@NonNull String packageName) {
        this.packageName = packageName;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
        return IntentUtils.getAppStoreIntent(context, packageName);
    }
}

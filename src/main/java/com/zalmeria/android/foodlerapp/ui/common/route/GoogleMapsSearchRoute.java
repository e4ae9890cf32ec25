/*
 * Route that searches a free-text place query in a maps app through a geo: intent. It falls back
 * to a Google Maps web search in a browser when nothing handles geo:.
 */
package com.zalmeria.android.foodlerapp.ui.common.route;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

public class GoogleMapsSearchRoute implements Router.Route {
    @NonNull
    private final String query;

    public GoogleMapsSearchRoute(@NonNull String query) {
        this.query = query;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
        return IntentUtils.getGoogleMapsIntent(context, query);
    }
}

package com.zalmeria.android.foodlerapp.ui.common.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Opens a uri in this app when this app can, otherwise in any app that views it.
 */
public class InternalUriRoute implements Router.Route {
    public static final String EXTRA_INTERNAL_URI = "com.zalmeria.android.foodlerapp.INTERNAL_URI";

    @NonNull
    private final Uri uri;

    public InternalUriRoute(@NonNull Uri uri) {
        this.uri = uri;
    }

    public InternalUriRoute(@NonNull String dataUri) {
        this(Uri.parse(dataUri));
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
        // Prefer this app to handle deep/internal uri
        Intent loginIntent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (IntentUtils.canStartIntent(loginIntent, context)) { // this app can handle it, let it be the handler
            // The extra is set only when this app is the handler, so the receiver can tell a
            // launch from inside the app.
            loginIntent.putExtra(EXTRA_INTERNAL_URI, true);
            return loginIntent;
        }
        // Clearing the package lets the system pick any viewer. If there is none, starting the
        // intent throws ActivityNotFoundException.
        loginIntent.setPackage(null); // fallback to generic ACTION_VIEW
        return loginIntent;
    }
}

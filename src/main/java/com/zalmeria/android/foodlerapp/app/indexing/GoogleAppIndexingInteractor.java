/*
 * Reports the currently shown screen to Firebase App Indexing, keeping at most one view open as a
 * user action at a time. onViewRendered ends the previous view's action, updates the index and
 * starts an action for the new view; onViewDestroyed ends the open action and forgets it. Every
 * Firebase call is skipped when Google Play services report anything but SUCCESS.
 */
package com.zalmeria.android.foodlerapp.app.indexing;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.appindexing.builders.Indexables;

/**
 * A class that implements App indexing through Google's Firebase.
 */
public class GoogleAppIndexingInteractor implements AppIndexingInteractor {

    @NonNull private final Context context;

    @Nullable private ViewInfo lastViewInfo;


    public GoogleAppIndexingInteractor(@NonNull Context context) {
        // Holding the application context keeps this object from retaining the activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onViewRendered(@NonNull ViewInfo viewInfo) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            // Ending the old action before starting the new one keeps only one view open. If
            // services were unavailable at the last destroy, that stale view was never cleared and
            // gets ended here instead.
            if (this.lastViewInfo != null) {
                FirebaseUserActions.getInstance().end(getAction(this.lastViewInfo));
            }

            FirebaseAppIndex.getInstance().update(getIndexable(viewInfo));
            FirebaseUserActions.getInstance().start(getAction(viewInfo));
            this.lastViewInfo = viewInfo;
        }
    }


    @NonNull
    private Action getAction(@NonNull ViewInfo viewInfo) {
        return Actions.newView(viewInfo.name, viewInfo.uriProvider.getUri().toString());
    }

    @NonNull
    private Indexable getIndexable(@NonNull ViewInfo viewInfo) {
        return Indexables.newSimple(viewInfo.name, viewInfo.uriProvider.getUri().toString());
    }

    @Override
    public void onViewDestroyed() {
        if (this.lastViewInfo != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            FirebaseUserActions.getInstance().end(getAction(this.lastViewInfo));
            this.lastViewInfo = null;
        }
    }
}

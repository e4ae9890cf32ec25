/*
 * Keeps the push messaging registration token in a private shared-preferences file under one key,
 * and checks whether Google Play services has a problem the user can resolve. The token methods
 * are synchronized on the instance, so reads, writes and clearing from different threads run one
 * at a time on this object. getResolvableError queries Play services at most once per instance,
 * and only once DistributionUtils reports that the device supports it; until then each call
 * repeats that support check.
 */
package com.zalmeria.android.foodlerapp.notifications.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GoogleCloudMessagingRegistrar {
    public static final String PROPERTY_GCM_TOKEN = "gcm_registration_id";

    private static final String GCM_PREF_NAME = "GCMPush";

    @NonNull
    private final Context context;

    private boolean hasCheckedPlayServices = false;

    public GoogleCloudMessagingRegistrar(@NonNull Context context) {
        this.context = context;
    }

    public synchronized String getToken() {
        // Falls back to the given default when no token has been stored or after clear.
        return getGCMPreferences().getString(PROPERTY_GCM_TOKEN, "");
    }

    public synchronized void clear() {
        // commit writes to disk before returning, while setToken uses apply, which updates memory
        // at once and writes in the background.
        getGCMPreferences().edit().clear().commit();
    }

    public synchronized void setToken(@NonNull String newToken) {
        SharedPreferences preferences = getGCMPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PROPERTY_GCM_TOKEN, newToken);
        editor.apply();
    }

    private SharedPreferences getGCMPreferences() {
        return context.getSharedPreferences(GCM_PREF_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public ResolvableError getResolvableError() {
        ResolvableError resolvableError = null;

        // skip if play services is not supported on device.
        if (!hasCheckedPlayServices && new DistributionUtils(context).isGooglePlayServicesSupported()) {
            // The flag is set before the query, so every later call on this instance returns null,
            // even if the error is still there.
            hasCheckedPlayServices = true;
            GoogleApiAvailability playServices = GoogleApiAvailability.getInstance();
            int playServicesResponse = playServices.isGooglePlayServicesAvailable(context);
            if (playServicesResponse != ConnectionResult.SUCCESS &&
                    playServices.isUserResolvableError(playServicesResponse)) {
                PendingIntent resolution = playServices.getErrorResolutionPendingIntent(context,
                        playServicesResponse,
                        8008);
                // An error is reported only when Play services can supply a resolution intent for
                // it; the intent itself is not kept.
                if (resolution != null) {
                    resolvableError = new ResolvableError(playServicesResponse);
                }
            }
        }

        return resolvableError;
    }


    public static class ResolvableError {
        public final int errorCode;

        public ResolvableError(int errorCode) {
            this.errorCode = errorCode;
        }
    }
}

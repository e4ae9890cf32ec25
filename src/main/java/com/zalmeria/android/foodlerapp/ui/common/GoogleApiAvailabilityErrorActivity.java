package com.zalmeria.android.foodlerapp.ui.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

/**
 * Explains a Google Play services problem the user can resolve and offers its resolution. It
 * closes itself when there is nothing to resolve, when the user declines, or once the resolution
 * returns.
 */
public class GoogleApiAvailabilityErrorActivity extends ZalmeriaActivity {

    /**
     * The same request code GoogleCloudMessagingRegistrar asks the resolution with.
     */
    private static final int RESOLUTION_REQUEST_CODE = 8008;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked again here: the problem may have been resolved since the route was taken.
        final PendingIntent resolution = getResolution();
        if (resolution == null) {
            finish();
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.google_api_availability_error_title)
                .setMessage(R.string.google_api_availability_error_message)
                .setPositiveButton(R.string.google_api_availability_error_resolve, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startResolution(resolution);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Nullable
    private PendingIntent getResolution() {
        GoogleApiAvailability playServices = GoogleApiAvailability.getInstance();
        int result = playServices.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS || !playServices.isUserResolvableError(result)) {
            return null;
        }
        return playServices.getErrorResolutionPendingIntent(this, result, RESOLUTION_REQUEST_CODE);
    }

    private void startResolution(@NonNull PendingIntent resolution) {
        try {
            startIntentSenderForResult(resolution.getIntentSender(), RESOLUTION_REQUEST_CODE, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // The resolution can no longer be started; nothing is left to offer.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the outcome, the screen is done; the next check reopens it if still needed.
        if (requestCode == RESOLUTION_REQUEST_CODE) {
            finish();
        }
    }

    public static class GoogleApiAvailabilityErrorRoute implements Router.Route {
        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            return IntentUtils.newIntentForComponent(GoogleApiAvailabilityErrorActivity.class);
        }
    }
}

/*
 * Determines the device's current location through Google Play Services and publishes the outcome
 * on the inherited state as Loading, then a Result or an Error. determineLocation checks
 * permissions and connects the client; onConnected checks the location settings and, on success,
 * requests a single update bounded by a three-second timeout. Calling determineLocation again
 * stops any running attempt first. stopDeterminingLocation removes updates, disconnects and clears
 * pending handler work. The nested route and result processor carry a settings-resolution
 * PendingIntent and tell the observer when it returns.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.AccurateLocationNotFoundException;
import com.zalmeria.android.foodlerapp.api.common.LocationDisabledException;
import com.zalmeria.android.foodlerapp.api.common.NoLocationPermissionException;
import com.zalmeria.android.foodlerapp.api.google.PlayServicesConnectionException;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.ui.checkout.GoogleApiClientInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.LatLng;
import com.zalmeria.android.foodlerapp.utils.datetime.Duration;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * An interactor for getting the users current location from Google Play Services. The consumer
 * listens for changes of the state. When the state changes to a Result, the result will contain
 * the location. Calling stopLoading cancels any pending location request.
 */
@SuppressLint("MissingPermission") // permissions are checked before connecting
public class CurrentLocationInteractor extends GoogleApiClientInteractor<CurrentLocationInteractor.CurrentLocation> implements LocationListener {

    /**
     * Locations whose accuracy radius is 1000 or more are rejected: 999.5 passes, 1000 fails.
     */
    public final static float CURRENT_LOCATION_ACCURACY_REQUIRED = 1000f;

    @NonNull
    public final static String[] REQUIRED_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    @NonNull
    public final static Duration CURRENT_LOCATION_REQUEST_TIMEOUT = Duration.seconds(3);

    /**
     * Starts at balanced power. determineLocation raises it to high accuracy when a GPS provider
     * exists and never lowers it again, so the raised value stays for later requests on this
     * instance.
     */
    private int priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

    @NonNull
    private final Context context;
    @NonNull
    private final PermissionInteractor permissionInteractor;
    @NonNull
    private final Handler timeoutHandler = new Handler();
    /**
     * Non-null only while the settings check is in flight, so stopLoading can cancel it.
     */
    @Nullable
    PendingResult<LocationSettingsResult> checkSettingsPendingResult;
    @NonNull
    private final ErrorService errorService;

    public CurrentLocationInteractor(@NonNull Context context) {
        super(context);
        this.permissionInteractor = new PermissionInteractor(context);
        // The application context is kept rather than the one passed in, so the interactor does
        // not hold an activity.
        this.context = context.getApplicationContext();
        this.errorService = ZalmeriaApplication.component(context).errors();
    }

    @Override
    protected void configureClient(@NonNull GoogleApiClient.Builder builder) {
        builder.addApi(LocationServices.API);
    }

    public void determineLocation() {
        // Stops any earlier attempt first so its updates, timeout or settings check cannot post
        // into the new run.
        stopLoading();

        errorService.log(this, "Determining location");

        // Start getting the users location. Determining this location is done
        // in four stages:
        // 1) check that the location permission is granted
        // 2) check that the location settings are enabled
        // 3) wait for the location updates
        // 4) if no location determined within given duration, fail

        state.setData(new TaskState.Loading<CurrentLocation>());

        if (!permissionInteractor.isGranted(REQUIRED_PERMISSIONS)) {
            state.setData(new TaskState.Error<CurrentLocation>(new NoLocationPermissionException()));
        } else {
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the list of providers is checked, not whether GPS is switched on; that is left
            // to the settings check in onConnected.
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
            }
            // Connecting is asynchronous; work continues in onConnected or onConnectionFailed.
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle dataBundle) {
        checkSettingsPendingResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient,
                new LocationSettingsRequest.Builder()
                        .addLocationRequest(createLocationRequest())
                        .build());
        checkSettingsPendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull final LocationSettingsResult locationSettingsResult) {
                // Cleared first because the result has arrived and there is nothing left to
                // cancel.
                checkSettingsPendingResult = null;
                switch (locationSettingsResult.getStatus().getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, createLocationRequest(), CurrentLocationInteractor.this);
                        // If no update arrives before the timeout, the attempt is stopped and
                        // reported through the same accuracy path as a missing location.
                        timeoutHandler.postDelayed(new Runnable() {
                            public void run() {
                                stopDeterminingLocation();
                                // Using `onLocationDetermined` instead of `postError`
                                // because we want to use the state of the class
                                onLocationDetermined(null);
                            }
                        }, CURRENT_LOCATION_REQUEST_TIMEOUT.toMillis());
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // The error and cleanup are posted to the handler's thread instead of
                        // running inside the callback; the exception carries the status's
                        // resolution.
                        timeoutHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                state.setData(new TaskState.Error<CurrentLocation>(new LocationDisabledException(locationSettingsResult.getStatus().getResolution())));
                                stopLoading();
                            }
                        });
                        break;
                    default:
                        // Any other status is reported as an accurate location not found.
                        onLocationDetermined(null);
                        break;
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        stopDeterminingLocation();
        // The message only goes to the log; the state always receives an
        // AccurateLocationNotFoundException.
        postError(context.getString(com.zalmeria.android.foodlerapp.R.string.accurate_location_notfound_title));
    }


    /**
     * Logs the given message and outputs an error to the state.
     *
     * @param error The message to log.
     */
    private void postError(@NonNull String error) {
        errorService.log(this, "Error: " + error);


        stopLoading();

        state.setData(new TaskState.Error<CurrentLocation>(new AccurateLocationNotFoundException()));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // With a resolution, the error carries it; otherwise a generic not-found error is posted.
        // The client is not disconnected here.
        if (connectionResult.hasResolution()) {
            state.setData(new TaskState.Error<CurrentLocation>(new PlayServicesConnectionException(connectionResult.getResolution())));
        } else {
            state.setData(new TaskState.Error<CurrentLocation>(new AccurateLocationNotFoundException()));
        }
    }

    /**
     * Outputs the location to the result state if it meets the required accuracy. If it does not,
     * an error will be given.
     *
     * @param location Possibly accurate enough location, otherwise null.
     */
    private void onLocationDetermined(@Nullable CurrentLocation location) {
        stopDeterminingLocation();
        // A null location or one without accuracy counts as inaccurate, as does any accuracy of
        // 1000 or more.
        if (location == null || location.accuracy == null || location.accuracy >= CURRENT_LOCATION_ACCURACY_REQUIRED) {
            // Did not reach the accuracy we were looking for
            state.setData(new TaskState.Error<CurrentLocation>(new AccurateLocationNotFoundException()));
        } else {
            state.setData(new TaskState.Result<>(location));
        }
    }

    private void stopDeterminingLocation() {
        // removeLocationUpdates needs a connected client, so it is skipped when disconnected;
        // disconnecting and clearing the handler run in every case.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
        // Passing null removes every pending callback on this handler, including the timeout and
        // any posted settings error.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    protected void stopLoading() {
        stopDeterminingLocation();
        if (checkSettingsPendingResult != null) {
            checkSettingsPendingResult.cancel();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            onLocationDetermined(null);
        } else {
            onLocationDetermined(new CurrentLocation(new LatLng(location.getLatitude(), location.getLongitude()), location.getAccuracy()));
        }
    }

    private LocationRequest createLocationRequest() {
        // setNumUpdates(1) limits the request to one fix, and the expiration ends it after the
        // timeout even if no fix arrives.
        return LocationRequest.create()
                .setPriority(priority)
                .setNumUpdates(1)
                .setExpirationDuration(CURRENT_LOCATION_REQUEST_TIMEOUT.toMillis());
    }

    public static class CurrentLocation {

        @NonNull
        public final LatLng latLng;

        @Nullable
        public final Float accuracy;

        public CurrentLocation(@NonNull LatLng latLng, @Nullable Float accuracy) {
            this.latLng = latLng;
            this.accuracy = accuracy;
        }

    }

    public static class LocationResolutionRoute implements Router.PendingRoute<LocationResolutionRoute.ResultProcessor> {

        @NonNull
        private final PendingIntent pendingIntent;

        public LocationResolutionRoute(@NonNull PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
        }

        @NonNull
        @Override
        public PendingIntent getPendingIntent() {
            return pendingIntent;
        }

        public static class ResultProcessor implements Router.ResultProcessor<LocationResolutionObserver> {

            @Override
            public short getRequestCode() {
                // Request code for the location settings resolution.
                return 9000;
            }

            @Override
            public void handleResult(@Nullable Intent data, int status, @NonNull LocationResolutionObserver observer) {
                // Status and data are ignored, so the observer is notified whatever the user chose
                // in the settings dialog.
                observer.onExceptionResolutionCompleted();
            }

        }

        public interface LocationResolutionObserver extends Router.Observer<LocationResolutionRoute> {

            /**
             * Should call {@link CurrentLocationInteractor#determineLocation()} again.
             */
            void onExceptionResolutionCompleted();

        }


    }
}

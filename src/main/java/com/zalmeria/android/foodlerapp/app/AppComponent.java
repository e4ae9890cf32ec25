/*
 * Gives the rest of the app its shared services by delegating each accessor to an AppModule or a
 * TrackingModule. Most accessors return the single instances AppModule built in its constructor,
 * so repeated calls share state. stringProvider, dateTimeFormatter and deviceInfo get a newly
 * built object on each call. tracking asks the TrackingModule for its service on every call,
 * passing the module's shared ErrorService.
 */
package com.zalmeria.android.foodlerapp.app;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.ServerProvider;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingModule;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingService;
import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.notifications.PushReceivedEvent;
import com.zalmeria.android.foodlerapp.notifications.gcm.GoogleCloudMessagingRegistrar;
import com.zalmeria.android.foodlerapp.ui.home.RecentLocationProvider;
import com.zalmeria.android.foodlerapp.ui.orders.UserDataHelper;
import com.zalmeria.android.foodlerapp.ui.restaurant.DriverRatingUpdatedEvent;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.NetworkConnectivity;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class AppComponent {

    @NonNull
    private final AppModule appModule;
    @NonNull
    private final TrackingModule trackingModule;

    /**
     * Both modules should be fully built first, because every accessor reads straight from them
     * without caching.
     */
    public AppComponent(@NonNull AppModule appModule, @NonNull TrackingModule trackingModule) {
        this.appModule = appModule;
        this.trackingModule = trackingModule;
    }

    @NonNull
    public ProcedureExecutor procedureExecutor() {
        return appModule.getProcedureExecutor();
    }

    @NonNull
    public ZalmeriaSession session() {
        // This is the same session object the procedure executor and UserDataHelper were built
        // with.
        return appModule.getZalmeriaSession();
    }

    @NonNull
    public StringProvider stringProvider() {
        return appModule.provideStringProvider();
    }

    @NonNull
    public RequestExecutor requestExecutor() {
        // Returns the DemoRequestExecutor that AppModule built around the OkHttp executor, so
        // every request made through it passes that wrapper.
        return appModule.getRequestExecutor();
    }

    @NonNull
    public UserPreferences preferences() {
        return appModule.getUserPreferences();
    }

    @NonNull
    public ServerSettings serverSettings() {
        return appModule.getServerSettings();
    }

    @NonNull
    public GoogleCloudMessagingRegistrar gcm() {
        return appModule.getGoogleCloudMessagingRegistrar();
    }

    @NonNull
    public DeviceRegistrationInfo deviceInfo() {
        // Each call yields a new object, and its map is computed when getMap runs, so the push
        // token reflects that moment.
        return appModule.provideDeviceRegistrationInfo();
    }

    @NonNull
    public ModelCache cache() {
        return appModule.getModelCache();
    }

    @NonNull
    public TrackingService tracking() {
        // errors() is evaluated first and handed in, so tracking and error reporting share one
        // ErrorService.
        return trackingModule.provideTrackingService(errors());
    }

    @NonNull
    public DateTimeFormatter dateTimeFormatter() {
        return appModule.provideDateTimeFormatter();
    }

    @NonNull
    public RecentLocationProvider recentLocation() {
        return appModule.getRecentLocationProvider();
    }

    @NonNull
    public NotificationService notifications() {
        return appModule.getNotificationService();
    }

    @NonNull
    public DistributionUtils distribution() {
        return appModule.getDistributionUtils();
    }

    @NonNull
    public ServerProvider serverProvider() {
        return appModule.getServerProvider();
    }

    @NonNull
    public NetworkConnectivity connectivity() {
        return appModule.getConnectivity();
    }

    @NonNull
    public DataSubject<PushReceivedEvent> pushes() {
        // The same subject instance UserDataHelper received at construction.
        return appModule.getPushReceivedSubject();
    }

    @NonNull
    public DataSubject<DriverRatingUpdatedEvent> driverRatingUpdates() {
        return appModule.getDriverRatingUpdatedSubject();
    }

    @NonNull
    public ErrorService errors() {
        return appModule.getErrorService();
    }

    public ResponseHelper responseHelper() {
        return appModule.getResponseHelper();
    }

    @NonNull
    public UserDataHelper userData() {
        // Backed by the module field named cart.
        return appModule.getUserDataHelper();
    }
}

/*
 * Builds and owns the app's long-lived services in a single constructor, passing each one to the
 * services created after it. The order runs as follows: connectivity, error reporting and
 * preferences, then server settings and a ResponseHelper over the shared ModelCache. A
 * cookie-backed HTTP executor wrapped by DemoRequestExecutor comes next, then push registration,
 * notifications, the session, the background procedure executor and finally UserDataHelper.
 * Getters return those single instances, while the provide methods build a new object per call.
 * Construction also replaces the process-wide default CookieHandler.
 */
package com.zalmeria.android.foodlerapp.app;

import android.app.Application;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bugsnag.android.Client;
import com.zalmeria.android.foodlerapp.api.common.OkRequestExecutor;
import com.zalmeria.android.foodlerapp.api.common.PersistentCookieStore;
import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaApiImpl;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.ServerProvider;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.demo.DemoRequestExecutor;
import com.zalmeria.android.foodlerapp.notifications.PushReceivedEvent;
import com.zalmeria.android.foodlerapp.notifications.gcm.GoogleCloudMessagingRegistrar;
import com.zalmeria.android.foodlerapp.ui.home.RecentLocationProvider;
import com.zalmeria.android.foodlerapp.ui.orders.UserDataHelper;
import com.zalmeria.android.foodlerapp.ui.restaurant.DriverRatingUpdatedEvent;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;
import com.zalmeria.android.foodlerapp.utils.DisplayInfo;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.GuidUtils;
import com.zalmeria.android.foodlerapp.utils.LogConfig;
import com.zalmeria.android.foodlerapp.utils.NetworkConnectivity;
import com.zalmeria.android.foodlerapp.utils.ResourcesStringProvider;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.tasks.BackgroundProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.JavaNetCookieJar;

public class AppModule {

    @NonNull
    private final Application application;

    // A couple things are first-created then used to create other services
    @NonNull
    private final NetworkConnectivity connectivity;
    @NonNull
    private final ErrorService errorService;
    @NonNull
    private final UserPreferences userPreferences;
    @NonNull
    private final ServerProvider serverProvider;
    @NonNull
    private final ServerSettings serverSettings;
    @NonNull
    private final ResponseHelper responseHelper;
    @NonNull
    private final RequestExecutor requestExecutor;
    @NonNull
    private final GoogleCloudMessagingRegistrar googleCloudMessagingRegistrar;
    @NonNull
    private final NotificationService notificationService;
    @NonNull
    private final ZalmeriaSession zalmeriaSession;
    @NonNull
    private final ProcedureExecutor procedureExecutor;
    @NonNull
    private final DistributionUtils distributionUtils;

    /**
     * Field initializers run before the constructor body. This guarantees modelCache and
     * recentLocationProvider already exist when ResponseHelper and UserPreferences receive them.
     */
    @NonNull
    private final ModelCache modelCache = new ModelCache();
    @NonNull
    private final RecentLocationProvider recentLocationProvider = new RecentLocationProvider();
    /**
     * Holds the UserDataHelper that getUserDataHelper returns.
     */
    @NonNull
    private final UserDataHelper cart;

    // Broadcasters
    @NonNull
    private final DataSubject<PushReceivedEvent> pushReceivedSubject = new DataSubject<>();
    /**
     * Like pushReceivedSubject, it is created once, and every getter call returns this same
     * instance.
     */
    @NonNull
    private final DataSubject<DriverRatingUpdatedEvent> driverRatingUpdatedSubject = new DataSubject<>();


    /**
     * bugsnagClient may be null, and it is handed unchanged to ErrorService.
     */
    public AppModule(
            @NonNull Application application,
            @Nullable Client bugsnagClient,
            @NonNull LogConfig.Logger logger) {
        this.application = application;

        this.connectivity = new NetworkConnectivity(application);
        this.errorService = new ErrorService(bugsnagClient, logger);
        this.userPreferences = new UserPreferences(PreferenceManager.getDefaultSharedPreferences(application), recentLocationProvider);
        this.serverProvider = new ServerProvider(userPreferences);
        this.serverSettings = new ServerSettings(application, userPreferences);
        this.responseHelper = new ResponseHelper(modelCache);
        // The cookie store is persisted through the application and reports to errorService.
        // ACCEPT_ALL keeps every cookie a server sets.
        CookieManager cookieManager = new CookieManager(new PersistentCookieStore(application, errorService), CookiePolicy.ACCEPT_ALL);
        // Installed as the JVM-wide default, so java.net connections in the process use the same
        // cookie manager.
        CookieHandler.setDefault(cookieManager);
        // OkHttp is bridged to the same CookieManager through JavaNetCookieJar, so both HTTP paths
        // see the same cookies. It is also given the app cache directory.
        RequestExecutor okRequestExecutor = new OkRequestExecutor(new JavaNetCookieJar(cookieManager), application.getCacheDir());
        // The executor exposed by getRequestExecutor is the DemoRequestExecutor, built with
        // responseHelper and the OkHttp executor, not the OkHttp executor itself.
        this.requestExecutor = new DemoRequestExecutor(responseHelper, okRequestExecutor);
        this.googleCloudMessagingRegistrar = new GoogleCloudMessagingRegistrar(application);
        this.notificationService = new NotificationService(application);
        // Must follow the registrar, the notification service and the other dependencies, since
        // all of them are passed in here.
        this.zalmeriaSession = new ZalmeriaSession(
                userPreferences,
                googleCloudMessagingRegistrar,
                notificationService,
                serverProvider,
                errorService,
                responseHelper,
                modelCache
        );
        // provideDeviceRegistrationInfo can be called at this point because getMap reads the
        // registrar and errorService fields only when it runs.
        this.procedureExecutor = new BackgroundProcedureExecutor(
                new ZalmeriaApiImpl(
                        requestExecutor,
                        serverProvider,
                        errorService,
                        responseHelper
                ),
                zalmeriaSession,
                serverSettings,
                provideDeviceRegistrationInfo(),
                errorService
        );
        this.distributionUtils = new DistributionUtils(application);
        // Built last because it needs both the session and the procedure executor. It also
        // receives the push subject.
        this.cart = new UserDataHelper(
                zalmeriaSession,
                procedureExecutor,
                errorService,
                responseHelper,
                pushReceivedSubject
        );
    }

    @NonNull
    public StringProvider provideStringProvider() {
        // A new instance on every call; nothing is cached.
        return new ResourcesStringProvider(application);
    }

    @NonNull
    public DateTimeFormatter provideDateTimeFormatter() {
        return new DateTimeFormatter(application);
    }

    @NonNull
    public DeviceRegistrationInfo provideDeviceRegistrationInfo() {
        return new DeviceRegistrationInfo() {
            @Override
            @NonNull
            public Map<String, String> getMap() {
                Map<String, String> map = new HashMap<>();

                // For example, SDK level 23 gives "Android 23", while osVersion carries the
                // release string and model is always "Android".
                map.put("osName", "Android " + Build.VERSION.SDK_INT);
                map.put("osVersion", Build.VERSION.RELEASE);
                map.put("model", "Android");
                map.put("hardware", Build.BRAND + " " + Build.MODEL);

                Locale locale = application.getResources().getConfiguration().locale;
                map.put("locale", locale.toString());

                // The token is read on every getMap call and sent with a prefix. The log lines
                // record only whether it was found, not its value.
                String pushToken = googleCloudMessagingRegistrar.getToken();
                if (StringUtils.isNotBlank(pushToken)) {
                    errorService.log(DeviceRegistrationInfo.class.getSimpleName(), "Push token found");
                    map.put("pushToken", "android-production:" + pushToken);
                } else {
                    errorService.log(DeviceRegistrationInfo.class.getSimpleName(), "Push token not found");
                }

                // The guid key is added only when the identifier is non-blank.
                String deviceId = GuidUtils.getGuid(application.getContentResolver());
                if (StringUtils.isNotBlank(deviceId)) {
                    map.put("guid", deviceId);
                }

                map.put("idiom", DisplayInfo.isTabletSized(application.getResources()) ? "TABLET" : "PHONE");

                // Wrapped as unmodifiable, so callers cannot change the registration data after it
                // is built.
                return Collections.unmodifiableMap(map);
            }
        };
    }

    @NonNull
    public RequestExecutor getRequestExecutor() {
        return requestExecutor;
    }

    @NonNull
    public ZalmeriaSession getZalmeriaSession() {
        return zalmeriaSession;
    }

    @NonNull
    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    @NonNull
    public ProcedureExecutor getProcedureExecutor() {
        return procedureExecutor;
    }

    @NonNull
    public ServerSettings getServerSettings() {
        return serverSettings;
    }

    @NonNull
    public ModelCache getModelCache() {
        return modelCache;
    }

    @NonNull
    public GoogleCloudMessagingRegistrar getGoogleCloudMessagingRegistrar() {
        return googleCloudMessagingRegistrar;
    }

    @NonNull
    public RecentLocationProvider getRecentLocationProvider() {
        return recentLocationProvider;
    }

    @NonNull
    public NotificationService getNotificationService() {
        return notificationService;
    }

    @NonNull
    public DistributionUtils getDistributionUtils() {
        return distributionUtils;
    }

    @NonNull
    public ServerProvider getServerProvider() {
        return serverProvider;
    }

    @NonNull
    public NetworkConnectivity getConnectivity() {
        return connectivity;
    }

    @NonNull
    public DataSubject<PushReceivedEvent> getPushReceivedSubject() {
        return pushReceivedSubject;
    }

    @NonNull
    public DataSubject<DriverRatingUpdatedEvent> getDriverRatingUpdatedSubject() {
        return driverRatingUpdatedSubject;
    }

    @NonNull
    public ErrorService getErrorService() {
        return errorService;
    }

    @NonNull
    public ResponseHelper getResponseHelper() {
        return responseHelper;
    }

    @NonNull
    public UserDataHelper getUserDataHelper() {
        // Returns the cart field, the UserDataHelper made at the end of the constructor.
        return cart;
    }

}

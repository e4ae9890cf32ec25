/*
 * Holds the signed-in user's session: user Fid, email and password, saved in UserPreferences and
 * restored in the constructor. The user state (guest, anonymous or logged in) is judged from these
 * fields. validateUser checks them against the user cookie that the default CookieManager keeps
 * for the current server host. The cached User is refreshed by model update events and by
 * updateSessionInfo, and observers read it through getUserUpdates. logOut clears preferences,
 * cookies, caches and notifications, and notifies LogOutObserver listeners.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LoginCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RegisterCommand;
import com.zalmeria.android.foodlerapp.app.NotificationService;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.notifications.gcm.GoogleCloudMessagingRegistrar;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.observe.Subject;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class ZalmeriaSession {
    private static final String SESSIONEMAIL = "com.zalmeria.android.session.emailaddress";
    private static final String SESSIONUSERID = "com.zalmeria.android.session.userFid";
    private static final String SESSIONPASSWORD = "com.zalmeria.android.session.password";
    /**
     * Name of the cookie whose value carries the user id; the cookie lookups below use the literal
     * cu as well.
     */
    public static final String USER_COOKIE = "cu";

    @Nullable
    private Fid<User> userFid;

    @Nullable
    private String emailAddress;

    @Nullable
    private String password;

    @NonNull
    private final UserPreferences preferences;
    @NonNull
    private final ServerProvider serverProvider;
    @NonNull
    private final ErrorService errorService;
    @NonNull
    private final NotificationService notificationService;
    @NonNull
    private final ModelCache modelCache;
    @NonNull
    private final GoogleCloudMessagingRegistrar googleCloudMessagingRegistrar;

    /**
     * Kept in memory only, so it starts false for every new session object.
     */
    private boolean deviceInfoWasRegistered = false;

    @NonNull
    private final Subject<LogOutObserver> logOutSubject = new Subject<>();

    /**
     * getUserUpdates returns this as ObservableData, and getUser reads its current value.
     */
    @NonNull
    private final PersistentDataSubject<User> cachedUser = new PersistentDataSubject<>();

    public ZalmeriaSession(@NonNull UserPreferences preferences, @NonNull GoogleCloudMessagingRegistrar googleCloudMessagingRegistrar,
                          @NonNull NotificationService notificationService, @NonNull ServerProvider serverProvider,
                          @NonNull ErrorService errorService, @NonNull ResponseHelper responseHelper, @NonNull ModelCache modelCache) {
        this.preferences = preferences;
        this.googleCloudMessagingRegistrar = googleCloudMessagingRegistrar;
        this.notificationService = notificationService;
        this.serverProvider = serverProvider;
        this.errorService = errorService;
        this.modelCache = modelCache;

        // Only a non-blank stored id restores userFid; email and password are restored as stored,
        // possibly null.
        String userIdString = preferences.getString(SESSIONUSERID, null);
        if (StringUtils.isNotBlank(userIdString))
            this.userFid = new Fid<>(User.class, userIdString);

        this.emailAddress = preferences.getString(SESSIONEMAIL, null);
        this.password = preferences.getString(SESSIONPASSWORD, null);

        errorService.setUserId(userFid);
        // Each batch of updated models is checked for the session's user id, which is read when
        // the event arrives, so a later login is picked up without registering again.
        responseHelper.modelUpdates().addObserver(new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent data) {
                if (ZalmeriaSession.this.userFid != null) {
                    User updatedUser = data.getModel(ZalmeriaSession.this.userFid);
                    if (updatedUser != null) {
                        cachedUser.setData(updatedUser);
                    }
                }
            }
        });
    }

    public boolean wasDeviceInfoWasRegistered() {
        return deviceInfoWasRegistered;
    }

    public void setDeviceInfoWasRegistered(boolean inDeviceInfoWasRegistered) {
        deviceInfoWasRegistered = inDeviceInfoWasRegistered;
    }

    @Nullable
    public Fid<User> getUserId() {
        return userFid;
    }

    @Nullable
    public User getUser() {
        return this.cachedUser.getData();
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    /**
     * The states differ by userFid and email: a guest has neither, an anonymous user has an id but
     * no email, and a logged-in user has both. An email without an id matches none of the three.
     */
    public boolean isGuest() {
        return this.userFid == null && StringUtils.isBlank(this.emailAddress);
    }

    public boolean isAnonymous() {
        return this.userFid != null && StringUtils.isBlank(this.emailAddress);
    }

    public boolean isLoggedIn() {
        return this.userFid != null && StringUtils.isNotBlank(this.emailAddress);
    }

    /**
     * Logs the reason when the session is invalid, so the caller gets a boolean and the log gets
     * the cause.
     */
    public boolean hasValidUser() {
        UserValidationError error = validateUser();
        if (error == null) {
            return true;
        } else {
            errorService.log("Session Invalid: " + error.getMessage());
            return false;
        }
    }

    @Nullable
    @CheckResult
    public synchronized UserValidationError validateUser() {
        // Checks run in order and the first failure wins. A cookie id with no session id, or a
        // cookie id that differs from the session id, also clears the session. Expiry is checked
        // only after the cookie id, password and session id are all present and match; null means
        // valid.
        Fid<User> cookieUserFid = userFidInUserCookie();
        if (cookieUserFid != null && this.userFid == null) {
            clearSession();
            return new UserValidationError("User ID cookie is present but session user ID is blank");

        } else if (cookieUserFid == null) {
            return new UserValidationError("No user ID cookie");

        } else if (StringUtils.isBlank(this.password)) {
            return new UserValidationError("No password");

        } else if (this.userFid == null) {
            return new UserValidationError("No user ID");

        } else if (!cookieUserFid.isEqual(this.userFid)) {
            clearSession();
            return new UserValidationError("User ID in cookie does not match user ID in session");
        }

        if (isCookieExpired()) {
            return new UserValidationError("Cookie expired");
        } else {
            return null;
        }
    }

    @Nullable
    private Fid<User> userFidInUserCookie() {
        Fid<User> fid = null;

        HttpCookie userCookie = getUserCookie();
        if (userCookie != null) {
            String cookieValue = userCookie.getValue();
            if (!StringUtils.isBlank(cookieValue)) {
                // The id is the second part of the value split on #, and at least three parts are
                // required: a#123#b yields a Fid built from 123, while a#123 yields null.
                String[] components = cookieValue.split("#");
                if (components.length > 2) {
                    String fidSuffix = components[1];
                    if (!StringUtils.isBlank(fidSuffix)) {
                        fid = new Fid<>(User.class, fidSuffix);
                    }
                }
            }
        }

        return fid;
    }

    /**
     * Updates memory and preferences together; a null user clears the id. The id is stored in
     * prefixed form through FidHelper and read back by the constructor.
     */
    public synchronized void updateSessionInfo(@Nullable String emailAddress, @Nullable User user, @Nullable String password) {
        this.emailAddress = emailAddress;
        this.userFid = user == null? null : user.getFid();
        this.password = password;
        this.preferences.putString(SESSIONUSERID, this.userFid != null? FidHelper.toPrefixedString(this.userFid) : null);
        this.preferences.putString(SESSIONEMAIL, this.emailAddress);
        this.preferences.putString(SESSIONPASSWORD, this.password);
        this.cachedUser.setData(user);
        errorService.setUserId(userFid);
    }

    /**
     * Clears the fields and preferences through updateSessionInfo, then removes every cookie in
     * the default store, not only those of the current server.
     */
    public synchronized void clearSession() {
        updateSessionInfo(null, null, null);
        this.cachedUser.setData(null);
        this.deleteCookies();
    }

    @VisibleForTesting
    public void deleteCookies() {
        // Requires a CookieManager to be installed as the default CookieHandler; otherwise the
        // cast or the call fails.
        CookieManager manager = (CookieManager) CookieHandler.getDefault();
        manager.getCookieStore().removeAll();
    }

    private boolean isCookieExpired() {
        HttpCookie cookie = getUserCookie();
        // A missing cookie counts as expired.
        return cookie == null || cookie.hasExpired();
    }

    private HttpCookie getUserCookie() {
        return cookieWithName("cu");
    }

    private HttpCookie getSecureCookie() {
        return cookieWithName("cs");
    }

    private HttpCookie getSessionCookie() {
        return cookieWithName("JSESSIONID");
    }

    private HttpCookie cookieWithName(String cookieName) {
        String serverName = serverProvider.currentServer().hostName;
        HttpCookie returnval = null;
        CookieManager manager = (CookieManager) CookieHandler.getDefault();

        if (manager != null && manager.getCookieStore() != null) {
            List<HttpCookie> list = manager.getCookieStore().get(URI.create("http://" + serverName));
            for (HttpCookie cookie : list) {
                if (cookie.getName().equalsIgnoreCase(cookieName)) {
                    returnval = cookie;
                }
            }
        }
        return returnval;
    }

    @VisibleForTesting
    public void setUserCookie(@NonNull Fid<User> userId) {
        String serverName = serverProvider.currentServer().hostName;
        CookieManager manager = (CookieManager) CookieHandler.getDefault();
        // Test helper that stores a three-part cookie value with the raw id in the middle, the
        // form that userFidInUserCookie parses.
        manager.getCookieStore().add(URI.create("http://" + serverName), new HttpCookie("cu", "prefix#" + userId.getRawId() + "#postfix"));
    }

    /**
     * A failed login or registration clears the session only when the command carried both an
     * email and a password; any other command type leaves the session unchanged.
     */
    public synchronized void updateSessionInfoFromFailedAuthentication(CommandInterface command) {
        if (command instanceof LoginCommand) {
            if (StringUtils.isNotBlank(((LoginCommand)command).getEmailAddress()) && StringUtils.isNotBlank(((LoginCommand)command).getPassword())) {
                clearSession();
            }
        } else if (command instanceof RegisterCommand) {
            if (StringUtils.isNotBlank(((RegisterCommand)command).getEmailAddress()) && StringUtils.isNotBlank(((RegisterCommand)command).getPassword())) {
                clearSession();
            }
        }
    }

    @NonNull
    public Subject<LogOutObserver> getLogOuts() {
        return logOutSubject;
    }

    @NonNull
    public ObservableData<User> getUserUpdates() {
        return this.cachedUser;
    }

    /**
     * Preferences, best bets and the session are cleared before observers are notified, so
     * observers see the logged-out state; notifications, the messaging registration and the model
     * cache are cleared after the observers have run.
     */
    public synchronized void logOut() {
        this.preferences.clear();
        BestBetsTracker.clearBestBets();
        clearSession();
        logOutSubject.notifyObservers(new Subject.Notifier<LogOutObserver>() {
            @Override
            public void notify(@NonNull LogOutObserver observer) {
                observer.onLogOut();
            }
        });
        this.notificationService.removeAllNotifications();
        googleCloudMessagingRegistrar.clear();
        this.modelCache.clear();
    }

    /**
     * Carries the reason text that hasValidUser logs.
     */
    public static class UserValidationError {
        private final String message;

        public UserValidationError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }
    }

    public interface LogOutObserver {
        void onLogOut();
    }
}

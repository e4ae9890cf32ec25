/*
 * Wraps one SharedPreferences store with typed readers and writers, and every write is committed
 * synchronously through commit. It keeps the default search as JSON, a restaurant list sort, a
 * server override split over four keys, an app-rated flag paired with a stored number, a feature
 * toggle, and a set of dismissed notification ids. Storing a default search also pushes its
 * location and country into the RecentLocationProvider, and setDefaultSearch alone notifies
 * observers through the DataSubject.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.Server;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.search.Country;
import com.zalmeria.android.foodlerapp.ui.home.RecentLocationProvider;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class UserPreferences {
    private static final String DEFAULT_SEARCH = "DEFAULT_SEARCH";
    private static final String PREF_NOTIFICATIONS_DISMISSED = "notificationsDismissed";
    private static final String DEFAULT_RESTAURANT_LIST_SEARCH = "DEFAULT_RESTAURANT_LIST_SEARCH";
    private static final String LEVEL_UP_FORCE_ENABLE = "levelUpForceEnable";
    private static final String PREF_HOST = "com.zalmeria.android.foodlerapp.request.Server.host";
    private static final String PREF_HOST_PORT = "com.zalmeria.android.foodlerapp.request.Server.port";
    private static final String PREF_HOST_SECURE = "com.zalmeria.android.foodlerapp.request.Server.secure";
    private static final String PREF_HOST_USES_SELF_SIGNED_CERTIFICATE = "com.zalmeria.android.foodlerapp.request.Server.usesSelfSignedCertificate";
    private static final String IS_APP_RATED = "IS_APP_RATED";
    private static final String RATED_VERSION = "RATED_VERSION";

    @NonNull
    private final SharedPreferences mPreferences;
    /**
     * Receives one event per setDefaultSearch call; callers subscribe through
     * defaultSearchUpdates.
     */
    @NonNull
    private final DataSubject<DefaultSearchUpdatedEvent> defaultSearchUpdatesSubject = new DataSubject<>();
    @NonNull
    private final RecentLocationProvider recentLocationProvider;

    /**
     * Being a non-static inner class, each event keeps a reference to the UserPreferences that
     * created it.
     */
    public class DefaultSearchUpdatedEvent {
        @NonNull
        public final FindParameters findParameters;

        public DefaultSearchUpdatedEvent(@NonNull final FindParameters findParameters) {
            this.findParameters = findParameters;
        }
    }

    public UserPreferences(@NonNull final SharedPreferences preferences, @NonNull final RecentLocationProvider recentLocationProvider) {
        mPreferences = preferences;
        this.recentLocationProvider = recentLocationProvider;
        // Every new instance clears the stored list sort, so a sort choice never outlasts the
        // object that set it.
        setDefaultRestaurantListSort(null);
    }

    public void clear() {
        // Removes every key, server override and dismissed notifications included; observers
        // receive no event.
        mPreferences.edit().clear().commit();
    }

    /**
     * Forces the level up applet to load
     *
     * @return Should the level up applet be forced to load
     */
    public boolean isLevelUpForceEnabled() {
        return getBool(LEVEL_UP_FORCE_ENABLE, false);
    }

    public void setsLevelUpForceEnabled(boolean levelUpForceEnable) {
        putBoolean(LEVEL_UP_FORCE_ENABLE, levelUpForceEnable);
    }

    /**
     * Any Throwable, such as a ClassCastException when the key holds a non-boolean value, yields
     * the default instead.
     */
    private Boolean getBool(final String pref, final Boolean defaultValue) {
        try {
            return mPreferences.getBoolean(pref, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
     */
    private void putBoolean(String pref, Boolean value) {
        mPreferences.edit().putBoolean(pref, value).commit();
    }

    public String getString(final String pref, final String defaultValue) {
        try {
            return mPreferences.getString(pref, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * A null value deletes the key, so later reads return the caller's default.
     */
    public void putString(@NonNull final String pref, @Nullable final String value) {
        if (value == null) {
            mPreferences.edit().remove(pref).commit();
        } else {
            mPreferences.edit().putString(pref, value).commit();
        }
    }

    private void removeKey(final String pref) {
        mPreferences.edit().remove(pref).commit();
    }

    private void putInt(String pref, int value) {
        mPreferences.edit().putInt(pref, value).commit();
    }

    private int getInt(final String pref, final int defaultValue) {
        try {
            return mPreferences.getInt(pref, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * Determines if the app has been rated on the current version of the app.
     *
     * @return Whether the current version of the app has been rated.
     */
    public boolean isAppRated() {
        // True only when the flag is set and the stored number equals 21000023, the constant
        // setAppRated writes; a missing number reads as -1, which gives false.
        return getBool(IS_APP_RATED, false) && ratedAppVersion() == 21000023;
    }

    public void setAppRated(final boolean isAppRated) {
        // Writing -1 when unrated keeps isAppRated false whatever the flag holds.
        if (isAppRated) {
            putInt(RATED_VERSION, 21000023);
        } else {
            putInt(RATED_VERSION, -1);
        }
        putBoolean(IS_APP_RATED, isAppRated);
    }

    public int ratedAppVersion() {
        return getInt(RATED_VERSION, -1);
    }

    @Nullable
    public FindParameters getDefaultSearch() {
        // Reads straight from the store; a missing key means no default search.
        final String parametersAsString = mPreferences.getString(DEFAULT_SEARCH, null);
        if (parametersAsString == null) {
            return null;
        }

        final FindParameters result = JSONUtils.fromJson(parametersAsString, FindParameters.class);
        if (result != null) {
            try {
                // Called only as a check and its output discarded; if it throws, the stored search
                // is treated as absent and null is returned.
                result.toFormattedString("validation");
            } catch (RuntimeException e) {
                return null;
            }
        }
        return result;
    }

    /**
     * Replaces only the location part; prompts shown, pickup flag and scheduled time are carried
     * over, or set to an empty set, false and null when nothing is stored.
     */
    public void setDefaultSearchLocation(@NonNull final FindLocationParameters parameters) {
        final FindParameters defaultSearch = getDefaultSearch();
        final FindParameters newParameters;
        if (defaultSearch == null) {
            newParameters = new FindParameters(parameters, Collections.<FindParameters.Prompt>emptySet(), false, null);
        } else {
            newParameters = new FindParameters(parameters, defaultSearch.promptsShown, defaultSearch.forPickup, defaultSearch.scheduledTime);
        }
        setDefaultSearch(newParameters);
    }

    /**
     * The order lets observers that read preferences during the event already see the new search
     * and the cleared sort.
     */
    public void setDefaultSearch(@NonNull final FindParameters findParameters) {
        setDefaultSearchSilently(findParameters);
        setDefaultRestaurantListSort(null);
        defaultSearchUpdatesSubject.notifyObservers(new DefaultSearchUpdatedEvent(findParameters));
    }

    /**
     * Sends no event and leaves the sort alone. An exact location is recorded with its accuracy,
     * otherwise a query location with null accuracy; with neither, the last location is left as it
     * was. The country is always set from the stored code.
     */
    public void setDefaultSearchSilently(@NonNull final FindParameters findParameters) {
        mPreferences.edit()
                .putString(DEFAULT_SEARCH, JSONUtils.toJson(findParameters))
                .commit();
        if (findParameters.location != null) {
            recentLocationProvider.setLastDeterminedLocation(findParameters.location, findParameters.accuracy);
        } else if (findParameters.queryLocation != null) {
            recentLocationProvider.setLastDeterminedLocation(findParameters.queryLocation, null);
        }

        recentLocationProvider.setLastDeterminedCountry(Country.countryWithCode(findParameters.country));
    }

    @Nullable
    public String getDefaultRestaurantListSort() {
        return getString(DEFAULT_RESTAURANT_LIST_SEARCH, null);
    }

    public void setDefaultRestaurantListSort(@Nullable final String sort) {
        putString(DEFAULT_RESTAURANT_LIST_SEARCH, sort);
    }

    /**
     * The host key decides whether an override exists; secure defaults to true, and the port
     * defaults to Server.defaultPort for that secure flag.
     */
    @Nullable
    public Server getServerPreference() {
        final String host = getString(PREF_HOST, null);
        if (host != null) {
            final boolean secure = getBool(PREF_HOST_SECURE, true);
            final boolean usesSelfSignedCertificate = getBool(PREF_HOST_USES_SELF_SIGNED_CERTIFICATE, false);
            return new Server(host, secure, usesSelfSignedCertificate, getInt(PREF_HOST_PORT, Server.defaultPort(secure)));
        }
        return null;
    }

    /**
     * Null removes all four keys, so getServerPreference then returns null.
     */
    public void setCurrentServer(@Nullable final Server server) {
        if (server == null) {
            removeKey(PREF_HOST);
            removeKey(PREF_HOST_SECURE);
            removeKey(PREF_HOST_USES_SELF_SIGNED_CERTIFICATE);
            removeKey(PREF_HOST_PORT);
        } else {
            putString(PREF_HOST, server.hostName);
            putBoolean(PREF_HOST_SECURE, server.secure);
            putBoolean(PREF_HOST_USES_SELF_SIGNED_CERTIFICATE, server.usesSelfSignedCertificate);
            putInt(PREF_HOST_PORT, server.port);
        }
    }

    @NonNull
    public Observable<DataObserver<DefaultSearchUpdatedEvent>> defaultSearchUpdates() {
        return defaultSearchUpdatesSubject;
    }

    /**
     * When no set is stored the empty set is used, so the answer is false.
     */
    public boolean hasNotificationBeenDismissed(@NonNull final String notificationId) {
        return mPreferences.getStringSet(PREF_NOTIFICATIONS_DISMISSED, Collections.<String>emptySet()).contains(notificationId);
    }

    public void logNotificationDismissed(@NonNull final String notificationId) {
        // The set is copied before adding to it because the set returned by getStringSet must not
        // be modified; adding an id already present changes nothing but still commits.
        final Set<String> notificationIds = new LinkedHashSet<>(mPreferences.getStringSet(PREF_NOTIFICATIONS_DISMISSED, Collections.<String>emptySet()));
        notificationIds.add(notificationId);
        mPreferences.edit()
                .putStringSet(PREF_NOTIFICATIONS_DISMISSED, notificationIds)
                .commit();
    }
}

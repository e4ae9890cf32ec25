/*
 * Holds the latest server properties in memory and persists them to private SharedPreferences, so
 * they survive restarts. The constructor restores them, update replaces and saves them, and
 * needsUpdatedServerSettings reports when they are more than an hour old. The feature getters read
 * the cached properties and return false or null whenever the relevant section is absent. The
 * LevelUp flag can also be forced on through UserPreferences.
 */
package com.zalmeria.android.foodlerapp.database.model.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.ServerPropertiesResponse;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.datetime.Duration;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

/**
 * This class is for accessing current server settings.
 */
public class ServerSettings {

    private static final String SERVER_PROPERTIES_PREF_NAME = "serverProperties";
    private static final String SERVER_PREF_KEY = "properties";
    private static final String LAST_UPDATE_EPOCH_PREF_KEY = "lastUpdate";
    /**
     * Properties saved more than this long ago count as stale in needsUpdatedServerSettings.
     */
    private static final Duration PROPERTIES_EXPIRATION
            = Duration.hours(1);

    @NonNull
    private final SharedPreferences preferences;
    @NonNull
    private final UserPreferences userPreferences;
    /**
     * Null until properties are restored from preferences or passed to update. Every getter below
     * checks for this.
     */
    @Nullable
    private ServerPropertiesResponse.Properties mInstance;
    @Nullable
    private Instant lastUpdated;

    public ServerSettings(@NonNull Context context,
                          @NonNull UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
        preferences = context.getSharedPreferences(SERVER_PROPERTIES_PREF_NAME, Context.MODE_PRIVATE);
        long lastUpdateEpoch = preferences.getLong(LAST_UPDATE_EPOCH_PREF_KEY, 0);
        // A stored time of 0 is the default for a missing key, meaning nothing was ever saved. In
        // that case both fields stay null and a refresh is reported as needed.
        if (lastUpdateEpoch != 0) {
            lastUpdated = new Instant(lastUpdateEpoch);
            mInstance = JSONUtils.fromJson(preferences.getString(SERVER_PREF_KEY, null), ServerPropertiesResponse.Properties.class);
        }
    }

    public synchronized void update(ServerPropertiesResponse.Properties properties) {
        // Updates memory before writing to disk. commit writes synchronously on the calling
        // thread, and the JSON and timestamp are written in one edit.
        mInstance = properties;
        lastUpdated = Instant.now();
        preferences.edit()
                .putString(SERVER_PREF_KEY, JSONUtils.toJson(properties))
                .putLong(LAST_UPDATE_EPOCH_PREF_KEY, lastUpdated.getMillis())
                .commit();
    }

    public synchronized boolean needsUpdatedServerSettings() {
        // Stale when nothing is cached or when the last update plus one hour is already past. For
        // example, an update at 10:00 reports true from just after 11:00 onward.
        return mInstance == null || lastUpdated == null
               || lastUpdated.plus(PROPERTIES_EXPIRATION).isBeforeNow();
    }

    public synchronized boolean isLevelUpEnabled() {
        // The user-side force flag enables LevelUp even when the server sends no levelup section.
        return userPreferences.isLevelUpForceEnabled() || (
                mInstance != null && mInstance.levelup != null && mInstance.levelup.display
        );
    }

    public synchronized boolean isVenmoEnabled() {
        return mInstance != null && mInstance.venmo != null && mInstance.venmo.display;
    }

    /**
     * Returns an Version object with the currently supported version
     * Returns null if no such version entry exists
     *
     * @return current supported android version {@link Version}, or null if it is blank
     */
    @Nullable
    public synchronized Version supportedAndroidAppVersion() {
        // Builds a Version only when every nested level is present and the supported string is not
        // blank. Otherwise it returns null.
        return (mInstance != null &&
                mInstance.android != null &&
                mInstance.android.version != null &&
                StringUtils.isNotBlank(mInstance.android.version.supported)) ?
                new Version(mInstance.android.version.supported) : null;
    }

    public boolean isBraintreeEnabled() {
        // Braintree counts as enabled whenever the server supplied any non-null tokenization key.
        return getBraintreeTokenizationKey() != null;
    }

    @Nullable
    public String getBraintreeTokenizationKey() {
        return mInstance != null && mInstance.braintree != null ?
                mInstance.braintree.tokenizationKey : null;
    }

    public boolean isBitcoinEnabled() {
        return mInstance != null && mInstance.bitcoin != null && mInstance.bitcoin.display;
    }

    public boolean isLoyaltyEarningEnabled() {
        return mInstance != null && mInstance.loyalty != null && mInstance.loyalty.earning;
    }

    public boolean isLoyaltyRedeemingEnabled() {
        return mInstance != null && mInstance.loyalty != null && mInstance.loyalty.redeeming;
    }

    /**
     * Shown only while redeeming is on, and only if earning is also on or the user already has
     * points or Zalmeria Bucks to spend. A null user sees it only when earning is enabled.
     */
    public boolean isLoyaltyRedemptionVisibleFor(@Nullable User user) {
        return isLoyaltyRedeemingEnabled()
               && (isLoyaltyEarningEnabled()
                   || (user != null
                       && (user.getPoints() > 0 || user.getZalmeriaBucks().getRawValue() > 0)));
    }
}

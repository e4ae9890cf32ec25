package com.zalmeria.android.foodlerapp.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.braintreepayments.api.Venmo;
import com.zalmeria.android.foodlerapp.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.scvngr.levelup.deeplinkauth.DeepLinkAuthUtil;

import java.util.Locale;

/**
 * Helpers for determining the current app distribution mechanism, e.g. Google Play vs Amazon
 */
public class DistributionUtils {
    private static final String GOOGLE_PLAY_URI_FORMAT = "market://details?id=%s";
    private static final String AMAZON_APP_STORE_URI_FORMAT = "amzn://apps/android?p=%s";
    private static final String AMAZON_APP_STORE_PACKAGE_ID = "com.amazon.venezia";
    private static final String GOOGLE_PLAY_URL_FORMAT =
            "https://play.google.com/store/apps/details?id=%s";
    private static final String AMAZON_APP_STORE_URL_FORMAT =
            "http://www.amazon.com/gp/mas/dl/android?p=%s";

    /**
     * The context.
     */
    private final @NonNull Context context;

    /**
     * Constructs a new {@link DistributionUtils}.
     */
    public DistributionUtils(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Checks if this is an Amazon device or the app was installed from the Amazon App Store.
     */
    private boolean isAmazon() {
        // True if either the device maker or the brand is Amazon, ignoring case, or if the given
        // package was installed by the Amazon App Store package.
        return Build.MANUFACTURER.equalsIgnoreCase("Amazon") ||
                Build.BRAND.equalsIgnoreCase("Amazon") ||
                AMAZON_APP_STORE_PACKAGE_ID.equalsIgnoreCase(context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName()));
    }

    /**
     * Checks if Google Play Services is appropriate for this distribution and runtime (e.g. Google Play is installed).
     */
    public boolean isGooglePlayServicesSupported() {
        // Returns true whenever the device is not Amazon. On Amazon it is true only when Play
        // Services reports SUCCESS.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                ConnectionResult.SUCCESS || !isAmazon();
    }

    /**
     * Gets an app install URI specific to the current app distribution.
     */
    public @NonNull String getInstallUri(@NonNull String packageId) {
        // Gives a store scheme URI for opening the store app. Use getInstallUrl for an https/http
        // web link.
        return isAmazon() ?
                String.format(AMAZON_APP_STORE_URI_FORMAT, packageId) :
                String.format(GOOGLE_PLAY_URI_FORMAT, packageId);
    }

    /**
     * Gets an app install URL specific to the current app distribution.
     */
    public @NonNull String getInstallUrl(@NonNull String packageId) {
        return isAmazon() ?
                String.format(Locale.US, AMAZON_APP_STORE_URL_FORMAT, packageId) :
                String.format(Locale.US, GOOGLE_PLAY_URL_FORMAT, packageId);
    }

    /**
     * Checks if the LevelUp app is available to be launched for the current app distribution.
     */
    public boolean isLevelUpAppAvailable() {
        // Outside Amazon this is always true. On Amazon it is true only when the LevelUp app is
        // actually present.
        return !isAmazon() || DeepLinkAuthUtil.isLevelUpAvailable(context);
    }

    /**
     * Checks if the Venmo app is available to be launched for the current app distribution.
     */
    public boolean isVenmoAppAvailable() {
        // Same rule as isLevelUpAppAvailable: always true outside Amazon, otherwise only if Venmo
        // is installed.
        return !isAmazon() || Venmo.isVenmoInstalled(context);
    }

    /**
     * Gets the app store name, which is {@code "Google Play"} or {@code "Amazon App Store"}.
     */
    public @NonNull String getAppStoreName() {
        // The name comes from string resources, so it follows the app's translations.
        return isAmazon() ? context.getString(R.string.amazon_app_store) : context.getString(R.string.google_play);
    }
}

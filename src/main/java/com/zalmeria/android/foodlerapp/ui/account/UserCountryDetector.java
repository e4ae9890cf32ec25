package com.zalmeria.android.foodlerapp.ui.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.zalmeria.android.foodlerapp.database.model.search.Country;
import com.zalmeria.android.foodlerapp.ui.home.RecentLocationProvider;

import java.util.Locale;

/**
 * Guesses which supported {@link Country} the user is in, e.g. to pick the address form's default
 * country and to limit address autocomplete to it.
 */
public class UserCountryDetector {
    private final @NonNull Context context;
    private final @NonNull RecentLocationProvider recentLocationProvider;

    public UserCountryDetector(@NonNull Context context,
                               @NonNull RecentLocationProvider recentLocationProvider) {
        // Only the application context is kept, even if an activity is passed in.
        this.context = context.getApplicationContext();
        this.recentLocationProvider = recentLocationProvider;
    }

    /**
     * In order: the country of the last search location, the SIM's country, the mobile network's
     * country, the device locale's country. A country that is not supported is skipped, and the
     * United States is the fallback.
     */
    @NonNull
    public Country getUserCountry() {
        Country country = recentLocationProvider.getLastDeterminedCountry();
        if (country == null) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                country = knownCountry(telephonyManager.getSimCountryIso());
                if (country == null) {
                    country = knownCountry(telephonyManager.getNetworkCountryIso());
                }
            }
        }
        if (country == null) {
            country = knownCountry(Locale.getDefault().getCountry());
        }
        return country != null ? country : Country.UNITED_STATES;
    }

    /**
     * Only two-letter codes are looked up, since countryWithCode also matches country names.
     */
    @Nullable
    private static Country knownCountry(@Nullable String isoCode) {
        return isoCode != null && isoCode.length() == 2 ? Country.countryWithCode(isoCode) : null;
    }
}

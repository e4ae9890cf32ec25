package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Utility methods associated with differences in distance units for different locales.
 */
public enum  DistanceUtils {
    /**
     * An enum with no constants cannot be instantiated, so it only carries static helpers.
     */
    ;

    /**
     * Multiplying kilometres by this gives miles. For example, 10 km gives 6.2137 mi.
     */
    private static final double MILES_PER_KILOMETER = .62137D;

    /**
     * US symbols always give '.' as the decimal mark, whatever the user's locale. "0.##" shows at
     * most two decimals and drops trailing zeros, so 6.2137 becomes "6.21" and 5.0 becomes "5".
     */
    private static final DecimalFormat DISTANCE_FORMAT =
            new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Formats the given distance as a string suitable for displaying to the user based on their locale.
     */
    public static @NonNull String formatDistance(double distanceKilometers, @NonNull Locale locale) {
        // The distance is always passed in kilometres and is converted only for imperial locales.
        return usesImperialUnits(locale) ?
                DISTANCE_FORMAT.format(distanceKilometers * MILES_PER_KILOMETER) + " mi" :
                DISTANCE_FORMAT.format(distanceKilometers) + " km";
    }

    /**
     * Returns {@code true} if the given {@link Locale} uses Imperial units of measurement (e.g. miles).
     */
    public static boolean usesImperialUnits(@NonNull Locale locale) {
        boolean result;

        try {
            // getISO3Country throws MissingResourceException when the country has no three-letter
            // code. The catch below treats that case as imperial.
            switch (locale.getISO3Country()) {
                case "USA": // United States
                case "GBR": // United Kingdom
                case "BUR": // Burma
                case "BLZ": // Belize
                case "MMR": // Burma/Myanmar
                case "ASM": // American Samoa
                case "LBR": // Liberia
                case "GUM": // Guam
                case "MNP": // Northern Mariana Islands
                case "CYM": // Cayman Islands
                case "TCA": // Turks & Caicos Islands
                case "BHS": // Bahamas
                case "DMA": // Dominica
                case "FLK": // Falklan Islands
                case "IMN": // Isle of Man
                case "GBG": // Guernsey
                case "GBJ": // Jersey
                case "WSM": // Samoa
                    result =  true;
                    break;
                default:
                    result = false;
            }
        } catch (MissingResourceException e) { // if the Locale has no countryCode it will throw this Exception
            result =  true;
        }

        return result;
    }
}

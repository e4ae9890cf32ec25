/*
 * Describes the countries that addresses can belong to and picks one for an address. Each subclass
 * supplies fixed labels and loads its own state or province abbreviations from string-array
 * resources. The base class reads those abbreviations once per instance and caches them
 * deduplicated and sorted. The static lookups scan knownCountries: first by code or name, then by
 * state abbreviation. defaultCountryForExistingAddress chains the two lookups and falls back to
 * the United States.
 */
package com.zalmeria.android.foodlerapp.database.model.search;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class Country {

    @NonNull
    public static final Country UNITED_STATES = new UnitedStates();
    @NonNull
    public static final Country CANADA = new Canada();
    @NonNull
    public static final List<Country> knownCountries = Collections.unmodifiableList(new ArrayList<Country>() {
        {
            add(CANADA);
            add(UNITED_STATES);
        }
    });

    /**
     * Country code is an 2 character alphabetic code, see ISO 3166-1 alpha 2
     *
     * @return country code
     */
    public abstract String getCountryCode();

    public abstract String getName();
    // What is this country's name for a state or province
    public abstract String getNounForState();
    public abstract String getNounForZipcode();
    protected abstract ArrayList<String> stateInfo(@NonNull Resources resources);

    /**
     * Stays null until the first getStateAbbreviations call. It is then filled from whichever
     * Resources that call passed, and later calls reuse it whatever Resources they pass.
     */
    private ArrayList<String> stateAbbreviations;

    public List<String> getStateAbbreviations(@NonNull Resources resources) {
        if (stateAbbreviations == null) {
            stateAbbreviations = new ArrayList<>();
            ArrayList<String> info = stateInfo(resources);
            for (String abbr : info) {
                // Drops repeated entries from the resource array, so each abbreviation appears
                // once.
                if (!stateAbbreviations.contains(abbr)) {
                    stateAbbreviations.add(abbr);
                }
            }
            // Sorts alphabetically in place. Callers all receive this same cached list object
            // rather than a copy.
            Collections.sort(stateAbbreviations);
        }
        return stateAbbreviations;
    }

    @Nullable
    public static Country countryWithCode(@Nullable String code) {
        // A blank or null code gives null. Otherwise either the two-letter code or the full name
        // matches, ignoring case, so "ca", "CA" and "canada" all return CANADA.
        if (!StringUtils.isBlank(code)) {
            for (Country country : knownCountries) {
                if (country.getCountryCode().equalsIgnoreCase(code) ||
                    country.getName().equalsIgnoreCase(code)) {
                    return country;
                }
            }
            return null;
        }
        else {
            return null;
        }
    }

    @Nullable
    public static Country countryWithState(String state, @NonNull Resources resources) {
        if (!StringUtils.isBlank(state)) {
            for (Country country : knownCountries) {
                List<String> stateAbbreviations = country.getStateAbbreviations(resources);
                // This match is exact and case-sensitive, unlike countryWithCode. A state matches
                // only if it equals an entry in a country's resource array character for
                // character.
                if (stateAbbreviations.contains(state)) {
                    return country;
                }
            }
        }
        return null;
    }

    @NonNull
    public static Country defaultCountryForExistingAddress(@NonNull Address address, @NonNull Resources resources) {
        // Tries the address's country field first, then infers the country from its state, and
        // only then defaults. The result is never null.
        Country country = countryWithCode(address.getCountry());
        if (country == null) {
            country = countryWithState(address.getState(), resources);
        }
        if (country == null) {
            country = Country.UNITED_STATES;
        }
        return country;
    }

    @Override
    public int hashCode() {
        // Depends only on the fixed country code, so the hash never changes for an instance.
        return getCountryCode().hashCode();
    }

    @Override
    public String toString() {
        return "Country{" +
               "name=" + getName() +
               '}';
    }

    private static class UnitedStates extends Country {

        @Override
        public String getCountryCode() {
            return "US";
        }

        @Override
        public String getName() {
            return "United States";
        }

        @Override
        public String getNounForState() {
            return "State";
        }

        @Override
        public String getNounForZipcode() {
            return "Zip";
        }

        @Override
        protected ArrayList<String> stateInfo(@NonNull Resources resources) {
            // Returns a fresh mutable list on each call. In practice the getStateAbbreviations
            // cache means this runs once per instance.
            String[] states = resources.getStringArray(R.array.states_abbr);
            ArrayList<String> temp = new ArrayList<>();
            temp.addAll(Arrays.asList(states));
            return temp;
        }
    }

    private static class Canada extends Country {

        @Override
        public String getCountryCode() {
            return "CA";
        }

        @Override
        public String getName() {
            return "Canada";
        }

        @Override
        public String getNounForState() {
            return "Province";
        }

        @Override
        public String getNounForZipcode() {
            return "Postal code";
        }

        @Override
        protected ArrayList<String> stateInfo(@NonNull Resources resources) {
            String[] states = resources.getStringArray(R.array.canada_provinces_abbr);
            ArrayList<String> temp = new ArrayList<>();
            temp.addAll(Arrays.asList(states));
            return temp;
        }
    }
}

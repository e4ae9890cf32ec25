/*
 * Builds the Places autocomplete request URL from the user's text, an optional location, a country
 * and an API key, and names Response as the class its JSON reply is parsed into. getURL reads the
 * base URL on each call through GoogleAPI.placesBaseUrl, so it follows the "places.url" system
 * property whenever that is set.
 */
package com.zalmeria.android.foodlerapp.api.google;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.google.model.AutoCompletePrediction;
import com.zalmeria.android.foodlerapp.database.model.search.Country;
import com.zalmeria.android.foodlerapp.utils.LatLng;

import java.util.List;
import java.util.Locale;

public class AutoCompleteQuery implements GoogleAPI<AutoCompleteQuery.Response> {
    public static class Response {
        @Nullable public List<AutoCompletePrediction> predictions;
    }

    private final String input;
    @Nullable private final LatLng location;
    @NonNull private final Country countryCode;
    private final String apiKey;

    /**
     * Sent with every request, even when no location is given; String.valueOf of this float yields
     * "5000.0", so that is the text the server receives.
     */
    private static final float RADIUS = 5000.f;

    public AutoCompleteQuery(
            String input, @Nullable LatLng location, @NonNull Country countryCode, @NonNull String googleApiKey) {
        this.input = input;
        this.location = location;
        this.countryCode = countryCode;
        this.apiKey = googleApiKey;
    }

    @Override
    @NonNull public String getURL() {
        Uri.Builder url = Uri.parse(GoogleAPI.placesBaseUrl() + "/maps/api/place/autocomplete/json").buildUpon()
                             .appendQueryParameter("input", input)
                             .appendQueryParameter("sensor", "true")
                             .appendQueryParameter("key", apiKey);
        // The location goes out as "lat,lng", e.g. lat 1.5 and lng 2.25 give "1.5,2.25"; with a
        // null location the parameter is left out but the radius is still sent.
        if (location != null) {
            url.appendQueryParameter("location", location.lat + "," + location.lng);
        }
        url.appendQueryParameter("radius", String.valueOf(RADIUS));
        url.appendQueryParameter("language", "en");
        url.appendQueryParameter("type", "geocode");
        // Locale.US keeps the lower-casing independent of the device locale, so a code of "DE"
        // always becomes "components=country:de".
        url.appendQueryParameter("components", String.format("country:%s", countryCode.getCountryCode().toLowerCase(Locale.US)));
        return url.toString();
    }

    @Override
    @NonNull public Class<Response> getResponseClass() {
        return Response.class;
    }
}

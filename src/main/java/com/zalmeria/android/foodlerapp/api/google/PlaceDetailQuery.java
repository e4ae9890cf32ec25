/*
 * Builds the Places details URL for a single place id and API key, asking for English results, and
 * names Response as the parse target. The reply's "result" object is read into the one
 * GooglePlaceDetail field.
 */
package com.zalmeria.android.foodlerapp.api.google;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.google.model.GooglePlaceDetail;

public class PlaceDetailQuery implements GoogleAPI<PlaceDetailQuery.Response> {
    public static class Response {
        public GooglePlaceDetail result;
    }

    private final String placeId;
    private final String apiKey;

    public PlaceDetailQuery(@NonNull String placeId, @NonNull String googleApiKey) {
        this.placeId = placeId;
        this.apiKey = googleApiKey;
    }

    @Override
    @NonNull public String getURL() {
        // The base URL is read on each call, so the "places.url" system property applies to every
        // URL built.
        return Uri.parse(GoogleAPI.placesBaseUrl() + "/maps/api/place/details/json").buildUpon()
                .appendQueryParameter("placeid", placeId)
                .appendQueryParameter("sensor", "true")
                .appendQueryParameter("key", apiKey)
                .appendQueryParameter("language", "en")
                .toString();
    }

    @Override
    @NonNull public Class<Response> getResponseClass() {
        return Response.class;
    }
}

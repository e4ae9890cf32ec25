/*
 * Converts Rating to and from JSON numbers. A null or unspecified rating is written as null, and
 * null is read back as Rating.NONE rather than as a null reference.
 */
package com.zalmeria.android.foodlerapp.utils.json;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * <code>TypeAdapter for Rating</code> used for JSON parsing
 */

public class RatingTypeAdapter extends TypeAdapter<Rating> {

    @Override
    public void write(@NonNull JsonWriter out, Rating rating) throws IOException {
        if (rating == null || !Rating.isSpecified(rating)) {
            out.nullValue();
        }
        else {
            out.value(Rating.value(rating));
        }
    }

    @Override
    public Rating read(@NonNull JsonReader in) throws IOException {
        Rating value;
        JsonToken token = in.peek();

        switch (token) {
            case NULL:
                in.nextNull();
                value = Rating.NONE;
                break;
            case NUMBER:
                // The number is read as a double and narrowed to float. A value such as 4.25 stays
                // exact, but very precise values lose digits. Strings, including "4.5", fail with
                // IOException.
                value = new Rating((float)in.nextDouble());
                break;
            default:
                throw new IOException("Expected NUMBER for Rating but found " + in.peek());
        }

        return value;
    }
}

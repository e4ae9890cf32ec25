/*
 * Maps ZalmeriaScalableImageUrl to a plain JSON string. write emits its toString text, and read
 * passes the string to the constructor. JSON null maps to a null reference in both directions.
 */
package com.zalmeria.android.foodlerapp.utils.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * <code>TypeAdapter for ZalmeriaScalableImageUrl</code> used for JSON parsing
 */

public class ZalmeriaScalableImageUrlTypeAdapter extends TypeAdapter<ZalmeriaScalableImageUrl> {

    @Override
    public void write(@NonNull JsonWriter out, @Nullable ZalmeriaScalableImageUrl url) throws IOException {
        if (url == null) {
            out.nullValue();
        }
        else {
            out.value(url.toString());
        }
    }

    @Override
    @Nullable
    public ZalmeriaScalableImageUrl read(@NonNull JsonReader in) throws IOException {
        ZalmeriaScalableImageUrl value;

        switch (in.peek()) {
            case NULL:
                // nextNull must consume the token; otherwise the reader would still be positioned
                // on it for the next value.
                in.nextNull();
                value = null;
                break;
            case STRING:
                value = new ZalmeriaScalableImageUrl(in.nextString());
                break;
            default:
                // Numbers, booleans, arrays and objects are rejected. peek is called again only to
                // name the unexpected token, and it does not consume it.
                throw new IOException("Expected STRING for ZalmeriaScalableImageUrl but found " + in.peek());
        }

        return value;
    }
}

/*
 * Raises an unchecked exception when a parsed reply carries error information. throwIfErrors reads
 * the error keys through JsonErrorInterface, joins the messages into one text and collects
 * errorFields. It throws only when some message or field was found. The exception keeps the code,
 * the fields and a GenericObjectContainer over the reply for later typed lookups.
 * GsonErrorInterface adapts a Gson JsonObject and turns malformed or missing values into null
 * instead of exceptions.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZalmeriaResponseException extends RuntimeException {
    /**
     * Keys that throwIfErrors reads from the reply; Arrays.asList gives a fixed-size list.
     */
    public static final List<String> ERROR_KEYS = Arrays.asList("err", "error", "errors", "errorFields");

    @NonNull
    public final String errorCode;

    @NonNull
    private final String errorText;

    @NonNull
    private final List<String> errorFields;

    @NonNull
    private final GenericObjectContainer json;

    public ZalmeriaResponseException(@NonNull String errorText, @NonNull String errorCode, @NonNull List<String> errorFields, @NonNull GenericObjectContainer json) {
        super(errorText);
        this.errorText = errorText;
        this.errorCode = errorCode;
        this.errorFields = errorFields;
        this.json = json;
    }

    @NonNull
    public String getErrorText() {
        return this.errorText;
    }

    @NonNull
    public List<String> getErrorFields() {
        return this.errorFields;
    }

    @NonNull
    public GenericObjectContainer getResponse() {
        return this.json;
    }

    /**
     * Convenience method to create ZalmeriaResponseExceptions
     * directly from a JsonObject
     *
     * @param json The JsonObject to check for errors
     */
    public static void throwIfErrors(final JsonObject json) {
        // The container converts a key's JSON value to the requested class with the shared Gson
        // instance and returns null when the key is absent.
        ZalmeriaResponseException.throwIfErrors(new GsonErrorInterface(json), new GenericObjectContainer() {
            @Nullable
            @Override
            public <T> T get(@NonNull String key, @NonNull Class<T> clazz) {
                final JsonElement obj = json.get(key);
                if (obj == null) return null;
                else return JSONUtils.getGson().fromJson(obj, clazz);
            }
        });
    }

     /**
      * @param errorContainer The JSON Error container returns the top level keys for the error type as well
      *                       as keys for the sub objects if it finds them.
      * @param json Internal representation of the JSON
      */
    public static void throwIfErrors(JsonErrorInterface errorContainer, GenericObjectContainer json) {
        String text;
        String code = "";
        ArrayList<String> messages = new ArrayList<>();

        // Messages are gathered in order: err, error as a string, error.detail, then each entry of
        // errors. For example {"error":"Bad","errors":["a","b"]} gives the text Bad, a and b
        // joined by newlines, with an empty code.
        String s = errorContainer.getString("err");
        if (s != null) messages.add(s);

        s = errorContainer.getString("error");
        if (s != null) messages.add(s);

        // Only one of the two error forms can match: a string value makes getContainer return
        // null, and an object value makes the getString above return null.
        JsonErrorInterface o = errorContainer.getContainer("error");
        if (o != null) {
            s = o.getString("detail");
            if (s != null) messages.add(s);
            String c = o.getString("code");
            if (c != null) code = c;
        }

        List<String> a = errorContainer.getJSONArray("errors");
        if (a != null) messages.addAll(a);

        if (messages.isEmpty())
            text = null;
        else
            text = TextUtils.join("\n", messages);

        List<String> errorFields = null;

        // Any failure while reading errorFields is ignored and treated as no fields.
        try {
            errorFields = errorContainer.getJSONArray("errorFields");
        } catch (Throwable ignored) {
        }

        if (errorFields == null) errorFields = new ArrayList<>();

        // Now we have collected all our errors, throw exception if any
        if (text == null && errorFields.size() <= 0)
            return;

        // Fields alone are enough to throw, so the text defaults to Error and the exception
        // message is never null.
        if (text == null) {
            text = "Error";
        }

        throw new ZalmeriaResponseException(text, code, errorFields, json);
    }

    /**
     * Typed lookup into the reply kept by the exception, so handlers can read extra values without
     * the raw JSON.
     */
    public interface GenericObjectContainer {
        @Nullable
        <T> T get(@NonNull String key, @NonNull Class<T> clazz);
    }

    /**
     * Key lookups that report absent or mistyped values as null; getContainer allows reading
     * nested objects such as error.
     */
    private interface JsonErrorInterface {

        @Nullable
        String getString(@NonNull String key);

        @Nullable
        List<String> getJSONArray(@NonNull String key);

        @Nullable
        JsonErrorInterface getContainer(@NonNull String key);
    }

    public static class GsonErrorInterface implements JsonErrorInterface {
        @NonNull
        private final JsonObject json;

        public GsonErrorInterface(@NonNull JsonObject json) {
            this.json = json;
        }

        @Nullable
        @Override
        public String getString(@NonNull String key) {
            // A missing key causes a NullPointerException, and JSON null, objects and arrays of
            // other than one element throw as well; all of these end as null. A number or boolean
            // value is returned as its text.
            String s = null;
            try {
                s = this.json.get(key).getAsString();
            } catch (RuntimeException ignored) {
            }
            return s;
        }

        @Nullable
        @Override
        public List<String> getJSONArray(@NonNull String key) {
            List<String> strings = null;

            final JsonArray arr;
            try {
                // getAsJsonArray casts the member, so a non-array value throws and yields null,
                // and a missing key also yields null.
                arr = this.json.getAsJsonArray(key);
                if (arr == null) return null;
            } catch (RuntimeException ignored) {
                return strings;
            }

            strings = new ArrayList<>();
            // All or nothing: one element that is not a primitive, such as a nested object or JSON
            // null, makes the whole result null instead of a partial list.
            for (JsonElement el : arr) {
                try {
                     strings.add(el.getAsString());
                } catch (RuntimeException ignored) {
                    strings = null;
                    break;
                }
            }

            return strings;
        }

        @Nullable
        @Override
        public GsonErrorInterface getContainer(@NonNull String key) {
            // Null for a missing key or a value that is not an object; otherwise the nested object
            // is wrapped.
            GsonErrorInterface errorInterface = null;
            final JsonObject container;
            try {
                container = this.json.get(key).getAsJsonObject();
            } catch (RuntimeException e) {
                return errorInterface;
            }

            errorInterface = new GsonErrorInterface(container);

            return errorInterface;
        }
    }
}

/*
 * Streams a JSON object response one key at a time. Keys holding a colon and a known prefix become
 * entries of the model map. The key equal to the root class's simple name becomes the root. Error
 * keys pass the whole response to the error check, and any other key is skipped.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class ModelResponse<T> {
    /**
     * Maps the part of a key before its first colon to the class its value is read into; e.g. key
     * "OS:12" gives prefix "OS" and an OrderSummary.
     */
    private static final Map<String, Class<?>> fidPrefixMap = new HashMap<>();
    static {
        fidPrefixMap.put("OS", OrderSummary.class);
    }

    private T root = null;
    private Map<String, Object> modelObjects = new HashMap<>();

    public ModelResponse(Class<T> rootClass, String response) {
        Gson gson = JSONUtils.getGson();

        JsonReader reader = new JsonReader(new StringReader(response));
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();

                // indexOf > 0 needs at least one character before the colon, so a key starting
                // with ':' falls through to the other branches.
                if (key.indexOf(":") > 0) {
                    Class<?> cls = fidPrefixMap.get(key.split(":")[0]);
                    if (cls != null) {
                        modelObjects.put(key, gson.fromJson(reader, cls));
                    } else {
                        reader.skipValue();
                    }
                } else if (rootClass.getSimpleName().equals(key)) {
                    // The root stays null when no key matches the root class's simple name; a
                    // repeated model key keeps the later value.
                    root = gson.fromJson(reader, rootClass);
                } else if (ZalmeriaResponseException.ERROR_KEYS.contains(key)) {
                    JsonObject error = gson.fromJson(response, JsonObject.class);
                    ZalmeriaResponseException.throwIfErrors(error);
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public T getRoot() {
        return root;
    }

    public Map<String, Object> getModelObjects() {
        return modelObjects;
    }
}

/*
 * Holds one shared Gson, built once with the Rating, ZalmeriaScalableImageUrl and Fid adapters,
 * plus lenient helpers that pull typed values out of JsonObject and JsonArray trees. Most getters
 * catch Throwable and return a fixed default, so a missing key, a bad index, a JSON null and a
 * wrong type all give the same result. Conversions from elements to objects go through getGson, so
 * the registered adapters also apply to nested values.
 */
package com.zalmeria.android.foodlerapp.utils.json;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>JSONUtils</code> allows for tightly-managed gson singleton object
 * 	instance for use throughout application.
 * 
 */

public enum JSONUtils {
	/**
	 * With no constants, the enum only holds static members and cannot be instantiated.
	 */
	;
	
	@NonNull
	private static final Gson gson;
	static
	{
		gson = new GsonBuilder()
    		.registerTypeAdapter(Rating.class, new RatingTypeAdapter())
    		.registerTypeAdapter(ZalmeriaScalableImageUrl.class, new ZalmeriaScalableImageUrlTypeAdapter())
    		.registerTypeAdapterFactory(new FidTypeAdapterFactory())
    		.create();
	}
	
	@NonNull
	public static Gson getGson()
	{
		return gson;
	}

    @NonNull
	public static String getStringOrEmptyString(final JsonObject dict, final String key) {
		// A missing key makes dict.get return null, so the call throws NullPointerException and
		// the catch yields "". A number such as 3 comes back as "3", while an object or array
		// value throws and yields "".
		String ret = "";
		try {
			ret = dict.get(key).getAsString();
			if (ret == null) {
				ret = "";
			}
		}
		catch (Throwable e) {
			ret = "";
		}
		return ret;
	}

    @NonNull
	public static String getStringOrEmptyString(final JsonArray dict, final int index) {
		String ret = "";
		try {
			ret = dict.get(index).getAsString();
		}
		catch (Throwable e) {			
		}
		return ret;
	}

	public static boolean getBooleanOrFalse(final JsonObject dict, final String key) {
		boolean ret = false;
		try {
			ret = dict.get(key).getAsBoolean();
		}
		catch (Throwable e) {
		}
		return ret;
	}

	public static int getIntegerOrZero(final JsonObject dict, final String key) {
		int ret = 0;
		try {
			// Text such as "abc" throws NumberFormatException inside the try and leaves 0, so a
			// stored 0 and an unreadable value look the same.
			ret = dict.get(key).getAsInt();
		}
		catch (Throwable e) {
		}
		return ret;
	}

	public static int getIntegerOrZero(final JsonArray dict, final int index) {
		int ret = 0;
		try {
			ret = dict.get(index).getAsInt();
		}
		catch (Throwable e) {
		}
		return ret;
	}

	public static double getDoubleOrZero(final JsonObject dict, final String key) {
		double ret = 0;
		try {
			ret = dict.get(key).getAsDouble();
		}
		catch (Throwable e) {
		}
		return ret;
	}

	public static double getDoubleOrZero(final JsonArray dict, final int index) {
		double ret = 0;
		try {
			Double value = dict.get(index).getAsDouble();
			if (value == null) {
				value = 0.0;
			}
			ret = value;
		}
		catch (Throwable e) {
		}
		return ret;
	}

	public static float getFloatOrNegativeOne(final JsonObject dict, final String key) {
		// The fallback is -1 rather than 0, so a missing or unreadable value differs from a stored
		// 0.
		float ret = -1;
		try {
			ret = dict.get(key).getAsFloat();
		}
		catch (Throwable e) {
		}
		return ret;
	}

    @Nullable
	public static Rating getRatingOrNull(final JsonObject dict, final String key) {
		Rating ret = null;
		try {
            JsonElement element = dict.get(key);
            // A missing key returns null here without an exception. A JSON null is a JsonNull
            // element, whose getAsFloat throws, so it also ends at null.
            if (element != null) {
                ret = new Rating(element.getAsFloat());
            }
		}
		catch (Throwable e) {
		}
		return ret;
	}

    @Nullable
	public static <T> T getObjectOrNull(@NonNull JsonObject dictionary, @NonNull String key, @NonNull Class<T> clazz) {
		T ret = null;
		
		try {
			// A missing key passes a null element to Gson, which returns null. A value of the
			// wrong shape throws, and the exception is swallowed.
			ret = getGson().fromJson(dictionary.get(key), clazz);
		}
		catch (Throwable e) {
		}
		
		return ret;
	}

    @NonNull
	public static <T> T getObjectOrNewInstance(JsonObject dictionary, String key, Class<T> clazz) {
		T ret = null; 

		try {
            JsonElement json = dictionary.get(key);
            if (json == null)
            {
                // Needs an accessible no-argument constructor. If creating the instance also fails
                // in the catch below, a RuntimeException without a cause is thrown.
                ret = clazz.newInstance();
            }
            else {
                ret = getGson().fromJson(json, clazz);
            }
		}
		catch (Throwable e) {
			try {
				ret = clazz.newInstance();
			} catch (InstantiationException e1) {
				throw new RuntimeException();
			} catch (IllegalAccessException e1) {
				throw new RuntimeException();
			}
		}
		
		return ret;
	}

    @NonNull
	public static <T> Map<String, T> getMapOrNewInstance(final JsonObject dict, final String key, Class<T> clazz) {

		Map<String, T> ret;
		try {
			ret = new HashMap<>();
			// The result is all or nothing: if any entry fails to convert, the catch replaces the
			// partly filled map with an empty one.
			JsonObject object = dict.get(key).getAsJsonObject();

            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                ret.put(entry.getKey(), toObject(entry.getValue(), clazz));
            }
		}
		catch (Throwable e) {
			ret = new HashMap<>();
		}
		
		return ret;
	}

    @NonNull
	public static JsonArray getJSONArrayOrNewInstance(JsonObject dict, String key) {

		JsonArray ret;
		try {
			ret = dict.get(key).getAsJsonArray();
		}
		catch (Throwable e) {
			ret = new JsonArray();
		}
		
		return ret;
	}

    @NonNull
	public static JsonArray getJSONArrayOrNewInstance(JsonArray dict, int index) {

		JsonArray ret;
		try {
			ret = dict.get(index).getAsJsonArray();
		}
		catch (Throwable e) {
			ret = new JsonArray();
		}
		
		return ret;
	}
	
    @NonNull
	public static List<String> toList(@NonNull JsonArray json) {
		List<String> array = new ArrayList<>();
		
		for (int i = 0; i < json.size(); i++) {
			// Each element goes through the lenient string getter, so the list gets one entry per
			// element and nested objects become "".
			array.add(getStringOrEmptyString(json, i));
		}
		
		return array;
	}

    @NonNull
	public static <T extends ModelObject> List<Fid<T>> getFidList(@NonNull Class<T> cls, @NonNull JsonObject dict, @NonNull String key) {
		JsonArray json = getJSONArrayOrNewInstance(dict, key);
		List<Fid<T>> array = new ArrayList<>();
		
		for (int i = 0; i < json.size(); i++) {
			// Ids are always read as strings, so a numeric element 7 becomes the id "7". A missing
			// key gives an empty list.
			array.add(new Fid<>(cls, getStringOrEmptyString(json, i)));
		}
		
		return array;
	}

    @NonNull
	public static <E> JsonArray toJSONArray(@NonNull Iterable<E> array) {
		JsonArray json = new JsonArray();

		for (E object : array) {
            // toJsonTree uses the shared Gson, so Fid, Rating and ZalmeriaScalableImageUrl
            // elements are written by the custom adapters.
            json.add(getGson().toJsonTree(object));
        }
		
		return json;
	}

    @Nullable
	public static <T> T fromJson(@Nullable String json, @NonNull Class<T> cls)
    {
        return json == null ? null : getGson().fromJson(json, cls);
    }

    @Nullable
	public static <T> T fromJson(@Nullable String json, @NonNull Type type) {
		return json == null ? null : getGson().fromJson(json, type);
	}

    @Nullable
    public static JsonObject fromJson(String jsonText) {
        // Malformed text throws Gson's JsonSyntaxException, and nothing here catches it.
        return getGson().fromJson(jsonText, JsonObject.class);
    }

    @Nullable
	public static String toJson(@Nullable Object obj) {
		return obj == null ? null : getGson().toJson(obj);
	}

    @NonNull
	public static <T> T toObject(@NonNull JsonElement dictionary, @NonNull Class<T> clazz) {
		return getGson().fromJson(dictionary, clazz);
	}

    @NonNull
	public static <T> List<T> getObjectList(JsonObject dictionary, String key, Class<T> clazz) {
		JsonArray jsonItems = getJSONArrayOrNewInstance(dictionary, key);
		List<T> items = new ArrayList<>();
		
		for (JsonElement jsonItem : jsonItems) {
			// Element conversion is not wrapped in a try, so a single element that does not match
			// clazz makes the whole call throw. A missing key, by contrast, only gives an empty
			// list.
			items.add(toObject(jsonItem, clazz));
		}
		
		return items;
	}

    @NonNull
	public static JsonObject getJSONObjectOrNewInstance(JsonObject dict, String key) {

		JsonObject ret;
		try {
			ret = dict.get(key).getAsJsonObject();
		}
		catch (Throwable e) {
			ret = new JsonObject();
		}
		
		return ret;
	}

    @Nullable
	public static JsonObject getJSONObjectOrNull(JsonObject dict, String key) {

		JsonObject ret = null;
		try {
			// Unlike getJSONObjectOrNewInstance, a missing key or a non-object value gives null,
			// so callers can tell absence from an empty object.
			ret = dict.get(key).getAsJsonObject();
		}
		catch (Throwable e) {
		}
		
		return ret;
	}

	@SuppressWarnings("unused")
	public static class EmptyObject {}
}

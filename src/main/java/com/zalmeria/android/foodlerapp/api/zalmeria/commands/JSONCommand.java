/*
 * Base for commands posted to the sync path, whose only parameter "R" holds a JSON array. The
 * array holds the string "cache", then an object with the client's cached hashes, then whatever
 * each subclass appends in addJSONParams. Only hashes set through setCachedHashes before the map
 * is built are included.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class JSONCommand extends Command implements HttpParamsProvider {
    private List<String> cachedHashes;

    @NonNull
    @Override
    public String getPath() {
        return "/sync.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        String jsonArrayString = JSONUtils.toJson(rParamArray());
        // Rejects output that is blank or does not start as an array, so a blank or non-array R
        // value is never returned from here.
        if (StringUtils.isBlank(jsonArrayString) || jsonArrayString.charAt(0) != '[') {
            throw new RuntimeException("jsonArrayString was invalid: " + jsonArrayString);
        }
        // singletonMap is immutable, so callers cannot add more fields to this map.
        return Collections.singletonMap("R", jsonArrayString);
    }


    private JsonArray getCachedHashesAsJSON() {
        JsonArray array = new JsonArray();
        if (cachedHashes != null) {
            for (String hash : cachedHashes) {
                // Blank entries and the text "null" in any case are dropped: ["h1", "", "NULL"]
                // yields ["h1"], and a null list yields [].
                if (StringUtils.isNotBlank(hash) && !"null".equalsIgnoreCase(hash)) {
                    array.add(hash);
                }
            }
        }
        return array;
    }

    public void setCachedHashes(List<String> cachedHashes) {
        this.cachedHashes = cachedHashes;
    }

    private JsonArray rParamArray() {
        JsonArray array = new JsonArray();
        array.add("cache");

        JsonObject cachedHashesDictionary = new JsonObject();
        cachedHashesDictionary.add("hashes", getCachedHashesAsJSON());

        array.add(cachedHashesDictionary);

        addJSONParams(array);

        return array;
    }

    protected abstract void addJSONParams(@NonNull JsonArray array);
}

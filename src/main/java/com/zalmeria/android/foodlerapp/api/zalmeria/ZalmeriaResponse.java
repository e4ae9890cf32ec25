/*
 * Wraps one parsed server reply: the command that produced it, the raw JSON object and the models
 * extracted from it, keyed by Fid. As a ModelStore it answers model lookups from that map only,
 * while getObject, containsKey and getDisplayMessage read the JSON directly. DisplayMessage pairs
 * the displayMsg text with a Field parsed from displayField.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.Command;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.MultiCommand;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ZalmeriaResponse implements ModelStore {
    /**
     * Shared placeholder with an empty multi-command, an empty JSON object and an empty model map;
     * the map from emptyMap cannot be modified.
     */
    @NonNull
    public static final ZalmeriaResponse EMPTY = new ZalmeriaResponse(
            new MultiCommand(Collections.<FidAndDepth>emptyList()),
            new JsonObject(),
            Collections.<Fid<? extends ModelObject>, ModelObject>emptyMap());

    @VisibleForTesting
    public static final String DISPLAY_FIELD = "displayField";
    @VisibleForTesting
    public static final String DISPLAY_MSG = "displayMsg";

    @NonNull
    private final Command command;

    @NonNull
    protected final JsonObject responseDictionary;

    /**
     * getModel casts without checking, so each stored model must be of the type its Fid names.
     */
    @NonNull
    private final Map<Fid<? extends ModelObject>, ModelObject> responseModels;

    public ZalmeriaResponse(@NonNull Command command, @NonNull JsonObject responseDictionary,
                           @NonNull
                                   Map<Fid<? extends ModelObject>, ModelObject> responseModels) {
        this.command = command;
        this.responseDictionary = responseDictionary;
        this.responseModels = responseModels;
    }

    @NonNull
    @Deprecated
    public JsonObject getJson() { return responseDictionary; }

    @Nullable
    public <T> T getObject(@NonNull String key, @NonNull Class<T> clazz) {
        return JSONUtils.getObjectOrNull(responseDictionary, key, clazz);
    }

    @Nullable
    public DisplayMessage getDisplayMessage() {
        String displayMsgStr = JSONUtils.getStringOrEmptyString(responseDictionary, DISPLAY_MSG);
        DisplayMessage message;
        // Blank text means there is no message, so callers must handle a null result.
        if (StringUtils.isBlank(displayMsgStr)) {
            message = null;
        } else {
            DisplayMessage.Field field;
            // valueOf needs the exact enum name: REDUCED maps to REDUCED, while a missing field or
            // any other value, such as lowercase reduced, throws and falls back to UNKNOWN.
            try {
                field = DisplayMessage.Field.valueOf(JSONUtils.getStringOrEmptyString(responseDictionary, DISPLAY_FIELD));
            } catch (NullPointerException | IllegalArgumentException e) {
                field = DisplayMessage.Field.UNKNOWN;
            }
            message = new DisplayMessage(displayMsgStr, field);
        }

        return message;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getModel(@NonNull Fid<T> fid) {
        // Returns null when no model is stored under the fid; because the cast is unchecked, a
        // stored model of another type only fails as a ClassCastException where the caller assigns
        // it.
        return (T) this.responseModels.get(fid);
    }

    @NonNull
    @Override
    public <T> List<T> getModels(@NonNull List<Fid<T>> ids) {
        return ModelStoreUtils.collectModels(ids, this);
    }

    @NonNull
    public Iterable<ModelObject> getModels() {
        // Returns the map's values view, not a copy.
        return this.responseModels.values();
    }

    public boolean containsKey(@NonNull String key) {
        // Checks top-level keys only; a key whose value is JSON null still counts as present.
        return this.responseDictionary.has(key);
    }

    @Override
    public String toString() {
        String cls = getClass().getName();
        // Strips the package, so subclasses print their own simple name; the JSON body is left out
        // of the text.
        cls = cls.substring(cls.lastIndexOf('.') + 1);
        return cls + "{" +
               "command=" + command +
               '}';
    }

    /**
     * Pairs the message text with the screen field it belongs to; both are required.
     */
    public static class DisplayMessage {
        @NonNull
        private final String text;

        @NonNull
        private final Field field;

        public DisplayMessage(@NonNull String text, @NonNull Field field) {
            this.text = text;
            this.field = field;
        }

        @NonNull
        public String getText() {
            return this.text;
        }

        @NonNull
        public Field getField() {
            return this.field;
        }

        /**
         * Constant names must match displayField exactly; UNKNOWN is also the fallback for any
         * other value.
         */
        public enum Field {
            UNKNOWN, REDUCED
        }
    }
}

/*
 * Asks the server to rebuild a past order and exposes the new order's id from the reply. The
 * processor's createResponse is overridden to produce a RecreateOrderResult instead of a plain
 * ZalmeriaResponse. Callers can then cast the response and read resultOrderFid.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class RecreateOrderCommand extends FormCommand {

    @NonNull
    private final Fid<Order> pastOrderId;

    public RecreateOrderCommand(@NonNull Fid<Order> pastOrderId) {
        this.pastOrderId = pastOrderId;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/menu/RecreateOrder.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> body = new HashMap<>();
        // Only the suffix of the past order's fid is sent.
        body.put("pastOrderId", FidHelper.fidSuffix(pastOrderId));
        return body;
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {
            @NonNull
            @Override
            protected ZalmeriaResponse createResponse(@NonNull Command command, @NonNull JsonObject dictionary, @NonNull
                    Map<Fid<? extends ModelObject>, ModelObject> models) {
                // Same parsed dictionary and models, wrapped in the subclass so the result
                // accessors below are available.
                return new RecreateOrderResult(command, dictionary, models);
            }
        };
    }

    /**
     * Reads the id of the recreated order from either a nested "RecreateOrder" object or the top
     * level of the reply.
     */
    public static class RecreateOrderResult extends ZalmeriaResponse {

        @VisibleForTesting
        public static final String RESULT_KEY = "RecreateOrder";
        @VisibleForTesting
        public static final String ID_KEY = "id";

        public RecreateOrderResult(@NonNull Command command, @NonNull JsonObject dictionary, @NonNull
                Map<Fid<? extends ModelObject>, ModelObject> models) {
            super(command, dictionary, models);
        }

        /**
         * Gson's getAsJsonObject returns null when the key is absent and throws when the value is
         * not an object. In the throwing case this falls back to the whole dictionary, so an id at
         * the top level is still found.
         */
        public JsonObject getRecOrder() {
            JsonObject recOrder;
            try {
                recOrder = responseDictionary.getAsJsonObject(RESULT_KEY);
            } catch (Throwable e) {
                recOrder = responseDictionary;
            }
            return recOrder;
        }

        @Nullable
        public String resultOrderId() {
            // getRecOrder is evaluated twice. A missing nested object gives null, and a blank or
            // absent "id" is trimmed to null. So { "RecreateOrder": {"id":" 77 "} } gives "77".
            return getRecOrder() == null ? null : StringUtils.trimToNull(JSONUtils.getStringOrEmptyString(getRecOrder(), ID_KEY));
        }

        @Nullable
        public Fid<Order> resultOrderFid() {
            // Returns null whenever no usable id string was found; otherwise it wraps the id as an
            // Order fid.
            String orderId = resultOrderId();
            return orderId == null ? null : new Fid<>(Order.class, orderId);
        }

    }
}

/*
 * Describes how an order is received: delivery to a saved address, or takeout with a phone number.
 * The setters must be called before getParamsMap, which reads the current field values each time
 * it runs.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class ConfigureDeliveryCommand extends FormCommand {

    @Nullable
    Fid<DeliveryAddress> deliveryAddressId;
    @NonNull
    final Fid<Order> orderId;
    /**
     * Sent as phoneNo when takeout is chosen and setTakeoutPhoneNumber is never called.
     */
    String takeoutPhoneNumber = "UNKNOWN";
    /**
     * False by default, so a fresh command requests takeout.
     */
    boolean isDelivery;
    @NonNull
    final Fid<Restaurant> restaurantId;

    public ConfigureDeliveryCommand(@NonNull Fid<Order> orderId, @NonNull Fid<Restaurant> restaurantId) {
        this.orderId = orderId;
        this.restaurantId = restaurantId;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/order/TakeoutDelivery.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> body = new HashMap<>();
        // Both ids are sent with getRawId here, not fidSuffix.
        body.put("restId", restaurantId.getRawId());
        body.put("orderId", orderId.getRawId());
        String orderType = isDelivery ? "DELIVERY" : "TAKEOUT";
        body.put("orderType", orderType);
        if (isDelivery) {
            // Delivery with no address set sends "0"; for example, setDelivery(true) alone yields
            // orderType DELIVERY and addressId 0, with no phoneNo key.
            String addressId = deliveryAddressId == null ? "0" : FidHelper.fidSuffix(deliveryAddressId);
            body.put("addressId", addressId);
        } else {
            body.put("phoneNo", takeoutPhoneNumber);
        }
        return body;
    }

    public void setDelivery(boolean delivery) {
        isDelivery = delivery;
    }

    public void setDeliveryAddressId(@NonNull Fid<DeliveryAddress> deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    public void setTakeoutPhoneNumber(String takeoutPhoneNumber) {
        this.takeoutPhoneNumber = takeoutPhoneNumber;
    }

}

/*
 * Redeems a gift card code in one of two ways, chosen by whether a restaurant is given. With a
 * restaurant, getPath and getParamsMap target the payment form of the current order. Without one,
 * they target the account-level redemption form. Both methods branch on the same nullable field,
 * so their choices always agree.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class RedeemGiftCardCommand extends FormCommand {

    @NonNull
    private final String giftCode;
    /**
     * Null selects account redemption; non-null selects applying the card during payment for that
     * restaurant.
     */
    @Nullable
    private final Fid<Restaurant> restaurantId;

    public RedeemGiftCardCommand(@NonNull String gcCode, @Nullable Fid<Restaurant> restaurantId) {
        this.giftCode = gcCode;
        this.restaurantId = restaurantId;
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        // With a restaurant, the payment form also needs the restaurant suffix and an operation
        // name.
        if (restaurantId != null) {
            map.put("restId", FidHelper.fidSuffix(restaurantId));
            map.put("_op", "redeemGiftCard");
        }
        // The code's key differs by branch. For example, a restaurant present sends restId,
        // _op=redeemGiftCard, _gcCode=ABC and keepDefaultPayment=true, while no restaurant sends
        // only gcCode=ABC.
        String key = "gcCode";
        if (restaurantId != null) {
            key = "_gcCode";
        }
        map.put(key, this.giftCode);
        if (restaurantId != null) {
            map.put("keepDefaultPayment", "true");
        }
        return map;
    }

    @NonNull
    @Override
    public String getPath() {
        return restaurantId != null ? "/order/Payment.do" : "/user/GcRedemption.do";
    }
}

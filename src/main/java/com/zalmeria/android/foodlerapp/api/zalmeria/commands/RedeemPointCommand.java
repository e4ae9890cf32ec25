/*
 * Submits a points-redemption form for a reward. It always sends the reward, point count, name and
 * a caller-chosen option key. An email is added when it is not blank, and the address block when
 * an address is given.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RedeemPointCommand extends FormCommand {

    @NonNull
    private final String reward;
    private final int redeemPoints;
    @Nullable
    private final String email;
    /**
     * Used as a form field name rather than a value, so the caller decides which key carries
     * optionItemId.
     */
    @NonNull
    private final String optionId;
    @NonNull
    private final String optionItemId;
    @Nullable
    private final Address address;

    @NonNull
    private final String name;

    public RedeemPointCommand(@Nullable String email, @NonNull String name, @NonNull String reward, int redeemPoints,
                              @NonNull String optionId, @NonNull String optionItemId, @Nullable Address address) {
        this.email = email;
        this.name = name;
        this.reward = reward;
        this.redeemPoints = redeemPoints;
        this.optionId = optionId;
        this.optionItemId = optionItemId;
        this.address = address;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/user/PointsRedemption-submit.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> map = new HashMap<>();
        map.put("award", reward);
        map.put("redeemPoints", Integer.toString(redeemPoints));
        map.put("name", name);
        // A null, empty or blank email is omitted entirely rather than sent empty.
        if (!StringUtils.isBlank(email)) {
            map.put("email", email);
        }
        // All eight address-derived fields are added together whenever an address is present, with
        // the address's instructions sent as "specialInstructions".
        if (address != null) {
            map.put("address1", address.getAddress1());
            map.put("address2", address.getAddress2());
            map.put("city", address.getCity());
            map.put("state", address.getState());
            map.put("zip", address.getZip());
            map.put("phone", address.getPhone());
            map.put("phoneExt", address.getPhoneExt());
            map.put("specialInstructions", address.getInstructions());
        }
        // Written last, so an optionId equal to one of the fixed names, such as "name", overwrites
        // that earlier value.
        map.put(optionId, this.optionItemId);
        return map;
    }
}

/*
 * Deletes a saved delivery address; the constructor keeps only the address's id, read once at
 * construction.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class DeleteAddressCommand extends FormCommand {

    @NonNull
    final Fid<DeliveryAddress> deliveryAddressId;

    public DeleteAddressCommand(@NonNull DeliveryAddress deliveryAddress) {
        deliveryAddressId = deliveryAddress.getFid();
    }

    @Override
    @NonNull
    public String getPath() {
        return "/user/DeleteAddress.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        // The id suffix is sent under the underscore-prefixed key _addrId, the only parameter.
        map.put("_addrId", FidHelper.fidSuffix(deliveryAddressId));
        return map;
    }
}

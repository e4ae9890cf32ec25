/*
 * Creates or updates a delivery address through the save-address endpoint, then makes the saved
 * address the default search location. The parameters come from the Address, plus the address id
 * when setDeliveryAddressId was called before sending. The autocomplete result is added as JSON
 * when one was given. On the response, getAddressIdFromResponse reads the saved id, the
 * DeliveryAddress model is looked up in the same response, and a FindLocationParameters built from
 * it is stored in UserPreferences.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import java.util.HashMap;
import java.util.Map;

public class SaveAddressCommand extends FormCommand {
    @NonNull final Address address;
    @Nullable final LatLngAddress autoCompleteAddress;
    @NonNull final UserPreferences userPreferences;

    /**
     * Stays null unless setDeliveryAddressId is called, and only a non-null value adds the _addrId
     * parameter.
     */
    String deliveryAddressId;

    public SaveAddressCommand(@NonNull Address newaddress, @Nullable LatLngAddress autoComplete, @NonNull UserPreferences userPreferences) {
        this.address = newaddress;
        this.autoCompleteAddress = autoComplete;
        this.userPreferences = userPreferences;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/user/SaveAddress.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        final HashMap<String, String> map = new HashMap<>();
        if (deliveryAddressId != null) {
            map.put("_addrId", deliveryAddressId);
        }
        // These keys are put without null checks, so a null getter result ends up as a null value
        // in the HashMap.
        map.put("address1", address.getAddress1());
        map.put("address2", address.getAddress2());
        map.put("city", address.getCity());
        map.put("state", address.getState());
        map.put("zip", address.getZip());
        map.put("phone", address.getPhone());
        map.put("phoneExt", address.getPhoneExt());
        map.put("specialInstructions", address.getInstructions());
        if (autoCompleteAddress != null) {
            // The whole autocomplete result travels as one JSON string under pacAddress.
            map.put("pacAddress", JSONUtils.toJson(autoCompleteAddress));
        }
        return map;
    }

    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {
            @Override
            protected void onResponseCreated(@NonNull final ZalmeriaResponse zalmeriaResponse) {
                // Throws if SaveAddress.address is missing or blank, before any preference is
                // touched.
                final Fid<DeliveryAddress> id = getAddressIdFromResponse(zalmeriaResponse);
                final DeliveryAddress deliveryAddress = ModelStoreUtils.getModel(id, zalmeriaResponse);
                assert deliveryAddress != null;
                // The one effect of a successful save on the client: the default search location
                // now points at the saved delivery address.
                userPreferences.setDefaultSearchLocation(new FindLocationParameters(deliveryAddress));
            }
        };
    }

    /**
     * Public and static, so it can read a save-address response without a command instance. It
     * turns the SaveAddress.address string into a typed DeliveryAddress Fid, and a blank or absent
     * value throws instead of returning.
     */
    @NonNull
    public static Fid<DeliveryAddress> getAddressIdFromResponse(ZalmeriaResponse response) {
        final SaveAddressModel model = response.getObject("SaveAddress", SaveAddressModel.class);
        if (model == null || StringUtils.isBlank(model.address)) {
            throw new RuntimeException("Response is missing SaveAddress.address field.");
        }
        return new Fid<>(DeliveryAddress.class, model.address);
    }

    /**
     * Target type for the SaveAddress object in the response, whose address holds the saved
     * address's id string.
     */
    public static class SaveAddressModel {
        public String address;
    }

}

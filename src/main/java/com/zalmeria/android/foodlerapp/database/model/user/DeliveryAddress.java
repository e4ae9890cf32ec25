/*
 * Represents a saved delivery address record whose fields live in the ModelObject dictionary. Its
 * identity is a Fid built from the inherited fid value, and getAddress decodes the dictionary into
 * an Address.
 */
package com.zalmeria.android.foodlerapp.database.model.user;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

public class DeliveryAddress extends ModelObject {

    @Override
    @NonNull
    public Fid<DeliveryAddress> getFid() {
        return new Fid<>(DeliveryAddress.class, fid);
    }

    @NonNull
    public Address getAddress() {
        // Converts the dictionary again on each call, so callers get a new Address each time.
        return JSONUtils.toObject(dictionary, Address.class);
    }
}

/*
 * Builds a Mockito mock of a delivery address whose getAddress returns a fixed Address from
 * MockAddressBuilder, created anew on each build so built mocks do not share one Address object.
 */
package com.zalmeria.android.foodlerapp.test.utils;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;

import static org.mockito.Mockito.when;

public class MockDeliveryAddressBuilder extends MockModelObjectBuilder<DeliveryAddress> {

    public MockDeliveryAddressBuilder() {
        super(DeliveryAddress.class);
    }

    @Override
    protected void extend(@NonNull DeliveryAddress deliveryAddress) {
        Address address = new MockAddressBuilder().build();
        when(deliveryAddress.getAddress()).thenReturn(address);
    }
}

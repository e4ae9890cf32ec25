/*
 * Builds a real, unmocked Address filled with the same fixed US values on every call, for tests
 * that need a complete address.
 */
package com.zalmeria.android.foodlerapp.test.utils;

import com.zalmeria.android.foodlerapp.database.model.Address;

public class MockAddressBuilder {
    public Address build() {
        Address address = new Address();
        address.setAddress1("123 Fake St");
        address.setCity("Boston");
        address.setState("MA");
        address.setZip("12345");
        address.setCountry("US");
        address.setPhone("202-555-6789");
        return address;
    }
}

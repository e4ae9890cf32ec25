/*
 * Response to saving an address, with an optional suggested address. The suggestion is the
 * database Address plus a list of change strings.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.zalmeria.android.foodlerapp.database.model.Address;

import java.util.List;

public class SaveAddress {
    public static class AddressSuggestion extends Address {
        public List<String> changes;
    }

    public AddressSuggestion suggestion;
}

/*
 * Holds an immutable description of where to search: the device's current location, a free-text
 * query, a saved delivery address or a structured address. Each constructor fills the fields of
 * one source and sets the rest to null. The copy-and-override constructors build a new instance
 * from an existing one with a searched address or a device fix swapped in. FindParameters extends
 * this and passes instances back through the copy constructor.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchedAddress;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.LatLng;

public class FindLocationParameters {

    @Nullable
    public final String queryStr;
    /**
     * True only from the no-arg constructor or when copied from another instance.
     * FindParameters.toFormattedString uses it to show the current-location label instead of any
     * address text.
     */
    public final boolean currentLocationSelected;

    // Delivery address - or null
    @Nullable
    public final Fid<DeliveryAddress> deliveryAddressFid;

    // Current location - or null
    @Nullable
    public final LatLng location;
    /**
     * Set together with location, only by the constructor that takes a fix and accuracy, and
     * otherwise copied or null.
     */
    @Nullable
    public final Float accuracy;

    // Address details
    @Nullable
    public final String address1;
    @Nullable
    public final String address2;
    @Nullable
    public final String city;
    @Nullable
    public final String state;
    @Nullable
    public final String zip;
    @Nullable
    public final String country;
    /**
     * Coordinates that come with a queried or searched address. They are kept apart from location,
     * which comes only from the fix-and-accuracy constructor.
     */
    @Nullable
    public final LatLng queryLocation;


    /**
     * Copies every field. Because all fields are final, a new field must be assigned in each
     * constructor or the class will not compile.
     */
    public FindLocationParameters(@NonNull FindLocationParameters parameters) {
        queryStr = parameters.queryStr;
        currentLocationSelected = parameters.currentLocationSelected;
        deliveryAddressFid = parameters.deliveryAddressFid;
        address1 = parameters.address1;
        address2 = parameters.address2;
        city = parameters.city;
        state = parameters.state;
        zip = parameters.zip;
        country = parameters.country;
        queryLocation = parameters.queryLocation;
        location = parameters.location;
        accuracy = parameters.accuracy;
    }

    /**
     * Default search: use the current location, with no query, address or coordinates.
     */
    public FindLocationParameters() {
        currentLocationSelected = true;
        queryStr = null;
        deliveryAddressFid = null;
        location = null;
        accuracy = null;
        address1 = null;
        address2 = null;
        city = null;
        state = null;
        zip = null;
        country = null;
        queryLocation = null;
    }

    /**
     * Search by free text alone, with no coordinates or address parts.
     */
    public FindLocationParameters(@NonNull String queryStr) {
        this.queryStr = queryStr;
        currentLocationSelected = false;
        deliveryAddressFid = null;
        location = null;
        accuracy = null;
        address1 = null;
        address2 = null;
        city = null;
        state = null;
        zip = null;
        country = null;
        queryLocation = null;
    }

    /**
     * Takes the Fid and the address parts of a saved delivery address but no query text or
     * coordinates. FindParameters formatting then falls back to the address lines.
     */
    public FindLocationParameters(@NonNull DeliveryAddress deliveryAddress) {
        this.deliveryAddressFid = (deliveryAddress.getFid());
        Address addr = deliveryAddress.getAddress();
        this.address1 = addr.getAddress1();
        this.address2 = addr.getAddress2();
        this.city = addr.getCity();
        this.state = addr.getState();
        this.zip = addr.getZip();
        this.country = addr.getCountry();
        queryStr = null;
        currentLocationSelected = false;
        location = null;
        accuracy = null;
        queryLocation = null;
    }

    /**
     * Free-text query with optional coordinates and zip. A non-blank zip alone is enough for
     * FindParameters.getAddress to return an address.
     */
    public FindLocationParameters(@NonNull String queryStr, @Nullable LatLng queryLocation, @Nullable String zip) {
        this.queryStr = queryStr;
        this.queryLocation = queryLocation;
        this.zip = zip;
        deliveryAddressFid = null;
        currentLocationSelected = false;
        address1 = null;
        address2 = null;
        city = null;
        state = null;
        country = null;
        location = null;
        accuracy = null;
    }

    /**
     * queryStr is the address joined onto one line, so formatted output shows that text rather
     * than the separate parts.
     */
    public FindLocationParameters(@NonNull LatLngAddress address) {
        this.queryStr = address.addressAsSingleLine();
        this.queryLocation = address.getLocation();
        this.zip = address.getZip();
        deliveryAddressFid = null;
        currentLocationSelected = false;
        address1 = address.getAddress1();
        address2 = address.getAddress2();
        city = address.getCity();
        state = address.getState();
        country = address.getCountry();
        location = null;
        accuracy = null;
    }

    public FindLocationParameters(@NonNull SearchedAddress address) {
        // The searched address is wrapped in an Address only to build the single-line query text.
        this.queryStr = new Address(address).addressAsSingleLine();
        this.queryLocation = address.location;
        this.address1 = address.address1;
        this.address2 = address.address2;
        this.city = address.city;
        this.state = address.state;
        this.zip = address.zip;
        this.country = address.country;
        currentLocationSelected = false;
        deliveryAddressFid = null;
        location = null;
        accuracy = null;
    }

    /**
     * Keeps the query text, mode, delivery Fid and device fix from parameters, but takes every
     * address part from the searched address. queryLocation uses the searched location and falls
     * back to the old one only when the searched one is null.
     */
    public FindLocationParameters(@NonNull FindLocationParameters parameters, @NonNull SearchedAddress searchedAddress) {
        this.queryStr = parameters.queryStr;
        this.currentLocationSelected = parameters.currentLocationSelected;
        this.deliveryAddressFid = parameters.deliveryAddressFid;
        this.address1 = searchedAddress.address1;
        this.address2 = searchedAddress.address2;
        this.city = searchedAddress.city;
        this.state = searchedAddress.state;
        this.zip = searchedAddress.zip;
        this.country = searchedAddress.country;
        this.location = parameters.location;
        this.accuracy = parameters.accuracy;
        this.queryLocation = searchedAddress.location != null ? searchedAddress.location : parameters.queryLocation;
    }

    /**
     * Swaps in a new device fix and accuracy and copies all else, leaving currentLocationSelected
     * as it was.
     */
    public FindLocationParameters(@NonNull FindLocationParameters parameters, @Nullable LatLng location, @Nullable Float accuracy) {
        this.queryStr = parameters.queryStr;
        this.currentLocationSelected = parameters.currentLocationSelected;
        this.deliveryAddressFid = parameters.deliveryAddressFid;
        this.address1 = parameters.address1;
        this.address2 = parameters.address2;
        this.city = parameters.city;
        this.state = parameters.state;
        this.zip = parameters.zip;
        this.country = parameters.country;
        this.queryLocation = parameters.queryLocation;
        this.accuracy = accuracy;
        this.location = location;
    }
}

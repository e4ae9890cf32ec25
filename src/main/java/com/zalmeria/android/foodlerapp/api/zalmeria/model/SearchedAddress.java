/*
 * Plain data holder for an address result: two street lines, city, state, country, zip, a
 * corrected flag and its coordinates.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.zalmeria.android.foodlerapp.utils.LatLng;

public class SearchedAddress {
    public String address1;

    public String address2;

    public String city;

    public String state;

    public String country;

    public String zip;

    public boolean corrected;

    public LatLng location;
}

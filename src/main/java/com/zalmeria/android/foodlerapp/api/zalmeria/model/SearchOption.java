/*
 * A list of option items plus the selected value as a string, as used by
 * RestaurantsResponse.orderBy.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import java.util.List;

public class SearchOption {
    public List<SearchOptionItem> options;
    public String selected;
}

package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.zalmeria.android.foodlerapp.database.model.search.Country;

/**
 * SpinnerEditText for Country items, which matches CountryAdapter's element type.
 */
public class CountrySpinner extends SpinnerEditText<Country> {
    public CountrySpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}

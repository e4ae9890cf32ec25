/*
 * Supplies a country's state abbreviations as dropdown rows for a SpinnerEditText, using the
 * spinneritem_dropdown layout. ArrayAdapter's own getItem and getPosition satisfy the spinner
 * adapter interface, and each row displays the abbreviation itself.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.search.Country;

public class StateAdapter extends ArrayAdapter<String> implements SpinnerEditText.SpinnerEditTextAdapter<String> {

    public StateAdapter(final Context context, final Country country) {
        super(context, R.layout.spinneritem_dropdown, country.getStateAbbreviations(context.getResources()));
    }

    @NonNull
    @Override
    public String getText(final String item) {
        return item;
    }
}

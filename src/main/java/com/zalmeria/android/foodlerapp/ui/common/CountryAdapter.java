/*
 * Adapts the fixed Country.knownCountries list for a SpinnerEditText, drawing each row as a name
 * label with a flag on its left.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.search.Country;

public class CountryAdapter extends ArrayAdapter<Country> implements SpinnerEditText.SpinnerEditTextAdapter<Country> {


    public CountryAdapter(Context context) {
        super(context, R.layout.spinneritem, Country.knownCountries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the cast assumes every convertView came from the
        // same single-TextView layout.
        TextView text = convertView == null
                ? (TextView) LayoutInflater.from(getContext()).inflate(R.layout.spinneritem_dropdown, parent, false)
                : (TextView) convertView;

        Country item = getItem(position);
        text.setText(item.getName());
        final Drawable image;

        // Only the code "CA" gets the Canadian flag; every other country, whatever its code, shows
        // the US flag.
        if (item.getCountryCode().equals("CA")) {
            //noinspection deprecation
            image = getContext().getResources().getDrawable(R.drawable.flag_canada);
        } else {
            //noinspection deprecation
            image = getContext().getResources().getDrawable(R.drawable.flag_usa);
        }

        text.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);


        return text;
    }

    @NonNull
    @Override
    public String getText(Country item) {
        // The text written into the field for a chosen item is the same name the row displays.
        return item.getName();
    }
}

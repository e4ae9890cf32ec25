package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * Shows Google Places predictions as they come. The predictions are already matched to the typed
 * text by the Places service, so the adapter's filter keeps every item instead of matching
 * prefixes again.
 */
public class GoogleAutoCompleteTextViewAdapter<T> extends AutoCompleteTextViewAdapter<T> {

    public GoogleAutoCompleteTextViewAdapter(Context context) {
        super(context, new ArrayList<T>());
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}

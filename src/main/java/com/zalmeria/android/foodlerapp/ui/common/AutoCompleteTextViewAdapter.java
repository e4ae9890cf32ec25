/*
 * Supplies AutoCompleteTextView suggestions from a list, drawing each through the
 * spinneritem_dropdown layout and keeping that same list in items for subclasses to read.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import com.zalmeria.android.foodlerapp.R;

import java.util.List;

/**
 * An adapter for displaying suggestions in an {@link android.widget.AutoCompleteTextView}.
 */
public class AutoCompleteTextViewAdapter<T> extends ArrayAdapter<T> {

    @NonNull
    protected final List<T> items;

    public AutoCompleteTextViewAdapter(Context context, @NonNull List<T> objects) {
        super(context, R.layout.spinneritem_dropdown, objects);
        this.items = objects;
    }

}

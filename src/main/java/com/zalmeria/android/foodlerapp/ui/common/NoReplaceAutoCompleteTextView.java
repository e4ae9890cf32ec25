package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * Autocomplete field whose typed text stays as it is when a suggestion is picked. The item click
 * listener decides what the pick does instead.
 */
public class NoReplaceAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public NoReplaceAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void replaceText(CharSequence text) {
        // Picking a suggestion leaves the field's text unchanged.
    }
}

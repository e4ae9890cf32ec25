/*
 * Gives a non-generic picker type for String items, such as those from StateAdapter; its three
 * constructors only forward to the matching superclass constructors.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;

public class StateSpinner extends SpinnerEditText<String> {
    public StateSpinner(final Context context) {
        super(context);
    }

    public StateSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public StateSpinner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

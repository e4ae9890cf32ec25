package com.zalmeria.android.foodlerapp.ui.common;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets clickable spans take taps like LinkMovementMethod, but passes a tap that lands on no span
 * on to the view, so the row around the text still gets it.
 */
public class CustomLinkedMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handled = super.onTouchEvent(widget, buffer, event);
        if (!handled && event.getAction() == MotionEvent.ACTION_UP) {
            return widget.performClick();
        }
        return handled;
    }
}

/*
 * Provides a text field that can be focused and clicked and shows a cursor, but opens no soft
 * keyboard and can't be edited by typing. It suits fields whose value is set by code in response
 * to a click. The overrides below make the view non-editable and without a movement method by
 * default.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.method.MovementMethod;
import android.util.AttributeSet;

public class NoInputEditText extends AppCompatEditText {
    public NoInputEditText(Context context) {
        this(context, null);
    }

    public NoInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_FILTER);
        setTextIsSelectable(false);
        setFocusable(true);
        setFocusableInTouchMode(false);
		setCursorVisible(true);
        // TYPE_NULL replaces every input type set above, and this replacement is what keeps the
        // keyboard closed.
        setInputType(InputType.TYPE_NULL);  // ⇐ disables keyboard

        setClickable(true);
        setLongClickable(false);
        setMovementMethod(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		// Runs after every draw and forces the view back to not focusable in touch mode, so a tap
		// acts as a click instead of moving focus.
		setFocusableInTouchMode(false);
    }

    @Override
    protected boolean getDefaultEditable() {
        return false;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return null;
    }
}

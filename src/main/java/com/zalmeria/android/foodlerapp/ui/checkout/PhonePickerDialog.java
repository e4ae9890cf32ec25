/*
 * Wraps a single phone-type text field in an alert dialog, prefilled with the given number, and
 * wires the positive button to the listener.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.zalmeria.android.foodlerapp.R;

/**
 * Asks for the phone number of an order, starting from the current one. OK hands the typed number
 * to the listener; cancel hands nothing.
 */
public class PhonePickerDialog extends AlertDialog {

    public interface PhoneNumberListener {
        void onPhoneNumberEntered(String phoneNumber);
    }

    public PhonePickerDialog(@NonNull Context context, @NonNull final PhoneNumberListener listener, @Nullable String phone) {
        super(context);
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setText(phone);
        // Puts the cursor after the prefilled text so typing appends. A null phone leaves the
        // field empty and the cursor at 0.
        input.setSelection(input.getText().length());
        setTitle(R.string.phonenumber);
        setView(input);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text goes out as typed, not trimmed or checked, so a cleared field sends an
                // empty string.
                listener.onPhoneNumberEntered(input.getText().toString());
            }
        });
        // The cast picks the OnClickListener overload over the Message one; with a null listener
        // the button only dismisses.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}

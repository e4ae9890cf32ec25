package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Rewrites typed digits as a two-decimal amount. Typing any character other than a digit or '.'
 * stops the formatting until the field is cleared to empty.
 */
public class TipFormattingTextWatcher implements TextWatcher {

    public interface TipFormattedListener {
        void onTipFormatted(@NonNull String userFormattedTip);
    }

    private boolean mSelfChange = false;
    private boolean mStopFormatting;
    @NonNull
    private final TipFormattedListener mListener;


    public TipFormattingTextWatcher(@NonNull TipFormattedListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // count is the number of characters about to be replaced. Removing a character other than
        // a digit or '.' turns formatting off.
        if (!mSelfChange && !mStopFormatting && count > 0 && hasSeparator(s, start, count)) {
            stopFormatting();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!mSelfChange && !mStopFormatting && count > 0 && hasSeparator(s, start, count)) {
            stopFormatting();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mStopFormatting) {
            // When formatting is stopped, we reset it when the input is resetted to empty
            mStopFormatting = s.length() != 0;
        } else if (!mSelfChange) {
            String formatted = reformat(s, Selection.getSelectionEnd(s));

            if (formatted != null) {
                // The replace below fires this watcher again. The flag keeps that nested call from
                // reformatting a second time.
                mSelfChange = true;

                s.replace(0, s.length(), formatted, 0,
                        formatted.length());

                // Input filters on the Editable may alter the replaced text. The listener only
                // hears about text that matches the formatted string exactly.
                if (formatted.equals(s.toString())) {
                    // Move the cursor to the end of the reformatted text.
                    Selection.setSelection(s, s.length());
                    if (mListener != null) {
                        mListener.onTipFormatted(s.toString());
                    }
                }

                mSelfChange = false;
            }
        }
    }

    /*
    *
    * This will consider the first numbers as currency, inserting a separator between the dollars and cents.
    *
    * For e.g. X -> 0.0X, XX -> 0.XX, XXX -> X.XX, XXXXX -> XXX.XX
    *
    * */
    private String reformat(CharSequence s, int cursor) {
        // Remove all previous separators
        StringBuilder nextStr = new StringBuilder(s.toString().replace(".", ""));

        // Remove leading zeroes
        while (nextStr.length() > 0 && nextStr.charAt(0) == '0') {
            nextStr.replace(0, 1, "");
        }

        // Pad with leading zeroes up to 3 digits
        while (nextStr.length() < 3) {
            // Example: "0.05" plus a typed "7" becomes "0057", then "57" after stripping zeros,
            // then "057" after padding. The result is "0.57". Empty input ends up as "0.00".
            nextStr.insert(0, "0");
        }

        // remove exceeding numbers
        if (nextStr.length() > 5) {
            // Keeps at most five digits, so the largest value is "999.99".
            nextStr.replace(5, nextStr.length(), "");
        }

        // insert separator
        int decimalIndex = nextStr.length() - 2;
        nextStr.insert(decimalIndex, ".");

        return nextStr.toString();
    }

    private void stopFormatting() {
        mStopFormatting = true;
    }


    private boolean hasSeparator(CharSequence s, int start, int count) {
        for (int i = start; i < start + count; i++) {
            char c = s.charAt(i);
            if (!isNonSeparator(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * '.' is allowed because the formatter inserts it itself.
     */
    private boolean isNonSeparator(char c) {
        return (c >= '0' && c <= '9') || (c == '.');
    }

}

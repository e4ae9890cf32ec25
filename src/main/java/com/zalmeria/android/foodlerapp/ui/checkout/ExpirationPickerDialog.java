/*
 * A dialog with two NumberPickers for a card's expiration month and year, which reports the choice
 * to a Listener as a YearMonth. Months come from a string-array resource. Years are a static list
 * covering the current year through ten years later. After the dialog is shown, the positive
 * button's click handler is replaced by this class, so the dialog closes only after the listener
 * has been called. Picker indices are saved and restored across instance state.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.ZalmeriaPickerDialog;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.YearMonth;

import java.util.ArrayList;
import java.util.TimeZone;

public class ExpirationPickerDialog extends ZalmeriaPickerDialog implements DialogInterface.OnClickListener, View.OnClickListener {
    private static final String dayValue = "day";
    private static final String timeValue = "time";
    /**
     * Filled once, when the class loads. For a current year Y it holds the 11 strings Y through
     * Y+10 and does not change while the process lives.
     */
    private static final ArrayList<String> years;

    static {
        years = new ArrayList<>();
        final int thisYear = DateTime.now(TimeZone.getDefault()).getYear();
        for (int i = thisYear; i <= thisYear + 10; i++) {
            years.add(String.valueOf(i));
        }
    }

    private final Listener mListener;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    public ExpirationPickerDialog(@NonNull Context context, @NonNull Listener listener, @Nullable YearMonth def) {
        super(context);
        mListener = listener;

        String[] months = context.getResources().getStringArray(R.array.months);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.timepicker_dialog, null, false);

        setView(view);

        setTitle(R.string.expiration_date);
        monthPicker = (NumberPicker) view.findViewById(R.id.picker1);
        yearPicker = (NumberPicker) view.findViewById(R.id.picker2);

        setPicker(monthPicker, months);
        setPicker(yearPicker, years.toArray(new String[years.size()]));

        if (def != null) {
            //months are 0 indexed
            monthPicker.setValue(def.month - 1);
            // A default year outside the list gives indexOf of -1, which Math.max turns into 0,
            // the first year.
            yearPicker.setValue(Math.max(0, years.indexOf(String.valueOf(def.getYear()))));
        }

        // The null listener here is replaced in onShow by this class's View.OnClickListener.
        // Pressing Set then goes through onClick(View) instead of the dialog's automatic dismiss.
        setButton(BUTTON_POSITIVE, "Set", (DialogInterface.OnClickListener) null);
        // onClick ignores every button except positive, so Cancel just closes the dialog through
        // the dialog's own button handling.
        setButton(BUTTON_NEGATIVE, "Cancel", this);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = getButton(BUTTON_POSITIVE);
                if (b != null) {
                    b.setOnClickListener(ExpirationPickerDialog.this);
                }
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            if (mListener != null) {
                // Converts the year index back to its year string and the month index to 1-based.
                // Indices 1 and 2 give the second year in the list and month 3. dismiss runs only
                // after the listener is called.
                mListener.onYearMonthSet(new YearMonth(Integer.parseInt(years.get(yearPicker.getValue())), monthPicker.getValue() + 1));
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        onClick(this, BUTTON_POSITIVE);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle instance = super.onSaveInstanceState();
        // The dayValue key stores the month index and the timeValue key stores the year index. The
        // restore below reads them back in the same pairing.
        instance.putInt(dayValue, monthPicker.getValue());
        instance.putInt(timeValue, yearPicker.getValue());
        return instance;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        monthPicker.setValue(savedInstanceState.getInt(dayValue));
        yearPicker.setValue(savedInstanceState.getInt(timeValue));
    }

    public interface Listener {
        void onYearMonthSet(@NonNull YearMonth yearMonth);
    }
}

/*
 * Shows a two-wheel picker dialog for choosing a pickup or delivery day and time, and acts as the
 * passive view of TimePickerDialogPresenter. The dialog creates the two NumberPickers and hands
 * the presenter a ViewContract that reads and writes their values. The presenter fills the wheels,
 * reacts to day changes and reports the final choice to the listener. The picker indices are the
 * shared state: they index into the day keys and into the chosen day's time list, and they are
 * saved and restored with the instance state.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.common.ZalmeriaPickerDialog;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;

import java.util.TimeZone;

/**
 * A dialog with a day picker and a time picker, offering the days and times given by {@link TimePickerDialogPresenter.DaysAndTimes}.
 */
public class TimePickerDialog extends ZalmeriaPickerDialog implements DialogInterface.OnClickListener, View.OnClickListener {
    /**
     * Bundle keys under which the selected day and time indices are saved and read back.
     */
    private static final String dayValue = "dayValue";
    private static final String timeValue = "timeValue";
    @NonNull private final NumberPicker mDayPicker;
    @NonNull private final NumberPicker mTimePicker;
    @NonNull private final TimePickerDialogPresenter presenter;

    public TimePickerDialog(@NonNull Context context,
                            @NonNull TimeZone dateTimeZone,
                            @NonNull TimePickerDialogPresenter.PickerMode mode,
                            @Nullable DateTime requestedTime,
                            @NonNull TimePickerDialogPresenter.OnTimeSetListener listener,
                            @NonNull TimePickerDialogPresenter.DaysAndTimes daysAndTimes) {
        super(context);

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.timepicker_dialog, null, false);

        setView(view);
        setTitle(getContext().getString((mode == TimePickerDialogPresenter.PickerMode.Pickup) ? R.string.pickup_time : R.string.delivery_time));

        mDayPicker = (NumberPicker)view.findViewById(R.id.picker1);
        mDayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The presenter field is read only when a change fires, which is after the
                // constructor has assigned it.
                presenter.onSelectedDayIndexChanged(oldVal, newVal);
            }
        });
        mTimePicker = (NumberPicker) view.findViewById(R.id.picker2);
        // Both buttons route to onClick below, and only the positive button acts there.
        setButton(DialogInterface.BUTTON_POSITIVE, "Set", this);
        setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", this);

        // Both pickers must already be assigned here, because the presenter's constructor
        // immediately calls setDayValues and setTimeValues through the contract below.
        presenter = new TimePickerDialogPresenter(
            ZalmeriaApplication.component(getContext()).dateTimeFormatter(),
            dateTimeZone,
            daysAndTimes,
            listener,
            new TimePickerDialogPresenter.ViewContract() {
                @Override
                public void setDayValues(String[] strings) {
                    setPicker(mDayPicker, strings);
                }

                @Override
                public void setSelectedDayIndex(int index) {
                    mDayPicker.setValue(index);
                }

                @Override
                public void setSelectedTimeIndex(int index) {
                    mTimePicker.setValue(index);
                }

                @Override
                public void setTimeValues(String[] strings) {
                    setPicker(mTimePicker, strings);
                }

                @Override
                public int getSelectedDayIndex() {
                    return mDayPicker.getValue();
                }

                @Override
                public int getSelectedTimeIndex() {
                    return mTimePicker.getValue();
                }
            });
        // Runs after the presenter has filled both wheels. A null or unlisted time leaves the
        // selection as the presenter set it up.
        presenter.setSelectedDateAndTimeIfValid(requestedTime);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                // Only Set submits: the presenter reports the choice to the listener and the
                // dialog then closes. Other buttons fall through with no action here.
                presenter.onSubmit();
                dismiss();
                break;
        }
    }

    @Override
    public void onClick(View dialog) {
        // A view click is handled exactly like pressing Set.
        onClick(this, BUTTON_POSITIVE);
    }

    @Override
    @NonNull
    public Bundle onSaveInstanceState() {
        final Bundle instance = super.onSaveInstanceState();
        // Only the two indices are saved, since the lists they index into are rebuilt from
        // daysAndTimes.
        instance.putInt(dayValue, mDayPicker.getValue());
        instance.putInt(timeValue, mTimePicker.getValue());
        return instance;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // NumberPicker.setValue does not fire the change listener, so the presenter is told of the
        // day change by hand and uses the old index to carry the time across. The time index is
        // restored only afterwards, because rebuilding the time list resets it to 0.
        final int oldDayIndex = mDayPicker.getValue();
        mDayPicker.setValue(savedInstanceState.getInt(dayValue));
        presenter.onSelectedDayIndexChanged(oldDayIndex, mDayPicker.getValue());
        mTimePicker.setValue(savedInstanceState.getInt(timeValue));
    }
}

/*
 * AlertDialog base for picker dialogs that restyles platform widgets orange. show recolors the
 * title divider once the dialog views exist. setPicker swaps the NumberPicker's private divider
 * drawable by reflection, loads the displayed values into a zero-based range, and makes the
 * picker's inner text field non-editable, so values change only by scrolling.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;

import java.lang.reflect.Field;

public abstract class ZalmeriaPickerDialog extends AlertDialog {
    protected ZalmeriaPickerDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        // Looked up by name at runtime. An id of 0 means the resource does not exist, and a null
        // view means the layout has no divider. Either case is skipped. This runs after super.show
        // so that the views exist.
        int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        if (dividerId != 0) {
            View divider = this.findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(getContext().getResources().getColor(R.color.zalmeria_orange));
            }
        }
    }

    protected void setPicker(NumberPicker picker, String[] minutesList) {
        // The selection divider drawable is not exposed publicly, so it is replaced via reflection
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        // Stops at the first field with that name. If none exists, the default divider stays.
        // Failures are reported instead of thrown, and the rest of the setup still runs.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, getContext().getResources().getDrawable(R.drawable.divider_orange));
                } catch (IllegalArgumentException e) {
                    ZalmeriaApplication.component(getContext()).errors().report(e);
                } catch (Resources.NotFoundException e) {
                    ZalmeriaApplication.component(getContext()).errors().report(e);
                } catch (IllegalAccessException e) {
                    ZalmeriaApplication.component(getContext()).errors().report(e);
                }
                break;
            }
        }
        // Shrinks the range to 0 before swapping the values, so the old range never exceeds the
        // new array's length. The range is then set to match the array, for example 4 entries give
        // 0 to 3.
        picker.setMaxValue(0);
        picker.setDisplayedValues(minutesList);
        picker.setMinValue(0);
        picker.setMaxValue(minutesList.length - 1);

        EditText pickerInnerEditText = null;
        // Takes the first EditText child, if any, and turns off selection, the soft input, the
        // cursor and the movement method so the value cannot be typed in.
        for (int j = 0; j < picker.getChildCount(); j++) {
            final View child = picker.getChildAt(j);
            if (child instanceof EditText) {
                pickerInnerEditText = (EditText) child;
                break;
            }
        }
        if (pickerInnerEditText != null) {
            pickerInnerEditText.setTextIsSelectable(false);
            pickerInnerEditText.setInputType(InputType.TYPE_NULL);
            pickerInnerEditText.setCursorVisible(false);
            pickerInnerEditText.setMovementMethod(null);
        }
    }
}

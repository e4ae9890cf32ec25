/*
 * Shows or hides the soft keyboard through the activity's InputMethodManager.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public enum SoftKeyboardUtils {;

    public static void show(Activity activity, View field) {
        // The field is focused first, so the keyboard is requested for that field.
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hide(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is taken from the currently focused view; with no focus, or no input
        // method manager, nothing happens.
        View editText = activity.getCurrentFocus();
        if (editText != null && imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}

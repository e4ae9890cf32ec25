/*
 * Static helpers that build and immediately show AlertDialogs, either with a single positive
 * button that can run a listener or as a simple cancelable message with an OK button.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.zalmeria.android.foodlerapp.R;

public enum DialogUtil {
    /**
     * An enum with no constants cannot be instantiated, so these methods can only be called
     * statically.
     */
    ;

    @VisibleForTesting
    public static final int DIALOG_DISMISS_STRING_ID = R.string.ok;

    @NonNull
    public static AlertDialog showDialogWithOkButton(@NonNull Context context, @NonNull String message, @Nullable DialogInterface.OnClickListener listener) {
        return showDialogWithButton(context, message, context.getString(DIALOG_DISMISS_STRING_ID), listener);
    }

    @NonNull
    public static AlertDialog showDialogWithOkButton(@NonNull Context context, @NonNull String message) {
        return showDialogWithOkButton(context, message, null);
    }

    @NonNull
    public static AlertDialog showDialogWithButton(@NonNull Context context, @NonNull String message, @NonNull String button, @Nullable DialogInterface.OnClickListener listener) {
        // The message is parsed as HTML and turned back into a plain string, so tags are dropped
        // and any styling is lost.
        @SuppressWarnings("deprecation") String html = Html.fromHtml(message).toString();

        return new AlertDialog.Builder(context)
                .setMessage(html)
                .setCancelable(listener == null)
                .setPositiveButton(button, listener)
                .show();
    }


    @NonNull
    public static Dialog showMessageDialog(@NonNull Context context, @Nullable String title, @NonNull String text) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(text)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}

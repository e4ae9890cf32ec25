/*
 * Puts a plain-text string on the system clipboard and confirms it with a short toast whose text
 * comes from the given string resource.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ClipboardInteractor {

    @NonNull
    private Context context;

    public ClipboardInteractor(@NonNull Context context) {
        // Stores the application context instead of the caller's context, so keeping this object
        // does not hold on to the caller.
        this.context = context.getApplicationContext();
    }

    public void setClipBoardData(@NonNull String inlineString, @StringRes int toastMessageResId) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, inlineString));

        Toast.makeText(context, toastMessageResId, Toast.LENGTH_SHORT).show();
    }

}

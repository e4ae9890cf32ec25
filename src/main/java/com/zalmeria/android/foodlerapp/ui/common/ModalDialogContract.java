/*
 * Declares a modal dialog that can show loading, an error or a message, each with an optional
 * callback, and can be dismissed.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface ModalDialogContract {
    void showLoading(@Nullable Runnable onCancel);
    void showError(@NonNull Throwable error, @Nullable Runnable onDismiss);
    void showMessage(@NonNull String message, @Nullable Runnable onDismiss);
    void dismiss();
}

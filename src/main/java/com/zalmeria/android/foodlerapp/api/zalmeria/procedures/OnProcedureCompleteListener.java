package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.support.annotation.NonNull;

/**
 * Adds a failure callback to OnProcedureSuccessListener, so one listener hears both outcomes;
 * onProcedureSuccess is redeclared unchanged.
 */
public interface OnProcedureCompleteListener<T> extends OnProcedureSuccessListener<T> {
    void onProcedureSuccess(@NonNull T result);
    void onProcedureFail(@NonNull Throwable error);
}

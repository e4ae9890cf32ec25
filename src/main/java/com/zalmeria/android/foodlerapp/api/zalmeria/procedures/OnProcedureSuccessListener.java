package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.support.annotation.NonNull;

/**
 * A callback for a successful result alone, with no failure hook.
 */
public interface OnProcedureSuccessListener<T> {
    void onProcedureSuccess(@NonNull T result);
}

/*
 * Lets a subclass run any asynchronous work through run, and turns the completion listener it is
 * given into this procedure's own success and failure notifications, with itself as the source.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.support.annotation.NonNull;

public abstract class AsyncCallbackProcedure<T> extends Procedure<T> {

    @Override
    public final void start() {
        run(new OnProcedureCompleteListener<T>() {
            public void onProcedureSuccess(@NonNull T result) {
                notifySuccess(AsyncCallbackProcedure.this, result);
            }

            public void onProcedureFail(@NonNull Throwable ex) {
                notifyFailure(AsyncCallbackProcedure.this, ex);
            }
        });
    }

    public abstract void run(@NonNull OnProcedureCompleteListener<T> listener);

}

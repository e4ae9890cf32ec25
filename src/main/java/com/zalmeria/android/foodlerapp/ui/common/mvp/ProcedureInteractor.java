/*
 * Runs one Procedure at a time on a ProcedureExecutor and publishes its progress through an
 * ObservableTaskState. execute marks the state as loading, stops any earlier procedure, attaches a
 * fresh ProcedureListener and submits the new procedure. The listener writes success or failure
 * into the state only while it is still enabled. cancel disables it, and that is how results from
 * a replaced or cancelled procedure are ignored. Observers reach the state through addObserver or
 * the single-observer setObserver.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.observe.Subscription;
import com.zalmeria.android.foodlerapp.utils.tasks.ObservableTaskState;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

/*================================================================================================*/
public class ProcedureInteractor<T>
implements Observable<TaskObserver<T>> {
/*================================================================================================*/
    @NonNull private final ObservableTaskState<T> state = new ObservableTaskState<>();

    /**
     * Listener of the current run. It is null before the first execute and after cancel.
     */
    @Nullable private   ProcedureListener       procedureListener;
    /**
     * Package-visible. It becomes null once the procedure completes or is cancelled, so cancel
     * then skips calling stop.
     */
    @Nullable           Procedure<T>            procedure;

    @NonNull private final ProcedureExecutor procedureExecutor;

    /*---------------------------------------------------------------------------------------------*/
    public ProcedureInteractor(@NonNull ProcedureExecutor procedureExecutor) {
    /*---------------------------------------------------------------------------------------------*/
        super();
        this.procedureExecutor = procedureExecutor;
    }

    /*---------------------------------------------------------------------------------------------*/
    public void execute(@NonNull Procedure<T> newProcedure) {
    /*---------------------------------------------------------------------------------------------*/
        state.setLoading();

        // Runs after setLoading, so the state already reads loading. It then disables the old
        // listener and stops the old procedure before they are replaced, so a late callback from
        // the old run cannot overwrite the state of the new one.
        cancel();

        procedure = newProcedure;
        // A new listener is made for each run because cancel switches the old listener's enabled
        // flag off for good.
        procedureListener = new ProcedureListener();
        procedure.addListener(procedureListener);
        procedureExecutor.execute(procedure);
    }

    /*---------------------------------------------------------------------------------------------*/
    public void cancel() {
    /*---------------------------------------------------------------------------------------------*/
        if (procedureListener != null) {
            // The listener is disabled before stop is called, so a completion the old procedure
            // still reports is ignored.
            procedureListener.enabled = false;
            procedureListener = null;
        }

        // Both null checks make cancel a no-op when nothing is running, so it can be called
        // repeatedly.
        if (procedure != null) {
            procedure.stop();
            procedure = null;
        }
    }

    /*---------------------------------------------------------------------------------------------*/
    @Deprecated
    public void setObserver(@Nullable TaskObserver<T> observer) {
    /*---------------------------------------------------------------------------------------------*/
        state.setObserver(observer);
    }

    /*---------------------------------------------------------------------------------------------*/
    @NonNull
    public ObservableTaskState<T> getState() {
    /*---------------------------------------------------------------------------------------------*/
        return state;
    }

    //=============================================================================================
    // Observable
    //=============================================================================================

    /*---------------------------------------------------------------------------------------------*/
    @NonNull
    @Override
    public Subscription addObserver(@NonNull TaskObserver<T> observer) {
    /*---------------------------------------------------------------------------------------------*/
        return state.addObserver(observer);
    }

    //=============================================================================================
    // ProcedureListener
    //=============================================================================================

    /*---------------------------------------------------------------------------------------------*/
    public class ProcedureListener implements OnProcedureCompleteListener<T> {
    /*---------------------------------------------------------------------------------------------*/
        boolean enabled = true;

        /**
         * enabled is cleared only by cancel. While it is true, this listener belongs to the
         * current run.
         */
        @Override
        public void onProcedureSuccess(@NonNull T result) {
            if (enabled) {
                // Clearing the reference means a later cancel will not call stop on a procedure
                // that has already finished.
                procedure = null;
                state.setResult(result);
            }
        }

        @Override
        public void onProcedureFail(@NonNull Throwable ex) {
            if (enabled) {
                procedure = null;
                state.setError(ex);
            }
        }
    }
}
/*================================================================================================*/

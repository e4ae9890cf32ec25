/*
 * Executor that ignores every procedure: nothing is configured or started.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;

public class NoOpProcedureExecutor implements ProcedureExecutor {
    @Override
    public <T> void execute(Procedure<T> procedure) {
        return;
    }
}

/*
 * Runs a procedure; implementations decide how, or whether, it starts.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;

public interface ProcedureExecutor {
    <T> void execute(Procedure<T> procedure);
}

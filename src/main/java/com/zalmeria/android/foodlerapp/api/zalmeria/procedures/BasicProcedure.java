/*
 * Wraps a single fixed command so it runs through the full command procedure flow. The command
 * counts as read-only, and so is cancelled by stop, only when its method is GET.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;

public class BasicProcedure<T> extends AbstractCommandProcedure<T> {
    @NonNull private final CommandInterface<T> command;

    public BasicProcedure(@NonNull CommandInterface<T> command) {
        this.command = command;
    }

    @Override
    @NonNull
    protected CommandInterface<T> getProcedureCommand() {
        return command;
    }

    @Override
    protected boolean isReadOnlyOperation() {
        return command.getMethod() == Request.Method.GET;
    }
}

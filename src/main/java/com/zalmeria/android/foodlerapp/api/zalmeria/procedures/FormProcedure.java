package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FormCommand;

import java.util.LinkedList;

/**
 * Allows a {@link FormCommand} to be run on the background thread.
 */
public class FormProcedure extends AbstractCommandProcedure<ZalmeriaResponse> {
    /**
     * Exactly one of formCommand and formCommandList is set, depending on the constructor.
     */
    FormCommand formCommand;
    LinkedList<FormCommand> formCommandList;
    private boolean readOnlyOperation;

    public FormProcedure(FormCommand formCommand) {
        this.formCommand = formCommand;
        this.readOnlyOperation = formCommand.isReadOnlyOperation();
    }

    /**
     * Runs the commands one after another, taking the next one from the list on each repeat.
     */
    public FormProcedure(LinkedList<FormCommand> formCommands) {
        // The list is consumed in place: each run removes its head.
        formCommandList = formCommands;
        // assume true; false if any command is not readonly
        readOnlyOperation = true;
        for (FormCommand formCommand : formCommands) {
            if (!formCommand.isReadOnlyOperation()) {
                readOnlyOperation = false;
            }
        }
    }

    @Override
    @NonNull
    protected FormCommand getProcedureCommand() {
        // An empty list, including one passed in empty, throws on the background thread; a single
        // command is returned on every call.
        if (formCommandList== null || formCommandList.isEmpty()){
            if (formCommandList != null){
                throw new RuntimeException("Procedure has no commands");
            } else {
                return formCommand;
            }
        } else {
            return formCommandList.removeFirst();
        }
    }

    @Override
    protected boolean shouldRepeatProcedure() {
        // Repeats while commands remain, so only the last command's result is delivered.
        return formCommandList!= null && !formCommandList.isEmpty() ? true : super.shouldRepeatProcedure();
    }

    @Override
    protected boolean isReadOnlyOperation() {
        return readOnlyOperation;
    }
}

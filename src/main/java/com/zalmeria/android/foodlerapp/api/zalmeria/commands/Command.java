package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;

/**
 * Base for API commands that post form data and parse the reply into a ZalmeriaResponse; subclasses
 * supply only the path and, through FormCommand, the parameters.
 */
public abstract class Command implements CommandInterface<ZalmeriaResponse> {

    /**
     * Every command is sent as POST unless a subclass overrides this.
     */
    @Override
    @NonNull
    public Request.Method getMethod() {
        return Request.Method.POST;
    }

    /**
     * A new processor is built on each call and bound to this command; subclasses may return one
     * with extra response handling.
     */
    @Override
    @NonNull
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this);
    }

    /**
     * Override with true if this is a read-only operation.
     */
    public boolean isReadOnlyOperation() {
        return false;
    }

    /**
     * Gives the bare class name, for example "DeleteOrderCommand", without identity hash or field
     * values.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

}

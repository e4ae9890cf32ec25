/*
 * Describes one API request by its path and HTTP method, plus a processor that turns the reply
 * into a result of type T.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;

public interface CommandInterface<T> {
    @NonNull
    public String getPath();

    @NonNull
    public Request.Method getMethod();

    @NonNull
    public ResponseProcessor<T> getProcessor();

}

/*
 * Single entry point: execute sends a typed command, passes its typed result to the callback and
 * returns a handle for cancelling.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import com.zalmeria.android.foodlerapp.api.common.Cancelable;
import com.zalmeria.android.foodlerapp.api.common.RequestCallback;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;

public interface ZalmeriaApi {
    <T> Cancelable execute(CommandInterface<T> command, RequestCallback<T> callback);
}

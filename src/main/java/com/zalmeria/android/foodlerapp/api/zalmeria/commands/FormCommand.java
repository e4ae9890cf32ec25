/*
 * Base type for commands whose request is sent as form parameters from getParamsMap.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

public abstract class FormCommand extends Command implements HttpParamsProvider {
}

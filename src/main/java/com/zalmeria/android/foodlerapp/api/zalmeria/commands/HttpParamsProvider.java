/*
 * Supplies the name-value pairs a command sends as its request parameters.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import java.util.Map;

public interface HttpParamsProvider {
    Map<String, String> getParamsMap();
}

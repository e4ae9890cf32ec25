/*
 * Converts raw response body text into the result type; OkRequestExecutor reports any exception it
 * throws via onFailure.
 */
package com.zalmeria.android.foodlerapp.api.common;

public interface ResponseProcessor<T> {
    T process(String responseText);
}

/*
 * Unchecked exception for a completed HTTP exchange with a non-success status, keeping the code,
 * reason phrase and full body text.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.StringUtils;

public class HttpStatusError extends RuntimeException {

    public final int statusCode;
    @Nullable
    public final String statusMessage;
    @NonNull
    public final String responseText;

    public HttpStatusError(int statusCode, @Nullable String statusMessage, @NonNull String responseText) {
        // The message is "HTTP 404 Not Found" when a reason phrase is present, or just "HTTP 500"
        // when the phrase is null or blank.
        super("HTTP " + statusCode + (StringUtils.isBlank(statusMessage) ? "" : " " + statusMessage));
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.responseText = responseText;
    }
}

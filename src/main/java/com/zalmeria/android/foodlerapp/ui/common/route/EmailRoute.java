/*
 * Route that carries a recipient plus an optional subject and body. When launched, it builds a
 * chooser over mailto: handlers through IntentUtils.getEmailIntent. A null subject or body is left
 * out of the intent entirely rather than sent as an empty extra.
 */
package com.zalmeria.android.foodlerapp.ui.common.route;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class EmailRoute implements Router.Route {

    @NonNull
    private final String to;
    @Nullable
    private final String subject;
    @Nullable
    private final String body;

    public EmailRoute(@NonNull String to,
                      @Nullable String subject,
                      @Nullable String body) {
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
        return IntentUtils.getEmailIntent(to, subject, body);
    }
}

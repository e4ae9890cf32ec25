/*
 * Runs each command later on a Handler's thread. If the command throws, the throwable goes to
 * ErrorUtils.appendStackTrace together with the stack of the execute call, and is then rethrown.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.app.analytics.ErrorUtils;

import java.util.concurrent.Executor;

public class StackPreservingHandlerExecutor implements Executor {

    @NonNull
    private final Handler handler;

    public StackPreservingHandlerExecutor(@NonNull Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(final Runnable command) {
        // Captured now because the posted runnable runs later, with a stack that no longer shows
        // the caller.
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                }
                catch (Throwable t) {
                    ErrorUtils.appendStackTrace(t, stackTrace);
                    throw t;
                }
            }
        });
    }
}

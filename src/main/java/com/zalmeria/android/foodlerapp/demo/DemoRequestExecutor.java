/*
 * Answers app requests without a server, except those whose processor is a
 * GoogleResponseProcessor, which go to the real executor. Every other request is answered later on
 * the main thread: its processor runs with null and the callback gets the result, unless the
 * request was cancelled first.
 */
package com.zalmeria.android.foodlerapp.demo;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.Cancelable;
import com.zalmeria.android.foodlerapp.api.common.Request;
import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DemoResponseProcessors;
import com.zalmeria.android.foodlerapp.api.google.GoogleResponseProcessor;

import java.util.concurrent.atomic.AtomicBoolean;

public class DemoRequestExecutor implements RequestExecutor {

    @NonNull private final DemoResponseProcessors processors;
    @NonNull private final RequestExecutor realExecutor;
    /**
     * Bound to the main looper, so demo callbacks always run on the main thread.
     */
    @NonNull private final Handler handler = new Handler(Looper.getMainLooper());

    public DemoRequestExecutor(@NonNull ResponseHelper responseHelper, @NonNull RequestExecutor realExecutor) {
        this.processors = new DemoResponseProcessors(responseHelper);
        this.realExecutor = realExecutor;
    }

    @NonNull
    @Override
    public <T> Cancelable execute(@NonNull final Request<T> request) {
        final Cancelable cancelable;
        if (request.getProcessor() instanceof GoogleResponseProcessor) {
            cancelable = realExecutor.execute(request);
        } else {
            // Checked only when the posted runnable starts, so cancelling after that does not stop
            // the callback.
            final AtomicBoolean isCancelled = new AtomicBoolean(false);
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (!isCancelled.get()) {
                        try {
                            // No response is fetched, so the processor gets null. An exception
                            // thrown here, including one from onSuccess, goes to onFailure.
                            request.getCallback().onSuccess(request.getProcessor().process(null));
                        } catch (Exception e) {
                            request.getCallback().onFailure(e);
                        }
                    }
                }
            };
            cancelable = new Cancelable() {
                @Override
                public void cancel() {
                    isCancelled.set(true);
                }
            };
            // Posting rather than running inline means execute returns the cancelable before any
            // callback fires.
            handler.post(runnable);

        }
        return cancelable;
    }

    /**
     * The demo processor that DemoResponseProcessors pairs with this command.
     */
    @NonNull
    public <T> ResponseProcessor<T> override(@NonNull CommandInterface<T> command) {
        return this.processors.getProcessor(command);
    }
}

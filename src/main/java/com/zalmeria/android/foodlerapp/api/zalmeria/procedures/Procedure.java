package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseException;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.AuthCommand;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Base for one-shot operations. Subclasses do the work in start() and report through the notify
 * methods, which call every listener and then drop them all.
 */
public abstract class Procedure<T> {
    @NonNull
    protected final Set<OnProcedureCompleteListener<T>> mListeners = new LinkedHashSet<>();

    private @Nullable ErrorService errorService;

    /**
     * The stack trace of the place where the procedure was created
     * This is used to augment reported errors
     */
    @NonNull
    private final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

    /**
     * An optional method to set the error service which procedure should log its
     * internal state to.
     */
    public void setErrorService(@NonNull ErrorService errorService) {
        this.errorService = errorService;
    }

    /**
     * An optional method to set a listener that will be notified when procedure completes.
     * @param listener a listener to add
     */
    public final void addListener(@NonNull OnProcedureCompleteListener<T> listener) {
        mListeners.add(listener);
    }

    @NonNull
    public final Set<OnProcedureCompleteListener<T>> getListeners() {
        return mListeners;
    }

    /**
     * Halts and does clean up on whatever this process does
     * Note subclasses should call super.stop() to properly stop
     */
    @CallSuper
    public void stop() {
        // After this, a later notify reaches no listener.
        mListeners.clear();
    }

    /**
     * Clean-up performed once the procedure has finished, on success or failure.
     */
    private void onProcedureCompleted() {
        // Listeners are one-shot: once a result has been delivered, a second notify reaches none
        // of them.
        mListeners.clear();
    }

    protected final void notifySuccess(@NonNull Object errorContext, @NonNull T mResponse) {
        // setErrorService must have been called before any notify method runs.
        assert errorService != null;
        errorService.log(2, errorContext, "Procedure Succeeded");

        //create an array copy, in case a listener is removed in the processing, which otherwise
        // would cause concurrency exception.
        List<OnProcedureCompleteListener<T>> listenerCopy = new ArrayList<>(mListeners);
        for (OnProcedureCompleteListener<T> listener : listenerCopy) {
            if (listener == null) continue;
            listener.onProcedureSuccess(mResponse);
        }

        onProcedureCompleted();
    }

    protected final void notifyFailure(@NonNull Object errorContext, @NonNull Throwable error) {
        // don't report ZalmeriaResponseExceptions
        if (!(error instanceof ZalmeriaResponseException)) {
            assert errorService != null;
            ErrorUtils.appendStackTrace(error, stackTrace);
            // errors from auth commands are passed with shouldReport off
            final boolean shouldReport =  !(errorContext instanceof AuthCommand);
            errorService.report(error, errorContext.getClass().getSimpleName(), shouldReport);
        }

        //create an array copy, in case a listener is removed in the processing, which otherwise
        // would cause concurrency exception.
        List<OnProcedureCompleteListener<T>> listenerCopy = new ArrayList<>(mListeners);
        for (OnProcedureCompleteListener<T> listener : listenerCopy) {
            listener.onProcedureFail(error);
        }

        onProcedureCompleted();
    }

    protected final void postNotifyFailure(@NonNull final Object errorContext,
                                           @NonNull final Throwable error) {
        // Posting to the main looper runs listeners on the UI thread, whatever thread the subclass
        // finished on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyFailure(errorContext, error);
            }
        });
    }

    protected final void postNotifySuccess(@NonNull final Object errorContext,
                                           @NonNull final T mResponse) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifySuccess(errorContext, mResponse);
            }
        });
    }

    /**
     * Starts the operation.
     * Subclasses implement this for the actual processing to occur
     * This class handle returning the result the appropriate listeners
     */
    public abstract void start();
}

/*
 * Stand-in for Google Play services' PendingResult: a result that is handed to its callback
 * later, on the main thread. Not the real library.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

/**
 * Holds a result that is already known and posts it to the callback on the main looper, so it
 * arrives after the caller's current work, as a real asynchronous answer would. cancel() drops a
 * delivery that has not run yet.
 */
public class PendingResult<R> {

    @NonNull
    private final R result;
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean canceled;

    public PendingResult(@NonNull R result) {
        this.result = result;
    }

    public void setResultCallback(@NonNull final ResultCallback<? super R> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.onResult(result);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        handler.removeCallbacksAndMessages(null);
    }
}

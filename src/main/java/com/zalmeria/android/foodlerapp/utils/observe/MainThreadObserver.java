/*
 * Wraps an observable so that its observers receive data on the Android main thread, by giving
 * OnExecutorObserver an executor bound to the main looper.
 */
package com.zalmeria.android.foodlerapp.utils.observe;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.datetime.StackPreservingHandlerExecutor;

import java.util.concurrent.Executor;

public class MainThreadObserver<T> extends OnExecutorObserver<T> {
    @NonNull private static Executor MAIN_LOOPER_EXECUTOR = new Executor() {
        @Override public void execute(@NonNull Runnable command) {
            // On the main thread the command runs at once, synchronously; from any other thread it
            // is handed to a StackPreservingHandlerExecutor over a main-looper Handler.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                command.run();
            }
            else {
                new StackPreservingHandlerExecutor(new Handler(Looper.getMainLooper())).execute(command);
            }
        }
    };

    public MainThreadObserver(@NonNull Observable<DataObserver<T>> observable) {
        super(MAIN_LOOPER_EXECUTOR, observable);
    }
}

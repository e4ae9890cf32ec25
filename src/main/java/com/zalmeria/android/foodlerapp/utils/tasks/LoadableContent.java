/*
 * Closed set of three content states: loading, error with an optional retry listener, and result.
 * Each state dispatches itself to the matching LoadableContentObserver method through apply. The
 * private constructor limits subclasses to the nested Error, Result and Loading classes. A caller
 * therefore handles every state by implementing the observer instead of checking types.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.UnionType;

public abstract class LoadableContent<T> implements UnionType<LoadableContentObserver<T>> {
    private LoadableContent() {}

    public static class Error<T> extends LoadableContent<T> {
        @NonNull private final Throwable ex;
        /**
         * May be null, in which case null is passed on to the observer's onError.
         */
        @Nullable private final LoadingLayout.OnRetryListener onRetryListener;

        public Error(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener) {
            this.ex = ex;
            this.onRetryListener = onRetryListener;
        }

        @Override
        public void apply(@NonNull LoadableContentObserver<T> observer) {
            observer.onError(ex, onRetryListener);
        }
    }

    public static class Result<T> extends LoadableContent<T> {
        @NonNull private final T result;

        public Result(@NonNull T result) {
            this.result = result;
        }

        @Override
        public void apply(@NonNull LoadableContentObserver<T> observer) {
            observer.onResult(result);
        }
    }

    public static class Loading<T> extends LoadableContent<T> {
        @Override
        public void apply(@NonNull LoadableContentObserver<T> observer) {
            observer.onLoading();
        }
    }
}

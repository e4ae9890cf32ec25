/*
 * States a view can show: loading, loaded content, or an error whose retry listener may be null.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;

public interface LceViewContract {
    void showLoading();

    void showContentLoaded();

    void showError(@NonNull Throwable err, @Nullable LoadingLayout.OnRetryListener onRetryListener);
}

/*
 * Lets test code read the presenter an object holds, which may be null.
 */
package com.zalmeria.android.foodlerapp.test;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.zalmeria.android.foodlerapp.ui.common.mvp.Presenter;

@VisibleForTesting
public interface PresenterInjector {
    @Nullable
    Presenter<?> getPresenter();
}

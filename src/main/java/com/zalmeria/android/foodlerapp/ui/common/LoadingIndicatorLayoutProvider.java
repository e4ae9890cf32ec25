/*
 * Chooses the loading indicator layout: static_loading_indicator when the application context
 * implements PresenterInjector, otherwise loading_indicator.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.test.PresenterInjector;

public class LoadingIndicatorLayoutProvider {
    @LayoutRes
    public static int getLoadingIndicatorLayoutId(@NonNull Context context) {
        return context.getApplicationContext() instanceof PresenterInjector
                ? R.layout.static_loading_indicator
                : R.layout.loading_indicator;
    }
}

/*
 * Lets test code fetch a view model, typed at the call site, possibly null.
 */
package com.zalmeria.android.foodlerapp.test;

import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModel;

public interface ViewModelInjector {
    @Nullable
    <T extends ViewModel> T getViewModel();
}

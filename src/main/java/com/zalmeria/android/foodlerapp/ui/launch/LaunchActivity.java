package com.zalmeria.android.foodlerapp.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;

/**
 * The launcher. It shows nothing: LaunchPresenter closes it at once and, unless this launch is a
 * duplicate, routes to home or splash.
 */
public class LaunchActivity extends ViewModelActivity<LaunchPresenter> {

    @NonNull
    public static Intent newIntent() {
        return IntentUtils.newIntentForComponent(LaunchActivity.class);
    }

    @NonNull
    @Override
    protected LaunchPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // The router already exists here, since ViewModelActivity sets it before createPresenter.
        AppComponent component = ZalmeriaApplication.component(this);
        return new LaunchPresenter(component.session(), component.notifications(), isDuplicateLaunch(), router);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // No content: the presenter has already finished this screen.
    }

    /**
     * A launcher intent that lands on top of an existing task (for example from the home screen
     * while the app is open) only needs to bring that task forward.
     */
    private boolean isDuplicateLaunch() {
        Intent intent = getIntent();
        return !isTaskRoot()
                && intent != null
                && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }
}

/*
 * Fragment that keeps one presenter for its whole life and attaches a newly made view and Router
 * each time its activity is created. The presenter comes from the application when that implements
 * PresenterInjector, or else from createPresenter, and it survives view recreation: onDestroyView
 * detaches with retainInstance true, and onDestroy detaches again with false.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.zalmeria.android.foodlerapp.test.PresenterInjector;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaFragment;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

/**
 * Base class for MVP fragments.
 *
 * Note that ideally presenters and views shouldn't depend on Android interfaces. Use
 * {@link Router} to communicate with Android-specific components.
 *
 * @param <P> Presenter type.
 * @param <V> View type.
 */
@Deprecated
public abstract class PresenterFragment<P extends Presenter<V>, V> extends ZalmeriaFragment {
    protected P presenter;

    private Router router;
    private V view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creation is skipped when setPresenter already supplied one; an injector returning null
        // falls back to createPresenter.
        if (presenter == null) {
            if (getContext().getApplicationContext() instanceof PresenterInjector) {
                presenter = (P) ((PresenterInjector) getContext().getApplicationContext()).getPresenter();
            }
            if (presenter == null) {
                presenter = createPresenter();
            }
        }
    }

    @Override

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new Router and view are made on every activity creation, so a retained presenter gets
        // a current pair on each attach.
        router = new Router(this);
        view = createView();
        presenter.attachView(view, router);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Depends on onActivityCreated having set the router.
        router.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        router.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these drops the fragment's references to the old view and router;
        // onActivityCreated builds new ones.
        view = null;
        router = null;
        presenter.detachView(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView(false);
    }

    protected abstract V createView();

    protected abstract P createPresenter();

    @VisibleForTesting
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @VisibleForTesting
    public V getMVPView() {
        return view;
    }
}

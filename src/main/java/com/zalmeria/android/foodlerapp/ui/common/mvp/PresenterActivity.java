package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.test.PresenterInjector;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

/**
 * Base class for MVP activities, the activity counterpart of {@link PresenterFragment}.
 *
 * onCreate builds the router and the presenter, runs {@link #onCreatePresenterActivity(Bundle)}
 * (where subclasses set their content view), then creates the view and attaches it. The presenter
 * lives as long as this activity instance; it is not carried over a configuration change.
 *
 * @param <P> Presenter type.
 * @param <V> View type.
 */
@Deprecated
public abstract class PresenterActivity<P extends Presenter<V>, V> extends ZalmeriaActivity {
    protected P presenter;

    private Router router;
    private V view;

    @SuppressWarnings("unchecked")
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        router = new Router(this);

        // An application implementing PresenterInjector may supply the presenter. If it returns
        // null, createPresenter is used.
        if (presenter == null) {
            if (getApplication() instanceof PresenterInjector) {
                presenter = (P) ((PresenterInjector) getApplication()).getPresenter();
            }
            if (presenter == null) {
                presenter = createPresenter(savedInstanceState);
            }
        }

        // The hook runs before createView, so the content view it sets is there when the view
        // contract is built and attached.
        onCreatePresenterActivity(savedInstanceState);

        view = createView(savedInstanceState);
        presenter.attachView(view, router);
    }

    /**
     * Subclass hook run from onCreate, after the presenter exists and before the view is created
     * and attached; onCreate itself is final.
     */
    protected void onCreatePresenterActivity(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        router.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        router.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        view = null;
        // Passes false because the presenter ends with this activity, also on a configuration
        // change, when the new instance creates its own.
        if (presenter != null) {
            presenter.detachView(false);
        }
    }

    @NonNull
    protected abstract P createPresenter(@Nullable Bundle savedInstanceState);

    @NonNull
    protected abstract V createView(@Nullable Bundle savedInstanceState);
}

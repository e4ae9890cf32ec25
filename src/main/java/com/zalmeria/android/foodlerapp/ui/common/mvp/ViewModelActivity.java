/*
 * Activity base that owns a ViewModel presenter and a Router and carries both across configuration
 * changes through the non-configuration-instance mechanism. onCreate first recovers or builds the
 * router, then recovers, injects or creates the presenter, and finally calls createView. onStart
 * and onStop are forwarded to the presenter, and activity and permission results are forwarded to
 * the router. On destroy, a configuration change only drops this instance's subscriptions and
 * moves the router to the application context. Any other destroy calls the presenter's onDestroy.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.test.ViewModelInjector;
import com.zalmeria.android.foodlerapp.ui.common.UnionType;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.MainThreadObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.observe.SubscriptionManager;

/*================================================================================================*/
public abstract class ViewModelActivity<P extends ViewModel> extends ZalmeriaActivity {
/*================================================================================================*/
    protected P presenter;
    /**
     * Passed on in RetainedData, so it can outlive this activity instance. Its context is
     * re-pointed on create and on a configuration-change destroy.
     */
    protected Router router;
    /**
     * Holds the subscriptions made through subscribe. They belong to this activity instance and
     * are cleared when it is destroyed for a configuration change.
     */
    @NonNull private final SubscriptionManager subscriptions = new SubscriptionManager();

    //=============================================================================================

    /*---------------------------------------------------------------------------------------------*/
    protected final <T> void subscribe(@NonNull Observable<DataObserver<T>> observable,
                                       @NonNull DataObserver<T> observer) {
    /*---------------------------------------------------------------------------------------------*/
        subscriptions.add(new MainThreadObserver<>(observable), observer);
    }

    /*---------------------------------------------------------------------------------------------*/
    protected final <ObserverT, DataT extends UnionType<ObserverT>, ObserverImplT extends ObserverT> void
                            subscribe(@NonNull Observable<DataObserver<DataT>> observable,
                                      @NonNull final ObserverImplT observer) {
    /*---------------------------------------------------------------------------------------------*/
        subscribe(observable, new DataObserver<DataT>() {
            // This adapter lets subscribe accept an observer of the type UnionType is
            // parameterised with, rather than a DataObserver.
            @Override
            public void onData(@NonNull DataT data) {
                // Each delivered value is given the observer through apply, so ObserverImplT only
                // has to extend ObserverT.
                data.apply(observer);
            }
        });
    }

    //=============================================================================================
    // Activity
    //=============================================================================================

    /*---------------------------------------------------------------------------------------------*/
    @CallSuper
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
    /*---------------------------------------------------------------------------------------------*/
        super.onCreate(savedInstanceState);

        // Non-null only when this instance replaces one that handed over retained data. The
        // unchecked cast in the getter holds because onRetainCustomNonConfigurationInstance is
        // final and returns only RetainedData.
        final RetainedData<P> retainedData = getLastCustomNonConfigurationInstance();

        // A handed-over router is re-pointed at this activity, replacing the application context
        // it was given when the previous instance was destroyed. Otherwise a new router is built
        // for this activity.
        if (router == null) {
            if (retainedData != null && retainedData.persistentRouter != null) {
                router = retainedData.persistentRouter;
                router.setContext(this, null);
            }
            else
                router = new Router(this);
        }

        // The order matters. The retained presenter is taken first. When the application is a
        // ViewModelInjector, its getViewModel result then overwrites that presenter.
        // createPresenter runs only if the field is still null after both steps.
        if (presenter == null) {
            // Recover from configuration change.
            if (retainedData != null)
                presenter = retainedData.presenter;

            // Inject a new view model, e.g. from a dependency injection service.
            if (getApplication() instanceof ViewModelInjector)
                presenter = ((ViewModelInjector)getApplication()).getViewModel();

            // If a view model did not exist or was not injected -- create a new one.
            if (presenter == null)
                presenter = createPresenter(savedInstanceState);
        }

        // Runs last, once router and presenter are both set, so createView can use them.
        createView(savedInstanceState);
    }

    /*---------------------------------------------------------------------------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    /*---------------------------------------------------------------------------------------------*/
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the router after the framework's own handling.
        if (router != null)
            router.onActivityResult(requestCode, resultCode, data);
    }

    /*---------------------------------------------------------------------------------------------*/
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
    /*---------------------------------------------------------------------------------------------*/
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (router != null)
            router.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*---------------------------------------------------------------------------------------------*/
    @Nullable
    @Override
    public final RetainedData<P> getLastCustomNonConfigurationInstance() {
    /*---------------------------------------------------------------------------------------------*/
        return (RetainedData<P>) super.getLastCustomNonConfigurationInstance();
    }

    /*---------------------------------------------------------------------------------------------*/
    @Override
    public final RetainedData<P> onRetainCustomNonConfigurationInstance() {
    /*---------------------------------------------------------------------------------------------*/
        return new RetainedData<>(presenter, router);
    }

    /*---------------------------------------------------------------------------------------------*/
    @Override
    protected void onStart() {
    /*---------------------------------------------------------------------------------------------*/
        super.onStart();
        // Paired with the onStop forward below, matching the ViewModel rule that onStart is always
        // paired with onStop.
        if (presenter != null)
            presenter.onStart();
    }

    /*---------------------------------------------------------------------------------------------*/
    @Override
    protected void onStop() {
    /*---------------------------------------------------------------------------------------------*/
        super.onStop();
        if (presenter != null)
            presenter.onStop();
    }

    /*---------------------------------------------------------------------------------------------*/
    @Override
    protected void onDestroy() {
    /*---------------------------------------------------------------------------------------------*/
        super.onDestroy();

        // On a configuration change the presenter survives into the next instance through
        // RetainedData. Only this instance's subscriptions end, and the router is parked on the
        // application context, which outlives the activity.
        if (isChangingConfigurations()) {
            // Do not call presenter.onDestroy().

            subscriptions.unsubscribeAll();
            // Use the application context until a new activity attaches to the router.
            if (router != null)
                router.setContext(getApplicationContext(), null);
        }
        else {
            // Only a destroy that is not a configuration change ends the presenter. This matches
            // the ViewModel rule that onDestroy is skipped when the presenter is retained.
            if (presenter != null)
                presenter.onDestroy();
        }
    }

    //=============================================================================================

    /*---------------------------------------------------------------------------------------------*/
    @NonNull
    protected abstract P createPresenter(@Nullable Bundle savedInstanceState);
    /**
     * Called at the end of onCreate, after presenter and router exist.
     */
    protected abstract void createView(@Nullable Bundle savedInstanceState);

    //=============================================================================================

    /*---------------------------------------------------------------------------------------------*/
    private static class RetainedData<P> {
    /*---------------------------------------------------------------------------------------------*/
        @Nullable public final P presenter;
        /**
         * May be null, and in that case onCreate builds a new router instead.
         */
        @Nullable public final Router persistentRouter;

        //=========================================================================================
        // RetainedData
        //=========================================================================================

        private RetainedData(@Nullable P presenter, @Nullable Router router) {
            this.presenter = presenter;
            this.persistentRouter = router;
        }
    }
}
/*================================================================================================*/

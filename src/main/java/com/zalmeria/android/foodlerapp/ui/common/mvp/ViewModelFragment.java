/*
 * Fragment counterpart of the activity base. It owns a ViewModel presenter and a Router, offers
 * the same subscribe helpers, and forwards activity and permission results to the router. onCreate
 * builds or re-points the router and then injects or creates the presenter. createView waits until
 * onActivityCreated. Subscriptions end with the view in onDestroyView, and the presenter is
 * destroyed in onDestroy. This class overrides neither onStart nor onStop, so the presenter does
 * not receive those calls from it.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.test.ViewModelInjector;
import com.zalmeria.android.foodlerapp.ui.common.UnionType;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaFragment;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.MainThreadObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.observe.SubscriptionManager;

/*================================================================================================*/
public abstract class ViewModelFragment<P extends ViewModel> extends ZalmeriaFragment {
/*================================================================================================*/
    protected P presenter;
    /**
     * Built on the first onCreate of this instance, and re-pointed rather than rebuilt if onCreate
     * finds it already set.
     */
    protected Router router;
    /**
     * These subscriptions live with the fragment's view and are cleared in onDestroyView.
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
    // Fragment
    //=============================================================================================

    /*---------------------------------------------------------------------------------------------*/
    @CallSuper
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
    /*---------------------------------------------------------------------------------------------*/
        super.onCreate(savedInstanceState);

        // A new router is bound to this fragment. An existing one is pointed at the current
        // activity and fragment, replacing the application context it got in onDestroyView.
        if (router == null)
            router = new Router(this);
        else
            router.setContext(getActivity(), this);

        // Unlike the activity, nothing is read from retained data. A presenter still held in the
        // field is kept. Otherwise the injector's view model is used, and createPresenter runs
        // only if that leaves the field null.
        if (presenter == null) {
            // Inject a new view model, e.g. from a dependency injection service.
            if (getActivity().getApplication() instanceof ViewModelInjector)
                presenter = ((ViewModelInjector)getActivity().getApplication()).getViewModel();

            // If a view model did not exist or was not injected -- create a new one.
            if (presenter == null)
                presenter = createPresenter(savedInstanceState);
        }
    }

    /*---------------------------------------------------------------------------------------------*/
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    /*---------------------------------------------------------------------------------------------*/
        super.onActivityCreated(savedInstanceState);
        // Deferred until the host activity has been created, so the view is built after onCreate
        // has set presenter and router.
        createView(savedInstanceState);
    }

    /*---------------------------------------------------------------------------------------------*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    /*---------------------------------------------------------------------------------------------*/
        super.onActivityResult(requestCode, resultCode, data);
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
    @Override
    public void onDestroyView() {
    /*---------------------------------------------------------------------------------------------*/
        super.onDestroyView();

        // Subscriptions are tied to the view, so each recreated view subscribes again without
        // adding to earlier subscriptions.
        subscriptions.unsubscribeAll();
        // Use the application context until a new activity attaches to the router.
        if (router != null)
            router.setContext(getActivity().getApplicationContext(), null);
    }

    /*---------------------------------------------------------------------------------------------*/
    @Override
    public void onDestroy() {
    /*---------------------------------------------------------------------------------------------*/
        super.onDestroy();

        // Called on every fragment destroy, with no configuration-change check like the one in the
        // activity.
        if (presenter != null)
            presenter.onDestroy();
    }

    //=============================================================================================

    /*---------------------------------------------------------------------------------------------*/
    @NonNull
    protected abstract P createPresenter(@Nullable Bundle savedInstanceState);
    /**
     * Called from onActivityCreated, after onCreate has set the presenter and router.
     */
    protected abstract void createView(@Nullable Bundle savedInstanceState);
}
/*================================================================================================*/

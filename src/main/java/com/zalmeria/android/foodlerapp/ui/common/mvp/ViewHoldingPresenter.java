/*
 * Base presenter that stores the attached view and router in fields between attachView and
 * detachView, after forwarding each call to LifecycleObservablePresenter. Both fields are null
 * while no view is attached. Subclasses that override either method must call super, as CallSuper
 * marks.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.ui.common.route.Router;

/*================================================================================================*/
public abstract class ViewHoldingPresenter<V> extends LifecycleObservablePresenter<V>
                                              implements Presenter<V> {
/*================================================================================================*/
    @Nullable protected V       view;
    @Nullable protected Router  router;

    //=============================================================================================
    // Presenter
    //=============================================================================================
    /*---------------------------------------------------------------------------------------------*/
    @CallSuper
    @Override
    public void attachView(@NonNull V view, @NonNull Router router) {
    /*---------------------------------------------------------------------------------------------*/
        super.attachView(view, router);
        // The fields are assigned only after the superclass call returns, so during that call view
        // and router still hold their previous values.
        this.view = view;
        this.router = router;
    }

    /*---------------------------------------------------------------------------------------------*/
    @CallSuper
    @Override
    public void detachView(boolean retainInstance) {
    /*---------------------------------------------------------------------------------------------*/
        super.detachView(retainInstance);
        // Both are cleared on every detach, retained or not, so the presenter holds no reference
        // to the departed view.
        view = null;
        router = null;
    }
}
/*================================================================================================*/

/*
 * Presenter for the Venmo link screen. Connecting navigates to VenmoAuthorizeRoute, and the
 * observer registered in attachView receives the returned nonce and sends it, with the optional
 * restaurant id, as a connect command. On success it shows a confirmation and then navigates up,
 * handing back a VenmoConnectRoute.Result when a restaurant id is set. Disconnecting runs its own
 * command and redraws. updateView rebuilds the linked state from the session user each time, so
 * attachView must run before any of these callbacks.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.VenmoConnectCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.VenmoDisconnectCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class VenmoConnectPresenter extends ProcedureInteractingPresenter<VenmoConnectPresenter.ViewContract> {

    @NonNull private final ZalmeriaSession session;
    @NonNull private final StringProvider stringProvider;
    /**
     * Null outside checkout; it chooses both the success message and whether navigating up returns
     * a Result.
     */
    @Nullable private final Fid<Restaurant> restaurantId;
    @NonNull private final ModalProcedureInteractor modalInteractor;

    public VenmoConnectPresenter(
            @NonNull ProcedureExecutor procedureExecutor,
            @NonNull ZalmeriaSession session,
            @NonNull StringProvider stringProvider,
            @NonNull RequestExecutor requestExecutor,
            Fid<Restaurant> restaurantId) {
        super(procedureExecutor);

        this.session = session;
        this.stringProvider = stringProvider;
        this.restaurantId = restaurantId;
        // One interactor runs both the connect and the disconnect procedures.
        this.modalInteractor = newModalProcedureInteractor();
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);
        // Placed after super.attachView because updateView relies on the view field that call
        // sets.
        updateView();
        modalInteractor.attachView(view);

        // The observer is added on every attach and routes VenmoAuthorizeRoute results back to
        // this presenter.
        router.addObserver(new VenmoAuthorizeActivity.VenmoAuthorizeRoute.Observer() {
            @Override
            public void onAuthorize(@NonNull String authToken) {
                sendVenmoConnectCommand(authToken);
            }

            @Override
            public void onError() {
                // A bare RuntimeException is passed because the route reports only an error flag,
                // not its cause.
                view.getModalDialogContract().showError(new RuntimeException(), null);
            }
        });
    }

    public void onClickConnect() {
        assert router != null;
        // The outcome comes back through the observer registered in attachView, not through a
        // return value here.
        router.navigate(new VenmoAuthorizeActivity.VenmoAuthorizeRoute());
    }

    public void onClickDisconnect() {
        // A raw listener is used, so the success result arrives typed as Object and is not
        // inspected.
        modalInteractor.execute(new FormProcedure(new VenmoDisconnectCommand()),
                new ModalProcedureInteractor.OnDismissListener() {
                    @Override
                    public void onDismissSuccess(@NonNull Object result) {
                        updateView();
                    }

                    @Override
                    public void onDismissEarly() {}
                });
    }

    /**
     * The nonce is the value VenmoAuthorizeActivity stored under EXTRA_AUTH_TOKEN.
     */
    private void sendVenmoConnectCommand(@NonNull String nonce) {
        modalInteractor.execute(new FormProcedure(new VenmoConnectCommand(nonce, restaurantId)),
                new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                    @Override
                    public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                        assert router != null;
                        assert view != null;

                        updateView();
                        String msg;
                        if (VenmoConnectPresenter.this.restaurantId == null) {
                            msg = stringProvider.getString(R.string.venmo_is_connected);
                        } else {
                            msg = stringProvider.getString(R.string.venmo_is_connected_for_checkout);
                        }

                        view.getModalDialogContract().showMessage(
                            msg,
                            new Runnable() {
                                @Override
                                public void run() {
                                    // In checkout the Result is handed back so the caller's
                                    // VenmoConnectRoute.ResultProcessor can report Venmo as chosen
                                    // for the order; otherwise the screen simply closes.
                                    if (VenmoConnectPresenter.this.restaurantId == null) {
                                        router.navigateUp();
                                    } else {
                                        router.navigateUp(new VenmoConnectActivity.VenmoConnectRoute.Result());
                                    }
                                }
                            });
                    }

                    @Override
                    public void onDismissEarly() {}
                });
    }

    private void updateView() {
        assert view != null;

        User user = session.getUser();
        // A missing session user counts as unlinked, the same as a user without Venmo.
        if (user != null && user.isVenmoConnected()) {
            view.showConnected(user.venmoUsername());
        } else {
            view.showDisconnected();
        }
    }

    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
        void showConnected(@NonNull String venmoUsername);
        void showDisconnected();
    }
}
